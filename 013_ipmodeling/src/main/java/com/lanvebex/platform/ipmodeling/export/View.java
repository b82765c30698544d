/*
 * Describes a view element: a required name plus optional visible users, creation and modification
 * info, a hidden part and a property list, each held as its own bound object. Marshalling follows
 * propOrder, writing the name first and then each non-null child as a nested element. The
 * accessors only store and return references, so the nested objects are shared with whoever passed
 * them in.
 */
package com.lanvebex.platform.ipmodeling.export;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "name",
    "visibleUserList",
    "creationInfo",
    "modificationInfo",
    "hidden",
    "propertyList"
})
@XmlRootElement(name = "view")
public class View {

    @XmlElement(required = true)
    protected String name;
    // Each of these children is absent from the output while null; the setters replace the whole
    // object rather than merging into the one already held.
    protected VisibleUserList visibleUserList;
    protected CreationInfo creationInfo;
    protected ModificationInfo modificationInfo;
    protected Hidden hidden;
    protected PropertyList propertyList;

    public String getName() {
        return name;
    }

    public void setName(String value) {
        this.name = value;
    }

    public VisibleUserList getVisibleUserList() {
        return visibleUserList;
    }

    public void setVisibleUserList(VisibleUserList value) {
        this.visibleUserList = value;
    }

    public CreationInfo getCreationInfo() {
        return creationInfo;
    }

    public void setCreationInfo(CreationInfo value) {
        this.creationInfo = value;
    }

    public ModificationInfo getModificationInfo() {
        return modificationInfo;
    }

    public void setModificationInfo(ModificationInfo value) {
        this.modificationInfo = value;
    }

    public Hidden getHidden() {
        return hidden;
    }

    public void setHidden(Hidden value) {
        this.hidden = value;
    }

    public PropertyList getPropertyList() {
        return propertyList;
    }

    public void setPropertyList(PropertyList value) {
        this.propertyList = value;
    }

}
