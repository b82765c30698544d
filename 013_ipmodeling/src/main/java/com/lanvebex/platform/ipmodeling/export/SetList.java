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
 * The Class SetList.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "set"
})
@XmlRootElement(name = "setList")
public class SetList {

    /** The set. */
    @XmlElement(required = true)
    protected List<Set> set;
    
    /** The count. */
    @XmlAttribute(name = "count", required = true)
    protected String count;

    /**
     * Gets the value of the set property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the set property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getSet().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link Set }
     * 
     * 
     * @return the set
     */
    public List<Set> getSet() {
        // Created on first access, so callers always receive a list they can add to, even after
        // unmarshalling a document that had no set element.
        if (set == null) {
            set = new ArrayList<Set>();
        }
        return this.set;
    }

    /**
     * Gets the value of the count property.
     *
     * @return the count
     */
    public String getCount() {
        return count;
    }

    /**
     * Sets the value of the count property.
     *
     * @param value the new count
     */
    public void setCount(String value) {
        // count is required but is never derived from the list size. Whoever adds or removes sets
        // must update it too, for example to "0" for an empty list.
        this.count = value;
    }

}
