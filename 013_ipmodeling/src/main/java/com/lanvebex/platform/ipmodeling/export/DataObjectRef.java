/*
 * Binds the dataObjectRef XML element to Java through JAXB. It holds the object's name and,
 * optionally, the user it belongs to, and exposes plain getters and setters over the fields.
 */
package com.lanvebex.platform.ipmodeling.export;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A data object, by name and owning user.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "name", "userRef" })
@XmlRootElement(name = "dataObjectRef")
public class DataObjectRef {

    // The schema marks name as required, yet nothing here stops it from being null; userRef may be
    // null, and then its element is left out of the output.
    @XmlElement(required = true)
    protected String name;
    protected String userRef;

    public String getName() { return name; }
    public void setName(String value) { this.name = value; }
    public String getUserRef() { return userRef; }
    public void setUserRef(String value) { this.userRef = value; }

}
