/*
 * Holds a single lazily created continuous quantity service, built by reflection from its class
 * name on the first call under the class lock and reused afterwards.
 */
package com.lanvebex.platform.model.services;

import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.itf.IMdContinuousQuantityServices;

public class MdContinuousQuantityServicesProvider {

	private static final String _MdContinuousQuantityServicesImpl = "com.lanvebex.platform.model.implement.MdContinuousQuantityServices";
	private static IMdContinuousQuantityServices _MdContinuousQuantityServices = null;

	@SuppressWarnings("unchecked")
	public synchronized static IMdContinuousQuantityServices getMdContinuousQuantityServices() throws CommonWebException {
		if (null == _MdContinuousQuantityServices){
			try {
				Class<? extends IMdContinuousQuantityServices> mdContinuousQuantityPlateform = (Class<? extends IMdContinuousQuantityServices>)Class.forName(_MdContinuousQuantityServicesImpl);
				_MdContinuousQuantityServices = (IMdContinuousQuantityServices)mdContinuousQuantityPlateform.getDeclaredConstructor().newInstance();
			} catch (Exception e) {
				// On any failure, including a class that does not implement the interface, the
				// trace is printed, only the message is rethrown, and the next call retries.
				e.printStackTrace();
				throw new CommonWebException(e.getMessage());
			}
		}
		return _MdContinuousQuantityServices;
	}
}
