/*
 * Declares services that set one Double quantity on an INavBus, and that read, for a whole list of
 * INavBus in one call, either the MagnitudeName of each or a map from MagnitudeName to Double for
 * each.
 */
package com.lanvebex.platform.model.itf;

import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.itf.nav.INavBus;

import java.util.List;
import java.util.Map;

import matrix.db.Context;

public interface IMdContinuousQuantityServices {

	// Data structures
	public enum MagnitudeName {
		Volume,
		Mass
	};

	// Services
	public void setQuantity( Context context, INavBus navBus, Double quantity ) throws CommonWebException;
	public Map<INavBus,MagnitudeName> getMagnitude_bulk( Context context, List<INavBus> navBusList ) throws CommonWebException;
	public Map<INavBus,Map<MagnitudeName,Double>> getQuantityWithMagnitude_bulk( Context context, List<INavBus> navBusList ) throws CommonWebException;

}
