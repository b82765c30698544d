/*
 * JAXB binding for the adminRef element. Two required child elements, adminType then adminName,
 * are bound straight from the fields.
 */
package com.lanvebex.platform.ipmodeling.export;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Names an admin object by its kind and name.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "adminType", "adminName" })
@XmlRootElement(name = "adminRef")
public class AdminRef {

    // Required by the schema; the setter does not check for null.
    @XmlElement(required = true)
    protected String adminType;
    // Written after adminType, as propOrder fixes.
    @XmlElement(required = true)
    protected String adminName;

    public String getAdminType() { return adminType; }
    public void setAdminType(String value) { this.adminType = value; }
    public String getAdminName() { return adminName; }
    public void setAdminName(String value) { this.adminName = value; }

}
