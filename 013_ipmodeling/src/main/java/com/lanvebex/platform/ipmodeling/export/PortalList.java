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
 * Wraps a list of Portal elements along with a required count attribute. count is stored as a
 * string apart from the list and is never recomputed. For example, removing one of four portals
 * leaves count at whatever it was until setCount is called.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "portal"
})
@XmlRootElement(name = "portalList")
public class PortalList {

    @XmlElement(required = true)
    protected List<Portal> portal;
    @XmlAttribute(name = "count", required = true)
    protected String count;

    /**
     * Gets the value of the portal property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the portal property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getPortal().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link Portal }
     * 
     * 
     */
    public List<Portal> getPortal() {
        // Creates the list on first use, so this getter never returns null. Every later call
        // returns the same live list.
        if (portal == null) {
            portal = new ArrayList<Portal>();
        }
        return this.portal;
    }

    /**
     * Gets the value of the count property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getCount() {
        return count;
    }

    /**
     * Sets the value of the count property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setCount(String value) {
        this.count = value;
    }

}
