/*
 * Maps the accessRule XML element to Java through JAXB field access. The seven child elements are
 * marshalled in propOrder sequence, adminProperties first and enforceReserveAccess last, while id
 * is carried as an attribute on the element itself. Each getter and setter only reads or writes
 * its field, with no checks. Callers build a rule by setting the parts they need and then pass the
 * object to a marshaller. Child fields left null produce no element, and on unmarshal any child
 * missing from the input stays null.
 */
package com.lanvebex.platform.ipmodeling.export;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder =
{ "adminProperties", "ownerAccess", "ownerRevoke", "publicAccess", "publicRevoke", "userAccessList",
        "enforceReserveAccess" })
@XmlRootElement(name = "accessRule")
public class AccessRule
{

    // The required flag shapes the schema contract only; the setter still accepts null and nothing
    // here enforces the rule.
    @XmlElement(required = true)
    protected AdminProperties     adminProperties;
    // These children are optional: each may be null, and a null one writes no element.
    protected OwnerAccess         ownerAccess;
    protected OwnerRevoke         ownerRevoke;
    protected PublicAccess        publicAccess;
    protected PublicRevoke        publicRevoke;
    protected UserAccessList      userAccessList;
    protected EnforceReserveAccess enforceReserveAccess;
    // Because id is bound as an attribute, it stays out of propOrder, which lists only child
    // elements.
    @XmlAttribute(name = "id")
    protected String              id;

    /**
     * @return the adminProperties
     */
    public AdminProperties getAdminProperties()
    {
        return this.adminProperties;
    }

    /**
     * @param adminProperties
     *            the adminProperties to set
     */
    public void setAdminProperties(AdminProperties adminProperties)
    {
        this.adminProperties = adminProperties;
    }

    /**
     * @return the ownerAccess
     */
    public OwnerAccess getOwnerAccess()
    {
        return this.ownerAccess;
    }

    /**
     * @param ownerAccess
     *            the ownerAccess to set
     */
    public void setOwnerAccess(OwnerAccess ownerAccess)
    {
        this.ownerAccess = ownerAccess;
    }

    /**
     * @return the ownerRevoke
     */
    public OwnerRevoke getOwnerRevoke()
    {
        return this.ownerRevoke;
    }

    /**
     * @param ownerRevoke
     *            the ownerRevoke to set
     */
    public void setOwnerRevoke(OwnerRevoke ownerRevoke)
    {
        this.ownerRevoke = ownerRevoke;
    }

    /**
     * @return the publicAccess
     */
    public PublicAccess getPublicAccess()
    {
        return this.publicAccess;
    }

    /**
     * @param publicAccess
     *            the publicAccess to set
     */
    public void setPublicAccess(PublicAccess publicAccess)
    {
        this.publicAccess = publicAccess;
    }

    /**
     * @return the publicRevoke
     */
    public PublicRevoke getPublicRevoke()
    {
        return this.publicRevoke;
    }

    /**
     * @param publicRevoke
     *            the publicRevoke to set
     */
    public void setPublicRevoke(PublicRevoke publicRevoke)
    {
        this.publicRevoke = publicRevoke;
    }

    /**
     * @return the userAccessList
     */
    public UserAccessList getUserAccessList()
    {
        return this.userAccessList;
    }

    /**
     * @param userAccessList
     *            the userAccessList to set
     */
    public void setUserAccessList(UserAccessList userAccessList)
    {
        this.userAccessList = userAccessList;
    }

    // This matches the last entry of propOrder, so enforceReserveAccess is written after
    // userAccessList.
    public EnforceReserveAccess getEnforceReserveAccess()
    {
        return this.enforceReserveAccess;
    }

    public void setEnforceReserveAccess(EnforceReserveAccess enforceReserveAccess)
    {
        this.enforceReserveAccess = enforceReserveAccess;
    }
    /**
     * @return the id
     */
    public String getId()
    {
        return this.id;
    }

    /**
     * @param id
     *            the id to set
     */
    public void setId(String id)
    {
        this.id = id;
    }

}
