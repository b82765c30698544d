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
@XmlType(name = "", propOrder = { "meaning", "cardinality", "revisionAction",
        "cloneAction", "allowAllTypes", "typeRefList",
        "allowAllRelationships", "relationshipDefRefList", "propagateModify",
        "propagateConnection" })
@XmlRootElement(name = "fromSide")
public class FromSide {

    // meaning is optional and comes first in propOrder. When null, no meaning element is written.
    protected String meaning;
    // cardinality, revisionAction and cloneAction are required in the schema sense only. They are
    // held as raw strings with no parsing or allowed-value check in this class.
    @XmlElement(required = true)
    protected String cardinality;
    @XmlElement(required = true)
    protected String revisionAction;
    @XmlElement(required = true)
    protected String cloneAction;
    // The six fields from here down are optional and are written in propOrder order. For example,
    // a FromSide with only the three required strings set marshals as cardinality, revisionAction
    // and cloneAction, and nothing else.
    protected AllowAllTypes allowAllTypes;
    protected TypeRefList typeRefList;
    protected AllowAllRelationships allowAllRelationships;
    protected RelationshipDefRefList relationshipDefRefList;
    // propagateModify and propagateConnection come last in propOrder. Changing the field list here
    // means changing propOrder too, or JAXB fails when the context is built.
    protected PropagateModify propagateModify;
    protected PropagateConnection propagateConnection;

    /**
     * Obtient la valeur de la propriété meaning.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getMeaning() {
        return meaning;
    }

    /**
     * Définit la valeur de la propriété meaning.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setMeaning(String value) {
        meaning = value;
    }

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
     * Obtient la valeur de la propriété revisionAction.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getRevisionAction() {
        return revisionAction;
    }

    /**
     * Définit la valeur de la propriété revisionAction.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setRevisionAction(String value) {
        revisionAction = value;
    }

    /**
     * Obtient la valeur de la propriété cloneAction.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getCloneAction() {
        return cloneAction;
    }

    /**
     * Définit la valeur de la propriété cloneAction.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setCloneAction(String value) {
        cloneAction = value;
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

    /**
     * Obtient la valeur de la propriété propagateModify.
     * 
     * @return possible object is {@link PropagateModify }
     * 
     */
    public PropagateModify getPropagateModify() {
        return propagateModify;
    }

    /**
     * Définit la valeur de la propriété propagateModify.
     * 
     * @param value
     *            allowed object is {@link PropagateModify }
     * 
     */
    public void setPropagateModify(PropagateModify value) {
        propagateModify = value;
    }

    /**
     * Obtient la valeur de la propriété propagateConnection.
     * 
     * @return possible object is {@link PropagateConnection }
     * 
     */
    public PropagateConnection getPropagateConnection() {
        return propagateConnection;
    }

    /**
     * Définit la valeur de la propriété propagateConnection.
     * 
     * @param value
     *            allowed object is {@link PropagateConnection }
     * 
     */
    public void setPropagateConnection(PropagateConnection value) {
        propagateConnection = value;
    }

}
