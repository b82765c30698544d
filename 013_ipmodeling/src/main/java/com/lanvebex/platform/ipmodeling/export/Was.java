/*
 * Binds a was XML element holding a single required userRef child, which JAXB reads and writes
 * through the field.
 */
package com.lanvebex.platform.ipmodeling.export;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The user a history entry names, as a userRef.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "userRef" })
@XmlRootElement(name = "was")
public class Was {

    // The field is required only in the schema; setUserRef accepts null.
    @XmlElement(required = true)
    protected String userRef;

    public String getUserRef() { return userRef; }
    public void setUserRef(String value) { this.userRef = value; }

}
