/*
 * Holds the adminAccess XML element as a JAXB-bound bean with thirty-one optional child elements.
 * Each child is stored in its own field and exposed through a matching getter and setter. JAXB
 * reads and writes the fields directly, so the accessors serve only application code that builds
 * or inspects an instance. On marshalling, each non-null field becomes one child element, emitted
 * in the fixed propOrder sequence. Null fields are left out, so an instance with nothing set is
 * written as a bare adminAccess element.
 */
package com.lanvebex.platform.ipmodeling.export;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * FIELD access makes JAXB bind every non-static, non-transient field, even one without an
 * annotation, and the getters and setters take no part in binding. propOrder must name every bound
 * field exactly; a field added without a matching propOrder entry makes JAXBContext creation fail
 * with an illegal-annotation error. The empty type name makes the type anonymous, so it exists
 * only as the content of the adminAccess root element.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "all",
    "none",
    "attributeDefAccess",
    "typeAccess",
    "relationshipDefAccess",
    "formatAccess",
    "personAccess",
    "groupAccess",
    "roleAccess",
    "associationAccess",
    "policyAccess",
    "programAccess",
    "wizardAccess",
    "reportAccess",
    "formAccess",
    "ruleAccess",
    "relationshipruleAccess",
    "propertyAccess",
    "siteAccess",
    "storeAccess",
    "vaultAccess",
    "serverAccess",
    "locationAccess",
    "processAccess",
    "portalAccess",
    "expressionObjectAccess",
    "pageAccess",
    "resourceAccess",
    "menuAccess",
    "inquiryAccess",
    "tableAccess"
})
@XmlRootElement(name = "adminAccess")
public class AdminAccess {

    // all and none are separate optional elements, and nothing in this class checks them against
    // each other or against the per-kind fields below, so any mix that is set is written as given.
    protected All all;
    protected None none;
    // No field carries @XmlElement, so each element name is exactly the field name; renaming a
    // field changes the XML element JAXB reads and writes, and the propOrder entry must change
    // with it.
    protected AttributeDefAccess attributeDefAccess;
    protected TypeAccess typeAccess;
    protected RelationshipDefAccess relationshipDefAccess;
    protected FormatAccess formatAccess;
    protected PersonAccess personAccess;
    protected GroupAccess groupAccess;
    protected RoleAccess roleAccess;
    protected AssociationAccess associationAccess;
    protected PolicyAccess policyAccess;
    protected ProgramAccess programAccess;
    protected WizardAccess wizardAccess;
    protected ReportAccess reportAccess;
    protected FormAccess formAccess;
    protected RuleAccess ruleAccess;
    // The lowercase "rule" in relationshipruleAccess is part of the element name; changing its
    // case here would stop JAXB from matching the existing element in incoming XML.
    protected RelationshipruleAccess relationshipruleAccess;
    protected PropertyAccess propertyAccess;
    protected SiteAccess siteAccess;
    protected StoreAccess storeAccess;
    protected VaultAccess vaultAccess;
    protected ServerAccess serverAccess;
    protected LocationAccess locationAccess;
    protected ProcessAccess processAccess;
    protected PortalAccess portalAccess;
    protected ExpressionObjectAccess expressionObjectAccess;
    protected PageAccess pageAccess;
    protected ResourceAccess resourceAccess;
    protected MenuAccess menuAccess;
    protected InquiryAccess inquiryAccess;
    // tableAccess is last in propOrder, so when it is set it is always written as the final child
    // element.
    protected TableAccess tableAccess;

    // Returns null when the element was absent from the unmarshalled XML or was never set, so
    // callers must check before using the result.
    public All getAll() {
        return all;
    }

    // Stores the reference as passed, so later changes to that object show up in this instance;
    // passing null drops the element from the next marshalled output.
    public void setAll(All value) {
        this.all = value;
    }

    public None getNone() {
        return none;
    }

    // Setting none does not clear all or any other field; each field keeps its own value.
    public void setNone(None value) {
        this.none = value;
    }

    // The same pattern holds for every kind-specific accessor from here down: the getter returns
    // the stored reference unchanged, and the setter replaces it without validation.
    public AttributeDefAccess getAttributeDefAccess() {
        return attributeDefAccess;
    }

    public void setAttributeDefAccess(AttributeDefAccess value) {
        this.attributeDefAccess = value;
    }

    public TypeAccess getTypeAccess() {
        return typeAccess;
    }

    public void setTypeAccess(TypeAccess value) {
        this.typeAccess = value;
    }

    public RelationshipDefAccess getRelationshipDefAccess() {
        return relationshipDefAccess;
    }

    public void setRelationshipDefAccess(RelationshipDefAccess value) {
        this.relationshipDefAccess = value;
    }

    public FormatAccess getFormatAccess() {
        return formatAccess;
    }

    public void setFormatAccess(FormatAccess value) {
        this.formatAccess = value;
    }

    public PersonAccess getPersonAccess() {
        return personAccess;
    }

    public void setPersonAccess(PersonAccess value) {
        this.personAccess = value;
    }

    public GroupAccess getGroupAccess() {
        return groupAccess;
    }

    public void setGroupAccess(GroupAccess value) {
        this.groupAccess = value;
    }

    public RoleAccess getRoleAccess() {
        return roleAccess;
    }

    public void setRoleAccess(RoleAccess value) {
        this.roleAccess = value;
    }

    public AssociationAccess getAssociationAccess() {
        return associationAccess;
    }

    public void setAssociationAccess(AssociationAccess value) {
        this.associationAccess = value;
    }

    public PolicyAccess getPolicyAccess() {
        return policyAccess;
    }

    public void setPolicyAccess(PolicyAccess value) {
        this.policyAccess = value;
    }

    public ProgramAccess getProgramAccess() {
        return programAccess;
    }

    public void setProgramAccess(ProgramAccess value) {
        this.programAccess = value;
    }

    public WizardAccess getWizardAccess() {
        return wizardAccess;
    }

    public void setWizardAccess(WizardAccess value) {
        this.wizardAccess = value;
    }

    public ReportAccess getReportAccess() {
        return reportAccess;
    }

    public void setReportAccess(ReportAccess value) {
        this.reportAccess = value;
    }

    public FormAccess getFormAccess() {
        return formAccess;
    }

    public void setFormAccess(FormAccess value) {
        this.formAccess = value;
    }

    public RuleAccess getRuleAccess() {
        return ruleAccess;
    }

    public void setRuleAccess(RuleAccess value) {
        this.ruleAccess = value;
    }

    // The accessor names follow the field spelling, so they too use the lowercase "rule".
    public RelationshipruleAccess getRelationshipruleAccess() {
        return relationshipruleAccess;
    }

    public void setRelationshipruleAccess(RelationshipruleAccess value) {
        this.relationshipruleAccess = value;
    }

    public PropertyAccess getPropertyAccess() {
        return propertyAccess;
    }

    public void setPropertyAccess(PropertyAccess value) {
        this.propertyAccess = value;
    }

    public SiteAccess getSiteAccess() {
        return siteAccess;
    }

    public void setSiteAccess(SiteAccess value) {
        this.siteAccess = value;
    }

    public StoreAccess getStoreAccess() {
        return storeAccess;
    }

    public void setStoreAccess(StoreAccess value) {
        this.storeAccess = value;
    }

    public VaultAccess getVaultAccess() {
        return vaultAccess;
    }

    public void setVaultAccess(VaultAccess value) {
        this.vaultAccess = value;
    }

    public ServerAccess getServerAccess() {
        return serverAccess;
    }

    public void setServerAccess(ServerAccess value) {
        this.serverAccess = value;
    }

    public LocationAccess getLocationAccess() {
        return locationAccess;
    }

    public void setLocationAccess(LocationAccess value) {
        this.locationAccess = value;
    }

    public ProcessAccess getProcessAccess() {
        return processAccess;
    }

    public void setProcessAccess(ProcessAccess value) {
        this.processAccess = value;
    }

    public PortalAccess getPortalAccess() {
        return portalAccess;
    }

    public void setPortalAccess(PortalAccess value) {
        this.portalAccess = value;
    }

    // As with the other setters, null here means the expressionObjectAccess element is not
    // written.
    public ExpressionObjectAccess getExpressionObjectAccess() {
        return expressionObjectAccess;
    }

    public void setExpressionObjectAccess(ExpressionObjectAccess value) {
        this.expressionObjectAccess = value;
    }

    public PageAccess getPageAccess() {
        return pageAccess;
    }

    public void setPageAccess(PageAccess value) {
        this.pageAccess = value;
    }

    public ResourceAccess getResourceAccess() {
        return resourceAccess;
    }

    public void setResourceAccess(ResourceAccess value) {
        this.resourceAccess = value;
    }

    public MenuAccess getMenuAccess() {
        return menuAccess;
    }

    public void setMenuAccess(MenuAccess value) {
        this.menuAccess = value;
    }

    public InquiryAccess getInquiryAccess() {
        return inquiryAccess;
    }

    public void setInquiryAccess(InquiryAccess value) {
        this.inquiryAccess = value;
    }

    public TableAccess getTableAccess() {
        return tableAccess;
    }

    // This is the last setter and follows the same rule: it assigns without copying or checking
    // the value.
    public void setTableAccess(TableAccess value) {
        this.tableAccess = value;
    }

}
