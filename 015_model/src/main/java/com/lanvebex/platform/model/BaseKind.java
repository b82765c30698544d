/*
 * Names three kinds of database element and converts between each kind, an int code from 1 to 3,
 * and the two MQL keywords for that kind.
 */
package com.lanvebex.platform.model;

public enum BaseKind {
    businessobject(1), connection(2), path(3);

    // MQL KEYWORDS used to list or update objects
    private static final String _MQL_TYPE_PATHTYPE = "pathtype";
    private static final String _MQL_TYPE_RELATIONSHIP = "relationship";
    private static final String _MQL_TYPE_BUSINESSOBJECT = "type";

    private static final String _MQL_OBJ_PATHTYPE = "path";
    private static final String _MQL_OBJ_RELATIONSHIP = "connection";
    private static final String _MQL_OBJ_BUSINESSOBJECT = "businessobject";

    private int m_kind;

    private BaseKind(int kind) {
        m_kind = kind;
    }

    /**
     * Returns the object keyword, for example "connection" for connection; toMqlType gives the
     * type keyword, "relationship" for the same kind.
     */
    public String toMqlObj() {
        switch (m_kind) {
            case 1:
                return _MQL_OBJ_BUSINESSOBJECT;
            case 2:
                return _MQL_OBJ_RELATIONSHIP;
            case 3:
                return _MQL_OBJ_PATHTYPE;
            default:
                return null;
        }
    }

    public String toMqlType() {
        switch (m_kind) {
            case 1:
                return _MQL_TYPE_BUSINESSOBJECT;
            case 2:
                return _MQL_TYPE_RELATIONSHIP;
            case 3:
                return _MQL_TYPE_PATHTYPE;
            default:
                return null;
        }
    }

    /**
     * Inverse of the constructor codes; any value other than 1, 2 or 3 yields null, so callers
     * must check the result.
     */
    public static BaseKind fromInt(int kind) {
        switch (kind) {
            case 1:
                return businessobject;
            case 2:
                return connection;
            case 3:
                return path;
            default:
                return null;
        }
    }

    /**
     * Accepts either keyword form, so "relationship" and "connection" both give connection.
     * Unknown text yields null, while a null argument throws NullPointerException from the String
     * switch.
     */
    public static BaseKind fromString(String kind) {
        switch (kind) {
            case _MQL_TYPE_BUSINESSOBJECT:
            case _MQL_OBJ_BUSINESSOBJECT:
                return businessobject;
            case _MQL_TYPE_RELATIONSHIP:
            case _MQL_OBJ_RELATIONSHIP:
                return connection;
            case _MQL_TYPE_PATHTYPE:
            case _MQL_OBJ_PATHTYPE:
                return path;
            default:
                return null;
        }
    }
}
