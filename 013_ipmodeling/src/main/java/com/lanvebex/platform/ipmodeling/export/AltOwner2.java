/*
 * Binds the altOwner2 element, a wrapper around one required userRef string that JAXB accesses
 * through the field.
 */
package com.lanvebex.platform.ipmodeling.export;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "userRef"
})
@XmlRootElement(name = "altOwner2")
public class AltOwner2 {

    // required = true shapes the schema only; nothing here stops a null, which marshals as an
    // altOwner2 with no userRef child.
    @XmlElement(required = true)
    protected String userRef;

    public String getUserRef() {
        return userRef;
    }

    public void setUserRef(String value) {
        this.userRef = value;
    }

}
