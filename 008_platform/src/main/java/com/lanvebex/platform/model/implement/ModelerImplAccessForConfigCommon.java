/*
 * Resolves modeler implementations for configured operations. Support checks are passed to the
 * implementation-access object that the services provider returns for the given objects.
 * Implementation lookups reduce an object to its type and then choose by interface name. Only the
 * duplication-service interface gets an answer: one instance created by reflection on first
 * request and held in a static field for every instance of this class.
 */
package com.lanvebex.platform.model.implement;

import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.itf.IModelerImplementationAccess;
import com.lanvebex.platform.model.itf.nav.INavBus;
import com.lanvebex.platform.model.itf.nav.IOxIdentifiable;
import com.lanvebex.platform.model.services.InternalAuthoringServicesProvider;
import com.matrixone.apps.interfaces.IDuplicationServiceForConfiguredOperations;
import com.matrixone.apps.interfaces.IModelerImplAccessForConfig;

import java.util.Set;

import matrix.db.Context;

@SuppressWarnings("deprecation")
public class ModelerImplAccessForConfigCommon implements IModelerImplAccessForConfig{
	
	/**
	 * Static, so every instance of this class shares it; it stays null until the first
	 * duplication-service request succeeds.
	 */
	private static Object _duplicationServiceForConfiguredOperationsImpl = null;
	
	/**
	 * Return whether the given BackBone objects are supported
	 * 
	 * @param busObjects
	 * @return true if the objects are supported, false otherwise
	 * @throws CommonWebException 
	 */
	public boolean isSupporting(Context ctx, Set<INavBus> busObjects) throws CommonWebException{
		// A null set returns false without consulting the provider, and so does a null access
		// object from the provider.
		if(busObjects != null){
			IModelerImplementationAccess accessBO = InternalAuthoringServicesProvider.getIModelerImplementationAccess(ctx, busObjects);
			if (accessBO!=null){
				return accessBO.isSupporting(ctx, busObjects);
			}
		}
		return false;

	}
	
	@Override
	public <T> T getModelerImplementation(Context ctx, INavBus busObject, Class<T> interfaceName)
			throws CommonWebException {
		String busObjectType = null;
		if(busObject != null){
			// The cast requires each INavBus passed here to also implement IOxIdentifiable; a null
			// busObject leaves the type null, so the result is null.
			busObjectType = ((IOxIdentifiable) busObject).getOxid().getType();
		}
		return getModelerImplementationFromType(ctx, busObjectType, interfaceName);
	}
	
	@Override
	public <T> T getModelerImplementationFromType(Context ctx, String objectType, Class<T> interfaceName)
			throws CommonWebException {

		if(objectType == null){
			return null;
		}
		
		// Matching is by fully qualified class name, and any non-null object type is enough; every
		// other interface gets null.
		if(interfaceName.getName().equals("com.matrixone.apps.interfaces.IDuplicationServiceForConfiguredOperations")){
			return (T) getDuplicationServiceForConfiguredOperationsImpl();
		}
		
		return null;
	}
	
	private Object getDuplicationServiceForConfiguredOperationsImpl() throws CommonWebException {
		if(null == _duplicationServiceForConfiguredOperationsImpl){
			// lazily instantiated by reflection and cached
			try {
				_duplicationServiceForConfiguredOperationsImpl = (IDuplicationServiceForConfiguredOperations) Class.forName("com.lanvebex.platform.model.services.DuplicationServiceForConfiguredOperationsCommon").newInstance();
			} catch (ClassNotFoundException | InstantiationException | IllegalAccessException e) {
				// The field stays null after a failure, so the next call tries the reflection
				// again; the cause is kept on the wrapped exception.
				throw new CommonWebException("Not able to get implementation of IDuplicationServiceForConfiguredOperations", e);
			}
		}
		return _duplicationServiceForConfiguredOperationsImpl;
	}
}
