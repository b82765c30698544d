package com.lanvebex.platform.model.services;

import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.itf.IMdCompositionServices;

/**
 * This class implements singleton pattern and avoid the higher layer to use the 
 * specialized implementation of the services
 *
 */
public class MdCompositionServicesProvider {
	/**
	 * the proxy implementation for the composition services
	 */
	private static final String m_CompositionServicesImpl  = "com.lanvebex.platform.model.implement.MdCompositionServices";
	/**
	 * static instance
	 */
	public static IMdCompositionServices _compositionService = null;
	
	/**
	 * singleton pattern
	 * @return the implementation that is used
	 * @throws CommonWebException during any reflection error
	 */
	public static synchronized IMdCompositionServices getCompositionServices() throws CommonWebException {
		// Built lazily on the first call. The method is synchronized, so concurrent first calls
		// create only one instance.
		if(null==_compositionService){
		try{
			Class<?> obj = Class.forName(m_CompositionServicesImpl);
			java.lang.reflect.Constructor  constructor = obj.getDeclaredConstructor();
			_compositionService = (IMdCompositionServices)constructor.newInstance();
		}catch(Exception e){
			// Any reflection failure is wrapped with the original as cause. The field stays null,
			// so a later call tries again.
			throw new CommonWebException(CommonWebException.internal_ErrorCode, "Error during initialization of Composition services",e);
			}
		}
		return _compositionService;	
	}
}
