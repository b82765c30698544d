/*
 * Binds a webreportGroupbyRefList element whose repeated webreportGroupbyRef children are text
 * references kept as strings.
 */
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
 * A list of webreportGroupbyRef elements. count is a separate attribute that nothing here keeps in step
 * with the list size.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "webreportGroupbyRef" })
@XmlRootElement(name = "webreportGroupbyRefList")
public class WebreportGroupbyRefList {

    @XmlElement(required = true)
    protected List<String> webreportGroupbyRef;
    @XmlAttribute(name = "count", required = true)
    protected String count;

    // Builds an empty ArrayList the first time the field is found null, then always returns that
    // same instance. Callers must add references to the returned list directly, since no setter
    // exists, and the count attribute is not updated when they do.
    public List<String> getWebreportGroupbyRef() {
        if (webreportGroupbyRef == null) {
            webreportGroupbyRef = new ArrayList<String>();
        }
        return this.webreportGroupbyRef;
    }
    public String getCount() { return count; }
    public void setCount(String value) { this.count = value; }

}
