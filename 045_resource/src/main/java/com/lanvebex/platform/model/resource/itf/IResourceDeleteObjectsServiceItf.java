/*
 * Declares two resource operations, each run against a caller-supplied database Context: one
 * deletes based on a list of bus objects plus a string-keyed parameter table, and the other
 * returns bus objects mapped to connection lists.
 */
package com.lanvebex.platform.model.resource.itf;

import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.itf.nav.INavBusConnection;
import com.lanvebex.platform.model.itf.nav.INavBusObject;

import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import matrix.db.Context;

public interface IResourceDeleteObjectsServiceItf {
	  void deleteResourceReferences(Context context, List<INavBusObject> connectionsToDelete, Hashtable<String, Object> deleteResourceParametersTable)
	      throws CommonWebException, Exception;
	  
	  
	  /**
	   * Returns a map from each bus object key to its list of connections; the input list names
	   * the objects the caller wants left out.
	   */
	  Map<INavBusObject, List<INavBusConnection>> retrieveResourcesInstanceCreationOutsideScope(Context context, List<INavBusObject> resourcesToSkip)
	      throws CommonWebException, Exception;
}
