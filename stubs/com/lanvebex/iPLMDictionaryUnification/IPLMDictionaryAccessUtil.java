// Stand-in for the platform's API (not the platform's code): written from the project's calls.
package com.lanvebex.iPLMDictionaryUnification;

/** Dictionary facets: attribute protection and simple value types (int codes as the callers map them). */
public class IPLMDictionaryAccessUtil {

    public enum IPLMDictionaryProtection {
        UNDEFINED, FREE, USER, EXTERNAL, EXTERNALIN, INTERNAL, INTERNALRO, PRIVATE;

        public int toInt() { return ordinal(); }

        public static IPLMDictionaryProtection fromInt(int i) {
            return i >= 0 && i < values().length ? values()[i] : UNDEFINED;
        }

        public static IPLMDictionaryProtection fromString(String s) {
            for (IPLMDictionaryProtection p : values())
                if (p.name().equalsIgnoreCase(s == null ? "" : s.trim())) return p;
            return UNDEFINED;
        }
    }

    /** Codes: BOOLEAN 1, INTEGER 2, DOUBLE 3, STRING 4, BINARY 5, ENUMERATION 8, DATE 9, CLOB 10. */
    public enum IPLMDictionarySimpleType {
        UNDEFINED(0), BOOLEAN(1), INTEGER(2), DOUBLE(3), STRING(4), BINARY(5), ENUMERATION(8), DATE(9), CLOB(10);

        private final int code;

        IPLMDictionarySimpleType(int code) { this.code = code; }

        public int toInt() { return code; }

        public static IPLMDictionarySimpleType fromInt(int i) {
            for (IPLMDictionarySimpleType t : values()) if (t.code == i) return t;
            return UNDEFINED;
        }
    }
}
