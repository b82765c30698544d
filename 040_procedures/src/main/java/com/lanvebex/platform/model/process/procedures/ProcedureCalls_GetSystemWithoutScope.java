package com.lanvebex.platform.model.process.procedures;

import com.lanvebex.i3dx.completion.procedure.CompletionJava;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicFactory;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicItf;
import com.lanvebex.knowledge_itfs.IKweDictionary;
import com.lanvebex.knowledge_itfs.KweInterfacesServices;
import com.lanvebex.platform.model.BaseKind;
import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.Oxid;
import com.lanvebex.platform.model.itf.IMdExpandBaseServices;
import com.lanvebex.platform.model.itf.IOxidService;
import com.lanvebex.platform.model.itf.nav.INavBusConnection;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.itf.nav.INavBusProvider;
import com.lanvebex.platform.model.itf.nav.INavBusTree;
import com.lanvebex.platform.model.itf.nav.IOxIdentifiable;
import com.lanvebex.platform.model.services.IdentificationServicesProvider;
import com.lanvebex.platform.model.services.MdExpandBaseServicesProvider;
import com.lanvebex.platform.model.services.NavigationServicesProvider;
import com.lanvebex.platform.model.templates.services.NavigationTemplates;
import com.lanvebex.vplm.ImplLinkManagementItf.interfaces.ICommonImplementLinkNavigationItf;
import com.lanvebex.vplm.ImplLinkManagementItf.services.CommonImplementLinkProvider;
import com.lanvebex.vplm.ProcessManagementItf.interfaces.IProcessExpandProfileFactory;
import com.lanvebex.vplm.ProcessManagementItf.services.ProcessServicesProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import matrix.db.Context;
import matrix.db.PathQueryIterator;
import matrix.db.PathWithSelect;
import matrix.db.RelationshipQuery;
import matrix.db.RelationshipQueryIterator;
import matrix.db.RelationshipWithSelect;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Scope : Return all the objects corresponding of implementing elements with : 
 * - the SR that have all their connections of the path valid.
 * 
 * For each elements we will output the root + elem (reference and instance) + complete path
 *
 */
public class ProcedureCalls_GetSystemWithoutScope implements CompletionJava {

	/**
	 * Logger for class
	 */
	private static XLogger _log = XLoggerFactory.getXLogger(ProcedureCalls_GetSystemWithoutScope.class);

	/** OXID SELECT : Physical ID */
	protected static final String _SEL_SR_ELEMENT_PID = "element.physicalid";
	protected static final String _SEL_SR_ELEMENT_Kind = "element.kind";
	
	
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public final List<String> main(Context ctx, List<String> pidsInput, List<String> jsonOptions) throws CommonWebException, Exception {
		_log.entry("Entry ProcedureCalls_GetSystemWithoutScope", pidsInput, jsonOptions);

		
		List<String> pidsRootSystems = new ArrayList<String>(); 
		List<INavBusObject> nbRoots = new ArrayList<INavBusObject>(); 
		List<String> listOfSAviewable = new ArrayList<String>();
		
		// GraphManagement Service
		ICommonImplementLinkNavigationItf iImplLink = CommonImplementLinkProvider.getCommonImplementLinkNavigationItf();
		IPLMDictionaryPublicFactory dfac = new IPLMDictionaryPublicFactory();
		IPLMDictionaryPublicItf dico = dfac.getDictionary();
		IKweDictionary iKweDictionary = KweInterfacesServices.getKweDictionary();

		try  {
			// using IO arguments entries
			_log.trace("ProcedureCalls_GetSystemWithoutScope is Invoked");

		if(null!=pidsInput && !pidsInput.isEmpty()) {

			// Pattern Service for Oxid creation and nav object creation
			IOxidService lNewOxidService = IdentificationServicesProvider.getOxidService();
			INavBusProvider lNewNavBusProvider = NavigationServicesProvider.getNavBusProvider();
			
			
			List<BaseKind> lListTypes = new ArrayList<>();
			for (int i = 1; i <= pidsInput.size(); i++) {
				lListTypes.add(BaseKind.businessobject);
			}
			// Create Oxid by using pids as prerequisite
			List<Oxid> lFlattenOxiDList = lNewOxidService.getOxidsFromPidsAndKinds(ctx, pidsInput, lListTypes);
			
			// Transform oxids from PIDS in a navigational objects list
			List<INavBusObject> mSystemList = new ArrayList<>();
			int size = lFlattenOxiDList.size();

			for (int i=0; i<size; i++) {
				Oxid oxid = lFlattenOxiDList.get(i);
	
				// Check if Oxid is resolved
				if(null != oxid) {
					INavBusObject navSys = lNewNavBusProvider.createNavBusObject(ctx, oxid);
					_log.trace("System in input: {}", navSys);
					mSystemList.add(navSys); 
				} 
			}

			
			// Filter roots without scope	
			List<List<INavBusObject>> implLinking = null;
			var pos = dico.getClass(ctx, "MfgProductionPlanning");
			implLinking = iImplLink.getImplLinksFromImplementingReference(ctx, pos, mSystemList);

			for (int i = 0; i < implLinking.size(); i++) {
				List<INavBusObject> implementingObjectList = implLinking.get(i);
				if (implementingObjectList.isEmpty()) {

					// Get input object
					try {
					INavBusObject navSys = mSystemList.get(i);
					IOxIdentifiable lSysIdIn = (IOxIdentifiable)navSys;
					Oxid lOxidSys = lSysIdIn.getOxid();
					String lSysPID1 = lOxidSys.getPhysicalid();
					
					// Input
					pidsRootSystems.add(lSysPID1);
					listOfSAviewable.add(lSysPID1);
					
					// Complete root
					nbRoots.add(navSys);
					
					_log.trace("System in input without scope: {}", navSys);
					_log.trace("System in input without scope PID: {}", lSysPID1);

					} catch (Exception e) {
						//Catch the non system object
					}
				}
			}
	
			// Expand set of SA instance
			IProcessExpandProfileFactory lProcessExpandProfileFactory = ProcessServicesProvider.getExpandProfileFactory();
			IMdExpandBaseServices mdServices = MdExpandBaseServicesProvider.getMdExpandBaseServices();
			IPLMDictionaryPublicFactory lDF = new IPLMDictionaryPublicFactory();
			IPLMDictionaryPublicItf mdSchemaProvider = lDF.getDictionary();

			Set<String> lListPIDOperations = new HashSet<String>();
			Set<INavBusConnection> lExpandConnectionsSet = new HashSet<INavBusConnection>();

			// Expand Rootlist
			for (INavBusObject navObj_Sys : nbRoots) {	

				 // relation matching defined expand profile				
				List mdls = new ArrayList<>();
				List rels = new ArrayList<>();

				mdls.add(mdSchemaProvider.getClass(ctx, "DELLmiProductionSystemReference"));
				mdls.add(mdSchemaProvider.getClass(ctx, "DELLmiOperationReference"));
				mdls.add(mdSchemaProvider.getClass(ctx, "DELLmiPPRHeaderProcessReferenceAbstract"));
				mdls.add(mdSchemaProvider.getClass(ctx, "DELTimeAnalysisRepReference"));
				rels.add(mdSchemaProvider.getRelationClass(ctx, "DELLmiProductionSystemInstance"));
				rels.add(mdSchemaProvider.getRelationClass(ctx, "DELLmiOperationInstance"));
				rels.add(mdSchemaProvider.getRelationClass(ctx, "DELTimeAnalysisRepInstance"));
				var lSS4COEPP = lProcessExpandProfileFactory.getExpandProfile(
					ctx, 
					mdls,
					rels, null, null, (short) 0);	
					
				INavBusTree lExpandTreeResult = mdServices.expand (ctx, navObj_Sys, lSS4COEPP);
	
				/* Complete list of expanded objects */
				
				// In case of operation instances -prepare list for query of implementing SR
				// All objects/instances are relevant for final results
				Set<INavBusObject> lExpandObjectSet = lExpandTreeResult.getNodeSet();
				Set<INavBusConnection> lExpandConnectionSet = lExpandTreeResult.getEdgeSet();
				lExpandConnectionsSet.addAll(lExpandConnectionSet);
	
				// Get Instance PID and Relations PID
				Iterator<INavBusConnection> lExpandConnectionSetItr = lExpandConnectionSet.iterator();
				while (lExpandConnectionSetItr.hasNext()) {
					INavBusConnection lCnx = lExpandConnectionSetItr.next();
					IOxIdentifiable lOxidConnect = (IOxIdentifiable)lCnx;
					String lPIDInstance = lOxidConnect.getOxid().getPhysicalid();
	
					
					if (iKweDictionary.findType(ctx,lOxidConnect.getOxid().getType()).isaKindOf("DELLmiOperationInstance")){
						lListPIDOperations.add(lPIDInstance);
						_log.trace("Operation instance to be dealt with: {}",lCnx);
						_log.trace("Operation instance PID to be dealt with: {}",lPIDInstance);
					}
					
					// Complete return list with expanded instance
					if (!listOfSAviewable.contains(lPIDInstance)) {
						listOfSAviewable.add(lPIDInstance);
					}
					
					_log.trace("Complete return list with expanded instance: {}",lCnx);
					_log.trace("Complete return list with expanded instance PID: {}",lPIDInstance);
					
	
				}
				// End Expand relations
	
				// Explore the expanded leaves of the tree structure
				Iterator<INavBusObject> lExpandObjectSetItr = lExpandObjectSet.iterator();
				while (lExpandObjectSetItr.hasNext()) {
					// Exapnd element
					INavBusObject lExpandObject = lExpandObjectSetItr.next();
					IOxIdentifiable lOxidNavObject = (IOxIdentifiable)lExpandObject;
					String lPIDObject = lOxidNavObject.getOxid().getPhysicalid();
	
					// Complete return list with expanded reference
					if (!listOfSAviewable.contains(lPIDObject)) {
						listOfSAviewable.add(lPIDObject);
					}
					
					_log.trace("Complete return list with expanded reference: {}",lExpandObject);
					_log.trace("Complete return list with expanded reference PID: {}",lPIDObject);
				}
			}

			// Search for implementing SR for all found instances
			_log.trace("Search for implementing SR from all expanded instances");
			Set<String> targetListPID = new HashSet<String>();
			Iterator<String> lListPIDOperationsItr = lListPIDOperations.iterator();
			while (lListPIDOperationsItr.hasNext()) {
				String lPIDInstance = lListPIDOperationsItr.next();	

				_log.trace("Store instance  {} for getSRsFromLastPIDAndRole", lPIDInstance);		
				targetListPID.add(lPIDInstance + "|" + "52");			
			}

			// selectable required : element.kind element.physicalid
			List<String> selectables = new ArrayList<String>();
			selectables.add(_SEL_SR_ELEMENT_PID);
			selectables.add(_SEL_SR_ELEMENT_Kind);

			_log.trace("Before getSRsFromLastPIDAndRole");	
			List<PathQueryIterator> pathQueryIteratorlist = NavigationTemplates.getSRsFromLastPIDAndRole(ctx, targetListPID, selectables);
			_log.trace("After getSRsFromLastPIDAndRole");
			
			// First read and store SR connections
			List<String> lListPIDSRs = new ArrayList<String>();
			ArrayList<String> lListPIDConnections=new ArrayList<String>();
			
			try {
			for (PathQueryIterator pathQueryItrLoop: pathQueryIteratorlist) {
				_log.trace("Implementing SR found");
				
				while (pathQueryItrLoop.hasNext()) {
					PathWithSelect PWS = (PathWithSelect) pathQueryItrLoop.next();
	
					//Process as String
					String PIDPath = PWS.getSelectData(_SEL_SR_ELEMENT_PID);
					if (!lListPIDSRs.contains(PIDPath)) {
						//SR PID store in list
						_log.trace("add in pathList: {}",PIDPath);
						lListPIDSRs.add(PIDPath);
					}
										
					String[] PIDPathList = PIDPath.split("\u0007");
					String[] PIDKindList = PWS.getSelectData(_SEL_SR_ELEMENT_Kind).split("\u0007");
					for (int j = 0; j < PIDPathList.length; j++) {
						String PIDElem = PIDPathList[j];
						String kindElem = PIDKindList[j];
						_log.trace("PIDElem: {}",PIDElem);
						_log.trace("kindElem: {}",kindElem);
						//Add Connection to connection list -only if not already in list
						if (!lListPIDConnections.contains(PIDElem) && kindElem.equals("connection")) {
							lListPIDConnections.add(PIDElem);
						}
					}
				}
	
			}
	
			} finally {
			// Close query returns, clean data and finalize searching
			for (PathQueryIterator pathQueryItrLoop : pathQueryIteratorlist) {
				 pathQueryItrLoop.close();
			}
			}
			
			// Get the complete path
			
			Map<String, String> mapConnectionIDtoRefConnectionID = new HashMap<String, String>();
			Map<String, String> mapConnectionIDtoFatherConnectionID = new HashMap<String, String>();
					
			Integer nbPID = lListPIDConnections.size();
			Integer strIndex = 0;
			Integer endIndex = 500;

			Integer nbMaxPID = 500;
			if (endIndex>nbPID) {
				endIndex = nbPID;			
			}
			
			Boolean finish = false;
			if (nbPID == 0) {
				finish = true;
			}
			
			_log.trace("nbPID: {}",nbPID);
			_log.trace("finish: {}",finish);
			
			while(!finish) {
				
				_log.trace("we do the query");
				RelationshipQuery relationshipQuery = null;
				relationshipQuery = new RelationshipQuery();
				relationshipQuery.setRelationshipType("PLMCoreInstance");
				relationshipQuery.setVaultPattern("*");
				String strWhereClause ="physicalid matchlist '";
				//physicalid matchlist '25347936.64200.31588.58323,25347936.64200.31588.63515' ','
				
				for (Integer i = strIndex; i < endIndex; i++) {
					String piPID = lListPIDConnections.get(i);
					if (i == strIndex) {
						strWhereClause = strWhereClause + piPID;
					}else {
						strWhereClause = strWhereClause + "," + piPID;
					}
				}
				strWhereClause = strWhereClause + "' ','";
				_log.trace("where clause: {}",strWhereClause);
				
				relationshipQuery.setWhereExpression(strWhereClause);
				
				StringList slObjectSelect = new StringList();
				slObjectSelect.add("physicalid");
				slObjectSelect.add("from.physicalid");
				slObjectSelect.add("to.physicalid");

				RelationshipQueryIterator qitr = null;
				try {
					qitr = relationshipQuery.getIterator(ctx, slObjectSelect, (short)100);
					
					if (null != qitr ) {
						_log.trace("qitr is not null");
						while(qitr.hasNext()) {
						_log.trace("we have a next qitr");
						RelationshipWithSelect relWithSel = (RelationshipWithSelect) qitr.next();
						String physicalid = relWithSel.getSelectData("physicalid");
						_log.trace("physicalid element: {}", physicalid);
						
						String physicalid_o = relWithSel.getSelectData("to.physicalid");
						_log.trace("physicalid reference element: {}", physicalid_o);

						String physicalid_f = relWithSel.getSelectData("from.physicalid");
						_log.trace("physicalid father reference element: {}", physicalid_f);

						mapConnectionIDtoRefConnectionID.put(physicalid,physicalid_o);
						mapConnectionIDtoFatherConnectionID.put(physicalid,physicalid_f);
						}
					}else {
						_log.trace("qitr is null");
					}
				}catch(Exception ex){
					String errMsg = ex.getMessage();
					System.out.println("==== query relationship failed " + errMsg);
					if (null != qitr)
						qitr.close();
					throw ex;
				}
				if (null != qitr) {
					qitr.close();          
				}	
			
				// Update the start / end and check if all the PIDs have been achieved
				
				if (endIndex.intValue() == nbPID.intValue()) {
					finish = true;
				}
				
				strIndex = endIndex;
				endIndex = endIndex + nbMaxPID;
				
				if (endIndex>nbPID) {
					endIndex = nbPID;			
				}
			}
	
	
			// Check the validity of path
			Integer nbPath = lListPIDSRs.size();
			_log.trace("Nb Path: {}",nbPath);
	
			Iterator<String> lListPathItr = lListPIDSRs.iterator();
			while (lListPathItr.hasNext()) {
				String lPath = lListPathItr.next();
				_log.trace("Implementing Path found: {}",lPath);
	
				// PID father is same as current input root?
				String[] PathList = lPath.split("\u0007");
				if (null!=PathList) {
	
	
					String PIDFather = "";
					Boolean SRvalid= false;
	
					for (int i = 0; i < PathList.length && !SRvalid; i++) {
							
						PIDFather = mapConnectionIDtoFatherConnectionID.get(PathList[i]);
						_log.trace("PID element father: {}",PIDFather);
	
						for (int k = 0; k < pidsRootSystems.size() && !SRvalid; k++) {
							String rootSystem = pidsRootSystems.get(k);
							_log.trace("PID Root: {}",rootSystem);
							if (rootSystem.equals(PIDFather)) {
								SRvalid=true;
							}
						}
	
					}
	
					if (SRvalid) {
						_log.trace("SR Validated");
	
						Boolean allElementsAvailable = true;
	
						for (int i = 0; i < PathList.length; i++) {
							if (allElementsAvailable) {
								_log.trace("Complete return list with elements: ");
								_log.trace("	PID elem: {}",PathList[i]);
								_log.trace("	PID Father reference: {}" ,mapConnectionIDtoFatherConnectionID.get(PathList[i]));
								_log.trace("	PID elem reference: {}" ,mapConnectionIDtoRefConnectionID.get(PathList[i]));
										
								if (null == PathList[i]) {
									allElementsAvailable = false;
								}
								if (null == mapConnectionIDtoFatherConnectionID.get(PathList[i])) {
									allElementsAvailable = false;
								}
								if (null == mapConnectionIDtoRefConnectionID.get(PathList[i])) {
									allElementsAvailable = false;
								}
							}
	
						}
	
						if (allElementsAvailable) {
							for (int i = 0; i < PathList.length; i++) {
								_log.trace("Complete return list with elements: ");
								_log.trace("	PID elem: {}",PathList[i]);
								_log.trace("	PID Father reference: {}" ,mapConnectionIDtoFatherConnectionID.get(PathList[i]));
								_log.trace("	PID elem reference: {}" ,mapConnectionIDtoRefConnectionID.get(PathList[i]));
										
								if (!listOfSAviewable.contains(PathList[i])) {
									listOfSAviewable.add(PathList[i]);
								}
								if (!listOfSAviewable.contains(mapConnectionIDtoFatherConnectionID.get(PathList[i]))) {
									listOfSAviewable.add(mapConnectionIDtoFatherConnectionID.get(PathList[i]));
								}
								if (!listOfSAviewable.contains(mapConnectionIDtoRefConnectionID.get(PathList[i]))) {
									listOfSAviewable.add(mapConnectionIDtoRefConnectionID.get(PathList[i]));
								}
								
							}				
						}
						
					}else {
						_log.trace("SR Invalidated");
					}
				}
			}
		} 
		}catch (Exception e) {	
			e.printStackTrace();
			_log.trace("Exit with error");
			throw e;
			
		}
		
		return listOfSAviewable;
	}

}
