// Stand-in for the platform's API (not the platform's code): builds one input of the delete command.
package com.lanvebex.i3dx.command;

public class I3DXDeleteInputBuilder {
    /** The object (or, when relationship is true, the connection) to delete. */
    public static class Input {
        public final String id;
        public final boolean relationship;
        Input(String id, boolean relationship) { this.id = id; this.relationship = relationship; }
        public String toString() { return id; }
    }

    private final String id;
    private final boolean relationship;

    public I3DXDeleteInputBuilder(String id, boolean relationship) { this.id = id; this.relationship = relationship; }

    public Input build() { return new Input(id, relationship); }
}
