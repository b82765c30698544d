/*
 * Declares PMR services on product containers: reading properties and positioning status,
 * computing moving paths, writing or clearing positions, and switching the repositionable policy.
 * Every read takes a set of containers and answers with a map keyed by those containers, so
 * results are looked up per input rather than by position. Position writes take a map from each
 * container to the matrix to apply.
 */
package com.lanvebex.platform.model.product.itf;

import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.itf.CommonPositionMatrix;
import com.lanvebex.platform.model.product.PMRPropertiesValues;
import com.lanvebex.platform.model.product.PrdNavBusContainer;

import java.util.List;
import java.util.Map;
import java.util.Set;

import matrix.db.Context;

public interface IPMRServices {
  
  // Properties
  Map<PrdNavBusContainer, PMRPropertiesValues> getPMRProperties(Context context, Set<PrdNavBusContainer> containers) throws CommonWebException;
  
  // Read positioning properties for a list of pmr containers
  Map<PrdNavBusContainer, Boolean> getPMRRepositionableStatus(Context context, Set<PrdNavBusContainer> containers) throws CommonWebException;
  /**
   * Answers per container whether a PMR matrix exists, as a Boolean rather than the matrix itself.
   */
  Map<PrdNavBusContainer, Boolean> hasPMRMatrix(Context context, Set<PrdNavBusContainer> containers) throws CommonWebException;

  // Everything needed to display and move assembly instances on the graphical side
  Map<PrdNavBusContainer, PrdNavBusContainer> computeMovingPathFixedContext(Context context, Set<PrdNavBusContainer> startingContainers) throws CommonWebException;
  /**
   * Both moving-path calls have the same shape, mapping each starting container to another
   * container: one is computed with a fixed context and the other with a fixed target.
   */
  Map<PrdNavBusContainer, PrdNavBusContainer> computeMovingPathFixedTarget(Context context, Set<PrdNavBusContainer> startingContainers) throws CommonWebException;

  // Position management
  void setPositions(Context context, Map<PrdNavBusContainer, CommonPositionMatrix> containersToMatrix) throws CommonWebException;
  void unsetPosition(Context context, PrdNavBusContainer container) throws CommonWebException;
  /**
   * Set form of unsetPosition, for several containers in one call.
   */
  void unsetPositions(Context context, Set<PrdNavBusContainer> containers) throws CommonWebException;

  // Positioning policy
  void setRepositionable(Context context, PrdNavBusContainer container) throws CommonWebException;
  void unsetRepositionable(Context context, PrdNavBusContainer container) throws CommonWebException;
  /**
   * Takes an ordered List, unlike the set-based calls elsewhere in this interface.
   */
  void removeAllOverloadedPositionsStartingWith(Context context, List<PrdNavBusContainer> objects) throws CommonWebException;
  
}
