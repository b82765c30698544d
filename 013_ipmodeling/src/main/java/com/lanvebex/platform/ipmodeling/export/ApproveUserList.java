/*
 * Binds the approveUserList element: any number of userRef strings plus a required count
 * attribute. The list is reachable only through its getter.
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
@XmlRootElement(name = "approveUserList")
public class ApproveUserList {

    @XmlElement(required = true)
    protected List<String> userRef;
    // Nothing links count to the list size; a caller that adds three userRef entries must also
    // call setCount("3") for the attribute to match.
    @XmlAttribute(name = "count", required = true)
    protected String count;

    // Lazily creates an empty ArrayList, so callers always get a list and add to it in place; each
    // entry becomes one userRef element.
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
