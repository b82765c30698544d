package com.lanvebex.platform.ipmodeling.export;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The Class Role.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "adminProperties",
    "roleType",
    "maturity",
    "category",
    "parentRole",
    "assignmentList",
    "homeSite",
    "queryList",
    "webreportList",
    "dataObjectList",
    "channelList",
    "portalList",
    "cueList",
    "filterList",
    "tipList",
    "toolsetList",
    "setList",
    "tableList",
    "viewList"
})
@XmlRootElement(name = "role")
public class Role {

    /** The admin properties. */
    @XmlElement(required = true)
    protected AdminProperties adminProperties;
    
    /** The role type. */
    protected String roleType;
    
    /** The maturity. */
    protected String maturity;
    
    /** The category. */
    protected String category;
    
    /** The parent role. */
    protected ParentRole parentRole;
    
    /** The assignment list. */
    protected AssignmentList assignmentList;
    
    /** The home site. */
    protected HomeSite homeSite;
    
    /** The query list. */
    protected QueryList queryList;
    
    /** The webreport list. */
    protected WebreportList webreportList;
    
    /** The data object list. */
    protected DataObjectList dataObjectList;
    
    /** The channel list. */
    protected ChannelList channelList;
    
    /** The portal list. */
    protected PortalList portalList;
    
    /** The cue list. */
    protected CueList cueList;
    
    /** The filter list. */
    protected FilterList filterList;
    
    /** The tip list. */
    protected TipList tipList;
    
    /** The toolset list. */
    protected ToolsetList toolsetList;
    
    /** The set list. */
    protected SetList setList;
    
    /** The table list. */
    protected TableList tableList;
    
    /** The view list. */
    protected ViewList viewList;
    
    /** The id. */
    @XmlAttribute(name = "id")
    protected String id;

    /**
     * Gets the value of the adminProperties property.
     *
     * @return the admin properties
     */
    public AdminProperties getAdminProperties() {
        // adminProperties is the only required child of role. Every other element is optional and
        // omitted when null.
        return adminProperties;
    }

    /**
     * Sets the value of the adminProperties property.
     *
     * @param value the new admin properties
     */
    public void setAdminProperties(AdminProperties value) {
        // Child elements are written in propOrder sequence. A newly mapped field must be added to
        // that list, or creating the JAXB context fails.
        this.adminProperties = value;
    }

    /**
     * Gets the value of the roleType property.
     *
     * @return the role type
     */
    public String getRoleType() {
        return roleType;
    }

    /**
     * Sets the value of the roleType property.
     *
     * @param value the new role type
     */
    public void setRoleType(String value) {
        // roleType, maturity and category are plain strings. Nothing here checks them against a
        // set of allowed values.
        this.roleType = value;
    }

    /**
     * Gets the value of the maturity property.
     *
     * @return the maturity
     */
    public String getMaturity() {
        return maturity;
    }

    /**
     * Sets the value of the maturity property.
     *
     * @param value the new maturity
     */
    public void setMaturity(String value) {
        this.maturity = value;
    }

    /**
     * Gets the value of the category property.
     *
     * @return the category
     */
    public String getCategory() {
        return category;
    }

    /**
     * Sets the value of the category property.
     *
     * @param value the new category
     */
    public void setCategory(String value) {
        this.category = value;
    }

    /**
     * Gets the value of the parentRole property.
     *
     * @return the parent role
     */
    public ParentRole getParentRole() {
        return parentRole;
    }

    /**
     * Sets the value of the parentRole property.
     *
     * @param value the new parent role
     */
    public void setParentRole(ParentRole value) {
        // Setting null removes the parentRole element from the output. No other element in this
        // class depends on it.
        this.parentRole = value;
    }

    /**
     * Gets the value of the assignmentList property.
     *
     * @return the assignment list
     */
    public AssignmentList getAssignmentList() {
        // Unlike the list getters in ReportFieldList or SetList, these getters create nothing and
        // return null when the element was absent. Callers must check for null.
        return assignmentList;
    }

    /**
     * Sets the value of the assignmentList property.
     *
     * @param value the new assignment list
     */
    public void setAssignmentList(AssignmentList value) {
        // Each list wrapper is replaced whole and stored by reference, so later changes made by
        // the caller to the passed object appear in this role.
        this.assignmentList = value;
    }

    /**
     * Gets the value of the homeSite property.
     *
     * @return the home site
     */
    public HomeSite getHomeSite() {
        return homeSite;
    }

    /**
     * Sets the value of the homeSite property.
     *
     * @param value the new home site
     */
    public void setHomeSite(HomeSite value) {
        this.homeSite = value;
    }

    /**
     * Gets the value of the queryList property.
     *
     * @return the query list
     */
    public QueryList getQueryList() {
        return queryList;
    }

    /**
     * Sets the value of the queryList property.
     *
     * @param value the new query list
     */
    public void setQueryList(QueryList value) {
        this.queryList = value;
    }

    /**
     * Gets the value of the webreportList property.
     *
     * @return the webreport list
     */
    public WebreportList getWebreportList() {
        return webreportList;
    }

    /**
     * Sets the value of the webreportList property.
     *
     * @param value the new webreport list
     */
    public void setWebreportList(WebreportList value) {
        this.webreportList = value;
    }

    /**
     * Gets the value of the dataObjectList property.
     *
     * @return the data object list
     */
    public DataObjectList getDataObjectList() {
        return dataObjectList;
    }

    /**
     * Sets the value of the dataObjectList property.
     *
     * @param value the new data object list
     */
    public void setDataObjectList(DataObjectList value) {
        this.dataObjectList = value;
    }

    /**
     * Gets the value of the channelList property.
     *
     * @return the channel list
     */
    public ChannelList getChannelList() {
        return channelList;
    }

    /**
     * Sets the value of the channelList property.
     *
     * @param value the new channel list
     */
    public void setChannelList(ChannelList value) {
        this.channelList = value;
    }

    /**
     * Gets the value of the portalList property.
     *
     * @return the portal list
     */
    public PortalList getPortalList() {
        return portalList;
    }

    /**
     * Sets the value of the portalList property.
     *
     * @param value the new portal list
     */
    public void setPortalList(PortalList value) {
        this.portalList = value;
    }

    /**
     * Gets the value of the cueList property.
     *
     * @return the cue list
     */
    public CueList getCueList() {
        return cueList;
    }

    /**
     * Sets the value of the cueList property.
     *
     * @param value the new cue list
     */
    public void setCueList(CueList value) {
        this.cueList = value;
    }

    /**
     * Gets the value of the filterList property.
     *
     * @return the filter list
     */
    public FilterList getFilterList() {
        return filterList;
    }

    /**
     * Sets the value of the filterList property.
     *
     * @param value the new filter list
     */
    public void setFilterList(FilterList value) {
        this.filterList = value;
    }

    /**
     * Gets the value of the tipList property.
     *
     * @return the tip list
     */
    public TipList getTipList() {
        return tipList;
    }

    /**
     * Sets the value of the tipList property.
     *
     * @param value the new tip list
     */
    public void setTipList(TipList value) {
        this.tipList = value;
    }

    /**
     * Gets the value of the toolsetList property.
     *
     * @return the toolset list
     */
    public ToolsetList getToolsetList() {
        return toolsetList;
    }

    /**
     * Sets the value of the toolsetList property.
     *
     * @param value the new toolset list
     */
    public void setToolsetList(ToolsetList value) {
        this.toolsetList = value;
    }

    /**
     * Gets the value of the setList property.
     *
     * @return the set list
     */
    public SetList getSetList() {
        return setList;
    }

    /**
     * Sets the value of the setList property.
     *
     * @param value the new set list
     */
    public void setSetList(SetList value) {
        this.setList = value;
    }

    /**
     * Gets the value of the tableList property.
     *
     * @return the table list
     */
    public TableList getTableList() {
        return tableList;
    }

    /**
     * Sets the value of the tableList property.
     *
     * @param value the new table list
     */
    public void setTableList(TableList value) {
        this.tableList = value;
    }

    /**
     * Gets the value of the viewList property.
     *
     * @return the view list
     */
    public ViewList getViewList() {
        // viewList is last in propOrder, so it is always written after every other child element
        // of role.
        return viewList;
    }

    /**
     * Sets the value of the viewList property.
     *
     * @param value the new view list
     */
    public void setViewList(ViewList value) {
        this.viewList = value;
    }

    /**
     * Gets the value of the id property.
     *
     * @return the id
     */
    public String getId() {
        return id;
    }

    /**
     * Sets the value of the id property.
     *
     * @param value the new id
     */
    public void setId(String value) {
        // id is an optional attribute. A null value omits it and changes no child element.
        this.id = value;
    }

}
