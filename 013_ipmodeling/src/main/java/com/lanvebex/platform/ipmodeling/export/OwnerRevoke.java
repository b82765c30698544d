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
 *         &lt;element ref="access"/>
 *         &lt;element name="expressionFilter" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "access", "expressionFilter" })
@XmlRootElement(name = "ownerRevoke")
public class OwnerRevoke {

	// This has the same layout as OwnerAccess; the root element name ownerRevoke is what
	// distinguishes the two. access is required by the schema but is not checked when set or
	// marshalled.
	@XmlElement(required = true)
	protected Access access;
	// This may stay null, in which case the expressionFilter element is omitted. The string is not
	// validated here.
	protected String expressionFilter;

	/**
	 * Gets the value of the access property.
	 * 
	 * @return possible object is {@link Access }
	 * 
	 */
	public Access getAccess() {
		return access;
	}

	/**
	 * Sets the value of the access property.
	 * 
	 * @param value
	 *            allowed object is {@link Access }
	 * 
	 */
	public void setAccess(Access value) {
		this.access = value;
	}

	/**
	 * Gets the value of the expressionFilter property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getExpressionFilter() {
		return expressionFilter;
	}

	/**
	 * Sets the value of the expressionFilter property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setExpressionFilter(String value) {
		this.expressionFilter = value;
	}

}
