/*
 * Declares an object that exposes a mapping owner, a map from String keys to lists of MOD_TYPES,
 * and a change log flag. MOD_TYPES stores its own text and returns it from toString.
 */
package com.lanvebex.platform.model.product.itf;

import com.lanvebex.platform.model.itf.nav.INavBusObject;

import java.util.List;
import java.util.Map;

public interface IXCADMCESPOD {
  static enum MOD_TYPES {
    UNDEFINED("UNDEFINED"),
    ADD("ADD"),
    SUB("SUB"),
    ALT("ALT"),
    ORDER("ORDER");
    
    /**
     * Each constant stores a text equal to its own name, so toString returns the same as name()
     * for every value.
     */
    private MOD_TYPES (String modTypeEquivalent) {
      __strMODEquivalent = modTypeEquivalent;
    }
    
    private String __strMODEquivalent;
    
    @Override
    public String toString () {
      return __strMODEquivalent;
    }
  }
  
  class PODSTORAGE {
  }
  
  INavBusObject getMappingOwner ();
  
  Map<String, List<MOD_TYPES>> getBlockingObjectsMap ();
  
  boolean hasChangeLog ();
}
