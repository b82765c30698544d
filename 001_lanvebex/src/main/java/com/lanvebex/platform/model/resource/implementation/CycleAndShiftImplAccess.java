/*
 * Picks a modeler implementation for objects whose knowledge type derives from
 * DELRmiCycleReferenceAbstract. Each entry point first reduces its input to a type name, taken
 * either from the Oxid of a navigation bus or from a knowledge proxy. It then hands that name to a
 * FromType method, which resolves the type in the knowledge dictionary. Support is decided from
 * the type alone. An implementation is built only when the requested interface is
 * IInternalBusinessObjectAuthoringServices, and every other request yields null.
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

public final class CycleAndShiftImplAccess extends ModelerImplementationAccessAdapter implements IModelerImplementationAccess {

	/** {@inheritDoc} */
	@Override
	public Object getModelerImplementation(Context contextRef, INavBus navigationBusRef, Class classNameRef) throws CommonWebException {
		Object l_ModelerImplementation = null;
		// The cast assumes every navigation bus passed here is also IOxIdentifiable; the type name
		// in its Oxid drives the whole lookup.
		IOxIdentifiable l_OxIdentifiableRef = (IOxIdentifiable) navigationBusRef;
		String l_Type = l_OxIdentifiableRef.getOxid().getType();
		l_ModelerImplementation = getModelerImplementationFromType(contextRef, l_Type, classNameRef);
		return l_ModelerImplementation;
	}

	/** {@inheritDoc} */
	@Override
	public Object getModelerImplementation(Class classNameRef) {
		// With no context and no object there is no type to test, so this overload returns null in
		// every case.
		return null;
	}

	public Object getModelerImplementationFromProxies(Context contextRef, IKweInstance proxyRef, Class classNameRef) throws CommonWebException {
		Object l_ModelerImplementation = null;
		String l_Type = null;
		if (proxyRef != null) {
			l_Type = proxyRef.getType().getName();
		}
		// A null proxy is an error here, whereas isSupportingFromProxies answers false for the
		// same input.
		if (l_Type == null) {
			throw new CommonWebException("CycleAndShiftImplAccess.getModelerImplementationFromProxies: type should not be null");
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
		// Both tests must pass. A type outside the hierarchy, or a request for any other
		// interface, leaves the result null instead of raising an error.
		if ((tmpKweDico.findType(contextRef, typeRef).isaKindOf("DELRmiCycleReferenceAbstract")) && (classNameRef.getName()
				.equals("com.lanvebex.platform.model.itf.nav.IInternalBusinessObjectAuthoringServices"))) {
			try {
				// The delegation class is loaded by name and instantiated on every call, so each
				// caller gets a new object; the three reflection failures are wrapped in
				// CommonWebException.
				l_ModelerImplementation = (IInternalBusinessObjectAuthoringServices) Class
						.forName("com.lanvebex.delegation.i3DxCycleCreateDelegation").newInstance();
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
		boolean isSupporting = false;
		String l_Type = null;
		IOxIdentifiable l_oxIdentifiable = null;
		l_oxIdentifiable = (IOxIdentifiable) navigationBusRef;
		Oxid l_oxid = l_oxIdentifiable.getOxid();
		l_Type = l_oxid.getType();
		isSupporting = isSupportingFromType(contextRef, l_Type);
		return isSupporting;
	}

	public boolean isSupportingFromProxies(Context contextRef, IKweInstance proxyRef) throws CommonWebException {
		boolean isSupporting = false;
		String l_Type = null;
		// A null proxy skips both the trace and the dictionary lookup, so the answer is false.
		if (proxyRef != null) {
			l_Type = proxyRef.getType().getName();
			System.out.println("ProcessModelerImplAccess.isSupportingFromProxies type=" + l_Type);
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
		// isaKindOf tests the resolved type against the hierarchy, so types derived from the
		// abstract type are supported too.
		if (tmpKweDico.findType(contextRef, typeRef).isaKindOf("DELRmiCycleReferenceAbstract")) {
			isSupporting = true;
		}
		return isSupporting;
	}

}
