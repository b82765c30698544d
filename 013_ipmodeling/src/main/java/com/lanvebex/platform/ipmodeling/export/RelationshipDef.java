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
 *         &lt;element ref="{}accessRuleRef" minOccurs="0"/>
 *         &lt;element ref="{}fromSide"/>
 *         &lt;element ref="{}toSide"/>
 *         &lt;element ref="{}localAttributes" minOccurs="0"/>
 *         &lt;element ref="{}attributeDefRefList" minOccurs="0"/>
 *         &lt;element ref="{}localPathTypes" minOccurs="0"/>
 *         &lt;element ref="{}triggerList" minOccurs="0"/>
 *         &lt;element ref="{}abstract" minOccurs="0"/>
 *         &lt;element ref="{}dynamic" minOccurs="0"/>
 *         &lt;element ref="{}derivedFromRelationship" minOccurs="0"/>
 *         &lt;element ref="{}preventDuplicates" minOccurs="0"/>
 *         &lt;element ref="{}relationshipKind" minOccurs="0"/>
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
    "accessRuleRef",
    "fromSide",
    "toSide",
    "localAttributes",
    "attributeDefRefList",
    "localPathTypes",
    "triggerList",
    "_abstract",
    "dynamic",
    "derivedFromRelationship",
    "preventDuplicates",
    "relationshipKind"
})
@XmlRootElement(name = "relationshipDef")
public class RelationshipDef {

    // Only adminProperties, fromSide and toSide are required here. A null in any of them marshals
    // silently with the element missing, and only schema validation reports it.
    @XmlElement(required = true)
    protected AdminProperties adminProperties;
    // The rule is stored as a plain string. Nothing in this class looks it up or confirms that it
    // exists.
    protected String accessRuleRef;
    @XmlElement(required = true)
    protected FromSide fromSide;
    @XmlElement(required = true)
    protected ToSide toSide;
    protected LocalAttributes localAttributes;
    protected AttributeDefRefList attributeDefRefList;
    protected LocalPathTypes localPathTypes;
    protected TriggerList triggerList;
    // abstract is a Java keyword, so the field is named _abstract and the annotation restores the
    // XML name. propOrder must list the field name "_abstract", not "abstract", or building the
    // JAXB context fails.
    @XmlElement(name = "abstract")
    protected Abstract _abstract;
    protected Dynamic dynamic;
    protected DerivedFromRelationship derivedFromRelationship;
    protected PreventDuplicates preventDuplicates;
    // relationshipKind is free text. The schema puts no restriction on it, and nothing here checks
    // it.
    protected String relationshipKind;
    // id is an attribute and stays outside propOrder. When null, it is not written.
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
     * Gets the value of the accessRuleRef property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getAccessRuleRef() {
        return accessRuleRef;
    }

    /**
     * Sets the value of the accessRuleRef property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setAccessRuleRef(String value) {
        this.accessRuleRef = value;
    }

    /**
     * Gets the value of the fromSide property.
     * 
     * @return
     *     possible object is
     *     {@link FromSide }
     *     
     */
    public FromSide getFromSide() {
        return fromSide;
    }

    /**
     * Sets the value of the fromSide property.
     * 
     * @param value
     *     allowed object is
     *     {@link FromSide }
     *     
     */
    public void setFromSide(FromSide value) {
        // A null value is accepted even though fromSide is required by the schema.
        this.fromSide = value;
    }

    /**
     * Gets the value of the toSide property.
     * 
     * @return
     *     possible object is
     *     {@link ToSide }
     *     
     */
    public ToSide getToSide() {
        return toSide;
    }

    /**
     * Sets the value of the toSide property.
     * 
     * @param value
     *     allowed object is
     *     {@link ToSide }
     *     
     */
    public void setToSide(ToSide value) {
        // A null value is accepted even though toSide is required by the schema.
        this.toSide = value;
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
        this.triggerList = value;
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
        // The accessors drop the underscore. With field access JAXB ignores them, so the Java name
        // and the XML name do not clash.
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
        // Setting null removes the abstract element from the output.
        this._abstract = value;
    }

    /**
     * Gets the value of the dynamic property.
     * 
     * @return
     *     possible object is
     *     {@link Dynamic }
     *     
     */
    public Dynamic getDynamic() {
        return dynamic;
    }

    /**
     * Sets the value of the dynamic property.
     * 
     * @param value
     *     allowed object is
     *     {@link Dynamic }
     *     
     */
    public void setDynamic(Dynamic value) {
        this.dynamic = value;
    }

    /**
     * Gets the value of the derivedFromRelationship property.
     * 
     * @return
     *     possible object is
     *     {@link DerivedFromRelationship }
     *     
     */
    public DerivedFromRelationship getDerivedFromRelationship() {
        return derivedFromRelationship;
    }

    /**
     * Sets the value of the derivedFromRelationship property.
     * 
     * @param value
     *     allowed object is
     *     {@link DerivedFromRelationship }
     *     
     */
    public void setDerivedFromRelationship(DerivedFromRelationship value) {
        this.derivedFromRelationship = value;
    }

    /**
     * Gets the value of the preventDuplicates property.
     * 
     * @return
     *     possible object is
     *     {@link PreventDuplicates }
     *     
     */
    public PreventDuplicates getPreventDuplicates() {
        return preventDuplicates;
    }

    /**
     * Sets the value of the preventDuplicates property.
     * 
     * @param value
     *     allowed object is
     *     {@link PreventDuplicates }
     *     
     */
    public void setPreventDuplicates(PreventDuplicates value) {
        this.preventDuplicates = value;
    }

    /**
     * Gets the value of the relationshipKind property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getRelationshipKind() {
        return relationshipKind;
    }

    /**
     * Sets the value of the relationshipKind property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setRelationshipKind(String value) {
        this.relationshipKind = value;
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
