/*
 * Groups Vcfolder entries under a vcfolderList element with a required count attribute that is
 * held as text and never computed here.
 */
package com.lanvebex.platform.ipmodeling.export;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "vcfolder"
})
@XmlRootElement(name = "vcfolderList")
public class VcfolderList {

    protected List<Vcfolder> vcfolder;
    @XmlAttribute(name = "count", required = true)
    protected String count;

    // Builds the list on first use and returns it live; ten added folders give ten vcfolder
    // children, while count keeps its separately set value.
    public List<Vcfolder> getVcfolder() {
        if (vcfolder == null) {
            vcfolder = new ArrayList<Vcfolder>();
        }
        return this.vcfolder;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String value) {
        this.count = value;
    }

}
