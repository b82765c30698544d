/*
 * Describes one directed edge between two nodes as a linkDef XML element. Each end is named by
 * text rather than held as an object, so nothing here checks that either named node exists.
 */
package com.lanvebex.platform.ipmodeling.export;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A link of a process, from one node to another, with its transition condition.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "fromNodeName", "toNodeName", "transitionCondition" })
@XmlRootElement(name = "linkDef")
public class LinkDef {

    // required=true only marks the element as mandatory in schema terms. The setter still accepts
    // null, and nothing here rejects it.
    @XmlElement(required = true)
    protected String fromNodeName;
    @XmlElement(required = true)
    protected String toNodeName;
    protected String transitionCondition;

    public String getFromNodeName() { return fromNodeName; }
    public void setFromNodeName(String value) { this.fromNodeName = value; }
    public String getToNodeName() { return toNodeName; }
    public void setToNodeName(String value) { this.toNodeName = value; }
    public String getTransitionCondition() { return transitionCondition; }
    public void setTransitionCondition(String value) { this.transitionCondition = value; }

}
