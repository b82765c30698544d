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
 *         &lt;element name="name" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element ref="productList" minOccurs="0"/>
 *         &lt;element ref="personList" minOccurs="0"/>
 *         &lt;element ref="casualHourList" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "name", "productList", "personList",
		"casualHourList" })
@XmlRootElement(name = "onlineInstance")
public class OnlineInstance {

	// name is the one required child. required = true is not checked at marshal time, so a null
	// name simply drops the element.
	@XmlElement(required = true)
	protected String name;
	// The three lists are optional. A null field is left out of the output, but a list object with
	// no entries is still written as its element. propOrder fixes the output order: products, then
	// persons, then casual hours.
	protected ProductList productList;
	protected PersonList personList;
	protected CasualHourList casualHourList;

	/**
	 * Gets the value of the name property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getName() {
		return name;
	}

	/**
	 * Sets the value of the name property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setName(String value) {
		this.name = value;
	}

	/**
	 * Gets the value of the productList property.
	 * 
	 * @return possible object is {@link ProductList }
	 * 
	 */
	public ProductList getProductList() {
		return productList;
	}

	/**
	 * Sets the value of the productList property.
	 * 
	 * @param value
	 *            allowed object is {@link ProductList }
	 * 
	 */
	public void setProductList(ProductList value) {
		this.productList = value;
	}

	/**
	 * Gets the value of the personList property.
	 * 
	 * @return possible object is {@link PersonList }
	 * 
	 */
	public PersonList getPersonList() {
		return personList;
	}

	/**
	 * Sets the value of the personList property.
	 * 
	 * @param value
	 *            allowed object is {@link PersonList }
	 * 
	 */
	public void setPersonList(PersonList value) {
		this.personList = value;
	}

	/**
	 * Gets the value of the casualHourList property.
	 * 
	 * @return possible object is {@link CasualHourList }
	 * 
	 */
	public CasualHourList getCasualHourList() {
		return casualHourList;
	}

	/**
	 * Sets the value of the casualHourList property.
	 * 
	 * @param value
	 *            allowed object is {@link CasualHourList }
	 * 
	 */
	public void setCasualHourList(CasualHourList value) {
		this.casualHourList = value;
	}

}
