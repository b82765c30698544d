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
    "path"
})
@XmlRootElement(name = "pathList")
public class PathList {

    // Each Path becomes one path child element, in list order. Nothing in this class rejects an
    // empty list.
    @XmlElement(required = true)
    protected List<Path> path;
    // Stored as free text and never computed from the path list. Nothing here keeps it equal to
    // the list size.
    @XmlAttribute(name = "count", required = true)
    protected String count;

    /**
     * Gets the value of the path property.
     */
    public List<Path> getPath() {
        // The list is created on first access, so callers never get null. There is no setter, so
        // callers add to the returned live list.
        if (path == null) {
            path = new ArrayList<Path>();
        }
        return this.path;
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
