/*
 * Returns the resource expand profile factory and the resource delete services, each created by
 * class name, with any failure wrapped in CommonWebException. Neither getter is synchronized, and
 * each returns its static field only when that field is non-null.
 */
package com.lanvebex.platform.model.resource.services;

import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.resource.itf.IResourceDeleteObjectsServiceItf;
import com.lanvebex.platform.model.resource.itf.IResourceExpandProfileFactory;

public class ResourceServicesProvider  {
	private static final String _resourceexpandservices_impl  = "com.lanvebex.platform.model.resource.implementation.ResourceExpandProfileFactory";
	private static final String _resourceDeleteServices_impl  = "com.lanvebex.platform.model.resource.implementation.ResourceDeleteObjectsServices";
	
	private static IResourceExpandProfileFactory _resourceexpandservices=null;
	private static IResourceDeleteObjectsServiceItf _resourceDeleteServices=null;

	public static IResourceExpandProfileFactory getExpandProfileFactory() throws CommonWebException{
		// While the field is null, each call loads the class and returns a fresh instance without
		// storing it in the field.
		if(_resourceexpandservices==null)
			try {
				return (IResourceExpandProfileFactory)Class.forName(_resourceexpandservices_impl).newInstance();
			} catch (Exception e) {
				throw new CommonWebException(e);
			}
		else
			return _resourceexpandservices;
	}

	public static IResourceDeleteObjectsServiceItf getResourceDeleteObjectsSerivces() throws CommonWebException{
		if(_resourceDeleteServices==null)
			try {
				return (IResourceDeleteObjectsServiceItf)Class.forName(_resourceDeleteServices_impl).newInstance();
			} catch (Exception e) {
				throw new CommonWebException(e);
			}
		else
			return _resourceDeleteServices;
	}
}
