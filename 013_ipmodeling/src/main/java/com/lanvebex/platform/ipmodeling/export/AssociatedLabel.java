/*
 * JAXB binding for associatedLabel: a required label text followed by an optional geometry child.
 */
package com.lanvebex.platform.ipmodeling.export;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The label printed beside a report field, with its placement.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "label", "geometry" })
@XmlRootElement(name = "associatedLabel")
public class AssociatedLabel {

    // Required by the schema; null is still accepted by the setter.
    @XmlElement(required = true)
    protected String label;
    // Optional; no geometry element is written when this is null.
    protected Geometry geometry;

    public String getLabel() { return label; }
    public void setLabel(String value) { this.label = value; }
    public Geometry getGeometry() { return geometry; }
    public void setGeometry(Geometry value) { this.geometry = value; }

}
