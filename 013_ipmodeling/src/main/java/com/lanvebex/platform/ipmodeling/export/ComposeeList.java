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
 * A list of physicalid elements. count is a separate attribute that nothing here keeps in step
 * with the list size.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "physicalid" })
@XmlRootElement(name = "composeeList")
public class ComposeeList {

    @XmlElement(required = true)
    protected List<String> physicalid;
    @XmlAttribute(name = "count", required = true)
    protected String count;

    public List<String> getPhysicalid() {
        if (physicalid == null) {
            physicalid = new ArrayList<String>();
        }
        return this.physicalid;
    }
    public String getCount() { return count; }
    public void setCount(String value) { this.count = value; }

}
