/*
 * Circle proxy for geom type MmrProxyCircle, decoding exactly as ProxyBrep does.
 */
package com.lanvebex.platform.mmr.proxy;

class ProxyCercle extends ProxyBrepCurve {

    // Constructor
    protected ProxyCercle(int version, int pad1, int pad2, int[] vectorIntSemids)
    {
        super(version, pad1, pad2, vectorIntSemids);
    }
    
}
