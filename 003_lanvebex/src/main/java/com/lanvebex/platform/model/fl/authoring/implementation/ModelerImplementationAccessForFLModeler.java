/*
 * Routes service-interface requests for FL types to concrete implementations, keyed by the fully
 * qualified interface name. getModelerImplementationFromType serves connection authoring, business
 * object authoring or reorder services. It picks between two reorder implementations by asking the
 * knowledge dictionary whether the type is a kind of PLMConnection. Each implementation is created
 * on its first request and held in a static field, so all instances of this class share the same
 * service objects. isSupporting and isSupportingFromType decide applicability by passing the type
 * check to FLBaseServices.
 */
package com.lanvebex.platform.model.fl.authoring.implementation;

import com.lanvebex.knowledge_itfs.IKweDictionary;
import com.lanvebex.knowledge_itfs.IKweType;
import com.lanvebex.knowledge_itfs.KweInterfacesServices;
import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.fl.FLBaseServices;
import com.lanvebex.platform.model.implement.ModelerImplementationAccessAdapter;
import com.lanvebex.platform.model.itf.IModelerImplementationAccess;
import com.lanvebex.platform.model.itf.nav.IInternalBusinessObjectAuthoringServices;
import com.lanvebex.platform.model.itf.nav.INavBus;
import com.lanvebex.platform.model.itf.nav.IOxIdentifiable;

import matrix.db.Context;

public class ModelerImplementationAccessForFLModeler extends ModelerImplementationAccessAdapter implements
		IModelerImplementationAccess {

	private FLBaseServices flBaseServices = new FLBaseServices();

	/**
	 * Static caches filled lazily by the getters below. A null field means not yet created, and a
	 * failed reflective creation leaves it null, so the next request tries again.
	 */
	private static Object internalConnectionAuthoringServicesImpl = null;
	private static Object treeOrderServices = null;
	private static Object plmConnectionInternalReorderServicesImpl = null;
	private static Object internalBusinessObjectAuthoringServicesImpl = null;

	private Object getInternalConnectionAuthoringServicesImpl() throws CommonWebException {
		if (internalConnectionAuthoringServicesImpl == null) {
			internalConnectionAuthoringServicesImpl = new FLConnectionAuthoringServices();
		}
		return internalConnectionAuthoringServicesImpl;
	}

	private Object getTreeOrderServices() throws CommonWebException {
		if (treeOrderServices == null) {
			treeOrderServices = new FLInternalReorderServices();
		}
		return treeOrderServices;
	}

	private Object getPLMConnectionInternalReorderServicesImpl() throws CommonWebException {
		if (plmConnectionInternalReorderServicesImpl == null) {
			try {
				// Loaded by name through reflection rather than constructed directly; any loading
				// or instantiation failure is rewrapped as a CommonWebException with the cause
				// attached.
				plmConnectionInternalReorderServicesImpl = Class
						.forName("com.lanvebex.platform.model.implement.PLMConnectionInternalReorderServices")
						.newInstance();
			} catch (ClassNotFoundException | InstantiationException | IllegalAccessException e) {
				throw new CommonWebException("Not able to get implementation of IInternalReorderServices", e);
			}
		}
		return plmConnectionInternalReorderServicesImpl;
	}

	public boolean isSupporting(Context context, INavBus iNavBus) throws CommonWebException {
		String busType = null;
		if (iNavBus != null) {
			// A null bus leaves busType null, which isSupportingFromType maps to false.
			busType = ((IOxIdentifiable) iNavBus).getOxid().getType();
		}
		return isSupportingFromType(context, busType);
	}

	public Object getModelerImplementationFromType(Context context, String busType, Class theInterface)
			throws CommonWebException {
		// A null type yields no implementation for any interface. Matching below compares
		// interface name strings. An interface matching none of them yields null, as does the
		// collaboration abstraction, which is rejected explicitly before the other checks.
		if (busType == null) {
			return null;
		}
		
		if (theInterface.getName().equals("com.matrixone.vplmintegrationitf.itf.IInternalCollaborationModelerServicesAbstraction")) {
			return null;
		}
		if (theInterface.getName().equals("com.lanvebex.platform.model.itf.nav.IInternalConnectionAuthoringServices")) {
			return getInternalConnectionAuthoringServicesImpl();
		}

		if (theInterface.getName().equals("com.lanvebex.platform.model.itf.nav.IInternalBusinessObjectAuthoringServices")) {
			return getInternalBusinessObjectAuthoringServicesImpl();
		}
		
		if (theInterface.getName().equals("com.lanvebex.platform.model.itf.IInternalReorderServices")) {
			boolean isPLMConnection = false;
			// If the dictionary is unavailable or does not know the type, isPLMConnection stays
			// false and the tree-order implementation is returned. For example, a type not derived
			// from PLMConnection gets the shared FLInternalReorderServices instance.
			IKweDictionary kweDictionary = KweInterfacesServices.getKweDictionary();
			if (null != kweDictionary) {
				IKweType busTypeKWE = kweDictionary.findType(context, busType);
				if ((null != busTypeKWE) && busTypeKWE.isaKindOf("PLMConnection")) {
					isPLMConnection = true;
				}
			}
			if (isPLMConnection == true) {
				// reorder connection
				return getPLMConnectionInternalReorderServicesImpl();
			} else {
				// reorder roots
				return getTreeOrderServices();
			}
			
		}

		return null;
	}
	
	private Object getInternalBusinessObjectAuthoringServicesImpl() throws CommonWebException {
		if (null == internalBusinessObjectAuthoringServicesImpl) {
			try {
				internalBusinessObjectAuthoringServicesImpl = (IInternalBusinessObjectAuthoringServices) Class
						.forName("com.lanvebex.platform.model.fl.authoring.implementation.FLBusinessObjectAuthoringServices")
						.newInstance();
			} catch (ClassNotFoundException | InstantiationException | IllegalAccessException e) {
				throw new CommonWebException(
						"Not able to get implementation of IInternalBusinessObjectAuthoringServices", e);
			}
		}
		return internalBusinessObjectAuthoringServicesImpl;
	}

	public boolean isSupportingFromType(Context context, String busType) throws CommonWebException {
		if (busType == null) {
			return false;
		}
		// For non-null types the decision is left entirely to FLBaseServices.isFLType, with the
		// same context passed through.
		return flBaseServices.isFLType(context, busType);
	}
}
