/*
 * Declares the grouped connection insert: each inner wrapper list is one group, and the returned
 * connection lists follow the same grouping and order.
 */
package com.lanvebex.platform.model.product.itf;

import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.itf.kwe.IBLParameters;
import com.lanvebex.platform.model.itf.nav.INavBusConnection;
import com.lanvebex.platform.model.itf.nav.NavBusConnectionWrapperInfo;

import java.util.Hashtable;
import java.util.List;

import matrix.db.Context;

public interface IPrdRestrictedConnectionAuthoringServices {

    List<List<INavBusConnection>> insertWithStableLogicalIds(Context context, List<List<NavBusConnectionWrapperInfo>> wrappers, IBLParameters parameters, Hashtable<String, Object> params)
            throws CommonWebException;
}
