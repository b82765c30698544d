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
 *         &lt;element ref="{}businessObjectRef" maxOccurs="unbounded"/>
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
    "businessObjectRef"
})
@XmlRootElement(name = "businessObjectRefList")
public class BusinessObjectRefList {

    // JAXB fills this field directly on unmarshal. The schema asks for at least one entry, but an
    // empty list is marshalled without complaint and yields no businessObjectRef elements.
    @XmlElement(required = true)
    protected List<BusinessObjectRef> businessObjectRef;
    // count is a separate string and is never derived from the list size. After adding three refs,
    // the caller must set "3" itself, or the attribute disagrees with the content.
    @XmlAttribute(name = "count", required = true)
    protected String count;

    /**
     * Gets the value of the businessObjectRef property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the businessObjectRef property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getBusinessObjectRef().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link BusinessObjectRef }
     * 
     * 
     */
    public List<BusinessObjectRef> getBusinessObjectRef() {
        // Creating the list on first access means this getter never returns null. Callers add
        // through the returned live list, since there is no setter.
        if (businessObjectRef == null) {
            businessObjectRef = new ArrayList<BusinessObjectRef>();
        }
        return this.businessObjectRef;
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
