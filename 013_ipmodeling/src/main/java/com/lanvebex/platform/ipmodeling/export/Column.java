/*
 * Maps one column element of a table: its name, label, expression, link and sort settings, and
 * nested setting and user lists. JAXB reads and writes the fields directly, emitting the child
 * elements in the twelve-entry propOrder sequence, so adding or renaming a field means updating
 * that list too.
 */
package com.lanvebex.platform.ipmodeling.export;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * One column of a table.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "name", "label", "expression", "href", "alt", "rangeHref",
        "updateUrl", "sortType", "sortProgram", "fieldOrder", "fieldSettingList", "fieldUserList" })
@XmlRootElement(name = "column")
public class Column {

    // The only field marked required; every other child is optional and omitted from the output
    // when null.
    @XmlElement(required = true)
    protected String name;
    protected String label;
    protected String expression;
    protected String href;
    protected String alt;
    protected String rangeHref;
    protected String updateUrl;
    // sortType and sortProgram are stored as free text; nothing here ties one to the other or
    // checks the values.
    protected String sortType;
    protected String sortProgram;
    // Kept as a string, so any ordering value is carried through unparsed.
    protected String fieldOrder;
    // Both nested lists are held as wrappers whose count attributes are set apart from their
    // entries.
    protected FieldSettingList fieldSettingList;
    protected FieldUserList fieldUserList;

    public String getName() { return name; }
    public void setName(String value) { this.name = value; }
    public String getLabel() { return label; }
    public void setLabel(String value) { this.label = value; }
    public String getExpression() { return expression; }
    public void setExpression(String value) { this.expression = value; }
    public String getHref() { return href; }
    public void setHref(String value) { this.href = value; }
    public String getAlt() { return alt; }
    public void setAlt(String value) { this.alt = value; }
    public String getRangeHref() { return rangeHref; }
    public void setRangeHref(String value) { this.rangeHref = value; }
    public String getUpdateUrl() { return updateUrl; }
    public void setUpdateUrl(String value) { this.updateUrl = value; }
    public String getSortType() { return sortType; }
    public void setSortType(String value) { this.sortType = value; }
    public String getSortProgram() { return sortProgram; }
    public void setSortProgram(String value) { this.sortProgram = value; }
    public String getFieldOrder() { return fieldOrder; }
    public void setFieldOrder(String value) { this.fieldOrder = value; }
    public FieldSettingList getFieldSettingList() { return fieldSettingList; }
    public void setFieldSettingList(FieldSettingList value) { this.fieldSettingList = value; }
    public FieldUserList getFieldUserList() { return fieldUserList; }
    public void setFieldUserList(FieldUserList value) { this.fieldUserList = value; }

}
