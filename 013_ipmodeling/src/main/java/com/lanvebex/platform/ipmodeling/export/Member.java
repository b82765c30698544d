package com.lanvebex.platform.ipmodeling.export;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Both children are required and appear in this order: adminRef, then protection.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
"adminRef",
"protection"
})
@XmlRootElement(name = "member")
public class Member {

@XmlElement(required = true)
protected AdminRef adminRef;
// protection is free text; no set of allowed values is checked here, and null is accepted by the
// setter.
@XmlElement(required = true)
protected String protection;

/**
* Gets the value of the adminRef property.
* 
* @return
*     possible object is
*     {@link AdminRef }
*     
*/
public AdminRef getAdminRef() {
return adminRef;
}

/**
* Sets the value of the adminRef property.
* 
* @param value
*     allowed object is
*     {@link AdminRef }
*     
*/
public void setAdminRef(AdminRef value) {
this.adminRef = value;
}

/**
* Gets the value of the protection property.
* 
* @return
*     possible object is
*     {@link String }
*     
*/
public String getProtection() {
return protection;
}

/**
* Sets the value of the protection property.
* 
* @param value
*     allowed object is
*     {@link String }
*     
*/
public void setProtection(String value) {
this.protection = value;
}

}
