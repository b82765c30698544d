// Stand-in for the platform's API (not the platform's code): options of a delete command.
package com.lanvebex.i3dx.core.model;

public class I3DXDeleteOptions {
    private boolean forceLastVersionDeletion;

    public void setForceLastVersionDeletion(boolean force) { forceLastVersionDeletion = force; }
}
