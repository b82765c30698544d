package com.lanvebex.platform.model.mbom.services;

import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicFactory;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicItf;
import com.lanvebex.platform.model.BaseKind;
import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.MBOMWebException;
import com.lanvebex.platform.model.Oxid;
import com.lanvebex.platform.model.itf.IOxidService;
import com.lanvebex.platform.model.itf.nav.INavBus;
import com.lanvebex.platform.model.itf.nav.INavBusConnection;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.itf.nav.INavBusProvider;
import com.lanvebex.platform.model.itf.nav.IOxIdentifiable;
import com.lanvebex.platform.model.services.IdentificationServicesProvider;
import com.lanvebex.platform.model.services.NavigationServicesProvider;
import com.lanvebex.platform.model.templates.services.NavigationTemplates;
import com.lanvebex.ppr.model.services.i3DxPPRBaseNavigationSevices;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import matrix.db.Context;
import matrix.db.PathQuery;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Services around Data Requirement
 */
public final class MBOMDataRequirementServices {
	private static final XLogger _log = XLoggerFactory.getXLogger(MBOMDataRequirementServices.class);
	private static final IPLMDictionaryPublicItf _dico =  new IPLMDictionaryPublicFactory().getDictionary();
	private static final String _BusinessObject ="businessobject";

	
	
	/**
	 * Get the list of explicit data requirements
	 * </p>
	 * @param context user context
	 * @param iInputBuses A collection of input buses (connections are expected)
	 * @param directionBetweenSuccessorAndPredecessor Direction to retrieve data requirements. <br/>
	 * 										<ul><li>Either "fromSuccessorToPredecessors"</li>
	 * 												<li>Or "fromPredecessorToSuccessors".</li></ul>
	 * @return List of DataRequirementsInfos
	 * @throws MBOMWebException 
	 * @throws CommonWebException 
	 * @throws Exception 
	 */
	protected static List<DataRequirementInfos> getExplicitDRs(Context context,
			Set<INavBusConnection> iInputBuses, String directionBetweenSuccessorAndPredecessor)
					throws 	MBOMWebException, 
							CommonWebException, 
							Exception
	{

		List<DataRequirementInfos> allDataRequirements = new ArrayList<DataRequirementInfos>();
		String relForConnection = "";
		String relForBO = "";
		
		String relEnd, relStart;
		
		// The direction only decides which end of the prerequisite constraint is navigated first.
		// relEnd leads from an input connection to its successors, and relStart leads from each
		// successor onward. Any other value, including a different case, is rejected below.
		if(directionBetweenSuccessorAndPredecessor.contentEquals("fromPredecessorToSuccessors")) {
			relEnd = "SemanticRelation|DELFmi_PrerequisiteCst_TargetReference3";
			relStart = "SemanticRelation|DELFmi_PrerequisiteCst_SourceReference5";
		} else if(directionBetweenSuccessorAndPredecessor.contentEquals("fromSuccessorToPredecessors")) {
			relStart = "SemanticRelation|DELFmi_PrerequisiteCst_TargetReference3";
			relEnd = "SemanticRelation|DELFmi_PrerequisiteCst_SourceReference5";
		} else {
			throw new CommonWebException(CommonWebException.badInput_ErrorCode,new String[]{"idirection"},"idirection has a non valid value in MBOMDataRequirementServices.getExplicitDRs");
		}	
		
		List<String> listOfSuccessors = new ArrayList<String>();
		List<INavBusConnection> connectionOfSuccessors = new ArrayList<INavBusConnection>();
		Map<String, INavBusObject> idToNavBusSuccessorMap = new HashMap<String,INavBusObject>();

		i3DxPPRBaseNavigationSevices i3DxPPRBaseNavigationSevices = new i3DxPPRBaseNavigationSevices();
		
		// Each input connection is navigated on its own, so every successor found can be traced
		// back to the connection that reached it.
		for(INavBusConnection inputTemp  : iInputBuses)
		{
			List<String> listConnectionTemp = new ArrayList<String>();
			listConnectionTemp.add(((IOxIdentifiable) inputTemp).getOxid().getPhysicalid());

			List directConnectedSuccessors = NavigationTemplates.getPointingThroughPath_fromBusOrRel(context, 
					listConnectionTemp, 
					PathQuery.STARTS_WITH,
					relEnd, 
					"DELFmiProcessPrerequisiteCnxCust");
			if(null != directConnectedSuccessors && !directConnectedSuccessors.isEmpty()) {
				for(int i=0; i<directConnectedSuccessors.size();++i) {
					Map directConnectedSuccessor = (Map) directConnectedSuccessors.get(i);
					if(null == directConnectedSuccessor || directConnectedSuccessor.isEmpty()) {
						continue;
					}
					String strPIDDirectConnectedSuccessor = (String) directConnectedSuccessor.get("physicalid");
					// listOfSuccessors gets one entry per hit, so a successor reached from several
					// inputs appears more than once. connectionOfSuccessors keeps the input of each
					// entry at the same index.
					listOfSuccessors.add(strPIDDirectConnectedSuccessor);
					connectionOfSuccessors.add(inputTemp);

					List directConnectedSuccessorList = new ArrayList();
					directConnectedSuccessorList.add(directConnectedSuccessor);
					// createNavBuses is given a one-element list, so element 0 is the nav bus for
					// this successor.
					List list = i3DxPPRBaseNavigationSevices.createNavBuses(context, directConnectedSuccessorList);
					idToNavBusSuccessorMap.put(strPIDDirectConnectedSuccessor, (INavBusObject) list.get(0));
				}
			}
		}

		if(listOfSuccessors.size() > 0) {
			List directBusinessObjectsLinks = NavigationTemplates.getPointedThroughPath_fromBusinessObjects(context, 
					listOfSuccessors,
					relStart);

			// The bulk navigation must return one result per successor, in the same order. Index i
			// below pairs listOfSuccessors.get(i) with directBusinessObjectsLinks.get(i), so a
			// size mismatch is treated as a failure.
			if(directBusinessObjectsLinks.size() != listOfSuccessors.size() ) {
				throw new MBOMWebException(MBOMWebException.DRNavigation1_ErrorCode, "Navigation on data requirement has failed.");
			}


			for(int i = 0; i < directBusinessObjectsLinks.size(); ++i) {

				String internSuccessorID = listOfSuccessors.get(i);
				INavBusObject internSuccessor = idToNavBusSuccessorMap.get(internSuccessorID);

				// Both ends start null for each successor. One is taken from the input connection
				// here and the other from the navigation below.
				INavBusConnection sucToPred = null;
				INavBusConnection predToSuc = null;

				if(directionBetweenSuccessorAndPredecessor.contentEquals("fromSuccessorToPredecessors")) {
					sucToPred = connectionOfSuccessors.get(i);
				}
				else {
					predToSuc = connectionOfSuccessors.get(i);

				}

				for(List listPIDDR : (List<List>) directBusinessObjectsLinks.get(i)) {
					if(null == listPIDDR || listPIDDR.isEmpty()) {
						continue;
					}
					List listNavBusOfPortTemp = new ArrayList();
					Map PIDDR = (Map) listPIDDR.get(0);
					listNavBusOfPortTemp.add(PIDDR);

					// The new connection is created from this data requirement entry.
					List PIDDRNav = i3DxPPRBaseNavigationSevices.createNavBuses(context, listNavBusOfPortTemp);
					
					if(null == PIDDRNav || PIDDRNav.isEmpty()) {
						continue;
					}
					INavBusConnection newnavCnx = (INavBusConnection) PIDDRNav.get(0);
					// The input connection already fills one side, according to direction. The
					// navigated connection fills the other side.
					if(directionBetweenSuccessorAndPredecessor.contentEquals("fromSuccessorToPredecessors")) {
						predToSuc = newnavCnx;
					} else {
						sucToPred = newnavCnx;
					}
					
					// A data requirement is only recorded when both the predecessor-to-successor
					// and the successor-to-predecessor connections are known.
					if(null == predToSuc || null == sucToPred) {
						continue;
					}
					DataRequirementInfos newNavDataRequirement = new  DataRequirementInfos(predToSuc,sucToPred,internSuccessor);
					allDataRequirements.add(newNavDataRequirement);	
				}
			}			
		}

		return allDataRequirements;
	}
	
	
	/**
	 * Get the explicit predecessors of a list of successors
	 * The successors are INavBuses : connections are expected
	 * </p>
	 * @param context user context
	 * @param iSuccessorBuses A collection of input buses (connections are expected)
	 * @return a hashmap which maps physical ids of successors to list of explicit data requirement infos
	 * @throws MBOMWebException 
	 * @throws CommonWebException 
	 * @throws Exception 
	 */
	public static Map<String, List<DataRequirementInfos>> getExplicitPredecessors(Context context, 
			Set<INavBusConnection> iSuccessorBuses)
					throws 	MBOMWebException,
					CommonWebException, 
					Exception
	{

		/* Initialization of output Map */
		Set<INavBus> listFrom = new HashSet<INavBus>();
		for(INavBusConnection supplyLinkTemp: iSuccessorBuses)
		{
			listFrom.add(supplyLinkTemp);
		}

		// The map is seeded with an empty list for every input's physical id. Inputs with no data
		// requirement still appear in the result.
		Map<String,List<DataRequirementInfos>> resultMap = initializeMapPIDListDRInfos(listFrom);

		
		List<DataRequirementInfos> listData = new ArrayList<DataRequirementInfos>();
		
		//Search for explicit data requirements	
		List<DataRequirementInfos> explicitDataRequirements = 
				getExplicitDRs(context, 
						iSuccessorBuses, 
						"fromSuccessorToPredecessors");

		for(DataRequirementInfos tempDRInfos : explicitDataRequirements)
		{
			if(null == tempDRInfos){
				continue;
			}

			INavBus tempPort = tempDRInfos.getSuccessor();
			INavBusConnection tempConnection = tempDRInfos.getPredecessor();


			if(null == tempPort || null == tempConnection){
				continue;
			}

			// The successor's physical id must be one of the keys seeded above, because get
			// returns null for any other id.
			List<DataRequirementInfos> infoPort = resultMap.get(((IOxIdentifiable)tempPort).getOxid().getPhysicalid());
			infoPort.add(tempDRInfos);
		}

		return resultMap;
	}
	
	

	
	/**
	 * Initialize a map of list of DataRequirement based on a Set of INavBus
	 * @param iPreds : the Set of INavBus representing the List of predecessors
	 * This set is used as the key of the map.
	 * @return a map which maps physical ids of iPreds to an empty list of DataRequirementInfos
	 */
	public static Map<String, List<DataRequirementInfos> > initializeMapPIDListDRInfos(Set<INavBus> iPreds)
	{

		Map<String, List<DataRequirementInfos>> resultMap = new HashMap<String, List<DataRequirementInfos>>();

		//Initialize all entries to an empty list
		for(INavBus tempKeys : iPreds)
		{
			// The cast requires every element to implement IOxIdentifiable. Buses sharing a
			// physical id collapse into one key with one list.
			String key = ((IOxIdentifiable)tempKeys).getOxid().getPhysicalid();
			// Each key gets its own list, so adding to one entry never affects another.
			resultMap.put(key, new ArrayList<DataRequirementInfos>());
		}

		return resultMap;
	}


	/**
	 * Get the connected process prerequisite port of a function. Direction is taken into account
	 * </p>
	 * @param context user context
	 * @param iNavBusOFunction the function
	 * @param filterIO IO type to filter on (1 or 2), any other value applies no filter
	 * @return the matching process prerequisite ports, an empty list if nothing is found
	 * @throws CommonWebException if the input is wrong
	 * @throws Exception for any technical error during navigation
	 */
	public static List<INavBusObject> getProcessPrerequisitePortList(Context context, 
																		INavBusObject iNavBusOFunction,
																		int filterIO)
			throws 	CommonWebException, 
			Exception {

		List<INavBusObject> result = new ArrayList<INavBusObject>();
		try {
			String CLASS_PROCESSPREREQUISITEPORT = "DELFmiProcessPrerequisitePort";

			// Null arguments are rejected before any navigation. The catch below rethrows this
			// exception unchanged.
			if(null == context || null == iNavBusOFunction) {
				throw new CommonWebException(CommonWebException.badInput_ErrorCode, "IMBOMDataMaterializationCnxNavItf.getProcessPrerequisitePortList null input args");
			}

			String type = MBOMDataRequirementServices.getType(iNavBusOFunction);
			// An object that is not a kind of DELFmiFunctionReference is not an error. The method
			// then returns an empty list.
			if (_dico.getClass(context, type).isKindOf(context, "DELFmiFunctionReference")) {

				Oxid oxid = ((IOxIdentifiable) iNavBusOFunction).getOxid();
				List<String> listPidFunction = new ArrayList<String>();
				listPidFunction.add(oxid.getPhysicalid());

				//Execute the query to get the DELFmiProcessPrerequisitePorts connected to the function
				String directionOfRelation = "VPLMrel/PLMPort/V_Owner";
				String displayFormat = CLASS_PROCESSPREREQUISITEPORT;
				//Specify the list of attributes and physical id to retrieve
				List<String> listAttributes = new ArrayList<String>();
				// These attribute names must match the keys read in createNavBusPrereqPort: the
				// V_IOType key, "physicalid" and "kind".
				listAttributes.add(CLASS_PROCESSPREREQUISITEPORT + ".V_IOType");
				listAttributes.add("physicalid");
				listAttributes.add("kind");
				

				//Send the query using the navigation service
				List directBusinessObjectsLinks = 
						NavigationTemplates.getDirectBusinessObjectsToBusinessObjects(context, 
								listPidFunction,
								directionOfRelation,//Link direction
								displayFormat,//role name
								listAttributes//attribute list to retrieve
								);

				for(int i = 0; i<directBusinessObjectsLinks.size(); ++i) {
					List listBOForPid = (List) directBusinessObjectsLinks.get(i);
					if(null == listBOForPid || listBOForPid.isEmpty())
					{
						continue;
					}

					List<INavBusObject> listNavBusOfPortTemp = MBOMDataRequirementServices.createNavBusPrereqPort(context,listBOForPid,filterIO);

					for(int j = 0; j<listNavBusOfPortTemp.size();++j) {
						INavBusObject navBusOfPortTemp = listNavBusOfPortTemp.get(j);

						if(null != navBusOfPortTemp)
						{
							result.add(navBusOfPortTemp);	
						}
					}
				}
			}
		}
		catch (CommonWebException e) {
			throw e;
		} 

		return result;
	}
	
	/**
	 * Create the port(BO Port Object).
	 * @param context context
	 * @param listBOForPid list of attribute maps of the ports
	 * @param filterIO which IO type to filter on, 1 or 2. Any other value applies no filter
	 * @return List of INavBusObject.
	 * @throws Exception the exception
	 */
	private static List<INavBusObject> createNavBusPrereqPort(Context context, 
															 List<Map<String, Object>> listBOForPid, 
															 int filterIO) throws Exception
	{

		List<INavBusObject> result = new ArrayList<INavBusObject>();
		if(null == listBOForPid) {
			return result;
		}

		int length =  listBOForPid.size();

		if(length > 0) {
			IOxidService i3ComOxidService = IdentificationServicesProvider.getOxidService();
			INavBusProvider i3ComNavService = NavigationServicesProvider.getNavBusProvider();
			List<String> pidList = new ArrayList<String>();
			List<BaseKind> kindList = new ArrayList<BaseKind>();
			for(int i = 0; i < length; ++i) {
				Map<String, Object> BOForPid = listBOForPid.get(i);
				if(null == BOForPid) {
					continue;
				}

				// Entries with a null or empty physicalid or kind are skipped for every filter
				// value.
				String pid = (String) BOForPid.get("physicalid");
				String kind = (String) BOForPid.get("kind");			


				String ioType = (String) BOForPid.get("DELFmiProcessPrerequisitePort.V_IOType");				

				// filterIO 1 or 2 keeps only ports whose V_IOType string equals "1" or "2". Any
				// other filter value keeps every port.
				if(filterIO == 1) {
					if(null != pid && null != kind && !pid.isEmpty() && !kind.isEmpty() && ioType.equals("1")){
						// pidList and kindList are filled together, so index i of each describes
						// the same port for getOxidsFromPidsAndKinds.
						pidList.add(pid);				
						// Only the exact kind "businessobject" maps to a business object. Every
						// other kind is treated as a connection.
						kindList.add(kind.equals(_BusinessObject)? BaseKind.businessobject: BaseKind.connection);	
					}					
				}
				else if(filterIO == 2) {
					if(null != pid && null != kind && !pid.isEmpty() && !kind.isEmpty() && ioType.equals("2") ){
						pidList.add(pid);				
						kindList.add(kind.equals(_BusinessObject)? BaseKind.businessobject: BaseKind.connection);	
					}
				}
				else {
					if(null != pid && null != kind && !pid.isEmpty() && !kind.isEmpty()) {
						pidList.add(pid);				
						kindList.add(kind.equals(_BusinessObject)? BaseKind.businessobject: BaseKind.connection);	
					}
				}	
			}

			List<Oxid> oxidList = i3ComOxidService.getOxidsFromPidsAndKinds(context, pidList, kindList);
			int length2 =  oxidList.size();
			for(int i = 0; i < length2; ++i) {
				Oxid oxid = oxidList.get(i);
				// Only business-object Oxids become nav buses. Entries resolved as connections, or
				// resolved to null, are dropped.
				if(null != oxid && oxid.getKind().equals(BaseKind.businessobject)) {
					INavBusObject navbus = i3ComNavService.createNavBusObject(context, oxid);
					if(null != navbus) {
						result.add(navbus);	
					}
				}
			}
		}

		return result;
	}
	
	
	//----------------------------------------------------------------------------------------
	//--------------------------  Get Additional Infos  --------------------------------------
	//----------------------------------------------------------------------------------------
	
	/**
	 * Get type of an INavBus
	 * @param iNavBus input nav bus
	 * @return Type string
	 * @throws CommonWebException
	 */
	private static String getType(INavBus iNavBus) throws CommonWebException
	{	
		return getNavBusOxid(iNavBus).getType();
	}

	/**
	 * Get Oxid of a nav bus
	 * @param iNavBus input
	 * @return bus's Oxid
	 * @throws CommonWebException
	 */
	private static Oxid getNavBusOxid(INavBus iNavBus) throws CommonWebException
	{
		Oxid navBusOxid=null;

		if(null != iNavBus)
		{
			if(iNavBus instanceof IOxIdentifiable)
			{
				navBusOxid = ((IOxIdentifiable)iNavBus).getOxid();
			}

		}

		// Throws for a null bus, for a bus that is not IOxIdentifiable, and for a bus whose Oxid
		// is null.
		if(null==navBusOxid)
		{
			throw new CommonWebException("Unable to get the Oxid of input object");
		}
		return navBusOxid;
	}

}
