package com.lanvebex.platform.ipmodeling.export;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for anonymous complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "adminProperties",
    "accessRuleRef",
    "fromPathSide",
    "toPathSide",
    "_abstract",
    "localAttributes",
    "attributeDefRefList",
    "derivedFromPathType"
})
@XmlRootElement(name = "pathDef")
public class PathDef {

    // adminProperties, fromPathSide and toPathSide are required by the schema mapping, but their
    // setters accept null without any check.
    @XmlElement(required = true)
    protected AdminProperties adminProperties;
    // accessRuleRef, localAttributes, attributeDefRefList and derivedFromPathType are optional.
    // They may stay null and are then left out of the output.
    protected String accessRuleRef;
    @XmlElement(required = true)
    protected FromPathSide fromPathSide;
    @XmlElement(required = true)
    protected ToPathSide toPathSide;
    // abstract is a Java keyword, so the field carries an underscore and the annotation restores
    // the XML element name. propOrder refers to the field name, _abstract, not the XML name.
    @XmlElement(name = "abstract")
    protected Abstract _abstract;
    protected LocalAttributes localAttributes;
    protected AttributeDefRefList attributeDefRefList;
    protected DerivedFromPathType derivedFromPathType;
    // The only attribute of this type. Unlike the count attributes on the list types it is not
    // required, so it may be null. With FIELD access, the child order comes from propOrder, not
    // from the field order.
    @XmlAttribute(name = "id")
    protected String id;

    /**
     * Gets the value of the adminProperties property.
     */
    public AdminProperties getAdminProperties() {
        return adminProperties;
    }

    /**
     * Sets the value of the adminProperties property.
     */
    public void setAdminProperties(AdminProperties value) {
        this.adminProperties = value;
    }

    /**
     * Gets the value of the accessRuleRef property.
     */
    public String getAccessRuleRef() {
        return accessRuleRef;
    }

    /**
     * Sets the value of the accessRuleRef property.
     */
    public void setAccessRuleRef(String value) {
        this.accessRuleRef = value;
    }

    /**
     * Gets the value of the fromPathSide property.
     */
    public FromPathSide getFromPathSide() {
        return fromPathSide;
    }

    /**
     * Sets the value of the fromPathSide property.
     */
    public void setFromPathSide(FromPathSide value) {
        this.fromPathSide = value;
    }

    /**
     * Gets the value of the toPathSide property.
     */
    public ToPathSide getToPathSide() {
        return toPathSide;
    }

    /**
     * Sets the value of the toPathSide property.
     */
    public void setToPathSide(ToPathSide value) {
        this.toPathSide = value;
    }

    /**
     * Gets the value of the abstract property.
     */
    public Abstract getAbstract() {
        return _abstract;
    }

    /**
     * Sets the value of the abstract property.
     */
    public void setAbstract(Abstract value) {
        this._abstract = value;
    }

    /**
     * Gets the value of the localAttributes property.
     */
    public LocalAttributes getLocalAttributes() {
        return localAttributes;
    }

    /**
     * Sets the value of the localAttributes property.
     */
    public void setLocalAttributes(LocalAttributes value) {
        this.localAttributes = value;
    }

    /**
     * Gets the value of the attributeDefRefList property.
     */
    public AttributeDefRefList getAttributeDefRefList() {
        return attributeDefRefList;
    }

    /**
     * Sets the value of the attributeDefRefList property.
     */
    public void setAttributeDefRefList(AttributeDefRefList value) {
        this.attributeDefRefList = value;
    }

    /**
     * Gets the value of the derivedFromPathType property.
     */
    public DerivedFromPathType getDerivedFromPathType() {
        return derivedFromPathType;
    }

    /**
     * Sets the value of the derivedFromPathType property.
     */
    public void setDerivedFromPathType(DerivedFromPathType value) {
        this.derivedFromPathType = value;
    }

    /**
     * Gets the value of the id property.
     */
    public String getId() {
        return id;
    }

    /**
     * Sets the value of the id property.
     */
    public void setId(String value) {
        this.id = value;
    }

}
