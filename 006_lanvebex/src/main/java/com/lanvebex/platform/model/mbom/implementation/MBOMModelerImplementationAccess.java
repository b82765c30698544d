/*
 * Picks which service implementation an MBOM business object gets for a requested interface, and
 * says whether that object is supported at all. The business object or knowledge instance is first
 * reduced to a type name. The name is looked up in the knowledge dictionary and tested for being a
 * kind of DELFmiFunctionReference or DELFmiFunctionInstance. The FromType methods hold all of this
 * dictionary logic. The class has no fields, and each successful request builds a new
 * implementation object by reflection.
 */
package com.lanvebex.platform.model.mbom.implementation;

import com.lanvebex.knowledge_itfs.IKweDictionary;
import com.lanvebex.knowledge_itfs.IKweInstance;
import com.lanvebex.knowledge_itfs.IKweType;
import com.lanvebex.knowledge_itfs.KweInterfacesServices;
import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.implement.ModelerImplementationAccessAdapter;
import com.lanvebex.platform.model.itf.IInternalReorderServices;
import com.lanvebex.platform.model.itf.IModelerImplementationAccess;
import com.lanvebex.platform.model.itf.nav.IInternalBusinessObjectAuthoringServices;
import com.lanvebex.platform.model.itf.nav.IInternalConnectionAuthoringServices;
import com.lanvebex.platform.model.itf.nav.INavBus;
import com.lanvebex.platform.model.itf.nav.IOxIdentifiable;

import matrix.db.Context;

public final class MBOMModelerImplementationAccess extends ModelerImplementationAccessAdapter implements IModelerImplementationAccess {

	// No implementation is provided without a business object context
	public Object getModelerImplementation(Class interfaceClass) {
		// Callers must use the overloads that take a Context to get any implementation.
		return null;
	}

	// API to be always provided :
	// ===========================
	public Object getModelerImplementation(Context context, final INavBus businessObject, final Class interfaceClass) throws CommonWebException {
		Object result = null;
		
		// The business object is cast to IOxIdentifiable to read its type name, so an object that
		// does not implement it fails with ClassCastException before any lookup.
		String type = ((IOxIdentifiable)businessObject).getOxid().getType();

		result = getModelerImplementationFromType(context, type, interfaceClass);
		return result;
	}

	// accessors using knowledge proxies
	public Object  getModelerImplementationFromProxies(Context context, final IKweInstance kweInstance, final Class interfaceClass) throws CommonWebException {
		String type=null;
		if( (kweInstance != null) )  {
			IKweType iType = kweInstance.getType();
			type = iType.getName();
		}

		// A null instance leaves type null, so it is reported as an error here rather than
		// answered with null, as an unsupported type is.
		if(type == null)
			throw new CommonWebException("MBOMModelerImplementationAccess.getModelerImplementationFromProxies: type should not be null");

		return getModelerImplementationFromType(context, type,interfaceClass);
	}


	public Object getModelerImplementationFromType(Context context, String type,
			Class interfaceClass) throws CommonWebException {
		// This stays null when the type is outside both function kinds or the interface is not one
		// of the three handled, so null means no implementation.
		Object result = null;

		IKweDictionary kweDict = KweInterfacesServices.getKweDictionary() ;
		if (kweDict == null)
		{
			throw new CommonWebException( CommonWebException.serviceNotFound_ErrorCode, new String[]{"IKweDictionary"},"knowledge dictionary is not found" );
		}
		IKweType iType = kweDict.findType(context, type);
		// Reference and instance types both get connection authoring, reorder goes only to
		// instances, and business-object authoring goes only to references. For example, a
		// DELFmiFunctionReference asked for IInternalReorderServices gets null.
		if (iType.isaKindOf("DELFmiFunctionReference") || iType.isaKindOf("DELFmiFunctionInstance")
				) {
				// Interfaces are matched by fully qualified class name, not by Class identity.
				if (interfaceClass.getName().equals("com.lanvebex.platform.model.itf.nav.IInternalConnectionAuthoringServices")) {
					try {
						// The class is loaded by name at runtime, so if it is missing or cannot be
						// instantiated the caller gets a CommonWebException wrapping the cause.
						result =  (IInternalConnectionAuthoringServices) Class.forName("com.lanvebex.platform.model.mbom.implementation.MBOMConnectionAuthoringServices").newInstance();
					} catch (ClassNotFoundException | InstantiationException | IllegalAccessException e) {
						throw new CommonWebException("Not able to get implementation of IInternalConnectionAuthoringServices", e);
					}
				}
				else if (interfaceClass.getName().equals("com.lanvebex.platform.model.itf.IInternalReorderServices") && iType.isaKindOf("DELFmiFunctionInstance")) {
					try {
						result =  (IInternalReorderServices) Class.forName("com.lanvebex.platform.model.mbom.implementation.MBOMInternalReorderServices").newInstance();
					} catch (ClassNotFoundException | InstantiationException | IllegalAccessException e) {
						throw new CommonWebException("Not able to get implementation of IInternalReorderServices", e);
					}
				}
				else if (interfaceClass.getName().equals("com.lanvebex.platform.model.itf.nav.IInternalBusinessObjectAuthoringServices") && iType.isaKindOf("DELFmiFunctionReference")) {
					try {
						// This implementation comes from a class in a different package from the
						// other two.
						result =  (IInternalBusinessObjectAuthoringServices) Class.forName("com.lanvebex.delegation.i3DxMBOMCreateDelegation").newInstance();
					} catch (ClassNotFoundException | InstantiationException | IllegalAccessException e) {
						throw new CommonWebException("Not able to get implementation of IInternalBusinessObjectAuthoringServices", e);
					}
				}
		}

		return result;
	}
	

	// accessors using knowledge proxies
	public boolean isSupportingFromProxies(Context context,IKweInstance kweInstance) throws CommonWebException {
		Object result = null;

		// A null instance is answered as unsupported, whereas getModelerImplementationFromProxies
		// throws for it.
		if( (kweInstance != null) )  {
			IKweType iType = kweInstance.getType();
			return isSupportingFromType(context, iType.getName());
		}

		return false;
	}

	public boolean isSupporting(Context context, INavBus businessObject) throws CommonWebException {
		int i=0;

		String type = ((IOxIdentifiable)businessObject).getOxid().getType();

		return isSupportingFromType( context,  type);
	}

	public boolean isSupportingFromType(Context context, String type) throws CommonWebException {
		boolean result = false;
		IKweDictionary kweDict = KweInterfacesServices.getKweDictionary() ;
		if (kweDict == null)
		{
			throw new CommonWebException( CommonWebException.serviceNotFound_ErrorCode, new String[]{"IKweDictionary"},"knowledge dictionary is not found" );
		}
		IKweType iType = kweDict.findType(context, type);
		// This is the same kind test as in getModelerImplementationFromType, so any type reported
		// as supported there gets at least a connection authoring implementation.
		if (iType.isaKindOf("DELFmiFunctionReference") || iType.isaKindOf("DELFmiFunctionInstance")
				) {

				result = true;
		}
		return result;
	}


}
