/*
 * Declares how deformable state is read and changed on navigation business objects, always under a
 * caller-supplied Context. Reads come in a list form that returns values keyed by input object,
 * and in a single-object form. Writes mark objects deformable, record a deformed counterpart for
 * each object, or clear that mark.
 */
package com.lanvebex.platform.model.product.itf;

import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.product.DeformablePropertiesValues;

import java.util.List;
import java.util.Map;

import matrix.db.Context;
import matrix.util.MatrixException;

public interface IDeformableServices {
  
  Map<INavBusObject, DeformablePropertiesValues> getDeformablePropertiesValues(Context context, List<INavBusObject> objects) throws CommonWebException, MatrixException;
  DeformablePropertiesValues getDeformablePropertiesValues(Context context, INavBusObject object) throws CommonWebException, MatrixException;
  void setAsDeformable(Context context, List<INavBusObject> objects) throws CommonWebException, MatrixException;
  /**
   * Each key is an object to act on, and its value is the object it is set as deformed to.
   */
  void setAsDeformed(Context context, Map<INavBusObject, INavBusObject> objectsToDeformed) throws CommonWebException, MatrixException;
  void unsetDeformed(Context context, List<INavBusObject> objects) throws CommonWebException, MatrixException;
  
}
