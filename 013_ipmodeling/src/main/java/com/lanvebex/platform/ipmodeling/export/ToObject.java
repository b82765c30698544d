/*
 * Wraps a single business object reference under a toObject root, marshalled as one nested
 * element.
 */
package com.lanvebex.platform.ipmodeling.export;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Mirrors FromObject: the object at the to end of a history entry.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "businessObjectRef" })
@XmlRootElement(name = "toObject")
public class ToObject {

    // Marked required for schema generation only; a null reference yields an empty toObject
    // element.
    @XmlElement(required = true)
    protected BusinessObjectRef businessObjectRef;

    public BusinessObjectRef getBusinessObjectRef() { return businessObjectRef; }
    public void setBusinessObjectRef(BusinessObjectRef value) { this.businessObjectRef = value; }

}
