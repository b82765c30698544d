/*
 * Wraps any number of VaultConnection entries under a vaultConnectionList element with a required
 * count attribute. Entries go in through the list that getVaultConnection returns, and count is a
 * separate string that the caller sets.
 */
package com.lanvebex.platform.ipmodeling.export;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "vaultConnection"
})
@XmlRootElement(name = "vaultConnectionList")
public class VaultConnectionList {

    @XmlElement(required = true)
    protected List<VaultConnection> vaultConnection;
    @XmlAttribute(name = "count", required = true)
    protected String count;

    // Creates the list on first call and returns that same list, not a copy, so added entries
    // reach the output. Adding three connections still leaves count at whatever setCount last
    // stored, so callers set it to "3" themselves.
    public List<VaultConnection> getVaultConnection() {
        if (vaultConnection == null) {
            vaultConnection = new ArrayList<VaultConnection>();
        }
        return this.vaultConnection;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String value) {
        this.count = value;
    }

}
