/*
 * Contract for one boolean test on a navigable business object; unlike the reference check, it
 * declares only CommonWebException.
 */
package com.lanvebex.platform.model.product.itf;

import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.itf.nav.INavBusObject;

import matrix.db.Context;

public interface IPrdRepresentationServices
{
    boolean isAggregatedRep(Context context, INavBusObject oxid) throws CommonWebException;
}
