/*
 * Binds a form element through JAXB. Its parts are written in propOrder: administrative
 * properties, header and footer text, four size values, an optional webform element, then the
 * types it applies to and its fields. Each part is a single field with a plain getter and setter.
 * Null parts are left out of the output.
 */
package com.lanvebex.platform.ipmodeling.export;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A form: header, footer, size, the types it applies to and its fields.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "adminProperties", "header", "footer", "width", "height",
        "minWidth", "minHeight", "webform", "typeRefList", "fieldList" })
@XmlRootElement(name = "form")
public class Form {

    @XmlElement(required = true)
    protected AdminProperties adminProperties;
    // Header and footer are plain text with no structure imposed here.
    protected String header;
    protected String footer;
    // Sizes are kept as strings and never parsed. For example, "120" stays "120", and a
    // non-numeric value would pass through unchanged.
    protected String width;
    protected String height;
    protected String minWidth;
    protected String minHeight;
    // An object field; setting a non-null instance emits the webform element, and null omits it.
    protected Webform webform;
    // typeRefList and fieldList are single wrapper objects, not Java lists, and they are null
    // until a caller sets them.
    protected TypeRefList typeRefList;
    protected FieldList fieldList;
    // An attribute outside propOrder, shared in form with the other top-level export objects.
    @XmlAttribute(name = "id")
    protected String id;

    public AdminProperties getAdminProperties() { return adminProperties; }
    public void setAdminProperties(AdminProperties value) { this.adminProperties = value; }
    public String getHeader() { return header; }
    public void setHeader(String value) { this.header = value; }
    public String getFooter() { return footer; }
    public void setFooter(String value) { this.footer = value; }
    public String getWidth() { return width; }
    public void setWidth(String value) { this.width = value; }
    public String getHeight() { return height; }
    public void setHeight(String value) { this.height = value; }
    public String getMinWidth() { return minWidth; }
    public void setMinWidth(String value) { this.minWidth = value; }
    public String getMinHeight() { return minHeight; }
    public void setMinHeight(String value) { this.minHeight = value; }
    public Webform getWebform() { return webform; }
    public void setWebform(Webform value) { this.webform = value; }
    public TypeRefList getTypeRefList() { return typeRefList; }
    public void setTypeRefList(TypeRefList value) { this.typeRefList = value; }
    public FieldList getFieldList() { return fieldList; }
    public void setFieldList(FieldList value) { this.fieldList = value; }
    public String getId() { return id; }
    public void setId(String value) { this.id = value; }

}
