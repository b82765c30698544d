/*
 * Describes one network location as a location XML element. It holds an AdminProperties block
 * followed by five text elements, with id written as an XML attribute rather than a child element.
 * Port is text, so a value such as "8080" is never checked as a number.
 */
package com.lanvebex.platform.ipmodeling.export;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A location: protocol, host, port, permission and search URL.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "adminProperties", "protocol", "hostName", "port", "permission",
        "searchUrl" })
@XmlRootElement(name = "location")
public class Location {

    // This field is first in propOrder, so it is written before protocol. Every element field must
    // appear in propOrder, or JAXB rejects the class when its context is built.
    @XmlElement(required = true)
    protected AdminProperties adminProperties;
    protected String protocol;
    protected String hostName;
    protected String port;
    protected String permission;
    protected String searchUrl;
    // Attribute fields stay out of propOrder, and id is written on the opening location tag
    // itself.
    @XmlAttribute(name = "id")
    protected String id;

    public AdminProperties getAdminProperties() { return adminProperties; }
    public void setAdminProperties(AdminProperties value) { this.adminProperties = value; }
    public String getProtocol() { return protocol; }
    public void setProtocol(String value) { this.protocol = value; }
    public String getHostName() { return hostName; }
    public void setHostName(String value) { this.hostName = value; }
    public String getPort() { return port; }
    public void setPort(String value) { this.port = value; }
    public String getPermission() { return permission; }
    public void setPermission(String value) { this.permission = value; }
    public String getSearchUrl() { return searchUrl; }
    public void setSearchUrl(String value) { this.searchUrl = value; }
    public String getId() { return id; }
    public void setId(String value) { this.id = value; }

}
