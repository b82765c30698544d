package com.lanvebex.platform.ipmodeling.export;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The Class Reservation.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "userRef",
    "startDate",
    "comment"
})
@XmlRootElement(name = "reservation")
public class Reservation {

	/** The user ref. */
    @XmlElement(required = true)
    protected String userRef;
    
    /** The start date. */
    @XmlElement(required = true)
    protected StartDate startDate;
    
    /** The comment. */
    protected String comment;

    /**
     * Gets the value of the userRef property.
     *
     * @return the user ref
     */
    public String getUserRef() {
        // Field access writes userRef, startDate and comment in propOrder sequence. A null
        // required element is left out of the output rather than rejected.
        return userRef;
    }

    /**
     * Sets the value of the userRef property.
     *
     * @param value the new user ref
     */
    public void setUserRef(String value) {
        this.userRef = value;
    }

    /**
     * Gets the value of the startDate property.
     *
     * @return the start date
     */
    public StartDate getStartDate() {
        return startDate;
    }

    /**
     * Sets the value of the startDate property.
     *
     * @param value the new start date
     */
    public void setStartDate(StartDate value) {
        // The StartDate object is stored by reference, so later changes made by the caller show up
        // in this reservation.
        this.startDate = value;
    }

    /**
     * Gets the value of the comment property.
     *
     * @return the comment
     */
    public String getComment() {
        return comment;
    }

    /**
     * Sets the value of the comment property.
     *
     * @param value the new comment
     */
    public void setComment(String value) {
        // comment is the only optional child. A null value leaves it out of the XML.
        this.comment = value;
    }

}
