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
 * <p>
 * <p>Le fragment de schéma suivant indique le contenu attendu figurant dans cette classe.
 * <p>
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{}userRef" maxOccurs="unbounded"/>
 *       &lt;/sequence>
 *       &lt;attribute ref="{}count use="required""/>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"userRef"})
@XmlRootElement(name = "ccList")
public class CcList {

    // userRef entries are plain strings written one element each, in list order. Duplicates and
    // nulls are not filtered here.
    @XmlElement(required = true)
    protected List<String> userRef;
    // count is never computed from userRef. For example, a list of four refs needs count set to
    // "4" by the caller.
    @XmlAttribute(name = "count", required = true)
    protected String count;

    /**
     * Gets the value of the userRef property.
     * <p>
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the userRef property.
     * <p>
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getUserRef().add(newItem);
     * </pre>
     * <p>
     * <p>
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link String }
     */
    public List<String> getUserRef() {
        // The list is created on first access, so this getter never returns null, and changes to
        // the returned list show up directly in the output.
        if (userRef == null) {
            userRef = new ArrayList<>();
        }
        return this.userRef;
    }

    /**
     * Obtient la valeur de la propriété count.
     *
     * @return
     *         possible object is
     *         {@link String }
     *
     */
    public String getCount() {
        return count;
    }

    /**
     * Définit la valeur de la propriété count.
     *
     * @param value
     *            allowed object is
     *            {@link String }
     *
     */
    public void setCount(String value) {
        this.count = value;
    }

}
