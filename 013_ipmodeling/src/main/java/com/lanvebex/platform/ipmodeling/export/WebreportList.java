package com.lanvebex.platform.ipmodeling.export;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A list of webreport elements. count is a separate attribute that nothing here keeps in step
 * with the list size.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "webreport" })
@XmlRootElement(name = "webreportList")
public class WebreportList {

    @XmlElement(required = true)
    protected List<Webreport> webreport;
    @XmlAttribute(name = "count", required = true)
    protected String count;

    public List<Webreport> getWebreport() {
        if (webreport == null) {
            webreport = new ArrayList<Webreport>();
        }
        return this.webreport;
    }
    public String getCount() { return count; }
    public void setCount(String value) { this.count = value; }

}
