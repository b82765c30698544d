/*
 * Maps a channelRef element that places a named channel at a row and column, written in the order
 * name, portalRow, portalColumn.
 */
package com.lanvebex.platform.ipmodeling.export;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A channel placed in a portal, at a row and column.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "name", "portalRow", "portalColumn" })
@XmlRootElement(name = "channelRef")
public class ChannelRef {

    @XmlElement(required = true)
    protected String name;
    // Row and column are plain text with no parsing or bounds check; a null value drops its
    // element from the output, so a ref can carry a name alone.
    protected String portalRow;
    protected String portalColumn;

    public String getName() { return name; }
    public void setName(String value) { this.name = value; }
    public String getPortalRow() { return portalRow; }
    public void setPortalRow(String value) { this.portalRow = value; }
    public String getPortalColumn() { return portalColumn; }
    public void setPortalColumn(String value) { this.portalColumn = value; }

}
