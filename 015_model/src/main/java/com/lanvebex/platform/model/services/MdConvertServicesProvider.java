/*
 * Creates the conversion service on its first call with Class.newInstance and caches it for later
 * calls.
 */
package com.lanvebex.platform.model.services;

import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.itf.IMdConvertServices;

/**
 * MdConvertServicesProvider is on point to access conversion services
 * values
 */
public class MdConvertServicesProvider {

	private static IMdConvertServices _convertServices = null;

	public synchronized static IMdConvertServices getConvertServices() throws CommonWebException {
		if(_convertServices == null){
			try {
				// Only the three reflective failures below are wrapped; a ClassCastException from
				// a class that does not implement the interface reaches the caller unwrapped.
				_convertServices = (IMdConvertServices)Class.forName("com.lanvebex.platform.model.implement.MdConvertServices").newInstance();
			} catch (IllegalAccessException|InstantiationException|ClassNotFoundException e) {
				throw new CommonWebException(e);
			}
		}
		return _convertServices;
	}

}
