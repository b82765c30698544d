/*
 * Binds a webreportGroupby XML element with six optional text children, from expressionObjectRef
 * to webreportGroupbyMaxGroupings, in propOrder sequence.
 */
package com.lanvebex.platform.ipmodeling.export;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Mirrors WebreportData for a group-by of a web report, with its maximum number of groupings.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "expressionObjectRef", "expression", "label", "appliestoBus",
        "appliestoRel", "webreportGroupbyMaxGroupings" })
@XmlRootElement(name = "webreportGroupby")
public class WebreportGroupby {

    // None of the fields is marked required, so any of them may be null, and each null field is
    // left out of the output.
    protected String expressionObjectRef;
    protected String expression;
    protected String label;
    // appliestoBus and appliestoRel are separate strings; the code neither links them nor makes
    // them exclusive.
    protected String appliestoBus;
    protected String appliestoRel;
    // The maximum number of groupings is stored as text. No numeric parsing or range check happens
    // here, so a value that is not a number passes through unchanged.
    protected String webreportGroupbyMaxGroupings;

    public String getExpressionObjectRef() { return expressionObjectRef; }
    public void setExpressionObjectRef(String value) { this.expressionObjectRef = value; }
    public String getExpression() { return expression; }
    public void setExpression(String value) { this.expression = value; }
    public String getLabel() { return label; }
    public void setLabel(String value) { this.label = value; }
    public String getAppliestoBus() { return appliestoBus; }
    public void setAppliestoBus(String value) { this.appliestoBus = value; }
    public String getAppliestoRel() { return appliestoRel; }
    public void setAppliestoRel(String value) { this.appliestoRel = value; }
    public String getWebreportGroupbyMaxGroupings() { return webreportGroupbyMaxGroupings; }
    public void setWebreportGroupbyMaxGroupings(String value) { this.webreportGroupbyMaxGroupings = value; }

}
