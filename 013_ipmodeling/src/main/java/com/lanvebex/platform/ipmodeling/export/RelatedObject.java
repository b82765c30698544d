package com.lanvebex.platform.ipmodeling.export;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for anonymous complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{}businessObjectRef"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "businessObjectRef"
})
@XmlRootElement(name = "relatedObject")
public class RelatedObject {

    // The schema requires this element, yet the setter accepts null. A null value makes JAXB leave
    // relatedObject empty in the output, which only schema validation would reject.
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
        // This replaces any earlier reference. Nothing checks that the value is non-null.
        this.businessObjectRef = value;
    }

}
