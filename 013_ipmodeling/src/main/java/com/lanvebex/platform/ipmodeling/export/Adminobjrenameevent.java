/*
 * Maps adminobjrenameevent as an empty element; there are no fields to set, and an instance writes
 * just the bare tag.
 */
package com.lanvebex.platform.ipmodeling.export;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
@XmlRootElement(name = "adminobjrenameevent")
public class Adminobjrenameevent {
}
