/*
 * JAXB binding for the application element. It holds the admin properties, an optional member list
 * and an id written as an XML attribute, not as a child element.
 */
package com.lanvebex.platform.ipmodeling.export;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * An application and its member admin objects.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "adminProperties", "memberList" })
@XmlRootElement(name = "application")
public class Application {

    // Required in the schema and always written first, by propOrder.
    @XmlElement(required = true)
    protected AdminProperties adminProperties;
    // Optional; when null, no memberList element is written.
    protected MemberList memberList;
    // Bound as the id attribute of the application element; it is optional.
    @XmlAttribute(name = "id")
    protected String id;

    public AdminProperties getAdminProperties() { return adminProperties; }
    public void setAdminProperties(AdminProperties value) { this.adminProperties = value; }
    public MemberList getMemberList() { return memberList; }
    public void setMemberList(MemberList value) { this.memberList = value; }
    public String getId() { return id; }
    public void setId(String value) { this.id = value; }

}
