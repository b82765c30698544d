/*
 * JAXB binding for the association element. It holds the admin properties, an optional definition
 * string and an id written as an XML attribute.
 */
package com.lanvebex.platform.ipmodeling.export;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * An association: a named definition over groups and roles.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "adminProperties", "definition" })
@XmlRootElement(name = "association")
public class Association {

    // Required in the schema and placed first by propOrder.
    @XmlElement(required = true)
    protected AdminProperties adminProperties;
    // Kept as plain text; nothing here parses the definition.
    protected String definition;
    // Written as the optional id attribute, not as a child element.
    @XmlAttribute(name = "id")
    protected String id;

    public AdminProperties getAdminProperties() { return adminProperties; }
    public void setAdminProperties(AdminProperties value) { this.adminProperties = value; }
    public String getDefinition() { return definition; }
    public void setDefinition(String value) { this.definition = value; }
    public String getId() { return id; }
    public void setId(String value) { this.id = value; }

}
