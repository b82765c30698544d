package com.lanvebex.platform.ipmodeling.export;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Classe Java pour anonymous complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "allowAllTypes", "typeRefList",
        "allowAllPolicies", "policyRefList" })
@XmlRootElement(name = "fromEnd")
public class FromEnd {

    // With FIELD access JAXB reads and writes these fields directly, so logic added to the setters
    // does not run during unmarshalling. All four elements are optional, and a null field is left
    // out of the output.
    protected AllowAllTypes allowAllTypes;
    // Nothing here stops both allowAllTypes and typeRefList from being set, and both are then
    // marshalled. The same holds for allowAllPolicies and policyRefList, in propOrder order.
    protected TypeRefList typeRefList;
    protected AllowAllPolicies allowAllPolicies;
    protected PolicyRefList policyRefList;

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
     * Obtient la valeur de la propriété allowAllPolicies.
     * 
     * @return possible object is {@link AllowAllPolicies }
     * 
     */
    public AllowAllPolicies getAllowAllPolicies() {
        return allowAllPolicies;
    }

    /**
     * Définit la valeur de la propriété allowAllPolicies.
     * 
     * @param value
     *            allowed object is {@link AllowAllPolicies }
     * 
     */
    public void setAllowAllPolicies(AllowAllPolicies value) {
        allowAllPolicies = value;
    }

    /**
     * Obtient la valeur de la propriété policyRefList.
     * 
     * @return possible object is {@link PolicyRefList }
     * 
     */
    public PolicyRefList getPolicyRefList() {
        return policyRefList;
    }

    /**
     * Définit la valeur de la propriété policyRefList.
     * 
     * @param value
     *            allowed object is {@link PolicyRefList }
     * 
     */
    public void setPolicyRefList(PolicyRefList value) {
        policyRefList = value;
    }

}
