package com.lanvebex.platform.ipmodeling.export;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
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
 *         &lt;element ref="{}integer"/>
 *         &lt;element ref="{}productList" minOccurs="0"/>
 *         &lt;element ref="{}personList" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "integer",
    "productList",
    "personList"
})
@XmlRootElement(name = "casualHour")
public class CasualHour {

    // integer is kept as text, so no numeric range or format is enforced. It is the required first
    // element, but a null value is simply left out when marshalling without a schema.
    @XmlElement(required = true)
    protected String integer;
    // productList and personList are optional and must follow integer in that order. A null value
    // omits each wrapper element entirely.
    protected ProductList productList;
    protected PersonList personList;

    /**
     * Obtient la valeur de la propri√©t√© integer.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getInteger() {
        return integer;
    }

    /**
     * D√©finit la valeur de la propri√©t√© integer.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setInteger(String value) {
        // The value is stored as given; a string like "12 " keeps its trailing space in the
        // output.
        this.integer = value;
    }

    /**
     * Obtient la valeur de la propri√©t√© productList.
     * 
     * @return
     *     possible object is
     *     {@link ProductList }
     *     
     */
    public ProductList getProductList() {
        return productList;
    }

    /**
     * D√©finit la valeur de la propri√©t√© productList.
     * 
     * @param value
     *     allowed object is
     *     {@link ProductList }
     *     
     */
    public void setProductList(ProductList value) {
        this.productList = value;
    }

    /**
     * Obtient la valeur de la propri√©t√© personList.
     * 
     * @return
     *     possible object is
     *     {@link PersonList }
     *     
     */
    public PersonList getPersonList() {
        return personList;
    }

    /**
     * D√©finit la valeur de la propri√©t√© personList.
     * 
     * @param value
     *     allowed object is
     *     {@link PersonList }
     *     
     */
    public void setPersonList(PersonList value) {
        this.personList = value;
    }

}
