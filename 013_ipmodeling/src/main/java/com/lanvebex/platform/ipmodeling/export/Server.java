package com.lanvebex.platform.ipmodeling.export;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The Class Server.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "adminProperties",
    "userName",
    "password",
    "connectString",
    "timezone",
    "vaultConnectionList",
    "storeConnectionList",
    "foreign"
})
@XmlRootElement(name = "server")
public class Server {

    /** The admin properties. */
    @XmlElement(required = true)
    protected AdminProperties adminProperties;
    
    /** The user name. */
    protected String userName;
    
    /** The password. */
    protected String password;
    
    /** The connect string. */
    protected String connectString;
    
    /** The timezone. */
    protected String timezone;
    
    /** The vault connection list. */
    protected VaultConnectionList vaultConnectionList;
    
    /** The store connection list. */
    protected StoreConnectionList storeConnectionList;
    
    /** The foreign. */
    protected Foreign foreign;
    
    /** The id. */
    @XmlAttribute(name = "id")
    protected String id;

    /**
     * Gets the value of the adminProperties property.
     *
     * @return the admin properties
     */
    public AdminProperties getAdminProperties() {
        // adminProperties is the only required child of server. The connection details after it
        // are all optional.
        return adminProperties;
    }

    /**
     * Sets the value of the adminProperties property.
     *
     * @param value the new admin properties
     */
    public void setAdminProperties(AdminProperties value) {
        this.adminProperties = value;
    }

    /**
     * Gets the value of the userName property.
     *
     * @return the user name
     */
    public String getUserName() {
        return userName;
    }

    /**
     * Sets the value of the userName property.
     *
     * @param value the new user name
     */
    public void setUserName(String value) {
        // userName, password and connectString are each optional. A null value leaves that element
        // out of the export.
        this.userName = value;
    }

    /**
     * Gets the value of the password property.
     *
     * @return the password
     */
    public String getPassword() {
        return password;
    }

    /**
     * Sets the value of the password property.
     *
     * @param value the new password
     */
    public void setPassword(String value) {
        // Field access means any non-null password is written as a password element along with the
        // rest of the server. Setting it to null keeps it out of the XML.
        this.password = value;
    }

    /**
     * Gets the value of the connectString property.
     *
     * @return the connect string
     */
    public String getConnectString() {
        return connectString;
    }

    /**
     * Sets the value of the connectString property.
     *
     * @param value the new connect string
     */
    public void setConnectString(String value) {
        this.connectString = value;
    }

    /**
     * Gets the value of the timezone property.
     *
     * @return the timezone
     */
    public String getTimezone() {
        return timezone;
    }

    /**
     * Sets the value of the timezone property.
     *
     * @param value the new timezone
     */
    public void setTimezone(String value) {
        // timezone is kept as given text. It is not parsed or checked here.
        this.timezone = value;
    }

    /**
     * Gets the value of the vaultConnectionList property.
     *
     * @return the vault connection list
     */
    public VaultConnectionList getVaultConnectionList() {
        return vaultConnectionList;
    }

    /**
     * Sets the value of the vaultConnectionList property.
     *
     * @param value the new vault connection list
     */
    public void setVaultConnectionList(VaultConnectionList value) {
        // The connection list wrappers are stored by reference. A null value omits the element,
        // and their getters never create an empty wrapper.
        this.vaultConnectionList = value;
    }

    /**
     * Gets the value of the storeConnectionList property.
     *
     * @return the store connection list
     */
    public StoreConnectionList getStoreConnectionList() {
        return storeConnectionList;
    }

    /**
     * Sets the value of the storeConnectionList property.
     *
     * @param value the new store connection list
     */
    public void setStoreConnectionList(StoreConnectionList value) {
        this.storeConnectionList = value;
    }

    /**
     * Gets the value of the foreign property.
     *
     * @return the foreign
     */
    public Foreign getForeign() {
        return foreign;
    }

    /**
     * Sets the value of the foreign property.
     *
     * @param value the new foreign
     */
    public void setForeign(Foreign value) {
        // foreign is last in propOrder and is written after both connection lists.
        this.foreign = value;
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
        // id is an optional attribute and is not bound by propOrder.
        this.id = value;
    }

}
