/*
 * Describes a portal as a portal XML element. It holds administrative properties, display text,
 * optional channel references and field settings, with id written as an attribute. Its layout
 * matches Menu, except that one ChannelRefList takes the place of the menu and command lists.
 */
package com.lanvebex.platform.ipmodeling.export;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A portal: label, link, its channels and settings.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "adminProperties", "label", "href", "alt", "channelRefList",
        "fieldSettingList" })
@XmlRootElement(name = "portal")
public class Portal {

    // This field is always written first when present. Its required=true affects the schema only,
    // not the setter.
    @XmlElement(required = true)
    protected AdminProperties adminProperties;
    protected String label;
    protected String href;
    protected String alt;
    // A null list is left out of the output, while a non-null but empty list still writes its
    // element.
    protected ChannelRefList channelRefList;
    protected FieldSettingList fieldSettingList;
    // Attribute fields stay out of propOrder, which orders child elements only.
    @XmlAttribute(name = "id")
    protected String id;

    public AdminProperties getAdminProperties() { return adminProperties; }
    public void setAdminProperties(AdminProperties value) { this.adminProperties = value; }
    public String getLabel() { return label; }
    public void setLabel(String value) { this.label = value; }
    public String getHref() { return href; }
    public void setHref(String value) { this.href = value; }
    public String getAlt() { return alt; }
    public void setAlt(String value) { this.alt = value; }
    public ChannelRefList getChannelRefList() { return channelRefList; }
    public void setChannelRefList(ChannelRefList value) { this.channelRefList = value; }
    public FieldSettingList getFieldSettingList() { return fieldSettingList; }
    public void setFieldSettingList(FieldSettingList value) { this.fieldSettingList = value; }
    public String getId() { return id; }
    public void setId(String value) { this.id = value; }

}
