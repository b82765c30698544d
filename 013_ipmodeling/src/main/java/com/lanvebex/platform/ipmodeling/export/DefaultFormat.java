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
 *         &lt;element ref="{http://tempuri.org/ematrixml}formatRef"/>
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
		"formatRef"
})
@XmlRootElement(name = "defaultFormat")
public class DefaultFormat {

	// The schema marks formatRef as required, but this class does not check it. If it is left
	// null, the element is omitted when marshalling, and the output no longer matches the schema.
	@XmlElement(required = true)
	protected String formatRef;

	/**
	 * Obtient la valeur de la propriété formatRef.
	 * 
	 * @return possible object is
	 *         {@link String }
	 * 
	 */
	public String getFormatRef() {
		return formatRef;
	}

	/**
	 * Définit la valeur de la propriété formatRef.
	 * 
	 * @param value
	 *            allowed object is
	 *            {@link String }
	 * 
	 */
	public void setFormatRef(String value) {
		this.formatRef = value;
	}

}
