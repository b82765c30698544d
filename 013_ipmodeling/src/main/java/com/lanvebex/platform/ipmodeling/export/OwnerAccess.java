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
@XmlRootElement(name = "ownerAccess")
public class OwnerAccess {

	// access is written before expressionFilter because propOrder says so; reordering the fields
	// alone does not change the output order.
	@XmlElement(required = true)
	protected Access access;
	// Optional: when null, no expressionFilter element is written. The text is stored as is and no
	// expression is parsed here. OwnerRevoke has the same structure; only the root element name
	// tells them apart.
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
