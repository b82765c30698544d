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
 *         &lt;element ref="{http://tempuri.org/ematrixml}dataObject"/>
 *       &lt;/sequence>
 *       &lt;attribute name="count" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
		"dataObject"
})
@XmlRootElement(name = "dataObjectList")
public class DataObjectList {

	// The schema requires a dataObject element, but nothing here enforces that. The field stays
	// null until getDataObject() is first called or JAXB fills it during unmarshalling through
	// field access.
	@XmlElement(required = true)
	protected List<DataObject> dataObject;
	// count is a required attribute held as a string. Nothing in this class ties it to the number
	// of entries in the dataObject list, so callers must keep the two in step themselves.
	@XmlAttribute(name = "count", required = true)
	protected String count;

	/**
	 * Gets the value of the dataObject property.
	 * 
	 * <p>Cet objet permet d'obtenir une vue non opaque de la liste contenue dans l'object JAXB.
	 * Aucun des accesseurs set n'est exigé parce que l'objet retourné peut directement modifier la liste contenue dans l'object JAXB.
	 * Par exemple, pour ajouter un(e) nouveau(elle) item à la liste dataObject, procédez comme suit :
	 * <pre>
	 *    getDataObject().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Les objets suivants de type ce sont autorisés pour la list dataObject l'objet :
	 * 
	 * {@link DataObject }
	 * 
	 * 
	 */
	public List<DataObject> getDataObject() {
		// Creating the list on first access means callers never receive null. An untouched list
		// marshals with no dataObject elements.
		if (dataObject == null) {
			dataObject = new ArrayList<DataObject>();
		}
		return this.dataObject;
	}

	/**
	 * Obtient la valeur de la propriété count.
	 * 
	 * @return possible object is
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
