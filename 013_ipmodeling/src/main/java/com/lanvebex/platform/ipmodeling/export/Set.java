/*
 * Describes a named collection of business objects as a set XML element. It also holds the users
 * it is visible to, creation and modification records, a hidden marker and a property list. The
 * class name Set matches java.util.Set, so code that imports both must qualify one of them.
 */
package com.lanvebex.platform.ipmodeling.export;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A named set of business objects kept in a user's workspace.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "name", "businessObjectRefList", "visibleUserList",
        "creationInfo", "modificationInfo", "hidden", "propertyList" })
@XmlRootElement(name = "set")
public class Set {

    // This is the only required element. The other six may be null and are then omitted.
    @XmlElement(required = true)
    protected String name;
    // Business objects are held through a reference list type rather than as nested objects.
    protected BusinessObjectRefList businessObjectRefList;
    protected VisibleUserList visibleUserList;
    protected CreationInfo creationInfo;
    protected ModificationInfo modificationInfo;
    // Hidden is its own element type, so a null value writes no hidden element at all.
    protected Hidden hidden;
    protected PropertyList propertyList;

    public String getName() { return name; }
    public void setName(String value) { this.name = value; }
    public BusinessObjectRefList getBusinessObjectRefList() { return businessObjectRefList; }
    public void setBusinessObjectRefList(BusinessObjectRefList value) { this.businessObjectRefList = value; }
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
