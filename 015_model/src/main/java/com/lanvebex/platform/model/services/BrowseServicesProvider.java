/*
 * Lazily creates and caches one attribute access service, loading it by class name through
 * reflection under the class lock.
 */
package com.lanvebex.platform.model.services;

import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.itf.IAttributesAccess;

public class BrowseServicesProvider {

    private static final String m_AttributesAccessImpl = "com.lanvebex.platform.model.implement.AttributesAccess";

    /**
     * The cache is public, so code elsewhere can read it, or assign an instance that the getter
     * then returns instead of creating its own.
     */
    public static IAttributesAccess _attrService = null;

	@SuppressWarnings("unchecked")
	public synchronized static IAttributesAccess getAttributesAccessServices() throws CommonWebException {

		if (null == _attrService){
			try {
				Class<? extends IAttributesAccess> attSvcClass = (Class<? extends IAttributesAccess>)Class.forName(m_AttributesAccessImpl);
				_attrService = (IAttributesAccess)attSvcClass.getDeclaredConstructor().newInstance();
			} catch (Exception e) {
				throw new CommonWebException(CommonWebException.internal_ErrorCode, "Error during initialization of Attribute Access services", e);
			}
		}

		return _attrService;
	}


}
