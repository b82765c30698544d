/*
 * Binds a frame element through JAXB. Its parts are a required name, a group of optional layout
 * elements held as objects, a geometry, minimum sizes as text, programs run before and after, and
 * its widgets. Each is a single field with a plain getter and setter. Null fields are omitted, and
 * output follows propOrder regardless of the order of setter calls.
 */
package com.lanvebex.platform.ipmodeling.export;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * One frame of a wizard program: layout flags, size, programs and widgets.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "name", "masterFrame", "statusFrame", "displayRuler",
        "scrollable", "absoluteX", "absoluteY", "autoWidth", "autoHeight", "geometry", "minWidth",
        "minHeight", "prologueProgram", "epilogueProgram", "widgetList" })
@XmlRootElement(name = "frame")
public class Frame {

    // The only part the schema marks as required, and it is written first.
    @XmlElement(required = true)
    protected String name;
    // These layout fields are held as objects rather than booleans. A non-null instance emits the
    // element and null leaves it out, which is how the flag is set or cleared.
    protected MasterFrame masterFrame;
    protected StatusFrame statusFrame;
    protected DisplayRuler displayRuler;
    protected Scrollable scrollable;
    protected AbsoluteX absoluteX;
    protected AbsoluteY absoluteY;
    protected AutoWidth autoWidth;
    protected AutoHeight autoHeight;
    // Written after the layout elements and before the minimum sizes, as propOrder fixes.
    protected Geometry geometry;
    // Like the minimum sizes on Form, these are strings that are never parsed.
    protected String minWidth;
    protected String minHeight;
    // The prologue program comes before the epilogue program in propOrder, so the order in the XML
    // stays the same even if the setters are called in reverse.
    protected PrologueProgram prologueProgram;
    protected EpilogueProgram epilogueProgram;
    // A single wrapper object, not a Java list; it is null until a caller sets it.
    protected WidgetList widgetList;

    public String getName() { return name; }
    public void setName(String value) { this.name = value; }
    public MasterFrame getMasterFrame() { return masterFrame; }
    public void setMasterFrame(MasterFrame value) { this.masterFrame = value; }
    public StatusFrame getStatusFrame() { return statusFrame; }
    public void setStatusFrame(StatusFrame value) { this.statusFrame = value; }
    public DisplayRuler getDisplayRuler() { return displayRuler; }
    public void setDisplayRuler(DisplayRuler value) { this.displayRuler = value; }
    public Scrollable getScrollable() { return scrollable; }
    public void setScrollable(Scrollable value) { this.scrollable = value; }
    public AbsoluteX getAbsoluteX() { return absoluteX; }
    public void setAbsoluteX(AbsoluteX value) { this.absoluteX = value; }
    public AbsoluteY getAbsoluteY() { return absoluteY; }
    public void setAbsoluteY(AbsoluteY value) { this.absoluteY = value; }
    public AutoWidth getAutoWidth() { return autoWidth; }
    public void setAutoWidth(AutoWidth value) { this.autoWidth = value; }
    public AutoHeight getAutoHeight() { return autoHeight; }
    public void setAutoHeight(AutoHeight value) { this.autoHeight = value; }
    public Geometry getGeometry() { return geometry; }
    public void setGeometry(Geometry value) { this.geometry = value; }
    public String getMinWidth() { return minWidth; }
    public void setMinWidth(String value) { this.minWidth = value; }
    public String getMinHeight() { return minHeight; }
    public void setMinHeight(String value) { this.minHeight = value; }
    public PrologueProgram getPrologueProgram() { return prologueProgram; }
    public void setPrologueProgram(PrologueProgram value) { this.prologueProgram = value; }
    public EpilogueProgram getEpilogueProgram() { return epilogueProgram; }
    public void setEpilogueProgram(EpilogueProgram value) { this.epilogueProgram = value; }
    // The accessors are plain field reads and writes; nothing is copied or checked.
    public WidgetList getWidgetList() { return widgetList; }
    public void setWidgetList(WidgetList value) { this.widgetList = value; }

}
