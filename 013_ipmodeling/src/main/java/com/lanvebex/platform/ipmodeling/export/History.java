package com.lanvebex.platform.ipmodeling.export;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Classe Java pour anonymous complex type.
 * 
 * <p>Le fragment de schéma suivant indique le contenu attendu figurant dans cette classe.
 * 
 * <pre>
 * &lt;complexType&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element ref="{}datetime"/&gt;
 *         &lt;element ref="{}agent"/&gt;
 *         &lt;element ref="{}event"/&gt;
 *         &lt;element ref="{}order" minOccurs="0"/&gt;
 *         &lt;element ref="{}string" minOccurs="0"/&gt;
 *         &lt;element ref="{}stateName" minOccurs="0"/&gt;
 *         &lt;element ref="{}vcIndex" minOccurs="0"/&gt;
 *         &lt;element ref="{}tag" minOccurs="0"/&gt;
 *         &lt;element ref="{}formatRef" minOccurs="0"/&gt;
 *         &lt;element ref="{}fileName" minOccurs="0"/&gt;
 *         &lt;element ref="{}signatureName" minOccurs="0"/&gt;
 *         &lt;element ref="{}comment" minOccurs="0"/&gt;
 *         &lt;element ref="{}previousRevision" minOccurs="0"/&gt;
 *         &lt;element ref="{}relationshipName" minOccurs="0"/&gt;
 *         &lt;element ref="{}fromObject" minOccurs="0"/&gt;
 *         &lt;element ref="{}toObject" minOccurs="0"/&gt;
 *         &lt;element ref="{}name" minOccurs="0"/&gt;
 *         &lt;element ref="{}value" minOccurs="0"/&gt;
 *         &lt;element ref="{}owner" minOccurs="0"/&gt;
 *         &lt;element ref="{}altOwner1" minOccurs="0"/&gt;
 *         &lt;element ref="{}organization" minOccurs="0"/&gt;
 *         &lt;element ref="{}altOwner2" minOccurs="0"/&gt;
 *         &lt;element ref="{}project" minOccurs="0"/&gt;
 *         &lt;element ref="{}description" minOccurs="0"/&gt;
 *         &lt;element ref="{}objectType" minOccurs="0"/&gt;
 *         &lt;element ref="{}objectName" minOccurs="0"/&gt;
 *         &lt;element ref="{}objectRevision" minOccurs="0"/&gt;
 *         &lt;element ref="{}vaultRef" minOccurs="0"/&gt;
 *         &lt;element ref="{}objectFlags" minOccurs="0"/&gt;
 *         &lt;element ref="{}policyRef" minOccurs="0"/&gt;
 *         &lt;element ref="{}grantor" minOccurs="0"/&gt;
 *         &lt;element ref="{}grantee" minOccurs="0"/&gt;
 *         &lt;element ref="{}wantsSignature" minOccurs="0"/&gt;
 *         &lt;element ref="{}granteeAccess" minOccurs="0"/&gt;
 *         &lt;element ref="{}replaces" minOccurs="0"/&gt;
 *         &lt;element ref="{}replacesRevision" minOccurs="0"/&gt;
 *         &lt;element ref="{}targetType" minOccurs="0"/&gt;
 *         &lt;element ref="{}objectId" minOccurs="0"/&gt;
 *         &lt;element ref="{}fromFormatRef" minOccurs="0"/&gt;
 *         &lt;element ref="{}toFileName" minOccurs="0"/&gt;
 *         &lt;element ref="{}reservedBy" minOccurs="0"/&gt;
 *         &lt;element ref="{}was" minOccurs="0"/&gt;
 *         &lt;element ref="{}for" minOccurs="0"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "datetime",
    "agent",
    "event",
    "order",
    "string",
    "stateName",
    "vcIndex",
    "tag",
    "formatRef",
    "fileName",
    "signatureName",
    "comment",
    "previousRevision",
    "relationshipName",
    "fromObject",
    "toObject",
    "name",
    "value",
    "owner",
    "altOwner1",
    "organization",
    "altOwner2",
    "project",
    "description",
    "objectType",
    "objectName",
    "objectRevision",
    "vaultRef",
    "objectFlags",
    "policyRef",
    "grantor",
    "grantee",
    "wantsSignature",
    "granteeAccess",
    "replaces",
    "replacesRevision",
    "targetType",
    "objectId",
    "fromFormatRef",
    "toFileName",
    "reservedBy",
    "was",
    "_for"
})
@XmlRootElement(name = "history")
public class History {

    // Fields are bound directly (FIELD access), so JAXB reads and writes them without calling the
    // setters below; logic added to a setter will not run during unmarshalling. The three required
    // elements datetime, agent and event lead the sequence. The written order comes from
    // propOrder, not from declaration order, so moving a field changes nothing. Renaming a field
    // means renaming its propOrder entry too, or JAXBContext creation fails.
    @XmlElement(required = true)
    protected String datetime;
    // required = true marks the element as mandatory in the schema only. Without a Schema set on
    // the marshaller, a null agent is left out silently rather than rejected. Without one on the
    // unmarshaller, a missing agent stays null.
    @XmlElement(required = true)
    protected String agent;
    // Like agent, event is required by the schema but may still be null in memory if the input
    // lacked it or nobody set it.
    @XmlElement(required = true)
    protected String event;
    // From here on every element is optional (minOccurs="0"): a null field means the element is
    // absent on output, and an absent element leaves the field null on input. order is plain text;
    // nothing here parses or checks it as a number.
    protected String order;
    // The element name comes from the field name, so this field must stay named string for the
    // "string" element to bind. Renaming it needs @XmlElement(name = "string") to keep the XML
    // unchanged.
    protected String string;
    protected String stateName;
    // vcIndex is carried as text with no numeric check, so any string round-trips unchanged.
    protected String vcIndex;
    protected String tag;
    protected String formatRef;
    protected String fileName;
    protected String signatureName;
    protected String comment;
    // This is the first element bound to a class rather than a String. When the field is null, the
    // whole previousRevision element and its content are omitted, not written empty.
    protected PreviousRevision previousRevision;
    protected String relationshipName;
    // fromObject and toObject are separate optional elements; either may be present without the
    // other.
    protected FromObject fromObject;
    protected ToObject toObject;
    protected String name;
    protected String value;
    // The owner, altOwner1, organization, altOwner2 and project fields follow the schema sequence.
    // organization sits between the two altOwner elements, and propOrder must keep that order for
    // output to match the sequence.
    protected Owner owner;
    protected AltOwner1 altOwner1;
    protected Organization organization;
    protected AltOwner2 altOwner2;
    protected Project project;
    protected String description;
    protected String objectType;
    protected String objectName;
    protected String objectRevision;
    // The same vaultRef element is required inside HomeVault but optional here.
    protected String vaultRef;
    protected String objectFlags;
    protected String policyRef;
    protected Grantor grantor;
    protected Grantee grantee;
    // Held as a WantsSignature object, not a boolean; null leaves the element out of the output.
    protected WantsSignature wantsSignature;
    protected GranteeAccess granteeAccess;
    // replaces and replacesRevision are independent optional strings; nothing here requires them
    // to be set together.
    protected String replaces;
    protected String replacesRevision;
    protected String targetType;
    protected String objectId;
    protected String fromFormatRef;
    protected String toFileName;
    protected ReservedBy reservedBy;
    protected Was was;
    // The field is named _for because for is a Java keyword. The annotation restores the element
    // name "for", while propOrder must list the field name "_for", not the element name.
    @XmlElement(name = "for")
    protected For _for;

    /**
     * Obtient la valeur de la propriété datetime.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDatetime() {
        // May return null even though datetime is required, for example on a freshly constructed
        // object or after unmarshalling input that lacked the element. The text is returned
        // exactly as stored; nothing parses it as a date.
        return datetime;
    }

    /**
     * Définit la valeur de la propriété datetime.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDatetime(String value) {
        // Accepts any string, including null, with no format check or trimming; the value is
        // marshalled exactly as given.
        this.datetime = value;
    }

    /**
     * Obtient la valeur de la propriété agent.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getAgent() {
        // Null is possible here as for getDatetime.
        return agent;
    }

    /**
     * Définit la valeur de la propriété agent.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setAgent(String value) {
        // No validation; null leaves the required agent element out of marshalled output.
        this.agent = value;
    }

    /**
     * Obtient la valeur de la propriété event.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getEvent() {
        return event;
    }

    /**
     * Définit la valeur de la propriété event.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setEvent(String value) {
        // No validation; null leaves the required event element out of marshalled output.
        this.event = value;
    }

    /**
     * Obtient la valeur de la propriété order.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getOrder() {
        return order;
    }

    /**
     * Définit la valeur de la propriété order.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setOrder(String value) {
        this.order = value;
    }

    /**
     * Obtient la valeur de la propriété string.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getString() {
        return string;
    }

    /**
     * Définit la valeur de la propriété string.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setString(String value) {
        this.string = value;
    }

    /**
     * Obtient la valeur de la propriété stateName.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getStateName() {
        return stateName;
    }

    /**
     * Définit la valeur de la propriété stateName.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setStateName(String value) {
        this.stateName = value;
    }

    /**
     * Obtient la valeur de la propriété vcIndex.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getVcIndex() {
        return vcIndex;
    }

    /**
     * Définit la valeur de la propriété vcIndex.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setVcIndex(String value) {
        this.vcIndex = value;
    }

    /**
     * Obtient la valeur de la propriété tag.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getTag() {
        return tag;
    }

    /**
     * Définit la valeur de la propriété tag.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setTag(String value) {
        this.tag = value;
    }

    /**
     * Obtient la valeur de la propriété formatRef.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getFormatRef() {
        return formatRef;
    }

    /**
     * Définit la valeur de la propriété formatRef.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setFormatRef(String value) {
        this.formatRef = value;
    }

    /**
     * Obtient la valeur de la propriété fileName.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getFileName() {
        return fileName;
    }

    /**
     * Définit la valeur de la propriété fileName.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setFileName(String value) {
        this.fileName = value;
    }

    /**
     * Obtient la valeur de la propriété signatureName.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSignatureName() {
        return signatureName;
    }

    /**
     * Définit la valeur de la propriété signatureName.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSignatureName(String value) {
        this.signatureName = value;
    }

    /**
     * Obtient la valeur de la propriété comment.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getComment() {
        return comment;
    }

    /**
     * Définit la valeur de la propriété comment.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setComment(String value) {
        this.comment = value;
    }

    /**
     * Obtient la valeur de la propriété previousRevision.
     * 
     * @return
     *     possible object is
     *     {@link PreviousRevision }
     *     
     */
    public PreviousRevision getPreviousRevision() {
        // Returns the held reference itself, so changes to the returned PreviousRevision show up
        // in this History.
        return previousRevision;
    }

    /**
     * Définit la valeur de la propriété previousRevision.
     * 
     * @param value
     *     allowed object is
     *     {@link PreviousRevision }
     *     
     */
    public void setPreviousRevision(PreviousRevision value) {
        // Stores the reference as given, so the same instance can end up shared between two
        // History objects. Null removes the element from output.
        this.previousRevision = value;
    }

    /**
     * Obtient la valeur de la propriété relationshipName.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getRelationshipName() {
        return relationshipName;
    }

    /**
     * Définit la valeur de la propriété relationshipName.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setRelationshipName(String value) {
        this.relationshipName = value;
    }

    /**
     * Obtient la valeur de la propriété fromObject.
     * 
     * @return
     *     possible object is
     *     {@link FromObject }
     *     
     */
    public FromObject getFromObject() {
        return fromObject;
    }

    /**
     * Définit la valeur de la propriété fromObject.
     * 
     * @param value
     *     allowed object is
     *     {@link FromObject }
     *     
     */
    public void setFromObject(FromObject value) {
        this.fromObject = value;
    }

    /**
     * Obtient la valeur de la propriété toObject.
     * 
     * @return
     *     possible object is
     *     {@link ToObject }
     *     
     */
    public ToObject getToObject() {
        return toObject;
    }

    /**
     * Définit la valeur de la propriété toObject.
     * 
     * @param value
     *     allowed object is
     *     {@link ToObject }
     *     
     */
    public void setToObject(ToObject value) {
        this.toObject = value;
    }

    /**
     * Obtient la valeur de la propriété name.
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
     * Définit la valeur de la propriété name.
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
     * Obtient la valeur de la propriété value.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getValue() {
        // Returns the "value" element text, not any of the other fields.
        return value;
    }

    /**
     * Définit la valeur de la propriété value.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setValue(String value) {
        // The parameter named value shadows the field named value, so this.value is needed; a bare
        // value = value would assign the parameter to itself.
        this.value = value;
    }

    /**
     * Obtient la valeur de la propriété owner.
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
     * Définit la valeur de la propriété owner.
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
     * Obtient la valeur de la propriété altOwner1.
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
     * Définit la valeur de la propriété altOwner1.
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
     * Obtient la valeur de la propriété organization.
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
     * Définit la valeur de la propriété organization.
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
     * Obtient la valeur de la propriété altOwner2.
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
     * Définit la valeur de la propriété altOwner2.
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
     * Obtient la valeur de la propriété project.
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
     * Définit la valeur de la propriété project.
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
     * Obtient la valeur de la propriété description.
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
     * Définit la valeur de la propriété description.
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
     * Obtient la valeur de la propriété objectType.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getObjectType() {
        return objectType;
    }

    /**
     * Définit la valeur de la propriété objectType.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setObjectType(String value) {
        this.objectType = value;
    }

    /**
     * Obtient la valeur de la propriété objectName.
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
     * Définit la valeur de la propriété objectName.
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
     * Obtient la valeur de la propriété objectRevision.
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
     * Définit la valeur de la propriété objectRevision.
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
     * Obtient la valeur de la propriété vaultRef.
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
     * Définit la valeur de la propriété vaultRef.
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
     * Obtient la valeur de la propriété objectFlags.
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
     * Définit la valeur de la propriété objectFlags.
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
     * Obtient la valeur de la propriété policyRef.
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
     * Définit la valeur de la propriété policyRef.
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
     * Obtient la valeur de la propriété grantor.
     * 
     * @return
     *     possible object is
     *     {@link Grantor }
     *     
     */
    public Grantor getGrantor() {
        return grantor;
    }

    /**
     * Définit la valeur de la propriété grantor.
     * 
     * @param value
     *     allowed object is
     *     {@link Grantor }
     *     
     */
    public void setGrantor(Grantor value) {
        this.grantor = value;
    }

    /**
     * Obtient la valeur de la propriété grantee.
     * 
     * @return
     *     possible object is
     *     {@link Grantee }
     *     
     */
    public Grantee getGrantee() {
        return grantee;
    }

    /**
     * Définit la valeur de la propriété grantee.
     * 
     * @param value
     *     allowed object is
     *     {@link Grantee }
     *     
     */
    public void setGrantee(Grantee value) {
        this.grantee = value;
    }

    /**
     * Obtient la valeur de la propriété wantsSignature.
     * 
     * @return
     *     possible object is
     *     {@link WantsSignature }
     *     
     */
    public WantsSignature getWantsSignature() {
        return wantsSignature;
    }

    /**
     * Définit la valeur de la propriété wantsSignature.
     * 
     * @param value
     *     allowed object is
     *     {@link WantsSignature }
     *     
     */
    public void setWantsSignature(WantsSignature value) {
        // Null removes the wantsSignature element from output.
        this.wantsSignature = value;
    }

    /**
     * Obtient la valeur de la propriété granteeAccess.
     * 
     * @return
     *     possible object is
     *     {@link GranteeAccess }
     *     
     */
    public GranteeAccess getGranteeAccess() {
        return granteeAccess;
    }

    /**
     * Définit la valeur de la propriété granteeAccess.
     * 
     * @param value
     *     allowed object is
     *     {@link GranteeAccess }
     *     
     */
    public void setGranteeAccess(GranteeAccess value) {
        this.granteeAccess = value;
    }

    /**
     * Obtient la valeur de la propriété replaces.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getReplaces() {
        return replaces;
    }

    /**
     * Définit la valeur de la propriété replaces.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setReplaces(String value) {
        this.replaces = value;
    }

    /**
     * Obtient la valeur de la propriété replacesRevision.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getReplacesRevision() {
        return replacesRevision;
    }

    /**
     * Définit la valeur de la propriété replacesRevision.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setReplacesRevision(String value) {
        this.replacesRevision = value;
    }

    /**
     * Obtient la valeur de la propriété targetType.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getTargetType() {
        return targetType;
    }

    /**
     * Définit la valeur de la propriété targetType.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setTargetType(String value) {
        this.targetType = value;
    }

    /**
     * Obtient la valeur de la propriété objectId.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getObjectId() {
        return objectId;
    }

    /**
     * Définit la valeur de la propriété objectId.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setObjectId(String value) {
        this.objectId = value;
    }

    /**
     * Obtient la valeur de la propriété fromFormatRef.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getFromFormatRef() {
        return fromFormatRef;
    }

    /**
     * Définit la valeur de la propriété fromFormatRef.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setFromFormatRef(String value) {
        this.fromFormatRef = value;
    }

    /**
     * Obtient la valeur de la propriété toFileName.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getToFileName() {
        return toFileName;
    }

    /**
     * Définit la valeur de la propriété toFileName.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setToFileName(String value) {
        this.toFileName = value;
    }

    /**
     * Obtient la valeur de la propriété reservedBy.
     * 
     * @return
     *     possible object is
     *     {@link ReservedBy }
     *     
     */
    public ReservedBy getReservedBy() {
        return reservedBy;
    }

    /**
     * Définit la valeur de la propriété reservedBy.
     * 
     * @param value
     *     allowed object is
     *     {@link ReservedBy }
     *     
     */
    public void setReservedBy(ReservedBy value) {
        this.reservedBy = value;
    }

    /**
     * Obtient la valeur de la propriété was.
     * 
     * @return
     *     possible object is
     *     {@link Was }
     *     
     */
    public Was getWas() {
        return was;
    }

    /**
     * Définit la valeur de la propriété was.
     * 
     * @param value
     *     allowed object is
     *     {@link Was }
     *     
     */
    public void setWas(Was value) {
        this.was = value;
    }

    /**
     * Obtient la valeur de la propriété for.
     * 
     * @return
     *     possible object is
     *     {@link For }
     *     
     */
    public For getFor() {
        // The accessor pair is named getFor/setFor while the field is _for. With FIELD access,
        // JAXB ignores these method names and binds through the field annotation.
        return _for;
    }

    /**
     * Définit la valeur de la propriété for.
     * 
     * @param value
     *     allowed object is
     *     {@link For }
     *     
     */
    public void setFor(For value) {
        // Writes the _for field, which marshals as the "for" element; null omits it.
        this._for = value;
    }

}
