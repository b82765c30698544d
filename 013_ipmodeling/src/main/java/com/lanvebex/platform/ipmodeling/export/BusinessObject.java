package com.lanvebex.platform.ipmodeling.export;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Classe Java pour anonymous complex type.
 * 
 * <p>Le fragment de sch√©ma suivant indique le contenu attendu figurant dans cette classe.
 * 
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{}objectType"/>
 *         &lt;element ref="{}objectName"/>
 *         &lt;element ref="{}objectRevision"/>
 *         &lt;element ref="{}vaultRef"/>
 *         &lt;element ref="{}objectFlags" minOccurs="0"/>
 *         &lt;element ref="{}icon" minOccurs="0"/>
 *         &lt;element ref="{}policyRef"/>
 *         &lt;element ref="{}physicalid" minOccurs="0"/>
 *         &lt;element ref="{}logicalid" minOccurs="0"/>
 *         &lt;element ref="{}cestamp" minOccurs="0"/>
 *         &lt;element ref="{}updatestamp" minOccurs="0"/>
 *         &lt;element ref="{}familyid" minOccurs="0"/>
 *         &lt;element ref="{}majorid" minOccurs="0"/>
 *         &lt;element ref="{}versionid" minOccurs="0"/>
 *         &lt;element ref="{}minororder" minOccurs="0"/>
 *         &lt;element ref="{}majororder" minOccurs="0"/>
 *         &lt;element ref="{}published" minOccurs="0"/>
 *         &lt;element ref="{}bestsofar" minOccurs="0"/>
 *         &lt;element ref="{}owner"/>
 *         &lt;element ref="{}altOwner1" minOccurs="0"/>
 *         &lt;element ref="{}organization" minOccurs="0"/>
 *         &lt;element ref="{}altOwner2" minOccurs="0"/>
 *         &lt;element ref="{}project" minOccurs="0"/>
 *         &lt;element ref="{}granted" minOccurs="0"/>
 *         &lt;element ref="{}grantedList" minOccurs="0"/>
 *         &lt;element ref="{}description" minOccurs="0"/>
 *         &lt;element ref="{}creationInfo"/>
 *         &lt;element ref="{}modificationInfo"/>
 *         &lt;element ref="{}locker" minOccurs="0"/>
 *         &lt;element ref="{}reservation" minOccurs="0"/>
 *         &lt;element ref="{}ownershipList" minOccurs="0"/>
 *         &lt;element ref="{}interfaceTypeRefList" minOccurs="0"/>
 *         &lt;element ref="{}attributeList" minOccurs="0"/>
 *         &lt;element ref="{}stateList" minOccurs="0"/>
 *         &lt;element ref="{}revisions" minOccurs="0"/>
 *         &lt;element ref="{}historyList" minOccurs="0"/>
 *         &lt;element ref="{}fromRelationshipList" minOccurs="0"/>
 *         &lt;element ref="{}toRelationshipList" minOccurs="0"/>
 *         &lt;element ref="{}pathList" minOccurs="0"/>
 *         &lt;element ref="{}vcfileList" minOccurs="0"/>
 *         &lt;element ref="{}vcfolderList" minOccurs="0"/>
 *         &lt;element ref="{}hadFiles" minOccurs="0"/>
 *         &lt;element ref="{}storeType" minOccurs="0"/>
 *         &lt;element ref="{}folderList" minOccurs="0"/>
 *         &lt;element ref="{}unitRef" minOccurs="0"/>
 *         &lt;element ref="{}compositionRelId" minOccurs="0"/>
 *         &lt;element ref="{}composeeList" minOccurs="0"/>
 *       &lt;/sequence>
 *       &lt;attribute ref="{}id"/>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "objectType",
    "objectName",
    "objectRevision",
    "vaultRef",
    "objectFlags",
    "icon",
    "policyRef",
    "physicalid",
    "logicalid",
    "cestamp",
    "updatestamp",
    "familyid",
    "majorid",
    "versionid",
    "minororder",
    "majororder",
    "published",
    "bestsofar",
    "owner",
    "altOwner1",
    "organization",
    "altOwner2",
    "project",
    "granted",
    "grantedList",
    "description",
    "creationInfo",
    "modificationInfo",
    "locker",
    "reservation",
    "ownershipList",
    "interfaceTypeRefList",
    "attributeList",
    "stateList",
    "revisions",
    "historyList",
    "fromRelationshipList",
    "toRelationshipList",
    "pathList",
    "vcfileList",
    "vcfolderList",
    "hadFiles",
    "storeType",
    "folderList",
    "unitRef",
    "compositionRelId",
    "composeeList"
})
@XmlRootElement(name = "businessObject")
public class BusinessObject {

    // Access is by field, so JAXB reads and writes these fields directly and never calls the
    // getters or setters below. Any logic added to an accessor is skipped during marshalling and
    // unmarshalling. Each field name must match its entry in propOrder exactly, or building the
    // JAXBContext fails. Field declaration order has no effect on the output; only propOrder fixes
    // the element order.
    @XmlElement(required = true)
    protected String objectType;
    @XmlElement(required = true)
    protected String objectName;
    // objectType, objectName, objectRevision, vaultRef and policyRef are the required leading
    // strings of the sequence. The required flag only shapes a generated schema. Without a schema
    // set on the marshaller, a null value is not rejected; the element is simply left out, and the
    // document then no longer matches the sequence above.
    @XmlElement(required = true)
    protected String objectRevision;
    @XmlElement(required = true)
    protected String vaultRef;
    // objectFlags and icon are optional and sit between vaultRef and policyRef in the sequence. A
    // null value omits the element. An empty string is still written as an empty element, so null
    // and "" give different output.
    protected String objectFlags;
    protected String icon;
    @XmlElement(required = true)
    protected String policyRef;
    // The identifier and ordering values from physicalid through majororder are kept as plain text
    // with no parsing here. No numeric range or format is enforced, so a value such as "abc" in
    // minororder round-trips unchanged.
    protected String physicalid;
    protected String logicalid;
    protected String cestamp;
    protected String updatestamp;
    protected String familyid;
    protected String majorid;
    protected String versionid;
    protected String minororder;
    protected String majororder;
    // Fields with no annotation still bind as elements named after the field, because access is by
    // field. Renaming published to isPublished would rename the XML element too, unless an
    // explicit name is given.
    protected Published published;
    protected Bestsofar bestsofar;
    // owner is the only required object among the ownership elements. Like the required strings, a
    // null value is not checked when marshalling without a schema and just drops the element.
    @XmlElement(required = true)
    protected Owner owner;
    // propOrder fixes the order altOwner1, organization, altOwner2, project. A reader that
    // validates against the schema rejects them if they are reordered, so change propOrder only
    // together with the schema.
    protected AltOwner1 altOwner1;
    protected Organization organization;
    protected AltOwner2 altOwner2;
    protected Project project;
    protected Granted granted;
    protected GrantedList grantedList;
    protected String description;
    // creationInfo and modificationInfo are both required and must appear after description and
    // before locker. The same null rule applies: a missing value is omitted rather than reported.
    @XmlElement(required = true)
    protected CreationInfo creationInfo;
    @XmlElement(required = true)
    protected ModificationInfo modificationInfo;
    // locker and reservation are optional objects; null means the element is absent from the
    // output.
    protected Locker locker;
    protected Reservation reservation;
    // Each list wrapper from ownershipList to composeeList is held as one optional object. Null
    // omits the whole wrapper, while an empty wrapper instance is still written as an element.
    protected OwnershipList ownershipList;
    protected InterfaceTypeRefList interfaceTypeRefList;
    protected AttributeList attributeList;
    protected StateList stateList;
    protected Revisions revisions;
    protected HistoryList historyList;
    protected FromRelationshipList fromRelationshipList;
    protected ToRelationshipList toRelationshipList;
    protected PathList pathList;
    protected VcfileList vcfileList;
    protected VcfolderList vcfolderList;
    protected HadFiles hadFiles;
    // storeType is a plain string placed between hadFiles and folderList. Its content is not
    // checked here, and null omits it.
    protected String storeType;
    protected FolderList folderList;
    // unitRef and compositionRelId are optional strings stored exactly as given, with no lookup or
    // validation of what they refer to.
    protected String unitRef;
    protected String compositionRelId;
    protected ComposeeList composeeList;
    // id is bound as an attribute, so it is not listed in propOrder and its position among the
    // fields does not matter. A null value omits the attribute.
    @XmlAttribute(name = "id")
    protected String id;

    /**
     * Obtient la valeur de la propri√©t√© objectType.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getObjectType() {
        // Returns null when the element was absent from the unmarshalled input. Although
        // objectType is marked required, it is not checked on unmarshal without a schema, so
        // callers must handle null.
        return objectType;
    }

    /**
     * D√©finit la valeur de la propri√©t√© objectType.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setObjectType(String value) {
        // Stores the value as given, with no trimming, validation or null check. Setting null
        // removes the element on the next marshal.
        this.objectType = value;
    }

    /**
     * Obtient la valeur de la propri√©t√© objectName.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getObjectName() {
        return objectName;
    }

    /**
     * D√©finit la valeur de la propri√©t√© objectName.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setObjectName(String value) {
        this.objectName = value;
    }

    /**
     * Obtient la valeur de la propri√©t√© objectRevision.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getObjectRevision() {
        return objectRevision;
    }

    /**
     * D√©finit la valeur de la propri√©t√© objectRevision.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setObjectRevision(String value) {
        this.objectRevision = value;
    }

    /**
     * Obtient la valeur de la propri√©t√© vaultRef.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getVaultRef() {
        return vaultRef;
    }

    /**
     * D√©finit la valeur de la propri√©t√© vaultRef.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setVaultRef(String value) {
        this.vaultRef = value;
    }

    /**
     * Obtient la valeur de la propri√©t√© objectFlags.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getObjectFlags() {
        return objectFlags;
    }

    /**
     * D√©finit la valeur de la propri√©t√© objectFlags.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setObjectFlags(String value) {
        this.objectFlags = value;
    }

    /**
     * Obtient la valeur de la propri√©t√© icon.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getIcon() {
        return icon;
    }

    /**
     * D√©finit la valeur de la propri√©t√© icon.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setIcon(String value) {
        this.icon = value;
    }

    /**
     * Obtient la valeur de la propri√©t√© policyRef.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getPolicyRef() {
        return policyRef;
    }

    /**
     * D√©finit la valeur de la propri√©t√© policyRef.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setPolicyRef(String value) {
        this.policyRef = value;
    }

    /**
     * Obtient la valeur de la propri√©t√© physicalid.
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
     * D√©finit la valeur de la propri√©t√© physicalid.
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
     * Obtient la valeur de la propri√©t√© logicalid.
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
     * D√©finit la valeur de la propri√©t√© logicalid.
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
     * Obtient la valeur de la propri√©t√© cestamp.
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
     * D√©finit la valeur de la propri√©t√© cestamp.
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
     * Obtient la valeur de la propri√©t√© updatestamp.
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
     * D√©finit la valeur de la propri√©t√© updatestamp.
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
     * Obtient la valeur de la propri√©t√© familyid.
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
     * D√©finit la valeur de la propri√©t√© familyid.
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
     * Obtient la valeur de la propri√©t√© majorid.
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
     * D√©finit la valeur de la propri√©t√© majorid.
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
     * Obtient la valeur de la propri√©t√© versionid.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getVersionid() {
        return versionid;
    }

    /**
     * D√©finit la valeur de la propri√©t√© versionid.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setVersionid(String value) {
        this.versionid = value;
    }

    /**
     * Obtient la valeur de la propri√©t√© minororder.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getMinororder() {
        return minororder;
    }

    /**
     * D√©finit la valeur de la propri√©t√© minororder.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setMinororder(String value) {
        this.minororder = value;
    }

    /**
     * Obtient la valeur de la propri√©t√© majororder.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getMajororder() {
        return majororder;
    }

    /**
     * D√©finit la valeur de la propri√©t√© majororder.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setMajororder(String value) {
        this.majororder = value;
    }

    /**
     * Obtient la valeur de la propri√©t√© published.
     * 
     * @return
     *     possible object is
     *     {@link Published }
     *     
     */
    public Published getPublished() {
        return published;
    }

    /**
     * D√©finit la valeur de la propri√©t√© published.
     * 
     * @param value
     *     allowed object is
     *     {@link Published }
     *     
     */
    public void setPublished(Published value) {
        this.published = value;
    }

    /**
     * Obtient la valeur de la propri√©t√© bestsofar.
     * 
     * @return
     *     possible object is
     *     {@link Bestsofar }
     *     
     */
    public Bestsofar getBestsofar() {
        return bestsofar;
    }

    /**
     * D√©finit la valeur de la propri√©t√© bestsofar.
     * 
     * @param value
     *     allowed object is
     *     {@link Bestsofar }
     *     
     */
    public void setBestsofar(Bestsofar value) {
        this.bestsofar = value;
    }

    /**
     * Obtient la valeur de la propri√©t√© owner.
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
     * D√©finit la valeur de la propri√©t√© owner.
     * 
     * @param value
     *     allowed object is
     *     {@link Owner }
     *     
     */
    public void setOwner(Owner value) {
        // Stores the reference, not a copy, so later changes made to that Owner object appear in
        // this object's output.
        this.owner = value;
    }

    /**
     * Obtient la valeur de la propri√©t√© altOwner1.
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
     * D√©finit la valeur de la propri√©t√© altOwner1.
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
     * Obtient la valeur de la propri√©t√© organization.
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
     * D√©finit la valeur de la propri√©t√© organization.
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
     * Obtient la valeur de la propri√©t√© altOwner2.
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
     * D√©finit la valeur de la propri√©t√© altOwner2.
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
     * Obtient la valeur de la propri√©t√© project.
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
     * D√©finit la valeur de la propri√©t√© project.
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
     * Obtient la valeur de la propri√©t√© granted.
     * 
     * @return
     *     possible object is
     *     {@link Granted }
     *     
     */
    public Granted getGranted() {
        return granted;
    }

    /**
     * D√©finit la valeur de la propri√©t√© granted.
     * 
     * @param value
     *     allowed object is
     *     {@link Granted }
     *     
     */
    public void setGranted(Granted value) {
        this.granted = value;
    }

    /**
     * Obtient la valeur de la propri√©t√© grantedList.
     * 
     * @return
     *     possible object is
     *     {@link GrantedList }
     *     
     */
    public GrantedList getGrantedList() {
        return grantedList;
    }

    /**
     * D√©finit la valeur de la propri√©t√© grantedList.
     * 
     * @param value
     *     allowed object is
     *     {@link GrantedList }
     *     
     */
    public void setGrantedList(GrantedList value) {
        this.grantedList = value;
    }

    /**
     * Obtient la valeur de la propri√©t√© description.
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
     * D√©finit la valeur de la propri√©t√© description.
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
     * Obtient la valeur de la propri√©t√© creationInfo.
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
     * D√©finit la valeur de la propri√©t√© creationInfo.
     * 
     * @param value
     *     allowed object is
     *     {@link CreationInfo }
     *     
     */
    public void setCreationInfo(CreationInfo value) {
        // Setting null here drops a required element silently; nothing in this class restores or
        // reports it.
        this.creationInfo = value;
    }

    /**
     * Obtient la valeur de la propri√©t√© modificationInfo.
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
     * D√©finit la valeur de la propri√©t√© modificationInfo.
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
     * Obtient la valeur de la propri√©t√© locker.
     * 
     * @return
     *     possible object is
     *     {@link Locker }
     *     
     */
    public Locker getLocker() {
        return locker;
    }

    /**
     * D√©finit la valeur de la propri√©t√© locker.
     * 
     * @param value
     *     allowed object is
     *     {@link Locker }
     *     
     */
    public void setLocker(Locker value) {
        this.locker = value;
    }

    /**
     * Obtient la valeur de la propri√©t√© reservation.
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
     * D√©finit la valeur de la propri√©t√© reservation.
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
     * Obtient la valeur de la propri√©t√© ownershipList.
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
     * D√©finit la valeur de la propri√©t√© ownershipList.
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
     * Obtient la valeur de la propri√©t√© interfaceTypeRefList.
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
     * D√©finit la valeur de la propri√©t√© interfaceTypeRefList.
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
     * Obtient la valeur de la propri√©t√© attributeList.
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
     * D√©finit la valeur de la propri√©t√© attributeList.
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
     * Obtient la valeur de la propri√©t√© stateList.
     * 
     * @return
     *     possible object is
     *     {@link StateList }
     *     
     */
    public StateList getStateList() {
        return stateList;
    }

    /**
     * D√©finit la valeur de la propri√©t√© stateList.
     * 
     * @param value
     *     allowed object is
     *     {@link StateList }
     *     
     */
    public void setStateList(StateList value) {
        this.stateList = value;
    }

    /**
     * Obtient la valeur de la propri√©t√© revisions.
     * 
     * @return
     *     possible object is
     *     {@link Revisions }
     *     
     */
    public Revisions getRevisions() {
        return revisions;
    }

    /**
     * D√©finit la valeur de la propri√©t√© revisions.
     * 
     * @param value
     *     allowed object is
     *     {@link Revisions }
     *     
     */
    public void setRevisions(Revisions value) {
        this.revisions = value;
    }

    /**
     * Obtient la valeur de la propri√©t√© historyList.
     * 
     * @return
     *     possible object is
     *     {@link HistoryList }
     *     
     */
    public HistoryList getHistoryList() {
        return historyList;
    }

    /**
     * D√©finit la valeur de la propri√©t√© historyList.
     * 
     * @param value
     *     allowed object is
     *     {@link HistoryList }
     *     
     */
    public void setHistoryList(HistoryList value) {
        this.historyList = value;
    }

    /**
     * Obtient la valeur de la propri√©t√© fromRelationshipList.
     * 
     * @return
     *     possible object is
     *     {@link FromRelationshipList }
     *     
     */
    public FromRelationshipList getFromRelationshipList() {
        return fromRelationshipList;
    }

    /**
     * D√©finit la valeur de la propri√©t√© fromRelationshipList.
     * 
     * @param value
     *     allowed object is
     *     {@link FromRelationshipList }
     *     
     */
    public void setFromRelationshipList(FromRelationshipList value) {
        this.fromRelationshipList = value;
    }

    /**
     * Obtient la valeur de la propri√©t√© toRelationshipList.
     * 
     * @return
     *     possible object is
     *     {@link ToRelationshipList }
     *     
     */
    public ToRelationshipList getToRelationshipList() {
        return toRelationshipList;
    }

    /**
     * D√©finit la valeur de la propri√©t√© toRelationshipList.
     * 
     * @param value
     *     allowed object is
     *     {@link ToRelationshipList }
     *     
     */
    public void setToRelationshipList(ToRelationshipList value) {
        this.toRelationshipList = value;
    }

    /**
     * Obtient la valeur de la propri√©t√© pathList.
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
     * D√©finit la valeur de la propri√©t√© pathList.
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
     * Obtient la valeur de la propri√©t√© vcfileList.
     * 
     * @return
     *     possible object is
     *     {@link VcfileList }
     *     
     */
    public VcfileList getVcfileList() {
        return vcfileList;
    }

    /**
     * D√©finit la valeur de la propri√©t√© vcfileList.
     * 
     * @param value
     *     allowed object is
     *     {@link VcfileList }
     *     
     */
    public void setVcfileList(VcfileList value) {
        this.vcfileList = value;
    }

    /**
     * Obtient la valeur de la propri√©t√© vcfolderList.
     * 
     * @return
     *     possible object is
     *     {@link VcfolderList }
     *     
     */
    public VcfolderList getVcfolderList() {
        return vcfolderList;
    }

    /**
     * D√©finit la valeur de la propri√©t√© vcfolderList.
     * 
     * @param value
     *     allowed object is
     *     {@link VcfolderList }
     *     
     */
    public void setVcfolderList(VcfolderList value) {
        this.vcfolderList = value;
    }

    /**
     * Obtient la valeur de la propri√©t√© hadFiles.
     * 
     * @return
     *     possible object is
     *     {@link HadFiles }
     *     
     */
    public HadFiles getHadFiles() {
        return hadFiles;
    }

    /**
     * D√©finit la valeur de la propri√©t√© hadFiles.
     * 
     * @param value
     *     allowed object is
     *     {@link HadFiles }
     *     
     */
    public void setHadFiles(HadFiles value) {
        this.hadFiles = value;
    }

    /**
     * Obtient la valeur de la propri√©t√© storeType.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getStoreType() {
        return storeType;
    }

    /**
     * D√©finit la valeur de la propri√©t√© storeType.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setStoreType(String value) {
        this.storeType = value;
    }

    /**
     * Obtient la valeur de la propri√©t√© folderList.
     * 
     * @return
     *     possible object is
     *     {@link FolderList }
     *     
     */
    public FolderList getFolderList() {
        return folderList;
    }

    /**
     * D√©finit la valeur de la propri√©t√© folderList.
     * 
     * @param value
     *     allowed object is
     *     {@link FolderList }
     *     
     */
    public void setFolderList(FolderList value) {
        this.folderList = value;
    }

    /**
     * Obtient la valeur de la propri√©t√© unitRef.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getUnitRef() {
        return unitRef;
    }

    /**
     * D√©finit la valeur de la propri√©t√© unitRef.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setUnitRef(String value) {
        this.unitRef = value;
    }

    /**
     * Obtient la valeur de la propri√©t√© compositionRelId.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getCompositionRelId() {
        return compositionRelId;
    }

    /**
     * D√©finit la valeur de la propri√©t√© compositionRelId.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setCompositionRelId(String value) {
        this.compositionRelId = value;
    }

    /**
     * Obtient la valeur de la propri√©t√© composeeList.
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
     * D√©finit la valeur de la propri√©t√© composeeList.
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
     * Obtient la valeur de la propri√©t√© id.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getId() {
        // Returns null when the id attribute was missing from the input.
        return id;
    }

    /**
     * D√©finit la valeur de la propri√©t√© id.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setId(String value) {
        // Setting null drops the id attribute from the output; an empty string writes id="".
        this.id = value;
    }

}
