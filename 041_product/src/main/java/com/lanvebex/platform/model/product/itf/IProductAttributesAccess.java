/*
 * Extends IAttributesAccess with product reads and writes on instance connections: position
 * matrices, logging of 3D moves, and a bulk update of the InEBOM flag. Reads return
 * PositionMatrix, while writes accept CommonPositionMatrix.
 */
package com.lanvebex.platform.model.product.itf;

import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.itf.CommonPositionMatrix;
import com.lanvebex.platform.model.itf.IAttributesAccess;
import com.lanvebex.platform.model.itf.nav.INavBusConnection;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.product.PositionMatrix;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import matrix.db.Context;
import matrix.util.MatrixException;

public interface IProductAttributesAccess extends IAttributesAccess {
  
  // Position matrix
  PositionMatrix getInstancePositionMatrix(Context context, INavBusConnection instance) throws MatrixException, CommonWebException;
  /**
   * The bulk read returns a HashMap keyed by the connections asked for.
   */
  HashMap<INavBusConnection, PositionMatrix> getInstancePositionMatrix_bulk(Context context, List<INavBusConnection> childrenToLoad) throws MatrixException, CommonWebException;
  void setInstancePositionMatrix(Context context, INavBusConnection childToClone, CommonPositionMatrix posMatrix) throws CommonWebException, MatrixException;
  /**
   * Takes the same inputs as setInstancePositionMatrix, under a name that adds an isometry check.
   */
  void setInstancePositionMatrixIsometryCheck(Context context, INavBusConnection childToClone, CommonPositionMatrix posMatrix) throws CommonWebException,MatrixException;
  /**
   * Unlike the other setters, this returns an INavBusConnection rather than void.
   */
  INavBusConnection setInstancePositionMatrixBeginMove(Context context, INavBusConnection childrenToClone, CommonPositionMatrix newMatrixToWrite) throws CommonWebException, MatrixException;

  /**
   * Records a move given as an action String, the connection, the old and new parent objects, and
   * a parameters table. Only CommonWebException is declared.
   */
  void log3DMove(Context context,  String action, INavBusConnection childrenToClone, INavBusObject parent, INavBusObject parentNew, Hashtable<String, Object> parameters) throws CommonWebException;

  // Bulk aware update InEBOM attribute
  void setInEBOMUserAttr_Bulk(Context context,  Map<INavBusConnection, Boolean> connectionToInEBOMFlag) throws CommonWebException, MatrixException;

}
