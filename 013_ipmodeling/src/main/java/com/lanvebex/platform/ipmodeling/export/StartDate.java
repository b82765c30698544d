/*
 * Wraps one datetime element inside a startDate XML element, so a start date appears in the output
 * as a nested element rather than a bare value.
 */
package com.lanvebex.platform.ipmodeling.export;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Holds a single required datetime, kept as unparsed text.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "datetime" })
@XmlRootElement(name = "startDate")
public class StartDate {

    // A null value writes an empty startDate element, despite required=true.
    @XmlElement(required = true)
    protected String datetime;

    public String getDatetime() { return datetime; }
    public void setDatetime(String value) { this.datetime = value; }

}
