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

public class ProcedureCalls_GetHowToTargets implements CompletionJava {

    // the XLogger to log info
    private static XLogger _logger = XLoggerFactory.getXLogger (ProcedureCalls_GetHowToTargets.class);
    
    /**
     * Action method invoked by the procedure
     * 
     * @return the list of existing HowTo target PIDs pointed from the MBOM objects
     */
    public final List<String> main(final Context context, List<String> mbomPids, final List<String> listProviders)
    		throws CommonWebException, Exception {
	
		// Log entry
		_logger.entry("ProcedureCalls_GetHowToTargets is Invoked");
	
		List<String> resultPids = new ArrayList<String>();
	
		try {

		    if (mbomPids != null && !mbomPids.isEmpty()) {
		
				System.out.println("we have some MBOM PID");
				
				List<String> existingMbomPids = new ArrayList<String>();
				// filter given mbom to keep existing ones
				Iterator iter = mbomPids.iterator();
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
				
				// Navigate to HowTo targets through semantic relations
				List<List<List<Map<String, String>>>> pointingHowTos = NavigationTemplates.getPointedThroughPath_fromBusinessObjects(context, existingMbomPids, "SemanticRelation|PLM_SpecifyingReqReference3");
		
				int mapSize;
				Map<String, String> mapTarget;
				// The navigation result is nested three deep: one entry per existing source, then
				// one list per path, then one map per path element.
				for (List<List<Map<String, String>>> third : pointingHowTos) {//loop on first ArrayList
					_logger.debug("loop on second list");
				    for (List<Map<String, String>> fourth : third) {//loop on second list
					if (null == fourth) {
					    _logger.debug("pathOfHowToTargets is null");
					    continue;
					}else {
					    _logger.debug("pathOfHowToTargets size: {}", fourth.size());
					}
							    		
					for(int j=0; j < fourth.size(); j++){//loop on path elements
						
					    	mapTarget = fourth.get(j);
					    	mapSize = mapTarget.size();
					    	_logger.debug("mapTarget size: {}", mapSize);
					    	for (Map.Entry<String, String> item : mapTarget.entrySet()) {
					    	        String key = item.getKey();
					    	        _logger.debug("Key: {}", key);
					    	    }
					    // Not denied and kind business Object
					    if (mapTarget.containsKey("physicalid")) {
						String targetPid = mapTarget.get("physicalid"); 
						_logger.debug("Implemented PID: {}", targetPid);
						// A "#DENIED!" value skips only this element. Later elements of the same
						// path are still examined.
						if (!targetPid.contentEquals("#DENIED!")) {
					    	_logger.debug("HowTo target is not a #DENIED");
					    	String kind;
					    	// Elements without a "kind" entry, or with a kind other than
					    	// "businessobject", are never stored.
					    	if (mapTarget.containsKey("kind")) {
					    		_logger.debug("Try to get Kind");
					    		kind = mapTarget.get("kind");
					    		_logger.debug("Kind string: {}", kind);
					    		// The contains check keeps each target PID once, even when several
					    		// paths or sources reach it.
					    		if (kind.equals("businessobject")&& !resultPids.contains(targetPid)) {
					    			// A target is stored only if its business object still exists,
					    			// so a dangling pointer adds nothing.
					    			BusinessObject howToTargetBO = new BusinessObject(targetPid);
					    			boolean HowToTargetBOExists = howToTargetBO.exists(context);
					    			if (HowToTargetBOExists) {
					    				_logger.debug("HowTo Target exists");
					    				_logger.debug("Store target Pid in list");
					    				resultPids.add(targetPid);
								       
					    			} else {
					    				_logger.debug("HowTo Target don't exists");
					    			}
					    		}
					    	}
						} else {
							_logger.debug("at least one element of the path is not accessible, we don't take this path into account");
						}
					    } else {
						_logger.debug("map target don't contain physicalid");
					    }
					}
				    }
				}
		    }
		    
		    _logger.exit();
		} catch (Exception ex) {
		    // Exceptions are logged and rethrown, so the caller gets an error rather than the
		    // targets collected before the failure.
		    _logger.debug("ProcedureCalls_GetHowToTargets catch an error");
		    ex.printStackTrace();
		    _logger.exit();
		    throw ex;
		}
	
		return resultPids;
    }

}
