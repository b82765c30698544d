package com.lanvebex.platform.ipmodeling.export;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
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
 *         &lt;element ref="ownership" maxOccurs="unbounded"/>
 *       &lt;/sequence>
 *       &lt;attribute name="count" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "ownership" })
@XmlRootElement(name = "ownershipList")
public class OwnershipList {

	// Ownership entries are written in list order. The schema expects at least one, yet an empty
	// list is accepted and yields no child elements.
	@XmlElement(required = true)
	protected List<Ownership> ownership;
	// count is not computed from the list. After adding 2 entries, count keeps its old value until
	// setCount("2") is called.
	@XmlAttribute(name = "count", required = true)
	protected String count;

	/**
	 * Gets the value of the ownership property.
	 * <p>
	 * This accessor method returns a reference to the live list, not a
	 * snapshot. Therefore any modification you make to the returned list will
	 * be present inside the JAXB object. This is why there is not a
	 * <CODE>set</CODE> method for the ownership property.
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getOwnership().add(newItem);
	 * </pre>
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link Ownership }
	 * 
	 * 
	 */
	public List<Ownership> getOwnership() {
		// This ensures a live, non-null list for callers; changes to it change this object.
		if (ownership == null) {
			ownership = new ArrayList<Ownership>();
		}
		return this.ownership;
	}

	/**
	 * Gets the value of the count property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getCount() {
		return count;
	}

	/**
	 * Sets the value of the count property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setCount(String value) {
		this.count = value;
	}

}
