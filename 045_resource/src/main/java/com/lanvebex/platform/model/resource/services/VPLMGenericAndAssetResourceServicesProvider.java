/*
 * Creates the generic and asset resource authoring and navigation factories by class name without
 * caching, so each call returns a new instance.
 */
package com.lanvebex.platform.model.resource.services;

import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.resource.itf.IVPLMGenericAndAssetResourceAuthoring;
import com.lanvebex.platform.model.resource.itf.IVPLMGenericAndAssetResourceNav;

public class VPLMGenericAndAssetResourceServicesProvider  {
	private static final String _genericandassetresourceauth_impl  = "com.lanvebex.platform.model.resource.implementation.VPLMGenericAndAssetResourceAuthoringFactory";
	private static final String _genericandassetresourcenav_impl = "com.lanvebex.platform.model.resource.implementation.VPLMGenericAndAssetResourceNavFactory";
	
	
	public static IVPLMGenericAndAssetResourceAuthoring getGenericAndAssetResourceAuthoringFactory() throws CommonWebException {
		try {
			return (IVPLMGenericAndAssetResourceAuthoring)Class.forName(_genericandassetresourceauth_impl).newInstance();
		} catch (Exception e) {
			// Any loading, instantiation or cast failure is wrapped in CommonWebException, so
			// callers handle a single exception type.
			throw new CommonWebException(e);
		}
	}

	/**
	 * A caller that wants one shared navigation factory must keep the returned instance itself.
	 */
	public static IVPLMGenericAndAssetResourceNav getGenericAndAssetResourceNavFactory() throws CommonWebException{
		try {
			return (IVPLMGenericAndAssetResourceNav)Class.forName(_genericandassetresourcenav_impl).newInstance();
		} catch (Exception e) {
			throw new CommonWebException(e);
		}
	}
}
