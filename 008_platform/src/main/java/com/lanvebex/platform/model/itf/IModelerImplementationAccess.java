package com.lanvebex.platform.model.itf;

import com.lanvebex.knowledge_itfs.IKweInstance;
import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.itf.nav.INavBus;

import java.util.Set;

import matrix.db.Context;

/**
 * If a modeler needs access to low hanging fruits of DSC kernel not exposed as modeler itself it
 * need access to service exposed outside model.
 * In that cases a Business Object can export an interface called  {@link IModelerImplementationAccess} that will gives a hand on
 * the internal Modeler Implementation objects. However we suggest that they
 * do it without making the business object object services depends on them.
 * Preferably, using the local cache when valid ...
 * 
 *
 */
public interface IModelerImplementationAccess {



		
		/**
		 * 
		 * @param iClass class for retrieving the implementation
		 * @return private object for the iClass
		 */
			@Deprecated
			public Object getModelerImplementation(Class iClass);
		
		/**
	     * Gets the modeler implementation associated to the current Kweinstance
	     * NB: 
	     * We suggest to fully use {@link #getModelerImplementationFromProxies(Context, IKweInstance, Class)}
	     * instead of this one.
	     * @param iContext current Context
	     * @param navBusObject Input KweInstance
	     * @param modelerClass Input modeler
	     * @return Modeler Implementation
	     * @throws CommonWebException 
	     */
	    public Object getModelerImplementation(Context iContext, INavBus navBusObject, Class modelerClass) throws CommonWebException ;

	    /**
	     * Gets the modeler implementation associated to a set of objects
	     * @param iContext current Context
	     * @param navBusObjectList Input objects
	     * @param modelerClass Input modeler
	     * @return Modeler Implementation
	     * @throws CommonWebException 
	     */
	    public Object getModelerImplementation(Context iContext, Set<INavBus> navBusObjectList, Class modelerClass) throws CommonWebException;
	    

		
		
		
	    /**
	     * Returns the Modeler Implementation for iModeler subclass of instance iInstance
	     * iModeler has to be subclass of iInstance.C_MODELER_PROXY_CLASS.
	     * This method doesn't interact with the underlying object for speed (for example a cast would remove the cache).
	     * The returned object may have either just been created or already exist.
	     * @param iContext current Context
	     * @param iInstance Instance
	     * @param iModelerClass modeler base class
	     * @return modelerImplementation
	     * @throws CommonWebException
	     */
	    public Object getModelerImplementationFromProxies(Context iContext, IKweInstance iInstance, Class iModelerClass) throws CommonWebException;

	    /**
	     * Returns the Modeler Implementation for the input Type and Class
         * iModeler has to be subclass of iInstance.C_MODELER_PROXY_CLASS.
         * This method doesn't interact with the underlying object for speed (for example a cast would remove the cache).
         * The returned object may have either just been created or already exist.
	     * @param iContext current Context
	     * @param iType Input Type
	     * @param iModelerClass modeler base class
	     * @return modeler implementation
	     * @throws CommonWebException
	     */
	    public Object getModelerImplementationFromType(Context iContext, String iType, Class iModelerClass) throws CommonWebException;
	    
		
	    /**
	     * Checks if a Business Object is aware of the requested modeler
	     * NB: We suggest to fully use {@link #isSupportingFromProxies(Context, IKweInstance)}
         *  instead of this one.
	     * @param iContext context
	     * @param navBusObject Instance
	     * @return true if modeler exist
	     * @throws CommonWebException 
	     */
	    public boolean isSupporting(Context iContext, INavBus navBusObject) throws CommonWebException;

	    /**
	     * Checks if a list of Business Object is aware of the requested modeler
	     * All the object should be the same type otherwise it will return false.
         * NB: 
         * We suggest to fully use {@link #isSupportingFromProxies(Context, IKweInstance)}
         * instead of this one.
	     * @param iContext current Context
	     * @param navBusObjectList List of Objects
	     * @return true if modeler exist
	     * @throws CommonWebException 
	     */
	    public boolean isSupporting(Context iContext, Set<INavBus> navBusObjectList) throws CommonWebException;
	    

		
		
	    /**
	     * Check if the Modeler is supported by the instance described by iInstance
	     * @param iContext current Context
	     * @param iInstance Input Modeler
	     * @return true if modeler available
	     * @throws CommonWebException
	     */
	     public boolean isSupportingFromProxies(Context iContext, IKweInstance iInstance) throws CommonWebException;

	    /**
	     * Checks if an instance of a specific type supports an implementation
	     * @param iContext current Context
	     * @param iType Input Type
	     * @return true if modeler available
	     * @throws CommonWebException
	     */
	     public boolean isSupportingFromType(Context iContext, String iType) throws CommonWebException;

	    
	}
