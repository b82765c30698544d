/*
 * Binds a tip element with ten children in a fixed order, from name to the property list. Only
 * name is flagged required; every other field may be null and is then omitted from the output.
 * propOrder must name each field exactly once, so a new field needs an entry there or the JAXB
 * context fails to build.
 */
package com.lanvebex.platform.ipmodeling.export;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A tip: the objects it applies to and the expression it shows.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "name", "active", "appliestoBus", "appliestoRel", "expression",
        "visibleUserList", "creationInfo", "modificationInfo", "hidden", "propertyList" })
@XmlRootElement(name = "tip")
public class Tip {

    // required applies only to a generated schema; a tip with a null name still marshals, just
    // without a name element.
    @XmlElement(required = true)
    protected String name;
    protected Active active;
    // appliestoBus and appliestoRel are independent strings. Both, one or neither may be set, and
    // nothing checks them against each other.
    protected String appliestoBus;
    protected String appliestoRel;
    // expression is stored as raw text and is never evaluated here.
    protected String expression;
    protected VisibleUserList visibleUserList;
    // Creation and modification info are separate nested objects, set independently with no check
    // on their order.
    protected CreationInfo creationInfo;
    protected ModificationInfo modificationInfo;
    protected Hidden hidden;
    protected PropertyList propertyList;

    public String getName() { return name; }
    public void setName(String value) { this.name = value; }
    public Active getActive() { return active; }
    public void setActive(Active value) { this.active = value; }
    public String getAppliestoBus() { return appliestoBus; }
    public void setAppliestoBus(String value) { this.appliestoBus = value; }
    public String getAppliestoRel() { return appliestoRel; }
    public void setAppliestoRel(String value) { this.appliestoRel = value; }
    public String getExpression() { return expression; }
    public void setExpression(String value) { this.expression = value; }
    public VisibleUserList getVisibleUserList() { return visibleUserList; }
    public void setVisibleUserList(VisibleUserList value) { this.visibleUserList = value; }
    public CreationInfo getCreationInfo() { return creationInfo; }
    public void setCreationInfo(CreationInfo value) { this.creationInfo = value; }
    public ModificationInfo getModificationInfo() { return modificationInfo; }
    public void setModificationInfo(ModificationInfo value) { this.modificationInfo = value; }
    public Hidden getHidden() { return hidden; }
    public void setHidden(Hidden value) { this.hidden = value; }
    public PropertyList getPropertyList() { return propertyList; }
    public void setPropertyList(PropertyList value) { this.propertyList = value; }

}
