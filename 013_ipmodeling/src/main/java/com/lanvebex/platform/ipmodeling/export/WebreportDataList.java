/*
 * Wraps WebreportData entries under a webreportDataList element with a required count attribute,
 * kept as a string that is set apart from the list.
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
    "webreportData"
})
@XmlRootElement(name = "webreportDataList")
public class WebreportDataList {

    @XmlElement(required = true)
    protected List<WebreportData> webreportData;
    @XmlAttribute(name = "count", required = true)
    protected String count;

    // Creates the list lazily and returns it live, so entries are added in place; four added
    // entries give four webreportData children, while count keeps whatever setCount last stored.
    public List<WebreportData> getWebreportData() {
        if (webreportData == null) {
            webreportData = new ArrayList<WebreportData>();
        }
        return this.webreportData;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String value) {
        this.count = value;
    }

}
