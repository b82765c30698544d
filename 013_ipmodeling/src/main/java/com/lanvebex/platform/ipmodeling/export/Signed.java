/*
 * Records who signed, when, and with what comment, as a signed XML element whose three children
 * are all text.
 */
package com.lanvebex.platform.ipmodeling.export;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Who signed, when, and the comment given.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "userRef", "datetime", "comment" })
@XmlRootElement(name = "signed")
public class Signed {

    // No field is required, so a signed element may be empty. datetime is kept unparsed, so its
    // format is whatever the caller supplied.
    protected String userRef;
    protected String datetime;
    protected String comment;

    public String getUserRef() { return userRef; }
    public void setUserRef(String value) { this.userRef = value; }
    public String getDatetime() { return datetime; }
    public void setDatetime(String value) { this.datetime = value; }
    public String getComment() { return comment; }
    public void setComment(String value) { this.comment = value; }

}
