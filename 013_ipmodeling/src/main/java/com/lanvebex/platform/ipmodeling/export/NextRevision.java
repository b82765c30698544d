package com.lanvebex.platform.ipmodeling.export;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for anonymous complex type.
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * <p>
 * 
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="businessObjectRef"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "businessObjectRef" })
@XmlRootElement(name = "nextRevision")
public class NextRevision {

	// This is the only child, and propOrder names it, so renaming the field without updating
	// propOrder makes JAXB context creation fail. required = true is not enforced at marshal time,
	// so a null reference gives an empty nextRevision element.
	@XmlElement(required = true)
	protected BusinessObjectRef businessObjectRef;

	/**
	 * Gets the value of the businessObjectRef property.
	 * 
	 * @return possible object is {@link BusinessObjectRef }
	 * 
	 */
	public BusinessObjectRef getBusinessObjectRef() {
		return businessObjectRef;
	}

	/**
	 * Sets the value of the businessObjectRef property.
	 * 
	 * @param value
	 *            allowed object is {@link BusinessObjectRef }
	 * 
	 */
	public void setBusinessObjectRef(BusinessObjectRef value) {
		this.businessObjectRef = value;
	}

}
