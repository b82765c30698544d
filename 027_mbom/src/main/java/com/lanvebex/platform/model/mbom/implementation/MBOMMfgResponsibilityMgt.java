/*
 * Creates MBOM responsibility connections by handing the caller's context, MBOM instance,
 * organization and attribute values to the base class's create method along with the fixed
 * connection type DELMfgResponsibilityCnx.
 */
package com.lanvebex.platform.model.mbom.implementation;

import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicAttributeItf;
import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.mbom.itf.IMBOMResponsibilityAuthAndNavItf;
import com.lanvebex.platform.model.services.links.LinkOutputAndErrorInfo;
import com.lanvebex.vplm.MfgResponsibility.MfgResponsibilityBaseMgt;

import java.util.Hashtable;

import matrix.db.Context;

/**
 * Implementation of IMBOMResponsibilityAuthAndNavItf: MBOM responsibility connections
 * (DELMfgResponsibilityCnx). The navigation methods are those of the base class.
 */
public class MBOMMfgResponsibilityMgt
   extends MfgResponsibilityBaseMgt
   implements IMBOMResponsibilityAuthAndNavItf
{
	/** DELMfgResponsibilityCnx meta model type.*/
	private static final String _typeMfgResponsibility = "DELMfgResponsibilityCnx";

	/**
	 * {@inheritDoc}
	 */
	public LinkOutputAndErrorInfo createMfgResponsibilityCnx(Context ctx, INavBusObject mbomInstance, INavBusObject org,
			Hashtable<IPLMDictionaryPublicAttributeItf, Object> attributesValue) throws CommonWebException, Exception {
		// The type argument is all this override adds to the call; a CommonWebException or other
		// Exception from the base method reaches the caller unchanged.
		return super.createMfgResponsibilityCnx(ctx, mbomInstance, org, attributesValue, _typeMfgResponsibility);
	}
}
