package com.lanvebex.platform.ipmodeling.export;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Maps the policy element. With field access, JAXB fills and reads the fields directly and skips
 * the accessors. propOrder fixes the element order, running from adminProperties to stateDefList,
 * and every element-mapped field must appear there exactly once, or the JAXB context cannot be
 * created. The empty type name keeps the type anonymous, so it can only be used through the policy
 * root element.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "adminProperties",
    "sequence",
    "majorsequence",
    "delimiter",
    "storeRef",
    "typeRefList",
    "formatRefList",
    "defaultFormat",
    "enforceLocking",
    "allowAllTypes",
    "allowAllFormats",
    "allstateDef",
    "stateDefList"
})
@XmlRootElement(name = "policy")
public class Policy {

    // adminProperties and sequence are the only elements marked required. That only shapes a
    // schema built from this class. The setters here still accept null, and the requirement is
    // checked only when a schema is used for validation.
    @XmlElement(required = true)
    protected AdminProperties adminProperties;
    // sequence is kept as a plain string with no parsing or checking here. Whatever text is set is
    // written unchanged.
    @XmlElement(required = true)
    protected String sequence;
    // majorsequence, delimiter and storeRef are optional. A null value writes no element, while an
    // empty string writes an empty one.
    protected String majorsequence;
    protected String delimiter;
    // storeRef is only a string, and nothing in this class resolves it or checks what it refers
    // to.
    protected String storeRef;
    // Each reference-list wrapper carries its own count and items. Policy holds just the
    // reference, so a change to a wrapper after it is set is still written out.
    protected TypeRefList typeRefList;
    protected FormatRefList formatRefList;
    protected DefaultFormat defaultFormat;
    // These settings are object-typed rather than boolean, so null means the element is left out
    // and any instance writes it.
    protected EnforceLocking enforceLocking;
    protected AllowAllTypes allowAllTypes;
    protected AllowAllFormats allowAllFormats;
    protected AllstateDef allstateDef;
    protected StateDefList stateDefList;
    // Optional id attribute, which is written only when not null. It is kept out of propOrder
    // because attributes are not ordered with the elements.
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
     * Gets the value of the sequence property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSequence() {
        // May still be null after unmarshalling input that lacks sequence, since required is not
        // enforced without schema validation.
        return sequence;
    }

    /**
     * Sets the value of the sequence property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSequence(String value) {
        // Accepts null and empty values alike. Null omits the element, and "" writes an empty one.
        this.sequence = value;
    }

    /**
     * Gets the value of the majorsequence property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getMajorsequence() {
        return majorsequence;
    }

    /**
     * Sets the value of the majorsequence property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setMajorsequence(String value) {
        this.majorsequence = value;
    }

    /**
     * Gets the value of the delimiter property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDelimiter() {
        return delimiter;
    }

    /**
     * Sets the value of the delimiter property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDelimiter(String value) {
        this.delimiter = value;
    }

    /**
     * Gets the value of the storeRef property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getStoreRef() {
        return storeRef;
    }

    /**
     * Sets the value of the storeRef property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setStoreRef(String value) {
        this.storeRef = value;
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
     * Gets the value of the formatRefList property.
     * 
     * @return
     *     possible object is
     *     {@link FormatRefList }
     *     
     */
    public FormatRefList getFormatRefList() {
        return formatRefList;
    }

    /**
     * Sets the value of the formatRefList property.
     * 
     * @param value
     *     allowed object is
     *     {@link FormatRefList }
     *     
     */
    public void setFormatRefList(FormatRefList value) {
        this.formatRefList = value;
    }

    /**
     * Gets the value of the defaultFormat property.
     * 
     * @return
     *     possible object is
     *     {@link DefaultFormat }
     *     
     */
    public DefaultFormat getDefaultFormat() {
        return defaultFormat;
    }

    /**
     * Sets the value of the defaultFormat property.
     * 
     * @param value
     *     allowed object is
     *     {@link DefaultFormat }
     *     
     */
    public void setDefaultFormat(DefaultFormat value) {
        this.defaultFormat = value;
    }

    /**
     * Gets the value of the enforceLocking property.
     * 
     * @return
     *     possible object is
     *     {@link EnforceLocking }
     *     
     */
    public EnforceLocking getEnforceLocking() {
        return enforceLocking;
    }

    /**
     * Sets the value of the enforceLocking property.
     * 
     * @param value
     *     allowed object is
     *     {@link EnforceLocking }
     *     
     */
    public void setEnforceLocking(EnforceLocking value) {
        this.enforceLocking = value;
    }

    /**
     * Gets the value of the allowAllTypes property.
     * 
     * @return
     *     possible object is
     *     {@link AllowAllTypes }
     *     
     */
    public AllowAllTypes getAllowAllTypes() {
        return allowAllTypes;
    }

    /**
     * Sets the value of the allowAllTypes property.
     * 
     * @param value
     *     allowed object is
     *     {@link AllowAllTypes }
     *     
     */
    public void setAllowAllTypes(AllowAllTypes value) {
        this.allowAllTypes = value;
    }

    /**
     * Gets the value of the allowAllFormats property.
     * 
     * @return
     *     possible object is
     *     {@link AllowAllFormats }
     *     
     */
    public AllowAllFormats getAllowAllFormats() {
        return allowAllFormats;
    }

    /**
     * Sets the value of the allowAllFormats property.
     * 
     * @param value
     *     allowed object is
     *     {@link AllowAllFormats }
     *     
     */
    public void setAllowAllFormats(AllowAllFormats value) {
        this.allowAllFormats = value;
    }

    /**
     * Gets the value of the allstateDef property.
     * 
     * @return
     *     possible object is
     *     {@link AllstateDef }
     *     
     */
    public AllstateDef getAllstateDef() {
        return allstateDef;
    }

    /**
     * Sets the value of the allstateDef property.
     * 
     * @param value
     *     allowed object is
     *     {@link AllstateDef }
     *     
     */
    public void setAllstateDef(AllstateDef value) {
        this.allstateDef = value;
    }

    /**
     * Gets the value of the stateDefList property.
     * 
     * @return
     *     possible object is
     *     {@link StateDefList }
     *     
     */
    public StateDefList getStateDefList() {
        return stateDefList;
    }

    /**
     * Sets the value of the stateDefList property.
     * 
     * @param value
     *     allowed object is
     *     {@link StateDefList }
     *     
     */
    public void setStateDefList(StateDefList value) {
        this.stateDefList = value;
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
