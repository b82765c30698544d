/*
 * Binds an expressionObject element: required administrative properties, then the expression as
 * text, with an id attribute.
 */
package com.lanvebex.platform.ipmodeling.export;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A named expression.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "adminProperties", "expression" })
@XmlRootElement(name = "expressionObject")
public class ExpressionObject {

    // Required in the schema and written before the expression.
    @XmlElement(required = true)
    protected AdminProperties adminProperties;
    // Stored as plain text; the expression is not parsed or evaluated here.
    protected String expression;
    // An attribute, so it is not part of propOrder; null leaves the attribute out.
    @XmlAttribute(name = "id")
    protected String id;

    public AdminProperties getAdminProperties() { return adminProperties; }
    public void setAdminProperties(AdminProperties value) { this.adminProperties = value; }
    public String getExpression() { return expression; }
    public void setExpression(String value) { this.expression = value; }
    public String getId() { return id; }
    public void setId(String value) { this.id = value; }

}
