/*
 * Declares reading, writing and deleting of graphic property values on product containers. Reads
 * take a set of containers and return values keyed by container, while writes and deletes act on
 * one container at a time.
 */
package com.lanvebex.platform.model.product.itf;

import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.product.PGPPropertiesValues;
import com.lanvebex.platform.model.product.PrdNavBusContainer;

import java.util.Map;
import java.util.Set;

import matrix.db.Context;

public interface IPGPServices {
  
  // Graphics management
  Map<PrdNavBusContainer, PGPPropertiesValues> getGraphicProperties(Context context, Set<PrdNavBusContainer> containers) throws CommonWebException;
  void createOrUpdateGraphicProperties(Context context, PrdNavBusContainer container, PGPPropertiesValues values) throws CommonWebException;
  /**
   * Only the listed property types are named for deletion, so one kind of graphic property can be
   * dropped while the others stay.
   */
  void deleteGraphicProperties(Context context, PrdNavBusContainer container, Set<PGPPropertiesValues.PGPPropertyType> types) throws CommonWebException;
  
}
