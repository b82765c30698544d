/*
 * Carries a rule key and a rule user as two optional string elements, marshalled in that order.
 * JAXB reads and writes the fields directly because access is by field, so the getters and setters
 * serve only Java callers.
 */
package com.lanvebex.platform.ipmodeling.export;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The rule key and user that limit a user access to a state.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "ruleKey", "ruleUser" })
@XmlRootElement(name = "stateRule")
public class StateRule {

    protected String ruleKey;
    protected String ruleUser;

    public String getRuleKey() { return ruleKey; }
    public void setRuleKey(String value) { this.ruleKey = value; }
    public String getRuleUser() { return ruleUser; }
    public void setRuleUser(String value) { this.ruleUser = value; }

}
