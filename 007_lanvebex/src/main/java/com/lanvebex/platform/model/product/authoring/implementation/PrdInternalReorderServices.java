/*
 * Reads and writes the PLMInstance.V_TreeOrder attribute that orders instances, converting between
 * the stored string value and a Double. Reading is one batched attribute query, while writing is
 * one call per object.
 */
package com.lanvebex.platform.model.product.authoring.implementation;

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

public class PrdInternalReorderServices implements IInternalReorderServices {

	@Override
	public Map<INavBus, Double> getTreeOrderValues(Context context, List<INavBus> objects, Map<String, Object> data) throws CommonWebException {
		Map<INavBus, Double> treeOrderMap = new LinkedHashMap<>();
		// A null list yields an empty map without any query.
		if (null == objects)
			return treeOrderMap;

		List<String> attributesList = new ArrayList<String>();
        attributesList.add("PLMInstance.V_TreeOrder");

		Map<INavBus, Map<String,Object>> mapAttrValue = null;

		try {
			mapAttrValue = MdNavigationBaseServices.getNavBusModelerAttributes(context, objects, attributesList);
		} catch (MatrixException e) {
			String exceptionStr = "Failed to retrieve Tree Order from input objects";
			throw new CommonWebException(exceptionStr, e);
		}

		// Output order follows the iteration order of the map returned by the query, which the
		// LinkedHashMap keeps; objects missing from that map are absent from the output.
		for (INavBus anObject: mapAttrValue.keySet()) {
			Map<String, Object> theAttributeValueMap = mapAttrValue.get(anObject);
			// The stored text is parsed as a double, so "2.5" becomes 2.5; a missing or
			// non-numeric value makes parseDouble throw an unchecked exception that is not
			// wrapped.
			Double modelTreeOrderValue = Double.parseDouble( (String) theAttributeValueMap.get("PLMInstance.V_TreeOrder"));
			treeOrderMap.put(anObject, modelTreeOrderValue);
		}

		return treeOrderMap;
	}

	@Override
	public void setTreeOrderValues(Context context, Map<INavBus, Double> treeOrderValues, Map<String, Object> data) throws CommonWebException {
		// Writes stop at the first failure, and objects written before it keep their new values.
		for (INavBus anObject: treeOrderValues.keySet()) {
			Map<String, Object> attributesMap = new HashMap<>();
			attributesMap.put("PLMInstance.V_TreeOrder", treeOrderValues.get(anObject));
			try {
				MdAuthoringBaseServices.setNavBusModelerAttributes(context, anObject, attributesMap);
			} catch (Exception e) {
				// Each key must be an INavBusConnection here; the error carries the alias of its
				// From object.
				String childAlias = IdentificationServicesProvider.getAliasService().getAlias(context, ((INavBusConnection)anObject).getFrom(), null);
				String [] exceptionStrings = new String[] { childAlias };
				throw new CommonWebException(CommonWebException.reorderException_ErrorCode, exceptionStrings, "Error during V_TreeOrder attribute modification");
			}
		}
	}

}
