/*
 * Binds a wizard element holding an optional prologueProgram followed by an optional
 * epilogueProgram.
 */
package com.lanvebex.platform.ipmodeling.export;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Marks a program as a wizard, with the programs run before and after its frames.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "prologueProgram", "epilogueProgram" })
@XmlRootElement(name = "wizard")
public class Wizard {

    // Either program may be null and is then left out. The class does not run them; it only
    // carries the references for marshalling.
    protected PrologueProgram prologueProgram;
    protected EpilogueProgram epilogueProgram;

    public PrologueProgram getPrologueProgram() { return prologueProgram; }
    public void setPrologueProgram(PrologueProgram value) { this.prologueProgram = value; }
    public EpilogueProgram getEpilogueProgram() { return epilogueProgram; }
    public void setEpilogueProgram(EpilogueProgram value) { this.epilogueProgram = value; }

}
