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
 * A list of attribute elements. count is a separate attribute that nothing here keeps in step
 * with the list size.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "attribute" })
@XmlRootElement(name = "attributeList")
public class AttributeList {

    @XmlElement(required = true)
    protected List<Attribute> attribute;
    @XmlAttribute(name = "count", required = true)
    protected String count;

    public List<Attribute> getAttribute() {
        if (attribute == null) {
            attribute = new ArrayList<Attribute>();
        }
        return this.attribute;
    }
    public String getCount() { return count; }
    public void setCount(String value) { this.count = value; }

}
