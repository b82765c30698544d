/*
 * Binds a tenant element made of required admin properties followed by a tenantuid string, with
 * the id carried as an attribute.
 */
package com.lanvebex.platform.ipmodeling.export;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A tenant and its unique id.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "adminProperties", "tenantuid" })
@XmlRootElement(name = "tenant")
public class Tenant {

    // required here only feeds a generated schema; a null value is dropped on output.
    @XmlElement(required = true)
    protected AdminProperties adminProperties;
    // tenantuid is a child element separate from the id attribute. Nothing here keeps the two in
    // step or checks that either is unique.
    protected String tenantuid;
    @XmlAttribute(name = "id")
    protected String id;

    public AdminProperties getAdminProperties() { return adminProperties; }
    public void setAdminProperties(AdminProperties value) { this.adminProperties = value; }
    public String getTenantuid() { return tenantuid; }
    public void setTenantuid(String value) { this.tenantuid = value; }
    public String getId() { return id; }
    public void setId(String value) { this.id = value; }

}
