// Stand-in for the platform's API (not the platform's code): written from the project's calls.
package com.lanvebex.i3dx.kwe;

import matrix.db.ConnectParameters;
import matrix.db.Context;

/** The proxy of a connection to create. */
public class I3DXConnectionProxy extends I3DXProxy {
    public I3DXConnectionProxy(Context context, ConnectParameters params) {
        super(context, params);
    }
}
