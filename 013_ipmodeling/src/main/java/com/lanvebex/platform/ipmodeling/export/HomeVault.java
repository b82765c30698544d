package com.lanvebex.platform.ipmodeling.export;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Classe Java pour anonymous complex type.
 * 
 * <p>Le fragment de schéma suivant indique le contenu attendu figurant dans cette classe.
 * 
 * <pre>
 * &lt;complexType&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element ref="{}vaultRef"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "vaultRef"
})
@XmlRootElement(name = "homeVault")
public class HomeVault {

    // vaultRef is required here, unlike the optional vaultRef in History. A null value is still
    // accepted by the setter and simply omitted on output.
    @XmlElement(required = true)
    protected String vaultRef;

    /**
     * Obtient la valeur de la propriété vaultRef.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getVaultRef() {
        // Returns the text as stored, with no lookup or validation.
        return vaultRef;
    }

    /**
     * Définit la valeur de la propriété vaultRef.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setVaultRef(String value) {
        this.vaultRef = value;
    }

}
