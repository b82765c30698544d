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
 * 
 * <p>Le fragment de sch√©ma suivant indique le contenu attendu figurant dans cette classe.
 * 
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{}casualHour" maxOccurs="unbounded"/>
 *       &lt;/sequence>
 *       &lt;attribute ref="{}count use="required""/>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "casualHour"
})
@XmlRootElement(name = "casualHourList")
public class CasualHourList {

    // The schema requires at least one casualHour, but nothing here enforces it. An empty list
    // marshals to no casualHour elements at all.
    @XmlElement(required = true)
    protected List<CasualHour> casualHour;
    // count is independent of the list. Adding two entries to a list that had one leaves count at
    // whatever was set, for example still "1", until the caller updates it.
    @XmlAttribute(name = "count", required = true)
    protected String count;

    /**
     * Gets the value of the casualHour property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the casualHour property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getCasualHour().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link CasualHour }
     * 
     * 
     */
    public List<CasualHour> getCasualHour() {
        // Lazy creation guarantees a non-null live list, so callers add through it, since there is
        // no setter.
        if (casualHour == null) {
            casualHour = new ArrayList<CasualHour>();
        }
        return this.casualHour;
    }

    /**
     * Obtient la valeur de la propri√©t√© count.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getCount() {
        return count;
    }

    /**
     * D√©finit la valeur de la propri√©t√© count.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setCount(String value) {
        this.count = value;
    }

}
