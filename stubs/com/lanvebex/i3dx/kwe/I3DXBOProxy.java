// Stand-in for the platform's API (not the platform's code): written from the project's calls.
package com.lanvebex.i3dx.kwe;

import matrix.db.CreateParameters;
import matrix.db.Context;

/** The proxy of a business object to create. */
public class I3DXBOProxy extends I3DXProxy {
    public I3DXBOProxy(Context context, CreateParameters params) {
        super(context, params);
    }
}
