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
*         &lt;element ref="{}pathDefList" maxOccurs="unbounded"/>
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
"pathDefList"
})
@XmlRootElement(name = "localPathTypes")
public class LocalPathTypes {

// Each entry becomes one pathDefList child, in list order. There is no count attribute here, and
// an empty list is not refused even though the schema wants one.
@XmlElement(required = true)
protected List<PathDefList> pathDefList;

/**
* Gets the value of the pathDefList property.
* 
* <p>
* This accessor method returns a reference to the live list,
* not a snapshot. Therefore any modification you make to the
* returned list will be present inside the JAXB object.
* This is why there is not a <CODE>set</CODE> method for the pathDefList property.
* 
* <p>
* For example, to add a new item, do as follows:
* <pre>
*    getPathDefList().add(newItem);
* </pre>
* 
* 
* <p>
* Objects of the following type(s) are allowed in the list
* {@link PathDefList }
* 
* 
*/
public List<PathDefList> getPathDefList() {
// The list is created on first call, so the getter never returns null and a missing element reads
// as empty.
if (pathDefList == null) {
pathDefList = new ArrayList<PathDefList>();
}
return this.pathDefList;
}

}
