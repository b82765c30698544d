/*
 * Binds a webreportGroupbyList element that holds repeated webreportGroupby children as
 * WebreportGroupby objects.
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
 * A list of webreportGroupby elements. count is a separate attribute that nothing here keeps in step
 * with the list size.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "webreportGroupby" })
@XmlRootElement(name = "webreportGroupbyList")
public class WebreportGroupbyList {

    @XmlElement(required = true)
    protected List<WebreportGroupby> webreportGroupby;
    @XmlAttribute(name = "count", required = true)
    protected String count;

    // Lazily creates an ArrayList on the first call and hands back that same live list on every
    // later call, so changes made through it are what gets marshalled. With no setter, this is the
    // only way to fill it.
    public List<WebreportGroupby> getWebreportGroupby() {
        if (webreportGroupby == null) {
            webreportGroupby = new ArrayList<WebreportGroupby>();
        }
        return this.webreportGroupby;
    }
    public String getCount() { return count; }
    public void setCount(String value) { this.count = value; }

}
