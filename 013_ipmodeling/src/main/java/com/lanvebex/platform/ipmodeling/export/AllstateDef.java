/*
 * Holds the allstateDef XML element: an optional name and five optional children covering owner
 * access and revoke, public access and revoke, and a per-user access list. JAXB binds the fields
 * directly and writes them in propOrder. The accessors only store and return references, without
 * checks.
 */
package com.lanvebex.platform.ipmodeling.export;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "name",
    "ownerAccess",
    "ownerRevoke",
    "publicAccess",
    "publicRevoke",
    "userAccessList"
})
@XmlRootElement(name = "allstateDef")
public class AllstateDef {

    // name has no @XmlElement(required = true), so an allstateDef with no name is accepted on
    // input and written without a name element.
    protected String name;
    protected OwnerAccess ownerAccess;
    protected OwnerRevoke ownerRevoke;
    protected PublicAccess publicAccess;
    protected PublicRevoke publicRevoke;
    // Any of these children may be null, and each null one is left out of the output, so an
    // instance with nothing set marshals as a bare allstateDef element.
    protected UserAccessList userAccessList;

    public String getName() {
        return name;
    }

    public void setName(String value) {
        this.name = value;
    }

    public OwnerAccess getOwnerAccess() {
        return ownerAccess;
    }

    public void setOwnerAccess(OwnerAccess value) {
        this.ownerAccess = value;
    }

    public OwnerRevoke getOwnerRevoke() {
        return ownerRevoke;
    }

    public void setOwnerRevoke(OwnerRevoke value) {
        this.ownerRevoke = value;
    }

    public PublicAccess getPublicAccess() {
        return publicAccess;
    }

    public void setPublicAccess(PublicAccess value) {
        this.publicAccess = value;
    }

    public PublicRevoke getPublicRevoke() {
        return publicRevoke;
    }

    public void setPublicRevoke(PublicRevoke value) {
        this.publicRevoke = value;
    }

    public UserAccessList getUserAccessList() {
        return userAccessList;
    }

    public void setUserAccessList(UserAccessList value) {
        this.userAccessList = value;
    }

}
