package com.lanvebex.platform.ipmodeling.export;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * 
 * 			FieldSetting
 * 			
 * 
 * <p>Java class for anonymous complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="fieldSettingName" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="fieldSettingValue" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "fieldSettingName",
    "fieldSettingValue"
})
@XmlRootElement(name = "fieldSetting")
public class FieldSetting {

    // Both elements are required by the schema, yet the setters accept null. Without validation, a
    // null name or value is simply omitted on output.
    @XmlElement(required = true)
    protected String fieldSettingName;
    // The value is stored as text whatever the setting name is. No parsing or checking depends on
    // fieldSettingName.
    @XmlElement(required = true)
    protected String fieldSettingValue;

    /**
     * Gets the value of the fieldSettingName property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getFieldSettingName() {
        return fieldSettingName;
    }

    /**
     * Sets the value of the fieldSettingName property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setFieldSettingName(String value) {
        this.fieldSettingName = value;
    }

    /**
     * Gets the value of the fieldSettingValue property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getFieldSettingValue() {
        return fieldSettingValue;
    }

    /**
     * Sets the value of the fieldSettingValue property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setFieldSettingValue(String value) {
        this.fieldSettingValue = value;
    }

}
