package com.lanvebex.platform.model.process.implementation;

import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicAttributeItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicClassItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicFactory;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicItf;
import com.lanvebex.knowledge_itfs.IKweDictionary;
import com.lanvebex.knowledge_itfs.IKweType;
import com.lanvebex.knowledge_itfs.KweInterfacesServices;
import com.lanvebex.platform.model.BaseKind;
import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.Oxid;
import com.lanvebex.platform.model.itf.IOxidService;
import com.lanvebex.platform.model.itf.nav.INavBus;
import com.lanvebex.platform.model.itf.nav.INavBusConnection;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.itf.nav.INavBusProvider;
import com.lanvebex.platform.model.itf.nav.IOxIdentifiable;
import com.lanvebex.platform.model.services.IdentificationServicesProvider;
import com.lanvebex.platform.model.services.MdBOWithNODelegationServices;
import com.lanvebex.platform.model.services.MdNavigationBaseServices;
import com.lanvebex.platform.model.services.NavigationServicesProvider;
import com.lanvebex.platform.model.services.links.LinkOutputAndErrorInfo;
import com.lanvebex.platform.model.services.links.LinkRelationInformation;
import com.lanvebex.platform.model.templates.services.NavigationTemplates;
import com.lanvebex.ppr.model.services.i3DxPPRBaseNavigationSevices;
import com.lanvebex.vplm.ProcessManagementItf.interfaces.IVPLMProductFlowLinkMngt;
import com.lanvebex.vplm.ProcessManagementItf.interfaces.IVPLMTimeConstraintLinkAuthoring;
import com.lanvebex.vplm.ProcessManagementItf.services.IVPLMTimeConstraintLinkProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class VPLMProductFlowLinkMngt implements IVPLMProductFlowLinkMngt {

	private final XLogger _log = XLoggerFactory.getXLogger(this.getClass());
	
	/**
	 * One shared dictionary proxy, created when the class loads, serves the type checks in the
	 * read methods and in getMainPort.
	 */
	private static final IPLMDictionaryPublicItf _dico = new IPLMDictionaryPublicFactory().getDictionary();
	
	private static final String _typeCnxPF = "DELLmiMaterialPathCnxCust";
	
	/** 
	 * Relation name for constraint on the OUT side of a material path<BR>
	 */
	private static final String _SRConstraining = "SemanticRelation|DEL_MaterialPathOUTReference";

	/** 
	 * Relation name for constraint on the IN side of a material path<BR>
	 */
	private static final String _SRConstrained = "SemanticRelation|DEL_MaterialPathINReference";
	
	private static final String _BusinessObject = "businessobject";
	
	/**	 Oxid member: unique identifier of the object <br> */
	private static final String _PID = "physicalid";
	/**	 Oxid member: object kind <br> */
	private static final String _Kind = "kind";
	/**	 Oxid member: object type <br> */ 
	private static final String _Type = "type";
	/**	 Oxid member: object name <br> */
	private static final String _Name = "name";
	/**
	 * Read from relationships and compared with the proxystamp on the path to decide whether a
	 * link is up to date.
	 */
	private static final String _updatestamp         = "updatestamp";
	private static final String _proxystamp          = "proxystamp";
	/**
	 * Owner relation used to find the product flow connections aggregated under an object.
	 */
	private static final String _RelPLMConnection_Owner = "VPLMrel/PLMConnection/V_Owner";
	private static final String _connection = "connection";
	/**
	 * Read once when the class loads, so a change to the environment variable takes effect only
	 * after a restart. Only the exact value "1" selects the old material path flow; unset or any
	 * other value selects the time constraint flow.
	 */
	private static final String isOldPF = System.getenv("DELMIA_PPR_OLD_PRODUCTFLOW");

	/**
	 * Create product flow links between the objects defined by the OUT and IN paths
	 * 
	 * @param context
	 * @param pathsOUT list of paths (same number than pathsIN)
	 * @param pathsIN list of paths (same number than pathsOUT)
	 * 
	 * @return the information about the created product flow, one per pair of paths <br>
	 * @throws Exception if the number of OUT and IN paths differs or the knowledge dictionary is not found <br/>
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	@Override
	public List<LinkOutputAndErrorInfo> createProductFlow(Context context,
			                                               /*@IN*/ List<List<INavBusConnection>> pathsOUT, 
			                                               /*@IN*/ List<List<INavBusConnection>> pathsIN) 
			                                               throws CommonWebException, Exception {
		
		List<LinkOutputAndErrorInfo> listToReturn = null;
		
		listToReturn = new ArrayList<LinkOutputAndErrorInfo>();
		
		IKweDictionary dictionary = KweInterfacesServices.getKweDictionary();
		
		// A count mismatch throws before any link is created, so no partial result is ever
		// returned for that case.
		if( pathsOUT.size() != pathsIN.size() ){
			throw new Exception( "[VPLMProductFlowLinkMngt.createProductFlow] number of parameters do not match with each others" );
		}
		else{
			/* get a proxy to PLM Dictionary */
			IPLMDictionaryPublicFactory factory = new IPLMDictionaryPublicFactory();
			// createProductFlow gets its own dictionary proxy instead of the shared one.
			IPLMDictionaryPublicItf platformDictionaryProxy = factory.getDictionary();
			
			/* get dictionary class for relation type */
			IPLMDictionaryPublicClassItf typeRLThroughPaths = null;
			if (isOldPF != null && isOldPF.equals("1")) {
				typeRLThroughPaths = platformDictionaryProxy.getClass(context, _typeCnxPF);
			}
			//Used for new Product Flow
			else {
				// The new flow creates DELLmiTimeConstraintCnx links, whereas the read methods
				// below accept only DELLmiMaterialPathCnxCust and its subtypes.
				typeRLThroughPaths = platformDictionaryProxy.getClass(context, "DELLmiTimeConstraintCnx");			 
			}
			for (int i = 0; i < pathsOUT.size(); ++i) {
				List<INavBusConnection> path1 = pathsOUT.get(i);
				List<INavBusConnection> path2 = pathsIN.get(i);
				List<INavBus> cnxOutList = new ArrayList<INavBus>(path1.size());
				List<INavBus> cnxInList = new ArrayList<INavBus>(path2.size());
			
				INavBusObject returnedObject = null;
				
				if (isOldPF != null && isOldPF.equals("1")) {
					int sizepath1 = path1.size();
					int sizepath2 = path2.size();
					
					// The old flow accepts only single-connection paths. Both paths are reported
					// as not authorized, and nothing is created, when either path has any other
					// length.
					if( sizepath1 != 1 || sizepath2 != 1){
						listToReturn.add(new LinkOutputAndErrorInfo(cnxOutList, cnxInList, LinkOutputAndErrorInfo.status.patternNOTAuthorized)); 
						continue;
					}
					
					for( INavBusConnection cnx : path1 ){
						cnxOutList.add(cnx);
					}
					
					for( INavBusConnection cnx : path2 ){
						cnxInList.add(cnx);
					}
					
					/* Both paths shall start from the same owner object */
					INavBusObject objOwner = path1.get(0).getFrom();
					Oxid oxidOwner = ((IOxIdentifiable) objOwner).getOxid();
					String outPIDFirstLast = oxidOwner.getPhysicalid();
					String inPIDFirstLast = ((IOxIdentifiable)path2.get(0).getFrom()).getOxid().getPhysicalid();
					
					// Both paths must start from the same owner object, because the connection is
					// aggregated under that owner.
					if( outPIDFirstLast.contentEquals(inPIDFirstLast) == false ) {
						listToReturn.add(new LinkOutputAndErrorInfo(cnxOutList, cnxInList, LinkOutputAndErrorInfo.status.patternNOTAuthorized));
						continue;	
					}
					
					String type = oxidOwner.getType();
				
					
					// The dictionary is checked only in the old flow, and only after the pattern
					// checks. A missing dictionary therefore stops the whole call, including pairs
					// that have not been processed yet.
					if (null == dictionary) {
						_log.debug ("ERROR: VPLMProductFlowLinkMngt.createProductFlow: knowledge dictionary is not found" );
						throw new CommonWebException(
								CommonWebException.serviceNotFound_ErrorCode, new String[] {"IKweDictionary"}, "knowledge dictionary is not found" );
					}
				
					IKweType typeOwner = dictionary.findType(context, type);
					// The owner must be a production system or a PPR header process reference. Any
					// other owner type gives a not authorized entry.
					if( typeOwner.isaKindOf("DELLmiProductionSystemReference") || typeOwner.isaKindOf("DELLmiPPRHeaderProcessReferenceAbstract") ){
					
						/* Get the end objects of path1 and path2 */
						INavBusObject objOUT = path1.get(path1.size()-1).getTo();
						INavBusObject objIN = path2.get(path2.size()-1).getTo();
					
						/* Allowed connection:
						 * - from ProdSyst to ProdSyst
						 * 
						 */
						IKweType typeObject = dictionary.findType(context, ((IOxIdentifiable)objOUT).getOxid().getType());
						
						/* ProductionSystem/QtyControl are not authorized in connection */
						if( typeObject.isaKindOf("DELLmiProductionSystemReference") && typeObject.isaKindOf("DELLmiQtyControlProcessReference") == false ){}
						else{
							// Rejections on end object type or ports report null path lists,
							// unlike the earlier pattern rejections, which report the paths that
							// were given.
							listToReturn.add(new LinkOutputAndErrorInfo(null, null, LinkOutputAndErrorInfo.status.patternNOTAuthorized));
							continue;	
						}
					
						typeObject = dictionary.findType(context, ((IOxIdentifiable)objIN).getOxid().getType());
						/* ProductionSystem/QtyControl are not authorized in connection */
						if( typeObject.isaKindOf("DELLmiProductionSystemReference") && typeObject.isaKindOf("DELLmiQtyControlProcessReference") == false ){}
						else{
							listToReturn.add(new LinkOutputAndErrorInfo(null, null, LinkOutputAndErrorInfo.status.patternNOTAuthorized));
							continue;	
						}
						
						/* look for the main OUT port of the OUT object */
				    	List<INavBusObject> outPortList = getMainPort(context, objOUT, "2" );
				    	
				    	/* look for the main IN port of the IN object */
				    	List<INavBusObject> inPortList = getMainPort(context, objIN, "1" );
				    	
				        /* if there is a res, we get it otherwise nothing*/
				    	if( outPortList == null || inPortList == null || outPortList.size() < 1 || inPortList.size() < 1 || outPortList.get(0)==null || inPortList.get(0)==null){
				    		listToReturn.add(new LinkOutputAndErrorInfo(null, null, LinkOutputAndErrorInfo.status.patternNOTAuthorized));
							continue;	
				    	}
				    	
				    	// Each path is extended by the end object's main port, so the created
				    	// connection points to the ports rather than to the systems.
				    	cnxOutList.add(outPortList.get(0));
						cnxInList.add(inPortList.get(0));
					}
					else {
						listToReturn.add(new LinkOutputAndErrorInfo(null, null, LinkOutputAndErrorInfo.status.patternNOTAuthorized));
						continue;
					}
					
					// The three lists are aligned by index. Entry 0 links the OUT path with
					// DEL_MaterialPathOUT and entry 1 links the IN path with DEL_MaterialPathIN,
					// so reordering any one list alone swaps the roles of the two ends.
					List<List<INavBus>> pathsp1pn				= new ArrayList<List<INavBus>>(2);
					List<String>  arrayOfStringRelationName	 	= new ArrayList<String>(); 
					List<String>  arrayOfRelationTypeName		= new ArrayList<String>();
					
					/* First constraining  */
					pathsp1pn.add( cnxOutList );
					arrayOfStringRelationName.add( "DEL_MaterialPathOUT" );
					arrayOfRelationTypeName.add( "Reference" );
				
					/* Second constrained */
					pathsp1pn.add( cnxInList );
					arrayOfStringRelationName.add( "DEL_MaterialPathIN" );
					arrayOfRelationTypeName.add( "Reference" );
				
					/* attribute list to fill at the time of creation */
					Hashtable<IPLMDictionaryPublicAttributeItf,Object> attributeValues = new Hashtable<IPLMDictionaryPublicAttributeItf,Object>();
					
					/* call service to create the typeRLThroughPaths */
					returnedObject = MdBOWithNODelegationServices.createPLMConnectionBetweenPaths( context, 
							                                                                       null,
							                                                                       typeRLThroughPaths, 
							                                                                       null,
							                                                                       null,
							                                                                       objOwner,
							                                                                       attributeValues,
							                                                                       null,
							                                                                       pathsp1pn, 
							                                                                       arrayOfRelationTypeName, 
							                                                                       arrayOfStringRelationName);
					// A null returned object means nothing was created, and the pair is reported
					// as failed with its paths.
					if( returnedObject != null){	
						listToReturn.add(new LinkOutputAndErrorInfo(cnxOutList, cnxInList, LinkOutputAndErrorInfo.status.succeeded, returnedObject)); 
					}
					else{
						listToReturn.add(new LinkOutputAndErrorInfo(cnxOutList, cnxInList, LinkOutputAndErrorInfo.status.failed)); 
					}
				} //end of if oldPF is 1
				// New Product Flow
				else {
					IVPLMTimeConstraintLinkAuthoring pfAuthoring = IVPLMTimeConstraintLinkProvider
							.getTimeConstraintLinkAuthoringItf();
					List attributesList = new ArrayList(1);
					Hashtable table1 = new Hashtable();
					// The attribute table is keyed by the dictionary attribute of the relation
					// type, and V_MaterialNeed is set to true on each created time constraint
					// link.
					table1.put(typeRLThroughPaths.getAttribute(context, "V_MaterialNeed"), true);
					attributesList.add(table1);
					// Each call passes a single OUT/IN pair, so the first output entry is this
					// pair's result. That keeps the returned list aligned one to one with the
					// input pairs.
					List<List<INavBusConnection>> listFirstPath = new ArrayList<List<INavBusConnection>>();
					listFirstPath.add(path1);
					List<List<INavBusConnection>> listSecondPath = new ArrayList<List<INavBusConnection>>();
					listSecondPath.add(path2);
					// Create time constraints
					List<LinkOutputAndErrorInfo> pfOutputList = pfAuthoring.createTimeConstraintLinks(context,
							listFirstPath, listSecondPath, null, attributesList, true);
					LinkOutputAndErrorInfo pfOutPut = pfOutputList.get(0);
					listToReturn.add(pfOutPut);

				}
			}
		}
		return listToReturn;
	}  

	/**
	 * Get the objects linked to each input connection by the constrained (IN) relationship<BR>
	 * Only connections of type DELLmiMaterialPathCnxCust or one of its subtypes are supported, CommonWebException is raised otherwise<BR>
	 * For an input connection with no path or more than one path, null is returned at its position<BR>
	 * 
	 * @param cnxs PLMConnections representing the links
	 * @param requestInfo [0]: retrieve the states of the objects, [1]: check whether the link is up to date
	 * @return one relation information per input connection
	 * <br>
	 * @throws Exception A <b>Common Web Exception</b> is thrown in the following cases: <br>
	 * <ul>
	 * <li> If input parameter is null or empty. </li>
	 * <li> If an input connection is not of the right type. </li>
	 * </ul>
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	@Override
	public List<LinkRelationInformation> getConstrainedFromListOfConnection(Context context, 
			                                                                  List<INavBusObject> cnxs, 
			                                                                  boolean[] requestInfo) 
			                                                                  throws CommonWebException, Exception {
		List<LinkRelationInformation> results = null; 
		_log.entry(context, cnxs, requestInfo);
				
		results = new ArrayList<LinkRelationInformation>();

		// requestInfo must hold exactly two flags: [0] asks for states and [1] asks for the up to
		// date check.
		if (context == null || cnxs == null || cnxs.isEmpty() || requestInfo == null || requestInfo.length != 2) {							
			throw new CommonWebException(
					"VPLMProductFlowLinkMngt.getConstrainedFromListOfConnection : Null or empty input arguments");
		}
		
		int sizeOfReturnBusiness = 1;
		
		List<String> pids = new ArrayList<String>();
		
		String cnxtype = null;
		for (int i = 0; i < cnxs.size(); ++i) {
			INavBusObject cnx = cnxs.get(i);
			
			if (cnx == null){
				throw new CommonWebException("VPLMProductFlowLinkMngt.getConstrainedFromListOfConnection : null input argument");
			}
			
			// check cnxtype here
			cnxtype=getType(cnx);
			
			IPLMDictionaryPublicClassItf cnxInputTypedesc = VPLMProductFlowLinkMngt._dico.getClass(context,cnxtype);
			
			// The first connection not derived from DELLmiMaterialPathCnxCust makes the whole call
			// fail, before any navigation is done.
			if(cnxInputTypedesc.isKindOf(context,_typeCnxPF) == false){
				throw new CommonWebException("VPLMProductFlowLinkMngt.getConstrainedFromListOfConnection : input argument is not of right type");
			}
			
			// pids keep the input order. The map lookups below are keyed by these pids, and
			// results are built in this order.
			pids.add(getPID(cnx));
		}
		
		/*
		 * Get all the paths to the constrained objects for all input connections, in a map
		 * Key: pid of input connection
		 * Value: paths
		 */
		Map<String, /*List<Path>*/ List<List<Map<String, Object>>>> pointedThroughPath_fromBusinessObjectsMap = NavigationTemplates.getPointedThroughPath_fromBusinessObjectsMap(context,
				/*businessObjects*/pids,
				VPLMProductFlowLinkMngt._SRConstrained);
		
		// Key: pid of input connection, Value: first path of the connection
		Map<String, List<Map<String, Object>>> firstPathByPid = new HashMap<String, List<Map<String, Object>>>();
		// Only the first path of each connection is turned into NavBus objects. A connection with
		// several paths is converted here too, but it still yields null in the loop below.
		for(String keyConstrainedPid : pointedThroughPath_fromBusinessObjectsMap.keySet()) {
			if(pointedThroughPath_fromBusinessObjectsMap.get(keyConstrainedPid).isEmpty() == false)
				firstPathByPid.put(keyConstrainedPid, pointedThroughPath_fromBusinessObjectsMap.get(keyConstrainedPid).get(0));
		}
		//Need to be done specifically since the relation is not standard.
		i3DxPPRBaseNavigationSevices navServices = new i3DxPPRBaseNavigationSevices();
		
		Map<String, List<INavBus>>  mapOfListOfObjects = navServices.createNavBuses_bulk(context, 
				                                                                           firstPathByPid);
		
		// One result per input connection, in input order, with null when the connection has zero
		// or several constrained paths. Duplicate input connections share a pid, so they get the
		// same map entries and identical results.
		for( int i=0; i< pids.size(); ++i ) {
			List<List<INavBus>> constrainedAll = new ArrayList<List<INavBus>>();
			List<Boolean> strStatesAll = new ArrayList<Boolean>();
			List<Boolean> updateUpToDate = new ArrayList<Boolean>();
			ArrayList<String> parametersResOUT = new ArrayList<String>();
			
			String constrainedPid = pids.get(i);
			List<List<Map<String, Object>>> pathsContrainingAll = pointedThroughPath_fromBusinessObjectsMap.get(constrainedPid);
			
			//  There is 1 path per input object
			if( pathsContrainingAll.isEmpty() == false ) {
				if( pathsContrainingAll.size() == sizeOfReturnBusiness ) {
					List<INavBus> constrainedObjects = mapOfListOfObjects.get(constrainedPid);
					constrainedAll.add(constrainedObjects);
					if(requestInfo[0]){
						strStatesAll = navServices.getStatusFromListOfObjects(context, constrainedObjects);
					}
					if(requestInfo[1]){
						// Proxystamps are keyed by the pid of each element on the path, so they
						// can be matched to the updatestamps read for the same pids.
						Map<String, String> proxystamps = new HashMap<String, String>();
						List<Map<String, Object>> kwepath = pathsContrainingAll.get(0);
						for(int k=0; k < kwepath.size(); k++){
							String proxystamp = (String)kwepath.get(k).get(_proxystamp);
							proxystamps.put((String)kwepath.get(k).get(_PID), proxystamp);
						}
						// The pids of the NavBus objects built from the first path are used to
						// read updatestamps through their relationships.
						List pidconstructdesc = new ArrayList<String>();
						for(int j=0; j < constrainedObjects.size(); j++){
							pidconstructdesc.add(getPID(constrainedObjects.get(j)));
						}
						List<String> attrSelect = new ArrayList<String>();
						attrSelect.add(_updatestamp);
						Map<String, String> doubleLinks = new HashMap<String, String>();
						List<Map<String, String>> attrs = MdNavigationBaseServices.getAttributesFromRelationships(context, pidconstructdesc, attrSelect);
						// Requires exactly one attribute row per object pid. Otherwise the stamps
						// could not be matched back, so the whole call fails instead of returning
						// a partial answer.
						if(attrs.size() != pidconstructdesc.size())
							throw new CommonWebException("[VPLMProductFlowLinkMngt.getConstrainedFromListOfConnection]", "Problem while retrieving updatestamp");
						for(int k=0; k < attrs.size(); k++){
							Map<String, String> ret = attrs.get(k);
							String phyid = ret.get("physicalid");
							String updatestamp = ret.get(_updatestamp);
							doubleLinks.put(phyid, updatestamp);
						}
						// the link is up to date when its updatestamp matches the proxystamp on the path
						Boolean isUpToDate = true;
						// A stamp missing on either side is not counted as a mismatch, and the
						// loop stops at the first mismatch. For example, updatestamp "5" against
						// proxystamp "5" keeps the link up to date, while "5" against "6" marks it
						// out of date.
						for(int k=0; k < pidconstructdesc.size() && isUpToDate; k++){
							String phyid = (String)pidconstructdesc.get(k);
							String updatestampConstructed = doubleLinks.get(phyid);
							String proxystampContructing = proxystamps.get(phyid);
							if(updatestampConstructed != null && proxystampContructing != null){
								if(updatestampConstructed.equals(proxystampContructing) == false){
									isUpToDate = false;
								}
							}
						}
						// Filled only when requestInfo[1] is set, and likewise states only when
						// requestInfo[0] is set. Otherwise the relation information carries empty
						// lists.
						updateUpToDate.add(isUpToDate);
					}
					
					LinkRelationInformation fromRelationInfo = new LinkRelationInformation(/*INavBus*/ constrainedAll, 
							                                                                 /*Boolean status*/ strStatesAll, 
							                                                                 /*boolean UpToDate */ updateUpToDate,
							                                                                 parametersResOUT, 
							                                                                 /*String relId*/ VPLMProductFlowLinkMngt._SRConstrained );
					results.add(fromRelationInfo);
				}
				else {
					results.add(null); // if there are more than one path
				}
			}
			else {
				results.add(null); // if there is no path
			}
		}
		_log.exit(results);
		return results;
	}  
	
	/**
	 * Get the objects linked to each input connection by the constraining (OUT) relationship<BR>
	 * Only connections of type DELLmiMaterialPathCnxCust or one of its subtypes (as defined in PLM Dictionary) are supported, CommonWebException is raised otherwise<BR>
	 * For an input connection with no path or more than one path, null is returned at its position<BR>
	 * 
	 * @param cnxs PLMConnections representing the links
	 * @param requestInfo [0]: retrieve the states of the objects, [1]: check whether the link is up to date
	 * @return one relation information per input connection
	 * <br>
	 * @throws Exception A <b>Common Web Exception</b> is thrown in the following cases: <br>
	 * <ul>
	 * <li> If input parameter is null or empty. </li>
	 * <li> If an input connection is not of the right type. </li>
	 * </ul>
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	@Override
	public List<LinkRelationInformation> getConstrainingFromListOfConnection(  Context context,
			                                                                     List<INavBusObject> cnxs,
			                                                                     boolean[] requestInfo)
			                                                                     throws CommonWebException,Exception {
		List<LinkRelationInformation> results = null;
		_log.entry( context,cnxs,requestInfo);
				
		results = new ArrayList<LinkRelationInformation>();

		if (context == null || cnxs == null || cnxs.isEmpty() || requestInfo == null || requestInfo.length != 2) {							
			// Same argument rules as getConstrainedFromListOfConnection.
			throw new CommonWebException(
					"VPLMProductFlowLinkMngt.getConstrainingFromListOfConnection : Null or empty input arguments");
		}
		
		int sizeOfReturnBusiness = 1;
	
		List<String> pids = new ArrayList<String>();
		
		String cnxtype = null;
		for (int i = 0; i < cnxs.size(); ++i) {
			INavBusObject cnx = cnxs.get(i);
			
			if (cnx == null){
				throw new CommonWebException("VPLMProductFlowLinkMngt.getConstrainingFromListOfConnection : null input argument");
			}
			
			// check cnxtype here
			cnxtype=getType(cnx);
			
			IPLMDictionaryPublicClassItf cnxInputTypedesc = VPLMProductFlowLinkMngt._dico.getClass(context,cnxtype);
			
			// Same type rule as the constrained side: the first connection not derived from
			// DELLmiMaterialPathCnxCust fails the whole call.
			if(cnxInputTypedesc.isKindOf(context,_typeCnxPF) == false){
				throw new CommonWebException("VPLMProductFlowLinkMngt.getConstrainingFromListOfConnection : input argument is not of right type");
			}
			
			pids.add(getPID(cnx));
			
		}
		
		/*
		 * Get all the paths to the constraining objects for all input connections, in a map
		 * Key: pid of input connection
		 * Value: paths
		 */
		Map<String, /*List<Path>*/ List<List<Map<String, Object>>>> pointedThroughPath_fromBusinessObjectsMap = NavigationTemplates.getPointedThroughPath_fromBusinessObjectsMap(context,
				/*businessObjects*/pids,
				VPLMProductFlowLinkMngt._SRConstraining);
		
		// Key: pid of input connection, Value: first path of the connection
		Map<String, List<Map<String, Object>>> firstPathByPid = new HashMap<String, List<Map<String, Object>>>();
		for(String keyConstrainedPid : pointedThroughPath_fromBusinessObjectsMap.keySet()) {
			if(pointedThroughPath_fromBusinessObjectsMap.get(keyConstrainedPid).isEmpty() == false)
				firstPathByPid.put(keyConstrainedPid, pointedThroughPath_fromBusinessObjectsMap.get(keyConstrainedPid).get(0));
		}
		//Need to be done specifically since the relation is not standard.
		i3DxPPRBaseNavigationSevices navServices = new i3DxPPRBaseNavigationSevices();
		
		Map<String, List<INavBus>>  mapOfListOfObjects = navServices.createNavBuses_bulk(context, 
				                                                                           firstPathByPid);
		
		// One result per input connection, in input order, with null for zero or several paths.
		for( int i=0; i< pids.size(); ++i ) {
			List<List<INavBus>> constrainingAll = new ArrayList<List<INavBus>>();
			List<Boolean> strStatesAll = new ArrayList<Boolean>();
			List<Boolean> updateUpToDate = new ArrayList<Boolean>();
			ArrayList<String> parametersResOUT = new ArrayList<String>();
			
			String constrainedPid = pids.get(i);
			List<List<Map<String, Object>>> pathsContrainingAll = pointedThroughPath_fromBusinessObjectsMap.get(constrainedPid);
			
			//  There is 1 path per input object
			if( pathsContrainingAll.isEmpty() == false ) {
				if( pathsContrainingAll.size() == sizeOfReturnBusiness ) {
					List<INavBus> constrainingObjects = mapOfListOfObjects.get(constrainedPid);
					constrainingAll.add(constrainingObjects);
						
					if(requestInfo[0]){
						strStatesAll = navServices.getStatusFromListOfObjects(context, constrainingObjects);
					}
					if(requestInfo[1]){
						Map<String, String> proxystamps = new HashMap<String, String>();
						List<Map<String, Object>> kwepath = pathsContrainingAll.get(0);
						for(int k=0; k < kwepath.size(); k++){
							String proxystamp = (String)kwepath.get(k).get(_proxystamp);
							proxystamps.put((String)kwepath.get(k).get(_PID), proxystamp);
						}
						List pidconstructdesc = new ArrayList<String>();
						for(int j=0; j < constrainingObjects.size(); j++){
							String pid = getPID(constrainingObjects.get(j));
							pidconstructdesc.add(pid);
						}
						List<String> attrSelect = new ArrayList<String>();
						attrSelect.add(_updatestamp);
						Map<String, String> doubleLinks = new HashMap<String, String>();
						List<Map<String, String>> attrs = MdNavigationBaseServices.getAttributesFromRelationships(context, pidconstructdesc, attrSelect);
						if(attrs.size() != pidconstructdesc.size())
							throw new CommonWebException("[VPLMProductFlowLinkMngt.getConstrainingFromListOfConnection]", "Problem while retrieving updatestamp");
						for(int k=0; k < attrs.size(); k++){
							Map<String, String> ret = attrs.get(k);
							String phyid = ret.get("physicalid");
							String updatestamp = ret.get(_updatestamp);
							doubleLinks.put(phyid, updatestamp);
						}
						// the link is up to date when its updatestamp matches the proxystamp on the path
						Boolean isUpToDate = true;
						// A stamp missing on either side is not counted as a mismatch, and the
						// loop stops at the first mismatch.
						for(int k=0; k < pidconstructdesc.size() && isUpToDate; k++){
							String phyid = (String)pidconstructdesc.get(k);
							String updatestampConstructed = doubleLinks.get(phyid);
							String proxystampContructing = proxystamps.get(phyid);
							if(updatestampConstructed != null && proxystampContructing != null){
								if(updatestampConstructed.equals(proxystampContructing) == false){
									isUpToDate = false;
								}
							}
						}
						updateUpToDate.add(isUpToDate);
					}
					
					LinkRelationInformation fromRelationInfo = new LinkRelationInformation(/*INavBus*/ constrainingAll, 
							                                                                 /*Boolean status*/ strStatesAll, 
							                                                                 /*boolean UpToDate */ updateUpToDate,
							                                                                 parametersResOUT, 
							                                                                 /*String relId*/ VPLMProductFlowLinkMngt._SRConstraining );
					results.add(fromRelationInfo);
				}
				else {
					results.add(null); // if there are more than one path
				}
			}
			else {
				results.add(null); // if there is no path
			}
		}
		_log.exit(results);
		return results;
	}

	/**
	 * Get the product flow connections aggregated under each input object<BR>
	 * Entries of kind connection are left out.
	 * 
	 * @return one list of objects per input object having a result, null for an empty result
	 * @throws CommonWebException if the input arguments are null or empty
	 */
	@SuppressWarnings("unchecked")
	public List<List<INavBusObject>> getAllAggregatedProductFlowConnections(Context ctx, List<INavBusObject> objs) throws CommonWebException,Exception {

		List<List<INavBusObject>> results = new ArrayList<List<INavBusObject>>();
		
		_log.entry(ctx,objs);

		if ((null == ctx) || (null == objs) || (objs.isEmpty())) {
			throw new CommonWebException(CommonWebException.badInput_ErrorCode, "VPLMProductFlowLinkMngt.getAllAggregatedProductFlowConnections null input args");
		}

		// build a list of string for the selects
		List<String> selects = new ArrayList<String>();
		selects.add(VPLMProductFlowLinkMngt._PID);
		selects.add(VPLMProductFlowLinkMngt._Kind);
		selects.add(VPLMProductFlowLinkMngt._Type);
		selects.add(VPLMProductFlowLinkMngt._Name);
		
		// get list of pid from list of input objects
		List<String> pids = new ArrayList<String>();
		for (int i = 0; i < objs.size(); ++i) {
			pids.add(this.getPID(objs.get(i)));
		}
		// get connexion of type 'DELLmiMaterialPathCnxCust' linked to all input
		// businessobject
		List<List<Map<String,Object>>> cnxs = NavigationTemplates.getDirectBusinessObjectsToBusinessObjects(ctx,
				pids, 
				VPLMProductFlowLinkMngt._RelPLMConnection_Owner,
				VPLMProductFlowLinkMngt._typeCnxPF,
				selects);

		//process result
		for (int i = 0; i < cnxs.size(); ++i) {
			List<Map<String, Object>> cnxsdesc = cnxs.get(i);
			List<Map<String, Object>> filteredcnxsdesc = null;
			
			// check that pattern was accepted
			if (null != cnxsdesc) {
				int psize = cnxsdesc.size();

				if (psize > 0) {
					for (int k =0; k < psize; k++) {
						Map<String, Object> cnxresdesc = cnxsdesc.get(k);
						if(null != cnxresdesc){
							String kind = (String)cnxresdesc.get(_Kind);
							// Entries with a null or empty kind, or of kind "connection", are left
							// out.
							if(null != kind && !kind.isEmpty() && !kind.equals(_connection)){
								if(filteredcnxsdesc == null)
									filteredcnxsdesc = new ArrayList<Map<String, Object>>();
								filteredcnxsdesc.add(cnxresdesc);
							} 
						}
					}
					// filteredcnxsdesc stays null when every entry of the row was left out.
					List<INavBusObject> objects = new i3DxPPRBaseNavigationSevices().createNavBusObjects(ctx, filteredcnxsdesc);
					results.add(objects);
				}
				else {
					// A row with no entries is reported as null.
					results.add(null);
				}
			}
		}
		_log.exit(results);
		return results;
	}
	
	/**
	 * Helper methods to extract OXID part
	 * 
	 *              
	 * @param object
	 * @return OXID information
	 * @throws CommonWebException
	 */
	private Oxid getOxid(INavBus object) throws CommonWebException  {
		IOxIdentifiable oxidable = null;
		Oxid oxid = null;
		
		if(null != object)  {
			if(object instanceof IOxIdentifiable){
				oxidable =  (IOxIdentifiable) object;
				if(null != oxidable)   
					oxid = oxidable.getOxid();
			}
		}
		// Throws instead of returning null, so getPID and getType always receive an Oxid.
		if(null == oxid) 
			throw new CommonWebException("Unable to get the Oxid of input object");
		
		return oxid;
	}

	/**
	 * Helper methods to extract PID part
	 * 
	 *              
	 * @param object
	 * @return PID information
	 * @throws CommonWebException
	 */
	private String getPID(INavBus object) throws CommonWebException {
		Oxid oxid;
		String pid = "";
		/*
		 * get oxid of object gonna be connected
		 */
		oxid = getOxid(object);
		if(null != oxid) {
			pid = oxid.getPhysicalid();
		}
		return pid;
	}

	/**
	 * Helper methods to extract Type part
	 * 
	 *              
	 * @param object
	 * @return Type information
	 * @throws CommonWebException
	 */
	private String getType(INavBus object) throws CommonWebException {
		Oxid oxid;
		/*
		 * get oxid of object gonna be connected
		 */
		oxid = getOxid(object);

		return oxid.getType();
	}
	
	/**
	 * Get the main ports of the given direction of a production system<BR>
	 * If obj is not a production system, an empty list is returned.
	 * 
	 * @param obj production system object
	 * @param portdir port direction to look for
	 * @return list of port objects
	 * <br>
	 * @throws Exception A <b>Common Web Exception</b> is thrown in the following cases: <br>
	 * <ul>
	 * <li> If input parameter is null. </li>
	 * <li> in case of service invocation error. </li>
	 * </ul>
	 */
	private List<INavBusObject> getMainPort(Context ctx, INavBusObject obj, String portdir) throws CommonWebException, Exception  
	{
		String type = "";
		Oxid oxid;
		//Output object
		String lRelationSymbolicName = "";
		String lRequiredTypeOfEndPoint = "";
		List<String> pidList;
		List<String> selects;
		List<Map<String,Object>> cnxrow;

		List<List<Map<String,Object>>> results;	
		List<INavBusObject> ports = new ArrayList<INavBusObject>();
		
		try {	
			if (null == ctx || null == obj) {
				throw new CommonWebException(CommonWebException.badInput_ErrorCode, "IProcessMBOMOrProductOutputCnxNavItf.getOutputPortList null input args");
			}

			/*
			 * get object type
			 */
			type = getType(obj);

			/*
			 * check input object Type. The service only accept production systems
			 */
			
			IPLMDictionaryPublicClassItf sysProdTypedesc = VPLMProductFlowLinkMngt._dico.getClass(ctx,type);
			
			// A non production system yields an empty list rather than an exception.
			// createProductFlow treats that as not authorized.
			if(sysProdTypedesc.isKindOf(ctx,"DELLmiProductionSystemReference") == false){
				return ports;
			}

			/*
			 * Get root object
			 */
			oxid = ((IOxIdentifiable) obj).getOxid();

			/*
			 * set parameters for the navigation query
			 */
			pidList = new ArrayList<String>();
			pidList.add(oxid.getPhysicalid());

			// Ports are found through the PLMPort owner relation and must be of type
			// DELLmiProdSystemIOPort.
			lRelationSymbolicName = "VPLMrel/PLMPort/V_Owner";
			lRequiredTypeOfEndPoint = "DELLmiProdSystemIOPort";

			selects = new ArrayList<String>();

			// These select keys must match the keys read back in createNavBusMainPort.
			selects.add("DELLmiProdSystemIOPort.V_PathDirection");
			selects.add("DELLmiProdSystemIOPort.V_IsMainPort");
			selects.add("physicalid");
			selects.add("kind");

			results = NavigationTemplates.getDirectBusinessObjectsToBusinessObjects(ctx
					                                                              , pidList
					                                                              , lRelationSymbolicName
					                                                              , lRequiredTypeOfEndPoint
					                                                              , selects);
			for( int i =0; i < results.size(); i++){

				cnxrow = results.get(i);
				/*
				 * check that pattern was accepted
				 */
				if ((null != cnxrow) && (!cnxrow.isEmpty())) {
					List<INavBusObject> navobjs = createNavBusMainPort(ctx, cnxrow, portdir);
					for( int k =0; k < navobjs.size(); ++k){
						INavBusObject navobj = navobjs.get(k);
						if( navobj != null)
							ports.add(navobj);
					}
				}
				else {
					// A null placeholder marks a row with no ports. The caller's get(0) == null
					// test relies on it.
					ports.add(null);
				}
			}
		}
		catch (CommonWebException e) {
			throw e;
		}

		return (ports);	
	}
	
	/**
	 * Create the NavBus objects of the main ports of the given direction<BR>
	 * 
	 * @param ctx
	 * @param resultsBO returned port descriptions
	 * @param portdir port direction to keep
	 * @return list of NavBus objects
	 * @throws Exception in case of service invocation error
	 */
	private List<INavBusObject> createNavBusMainPort(Context ctx
				                                   , List<Map<String, Object>> resultsBO
				                                   , String portdir) throws Exception {
		List<INavBusObject> results;
		List<String> pids;
		List<BaseKind> kinds;
		INavBusProvider navBusProvider;

		results = new ArrayList<INavBusObject>();

		if ((null != resultsBO)) {
			int size = resultsBO.size();
			int sizeOfSubList;
			Map<String, Object> mapBO;
			String portPID;
			String portKind;
			String portDirection;
			String portisMain;
			Oxid oxid;
			INavBusObject navBusObject;

			if (size > 0) {
				IOxidService oxidService = IdentificationServicesProvider.getOxidService();
				navBusProvider = NavigationServicesProvider.getNavBusProvider();

				pids = new ArrayList<String>();
				kinds = new ArrayList<BaseKind>();

				for (int i = 0; i < size; ++i) {
					mapBO = resultsBO.get(i);

					if(null != mapBO) {
						portPID = (String) mapBO.get("physicalid");
						portKind = (String) mapBO.get("kind");
						portDirection = (String) mapBO.get("DELLmiProdSystemIOPort.V_PathDirection");
						// The main port flag is lowercased and then compared case-insensitively,
						// so "TRUE" and "true" both count.
						portisMain = ((String) mapBO.get("DELLmiProdSystemIOPort.V_IsMainPort")).toLowerCase();

						// The direction must equal portdir exactly. Entries without a pid or kind
						// are skipped.
						if(null != portPID && null != portKind && !portPID.isEmpty() && !portKind.isEmpty() && portDirection.equals(portdir)){
							if(portisMain.equalsIgnoreCase("true")){
								pids.add(portPID);
								// The kind "businessobject" maps to BaseKind.businessobject, and
								// any other kind maps to connection. pids and kinds stay aligned
								// by index for the lookup below.
								kinds.add(portKind.equals(_BusinessObject) ? BaseKind.businessobject : BaseKind.connection);
							}
						} 
					}
				}

				List<Oxid> sublistOfOxids = oxidService.getOxidsFromPidsAndKinds(ctx, pids, kinds);
				sizeOfSubList = sublistOfOxids.size();


				for (int val = 0; val < sizeOfSubList; ++val) {
					oxid = sublistOfOxids.get(val);

					// Only business object Oxids become NavBus objects, so ports resolved as
					// connections are dropped.
					if ((null != oxid) && oxid.getKind().equals(BaseKind.businessobject)) {

						navBusObject = navBusProvider.createNavBusObject(ctx, oxid);
						if(null != navBusObject) {
							results.add(navBusObject);
						}
					}
				}
			}
		}
		return(results);
	}
	
}
