package com.lanvebex.platform.ipmodeling.export;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for anonymous complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "pathDefRef"
})
@XmlRootElement(name = "pathDefRefList")
public class PathDefRefList {

    // Each string becomes one pathDefRef child element, in list order. Nothing in this class
    // rejects an empty list, even though the element is marked required.
    @XmlElement(required = true)
    protected List<String> pathDefRef;
    // Stored as free text and never derived from the pathDefRef list. Nothing here keeps it equal
    // to the list size.
    @XmlAttribute(name = "count", required = true)
    protected String count;

    /**
     * Gets the value of the pathDefRef property.
     */
    public List<String> getPathDefRef() {
        // The list is created on first access, so callers never get null. There is no setter, so
        // callers add to the returned live list.
        if (pathDefRef == null) {
            pathDefRef = new ArrayList<String>();
        }
        return this.pathDefRef;
    }

    /**
     * Gets the value of the count property.
     */
    public String getCount() {
        return count;
    }

    /**
     * Sets the value of the count property.
     */
    public void setCount(String value) {
        this.count = value;
    }

}
