package com.lanvebex.platform.ipmodeling.export;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The Class Resource.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "adminProperties",
    "mimeType",
    "creationInfo",
    "modificationInfo",
    "fileContent"
})
@XmlRootElement(name = "resource")
public class Resource {

    /** The admin properties. */
    @XmlElement(required = true)
    protected AdminProperties adminProperties;
    
    /** The mime type. */
    @XmlElement(required = true)
    protected String mimeType;
    
    /** The creation info. */
    protected CreationInfo creationInfo;
    
    /** The modification info. */
    protected ModificationInfo modificationInfo;
    
    /** The file content. */
    @XmlElement(required = true)
    protected String fileContent;
    
    /** The id. */
    @XmlAttribute(name = "id")
    protected String id;

    /**
     * Gets the value of the adminProperties property.
     *
     * @return the admin properties
     */
    public AdminProperties getAdminProperties() {
        // adminProperties is the first required element in propOrder. The order of child elements
        // follows that list, not the order of the fields.
        return adminProperties;
    }

    /**
     * Sets the value of the adminProperties property.
     *
     * @param value the new admin properties
     */
    public void setAdminProperties(AdminProperties value) {
        this.adminProperties = value;
    }

    /**
     * Gets the value of the mimeType property.
     *
     * @return the mime type
     */
    public String getMimeType() {
        return mimeType;
    }

    /**
     * Sets the value of the mimeType property.
     *
     * @param value the new mime type
     */
    public void setMimeType(String value) {
        // mimeType is required but kept as a free string. Nothing here checks its format.
        this.mimeType = value;
    }

    /**
     * Gets the value of the creationInfo property.
     *
     * @return the creation info
     */
    public CreationInfo getCreationInfo() {
        return creationInfo;
    }

    /**
     * Sets the value of the creationInfo property.
     *
     * @param value the new creation info
     */
    public void setCreationInfo(CreationInfo value) {
        // creationInfo and modificationInfo are optional. Either one may stay null and is then
        // omitted from the output.
        this.creationInfo = value;
    }

    /**
     * Gets the value of the modificationInfo property.
     *
     * @return the modification info
     */
    public ModificationInfo getModificationInfo() {
        return modificationInfo;
    }

    /**
     * Sets the value of the modificationInfo property.
     *
     * @param value the new modification info
     */
    public void setModificationInfo(ModificationInfo value) {
        this.modificationInfo = value;
    }

    /**
     * Gets the value of the fileContent property.
     *
     * @return the file content
     */
    public String getFileContent() {
        return fileContent;
    }

    /**
     * Sets the value of the fileContent property.
     *
     * @param value the new file content
     */
    public void setFileContent(String value) {
        // The whole file content is held as one String in memory. It is required, and a null value
        // omits the element.
        this.fileContent = value;
    }

    /**
     * Gets the value of the id property.
     *
     * @return the id
     */
    public String getId() {
        return id;
    }

    /**
     * Sets the value of the id property.
     *
     * @param value the new id
     */
    public void setId(String value) {
        // id maps to an optional attribute rather than an element, so propOrder does not cover it
        // and its position is not fixed.
        this.id = value;
    }

}
