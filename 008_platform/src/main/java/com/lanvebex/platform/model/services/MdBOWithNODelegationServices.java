package com.lanvebex.platform.model.services;

import com.lanvebex.i3dx.lwc.LWCTemplate;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicAttributeItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicClassItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicInterfaceItf;
import com.lanvebex.knowledge_itfs.IKweInstance;
import com.lanvebex.knowledge_itfs.IKweValue;
import com.lanvebex.knowledge_itfs.KweValueException;
import com.lanvebex.platform.model.BaseKind;
import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.Oxid;
import com.lanvebex.platform.model.implement.MdProxy;
import com.lanvebex.platform.model.implement.nav.NavBusObjectOxid;
import com.lanvebex.platform.model.itf.IMdConvertServices;
import com.lanvebex.platform.model.itf.IMdProxy;
import com.lanvebex.platform.model.itf.IMdProxyFactory;
import com.lanvebex.platform.model.itf.kwe.IBLParameters;
import com.lanvebex.platform.model.itf.nav.INavBus;
import com.lanvebex.platform.model.itf.nav.INavBusConnection;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.itf.nav.IUniversalNavBus;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import matrix.db.Context;
import matrix.util.MatrixException;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Services creating business objects and PLMConnections in the database.
 * */
public final class MdBOWithNODelegationServices extends MdNavigationBaseServices
{

    /**
     * Every message in this class is logged at debug level, including the errors thrown right
     * after.
     */
    private static final XLogger _logger = XLoggerFactory.getXLogger(MdBOWithNODelegationServices.class);

    /**
     * CAUTION: creates objects in the database.<br/>
     * 
     * Supported types are PLMCoreReference, PLMCoreRepReference, PLMConnection and PLMPort.
     * A creation event is logged for each created object.
     * 
     * A null or empty list of proxies creates no object and returns an empty list.
     * A null proxy in the list fails with CommonWebException.badInput_ErrorCode.
     * 
     * @param context frame connection parameter
     * @param iProxies :list of proxies
     * @param attributeValues :attribute values
     * @return list of Business Objects
     * @throws MatrixException
     * @throws CommonWebException
     */
    @Deprecated
	public static List<INavBusObject> createBusinessObjectsFromProxies(Context context,List<IMdProxy> iProxies,Map<String, Object> attributeValues)throws CommonWebException, MatrixException
    {

    	final List<INavBusObject> oOutputObjects = new ArrayList<INavBusObject>();
        // A null or empty input returns the empty list without looking up the convert services.
        if(null == iProxies || iProxies.isEmpty())
        {
            _logger.debug("WARNING you ask to create business objects from proxies but did not give proxies in input");
            return oOutputObjects;
        }

        int proxiesNb = iProxies.size();
        List<String> oListOfPIDS = new ArrayList<String>();
        IMdConvertServices convertServices =  MdConvertServicesProvider.getConvertServices();
        // The service is looked up once, before any object is created, so its absence fails
        // without touching the database.
        if(null == convertServices)
        {
        	throw new CommonWebException(CommonWebException.serviceNotFound_ErrorCode, new String[] { "IMdConvertServices"},
					"ERROR convertServices not found");
        }

        for(int i=0;i<proxiesNb;i++)
        {
        	IMdProxy aProxy = iProxies.get(i);

            // A null proxy fails the whole call, but objects created for earlier proxies remain.
            if(null == aProxy)
            {
            	_logger.debug("ERROR: MdBOWithNODelegationServices.createBusinessObjectsFromProxies: bad input, at least one proxy is null");
            	throw new CommonWebException(CommonWebException.badInput_ErrorCode, "at least one proxy is null");
            }

            IPLMDictionaryPublicClassItf iPrimaryType = aProxy.getPrimaryType();
            String iCoreType = iPrimaryType.getCoreType(context);
            // Because && binds tighter than ||, the test reads "null, or none of the four core
            // types". The null test comes first, so equals is never called on null.
            if((iCoreType == null) || (!(iCoreType.equals("PLMCoreReference")))   && (!(iCoreType.equals("PLMCoreRepReference")))   && (!(iCoreType.equals("PLMConnection"))) && (!(iCoreType.equals("PLMPort"))))
            {
            	String typeName = iPrimaryType.getName();
            	_logger.debug("ERROR: MdBOWithNODelegationServices.createBusinessObjectsFromProxies: Unsupported type for proxy creation, "+typeName+ "is neither PLMCoreReference, neither PLMCoreRepReference, neither PLMConnection, nor PLMPort");
            	throw new CommonWebException(CommonWebException.unsupportedType_ErrorCode, new String[]{typeName},"not supported type for proxy");
            }

            // get the template behind the proxy
            LWCTemplate oTemplate = (LWCTemplate)(((MdProxy) aProxy).getKnowledgeProxy());

            if (null == oTemplate)
            {
                _logger.debug("ERROR: MdBOWithNODelegationServices.createBusinessObjects: template is not a LWCTemplate");
                throw new CommonWebException(CommonWebException.castFailed_ErrorCode, new String[] { "IKweInstance", "LWCTemplate" },"template is not a LWCTemplate");
            }

            // create the object from the template
           String aPID ="0";
            try
            {
                aPID = oTemplate.doCreate();
            }
            catch (IOException e)
            {
                // IOException from the template creation is wrapped. Objects created for earlier
                // proxies remain.
                throw new CommonWebException(e);
            }

            oListOfPIDS.add(aPID);
            _logger.debug("My PID: " +aPID);

            // The Oxid uses the type name of this proxy's primary type, so each object keeps its
            // own type.
            Oxid aOxid = new Oxid(aPID, iPrimaryType.getName(), BaseKind.businessobject);
            INavBusObject navbus = null;
            navbus = new NavBusObjectOxid(context, aOxid);

            // The event is logged as soon as each object is created. A failure on a later proxy
            // leaves the earlier objects created and logged.
            MdEventLogServicesWithUserFactManagement.logCreateEventWithUserFactManagement(context, null, navbus, aProxy.getComposer(), null, null, false, null);

        }

        // The returned objects are rebuilt from the collected PIDs through the convert services.
        // The NavBusObjectOxid instances built in the loop serve only for event logging.
        return convertServices.convertLWCKweKernelObjectWrappersInINabusObjects(context, convertServices.convertIDsInLWCKweKernelObjectWrappers(context, oListOfPIDS));

    }

    /**
	 * Creates objects of the given type in the database, one per set of initial attribute values.
	 * For each created object:
	 * <UL>
	 * <LI>Creation of an object in the database</LI>
	 * <LI>Setting the given attribute values; a not modifiable attribute fails with CommonWebException.NotModifiableAttribute_ErrorCode</LI>
	 * <LI>For PLMCoreReference and PLMCoreRepReference, copy of the PLM_ExternalID value into the name attribute</LI>
	 * <LI>Logging of a creation event</LI>
	 * </UL>
	 * Any failure stops the process.
	 * 
	 * @param context
	 *            frame connection parameter
	 * @param iParams
	 *            : a IBLParameters
	 * @param iPrimaryType
	 *            : the type to create
	 * @param iInterfaceToLoad
	 *            interface to be loaded
	 * @param listOfInterfacesToLoad
	 *            interfaces to be loaded
	 * @param iBusObjects
	 *            business objects given to the proxy factory
	 * @param iInitAttributesValues
	 *            : a list of sets of attribute values to force during creation, its size is the number of objects to create
	 * @param attributes
	 *            custom attributes given to the proxy factory
	 * @return list of Business Objects
	 * @throws MatrixException
	 * @throws CommonWebException
	 * 
	 **/
	public static List<INavBusObject> createBOsWithNODelegationFromType(Context context, IBLParameters iParams, final IPLMDictionaryPublicClassItf iPrimaryType,
			final IPLMDictionaryPublicInterfaceItf iInterfaceToLoad, final List<IPLMDictionaryPublicInterfaceItf> listOfInterfacesToLoad, final List<INavBusObject> iBusObjects,
			List<Hashtable<IPLMDictionaryPublicAttributeItf, Object>> iInitAttributesValues, Map<String, Object> attributes) throws CommonWebException, MatrixException
	{
		final List<INavBusObject> oOutputObjects = new ArrayList<INavBusObject>();
		// All public creation services go through here. The connection services check the core
		// type before calling it; this entry point does not.
		return createBusinessObjects(context, iParams, iPrimaryType, iInterfaceToLoad, listOfInterfacesToLoad, iBusObjects, iInitAttributesValues, attributes);
	}

	/**
	 * Creates objects of the given type in the database, one per set of initial attribute values.
	 * For each created object:
	 * <UL>
	 * <LI>Creation of an object in the database</LI>
	 * <LI>Setting the given attribute values; a not modifiable attribute fails with CommonWebException.NotModifiableAttribute_ErrorCode</LI>
	 * <LI>For PLMCoreReference and PLMCoreRepReference, copy of the PLM_ExternalID value into the name attribute</LI>
	 * <LI>Logging of a creation event</LI>
	 * </UL>
	 * Any failure stops the process.
	 * 
	 * @param context
	 *            frame connection parameter
	 * @param iParams
	 *            : a IBLParameters
	 * @param iPrimaryType
	 *            : the type to create
	 * @param iInterfaceToLoad
	 *            interface to be loaded
	 * @param listOfInterfacesToLoad
	 *            interfaces to be loaded
	 * @param iBusObjects
	 *            business objects given to the proxy factory
	 * @param iInitAttributesValues
	 *            : a list of sets of attribute values to force during creation, its size is the number of objects to create
	 * @param iCustomAttributes
	 *            custom attributes given to the proxy factory
	 * @return list of Business Objects
	 * @throws MatrixException
	 * @throws CommonWebException
	 */
	private static List<INavBusObject> createBusinessObjects(Context context, IBLParameters iParams, final IPLMDictionaryPublicClassItf iPrimaryType, final IPLMDictionaryPublicInterfaceItf iInterfaceToLoad,
			final List<IPLMDictionaryPublicInterfaceItf> listOfInterfacesToLoad, final List<INavBusObject> iBusObjects,
			List<Hashtable<IPLMDictionaryPublicAttributeItf, Object>> iInitAttributesValues, Map<String, Object> iCustomAttributes) throws CommonWebException, MatrixException
	{

		List<INavBusObject> oOutputObjects = new ArrayList<INavBusObject>();
		List<INavBusObject> createdOutputObjects = new ArrayList<INavBusObject>();
        // This size sets how many proxies the factory is asked for, so one object is created per
        // entry. An empty list asks for none, and the callers below then fail with
        // internalDefault_ErrorCode.
        int numberOfSimulaneouslyObjects = iInitAttributesValues.size();
        
		try
		{
			// The services are checked before the proxy factory is asked, so a missing service
			// fails before any object is created.
			IMdConvertServices convertServices =  MdConvertServicesProvider.getConvertServices();
			if(null == convertServices)
			{
				throw new CommonWebException(CommonWebException.serviceNotFound_ErrorCode, new String[] { "IMdConvertServices"},
						"convertServices not found");
			}

			// Initialization
			IMdProxyFactory proxyFactory = MdProxyFactoryProvider.getProxyFactory();
			if(null == proxyFactory)
			{
				throw new CommonWebException(CommonWebException.serviceNotFound_ErrorCode, new String[] { "IMdProxyFactory"},
						"proxy factory not found");
			}

			List<IMdProxy> proxyList = proxyFactory.createBusinessObjectsProxyFromType(context, iParams, iPrimaryType, iInterfaceToLoad, listOfInterfacesToLoad, iBusObjects, null,
					numberOfSimulaneouslyObjects, iCustomAttributes);

			// Checked after the proxies are made but before any doCreate, so a missing service
			// creates nothing in the database.
			final MdDictionaryServices lDictionaryService = MdDictionaryServices.getDictionaryServices();
			if (lDictionaryService == null)
			{
				throw new CommonWebException(CommonWebException.serviceFailed_ErrorCode, new String[] { "MdDictionaryServices" }, "MdDictionaryServices not found");
			}

			// The loop follows the number of proxies returned by the factory, not the requested
			// count.
			for (int i = 0; i < proxyList.size(); i++)
			{
				Map<String, Object> nonKweAttributes = new HashMap<>();
				IMdProxy aProxy = proxyList.get(i);

				IKweInstance knowledgeProxy = ((MdProxy) aProxy).getKnowledgeProxy();
				LWCTemplate aPLmReference = (LWCTemplate) knowledgeProxy;
				// Reached only when the knowledge proxy is null; a value of another class fails at
				// the cast above.
				if (null == aPLmReference)
				{
					_logger.debug("ERROR: MdBOWithNODelegationServices.createBusinessObjects: template is not a LWCTemplate");
					throw new CommonWebException(CommonWebException.castFailed_ErrorCode, new String[] { "IKweInstance", "LWCTemplate" }, "template is not a LWCTemplate");
				}

				// Force value into the template
				if (null != iInitAttributesValues && !iInitAttributesValues.isEmpty())
				{
					// Entry i gives the values of the i-th proxy, so iInitAttributesValues needs
					// at least as many entries as proxyList.
					Set<Entry<IPLMDictionaryPublicAttributeItf, Object>> currentAttributes = iInitAttributesValues.get(i).entrySet();
					for (Entry<IPLMDictionaryPublicAttributeItf, Object> aNewValue : currentAttributes)
					{
						IPLMDictionaryPublicAttributeItf attribute = aNewValue.getKey();
						// The full name serves both the error message and the key for non-KWE
						// values set after creation.
						String fullname = attribute.getFullName(context);
						
						// The check runs before the value is written. A non-modifiable attribute
						// stops the whole call, and objects already created in earlier iterations
						// remain.
						boolean isModifiable = lDictionaryService.isPublicModifiableAttribute(context, attribute);
						if (isModifiable==false)
						{
						    throw new CommonWebException(CommonWebException.NotModifiableAttribute_ErrorCode, new String[] { fullname },
	                                "attribute " + fullname + " is not modifiable regarding protection");			    
						}
						
						Object theValueToSet = aNewValue.getValue();
						// instanceof is false for null, so a null value goes to nonKweAttributes,
						// not to the template.
						if (theValueToSet instanceof IKweValue)
						{
						    IKweValue kweValue = (IKweValue)theValueToSet;
							if (kweValue != null) 
							{
								// KWE values are written into the template before doCreate, keyed
								// by the short attribute name. Other values are keyed by full name
								// and set only after the object exists.
								knowledgeProxy.setValue(context, attribute.getName(), kweValue);
							}
						}
						else
						{
						    // other values are set as modeler attributes after the creation
						    nonKweAttributes.put(fullname,theValueToSet);
						}
					}
				}

				// For PLM Core Reference/PLM Core RepReference, the 'name' attribute
				// is set with the external ID value.
				String iPrimaryTypeCoreType = iPrimaryType.getCoreType(context);
				// Done after the attribute setting, so it overwrites any given 'name' attribute value. 
				if (null!=iPrimaryTypeCoreType &&  (iPrimaryTypeCoreType.equals("PLMCoreReference") || iPrimaryTypeCoreType.equals("PLMCoreRepReference")) ) 
				{  //Name to be used
				   // The external ID value is read from the template, after the forced values were
				   // applied, so a forced PLM_ExternalID ends up as the name.
				   final String externalIdName  = "PLM_ExternalID";
				   final String nameAttributeName = "name";
				   IKweValue kweValue = knowledgeProxy.getValue(context, externalIdName);
				
				   // An empty external ID leaves the name attribute as the template holds it,
				   // including any value given in iInitAttributesValues.
				   if ( !kweValue.stringValue().isEmpty()) {
				      //Update name attribute with PLM external ID 
					  knowledgeProxy.setValue(context, nameAttributeName, kweValue);
					  
				   } else {
					  _logger.debug("WARNING: Empty PLMExternal ID retrieved on created object. Name attribute won't be set.");
				   }   
				}


				// do the creation with the reference template
				String ID = aPLmReference.doCreate();
				
				// The Oxid pairs the new database ID with the type name of iPrimaryType, so every
				// object of this call gets the same type name.
				Oxid oxid = new Oxid(ID, iPrimaryType.getName(), BaseKind.businessobject);

				INavBusObject navbus = null;
				navbus = new NavBusObjectOxid(context, oxid);

				// Modeler attributes need the created object, so they can only be set after
				// doCreate. The call is made even when the map is empty.
				Map<INavBus, Map<String, Object>> mapOfAttributes = new HashMap<>();
				mapOfAttributes.put(navbus, nonKweAttributes);
				MdAuthoringBaseServices.setNavBusModelerAttributes(context, mapOfAttributes);

				MdEventLogServicesWithUserFactManagement.logCreateEventWithUserFactManagement(context, null, navbus, aProxy.getComposer(), null, null, false, null);

				createdOutputObjects.add(navbus);
			}
		}
		catch (IOException | KweValueException e)
		{
			throw new CommonWebException(e);
		}

		// The list is handed back only after every object was created. When a later object fails,
		// the objects created before it stay in the database and this method does not delete them;
		// the caller gets the exception and no list.
		oOutputObjects = createdOutputObjects;
		return oOutputObjects;
	}

	/**
	 * CREATE PLMConnections and their SRs.
	 * 
	 * The connections are created with createBOsWithNODelegationFromType, then the SRs of the i-th connection are created
	 * from the i-th entries of pathsOfObjects, srNames and srTypes.
	 * 
	 * A null iPrimaryType, or a type which is not a PLMConnection, fails with CommonWebException.badInput_ErrorCode.
	 * 
	 * @param context frame connection parameter
	 * @param iParams : a IBLParameters
	 * @param iPrimaryType :the type to create (must be a PLMConnection)
	 * @param iInterfaceToLoad interface to be loaded
	 * @param listOfInterfacesToLoad interfaces to be loaded
	 * @param iBusObjects business objects given to the proxy factory
	 * @param iInitAttributesValues : sets of attribute values to force during creation
	 * @param attributes custom attributes given to the proxy factory
	 * @param pathsOfObjects objects referenced by the SRs of each connection
	 * @param srNames SR names of each connection
	 * @param srTypes SR types of each connection
	 * @return PLMConnections created
	 * @throws MatrixException
	 * @throws CommonWebException
	 * 
	 **/
	public static List<INavBusObject> createPLMConnectionsBetweenReferences(Context context, IBLParameters iParams, final IPLMDictionaryPublicClassItf iPrimaryType, 
			final IPLMDictionaryPublicInterfaceItf iInterfaceToLoad, final List<IPLMDictionaryPublicInterfaceItf> listOfInterfacesToLoad, 
			final List<INavBusObject> iBusObjects,
			List<Hashtable<IPLMDictionaryPublicAttributeItf, Object>> iInitAttributesValues, Map<String, Object> attributes,  
			final List<List<INavBusObject>> pathsOfObjects, final List<List<String>> srNames, final List<List<String>> srTypes)
			throws CommonWebException, MatrixException
	{
		final List<INavBusObject> oOutputObjects = new ArrayList<INavBusObject>();
		if (null == iPrimaryType)
		{
			_logger.debug("ERROR: MdBOWithNODelegationServices.createPLMConnectionBetweenReferences: bad input, iPrimaryType is null");
			throw new CommonWebException(CommonWebException.badInput_ErrorCode, new String[] { "iPrimaryType" }, "iPrimaryType is null");
		}

		final String coreType = iPrimaryType.getCoreType(context);
		// A null core type is handled like any type that is not a PLMConnection and ends in
		// badInput_ErrorCode.
		if ((null != coreType) && coreType.equals("PLMConnection"))
 		{
			// First the PLMConnections are created, then their SRs
			final List<INavBusObject> createdObject = MdBOWithNODelegationServices.createBOsWithNODelegationFromType(context, iParams, iPrimaryType, iInterfaceToLoad, listOfInterfacesToLoad,
					iBusObjects, iInitAttributesValues, attributes);
			// An empty or null result is turned into internalDefault_ErrorCode, so callers never
			// get an empty list.
			if ((null != createdObject) && !createdObject.isEmpty())
			{
				for (int i = 0; i < createdObject.size(); i++)
				{
					// The i-th entries of pathsOfObjects, srNames and srTypes must exist for every
					// created connection. A shorter list throws IndexOutOfBoundsException after
					// all connections have already been created.
					MdAuthoringBaseServices.CreateSRs(context, createdObject.get(i), pathsOfObjects.get(i), srNames.get(i), srTypes.get(i));
				}
				return createdObject;
			}

         	_logger.debug("ERROR: MdBOWithNODelegationServices.createPLMConnectionBetweenReferences: connection template is failed");
			throw new CommonWebException(CommonWebException.internalDefault_ErrorCode);
		}
		_logger.debug("ERROR: MdBOWithNODelegationServices.createPLMConnectionBetweenReferences: iPrimaryType is not a PLMConnection : not supported type");
		throw new CommonWebException(CommonWebException.badInput_ErrorCode, new String[] { "iPrimaryType" }, "iPrimaryType is not a PLMConnection, not supported type");
	}

	/**
	 * CREATE PLMConnections and their SRs, the referenced buses can come from different services.
	 * 
	 * The connections are created with createBOsWithNODelegationFromType, then for the i-th connection each bus of
	 * pathsOfBuses.get(i) is used as a one element path for the SRs, with srNames.get(i) and srTypes.get(i).
	 * 
	 * A null iPrimaryType, or a type which is not a PLMConnection, fails with CommonWebException.badInput_ErrorCode.
	 * 
	 * @param context frame connection parameter
	 * @param iParams : a IBLParameters
	 * @param iPrimaryType :the type to create (must be a PLMConnection)
	 * @param iInterfaceToLoad interface to be loaded
	 * @param listOfInterfacesToLoad interfaces to be loaded
	 * @param iBusObjects business objects given to the proxy factory
	 * @param iInitAttributesValues : sets of attribute values to force during creation
	 * @param attributes custom attributes given to the proxy factory
	 * @param pathsOfBuses buses referenced by the SRs of each connection
	 * @param srNames SR names of each connection
	 * @param srTypes SR types of each connection
	 * @return PLMConnections created
	 * @throws MatrixException
	 * @throws CommonWebException
	 * 
	 **/
	public static List<INavBusObject> createPLMConnectionsBetweenReferencesWithCrossServiceSRSupport(Context context, IBLParameters iParams, final IPLMDictionaryPublicClassItf iPrimaryType, 
			final IPLMDictionaryPublicInterfaceItf iInterfaceToLoad, final List<IPLMDictionaryPublicInterfaceItf> listOfInterfacesToLoad, 
			final List<INavBusObject> iBusObjects,List<Hashtable<IPLMDictionaryPublicAttributeItf, Object>> iInitAttributesValues, Map<String, Object> attributes,  
			final List<List<IUniversalNavBus>> pathsOfBuses, final List<List<String>> srNames, final List<List<String>> srTypes)
			throws CommonWebException, MatrixException
	{
		final List<INavBusObject> oOutputObjects = new ArrayList<INavBusObject>();
		if (null == iPrimaryType)
		{
			_logger.debug("ERROR: MdBOWithNODelegationServices.createPLMConnectionsBetweenReferencesWithCrossServiceSRSupport: bad input, iPrimaryType is null");
			throw new CommonWebException(CommonWebException.badInput_ErrorCode, new String[] { "iPrimaryType" }, "iPrimaryType is null");
		}

		final String coreType = iPrimaryType.getCoreType(context);
		// A null core type ends in the unsupported type error below.
		if ((null != coreType) && coreType.equals("PLMConnection"))
		{
			// First the PLMConnections are created, then their SRs
			final List<INavBusObject> createdObject = MdBOWithNODelegationServices.createBOsWithNODelegationFromType(context, iParams, iPrimaryType, iInterfaceToLoad, listOfInterfacesToLoad,
					iBusObjects, iInitAttributesValues, attributes);
			// An empty or null result is turned into internalDefault_ErrorCode, so callers never
			// get an empty list.
			if ((null != createdObject) && !createdObject.isEmpty())
			{
				for (int i = 0; i < createdObject.size(); i++)
				{
					INavBusObject theConnection = createdObject.get(i);
					// Same rule as for createPLMConnectionsBetweenReferences: each of the three
					// lists needs an entry for every created connection, or the call fails after
					// the connections exist.
					List<IUniversalNavBus> thePathsOfBuses = pathsOfBuses.get(i);
					List<String> theSrNames =srNames.get(i);
					List<String> theSrTypes= srTypes.get(i);
					
					List<List<IUniversalNavBus>> pathsOfPaths = new ArrayList<List<IUniversalNavBus>> ();
					for(IUniversalNavBus thePathOfOnePath: thePathsOfBuses) {
						// Each bus becomes a path of its own with one element. With 3 buses,
						// CreateSRsWithPaths gets 3 paths of length 1, with the SR names and types
						// of this connection. Arrays.asList gives a fixed-size list.
						List<IUniversalNavBus> onePath =  Arrays.asList(new IUniversalNavBus[] {thePathOfOnePath});
						pathsOfPaths.add(onePath );
					}		         	
					// The SRs of this connection are created before the next connection is
					// handled. A failure leaves all connections created and only the earlier ones
					// with SRs.
					MdAuthoringBaseServices.CreateSRsWithPaths(context,theConnection , pathsOfPaths, theSrNames, theSrTypes);
				}
				return createdObject;
			}

			_logger.debug("ERROR: MdBOWithNODelegationServices.createPLMConnectionsBetweenReferencesWithCrossServiceSRSupport: connection template is failed");
			throw new CommonWebException(CommonWebException.internalDefault_ErrorCode);
		}
		_logger.debug("ERROR: MdBOWithNODelegationServices.createPLMConnectionsBetweenReferencesWithCrossServiceSRSupport: iPrimaryType is not a PLMConnection : not supported type");
		throw new CommonWebException(CommonWebException.badInput_ErrorCode, new String[] { "iPrimaryType" }, "iPrimaryType is not a PLMConnection, not supported type");
	}


	/**
	 * CREATE a PLMConnection between paths of buses, paths and business object can come from different services.
	 *
	 * The connection is created with createBOsWithNODelegationFromType, then its SRs are created from the paths.
	 *
	 * A null iPrimaryType, a null or empty input argument, null attribute values, or a type which is not a PLMConnection,
	 * fail with CommonWebException.badInput_ErrorCode.
	 *
	 * @param context frame connection parameter
	 * @param iParams : a IBLParameters
	 * @param iPrimaryType :the type to create (must be a PLMConnection)
	 * @param iInterfaceToLoad interface to be loaded
	 * @param listOfInterfacesToLoad interfaces to be loaded
	 * @param iBusObject business object given to the proxy factory
	 * @param iInitAttributesValues : set of attribute values to force during creation
	 * @param attributes custom attributes given to the proxy factory
	 * @param pathsOfBuses paths referenced by the SRs
	 * @param srNames SR names
	 * @param srTypes SR types
	 * @return PLMConnection created
	 * @throws MatrixException
	 * @throws CommonWebException
	 *
	 **/
	public static INavBusObject createPLMConnectionBetweenPathsWithCrossServiceSRSupport(Context context, IBLParameters iParams, final IPLMDictionaryPublicClassItf iPrimaryType,
			final IPLMDictionaryPublicInterfaceItf iInterfaceToLoad, final List<IPLMDictionaryPublicInterfaceItf> listOfInterfacesToLoad, final INavBusObject iBusObject,
			Hashtable<IPLMDictionaryPublicAttributeItf, Object> iInitAttributesValues, Map<String, Object> attributes, final List<List<IUniversalNavBus>> pathsOfBuses,
			final List<String> srNames, final List<String> srTypes) throws CommonWebException, MatrixException
	{
		final List<INavBusObject> oOutputObjects = new ArrayList<INavBusObject>();
		INavBusObject createdObject = null;
		if (null == iPrimaryType)
		{
			_logger.debug("ERROR: MdBOWithNODelegationServices.createPLMConnectionBetweenPathsWithCrossServiceSRSupport: bad input, iPrimaryType is null");
			throw new CommonWebException(CommonWebException.badInput_ErrorCode, new String[] { "iPrimaryType" }, "iPrimaryType is null");
		}

		// context is checked only here, after iPrimaryType, so a null iPrimaryType reports that
		// error first.
		if ((null == iBusObject) || (null == context) || (null == pathsOfBuses) || (null == srNames) || (null == srTypes) ||
				(pathsOfBuses.isEmpty()) || (srNames.isEmpty()) || (srTypes.isEmpty()))
		{
			_logger.debug("ERROR: MdBOWithNODelegationServices.createPLMConnectionBetweenPathsWithCrossServiceSRSupport: bad input,Any One Input Argument is null");
			_logger.debug("ERROR: MdBOWithNODelegationServices.createPLMConnectionBetweenPathsWithCrossServiceSRSupport: bad input,Any One Input Argument is null");
			throw new CommonWebException(CommonWebException.badInput_ErrorCode, new String[] { "AnyOneInputArgument" }, "AnyOneInputArgument is null");
		}
		// NumberOfAttributes must be One For Connection Between Paths To Work
		if (null == iInitAttributesValues)
		{
			_logger.debug("ERROR: MdBOWithNODelegationServices.createPLMConnectionBetweenPathsWithCrossServiceSRSupport: bad input,Number of Attributes is not one");
			throw new CommonWebException(CommonWebException.badInput_ErrorCode, new String[] { "NumberOfAttributes" }, "Number of Attributes is not one");
		}

		final String coreType = iPrimaryType.getCoreType(context);
		// A null core type ends in the unsupported type error below.
		if ((null != coreType) && coreType.equals("PLMConnection"))
		{
			List<INavBusObject> actualbusObject = new ArrayList<>();
			actualbusObject.add(iBusObject);
			// Wrapping the single attribute set in a one-element list makes
			// createBOsWithNODelegationFromType create exactly one connection.
			List<Hashtable<IPLMDictionaryPublicAttributeItf, Object>> actualiInitAttributesValues = new ArrayList<Hashtable<IPLMDictionaryPublicAttributeItf, Object>>();
			actualiInitAttributesValues.add(iInitAttributesValues);
			List<INavBusObject> iBusObjects = actualbusObject;
			// First create PLMConnection
			final List<INavBusObject> businessObject = MdBOWithNODelegationServices.createBOsWithNODelegationFromType(context, iParams, iPrimaryType, iInterfaceToLoad, listOfInterfacesToLoad,
					iBusObjects, actualiInitAttributesValues, attributes);

			if ((null != businessObject) && !businessObject.isEmpty())
			{
				// Only the first object is used, since exactly one was requested.
				createdObject = businessObject.get(0);
				if (null == createdObject)
				{
					_logger.debug("ERROR: MdBOWithNODelegationServices.createPLMConnectionBetweenPathsWithCrossServiceSRSupport: connection template is null");
					throw new CommonWebException(CommonWebException.internalDefault_ErrorCode);
				}
				// Unlike createPLMConnectionBetweenPaths, the caller's path lists are passed as
				// they are.
				MdAuthoringBaseServices.CreateSRsWithPaths(context, createdObject, pathsOfBuses, srNames, srTypes);
				return createdObject;
			}
			_logger.debug("ERROR: MdBOWithNODelegationServices.createPLMConnectionBetweenPathsWithCrossServiceSRSupport: connection template is failed");
			throw new CommonWebException(CommonWebException.internalDefault_ErrorCode);

		}
		_logger.debug("ERROR: MdBOWithNODelegationServices.createPLMConnectionBetweenPathsWithCrossServiceSRSupport: iPrimaryType is not a PLMConnection : not supported type");
		throw new CommonWebException(CommonWebException.badInput_ErrorCode, new String[] { "iPrimaryType" }, "iPrimaryType is not a PLMConnection, not supported type");
	}



	/**
	 * Service to create a connection between paths of INavBusConnection.
	 * 
	 * The paths are copied as paths of INavBus and given to createPLMConnectionBetweenPaths.
	 * 
	 * @param context frame connection parameter
	 * @param iParams : a IBLParameters
	 * @param iPrimaryType :the type to create (must be a PLMConnection)
	 * @param iInterfaceToLoad interface to be loaded
	 * @param listOfInterfacesToLoad interfaces to be loaded
	 * @param iBusObject business object given to the proxy factory
	 * @param iInitAttributesValues : set of attribute values to force during creation
	 * @param attributes custom attributes given to the proxy factory
	 * @param pathsOfConnections paths of connections referenced by the SRs
	 * @param srNames SR names
	 * @param srTypes SR types
	 *            
	 * @return INavBusObject added
	 * @throws MatrixException
	 * @throws CommonWebException
	 * 
	 **/
	public static INavBusObject createPLMConnectionBetweenPathsOfInstances(Context context, IBLParameters iParams, final IPLMDictionaryPublicClassItf iPrimaryType,
			final IPLMDictionaryPublicInterfaceItf iInterfaceToLoad, final List<IPLMDictionaryPublicInterfaceItf> listOfInterfacesToLoad, final INavBusObject iBusObject,
			Hashtable<IPLMDictionaryPublicAttributeItf, Object> iInitAttributesValues, Map<String, Object> attributes,  final List<List<INavBusConnection>> pathsOfConnections,
			final List<String> srNames, final List<String> srTypes)
			throws CommonWebException, MatrixException
	{
		INavBusObject oOutputObjects = null;
		List<List<INavBus>> pathsOfBuses = new ArrayList<>();
		for(List<INavBusConnection> pathOfConnections: pathsOfConnections)
		{
			List<INavBus> pathOfBuses = new ArrayList<>();
			for(INavBusConnection connection: pathOfConnections)
			{
				// The copy is needed because a List<INavBusConnection> cannot be passed where a
				// List<INavBus> is expected, even though each connection is an INavBus. A null
				// pathsOfConnections, or a null path in it, fails here with NullPointerException,
				// before createPLMConnectionBetweenPaths checks its inputs.
				pathOfBuses.add(connection);
			}
			pathsOfBuses.add(pathOfBuses);
		}
		// The input checks and the PLMConnection type check are done by
		// createPLMConnectionBetweenPaths.
		oOutputObjects= MdBOWithNODelegationServices.createPLMConnectionBetweenPaths(context, iParams, iPrimaryType, iInterfaceToLoad, listOfInterfacesToLoad, 
				iBusObject, iInitAttributesValues, attributes, pathsOfBuses,
				srNames, srTypes);
		return oOutputObjects;
	}


	/**
	 * Service to create a connection between paths of INavBus.
	 * 
	 * The connection is created with createBOsWithNODelegationFromType, then its SRs are created from copies of the paths.
	 * 
	 * A null iPrimaryType, a null or empty input argument, null attribute values, or a type which is not a PLMConnection,
	 * fail with CommonWebException.badInput_ErrorCode.
	 * 
	 * @param context frame connection parameter
	 * @param iParams : a IBLParameters
	 * @param iPrimaryType :the type to create (must be a PLMConnection)
	 * @param iInterfaceToLoad interface to be loaded
	 * @param listOfInterfacesToLoad interfaces to be loaded
	 * @param iBusObject business object given to the proxy factory
	 * @param iInitAttributesValues : set of attribute values to force during creation
	 * @param attributes custom attributes given to the proxy factory
	 * @param pathsOfBuses paths referenced by the SRs
	 * @param srNames SR names
	 * @param srTypes SR types
	 *            
	 * @return INavBusObject added
	 * @throws MatrixException
	 * @throws CommonWebException
	 * 
	 **/
	public static INavBusObject createPLMConnectionBetweenPaths(Context context, IBLParameters iParams, final IPLMDictionaryPublicClassItf iPrimaryType,
			final IPLMDictionaryPublicInterfaceItf iInterfaceToLoad, final List<IPLMDictionaryPublicInterfaceItf> listOfInterfacesToLoad, final INavBusObject iBusObject,
			Hashtable<IPLMDictionaryPublicAttributeItf, Object> iInitAttributesValues, Map<String, Object> attributes, final List<List<INavBus>> pathsOfBuses,
			final List<String> srNames, final List<String> srTypes)
			throws CommonWebException, MatrixException
	{
		final List<INavBusObject> oOutputs = new ArrayList<INavBusObject>();
		INavBusObject oOutputObject = null;

		if (null == iPrimaryType)
		{
			_logger.debug("ERROR: MdBOWithNODelegationServices.createPLMConnectionBetweenPathOfInstances: bad input, iPrimaryType is null");
			throw new CommonWebException(CommonWebException.badInput_ErrorCode, new String[] { "iPrimaryType" }, "iPrimaryType is null");
		}

		if ((null == iBusObject) || (null == context) || (null == pathsOfBuses) || (null == srNames) || (null == srTypes) ||
				(pathsOfBuses.isEmpty()) || (srNames.isEmpty()) || (srTypes.isEmpty()))
		{
			_logger.debug("ERROR: MdBOWithNODelegationServices.createPLMConnectionBetweenPathOfInstances: bad input,Any One Input Argument is null");
			_logger.debug("ERROR: MdBOWithNODelegationServices.createPLMConnectionBetweenPaths: bad input,Any One Input Argument is null");
			throw new CommonWebException(CommonWebException.badInput_ErrorCode, new String[] { "AnyOneInputArgument" }, "AnyOneInputArgument is null");
		}
		//NumberOfAttributes must be One For Connection Between Paths To Work
		if(null == iInitAttributesValues)
		{
			_logger.debug("ERROR: MdBOWithNODelegationServices.createPLMConnectionBetweenPathOfInstances: bad input,Number of Attributes is not one");
			throw new CommonWebException(CommonWebException.badInput_ErrorCode, new String[] { "NumberOfAttributes" }, "Number of Attributes is not one");
		}

		final String coreType = iPrimaryType.getCoreType(context);
		// A null core type ends in the unsupported type error below.
		if ((null != coreType) && coreType.equals("PLMConnection"))
		{
			List<INavBusObject> actualbusObject = new ArrayList<>();
			actualbusObject.add(iBusObject);
			// The one-element list makes exactly one connection. Its size, not the content of the
			// Hashtable, sets the count.
			List<Hashtable<IPLMDictionaryPublicAttributeItf, Object>> actualiInitAttributesValues=new ArrayList<Hashtable<IPLMDictionaryPublicAttributeItf, Object>>();
			actualiInitAttributesValues.add(iInitAttributesValues);
			List<INavBusObject> iBusObjects = actualbusObject;
			// First create PLMConnection
			final List<INavBusObject> businessObject = MdBOWithNODelegationServices.createBOsWithNODelegationFromType(context, iParams, iPrimaryType,
					iInterfaceToLoad, listOfInterfacesToLoad,iBusObjects	,actualiInitAttributesValues , attributes);
			if ((null != businessObject) && !businessObject.isEmpty())
			{
				// Only the first object is used, since exactly one was requested.
				oOutputObject = businessObject.get(0);
				if (null == oOutputObject)
				{
					_logger.debug("ERROR: MdBOWithNODelegationServices.createPLMConnectionBetweenPathOfInstances: connection template is null");
					throw new CommonWebException(CommonWebException.internalDefault_ErrorCode);
				}
				List<List<INavBus>> actualpathsOfBuses = new ArrayList<List<INavBus>>();

				// Each path is copied into a new list of the same buses, so CreateSRsWithPaths
				// gets lists separate from the caller's.
				for (List<INavBus> pathsOfBus : pathsOfBuses)
				{
					List<INavBus> actualpathsOfBus = new ArrayList<>();
					actualpathsOfBus.addAll(pathsOfBus);
					actualpathsOfBuses.add(actualpathsOfBus);
				}
				MdAuthoringBaseServices.CreateSRsWithPaths(context, oOutputObject, actualpathsOfBuses, srNames, srTypes);
				return oOutputObject;
			}
			_logger.debug("ERROR: MdBOWithNODelegationServices.createPLMConnectionBetweenPathOfInstances: connection template is failed");
			throw new CommonWebException(CommonWebException.internalDefault_ErrorCode);
		}
		_logger.debug("ERROR: MdBOWithNODelegationServices.createPLMConnectionBetweenPathOfInstances: iPrimaryType is not a PLMConnection : not supported type");
		throw new CommonWebException(CommonWebException.badInput_ErrorCode, new String[] { "iPrimaryType" }, "iPrimaryType is not a PLMConnection, not supported type");
	}

	/**
	 * CREATE PLMConnections without SRs.
	 * 
	 * The connections are created with createBOsWithNODelegationFromType; no SR is created for them.
	 * 
	 * A null iPrimaryType, or a type which is not a PLMConnection, fails with CommonWebException.badInput_ErrorCode.
	 *   
	 * @param context frame connection parameter
	 * @param iParams : a IBLParameters
	 * @param iPrimaryType :the type to create (must be a PLMConnection)
	 * @param iInterfaceToLoad interface to be loaded
	 * @param listOfInterfacesToLoad interfaces to be loaded
	 * @param iBusObjects business objects given to the proxy factory
	 * @param iInitAttributesValues : sets of attribute values to force during creation
	 * @param attributes custom attributes given to the proxy factory
	 * @return PLMConnections created
	 * @throws MatrixException
	 * @throws CommonWebException
	 * 
	 **/
	public static List<INavBusObject> createPLMConnectionsWithoutSRs(Context context, IBLParameters iParams, final IPLMDictionaryPublicClassItf iPrimaryType,
			final IPLMDictionaryPublicInterfaceItf iInterfaceToLoad, final List<IPLMDictionaryPublicInterfaceItf> listOfInterfacesToLoad, 
			final List<INavBusObject> iBusObjects,
			List<Hashtable<IPLMDictionaryPublicAttributeItf, Object>> iInitAttributesValues, Map<String, Object> attributes)
			throws CommonWebException, MatrixException
	{
		final List<INavBusObject> oOutputObjects = new ArrayList<INavBusObject>();
		if (null == iPrimaryType)
		{
			_logger.debug("ERROR: MdBOWithNODelegationServices.createPLMConnectionsWithoutSRs: bad input, iPrimaryType is null");
			throw new CommonWebException(CommonWebException.badInput_ErrorCode, new String[] { "iPrimaryType" }, "iPrimaryType is null");
		}

		final String coreType = iPrimaryType.getCoreType(context);
		// A null core type ends in the unsupported type error below.
		if ((null != coreType) && coreType.equals("PLMConnection"))
		{
			final List<INavBusObject> createdObject = MdBOWithNODelegationServices.createBOsWithNODelegationFromType(context, iParams, iPrimaryType, iInterfaceToLoad, listOfInterfacesToLoad,
					iBusObjects, iInitAttributesValues, attributes);
			// An empty or null result fails with internalDefault_ErrorCode, so callers never get
			// an empty list.
			if ((null != createdObject) && !createdObject.isEmpty())
			{
				// The connections are returned as created, with no SR.
				return createdObject;
			}

			_logger.debug("ERROR: MdBOWithNODelegationServices.createPLMConnectionsWithoutSRs: connection template is failed");
			throw new CommonWebException(CommonWebException.internalDefault_ErrorCode);
		}
		_logger.debug("ERROR: MdBOWithNODelegationServices.createPLMConnectionsWithoutSRs: iPrimaryType is not a PLMConnection : not supported type");
		throw new CommonWebException(CommonWebException.badInput_ErrorCode, new String[] { "iPrimaryType" }, "iPrimaryType is not a PLMConnection, not supported type");
	}
}
