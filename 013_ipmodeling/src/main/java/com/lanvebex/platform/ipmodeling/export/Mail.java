package com.lanvebex.platform.ipmodeling.export;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * propOrder fixes the child order from datetime to message. A new field must be added here too, or
 * the class cannot be bound.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
"datetime",
"businessObjectRefList",
"toList",
"ccList",
"from",
"subject",
"message"
})
@XmlRootElement(name = "mail")
public class Mail {

// datetime is kept as raw text and never parsed, so its format is whatever the document holds. The
// schema marks it as required.
@XmlElement(required = true)
protected String datetime;
// The recipient and object lists are optional. A null value leaves the matching element out.
protected BusinessObjectRefList businessObjectRefList;
protected ToList toList;
protected CcList ccList;
// from is marked required in the schema, yet the setter stores null without complaint.
@XmlElement(required = true)
protected From from;
// subject and message are optional plain strings, and a null value omits the element.
protected String subject;
protected String message;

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

/**
* Gets the value of the businessObjectRefList property.
* 
* @return
*     possible object is
*     {@link BusinessObjectRefList }
*     
*/
public BusinessObjectRefList getBusinessObjectRefList() {
return businessObjectRefList;
}

/**
* Sets the value of the businessObjectRefList property.
* 
* @param value
*     allowed object is
*     {@link BusinessObjectRefList }
*     
*/
public void setBusinessObjectRefList(BusinessObjectRefList value) {
this.businessObjectRefList = value;
}

/**
* Gets the value of the toList property.
* 
* @return
*     possible object is
*     {@link ToList }
*     
*/
public ToList getToList() {
return toList;
}

/**
* Sets the value of the toList property.
* 
* @param value
*     allowed object is
*     {@link ToList }
*     
*/
public void setToList(ToList value) {
this.toList = value;
}

/**
* Gets the value of the ccList property.
* 
* @return
*     possible object is
*     {@link CcList }
*     
*/
public CcList getCcList() {
return ccList;
}

/**
* Sets the value of the ccList property.
* 
* @param value
*     allowed object is
*     {@link CcList }
*     
*/
public void setCcList(CcList value) {
this.ccList = value;
}

/**
* Gets the value of the from property.
* 
* @return
*     possible object is
*     {@link From }
*     
*/
public From getFrom() {
return from;
}

/**
* Sets the value of the from property.
* 
* @param value
*     allowed object is
*     {@link From }
*     
*/
public void setFrom(From value) {
this.from = value;
}

/**
* Gets the value of the subject property.
* 
* @return
*     possible object is
*     {@link String }
*     
*/
public String getSubject() {
return subject;
}

/**
* Sets the value of the subject property.
* 
* @param value
*     allowed object is
*     {@link String }
*     
*/
public void setSubject(String value) {
this.subject = value;
}

/**
* Gets the value of the message property.
* 
* @return
*     possible object is
*     {@link String }
*     
*/
public String getMessage() {
return message;
}

/**
* Sets the value of the message property.
* 
* @param value
*     allowed object is
*     {@link String }
*     
*/
public void setMessage(String value) {
this.message = value;
}

}
