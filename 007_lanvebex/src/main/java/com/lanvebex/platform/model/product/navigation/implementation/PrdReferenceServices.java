/*
 * Decides whether a product business object is terminal. Any type that is not a kind of
 * VPMReference counts as terminal straight away. For references the answer comes from the
 * PLMCoreReference.V_isTerminal attribute, read by the object's physical id.
 */
package com.lanvebex.platform.model.product.navigation.implementation;

import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.Oxid;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.itf.nav.IOxIdentifiable;
import com.lanvebex.platform.model.product.itf.IPrdReferenceServices;
import com.lanvebex.platform.model.services.MdDictionaryServices;
import com.lanvebex.platform.model.templates.services.NavigationTemplates;

import java.util.Arrays;
import java.util.Map;

import matrix.db.Context;
import matrix.util.MatrixException;

/**
 * Default implementation of {@link IPrdReferenceServices}
 */
public class PrdReferenceServices
		implements
			IPrdReferenceServices {
	@Override
	public boolean isTerminal(Context iContext, INavBusObject iNavBusObject)
			throws CommonWebException, MatrixException {

		boolean isTerminal = false;

		// The object must also implement IOxIdentifiable, otherwise the cast fails.
		Oxid oxid = ((IOxIdentifiable) iNavBusObject).getOxid();
		String theBusType = oxid.getType();
		if (!(MdDictionaryServices.getDictionaryServices().isKindOf(iContext, theBusType, "VPMReference"))) {
			isTerminal = true;
		}
		// The attribute is fetched only for references, so other types need no second lookup.
		if (!isTerminal) {
			Map<String, String> result = NavigationTemplates.getAttributesFromBusinessObject(iContext,
					oxid.getPhysicalid(), Arrays.asList("PLMCoreReference.V_isTerminal"));
			if (result.containsKey("PLMCoreReference.V_isTerminal")) {
				String value = result.get("PLMCoreReference.V_isTerminal");
				// The value is matched ignoring case. A missing key, a null value or any other
				// text leaves the result false.
				if ("true".equalsIgnoreCase(value)) {
					isTerminal = true;
				}
				// else : keep the value to false
			}

		}
		return isTerminal;
	}


}
