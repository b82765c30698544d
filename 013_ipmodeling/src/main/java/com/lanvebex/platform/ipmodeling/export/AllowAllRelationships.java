/*
 * Binds allowAllRelationships as an element with no content; any instance writes just the empty
 * tag.
 */
package com.lanvebex.platform.ipmodeling.export;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
@XmlRootElement(name = "allowAllRelationships")
public class AllowAllRelationships {
}
