package com.lanvebex.platform.ipmodeling.export;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Classe Java pour anonymous complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "businessObjectRef" })
@XmlRootElement(name = "fromObject")
public class FromObject {

    // This element is mandatory only in the schema sense. Without schema validation on the
    // unmarshaller, a document lacking businessObjectRef leaves this field null.
    @XmlElement(required = true)
    protected BusinessObjectRef businessObjectRef;

    /**
     * Obtient la valeur de la propriété businessObjectRef.
     * 
     * @return possible object is {@link BusinessObjectRef }
     * 
     */
    public BusinessObjectRef getBusinessObjectRef() {
        return businessObjectRef;
    }

    /**
     * Définit la valeur de la propriété businessObjectRef.
     * 
     * @param value
     *            allowed object is {@link BusinessObjectRef }
     * 
     */
    public void setBusinessObjectRef(BusinessObjectRef value) {
        businessObjectRef = value;
    }

}
