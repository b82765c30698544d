package com.lanvebex.platform.ipmodeling.export;

import java.util.ArrayList;
import java.util.List;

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
 *         &lt;element ref="{}inheritanceRuleItem" maxOccurs="unbounded"/&gt;
 *       &lt;/sequence&gt;
 *       &lt;attribute name="count" use="required" type="{http://www.w3.org/2001/XMLSchema}string" /&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "inheritanceRuleItem"
})
@XmlRootElement(name = "inheritanceRuleItemList")
public class InheritanceRuleItemList {

    // Items are written in list order as inheritanceRuleItem elements. The schema expects at least
    // one, but an empty list writes none.
    @XmlElement(required = true)
    protected List<InheritanceRuleItem> inheritanceRuleItem;
    // count is kept apart from the list and not recomputed. After adding four items, the caller
    // must set "4" if the two are to agree.
    @XmlAttribute(name = "count", required = true)
    protected String count;

    /**
     * Gets the value of the inheritanceRuleItem property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the inheritanceRuleItem property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getInheritanceRuleItem().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link InheritanceRuleItem }
     * 
     * 
     */
    public List<InheritanceRuleItem> getInheritanceRuleItem() {
        // Created on first access so this getter never returns null and always returns the same
        // live list.
        if (inheritanceRuleItem == null) {
            inheritanceRuleItem = new ArrayList<InheritanceRuleItem>();
        }
        // Callers modify the list through this reference; there is no setter.
        return this.inheritanceRuleItem;
    }

    /**
     * Obtient la valeur de la propriété count.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getCount() {
        return count;
    }

    /**
     * Définit la valeur de la propriété count.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setCount(String value) {
        this.count = value;
    }

}
