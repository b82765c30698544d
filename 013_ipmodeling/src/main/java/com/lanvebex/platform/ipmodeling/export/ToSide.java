/*
 * Binds the to side of a relationship type to and from a toSide XML element through JAXB field
 * access, so the annotated fields, not the getters and setters, decide what is read and written.
 * The propOrder list fixes the child element order on output, with meaning first and
 * propagateConnection last. Every mapped field must appear in that list, or building the JAXB
 * context fails. Fields left null are omitted when marshalled, and the accessors only pass values
 * through, with no checking or conversion.
 */
package com.lanvebex.platform.ipmodeling.export;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Mirrors FromSide for the to side of a relationship type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "meaning", "cardinality", "revisionAction", "cloneAction",
        "allowAllTypes", "typeRefList", "allowAllRelationships", "relationshipDefRefList",
        "propagateModify", "propagateConnection" })
@XmlRootElement(name = "toSide")
public class ToSide {

    protected String meaning;
    // cardinality, revisionAction and cloneAction are marked required for schema generation, but
    // nothing here stops them from being null. All three are kept as raw text with no parsing.
    @XmlElement(required = true)
    protected String cardinality;
    @XmlElement(required = true)
    protected String revisionAction;
    @XmlElement(required = true)
    protected String cloneAction;
    // allowAllTypes sits beside typeRefList, and allowAllRelationships beside
    // relationshipDefRefList. The code does not make either pair exclusive, so both members of a
    // pair can be set, and then both are written.
    protected AllowAllTypes allowAllTypes;
    protected TypeRefList typeRefList;
    protected AllowAllRelationships allowAllRelationships;
    protected RelationshipDefRefList relationshipDefRefList;
    protected PropagateModify propagateModify;
    protected PropagateConnection propagateConnection;

    public String getMeaning() { return meaning; }
    public void setMeaning(String value) { this.meaning = value; }
    public String getCardinality() { return cardinality; }
    public void setCardinality(String value) { this.cardinality = value; }
    public String getRevisionAction() { return revisionAction; }
    public void setRevisionAction(String value) { this.revisionAction = value; }
    public String getCloneAction() { return cloneAction; }
    public void setCloneAction(String value) { this.cloneAction = value; }
    public AllowAllTypes getAllowAllTypes() { return allowAllTypes; }
    public void setAllowAllTypes(AllowAllTypes value) { this.allowAllTypes = value; }
    public TypeRefList getTypeRefList() { return typeRefList; }
    public void setTypeRefList(TypeRefList value) { this.typeRefList = value; }
    public AllowAllRelationships getAllowAllRelationships() { return allowAllRelationships; }
    public void setAllowAllRelationships(AllowAllRelationships value) { this.allowAllRelationships = value; }
    public RelationshipDefRefList getRelationshipDefRefList() { return relationshipDefRefList; }
    public void setRelationshipDefRefList(RelationshipDefRefList value) { this.relationshipDefRefList = value; }
    public PropagateModify getPropagateModify() { return propagateModify; }
    public void setPropagateModify(PropagateModify value) { this.propagateModify = value; }
    public PropagateConnection getPropagateConnection() { return propagateConnection; }
    public void setPropagateConnection(PropagateConnection value) { this.propagateConnection = value; }

}
