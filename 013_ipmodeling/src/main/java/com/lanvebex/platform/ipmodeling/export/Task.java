/*
 * Holds one task as six optional child elements in the propOrder sequence, from the process
 * reference through priority. Every field is nullable, and a null field is omitted when
 * marshalling.
 */
package com.lanvebex.platform.ipmodeling.export;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A task assigned to a person: the process, activity, assignee, instructions and priority.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "processRef", "activityDefName", "activityName", "assignee",
        "instructions", "priority" })
@XmlRootElement(name = "task")
public class Task {

    // processRef is a reference string only; nothing here ties it to a process object.
    protected String processRef;
    protected String activityDefName;
    protected String activityName;
    // assignee is the only nested object among the six fields; its content comes from the Assignee
    // class.
    protected Assignee assignee;
    protected String instructions;
    // priority is kept as text, so a value such as "high" or "5" is written unchanged, with no
    // ordering or range check.
    protected String priority;

    public String getProcessRef() { return processRef; }
    public void setProcessRef(String value) { this.processRef = value; }
    public String getActivityDefName() { return activityDefName; }
    public void setActivityDefName(String value) { this.activityDefName = value; }
    public String getActivityName() { return activityName; }
    public void setActivityName(String value) { this.activityName = value; }
    public Assignee getAssignee() { return assignee; }
    public void setAssignee(Assignee value) { this.assignee = value; }
    public String getInstructions() { return instructions; }
    public void setInstructions(String value) { this.instructions = value; }
    public String getPriority() { return priority; }
    public void setPriority(String value) { this.priority = value; }

}
