package com.lanvebex.platform.ipmodeling.export;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for anonymous complex type.
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * <p>
 * 
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="adminProperties"/>
 *         &lt;element name="mimeType" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element ref="creationInfo" minOccurs="0"/>
 *         &lt;element ref="modificationInfo" minOccurs="0"/>
 *         &lt;element name="pageContent" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *       &lt;/sequence>
 *       &lt;attribute name="id" type="{http://www.w3.org/2001/XMLSchema}string" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "adminProperties", "mimeType",
		"creationInfo", "modificationInfo", "pageContent" })
@XmlRootElement(name = "page")
public class Page {

	// adminProperties, mimeType and pageContent are required by the schema. required = true is not
	// enforced when setting or marshalling, so the caller must fill in each one.
	@XmlElement(required = true)
	protected AdminProperties adminProperties;
	// mimeType is free text. It is not checked against pageContent or against any list of known
	// types.
	@XmlElement(required = true)
	protected String mimeType;
	// Unlike in Node, creationInfo and modificationInfo are optional here and are omitted when
	// null.
	protected CreationInfo creationInfo;
	protected ModificationInfo modificationInfo;
	// pageContent is written as element text. The marshaller escapes markup characters, so the
	// content round-trips as a string rather than as nested XML.
	@XmlElement(required = true)
	protected String pageContent;
	// This is an optional attribute; a null value omits it from the page element.
	@XmlAttribute(name = "id")
	protected String id;

	/**
	 * Gets the value of the adminProperties property.
	 * 
	 * @return possible object is {@link AdminProperties }
	 * 
	 */
	public AdminProperties getAdminProperties() {
		return adminProperties;
	}

	/**
	 * Sets the value of the adminProperties property.
	 * 
	 * @param value
	 *            allowed object is {@link AdminProperties }
	 * 
	 */
	public void setAdminProperties(AdminProperties value) {
		this.adminProperties = value;
	}

	/**
	 * Gets the value of the mimeType property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getMimeType() {
		return mimeType;
	}

	/**
	 * Sets the value of the mimeType property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setMimeType(String value) {
		this.mimeType = value;
	}

	/**
	 * Gets the value of the creationInfo property.
	 * 
	 * @return possible object is {@link CreationInfo }
	 * 
	 */
	public CreationInfo getCreationInfo() {
		return creationInfo;
	}

	/**
	 * Sets the value of the creationInfo property.
	 * 
	 * @param value
	 *            allowed object is {@link CreationInfo }
	 * 
	 */
	public void setCreationInfo(CreationInfo value) {
		this.creationInfo = value;
	}

	/**
	 * Gets the value of the modificationInfo property.
	 * 
	 * @return possible object is {@link ModificationInfo }
	 * 
	 */
	public ModificationInfo getModificationInfo() {
		return modificationInfo;
	}

	/**
	 * Sets the value of the modificationInfo property.
	 * 
	 * @param value
	 *            allowed object is {@link ModificationInfo }
	 * 
	 */
	public void setModificationInfo(ModificationInfo value) {
		this.modificationInfo = value;
	}

	/**
	 * Gets the value of the pageContent property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getPageContent() {
		return pageContent;
	}

	/**
	 * Sets the value of the pageContent property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setPageContent(String value) {
		this.pageContent = value;
	}

	/**
	 * Gets the value of the id property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getId() {
		return id;
	}

	/**
	 * Sets the value of the id property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setId(String value) {
		this.id = value;
	}

}
