package com.lanvebex.platform.ipmodeling.export;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The Class Revisions.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "total",
    "previousRevision",
    "nextRevision"
})
@XmlRootElement(name = "revisions")
public class Revisions {

    /** The total. */
    @XmlElement(required = true)
    protected String total;
    
    /** The previous revision. */
    protected PreviousRevision previousRevision;
    
    /** The next revision. */
    protected NextRevision nextRevision;

    /**
     * Gets the value of the total property.
     *
     * @return the total
     */
    public String getTotal() {
        return total;
    }

    /**
     * Sets the value of the total property.
     *
     * @param value the new total
     */
    public void setTotal(String value) {
        // total is text and is not computed from previousRevision or nextRevision. Callers must
        // keep it consistent with those elements themselves.
        this.total = value;
    }

    /**
     * Gets the value of the previousRevision property.
     *
     * @return the previous revision
     */
    public PreviousRevision getPreviousRevision() {
        return previousRevision;
    }

    /**
     * Sets the value of the previousRevision property.
     *
     * @param value the new previous revision
     */
    public void setPreviousRevision(PreviousRevision value) {
        // previousRevision and nextRevision are optional. Either one, or both, may be null and is
        // then left out of the output.
        this.previousRevision = value;
    }

    /**
     * Gets the value of the nextRevision property.
     *
     * @return the next revision
     */
    public NextRevision getNextRevision() {
        return nextRevision;
    }

    /**
     * Sets the value of the nextRevision property.
     *
     * @param value the new next revision
     */
    public void setNextRevision(NextRevision value) {
        this.nextRevision = value;
    }

}
