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
 *         &lt;element ref="{}relationshipDefRef"/>
 *         &lt;element ref="{}physicalid" minOccurs="0"/>
 *         &lt;element ref="{}logicalid" minOccurs="0"/>
 *         &lt;element ref="{}cestamp" minOccurs="0"/>
 *         &lt;element ref="{}updatestamp" minOccurs="0"/>
 *         &lt;element ref="{}familyid" minOccurs="0"/>
 *         &lt;element ref="{}majorid" minOccurs="0"/>
 *         &lt;element ref="{}owner" minOccurs="0"/>
 *         &lt;element ref="{}altOwner1" minOccurs="0"/>
 *         &lt;element ref="{}organization" minOccurs="0"/>
 *         &lt;element ref="{}altOwner2" minOccurs="0"/>
 *         &lt;element ref="{}project" minOccurs="0"/>
 *         &lt;element ref="{}dynamic" minOccurs="0"/>
 *         &lt;element ref="{}relatedObject" minOccurs="0"/>
 *         &lt;element ref="{}fromObjectId" minOccurs="0"/>
 *         &lt;element ref="{}toObjectId" minOccurs="0"/>
 *         &lt;element ref="{}creationInfo" minOccurs="0"/>
 *         &lt;element ref="{}modificationInfo" minOccurs="0"/>
 *         &lt;element ref="{}ownershipList" minOccurs="0"/>
 *         &lt;element ref="{}interfaceTypeRefList" minOccurs="0"/>
 *         &lt;element ref="{}pathList" minOccurs="0"/>
 *         &lt;element ref="{}attributeList" minOccurs="0"/>
 *         &lt;element ref="{}reservation" minOccurs="0"/>
 *         &lt;element ref="{}relationshipDefRefList" minOccurs="0"/>
 *         &lt;element ref="{}derivedFromRelationship" minOccurs="0"/>
 *         &lt;element ref="{}composeeList" minOccurs="0"/>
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
    "relationshipDefRef",
    "physicalid",
    "logicalid",
    "cestamp",
    "updatestamp",
    "familyid",
    "majorid",
    "owner",
    "altOwner1",
    "organization",
    "altOwner2",
    "project",
    "dynamic",
    "relatedObject",
    "fromObjectId",
    "toObjectId",
    "creationInfo",
    "modificationInfo",
    "ownershipList",
    "interfaceTypeRefList",
    "pathList",
    "attributeList",
    "reservation",
    "relationshipDefRefList",
    "derivedFromRelationship",
    "composeeList"
})
@XmlRootElement(name = "relationship")
public class Relationship {

    // This is the only element of relationship that the schema requires. Every other field is
    // optional, and a null field is left out of the output. Output order comes from propOrder. A
    // new field must also be listed there, or creating the JAXB context fails.
    @XmlElement(required = true)
    protected String relationshipDefRef;
    // These seven identifiers and stamps are written as element text exactly as set. No format or
    // uniqueness is checked in this class.
    protected String physicalid;
    protected String logicalid;
    protected String cestamp;
    protected String updatestamp;
    protected String familyid;
    protected String majorid;
    // The schema sequence fixes this order: owner, altOwner1, organization, altOwner2, project.
    // Reordering propOrder would write the elements out of sequence, and schema validation would
    // reject the result.
    protected Owner owner;
    protected AltOwner1 altOwner1;
    protected Organization organization;
    protected AltOwner2 altOwner2;
    protected Project project;
    // Dynamic and DerivedFromRelationship are the same types that relationshipDef uses, so a
    // change to either class affects both elements.
    protected Dynamic dynamic;
    // A RelatedObject must carry a businessObjectRef. Leaving this field null drops the whole
    // element. Setting an empty RelatedObject writes an element without its required child.
    protected RelatedObject relatedObject;
    // fromObjectId and toObjectId are separate optional elements. Nothing here requires both to be
    // set or keeps them consistent with relatedObject.
    protected FromObjectId fromObjectId;
    protected ToObjectId toObjectId;
    protected CreationInfo creationInfo;
    protected ModificationInfo modificationInfo;
    // These list wrappers each keep their own count. Nothing in this class reconciles them with
    // their contents.
    protected OwnershipList ownershipList;
    protected InterfaceTypeRefList interfaceTypeRefList;
    protected PathList pathList;
    protected AttributeList attributeList;
    protected Reservation reservation;
    protected RelationshipDefRefList relationshipDefRefList;
    protected DerivedFromRelationship derivedFromRelationship;
    protected ComposeeList composeeList;
    // id is written as an XML attribute, not a child element, so it is not part of propOrder. It
    // is optional, and a null value omits the attribute.
    @XmlAttribute(name = "id")
    protected String id;

    /**
     * Gets the value of the relationshipDefRef property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getRelationshipDefRef() {
        // This returns null when the element was missing from the input, because no default is
        // applied on unmarshalling.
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
        // The setter does no checking. Passing null leaves a required element unset, and the
        // output no longer matches the schema.
        this.relationshipDefRef = value;
    }

    /**
     * Gets the value of the physicalid property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getPhysicalid() {
        return physicalid;
    }

    /**
     * Sets the value of the physicalid property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setPhysicalid(String value) {
        this.physicalid = value;
    }

    /**
     * Gets the value of the logicalid property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getLogicalid() {
        return logicalid;
    }

    /**
     * Sets the value of the logicalid property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setLogicalid(String value) {
        this.logicalid = value;
    }

    /**
     * Gets the value of the cestamp property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getCestamp() {
        return cestamp;
    }

    /**
     * Sets the value of the cestamp property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setCestamp(String value) {
        this.cestamp = value;
    }

    /**
     * Gets the value of the updatestamp property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getUpdatestamp() {
        return updatestamp;
    }

    /**
     * Sets the value of the updatestamp property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setUpdatestamp(String value) {
        this.updatestamp = value;
    }

    /**
     * Gets the value of the familyid property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getFamilyid() {
        return familyid;
    }

    /**
     * Sets the value of the familyid property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setFamilyid(String value) {
        this.familyid = value;
    }

    /**
     * Gets the value of the majorid property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getMajorid() {
        return majorid;
    }

    /**
     * Sets the value of the majorid property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setMajorid(String value) {
        this.majorid = value;
    }

    /**
     * Gets the value of the owner property.
     * 
     * @return
     *     possible object is
     *     {@link Owner }
     *     
     */
    public Owner getOwner() {
        return owner;
    }

    /**
     * Sets the value of the owner property.
     * 
     * @param value
     *     allowed object is
     *     {@link Owner }
     *     
     */
    public void setOwner(Owner value) {
        this.owner = value;
    }

    /**
     * Gets the value of the altOwner1 property.
     * 
     * @return
     *     possible object is
     *     {@link AltOwner1 }
     *     
     */
    public AltOwner1 getAltOwner1() {
        return altOwner1;
    }

    /**
     * Sets the value of the altOwner1 property.
     * 
     * @param value
     *     allowed object is
     *     {@link AltOwner1 }
     *     
     */
    public void setAltOwner1(AltOwner1 value) {
        this.altOwner1 = value;
    }

    /**
     * Gets the value of the organization property.
     * 
     * @return
     *     possible object is
     *     {@link Organization }
     *     
     */
    public Organization getOrganization() {
        return organization;
    }

    /**
     * Sets the value of the organization property.
     * 
     * @param value
     *     allowed object is
     *     {@link Organization }
     *     
     */
    public void setOrganization(Organization value) {
        this.organization = value;
    }

    /**
     * Gets the value of the altOwner2 property.
     * 
     * @return
     *     possible object is
     *     {@link AltOwner2 }
     *     
     */
    public AltOwner2 getAltOwner2() {
        return altOwner2;
    }

    /**
     * Sets the value of the altOwner2 property.
     * 
     * @param value
     *     allowed object is
     *     {@link AltOwner2 }
     *     
     */
    public void setAltOwner2(AltOwner2 value) {
        this.altOwner2 = value;
    }

    /**
     * Gets the value of the project property.
     * 
     * @return
     *     possible object is
     *     {@link Project }
     *     
     */
    public Project getProject() {
        return project;
    }

    /**
     * Sets the value of the project property.
     * 
     * @param value
     *     allowed object is
     *     {@link Project }
     *     
     */
    public void setProject(Project value) {
        this.project = value;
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
     * Gets the value of the relatedObject property.
     * 
     * @return
     *     possible object is
     *     {@link RelatedObject }
     *     
     */
    public RelatedObject getRelatedObject() {
        return relatedObject;
    }

    /**
     * Sets the value of the relatedObject property.
     * 
     * @param value
     *     allowed object is
     *     {@link RelatedObject }
     *     
     */
    public void setRelatedObject(RelatedObject value) {
        this.relatedObject = value;
    }

    /**
     * Gets the value of the fromObjectId property.
     * 
     * @return
     *     possible object is
     *     {@link FromObjectId }
     *     
     */
    public FromObjectId getFromObjectId() {
        return fromObjectId;
    }

    /**
     * Sets the value of the fromObjectId property.
     * 
     * @param value
     *     allowed object is
     *     {@link FromObjectId }
     *     
     */
    public void setFromObjectId(FromObjectId value) {
        // Setting a new value replaces the previous object. The old one is not copied or cleared.
        this.fromObjectId = value;
    }

    /**
     * Gets the value of the toObjectId property.
     * 
     * @return
     *     possible object is
     *     {@link ToObjectId }
     *     
     */
    public ToObjectId getToObjectId() {
        return toObjectId;
    }

    /**
     * Sets the value of the toObjectId property.
     * 
     * @param value
     *     allowed object is
     *     {@link ToObjectId }
     *     
     */
    public void setToObjectId(ToObjectId value) {
        this.toObjectId = value;
    }

    /**
     * Gets the value of the creationInfo property.
     * 
     * @return
     *     possible object is
     *     {@link CreationInfo }
     *     
     */
    public CreationInfo getCreationInfo() {
        return creationInfo;
    }

    /**
     * Sets the value of the creationInfo property.
     * 
     * @param value
     *     allowed object is
     *     {@link CreationInfo }
     *     
     */
    public void setCreationInfo(CreationInfo value) {
        this.creationInfo = value;
    }

    /**
     * Gets the value of the modificationInfo property.
     * 
     * @return
     *     possible object is
     *     {@link ModificationInfo }
     *     
     */
    public ModificationInfo getModificationInfo() {
        return modificationInfo;
    }

    /**
     * Sets the value of the modificationInfo property.
     * 
     * @param value
     *     allowed object is
     *     {@link ModificationInfo }
     *     
     */
    public void setModificationInfo(ModificationInfo value) {
        this.modificationInfo = value;
    }

    /**
     * Gets the value of the ownershipList property.
     * 
     * @return
     *     possible object is
     *     {@link OwnershipList }
     *     
     */
    public OwnershipList getOwnershipList() {
        return ownershipList;
    }

    /**
     * Sets the value of the ownershipList property.
     * 
     * @param value
     *     allowed object is
     *     {@link OwnershipList }
     *     
     */
    public void setOwnershipList(OwnershipList value) {
        this.ownershipList = value;
    }

    /**
     * Gets the value of the interfaceTypeRefList property.
     * 
     * @return
     *     possible object is
     *     {@link InterfaceTypeRefList }
     *     
     */
    public InterfaceTypeRefList getInterfaceTypeRefList() {
        return interfaceTypeRefList;
    }

    /**
     * Sets the value of the interfaceTypeRefList property.
     * 
     * @param value
     *     allowed object is
     *     {@link InterfaceTypeRefList }
     *     
     */
    public void setInterfaceTypeRefList(InterfaceTypeRefList value) {
        this.interfaceTypeRefList = value;
    }

    /**
     * Gets the value of the pathList property.
     * 
     * @return
     *     possible object is
     *     {@link PathList }
     *     
     */
    public PathList getPathList() {
        return pathList;
    }

    /**
     * Sets the value of the pathList property.
     * 
     * @param value
     *     allowed object is
     *     {@link PathList }
     *     
     */
    public void setPathList(PathList value) {
        this.pathList = value;
    }

    /**
     * Gets the value of the attributeList property.
     * 
     * @return
     *     possible object is
     *     {@link AttributeList }
     *     
     */
    public AttributeList getAttributeList() {
        return attributeList;
    }

    /**
     * Sets the value of the attributeList property.
     * 
     * @param value
     *     allowed object is
     *     {@link AttributeList }
     *     
     */
    public void setAttributeList(AttributeList value) {
        this.attributeList = value;
    }

    /**
     * Gets the value of the reservation property.
     * 
     * @return
     *     possible object is
     *     {@link Reservation }
     *     
     */
    public Reservation getReservation() {
        return reservation;
    }

    /**
     * Sets the value of the reservation property.
     * 
     * @param value
     *     allowed object is
     *     {@link Reservation }
     *     
     */
    public void setReservation(Reservation value) {
        this.reservation = value;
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
     * Gets the value of the composeeList property.
     * 
     * @return
     *     possible object is
     *     {@link ComposeeList }
     *     
     */
    public ComposeeList getComposeeList() {
        return composeeList;
    }

    /**
     * Sets the value of the composeeList property.
     * 
     * @param value
     *     allowed object is
     *     {@link ComposeeList }
     *     
     */
    public void setComposeeList(ComposeeList value) {
        this.composeeList = value;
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
        // The value goes straight into the attribute. Any string, including an empty one, is
        // accepted.
        this.id = value;
    }

}
