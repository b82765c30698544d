/*
 * Maps a vcfolder element shaped like Vcfile without the specifier fields: a required pathName and
 * four optional strings, written in propOrder sequence. JAXB accesses the fields directly, so the
 * accessors below are used only by Java code.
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
    "config",
    "complete",
    "storeRef",
    "formatRef"
})
@XmlRootElement(name = "vcfolder")
public class Vcfolder {

    @XmlElement(required = true)
    protected String pathName;
    // Optional values; each stays out of the output while null, and an empty string still produces
    // an empty element.
    protected String config;
    protected String complete;
    protected String storeRef;
    protected String formatRef;

    public String getPathName() {
        return pathName;
    }

    public void setPathName(String value) {
        this.pathName = value;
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
