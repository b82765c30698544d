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
 *         &lt;element ref="{}name"/&gt;
 *         &lt;element ref="{}inheritanceRuleKind"/&gt;
 *         &lt;element ref="{}fromEnd" minOccurs="0"/&gt;
 *         &lt;element ref="{}toEnd" minOccurs="0"/&gt;
 *         &lt;element ref="{}access" minOccurs="0"/&gt;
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
    "name",
    "inheritanceRuleKind",
    "fromEnd",
    "toEnd",
    "access"
})
@XmlRootElement(name = "inheritanceRuleItem")
public class InheritanceRuleItem {

    // name and inheritanceRuleKind are required and lead the sequence. fromEnd, toEnd and access
    // are optional and written only when non-null.
    @XmlElement(required = true)
    protected String name;
    // inheritanceRuleKind is plain text with no enumeration check here, so any string is accepted
    // and marshalled as is.
    @XmlElement(required = true)
    protected String inheritanceRuleKind;
    // fromEnd and toEnd are independent; either may be set without the other.
    protected FromEnd fromEnd;
    protected ToEnd toEnd;
    // Null means no access element is written for this item.
    protected Access access;

    /**
     * Obtient la valeur de la propriété name.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getName() {
        return name;
    }

    /**
     * Définit la valeur de la propriété name.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setName(String value) {
        this.name = value;
    }

    /**
     * Obtient la valeur de la propriété inheritanceRuleKind.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getInheritanceRuleKind() {
        return inheritanceRuleKind;
    }

    /**
     * Définit la valeur de la propriété inheritanceRuleKind.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setInheritanceRuleKind(String value) {
        // Accepts any string, including null; null drops the required element from output.
        this.inheritanceRuleKind = value;
    }

    /**
     * Obtient la valeur de la propriété fromEnd.
     * 
     * @return
     *     possible object is
     *     {@link FromEnd }
     *     
     */
    public FromEnd getFromEnd() {
        return fromEnd;
    }

    /**
     * Définit la valeur de la propriété fromEnd.
     * 
     * @param value
     *     allowed object is
     *     {@link FromEnd }
     *     
     */
    public void setFromEnd(FromEnd value) {
        this.fromEnd = value;
    }

    /**
     * Obtient la valeur de la propriété toEnd.
     * 
     * @return
     *     possible object is
     *     {@link ToEnd }
     *     
     */
    public ToEnd getToEnd() {
        return toEnd;
    }

    /**
     * Définit la valeur de la propriété toEnd.
     * 
     * @param value
     *     allowed object is
     *     {@link ToEnd }
     *     
     */
    public void setToEnd(ToEnd value) {
        this.toEnd = value;
    }

    /**
     * Obtient la valeur de la propriété access.
     * 
     * @return
     *     possible object is
     *     {@link Access }
     *     
     */
    public Access getAccess() {
        return access;
    }

    /**
     * Définit la valeur de la propriété access.
     * 
     * @param value
     *     allowed object is
     *     {@link Access }
     *     
     */
    public void setAccess(Access value) {
        this.access = value;
    }

}
