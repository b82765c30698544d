/*
 * Axis-system proxy for geom type MmrProxyAxisSystem, decoding exactly as ProxyBrep does.
 */
package com.lanvebex.platform.mmr.proxy;

class ProxyAxisSystem extends ProxyBrep {

	protected ProxyAxisSystem(int version, int pad1, int pad2, int[] vectorIntSemids)
	{
		super(version, pad1, pad2, vectorIntSemids);
	}
}
