/*
 * Adds an equals overload taking IRemoteNavBus; it does not override Object.equals.
 */
package com.lanvebex.platform.model.itf.nav;

public interface IRemoteNavBus extends IUniversalNavBus {
    public boolean equals(IRemoteNavBus otherNavBus);
}
