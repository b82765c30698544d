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
 * A list of stateDef elements. count is a separate attribute that nothing here keeps in step
 * with the list size.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "stateDef" })
@XmlRootElement(name = "stateDefList")
public class StateDefList {

    @XmlElement(required = true)
    protected List<StateDef> stateDef;
    @XmlAttribute(name = "count", required = true)
    protected String count;

    public List<StateDef> getStateDef() {
        if (stateDef == null) {
            stateDef = new ArrayList<StateDef>();
        }
        return this.stateDef;
    }
    public String getCount() { return count; }
    public void setCount(String value) { this.count = value; }

}
