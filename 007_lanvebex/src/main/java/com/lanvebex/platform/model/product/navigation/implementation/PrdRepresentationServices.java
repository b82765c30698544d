/*
 * Tells whether a product representation is flagged once-instantiable. Both inputs are checked for
 * null, then the object's type must be a kind of VPMRepReference, and only then is
 * PLMCoreRepReference.V_isOnceInstantiable read and parsed. A MatrixException from either lookup
 * is wrapped in CommonWebException, so callers handle one exception type.
 */
package com.lanvebex.platform.model.product.navigation.implementation;

import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.itf.nav.IOxIdentifiable;
import com.lanvebex.platform.model.product.itf.IPrdRepresentationServices;
import com.lanvebex.platform.model.services.IdentificationServicesProvider;
import com.lanvebex.platform.model.services.MdDictionaryServices;
import com.lanvebex.platform.model.services.MdNavigationBaseServices;

import java.util.Arrays;
import java.util.Map;

import matrix.db.Context;
import matrix.util.MatrixException;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Default implementation of {@link IPrdRepresentationServices}
 */
public class PrdRepresentationServices
		implements IPrdRepresentationServices {
	/**
	 * Logger
	 */
	private final XLogger _log = XLoggerFactory.getXLogger(this.getClass().getName());

	@Override
	public boolean isAggregatedRep(Context iContext, INavBusObject iRepToCheck) throws CommonWebException {
		// The null checks come before any dictionary or database call, so bad input fails fast
		// with a clear message.
		if (null == iContext) {
			throw new CommonWebException("Input parameter : iContext is mandatory");
		}
		if (null == iRepToCheck) {
			throw new CommonWebException("Input parameter : iRepToCheck is mandatory");
		}
		
		try {
			if (!MdDictionaryServices.getDictionaryServices()
					.isKindOf(iContext, ((IOxIdentifiable) iRepToCheck).getOxid().getType(),
							"VPMRepReference")) {
				// The error carries the object's alias and the expected type as parameters. The
				// alias is looked up only on this failure path.
				throw new CommonWebException(CommonWebException.typeNotAKindOf_ErrorCode,
						new String[] {
								IdentificationServicesProvider.getAliasService().getAlias(iContext, iRepToCheck, null),
								"VPMRepReference" },
						"The input Reference " + iRepToCheck + " is not a kind of " + "VPMRepReference", null);
			}
		} catch (MatrixException e) {
			// Only MatrixException is caught here, so the type-mismatch CommonWebException above
			// reaches the caller unchanged.
			throw new CommonWebException("Failed to check input object type kind", e);
		}
		
		boolean onceInstantiable;
		try {
			Map<String, String> lNode = MdNavigationBaseServices.getNavBusModelerAttribute(iContext, iRepToCheck,
					Arrays.asList("PLMCoreRepReference.V_isOnceInstantiable"));
			//get value of attribute V_isOnceInstantiable
			String singleInstaceVal = lNode.get("PLMCoreRepReference.V_isOnceInstantiable");
			// parseBoolean gives true only for "true" in any case. An absent attribute (null) or
			// any other value yields false.
			onceInstantiable = Boolean.parseBoolean(singleInstaceVal);
			
		} catch (MatrixException e) {
			throw new CommonWebException("Failed to get V_isOnceInstantiable on Rep", e);
		}
		_log.debug("The input Product Representation {} is once instantiable ? {}", iRepToCheck, onceInstantiable);
		return onceInstantiable;
	}
}
