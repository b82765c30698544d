package com.lanvebex.platform.ipmodeling.export;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElementRef;
import javax.xml.bind.annotation.XmlElementRefs;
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
 *         &lt;choice maxOccurs="unbounded" minOccurs="0">
 *           &lt;element ref="{http://tempuri.org/ematrixml}locationRef"/>
 *           &lt;element ref="{http://tempuri.org/ematrixml}storeRef"/>
 *           &lt;element ref="{http://tempuri.org/ematrixml}mode"/>
 *           &lt;element ref="{http://tempuri.org/ematrixml}fileList"/>
 *           &lt;element ref="{http://tempuri.org/ematrixml}storeFileAlias" minOccurs="0"/>
 *           &lt;element ref="{http://tempuri.org/ematrixml}gid" minOccurs="0"/>
 *           &lt;element ref="{http://tempuri.org/ematrixml}storeFilename" minOccurs="0"/>
 *           &lt;element ref="{http://tempuri.org/ematrixml}diskFilename" minOccurs="0"/>
 *           &lt;element ref="{http://tempuri.org/ematrixml}uid" minOccurs="0"/>
 *           &lt;element ref="{http://tempuri.org/ematrixml}size" minOccurs="0"/>
 *         &lt;/choice>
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
		"content"
})
@XmlRootElement(name = "directory")
public class Directory {

	// The schema's choice allows these ten elements in any order and any number of times. That is
	// why they share one list that preserves document order instead of having separate fields.
	@XmlElementRefs({
			// Every entry except fileList arrives as a JAXBElement. Code reading the list must
			// check each element's name and namespace to tell, for example, locationRef from gid,
			// because they share one Java type. fileList entries are FileList objects directly.
			@XmlElementRef(name = "locationRef", namespace = "http://tempuri.org/ematrixml", type = JAXBElement.class, required = false),
			@XmlElementRef(name = "storeRef", namespace = "http://tempuri.org/ematrixml", type = JAXBElement.class, required = false),
			@XmlElementRef(name = "mode", namespace = "http://tempuri.org/ematrixml", type = JAXBElement.class, required = false),
			@XmlElementRef(name = "fileList", namespace = "http://tempuri.org/ematrixml", type = FileList.class, required = false),
			@XmlElementRef(name = "storeFileAlias", namespace = "http://tempuri.org/ematrixml", type = JAXBElement.class, required = false),
			@XmlElementRef(name = "gid", namespace = "http://tempuri.org/ematrixml", type = JAXBElement.class, required = false),
			@XmlElementRef(name = "storeFilename", namespace = "http://tempuri.org/ematrixml", type = JAXBElement.class, required = false),
			@XmlElementRef(name = "diskFilename", namespace = "http://tempuri.org/ematrixml", type = JAXBElement.class, required = false),
			@XmlElementRef(name = "uid", namespace = "http://tempuri.org/ematrixml", type = JAXBElement.class, required = false),
			@XmlElementRef(name = "size", namespace = "http://tempuri.org/ematrixml", type = JAXBElement.class, required = false)
	})
	protected List<Object> content;

	/**
	 * Gets the value of the content property.
	 * 
	 * <p>Cet objet permet d'obtenir une vue non opaque de la liste contenue dans l'object JAXB.
	 * Aucun des accesseurs set n'est exigé parce que l'objet retourné peut directement modifier la liste contenue dans l'object JAXB.
	 * Par exemple, pour ajouter un(e) nouveau(elle) item à la liste content, procédez comme suit :
	 * <pre>
	 *    getContent().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Les objets suivants de type ce sont autorisés pour la list content l'objet :
	 * 
	 * {@link FileList }
	 * {@link JAXBElement }{@code <}{@link Object }{@code >}
	 * {@link JAXBElement }{@code <}{@link Object }{@code >}
	 * {@link JAXBElement }{@code <}{@link Object }{@code >}
	 * {@link JAXBElement }{@code <}{@link Object }{@code >}
	 * {@link JAXBElement }{@code <}{@link Object }{@code >}
	 * {@link JAXBElement }{@code <}{@link Object }{@code >}
	 * 
	 * 
	 */
	public List<Object> getContent() {
		// The choice has minOccurs 0, so an empty list is valid. It is created on first access, so
		// callers never receive null.
		if (content == null) {
			content = new ArrayList<Object>();
		}
		return this.content;
	}

}
