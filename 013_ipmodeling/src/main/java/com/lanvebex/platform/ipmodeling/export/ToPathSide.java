/*
 * Describes one side of a path as a cardinality string followed by optional type and relationship
 * constraints, in the propOrder sequence. Each constraint is a pair made of an allow-all flag
 * object and a reference list.
 */
package com.lanvebex.platform.ipmodeling.export;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Mirrors FromPathSide for the to side of a path type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "cardinality", "allowAllTypes", "typeRefList",
        "allowAllRelationships", "relationshipDefRefList" })
@XmlRootElement(name = "toPathSide")
public class ToPathSide {

    // cardinality is free text, so a value such as "1" or "n" is written unchanged. The required
    // flag only affects a generated schema.
    @XmlElement(required = true)
    protected String cardinality;
    // Both members of each pair may be set at once, and nothing here picks one over the other, so
    // the XML carries whatever combination was set.
    protected AllowAllTypes allowAllTypes;
    protected TypeRefList typeRefList;
    protected AllowAllRelationships allowAllRelationships;
    protected RelationshipDefRefList relationshipDefRefList;

    public String getCardinality() { return cardinality; }
    public void setCardinality(String value) { this.cardinality = value; }
    public AllowAllTypes getAllowAllTypes() { return allowAllTypes; }
    public void setAllowAllTypes(AllowAllTypes value) { this.allowAllTypes = value; }
    public TypeRefList getTypeRefList() { return typeRefList; }
    public void setTypeRefList(TypeRefList value) { this.typeRefList = value; }
    public AllowAllRelationships getAllowAllRelationships() { return allowAllRelationships; }
    public void setAllowAllRelationships(AllowAllRelationships value) { this.allowAllRelationships = value; }
    public RelationshipDefRefList getRelationshipDefRefList() { return relationshipDefRefList; }
    public void setRelationshipDefRefList(RelationshipDefRefList value) { this.relationshipDefRefList = value; }

}
