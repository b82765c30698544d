/*
 * Concrete ProxyBrep subtype that passes id, diezele, body tag and cell tags straight to its
 * parent.
 */
package com.lanvebex.platform.mmr.proxy;

class ProxyPoint extends ProxyBrep {
  protected ProxyPoint(int id, int diezele, int tagBody, int[] tagCells) {
    super(id, diezele, tagBody, tagCells);
  }
}
