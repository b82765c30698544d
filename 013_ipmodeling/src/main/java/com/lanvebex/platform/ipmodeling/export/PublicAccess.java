/*
 * Binds a publicAccess element made of a required access child followed by an optional
 * expressionFilter string. The filter text is stored and written as given, with no parsing here.
 */
package com.lanvebex.platform.ipmodeling.export;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "access",
    "expressionFilter"
})
@XmlRootElement(name = "publicAccess")
public class PublicAccess {

    @XmlElement(required = true)
    protected Access access;
    // Optional; when null, no expressionFilter element is written.
    protected String expressionFilter;

    public Access getAccess() {
        return access;
    }

    public void setAccess(Access value) {
        this.access = value;
    }

    public String getExpressionFilter() {
        return expressionFilter;
    }

    public void setExpressionFilter(String value) {
        this.expressionFilter = value;
    }

}
