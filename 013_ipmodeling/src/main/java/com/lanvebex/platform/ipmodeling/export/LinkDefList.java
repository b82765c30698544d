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
*         &lt;element ref="{}linkDef" maxOccurs="unbounded"/>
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
"linkDef"
})
@XmlRootElement(name = "linkDefList")
public class LinkDefList {

// Each LinkDef in this list is written as one linkDef child, in list order. The schema wants at
// least one, but an empty list is not refused here.
@XmlElement(required = true)
protected List<LinkDef> linkDef;
// count is free text with no link to linkDef.size(). Adding two entries leaves it as it was, so
// both must be kept in step by hand.
@XmlAttribute(name = "count", required = true)
protected String count;

/**
* Gets the value of the linkDef property.
* 
* <p>
* This accessor method returns a reference to the live list,
* not a snapshot. Therefore any modification you make to the
* returned list will be present inside the JAXB object.
* This is why there is not a <CODE>set</CODE> method for the linkDef property.
* 
* <p>
* For example, to add a new item, do as follows:
* <pre>
*    getLinkDef().add(newItem);
* </pre>
* 
* 
* <p>
* Objects of the following type(s) are allowed in the list
* {@link LinkDef }
* 
* 
*/
public List<LinkDef> getLinkDef() {
// The list is created lazily, so callers always get a list, even when the input had no linkDef
// elements.
if (linkDef == null) {
linkDef = new ArrayList<LinkDef>();
}
return this.linkDef;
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
