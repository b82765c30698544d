package com.lanvebex.platform.ipmodeling.liveupgrade.handlers;

import jakarta.xml.bind.annotation.XmlEnum;
import jakarta.xml.bind.annotation.XmlEnumValue;
import jakarta.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for handlerType.
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * <p>
 * 
 * <pre>
 * &lt;simpleType name="handlerType">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="bus"/>
 *     &lt;enumeration value="rel"/>
 *     &lt;enumeration value="policy"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 *
 */
@XmlType(name = "handlerType")
@XmlEnum
public enum HandlerType {

    @XmlEnumValue("bus")
    BUS("bus"),
    @XmlEnumValue("rel")
    REL("rel"),
    @XmlEnumValue("policy")
    POLICY("policy");
    private final String value;

    HandlerType(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    public static HandlerType fromValue(String v) {
        for (HandlerType c : HandlerType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
