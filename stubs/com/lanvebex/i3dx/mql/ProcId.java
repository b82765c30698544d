// Stand-in for the platform's API (not the platform's code): a stored procedure's name and version.
package com.lanvebex.i3dx.mql;

public class ProcId {
    private final String id, version;
    public ProcId(String id, String version) { this.id = id; this.version = version; }
    public String getId() { return id; }
    public String toString() { return id + " " + version; }
}
