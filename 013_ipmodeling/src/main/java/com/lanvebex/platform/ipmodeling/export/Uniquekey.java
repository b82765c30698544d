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
 *         &lt;element ref="{}global" minOccurs="0"/>
 *         &lt;element ref="{}typeRefList" minOccurs="0"/>
 *         &lt;element ref="{}relationshipDefRef" minOccurs="0"/>
 *         &lt;element ref="{}interfaceTypeRef" minOccurs="0"/>
 *         &lt;element ref="{}attributeDefRefList" minOccurs="0"/>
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
    "global",
    "typeRefList",
    "relationshipDefRef",
    "interfaceTypeRef",
    "attributeDefRefList"
})
@XmlRootElement(name = "uniquekey")
public class Uniquekey {

    // First in propOrder, so it always leads the output. The required flag describes the schema
    // only; a null value is accepted here and simply omitted.
    @XmlElement(required = true)
    protected AdminProperties adminProperties;
    // Unannotated fields are still bound as optional elements because of field access. Their names
    // are the XML names, so a rename must be matched in propOrder or the JAXB context fails to
    // build.
    protected Global global;
    // Nested list element; its count and entries are kept by TypeRefList, not checked against
    // anything here.
    protected TypeRefList typeRefList;
    // Stored as a plain reference string. This class does not resolve it to any defined
    // relationship, so a dangling name passes through unchanged.
    protected String relationshipDefRef;
    // Same as relationshipDefRef: text only, not looked up or validated here.
    protected String interfaceTypeRef;
    protected AttributeDefRefList attributeDefRefList;
    // An attribute, not part of propOrder; a null id means the attribute is not written.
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
     * Gets the value of the typeRefList property.
     * 
     * @return
     *     possible object is
     *     {@link TypeRefList }
     *     
     */
    public TypeRefList getTypeRefList() {
        return typeRefList;
    }

    /**
     * Sets the value of the typeRefList property.
     * 
     * @param value
     *     allowed object is
     *     {@link TypeRefList }
     *     
     */
    public void setTypeRefList(TypeRefList value) {
        this.typeRefList = value;
    }

    /**
     * Gets the value of the relationshipDefRef property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getRelationshipDefRef() {
        return relationshipDefRef;
    }

    /**
     * Sets the value of the relationshipDefRef property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setRelationshipDefRef(String value) {
        this.relationshipDefRef = value;
    }

    /**
     * Gets the value of the interfaceTypeRef property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getInterfaceTypeRef() {
        return interfaceTypeRef;
    }

    /**
     * Sets the value of the interfaceTypeRef property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setInterfaceTypeRef(String value) {
        this.interfaceTypeRef = value;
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
