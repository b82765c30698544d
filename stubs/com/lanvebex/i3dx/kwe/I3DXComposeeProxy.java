// Stand-in for the platform's API (not the platform's code): written from the project's calls.
package com.lanvebex.i3dx.kwe;

import matrix.db.ComposeeParameters;
import matrix.db.Context;

/** The proxy of an object composed by another to create. */
public class I3DXComposeeProxy extends I3DXProxy {
    public I3DXComposeeProxy(Context context, ComposeeParameters params) {
        super(context, params);
    }
}
