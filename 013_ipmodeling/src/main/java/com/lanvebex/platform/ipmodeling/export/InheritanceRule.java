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
 *         &lt;element ref="{}operatesOn"/&gt;
 *         &lt;element ref="{}appliesToList" minOccurs="0"/&gt;
 *         &lt;element ref="{}inheritanceRuleItemList" minOccurs="0"/&gt;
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
    "operatesOn",
    "appliesToList",
    "inheritanceRuleItemList"
})
@XmlRootElement(name = "inheritanceRule")
public class InheritanceRule {

    // adminProperties and operatesOn are required and must come first in this order, per
    // propOrder. appliesToList and inheritanceRuleItemList follow as optional elements.
    @XmlElement(required = true)
    protected AdminProperties adminProperties;
    // operatesOn is free text here; no set of allowed values is enforced by this class. Null drops
    // the required element from output unless a schema is set on the marshaller.
    @XmlElement(required = true)
    protected String operatesOn;
    // Null omits the appliesToList element entirely.
    protected AppliesToList appliesToList;
    // When null, the rule carries no items element. When set, the nested list's own count
    // attribute must be kept in step by the caller.
    protected InheritanceRuleItemList inheritanceRuleItemList;
    // id is an optional attribute; null leaves it out.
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
     * Obtient la valeur de la propriété operatesOn.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getOperatesOn() {
        // Returns the stored text; may be null on a new instance.
        return operatesOn;
    }

    /**
     * Définit la valeur de la propriété operatesOn.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setOperatesOn(String value) {
        this.operatesOn = value;
    }

    /**
     * Obtient la valeur de la propriété appliesToList.
     * 
     * @return
     *     possible object is
     *     {@link AppliesToList }
     *     
     */
    public AppliesToList getAppliesToList() {
        return appliesToList;
    }

    /**
     * Définit la valeur de la propriété appliesToList.
     * 
     * @param value
     *     allowed object is
     *     {@link AppliesToList }
     *     
     */
    public void setAppliesToList(AppliesToList value) {
        this.appliesToList = value;
    }

    /**
     * Obtient la valeur de la propriété inheritanceRuleItemList.
     * 
     * @return
     *     possible object is
     *     {@link InheritanceRuleItemList }
     *     
     */
    public InheritanceRuleItemList getInheritanceRuleItemList() {
        return inheritanceRuleItemList;
    }

    /**
     * Définit la valeur de la propriété inheritanceRuleItemList.
     * 
     * @param value
     *     allowed object is
     *     {@link InheritanceRuleItemList }
     *     
     */
    public void setInheritanceRuleItemList(InheritanceRuleItemList value) {
        // Stores the reference as given, so later changes to the passed list object are reflected
        // here.
        this.inheritanceRuleItemList = value;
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
