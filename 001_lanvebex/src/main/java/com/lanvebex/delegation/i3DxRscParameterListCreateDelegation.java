/*
 * Checks that the proxy is a kind of DELResourceParameterListAbstract and, if so, passes it with
 * the database context to i3DxPPRBaseAuthoringSevices.createObjectFromProxy, returning the
 * instance that call builds. Every failure inside the try block, including the two validation
 * exceptions, is caught and rethrown wrapped in a new CommonWebException. The map argument is
 * never read.
 */
package com.lanvebex.delegation;

import com.lanvebex.knowledge_itfs.IKweInstance;
import com.lanvebex.knowledge_itfs.IKweType;
import com.lanvebex.knowledge_itfs.IKweValue;
import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.implement.InternalBusinessObjectAuthoringServicesAdapter;
import com.lanvebex.platform.model.itf.nav.IInternalBusinessObjectAuthoringServices;
import com.lanvebex.ppr.model.services.i3DxPPRBaseAuthoringSevices;

import java.util.Map;

import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Delegate implementing "newPLMObject" for resource parameter lists.
 */

public class i3DxRscParameterListCreateDelegation extends InternalBusinessObjectAuthoringServicesAdapter implements IInternalBusinessObjectAuthoringServices 
{
	private static final XLogger _log = XLoggerFactory.getXLogger(i3DxRscParameterListCreateDelegation.class);

	/**
	 * Creates the native object from a resource parameter list proxy.
	 * 
	 * @throws CommonWebException if the proxy is missing, of an unsupported type, or creation fails
	 */
	@Override
	public IKweInstance newPLMObject(Object contextObject, IKweInstance proxyObject, Map<String, IKweValue> arg0) throws CommonWebException 
	{


		_log.entry("Enter in i3DxRscParameterListCreateDelegation.createNewObject");

		IKweInstance instanceReturned = null;
		// contextObject must be a matrix.db.Context; this cast sits before the try block, so a
		// ClassCastException escapes unwrapped.
		Context currentContext = (Context) contextObject;

		try {
			// A null proxy fails here, before any type lookup can dereference it.
			if (proxyObject == null)
				throw new CommonWebException(CommonWebException.creationtFailed_ErrorCode, "not supported case, proxy is null");

			IKweType proxyType = proxyObject.getType();
			String proxyTypeName = proxyType.getName();

			// isaKindOf also accepts subtypes of DELResourceParameterListAbstract, not only that
			// exact type.
			if (proxyType.isaKindOf("DELResourceParameterListAbstract") == false) {
				throw new CommonWebException(CommonWebException.creationtFailed_ErrorCode, "not supported case, proxy is not a DELResourceParameterListAbstract");
			}

			// Call the standard API
			i3DxPPRBaseAuthoringSevices  l_AuthSvc = new i3DxPPRBaseAuthoringSevices ();
			// The authoring service builds the native object from the validated proxy and the same
			// context.
			instanceReturned = l_AuthSvc.createObjectFromProxy(currentContext,proxyObject);
		}
		catch (Exception e) {
			_log.debug("creation of shift reference failed");
			// Because the catch covers the whole block, the CommonWebException thrown by the
			// checks above is wrapped again, and callers find the original as its cause.
			throw new CommonWebException(e);
		}
		return instanceReturned;
	}
	 
}
