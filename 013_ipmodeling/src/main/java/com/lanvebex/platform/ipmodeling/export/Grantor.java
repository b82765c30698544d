package com.lanvebex.platform.ipmodeling.export;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Classe Java pour anonymous complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "userRef" })
@XmlRootElement(name = "grantor")
public class Grantor {

    // required = true only marks userRef as mandatory in a generated schema. JAXB does not check
    // it, so an unmarshalled Grantor can still have a null userRef.
    @XmlElement(required = true)
    protected String userRef;

    /**
     * Obtient la valeur de la propriété userRef.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getUserRef() {
        return userRef;
    }

    /**
     * Définit la valeur de la propriété userRef.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setUserRef(String value) {
        userRef = value;
    }

}
