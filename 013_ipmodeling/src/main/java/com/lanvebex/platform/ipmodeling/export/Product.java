/*
 * Holds one product element for JAXB binding, with an id attribute and six child elements written
 * in the propOrder sequence. Because access is by field, a Marshaller reads these fields directly
 * and unmarshalling writes them directly, so the getters and setters play no part in binding.
 * Callers fill it through the setters before marshalling. Any object field left null is omitted
 * from the output, and nested objects are held by reference, not copied.
 */
package com.lanvebex.platform.ipmodeling.export;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * FIELD access binds every non-static, non-transient field. A new field therefore becomes an
 * element and must also be named in propOrder, or building the JAXB context fails.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "adminProperties",
    "title",
    "flags",
    "personList",
    "casualHourList",
    "onlineInstanceList"
})
@XmlRootElement(name = "product")
public class Product {

    @XmlElement(required = true)
    protected AdminProperties adminProperties;
    protected String title;
    @XmlElement(required = true)
    protected String flags;
    protected PersonList personList;
    protected CasualHourList casualHourList;
    protected OnlineInstanceList onlineInstanceList;
    @XmlAttribute(name = "id")
    protected String id;

    public AdminProperties getAdminProperties() {
        return adminProperties;
    }

    public void setAdminProperties(AdminProperties value) {
        this.adminProperties = value;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String value) {
        this.title = value;
    }

    public String getFlags() {
        return flags;
    }

    public void setFlags(String value) {
        this.flags = value;
    }

    public PersonList getPersonList() {
        return personList;
    }

    public void setPersonList(PersonList value) {
        this.personList = value;
    }

    public CasualHourList getCasualHourList() {
        return casualHourList;
    }

    public void setCasualHourList(CasualHourList value) {
        this.casualHourList = value;
    }

    public OnlineInstanceList getOnlineInstanceList() {
        return onlineInstanceList;
    }

    public void setOnlineInstanceList(OnlineInstanceList value) {
        this.onlineInstanceList = value;
    }

    public String getId() {
        return id;
    }

    public void setId(String value) {
        this.id = value;
    }

}
