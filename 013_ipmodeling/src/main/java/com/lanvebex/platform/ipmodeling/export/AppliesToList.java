/*
 * Maps the appliesToList element: a repeated relationshipDefRef string child plus a required count
 * attribute. The list is exposed live through its getter, and there is no list setter.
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
    "relationshipDefRef"
})
@XmlRootElement(name = "appliesToList")
public class AppliesToList {

    @XmlElement(required = true)
    protected List<String> relationshipDefRef;
    // count is held as a String and never compared with the list, so adding refs leaves it
    // unchanged; after adding two refs it reads "2" only if setCount("2") is also called.
    @XmlAttribute(name = "count", required = true)
    protected String count;

    // Creates the list on first call, so it never returns null. Additions to the returned list are
    // what get marshalled, one relationshipDefRef element per entry, in list order.
    public List<String> getRelationshipDefRef() {
        if (relationshipDefRef == null) {
            relationshipDefRef = new ArrayList<String>();
        }
        return this.relationshipDefRef;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String value) {
        this.count = value;
    }

}
