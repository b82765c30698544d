/*
 * Collects relationship entries under a toRelationshipList root, with one repeated relationship
 * element per list item, alongside a string count attribute.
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
 * A list of relationship elements. count is a separate attribute that nothing here keeps in step
 * with the list size.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "relationship" })
@XmlRootElement(name = "toRelationshipList")
public class ToRelationshipList {

    @XmlElement(required = true)
    protected List<Relationship> relationship;
    // count must be set separately; it is not derived from the list size.
    @XmlAttribute(name = "count", required = true)
    protected String count;

    // The list is created lazily and the live instance is returned, so adding to it changes what
    // is marshalled. Calling the getter on an empty object leaves an empty list, which writes no
    // relationship elements.
    public List<Relationship> getRelationship() {
        if (relationship == null) {
            relationship = new ArrayList<Relationship>();
        }
        return this.relationship;
    }
    public String getCount() { return count; }
    public void setCount(String value) { this.count = value; }

}
