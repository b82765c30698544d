package com.lanvebex.platform.ipmodeling.export;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The Class Signature.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "name",
    "signed"
})
@XmlRootElement(name = "signature")
public class Signature {

    /** The name. */
    @XmlElement(required = true)
    protected String name;
    
    /** The signed. */
    protected Signed signed;

    /**
     * Gets the value of the name property.
     *
     * @return the name
     */
    public String getName() {
        return name;
    }

    /**
     * Sets the value of the name property.
     *
     * @param value the new name
     */
    public void setName(String value) {
        // name is required. A null value drops the element, leaving signature with at most its
        // signed child.
        this.name = value;
    }

    /**
     * Gets the value of the signed property.
     *
     * @return the signed
     */
    public Signed getSigned() {
        return signed;
    }

    /**
     * Sets the value of the signed property.
     *
     * @param value the new signed
     */
    public void setSigned(Signed value) {
        // signed is optional. A null value omits it, so an unsigned signature is written with its
        // name only.
        this.signed = value;
    }

}
