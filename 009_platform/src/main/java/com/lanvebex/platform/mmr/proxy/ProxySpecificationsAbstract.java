/*
 * Declares the option accessors and the GeometricalBehavior enum, which ProxySpecifications
 * decodes by ordinal, so reordering its constants changes decoding.
 */
package com.lanvebex.platform.mmr.proxy;

public abstract class ProxySpecificationsAbstract {
  public abstract GeometricalBehavior getGeometricalBehavior();
  public abstract boolean hasBoundingBox();
  public abstract boolean isGeomRerouteAllowed();
  public enum GeometricalBehavior {
    NONE, BASIC, FULL;
  }
}
