/*
 * Maps a command element: admin properties, label, link fields, code, an optional program to run,
 * and nested setting and user lists. JAXB reads and writes these fields directly and emits
 * children in the propOrder sequence, while id goes out as an attribute of the command element.
 */
package com.lanvebex.platform.ipmodeling.export;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A command: label, link, code, program, settings and users.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "adminProperties", "label", "href", "alt", "code",
        "commandProgram", "fieldSettingList", "fieldUserList" })
@XmlRootElement(name = "command")
public class Command {

    // The only child marked required, though nothing here enforces it and the setter accepts null.
    @XmlElement(required = true)
    protected AdminProperties adminProperties;
    protected String label;
    protected String href;
    protected String alt;
    // Free text carried through unchanged.
    protected String code;
    // Holds a CommandProgram, which pairs a program name with its input text; leaving it null
    // omits the commandProgram element.
    protected CommandProgram commandProgram;
    protected FieldSettingList fieldSettingList;
    protected FieldUserList fieldUserList;
    // Attribute rather than child element, hence missing from propOrder; null leaves it off.
    @XmlAttribute(name = "id")
    protected String id;

    public AdminProperties getAdminProperties() { return adminProperties; }
    public void setAdminProperties(AdminProperties value) { this.adminProperties = value; }
    public String getLabel() { return label; }
    public void setLabel(String value) { this.label = value; }
    public String getHref() { return href; }
    public void setHref(String value) { this.href = value; }
    public String getAlt() { return alt; }
    public void setAlt(String value) { this.alt = value; }
    public String getCode() { return code; }
    public void setCode(String value) { this.code = value; }
    public CommandProgram getCommandProgram() { return commandProgram; }
    public void setCommandProgram(CommandProgram value) { this.commandProgram = value; }
    public FieldSettingList getFieldSettingList() { return fieldSettingList; }
    public void setFieldSettingList(FieldSettingList value) { this.fieldSettingList = value; }
    public FieldUserList getFieldUserList() { return fieldUserList; }
    public void setFieldUserList(FieldUserList value) { this.fieldUserList = value; }
    public String getId() { return id; }
    public void setId(String value) { this.id = value; }

}
