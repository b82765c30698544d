/*
 * Cone proxy for geom type MmrProxyCone, decoding exactly as ProxyBrep does.
 */
package com.lanvebex.platform.mmr.proxy;

class ProxyCone extends ProxyBrepSurface {
    // Constructor
    protected ProxyCone(int version, int pad1, int pad2, int[] vectorIntSemids)
    {
        super(version, pad1, pad2, vectorIntSemids);
    }
}
