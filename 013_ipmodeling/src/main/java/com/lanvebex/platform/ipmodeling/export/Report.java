/*
 * Describes a report layout as a report XML element. It holds administrative properties, header
 * and footer text, two margins, a size, an optional list of report fields and an id attribute.
 * Every measurement is kept as text, so units and ranges are left to whoever reads the values.
 */
package com.lanvebex.platform.ipmodeling.export;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A report: header, footer, margins, size and its fields.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "adminProperties", "header", "footer", "leftMargin",
        "rightMargin", "width", "height", "reportFieldList" })
@XmlRootElement(name = "report")
public class Report {

    // This field is first in propOrder, so it leads the child elements. It is marked required for
    // the schema only.
    @XmlElement(required = true)
    protected AdminProperties adminProperties;
    protected String header;
    protected String footer;
    // Margins and size are plain strings, so "2.5" and "2.5cm" are both stored unchanged.
    protected String leftMargin;
    protected String rightMargin;
    protected String width;
    protected String height;
    // A null value leaves the reportFieldList element out entirely.
    protected ReportFieldList reportFieldList;
    // id is written on the report tag and is not listed in propOrder.
    @XmlAttribute(name = "id")
    protected String id;

    public AdminProperties getAdminProperties() { return adminProperties; }
    public void setAdminProperties(AdminProperties value) { this.adminProperties = value; }
    public String getHeader() { return header; }
    public void setHeader(String value) { this.header = value; }
    public String getFooter() { return footer; }
    public void setFooter(String value) { this.footer = value; }
    public String getLeftMargin() { return leftMargin; }
    public void setLeftMargin(String value) { this.leftMargin = value; }
    public String getRightMargin() { return rightMargin; }
    public void setRightMargin(String value) { this.rightMargin = value; }
    public String getWidth() { return width; }
    public void setWidth(String value) { this.width = value; }
    public String getHeight() { return height; }
    public void setHeight(String value) { this.height = value; }
    public ReportFieldList getReportFieldList() { return reportFieldList; }
    public void setReportFieldList(ReportFieldList value) { this.reportFieldList = value; }
    public String getId() { return id; }
    public void setId(String value) { this.id = value; }

}
