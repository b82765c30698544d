package com.lanvebex.platform.ipmodeling.export;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Classe Java pour anonymous complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "physicalid" })
@XmlRootElement(name = "fromObjectId")
public class FromObjectId {

    // physicalid is a child element that the schema requires, but JAXB leaves it null when the
    // element is absent.
    @XmlElement(required = true)
    protected String physicalid;
    // This field is written as the type attribute of fromObjectId, so it is not listed in
    // propOrder. It is optional and left out when null.
    @XmlAttribute(name = "type")
    protected String type;

    /**
     * Obtient la valeur de la propriété physicalid.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getPhysicalid() {
        return physicalid;
    }

    /**
     * Définit la valeur de la propriété physicalid.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setPhysicalid(String value) {
        physicalid = value;
    }

    /**
     * Obtient la valeur de la propriété type.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getType() {
        return type;
    }

    /**
     * Définit la valeur de la propriété type.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setType(String value) {
        type = value;
    }

}
