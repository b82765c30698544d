/*
 * Holds the adminProperties XML element, which carries a required name plus seven optional
 * children: creation and modification info, a description, a hidden marker, an icon string, and
 * property and history lists. JAXB binds the fields directly and writes them in propOrder. The
 * getters and setters only read and replace the stored values.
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
    "creationInfo",
    "modificationInfo",
    "description",
    "hidden",
    "icon",
    "propertyList",
    "historyList"
})
@XmlRootElement(name = "adminProperties")
public class AdminProperties {

    // required = true marks name as mandatory in the schema, but nothing here refuses a null; a
    // null name is left out when marshalled unless schema validation is enabled on the marshaller.
    @XmlElement(required = true)
    protected String name;
    protected CreationInfo creationInfo;
    protected ModificationInfo modificationInfo;
    protected String description;
    // hidden is an object rather than a boolean, so a null field means the element is not written,
    // and any non-null instance writes it.
    protected Hidden hidden;
    protected String icon;
    protected PropertyList propertyList;
    protected HistoryList historyList;

    public String getName() {
        return name;
    }

    // Assigns without trimming or checking, so an empty string is written as an empty name
    // element.
    public void setName(String value) {
        this.name = value;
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

    public String getDescription() {
        return description;
    }

    public void setDescription(String value) {
        this.description = value;
    }

    public Hidden getHidden() {
        return hidden;
    }

    public void setHidden(Hidden value) {
        this.hidden = value;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String value) {
        this.icon = value;
    }

    public PropertyList getPropertyList() {
        return propertyList;
    }

    public void setPropertyList(PropertyList value) {
        this.propertyList = value;
    }

    public HistoryList getHistoryList() {
        return historyList;
    }

    public void setHistoryList(HistoryList value) {
        this.historyList = value;
    }

}
