/*
 * Navigates in bulk between resource flow connection objects, which must be a kind of
 * DELRmiFlowCnx, and the objects they reach through two semantic relation roles. Two methods start
 * from connections and return, per connection, the objects on its single stored path, with an
 * optional status list and an optional up-to-date verdict. The verdict compares the proxystamps
 * recorded in the path against the objects' current updatestamps. Two other methods start from
 * instance paths, which must be a kind of VPMInstance, and return the connection objects pointing
 * through them. A fifth method lists the flow connections directly owned by each input object. All
 * of them read identity and type through the private Oxid helpers and check kinds against the
 * shared static dictionary.
 */
package com.lanvebex.platform.model.resource.implementation;

import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicFactory;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicItf;
import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.Oxid;
import com.lanvebex.platform.model.itf.nav.INavBus;
import com.lanvebex.platform.model.itf.nav.INavBusConnection;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.itf.nav.IOxIdentifiable;
import com.lanvebex.platform.model.resource.itf.IVPLMRscFlowLinkNav;
import com.lanvebex.platform.model.services.MdNavigationBaseServices;
import com.lanvebex.platform.model.services.links.LinkRelationInformation;
import com.lanvebex.platform.model.templates.services.NavigationTemplates;
import com.lanvebex.ppr.model.services.i3DxPPRBaseNavigationSevices;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Holds no per-call state beyond the logger, the shared dictionary and constant strings, so each
 * public method runs its own bulk queries from scratch.
 */
public class VPLMRscFlowLinkNav implements IVPLMRscFlowLinkNav {
	private final XLogger _log = XLoggerFactory.getXLogger(getClass());
	/**
	 * Created once per class load and shared by all instances; every public method except the
	 * aggregated-connections one uses it to check that input types derive from an expected kind.
	 */
	private static final IPLMDictionaryPublicItf _dico = (new IPLMDictionaryPublicFactory().getDictionary()) ;
	/**
	 * Role passed to the bulk path query by getConstrainingFromListOfConnection, and returned as
	 * that method's path label.
	 */
	private static final String _SRConstraining = "SemanticRelation|DEL_MaterialPathINReference" ;
	/**
	 * Role passed to the bulk path query by getConstrainedFromListOfConnection, and returned as
	 * that method's path label.
	 */
	private static final String _SRConstrained = "SemanticRelation|DEL_MaterialPathOUTReference" ;
	private static final String _BusinessObject = "businessobject" ;
	private static final String _PID = "physicalid" ;
	private static final String _Kind = "kind";
	private static final String _Type = "type";
	private static final String _Name = "name" ;
	/**
	 * Key under which the current updatestamp comes back from the attribute query.
	 */
	private static final String _updatestamp = "updatestamp" ;
	/**
	 * Key under which each path element carries the stamp recorded when the path was stored.
	 */
	private static final String _proxystamp = "proxystamp" ;
	/**
	 * Ownership relation followed from the input objects to their flow connections in
	 * getAllAggregatedRscFlowConnections.
	 */
	private static final String _RelPLMConnection_Owner = "VPLMrel/PLMConnection/V_Owner";
	/**
	 * Kind value whose entries are dropped from the aggregated result.
	 */
	private static final String _connection = "connection";

	/**
	 * Returns exactly one entry per input connection, in input order. The entry is null when the
	 * connection has no path or has more than one; otherwise it is a LinkRelationInformation built
	 * from that single path. The flag array controls extras: index 0 requests the status list and
	 * index 1 requests the update verdict. When a flag is false, the matching list stays empty.
	 */
	@Override
	public List<LinkRelationInformation> getConstrainedFromListOfConnection(Context context,
			List<INavBusObject> iListOfConnections, boolean[] boolforUpdateVerdict) throws CommonWebException, Exception {
		_log.entry(context, iListOfConnections, boolforUpdateVerdict);
		
		List<LinkRelationInformation> ret = new ArrayList<>();
		String busPID = null;
	    final String SELECT_ATTR_UPDATESTAMP = "updatestamp";
	    int proxyindex = -1;
	    
		// Any null or empty argument, or a flag array whose length is not exactly two, falls
		// through to the final else and throws.
		if((context != null) && (iListOfConnections != null) && !iListOfConnections.isEmpty() && boolforUpdateVerdict != null && boolforUpdateVerdict.length == 2) {
			List<String> busPIDs = new ArrayList<>();
			// Validates every connection before any query runs, so a single bad element aborts the
			// whole call. The PIDs are collected in input order, which makes busPIDs index i line
			// up with result index i.
			for(int i=0;i<iListOfConnections.size();i++) {
				INavBusObject connection = iListOfConnections.get(i);
				if(connection == null) {
					throw new CommonWebException("[VPLMRscFlowLinkNav::getConstrainedFromListOfConnection] : null input argument");
				}
				String type = getType(connection);
				// getType and getPID throw when the object exposes no Oxid, so such objects fail
				// here as well.
				if(!(_dico.getClass(context, type).isKindOf(context, "DELRmiFlowCnx"))) {
					throw new CommonWebException("[VPLMRscFlowLinkNav::getConstrainedFromListOfConnection] : input argument is not of right type");
				}
				busPID = getPID(connection);
				busPIDs.add(busPID);
			}
			// code for getPointedThroughPath bulk
			Map<String, List<List<Map<String, String>>>> pathMapForBulk = NavigationTemplates.getPointedThroughPath_fromBusinessObjectsMap(context, busPIDs, _SRConstrained);
			// Only path index 0 of each key is passed to bulk creation. Navigation objects
			// therefore exist only for that first path, and keys with an empty path list get no
			// entry in mapCreatedNavBus.
			Map<String, List<Map<String, String>>> singlePathMapForBulk = new HashMap<>(); // Create a bridge Map with single path
			Iterator<String> it = pathMapForBulk.keySet().iterator();
			while (it.hasNext()) {
				String key = it.next();
				// keep only the first path of each object that has one
				if (!pathMapForBulk.get(key).isEmpty()) {
					singlePathMapForBulk.put(key, pathMapForBulk.get(key).get(0));
				}

			}
			i3DxPPRBaseNavigationSevices ppr = new i3DxPPRBaseNavigationSevices();
			// One bulk call builds the navigation objects for all connections, keyed by connection
			// PID.
			Map<String, List<INavBus>> mapCreatedNavBus = ppr.createNavBuses_bulk(context, singlePathMapForBulk);

			// Walks busPIDs rather than the map, so the output order follows the input even though
			// the HashMap has no order.
			for(int i=0;i<busPIDs.size();i++) {
				List<List<INavBus>> listOfNavBus = new ArrayList<>();
				List<Boolean> statusList = new ArrayList<>();
				List<Boolean> updateVerdictList = new ArrayList<>();
				List<String> pathLabelList = new ArrayList<>();
				// Never filled here, so every result carries an empty extensions list.
				List<List<List<INavBus>>> extensionsList = new ArrayList<>();

				List<INavBus> navbuses = null;

				List<List<Map<String, String>>> paths = pathMapForBulk.get(busPIDs.get(i));
				if( null != paths && !(paths.isEmpty()) ) {

					String pathLabel = "";
					// A connection with two or more paths falls to the else below and yields null,
					// as if it had none.
					if(paths.size()== 1) {	   	         			

						navbuses = mapCreatedNavBus.get(busPIDs.get(i));

						listOfNavBus.add(navbuses);

						if(boolforUpdateVerdict[0])
						{
							statusList = ppr.getStatusFromListOfObjects(context, navbuses);
						}
						if(boolforUpdateVerdict[1])	        				
						{
							// Maps each path element's PID to its recorded proxystamp. The
							// iterator and the index advance together, so the loop reads each
							// element once. If a PID repeats in the path, its last stamp wins.
							Map<String, String> mapPhysicalId_ProxyStamp_Constraining = new HashMap<String, String>();
							Iterator<Map<String, String>> proxyIter = paths.get(0).iterator();
							for(proxyindex = 0; proxyindex < paths.get(0).size(); ++proxyindex) {
								Map<String, String> proxyMap = proxyIter.next();
								String proxy = proxyMap.get(_proxystamp) ;
								mapPhysicalId_ProxyStamp_Constraining.put(proxyMap.get(_PID), proxy) ;
							}

							//Code to get Updatestamp on all Objects. 					
							List<String> unialbledbids = new ArrayList<String>();
							// The PIDs come from the created navigation objects, not from the path
							// maps, so the stamp comparison relies on both holding the same
							// objects.
							for ( int k = 0; k < navbuses.size(); k++)
							{
								INavBus busObj = navbuses.get(k) ;
								unialbledbids.add(getPID(busObj)) ;
							}
							List<String> selectBusAttrs = new ArrayList<String>();
							selectBusAttrs.add(SELECT_ATTR_UPDATESTAMP);

							Map<String, String> mapPhysicalId_updatestamp_Constraining = new HashMap<>();									
							// Expects one attribute map per requested PID. A count mismatch throws
							// instead of returning a partial verdict.
							List<Map<String,String>> busAttrList = MdNavigationBaseServices.getAttributesFromRelationships(context, unialbledbids, selectBusAttrs);        						    
							if (busAttrList.size() == unialbledbids.size())
							{
								for (int i1=0; i1<busAttrList.size(); i1++)
								{
									Map<String, String> busAttr = busAttrList.get(i1);
									mapPhysicalId_updatestamp_Constraining.put(busAttr.get(_PID), busAttr.get(_updatestamp));
								}
							}
							else
							{
								throw new CommonWebException("[VPLMRscFlowLinkNav::getConstrainedFromListOfConnection]", "Problem while retrieving updatestamp");
							}								

							// The verdict starts as true and the loop stops at the first mismatch.
							// A PID missing from either map is ignored. Example: recorded {A:"5",
							// B:"7"} against current {A:"5", B:"8"} gives false; if B has no
							// current stamp at all, the result is true.
							Iterator<String> keyIter = mapPhysicalId_ProxyStamp_Constraining.keySet().iterator() ;
							String key = "" ;
							boolean updated = true;

							// up to date unless a stored proxystamp differs from the current updatestamp
							while(keyIter.hasNext() && updated) {
								key = keyIter.next();

								String newValue_Constraining = mapPhysicalId_updatestamp_Constraining.get(key);
								String oldValue_Constraining = mapPhysicalId_ProxyStamp_Constraining.get(key);

								if(!(newValue_Constraining == null) && !(oldValue_Constraining == null))
								{
									if (!newValue_Constraining.equals(oldValue_Constraining))
									{
										updated = false;
									}

								}

							}
							updateVerdictList.add(updated);
						}

		    		pathLabel = _SRConstrained ;
	                // listOfNavBus always holds a single element here, the navigation objects of
	                // the one path.
	                LinkRelationInformation obj = new LinkRelationInformation(listOfNavBus, statusList, updateVerdictList, extensionsList, pathLabel );
	                ret.add(obj);
	                
	            }
					else ret.add(null);
	            }
	            else ret.add(null) ;


		}
		}
	    else
	    {
	        // Raised for the argument conditions checked at the top of the method; per-element
	        // problems throw earlier with their own messages.
	        throw new CommonWebException("[VPLMRscFlowLinkNav::getConstrainedFromListOfConnection] : Null or empty input arguments");
	    }        

        _log.exit(ret);
        return ret;
		
	}


	/**
	 * Each inner list is a path of instances, and all of them are resolved to PIDs and sent in one
	 * bulk query that returns the connection objects pointing through each path. A null context or
	 * a null or empty outer list returns an empty list without throwing. A null inner list, or an
	 * element not derived from VPMInstance, throws.
	 */
	@Override
	public List<List<INavBusObject>> getConnectionsFromListOfConstrained(Context iContext, List<List<INavBusConnection>> iListInst, boolean forPropagatedInfo) throws CommonWebException, Exception {
        _log.entry(iContext, iListInst);
        List<List<INavBusObject>> returnList = new ArrayList<>();
		List<List<String>> pathlistforBulk = new ArrayList<List<String>>();
		List<String> pathList = null;
		String busPID = null;
        String busType = null;
		if((iContext != null) && (iListInst != null) && !iListInst.isEmpty()) {
			for(List<INavBusConnection> lcon: iListInst) {
				pathList = new ArrayList<>();
				if(lcon != null) {
					// An empty inner list still adds an empty PID path, so the bulk query receives
					// one path per inner list.
					for(INavBusConnection con : lcon) {
						busType = getType(con);
						if(!(_dico.getClass(iContext, busType).isKindOf(iContext, "VPMInstance"))) {
							throw new CommonWebException("[VPLMRscFlowLinkNav::getConnectionsFromListOfConstrained] : input argument 'iListInstPath' is not of right type");
						}
						busPID = getPID(con);
						pathList.add(busPID);
					}
					pathlistforBulk.add(pathList);
				}
				else {
					throw new CommonWebException("[VPLMRscFlowLinkNav::getConnectionsFromListOfConstrained] : null input argument in 'iListInstPath'");
				}
			}

			// Uses the fixed code "295", where the constraining variant below passes "294".
			// forPropagatedInfo is forwarded unchanged.
			List<List<List<Map<String, String>>>> pathMapForBulkConnectionObject = NavigationTemplates.getPointingThroughPath_fromBusOrRel_Bulk(iContext, pathlistforBulk, "295", forPropagatedInfo) ;
			// The result gets one entry per group returned by the template, in the order the
			// template returns them.
			for(int i=0;i<pathMapForBulkConnectionObject.size();i++) {
				List<List<Map<String, String>>> paths1 =pathMapForBulkConnectionObject.get(i);
				List<INavBus> navbuses = new i3DxPPRBaseNavigationSevices().createNavBuses(iContext, paths1);
	        	List<INavBusObject> listOfbusObjects = new ArrayList<>();
	    		for (INavBus bus : navbuses) {
	    			// The cast throws ClassCastException if a created navigation object does not
	    			// implement INavBusObject.
	    			listOfbusObjects.add((INavBusObject)bus);
	    		}
	    		returnList.add(listOfbusObjects);
			}
        }
        _log.exit(returnList);
        return returnList;	
	}

	
	/**
	 * Mirrors getConstrainedFromListOfConnection step for step, using _SRConstraining as both the
	 * path role and the returned label. It has the same one-entry-per-connection result, the same
	 * null entries for zero or multiple paths, and the same meaning of the two flags.
	 */
	@Override
	public List<LinkRelationInformation> getConstrainingFromListOfConnection(Context context,
			List<INavBusObject> iListOfConnections, boolean[] boolforUpdateVerdict) throws CommonWebException, Exception {
		_log.entry(context, iListOfConnections, boolforUpdateVerdict);
		
		List<LinkRelationInformation> ret = new ArrayList<>();
		String busPID = null;
	    final String SELECT_ATTR_UPDATESTAMP = "updatestamp";
	    int proxyindex = -1;

		if((context != null) && (iListOfConnections != null) && !iListOfConnections.isEmpty() && boolforUpdateVerdict != null && boolforUpdateVerdict.length == 2) {
			List<String> busPIDs = new ArrayList<>();
			for(int i=0;i<iListOfConnections.size();i++) {
				INavBusObject connection = iListOfConnections.get(i);
				if(connection == null) {
					throw new CommonWebException("[VPLMRscFlowLinkNav::getConstrainingFromListOfConnection] : null input argument");
				}
				String type = getType(connection);
				if(!(_dico.getClass(context, type).isKindOf(context, "DELRmiFlowCnx"))) {
					throw new CommonWebException("[VPLMRscFlowLinkNav::getConstrainingFromListOfConnection] : input argument is not of right type");
				}
				busPID= getPID(connection);
				busPIDs.add(busPID);
			}
			// code for getPointedThroughPath bulk
			Map<String, List<List<Map<String, String>>>> pathMapForBulk = NavigationTemplates.getPointedThroughPath_fromBusinessObjectsMap(context, busPIDs, _SRConstraining);
			// As in the constrained variant, only the first path of each key goes to bulk
			// creation.
			Map<String, List<Map<String, String>>> singlePathMapForBulk = new HashMap<>(); // Create a bridge Map with single path
			Iterator<String> it = pathMapForBulk.keySet().iterator();
			while (it.hasNext()) {
				String key = it.next();
				// keep only the first path of each object that has one
				if (!pathMapForBulk.get(key).isEmpty()) {
					singlePathMapForBulk.put(key, pathMapForBulk.get(key).get(0));
				}

			}

			i3DxPPRBaseNavigationSevices ppr = new i3DxPPRBaseNavigationSevices();
			Map<String, List<INavBus>> mapCreatedNavBus = ppr.createNavBuses_bulk(context, singlePathMapForBulk);
			
			for(int i=0;i<busPIDs.size();i++) {
				List<List<INavBus>> listOfNavBus = new ArrayList<>();
				List<Boolean> statusList = new ArrayList<>();
				List<Boolean> updateVerdictList = new ArrayList<>();
				List<String> pathLabelList = new ArrayList<>();
				List<List<List<INavBus>>> extensionsList = new ArrayList<>();

				List<INavBus> navbuses = null;

				List<List<Map<String, String>>> paths = pathMapForBulk.get(busPIDs.get(i));
				if( null != paths && !(paths.isEmpty()) ) {

					String pathLabel = "";
					// Only a connection with exactly one path gets a LinkRelationInformation; all
					// others yield null.
					if(paths.size()== 1) {	   	         			

						navbuses = mapCreatedNavBus.get(busPIDs.get(i));

						listOfNavBus.add(navbuses);

						if(boolforUpdateVerdict[0])
						{
							statusList = ppr.getStatusFromListOfObjects(context, navbuses);
						}
						if(boolforUpdateVerdict[1])	        				
						{
							// Despite the map's name, it holds the recorded proxystamps of
							// whatever objects lie on the constraining path.
							Map<String, String> mapPhysicalId_ProxyStamp_Constraining = new HashMap<String, String>();
							Iterator<Map<String, String>> proxyIter = paths.get(0).iterator();
							for(proxyindex = 0; proxyindex < paths.get(0).size(); ++proxyindex) {
								Map<String, String> proxyMap = proxyIter.next();
								String proxy = proxyMap.get(_proxystamp) ;
								mapPhysicalId_ProxyStamp_Constraining.put(proxyMap.get(_PID), proxy) ;
							}

							//Code to get Updatestamp on all Objects. 					
							List<String> unialbledbids = new ArrayList<String>();
							for ( int k = 0; k < navbuses.size(); k++)
							{
								INavBus busObj = navbuses.get(k) ;
								unialbledbids.add(getPID(busObj)) ;
							}
							List<String> selectBusAttrs = new ArrayList<String>();
							selectBusAttrs.add(SELECT_ATTR_UPDATESTAMP);

							Map<String, String> mapPhysicalId_updatestamp_Constraining = new HashMap<>();									
							List<Map<String,String>> busAttrList = MdNavigationBaseServices.getAttributesFromRelationships(context, unialbledbids, selectBusAttrs) ;      						    
							// A count mismatch between requested PIDs and returned attribute maps
							// aborts the call.
							if (busAttrList.size() == unialbledbids.size())
							{
								for (int i1=0; i1<busAttrList.size(); i1++)
								{
									Map<String, String> busAttr = busAttrList.get(i1);
									mapPhysicalId_updatestamp_Constraining.put(busAttr.get(_PID), busAttr.get(_updatestamp));
								}
							}
							else
							{
								throw new CommonWebException("[VPLMRscFlowLinkNav::getConstrainingFromListOfConnection]", "Problem while retrieving updatestamp");
							}								


							Iterator<String> keyIter = mapPhysicalId_ProxyStamp_Constraining.keySet().iterator() ;
							String key = "" ;
							// Stays true unless both stamps are present for some PID and differ.
							boolean updated = true;

							// up to date unless a stored proxystamp differs from the current updatestamp
							while(keyIter.hasNext() && updated) {
								key = keyIter.next();

								String newValue_Constraining = mapPhysicalId_updatestamp_Constraining.get(key);
								String oldValue_Constraining = mapPhysicalId_ProxyStamp_Constraining.get(key);

								if(!(newValue_Constraining == null) && !(oldValue_Constraining == null))
								{
									if (!newValue_Constraining.equals(oldValue_Constraining))
									{
										updated = false;
									}

								}

							}
							updateVerdictList.add(updated);
						}

		    		// The label reports which role was followed, not the path's content.
		    		pathLabel = _SRConstraining ;
	                LinkRelationInformation obj = new LinkRelationInformation(listOfNavBus, statusList, updateVerdictList, extensionsList, pathLabel );
	                ret.add(obj);
	            }
					else ret.add(null);
	            }
	            else ret.add(null) ;

		}
		}
	    else
	    {
	        // Reached only when the argument precondition at the top fails.
	        throw new CommonWebException("[VPLMRscFlowLinkNav::getConstrainingFromListOfConnection] : Null or empty input arguments");
	    }        

        _log.exit(ret);
        return ret;
		
	}		
	
	
	/**
	 * Same flow as getConnectionsFromListOfConstrained, but the bulk template receives the code
	 * "294". The same quiet empty return applies to a null context or an empty outer list, and the
	 * same exceptions apply to null inner lists and non-VPMInstance elements.
	 */
	@Override
	public List<List<INavBusObject>> getConnectionsFromListOfConstraining(Context iContext,
			List<List<INavBusConnection>> iListInst, boolean forPropagatedInfo) throws CommonWebException, Exception {
        _log.entry(iContext, iListInst);
        List<List<INavBusObject>> returnList = new ArrayList<>();
		List<List<String>> pathlistforBulk = new ArrayList<List<String>>();
		List<String> pathList = null;
		String busPID = null;
        String busType = null;
		if((iContext != null) && (iListInst != null) && !iListInst.isEmpty()) {
			for(List<INavBusConnection> lcon: iListInst) {
				pathList = new ArrayList<>();
				if(lcon != null) {
					for(INavBusConnection con : lcon) {
						busType = getType(con);
						if(!(_dico.getClass(iContext, busType).isKindOf(iContext, "VPMInstance"))) {
							throw new CommonWebException("[VPLMRscFlowLinkNav::getConnectionFromListOfConstraining] : input argument 'iListInstPath' is not of right type");
						}
						busPID = getPID(con);
						pathList.add(busPID);
					}
					pathlistforBulk.add(pathList);
				}
				else {
					throw new CommonWebException("[VPLMRscFlowLinkNav::getConnectionFromListOfConstraining] : null input argument in 'iListInstPath'");
				}
			}

			// The template is assumed to return one group of paths per submitted PID path; each
			// group becomes one entry of the result.
			List<List<List<Map<String, String>>>> pathMapForBulkConnectionObject = NavigationTemplates.getPointingThroughPath_fromBusOrRel_Bulk(iContext, pathlistforBulk, "294", forPropagatedInfo) ;
			for(int i=0;i<pathMapForBulkConnectionObject.size();i++) {
				List<List<Map<String, String>>> paths1 =pathMapForBulkConnectionObject.get(i);
				List<INavBus> navbuses = new i3DxPPRBaseNavigationSevices().createNavBuses(iContext, paths1);
	        	List<INavBusObject> listOfbusObjects = new ArrayList<>();
	    		for (INavBus bus : navbuses) {
	    			listOfbusObjects.add((INavBusObject)bus);
	    		}
	    		returnList.add(listOfbusObjects);
			}
        }
        _log.exit(returnList);
        return returnList;		
	}

	

	/**
	 * For each input object, finds the DELRmiFlowCnx objects linked to it through the V_Owner
	 * ownership relation. Only those whose kind is set and is not "connection" are kept. An empty
	 * group yields a null entry, while a null group adds no entry at all, so result positions
	 * match input positions only when no group is null.
	 */
	@Override
	public List<List<INavBusObject>> getAllAggregatedRscFlowConnections(Context context, List<INavBusObject> iListOfObjectstoFindDirectlyConnectedObjects) 
	throws CommonWebException, Exception {
		_log.entry(context, iListOfObjectstoFindDirectlyConnectedObjects);
		List<List<INavBusObject>> response = new ArrayList<>() ;

		//Check for non-empty, non-null
		if ( (context == null) || (iListOfObjectstoFindDirectlyConnectedObjects == null) || iListOfObjectstoFindDirectlyConnectedObjects.isEmpty() )
		{
			// Unlike the two instance-path methods, empty or null input throws here, with the
			// bad-input error code.
			throw new CommonWebException(CommonWebException.badInput_ErrorCode, "VPLMRscFlowLinkNav.getAllAggregatedTimeConstraintConnections null input args") ;
		}
		
		// Prepare list of Attribute Selects.
		List<String> sAttList = new ArrayList<String>() ;
		// These selects determine which keys the returned maps carry; kind is the one read below
		// for filtering.
		sAttList.add(_PID) ;
		sAttList.add(_Kind) ;
		sAttList.add(_Type) ;
		sAttList.add(_Name) ;

		// Get the PID list through the Oxid of each input object
		List<String> userIdList = new ArrayList<String>() ;
		for ( int i = 0; i<iListOfObjectstoFindDirectlyConnectedObjects.size(); i++)
		{
			INavBus busObj = iListOfObjectstoFindDirectlyConnectedObjects.get(i) ;
			// getPID throws for any input object without an Oxid, which aborts the whole call.
			userIdList.add(getPID(busObj)) ;
		}


		// Filters by the DELRmiFlowCnx type and returns one list of attribute maps per PID
		// submitted.
		List<List<Map<String, String>>> directBOs = NavigationTemplates.getDirectBusinessObjectsToBusinessObjects(context, userIdList, _RelPLMConnection_Owner, "DELRmiFlowCnx", sAttList) ;
		for( int i=0 ; i<directBOs.size() ; i++)
		{
			List<Map<String, String>> dbl = directBOs.get(i) ;
			if(null != dbl)
			{
				int size = dbl.size() ;
				if( size > 0 )
				{
					List<Map<String, String>> aggConns = null ;
					// Null maps and maps with a missing or empty kind are skipped silently.
					for(int j=0; j<size; j++)
					{
						Map<String, String> aMap = dbl.get(j) ;
						if(null != aMap)
						{
							String objKind = aMap.get(_Kind) ;
							if( ( null!= objKind ) && !objKind.isEmpty() )
							{
								// Maps whose kind equals "connection" are excluded, so only the
								// other kinds are kept.
								if( !objKind.equals(_connection) )
								{
									if(null == aggConns)
									{
										aggConns = new ArrayList<Map<String, String>>() ;
									}
									aggConns.add(aMap) ;
								}
							}
						}
					}
					// When every map in a non-empty group was filtered out, aggConns is still null
					// and is passed to createNavBusObjects as it is.
					response.add( (new i3DxPPRBaseNavigationSevices()).createNavBusObjects(context, aggConns) );
				}
				else
				{
					// Marks an input whose query group came back empty.
					response.add(null) ;
				}
			}
		}

		_log.exit(response) ;
		return response;

	}



	/**
	 * Returns the identifier only for a non-null object that implements IOxIdentifiable and
	 * reports a non-null Oxid; every other case, including null input, throws. getPID and getType
	 * therefore never return on an object without an Oxid.
	 */
	private Oxid getOxid(INavBus iObj) throws CommonWebException {
    	Oxid ret = null;
    	if( (null != iObj) && (iObj instanceof IOxIdentifiable) ) {
    		ret = ((IOxIdentifiable)iObj).getOxid();
    	}
    	if(null == ret) throw(new CommonWebException("Unable to get the Oxid of input object"));
    	return ret;
    }

    private String getPID(INavBus iObj) throws CommonWebException {
    	// Each call fetches the Oxid anew, so getting a PID and a type costs two lookups.
    	return getOxid(iObj).getPhysicalid();
    }

    private String getType(INavBus iObj) throws CommonWebException {
    	return getOxid(iObj).getType();    	
    }
	
	

}
