package com.lanvebex.platform.model.fl.authoring.implementation;

import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.itf.IInternalReorderServices;
import com.lanvebex.platform.model.itf.nav.INavBus;
import com.lanvebex.platform.model.itf.nav.INavBusConnection;
import com.lanvebex.platform.model.services.IdentificationServicesProvider;
import com.lanvebex.platform.model.services.MdAuthoringBaseServices;
import com.lanvebex.platform.model.services.MdNavigationBaseServices;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import matrix.db.Context;
import matrix.util.MatrixException;

/**
 * Internal class to implement IInternalReorderServices.
 */
public class FLInternalReorderServices implements IInternalReorderServices {

	/**
	 * Public class constructor.
	 * 
	 */
	public FLInternalReorderServices() {
	}

	/**
	 * Get Tree Order values for a list of objects.
	 * 
	 * @param context
	 *            Current Session context. Not null.
	 * @param listOfEndObjects
	 *            List of objects to retrieve tree order values. If null, returns
	 *            an empty map.
	 * @param inputArguments
	 *            Not null.
	 * @return Returns a Map with tree order values. The key is the input
	 *         navigation object and the payload is the tree order value.
	 * @throws CommonWebException
	 */
	public Map<INavBus, Double> getTreeOrderValues(Context context, List<INavBus> listOfEndObjects,
			Map<String, Object> inputArguments) throws CommonWebException {
		// LinkedHashMap keeps the order in which the attribute service returns the objects.
		Map<INavBus, Double> theTreeOrderValues = new LinkedHashMap<INavBus, Double>();
		
		// A null list yields an empty map, while an empty list still goes through the attribute
		// query.
		if (null == listOfEndObjects) {
			return theTreeOrderValues;
		}
		
		/*
		 * Retrieve V_TreeOrder attribute
		 */
		List<String> listOfBusModelerAttributes = new ArrayList<String>();
		// This attribute key must match the one read below and the one written in
		// setTreeOrderValues.
		listOfBusModelerAttributes.add("PLMInstance.V_TreeOrder");
		Map<INavBus, Map<String, String>> treeOrderAttribute = null;
		try {
			treeOrderAttribute = MdNavigationBaseServices.getNavBusModelerAttributes(context, listOfEndObjects,
					listOfBusModelerAttributes);
		} catch (MatrixException e1) {
			throw new CommonWebException("Failed to retrieve Tree Order from input objects", e1);
		}

		// Only objects present in the returned map get an entry. Each stored string is parsed as a
		// double, e.g. "3.5" gives 3.5, and a non-numeric value raises an unchecked
		// NumberFormatException.
		for (INavBus navBus : treeOrderAttribute.keySet()) {
			theTreeOrderValues.put(navBus,
					Double.parseDouble(treeOrderAttribute.get(navBus).get("PLMInstance.V_TreeOrder")));
		}
		
		return theTreeOrderValues;
	}

	/**
	 * Update tree order values of objects in database.
	 * 
	 * @param context
	 *            Current Session context. Not null.
	 * @param treeOrderValues
	 *            List of V_TreeOrder attribute values to update. The key is the
	 *            navigation object and the payload is the new tree order value.
	 *            Not null.
	 * @param inputArguments
	 *            Additional arguments. Not null.
	 * @throws CommonWebException
	 */
	public void setTreeOrderValues(Context context, Map<INavBus, Double> treeOrderValues,
			Map<String, Object> inputArguments) throws CommonWebException {

		// Objects are written one at a time. The first failure stops the loop, and this method
		// does not undo the writes already made.
		for (INavBus bus : treeOrderValues.keySet()) {
			Map<String, Object> theParameters = new HashMap<String, Object>();
			theParameters.put("PLMInstance.V_TreeOrder", treeOrderValues.get(bus));
			try {
				MdAuthoringBaseServices.setNavBusModelerAttributes(context, bus, theParameters);
			} catch (CommonWebException | MatrixException e) {
				
				// The error reports the alias of the connection's from-end, so every key is
				// expected to be an INavBusConnection.
				String busAliasOrLogicalId = IdentificationServicesProvider.getAliasService()
						.getAlias(context, ((INavBusConnection) bus).getFrom(), null);

				String[] aliasArray = new String[1];
				aliasArray[0] = busAliasOrLogicalId;

				throw new CommonWebException(CommonWebException.reorderException_ErrorCode, aliasArray,
						"Error during V_TreeOrder attribute modification");
			}
		}
	}
}
