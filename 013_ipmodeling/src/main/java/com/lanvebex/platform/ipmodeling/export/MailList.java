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
*         &lt;element ref="{}mail" maxOccurs="unbounded"/>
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
"mail"
})
@XmlRootElement(name = "mailList")
public class MailList {

// Each Mail becomes one mail child, in list order. The schema asks for at least one, but an empty
// list is not refused here.
@XmlElement(required = true)
protected List<Mail> mail;
// count is text set separately from the list. Adding mails does not change it, so a list of two
// can still carry any count.
@XmlAttribute(name = "count", required = true)
protected String count;

/**
* Gets the value of the mail property.
* 
* <p>
* This accessor method returns a reference to the live list,
* not a snapshot. Therefore any modification you make to the
* returned list will be present inside the JAXB object.
* This is why there is not a <CODE>set</CODE> method for the mail property.
* 
* <p>
* For example, to add a new item, do as follows:
* <pre>
*    getMail().add(newItem);
* </pre>
* 
* 
* <p>
* Objects of the following type(s) are allowed in the list
* {@link Mail }
* 
* 
*/
public List<Mail> getMail() {
// The list is created on first access, so the getter never returns null, even when the input had
// no mail elements.
if (mail == null) {
mail = new ArrayList<Mail>();
}
return this.mail;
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
