/*
 * Binds a trigger XML element whose four text children appear in the order triggerName, kind,
 * programRef, input. All four are held as plain strings with no validation.
 */
package com.lanvebex.platform.ipmodeling.export;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A trigger: the event it fires on, its kind, program and input.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "triggerName", "kind", "programRef", "input" })
@XmlRootElement(name = "trigger")
public class Trigger {

    // Only triggerName is required in the schema. kind, programRef and input are optional and are
    // omitted when null.
    @XmlElement(required = true)
    protected String triggerName;
    protected String kind;
    protected String programRef;
    protected String input;

    public String getTriggerName() { return triggerName; }
    public void setTriggerName(String value) { this.triggerName = value; }
    public String getKind() { return kind; }
    public void setKind(String value) { this.kind = value; }
    public String getProgramRef() { return programRef; }
    public void setProgramRef(String value) { this.programRef = value; }
    public String getInput() { return input; }
    public void setInput(String value) { this.input = value; }

}
