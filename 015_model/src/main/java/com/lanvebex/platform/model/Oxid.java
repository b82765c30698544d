package com.lanvebex.platform.model;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import matrix.util.MatrixException;

public class Oxid {
    /**
     * Exactly 32 uppercase hex characters. Lowercase or dashed UUIDs do not match.
     */
    protected final static Pattern _uuid_pattern = Pattern.compile("[0-9A-F]{32}");

    protected final String physicalid;
    protected final String contentid;
    /**
     * Not final, but it is set only in the constructor.
     */
    protected boolean isMib;
    protected final String type;
    protected final BaseKind kind;

    @SuppressWarnings("deprecation")
    public Oxid(final String id, final String type, final BaseKind kind) throws MatrixException {

        // A null id or type throws NullPointerException here. Empty values raise MatrixException.
        if ((kind == null) || id.isEmpty() || type.isEmpty()) {
            throw new MatrixException("Missing inputs for Oxid creation");
        }
        // if business object or relationship then convert the ids according to MIB mode
        if ((kind == BaseKind.businessobject) || (kind == BaseKind.connection)) {
            final Matcher matcherUUID = _uuid_pattern.matcher(id);

            // An id with the "cid:" prefix is accepted with no further format check.
            if (!id.startsWith("cid:") && !matcherUUID.matches()) {
                throw new MatrixException("Id doesn't match the uuid pattern");
            }
            if (matcherUUID.matches()) {
                // If id is the physicalId format so no MIB mode
                physicalid = id;
                contentid = "";
                isMib = false;
            } else {
                // if not its a content id so we are in MIB mode
                contentid = id;
                physicalid = "";
                isMib = true;
            }
        } else if (id.startsWith("cid:")) {
            // If id stars with cid let's consider it as a content id
            contentid = id;
            physicalid = "";
            isMib = true;
        } else {
            // otherwise let's consider it as a physical id
            physicalid = id;
            contentid = "";
            isMib = false;
        }
        this.type = type;
        this.kind = kind;

    }

    public String getPhysicalid() {
        return physicalid;
    }

    public boolean isMIB() {
        return this.isMib;
    }

    public String getId() {
        return this.isMib ? contentid : physicalid;
    }

    public String getType() {
        return type;
    }

    public BaseKind getKind() {
        return kind;
    }

    @Override
    public boolean equals(Object other) {
        // Equality and hashCode use only getId, so the same id with a different type or kind
        // compares equal.
        if (other instanceof Oxid)
            return this.getId().equals(((Oxid) other).getId());
        return false;
    }

    @Override
    public int hashCode() {
        return this.getId().hashCode();
    }

    @Override
    public String toString() {
        StringBuilder s = new StringBuilder("[");
        s.append(getId());
        s.append(',');
        s.append(type);
        s.append(',');
        s.append(kind.name());
        s.append(']');
        return s.toString();
    }

    @Deprecated
    public Oxid(final String id, final String type, final String kind) throws MatrixException {
        // An unknown kind string gives a null BaseKind, which makes the main constructor throw
        // MatrixException. A null string throws NullPointerException.
        this(id, type, BaseKind.fromString(kind));
    }

}
