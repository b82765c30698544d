/*
 * Points to a sub-menu by its name, with an optional order value, as a menuRef XML element.
 */
package com.lanvebex.platform.ipmodeling.export;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A sub-menu of a menu, by name, with its optional order.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "name", "order" })
@XmlRootElement(name = "menuRef")
public class MenuRef {

    @XmlElement(required = true)
    protected String name;
    // Order is kept as text, so "10" sorts before "9" if values are compared as strings. Nothing
    // here parses it.
    protected String order;

    public String getName() { return name; }
    public void setName(String value) { this.name = value; }
    public String getOrder() { return order; }
    public void setOrder(String value) { this.order = value; }

}
