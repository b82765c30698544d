package com.lanvebex.platform.ipmodeling.export;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Classe Java pour anonymous complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "adminProperties", "parentGroup",
        "homeSite", "queryList", "webreportList", "dataObjectList",
        "channelList", "portalList", "cueList", "filterList", "tipList",
        "toolsetList", "setList", "tableList", "viewList" })
@XmlRootElement(name = "group")
public class Group {

    // With FIELD access JAXB reads and writes these fields directly, so logic added to the setters
    // does not run during unmarshalling. adminProperties is the only required element and comes
    // first in propOrder.
    @XmlElement(required = true)
    protected AdminProperties adminProperties;
    // The fourteen fields from parentGroup to viewList are optional and are written in propOrder
    // order. For example, with only adminProperties and viewList set, the output holds those two
    // elements and the other thirteen nulls produce nothing.
    protected ParentGroup parentGroup;
    protected HomeSite homeSite;
    protected QueryList queryList;
    protected WebreportList webreportList;
    protected DataObjectList dataObjectList;
    protected ChannelList channelList;
    protected PortalList portalList;
    protected CueList cueList;
    protected FilterList filterList;
    protected TipList tipList;
    protected ToolsetList toolsetList;
    protected SetList setList;
    protected TableList tableList;
    protected ViewList viewList;
    // id is written as an attribute of group, so it is not listed in propOrder. It is optional and
    // left out when null.
    @XmlAttribute(name = "id")
    protected String id;

    /**
     * Obtient la valeur de la propriété adminProperties.
     * 
     * @return possible object is {@link AdminProperties }
     * 
     */
    public AdminProperties getAdminProperties() {
        // The getter returns the held object itself, so changes made through it show up in this
        // Group's next marshal.
        return adminProperties;
    }

    /**
     * Définit la valeur de la propriété adminProperties.
     * 
     * @param value
     *            allowed object is {@link AdminProperties }
     * 
     */
    public void setAdminProperties(AdminProperties value) {
        // This setter accepts null. The group then marshals without its adminProperties element,
        // because JAXB does not enforce required = true when writing.
        adminProperties = value;
    }

    /**
     * Obtient la valeur de la propriété parentGroup.
     * 
     * @return possible object is {@link ParentGroup }
     * 
     */
    public ParentGroup getParentGroup() {
        return parentGroup;
    }

    /**
     * Définit la valeur de la propriété parentGroup.
     * 
     * @param value
     *            allowed object is {@link ParentGroup }
     * 
     */
    public void setParentGroup(ParentGroup value) {
        parentGroup = value;
    }

    /**
     * Obtient la valeur de la propriété homeSite.
     * 
     * @return possible object is {@link HomeSite }
     * 
     */
    public HomeSite getHomeSite() {
        return homeSite;
    }

    /**
     * Définit la valeur de la propriété homeSite.
     * 
     * @param value
     *            allowed object is {@link HomeSite }
     * 
     */
    public void setHomeSite(HomeSite value) {
        homeSite = value;
    }

    /**
     * Obtient la valeur de la propriété queryList.
     * 
     * @return possible object is {@link QueryList }
     * 
     */
    public QueryList getQueryList() {
        return queryList;
    }

    /**
     * Définit la valeur de la propriété queryList.
     * 
     * @param value
     *            allowed object is {@link QueryList }
     * 
     */
    public void setQueryList(QueryList value) {
        queryList = value;
    }

    /**
     * Obtient la valeur de la propriété webreportList.
     * 
     * @return possible object is {@link WebreportList }
     * 
     */
    public WebreportList getWebreportList() {
        return webreportList;
    }

    /**
     * Définit la valeur de la propriété webreportList.
     * 
     * @param value
     *            allowed object is {@link WebreportList }
     * 
     */
    public void setWebreportList(WebreportList value) {
        webreportList = value;
    }

    /**
     * Obtient la valeur de la propriété dataObjectList.
     * 
     * @return possible object is {@link DataObjectList }
     * 
     */
    public DataObjectList getDataObjectList() {
        return dataObjectList;
    }

    /**
     * Définit la valeur de la propriété dataObjectList.
     * 
     * @param value
     *            allowed object is {@link DataObjectList }
     * 
     */
    public void setDataObjectList(DataObjectList value) {
        dataObjectList = value;
    }

    /**
     * Obtient la valeur de la propriété channelList.
     * 
     * @return possible object is {@link ChannelList }
     * 
     */
    public ChannelList getChannelList() {
        return channelList;
    }

    /**
     * Définit la valeur de la propriété channelList.
     * 
     * @param value
     *            allowed object is {@link ChannelList }
     * 
     */
    public void setChannelList(ChannelList value) {
        channelList = value;
    }

    /**
     * Obtient la valeur de la propriété portalList.
     * 
     * @return possible object is {@link PortalList }
     * 
     */
    public PortalList getPortalList() {
        return portalList;
    }

    /**
     * Définit la valeur de la propriété portalList.
     * 
     * @param value
     *            allowed object is {@link PortalList }
     * 
     */
    public void setPortalList(PortalList value) {
        portalList = value;
    }

    /**
     * Obtient la valeur de la propriété cueList.
     * 
     * @return possible object is {@link CueList }
     * 
     */
    public CueList getCueList() {
        return cueList;
    }

    /**
     * Définit la valeur de la propriété cueList.
     * 
     * @param value
     *            allowed object is {@link CueList }
     * 
     */
    public void setCueList(CueList value) {
        cueList = value;
    }

    /**
     * Obtient la valeur de la propriété filterList.
     * 
     * @return possible object is {@link FilterList }
     * 
     */
    public FilterList getFilterList() {
        return filterList;
    }

    /**
     * Définit la valeur de la propriété filterList.
     * 
     * @param value
     *            allowed object is {@link FilterList }
     * 
     */
    public void setFilterList(FilterList value) {
        filterList = value;
    }

    /**
     * Obtient la valeur de la propriété tipList.
     * 
     * @return possible object is {@link TipList }
     * 
     */
    public TipList getTipList() {
        return tipList;
    }

    /**
     * Définit la valeur de la propriété tipList.
     * 
     * @param value
     *            allowed object is {@link TipList }
     * 
     */
    public void setTipList(TipList value) {
        tipList = value;
    }

    /**
     * Obtient la valeur de la propriété toolsetList.
     * 
     * @return possible object is {@link ToolsetList }
     * 
     */
    public ToolsetList getToolsetList() {
        return toolsetList;
    }

    /**
     * Définit la valeur de la propriété toolsetList.
     * 
     * @param value
     *            allowed object is {@link ToolsetList }
     * 
     */
    public void setToolsetList(ToolsetList value) {
        toolsetList = value;
    }

    /**
     * Obtient la valeur de la propriété setList.
     * 
     * @return possible object is {@link SetList }
     * 
     */
    public SetList getSetList() {
        return setList;
    }

    /**
     * Définit la valeur de la propriété setList.
     * 
     * @param value
     *            allowed object is {@link SetList }
     * 
     */
    public void setSetList(SetList value) {
        setList = value;
    }

    /**
     * Obtient la valeur de la propriété tableList.
     * 
     * @return possible object is {@link TableList }
     * 
     */
    public TableList getTableList() {
        return tableList;
    }

    /**
     * Définit la valeur de la propriété tableList.
     * 
     * @param value
     *            allowed object is {@link TableList }
     * 
     */
    public void setTableList(TableList value) {
        tableList = value;
    }

    /**
     * Obtient la valeur de la propriété viewList.
     * 
     * @return possible object is {@link ViewList }
     * 
     */
    public ViewList getViewList() {
        return viewList;
    }

    /**
     * Définit la valeur de la propriété viewList.
     * 
     * @param value
     *            allowed object is {@link ViewList }
     * 
     */
    public void setViewList(ViewList value) {
        viewList = value;
    }

    /**
     * Obtient la valeur de la propriété id.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getId() {
        return id;
    }

    /**
     * Définit la valeur de la propriété id.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setId(String value) {
        id = value;
    }

}
