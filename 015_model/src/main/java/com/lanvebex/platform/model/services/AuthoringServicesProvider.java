/*
 * Hands out one shared, lazily created instance of each authoring and mapping service interface.
 * Each getter checks its static cache field. On the first call it loads the implementation class
 * by its fully qualified name, builds it through its public no-argument constructor and stores it,
 * so later calls return the same object. Every getter is static synchronized, so they all share
 * the class lock: this keeps creation to one instance per field, but concurrent callers of
 * different getters wait on each other. A failed creation leaves the field null, so the next call
 * tries again.
 */
package com.lanvebex.platform.model.services;

import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.itf.IConnectionAuthoringServices;
import com.lanvebex.platform.model.itf.IMappingXCADCustomDataServices;
import com.lanvebex.platform.model.itf.IMappingXCADServices;
import com.lanvebex.platform.model.itf.IMdBusinessObjectFactory;
import com.lanvebex.platform.model.itf.IMdBusinessObjectInputParametersFactory;
import com.lanvebex.platform.model.itf.IMdProxyFactory;
import com.lanvebex.platform.model.itf.IModificationLogXCADServices;
import com.lanvebex.platform.model.itf.IReorderServices;

/**
 * AuthoringServicesProvider is a central point to access to authoring services.
 *
 *
 */


public class AuthoringServicesProvider {

	// The implementation class used by this factory
	private static final String _ConnectionAuthoringServicesImpl = "com.lanvebex.platform.model.implement.ConnectionAuthoringServices";
	/**
	 * Implementation classes are named only as strings and resolved with Class.forName at first
	 * use, so none of them is a compile-time dependency of this class; a wrong name surfaces as a
	 * CommonWebException from the matching getter.
	 */
	private static final String _ReorderServicesImpl = "com.lanvebex.platform.model.implement.ReorderServices";
	private static final String _ModificationLogXCADServicesImpl = "com.lanvebex.platform.model.xcad.mapping.ModificationLogXCADServices";
	private static final String _MappingXCADServicesImpl= "com.lanvebex.platform.model.xcad.mapping.MappingXCADServices";
	private static final String _MappingXCADCustomDataServicesImpl= "com.lanvebex.platform.model.xcad.mapping.MappingXCADCustomDataServices";
	private static final String _BusinessObjectFactoryImpl = "com.lanvebex.platform.model.implement.MdBusinessObjectFactory";
	private static final String _ProxyFactoryImpl = "com.lanvebex.platform.model.implement.MdProxyFactory";
	private static final String _BOInputParamsFactoryImpl = "com.lanvebex.platform.model.implement.MdBusinessObjectInputParametersFactory";

	// Static variable in the singleton pattern.
	private static IConnectionAuthoringServices connectionAuthoringServices = null;
	/**
	 * Each cache field stays null until its getter succeeds once, and nothing here resets it
	 * afterwards, so the instance is kept for as long as this class stays loaded.
	 */
	private static IReorderServices reorderModeler = null;
	private static IModificationLogXCADServices modificationLogXCADServices = null;
	private static IMappingXCADServices mappingXCADServices = null;
	private static IMappingXCADCustomDataServices mappingXCADCustomDataServices = null;
	private static IMdBusinessObjectFactory bofactory = null;
	private static IMdProxyFactory _proxyFactory = null;
	private static IMdBusinessObjectInputParametersFactory _BOInputParamsFactory = null;

    /**
     * Get the connection authoring services to create/modify/delete a
     * connection
     * @return IConnectionAuthoringServices
     * @throws CommonWebException, Can't instantiate the connection authoring service
     */
	@SuppressWarnings("unchecked")
	public synchronized static IConnectionAuthoringServices getConnectionAuthoringServices() throws CommonWebException {
		// The check and the assignment run under the class lock, so two threads cannot both create
		// an instance.
		if (null == connectionAuthoringServices){
			try {
				// The cast to a Class of the interface is unchecked; a class that does not
				// implement the interface fails only at the instance cast below, which is still
				// inside the try.
				Class<? extends IConnectionAuthoringServices> reorderService = (Class<? extends IConnectionAuthoringServices>)Class.forName(_ConnectionAuthoringServicesImpl);
				connectionAuthoringServices = (IConnectionAuthoringServices)reorderService.getDeclaredConstructor().newInstance();
			} catch (Exception e) {
				// Here the stack trace is printed to standard error, and the wrapped exception
				// keeps only the original message, not the cause.
				e.printStackTrace();
				throw new CommonWebException(e.getMessage());
			}
		}
		return connectionAuthoringServices;
	}

    /**
     * Get the reorder services
     */
	@SuppressWarnings("unchecked")
	public synchronized static IReorderServices getReorderServices() throws CommonWebException {
		// Same lazy pattern as the connection authoring services, with the instance cached in
		// reorderModeler.
		if (null == reorderModeler){
			try {
				Class<? extends IReorderServices> reorderService = (Class<? extends IReorderServices>)Class.forName(_ReorderServicesImpl);
				reorderModeler = (IReorderServices)reorderService.getDeclaredConstructor().newInstance();
			} catch (Exception e) {
				e.printStackTrace();
				throw new CommonWebException(e.getMessage());
			}
		}
		return reorderModeler;
	}


    /**
     * Get the ModificationLogXCAD Services
     *
     */
	@SuppressWarnings("unchecked")
	public synchronized static IModificationLogXCADServices getModificationLogXCADServices () throws CommonWebException {
		if (null == modificationLogXCADServices){
			try {
				Class<? extends IModificationLogXCADServices> modificationLogXCADService = (Class<? extends IModificationLogXCADServices>)Class.forName(_ModificationLogXCADServicesImpl);
				modificationLogXCADServices = (IModificationLogXCADServices)modificationLogXCADService.getDeclaredConstructor().newInstance();
			} catch (Exception e) {
				// Unlike the first two getters, this one passes the original exception as the
				// cause, so its stack trace survives in the CommonWebException.
				throw new CommonWebException (e.getMessage(), e);
			}
		}
		return modificationLogXCADServices;
	}


     /**
      * Get the MappingXCAD Services
      */
	@SuppressWarnings("unchecked")
	public synchronized static IMappingXCADServices getMappingXCADServices () throws CommonWebException {
		// As above, a failure here leaves mappingXCADServices null, so every later call repeats
		// the reflective lookup until one succeeds.
		if (null == mappingXCADServices){
			try {
				Class<? extends IMappingXCADServices> mappingXCADService = (Class<? extends IMappingXCADServices>)Class.forName(_MappingXCADServicesImpl);
				mappingXCADServices = (IMappingXCADServices)mappingXCADService.getDeclaredConstructor().newInstance();
			} catch (Exception e) {
				throw new CommonWebException (e.getMessage(), e);
			}
		}
		return mappingXCADServices;
	}

     /**
      * Get the MappingXCADCustomData Services
      */
	@SuppressWarnings("unchecked")
	public synchronized static IMappingXCADCustomDataServices getMappingXCADCustomDataServices () throws CommonWebException {
		if (null == mappingXCADCustomDataServices){
			try {
				Class<? extends IMappingXCADCustomDataServices> mappingXCADCustomDataService = (Class<? extends IMappingXCADCustomDataServices>)Class.forName(_MappingXCADCustomDataServicesImpl);
				mappingXCADCustomDataServices = (IMappingXCADCustomDataServices)mappingXCADCustomDataService.getDeclaredConstructor().newInstance();
			} catch (Exception e) {
				throw new CommonWebException (e.getMessage(), e);
			}
		}
		return mappingXCADCustomDataServices;
	}


	/**
	 * Get the IBusinessObjectFactory to create an object from Meta Data
	 * @return IMdBusinessObjectFactory
	 */
	@SuppressWarnings("unchecked")
	public synchronized static IMdBusinessObjectFactory getBusinessObjectFactory () throws CommonWebException {
		if (null == bofactory){
			try {
				Class<? extends IMdBusinessObjectFactory> factoryService = (Class<? extends IMdBusinessObjectFactory>)Class.forName(_BusinessObjectFactoryImpl);
				// No explicit cast is written here, yet assigning the generic result to the field
				// still checks its type, so a wrong class raises ClassCastException inside the try
				// and is wrapped.
				bofactory = factoryService.getDeclaredConstructor().newInstance();
			} catch (Exception e) {
				throw new CommonWebException (e.getMessage(), e);
			}
		}
		return bofactory;
	}

	/**
	 * Get the IProxyFactory to create a Proxy Node or Tip (and not yet existing physical content)
	 * @return IMdProxyFactory
	 */
	@SuppressWarnings("unchecked")
	public synchronized static IMdProxyFactory getProxyFactory () throws CommonWebException{
		// Creates the proxy factory on its first request and shares that one instance with every
		// later caller.
		if (null == _proxyFactory){
			try {
				Class<? extends IMdProxyFactory> factoryService = (Class<? extends IMdProxyFactory>)Class.forName(_ProxyFactoryImpl);
				_proxyFactory = factoryService.getDeclaredConstructor().newInstance();
			} catch (Exception e) {
				throw new CommonWebException (e.getMessage(), e);
			}
		}
		return _proxyFactory;
	}

	/**
	 * Get the IBusinessObjectInputParameters to create an object from Meta Data
	 * @return IMdBusinessObjectInputParametersFactory
	 */
	@SuppressWarnings("unchecked")
	public synchronized static IMdBusinessObjectInputParametersFactory getMdBOInputParametersFactoryFactory () throws CommonWebException{
		// Returns the single cached input parameters factory, created on the first call like the
		// others; a failure wraps the cause and leaves the field null so a later call can retry.
		if (null == _BOInputParamsFactory){
			try {
				Class<? extends IMdBusinessObjectInputParametersFactory> factoryService = (Class<? extends IMdBusinessObjectInputParametersFactory>)Class.forName(_BOInputParamsFactoryImpl);
				_BOInputParamsFactory = factoryService.getDeclaredConstructor().newInstance();
			} catch (Exception e) {
				throw new CommonWebException (e.getMessage(), e);
			}
		}
		return _BOInputParamsFactory;
	}
}
