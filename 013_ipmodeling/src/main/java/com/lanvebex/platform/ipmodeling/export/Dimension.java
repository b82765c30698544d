package com.lanvebex.platform.ipmodeling.export;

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
 *     &lt;extension base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{http://tempuri.org/ematrixml}adminProperties"/>
 *         &lt;element ref="{http://tempuri.org/ematrixml}unitList" minOccurs="0"/>
 *       &lt;/sequence>
 *       &lt;attribute name="id" type="{http://www.w3.org/2001/XMLSchema}string" />
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
		"adminProperties",
		"unitList"
})
@XmlRootElement(name = "dimension")
public class Dimension {

	// adminProperties is required by the schema but not checked here. If it is null, it is left
	// out of the output, and the propOrder above still writes it before unitList.
	@XmlElement(required = true)
	protected AdminProperties adminProperties;
	// unitList is optional (minOccurs 0), so null is a valid state and produces no unitList
	// element.
	protected UnitList unitList;
	// id is an optional attribute. When it is null, the attribute is not written, and reading a
	// document without it leaves the field null.
	@XmlAttribute(name = "id")
	protected String id;

	/**
	 * Obtient la valeur de la propriété adminProperties.
	 * 
	 * @return possible object is
	 *         {@link AdminProperties }
	 * 
	 */
	public AdminProperties getAdminProperties() {
		return adminProperties;
	}

	/**
	 * Définit la valeur de la propriété adminProperties.
	 * 
	 * @param value
	 *            allowed object is
	 *            {@link AdminProperties }
	 * 
	 */
	public void setAdminProperties(AdminProperties value) {
		this.adminProperties = value;
	}

	/**
	 * Obtient la valeur de la propriété unitList.
	 * 
	 * @return possible object is
	 *         {@link UnitList }
	 * 
	 */
	public UnitList getUnitList() {
		return unitList;
	}

	/**
	 * Définit la valeur de la propriété unitList.
	 * 
	 * @param value
	 *            allowed object is
	 *            {@link UnitList }
	 * 
	 */
	public void setUnitList(UnitList value) {
		this.unitList = value;
	}

	/**
	 * Obtient la valeur de la propriété id.
	 * 
	 * @return possible object is
	 *         {@link String }
	 * 
	 */
	public String getId() {
		return id;
	}

	/**
	 * Définit la valeur de la propriété id.
	 * 
	 * @param value
	 *            allowed object is
	 *            {@link String }
	 * 
	 */
	public void setId(String value) {
		this.id = value;
	}

}
