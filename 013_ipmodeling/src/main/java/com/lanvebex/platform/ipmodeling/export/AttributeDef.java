/*
 * JAXB binding for attributeDef. The fields map to child elements in the order given by propOrder,
 * and id is written as an XML attribute. Only adminProperties is marked required, so every other
 * child is left out when its field is null.
 */
package com.lanvebex.platform.ipmodeling.export;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * An attribute definition: primitive type, default, ranges, dimension and triggers.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "adminProperties", "primitiveType", "defaultValue", "maxlength",
        "multiline", "valueType", "dimensionRef", "rangeList", "rangeProgram", "triggerList",
        "resetonclone", "resetonrevision" })
@XmlRootElement(name = "attributeDef")
public class AttributeDef {

    @XmlElement(required = true)
    protected AdminProperties adminProperties;
    // Plain text; no check ties it to defaultValue or to the ranges.
    protected String primitiveType;
    // Kept as text whatever the primitive type is; nothing here converts or checks it.
    protected String defaultValue;
    // A string, not a number, so any text is accepted and marshalled unchanged.
    protected String maxlength;
    protected Multiline multiline;
    protected String valueType;
    // A name given as text; nothing here resolves it.
    protected String dimensionRef;
    // Both rangeList and rangeProgram can be set at once, and each is written when non-null.
    protected RangeList rangeList;
    protected RangeProgram rangeProgram;
    protected TriggerList triggerList;
    protected Resetonclone resetonclone;
    protected Resetonrevision resetonrevision;
    // Written as the optional id attribute of attributeDef, not as a child element.
    @XmlAttribute(name = "id")
    protected String id;

    public AdminProperties getAdminProperties() { return adminProperties; }
    public void setAdminProperties(AdminProperties value) { this.adminProperties = value; }
    public String getPrimitiveType() { return primitiveType; }
    public void setPrimitiveType(String value) { this.primitiveType = value; }
    public String getDefaultValue() { return defaultValue; }
    public void setDefaultValue(String value) { this.defaultValue = value; }
    public String getMaxlength() { return maxlength; }
    public void setMaxlength(String value) { this.maxlength = value; }
    public Multiline getMultiline() { return multiline; }
    public void setMultiline(Multiline value) { this.multiline = value; }
    public String getValueType() { return valueType; }
    public void setValueType(String value) { this.valueType = value; }
    public String getDimensionRef() { return dimensionRef; }
    public void setDimensionRef(String value) { this.dimensionRef = value; }
    public RangeList getRangeList() { return rangeList; }
    public void setRangeList(RangeList value) { this.rangeList = value; }
    public RangeProgram getRangeProgram() { return rangeProgram; }
    public void setRangeProgram(RangeProgram value) { this.rangeProgram = value; }
    public TriggerList getTriggerList() { return triggerList; }
    public void setTriggerList(TriggerList value) { this.triggerList = value; }
    public Resetonclone getResetonclone() { return resetonclone; }
    public void setResetonclone(Resetonclone value) { this.resetonclone = value; }
    public Resetonrevision getResetonrevision() { return resetonrevision; }
    public void setResetonrevision(Resetonrevision value) { this.resetonrevision = value; }
    public String getId() { return id; }
    public void setId(String value) { this.id = value; }

}
