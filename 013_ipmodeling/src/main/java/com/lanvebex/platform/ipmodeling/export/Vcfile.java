/*
 * Maps a vcfile element made of eight text children: a path, a specifier type and a specifier, all
 * marked required, followed by five optional strings. JAXB binds the fields directly, and
 * propOrder fixes the child order on output whatever order the setters were called in.
 */
package com.lanvebex.platform.ipmodeling.export;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "pathName",
    "specifierType",
    "specifier",
    "qualifier",
    "config",
    "complete",
    "storeRef",
    "formatRef"
})
@XmlRootElement(name = "vcfile")
public class Vcfile {

    @XmlElement(required = true)
    protected String pathName;
    @XmlElement(required = true)
    protected String specifierType;
    @XmlElement(required = true)
    protected String specifier;
    // These five fields carry no XmlElement mark, so each is optional and is left out of the XML
    // while it is null.
    protected String qualifier;
    protected String config;
    protected String complete;
    protected String storeRef;
    protected String formatRef;

    // Accessors are plain reads and writes with no checks; an empty string is kept and written as
    // an empty element, unlike null, which drops the element.
    public String getPathName() {
        return pathName;
    }

    public void setPathName(String value) {
        this.pathName = value;
    }

    public String getSpecifierType() {
        return specifierType;
    }

    public void setSpecifierType(String value) {
        this.specifierType = value;
    }

    public String getSpecifier() {
        return specifier;
    }

    public void setSpecifier(String value) {
        this.specifier = value;
    }

    public String getQualifier() {
        return qualifier;
    }

    public void setQualifier(String value) {
        this.qualifier = value;
    }

    public String getConfig() {
        return config;
    }

    public void setConfig(String value) {
        this.config = value;
    }

    public String getComplete() {
        return complete;
    }

    public void setComplete(String value) {
        this.complete = value;
    }

    public String getStoreRef() {
        return storeRef;
    }

    public void setStoreRef(String value) {
        this.storeRef = value;
    }

    public String getFormatRef() {
        return formatRef;
    }

    public void setFormatRef(String value) {
        this.formatRef = value;
    }

}
