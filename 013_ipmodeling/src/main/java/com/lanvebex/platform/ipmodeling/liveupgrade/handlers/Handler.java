package com.lanvebex.platform.ipmodeling.liveupgrade.handlers;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
        "bind",
        "impl"
})
@XmlRootElement(name = "handler")
public class Handler {

    @XmlElement(required = true)
    protected List<Bind> bind;

    @XmlElement(required = true)
    protected HandlerDef impl;

    /**
     * Gets the value of the bind property.
     *
     * <p>
     * This accessor method returns a reference to the live list, not a snapshot.
     * Therefore any modification you make to the returned list will be present
     * inside the JAXB object. This is why there is not a <CODE>set</CODE> method
     * for the bind property.
     *
     * <p>
     * For example, to add a new item, do as follows:
     * 
     * <pre>
     * getBind().add(newItem);
     * </pre>
     *
     *
     * <p>
     * Objects of the following type(s) are allowed in the list {@link Bind }
     *
     *
     */
    public List<Bind> getBind() {
        if (bind == null) {
            bind = new ArrayList<>();
        }
        return this.bind;
    }

    /**
     * Gets the value of the impl property.
     *
     * @return possible object is {@link HandlerDef }
     *
     */
    public HandlerDef getImpl() {
        return impl;
    }

    /**
     * Sets the value of the impl property.
     *
     * @param value allowed object is {@link HandlerDef }
     *
     */
    public void setImpl(HandlerDef value) {
        this.impl = value;
    }

}
