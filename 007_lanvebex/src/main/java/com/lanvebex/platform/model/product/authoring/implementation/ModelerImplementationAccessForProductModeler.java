/*
 * Hands out implementation objects for a requested service interface, given a modeler type that
 * comes from a navigation object, a knowledge instance or a plain type name.
 * getModelerImplementationFromType picks the implementation by comparing the interface's fully
 * qualified class name against fixed names, then loads the matching class by reflection. The
 * connection authoring, business object authoring and both reorder implementations are kept in
 * static fields after their first load, so every instance shares them. The collaboration
 * implementation is built anew on each request. isSupportingFromType tells whether a type derives
 * from one of five product base types in the metadata dictionary.
 */
package com.lanvebex.platform.model.product.authoring.implementation;

import com.lanvebex.knowledge_itfs.IKweDictionary;
import com.lanvebex.knowledge_itfs.IKweInstance;
import com.lanvebex.knowledge_itfs.IKweType;
import com.lanvebex.knowledge_itfs.KweInterfacesServices;
import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.implement.ModelerImplementationAccessAdapter;
import com.lanvebex.platform.model.itf.IModelerImplementationAccess;
import com.lanvebex.platform.model.itf.nav.IInternalBusinessObjectAuthoringServices;
import com.lanvebex.platform.model.itf.nav.IInternalConnectionAuthoringServices;
import com.lanvebex.platform.model.itf.nav.INavBus;
import com.lanvebex.platform.model.itf.nav.IOxIdentifiable;
import com.lanvebex.platform.model.services.MdDictionaryServices;

import matrix.db.Context;
import matrix.util.MatrixException;

public class ModelerImplementationAccessForProductModeler extends ModelerImplementationAccessAdapter implements IModelerImplementationAccess {

	/**
	 * Static and lazily filled by the getters below; once set, the same object is returned to
	 * every caller of every instance.
	 */
	private static Object internalConnectionAuthoringServicesImpl = null;
	private static Object pLMConnectionInternalReorderServicesImpl = null;
	private static Object prdInternalReorderServicesImpl = null;
	private static Object internalBusinessObjectAuthoringServicesImpl = null;
	/**
	 * Unlike the other getters, nothing is cached here, so each call yields a fresh instance;
	 * iContext is not used. Reflection failures are wrapped in CommonWebException.
	 */
	private Object getInternalCollaborationModelerServicesAbstractionImpl(Context iContext) throws CommonWebException {
		Object impl = null;
		Class implClass;
		try {
			implClass = Class.forName("com.lanvebex.platform.model.product.authoring.collaboration.PrdInternalCollaboration");
			impl = implClass.newInstance();
		} catch (ClassNotFoundException | InstantiationException | IllegalAccessException e) {
			throw new CommonWebException("Not able to get implementation of IInternalCollaborationModelerServicesAbstraction",e);
		}
		return impl;
	}

	private Object getInternalConnectionAuthoringServicesImpl() throws CommonWebException {
		if ( null == internalConnectionAuthoringServicesImpl ) {
			try {
				// The cast makes a loaded class that does not implement the interface fail with
				// ClassCastException, which the catch below does not wrap.
				internalConnectionAuthoringServicesImpl = (IInternalConnectionAuthoringServices) Class.forName("com.lanvebex.platform.model.product.authoring.implementation.PrdConnectionAuthoringServices").newInstance();
			} catch (ClassNotFoundException | InstantiationException | IllegalAccessException e) {
				throw new CommonWebException("Not able to get implementation of IInternalConnectionAuthoringServices",e);
			}
		}
		return internalConnectionAuthoringServicesImpl;
	}

	private Object getInternalBusinessObjectAuthoringServicesImpl() throws CommonWebException {
		if ( null == internalBusinessObjectAuthoringServicesImpl ) {
			try {
				internalBusinessObjectAuthoringServicesImpl = (IInternalBusinessObjectAuthoringServices) Class.forName("com.lanvebex.platform.model.product.authoring.implementation.PrdBusinessObjectAuthoringServices").newInstance();
			} catch (ClassNotFoundException | InstantiationException | IllegalAccessException e) {
				throw new CommonWebException("Not able to get implementation of IInternalBusinessObjectAuthoringServices",e);
			}
		}
		return internalBusinessObjectAuthoringServicesImpl;
	}

	/**
	 * Used for types that the knowledge dictionary reports as a kind of PLMConnection;
	 * getPrdInternalReorderServicesImpl serves all other types.
	 */
	private Object getPLMConnectionInternalReorderServicesImpl() throws CommonWebException {
		if ( null == pLMConnectionInternalReorderServicesImpl ) {
			try {
				pLMConnectionInternalReorderServicesImpl = Class.forName("com.lanvebex.platform.model.implement.PLMConnectionInternalReorderServices").newInstance();
			} catch (ClassNotFoundException | InstantiationException | IllegalAccessException e) {
				throw new CommonWebException("Not able to get implementation of IInternalReorderServices",e);
			}
		}
		return pLMConnectionInternalReorderServicesImpl;
	}

	private Object getPrdInternalReorderServicesImpl() throws CommonWebException {
		if ( null == prdInternalReorderServicesImpl ) {
			try {
				prdInternalReorderServicesImpl = Class.forName("com.lanvebex.platform.model.product.authoring.implementation.PrdInternalReorderServices").newInstance();
			} catch (ClassNotFoundException | InstantiationException | IllegalAccessException e) {
				throw new CommonWebException("Not able to get implementation of IInternalReorderServices",e);
			}
		}
		return prdInternalReorderServicesImpl;
	}

	@Override
	public Object getModelerImplementation(Context iContext, INavBus iNavBus, Class iInterfaceClass) throws CommonWebException {
		String type = null;
		if ( null != iNavBus ) {
			type = ((IOxIdentifiable) iNavBus).getOxid().getType();
		}
		return getModelerImplementationFromType(iContext, type, iInterfaceClass);
	}

	/**
	 * The type name comes from the knowledge type of the instance instead of an Oxid, so both
	 * entry points resolve the same way for the same type name.
	 */
	public Object getModelerImplementationFromProxies(Context iContext, IKweInstance iKweInstance, Class iInterfaceClass) throws CommonWebException {
		String type = null;
		if ( null != iKweInstance ) {
			type = iKweInstance.getType().getName();
		}
		return getModelerImplementationFromType(iContext, type, iInterfaceClass);
	}

	/**
	 * Uses the same type extraction as getModelerImplementation, so the two agree on which objects
	 * are handled.
	 */
	public boolean isSupporting(Context iContext, INavBus iNavBus) throws CommonWebException {
		String type = null;
		if ( null != iNavBus ) {
			type = ((IOxIdentifiable) iNavBus).getOxid().getType();
		}
		return isSupportingFromType(iContext, type);
	}
	public Object getModelerImplementationFromType(Context iContext, String iModelerType, Class iInterfaceClass)
			throws CommonWebException {
		Object impl = null;
		// The null type is tested before iInterfaceClass is read, so a null interface class is
		// tolerated only when the type is null. An interface name that matches no branch also
		// yields null.
		if (null == iModelerType) {
			return impl;
		} else if (iInterfaceClass.getName().equals("com.matrixone.vplmintegrationitf.itf.IInternalCollaborationModelerServicesAbstraction")) {
			impl = getInternalCollaborationModelerServicesAbstractionImpl(iContext);
		} else if (iInterfaceClass.getName().equals("com.lanvebex.platform.model.itf.nav.IInternalConnectionAuthoringServices")) {
			impl = getInternalConnectionAuthoringServicesImpl();
		} else if (iInterfaceClass.getName().equals("com.lanvebex.platform.model.itf.nav.IInternalBusinessObjectAuthoringServices")) {
			impl = getInternalBusinessObjectAuthoringServicesImpl();
		} else if (iInterfaceClass.getName().equals("com.lanvebex.platform.model.itf.IInternalReorderServices")) {
			Object pLMConnectionInternalReorderServicesImpl = null;
			boolean isPLMConnection = false;
			// When the dictionary or the type cannot be found, isPLMConnection stays false and the
			// product reorder implementation is returned. For example, a type that is a kind of
			// PLMConnection gets the PLMConnection reorder implementation.
			IKweDictionary dico = KweInterfacesServices.getKweDictionary();
			if ( null != dico) {
				IKweType kwType = dico.findType(iContext, iModelerType);
				if ( null != kwType ) {
					isPLMConnection = kwType.isaKindOf("PLMConnection");
				}
			}
			if (isPLMConnection) {
				pLMConnectionInternalReorderServicesImpl = getPLMConnectionInternalReorderServicesImpl();
				impl = pLMConnectionInternalReorderServicesImpl;
			} else {
				impl = getPrdInternalReorderServicesImpl();
			}
		}
		return impl;
	}


	public boolean isSupportingFromType(Context iContext, String iModelerType) throws CommonWebException {
		// A missing type is not supported.

		if ( null == iModelerType ) {
			return false;
		}

		MdDictionaryServices ds = MdDictionaryServices.getDictionaryServices();
		try {
			// The checks short-circuit: a type that derives from VPMReference stops after the
			// first lookup, while an unrelated type runs all five. A MatrixException from any
			// lookup is rethrown as CommonWebException.
			boolean isProduct = ds.isKindOf(iContext, iModelerType, "VPMReference")
					|| ds.isKindOf(iContext, iModelerType, "VPMInstance")
					|| ds.isKindOf(iContext, iModelerType, "VPMRepReference")
					|| ds.isKindOf(iContext, iModelerType, "VPMRepInstance")
					|| ds.isKindOf(iContext, iModelerType, "DerivedOutputEntity");
			if ( isProduct ) {
				return true;
			}
		} catch (MatrixException e) {
			throw new CommonWebException(e);
		}
		// A type that derives from none of the five base types is reported as unsupported.
		return false;
	}


}
