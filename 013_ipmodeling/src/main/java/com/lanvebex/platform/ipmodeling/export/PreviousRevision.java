package com.lanvebex.platform.ipmodeling.export;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Holds a single businessObjectRef child rather than a list. required is not checked here, so the
 * field is null when the input left the element out.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "businessObjectRef"
})
@XmlRootElement(name = "previousRevision")
public class PreviousRevision {

    @XmlElement(required = true)
    protected BusinessObjectRef businessObjectRef;

    /**
     * Gets the value of the businessObjectRef property.
     * 
     * @return
     *     possible object is
     *     {@link BusinessObjectRef }
     *     
     */
    public BusinessObjectRef getBusinessObjectRef() {
        return businessObjectRef;
    }

    /**
     * Sets the value of the businessObjectRef property.
     * 
     * @param value
     *     allowed object is
     *     {@link BusinessObjectRef }
     *     
     */
    public void setBusinessObjectRef(BusinessObjectRef value) {
        this.businessObjectRef = value;
    }

}
