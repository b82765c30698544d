package com.lanvebex.platform.ipmodeling.export;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * 
 * 			Field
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
 *         &lt;element name="fieldType" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="fieldName" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="fieldNumber" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="fieldValue" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element ref="{http://tempuri.org/ematrixml}usesBusinessObject" minOccurs="0"/>
 *         &lt;element ref="{http://tempuri.org/ematrixml}usesRelationship" minOccurs="0"/>
 *         &lt;element name="label" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="description" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="fontName" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element ref="{http://tempuri.org/ematrixml}editable" minOccurs="0"/>
 *         &lt;element ref="{http://tempuri.org/ematrixml}multiline" minOccurs="0"/>
 *         &lt;element ref="{http://tempuri.org/ematrixml}geometry"/>
 *         &lt;element ref="{http://tempuri.org/ematrixml}border" minOccurs="0"/>
 *         &lt;element name="foregroundColor" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="backgroundColor" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="scale" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="name" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="href" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="alt" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="rangeHref" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="updateUrl" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="sortProgram" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="sortType" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element ref="{http://tempuri.org/ematrixml}global" minOccurs="0"/>
 *         &lt;element ref="{http://tempuri.org/ematrixml}fieldUserList" minOccurs="0"/>
 *         &lt;element ref="{http://tempuri.org/ematrixml}fieldSettingList" minOccurs="0"/>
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
    "fieldType",
    "fieldName",
    "fieldNumber",
    "fieldValue",
    "usesBusinessObject",
    "usesRelationship",
    "label",
    "description",
    "fontName",
    "editable",
    "multiline",
    "geometry",
    "border",
    "foregroundColor",
    "backgroundColor",
    "scale",
    "name",
    "href",
    "alt",
    "rangeHref",
    "updateUrl",
    "sortProgram",
    "sortType",
    "global",
    "fieldUserList",
    "fieldSettingList"
})
@XmlRootElement(name = "field")
public class Field {

    // Under field access JAXB reads and writes these fields directly, so each field name is also
    // the element name. Renaming a field changes the XML. The propOrder entry must change with it,
    // or building the JAXB context fails.
    @XmlElement(required = true)
    protected String fieldType;
    // The optional string elements from here on write nothing when null. An empty string is still
    // written as an empty element, so null and "" are not interchangeable.
    protected String fieldName;
    protected String fieldNumber;
    protected String fieldValue;
    // Referenced elements such as usesBusinessObject and usesRelationship are held as their own
    // classes. Each is written only when its field is non-null.
    protected UsesBusinessObject usesBusinessObject;
    protected UsesRelationship usesRelationship;
    protected String label;
    protected String description;
    protected String fontName;
    // editable and multiline follow the same rule: null leaves the element out. Their content is
    // not checked here.
    protected Editable editable;
    protected Multiline multiline;
    // geometry is the second mandatory element. As with fieldType, the requirement lives in the
    // annotation and schema, not in the setter, so a Field built in code holds null here until
    // setGeometry is called.
    @XmlElement(required = true)
    protected Geometry geometry;
    // Output order follows propOrder, not the order of these declarations. Reordering the fields
    // alone does not change the XML.
    protected Border border;
    protected String foregroundColor;
    protected String backgroundColor;
    // scale is kept as text like the colour fields. No numeric parsing or range check happens
    // here.
    protected String scale;
    // name is a separate element from fieldName. Both may be set independently, and neither setter
    // touches the other.
    protected String name;
    protected String href;
    protected String alt;
    protected String rangeHref;
    protected String updateUrl;
    protected String sortProgram;
    protected String sortType;
    // global, fieldUserList and fieldSettingList close the sequence. The two lists are whole
    // objects, so replacing one through its setter drops the previous list and all of its items
    // from this field.
    protected Global global;
    protected FieldUserList fieldUserList;
    protected FieldSettingList fieldSettingList;

    /**
     * Gets the value of the fieldType property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getFieldType() {
        // Getters return the stored reference. Nested objects are shared, so changes made to them
        // show up when this Field is marshalled.
        return fieldType;
    }

    /**
     * Sets the value of the fieldType property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setFieldType(String value) {
        // Setters assign without checks. Passing null removes the element from the output, and
        // that includes the required ones.
        this.fieldType = value;
    }

    /**
     * Gets the value of the fieldName property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getFieldName() {
        return fieldName;
    }

    /**
     * Sets the value of the fieldName property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setFieldName(String value) {
        this.fieldName = value;
    }

    /**
     * Gets the value of the fieldNumber property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getFieldNumber() {
        return fieldNumber;
    }

    /**
     * Sets the value of the fieldNumber property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setFieldNumber(String value) {
        this.fieldNumber = value;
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
     * Gets the value of the usesBusinessObject property.
     * 
     * @return
     *     possible object is
     *     {@link UsesBusinessObject }
     *     
     */
    public UsesBusinessObject getUsesBusinessObject() {
        return usesBusinessObject;
    }

    /**
     * Sets the value of the usesBusinessObject property.
     * 
     * @param value
     *     allowed object is
     *     {@link UsesBusinessObject }
     *     
     */
    public void setUsesBusinessObject(UsesBusinessObject value) {
        this.usesBusinessObject = value;
    }

    /**
     * Gets the value of the usesRelationship property.
     * 
     * @return
     *     possible object is
     *     {@link UsesRelationship }
     *     
     */
    public UsesRelationship getUsesRelationship() {
        return usesRelationship;
    }

    /**
     * Sets the value of the usesRelationship property.
     * 
     * @param value
     *     allowed object is
     *     {@link UsesRelationship }
     *     
     */
    public void setUsesRelationship(UsesRelationship value) {
        this.usesRelationship = value;
    }

    /**
     * Gets the value of the label property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getLabel() {
        return label;
    }

    /**
     * Sets the value of the label property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setLabel(String value) {
        this.label = value;
    }

    /**
     * Gets the value of the description property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDescription() {
        return description;
    }

    /**
     * Sets the value of the description property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDescription(String value) {
        this.description = value;
    }

    /**
     * Gets the value of the fontName property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getFontName() {
        return fontName;
    }

    /**
     * Sets the value of the fontName property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setFontName(String value) {
        this.fontName = value;
    }

    /**
     * Gets the value of the editable property.
     * 
     * @return
     *     possible object is
     *     {@link Editable }
     *     
     */
    public Editable getEditable() {
        return editable;
    }

    /**
     * Sets the value of the editable property.
     * 
     * @param value
     *     allowed object is
     *     {@link Editable }
     *     
     */
    public void setEditable(Editable value) {
        this.editable = value;
    }

    /**
     * Gets the value of the multiline property.
     * 
     * @return
     *     possible object is
     *     {@link Multiline }
     *     
     */
    public Multiline getMultiline() {
        return multiline;
    }

    /**
     * Sets the value of the multiline property.
     * 
     * @param value
     *     allowed object is
     *     {@link Multiline }
     *     
     */
    public void setMultiline(Multiline value) {
        this.multiline = value;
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
        // May be null on an object built in code, even though the schema requires geometry.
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
        this.geometry = value;
    }

    /**
     * Gets the value of the border property.
     * 
     * @return
     *     possible object is
     *     {@link Border }
     *     
     */
    public Border getBorder() {
        return border;
    }

    /**
     * Sets the value of the border property.
     * 
     * @param value
     *     allowed object is
     *     {@link Border }
     *     
     */
    public void setBorder(Border value) {
        this.border = value;
    }

    /**
     * Gets the value of the foregroundColor property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getForegroundColor() {
        return foregroundColor;
    }

    /**
     * Sets the value of the foregroundColor property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setForegroundColor(String value) {
        this.foregroundColor = value;
    }

    /**
     * Gets the value of the backgroundColor property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getBackgroundColor() {
        return backgroundColor;
    }

    /**
     * Sets the value of the backgroundColor property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setBackgroundColor(String value) {
        this.backgroundColor = value;
    }

    /**
     * Gets the value of the scale property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getScale() {
        return scale;
    }

    /**
     * Sets the value of the scale property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setScale(String value) {
        this.scale = value;
    }

    /**
     * Gets the value of the name property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getName() {
        return name;
    }

    /**
     * Sets the value of the name property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setName(String value) {
        this.name = value;
    }

    /**
     * Gets the value of the href property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getHref() {
        return href;
    }

    /**
     * Sets the value of the href property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setHref(String value) {
        this.href = value;
    }

    /**
     * Gets the value of the alt property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getAlt() {
        return alt;
    }

    /**
     * Sets the value of the alt property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setAlt(String value) {
        this.alt = value;
    }

    /**
     * Gets the value of the rangeHref property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getRangeHref() {
        return rangeHref;
    }

    /**
     * Sets the value of the rangeHref property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setRangeHref(String value) {
        this.rangeHref = value;
    }

    /**
     * Gets the value of the updateUrl property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getUpdateUrl() {
        return updateUrl;
    }

    /**
     * Sets the value of the updateUrl property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setUpdateUrl(String value) {
        this.updateUrl = value;
    }

    /**
     * Gets the value of the sortProgram property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSortProgram() {
        return sortProgram;
    }

    /**
     * Sets the value of the sortProgram property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSortProgram(String value) {
        this.sortProgram = value;
    }

    /**
     * Gets the value of the sortType property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSortType() {
        return sortType;
    }

    /**
     * Sets the value of the sortType property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSortType(String value) {
        this.sortType = value;
    }

    /**
     * Gets the value of the global property.
     * 
     * @return
     *     possible object is
     *     {@link Global }
     *     
     */
    public Global getGlobal() {
        return global;
    }

    /**
     * Sets the value of the global property.
     * 
     * @param value
     *     allowed object is
     *     {@link Global }
     *     
     */
    public void setGlobal(Global value) {
        this.global = value;
    }

    /**
     * Gets the value of the fieldUserList property.
     * 
     * @return
     *     possible object is
     *     {@link FieldUserList }
     *     
     */
    public FieldUserList getFieldUserList() {
        return fieldUserList;
    }

    /**
     * Sets the value of the fieldUserList property.
     * 
     * @param value
     *     allowed object is
     *     {@link FieldUserList }
     *     
     */
    public void setFieldUserList(FieldUserList value) {
        // The count attribute travels with the FieldUserList passed in. Nothing here recomputes it
        // from the number of users.
        this.fieldUserList = value;
    }

    /**
     * Gets the value of the fieldSettingList property.
     * 
     * @return
     *     possible object is
     *     {@link FieldSettingList }
     *     
     */
    public FieldSettingList getFieldSettingList() {
        return fieldSettingList;
    }

    /**
     * Sets the value of the fieldSettingList property.
     * 
     * @param value
     *     allowed object is
     *     {@link FieldSettingList }
     *     
     */
    public void setFieldSettingList(FieldSettingList value) {
        // As with the user list, the setting list's count comes from the object passed in and is
        // not derived here.
        this.fieldSettingList = value;
    }

}
