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
* <p>Java class for anonymous complex type.
* The following schema fragment specifies the expected content contained within this class.
* <pre>
* &lt;complexType>
*   &lt;complexContent>
*     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
*       &lt;sequence>
*         &lt;element ref="{}locationRef" maxOccurs="unbounded"/>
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
@XmlType(name = "", propOrder = {
"locationRef"
})
@XmlRootElement(name = "locationRefList")
public class LocationRefList {

// Each string becomes one locationRef element, in list order. The schema wants at least one entry,
// yet nothing here stops an empty list.
@XmlElement(required = true)
protected List<String> locationRef;
// count is stored as text and never computed from locationRef. Adding four refs leaves it
// unchanged until setCount is called.
@XmlAttribute(name = "count", required = true)
protected String count;

/**
* Gets the value of the locationRef property.
* 
* <p>
* This accessor method returns a reference to the live list,
* not a snapshot. Therefore any modification you make to the
* returned list will be present inside the JAXB object.
* This is why there is not a <CODE>set</CODE> method for the locationRef property.
* 
* <p>
* For example, to add a new item, do as follows:
* <pre>
*    getLocationRef().add(newItem);
* </pre>
* 
* 
* <p>
* Objects of the following type(s) are allowed in the list
* {@link String }
* 
* 
*/
public List<String> getLocationRef() {
// The list is created lazily, so callers always receive a list, and an input without locationRef
// elements reads as empty.
if (locationRef == null) {
locationRef = new ArrayList<String>();
}
return this.locationRef;
}

/**
* Gets the value of the count property.
* 
* @return
*     possible object is
*     {@link String }
*     
*/
public String getCount() {
return count;
}

/**
* Sets the value of the count property.
* 
* @param value
*     allowed object is
*     {@link String }
*     
*/
public void setCount(String value) {
this.count = value;
}

}
