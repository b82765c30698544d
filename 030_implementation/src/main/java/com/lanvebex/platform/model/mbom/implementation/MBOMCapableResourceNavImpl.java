/*
 * Adapts the inherited capable and allocated resource navigation to the list shapes of the MBOM
 * interface. Each method converts its input to the types the matching superclass method takes,
 * delegates to it, and in some cases reshapes the result. Every method catches a
 * CommonWebException only to log it and rethrow it unchanged, so other exceptions pass through
 * without being logged. No state is shared between calls apart from the logger and dictionary
 * fields.
 */
package com.lanvebex.platform.model.mbom.implementation;

import com.lanvebex.knowledge_itfs.IKweDictionary;
import com.lanvebex.knowledge_itfs.KweInterfacesServices;
import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.itf.nav.INavBus;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.mbom.itf.IMBOMCapableResourceNavItf;
import com.lanvebex.platform.model.services.links.LinkRelationInformation;
import com.lanvebex.vplm.CapableAndAllocatedResourceAuthAndNav.implementation.CapableAndAllocatedResourceNav;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class MBOMCapableResourceNavImpl extends CapableAndAllocatedResourceNav implements IMBOMCapableResourceNavItf {
    private final XLogger _log = XLoggerFactory.getXLogger(getClass());
    IKweDictionary kweDico = KweInterfacesServices.getKweDictionary();

    @Override
    public List<List<INavBusObject>> getDocumentsList(Context context, List<INavBusObject> resources) throws CommonWebException, Exception {
        _log.entry(context, resources);

        List<List<INavBusObject>> resultsList = new ArrayList<List<INavBusObject>>();
        try {
        	// The empty list created above is replaced by the superclass result, which is returned
        	// as is.
        	resultsList = super.getDocumentsList(context, resources);
        } catch (CommonWebException cwex) {
            _log.catching(cwex);
            // Rethrowing after logging keeps the caller's error handling unchanged; the exit log
            // below is skipped on this path.
            throw cwex;
        }
        _log.exit(resultsList);
        return resultsList;
    }
    public List<List<INavBusObject>> getCapableRscLinkFromTargetResources(Context context, List<INavBusObject>targetResources) throws CommonWebException, Exception {
        _log.entry(context, targetResources);
        List<List<INavBusObject>> resultSet = new ArrayList<List<INavBusObject>>();
        try {
        	//Convert the parameters into the type required to call the super method
        	List<List<INavBus>> inputTargetResources = new ArrayList<List<INavBus>>();
        	// Each target resource is wrapped in its own one-element list, so three resources
        	// become three singleton lists. An element that is not an INavBus fails the cast with
        	// a ClassCastException, which the catch below does not log.
        	for (int i=0; i<targetResources.size(); i++) {
        		List<INavBus> sub = new ArrayList<INavBus>(1);
        		sub.add( (INavBus) targetResources.get(i) );
        		inputTargetResources.add(sub);
        	}
        	//Call the super method
        	resultSet = super.getPrimaryLinkFromTargetResources(context, inputTargetResources);
        } catch (CommonWebException cwex) {
            _log.catching(cwex);
            throw cwex;
        }
        _log.exit(resultSet);
        return resultSet;
    }
    public List<INavBusObject> getSourceFromPrimaryResourceLink(Context context, List<INavBusObject> primaryResourceList) throws CommonWebException, Exception {
        List<INavBusObject> resultList = new ArrayList<INavBusObject>();
        try {
        	//Convert the parameters into the type required to call the super method
        	List<INavBus> inputPrimaryResLink = new ArrayList<INavBus>();
        	// The loop only recasts each element, so the order of the input list is kept.
        	for (int i=0; i<primaryResourceList.size(); i++) {inputPrimaryResLink.add( (INavBus)primaryResourceList.get(i) );}
        	//Call the super method
        	List<INavBus[]> resultSet = new ArrayList<INavBus[]>();
        	resultSet = super.getSourceFromLink(context, inputPrimaryResLink);
        	//Convert the results in the type expected by this method
        	for (int i=0; i<resultSet.size(); i++) {
        		// Only the element at index 1 of each returned array is kept; an array with fewer
        		// than two elements would throw an index error.
        		INavBusObject nav = (INavBusObject) resultSet.get(i)[1];
        		resultList.add(nav);
        	}
        } catch (CommonWebException cwex) {
            _log.catching(cwex);
            throw cwex;
        }
        _log.exit(resultList);
        return resultList;
    }
    public List<List<INavBusObject>> getPrimaryCapableResourceLinks(Context context, List<INavBusObject> linkList) throws CommonWebException, Exception {
        List<List<INavBusObject>> resultList = new ArrayList<List<INavBusObject>>();
        try {
            // Only the second link kind is requested
            boolean[] desiredLinks = new boolean[] { false, true, false, false };

            // Same link selection for every input link
            List<boolean[]> iterList = new ArrayList<boolean[]>();
        	// The same flag array instance fills every slot, so changing one entry would change
        	// the selection for all input links.
        	for (int i=0; i<linkList.size(); i++) {iterList.add( desiredLinks );}

        	List<Map<String, List<INavBusObject>>> linkMapList = new ArrayList<Map<String, List<INavBusObject>>>();
            linkMapList = super.getAllocatedAndCapableResourceLinks(context, linkList, iterList);
            for (int i=0; i<linkMapList.size(); i++) {
            	Map<String, List<INavBusObject>> map = linkMapList.get(i);
            	// A missing key and an empty list are treated alike, because both add null.
            	List<INavBusObject> primaries = map.get("PrimaryCapableResource");
            	if (primaries==null || primaries.isEmpty()) {
            		// Null is added as a placeholder so that result index i still matches map
            		// index i; for example, maps with lists [a], empty, [b] give [a], null, [b].
            		resultList.add(null);
            	} else {
            		resultList.add(primaries);
            	}
            }

        } catch (CommonWebException cwex) {
            _log.catching(cwex);
            throw cwex;
        }
        _log.exit(resultList);
        return resultList;
    }
    public List<LinkRelationInformation> getResourceRefList(Context context, List<INavBusObject> linkList, boolean[] resLinkDirection) throws CommonWebException, Exception {
        _log.entry(context, linkList);
        List<LinkRelationInformation> resultList = new ArrayList<LinkRelationInformation>();
        try {
        	// The direction flags are passed through unchanged, so their length and meaning are
        	// those the superclass method expects.
        	resultList = super.getResourceRefORPathofInstList(context, linkList, resLinkDirection);
        } catch (CommonWebException cwex) {
            _log.catching(cwex);
            throw cwex;
        }
        _log.exit(resultList);
        return resultList;
    }
}
