package com.lanvebex.platform.model.mbom.implementation;
import com.lanvebex.iPLMDictionaryCoreItf.IPLMDictionaryCoreFactory;
import com.lanvebex.iPLMDictionaryCoreItf.IPLMDictionaryCoreItf;
import com.lanvebex.platform.model.BaseKind;
import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.Oxid;
import com.lanvebex.platform.model.itf.ISRService;
import com.lanvebex.platform.model.itf.nav.INavBus;
import com.lanvebex.platform.model.itf.nav.INavBusConnection;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.itf.nav.INavBusProvider;
import com.lanvebex.platform.model.itf.nav.IOxIdentifiable;
import com.lanvebex.platform.model.mbom.itf.IMBOMAuthoringServices;
import com.lanvebex.platform.model.services.MdAuthoringBaseServices;
import com.lanvebex.platform.model.services.MdDictionaryServices;
import com.lanvebex.platform.model.services.MdEventLogServicesWithUserFactManagement;
import com.lanvebex.platform.model.services.NavigationServicesProvider;
import com.lanvebex.platform.model.services.SemanticRelationsServices;
import com.lanvebex.platform.model.services.links.LinkOutputAndErrorInfo;
import com.lanvebex.platform.model.templates.services.NavigationTemplates;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import matrix.db.BusinessObject;
import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Authoring side of the MBOM services. It deletes Implement Links either through contextual
 * instance paths or through semantic relations on single instances. An optional deletion check BL
 * runs first, switched on by an environment variable.
 */
public class MBOMAuthoring extends MBOMNavigation implements IMBOMAuthoringServices {

	private final XLogger _logger = XLoggerFactory.getXLogger(MBOMAuthoring.class);
	private final MdDictionaryServices _dicoServices = MdDictionaryServices.getDictionaryServices();
	/**
	 * Read once at class load from the environment. The deletion check BL runs only when the
	 * variable is exactly "1"; an unset variable (null) or any other value turns it off for both
	 * delete methods.
	 */
	private static final String isILDeletionBLActivated = System.getenv("ImplementLinkDeletionBL");
	private final IPLMDictionaryCoreItf _dictionary = new IPLMDictionaryCoreFactory().getDictionary();


	/**
	 * Deletes the Implement Link references reached from each input path of MBOM instances.
	 * Returns one outcome per path, in input order. Every element of every path must be a non-null
	 * connection whose type is a kind of DELFmiFunctionInstance.
	 */
	private List<LinkOutputAndErrorInfo> deleteContextualImplementLinks(Context context, List<List<INavBusConnection>> navBusConxInputLV) throws Exception {
	    
	    List<LinkOutputAndErrorInfo> linkOutputAndErrorInfoList = new ArrayList<LinkOutputAndErrorInfo>();
	    
	    
	    try {

	        List<List<String>> connectionPIDToCheckLV = new ArrayList<List<String>>();
	        List<String> keyConxLstLV = new ArrayList<String>();
	        for (List<INavBusConnection> connexPathList : navBusConxInputLV) {
	            List<String> pidsInpath = new ArrayList<String>();
	            String keyPid = "";
	            for (INavBusConnection mbomRef : connexPathList) {
	                if (mbomRef == null) {
	                    // Every path is validated before any lookup or deletion. A null or wrongly
	                    // typed instance therefore aborts the whole call with nothing deleted.
	                    throw (new CommonWebException("[MBOMNavigation.deleteContextualImplementLinks] - MBOM instances in input list is null"));
	                } else {
	                    Oxid toCheckOxid = (((IOxIdentifiable) mbomRef).getOxid());
	                    if (_dictionary.getClass(context, toCheckOxid.getType()).isKindOf(context, "DELFmiFunctionInstance")) {
	                        String pid = ((IOxIdentifiable)mbomRef).getOxid().getPhysicalid();
	                        pidsInpath.add(pid);
	                        // The key is the path's physical ids joined in order, e.g. ids "A1"
	                        // then "B2" give "A1B2". Identical input paths share one key, and
	                        // their references collect in the same list.
	                        keyPid +=pid;
	                        
	                         
	                    }else {
	                        throw (new CommonWebException("[MBOMNavigation.deleteContextualImplementLinks] - invalid type of instances in input list"));
	                    }

	                }
	            }
	            connectionPIDToCheckLV.add(pidsInpath);
	            keyConxLstLV.add(keyPid);
            }

	        _logger.debug("[MBOMNavigation.deleteContextualImplementLinks]: Get Implemented Paths by Contextual IL for PIDs paths: {}", connectionPIDToCheckLV);
	        String keyRuleNC = "52";
	        String relToSearchNC = "SemanticRelation|PLM_ImplementLink_TargetReference3";
	        List<String> referencePIDtoSearchLV = new ArrayList<String>();
	        Map<String, List<String>> pidPathToReferencePID = new HashMap<String, List<String>>();
	        _logger.debug("[MBOMNavigation.deleteContextualImplementLinks]: get connexions from input PIDs");
	        _logger.trace("[MBOMNavigation.deleteContextualImplementLinks]: input PIDs: {}", navBusConxInputLV);

	        // get connexion from keyRule from bus
	        List<List<Map<String, String>>> connectionsMapLVLV = NavigationTemplates.getPointingThroughPath_fromBusOrRel_Bulk(context, connectionPIDToCheckLV, keyRuleNC, true) ;
	        int i = 0;
	        for (List<Map<String, String>> referencesMapLV : connectionsMapLVLV) {
	            // Results are matched to input paths by position only. The bulk call must return
	            // one list per path, in the order of connectionPIDToCheckLV, or references end up
	            // under the wrong path key.
	            String pid = keyConxLstLV.get(i);
	            for (Map<String, String> referencesMap: referencesMapLV) {
	                
	                String referencePID = referencesMap.get("physicalid");
	                
	                List<String> lstReference = null;
	                if (pidPathToReferencePID.containsKey(pid)) {
	                    lstReference = pidPathToReferencePID.get(pid);
	                }else {
	                    lstReference = new ArrayList<String>();
	                }
                    lstReference.add(referencePID);
                    pidPathToReferencePID.put(pid, lstReference);
	                // Kept unique so each reference is queried once in the pointed-objects lookup,
	                // even when several paths reach it.
	                if (! referencePIDtoSearchLV.contains(referencePID)) {
	                    referencePIDtoSearchLV.add(referencePID);
	                }
	                _logger.trace("[MBOMNavigation.deleteContextualImplementLinks]: connexion PID: {}", referencePID);
	            }
	            i++;
	            
            }
		    

		   
		    _logger.debug("[MBOMNavigation.deleteContextualImplementLinks]: get pointed objects");
		    
		    
		    // get pointed objects
		    Map<String, List<List<Map<String, String>>>> mbomInstancePathByReferences = NavigationTemplates
		            .getPointedThroughPath_fromBusinessObjectsMap(context, referencePIDtoSearchLV, relToSearchNC);
		    
		    INavBusProvider navbusProvider = NavigationServicesProvider.getNavBusProvider();
		    
		    int j = 0;
		    // j walks keyConxLstLV in step with navBusConxInputLV. Both lists were filled in the
		    // same loop, one entry per input path.
		    for (String pathKey : keyConxLstLV) {
		        
		        List<INavBusConnection> lstNavconnections = navBusConxInputLV.get(j);
		        List<INavBus> inputList = new ArrayList<INavBus>();
		        for (INavBus navBusConx : lstNavconnections) {
		            inputList.add(navBusConx);
                }
		        List<INavBusConnection> deletedConnex = new ArrayList<INavBusConnection>();
		        String blMessage = null;
		        String blNLSInfo = null;
		        // returnStatus is overwritten for every reference and every instance path of this
		        // input path, so the reported status is the one set last. deletedConnex
		        // accumulates connections across all of them.
		        LinkOutputAndErrorInfo.status returnStatus = LinkOutputAndErrorInfo.status.failed;
		        int rcInt = 0;
		        if( pidPathToReferencePID.containsKey(pathKey)) {
		            List<String> referencePIDs = pidPathToReferencePID.get(pathKey);
		            if (referencePIDs != null && !referencePIDs.isEmpty()) {
		                for (String referencePID : referencePIDs ) {
		                    
		                    List<List<Map<String, String>>> mbomInstancePathToCheck = mbomInstancePathByReferences.get(referencePID);
		                    if (mbomInstancePathToCheck != null && !mbomInstancePathToCheck.isEmpty()) {
		                        
		                        for (List<Map<String, String>> mbomInstancePath : mbomInstancePathToCheck) {
		                            int mbomInstancePathSize = mbomInstancePath.size();
		                            // An empty instance path only marks noIL for now. The
		                            // remaining instance paths and references can still replace
		                            // that status.
		                            if (mbomInstancePathSize == 0) {
		                                returnStatus = LinkOutputAndErrorInfo.status.noIL;
		                                _logger.debug("[MBOMNavigation.deleteContextualImplementLinks]: no Implement Link on MBOM occurrence: {}", pathKey);
		                                continue;
		                            }
		                            if (mbomInstancePathSize >= 1) {
		                                
		                                
		                                
		                                boolean connectionsOK = true;
		                                boolean requestDeletion = true;  // Deletion BL won't be called if the connections are not gathered
		                                for (int k=0; k < mbomInstancePathSize; k++) {
	                                        Map<String, String> connexionMap = mbomInstancePath.get(k);
	                                        if ( connexionMap.containsKey("physicalid") && connexionMap.containsKey("type")) {
	                                            
	                                            Oxid oxid = new Oxid(connexionMap.get("physicalid"),
	                                                    connexionMap.get("type"),
	                                                    BaseKind.connection);
	                                            
	                                            INavBusConnection navConnection = null;
	                                            try {
	                                                navConnection = navbusProvider.createNavBusConnection(context,
	                                                        oxid);
	                                            } catch (CommonWebException e) {
	                                                e.printStackTrace();
	                                            }
	                                            // A connection that cannot be built still goes into
	                                            // deletedConnex as null, so the result can hold null
	                                            // entries. The BL check is then skipped for this
	                                            // instance path.
	                                            if (navConnection == null) {
	                                                connectionsOK = false;
	                                            }
	                                            deletedConnex.add(navConnection);
	                                        }
		                                    
                                        }
		                                
		                                
		                                
		                                if (isILDeletionBLActivated != null && isILDeletionBLActivated.equals("1")) {
		                                    if (connectionsOK) {
		                                        // The BL origin is the source object of the path's
		                                        // first connection. The whole path and the gathered
		                                        // connections are passed along with it.
		                                        INavBusConnection navPathForBL = lstNavconnections.get(0);
		                                        
		                                         INavBusObject origin = null;
		                                         if (navPathForBL != null) {
		                                             origin = navPathForBL.getFrom();
		                                         }
		                                         MdAuthoringBaseServices.BLoutput BLreturn = MdAuthoringBaseServices.runDeletionCheckBL(context, "PLM_ImplementLink_Target", origin, inputList, deletedConnex);
		                                         rcInt = BLreturn.getRc() ;
		                                         blMessage = BLreturn.getMessage() ;
		                                         blNLSInfo = BLreturn.getNlsMessageInfos();
		                                         
		                                         // Only a negative code or 2 blocks deletion. For
		                                         // example, rc 0 or 1 lets it proceed. The code and
		                                         // both messages are kept in the result either way.
		                                         if (rcInt < 0) {
		                                             returnStatus = LinkOutputAndErrorInfo.status.failedInBL;
		                                             requestDeletion=false;
		                                         } else if (rcInt == 2) {
		                                             returnStatus = LinkOutputAndErrorInfo.status.notAuthorizedByBL;
		                                             requestDeletion=false;
		                                         }
		                                    }
		                                }
		                                
		                                if (requestDeletion) {
		                                    
		                                
		                                try {
		                                    List<INavBusObject> objToDelete=new ArrayList<INavBusObject>();
		                                    // References are deduplicated across paths, so several
		                                    // paths can share one reference. The first path to
		                                    // process it deletes it, and a later path may find it
		                                    // already removed and report failed.
		                                    BusinessObject boToDelete = new BusinessObject(referencePID);
		                                    if (boToDelete.exists(context)) {
		                                        objToDelete.add(navbusProvider.createNavBusObject(context, boToDelete));
		                                        Hashtable<String, Object> options = new Hashtable<String, Object>();
		                                        options.put("PARAM_SKIPRETRIVECONNECTIONOUTSIDESCOPE", true);
		                                        MdAuthoringBaseServices.deleteObjects(context, objToDelete, options);
		                                        returnStatus = LinkOutputAndErrorInfo.status.succeeded;
	                                            
		                                    }else { 
		                                        returnStatus = LinkOutputAndErrorInfo.status.failed;
		                                        _logger.debug("[MBOMNavigation.deleteContextualImplementLinks]: deletion of Implement Link on MBOM occurrence: {} has failed", pathKey);
		                                    }
                                        } catch (Exception e) {
                                            returnStatus = LinkOutputAndErrorInfo.status.failed;
                                            _logger.debug("[MBOMNavigation.deleteContextualImplementLinks]: deletion of Implement Link on MBOM occurrence: {} has failed", pathKey);
                                        }
		                                
                                        _logger.debug("[MBOMNavigation.deleteContextualImplementLinks]: Implement Link deleted on MBOM instance: {}", pathKey);
                                        }
		                            }
	                            }
		                    } else {
		                        // A reference with no pointed instance path counts as failed, not
		                        // noIL.
		                        returnStatus = LinkOutputAndErrorInfo.status.failed;
		                        _logger.debug("[MBOMNavigation.deleteContextualImplementLinks]: deletion of Implement Link on MBOM occurrence: {} has failed", pathKey);
		                    }
		                    
		                }
		            } else {
		                returnStatus = LinkOutputAndErrorInfo.status.noIL;
		                _logger.debug("[MBOMNavigation.deleteContextualImplementLinks]: no Implement Link on MBOM occurrence: {}", pathKey);
	                    
                    }
		        } else {
		            // A path whose bulk query returned no reference never got a key in the map and
		            // reports noIL.
		            returnStatus = LinkOutputAndErrorInfo.status.noIL;
                    _logger.debug("[MBOMNavigation::deleteContextualImplementLinks]: no Implement Link on MBOM occurrence: {}", pathKey);
                }
 
		        // Exactly one result per input path, carrying the path's own connections as the
		        // input list.
		        linkOutputAndErrorInfoList.add( new LinkOutputAndErrorInfo( inputList, deletedConnex,
		                returnStatus, blMessage, rcInt, blNLSInfo ) );
		        j++;
            }
		    
		    return linkOutputAndErrorInfoList;
		    
		    
		    
		} catch (Exception ex) {
			// Exceptions from validation or from the lookups end up here and are rethrown. The
			// caller gets no partial list, even if some references were already deleted.
			_logger.catching(ex);
			_logger.debug("[MBOMNavigation.deleteContextualImplementLinks]: delete implement link failed");
			_logger.exit();
			throw ex;
		}

	}
		
	/**
	 * For each MBOM instance connection, removes the Implement Link semantic relation held by the
	 * instance itself. Returns one outcome per input entry, in input order. A null entry aborts
	 * the call before anything is deleted.
	 */
	private List<LinkOutputAndErrorInfo> deleteSROnInstanceImplementLinks(Context context, List<INavBusConnection> navBusConxInputLV) throws CommonWebException, Exception {
            List<LinkOutputAndErrorInfo> linkOutputAndErrorInfoList = new ArrayList<LinkOutputAndErrorInfo>();
                                
                                
                    try {
                        
                        List<String> connectionPIDToCheckLV = new ArrayList<String>(navBusConxInputLV.size());
                        for (INavBusConnection mbomRef : navBusConxInputLV) {
                            if (mbomRef == null) {
                                throw (new CommonWebException("[MBOMNavigation.deleteContextualImplementLinks] - null value in input MBOM instance list"));
                            } else {
                                
                                Oxid toCheckOxid = (((IOxIdentifiable) mbomRef).getOxid());
                                // Instances of another type are left out of the lookup without
                                // error, unlike the contextual variant which throws. They still
                                // get a result entry below.
                                if (_dicoServices.isKindOf(context, toCheckOxid.getType(), "DELFmiFunctionInstance")) {
                                    String pid = ((IOxIdentifiable)mbomRef).getOxid().getPhysicalid();
                                    connectionPIDToCheckLV.add(pid);
                                }
                            }
                        }

                        
                        _logger.debug("[MBOMNavigation.deleteContextualImplementLinks]: Get Implemented Paths for PIDs: {}", connectionPIDToCheckLV);
                        String relToSearchNC = "SemanticRelation|PLM_ImplementLink_TargetReference3";

                        // get pointed objects
                        Map<String, List<List<Map<String, String>>>> mbomInstancePathByReferences = NavigationTemplates
                                .getPointedThroughPath_fromRelationshipsMap(context, connectionPIDToCheckLV, relToSearchNC);
                        ISRService srServices = SemanticRelationsServices.getSRServices();

                        INavBusProvider navBusProvider = NavigationServicesProvider.getNavBusProvider();
                        for (int i = 0; i < navBusConxInputLV.size(); i++) {
                            INavBusConnection navConnection = navBusConxInputLV.get(i);
                            String mbomPID = ((IOxIdentifiable) navConnection).getOxid().getPhysicalid();
                            LinkOutputAndErrorInfo.status returnStatus = LinkOutputAndErrorInfo.status.failed;
                            List<INavBus> inputListSR = new ArrayList<INavBus>();
                            inputListSR.add(navConnection);
                            List<INavBusConnection> deletedConnexSR = new ArrayList<INavBusConnection>();
                            String blMessage = null;
                            String blNLSInfo = null;
                            int rcInt = 0;
                            _logger.debug("[MBOMNavigation.deleteContextualImplementLinks]: MBOMPID: {}", mbomPID);
                            // An instance absent from the lookup keeps the default status failed,
                            // not noIL.
                            if (mbomInstancePathByReferences.containsKey(mbomPID)) {
                                List<List<Map<String, String>>> referencePIDsLVLV = mbomInstancePathByReferences.get(mbomPID);
                                int referencePIDsLVLVSize = referencePIDsLVLV.size();
                                
                                if (referencePIDsLVLVSize == 0) {
                                    returnStatus = LinkOutputAndErrorInfo.status.noIL;
                                    _logger.debug("[MBOMNavigation.deleteContextualImplementLinks]: no Implement Link on MBOM instance: {}", mbomPID);
                                } else if (referencePIDsLVLVSize == 1) {

                                    // Only an instance with exactly one implemented path is
                                    // handled. With two or more, nothing is gathered or deleted
                                    // and the status stays failed.
                                    boolean connectionsOK = true;
                                    boolean requestDeletion = true;  // Deletion BL won't be called if the connections are not gathered
                                    for (int j = 0; j < referencePIDsLVLVSize; j++) {
                                        List<Map<String, String>> mbomInstancePath = referencePIDsLVLV.get(j);
                                        
                                        int referencePathSize = mbomInstancePath.size();
                                        for (int k=0; k < referencePathSize; k++) {
                                            Map<String, String> connexionMap = mbomInstancePath.get(k);
                                            if ( connexionMap.containsKey("physicalid") && connexionMap.containsKey("type")) {
                                                
                                                Oxid oxid = new Oxid(connexionMap.get("physicalid"),
                                                        connexionMap.get("type"),
                                                        BaseKind.connection);
                                                
                                                INavBusConnection navConxObj = null;
                                                try {
                                                    navConxObj = navBusProvider.createNavBusConnection(context,
                                                            oxid);
                                                } catch (CommonWebException e) {
                                                    e.printStackTrace();
                                                }
                                                if (navConxObj == null) {
                                                    connectionsOK = false;
                                                }
                                                deletedConnexSR.add(navConxObj);
                                            }
                                        }
                                    }
                                    
                                    
                                    
                                    if (isILDeletionBLActivated != null && isILDeletionBLActivated.equals("1")) {
                                        if (connectionsOK) {
                                            
                                           
                                             // Here the instance connection itself is the BL
                                             // origin, unlike the contextual variant, which passes
                                             // the source of the path's first connection.
                                             MdAuthoringBaseServices.BLoutput returnBL = MdAuthoringBaseServices.runDeletionCheckBL(context, "PLM_ImplementLink_Target", navConnection, inputListSR, deletedConnexSR);
                                             rcInt = returnBL.getRc() ;
                                             blMessage = returnBL.getMessage() ;
                                             blNLSInfo = returnBL.getNlsMessageInfos();
                                             
                                             if (rcInt < 0) {
                                                 returnStatus = LinkOutputAndErrorInfo.status.failedInBL;
                                                 requestDeletion=false;    // Don't execute any deletion
                                             } else if (rcInt == 2) {
                                                 returnStatus = LinkOutputAndErrorInfo.status.notAuthorizedByBL;
                                                 requestDeletion=false;    // Don't execute any deletion
                                             }
                                        }
                                    }
                                    
                                    
                                    // Deletion removes the relation through the semantic-relation
                                    // service on the instance's own identity; no object is
                                    // deleted. An exception from it is not caught locally and
                                    // leaves the method.
                                    if (requestDeletion) {
                                        //Delete IL
                                        srServices.deleteSR(context, ((IOxIdentifiable)navConnection).getOxid(), "PLM_ImplementLink_TargetReference3");
                                        returnStatus = LinkOutputAndErrorInfo.status.succeeded;
                                        
                                        // Log
                                        try {
                                            // A logging failure is rethrown after the SR has
                                            // already been deleted. It leaves the method through
                                            // the outer catch, so the results for this and all
                                            // earlier instances are never returned.
                                            Hashtable<String, String> parameters = new Hashtable<>();
                                            MdEventLogServicesWithUserFactManagement.logUpdateEventWithUserFactManagement(context,
                                                    "SR PLM_ImplementLink_Target deleted", navConnection, navConnection.getFrom(), navConnection.getTo(), true, parameters);

                                        } catch (CommonWebException e) {
                                            throw e;
                                        }
                                        
                                        _logger.debug("[MBOMNavigation.deleteContextualImplementLinks]: Implement Link deleted on MBOM instance: {}", mbomPID);
                                        
                                        
                                    }

                                }
                            }
                            // One result per input entry, skipped types included, each holding
                            // just that instance as its input list.
                            linkOutputAndErrorInfoList.add( new LinkOutputAndErrorInfo( inputListSR, deletedConnexSR,
                                    returnStatus, blMessage, rcInt, blNLSInfo ) );

                        }
                        return linkOutputAndErrorInfoList;
                        } catch (Exception ex) {
                            // Any exception is logged and rethrown, so earlier successful
                            // deletions are not reported to the caller.
                            _logger.catching(ex);
                            _logger.debug("[MBOMNavigation.deleteContextualImplementLinks]: delete implement link failed");
                            _logger.exit();
                            throw ex;
                        }
    }

}
