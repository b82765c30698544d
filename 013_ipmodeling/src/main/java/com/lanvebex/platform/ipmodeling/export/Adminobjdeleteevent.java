/*
 * Binds the adminobjdeleteevent element, which has no content; an instance marshals as an empty
 * adminobjdeleteevent tag.
 */
package com.lanvebex.platform.ipmodeling.export;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
@XmlRootElement(name = "adminobjdeleteevent")
public class Adminobjdeleteevent {
}
