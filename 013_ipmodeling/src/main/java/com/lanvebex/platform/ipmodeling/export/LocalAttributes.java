package com.lanvebex.platform.ipmodeling.export;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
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
*         &lt;element ref="{}attributeDefList" maxOccurs="unbounded"/>
*       &lt;/sequence>
*     &lt;/restriction>
*   &lt;/complexContent>
* &lt;/complexType>
* </pre>
* 
* 
*/
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
"attributeDefList"
})
@XmlRootElement(name = "localAttributes")
public class LocalAttributes {

// Each entry becomes one attributeDefList child, in list order. Unlike the ref lists there is no
// count attribute to keep in step, and nothing here refuses an empty list.
@XmlElement(required = true)
protected List<AttributeDefList> attributeDefList;

/**
* Gets the value of the attributeDefList property.
* 
* <p>
* This accessor method returns a reference to the live list,
* not a snapshot. Therefore any modification you make to the
* returned list will be present inside the JAXB object.
* This is why there is not a <CODE>set</CODE> method for the attributeDefList property.
* 
* <p>
* For example, to add a new item, do as follows:
* <pre>
*    getAttributeDefList().add(newItem);
* </pre>
* 
* 
* <p>
* Objects of the following type(s) are allowed in the list
* {@link AttributeDefList }
* 
* 
*/
public List<AttributeDefList> getAttributeDefList() {
// The list is created on first call, so the getter never returns null. Even a read allocates an
// empty list.
if (attributeDefList == null) {
attributeDefList = new ArrayList<AttributeDefList>();
}
return this.attributeDefList;
}

}
