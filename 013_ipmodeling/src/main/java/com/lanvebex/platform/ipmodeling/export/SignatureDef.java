/*
 * Describes one signature requirement as a signatureDef XML element. It holds a name, a target
 * state given as text, three user lists for approve, reject and ignore, and a filter expression.
 * Because the state reference is a plain string, nothing here checks that it matches any state
 * definition.
 */
package com.lanvebex.platform.ipmodeling.export;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A signature required to leave a state: the state it branches to and who may approve, reject or ignore.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "name", "stateDefRef", "approveUserList", "rejectUserList",
        "ignoreUserList", "expressionFilter" })
@XmlRootElement(name = "signatureDef")
public class SignatureDef {

    // Required in schema terms; the setter still takes null.
    @XmlElement(required = true)
    protected String name;
    protected String stateDefRef;
    // The three user lists are independent fields. A user may appear in more than one of them, and
    // nothing here prevents that.
    protected ApproveUserList approveUserList;
    protected RejectUserList rejectUserList;
    protected IgnoreUserList ignoreUserList;
    // The filter is kept as raw text and is neither parsed nor checked here.
    protected String expressionFilter;

    public String getName() { return name; }
    public void setName(String value) { this.name = value; }
    public String getStateDefRef() { return stateDefRef; }
    public void setStateDefRef(String value) { this.stateDefRef = value; }
    public ApproveUserList getApproveUserList() { return approveUserList; }
    public void setApproveUserList(ApproveUserList value) { this.approveUserList = value; }
    public RejectUserList getRejectUserList() { return rejectUserList; }
    public void setRejectUserList(RejectUserList value) { this.rejectUserList = value; }
    public IgnoreUserList getIgnoreUserList() { return ignoreUserList; }
    public void setIgnoreUserList(IgnoreUserList value) { this.ignoreUserList = value; }
    public String getExpressionFilter() { return expressionFilter; }
    public void setExpressionFilter(String value) { this.expressionFilter = value; }

}
