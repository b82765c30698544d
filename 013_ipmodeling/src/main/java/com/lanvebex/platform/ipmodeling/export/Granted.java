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
@XmlType(name = "", propOrder = { "grantee", "grantor", "granteeAccess",
        "wantsSignature", "grantKey" })
@XmlRootElement(name = "granted")
public class Granted {

    // grantee, grantor and granteeAccess are required in the schema sense, but JAXB still accepts
    // a document that lacks them and leaves these fields null.
    @XmlElement(required = true)
    protected Grantee grantee;
    @XmlElement(required = true)
    protected Grantor grantor;
    @XmlElement(required = true)
    protected GranteeAccess granteeAccess;
    // wantsSignature and grantKey are optional, and a null value drops the element from the
    // output.
    protected WantsSignature wantsSignature;
    // grantKey is plain text written last, after wantsSignature, as an ordinary element. This
    // class does no encoding or checking of its content.
    protected String grantKey;

    /**
     * Obtient la valeur de la propriété grantee.
     * 
     * @return possible object is {@link Grantee }
     * 
     */
    public Grantee getGrantee() {
        return grantee;
    }

    /**
     * Définit la valeur de la propriété grantee.
     * 
     * @param value
     *            allowed object is {@link Grantee }
     * 
     */
    public void setGrantee(Grantee value) {
        grantee = value;
    }

    /**
     * Obtient la valeur de la propriété grantor.
     * 
     * @return possible object is {@link Grantor }
     * 
     */
    public Grantor getGrantor() {
        return grantor;
    }

    /**
     * Définit la valeur de la propriété grantor.
     * 
     * @param value
     *            allowed object is {@link Grantor }
     * 
     */
    public void setGrantor(Grantor value) {
        grantor = value;
    }

    /**
     * Obtient la valeur de la propriété granteeAccess.
     * 
     * @return possible object is {@link GranteeAccess }
     * 
     */
    public GranteeAccess getGranteeAccess() {
        return granteeAccess;
    }

    /**
     * Définit la valeur de la propriété granteeAccess.
     * 
     * @param value
     *            allowed object is {@link GranteeAccess }
     * 
     */
    public void setGranteeAccess(GranteeAccess value) {
        granteeAccess = value;
    }

    /**
     * Obtient la valeur de la propriété wantsSignature.
     * 
     * @return possible object is {@link WantsSignature }
     * 
     */
    public WantsSignature getWantsSignature() {
        return wantsSignature;
    }

    /**
     * Définit la valeur de la propriété wantsSignature.
     * 
     * @param value
     *            allowed object is {@link WantsSignature }
     * 
     */
    public void setWantsSignature(WantsSignature value) {
        wantsSignature = value;
    }

    /**
     * Obtient la valeur de la propriété grantKey.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getGrantKey() {
        return grantKey;
    }

    /**
     * Définit la valeur de la propriété grantKey.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setGrantKey(String value) {
        grantKey = value;
    }

}
