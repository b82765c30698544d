package com.lanvebex.platform.ipmodeling.export;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * 
 * 			FieldSettingList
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
 *         &lt;element ref="{http://tempuri.org/ematrixml}fieldSetting" maxOccurs="unbounded"/>
 *       &lt;/sequence>
 *       &lt;attribute name="count" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "fieldSetting"
})
@XmlRootElement(name = "fieldSettingList")
public class FieldSettingList {

    // The list stays null until getFieldSetting is first called. An untouched object therefore
    // writes no fieldSetting elements, although the schema requires at least one.
    @XmlElement(required = true)
    protected List<FieldSetting> fieldSetting;
    // count is independent of the list size. For example, with two settings added and count never
    // set, the required count attribute is missing from the output.
    @XmlAttribute(name = "count", required = true)
    protected String count;

    /**
     * Gets the value of the fieldSetting property.
     * 
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the fieldSetting property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getFieldSetting().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link FieldSetting }
     * 
     * 
     */
    public List<FieldSetting> getFieldSetting() {
        // Lazy creation guarantees a non-null live list. Callers add settings through it, since
        // there is no setter for the list.
        if (fieldSetting == null) {
            fieldSetting = new ArrayList<FieldSetting>();
        }
        return this.fieldSetting;
    }

    /**
     * Gets the value of the count property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getCount() {
        return count;
    }

    /**
     * Sets the value of the count property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setCount(String value) {
        this.count = value;
    }

}
