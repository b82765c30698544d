/*
 * Base type returned by ProxyFactory; isProxy answers true here.
 */
package com.lanvebex.platform.mmr.proxy;

public abstract class ProxyAbstract {
  
   /**
    * Debug/Introspection method
    */
   public boolean isProxy() {
      return true;
   }
   
}
