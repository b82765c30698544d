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
*         &lt;element ref="{}menuRef" maxOccurs="unbounded"/>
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
"menuRef"
})
@XmlRootElement(name = "menuRefList")
public class MenuRefList {

// Each MenuRef becomes one menuRef child, in list order. At least one is expected by the schema,
// but an empty list passes here.
@XmlElement(required = true)
protected List<MenuRef> menuRef;
// count is independent text. Adding two menu refs leaves it as it was until setCount is called.
@XmlAttribute(name = "count", required = true)
protected String count;

/**
* Gets the value of the menuRef property.
* 
* <p>
* This accessor method returns a reference to the live list,
* not a snapshot. Therefore any modification you make to the
* returned list will be present inside the JAXB object.
* This is why there is not a <CODE>set</CODE> method for the menuRef property.
* 
* <p>
* For example, to add a new item, do as follows:
* <pre>
*    getMenuRef().add(newItem);
* </pre>
* 
* 
* <p>
* Objects of the following type(s) are allowed in the list
* {@link MenuRef }
* 
* 
*/
public List<MenuRef> getMenuRef() {
// The list is created on first access, so the getter never returns null and absent menuRef
// elements read as empty.
if (menuRef == null) {
menuRef = new ArrayList<MenuRef>();
}
return this.menuRef;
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
