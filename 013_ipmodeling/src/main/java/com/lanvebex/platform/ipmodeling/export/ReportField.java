package com.lanvebex.platform.ipmodeling.export;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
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
 *         &lt;element ref="{}reportFieldType"/>
 *         &lt;element ref="{}calculatedType" minOccurs="0"/>
 *         &lt;element ref="{}fieldValue" minOccurs="0"/>
 *         &lt;element ref="{}outputType" minOccurs="0"/>
 *         &lt;element ref="{}geometry"/>
 *         &lt;element ref="{}expressionFilter" minOccurs="0"/>
 *         &lt;element ref="{}associatedLabel" minOccurs="0"/>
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
    "reportFieldType",
    "calculatedType",
    "fieldValue",
    "outputType",
    "geometry",
    "expressionFilter",
    "associatedLabel"
})
@XmlRootElement(name = "reportField")
public class ReportField {

    // reportFieldType and geometry are the two required elements. A null in either is still
    // marshalled, just without that element.
    @XmlElement(required = true)
    protected String reportFieldType;
    // calculatedType, fieldValue and outputType are free strings that are neither checked nor
    // parsed. A null value omits the element.
    protected String calculatedType;
    protected String fieldValue;
    protected String outputType;
    // geometry sits between the optional outputType and expressionFilter in the sequence. Output
    // follows propOrder, whatever order the setters are called in.
    @XmlElement(required = true)
    protected Geometry geometry;
    // The filter is kept as raw text and is not parsed or validated in this class.
    protected String expressionFilter;
    // associatedLabel is optional. Leaving it null drops the element.
    protected AssociatedLabel associatedLabel;

    /**
     * Gets the value of the reportFieldType property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getReportFieldType() {
        return reportFieldType;
    }

    /**
     * Sets the value of the reportFieldType property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setReportFieldType(String value) {
        this.reportFieldType = value;
    }

    /**
     * Gets the value of the calculatedType property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getCalculatedType() {
        return calculatedType;
    }

    /**
     * Sets the value of the calculatedType property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setCalculatedType(String value) {
        this.calculatedType = value;
    }

    /**
     * Gets the value of the fieldValue property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getFieldValue() {
        return fieldValue;
    }

    /**
     * Sets the value of the fieldValue property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setFieldValue(String value) {
        this.fieldValue = value;
    }

    /**
     * Gets the value of the outputType property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getOutputType() {
        return outputType;
    }

    /**
     * Sets the value of the outputType property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setOutputType(String value) {
        this.outputType = value;
    }

    /**
     * Gets the value of the geometry property.
     * 
     * @return
     *     possible object is
     *     {@link Geometry }
     *     
     */
    public Geometry getGeometry() {
        return geometry;
    }

    /**
     * Sets the value of the geometry property.
     * 
     * @param value
     *     allowed object is
     *     {@link Geometry }
     *     
     */
    public void setGeometry(Geometry value) {
        // The setter accepts null, which leaves the required geometry element out of the output.
        this.geometry = value;
    }

    /**
     * Gets the value of the expressionFilter property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getExpressionFilter() {
        return expressionFilter;
    }

    /**
     * Sets the value of the expressionFilter property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setExpressionFilter(String value) {
        this.expressionFilter = value;
    }

    /**
     * Gets the value of the associatedLabel property.
     * 
     * @return
     *     possible object is
     *     {@link AssociatedLabel }
     *     
     */
    public AssociatedLabel getAssociatedLabel() {
        return associatedLabel;
    }

    /**
     * Sets the value of the associatedLabel property.
     * 
     * @param value
     *     allowed object is
     *     {@link AssociatedLabel }
     *     
     */
    public void setAssociatedLabel(AssociatedLabel value) {
        this.associatedLabel = value;
    }

}
