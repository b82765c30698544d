package com.lanvebex.platform.ipmodeling.export;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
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
 *         &lt;element ref="{}adminProperties"/&gt;
 *         &lt;element ref="{}unique" minOccurs="0"/&gt;
 *         &lt;element ref="{}attributeDefRefList" minOccurs="0"/&gt;
 *       &lt;/sequence&gt;
 *       &lt;attribute name="id" type="{http://www.w3.org/2001/XMLSchema}string" /&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "adminProperties",
    "unique",
    "attributeDefRefList"
})
@XmlRootElement(name = "index")
public class Index {

    // adminProperties is the one required child. unique and attributeDefRefList are optional, so
    // either or both may be null.
    @XmlElement(required = true)
    protected AdminProperties adminProperties;
    // When unique is null, no unique element is written. The Unique type decides what its presence
    // carries, not this class.
    protected Unique unique;
    // Null here means no attributeDefRefList element at all, which differs from a list element
    // with zero entries.
    protected AttributeDefRefList attributeDefRefList;
    // id is an optional XML attribute, not a child element; null means the attribute is absent.
    // Nothing here checks that ids are unique across indexes.
    @XmlAttribute(name = "id")
    protected String id;

    /**
     * Obtient la valeur de la propriété adminProperties.
     * 
     * @return
     *     possible object is
     *     {@link AdminProperties }
     *     
     */
    public AdminProperties getAdminProperties() {
        // May be null on a new instance even though the element is required.
        return adminProperties;
    }

    /**
     * Définit la valeur de la propriété adminProperties.
     * 
     * @param value
     *     allowed object is
     *     {@link AdminProperties }
     *     
     */
    public void setAdminProperties(AdminProperties value) {
        this.adminProperties = value;
    }

    /**
     * Obtient la valeur de la propriété unique.
     * 
     * @return
     *     possible object is
     *     {@link Unique }
     *     
     */
    public Unique getUnique() {
        return unique;
    }

    /**
     * Définit la valeur de la propriété unique.
     * 
     * @param value
     *     allowed object is
     *     {@link Unique }
     *     
     */
    public void setUnique(Unique value) {
        this.unique = value;
    }

    /**
     * Obtient la valeur de la propriété attributeDefRefList.
     * 
     * @return
     *     possible object is
     *     {@link AttributeDefRefList }
     *     
     */
    public AttributeDefRefList getAttributeDefRefList() {
        return attributeDefRefList;
    }

    /**
     * Définit la valeur de la propriété attributeDefRefList.
     * 
     * @param value
     *     allowed object is
     *     {@link AttributeDefRefList }
     *     
     */
    public void setAttributeDefRefList(AttributeDefRefList value) {
        this.attributeDefRefList = value;
    }

    /**
     * Obtient la valeur de la propriété id.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getId() {
        return id;
    }

    /**
     * Définit la valeur de la propriété id.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setId(String value) {
        this.id = value;
    }

}
