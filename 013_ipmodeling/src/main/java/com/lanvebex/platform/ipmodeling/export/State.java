/*
 * Describes one state of a business object as a state XML element. It holds the state name,
 * current and blocked markers, a status text, scheduled and actual information, and the recorded
 * signatures. Current and Blocked are element types rather than booleans, so a null writes no
 * element for them.
 */
package com.lanvebex.platform.ipmodeling.export;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * One state of a business object: whether it is current or blocked, its dates and signatures.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "stateName", "current", "blocked", "stateStatus", "scheduledInfo",
        "actualInfo", "signatureList" })
@XmlRootElement(name = "state")
public class State {

    // This is the only required element. The other six children may be null and are then left out.
    @XmlElement(required = true)
    protected String stateName;
    protected Current current;
    protected Blocked blocked;
    // The status is free text; no fixed set of values is enforced here.
    protected String stateStatus;
    protected ScheduledInfo scheduledInfo;
    protected ActualInfo actualInfo;
    // SignatureList keeps its count attribute apart from its list, so a caller adding signatures
    // must set both.
    protected SignatureList signatureList;

    public String getStateName() { return stateName; }
    public void setStateName(String value) { this.stateName = value; }
    public Current getCurrent() { return current; }
    public void setCurrent(Current value) { this.current = value; }
    public Blocked getBlocked() { return blocked; }
    public void setBlocked(Blocked value) { this.blocked = value; }
    public String getStateStatus() { return stateStatus; }
    public void setStateStatus(String value) { this.stateStatus = value; }
    public ScheduledInfo getScheduledInfo() { return scheduledInfo; }
    public void setScheduledInfo(ScheduledInfo value) { this.scheduledInfo = value; }
    public ActualInfo getActualInfo() { return actualInfo; }
    public void setActualInfo(ActualInfo value) { this.actualInfo = value; }
    public SignatureList getSignatureList() { return signatureList; }
    public void setSignatureList(SignatureList value) { this.signatureList = value; }

}
