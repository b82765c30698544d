/*
 * Wraps a list of program reference strings under a programRefList element with a text count
 * attribute. Count is not computed from the list, so the caller keeps the two in step, for example
 * setting "3" after adding three refs.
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
    "programRef"
})
@XmlRootElement(name = "programRefList")
public class ProgramRefList {

    @XmlElement(required = true)
    protected List<String> programRef;
    @XmlAttribute(name = "count", required = true)
    protected String count;

    // Creates the list lazily, so this never returns null. Callers change the contents through
    // this live list, since there is no setter.
    public List<String> getProgramRef() {
        if (programRef == null) {
            programRef = new ArrayList<String>();
        }
        return this.programRef;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String value) {
        this.count = value;
    }

}
