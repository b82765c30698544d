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
 *         &lt;element ref="{}abstract" minOccurs="0"/>
 *         &lt;element ref="{}derivedFrom" minOccurs="0"/>
 *         &lt;element ref="{}localAttributes" minOccurs="0"/>
 *         &lt;element ref="{}attributeDefRefList" minOccurs="0"/>
 *         &lt;element ref="{}localPathTypes" minOccurs="0"/>
 *         &lt;element ref="{}methodList" minOccurs="0"/>
 *         &lt;element ref="{}triggerList" minOccurs="0"/>
 *         &lt;element ref="{}typeKind" minOccurs="0"/>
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
    "_abstract",
    "derivedFrom",
    "localAttributes",
    "attributeDefRefList",
    "localPathTypes",
    "methodList",
    "triggerList",
    "typeKind"
})
@XmlRootElement(name = "type")
public class Type {

    // Listed first in propOrder, so it is always written before every other child. The required
    // flag only shapes the schema; this class accepts null, and a null value is left out of the
    // output.
    @XmlElement(required = true)
    protected AdminProperties adminProperties;
    // "abstract" is a Java keyword, so the field carries an underscore and this annotation
    // restores the XML name. propOrder must name the Java field "_abstract", not the element name.
    @XmlElement(name = "abstract")
    protected Abstract _abstract;
    // With field access, unannotated fields are still mapped as optional elements named after the
    // field. Renaming any of them changes the XML, and a propOrder entry that names no field makes
    // JAXB reject the class when the context is built.
    protected DerivedFrom derivedFrom;
    protected LocalAttributes localAttributes;
    protected AttributeDefRefList attributeDefRefList;
    protected LocalPathTypes localPathTypes;
    protected MethodList methodList;
    // Nested element whose own count and trigger list are kept by TriggerList; nothing here checks
    // them.
    protected TriggerList triggerList;
    // Stored as plain text; no set of allowed kinds is checked in this class.
    protected String typeKind;
    // An attribute, so it sits outside propOrder; a null id leaves the attribute out entirely.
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
     * Gets the value of the abstract property.
     * 
     * @return
     *     possible object is
     *     {@link Abstract }
     *     
     */
    public Abstract getAbstract() {
        return _abstract;
    }

    /**
     * Sets the value of the abstract property.
     * 
     * @param value
     *     allowed object is
     *     {@link Abstract }
     *     
     */
    public void setAbstract(Abstract value) {
        // Passing null removes the abstract element from the next marshalled output.
        this._abstract = value;
    }

    /**
     * Gets the value of the derivedFrom property.
     * 
     * @return
     *     possible object is
     *     {@link DerivedFrom }
     *     
     */
    public DerivedFrom getDerivedFrom() {
        return derivedFrom;
    }

    /**
     * Sets the value of the derivedFrom property.
     * 
     * @param value
     *     allowed object is
     *     {@link DerivedFrom }
     *     
     */
    public void setDerivedFrom(DerivedFrom value) {
        this.derivedFrom = value;
    }

    /**
     * Gets the value of the localAttributes property.
     * 
     * @return
     *     possible object is
     *     {@link LocalAttributes }
     *     
     */
    public LocalAttributes getLocalAttributes() {
        return localAttributes;
    }

    /**
     * Sets the value of the localAttributes property.
     * 
     * @param value
     *     allowed object is
     *     {@link LocalAttributes }
     *     
     */
    public void setLocalAttributes(LocalAttributes value) {
        this.localAttributes = value;
    }

    /**
     * Gets the value of the attributeDefRefList property.
     * 
     * @return
     *     possible object is
     *     {@link AttributeDefRefList }
     *     
     */
    public AttributeDefRefList getAttributeDefRefList() {
        return attributeDefRefList;
    }

    /**
     * Sets the value of the attributeDefRefList property.
     * 
     * @param value
     *     allowed object is
     *     {@link AttributeDefRefList }
     *     
     */
    public void setAttributeDefRefList(AttributeDefRefList value) {
        this.attributeDefRefList = value;
    }

    /**
     * Gets the value of the localPathTypes property.
     * 
     * @return
     *     possible object is
     *     {@link LocalPathTypes }
     *     
     */
    public LocalPathTypes getLocalPathTypes() {
        return localPathTypes;
    }

    /**
     * Sets the value of the localPathTypes property.
     * 
     * @param value
     *     allowed object is
     *     {@link LocalPathTypes }
     *     
     */
    public void setLocalPathTypes(LocalPathTypes value) {
        this.localPathTypes = value;
    }

    /**
     * Gets the value of the methodList property.
     * 
     * @return
     *     possible object is
     *     {@link MethodList }
     *     
     */
    public MethodList getMethodList() {
        return methodList;
    }

    /**
     * Sets the value of the methodList property.
     * 
     * @param value
     *     allowed object is
     *     {@link MethodList }
     *     
     */
    public void setMethodList(MethodList value) {
        this.methodList = value;
    }

    /**
     * Gets the value of the triggerList property.
     * 
     * @return
     *     possible object is
     *     {@link TriggerList }
     *     
     */
    public TriggerList getTriggerList() {
        return triggerList;
    }

    /**
     * Sets the value of the triggerList property.
     * 
     * @param value
     *     allowed object is
     *     {@link TriggerList }
     *     
     */
    public void setTriggerList(TriggerList value) {
        // Replaces the whole nested list object; setting null drops the triggerList element.
        this.triggerList = value;
    }

    /**
     * Gets the value of the typeKind property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getTypeKind() {
        return typeKind;
    }

    /**
     * Sets the value of the typeKind property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setTypeKind(String value) {
        this.typeKind = value;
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
