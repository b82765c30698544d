/*
 * Binds a table element holding required admin properties, an optional column list and an optional
 * visible user list in that order, plus an id attribute. JAXB reads the fields directly.
 */
package com.lanvebex.platform.ipmodeling.export;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A table and its columns.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "adminProperties", "columnList", "visibleUserList" })
@XmlRootElement(name = "table")
public class Table {

    // Only a generated schema enforces required; a null value is dropped on output.
    @XmlElement(required = true)
    protected AdminProperties adminProperties;
    // columnList and visibleUserList stay null, and are left out of the XML, until they are set.
    protected ColumnList columnList;
    protected VisibleUserList visibleUserList;
    @XmlAttribute(name = "id")
    protected String id;

    public AdminProperties getAdminProperties() { return adminProperties; }
    public void setAdminProperties(AdminProperties value) { this.adminProperties = value; }
    public ColumnList getColumnList() { return columnList; }
    public void setColumnList(ColumnList value) { this.columnList = value; }
    public VisibleUserList getVisibleUserList() { return visibleUserList; }
    public void setVisibleUserList(VisibleUserList value) { this.visibleUserList = value; }
    public String getId() { return id; }
    public void setId(String value) { this.id = value; }

}
