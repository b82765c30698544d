package com.lanvebex.platform.ipmodeling.export;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Holds a single required child, so propOrder lists only datetime.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
"datetime"
})
@XmlRootElement(name = "modificationInfo")
public class ModificationInfo {

// The timestamp stays as unparsed text, so no format check happens on read or write.
@XmlElement(required = true)
protected String datetime;

/**
* Gets the value of the datetime property.
* 
* @return
*     possible object is
*     {@link String }
*     
*/
public String getDatetime() {
return datetime;
}

/**
* Sets the value of the datetime property.
* 
* @param value
*     allowed object is
*     {@link String }
*     
*/
public void setDatetime(String value) {
this.datetime = value;
}

}
