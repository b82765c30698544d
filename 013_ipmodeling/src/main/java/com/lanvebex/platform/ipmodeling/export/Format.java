/*
 * Binds a format element through JAXB. Its parts are written in propOrder: administrative
 * properties, then version, file suffix, file type, creator, MIME type and edit, view and print
 * commands. Apart from adminProperties, every part is an optional string with a plain getter and
 * setter, and null values are omitted.
 */
package com.lanvebex.platform.ipmodeling.export;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A file format: version, suffix, type, creator, MIME type and its commands.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "adminProperties", "version", "fileSuffix", "fileType",
        "fileCreator", "mimeType", "editCommand", "viewCommand", "printCommand" })
@XmlRootElement(name = "format")
public class Format {

    // The one element the schema marks as required; it comes first.
    @XmlElement(required = true)
    protected AdminProperties adminProperties;
    // These descriptive values are kept as strings with no validation. A suffix or MIME type is
    // written exactly as it was set.
    protected String version;
    protected String fileSuffix;
    protected String fileType;
    protected String fileCreator;
    protected String mimeType;
    // The commands are stored as text only; this class never runs them.
    protected String editCommand;
    protected String viewCommand;
    protected String printCommand;
    // An attribute, so it is absent from propOrder; null leaves it out.
    @XmlAttribute(name = "id")
    protected String id;

    public AdminProperties getAdminProperties() { return adminProperties; }
    public void setAdminProperties(AdminProperties value) { this.adminProperties = value; }
    public String getVersion() { return version; }
    public void setVersion(String value) { this.version = value; }
    public String getFileSuffix() { return fileSuffix; }
    public void setFileSuffix(String value) { this.fileSuffix = value; }
    public String getFileType() { return fileType; }
    public void setFileType(String value) { this.fileType = value; }
    public String getFileCreator() { return fileCreator; }
    public void setFileCreator(String value) { this.fileCreator = value; }
    public String getMimeType() { return mimeType; }
    public void setMimeType(String value) { this.mimeType = value; }
    public String getEditCommand() { return editCommand; }
    public void setEditCommand(String value) { this.editCommand = value; }
    public String getViewCommand() { return viewCommand; }
    public void setViewCommand(String value) { this.viewCommand = value; }
    public String getPrintCommand() { return printCommand; }
    public void setPrintCommand(String value) { this.printCommand = value; }
    public String getId() { return id; }
    public void setId(String value) { this.id = value; }

}
