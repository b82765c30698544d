/*
 * Cylinder proxy for geom type MmrProxyCylinder, decoding exactly as ProxyBrep does.
 */
package com.lanvebex.platform.mmr.proxy;

class ProxyCylindre extends ProxyBrepSurface {

    // Constructor
    protected ProxyCylindre(int version, int pad1, int pad2, int[] vectorIntSemids)
    {
        super(version, pad1, pad2, vectorIntSemids);
    }
    
}
