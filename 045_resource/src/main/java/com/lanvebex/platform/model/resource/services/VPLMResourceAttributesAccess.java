package com.lanvebex.platform.model.resource.services;

import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicInterfaceItf;
import com.lanvebex.knowledge_itfs.IKweDictionary;
import com.lanvebex.knowledge_itfs.IKweType;
import com.lanvebex.knowledge_itfs.KweInterfacesServices;
import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.Oxid;
import com.lanvebex.platform.model.itf.IAttributesAccess;
import com.lanvebex.platform.model.itf.nav.INavBus;
import com.lanvebex.platform.model.itf.nav.INavBusConnection;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.itf.nav.IOxIdentifiable;
import com.lanvebex.platform.model.services.BrowseServicesProvider;
import com.lanvebex.platform.model.services.MdAuthoringBaseServices;
import com.lanvebex.platform.model.services.MdNavigationBaseServices;
import com.lanvebex.platform.model.services.util.Pair;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import matrix.db.BusinessInterface;
import matrix.db.BusinessInterfaceList;
import matrix.db.BusinessObject;
import matrix.db.Context;

/**
 * Provides services to manage Resource essential data.
 */
public class VPLMResourceAttributesAccess {
	/**
	 * The 5 types of capacity tracking
	 */
	public enum CapacityRscEnum {EACH, AREA, LENGTH, MASS, VOLUME};

	/**
	 * Tells whether each iNavBusObject carries the DELSerialNumber extension<br>
	 * @param iCtx : 3dSpace Context
	 * @param iNavBusObjects : the list of instances of iNavBusObject to investigate
	 * @return a {@link Map} of iNavBusObject and {@link Boolean}
	 * @throws CommonWebException, Exception if error occurred during internal treatment
	 */
	public static Map<INavBusObject, Boolean> isResourceAssets(Context iCtx, List<INavBusObject> iNavBusObjects) throws CommonWebException, Exception
	{

		if(null == iNavBusObjects)
			throw new CommonWebException(CommonWebException.badInput_ErrorCode,
					new String[]{"iNavBusObjects"},
					"iNavBusObjects is null");

		Map<INavBusObject, Boolean> res = new HashMap<INavBusObject, Boolean>();
		for(INavBusObject iNavBusObject: iNavBusObjects)
		{

			if(null == iNavBusObject)
				throw new CommonWebException(CommonWebException.badInput_ErrorCode,
						new String[]{"iNavBusObject in iNavBusObjects"},
						"iNavBusObject is null");
			res.put(iNavBusObject, isEstensionOnNavBusObject(iCtx, iNavBusObject, "DELSerialNumber"));
		}

		return res;
	}

	//--------------------------------------------------------------------------------------------------------
	/**
	 * To set or to add the Start Close time date 
	 * @param iCtx : 3dSpace Context
	 * @param iNavBusObject : the instance of iNavBusObject to add Start Close time date
	 * @param iStartEndDatesWithDescriptions : a pair of Start and End dates with a Description associated to the Close Time
	 * @param iIsSetting : tells wheter the date is added or set
	 * @throws CommonWebException, Exception
	 */
	private static void _setOrAddStartEndCloseTimeDateWithDescription(
			Context iCtx, 
			INavBusObject iNavBusObject, 
			List<Pair<Pair<String,String>, String>> iStartEndDatesWithDescriptions ,
			boolean iIsSetting) throws CommonWebException,Exception
	{
		if(null == iNavBusObject)
			throw new CommonWebException(CommonWebException.badInput_ErrorCode,
					new String[]{"iNavBusObject"},
					"iNavBusObject is null");

		if(null == iStartEndDatesWithDescriptions)
			throw new CommonWebException(CommonWebException.badInput_ErrorCode,
					new String[]{"iStartEndDatesWithDescriptions"},
					"iStartEndDatesWithDescriptions is null");

		// check if CloseTime extension already exists or not
		boolean isCloseTimeExtensionExists = isEstensionOnNavBusObject(iCtx, iNavBusObject, "CloseTime");

		if(!isCloseTimeExtensionExists)
			MdAuthoringBaseServices.addInterfaceOnNavBus(iCtx, 
					"CloseTime", 
					iNavBusObject);
		Map<String, List<String>> attributes = new HashMap<String, List<String>>();
		// creating the  arrays to be setted 
		List<String> startCTDates = new ArrayList<String>();
		List<String> endCTDates = new ArrayList<String>();
		List<String> CTDescriptions = new ArrayList<String>();
		// if we add a new couple of start and end close time date so
		// we need first to read the old couple of date
		if(isCloseTimeExtensionExists && (!iIsSetting))
		{

			Map<INavBusObject,List<Pair<Pair<String,String>, String>>> oldStartEndDatesWithDescriptions 
			= VPLMResourceAttributesAccess.getStartEndCloseTimeDate(iCtx, Arrays.asList(iNavBusObject));
			List<Pair<Pair<String,String>, String>> oldStartEndDates = oldStartEndDatesWithDescriptions.get(iNavBusObject);
			// iterating it
			Iterator<Pair<Pair<String,String>, String>> iter = oldStartEndDates.iterator();
			while(iter.hasNext())
			{
				Pair<Pair<String,String>, String> aCouplOfDate = iter.next();
				// get start and end date
				startCTDates.add(aCouplOfDate.getKey().getKey());
				endCTDates.add(aCouplOfDate.getKey().getValue());				
				CTDescriptions.add(aCouplOfDate.getValue());
			}
		}

		// iterating the input of a list of Start end time close date with the description
		Iterator<Pair<Pair<String,String>, String>> iter = iStartEndDatesWithDescriptions.iterator();
		while(iter.hasNext())
		{
			Pair<Pair<String,String>, String> aCouplOfDate = iter.next();
			if(null == aCouplOfDate)
				throw new CommonWebException(CommonWebException.badInput_ErrorCode,
						new String[]{"a Pair of Start and End date is null"},
						"an element in iStartEndDatesWithDescriptions is null");
			// get start and end date
			startCTDates.add(aCouplOfDate.getKey().getKey());
			endCTDates.add(aCouplOfDate.getKey().getValue());
			// get the description
			CTDescriptions.add(aCouplOfDate.getValue());
		}

		// setting up the attributes map
		attributes.put("CloseTime.V_StartCTDate", startCTDates);
		attributes.put("CloseTime.V_EndCTDate", endCTDates);
		attributes.put("CloseTime.V_CTDescription", CTDescriptions);

		Map<INavBusObject, Map<String, List<String>>> inputMap = new HashMap<INavBusObject, Map<String, List<String>>>();
		inputMap.put(iNavBusObject, attributes);
		MdAuthoringBaseServices.setNavBusModelerAttributes(iCtx, inputMap);
	}


	//--------------------------------------------------------------------------------------------------------

	/**
	 * To set the Start Close time date 
	 * @param iCtx : 3dSpace Context
	 * @param iNavBusObject : the instance of iNavBusObject to add Start Close time date
	 * @param iStartEndDatesWithDescriptions : a pair of Start and End dates with a Description associated to the Close Time
	 * @throws CommonWebException, Exception
	 */
	public static void setStartEndCloseTimeDate(
			Context iCtx, 
			INavBusObject iNavBusObject, 
			List<Pair<Pair<String,String>, String>> iStartEndDatesWithDescriptions ) throws CommonWebException, Exception
	{
		_setOrAddStartEndCloseTimeDateWithDescription(iCtx,
				iNavBusObject,
				iStartEndDatesWithDescriptions,
				true);
	}

	//--------------------------------------------------------------------------------------------------------
	/**
	 * To add the Start Close time date <br>
	 * When there's already some close time date
	 * @param iCtx : 3dSpace Context
	 * @param iNavBusObject : the instance of iNavBusObject to add Start Close time date
	 * @param iStartEndDatesWithDescriptions : a pair of Start and End dates with a Description associated to the Close Time
	 * @throws CommonWebException, Exception
	 */
	public static void addStartEndCloseTimeDate(
			Context iCtx, 
			INavBusObject iNavBusObject, 
			List<Pair<Pair<String,String>, String>> iStartEndDatesWithDescriptions ) throws CommonWebException, Exception
	{
		_setOrAddStartEndCloseTimeDateWithDescription(iCtx,
				iNavBusObject,
				iStartEndDatesWithDescriptions,
				false);
	}

	//--------------------------------------------------------------------------------------------------------
	/**
	 * To get the list of close time date
	 * @param iCtx : 3dSpace Context
	 * @param iNavBusObjects the list of instances of iNavBusObject
	 * @return a map of iNavBusObject and its list of pairs of start and end dates with their description
	 * @throws CommonWebException, Exception
	 */
	public static Map<INavBusObject,List<Pair<Pair<String,String>, String>>>
	getStartEndCloseTimeDate(
			Context iCtx, 
			List<INavBusObject> iNavBusObjects) throws CommonWebException, Exception
	{
		Map<INavBusObject,List<Pair<Pair<String,String>, String>>> oMap = new HashMap<INavBusObject,List<Pair<Pair<String,String>, String>>>();
		// create a list of iNavBus
		List<INavBus> navBusObjs = new ArrayList<INavBus>();
		Iterator<INavBusObject> iterInpObjs = iNavBusObjects.iterator();
		while(iterInpObjs.hasNext())
		{
			navBusObjs.add(iterInpObjs.next());
		}
		List<String> attributesNames = new ArrayList<String>();
		// add the three attributes to be read
		attributesNames.add("CloseTime.V_StartCTDate");
		attributesNames.add("CloseTime.V_EndCTDate");
		attributesNames.add("CloseTime.V_CTDescription");

		// call the getNavBusModelerAttributes method
		Map<INavBus, Map<String, String>> mapRes = MdNavigationBaseServices.getNavBusModelerAttributes(iCtx, 
				navBusObjs, 
				attributesNames);

		// iterate on the input list
		Iterator<INavBus> iterNavBusObjs = navBusObjs.iterator();
		while(iterNavBusObjs.hasNext())
		{
			INavBus navBusObj = iterNavBusObjs.next();
			if(mapRes.containsKey(navBusObj))
			{
				// iterate on the attribute list
				String[] startCTDates = null;
				String[] endCTDates = null;
				String[] CTDescriptions = null;
				Map<String,String> oMapAttrs = mapRes.get(navBusObj);
				if(oMapAttrs.containsKey("CloseTime.V_StartCTDate"))
				{
					String aStartCTDate = oMapAttrs.get("CloseTime.V_StartCTDate");
					if(!aStartCTDate.isEmpty())
						startCTDates = aStartCTDate.split("\u0007",-1);
				}

				if(oMapAttrs.containsKey("CloseTime.V_EndCTDate"))
				{
					String aEndCTDate = oMapAttrs.get("CloseTime.V_EndCTDate");
					if(!aEndCTDate.isEmpty())
						endCTDates = aEndCTDate.split("\u0007",-1);
				}

				if(oMapAttrs.containsKey("CloseTime.V_CTDescription"))
				{
					String aCTDescriptions = oMapAttrs.get("CloseTime.V_CTDescription");
					if(!aCTDescriptions.isEmpty() || (null != startCTDates))
						CTDescriptions = aCTDescriptions.split("\u0007",-1);
				}

				if((null == startCTDates) || (null == endCTDates) || (null == CTDescriptions))
				{
					oMap.put((INavBusObject)navBusObj, new ArrayList<Pair<Pair<String,String>, String>>());
				}
				else if((startCTDates.length != endCTDates.length) || (startCTDates.length != CTDescriptions.length))
					throw new CommonWebException(CommonWebException.badInput_ErrorCode,
							new String[]{"Start or End dates or description are null"},
							"Start or End date or Descriptions have different sizes");
				else
				{
					List<Pair<Pair<String,String>, String>> startEndCurrDates = new ArrayList<Pair<Pair<String,String>, String>>();
					for(int i=0; i<startCTDates.length;i++)
					{
						// creating a couple of start and end dates
						Pair<String,String> aPairDates = new Pair<String,String>(startCTDates[i],endCTDates[i]);
						Pair<Pair<String,String>, String> aPairDateWithDescription = new Pair<Pair<String,String>, String>(aPairDates, CTDescriptions[i]);
						// add the current pair to the result list
						startEndCurrDates.add(aPairDateWithDescription);
					}
					oMap.put((INavBusObject)navBusObj, startEndCurrDates);
				}
			}
		}

		return oMap;

	}

	//=======================================================================================
	/**
	 * To set Shift Calendar Assignment
	 * @param iCtx : 3dSpace context
	 * @param iNavBusObject : the instance of iNavBusObject to set Shift Data
	 * @param iShiftData : list of shift Calendar Assignment 
	 * @throws CommonWebException, Exception
	 */
	public static void setShiftData(
			Context iCtx, 
			INavBusObject iNavBusObject, 
			String iShiftData) throws CommonWebException, Exception
	{
		if(null == iNavBusObject)		
			throw new CommonWebException(CommonWebException.badInput_ErrorCode,
					new String[]{"iNavBusObjects"},
					"iNavBusObjects is null");

		if(null == iShiftData)		
			throw new CommonWebException(CommonWebException.badInput_ErrorCode,
					new String[]{"iShiftData"},
					"iShiftData is null");

		if(iShiftData.isEmpty())		
			throw new CommonWebException(CommonWebException.badInput_ErrorCode,
					new String[]{"iShiftData"},
					"iShiftData is Empty");

		// setting the shift data
		Map<String, String> attributes = new HashMap<String, String>();
		attributes.put("DELRmiCycleReferenceAbstract.V_ShiftData", iShiftData);

		Map<INavBusObject, Map<String, String>> inputMap = new HashMap<INavBusObject, Map<String, String>>();
		inputMap.put(iNavBusObject, attributes);
		MdAuthoringBaseServices.setNavBusModelerAttributes(iCtx, inputMap);

	}

	//=======================================================================================
	/**
	 * To get the shift Data of an input list of iNavBusObject
	 * @param iCtx : 3dSpace context
	 * @param iNavBusObjectList : a list of iNavBusObject
	 * @return a map of iNavBusObject and its shift data
	 * @throws CommonWebException, Exception
	 */
	public static Map<INavBusObject, String> getShiftData(Context iCtx, 
			List<INavBusObject> iNavBusObjectList) throws CommonWebException, Exception
	{
		if(null == iNavBusObjectList)		
			throw new CommonWebException(CommonWebException.badInput_ErrorCode,
					new String[]{"iNavBusObjectList"},
					"iNavBusObjectList is null");

		Map<INavBusObject, String> res = new HashMap<INavBusObject, String>();
		// iterating on the list of nav bus object
		List<INavBus> navBusObjs = new ArrayList<INavBus>();
		Iterator<INavBusObject> iterInpObjs = iNavBusObjectList.iterator();
		while(iterInpObjs.hasNext())
		{
			INavBusObject aNavBusObject = iterInpObjs.next();
			if(aNavBusObject == null)
				throw new CommonWebException(CommonWebException.badInput_ErrorCode,
						new String[]{"iNavBusObjectList"},
						"an iNavBusObject is Empty in iNavBusObjectList");
			navBusObjs.add(aNavBusObject);
		}
		// creating the list of attributes to be read
		List<String> attributesNames = new ArrayList<String>();
		// add the only attribute to be read
		attributesNames.add("DELRmiCycleReferenceAbstract.V_ShiftData");

		Map<INavBus, Map<String, String>> mapRes = MdNavigationBaseServices.getNavBusModelerAttributes(iCtx, 
				navBusObjs, 
				attributesNames);

		// iterate on the input list
		Iterator<INavBus> iterNavBusObjs = navBusObjs.iterator();
		while(iterNavBusObjs.hasNext())
		{
			INavBus navBusObj = iterNavBusObjs.next();
			if(mapRes.containsKey(navBusObj))
			{
				Map<String,String> oMapAttrs = mapRes.get(navBusObj);
				String shiftDataVal = null;
				if(oMapAttrs.containsKey("DELRmiCycleReferenceAbstract.V_ShiftData"))
				{
					shiftDataVal = oMapAttrs.get("DELRmiCycleReferenceAbstract.V_ShiftData").toString();
				}
				if(shiftDataVal == null)
					throw new CommonWebException(CommonWebException.badInput_ErrorCode,
							new String[]{"shift Data is null"},
							"shift Data is setted to null");
				res.put((INavBusObject)navBusObj, shiftDataVal);
			}
		}
		return res;

	}

	//=======================================================================================
	/**
	 * To set Exception Data on a connection
	 * @param iCtx : 3dSpace context
	 * @param iNavBusConnection : the instance of iNavBusConnection to set Exception Data
	 * @param iExceptionData : list of Exceptions Data
	 * @throws CommonWebException, Exception
	 */
	public static void setExceptionData(
			Context iCtx, 
			INavBusConnection iNavBusConnection, 
			String iExceptionData) throws CommonWebException, Exception
	{
		if(null == iNavBusConnection)		
			throw new CommonWebException(CommonWebException.badInput_ErrorCode,
					new String[]{"iNavBusConnection"},
					"iNavBusConnection is null");

		if(null == iExceptionData)		
			throw new CommonWebException(CommonWebException.badInput_ErrorCode,
					new String[]{"iExceptionData"},
					"iExceptionData is null");

		if(iExceptionData.isEmpty())		
			throw new CommonWebException(CommonWebException.badInput_ErrorCode,
					new String[]{"iExceptionData"},
					"iExceptionData is Empty");

		// setting the exception data
		Map<String, String> attributes = new HashMap<String, String>();
		attributes.put("DELRmiCycleExceptionRelation.V_ExceptionData", iExceptionData);

		Map<INavBusConnection, Map<String, String>> inputMap = new HashMap<INavBusConnection, Map<String, String>>();
		inputMap.put(iNavBusConnection, attributes);
		MdAuthoringBaseServices.setNavBusModelerAttributes(iCtx, inputMap);

	}



	//=======================================================================================
	/**
	 * To get the Exception Data of an input list of iNavBusConnection
	 * @param iCtx : 3dSpace context
	 * @param iNavBusConnectionList : a list of iNavBusConnection
	 * @return a map of iNavBusConnection and its exception data
	 * @throws CommonWebException, Exception
	 */
	public static Map<INavBusConnection, String> getExceptionData(Context iCtx, 
			List<INavBusConnection> iNavBusConnectionList) throws CommonWebException, Exception
			{
		if(null == iNavBusConnectionList)		
			throw new CommonWebException(CommonWebException.badInput_ErrorCode,
					new String[]{"iNavBusConnectionList"},
					"iNavBusConnectionList is null");

		Map<INavBusConnection, String> res = new HashMap<INavBusConnection, String>();
		// iterating on the list of nav bus connections
		List<INavBus> navBusConns = new ArrayList<INavBus>();
		Iterator<INavBusConnection> iterInpConns = iNavBusConnectionList.iterator();
		while(iterInpConns.hasNext())
		{
			INavBusConnection aNavBusConnection = iterInpConns.next();
			if(aNavBusConnection == null)
				throw new CommonWebException(CommonWebException.badInput_ErrorCode,
						new String[]{"iNavBusConnectionList"},
						"an iNavBusConnection is Empty in iNavBusConnectionList");
			navBusConns.add(aNavBusConnection);
		}
		// creating the list of attributes to be read
		List<String> attributesNames = new ArrayList<String>();
		// add the only attribute to be read
		attributesNames.add("DELRmiCycleExceptionRelation.V_ExceptionData");

		Map<INavBus, Map<String, String>> mapRes = MdNavigationBaseServices.getNavBusModelerAttributes(iCtx, 
				navBusConns, 
				attributesNames);

		// iterate on the input list
		Iterator<INavBus> iterConns = navBusConns.iterator();
		while(iterConns.hasNext())
		{
			INavBus navBusConn = iterConns.next();
			if(mapRes.containsKey(navBusConn))
			{
				Map<String,String> oMapAttrs = mapRes.get(navBusConn);
				String ExceptionDataVal = null;
				if(oMapAttrs.containsKey("DELRmiCycleExceptionRelation.V_ExceptionData"))
				{
					ExceptionDataVal = oMapAttrs.get("DELRmiCycleExceptionRelation.V_ExceptionData").toString();
				}
				if(ExceptionDataVal == null)
					throw new CommonWebException(CommonWebException.badInput_ErrorCode,
							new String[]{"exception Data is null"},
							"exception Data is setted to null");
				res.put((INavBusConnection)navBusConn, ExceptionDataVal);
			}
		}
		return res;

			}


	//=======================================================================================
	/**
	 * to set the start date and end dates of a connection
	 * @param iCtx : 3dSpace context
	 * @param iNavBusConnection :  an iNavBusConnection
	 * @param iStartEndDate : A Pair of two Strings: Start and End dates 
	 * @throws CommonWebException, Exception
	 */
	public static void setStartEndDate(Context iCtx, 
			INavBusConnection iNavBusConnection,
			Pair<String, String> iStartEndDate) throws CommonWebException, Exception
			{

		if(null == iNavBusConnection)		
			throw new CommonWebException(CommonWebException.badInput_ErrorCode,
					new String[]{"iNavBusConnection"},
					"iNavBusConnection is null");

		if(null == iStartEndDate)		
			throw new CommonWebException(CommonWebException.badInput_ErrorCode,
					new String[]{"iStartEndDate"},
					"iStartEndDate is null");


		String strStartDate = iStartEndDate.getKey();
		String strEndDate = iStartEndDate.getValue();
		// check if the Start Date is null or empty
		if((strStartDate == null)|| (strStartDate.isEmpty()))
			throw new CommonWebException(CommonWebException.badInput_ErrorCode,
					new String[]{"iStartEndDate"},
					"Start Date is null or Empty");
		if(strEndDate == null)
			strEndDate = "";

		// set the start and end date of the connection
		Map<String, String> attributes = new HashMap<String, String>();
		attributes.put("DELRmiCycleRelationAbstract.V_StartDate", strStartDate);
		attributes.put("DELRmiCycleRelationAbstract.V_EndDate", strEndDate);

		Map<INavBusConnection, Map<String, String>> inputMap = new HashMap<INavBusConnection, Map<String, String>>();
		inputMap.put(iNavBusConnection, attributes);
		MdAuthoringBaseServices.setNavBusModelerAttributes(iCtx, inputMap);
			}

	//--------------------------------------------------------------------------------------------------------	
	/**
	 * to set the priority of a DELRmiShiftRelation relation
	 * @param iCtx : 3dSpace context
	 * @param iNavBusConnection :  an iNavBusConnection
	 * @param iPriority : the priority to be setted on the relation
	 * @throws CommonWebException, Exception
	 */
	public static void setPriorityShiftRelation(
			Context iCtx, 
			INavBusConnection iNavBusConnection, 
			String iPriority) throws CommonWebException, Exception
			{
		_setPriorityAbstractCycleRelation(iCtx, 
				iNavBusConnection,
				iPriority,
				"DELRmiShiftRelation.V_Priority");

			}	

	//--------------------------------------------------------------------------------------------------------	
	/**
	 * to get the priority of a DELRmiShiftRelation relation
	 * @param iCtx : 3dSpace context
	 * @param iNavBusConnections : the list of instances of iNavBusConnections to get the priority
	 * @return a map of iNavBusConnection and its priority
	 * @throws CommonWebException, Exception
	 */
	public static Map<INavBusConnection , String> 
	getPriorityShiftRelation(
			Context iCtx, 
			List<INavBusConnection> iNavBusConnections) throws CommonWebException, Exception
			{
		// calling private method
		return _getPriorityAbstractCycleRelation(iCtx, 
				iNavBusConnections,
				"DELRmiShiftRelation.V_Priority");

			}	
	//--------------------------------------------------------------------------------------------------------	
	/**
	 * to set the priority of a DELRmiCycleRelation relation
	 * @param iCtx : 3dSpace context
	 * @param iNavBusConnection :  an iNavBusConnection
	 * @param iPriority : the priority to be setted on the relation
	 * @throws CommonWebException, Exception
	 */
	public static void setPriorityCycleRelation(
			Context iCtx, 
			INavBusConnection iNavBusConnection, 
			String iPriority) throws CommonWebException, Exception
			{
		_setPriorityAbstractCycleRelation(iCtx, 
				iNavBusConnection,
				iPriority,
				"DELRmiCycleRelation.V_Priority");

			}

	//--------------------------------------------------------------------------------------------------------	
	/**
	 * to get the priority of a DELRmiCycleRelation relation
	 * @param iCtx : 3dSpace context
	 * @param iNavBusConnections : the list of instances of iNavBusConnections to get the priority
	 * @throws CommonWebException, Exception
	 */
	public static Map<INavBusConnection, String> 
	getPriorityCycleRelation(
			Context iCtx, 
			List<INavBusConnection> iNavBusConnections) throws CommonWebException, Exception
			{
		// calling private method
		return _getPriorityAbstractCycleRelation(iCtx, 
				iNavBusConnections,
				"DELRmiCycleRelation.V_Priority");

			}

	//--------------------------------------------------------------------------------------------------------	
	/**
	 * to get the priority of a Cycle relation
	 * @param iCtx : 3dSpace context
	 * @param iNavBusConnections : the list of instances of iNavBusConnections to get the priority
	 * @param iAttributeName : the attribute to be read for each NavBusConnection
	 * @throws CommonWebException, Exception
	 */
	private static Map<INavBusConnection, String> _getPriorityAbstractCycleRelation(
			Context iCtx, 
			List<INavBusConnection> iNavBusConnections,
			String iAttributeName) throws CommonWebException, Exception
			{
		if((null == iNavBusConnections) || (iNavBusConnections.isEmpty()))
			throw new CommonWebException(CommonWebException.badInput_ErrorCode,
					new String[]{"iNavBusConnections"},
					"iNavBusConnections is null or empty");

		// creating the list of instances of INavBus
		List<INavBus> navBuses = new ArrayList<INavBus>();
		Iterator<INavBusConnection> iterInput = iNavBusConnections.iterator();
		while(iterInput.hasNext())
		{
			INavBusConnection aConnection = iterInput.next();
			if(aConnection == null)
				throw new CommonWebException(CommonWebException.badInput_ErrorCode,
						new String[]{"iNavBusConnections"},
						"an navBusConnection is null in iNavBusConnections");
			navBuses.add(aConnection);
		}
		// create the list of attributes to read
		List<String> attributes = new ArrayList<String>();
		attributes.add(iAttributeName);
		Map<INavBus, Map<String, String>> mapRes = MdNavigationBaseServices.getNavBusModelerAttributes(iCtx, navBuses, attributes);
		// Initialize the result list
		Map<INavBusConnection,String> res = new HashMap<INavBusConnection,String>();

		Iterator<INavBus> iterNavBuses = navBuses.iterator();
		while(iterNavBuses.hasNext())
		{
			INavBus aNavBus = iterNavBuses.next();
			if(mapRes.containsKey(aNavBus))
			{
				Map<String,String> oMapAttrs = mapRes.get(aNavBus);
				String priority = null;
				if(oMapAttrs.containsKey(iAttributeName))
					priority = oMapAttrs.get(iAttributeName);
				if(priority == null)
					throw new CommonWebException(CommonWebException.badInput_ErrorCode,
							new String[]{"priority is null"},
							"priority is setted to null");
				res.put((INavBusConnection)aNavBus,priority);
			}
		}
		return res;
			}
	//--------------------------------------------------------------------------------------------------------	
	/**
	 * to set the priority of a Cycle relation
	 * @param iCtx : 3dSpace context
	 * @param iNavBusConnection :  an iNavBusConnection
	 * @param iPriority : the priority to be setted on the relation
	 * @param iAttributeName : the attribute to be write for each NavBusConnection
	 * @throws CommonWebException, Exception
	 */
	private static void _setPriorityAbstractCycleRelation(
			Context iCtx, 
			INavBusConnection iNavBusConnection, 
			String iPriority,
			String iAttributeName) throws CommonWebException, Exception
			{

		if(null == iNavBusConnection)
			throw new CommonWebException(CommonWebException.badInput_ErrorCode,
					new String[]{"iNavBusConnection"},
					"iNavBusConnection is null");
		if(null == iPriority)
			throw new CommonWebException(CommonWebException.badInput_ErrorCode,
					new String[]{"iPriority"},
					"iPriority is null");


		Map<String, String> attributes = new HashMap<String, String>();
		attributes.put(iAttributeName, iPriority);

		Map<INavBusConnection, Map<String, String>> inputMap = new HashMap<INavBusConnection, Map<String, String>>();
		inputMap.put(iNavBusConnection, attributes);
		MdAuthoringBaseServices.setNavBusModelerAttributes(iCtx, inputMap);

			}
	//--------------------------------------------------------------------------------------------------------	
	/**
	 * to set the APS data on an inner option at line level
	 * @param iCtx : 3dSpace context
	 * @param iNavBusObject :  an iNavBusObject
	 * @param iAPSData : the Aps data to be setted on the inner option (from PLM to APS)
	 * @throws CommonWebException, Exception
	 */
	public static void setAPSData(
			Context iCtx, 
			INavBusObject iNavBusObject, 
			String iAPSData) throws CommonWebException, Exception
			{

		if(null == iNavBusObject)
			throw new CommonWebException(CommonWebException.badInput_ErrorCode,
					new String[]{"iNavBusObject"},
					"iNavBusObject is null");


		// getting Oxid
		Oxid navBusOxid = ((IOxIdentifiable) iNavBusObject).getOxid();
		Oxid myOxid = null;
		if(null == navBusOxid)
			throw new CommonWebException(CommonWebException.badInput_ErrorCode,
					new String[]{"iNavBusObject"},
					"iNavBusObject has no Oxid");

		// Check if DELLmiAPSInternalInfo extension exist
		boolean isExtExist = isEstensionOnNavBusObject(iCtx,
				iNavBusObject, 
				"DELLmiAPSInternalInfo");
		// if not add it
		if(!isExtExist)
			MdAuthoringBaseServices.addInterfaceOnNavBus(iCtx, "DELLmiAPSInternalInfo", iNavBusObject);

		Map<INavBusObject, Map<String, String>> inputMap = new HashMap<INavBusObject, Map<String, String>>();
		Map<String, String> attributes = new HashMap<String, String>();
		// Adding new attribute and its value
		attributes.put("DELLmiAPSInternalInfo.V_APSData", iAPSData);
		inputMap.put(iNavBusObject, attributes);
		MdAuthoringBaseServices.setNavBusModelerAttributes(iCtx, inputMap);

			}
	//--------------------------------------------------------------------------------------------------------	
	/**
	 * to read the APS data on an inner option at line level
	 * @param iCtx : 3dSpace context
	 * @param iNavBusObjects :  an iNavBusObject
	 * @return the Map of iNavBusObject and their APS data (from PLM to APS) 
	 * @throws CommonWebException, Exception
	 */
	public static Map<INavBusObject, String> getAPSData(
			Context iCtx, 
			List<INavBusObject> iNavBusObjects) throws CommonWebException, Exception
			{
		Map<INavBusObject, String> res = new HashMap<INavBusObject, String>();
		// collecting the objects to be read
		List<INavBus> navBusObjs = new ArrayList<INavBus>();
		Iterator<INavBusObject> iterInput  = iNavBusObjects.iterator();
		while(iterInput.hasNext())
		{
			INavBusObject aNavBusObject = iterInput.next();
			// getting Oxid
			Oxid navBusOxid = ((IOxIdentifiable) aNavBusObject).getOxid();
			Oxid myOxid = null;
			if(null == navBusOxid)
				throw new CommonWebException(CommonWebException.badInput_ErrorCode,
						new String[]{"iNavBusObject"},
						"iNavBusObject has no Oxid");
			navBusObjs.add(aNavBusObject);
		}

		String aCurAttribute = "DELLmiAPSInternalInfo.V_APSData";

		List<String> attributes = new ArrayList<String>();
		attributes.add(aCurAttribute);
		if(navBusObjs.size() > 0)
		{
			// getting the APS data of all NavBusObjects
			Map<INavBus, Map<String, String>> mapRes = MdNavigationBaseServices.getNavBusModelerAttributes(iCtx, 
					navBusObjs, 
					attributes);

			// recreate the result
			Iterator<INavBus> iterOutput = navBusObjs.iterator();
			while(iterOutput.hasNext())
			{
				// recreate the result
				INavBus aNavBusObject = iterOutput.next();
				if(mapRes.containsKey(aNavBusObject))
				{
					Map<String, String> theAttributes = mapRes.get(aNavBusObject);
					if(theAttributes.containsKey(aCurAttribute))
					{
						String apsVal = theAttributes.get(aCurAttribute);
						res.put((INavBusObject)aNavBusObject, apsVal);
					}
				}
			}
		}

		return res;

			}
	//--------------------------------------------------------------------------------------------------------	
	/**
	 * to read the Start and End of a cycle relation
	 * @param iCtx : 3dSpace context
	 * @param iNavBusConnections :  the list of instances of iNavBusConnections
	 * @return The Map of iNavBusConnections and Pair of Start and end Dates for all the cycle relation (abstract) 
	 * @throws CommonWebException, Exception
	 */
	public static Map<INavBusConnection, Pair<String, String>> getStartEndDate(
			Context iCtx, 
			List<INavBusConnection> iNavBusConnections) throws CommonWebException, Exception
			{
		if(null == iNavBusConnections)
			throw new CommonWebException(CommonWebException.badInput_ErrorCode,
					new String[]{"iNavBusConnections"},
					"iNavBusConnections is null");

		Map<INavBusConnection, Pair<String, String>> res = new HashMap<INavBusConnection, Pair<String, String>>();
		List<INavBus> navBuses = new ArrayList<INavBus>();
		Iterator<INavBusConnection> iterInput = iNavBusConnections.iterator();
		while(iterInput.hasNext())
		{
			INavBusConnection aConnection = iterInput.next();
			if(aConnection == null)
				throw new CommonWebException(CommonWebException.badInput_ErrorCode,
						new String[]{"iNavBusConnections"},
						"an navBusConnection is null in iNavBusConnections");
			navBuses.add(aConnection);
		}

		List<String> attributes = new ArrayList<String>();
		attributes.add("DELRmiCycleRelationAbstract.V_StartDate");
		attributes.add("DELRmiCycleRelationAbstract.V_EndDate");
		Map<INavBus, Map<String, String>> mapRes = MdNavigationBaseServices.getNavBusModelerAttributes(iCtx, navBuses, attributes);

		Iterator<INavBus> iterNavBuses = navBuses.iterator();
		while(iterNavBuses.hasNext())
		{
			INavBus aNavBus = iterNavBuses.next();
			String strStartDate = null;
			String strEndDate = null;
			if(mapRes.containsKey(aNavBus))
			{
				Map<String, String> theAttributes = mapRes.get(aNavBus);
				if(theAttributes.containsKey("DELRmiCycleRelationAbstract.V_StartDate"))
					strStartDate = theAttributes.get("DELRmiCycleRelationAbstract.V_StartDate");
				if(theAttributes.containsKey("DELRmiCycleRelationAbstract.V_EndDate"))
					strEndDate = theAttributes.get("DELRmiCycleRelationAbstract.V_EndDate");
				if(strStartDate == null )
					throw new CommonWebException(CommonWebException.badInput_ErrorCode,
							new String[]{"Start date is null"},
							"Start date is setted to null");
				Pair<String, String> myPair = new Pair<String, String>(strStartDate, strEndDate); 
				res.put((INavBusConnection)aNavBus, myPair);
			}
		}
		return res;
			}

	//--------------------------------------------------------------------------------------------------------	
	/**
	 * To get Business Object backup class of 3DEXPERIENCE Resource reference:<br>
	 * <blockquote>
	 * <table><tr><td>WorkCenter</td></tr>
	 * <tr><td>ResourceFactory</td></tr>
	 * <tr><td>ResourceDepartment</td></tr>
	 * <tr><td>ResourceLine</td></tr>
	 * <tr><td>Robot</td></tr>
	 * <tr><td>Worker</td></tr>
	 * <tr><td>IndustrialMachine</td></tr>
	 * <tr><td>NCMachine</td></tr>
	 * <tr><td>ResourceArea</td></tr>
	 * <tr><td>ToolDevice</td></tr>
	 * <tr><td>Organizational</td></tr>
	 * <tr><td>Inspect</td></tr>
	 * <tr><td>Transport</td></tr>
	 * <tr><td>ResourceManufacturingSetup</td></tr>
	 * <tr><td>Conveyor</td></tr>
	 * <tr><td>DELRmiPathway</td></tr>
	 * <tr><td>UserDefined</td></tr>
	 * <tr><td>LogicController</td></tr>
	 * <tr><td>Sensor</td></tr>
	 * <tr><td>ControlDevice</td></tr>
	 * <tr><td>Pool</td></tr>
	 * <tr><td>Storage</td></tr></table></blockquote>
	 * or<br><table><tr><td>ResourceWarehouseReference</td></tr>
	 * <tr><td>ResourceWarehouseLocationReference</td></tr></table></blockquote>
	 * 
	 * @param iCtx : 3dSpace Context
	 * @param iNavBusObject : the instance of iNavigableBusinessObject that supports v_links from Resource References
	 * @return Pair of the matching interface or type name and its resource backup class, or a pair of empty strings
	 * @throws CommonWebException, Exception
	 */
	public static Pair<String, String> typesOfResource(Context iCtx,
			INavBusObject iNavBusObject)throws CommonWebException,Exception
			{
		String oTypeOfResource = "";
		// Getting the IAttributes Access Service 
		IAttributesAccess aAttributeAccessService = BrowseServicesProvider.getAttributesAccessServices();
		if (null==aAttributeAccessService)
			throw new CommonWebException("VPLMResourceAttributesAccess.typesOfResource: error, IAttributesAccess isn't created");

		// Collecting Business Interfaces on Resource Reference
		List<IPLMDictionaryPublicInterfaceItf> aBusinessInterfaces = aAttributeAccessService.getAssociatedInterfaces(iCtx,iNavBusObject);

		// Getting the knowledge dictionary services
		IKweDictionary theKWEDict = KweInterfacesServices.getKweDictionary();

		// Check that the services are created
		if (null==theKWEDict)
			throw new CommonWebException(CommonWebException.serviceNotFound_ErrorCode,
					new String[]{"IKweDictionary"},
					"knowledge dictionary is not found");
		// Browse in the business interface list to search for a resource type
		for(int i=0; i<aBusinessInterfaces.size(); i++)
		{
			IPLMDictionaryPublicInterfaceItf aBusinessInterface = aBusinessInterfaces.get(i);
			String aBusinessInterfaceName = aBusinessInterface.getName();
			// find the multi-level type from the local dictionary
			IKweType theKWEtype = theKWEDict.findType(iCtx, aBusinessInterfaceName);

			if(theKWEtype.isaKindOf("Resource"))
			{	
				String aBackUpClass = "";

				if(theKWEtype.isaKindOf("WorkCenter"))
					aBackUpClass = "WorkCenter";
				else if(theKWEtype.isaKindOf("ResourceFactory"))
					aBackUpClass = "ResourceFactory";
				else if(theKWEtype.isaKindOf("ResourceDepartment"))
					aBackUpClass = "ResourceDepartment";
				else if(theKWEtype.isaKindOf("ResourceLine"))
					aBackUpClass = "ResourceLine";
				else if(theKWEtype.isaKindOf("Robot"))
					aBackUpClass = "Robot";
				else if(theKWEtype.isaKindOf("Worker"))
					aBackUpClass = "Worker";
				else if(theKWEtype.isaKindOf("IndustrialMachine"))
					aBackUpClass = "IndustrialMachine";
				else if(theKWEtype.isaKindOf("NCMachine"))
					aBackUpClass = "NCMachine";
				else if(theKWEtype.isaKindOf("ResourceArea"))
					aBackUpClass = "ResourceArea";
				else if(theKWEtype.isaKindOf("ToolDevice"))
					aBackUpClass = "ToolDevice";
				else if(theKWEtype.isaKindOf("Organizational"))
					aBackUpClass = "Organizational";
				else if(theKWEtype.isaKindOf("Inspect"))
					aBackUpClass = "Inspect";
				else if(theKWEtype.isaKindOf("Transport"))
					aBackUpClass = "Transport";
				else if(theKWEtype.isaKindOf("ResourceManufacturingSetup"))
					aBackUpClass = "ResourceManufacturingSetup";
				else if(theKWEtype.isaKindOf("Conveyor"))
					aBackUpClass = "Conveyor";
				else if(theKWEtype.isaKindOf("DELRmiPathway"))
					aBackUpClass = "DELRmiPathway";
				else if(theKWEtype.isaKindOf("UserDefined"))
					aBackUpClass = "UserDefined";
				else if(theKWEtype.isaKindOf("LogicController"))
					aBackUpClass = "LogicController";
				else if(theKWEtype.isaKindOf("Sensor"))
					aBackUpClass = "Sensor";
				else if(theKWEtype.isaKindOf("ControlDevice"))
					aBackUpClass = "ControlDevice";
				else if(theKWEtype.isaKindOf("Pool"))
					aBackUpClass = "Pool";
				else if(theKWEtype.isaKindOf("Storage"))
					aBackUpClass = "Storage";

				oTypeOfResource = aBackUpClass;
			}

			// return the first match
			if(!oTypeOfResource.equals(""))
			{
				return (new Pair<String,String>(aBusinessInterfaceName,oTypeOfResource));
			}
		}
		// look if it is a warehouse type
		//=================================
		Oxid anOxid = ((IOxIdentifiable) iNavBusObject).getOxid();
		String aTargetType = anOxid.getType();
		IKweType theKWEtype = theKWEDict.findType(iCtx, aTargetType);

		if(theKWEtype.isaKindOf("ResourceWarehouseReference"))
		{
			oTypeOfResource = "ResourceWarehouseReference";
			return (new Pair<String,String>(aTargetType,oTypeOfResource));
		}
		else if(theKWEtype.isaKindOf("ResourceWarehouseLocationReference"))
		{
			oTypeOfResource = "ResourceWarehouseLocationReference";
			return (new Pair<String,String>(aTargetType,oTypeOfResource));
		}

		return (new Pair<String,String>("",""));
			}

	//--------------------------------------------------------------------------------------------------------	

	/**
	 * To check whether a NavBus object carries an interface of the given extension kind
	 * 
	 * @param iCtx - 3dSpace Context
	 * @param iNavBusObject - The INavBusObject to check
	 * @param iExtensionName - The name of the extension to look for
	 * @return true - If it has the extension, false otherwise
	 * @throws CommonWebException, Exception if error occurred during internal treatment
	 */
	private static boolean isEstensionOnNavBusObject(
			Context iCtx, 
			INavBusObject iNavBusObject,
			String iExtensionName) throws CommonWebException,Exception
			{

		IKweDictionary theKWEDict = KweInterfacesServices.getKweDictionary();

		// Check that the services are created
		if (null==theKWEDict)
			throw new CommonWebException(CommonWebException.serviceNotFound_ErrorCode,
					new String[]{"IKweDictionary"},
					"knowledge dictionary is not found");

		// Getting the IAttributes Access Service 
		IAttributesAccess aAttributeAccessService = BrowseServicesProvider.getAttributesAccessServices();

		if (null==aAttributeAccessService)
			throw new CommonWebException("VPLMResourceAttributesAccess.typesOfResource: error, IAttributesAccess isn't created");

		// Collecting Business Interfaces on Resource Reference
		List<IPLMDictionaryPublicInterfaceItf> aBusinessInterfaces = aAttributeAccessService.getAssociatedInterfaces(iCtx,iNavBusObject);

		// Browse in the business interface list to search for the extension
		for(int i=0; i<aBusinessInterfaces.size(); i++)
		{
			IPLMDictionaryPublicInterfaceItf aBusinessInterface = aBusinessInterfaces.get(i);
			String aBusinessInterfaceName = aBusinessInterface.getName();
			// find the multi-level type from the local dictionary
			IKweType theKWEtype1 = theKWEDict.findType(iCtx, aBusinessInterfaceName);

			if(theKWEtype1.isaKindOf(iExtensionName))			
				return true;
		}
		return false;
			}
	//--------------------------------------------------------------------------------------------------------

	/**
	 * To add DELCapacityRscXXX Extension on Resource Reference.<br>
	 *  5 possible Extensions: 
	 *	DELCapacityRscEach -      resource capacity tracking: Each
	 *	DELCapacityRscLength -    resource capacity tracking: Length
	 *	DELCapacityRscArea  -     resource capacity tracking: Area
	 *	DELCapacityRscWeight -    resource capacity tracking: Weight (Mass)
	 *	DELCapacityRscVolume -    resource capacity tracking: Volume
	 * @param iCtx - 3dSpace Context
	 * @param iNavBusObject - The INavigableBusinessObject on which to add an Extension
	 * @param capacityRscEnum - Extension to add
	 * @throws CommonWebException, Exception
	 */
	public static void addDELCapacityRscExtn(
			Context iCtx, 
			INavBusObject iNavBusObject,
			CapacityRscEnum capacityRscEnum) throws CommonWebException, Exception 
			{
		if(null == iCtx || null == iNavBusObject)
		{
			throw new CommonWebException(CommonWebException.badInput_ErrorCode,
					"[VPLMResourceAttributesAccess.addDELCapacityRscExtn]: error, One of the inputs is null");
		}

		//Check if any of the Extensions of iNavBusObject exists
		CapacityRscEnum capacityRscEnumExtn = retrieveDELCapacityRscExtn(iCtx,iNavBusObject);

		if(null==capacityRscEnumExtn)
		{
			// Add the appropriate Extension
			String curExtn = "";

			if(capacityRscEnum.equals(capacityRscEnum.EACH))
				curExtn = "DELCapacityRscEach";
			else if(capacityRscEnum.equals(capacityRscEnum.AREA))
				curExtn = "DELCapacityRscArea";
			else if(capacityRscEnum.equals(capacityRscEnum.LENGTH))
				curExtn = "DELCapacityRscLength";
			else if(capacityRscEnum.equals(capacityRscEnum.MASS))
				curExtn = "DELCapacityRscWeight";
			else if(capacityRscEnum.equals(capacityRscEnum.VOLUME))
				curExtn = "DELCapacityRscVolume";

			MdAuthoringBaseServices.addInterfaceOnNavBus(iCtx, curExtn, iNavBusObject);
		}
		else
		{
			// If the same extension exists:
			if(capacityRscEnumExtn.equals(capacityRscEnum))
			{
				// Do nothing and exit 
				return;
			}
			else{
				// DELCapacityRscXXX Extension already exists and a new one cannot be added: throw an exception 
				throw new CommonWebException(CommonWebException.ExtensionNotUnique_ErrorCode,
						" ERROR: VPLMResourceAttributesAccess.addDELCapacityRscExtn: Another extension "+capacityRscEnumExtn+" already exists on Resource reference" +
								"It is not allowed to add more than one DELCapacityRsc extensions." );
			}
		}
	}
	//--------------------------------------------------------------------------------------------------------    

	/**
	 * To remove DELCapacityRsc Extensions from given Resource Reference i.e. from iNavBusObject.<br>
	 *  5 possible Extensions: 
	 *	DELCapacityRscEach -      resource capacity tracking: Each
	 *	DELCapacityRscLength -    resource capacity tracking: Length
	 *	DELCapacityRscArea  -     resource capacity tracking: Area
	 *	DELCapacityRscWeight -    resource capacity tracking: Weight (Mass)
	 *	DELCapacityRscVolume -    resource capacity tracking: Volume
	 * @param iCtx - 3dSpace Context
	 * @param iNavBusObject - The INavigableBusinessObject from which to remove the Extension
	 * @throws CommonWebException, Exception
	 */
	public static void removeDELCapacityRscExtn(
			Context iCtx, 
			INavBusObject iNavBusObject) throws CommonWebException, Exception 
			{
		if(null == iCtx || null == iNavBusObject)
		{
			throw new CommonWebException(CommonWebException.badInput_ErrorCode,
					"[VPLMResourceAttributesAccess.removeDELCapacityRscExtn]: error, One of the inputs is null");
		}

		//Check if any of the Extensions of iNavBusObject exists
		CapacityRscEnum capacityRscEnumExtn = retrieveDELCapacityRscExtn(iCtx,iNavBusObject);

		if(null!=capacityRscEnumExtn)
		{
			// Remove the appropriate Extension
			String curExtn = "";

			if(capacityRscEnumExtn.equals(CapacityRscEnum.EACH))
				curExtn = "DELCapacityRscEach";
			else if(capacityRscEnumExtn.equals(CapacityRscEnum.AREA))
				curExtn = "DELCapacityRscArea";
			else if(capacityRscEnumExtn.equals(CapacityRscEnum.LENGTH))
				curExtn = "DELCapacityRscLength";
			else if(capacityRscEnumExtn.equals(CapacityRscEnum.MASS))
				curExtn = "DELCapacityRscWeight";
			else if(capacityRscEnumExtn.equals(CapacityRscEnum.VOLUME))
				curExtn = "DELCapacityRscVolume";

			MdAuthoringBaseServices.removeInterfaceOnNavBus(iCtx, curExtn, iNavBusObject);
		}
		else
		{
			// Throw an exception saying that the given reference doesn't have any of the DELCapacityRscXXX extensions
			throw new CommonWebException(CommonWebException.internalDefault_ErrorCode,
					"ERROR:VPLMResourceAttributesAccess.removeDELCapacityRscExtn: DELCapacityRscXXX Extension doesn't exist on Resource reference");
		}
			}
	//--------------------------------------------------------------------------------------------------------    

	/**
	 * To get DELCapacityRscXXX Extension on Resource Reference.<br>
	 *  5 possible Extensions: 
	 *	DELCapacityRscEach -      resource capacity tracking: Each
	 *	DELCapacityRscLength -    resource capacity tracking: Length
	 *	DELCapacityRscArea  -     resource capacity tracking: Area
	 *	DELCapacityRscWeight -    resource capacity tracking: Weight (Mass)
	 *	DELCapacityRscVolume -    resource capacity tracking: Volume
	 *  NULL if no extension is found.
	 * @param iCtx - 3dSpace Context
	 * @param iNavBusObject - The INavigableBusinessObject ResourceRef
	 * @throws CommonWebException, Exception
	 */
	public static CapacityRscEnum retrieveDELCapacityRscExtn(
			Context iCtx,
			INavBusObject iNavBusObject) throws CommonWebException, Exception {

		CapacityRscEnum oCapacityRscEnum = null;

		if(null == iCtx || null == iNavBusObject)
		{
			throw new CommonWebException(CommonWebException.badInput_ErrorCode,
					"[VPLMResourceAttributesAccess.retrieveDELCapacityRscExtn]: error, One of the inputs is null");
		}
		// Get type name
		Oxid  anOxid = ((IOxIdentifiable) iNavBusObject).getOxid(); 
		String theTargetType = anOxid.getType();

		// check the Resource Valid type with the knowledge dictionary
		IKweDictionary theKWEDict = KweInterfacesServices.getKweDictionary();

		if(null==theKWEDict)
			throw new CommonWebException(CommonWebException.serviceNotFound_ErrorCode,
					new String[]{"IKweDictionary"},
					"ERROR: VPLMResourceAttributesAccess.retrieveDELCapacityRscExtn: knowledge dictionary is not found");

		IKweType theKWEtype = (IKweType)theKWEDict.findType(iCtx,theTargetType);

		if(false == theKWEtype.isaKindOf("VPMReference"))
		{
			throw new CommonWebException(CommonWebException.unsupportedType_ErrorCode,
					new String[]{theTargetType},
					"ERROR: VPLMResourceAttributesAccess.retrieveDELCapacityRscExtn: type "+theTargetType+" is not supported");
		}
		// check the Resource Valid Reference

		boolean isTypeOfRscRef =  VPLMResourceAttributesAccess.isTypeOfResource(iCtx, iNavBusObject);

		if(false == isTypeOfRscRef)
		{
			throw new CommonWebException(CommonWebException.unsupportedType_ErrorCode,
					"ERROR: VPLMResourceAttributesAccess.retrieveDELCapacityRscExtn: iNavBusObject source is not Resource Reference.");
		}

		String thePID = anOxid.getPhysicalid();

		BusinessInterfaceList lstInterfaces = null;

		// Get Interface List from the given Business Object
		BusinessObject aBObj = new BusinessObject(thePID);

		lstInterfaces = aBObj.getBusinessInterfaces(iCtx);

		if (null != lstInterfaces) {

			// Iterate through the list to find out the matching Extension. 
			for (int itr=0; itr < lstInterfaces.size();itr++) {

				BusinessInterface busIf = (BusinessInterface) lstInterfaces.get(itr);

				// Get dictionary item for this interface
				String theKWE = busIf.getName();

				IKweType aKweType = theKWEDict.findType(iCtx, theKWE);

				if(aKweType.isaKindOf("DELCapacityRscEach"))
				{
					oCapacityRscEnum=CapacityRscEnum.EACH;
				}else if(aKweType.isaKindOf("DELCapacityRscArea"))
				{
					oCapacityRscEnum=CapacityRscEnum.AREA;
				}else if(aKweType.isaKindOf("DELCapacityRscLength"))
				{
					oCapacityRscEnum=CapacityRscEnum.LENGTH;
				}else if(aKweType.isaKindOf("DELCapacityRscWeight"))
				{
					oCapacityRscEnum=CapacityRscEnum.MASS;
				}else if(aKweType.isaKindOf("DELCapacityRscVolume"))
				{
					oCapacityRscEnum=CapacityRscEnum.VOLUME;
				}
			}
		}

		return oCapacityRscEnum;
	}

	//--------------------------------------------------------------------------------------------------------
	/**
	 * To  checks if a Resource is of valid type (One among the supported types)
	 * @param iCtx - 3dSpace Context
	 * @param iNavBusObject - The INavigableBusinessObject of  Resource reference to be checked
	 * @return true - If it is of the supported type, false otherwise
	 * @throws CommonWebException, Exception if error occurred during internal treatment
	 */
	public static boolean isTypeOfResource(Context iCtx, INavBusObject iNavBusObject) throws CommonWebException, Exception
	{
		String theTypeOfRsc; 

		boolean isTypeOfRscRef = false;

		// check the Resource type 
		Pair<String,String> aResourceTypePair = typesOfResource(iCtx, iNavBusObject);

		theTypeOfRsc = aResourceTypePair.getValue();

		if(theTypeOfRsc.length() > 0)
		{ 
			isTypeOfRscRef = true;
		}
		return isTypeOfRscRef;
	}
}
