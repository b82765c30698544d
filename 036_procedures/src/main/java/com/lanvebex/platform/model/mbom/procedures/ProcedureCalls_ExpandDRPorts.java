/*
 * Collects the physical IDs of prerequisite ports owned by the given MBOM objects, for a
 * completion procedure. main keeps only PIDs whose business object still exists. It navigates from
 * them through VPLMrel/PLMPort/V_Owner to DELFmiProcessPrerequisitePort objects, selecting
 * physicalid, and appends every readable port PID. Null or empty input returns an empty list.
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

public class ProcedureCalls_ExpandDRPorts implements CompletionJava {

    // the XLogger to log info
    private static XLogger _logger = XLoggerFactory.getXLogger (ProcedureCalls_ExpandDRPorts.class);
    
    /**
     * Action method invoked by the procedure
     * 
     * @return the list of prerequisite port PIDs owned by the existing MBOM objects
     */
    public final List<String> main(final Context context, List<String> mbomPids, final List<String> listProviders)
    		throws CommonWebException, Exception {
	
		// Log entry
		_logger.entry("ProcedureCalls_ExpandDRPorts is Invoked");
	
		// Stays empty when mbomPids is null or empty, so the caller never receives null.
		List<String> resultPids = new ArrayList<String>();
	
		try {
		    
		    if (mbomPids != null && !mbomPids.isEmpty()) {
		
				System.out.println("we have some MBOM PID");
				
				List<String> existingMbomPids = new ArrayList<String>();
				// filter given mbom to keep existing ones
				Iterator iter = mbomPids.iterator();
				// Existence is checked one PID at a time. Missing objects are dropped so that the
				// navigation and the index loop below work on the same list.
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
				
				// Navigate to ports
				List<String> listObjectSelects = new ArrayList<String>();
				listObjectSelects.add("physicalid");
				
				// ports is read by the index of existingMbomPids, so it must hold one entry per
				// existing PID in that order. A null entry is skipped.
				List<List<Map<String, String>>> ports = NavigationTemplates.getDirectBusinessObjectsToBusinessObjects(context, existingMbomPids, "VPLMrel/PLMPort/V_Owner", "DELFmiProcessPrerequisitePort", listObjectSelects);		    
				List<Map<String, String>> listPortsMap;
				Map<String, String> mapPort;
				int mapSize;
				for(int i=0; i < existingMbomPids.size(); i++){
				    _logger.debug("index i: {}", i);
				    listPortsMap = ports.get(i);
				    if (null == listPortsMap) {
					_logger.debug("listPortsMap is null");
					continue;
				    }else {
					_logger.debug("listPortsMap size: {}", listPortsMap.size());
				    }
				    for(int j=0; j < listPortsMap.size(); j++){
					_logger.debug("index j: {}", j);
					mapPort = listPortsMap.get(j);
					mapSize = mapPort.size();
					_logger.debug("mapPort size: {}", mapSize);
					// Only logs the selected keys; the result does not depend on it.
					for (Map.Entry<String, String> item : mapPort.entrySet()) {
					        String key = item.getKey();
					        _logger.debug("Key: {}", key);
					    }
					// Not denied
					if (mapPort.containsKey("physicalid")) {
					    String portPid = mapPort.get("physicalid"); 
					    _logger.debug("Port PID: {}", portPid);
					    // Ports marked #DENIED! are excluded. Example: for one MBOM with maps
					    // {physicalid=P1} and {}, the result is [P1]; the empty map is only
					    // logged. Repeated PIDs are not filtered.
					    if (!portPid.contentEquals("#DENIED!")) {
						_logger.debug("return Port PID");
						resultPids.add(portPid);
					    }
					} else {
					    _logger.debug("map port don't contain physicalid");
					}
				    }
				    
				    }
		    }
	
		    // Reached only on success; the catch logs the exit itself before rethrowing.
		    _logger.exit();
		} catch (Exception exception) {
		    // Exceptions are logged and rethrown, so the caller gets an error rather than the
		    // port PIDs gathered before the failure.
		    _logger.debug("ProcedureCalls_ExpandDRPorts catch an error");
		    exception.printStackTrace();
		    _logger.exit();
		    throw exception;
		}
	
		return resultPids;
    }

}
