/*
 * Picks a modeler implementation for objects whose knowledge type derives from
 * DELResourceParameterListAbstract. Every public entry turns its argument into a type name, from a
 * navigation bus Oxid or from a knowledge proxy, and delegates to a FromType method that resolves
 * that name through the knowledge dictionary. isSupporting answers from the type only. The getter
 * additionally requires IInternalBusinessObjectAuthoringServices as the requested class and
 * otherwise returns null.
 */
package com.lanvebex.platform.model.resource.implementation;

import com.lanvebex.knowledge_itfs.IKweDictionary;
import com.lanvebex.knowledge_itfs.IKweInstance;
import com.lanvebex.knowledge_itfs.KweInterfacesServices;
import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.Oxid;
import com.lanvebex.platform.model.implement.ModelerImplementationAccessAdapter;
import com.lanvebex.platform.model.itf.IModelerImplementationAccess;
import com.lanvebex.platform.model.itf.nav.IInternalBusinessObjectAuthoringServices;
import com.lanvebex.platform.model.itf.nav.INavBus;
import com.lanvebex.platform.model.itf.nav.IOxIdentifiable;

import matrix.db.Context;

public final class RscParameterListImplAccess extends ModelerImplementationAccessAdapter implements IModelerImplementationAccess {

	/** {@inheritDoc} */
	@Override
	public Object getModelerImplementation(Context contextRef, INavBus navigationBusRef, Class classNameRef) throws CommonWebException {
		Object l_ModelerImplementation = null;
		// The navigation bus must also be IOxIdentifiable; the type name inside its Oxid is what
		// gets resolved.
		IOxIdentifiable l_OxIdentifiableRef = (IOxIdentifiable) navigationBusRef;
		String l_Type = l_OxIdentifiableRef.getOxid().getType();
		l_ModelerImplementation = getModelerImplementationFromType(contextRef, l_Type, classNameRef);
		return l_ModelerImplementation;
	}

	/** {@inheritDoc} */
	@Override
	public Object getModelerImplementation(Class classNameRef) {
		// This overload has no object to inspect and always answers null.
		return null;
	}

	public Object getModelerImplementationFromProxies(Context contextRef, IKweInstance proxyRef, Class classNameRef) throws CommonWebException {
		Object l_ModelerImplementation = null;
		String l_Type = null;
		if (proxyRef != null) {
			l_Type = proxyRef.getType().getName();
		}
		// A missing proxy is rejected with CommonWebException, while isSupportingFromProxies
		// returns false for it.
		if (l_Type == null) {
			throw new CommonWebException("RscParameterListImplAccess.getModelerImplementationFromProxies: type should not be null");
		}
		l_ModelerImplementation = getModelerImplementationFromType(contextRef, l_Type, classNameRef);
		return l_ModelerImplementation;
	}

	public Object getModelerImplementationFromType(Context contextRef, String typeRef, Class classNameRef) throws CommonWebException {
		Object l_ModelerImplementation = null;
		IKweDictionary tmpKweDico = KweInterfacesServices.getKweDictionary();
		if (null == tmpKweDico) {
			throw new CommonWebException(CommonWebException.serviceNotFound_ErrorCode, new String[] { "IKweDictionary" },
					"knowledge dictionary is not found");
		}
		// Both the type test and the interface-name test must succeed. Otherwise null is returned
		// without an exception, so callers must handle a null result.
		if ((tmpKweDico.findType(contextRef, typeRef).isaKindOf("DELResourceParameterListAbstract")) && (classNameRef.getName()
				.equals("com.lanvebex.platform.model.itf.nav.IInternalBusinessObjectAuthoringServices"))) {
			try {
				// A fresh delegation object is created by reflection on each call; class lookup or
				// instantiation failures become CommonWebException.
				l_ModelerImplementation = (IInternalBusinessObjectAuthoringServices) Class
						.forName("com.lanvebex.delegation.i3DxRscParameterListCreateDelegation").newInstance();
			} catch (ClassNotFoundException | InstantiationException | IllegalAccessException e) {
				String l_errorMessage = "Not able to get implementation of IInternalBusinessObjectAuthoringServices";
				throw new CommonWebException(l_errorMessage, e);
			}
		}
		return l_ModelerImplementation;
	}

	/** {@inheritDoc} */
	@Override
	public boolean isSupporting(Context contextRef, INavBus navigationBusRef) throws CommonWebException {
		String l_Type = null;
		IOxIdentifiable l_oxIdentifiable = (IOxIdentifiable) navigationBusRef;
		Oxid l_oxid = l_oxIdentifiable.getOxid();
		l_Type = l_oxid.getType();
		return isSupportingFromType(contextRef, l_Type);
	}

	public boolean isSupportingFromProxies(Context contextRef, IKweInstance proxyRef) throws CommonWebException {
		boolean isSupporting = false;
		String l_Type = null;
		// Without a proxy, neither the trace nor the dictionary query runs and the result stays
		// false.
		if (proxyRef != null) {
			l_Type = proxyRef.getType().getName();
			System.out.println("RscParameterListImplAccess.isSupportingFromProxies type=" + l_Type);
			isSupporting = isSupportingFromType(contextRef, l_Type);
		}
		return isSupporting;
	}

	public boolean isSupportingFromType(Context contextRef, String typeRef) throws CommonWebException {
		boolean isSupporting = false;
		IKweDictionary tmpKweDico = KweInterfacesServices.getKweDictionary();
		if (null == tmpKweDico) {
			throw new CommonWebException(CommonWebException.serviceNotFound_ErrorCode, new String[] { "IKweDictionary" },
					"knowledge dictionary is not found");
		}
		// The test is by kind, so any type derived from the abstract parameter-list type counts as
		// supported.
		if (tmpKweDico.findType(contextRef, typeRef).isaKindOf("DELResourceParameterListAbstract")) {
			isSupporting = true;
		}
		return isSupporting;
	}

}
