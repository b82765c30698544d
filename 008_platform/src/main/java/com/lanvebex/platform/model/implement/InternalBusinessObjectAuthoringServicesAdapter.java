package com.lanvebex.platform.model.implement;

import com.lanvebex.knowledge_itfs.IKweInstance;
import com.lanvebex.knowledge_itfs.IKweValue;
import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.itf.nav.IInternalBusinessObjectAuthoringServices;

import java.util.Map;

/**
 * This class will be used to dynamically instance the default implementation
 */

public class InternalBusinessObjectAuthoringServicesAdapter implements IInternalBusinessObjectAuthoringServices 
{

	/**
	 * Creates nothing and always returns null, so callers of this default get no instance.
	 */
	@Override
	public IKweInstance newPLMObject(Object context, IKweInstance iKweInstance, Map<String, IKweValue> iAttributes)
			throws CommonWebException 
	{
		// We return null by default. We don't implement the method
		return null;
	}

}
