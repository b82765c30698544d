package com.lanvebex.platform.ipmodeling.export;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for anonymous complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "objectKind",
    "objectType",
    "physicalid",
    "logicalid",
    "majorid",
    "proxystamp",
    "relevant"
})
@XmlRootElement(name = "pathElement")
public class PathElement {

    // With FIELD access, propOrder fixes the output order from objectKind through relevant. The
    // six required identifiers are plain strings: their formats are not checked here, and their
    // setters accept null.
    @XmlElement(required = true)
    protected String objectKind;
    @XmlElement(required = true)
    protected String objectType;
    @XmlElement(required = true)
    protected String physicalid;
    @XmlElement(required = true)
    protected String logicalid;
    @XmlElement(required = true)
    protected String majorid;
    @XmlElement(required = true)
    protected String proxystamp;
    // The only optional child, left out when null. It is a String rather than a boolean, so any
    // text passes through unchanged.
    protected String relevant;

    /**
     * Gets the value of the objectKind property.
     */
    public String getObjectKind() {
        return objectKind;
    }

    /**
     * Sets the value of the objectKind property.
     */
    public void setObjectKind(String value) {
        this.objectKind = value;
    }

    /**
     * Gets the value of the objectType property.
     */
    public String getObjectType() {
        return objectType;
    }

    /**
     * Sets the value of the objectType property.
     */
    public void setObjectType(String value) {
        this.objectType = value;
    }

    /**
     * Gets the value of the physicalid property.
     */
    public String getPhysicalid() {
        return physicalid;
    }

    /**
     * Sets the value of the physicalid property.
     */
    public void setPhysicalid(String value) {
        this.physicalid = value;
    }

    /**
     * Gets the value of the logicalid property.
     */
    public String getLogicalid() {
        return logicalid;
    }

    /**
     * Sets the value of the logicalid property.
     */
    public void setLogicalid(String value) {
        this.logicalid = value;
    }

    /**
     * Gets the value of the majorid property.
     */
    public String getMajorid() {
        return majorid;
    }

    /**
     * Sets the value of the majorid property.
     */
    public void setMajorid(String value) {
        this.majorid = value;
    }

    /**
     * Gets the value of the proxystamp property.
     */
    public String getProxystamp() {
        return proxystamp;
    }

    /**
     * Sets the value of the proxystamp property.
     */
    public void setProxystamp(String value) {
        this.proxystamp = value;
    }

    /**
     * Gets the value of the relevant property.
     */
    public String getRelevant() {
        return relevant;
    }

    /**
     * Sets the value of the relevant property.
     */
    public void setRelevant(String value) {
        this.relevant = value;
    }

}
