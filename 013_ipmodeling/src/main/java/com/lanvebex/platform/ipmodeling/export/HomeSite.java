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
 *         &lt;element ref="{}siteRef"/&gt;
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
    "siteRef"
})
@XmlRootElement(name = "homeSite")
public class HomeSite {

    // siteRef is the only child and is required by the schema. It may still be null in memory, in
    // which case marshalling writes an empty homeSite element.
    @XmlElement(required = true)
    protected String siteRef;

    /**
     * Obtient la valeur de la propriété siteRef.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSiteRef() {
        // Returns the text as stored; nothing here checks that it names an existing site.
        return siteRef;
    }

    /**
     * Définit la valeur de la propriété siteRef.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSiteRef(String value) {
        this.siteRef = value;
    }

}
