/*
 * Represents the contentless adminobjmodifyevent element; the class holds no data, so its presence
 * alone is what gets recorded.
 */
package com.lanvebex.platform.ipmodeling.export;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
@XmlRootElement(name = "adminobjmodifyevent")
public class Adminobjmodifyevent {
}
