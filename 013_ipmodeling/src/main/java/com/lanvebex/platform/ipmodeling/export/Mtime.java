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
 *         &lt;element name="datetime" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "datetime" })
@XmlRootElement(name = "mtime")
public class Mtime {

	// The datetime text is stored and written exactly as given; no format is parsed or checked
	// here. required = true only shapes a generated schema, so a null value just leaves the
	// element out when marshalling.
	@XmlElement(required = true)
	protected String datetime;

	/**
	 * Gets the value of the datetime property.
	 * 
	 */
	public String getDatetime() {
		return datetime;
	}

	/**
	 * Sets the value of the datetime property.
	 * 
	 */
	public void setDatetime(String value) {
		this.datetime = value;
	}

}
