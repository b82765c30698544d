/*
 * Binds a range element: a required rangeType string, then an optional first value,
 * includingValue, second value and includingSecondValue, in that order. Values are kept as text,
 * so no numeric or date comparison happens here. Nothing ties the second value to the first or
 * checks that they are ordered.
 */
package com.lanvebex.platform.ipmodeling.export;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "rangeType",
    "rangeValue",
    "includingValue",
    "rangeSecondValue",
    "includingSecondValue"
})
@XmlRootElement(name = "range")
public class Range {

    @XmlElement(required = true)
    protected String rangeType;
    // May be null, for example when only rangeType is set; the range is then written with that one
    // child element.
    protected String rangeValue;
    protected IncludingValue includingValue;
    // Set independently of rangeValue, so setting it alone writes a second value with no first
    // one.
    protected String rangeSecondValue;
    protected IncludingSecondValue includingSecondValue;

    public String getRangeType() {
        return rangeType;
    }

    public void setRangeType(String value) {
        this.rangeType = value;
    }

    public String getRangeValue() {
        return rangeValue;
    }

    public void setRangeValue(String value) {
        this.rangeValue = value;
    }

    public IncludingValue getIncludingValue() {
        return includingValue;
    }

    public void setIncludingValue(IncludingValue value) {
        this.includingValue = value;
    }

    public String getRangeSecondValue() {
        return rangeSecondValue;
    }

    public void setRangeSecondValue(String value) {
        this.rangeSecondValue = value;
    }

    public IncludingSecondValue getIncludingSecondValue() {
        return includingSecondValue;
    }

    public void setIncludingSecondValue(IncludingSecondValue value) {
        this.includingSecondValue = value;
    }

}
