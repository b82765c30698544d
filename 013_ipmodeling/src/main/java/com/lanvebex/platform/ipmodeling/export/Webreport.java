/*
 * Maps a webreport element: a required name followed by seventeen optional children, mixing plain
 * strings with nested list objects and the same visibility, creation, modification, hidden and
 * property parts that View uses. JAXB reads the fields directly and writes them in propOrder
 * sequence, skipping null ones, so a report with only a name set marshals to a webreport element
 * holding a single name child. Nested objects are stored by reference, so later changes to them
 * show up when the report is marshalled.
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
    "description",
    "webreportReporttype",
    "appliestoBus",
    "appliestoRel",
    "webreportCheckAccess",
    "searchcriteria",
    "notes",
    "webreportGroupbyList",
    "webreportDataList",
    "webreportSummaryList",
    "webreportMainResultIndex",
    "webreportResultList",
    "visibleUserList",
    "creationInfo",
    "modificationInfo",
    "hidden",
    "propertyList"
})
@XmlRootElement(name = "webreport")
public class Webreport {

    @XmlElement(required = true)
    protected String name;
    // Text-valued options, each written as one string element; an empty string is still written,
    // while null leaves the element out.
    protected String description;
    protected String webreportReporttype;
    protected String appliestoBus;
    protected String appliestoRel;
    protected String webreportCheckAccess;
    protected String searchcriteria;
    protected String notes;
    // Nested list objects; each setter swaps the whole object, and one instance held by two
    // reports makes both marshal the same children.
    protected WebreportGroupbyList webreportGroupbyList;
    protected WebreportDataList webreportDataList;
    protected WebreportSummaryList webreportSummaryList;
    // Held as a string, so nothing here parses or range-checks it; a value such as "0" is written
    // exactly as given.
    protected String webreportMainResultIndex;
    protected WebreportResultList webreportResultList;
    // The same shared parts that View carries, placed last in this element's child order.
    protected VisibleUserList visibleUserList;
    protected CreationInfo creationInfo;
    protected ModificationInfo modificationInfo;
    protected Hidden hidden;
    protected PropertyList propertyList;

    // Each accessor below reads or replaces one field with no validation and no copying, and JAXB
    // itself bypasses them.
    public String getName() {
        return name;
    }

    public void setName(String value) {
        this.name = value;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String value) {
        this.description = value;
    }

    public String getWebreportReporttype() {
        return webreportReporttype;
    }

    public void setWebreportReporttype(String value) {
        this.webreportReporttype = value;
    }

    public String getAppliestoBus() {
        return appliestoBus;
    }

    public void setAppliestoBus(String value) {
        this.appliestoBus = value;
    }

    public String getAppliestoRel() {
        return appliestoRel;
    }

    public void setAppliestoRel(String value) {
        this.appliestoRel = value;
    }

    public String getWebreportCheckAccess() {
        return webreportCheckAccess;
    }

    public void setWebreportCheckAccess(String value) {
        this.webreportCheckAccess = value;
    }

    public String getSearchcriteria() {
        return searchcriteria;
    }

    public void setSearchcriteria(String value) {
        this.searchcriteria = value;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String value) {
        this.notes = value;
    }

    public WebreportGroupbyList getWebreportGroupbyList() {
        return webreportGroupbyList;
    }

    public void setWebreportGroupbyList(WebreportGroupbyList value) {
        this.webreportGroupbyList = value;
    }

    public WebreportDataList getWebreportDataList() {
        return webreportDataList;
    }

    public void setWebreportDataList(WebreportDataList value) {
        this.webreportDataList = value;
    }

    public WebreportSummaryList getWebreportSummaryList() {
        return webreportSummaryList;
    }

    public void setWebreportSummaryList(WebreportSummaryList value) {
        this.webreportSummaryList = value;
    }

    public String getWebreportMainResultIndex() {
        return webreportMainResultIndex;
    }

    public void setWebreportMainResultIndex(String value) {
        this.webreportMainResultIndex = value;
    }

    public WebreportResultList getWebreportResultList() {
        return webreportResultList;
    }

    public void setWebreportResultList(WebreportResultList value) {
        this.webreportResultList = value;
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
