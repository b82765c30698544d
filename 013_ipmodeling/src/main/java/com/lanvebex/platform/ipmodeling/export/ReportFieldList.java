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
 * The Class ReportFieldList.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "reportField"
})
@XmlRootElement(name = "reportFieldList")
public class ReportFieldList {

	/** The report field. */
    @XmlElement(required = true)
    protected List<ReportField> reportField;
    
    /** The count. */
    @XmlAttribute(name = "count", required = true)
    protected String count;

    /**
     * Gets the value of the reportField property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the reportField property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getReportField().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link ReportField }
     * 
     * 
     * @return the report field
     */
    public List<ReportField> getReportField() {
        // Created on first access, so callers never get null here even when an unmarshalled
        // document had no reportField element and left the field unset.
        if (reportField == null) {
            reportField = new ArrayList<ReportField>();
        }
        return this.reportField;
    }

    /**
     * Gets the count.
     *
     * @return the count
     */
    public String getCount() {
        return count;
    }

    /**
     * Sets the count.
     *
     * @param value the new count
     */
    public void setCount(String value) {
        // The count attribute is separate from the list and never derived from it: after adding
        // three fields, a caller must also set "3" for the two to agree.
        this.count = value;
    }

}
