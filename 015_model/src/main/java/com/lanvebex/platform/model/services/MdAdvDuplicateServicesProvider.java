/*
 * Creates the advanced duplicate service once, by loading its implementation class by name and
 * calling its no-argument constructor, and returns that cached instance on every later call.
 */
package com.lanvebex.platform.model.services;

import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.itf.IMdAdvDuplicateServices;

public class MdAdvDuplicateServicesProvider {

	private static final String _MdAdvDuplicateServicesImpl = "com.lanvebex.platform.model.implement.i3dxMdAdvDuplicateServices";
	private static IMdAdvDuplicateServices _MdAdvDuplicateServices = null;

	@SuppressWarnings("unchecked")
	public synchronized static IMdAdvDuplicateServices getMdAdvDuplicateServices() throws CommonWebException {
		if (null == _MdAdvDuplicateServices){
			try {
				Class<? extends IMdAdvDuplicateServices> mdAdvDuplicatePlateform = (Class<? extends IMdAdvDuplicateServices>)Class.forName(_MdAdvDuplicateServicesImpl);
				_MdAdvDuplicateServices = (IMdAdvDuplicateServices)mdAdvDuplicatePlateform.getDeclaredConstructor().newInstance();
			} catch (Exception e) {
				// The stack trace goes to standard error and the thrown exception carries only the
				// message; a failed attempt leaves the cache null.
				e.printStackTrace();
				throw new CommonWebException(e.getMessage());
			}
		}
		return _MdAdvDuplicateServices;
	}
}
