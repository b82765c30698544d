/*
 * Abstract proxy base that adds accessors for diezele, the body tag and the cell tags; each
 * accessor may throw any Exception.
 */
package com.lanvebex.platform.mmr.proxy;

public abstract class ProxyGeomAbstract extends Proxy{

  protected ProxyGeomAbstract(int id) {
    super(id);
  }

  public abstract int getSpecDiezele() throws Exception;

  public abstract int getGeomAccessTagBody() throws Exception;

  public abstract int[] getGeomAccessTagCells() throws Exception;

}
