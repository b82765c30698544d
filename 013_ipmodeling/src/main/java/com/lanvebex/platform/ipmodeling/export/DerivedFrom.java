package com.lanvebex.platform.ipmodeling.export;

import java.util.ArrayList;
import java.util.List;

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
 *         &lt;element ref="{http://tempuri.org/ematrixml}typeRefList"/>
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
		"typeRefList"
})
@XmlRootElement(name = "derivedFrom")
public class DerivedFrom {

	// This is held as a list, so every typeRefList element read from a document is kept, in
	// document order. The required flag is not checked here, so an empty list marshals to no
	// elements.
	@XmlElement(required = true)
	protected List<TypeRefList> typeRefList;

	/**
	 * Gets the value of the typeRefList property.
	 * 
	 * <p>Cet objet permet d'obtenir une vue non opaque de la liste contenue dans l'object JAXB.
	 * Aucun des accesseurs set n'est exigé parce que l'objet retourné peut directement modifier la liste contenue dans l'object JAXB.
	 * Par exemple, pour ajouter un(e) nouveau(elle) item à la liste typeRefList, procédez comme suit :
	 * <pre>
	 *    getTypeRefList().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Les objets suivants de type ce sont autorisés pour la list typeRefList l'objet :
	 * 
	 * {@link TypeRefList }
	 * 
	 * 
	 */
	public List<TypeRefList> getTypeRefList() {
		// Creating the list on first access means callers never receive null and can add entries
		// directly.
		if (typeRefList == null) {
			typeRefList = new ArrayList<TypeRefList>();
		}
		return this.typeRefList;
	}

}
