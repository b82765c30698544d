package com.lanvebex.platform.ipmodeling.liveupgrade.handlers;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "handler" })
@XmlRootElement(name = "upgradeHandlers")
public class UpgradeHandlers {

    @XmlElement(required = true)
    protected List<Handler> handler;

    /**
     * Gets the value of the handler property.
     *
     * <p>
     * This accessor method returns a reference to the live list, not a snapshot.
     * Therefore any modification you make to the returned list will be present
     * inside the JAXB object. This is why there is not a <CODE>set</CODE> method
     * for the handler property.
     *
     * <p>
     * For example, to add a new item, do as follows:
     * 
     * <pre>
     * getHandler().add(newItem);
     * </pre>
     *
     *
     * <p>
     * Objects of the following type(s) are allowed in the list {@link Handler }
     *
     *
     */
    public List<Handler> getHandler() {
        if (handler == null) {
            handler = new ArrayList<>();
        }
        return this.handler;
    }

}
