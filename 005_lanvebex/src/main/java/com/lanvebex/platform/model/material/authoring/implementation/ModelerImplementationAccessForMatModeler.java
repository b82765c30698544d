package com.lanvebex.platform.model.material.authoring.implementation;

import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.implement.ModelerImplementationAccessAdapter;
import com.lanvebex.platform.model.itf.IModelerImplementationAccess;
import com.lanvebex.platform.model.itf.nav.IInternalBusinessObjectAuthoringServices;
import com.lanvebex.platform.model.itf.nav.INavBus;
import com.lanvebex.platform.model.itf.nav.IOxIdentifiable;
import com.lanvebex.platform.model.services.MdDictionaryServices;

import matrix.db.Context;
import matrix.util.MatrixException;

/**
 * The Class ModelerImplementationAccessForMatModeler implements different type of Modeler Implementation used by MaterialModeler,
 * in the context of a given target. In particular, it allows to retrieve IInternalBusinessObjectAuthoringServices implementation and add capabilities.
 */
public class ModelerImplementationAccessForMatModeler extends ModelerImplementationAccessAdapter implements IModelerImplementationAccess {
	
	/**
	 * Shared by all instances and created on the first request.
	 */
	private static Object internalBusinessObjectAuthoringServicesImpl = null;

    
	/**
	 * isSupporting method implementation for Material Modeler. 
	 * @return true if the Modeler implementation supports the use of this implementation for the object.
	 */
	@Override
	public boolean isSupporting(Context ctx, INavBus object) throws CommonWebException {
		String objectType = null;
		if (object != null) {
			// A non-null object must be IOxIdentifiable. A null object gives a null type, and so
			// false.
			objectType = ((IOxIdentifiable) object).getOxid().getType();
		}
		return isSupportingFromType(ctx, objectType);
	}

	@Override
	public Object getModelerImplementationFromType(Context ctx, String objectType, @SuppressWarnings("rawtypes") Class interfaceClass) throws CommonWebException {
		// Only a non-null type is required. The type is not checked against the supported kinds
		// here.
		if (objectType == null) {
			return null;
		}
		// Interfaces are compared by name, so a Class of that name from another class loader also
		// matches. Every other interface gets null.
		if (interfaceClass.getName().equals(IInternalBusinessObjectAuthoringServices.class.getName())){
			return getInternalBusinessObjectAuthoringServicesImpl();
		}
		return null;
	}

	/**
	 * @return the shared, lazily created IInternalBusinessObjectAuthoringServices implementation
	 * @throws CommonWebException 
	 */
	private Object getInternalBusinessObjectAuthoringServicesImpl() throws CommonWebException {
		if (null == internalBusinessObjectAuthoringServicesImpl) {
			try {
				// Loaded by name through reflection. On failure a CommonWebException is thrown and
				// the field stays null, so the next call tries again.
				internalBusinessObjectAuthoringServicesImpl = (IInternalBusinessObjectAuthoringServices) Class.forName("com.lanvebex.platform.model.material.authoring.implementation.MatBusinessObjectAuthoringServices").newInstance();
			} catch (ClassNotFoundException | InstantiationException | IllegalAccessException e) {
				throw new CommonWebException("Not able to get implementation of IInternalBusinessObjectAuthoringServices", e);
			} 
		}
		return internalBusinessObjectAuthoringServicesImpl;
	}

	@Override
	public boolean isSupportingFromType(Context context, String objectType) throws CommonWebException {
		if (objectType==null) {
			return false;
		}
		//true if it is a material core or covering type, or one of their vector types
		MdDictionaryServices dicoSvc = MdDictionaryServices.getDictionaryServices() ;
		try {
			if (dicoSvc.isKindOf(context, objectType, "dsc_matref_ref_Core")) {
				return true;
			}
			if (dicoSvc.isKindOf(context, objectType, "dsc_matref_ref_Covering")) {
				return true;
			}
			if (dicoSvc.isKindOf(context, objectType, "dsc_matref_ref_CoreVector")) {
				return true;
			}
			if (dicoSvc.isKindOf(context, objectType, "dsc_matref_ref_CoveringVector")) {
				return true;
			}				
		} catch (MatrixException e) {
			// Dictionary errors are rethrown here, whereas isValidType in the lifecycle extension
			// turns them into false.
			throw new CommonWebException(e);
		}
		return false;
	}

}
