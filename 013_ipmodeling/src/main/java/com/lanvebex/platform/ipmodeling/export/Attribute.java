/*
 * JAXB binding for one attribute element. Six children are written in propOrder, and only name is
 * required. A single value goes in attrVal and several values go in attrVals.
 */
package com.lanvebex.platform.ipmodeling.export;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * One attribute value of an object: the attribute name, value type, single or multiple values, input value and unit.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "name", "attrValueType", "attrVal", "attrVals",
        "attributeInputValue", "unitRef" })
@XmlRootElement(name = "attribute")
public class Attribute {

    @XmlElement(required = true)
    protected String name;
    protected String attrValueType;
    // Holds one value as text; it sits beside attrVals rather than replacing it.
    protected String attrVal;
    // Nothing here stops both attrVal and attrVals from being set, and if both are set, both are
    // written.
    protected AttrVals attrVals;
    protected String attributeInputValue;
    // Kept as a plain string reference; nothing here resolves it.
    protected String unitRef;

    public String getName() { return name; }
    public void setName(String value) { this.name = value; }
    public String getAttrValueType() { return attrValueType; }
    public void setAttrValueType(String value) { this.attrValueType = value; }
    public String getAttrVal() { return attrVal; }
    public void setAttrVal(String value) { this.attrVal = value; }
    public AttrVals getAttrVals() { return attrVals; }
    public void setAttrVals(AttrVals value) { this.attrVals = value; }
    public String getAttributeInputValue() { return attributeInputValue; }
    public void setAttributeInputValue(String value) { this.attributeInputValue = value; }
    public String getUnitRef() { return unitRef; }
    public void setUnitRef(String value) { this.unitRef = value; }

}
