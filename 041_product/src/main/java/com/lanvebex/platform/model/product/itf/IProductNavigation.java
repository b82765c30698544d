/*
 * Deprecated navigation contract over Oxid identifiers: some methods list related Oxids, others
 * return a single Oxid, and one bulk method maps a list to a list. Each method takes a matrix.db
 * context and declares both MatrixException and CommonWebException.
 */
package com.lanvebex.platform.model.product.itf;

import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.Oxid;

import java.util.List;

import matrix.db.Context;
import matrix.util.MatrixException;

/**
 * Interface dedicated to expose all Product navigation capabilities.
 * 
 */
@Deprecated
public interface IProductNavigation
{

  /**
   * Lists the child instances of the given object.
   */
  @Deprecated
  public List<Oxid> listChildrenInstances(Context context, Oxid oxid, boolean aggregatingSide) throws MatrixException, CommonWebException;

  /**
   * Lists the child representation instances of the given object.
   */
  @Deprecated
  List<Oxid> listChildrenRepInstances(Context context, Oxid oxid, boolean aggregatingSide) throws MatrixException, CommonWebException;

  /**
   * Returns one Oxid for the given object and, unlike the listing methods, takes no
   * aggregatingSide flag.
   */
  @Deprecated
  Oxid getAggregatingReference(Context context, Oxid oxid) throws MatrixException, CommonWebException;

  @Deprecated
  Oxid getReferenceInstanceOf(Context context, Oxid oxidChild) throws MatrixException, CommonWebException;

  @Deprecated
  Oxid getRepReferenceInstanceOf(Context context, Oxid oxidChildInstance) throws MatrixException, CommonWebException;

  /**
   * List counterpart of getRepReferenceInstanceOf, taking several child instances in one call.
   */
  @Deprecated
  List<Oxid> getRepReferenceInstanceOf_bulk(Context context, List<Oxid> oxidChildInstances) throws MatrixException, CommonWebException;

  @Deprecated
  List<Oxid> listInstances(Context ctx, Oxid oxid) throws MatrixException, CommonWebException;
}
