/*
 * Declares a reorder that takes the current and the reordered INavBus lists with an environment
 * map and returns an INavBus list, and a sort of children of given objects.
 */
package com.lanvebex.platform.model.itf;

import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.itf.nav.INavBus;
import com.lanvebex.platform.model.itf.nav.INavBusObject;

import java.util.List;
import java.util.Map;

import matrix.db.Context;

public interface IReorderServices {
	public List<INavBus> persistentReorder( Context context, List<INavBus> toReorder, List<INavBus> afterReorder, Map<String,Object> env ) throws CommonWebException ;
	public void sortChildren(Context context,List<INavBusObject> objects, Map<String,Object> parameters) throws CommonWebException;
}
