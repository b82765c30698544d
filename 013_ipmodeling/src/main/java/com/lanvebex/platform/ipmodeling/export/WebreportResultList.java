/*
 * Binds a webreportResultList element whose repeated webreportResult children become
 * WebreportResult objects.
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
 * A list of webreportResult elements. count is a separate attribute that nothing here keeps in step
 * with the list size.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "webreportResult" })
@XmlRootElement(name = "webreportResultList")
public class WebreportResultList {

    @XmlElement(required = true)
    protected List<WebreportResult> webreportResult;
    @XmlAttribute(name = "count", required = true)
    protected String count;

    // Creates an ArrayList when the field is null and returns the same live list from then on, so
    // results are added by mutating the returned list. No setter exists to swap it out.
    public List<WebreportResult> getWebreportResult() {
        if (webreportResult == null) {
            webreportResult = new ArrayList<WebreportResult>();
        }
        return this.webreportResult;
    }
    public String getCount() { return count; }
    public void setCount(String value) { this.count = value; }

}
