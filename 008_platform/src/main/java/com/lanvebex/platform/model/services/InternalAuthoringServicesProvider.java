/*
 * Finds service implementations at run time by loading classes by name through reflection. One
 * group of getters builds a single instance of a fixed class on first call, keeps it in a static
 * field, returns that same instance afterwards, and wraps any load or construction failure in
 * CommonWebException. The getIModelerImplementationAccess family instead walks an ordered list of
 * modeler access class names and makes a new instance of each. It skips, without error, those that
 * fail to load, and returns the first that reports support for the given connection, set, proxy or
 * type, or null if none does.
 */
package com.lanvebex.platform.model.services;

import com.lanvebex.knowledge_itfs.IKweInstance;
import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.itf.IInternalAlias;
import com.lanvebex.platform.model.itf.IInternalReorderServices;
import com.lanvebex.platform.model.itf.IModelerImplementationAccess;
import com.lanvebex.platform.model.itf.nav.IInternalConnectionAuthoringServices;
import com.lanvebex.platform.model.itf.nav.INavBus;
import com.lanvebex.platform.model.services.XSS.XCADSynchroStampServices;
import com.matrixone.apps.interfaces.IConfiguredOperationsServices;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class InternalAuthoringServicesProvider {
	
	/**
	 * Candidate modeler access classes; for lookup only their order in getAllModelerClassesList
	 * matters, since the first candidate that reports support wins and the later ones are never
	 * asked.
	 */
	private static final String _ModelerImplementationAccess_ProductModeler="com.lanvebex.platform.model.product.authoring.implementation.ModelerImplementationAccessForProductModeler";
	private static final String _ModelerImplementationAccess_EBOMModeler="com.lanvebex.commonmodeler.implement.ModelerImplementationAccessForXBOM";
	private static final String _ModelerImplementationAccess_ProcessModeler="com.lanvebex.platform.model.process.implementation.ProcessModelerImplAccess";	
	private static final String _ModelerImplementationAccess_MBOMModeler="com.lanvebex.platform.model.mbom.implementation.MBOMModelerImplementationAccess";
	private static final String _ModelerImplementationAccess_FLModeler="com.lanvebex.platform.model.fl.authoring.implementation.ModelerImplementationAccessForFLModeler";
	private static final String _ModelerImplementationAccess_MatModeler="com.lanvebex.platform.model.material.authoring.implementation.ModelerImplementationAccessForMatModeler";	
	private static final String _ModelerImplementationAccess_CycleAndShift="com.lanvebex.platform.model.resource.implementation.CycleAndShiftImplAccess";
	private static final String _ModelerImplementationAccess_RscParameterList="com.lanvebex.platform.model.resource.implementation.RscParameterListImplAccess";
	private static final String _ImplementationAccess_Simulation="com.lanvebex.vplm.simulation.implementation.ImplementationAccessForSimulation";
	private static final String _ImplementationAccess_VPLMXCAD="com.lanvebex.vplm.xcad.authoring.impl.v1.ImplementationAccessForVPLMXCAD";
	private static final String _ImplementationAccess_VPLMXCADEC="com.lanvebex.vplm.xcad.ec.authoring.impl.v2.ImplementationAccessForVPLMXCADEC";
	
	//Logger
	private static XLogger _logger = XLoggerFactory.getXLogger(InternalAuthoringServicesProvider.class);
		
	/**
	 * Implementation classes behind the cached getters below, plus the XSS class that
	 * getXSSServices instantiates anew on every call.
	 */
	private static final String _InternalConnectionAuthoringServicesPrdImpl = "com.lanvebex.platform.model.product.authoring.implementation.PrdConnectionAuthoringServices"; 
	private static final String _InternalConfiguredOperationsServicesImpl   = "com.matrixone.apps.effectivity.ConfiguredOperationsServicesImpl"; 	
	private static final String _InternalReorderServicesImpl                = "com.lanvebex.platform.model.product.authoring.implementation.PrdInternalReorderServices";
	private static final String _InternalPLMConnectionReorderServicesImpl   = "com.lanvebex.platform.model.implement.PLMConnectionInternalReorderServices";
	private static final String _InternalPLMAliasImpl                       = "com.lanvebex.platform.model.implement.InternalPLMAlias";
	private static final String _XSSServicesImpl                            = "com.lanvebex.platform.model.services.XSS.XCADSynchroStampServices"; 
	
	/**
	 * Lazily filled caches, null until their getter first succeeds; a failed instantiation leaves
	 * the field null, so the next call tries again instead of remembering the failure.
	 */
	private static IInternalConnectionAuthoringServices modeler = null;
	private static IConfiguredOperationsServices modelerConfig = null;
	
	private static IInternalReorderServices modelerReorder = null;
	private static IInternalReorderServices PLMConnectionReorder = null;
	private static IInternalAlias PLMAlias=null;
	
		
	/**
	 * Synchronized on the class, so two threads calling at once cannot both see null and build two
	 * instances; every static synchronized method here shares this same lock.
	 */
	public static synchronized IInternalConnectionAuthoringServices getConnectionAuthoringServices() 
			throws CommonWebException {

		if (null == InternalAuthoringServicesProvider.modeler) 
		{
			try 
			{	
				// The named class must be on the classpath with a no-argument constructor
				// reachable by reflection; the cast sits inside the try, so a class of the wrong
				// type also ends up as CommonWebException rather than an escaping
				// ClassCastException.
				InternalAuthoringServicesProvider.modeler=  (IInternalConnectionAuthoringServices)Class.forName(InternalAuthoringServicesProvider._InternalConnectionAuthoringServicesPrdImpl).getDeclaredConstructor().newInstance();
			}
			catch (Exception ex2) 
			{
				throw new CommonWebException("Instantiation of a i3Dx Class Serivce has failed", ex2);
			}
		}
		
		return InternalAuthoringServicesProvider.modeler;
	}
	
	public static synchronized IConfiguredOperationsServices getConfiguredOperationsServices() 
			throws CommonWebException {
		if (null == InternalAuthoringServicesProvider.modelerConfig) 
		{
			try 
			{
				// Same create-once pattern for the configured operations service; the single
				// instance is shared by every caller for as long as this class stays loaded.
				InternalAuthoringServicesProvider.modelerConfig= (IConfiguredOperationsServices)Class.forName(InternalAuthoringServicesProvider._InternalConfiguredOperationsServicesImpl).getDeclaredConstructor().newInstance();
			}
			catch (Exception ex2) 
			{
				throw new CommonWebException("Instantiation of a i3Dx Class Serivce has failed", ex2);
			}
		}
		return InternalAuthoringServicesProvider.modelerConfig;
	}
	
	public static synchronized IInternalReorderServices getReorderServices() 
			throws CommonWebException {
		
		if (null == InternalAuthoringServicesProvider.modelerReorder) 
		{
			try 
			{
				InternalAuthoringServicesProvider.modelerReorder=  (IInternalReorderServices)Class.forName(InternalAuthoringServicesProvider._InternalReorderServicesImpl).getDeclaredConstructor().newInstance();
			}
			catch (Exception ex2) 
			{
				throw new CommonWebException("Instantiation of a i3Dx Class Serivce has failed", ex2);
			}
		}
		return InternalAuthoringServicesProvider.modelerReorder;
	}
	
	public static synchronized IInternalReorderServices getPLMConnectionReorderServices() 
			throws CommonWebException {
		// Kept in a cache separate from modelerReorder although both are typed
		// IInternalReorderServices, so each of the two getters returns its own implementation
		// class.
		if (null == InternalAuthoringServicesProvider.PLMConnectionReorder) 
		{
			try 
			{
				InternalAuthoringServicesProvider.PLMConnectionReorder=  (IInternalReorderServices)Class.forName(InternalAuthoringServicesProvider._InternalPLMConnectionReorderServicesImpl).getDeclaredConstructor().newInstance();
			}
			catch (Exception ex2) 
			{
				throw new CommonWebException("Instantiation of a i3Dx Class Serivce has failed", ex2);
			}
		}
		return InternalAuthoringServicesProvider.PLMConnectionReorder;
	}
	
	public static synchronized IInternalAlias getPLMAlias() 
			throws CommonWebException {
		if (null == InternalAuthoringServicesProvider.PLMAlias) 
		{
			try 
			{
					InternalAuthoringServicesProvider.PLMAlias= (IInternalAlias)Class.forName(InternalAuthoringServicesProvider._InternalPLMAliasImpl).getDeclaredConstructor().newInstance();
			}
			catch (Exception ex2) 
			{
				throw new CommonWebException("Instantiation of a i3Dx Class Serivce has failed", ex2);
			}
		}
		return InternalAuthoringServicesProvider.PLMAlias;
	}
  /**
   * Returns the IModelerImplementationAccess for  a given connection.
   * 
   * @param ctx
   * @param connectionID 
   *  
   * @return IModelerImplementationAccess .
   *
   * @throws CommonWebException
   *
   */

	public static IModelerImplementationAccess getIModelerImplementationAccess(Context ctx, INavBus connectionID) throws CommonWebException
	{
		// A null connection fails at once with CommonWebException instead of being offered to the
		// candidates.
		if (null==connectionID)
          throw new CommonWebException("The INavBus passed as parameter is null");
		
		IModelerImplementationAccess modelerImplAccess = null;
		
		// The candidate list and every access instance are rebuilt on each call; nothing from the
		// lookup is cached, so the reflection cost is paid on every lookup.
		List<String> listAllModelers = getAllModelerClassesList();
		IModelerImplementationAccess access = null;
		
		for (String classModeler : listAllModelers)
		{
			// Null here means the class could not be loaded or built in this environment, and that
			// candidate is skipped rather than failing the whole lookup.
			access = getModelerImplementationAccessInstance(classModeler);
			if (null != access)
			{
				if (access.isSupporting(ctx, connectionID))
				{
					modelerImplAccess = access;
					break;
				}
			}
		}
		// Null when no candidate supports the connection, including the case where none of the
		// classes could be loaded.
		return modelerImplAccess;
	}
	
	
	 /**
	   * Returns the IModelerImplementationAccess for  a given set of connections.
	   * 
	   * @param ctx
	   * @param connectionIDs 
	   *  
	   * @return IModelerImplementationAccess .
	   *
	   * @throws CommonWebException
	   *
	   */

		public static IModelerImplementationAccess getIModelerImplementationAccess(Context ctx, Set<INavBus> connectionIDs) throws CommonWebException
		{
			// Same first-match probe as the single-connection overload, but each candidate judges
			// the whole set at once through isSupporting(ctx, Set), so one access must support all
			// the connections together to be chosen.
			if (null==connectionIDs)
	          throw new CommonWebException("The INavBus passed as parameter is null");
			
			IModelerImplementationAccess modelerImplAccess = null;
			
			List<String> listAllModelers = getAllModelerClassesList();
			IModelerImplementationAccess access = null;
			
			for (String classModeler : listAllModelers)
			{
				access = getModelerImplementationAccessInstance(classModeler);
				if (null != access)
				{
					if (access.isSupporting(ctx, connectionIDs))
					{
						modelerImplAccess = access;
						break;
					}
				}
			}
			return modelerImplAccess;
		}
		
		 /**
		   * Returns the IModelerImplementationAccess for  a given proxy.
		   * 
		   * @param ctx
		   * @param dccContents 
		   *  
		   * @return IModelerImplementationAccess .
		   *
		   * @throws CommonWebException
		   *
		   */

			public static IModelerImplementationAccess getIModelerImplementationAccessFromProxies(Context ctx, IKweInstance dccContents) throws CommonWebException
			{
				if (null==dccContents)
		          throw new CommonWebException("The proxy passed as parameter is null");
				
				IModelerImplementationAccess modelerImplAccess = null;
				
				List<String> listAllModelers = getAllModelerClassesList();
				IModelerImplementationAccess access = null;
				
				for (String classModeler : listAllModelers)
				{
					access = getModelerImplementationAccessInstance(classModeler);
					if (null != access)
					{
						// Proxies are matched through isSupportingFromProxies; otherwise the
						// search is the same first-match walk over the same ordered list.
						if (access.isSupportingFromProxies(ctx, dccContents))
						{
							modelerImplAccess = access;
							break;
						}
					}
				}
				return modelerImplAccess;
			}
			
			 /**
			   * Returns the IModelerImplementationAccess for  a given type.
			   * 
			   * @param ctx
			   * @param boType 
			   * @param objectBoth 
			   *  
			   * @return IModelerImplementationAccess .
			   *
			   * @throws CommonWebException
			   *
			   */

				public static IModelerImplementationAccess getIModelerImplementationAccess(Context ctx, String boType, boolean objectBoth) throws CommonWebException
				{
					IModelerImplementationAccess modelerImplAccess = null;
					if (null==boType)
			          throw new CommonWebException("The type passed as parameter is null");
					
					// Logged at trace level only after the null check, so a null type never
					// reaches the log.
					_logger.trace("type of the connection : " + boType);
					
					List<String> listAllModelers = getAllModelerClassesList();
					IModelerImplementationAccess access = null;
					
					for (String classModeler : listAllModelers)
					{
						access = getModelerImplementationAccessInstance(classModeler);
						if (null != access)
						{
							if (access.isSupportingFromType(ctx, boType))
							{
								modelerImplAccess = access;
								break;
							}
						}
					}
					return modelerImplAccess;
				}
				
				/**
				 * Returns all the available Modeler Implementation classes
				 */
				private static List<String> getAllModelerClassesList() {
					// Order sets priority: if both the product and the EBOM access classes support
					// an input, the product one is returned because it is added first, and
					// CycleAndShift and RscParameterList are tried last even though their fields
					// are declared earlier.
					List<String> listAllModelers = new ArrayList<String>();
					listAllModelers.add(_ModelerImplementationAccess_ProductModeler);
					listAllModelers.add(_ModelerImplementationAccess_EBOMModeler);
					listAllModelers.add(_ModelerImplementationAccess_ProcessModeler);
					listAllModelers.add(_ModelerImplementationAccess_MBOMModeler);
					listAllModelers.add(_ModelerImplementationAccess_FLModeler);
					listAllModelers.add(_ModelerImplementationAccess_MatModeler);	
					listAllModelers.add(_ImplementationAccess_Simulation);	
					listAllModelers.add(_ImplementationAccess_VPLMXCAD);	
					listAllModelers.add(_ImplementationAccess_VPLMXCADEC);	
					listAllModelers.add(_ModelerImplementationAccess_CycleAndShift);
					listAllModelers.add(_ModelerImplementationAccess_RscParameterList);
					
					return listAllModelers;
				}
				/**
				 * Returns an instance of the given IModelerImplementationAccess class name,
				 * or null if it cannot be instantiated
				 */
				private static synchronized IModelerImplementationAccess getModelerImplementationAccessInstance(String classModelerImplAccess) { 
																												
					IModelerImplementationAccess myModelerAccess;
					try {

						// Any exception, including ClassNotFoundException when that modeler is not
						// deployed, is swallowed and becomes null so the probe can go on to the
						// next class.
						myModelerAccess= (IModelerImplementationAccess)Class.forName(classModelerImplAccess).getDeclaredConstructor().newInstance();
					}
					catch (Exception ex2) 
					{
						//No issue raised here. If the Modeler is not avaible in this environment.
						myModelerAccess= null;
					}
					return myModelerAccess;
					}
				
				/**
				 * Unlike the other getters this one caches nothing: each call returns a new
				 * XCADSynchroStampServices, and a failure is reported with
				 * CommonWebException.internal_ErrorCode rather than the message-only form.
				 */
				public static synchronized XCADSynchroStampServices getXSSServices() 
						throws CommonWebException {

						XCADSynchroStampServices xssServices  = null;
						
						try 
						{	
							 xssServices=  (XCADSynchroStampServices)Class.forName(InternalAuthoringServicesProvider._XSSServicesImpl).getDeclaredConstructor().newInstance();
						}
						catch (Exception ex2) 
						{
							throw new CommonWebException(CommonWebException.internal_ErrorCode, "Error during initialization of XSS services", ex2);
						}
					return xssServices;
				}		
}
