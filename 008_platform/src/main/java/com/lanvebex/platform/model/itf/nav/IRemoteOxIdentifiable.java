/*
 * Lets an object report its identity as a RemoteOxid.
 */
package com.lanvebex.platform.model.itf.nav;

import com.lanvebex.platform.model.RemoteOxid;

public interface IRemoteOxIdentifiable {
    public RemoteOxid getRemoteOxid();
}
