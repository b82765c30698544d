package com.lanvebex.platform.ipmodeling.export;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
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
 *         &lt;element name="name" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="nodeType" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element ref="owner" minOccurs="0"/>
 *         &lt;element ref="creationInfo"/>
 *         &lt;element ref="modificationInfo"/>
 *         &lt;element name="nodeStatus" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element ref="attributeList" minOccurs="0"/>
 *         &lt;element ref="historyList" minOccurs="0"/>
 *         &lt;element ref="businessObjectRefList" minOccurs="0"/>
 *         &lt;element name="duration" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element ref="nodeList" minOccurs="0"/>
 *         &lt;element ref="userRefList" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "name", "nodeType", "owner", "creationInfo",
		"modificationInfo", "nodeStatus", "attributeList", "historyList",
		"businessObjectRefList", "duration", "nodeList", "userRefList" })
@XmlRootElement(name = "node")
public class Node {

	// Fields are bound directly (FIELD access), so JAXB never calls these getters or setters.
	// Every field must appear in propOrder, and its position there fixes the element order in the
	// output.
	@XmlElement(required = true)
	protected String name;
	// nodeType is free text; no value list is checked here.
	@XmlElement(required = true)
	protected String nodeType;
	// Optional: a null owner is left out of the output. creationInfo and modificationInfo, by
	// contrast, are required by the schema.
	protected Owner owner;
	// required = true is not checked when marshalling, so the caller must set both info objects or
	// the node is written without them.
	@XmlElement(required = true)
	protected CreationInfo creationInfo;
	@XmlElement(required = true)
	protected ModificationInfo modificationInfo;
	// nodeStatus and duration are plain strings. duration is not parsed, so any unit or format
	// passes through unchanged.
	protected String nodeStatus;
	protected AttributeList attributeList;
	protected HistoryList historyList;
	protected BusinessObjectRefList businessObjectRefList;
	protected String duration;
	// Child nodes are again Node objects inside a NodeList, so nodes nest as a tree. A node must
	// not be reachable from its own nodeList if the structure is to be written out.
	protected NodeList nodeList;
	// This is last in propOrder, so user references are always written after the child nodes.
	protected UserRefList userRefList;

	/**
	 * Gets the value of the name property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getName() {
		return name;
	}

	/**
	 * Sets the value of the name property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setName(String value) {
		this.name = value;
	}

	/**
	 * Gets the value of the nodeType property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getNodeType() {
		return nodeType;
	}

	/**
	 * Sets the value of the nodeType property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setNodeType(String value) {
		this.nodeType = value;
	}

	/**
	 * Gets the value of the owner property.
	 * 
	 * @return possible object is {@link Owner }
	 * 
	 */
	public Owner getOwner() {
		return owner;
	}

	/**
	 * Sets the value of the owner property.
	 * 
	 * @param value
	 *            allowed object is {@link Owner }
	 * 
	 */
	public void setOwner(Owner value) {
		this.owner = value;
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
	 * Gets the value of the nodeStatus property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getNodeStatus() {
		return nodeStatus;
	}

	/**
	 * Sets the value of the nodeStatus property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setNodeStatus(String value) {
		this.nodeStatus = value;
	}

	/**
	 * Gets the value of the attributeList property.
	 * 
	 * @return possible object is {@link AttributeList }
	 * 
	 */
	public AttributeList getAttributeList() {
		return attributeList;
	}

	/**
	 * Sets the value of the attributeList property.
	 * 
	 * @param value
	 *            allowed object is {@link AttributeList }
	 * 
	 */
	public void setAttributeList(AttributeList value) {
		this.attributeList = value;
	}

	/**
	 * Gets the value of the historyList property.
	 * 
	 * @return possible object is {@link HistoryList }
	 * 
	 */
	public HistoryList getHistoryList() {
		return historyList;
	}

	/**
	 * Sets the value of the historyList property.
	 * 
	 * @param value
	 *            allowed object is {@link HistoryList }
	 * 
	 */
	public void setHistoryList(HistoryList value) {
		this.historyList = value;
	}

	/**
	 * Gets the value of the businessObjectRefList property.
	 * 
	 * @return possible object is {@link BusinessObjectRefList }
	 * 
	 */
	public BusinessObjectRefList getBusinessObjectRefList() {
		return businessObjectRefList;
	}

	/**
	 * Sets the value of the businessObjectRefList property.
	 * 
	 * @param value
	 *            allowed object is {@link BusinessObjectRefList }
	 * 
	 */
	public void setBusinessObjectRefList(BusinessObjectRefList value) {
		this.businessObjectRefList = value;
	}

	/**
	 * Gets the value of the duration property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getDuration() {
		return duration;
	}

	/**
	 * Sets the value of the duration property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setDuration(String value) {
		this.duration = value;
	}

	/**
	 * Gets the value of the nodeList property.
	 * 
	 * @return possible object is {@link NodeList }
	 * 
	 */
	public NodeList getNodeList() {
		return nodeList;
	}

	/**
	 * Sets the value of the nodeList property.
	 * 
	 * @param value
	 *            allowed object is {@link NodeList }
	 * 
	 */
	public void setNodeList(NodeList value) {
		this.nodeList = value;
	}

	/**
	 * Gets the value of the userRefList property.
	 * 
	 * @return possible object is {@link UserRefList }
	 * 
	 */
	public UserRefList getUserRefList() {
		return userRefList;
	}

	/**
	 * Sets the value of the userRefList property.
	 * 
	 * @param value
	 *            allowed object is {@link UserRefList }
	 * 
	 */
	public void setUserRefList(UserRefList value) {
		this.userRefList = value;
	}

}
