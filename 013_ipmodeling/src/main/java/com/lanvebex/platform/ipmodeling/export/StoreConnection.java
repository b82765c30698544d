/*
 * Pairs a store reference with a connection type, both as string elements in that order under
 * storeConnection. storeRef is only a name string, so nothing here resolves it to a Store or
 * checks that the store exists.
 */
package com.lanvebex.platform.ipmodeling.export;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Mirrors VaultConnection: a store a server connects to, with the connection type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "storeRef", "connectionType" })
@XmlRootElement(name = "storeConnection")
public class StoreConnection {

    // required marks storeRef as mandatory only in a generated schema.
    @XmlElement(required = true)
    protected String storeRef;
    protected String connectionType;

    public String getStoreRef() { return storeRef; }
    public void setStoreRef(String value) { this.storeRef = value; }
    public String getConnectionType() { return connectionType; }
    public void setConnectionType(String value) { this.connectionType = value; }

}
