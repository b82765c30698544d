/*
 * Collects View entries under a viewList element with a required count attribute kept as a string.
 * Views are added through the list returned by getView.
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

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "view"
})
@XmlRootElement(name = "viewList")
public class ViewList {

    @XmlElement(required = true)
    protected List<View> view;
    @XmlAttribute(name = "count", required = true)
    protected String count;

    // Creates the list on first call and returns it live; count is never updated from its size, so
    // two added views still need setCount("2").
    public List<View> getView() {
        if (view == null) {
            view = new ArrayList<View>();
        }
        return this.view;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String value) {
        this.count = value;
    }

}
