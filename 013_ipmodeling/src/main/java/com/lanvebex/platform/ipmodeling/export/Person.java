package com.lanvebex.platform.ipmodeling.export;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Maps the person element of the export XML. Field access means JAXB reads and writes the fields
 * directly, so any logic added to the getters or setters below is bypassed during marshalling and
 * unmarshalling. The empty type name makes the type anonymous, so it is reachable only through its
 * root element name. propOrder fixes the order of the child elements on output, and every field
 * mapped as an element must be listed there exactly once, or creating the JAXB context fails.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "adminProperties",
    "fullName",
    "address",
    "phone",
    "fax",
    "email",
    "wantsIconMail",
    "wantsEmail",
    "fullUser",
    "businessAdministrator",
    "systemAdministrator",
    "inactive",
    "applicationsOnly",
    "trusted",
    "passwordChangeRequired",
    "passwordNeverExpires",
    "homeVault",
    "homeSite",
    "access",
    "adminAccess",
    "defaultApplication",
    "assignmentList",
    "queryList",
    "webreportList",
    "dataObjectList",
    "channelList",
    "portalList",
    "cueList",
    "filterList",
    "tipList",
    "toolsetList",
    "password",
    "passwordModification",
    "setList",
    "mailList",
    "taskList",
    "tableList",
    "viewList",
    "productList",
    "casualHourList",
    "onlineInstanceList"
})
@XmlRootElement(name = "person")
public class Person {

    // required marks adminProperties as mandatory in a schema built from these classes. Nothing in
    // this class rejects null, so a person without admin properties can still be built and
    // marshalled. The rule is enforced only when a schema is used for validation.
    @XmlElement(required = true)
    protected AdminProperties adminProperties;
    // Unannotated fields are still mapped because of field access. Each becomes an optional child
    // element named after the field, and a null value produces no element at all. These strings
    // are written as plain text with no format check, so phone, fax and email values are kept
    // exactly as given. An empty string still writes an empty element, unlike null.
    protected String fullName;
    protected String address;
    protected String phone;
    protected String fax;
    protected String email;
    // These settings, up to passwordNeverExpires, are each held as an object of its own type
    // rather than as a boolean. A null field leaves the element out of the output, and any
    // instance, whatever it holds, writes it.
    protected WantsIconMail wantsIconMail;
    protected WantsEmail wantsEmail;
    protected FullUser fullUser;
    protected BusinessAdministrator businessAdministrator;
    protected SystemAdministrator systemAdministrator;
    protected Inactive inactive;
    protected ApplicationsOnly applicationsOnly;
    protected Trusted trusted;
    protected PasswordChangeRequired passwordChangeRequired;
    protected PasswordNeverExpires passwordNeverExpires;
    // The home, access and default application settings are nested objects. Replacing one through
    // its setter swaps the whole subtree, and setting it to null drops that subtree from the
    // output.
    protected HomeVault homeVault;
    protected HomeSite homeSite;
    protected Access access;
    protected AdminAccess adminAccess;
    protected DefaultApplication defaultApplication;
    // Each list is a wrapper object that holds its own items and count. Person keeps only the
    // reference, so a wrapper set on two persons is written under both, and a change made through
    // one is seen by the other.
    protected AssignmentList assignmentList;
    protected QueryList queryList;
    protected WebreportList webreportList;
    protected DataObjectList dataObjectList;
    protected ChannelList channelList;
    protected PortalList portalList;
    protected CueList cueList;
    protected FilterList filterList;
    protected TipList tipList;
    protected ToolsetList toolsetList;
    // As propOrder dictates, the password element comes between toolsetList and
    // passwordModification in the output, apart from the earlier password-related settings.
    protected String password;
    protected PasswordModification passwordModification;
    protected SetList setList;
    protected MailList mailList;
    protected TaskList taskList;
    protected TableList tableList;
    protected ViewList viewList;
    protected ProductList productList;
    protected CasualHourList casualHourList;
    protected OnlineInstanceList onlineInstanceList;
    // id is an optional XML attribute of person. It is written only when not null, and it is not
    // listed in propOrder because attributes take no part in element order.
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
        // Returns the field as it is. The value is null when the input had no such element or
        // nothing was set, because field access does not run getters or setters while
        // unmarshalling.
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
        // Stores the given reference with no copy and no validation. Null is accepted even though
        // the element is required, and it leaves the element out when marshalling.
        this.adminProperties = value;
    }

    /**
     * Gets the value of the fullName property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getFullName() {
        return fullName;
    }

    /**
     * Sets the value of the fullName property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setFullName(String value) {
        this.fullName = value;
    }

    /**
     * Gets the value of the address property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getAddress() {
        return address;
    }

    /**
     * Sets the value of the address property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setAddress(String value) {
        this.address = value;
    }

    /**
     * Gets the value of the phone property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getPhone() {
        return phone;
    }

    /**
     * Sets the value of the phone property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setPhone(String value) {
        this.phone = value;
    }

    /**
     * Gets the value of the fax property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getFax() {
        return fax;
    }

    /**
     * Sets the value of the fax property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setFax(String value) {
        this.fax = value;
    }

    /**
     * Gets the value of the email property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getEmail() {
        return email;
    }

    /**
     * Sets the value of the email property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setEmail(String value) {
        this.email = value;
    }

    /**
     * Gets the value of the wantsIconMail property.
     * 
     * @return
     *     possible object is
     *     {@link WantsIconMail }
     *     
     */
    public WantsIconMail getWantsIconMail() {
        return wantsIconMail;
    }

    /**
     * Sets the value of the wantsIconMail property.
     * 
     * @param value
     *     allowed object is
     *     {@link WantsIconMail }
     *     
     */
    public void setWantsIconMail(WantsIconMail value) {
        this.wantsIconMail = value;
    }

    /**
     * Gets the value of the wantsEmail property.
     * 
     * @return
     *     possible object is
     *     {@link WantsEmail }
     *     
     */
    public WantsEmail getWantsEmail() {
        return wantsEmail;
    }

    /**
     * Sets the value of the wantsEmail property.
     * 
     * @param value
     *     allowed object is
     *     {@link WantsEmail }
     *     
     */
    public void setWantsEmail(WantsEmail value) {
        this.wantsEmail = value;
    }

    /**
     * Gets the value of the fullUser property.
     * 
     * @return
     *     possible object is
     *     {@link FullUser }
     *     
     */
    public FullUser getFullUser() {
        return fullUser;
    }

    /**
     * Sets the value of the fullUser property.
     * 
     * @param value
     *     allowed object is
     *     {@link FullUser }
     *     
     */
    public void setFullUser(FullUser value) {
        this.fullUser = value;
    }

    /**
     * Gets the value of the businessAdministrator property.
     * 
     * @return
     *     possible object is
     *     {@link BusinessAdministrator }
     *     
     */
    public BusinessAdministrator getBusinessAdministrator() {
        return businessAdministrator;
    }

    /**
     * Sets the value of the businessAdministrator property.
     * 
     * @param value
     *     allowed object is
     *     {@link BusinessAdministrator }
     *     
     */
    public void setBusinessAdministrator(BusinessAdministrator value) {
        this.businessAdministrator = value;
    }

    /**
     * Gets the value of the systemAdministrator property.
     * 
     * @return
     *     possible object is
     *     {@link SystemAdministrator }
     *     
     */
    public SystemAdministrator getSystemAdministrator() {
        return systemAdministrator;
    }

    /**
     * Sets the value of the systemAdministrator property.
     * 
     * @param value
     *     allowed object is
     *     {@link SystemAdministrator }
     *     
     */
    public void setSystemAdministrator(SystemAdministrator value) {
        this.systemAdministrator = value;
    }

    /**
     * Gets the value of the inactive property.
     * 
     * @return
     *     possible object is
     *     {@link Inactive }
     *     
     */
    public Inactive getInactive() {
        return inactive;
    }

    /**
     * Sets the value of the inactive property.
     * 
     * @param value
     *     allowed object is
     *     {@link Inactive }
     *     
     */
    public void setInactive(Inactive value) {
        this.inactive = value;
    }

    /**
     * Gets the value of the applicationsOnly property.
     * 
     * @return
     *     possible object is
     *     {@link ApplicationsOnly }
     *     
     */
    public ApplicationsOnly getApplicationsOnly() {
        return applicationsOnly;
    }

    /**
     * Sets the value of the applicationsOnly property.
     * 
     * @param value
     *     allowed object is
     *     {@link ApplicationsOnly }
     *     
     */
    public void setApplicationsOnly(ApplicationsOnly value) {
        this.applicationsOnly = value;
    }

    /**
     * Gets the value of the trusted property.
     * 
     * @return
     *     possible object is
     *     {@link Trusted }
     *     
     */
    public Trusted getTrusted() {
        return trusted;
    }

    /**
     * Sets the value of the trusted property.
     * 
     * @param value
     *     allowed object is
     *     {@link Trusted }
     *     
     */
    public void setTrusted(Trusted value) {
        this.trusted = value;
    }

    /**
     * Gets the value of the passwordChangeRequired property.
     * 
     * @return
     *     possible object is
     *     {@link PasswordChangeRequired }
     *     
     */
    public PasswordChangeRequired getPasswordChangeRequired() {
        return passwordChangeRequired;
    }

    /**
     * Sets the value of the passwordChangeRequired property.
     * 
     * @param value
     *     allowed object is
     *     {@link PasswordChangeRequired }
     *     
     */
    public void setPasswordChangeRequired(PasswordChangeRequired value) {
        this.passwordChangeRequired = value;
    }

    /**
     * Gets the value of the passwordNeverExpires property.
     * 
     * @return
     *     possible object is
     *     {@link PasswordNeverExpires }
     *     
     */
    public PasswordNeverExpires getPasswordNeverExpires() {
        return passwordNeverExpires;
    }

    /**
     * Sets the value of the passwordNeverExpires property.
     * 
     * @param value
     *     allowed object is
     *     {@link PasswordNeverExpires }
     *     
     */
    public void setPasswordNeverExpires(PasswordNeverExpires value) {
        this.passwordNeverExpires = value;
    }

    /**
     * Gets the value of the homeVault property.
     * 
     * @return
     *     possible object is
     *     {@link HomeVault }
     *     
     */
    public HomeVault getHomeVault() {
        return homeVault;
    }

    /**
     * Sets the value of the homeVault property.
     * 
     * @param value
     *     allowed object is
     *     {@link HomeVault }
     *     
     */
    public void setHomeVault(HomeVault value) {
        this.homeVault = value;
    }

    /**
     * Gets the value of the homeSite property.
     * 
     * @return
     *     possible object is
     *     {@link HomeSite }
     *     
     */
    public HomeSite getHomeSite() {
        return homeSite;
    }

    /**
     * Sets the value of the homeSite property.
     * 
     * @param value
     *     allowed object is
     *     {@link HomeSite }
     *     
     */
    public void setHomeSite(HomeSite value) {
        this.homeSite = value;
    }

    /**
     * Gets the value of the access property.
     * 
     * @return
     *     possible object is
     *     {@link Access }
     *     
     */
    public Access getAccess() {
        return access;
    }

    /**
     * Sets the value of the access property.
     * 
     * @param value
     *     allowed object is
     *     {@link Access }
     *     
     */
    public void setAccess(Access value) {
        this.access = value;
    }

    /**
     * Gets the value of the adminAccess property.
     * 
     * @return
     *     possible object is
     *     {@link AdminAccess }
     *     
     */
    public AdminAccess getAdminAccess() {
        return adminAccess;
    }

    /**
     * Sets the value of the adminAccess property.
     * 
     * @param value
     *     allowed object is
     *     {@link AdminAccess }
     *     
     */
    public void setAdminAccess(AdminAccess value) {
        this.adminAccess = value;
    }

    /**
     * Gets the value of the defaultApplication property.
     * 
     * @return
     *     possible object is
     *     {@link DefaultApplication }
     *     
     */
    public DefaultApplication getDefaultApplication() {
        return defaultApplication;
    }

    /**
     * Sets the value of the defaultApplication property.
     * 
     * @param value
     *     allowed object is
     *     {@link DefaultApplication }
     *     
     */
    public void setDefaultApplication(DefaultApplication value) {
        this.defaultApplication = value;
    }

    /**
     * Gets the value of the assignmentList property.
     * 
     * @return
     *     possible object is
     *     {@link AssignmentList }
     *     
     */
    public AssignmentList getAssignmentList() {
        return assignmentList;
    }

    /**
     * Sets the value of the assignmentList property.
     * 
     * @param value
     *     allowed object is
     *     {@link AssignmentList }
     *     
     */
    public void setAssignmentList(AssignmentList value) {
        this.assignmentList = value;
    }

    /**
     * Gets the value of the queryList property.
     * 
     * @return
     *     possible object is
     *     {@link QueryList }
     *     
     */
    public QueryList getQueryList() {
        return queryList;
    }

    /**
     * Sets the value of the queryList property.
     * 
     * @param value
     *     allowed object is
     *     {@link QueryList }
     *     
     */
    public void setQueryList(QueryList value) {
        this.queryList = value;
    }

    /**
     * Gets the value of the webreportList property.
     * 
     * @return
     *     possible object is
     *     {@link WebreportList }
     *     
     */
    public WebreportList getWebreportList() {
        return webreportList;
    }

    /**
     * Sets the value of the webreportList property.
     * 
     * @param value
     *     allowed object is
     *     {@link WebreportList }
     *     
     */
    public void setWebreportList(WebreportList value) {
        this.webreportList = value;
    }

    /**
     * Gets the value of the dataObjectList property.
     * 
     * @return
     *     possible object is
     *     {@link DataObjectList }
     *     
     */
    public DataObjectList getDataObjectList() {
        return dataObjectList;
    }

    /**
     * Sets the value of the dataObjectList property.
     * 
     * @param value
     *     allowed object is
     *     {@link DataObjectList }
     *     
     */
    public void setDataObjectList(DataObjectList value) {
        this.dataObjectList = value;
    }

    /**
     * Gets the value of the channelList property.
     * 
     * @return
     *     possible object is
     *     {@link ChannelList }
     *     
     */
    public ChannelList getChannelList() {
        return channelList;
    }

    /**
     * Sets the value of the channelList property.
     * 
     * @param value
     *     allowed object is
     *     {@link ChannelList }
     *     
     */
    public void setChannelList(ChannelList value) {
        this.channelList = value;
    }

    /**
     * Gets the value of the portalList property.
     * 
     * @return
     *     possible object is
     *     {@link PortalList }
     *     
     */
    public PortalList getPortalList() {
        return portalList;
    }

    /**
     * Sets the value of the portalList property.
     * 
     * @param value
     *     allowed object is
     *     {@link PortalList }
     *     
     */
    public void setPortalList(PortalList value) {
        this.portalList = value;
    }

    /**
     * Gets the value of the cueList property.
     * 
     * @return
     *     possible object is
     *     {@link CueList }
     *     
     */
    public CueList getCueList() {
        return cueList;
    }

    /**
     * Sets the value of the cueList property.
     * 
     * @param value
     *     allowed object is
     *     {@link CueList }
     *     
     */
    public void setCueList(CueList value) {
        this.cueList = value;
    }

    /**
     * Gets the value of the filterList property.
     * 
     * @return
     *     possible object is
     *     {@link FilterList }
     *     
     */
    public FilterList getFilterList() {
        return filterList;
    }

    /**
     * Sets the value of the filterList property.
     * 
     * @param value
     *     allowed object is
     *     {@link FilterList }
     *     
     */
    public void setFilterList(FilterList value) {
        this.filterList = value;
    }

    /**
     * Gets the value of the tipList property.
     * 
     * @return
     *     possible object is
     *     {@link TipList }
     *     
     */
    public TipList getTipList() {
        return tipList;
    }

    /**
     * Sets the value of the tipList property.
     * 
     * @param value
     *     allowed object is
     *     {@link TipList }
     *     
     */
    public void setTipList(TipList value) {
        this.tipList = value;
    }

    /**
     * Gets the value of the toolsetList property.
     * 
     * @return
     *     possible object is
     *     {@link ToolsetList }
     *     
     */
    public ToolsetList getToolsetList() {
        return toolsetList;
    }

    /**
     * Sets the value of the toolsetList property.
     * 
     * @param value
     *     allowed object is
     *     {@link ToolsetList }
     *     
     */
    public void setToolsetList(ToolsetList value) {
        this.toolsetList = value;
    }

    /**
     * Gets the value of the password property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getPassword() {
        return password;
    }

    /**
     * Sets the value of the password property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setPassword(String value) {
        this.password = value;
    }

    /**
     * Gets the value of the passwordModification property.
     * 
     * @return
     *     possible object is
     *     {@link PasswordModification }
     *     
     */
    public PasswordModification getPasswordModification() {
        return passwordModification;
    }

    /**
     * Sets the value of the passwordModification property.
     * 
     * @param value
     *     allowed object is
     *     {@link PasswordModification }
     *     
     */
    public void setPasswordModification(PasswordModification value) {
        this.passwordModification = value;
    }

    /**
     * Gets the value of the setList property.
     * 
     * @return
     *     possible object is
     *     {@link SetList }
     *     
     */
    public SetList getSetList() {
        return setList;
    }

    /**
     * Sets the value of the setList property.
     * 
     * @param value
     *     allowed object is
     *     {@link SetList }
     *     
     */
    public void setSetList(SetList value) {
        this.setList = value;
    }

    /**
     * Gets the value of the mailList property.
     * 
     * @return
     *     possible object is
     *     {@link MailList }
     *     
     */
    public MailList getMailList() {
        return mailList;
    }

    /**
     * Sets the value of the mailList property.
     * 
     * @param value
     *     allowed object is
     *     {@link MailList }
     *     
     */
    public void setMailList(MailList value) {
        this.mailList = value;
    }

    /**
     * Gets the value of the taskList property.
     * 
     * @return
     *     possible object is
     *     {@link TaskList }
     *     
     */
    public TaskList getTaskList() {
        return taskList;
    }

    /**
     * Sets the value of the taskList property.
     * 
     * @param value
     *     allowed object is
     *     {@link TaskList }
     *     
     */
    public void setTaskList(TaskList value) {
        this.taskList = value;
    }

    /**
     * Gets the value of the tableList property.
     * 
     * @return
     *     possible object is
     *     {@link TableList }
     *     
     */
    public TableList getTableList() {
        return tableList;
    }

    /**
     * Sets the value of the tableList property.
     * 
     * @param value
     *     allowed object is
     *     {@link TableList }
     *     
     */
    public void setTableList(TableList value) {
        this.tableList = value;
    }

    /**
     * Gets the value of the viewList property.
     * 
     * @return
     *     possible object is
     *     {@link ViewList }
     *     
     */
    public ViewList getViewList() {
        return viewList;
    }

    /**
     * Sets the value of the viewList property.
     * 
     * @param value
     *     allowed object is
     *     {@link ViewList }
     *     
     */
    public void setViewList(ViewList value) {
        this.viewList = value;
    }

    /**
     * Gets the value of the productList property.
     * 
     * @return
     *     possible object is
     *     {@link ProductList }
     *     
     */
    public ProductList getProductList() {
        return productList;
    }

    /**
     * Sets the value of the productList property.
     * 
     * @param value
     *     allowed object is
     *     {@link ProductList }
     *     
     */
    public void setProductList(ProductList value) {
        this.productList = value;
    }

    /**
     * Gets the value of the casualHourList property.
     * 
     * @return
     *     possible object is
     *     {@link CasualHourList }
     *     
     */
    public CasualHourList getCasualHourList() {
        return casualHourList;
    }

    /**
     * Sets the value of the casualHourList property.
     * 
     * @param value
     *     allowed object is
     *     {@link CasualHourList }
     *     
     */
    public void setCasualHourList(CasualHourList value) {
        this.casualHourList = value;
    }

    /**
     * Gets the value of the onlineInstanceList property.
     * 
     * @return
     *     possible object is
     *     {@link OnlineInstanceList }
     *     
     */
    public OnlineInstanceList getOnlineInstanceList() {
        return onlineInstanceList;
    }

    /**
     * Sets the value of the onlineInstanceList property.
     * 
     * @param value
     *     allowed object is
     *     {@link OnlineInstanceList }
     *     
     */
    public void setOnlineInstanceList(OnlineInstanceList value) {
        this.onlineInstanceList = value;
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
        // Null when the unmarshalled person element carried no id attribute.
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
        // Null removes the id attribute from the output. No format or uniqueness check is made
        // here, so two persons may be given the same id.
        this.id = value;
    }

}
