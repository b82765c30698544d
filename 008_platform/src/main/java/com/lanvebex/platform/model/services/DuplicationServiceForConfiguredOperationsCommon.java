/*
 * Duplicates a set of connections. It flags the caller's option map, asks
 * InternalAuthoringServicesProvider for the modeler access that supports the whole set, gets that
 * access's IInternalConnectionAuthoringServices, and returns that service's map from each source
 * connection to its duplicate.
 */
package com.lanvebex.platform.model.services;

import com.lanvebex.platform.model.itf.nav.IInternalConnectionAuthoringServices;
import com.lanvebex.platform.model.itf.nav.INavBus;
import com.lanvebex.platform.model.itf.nav.INavBusConnection;
import com.matrixone.apps.interfaces.IDuplicationServiceForConfiguredOperations;

import java.util.HashSet;
import java.util.Hashtable;
import java.util.Map;
import java.util.Set;

import matrix.db.Context;

public class DuplicationServiceForConfiguredOperationsCommon implements IDuplicationServiceForConfiguredOperations {
	@Override
	public Map<INavBusConnection, INavBusConnection> duplicateInstanceList(Context ctx,
			Set<INavBusConnection> connectionIDs, Hashtable<String, Object> optionMap) throws Exception {

		Map<INavBusConnection, INavBusConnection> oldConnectionToNewConnectionMap;
				
		// Both flags are written into the caller's own Hashtable before delegating, so the caller
		// still sees them afterwards and any earlier values under these keys are overwritten.
		optionMap.put("PARAM_SPLIT_OPERATION", true);
		optionMap.put("PARAM_KEEP_LOGICAL_ID", true);
		
		// Use the services exposed by the Access object to instantiate the services object
		Set<INavBus> navBuses = new HashSet<INavBus>(connectionIDs);
		// The provider returns the first registered modeler access whose isSupporting accepts the
		// whole set, or null when none does.
		IInternalConnectionAuthoringServices internalConnectionServices = (IInternalConnectionAuthoringServices) InternalAuthoringServicesProvider.getIModelerImplementationAccess(ctx, navBuses).getModelerImplementation(ctx,navBuses,IInternalConnectionAuthoringServices.class);
		// Duplicates the Connection using the appropriate Service
		oldConnectionToNewConnectionMap = internalConnectionServices.duplicate(ctx, connectionIDs, optionMap);
		return oldConnectionToNewConnectionMap;
	}
}
