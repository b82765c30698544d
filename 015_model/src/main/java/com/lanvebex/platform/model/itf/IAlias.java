/*
 * Declares how to compute an alias string for a bus object from a context and a parameter map, for
 * either one object or a list with results keyed by object.
 */
package com.lanvebex.platform.model.itf;

import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.itf.nav.INavBus;

import java.util.List;
import java.util.Map;

import matrix.db.Context;

public interface IAlias {

	public String getAlias (Context context, INavBus busObject, Map<String, Object> parameters) throws CommonWebException ;

	public Map<INavBus, String> getAlias_bulk (Context context, List<INavBus> navBusObjectList, Map<String, Object> parameters) throws CommonWebException;

}
