/*
 * Groups Vcfile entries under a vcfileList element that carries a required count attribute, stored
 * as a string that the class never derives from the list.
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
    "vcfile"
})
@XmlRootElement(name = "vcfileList")
public class VcfileList {

    protected List<Vcfile> vcfile;
    @XmlAttribute(name = "count", required = true)
    protected String count;

    // Lazily creates the backing list and returns that same list; with no setter, adding to it is
    // the only way to fill the element.
    public List<Vcfile> getVcfile() {
        if (vcfile == null) {
            vcfile = new ArrayList<Vcfile>();
        }
        return this.vcfile;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String value) {
        this.count = value;
    }

}
