/*
 * Binds a vault XML element with adminProperties, tablespace, indexspace and tenantRef as children
 * in that order, plus an id attribute.
 */
package com.lanvebex.platform.ipmodeling.export;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A vault: its table and index spaces and tenant.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "adminProperties", "tablespace", "indexspace", "tenantRef" })
@XmlRootElement(name = "vault")
public class Vault {

    // adminProperties is the one required child, but the setter does not enforce it.
    @XmlElement(required = true)
    protected AdminProperties adminProperties;
    // tablespace, indexspace and tenantRef are plain names held as text, and each is omitted when
    // null.
    protected String tablespace;
    protected String indexspace;
    protected String tenantRef;
    // id is carried as an XML attribute on the vault element, not as a child, so it is absent from
    // propOrder. It is optional and omitted when null.
    @XmlAttribute(name = "id")
    protected String id;

    public AdminProperties getAdminProperties() { return adminProperties; }
    public void setAdminProperties(AdminProperties value) { this.adminProperties = value; }
    public String getTablespace() { return tablespace; }
    public void setTablespace(String value) { this.tablespace = value; }
    public String getIndexspace() { return indexspace; }
    public void setIndexspace(String value) { this.indexspace = value; }
    public String getTenantRef() { return tenantRef; }
    public void setTenantRef(String value) { this.tenantRef = value; }
    public String getId() { return id; }
    public void setId(String value) { this.id = value; }

}
