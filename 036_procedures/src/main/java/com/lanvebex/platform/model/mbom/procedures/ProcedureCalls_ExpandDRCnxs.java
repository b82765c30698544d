/*
 * Collects the physical IDs of prerequisite connections owned by the given MBOM objects, for a
 * completion procedure. main first drops PIDs whose business object no longer exists. It then
 * navigates from the remaining objects through the V_Owner relation twice: once for
 * DELFmiProcessPrerequisiteCnx and once for DELFmiProcessPrerequisiteCnxCust, selecting only
 * physicalid. Both passes append to one result list, so standard connection PIDs come before
 * custom ones. Entries without physicalid, or marked #DENIED!, are left out.
 */
package com.lanvebex.platform.model.mbom.procedures;

import com.lanvebex.i3dx.completion.procedure.CompletionJava;
import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.templates.services.NavigationTemplates;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import matrix.db.BusinessObject;
import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * This class implements the CompletionJava interface for a completion procedure
 *
 */

public class ProcedureCalls_ExpandDRCnxs implements CompletionJava {

    // the XLogger to log info
    private static XLogger _logger = XLoggerFactory.getXLogger (ProcedureCalls_ExpandDRCnxs.class);
    
    /**
     * Action method invoked by the procedure
     * 
     * @return the list of prerequisite connection PIDs owned by the existing MBOM objects
     */
    public final List<String> main(final Context context, List<String> mbomPids, final List<String> listProviders)
    		throws CommonWebException, Exception {
	
		// Log entry
		_logger.entry("ProcedureCalls_ExpandDRCnxs is Invoked");
	
		// Starts empty and is returned as is when mbomPids is null or empty, so callers get an
		// empty list rather than null.
		List<String> resultPids = new ArrayList<String>();
	
		try {
		    
		    if (mbomPids != null && !mbomPids.isEmpty()) {
		
				System.out.println("we have some MBOM PID");
				
				List<String> existingMbomPids = new ArrayList<String>();
				// filter given mbom to keep existing ones
				Iterator iter = mbomPids.iterator();
				// Each PID gets its own exists call, and a missing object is dropped here so
				// navigation runs only on existing ones. If none exist, navigation receives an
				// empty list and both index loops below do nothing.
				while (iter.hasNext()) {
				    String mbomPid = (String) iter.next();
				    _logger.debug("MBOM PID: {}", mbomPid);
				    BusinessObject bo = new BusinessObject(mbomPid);
				    boolean exists = bo.exists(context);
				    if (exists) {
				    	_logger.debug("MBOM exists");
				    	existingMbomPids.add(mbomPid);
				    } else {
				    	_logger.debug("MBOM don't exists");
				    }
				}
				
				// Navigate to connections
				List<String> listObjectSelects = new ArrayList<String>();
				listObjectSelects.add("physicalid");
				
				// The result is read by index i alongside existingMbomPids. It is therefore
				// expected to hold one list per existing PID, in the same order. A null slot means
				// there is nothing to read for that PID, and it is skipped.
				List<List<Map<String, String>>> cnxs = NavigationTemplates.getDirectBusinessObjectsToBusinessObjects(context, existingMbomPids, "VPLMrel/PLMConnection/V_Owner", "DELFmiProcessPrerequisiteCnx", listObjectSelects);
				List<Map<String, String>> listCnxsMap;
				Map<String, String> mapCnx;
				int mapSize;
				for(int i=0; i < existingMbomPids.size(); i++){
				    _logger.debug("index i: {}", i);
				    listCnxsMap = cnxs.get(i);
				    if (null == listCnxsMap) {
					_logger.debug("listCnxsMap is null");
					continue;
				    }else {
					_logger.debug("listCnxsMap size: {}", listCnxsMap.size());
				    }
				    for(int j=0; j < listCnxsMap.size(); j++){
					_logger.debug("index j: {}", j);
					mapCnx = listCnxsMap.get(j);
					mapSize = mapCnx.size();
					_logger.debug("mapCnx size: {}", mapSize);
					// Only logs the selected keys; the result does not depend on it.
					for (Map.Entry<String, String> item : mapCnx.entrySet()) {
					        String key = item.getKey();
					        _logger.debug("Key: {}", key);
					    }
					// Not denied
					if (mapCnx.containsKey("physicalid")) {
					    String cnxPid = mapCnx.get("physicalid"); 
					    _logger.debug("Cnx PID: {}", cnxPid);
					    // Example: for one MBOM, the maps {physicalid=A} and {physicalid=#DENIED!}
					    // yield [A]. No duplicate check is made, so a PID reached twice is added
					    // twice.
					    if (!cnxPid.contentEquals("#DENIED!")) {
						_logger.debug("return Cnx PID");
						resultPids.add(cnxPid);
					    }
					} else {
					    _logger.debug("map Cnx don't contain physicalid");
					}
				    }
				    
				    }
				// removeAll with the list itself empties it before the custom-connection
				// navigation. PIDs already copied into resultPids are kept.
				cnxs.removeAll(cnxs);
				// Same navigation with the custom connection type. Its loop mirrors the one above
				// and appends after the standard PIDs.
				List<List<Map<String, String>>> custCnxs = NavigationTemplates.getDirectBusinessObjectsToBusinessObjects(context, existingMbomPids, "VPLMrel/PLMConnection/V_Owner", "DELFmiProcessPrerequisiteCnxCust", listObjectSelects);		    
				List<Map<String, String>> listCustCnxsMap;
				Map<String, String> mapCustCnx;
				int mapCustSize;
				for(int i=0; i < existingMbomPids.size(); i++){
				    _logger.debug("index i: {}", i);
				    listCustCnxsMap = custCnxs.get(i);
				    if (null == listCustCnxsMap) {
					_logger.debug("listCnxsMap is null");
					continue;
				    }else {
					_logger.debug("listCnxsMap size: {}", listCustCnxsMap.size());
				    }
				    for(int j=0; j < listCustCnxsMap.size(); j++){
					_logger.debug("index j: {}", j);
					mapCustCnx = listCustCnxsMap.get(j);
					mapCustSize = mapCustCnx.size();
					_logger.debug("mapCnx size: {}", mapCustSize);
					for (Map.Entry<String, String> item : mapCustCnx.entrySet()) {
					        String key = item.getKey();
					        _logger.debug("Key: {}", key);
					    }
					// Not denied
					if (mapCustCnx.containsKey("physicalid")) {
					    String cnxPid = mapCustCnx.get("physicalid"); 
					    _logger.debug("Cnx PID: {}", cnxPid);
					    if (!cnxPid.contentEquals("#DENIED!")) {
						_logger.debug("return Cnx PID");
						resultPids.add(cnxPid);
					    }
					} else {
					    _logger.debug("map Cnx don't contain physicalid");
					}
				    }
				    
				    }
		    }
	
		    _logger.exit();
		} catch (Exception exception) {
		    // Exceptions are logged and then rethrown, so the caller gets an error rather than
		    // the PIDs collected before the failure.
		    _logger.debug("ProcedureCalls_ExpandDRCnxs catch an error");
		    exception.printStackTrace();
		    _logger.exit();
		    throw exception;
		}
	
		return resultPids;
    }

}
