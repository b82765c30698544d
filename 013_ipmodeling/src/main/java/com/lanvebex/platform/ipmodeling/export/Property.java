/*
 * Binds one property element: a required name and flags, with an optional adminRef object and
 * value text between them, in that order. A null adminRef or value is left out of the output,
 * while name and flags are required only by a generated schema.
 */
package com.lanvebex.platform.ipmodeling.export;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "name",
    "adminRef",
    "value",
    "flags"
})
@XmlRootElement(name = "property")
public class Property {

    @XmlElement(required = true)
    protected String name;
    protected AdminRef adminRef;
    protected String value;
    @XmlElement(required = true)
    protected String flags;

    public String getName() {
        return name;
    }

    public void setName(String value) {
        this.name = value;
    }

    public AdminRef getAdminRef() {
        return adminRef;
    }

    public void setAdminRef(AdminRef value) {
        this.adminRef = value;
    }

    public String getValue() {
        return value;
    }

    // The parameter has the same name as the field, so the field must be qualified with this;
    // without it the assignment would have no effect.
    public void setValue(String value) {
        this.value = value;
    }

    public String getFlags() {
        return flags;
    }

    public void setFlags(String value) {
        this.flags = value;
    }

}
