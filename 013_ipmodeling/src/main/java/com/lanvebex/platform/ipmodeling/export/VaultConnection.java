/*
 * Holds one vaultConnection element with two text children, vaultRef then connectionType, written
 * in that order because of propOrder. JAXB reads and writes the fields directly, so the getters
 * and setters serve only Java callers.
 */
package com.lanvebex.platform.ipmodeling.export;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "vaultRef",
    "connectionType"
})
@XmlRootElement(name = "vaultConnection")
public class VaultConnection {

    // Both children are marked required, but nothing here checks them; a field left null is
    // omitted when marshalled.
    @XmlElement(required = true)
    protected String vaultRef;
    @XmlElement(required = true)
    protected String connectionType;

    public String getVaultRef() {
        return vaultRef;
    }

    public void setVaultRef(String value) {
        this.vaultRef = value;
    }

    public String getConnectionType() {
        return connectionType;
    }

    public void setConnectionType(String value) {
        this.connectionType = value;
    }

}
