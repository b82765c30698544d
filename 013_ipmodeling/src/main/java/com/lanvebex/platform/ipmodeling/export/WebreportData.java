/*
 * Maps a webreportData element of five optional strings: an expression reference, the expression,
 * a label and two applies-to values, written in propOrder sequence. None is marked required, so an
 * instance with every field null marshals as an empty webreportData element.
 */
package com.lanvebex.platform.ipmodeling.export;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "expressionObjectRef",
    "expression",
    "label",
    "appliestoBus",
    "appliestoRel"
})
@XmlRootElement(name = "webreportData")
public class WebreportData {

    protected String expressionObjectRef;
    protected String expression;
    protected String label;
    protected String appliestoBus;
    protected String appliestoRel;

    // Plain field accessors; with field access JAXB bypasses them, so logic added here would not
    // run during marshalling or unmarshalling.
    public String getExpressionObjectRef() {
        return expressionObjectRef;
    }

    public void setExpressionObjectRef(String value) {
        this.expressionObjectRef = value;
    }

    public String getExpression() {
        return expression;
    }

    public void setExpression(String value) {
        this.expression = value;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String value) {
        this.label = value;
    }

    public String getAppliestoBus() {
        return appliestoBus;
    }

    public void setAppliestoBus(String value) {
        this.appliestoBus = value;
    }

    public String getAppliestoRel() {
        return appliestoRel;
    }

    public void setAppliestoRel(String value) {
        this.appliestoRel = value;
    }

}
