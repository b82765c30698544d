/*
 * Decides whether one resource may aggregate another by looking up both resources' types in a
 * fixed table of allowed parent-to-child type pairs. It also offers helpers that read a resource's
 * type, test for shift and cycle kinds, and turn a relationship attribute map into a navigation
 * connection. isAggregationAuthorized wraps its single pair into one-element lists and hands them
 * to areAggregationAuthorized. That method builds the shared static table on first use through
 * initAggregatingRuleMap and then checks each pair by index. Types are compared as exact strings
 * taken from typeOfResource, so a derived type has no rule unless it appears by name.
 * isAShiftOrCycle instead asks the knowledge dictionary for kind-of relations, and the connection
 * helper turns a physical id into an Oxid before asking the navigation provider for the
 * connection.
 */
package com.lanvebex.platform.model.resource.services;

import com.lanvebex.knowledge_itfs.IKweDictionary;
import com.lanvebex.knowledge_itfs.IKweType;
import com.lanvebex.knowledge_itfs.KweInterfacesServices;
import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.Oxid;
import com.lanvebex.platform.model.itf.IOxidService;
import com.lanvebex.platform.model.itf.nav.INavBusConnection;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.itf.nav.INavBusProvider;
import com.lanvebex.platform.model.itf.nav.IOxIdentifiable;
import com.lanvebex.platform.model.services.IdentificationServicesProvider;
import com.lanvebex.platform.model.services.NavigationServicesProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Base class for resource services.
 *
 */
public class GenericAndAssetResourceBaseServices {
	/**
	 * Shared by all static methods; a debug message is logged just before each bad-input exception
	 * is thrown.
	 */
	private static XLogger _log = XLoggerFactory.getXLogger(GenericAndAssetResourceBaseServices.class);
	

	//Rule map
	//To force refresh just set aggregatingTypeAuthorizeAggretedTypes to null
	private static Map<String, List<String> > aggregatingTypeAuthorizeAggretedTypes = null;
	

	/**
	 * To know if an aggregation between 2 resources can be done (Business Rules).
	 * @param iCtx the context
	 * @param iAggregatingResource
	 * @param iAggregatedResource
	 * @return true if authorized
	 * @throws CommonWebException
	 * @throws Exception
	 */
	public static Boolean isAggregationAuthorized(Context iCtx,
												  INavBusObject iAggregatingResource,
												  INavBusObject iAggregatedResource) 
	throws CommonWebException, Exception{


		// Nulls are refused here with badInput, so the list method never receives a null element
		// through this path.
		if ( null==iAggregatingResource || null==iAggregatedResource){
			_log.debug("ERROR: GenericAndAssetResourceBaseServices.isAggregationAuthorized: bad input, at least one input is null");
			throw new CommonWebException( CommonWebException.badInput_ErrorCode,
					new String[]{"iAggregatingResource","iAggregatedResource"},"at least one input is null");
		}

		// generate list input parameters for superset
		List<INavBusObject> listAggregatingResources = new ArrayList<INavBusObject>();
		// One-element lists keep the two sizes equal, which the list method requires.
		listAggregatingResources.add(iAggregatingResource) ;
		List<INavBusObject> listAggregatedResources = new ArrayList<INavBusObject>();
		listAggregatedResources.add(iAggregatedResource) ;
		List<Boolean> returnList = new ArrayList<Boolean>() ;
		try
		{
			returnList = areAggregationAuthorized(iCtx,listAggregatingResources,listAggregatedResources); 
		}
		catch (Exception ex)
		{
			// The exception is rethrown unchanged, so failures from the type lookup reach the
			// caller exactly as thrown.
			throw ex ;
		}
		 
		// The list method returns one entry per pair, so with a single pair, index 0 holds the
		// answer; the false fallback applies only to a null or empty list.
		if ( (returnList!=null) && (!returnList.isEmpty()) )
		{
			return returnList.get(0) ;
		}
		return false ;
	}


	/**
	 * To know if an aggregation between 2 resources can be done (Business Rules).
	 * @param iCtx the context
	 * @param listAggregatingResources list of aggregating resources
	 * @param listAggregatedResources list of aggregated resources
	 * @return list of boolean response in index respectively
	 * @throws CommonWebException
	 * @throws Exception
	 */
	public static List<Boolean> areAggregationAuthorized (Context iCtx,List<INavBusObject> listAggregatingResources, List<INavBusObject> listAggregatedResources ) throws CommonWebException, Exception
	{
		boolean isAggregationAuthorized = false ;
		// Only null lists are refused; empty lists of equal size pass and produce an empty result.
		if ( (null==listAggregatingResources) || (null==listAggregatedResources) )
		{
			_log.debug("ERROR: GenericAndAssetResourceBaseServices.isAggregationAuthorized: bad input, at least one list is null or empty");
			throw new CommonWebException( CommonWebException.badInput_ErrorCode,
					new String[]{"iAggregatingResources","iAggregatedResources"},"at least one list is null or empty");
		}

			// Results are matched by position, so both lists must be the same length; for example,
			// two aggregating and three aggregated resources fail with badInput before any type
			// lookup.
			int listSize = listAggregatingResources.size(); 
		////check sizes of list are equal
		if (listSize != listAggregatedResources.size()  )
		{
			_log.debug("ERROR: GenericAndAssetResourceBaseServices.isAggregationAuthorized: bad input, iAggregatingResources and iAggregatedResources have not same size");
			throw new CommonWebException( CommonWebException.badInput_ErrorCode,
					new String[]{"iAggregatingResources","iAggregatedResources"},"iAggregatingResources and iAggregatedResources have not same size");
		}
		INavBusObject iAggregatingResource = null ;
		INavBusObject iAggregatedResource = null ;
		
		// Gets one Boolean per index i, in the same order as the inputs.
		List<Boolean> returnList = new ArrayList<Boolean>() ;
		 
		 
		// init aggregating rules on first call
		initAggregatingRuleMap();

		// The table is filled before the loop reads it; each pair needs two type lookups through
		// typeOfResource, so n pairs cost 2n lookups.
		try {
			for (int i=0 ; i < listSize   ; i++)
			{
				iAggregatingResource = listAggregatingResources.get(i);
				iAggregatedResource =  listAggregatedResources.get(i);
						
				//Retrieve type of resources
				String typeOfAggregatingResource = typeOfResource(iCtx, iAggregatingResource);
				// List elements are not null-checked here; they go straight to the type lookup.
				String typeOfAggregatedResource = typeOfResource(iCtx, iAggregatedResource);

				// Test of Aggregation Authorization
				if(aggregatingTypeAuthorizeAggretedTypes.containsKey(typeOfAggregatingResource)) {
					// A key with an empty list, such as Worker or Robot, allows no children, and a
					// type missing from the keys also gives false. Example: Organizational over
					// Robot gives true, Robot over Organizational gives false, and ResourceArea
					// over WorkCenter gives false because WorkCenter is not in that list.
					List<String> authorizedTypeList = aggregatingTypeAuthorizeAggretedTypes.get(typeOfAggregatingResource);
					if (null!=authorizedTypeList && authorizedTypeList.contains(typeOfAggregatedResource)) {
						isAggregationAuthorized = true ;
					}
				}
				
				returnList.add(isAggregationAuthorized) ;
				
				// Reset so that a true from one pair cannot carry into the next pair's result.
				isAggregationAuthorized = false ;
			}
		}catch (Exception ex)
		{
			throw ex ;
		}

		return returnList ;
	}

	/**
	 * Initialize the static Rule map for authorized aggregation.
	 */
	private static synchronized void initAggregatingRuleMap () {
		// Hard declaration of authorized aggregations
		if (aggregatingTypeAuthorizeAggretedTypes==null) {
			// The method is synchronized and checks for null, so concurrent first calls do not
			// build the table twice; each aggregating type maps to its own new list of the exact
			// child type names it may hold.
			aggregatingTypeAuthorizeAggretedTypes = new  HashMap<String, List<String> >();
			String typeIncludingList 	= "Organizational";
			// Organizational may hold 22 types, including itself and the ResourceFactory,
			// ResourceDepartment and ResourceLine containers, but not ResourceWarehouseReference.
			List<String> typeIncludedList = new ArrayList <String > ();
			typeIncludedList.add("Robot"); 
			typeIncludedList.add("Worker"); 
			typeIncludedList.add("IndustrialMachine"); 
			typeIncludedList.add("NCMachine");
			typeIncludedList.add("ResourceArea"); 
			typeIncludedList.add("ToolDevice");
			typeIncludedList.add("Organizational");
			typeIncludedList.add("Inspect");
			typeIncludedList.add("Transport");
			typeIncludedList.add("ResourceManufacturingSetup");
			typeIncludedList.add("Conveyor");
			typeIncludedList.add("DELRmiPathway");
			typeIncludedList.add("UserDefined");
			typeIncludedList.add("LogicController");
			typeIncludedList.add("Sensor");
			typeIncludedList.add("ControlDevice");
			typeIncludedList.add("WorkCenter");
			typeIncludedList.add("ResourceFactory");			
			typeIncludedList.add("ResourceDepartment");
			typeIncludedList.add("ResourceLine");
			typeIncludedList.add("Pool");
			typeIncludedList.add("Storage");		
			aggregatingTypeAuthorizeAggretedTypes.put(typeIncludingList, typeIncludedList);
			typeIncludingList 	= "Worker";
			// An empty list keeps Worker in the table while allowing no children; Robot, Conveyor,
			// DELRmiPathway, LogicController and Sensor are set up the same way.
			typeIncludedList = new ArrayList <String > ();
			aggregatingTypeAuthorizeAggretedTypes.put(typeIncludingList, typeIncludedList);
			typeIncludingList 	= "IndustrialMachine";
			typeIncludedList = new ArrayList <String > ();
			// Several machine and device types may aggregate their own type, so an
			// IndustrialMachine may nest inside another IndustrialMachine.
			typeIncludedList.add("IndustrialMachine");
			typeIncludedList.add("ToolDevice");
			aggregatingTypeAuthorizeAggretedTypes.put(typeIncludingList, typeIncludedList);
			typeIncludingList 	= "NCMachine";
			typeIncludedList = new ArrayList <String > ();
			typeIncludedList.add("NCMachine");
			typeIncludedList.add("ToolDevice");
			typeIncludedList.add("UserDefined");
			aggregatingTypeAuthorizeAggretedTypes.put(typeIncludingList, typeIncludedList);
			typeIncludingList 	= "ResourceArea";
			// ResourceArea's list leaves out the container types ResourceFactory,
			// ResourceDepartment, ResourceLine, WorkCenter and Pool, so an area cannot hold them.
			typeIncludedList = new ArrayList <String > ();
			typeIncludedList.add("Robot"); 
			typeIncludedList.add("Worker"); 
			typeIncludedList.add("IndustrialMachine"); 
			typeIncludedList.add("NCMachine");
			typeIncludedList.add("ResourceArea"); 
			typeIncludedList.add("ToolDevice");
			typeIncludedList.add("Organizational");
			typeIncludedList.add("Inspect");
			typeIncludedList.add("Transport");
			typeIncludedList.add("ResourceManufacturingSetup");
			typeIncludedList.add("Conveyor");
			typeIncludedList.add("DELRmiPathway");
			typeIncludedList.add("UserDefined");
			typeIncludedList.add("LogicController");
			typeIncludedList.add("Sensor");
			typeIncludedList.add("ControlDevice");
			typeIncludedList.add("Storage");
			aggregatingTypeAuthorizeAggretedTypes.put(typeIncludingList, typeIncludedList);
			typeIncludingList 	= "ToolDevice";
			typeIncludedList = new ArrayList <String > ();
			typeIncludedList.add("ToolDevice"); 
			typeIncludedList.add("UserDefined"); 
			aggregatingTypeAuthorizeAggretedTypes.put(typeIncludingList, typeIncludedList);
			typeIncludingList 	= "Robot";
			typeIncludedList = new ArrayList <String > ();
			aggregatingTypeAuthorizeAggretedTypes.put(typeIncludingList, typeIncludedList);
			typeIncludingList 	= "Inspect";
			typeIncludedList = new ArrayList <String > ();
			typeIncludedList.add("ToolDevice");
			typeIncludedList.add("UserDefined");
			aggregatingTypeAuthorizeAggretedTypes.put(typeIncludingList, typeIncludedList);
			typeIncludingList 	= "Transport";
			typeIncludedList = new ArrayList <String > ();
			typeIncludedList.add("UserDefined"); 
			aggregatingTypeAuthorizeAggretedTypes.put(typeIncludingList, typeIncludedList);
			typeIncludingList 	= "ResourceManufacturingSetup";
			// ResourceManufacturingSetup's list also leaves out Organizational and DELRmiPathway,
			// along with the container types.
			typeIncludedList = new ArrayList <String > ();
			typeIncludedList.add("Robot"); 
			typeIncludedList.add("Worker"); 
			typeIncludedList.add("IndustrialMachine"); 
			typeIncludedList.add("NCMachine");
			typeIncludedList.add("ResourceArea"); 
			typeIncludedList.add("ToolDevice");
			typeIncludedList.add("Inspect");
			typeIncludedList.add("Transport");
			typeIncludedList.add("ResourceManufacturingSetup");
			typeIncludedList.add("Conveyor");
			typeIncludedList.add("UserDefined");
			typeIncludedList.add("LogicController");
			typeIncludedList.add("Sensor");
			typeIncludedList.add("ControlDevice");
			typeIncludedList.add("Storage");
			aggregatingTypeAuthorizeAggretedTypes.put(typeIncludingList, typeIncludedList);
			typeIncludingList 	= "Conveyor";
			typeIncludedList = new ArrayList <String > ();
			aggregatingTypeAuthorizeAggretedTypes.put(typeIncludingList, typeIncludedList);
			typeIncludingList 	= "DELRmiPathway";
			typeIncludedList = new ArrayList <String > ();
			aggregatingTypeAuthorizeAggretedTypes.put(typeIncludingList, typeIncludedList);
			//rule over UserDefined
			typeIncludingList = "UserDefined";
			typeIncludedList = new ArrayList <String > ();
			// UserDefined may hold only UserDefined; it is also the only child accepted by
			// Transport, ControlDevice and Storage.
			typeIncludedList.add("UserDefined");
			aggregatingTypeAuthorizeAggretedTypes.put(typeIncludingList, typeIncludedList);
			//rule over LogicController
			typeIncludingList = "LogicController";
			typeIncludedList = new ArrayList <String > ();
			aggregatingTypeAuthorizeAggretedTypes.put(typeIncludingList, typeIncludedList);
			//rule over Sensor
			typeIncludingList = "Sensor";
			typeIncludedList = new ArrayList <String > ();
			aggregatingTypeAuthorizeAggretedTypes.put(typeIncludingList, typeIncludedList);
			//rule over ControlDevice
			typeIncludingList = "ControlDevice";
			typeIncludedList = new ArrayList <String > ();
			typeIncludedList.add("UserDefined");
			aggregatingTypeAuthorizeAggretedTypes.put(typeIncludingList, typeIncludedList);
			//  rule over WorkCenter
			typeIncludingList = "WorkCenter";
			// WorkCenter, Pool and ResourceArea share the same 17 child types, so changing one of
			// these lists without the others makes them differ.
			typeIncludedList = new ArrayList <String > ();
			typeIncludedList.add("Robot"); 
			typeIncludedList.add("Worker"); 
			typeIncludedList.add("IndustrialMachine"); 
			typeIncludedList.add("NCMachine");
			typeIncludedList.add("ResourceArea"); 
			typeIncludedList.add("ToolDevice");
			typeIncludedList.add("Organizational");
			typeIncludedList.add("Inspect");
			typeIncludedList.add("Transport");
			typeIncludedList.add("ResourceManufacturingSetup");
			typeIncludedList.add("Conveyor");
			typeIncludedList.add("DELRmiPathway");
			typeIncludedList.add("UserDefined");
			typeIncludedList.add("LogicController");
			typeIncludedList.add("Sensor");
			typeIncludedList.add("ControlDevice");
			typeIncludedList.add("Storage");
			aggregatingTypeAuthorizeAggretedTypes.put(typeIncludingList, typeIncludedList);			
			// rule over ResourceFactory		
			typeIncludingList = "ResourceFactory";
			// ResourceFactory accepts the 17 shared entries plus ResourceLine, ResourceDepartment,
			// WorkCenter, Pool and ResourceWarehouseReference, 22 in all, but not ResourceFactory
			// itself.
			typeIncludedList = new ArrayList <String > ();
			typeIncludedList.add("Robot"); 
			typeIncludedList.add("Worker"); 
			typeIncludedList.add("IndustrialMachine"); 
			typeIncludedList.add("NCMachine");
			typeIncludedList.add("ResourceArea"); 
			typeIncludedList.add("ToolDevice");
			typeIncludedList.add("Organizational");
			typeIncludedList.add("Inspect");
			typeIncludedList.add("Transport");
			typeIncludedList.add("ResourceManufacturingSetup");
			typeIncludedList.add("Conveyor");
			typeIncludedList.add("DELRmiPathway");
			typeIncludedList.add("UserDefined");
			typeIncludedList.add("LogicController");
			typeIncludedList.add("Sensor");
			typeIncludedList.add("ControlDevice");
			typeIncludedList.add("Storage");
			typeIncludedList.add("ResourceLine");
			typeIncludedList.add("ResourceDepartment");
			typeIncludedList.add("WorkCenter");
			typeIncludedList.add("Pool");
			// Only ResourceFactory accepts ResourceWarehouseReference as a child, and that type
			// has no key of its own, so it can never aggregate anything.
			typeIncludedList.add("ResourceWarehouseReference");
			aggregatingTypeAuthorizeAggretedTypes.put(typeIncludingList, typeIncludedList);	
			//rule over ResourceDepartment
			typeIncludingList = "ResourceDepartment";
			// ResourceDepartment may hold ResourceLine but not ResourceFactory or another
			// ResourceDepartment; ResourceLine below may hold neither of those nor another
			// ResourceLine.
			typeIncludedList = new ArrayList <String > ();
			typeIncludedList.add("Robot"); 
			typeIncludedList.add("Worker"); 
			typeIncludedList.add("IndustrialMachine"); 
			typeIncludedList.add("NCMachine");
			typeIncludedList.add("ResourceArea"); 
			typeIncludedList.add("ToolDevice");
			typeIncludedList.add("Organizational");
			typeIncludedList.add("Inspect");
			typeIncludedList.add("Transport");
			typeIncludedList.add("ResourceManufacturingSetup");
			typeIncludedList.add("Conveyor");
			typeIncludedList.add("DELRmiPathway");
			typeIncludedList.add("UserDefined");
			typeIncludedList.add("LogicController");
			typeIncludedList.add("Sensor");
			typeIncludedList.add("ControlDevice");
			typeIncludedList.add("Storage");
			typeIncludedList.add("ResourceLine");
			typeIncludedList.add("WorkCenter");
			typeIncludedList.add("Pool");
			aggregatingTypeAuthorizeAggretedTypes.put(typeIncludingList, typeIncludedList);
			// rule over ResourceLine
			typeIncludingList = "ResourceLine";
			typeIncludedList = new ArrayList <String > ();
			typeIncludedList.add("Robot"); 
			typeIncludedList.add("Worker"); 
			typeIncludedList.add("IndustrialMachine"); 
			typeIncludedList.add("NCMachine");
			typeIncludedList.add("ResourceArea"); 
			typeIncludedList.add("ToolDevice");
			typeIncludedList.add("Organizational");
			typeIncludedList.add("Inspect");
			typeIncludedList.add("Transport");
			typeIncludedList.add("ResourceManufacturingSetup");
			typeIncludedList.add("Conveyor");
			typeIncludedList.add("DELRmiPathway");
			typeIncludedList.add("UserDefined");
			typeIncludedList.add("LogicController");
			typeIncludedList.add("Sensor");
			typeIncludedList.add("ControlDevice");
			typeIncludedList.add("Storage");
			typeIncludedList.add("WorkCenter");
			typeIncludedList.add("Pool");
			aggregatingTypeAuthorizeAggretedTypes.put(typeIncludingList, typeIncludedList);

			// rule over Pool
			typeIncludingList = "Pool";
			typeIncludedList = new ArrayList <String > ();
			typeIncludedList.add("Robot"); 
			typeIncludedList.add("Worker"); 
			typeIncludedList.add("IndustrialMachine"); 
			typeIncludedList.add("NCMachine");
			typeIncludedList.add("ResourceArea"); 
			typeIncludedList.add("ToolDevice");
			typeIncludedList.add("Organizational");
			typeIncludedList.add("Inspect");
			typeIncludedList.add("Transport");
			typeIncludedList.add("ResourceManufacturingSetup");
			typeIncludedList.add("Conveyor");
			typeIncludedList.add("DELRmiPathway");
			typeIncludedList.add("UserDefined");
			typeIncludedList.add("LogicController");
			typeIncludedList.add("Sensor");
			typeIncludedList.add("ControlDevice");
			typeIncludedList.add("Storage");			
			aggregatingTypeAuthorizeAggretedTypes.put(typeIncludingList, typeIncludedList);
			
			// rule over Storage
			typeIncludingList = "Storage";
			typeIncludedList = new ArrayList <String > ();
			typeIncludedList.add("UserDefined"); 
			aggregatingTypeAuthorizeAggretedTypes.put(typeIncludingList, typeIncludedList);

		}
	}

	/**
	 * To get the type of a resource.
	 * @param iCtx the context
	 * @param iResource to get its type
	 * @return its type
	 * @throws CommonWebException
	 * @throws Exception
	 */
	public static String typeOfResource(matrix.db.Context iCtx,INavBusObject iResource) throws CommonWebException, Exception
	{
		String aggregatingResourceType ;
		//get the type of the resource
		var resultType = VPLMResourceAttributesAccess.typesOfResource(iCtx, iResource);
		// The string carried by the typesOfResource result is what the rule table's keys and lists
		// are compared against.
		aggregatingResourceType = resultType.getValue();
		return aggregatingResourceType ;
		
	}


	/**
	 * To see if an input INavBusObject is a shift as shift resource or a shift as cycle resource.
	 * @param iCtx	Context of the request
	 * @param iNavBusObject the object 
	 * @return true if the resource object is a shift as shift resource or a shift as cycle resource
	 * @throws CommonWebException
	 * @throws Exception
	 */
	public static boolean isAShiftOrCycle(matrix.db.Context iCtx, INavBusObject iNavBusObject) throws CommonWebException, Exception
	{
		// The object must implement IOxIdentifiable, because the cast fails otherwise; the type
		// name is read from its Oxid.
		String resourceType = ((IOxIdentifiable)iNavBusObject).getOxid().getType();
		
		IKweDictionary kweDico = KweInterfacesServices.getKweDictionary();
		if (kweDico==null){
			_log.debug("ERROR: GenericAndAssetResourceBaseServices.isAShiftOrCycle: knowledge dictionary is not found");
			// serviceNotFound is used instead of badInput, because the failure comes from the
			// missing dictionary and not from the input.
			throw new CommonWebException(CommonWebException.serviceNotFound_ErrorCode,new String[]{"IKweDictionary"},"knowledge dictionary is not found");
		}	
		
		IKweType currentTypeKw = kweDico.findType(iCtx,resourceType);
	    // isaKindOf also accepts derived types, so a subtype of any of the three named types also
	    // counts as a shift or cycle.
	    if (currentTypeKw.isaKindOf("DELRmiCycleReferenceAbstract") || currentTypeKw.isaKindOf("DELRmiShiftReference") || currentTypeKw.isaKindOf("DELRmiCycleReference")) 
		{
	    	return true;
		}
		return false;
	}
	
	/**
	 * To transform a relationship attribute map into INavBusConnection.
	 * @param iCtx	Context of the request
	 * @param iFlattenPORRelationship - the relationship attributes, holding its physicalid
	 * @return connection object created from iFlattenPORRelationship, null if it could not be created
	 * @throws CommonWebException
	 * @throws Exception
	 */
	public static INavBusConnection transformRelationShipMapToNavBusConnection(Context iCtx, Map<String, Object> iFlattenPORRelationship)
	throws CommonWebException, Exception {
		// An empty map is refused as well, because the physical id is read from it.
		if (iFlattenPORRelationship == null || iFlattenPORRelationship.isEmpty())
			throw new CommonWebException("ERROR GenericAndAssetResourceBaseServices.transformCreateRelationShipReturnToNavBusConnection; attrsWithValue is null or empty");
		
		Object currentPid = null;
		
		// create the connection
		INavBusProvider busProvider = NavigationServicesProvider.getNavBusProvider();
		
		IOxidService oxidService = IdentificationServicesProvider.getOxidService();

		INavBusConnection connection = null;
		
		// from PID get the oxid
		currentPid=(String)iFlattenPORRelationship.get("physicalid");
		// The physicalid entry is cast to String and turned into an Oxid by the identification
		// service; errors from that lookup are not caught.
		Oxid theOxid = oxidService.getOxidFromPid(iCtx, (String) currentPid);

		try{
			// Only a CommonWebException from the provider becomes a null return; other exceptions
			// still reach the caller.
			connection = busProvider.createNavBusConnection(iCtx, theOxid);
		}catch (CommonWebException e){
			connection=null;
		}
		
		return connection;
	}
}
