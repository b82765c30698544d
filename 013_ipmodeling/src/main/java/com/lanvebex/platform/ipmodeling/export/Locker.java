package com.lanvebex.platform.ipmodeling.export;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The only child is userRef, so propOrder holds a single name.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
"userRef"
})
@XmlRootElement(name = "locker")
public class Locker {

// The schema marks userRef as required, but the setter accepts null without any check.
@XmlElement(required = true)
protected String userRef;

/**
* Gets the value of the userRef property.
* 
* @return
*     possible object is
*     {@link String }
*     
*/
public String getUserRef() {
return userRef;
}

/**
* Sets the value of the userRef property.
* 
* @param value
*     allowed object is
*     {@link String }
*     
*/
public void setUserRef(String value) {
this.userRef = value;
}

}
