package com.lanvebex.platform.ipmodeling.liveupgrade.status;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "lastAction", "snapshotDate" })
@XmlRootElement(name = "upgradeStatus")
public class UpgradeStatus {

    @XmlElement(required = true)
    protected String lastAction;
    @XmlElement(required = true)
    protected String snapshotDate;

    /**
     * Gets the value of the lastAction property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getLastAction() {
        return lastAction;
    }

    /**
     * Sets the value of the lastAction property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setLastAction(String value) {
        this.lastAction = value;
    }

    /**
     * Gets the value of the snapshotDate property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getSnapshotDate() {
        return snapshotDate;
    }

    /**
     * Sets the value of the snapshotDate property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setSnapshotDate(String value) {
        this.snapshotDate = value;
    }

}
