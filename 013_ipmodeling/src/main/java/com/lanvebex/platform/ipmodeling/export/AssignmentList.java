/*
 * JAXB binding for assignmentList. It holds the repeated assignment children and a required count
 * attribute, kept as text.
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
 * A list of assignment elements. count is a separate attribute that nothing here keeps in step
 * with the list size.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "assignment" })
@XmlRootElement(name = "assignmentList")
public class AssignmentList {

    @XmlElement(required = true)
    protected List<Assignment> assignment;
    @XmlAttribute(name = "count", required = true)
    protected String count;

    // Creates the list on first call and returns the live list, so adding to the result changes
    // what is marshalled.
    public List<Assignment> getAssignment() {
        if (assignment == null) {
            assignment = new ArrayList<Assignment>();
        }
        return this.assignment;
    }
    public String getCount() { return count; }
    public void setCount(String value) { this.count = value; }

}
