/*
 * Describes a menu as a menu XML element. It holds administrative properties, display text and
 * three optional lists: sub-menu references, command references and field settings. Sub-menus go
 * through a MenuRefList rather than a Menu field, so no Menu holds another Menu directly. id is
 * written as an attribute.
 */
package com.lanvebex.platform.ipmodeling.export;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A menu: label, link, its sub-menus, commands and settings.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "adminProperties", "label", "href", "alt", "menuRefList",
        "commandRefList", "fieldSettingList" })
@XmlRootElement(name = "menu")
public class Menu {

    // This field is listed first in propOrder, so it always precedes label in the output. It is
    // required only in schema terms.
    @XmlElement(required = true)
    protected AdminProperties adminProperties;
    protected String label;
    protected String href;
    protected String alt;
    // A null list is omitted from the XML, while a non-null list object still produces its element
    // even when it has no entries.
    protected MenuRefList menuRefList;
    protected CommandRefList commandRefList;
    protected FieldSettingList fieldSettingList;
    // The id attribute is not part of propOrder, which orders child elements only.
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
    public MenuRefList getMenuRefList() { return menuRefList; }
    public void setMenuRefList(MenuRefList value) { this.menuRefList = value; }
    public CommandRefList getCommandRefList() { return commandRefList; }
    public void setCommandRefList(CommandRefList value) { this.commandRefList = value; }
    public FieldSettingList getFieldSettingList() { return fieldSettingList; }
    public void setFieldSettingList(FieldSettingList value) { this.fieldSettingList = value; }
    public String getId() { return id; }
    public void setId(String value) { this.id = value; }

}
