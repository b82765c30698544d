/*
 * Line proxy for geom type MmrProxyLine, decoding exactly as ProxyBrep does.
 */
package com.lanvebex.platform.mmr.proxy;

class ProxyDroite extends ProxyBrepCurve {

    // Constructor
    protected ProxyDroite(int version, int pad1, int pad2, int[] vectorIntSemids)
    {
        super(version, pad1, pad2, vectorIntSemids);
    }
    
}
