/*
 * Describes one operation on an XCAD object: its Kind, the INavBus object it concerns, the XCAD
 * identifier, and a synchro stamp that can be read and replaced.
 */
package com.lanvebex.platform.model.product.itf;

import com.lanvebex.platform.model.itf.nav.INavBus;

public interface IPrdXCADOperation {
  static enum Kind {
    CREATE,
    UPDATE,
    DELETE,
    NOOPERATION
  }
  
  INavBus get3DExpObject ();
  
  //xCAD identifier of the object to update
  String     getXCADIdentifier();
  
  Kind       getOperationKind();
  
  String     getXCADSynchroStamp();
  
  void       setXCADSynchroStamp(String stamp);
  
  @Override
  String     toString();
  
}
