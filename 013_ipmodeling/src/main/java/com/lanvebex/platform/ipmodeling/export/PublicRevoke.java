/*
 * Binds a publicRevoke element with the same layout as publicAccess: a required access child, then
 * optional expressionFilter text. Only the root element name differs.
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
@XmlRootElement(name = "publicRevoke")
public class PublicRevoke {

    @XmlElement(required = true)
    protected Access access;
    // Optional; when null, no expressionFilter element is written, and the text is never parsed
    // here.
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
