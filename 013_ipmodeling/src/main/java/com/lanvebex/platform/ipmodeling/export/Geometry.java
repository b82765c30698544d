/*
 * Holds a position and a size as four text elements inside a geometry XML element. JAXB field
 * access binds it, so marshalling reads the fields directly, and the getters and setters serve
 * only Java callers.
 */
package com.lanvebex.platform.ipmodeling.export;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Position and size, each kept as text.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "xLocation", "yLocation", "width", "height" })
@XmlRootElement(name = "geometry")
public class Geometry {

    // Values are kept exactly as given, with no parsing or range check: "10" and "10.5" are both
    // accepted as they are. A field left null is omitted from the output.
    protected String xLocation;
    protected String yLocation;
    protected String width;
    protected String height;

    public String getXLocation() { return xLocation; }
    public void setXLocation(String value) { this.xLocation = value; }
    public String getYLocation() { return yLocation; }
    public void setYLocation(String value) { this.yLocation = value; }
    public String getWidth() { return width; }
    public void setWidth(String value) { this.width = value; }
    public String getHeight() { return height; }
    public void setHeight(String value) { this.height = value; }

}
