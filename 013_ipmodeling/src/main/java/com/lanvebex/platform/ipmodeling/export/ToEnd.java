/*
 * Holds four optional children: a flag object and a type reference list, then a flag object and a
 * policy reference list. Each child is left out of the XML when it is null.
 */
package com.lanvebex.platform.ipmodeling.export;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Mirrors FromEnd for the to end of an inheritance rule item.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "allowAllTypes", "typeRefList", "allowAllPolicies",
        "policyRefList" })
@XmlRootElement(name = "toEnd")
public class ToEnd {

    // Nothing here stops allowAllTypes and typeRefList from both being set, or both being absent;
    // the pair is written as given. The same holds for the policy pair below.
    protected AllowAllTypes allowAllTypes;
    protected TypeRefList typeRefList;
    protected AllowAllPolicies allowAllPolicies;
    protected PolicyRefList policyRefList;

    public AllowAllTypes getAllowAllTypes() { return allowAllTypes; }
    public void setAllowAllTypes(AllowAllTypes value) { this.allowAllTypes = value; }
    public TypeRefList getTypeRefList() { return typeRefList; }
    public void setTypeRefList(TypeRefList value) { this.typeRefList = value; }
    public AllowAllPolicies getAllowAllPolicies() { return allowAllPolicies; }
    public void setAllowAllPolicies(AllowAllPolicies value) { this.allowAllPolicies = value; }
    public PolicyRefList getPolicyRefList() { return policyRefList; }
    public void setPolicyRefList(PolicyRefList value) { this.policyRefList = value; }

}
