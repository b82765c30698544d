package com.lanvebex.platform.ipmodeling.export;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The Class ReservedBy.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "userRef"
})
@XmlRootElement(name = "reservedBy")
public class ReservedBy {

	/** The user ref. */
    @XmlElement(required = true)
    protected String userRef;

    /**
     * Gets the value of the userRef property.
     *
     * @return the user ref
     */
    public String getUserRef() {
        return userRef;
    }

    /**
     * Sets the value of the userRef property.
     *
     * @param value the new user ref
     */
    public void setUserRef(String value) {
        // Stored unchecked. A null userRef drops this required element, leaving reservedBy without
        // its only child when marshalled.
        this.userRef = value;
    }

}
