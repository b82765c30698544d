/*
 * Declares reading and editing of the positioning specs attached to navigation connections. Reads
 * take a list of connections plus a params table and return spec property values keyed by
 * connection. Edits add or remove a list of spec containers on one connection.
 */
package com.lanvebex.platform.model.product.itf;

import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.itf.nav.INavBusConnection;
import com.lanvebex.platform.model.product.PositioningSpecPropertiesValues;
import com.lanvebex.platform.model.product.PrdNavBusContainer;

import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import matrix.db.Context;
import matrix.util.MatrixException;

public interface IPositioningSpecServices {
  /**
   * String key of the kind taken by the String-keyed params Hashtable of
   * getAssociatedPositionInfo. Its text differs from the constant's name, so look it up through
   * the constant.
   */
  static final String PARAM_RETRIEVE_BROKEN_SRS = "PARAM_ONLY_RETRIEVE_EXISTING_OBJECTS";

  // Apis to get spec information
  Map<INavBusConnection, PositioningSpecPropertiesValues> getAssociatedPositionInfo(Context context, List<INavBusConnection> connections,
      Hashtable<String, Object> params) throws CommonWebException, MatrixException;

  // Apis to update spec information
  void addPositioningSpecs(Context context, INavBusConnection connection, List<PrdNavBusContainer> specs) throws CommonWebException, MatrixException;

  /**
   * Mirror of addPositioningSpecs, with the same connection and list of spec containers, but it
   * removes rather than adds.
   */
  void removePositioningSpecs(Context context, INavBusConnection connection, List<PrdNavBusContainer> specs) throws CommonWebException, MatrixException;
}
