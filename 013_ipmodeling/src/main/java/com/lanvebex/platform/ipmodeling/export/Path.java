package com.lanvebex.platform.ipmodeling.export;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for anonymous complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "pathDefRef",
    "pathElementList",
    "interfaceTypeRefList",
    "attributeList"
})
@XmlRootElement(name = "path")
public class Path {

    // With FIELD access, propOrder fixes the child order: pathDefRef, pathElementList,
    // interfaceTypeRefList, attributeList. Reordering these fields does not change the output;
    // editing propOrder does.
    @XmlElement(required = true)
    protected String pathDefRef;
    // Marked required, but the setter accepts null and nothing in this class enforces presence.
    @XmlElement(required = true)
    protected PathElementList pathElementList;
    // Optional, as is attributeList. If left null, the element is omitted when marshalling rather
    // than written empty.
    protected InterfaceTypeRefList interfaceTypeRefList;
    protected AttributeList attributeList;

    /**
     * Gets the value of the pathDefRef property.
     */
    public String getPathDefRef() {
        return pathDefRef;
    }

    /**
     * Sets the value of the pathDefRef property.
     */
    public void setPathDefRef(String value) {
        this.pathDefRef = value;
    }

    /**
     * Gets the value of the pathElementList property.
     */
    public PathElementList getPathElementList() {
        return pathElementList;
    }

    /**
     * Sets the value of the pathElementList property.
     */
    public void setPathElementList(PathElementList value) {
        this.pathElementList = value;
    }

    /**
     * Gets the value of the interfaceTypeRefList property.
     */
    public InterfaceTypeRefList getInterfaceTypeRefList() {
        return interfaceTypeRefList;
    }

    /**
     * Sets the value of the interfaceTypeRefList property.
     */
    public void setInterfaceTypeRefList(InterfaceTypeRefList value) {
        this.interfaceTypeRefList = value;
    }

    /**
     * Gets the value of the attributeList property.
     */
    public AttributeList getAttributeList() {
        return attributeList;
    }

    /**
     * Sets the value of the attributeList property.
     */
    public void setAttributeList(AttributeList value) {
        this.attributeList = value;
    }

}
