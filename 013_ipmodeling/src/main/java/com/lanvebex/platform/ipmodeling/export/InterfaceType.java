package com.lanvebex.platform.ipmodeling.export;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
* <p>Java class for anonymous complex type.
* The following schema fragment specifies the expected content contained within this class.
* <pre>
* &lt;complexType>
*   &lt;complexContent>
*     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
*       &lt;sequence>
*         &lt;element ref="{}adminProperties"/>
*         &lt;element ref="{}abstract" minOccurs="0"/>
*         &lt;element ref="{}derivedFromInterface" minOccurs="0"/>
*         &lt;element ref="{}localAttributes" minOccurs="0"/>
*         &lt;element ref="{}attributeDefRefList" minOccurs="0"/>
*         &lt;element ref="{}methodList" minOccurs="0"/>
*         &lt;element ref="{}typeRefList" minOccurs="0"/>
*         &lt;element ref="{}allowAllTypes" minOccurs="0"/>
*         &lt;element ref="{}relationshipDefRefList" minOccurs="0"/>
*         &lt;element ref="{}allowAllRelationships" minOccurs="0"/>
*         &lt;element ref="{}pathDefRefList" minOccurs="0"/>
*         &lt;element ref="{}allowAllPathTypes" minOccurs="0"/>
*         &lt;element ref="{}resetonclone" minOccurs="0"/>
*         &lt;element ref="{}resetonrevision" minOccurs="0"/>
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
"derivedFromInterface",
"localAttributes",
"attributeDefRefList",
"methodList",
"typeRefList",
"allowAllTypes",
"relationshipDefRefList",
"allowAllRelationships",
"pathDefRefList",
"allowAllPathTypes",
"resetonclone",
"resetonrevision"
})
@XmlRootElement(name = "interfaceType")
public class InterfaceType {

// With field access every field is bound, so each element field must appear in propOrder under its
// Java name. That list also fixes the order of child elements on output. required only marks
// adminProperties as mandatory in the schema; nothing here rejects a null value.
@XmlElement(required = true)
protected AdminProperties adminProperties;
// abstract is a Java keyword, so the field carries an underscore and the XML name is restored
// here. propOrder uses the field name _abstract, not the element name.
@XmlElement(name = "abstract")
protected Abstract _abstract;
// The remaining elements are optional and unannotated, so each maps to an element named after its
// field. A null value leaves that element out of the output.
protected DerivedFromInterface derivedFromInterface;
protected LocalAttributes localAttributes;
protected AttributeDefRefList attributeDefRefList;
protected MethodList methodList;
protected TypeRefList typeRefList;
protected AllowAllTypes allowAllTypes;
protected RelationshipDefRefList relationshipDefRefList;
protected AllowAllRelationships allowAllRelationships;
protected PathDefRefList pathDefRefList;
protected AllowAllPathTypes allowAllPathTypes;
protected Resetonclone resetonclone;
protected Resetonrevision resetonrevision;
// id is an XML attribute, so it stays out of propOrder. It is optional, and a null value omits it.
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
// Setters store the passed reference as is, with no copy and no null check, so the object is
// shared with the caller.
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
// The getter and setter drop the underscore the field needs but still map to the abstract element.
this._abstract = value;
}

/**
* Gets the value of the derivedFromInterface property.
* 
* @return
*     possible object is
*     {@link DerivedFromInterface }
*     
*/
public DerivedFromInterface getDerivedFromInterface() {
return derivedFromInterface;
}

/**
* Sets the value of the derivedFromInterface property.
* 
* @param value
*     allowed object is
*     {@link DerivedFromInterface }
*     
*/
public void setDerivedFromInterface(DerivedFromInterface value) {
this.derivedFromInterface = value;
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
* Gets the value of the relationshipDefRefList property.
* 
* @return
*     possible object is
*     {@link RelationshipDefRefList }
*     
*/
public RelationshipDefRefList getRelationshipDefRefList() {
return relationshipDefRefList;
}

/**
* Sets the value of the relationshipDefRefList property.
* 
* @param value
*     allowed object is
*     {@link RelationshipDefRefList }
*     
*/
public void setRelationshipDefRefList(RelationshipDefRefList value) {
this.relationshipDefRefList = value;
}

/**
* Gets the value of the allowAllRelationships property.
* 
* @return
*     possible object is
*     {@link AllowAllRelationships }
*     
*/
public AllowAllRelationships getAllowAllRelationships() {
return allowAllRelationships;
}

/**
* Sets the value of the allowAllRelationships property.
* 
* @param value
*     allowed object is
*     {@link AllowAllRelationships }
*     
*/
public void setAllowAllRelationships(AllowAllRelationships value) {
this.allowAllRelationships = value;
}

/**
* Gets the value of the pathDefRefList property.
* 
* @return
*     possible object is
*     {@link PathDefRefList }
*     
*/
public PathDefRefList getPathDefRefList() {
return pathDefRefList;
}

/**
* Sets the value of the pathDefRefList property.
* 
* @param value
*     allowed object is
*     {@link PathDefRefList }
*     
*/
public void setPathDefRefList(PathDefRefList value) {
this.pathDefRefList = value;
}

/**
* Gets the value of the allowAllPathTypes property.
* 
* @return
*     possible object is
*     {@link AllowAllPathTypes }
*     
*/
public AllowAllPathTypes getAllowAllPathTypes() {
return allowAllPathTypes;
}

/**
* Sets the value of the allowAllPathTypes property.
* 
* @param value
*     allowed object is
*     {@link AllowAllPathTypes }
*     
*/
public void setAllowAllPathTypes(AllowAllPathTypes value) {
this.allowAllPathTypes = value;
}

/**
* Gets the value of the resetonclone property.
* 
* @return
*     possible object is
*     {@link Resetonclone }
*     
*/
public Resetonclone getResetonclone() {
return resetonclone;
}

/**
* Sets the value of the resetonclone property.
* 
* @param value
*     allowed object is
*     {@link Resetonclone }
*     
*/
public void setResetonclone(Resetonclone value) {
this.resetonclone = value;
}

/**
* Gets the value of the resetonrevision property.
* 
* @return
*     possible object is
*     {@link Resetonrevision }
*     
*/
public Resetonrevision getResetonrevision() {
return resetonrevision;
}

/**
* Sets the value of the resetonrevision property.
* 
* @param value
*     allowed object is
*     {@link Resetonrevision }
*     
*/
public void setResetonrevision(Resetonrevision value) {
this.resetonrevision = value;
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
