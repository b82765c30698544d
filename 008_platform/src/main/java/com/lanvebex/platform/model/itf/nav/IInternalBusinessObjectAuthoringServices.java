package com.lanvebex.platform.model.itf.nav;

import com.lanvebex.knowledge_itfs.IKweInstance;
import com.lanvebex.knowledge_itfs.IKweValue;
import com.lanvebex.platform.model.CommonWebException;

import java.util.Map;

/**
 * The modelService argument is typed Object, so the compiler checks nothing about it; each
 * implementation decides which kinds of service it accepts.
 */
public interface IInternalBusinessObjectAuthoringServices {

	//
	// PLM OBJECT
	//

	/**
	 * Creates a new PLM Object.
	 * 
	 * @param modelService
	 *            Modeling service.
	 * @param parent
	 *            Parent of the newly created PLM Object.
	 * @param attributes
	 *            Value of the attributes of the newly created PLM Object.
	 * @return The newly created PLM Object.
	 * @throws CommonWebException
	 *             Detailed Domain Exception.
	 */
	public IKweInstance newPLMObject(Object modelService, IKweInstance parent, Map<String, IKweValue> attributes) throws CommonWebException;

}
