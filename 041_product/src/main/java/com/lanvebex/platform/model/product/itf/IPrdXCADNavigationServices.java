/*
 * Declares lookups from navigation objects to a representation that holds an XCAD file of a given
 * object type, either for one object or for a list of objects.
 */
package com.lanvebex.platform.model.product.itf;

import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.itf.nav.INavBusObject;

import java.util.List;
import java.util.Map;

import matrix.db.Context;
import matrix.util.MatrixException;

public interface IPrdXCADNavigationServices {
  
  INavBusObject getRepresentationWithXCADFile(Context context, INavBusObject nbo, String xcadObjectType) throws CommonWebException, MatrixException;
  /**
   * The list form returns a map from each input object to a representation.
   */
  Map<INavBusObject, INavBusObject> getRepresentationsWithXCADFile(Context context, List<INavBusObject> nbos, String xcadObjectType) throws CommonWebException, MatrixException;
  /**
   * Takes and returns the same types as getRepresentationsWithXCADFile.
   */
  Map<INavBusObject, INavBusObject> getRepresentationsWithXCADFileAllInputs(Context context, List<INavBusObject> nbos, String xcadObjectType) throws CommonWebException, MatrixException;

}
