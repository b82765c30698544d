/*
 * Groups property elements under a propertyList element whose count attribute is plain text. Count
 * is not derived from the list, so a caller adding two properties must also set count to "2"
 * itself.
 */
package com.lanvebex.platform.ipmodeling.export;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "property"
})
@XmlRootElement(name = "propertyList")
public class PropertyList {

    @XmlElement(required = true)
    protected List<Property> property;
    @XmlAttribute(name = "count", required = true)
    protected String count;

    // Lazily creates the list, so it is never null. The returned list is the live backing list,
    // and there is no setter.
    public List<Property> getProperty() {
        if (property == null) {
            property = new ArrayList<Property>();
        }
        return this.property;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String value) {
        this.count = value;
    }

}
