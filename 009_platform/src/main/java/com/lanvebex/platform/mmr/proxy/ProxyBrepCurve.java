/*
 * Shared parent of the curve proxies ProxyDroite and ProxyCercle, adding nothing to ProxyBrep.
 */
package com.lanvebex.platform.mmr.proxy;

abstract class ProxyBrepCurve extends ProxyBrep {
    // Constructor
    protected ProxyBrepCurve(int version, int pad1, int pad2, int[] vectorIntSemids)
    {
        super(version, pad1, pad2, vectorIntSemids);
    }

    
}
