package com.lanvebex.platform.ipmodeling.export;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Maps the process element. Within this package, the simple name Process means this class and
 * shadows java.lang.Process, so code here that needs the JDK class must use its full name. Field
 * access and propOrder work as in the other mapped classes: fields are bound directly, and the
 * element order is fixed by the list.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "adminProperties",
    "height",
    "width",
    "autoStart",
    "attributeDefRefList",
    "triggerList",
    "nodeDefList",
    "linkDefList"
})
@XmlRootElement(name = "process")
public class Process {

    // Marked required only for schema purposes. The setter below still accepts null without
    // complaint.
    @XmlElement(required = true)
    protected AdminProperties adminProperties;
    // height and width are strings, not numbers, and no parsing happens here. Values such as "100"
    // and "wide" are both kept and written exactly as given.
    protected String height;
    protected String width;
    // Object-typed setting: null leaves the autoStart element out, and any instance writes it.
    protected AutoStart autoStart;
    // The list wrappers are held by reference. Setting one to null removes its whole element from
    // the output.
    protected AttributeDefRefList attributeDefRefList;
    protected TriggerList triggerList;
    protected NodeDefList nodeDefList;
    protected LinkDefList linkDefList;
    // Optional id attribute, which is written only when not null. It is kept out of propOrder
    // because attributes are not ordered with the elements.
    @XmlAttribute(name = "id")
    protected String id;

    /**
     * Gets the value of the adminProperties property.
     * 
     * @return
     *     possible object is
     *     {@link AdminProperties }
     *     
     */
    public AdminProperties getAdminProperties() {
        return adminProperties;
    }

    /**
     * Sets the value of the adminProperties property.
     * 
     * @param value
     *     allowed object is
     *     {@link AdminProperties }
     *     
     */
    public void setAdminProperties(AdminProperties value) {
        this.adminProperties = value;
    }

    /**
     * Gets the value of the height property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getHeight() {
        return height;
    }

    /**
     * Sets the value of the height property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setHeight(String value) {
        this.height = value;
    }

    /**
     * Gets the value of the width property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getWidth() {
        return width;
    }

    /**
     * Sets the value of the width property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setWidth(String value) {
        this.width = value;
    }

    /**
     * Gets the value of the autoStart property.
     * 
     * @return
     *     possible object is
     *     {@link AutoStart }
     *     
     */
    public AutoStart getAutoStart() {
        return autoStart;
    }

    /**
     * Sets the value of the autoStart property.
     * 
     * @param value
     *     allowed object is
     *     {@link AutoStart }
     *     
     */
    public void setAutoStart(AutoStart value) {
        this.autoStart = value;
    }

    /**
     * Gets the value of the attributeDefRefList property.
     * 
     * @return
     *     possible object is
     *     {@link AttributeDefRefList }
     *     
     */
    public AttributeDefRefList getAttributeDefRefList() {
        return attributeDefRefList;
    }

    /**
     * Sets the value of the attributeDefRefList property.
     * 
     * @param value
     *     allowed object is
     *     {@link AttributeDefRefList }
     *     
     */
    public void setAttributeDefRefList(AttributeDefRefList value) {
        this.attributeDefRefList = value;
    }

    /**
     * Gets the value of the triggerList property.
     * 
     * @return
     *     possible object is
     *     {@link TriggerList }
     *     
     */
    public TriggerList getTriggerList() {
        return triggerList;
    }

    /**
     * Sets the value of the triggerList property.
     * 
     * @param value
     *     allowed object is
     *     {@link TriggerList }
     *     
     */
    public void setTriggerList(TriggerList value) {
        this.triggerList = value;
    }

    /**
     * Gets the value of the nodeDefList property.
     * 
     * @return
     *     possible object is
     *     {@link NodeDefList }
     *     
     */
    public NodeDefList getNodeDefList() {
        return nodeDefList;
    }

    /**
     * Sets the value of the nodeDefList property.
     * 
     * @param value
     *     allowed object is
     *     {@link NodeDefList }
     *     
     */
    public void setNodeDefList(NodeDefList value) {
        this.nodeDefList = value;
    }

    /**
     * Gets the value of the linkDefList property.
     * 
     * @return
     *     possible object is
     *     {@link LinkDefList }
     *     
     */
    public LinkDefList getLinkDefList() {
        return linkDefList;
    }

    /**
     * Sets the value of the linkDefList property.
     * 
     * @param value
     *     allowed object is
     *     {@link LinkDefList }
     *     
     */
    public void setLinkDefList(LinkDefList value) {
        this.linkDefList = value;
    }

    /**
     * Gets the value of the id property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getId() {
        return id;
    }

    /**
     * Sets the value of the id property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setId(String value) {
        this.id = value;
    }

}
