/*
 * Carries a physicalid string as a child element and an optional type attribute on the toObjectId
 * element itself.
 */
package com.lanvebex.platform.ipmodeling.export;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Mirrors FromObjectId: the physical id of the to end, with its optional type attribute.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "physicalid" })
@XmlRootElement(name = "toObjectId")
public class ToObjectId {

    // The id is stored as text without any format check; required affects only a generated schema.
    @XmlElement(required = true)
    protected String physicalid;
    // type has no required flag, so when it is null the attribute is simply not written.
    @XmlAttribute(name = "type")
    protected String type;

    public String getPhysicalid() { return physicalid; }
    public void setPhysicalid(String value) { this.physicalid = value; }
    public String getType() { return type; }
    public void setType(String value) { this.type = value; }

}
