package com.lanvebex.platform.ipmodeling.export;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for anonymous complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "datetime"
})
@XmlRootElement(name = "passwordModification")
public class PasswordModification {

    // Held as unparsed text, and no date format is checked here. With FIELD access, JAXB reads and
    // writes this field directly and bypasses the setter.
    @XmlElement(required = true)
    protected String datetime;

    /**
     * Gets the value of the datetime property.
     */
    public String getDatetime() {
        return datetime;
    }

    /**
     * Sets the value of the datetime property.
     */
    public void setDatetime(String value) {
        this.datetime = value;
    }

}
