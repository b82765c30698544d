/*
 * Shared parent of surface proxies such as ProxyCylindre and ProxyCone, adding nothing to
 * ProxyBrep.
 */
package com.lanvebex.platform.mmr.proxy;

abstract class ProxyBrepSurface extends ProxyBrep {
    // Constructor
    protected ProxyBrepSurface(int version, int pad1, int pad2, int[] vectorIntSemids)
    {
        super(version, pad1, pad2, vectorIntSemids);
    }
}
