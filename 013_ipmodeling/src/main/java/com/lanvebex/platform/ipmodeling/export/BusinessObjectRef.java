/*
 * Holds a reference that JAXB maps to and from a businessObjectRef element, reading and writing
 * the four fields directly because access is by field. The child elements are written in the
 * propOrder sequence: type, name, revision, then the optional vault.
 */
package com.lanvebex.platform.ipmodeling.export;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Names a business object by type, name and revision, and optionally its vault.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "objectType", "objectName", "objectRevision", "vaultRef" })
@XmlRootElement(name = "businessObjectRef")
public class BusinessObjectRef {

    @XmlElement(required = true)
    protected String objectType;
    @XmlElement(required = true)
    protected String objectName;
    @XmlElement(required = true)
    protected String objectRevision;
    // Optional; when left null the vaultRef element is left out of the output, whereas the three
    // required fields are not checked here and their setters accept null.
    protected String vaultRef;

    public String getObjectType() { return objectType; }
    public void setObjectType(String value) { this.objectType = value; }
    public String getObjectName() { return objectName; }
    public void setObjectName(String value) { this.objectName = value; }
    public String getObjectRevision() { return objectRevision; }
    public void setObjectRevision(String value) { this.objectRevision = value; }
    public String getVaultRef() { return vaultRef; }
    public void setVaultRef(String value) { this.vaultRef = value; }

}
