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
 * <p>
 * Classe Java pour anonymous complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "relationship" })
@XmlRootElement(name = "fromRelationshipList")
public class FromRelationshipList {

    // This list is created lazily by getRelationship, so the field stays null until that getter
    // runs or JAXB fills it.
    @XmlElement(required = true)
    protected List<Relationship> relationship;
    // count is a free string attribute that nothing here keeps in step with the list size. Code
    // that adds relationships has to update it separately.
    @XmlAttribute(name = "count", required = true)
    protected String count;

    /**
     * Gets the value of the relationship property.
     * 
     * <p>
     * This accessor method returns a reference to the live list, not a
     * snapshot. Therefore any modification you make to the returned list will
     * be present inside the JAXB object. This is why there is not a
     * <CODE>set</CODE> method for the relationship property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * 
     * <pre>
     * getRelationship().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link Relationship }
     * 
     * 
     */
    public List<Relationship> getRelationship() {
        // Lazy creation means the getter never returns null, so callers can add to the returned
        // list directly.
        if (relationship == null) {
            relationship = new ArrayList<Relationship>();
        }
        return this.relationship;
    }

    /**
     * Obtient la valeur de la propriété count.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getCount() {
        return count;
    }

    /**
     * Définit la valeur de la propriété count.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setCount(String value) {
        count = value;
    }

}
