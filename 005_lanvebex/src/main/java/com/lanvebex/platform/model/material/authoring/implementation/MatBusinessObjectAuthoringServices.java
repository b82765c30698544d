/*
 * Creates a new object from a template proxy and returns it as a knowledge instance. newPLMObject
 * rejects a null proxy and looks up the conversion services. It then casts the context and proxy
 * to their concrete types and asks the template to create the object. The one returned id is
 * converted back into a wrapper. Any exception inside the try block is wrapped in a new
 * CommonWebException, including the ones the method throws itself.
 */
package com.lanvebex.platform.model.material.authoring.implementation;

import com.lanvebex.i3dx.lwc.LWCTemplate;
import com.lanvebex.knowledge_itfs.IKweInstance;
import com.lanvebex.knowledge_itfs.IKweValue;
import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.implement.InternalBusinessObjectAuthoringServicesAdapter;
import com.lanvebex.platform.model.itf.IMdConvertServices;
import com.lanvebex.platform.model.itf.nav.IInternalBusinessObjectAuthoringServices;
import com.lanvebex.platform.model.services.MdConvertServicesProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class MatBusinessObjectAuthoringServices extends InternalBusinessObjectAuthoringServicesAdapter implements IInternalBusinessObjectAuthoringServices {
	/**
	 * The logger is obtained under the interface class, so its messages go to that category rather
	 * than this class's.
	 */
	private static final XLogger _logger = XLoggerFactory.getXLogger(IInternalBusinessObjectAuthoringServices.class);

	@Override
	public IKweInstance newPLMObject(Object ctx, IKweInstance proxy, Map<String, IKweValue> value) throws CommonWebException {
		final IKweInstance result = null;
		// Only null is checked here; a non-null proxy that is not an LWCTemplate fails at the cast
		// below and surfaces as a wrapped exception.
		if (null == proxy) {
			_logger.debug("ERROR: MatBusinessObjectAuthoringServices.newPLMObject: proxy is not a LWCTemplate");
			throw new CommonWebException(CommonWebException.castFailed_ErrorCode, new String[] {"IKweInstance", "LWCTemplate"}, "proxy is not a LWCTemplate");
		}
		IMdConvertServices convertServices;
		try {
			convertServices = MdConvertServicesProvider.getConvertServices();
            if (null == convertServices) {
                throw new CommonWebException(CommonWebException.serviceNotFound_ErrorCode, new String[] {IMdConvertServices.class.getSimpleName()}, "convertServices not found");
            }
			Context context = (Context) ctx;
			LWCTemplate lwcObjectTemplate = (LWCTemplate) proxy;
			// doCreate returns the id of the created object; a null or empty id is treated as a
			// failed creation.
			String id = lwcObjectTemplate.doCreate();
			List<IKweInstance> resultObjects = new ArrayList<IKweInstance>();
			List<String> ids = new ArrayList<>();
			ids.add(id);
			if ((null == id) || (id.isEmpty())) {
				_logger.debug("ERROR: MatBusinessObjectAuthoringServices.newPLMObject: object creation failed");
				throw new CommonWebException(CommonWebException.creationtFailed_ErrorCode, "object creation failed");
			}
			resultObjects = convertServices.convertIDsInLWCKweKernelObjectWrappers(context, ids);
			// Exactly one wrapper is expected for the one id sent; null or any other size is
			// reported as a creation failure.
			if ((null == resultObjects) || (1 != resultObjects.size())) {
				_logger.debug("ERROR: MatBusinessObjectAuthoringServices.newPLMObject: object creation failed");
				throw new CommonWebException(CommonWebException.creationtFailed_ErrorCode, "object creation failed");
			}
			return resultObjects.get(0);
		} catch (Exception ex) {
			// Every exception is wrapped again here, including the CommonWebExceptions thrown
			// above in this block.
			throw new CommonWebException(ex);
		}
	}
	
}
