/*
 * Lazily creates one expand base service from an implementation class in this same services
 * package, loaded by name, and returns the cached instance afterwards.
 */
package com.lanvebex.platform.model.services;

import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.itf.IMdExpandBaseServices;

public class MdExpandBaseServicesProvider {

	private static final String _MdExpandBaseServicesImpl = "com.lanvebex.platform.model.services.MdExpandBaseServices";
	private static IMdExpandBaseServices _MdExpandBaseServices = null;

	@SuppressWarnings("unchecked")
	public synchronized static IMdExpandBaseServices getMdExpandBaseServices() throws CommonWebException {
		if (null == _MdExpandBaseServices){
			try {
				Class<? extends IMdExpandBaseServices> mdExpandBasePlateform = (Class<? extends IMdExpandBaseServices>)Class.forName(_MdExpandBaseServicesImpl);
				_MdExpandBaseServices = (IMdExpandBaseServices)mdExpandBasePlateform.getDeclaredConstructor().newInstance();
			} catch (Exception e) {
				// The stack trace is printed and only the message is rethrown; the cache stays
				// null, so the next call retries.
				e.printStackTrace();
				throw new CommonWebException(e.getMessage());
			}
		}
		return _MdExpandBaseServices;
	}
}
