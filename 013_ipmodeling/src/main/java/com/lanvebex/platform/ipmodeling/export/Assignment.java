/*
 * Maps the assignment element with three optional string children, groupRef, roleRef and category,
 * written in that order. The accessors store and return the strings as given.
 */
package com.lanvebex.platform.ipmodeling.export;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "groupRef",
    "roleRef",
    "category"
})
@XmlRootElement(name = "assignment")
public class Assignment {

    // None of the three is marked required and the class does not check them, so any subset may be
    // null; each null one is omitted from the output.
    protected String groupRef;
    protected String roleRef;
    protected String category;

    public String getGroupRef() {
        return groupRef;
    }

    public void setGroupRef(String value) {
        this.groupRef = value;
    }

    public String getRoleRef() {
        return roleRef;
    }

    public void setRoleRef(String value) {
        this.roleRef = value;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String value) {
        this.category = value;
    }

}
