/*
 * Binds a saved query element: a required name and queryStatement, then optional visibleUserList,
 * creationInfo, modificationInfo, hidden and propertyList, emitted in the propOrder sequence. The
 * search criteria live in the nested QueryStatement, so this class only groups them with the other
 * children. Nested objects are held by reference, so changes to an object returned by a getter
 * show up in the next marshal.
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
    "queryStatement",
    "visibleUserList",
    "creationInfo",
    "modificationInfo",
    "hidden",
    "propertyList"
})
@XmlRootElement(name = "query")
public class Query {

    @XmlElement(required = true)
    protected String name;
    // Required by a generated schema; if left null, the query is written with no criteria element
    // at all.
    @XmlElement(required = true)
    protected QueryStatement queryStatement;
    protected VisibleUserList visibleUserList;
    protected CreationInfo creationInfo;
    protected ModificationInfo modificationInfo;
    protected Hidden hidden;
    // A PropertyList carries its own count attribute, which its caller must keep equal to the list
    // size.
    protected PropertyList propertyList;

    public String getName() {
        return name;
    }

    public void setName(String value) {
        this.name = value;
    }

    public QueryStatement getQueryStatement() {
        return queryStatement;
    }

    public void setQueryStatement(QueryStatement value) {
        this.queryStatement = value;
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
