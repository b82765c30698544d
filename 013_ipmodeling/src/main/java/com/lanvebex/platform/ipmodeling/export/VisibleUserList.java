/*
 * Lists user references as repeated userRef text elements inside visibleUserList, with a required
 * count attribute stored as a string.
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
    "userRef"
})
@XmlRootElement(name = "visibleUserList")
public class VisibleUserList {

    @XmlElement(required = true)
    protected List<String> userRef;
    @XmlAttribute(name = "count", required = true)
    protected String count;

    // Returns the live list, created on first use; with two names added and count set to "2", the
    // output holds two userRef elements and count="2".
    public List<String> getUserRef() {
        if (userRef == null) {
            userRef = new ArrayList<String>();
        }
        return this.userRef;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String value) {
        this.count = value;
    }

}
