/*
 * Describes a site as a site XML element holding administrative properties and an optional list of
 * location references, with id written as an attribute. Locations are reached through
 * LocationRefList, not through nested Location objects.
 */
package com.lanvebex.platform.ipmodeling.export;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A site and its locations.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "adminProperties", "locationRefList" })
@XmlRootElement(name = "site")
public class Site {

    @XmlElement(required = true)
    protected AdminProperties adminProperties;
    // A null list omits the element, so the site is written with no locations listed.
    protected LocationRefList locationRefList;
    @XmlAttribute(name = "id")
    protected String id;

    public AdminProperties getAdminProperties() { return adminProperties; }
    public void setAdminProperties(AdminProperties value) { this.adminProperties = value; }
    public LocationRefList getLocationRefList() { return locationRefList; }
    public void setLocationRefList(LocationRefList value) { this.locationRefList = value; }
    public String getId() { return id; }
    public void setId(String value) { this.id = value; }

}
