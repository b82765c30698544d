/*
 * Contract for one boolean test on a navigable business object, run within the given matrix.db
 * context.
 */
package com.lanvebex.platform.model.product.itf;

import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.itf.nav.INavBusObject;

import matrix.db.Context;
import matrix.util.MatrixException;

public interface IPrdReferenceServices
{
  boolean isTerminal(Context context, INavBusObject oxid) throws CommonWebException, MatrixException;
}
