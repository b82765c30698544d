/*
 * Lazily builds a single shared data-requirement navigation service by reflection and returns that
 * same object on every later call.
 */
package com.lanvebex.platform.model.mbom.services;

import com.lanvebex.platform.model.mbom.itf.IMBOMDataRequirementNavigationServices;

public class MBOMDataRequirementNavigationServicesProvider {
	private final static String _mbomDataRequirementNavigationservices_impl = "com.lanvebex.platform.model.mbom.implementation.MBOMDataRequirementNavigationServices";
	private static IMBOMDataRequirementNavigationServices _mbomDataRequirementNavigationservices = null;
	
	public synchronized static  IMBOMDataRequirementNavigationServices getDataRequirementNavigationServicesItf() throws Exception{
        if (_mbomDataRequirementNavigationservices == null){
			try {
                // Class.forName loads the named class and newInstance runs its no-argument
                // constructor. Any failure, including a ClassCastException when the class does not
                // implement the interface, propagates and leaves the field null for a retry.
                _mbomDataRequirementNavigationservices = (IMBOMDataRequirementNavigationServices) Class.forName(_mbomDataRequirementNavigationservices_impl).newInstance();
			} catch (Exception e) {
				throw e;
			}
		}
        return _mbomDataRequirementNavigationservices;
	}
}
