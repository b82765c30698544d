package com.lanvebex.platform.ipmodeling.export;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for anonymous complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{}adminProperties"/>
 *         &lt;element ref="{}unitLabel"/>
 *         &lt;element ref="{}unitMultiplier"/>
 *         &lt;element ref="{}unitOffset"/>
 *         &lt;element ref="{}unitDefault" minOccurs="0"/>
 *       &lt;/sequence>
 *       &lt;attribute name="id" type="{http://www.w3.org/2001/XMLSchema}string" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "adminProperties",
    "unitLabel",
    "unitMultiplier",
    "unitOffset",
    "unitDefault"
})
@XmlRootElement(name = "unit")
public class Unit {

    // The first four fields are required and written in this exact order by propOrder. The flags
    // shape the schema only; any of them can still be null here and would then be omitted.
    @XmlElement(required = true)
    protected AdminProperties adminProperties;
    @XmlElement(required = true)
    protected String unitLabel;
    // Kept as text, not a number. No parsing or range check happens in this class, so a malformed
    // value is written out exactly as set.
    @XmlElement(required = true)
    protected String unitMultiplier;
    // Text like unitMultiplier; no numeric conversion or check is done here.
    @XmlElement(required = true)
    protected String unitOffset;
    // UnitDefault has no content, so only presence matters: a non-null value writes an empty
    // unitDefault element, null writes nothing.
    protected UnitDefault unitDefault;
    // An attribute outside propOrder; a null id omits it.
    @XmlAttribute(name = "id")
    protected String id;

    /**
     * Gets the value of the adminProperties property.
     * 
     * @return
     *     possible object is
     *     {@link AdminProperties }
     *     
     */
    public AdminProperties getAdminProperties() {
        return adminProperties;
    }

    /**
     * Sets the value of the adminProperties property.
     * 
     * @param value
     *     allowed object is
     *     {@link AdminProperties }
     *     
     */
    public void setAdminProperties(AdminProperties value) {
        this.adminProperties = value;
    }

    /**
     * Gets the value of the unitLabel property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getUnitLabel() {
        return unitLabel;
    }

    /**
     * Sets the value of the unitLabel property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setUnitLabel(String value) {
        this.unitLabel = value;
    }

    /**
     * Gets the value of the unitMultiplier property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getUnitMultiplier() {
        return unitMultiplier;
    }

    /**
     * Sets the value of the unitMultiplier property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setUnitMultiplier(String value) {
        this.unitMultiplier = value;
    }

    /**
     * Gets the value of the unitOffset property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getUnitOffset() {
        return unitOffset;
    }

    /**
     * Sets the value of the unitOffset property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setUnitOffset(String value) {
        this.unitOffset = value;
    }

    /**
     * Gets the value of the unitDefault property.
     * 
     * @return
     *     possible object is
     *     {@link UnitDefault }
     *     
     */
    public UnitDefault getUnitDefault() {
        return unitDefault;
    }

    /**
     * Sets the value of the unitDefault property.
     * 
     * @param value
     *     allowed object is
     *     {@link UnitDefault }
     *     
     */
    public void setUnitDefault(UnitDefault value) {
        // Setting null clears the default marker from the output.
        this.unitDefault = value;
    }

    /**
     * Gets the value of the id property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getId() {
        return id;
    }

    /**
     * Sets the value of the id property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setId(String value) {
        this.id = value;
    }

}
