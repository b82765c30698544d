/*
 * Describes one node of a process graph as a nodeDef XML element. It holds the node's name, type,
 * coordinates, assignee, instructions, scheduling values, automation and triggers. All eleven
 * fields are child elements written in propOrder sequence, and none is an attribute.
 */
package com.lanvebex.platform.ipmodeling.export;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A node of a process: its kind, place, assignee, instructions and triggers.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "name", "nodeType", "xLocation", "yLocation", "assignee",
        "instructions", "priority", "rate", "duration", "automated", "triggerList" })
@XmlRootElement(name = "nodeDef")
public class NodeDef {

    // This is the only element marked required. Every other child may be null and is then left out
    // of the output.
    @XmlElement(required = true)
    protected String name;
    protected String nodeType;
    // Coordinates are kept as text, as in Geometry, with no width or height here. "120" stays a
    // string until a caller parses it.
    protected String xLocation;
    protected String yLocation;
    protected Assignee assignee;
    protected String instructions;
    // Priority, rate and duration are free text, and no unit or range is applied to them.
    protected String priority;
    protected String rate;
    protected String duration;
    // Automated is its own element type, not a boolean. A non-null value writes an automated
    // element, and null writes none.
    protected Automated automated;
    protected TriggerList triggerList;

    public String getName() { return name; }
    public void setName(String value) { this.name = value; }
    public String getNodeType() { return nodeType; }
    public void setNodeType(String value) { this.nodeType = value; }
    public String getXLocation() { return xLocation; }
    public void setXLocation(String value) { this.xLocation = value; }
    public String getYLocation() { return yLocation; }
    public void setYLocation(String value) { this.yLocation = value; }
    public Assignee getAssignee() { return assignee; }
    public void setAssignee(Assignee value) { this.assignee = value; }
    public String getInstructions() { return instructions; }
    public void setInstructions(String value) { this.instructions = value; }
    public String getPriority() { return priority; }
    public void setPriority(String value) { this.priority = value; }
    public String getRate() { return rate; }
    public void setRate(String value) { this.rate = value; }
    public String getDuration() { return duration; }
    public void setDuration(String value) { this.duration = value; }
    public Automated getAutomated() { return automated; }
    public void setAutomated(Automated value) { this.automated = value; }
    public TriggerList getTriggerList() { return triggerList; }
    public void setTriggerList(TriggerList value) { this.triggerList = value; }

}
