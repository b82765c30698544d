/*
 * Binds a store element. Each field maps straight to a child element in the fixed propOrder
 * sequence, and id is written as an attribute. Adding or renaming a field therefore means updating
 * propOrder as well, or JAXB rejects the class when building its context.
 */
package com.lanvebex.platform.ipmodeling.export;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A store: kind, protocol, host, port, permission, locations and its options.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "adminProperties", "storeType", "protocol", "hostName", "port",
        "permission", "searchUrl", "locationRefList", "hashedFilenames", "locked", "encrypted",
        "singleDirectory", "pathvault", "checksum", "checksumwarnonly" })
@XmlRootElement(name = "store")
public class Store {

    // adminProperties is the one child marked required, but that flag only feeds a generated
    // schema; marshalling with it null just drops the element.
    @XmlElement(required = true)
    protected AdminProperties adminProperties;
    // The connection details from storeType through searchUrl are all plain strings, port
    // included, so no numeric or range check happens here; a port of "abc" is written exactly as
    // given.
    protected String storeType;
    protected String protocol;
    protected String hostName;
    protected String port;
    protected String permission;
    protected String searchUrl;
    protected LocationRefList locationRefList;
    // The fields from hashedFilenames to checksumwarnonly hold nested element objects. Each stays
    // null, and is omitted from the output, until a setter assigns an instance, so a reader of the
    // XML sees presence or absence.
    protected HashedFilenames hashedFilenames;
    protected Locked locked;
    protected Encrypted encrypted;
    protected SingleDirectory singleDirectory;
    protected Pathvault pathvault;
    protected Checksum checksum;
    protected Checksumwarnonly checksumwarnonly;
    // id is written as an attribute of store rather than as a child element, and it carries no
    // required flag, so it can be absent.
    @XmlAttribute(name = "id")
    protected String id;

    // These are plain accessors with no checks; JAXB does not call them because access is by
    // field.
    public AdminProperties getAdminProperties() { return adminProperties; }
    public void setAdminProperties(AdminProperties value) { this.adminProperties = value; }
    public String getStoreType() { return storeType; }
    public void setStoreType(String value) { this.storeType = value; }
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
    public LocationRefList getLocationRefList() { return locationRefList; }
    public void setLocationRefList(LocationRefList value) { this.locationRefList = value; }
    public HashedFilenames getHashedFilenames() { return hashedFilenames; }
    public void setHashedFilenames(HashedFilenames value) { this.hashedFilenames = value; }
    public Locked getLocked() { return locked; }
    public void setLocked(Locked value) { this.locked = value; }
    public Encrypted getEncrypted() { return encrypted; }
    public void setEncrypted(Encrypted value) { this.encrypted = value; }
    public SingleDirectory getSingleDirectory() { return singleDirectory; }
    public void setSingleDirectory(SingleDirectory value) { this.singleDirectory = value; }
    public Pathvault getPathvault() { return pathvault; }
    public void setPathvault(Pathvault value) { this.pathvault = value; }
    public Checksum getChecksum() { return checksum; }
    public void setChecksum(Checksum value) { this.checksum = value; }
    public Checksumwarnonly getChecksumwarnonly() { return checksumwarnonly; }
    public void setChecksumwarnonly(Checksumwarnonly value) { this.checksumwarnonly = value; }
    public String getId() { return id; }
    public void setId(String value) { this.id = value; }

}
