package com.lanvebex.platform.ipmodeling.export;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The Class ScheduledInfo.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "datetime"
})
@XmlRootElement(name = "scheduledInfo")
public class ScheduledInfo {

	/** The datetime. */
    @XmlElement(required = true)
    protected String datetime;

    /**
     * Gets the value of the datetime property.
     *
     * @return the datetime
     */
    public String getDatetime() {
        return datetime;
    }

    /**
     * Sets the value of the datetime property.
     *
     * @param value the new datetime
     */
    public void setDatetime(String value) {
        // The datetime is kept as text with no parsing or format check. A null value drops this
        // required element.
        this.datetime = value;
    }

}
