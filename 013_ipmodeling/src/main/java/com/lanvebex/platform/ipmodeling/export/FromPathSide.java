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
@XmlType(name = "", propOrder = { "cardinality", "allowAllTypes",
        "typeRefList", "allowAllRelationships", "relationshipDefRefList" })
@XmlRootElement(name = "fromPathSide")
public class FromPathSide {

    // cardinality is the only required element and is kept as a raw string. This class does no
    // parsing or range checking, so any value round-trips unchanged.
    @XmlElement(required = true)
    protected String cardinality;
    // The remaining four elements are optional and are written after cardinality in propOrder
    // order. Renaming a field means updating propOrder too, or JAXB rejects the class when the
    // context is built.
    protected AllowAllTypes allowAllTypes;
    protected TypeRefList typeRefList;
    protected AllowAllRelationships allowAllRelationships;
    protected RelationshipDefRefList relationshipDefRefList;

    /**
     * Obtient la valeur de la propriété cardinality.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getCardinality() {
        return cardinality;
    }

    /**
     * Définit la valeur de la propriété cardinality.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setCardinality(String value) {
        cardinality = value;
    }

    /**
     * Obtient la valeur de la propriété allowAllTypes.
     * 
     * @return possible object is {@link AllowAllTypes }
     * 
     */
    public AllowAllTypes getAllowAllTypes() {
        return allowAllTypes;
    }

    /**
     * Définit la valeur de la propriété allowAllTypes.
     * 
     * @param value
     *            allowed object is {@link AllowAllTypes }
     * 
     */
    public void setAllowAllTypes(AllowAllTypes value) {
        allowAllTypes = value;
    }

    /**
     * Obtient la valeur de la propriété typeRefList.
     * 
     * @return possible object is {@link TypeRefList }
     * 
     */
    public TypeRefList getTypeRefList() {
        return typeRefList;
    }

    /**
     * Définit la valeur de la propriété typeRefList.
     * 
     * @param value
     *            allowed object is {@link TypeRefList }
     * 
     */
    public void setTypeRefList(TypeRefList value) {
        typeRefList = value;
    }

    /**
     * Obtient la valeur de la propriété allowAllRelationships.
     * 
     * @return possible object is {@link AllowAllRelationships }
     * 
     */
    public AllowAllRelationships getAllowAllRelationships() {
        return allowAllRelationships;
    }

    /**
     * Définit la valeur de la propriété allowAllRelationships.
     * 
     * @param value
     *            allowed object is {@link AllowAllRelationships }
     * 
     */
    public void setAllowAllRelationships(AllowAllRelationships value) {
        allowAllRelationships = value;
    }

    /**
     * Obtient la valeur de la propriété relationshipDefRefList.
     * 
     * @return possible object is {@link RelationshipDefRefList }
     * 
     */
    public RelationshipDefRefList getRelationshipDefRefList() {
        return relationshipDefRefList;
    }

    /**
     * Définit la valeur de la propriété relationshipDefRefList.
     * 
     * @param value
     *            allowed object is {@link RelationshipDefRefList }
     * 
     */
    public void setRelationshipDefRefList(RelationshipDefRefList value) {
        relationshipDefRefList = value;
    }

}
