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
*         &lt;element ref="{}interfaceTypeRef" maxOccurs="unbounded"/>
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
"interfaceTypeRef"
})
@XmlRootElement(name = "interfaceTypeRefList")
public class InterfaceTypeRefList {

// Each entry becomes one interfaceTypeRef element holding plain text. The schema asks for at least
// one, yet nothing here prevents an empty list.
@XmlElement(required = true)
protected List<String> interfaceTypeRef;
// count is kept as text and is not derived from the list. Adding three refs leaves it unchanged,
// so it has to be set on its own.
@XmlAttribute(name = "count", required = true)
protected String count;

/**
* Gets the value of the interfaceTypeRef property.
* 
* <p>
* This accessor method returns a reference to the live list,
* not a snapshot. Therefore any modification you make to the
* returned list will be present inside the JAXB object.
* This is why there is not a <CODE>set</CODE> method for the interfaceTypeRef property.
* 
* <p>
* For example, to add a new item, do as follows:
* <pre>
*    getInterfaceTypeRef().add(newItem);
* </pre>
* 
* 
* <p>
* Objects of the following type(s) are allowed in the list
* {@link String }
* 
* 
*/
public List<String> getInterfaceTypeRef() {
// The list is created on first access, so the getter never returns null, and a list absent from
// the input reads as empty.
if (interfaceTypeRef == null) {
interfaceTypeRef = new ArrayList<String>();
}
return this.interfaceTypeRef;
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
