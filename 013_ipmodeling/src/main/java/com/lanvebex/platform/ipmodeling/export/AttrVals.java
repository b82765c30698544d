/*
 * JAXB binding for attrVals, with repeated attrVal children in list order.
 */
package com.lanvebex.platform.ipmodeling.export;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The values of a multi-valued attribute, in order.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "attrVal" })
@XmlRootElement(name = "attrVals")
public class AttrVals {

    // Has no setter, so values are added through getAttrVal.
    protected List<String> attrVal;

    // Creates the list on first call and returns the live list; changes to it are what gets
    // marshalled.
    public List<String> getAttrVal() {
        if (attrVal == null) {
            attrVal = new ArrayList<String>();
        }
        return this.attrVal;
    }

}
