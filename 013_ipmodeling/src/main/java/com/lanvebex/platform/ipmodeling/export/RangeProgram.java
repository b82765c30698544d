/*
 * Binds a program name and its input text to a rangeProgram XML element, with programRef written
 * before input as propOrder sets.
 */
package com.lanvebex.platform.ipmodeling.export;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The program run at this point, by name, with its input text.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "programRef", "input" })
@XmlRootElement(name = "rangeProgram")
public class RangeProgram {

    // The program is named as text, and nothing here checks that the name refers to an existing
    // program.
    @XmlElement(required = true)
    protected String programRef;
    protected String input;

    public String getProgramRef() { return programRef; }
    public void setProgramRef(String value) { this.programRef = value; }
    public String getInput() { return input; }
    public void setInput(String value) { this.input = value; }

}
