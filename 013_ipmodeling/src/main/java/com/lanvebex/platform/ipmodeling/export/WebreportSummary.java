/*
 * Binds a webreportSummary element with label, expression and two reference lists, in that order.
 */
package com.lanvebex.platform.ipmodeling.export;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A summary of a web report over some of its group-bys and data.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "label", "expression", "webreportGroupbyRefList",
        "webreportDataRefList" })
@XmlRootElement(name = "webreportSummary")
public class WebreportSummary {

    // Every child is optional, and null fields are skipped when marshalled.
    protected String label;
    protected String expression;
    // The summary names group-bys and data only by reference, through two list objects that hold
    // strings. Nothing here checks those names against actual group-by or data entries.
    protected WebreportGroupbyRefList webreportGroupbyRefList;
    protected WebreportDataRefList webreportDataRefList;

    public String getLabel() { return label; }
    public void setLabel(String value) { this.label = value; }
    public String getExpression() { return expression; }
    public void setExpression(String value) { this.expression = value; }
    public WebreportGroupbyRefList getWebreportGroupbyRefList() { return webreportGroupbyRefList; }
    public void setWebreportGroupbyRefList(WebreportGroupbyRefList value) { this.webreportGroupbyRefList = value; }
    public WebreportDataRefList getWebreportDataRefList() { return webreportDataRefList; }
    public void setWebreportDataRefList(WebreportDataRefList value) { this.webreportDataRefList = value; }

}
