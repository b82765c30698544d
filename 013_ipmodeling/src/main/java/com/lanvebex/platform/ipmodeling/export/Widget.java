/*
 * Binds a widget XML element through JAXB field access; its ten optional children are written in
 * propOrder sequence, from widgetType to validateProgram. Most values are plain strings. geometry
 * and the two program entries are nested objects held by reference, not copied.
 */
package com.lanvebex.platform.ipmodeling.export;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * One widget of a frame: kind, name, number, label, values, placement and programs.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "widgetType", "widgetName", "widgetNumber", "label",
        "widgetValue", "widgetValue2", "geometry", "fontName", "loadProgram", "validateProgram" })
@XmlRootElement(name = "widget")
public class Widget {

    // All ten fields are optional, and any that is null is left out of the element.
    protected String widgetType;
    protected String widgetName;
    // widgetNumber is text, so neither ordering nor uniqueness of widget numbers is enforced here.
    protected String widgetNumber;
    protected String label;
    // widgetValue and widgetValue2 are two independent strings, with no rule tying one to the
    // other.
    protected String widgetValue;
    protected String widgetValue2;
    protected Geometry geometry;
    protected String fontName;
    // loadProgram and validateProgram are separate types, so either, both or neither may be set.
    // Each is omitted from the output when null.
    protected LoadProgram loadProgram;
    protected ValidateProgram validateProgram;

    public String getWidgetType() { return widgetType; }
    public void setWidgetType(String value) { this.widgetType = value; }
    public String getWidgetName() { return widgetName; }
    public void setWidgetName(String value) { this.widgetName = value; }
    public String getWidgetNumber() { return widgetNumber; }
    public void setWidgetNumber(String value) { this.widgetNumber = value; }
    public String getLabel() { return label; }
    public void setLabel(String value) { this.label = value; }
    public String getWidgetValue() { return widgetValue; }
    public void setWidgetValue(String value) { this.widgetValue = value; }
    public String getWidgetValue2() { return widgetValue2; }
    public void setWidgetValue2(String value) { this.widgetValue2 = value; }
    public Geometry getGeometry() { return geometry; }
    public void setGeometry(Geometry value) { this.geometry = value; }
    public String getFontName() { return fontName; }
    public void setFontName(String value) { this.fontName = value; }
    public LoadProgram getLoadProgram() { return loadProgram; }
    public void setLoadProgram(LoadProgram value) { this.loadProgram = value; }
    public ValidateProgram getValidateProgram() { return validateProgram; }
    public void setValidateProgram(ValidateProgram value) { this.validateProgram = value; }

}
