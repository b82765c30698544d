/*
 * Reads and writes the PLMInstance.V_TreeOrder attribute of instances as Double values.
 * getTreeOrderValues fetches the attribute for all inputs in one call and parses each string.
 * setTreeOrderValues writes each instance in its own call, so a map from the getter can be
 * adjusted and passed back. If a write fails, the loop stops at that instance, and writes already
 * made for earlier instances are not undone here.
 */
package com.lanvebex.platform.model.mbom.implementation;

import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.itf.IInternalReorderServices;
import com.lanvebex.platform.model.itf.nav.INavBus;
import com.lanvebex.platform.model.itf.nav.INavBusConnection;
import com.lanvebex.platform.model.services.IdentificationServicesProvider;
import com.lanvebex.platform.model.services.MdAuthoringBaseServices;
import com.lanvebex.platform.model.services.MdNavigationBaseServices;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import matrix.db.Context;
import matrix.util.MatrixException;

/**
 * Implementation supporting services for re-ordering objects (e.g. link
 * instances)
 * <p/>
 * This implementation is responsible for setting/getting the V_TreeOrder
 * attribute related to MBOM
 */
public class MBOMInternalReorderServices implements IInternalReorderServices {

	/**
	 * The same name is used to request the attribute and to look it up in the returned per-object
	 * map, so both uses must match.
	 */
	private static String TREE_ORDER_ATTR = "PLMInstance.V_TreeOrder";

	@Override
	public Map<INavBus, Double> getTreeOrderValues(Context iContext, List<INavBus> iInstancesToReorder, Map<String, Object> iHints)
			throws CommonWebException {
		// Insertion order follows the key order of the service result, not necessarily the order
		// of the input list.
		LinkedHashMap<INavBus, Double> result = new LinkedHashMap<>();

		// A null list yields an empty map instead of an error; the hints are never read.
		if (null == iInstancesToReorder) {
			return result;
		}

		List<String> treeOrderAttr = new ArrayList<>();
		treeOrderAttr.add(TREE_ORDER_ATTR);

		Map<INavBus, Map<String, String>> resultPerObject;
		try {
			resultPerObject = MdNavigationBaseServices.getNavBusModelerAttributes(iContext, iInstancesToReorder,
					treeOrderAttr);

			for (Iterator<INavBus> i = resultPerObject.keySet().iterator(); i.hasNext();) {
				INavBus instance = i.next();
				// For example, "3.0" becomes 3.0. A non-numeric value throws
				// NumberFormatException, which is not a MatrixException and so is not wrapped
				// below.
				double treeOrder = Double
						.parseDouble(resultPerObject.get(instance).get(TREE_ORDER_ATTR));
				result.put(instance, treeOrder);
			}
		} catch (MatrixException e) {
			throw new CommonWebException("Failed to retrieve Tree Order from input objects", e);
		}

		return result;
	}

	@Override
	public void setTreeOrderValues(Context iContext, Map<INavBus, Double> iTreeOrderValuesPerInstance,
			Map<String, Object> iHints) throws CommonWebException {
		// The map must be non-null.
		for (Iterator<INavBus> i = iTreeOrderValuesPerInstance.keySet().iterator(); i.hasNext();) {
			INavBus instance = i.next();
			Map<String, Object> attrNameToAttrValue = new HashMap<>();
			Double treeOrder = iTreeOrderValuesPerInstance.get(instance);
			attrNameToAttrValue.put(TREE_ORDER_ATTR, treeOrder);

			try {
				// A one-entry map per instance means one service call for each instance.
				Map<INavBus, Map<String, Object>> nvToModify = new HashMap<>();
				nvToModify.put(instance, attrNameToAttrValue);
				MdAuthoringBaseServices.setNavBusModelerAttributes(iContext, nvToModify);
			} catch (Exception e) {
				// Identify the parent of the instance for the error message
				String instParentAlias = IdentificationServicesProvider.getAliasService().getAlias(iContext,
						((INavBusConnection) instance).getFrom(), null);
				// The catch casts the failing instance to INavBusConnection so that getFrom can
				// name its parent; that parent's alias is the only error argument.
				String[] exceptionArgs = { instParentAlias };
				throw new CommonWebException(CommonWebException.reorderException_ErrorCode, exceptionArgs,
						"Error during V_TreeOrder attribute modification");
			}

		}
	}

}
