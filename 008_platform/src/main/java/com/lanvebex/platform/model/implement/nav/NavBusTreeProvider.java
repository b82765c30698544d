package com.lanvebex.platform.model.implement.nav;

import com.lanvebex.i3dx.completion.factory.NavigationSetFactory;
import com.lanvebex.platform.model.BaseKind;
import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.Oxid;
import com.lanvebex.platform.model.itf.nav.INavBusConnection;
import com.lanvebex.platform.model.itf.nav.INavBusConnectionModeler;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.itf.nav.INavBusObjectModeler;
import com.lanvebex.platform.model.itf.nav.INavBusTree;
import com.lanvebex.platform.model.itf.nav.IOxIdentifiable;
import com.lanvebex.platform.model.services.IdentificationServicesProvider;

import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import matrix.db.Context;
import matrix.util.MatrixException;

/**
 * Utility Class to easily instantiate NavBusTree directly from a List of Id List of Id.
 *
 */
public class NavBusTreeProvider {


    /**
     * Take a List of oxid list and convert each of them into an NavBusTree.
     * Assumption: an occurrence is defined by a list starting with a Root and an odd number of ids (starting and ending with oxid of BusinessObjects().
     * @param iContext context
     * @param lOxidList List of Lists of OxidPIDs
     * @return iReturnValue List of NavBusTree
     * @throws CommonWebException
     * @deprecated use instead {@link NavBusTreeProvider#convertIdListsIntoListOfNavBusTree(Context, List)}
     */
	@Deprecated
	public static List<INavBusTree> convertPidListsIntoListOfNavBusTree(Context iContext, List<List<String>> lOxidList ) throws CommonWebException, MatrixException {
		// Kept only as an alias and delegates unchanged to the two-argument conversion.
		return convertNavigationSetIntoListOfNavBusTree(iContext, lOxidList);
	}

    /**
     * Take a List of oxid list and convert each of them into an NavBusTree.
     * Assumption: an occurrence is defined by a list starting with a Root and an odd number of ids (starting and ending with oxid of BusinessObjects().
     * @param iContext context
     * @param lOxidList List of Lists of Oxid ids
     * @return iReturnValue List of NavBusTree
     * @throws CommonWebException
     */
	public static List<INavBusTree> convertIdListsIntoListOfNavBusTree(Context iContext, List<List<String>> lOxidList ) throws CommonWebException, MatrixException {
		return convertNavigationSetIntoListOfNavBusTree(iContext, lOxidList);
	}
	
	/**
	 * Take a List of occurrence set and convert each of them into an NavBusTree.
	 * Assumption: an occurrence is defined by a list starting with a Root and an odd number of ids (starting and ending with id of Business Objects).
	 * @param iContext context
	 * @param lOxidList List of Lists of Oxid ids
	 * @param name  the selectable-type of the selected Ids; not used by the conversion
	 * @return list of route tree object
	 * @throws CommonWebException
	 */
	public static List<INavBusTree> convertNavigationSetIntoListOfNavBusTree(Context iContext, List<List<String>> lOxidList , NavigationSetFactory.ModelerName name) throws CommonWebException, MatrixException {
		// The modeler name is ignored, so every value gives the same result as the two-argument
		// overload.
		return convertNavigationSetIntoListOfNavBusTree(iContext, lOxidList);
	}
	
	/**
	 * Take a List of occurrence set and convert each of them into an NavBusTree.
	 * Assumption: an occurrence is defined by a list starting with a Root and an odd number of ids (starting and ending with id of Business Objects).
	 * @param iContext context
	 * @param lOxidList List of Lists of Oxid ids
	 * @return list of route tree object
	 * @throws CommonWebException
	 */
	public static List<INavBusTree> convertNavigationSetIntoListOfNavBusTree(Context iContext, List<List<String>> lOxidList) throws CommonWebException, MatrixException {

        // result list
        List<INavBusTree> lResult = new ArrayList<>();
        // set of all roots
        Set<String> lPathRoots = new HashSet<>();
        // The root of an occurrence is its first id. Empty occurrences are skipped here and again
        // at the grouping loop below.
        lOxidList.stream().filter(x -> !x.isEmpty()).forEach(x ->  lPathRoots.add(x.get(0)));
        // Map to store per root the occurrence path
        Map<String, List<List<String>>> mapRootById = new HashMap<>();
        // Every root gets its bucket up front, so the get() in the grouping loop never returns
        // null.
        for (String sRootPid : lPathRoots) {
            mapRootById.put(sRootPid,new ArrayList<>());
        }
        // iterate over the list of occurrences in order to split per root id
        for(List<String> lOccurrence : lOxidList) {
            if(lOccurrence.isEmpty()) continue;
            mapRootById.get(lOccurrence.get(0)).add(lOccurrence);
        }

        // convert to navBusTree all the occurrence belonging to the same Root
        for (Map.Entry<String, List<List<String>>> entry : mapRootById.entrySet()) {
            // One tree per distinct root. HashMap iteration means the result order need not follow
            // the input order.
            lResult.add(convertOccurrenceSetIntoNavBusTree(iContext, entry.getKey(),entry.getValue()));
        }

		return lResult;

	}


    /**
     * Convert a set of occurrences into a tree
     * Assume that all oxidlists belong to the same root.
     * @param iContext Context
     * @param sRoot Root of the Tree
     * @param lOccurrenceSet Set of occurrences
     * @return iReturnValue NavBusTree
     * @throws CommonWebException
     */
	private static NavBusTree convertOccurrenceSetIntoNavBusTree(Context iContext, String sRoot , Collection<List<String>> lOccurrenceSet ) throws CommonWebException, MatrixException {

        // Store all relations between children:
        // from occurrence to connection
        // from connection to children
        Map<String, Set<String>> mapFromPidToConnectionPids = new HashMap<>();
        Map<String, String> mapConnectionToChild = new HashMap<>();

        // iterate on all the occurrences and extract relations.
        for (List<String> lOccurrence : lOccurrenceSet) {

            // An occurrence alternates node, connection, node, for example [R, c1, A, c2, B] with
            // size 5. A lone [R] is also valid. An even size throws an unchecked
            // InvalidParameterException, not a CommonWebException.
            if (lOccurrence.size() % 2 != 1) {
                throw new InvalidParameterException("[NavBusTreeProvider.convertOccurrenceSetIntoNavBusTree]: An occurrence has to contain an odd number of pids");
            }


            // Visits only connection positions. For size 5, i is 1 and 3, giving the triples
            // (R,c1,A) and (A,c2,B).
            for (int i = 1; i < lOccurrence.size() - 1; i += 2) {
                String sPrevNodePid = lOccurrence.get(i - 1);
                String sConnPid = lOccurrence.get(i);
                // A connection id maps to a single child. If the same connection id appears again
                // with another child, the last one wins.
                mapConnectionToChild.put(sConnPid, lOccurrence.get(i + 1));
                if (mapFromPidToConnectionPids.containsKey(sPrevNodePid)) {
                    mapFromPidToConnectionPids.get(sPrevNodePid).add(sConnPid);
                } else {
                    Set<String> lConn = new HashSet<>();
                    lConn.add(sConnPid);
                    mapFromPidToConnectionPids.put(sPrevNodePid, lConn);
                }
            }
            // ensure that every children is processed
            String sLastNode = lOccurrence.get(lOccurrence.size() - 1);
            // The last node has no outgoing connection in this occurrence. Giving it a key makes
            // it part of the id request and the node loop below, so leaves are not dropped.
            if (!mapFromPidToConnectionPids.containsKey(sLastNode)) {
                mapFromPidToConnectionPids.put(sLastNode, new HashSet<>());
            }

        }

        // prepare the request for the oxidlist

        // generate list of occurrence ids
        List<String> lOxidReq = new ArrayList<>(mapFromPidToConnectionPids.keySet());
        // generate the list of respective Kind
        List<BaseKind> lKindReq =  new ArrayList<>();
        // Ids and kinds are parallel lists, one businessobject kind per id in the same order.
        lOxidReq.stream().forEach(x -> lKindReq.add(BaseKind.businessobject));
        List<Oxid> lOxid = IdentificationServicesProvider.getOxidService().getOxidsFromIdsAndKinds(iContext, lOxidReq, lKindReq);
        Map<String, Oxid> mapOxidPathById = new HashMap<>();


        // refill the cache
        for (Oxid oxid : lOxid) {
            // Only requested ids are kept. Ids the service does not resolve are simply absent from
            // the map.
            if (lOxidReq.contains(oxid.getId())) {
                mapOxidPathById.put(oxid.getId(), oxid);
            }
        }

        // prepare the request for the oxid of connections

        List<String> lConnectionReq = new ArrayList<>(mapConnectionToChild.keySet());
        // The kind list is reused, so it must be cleared to stay the same length as the connection
        // id list.
        lKindReq.clear();
        lConnectionReq.stream().forEach(x -> lKindReq.add(BaseKind.connection));
        List<Oxid> lConnectionOxid = IdentificationServicesProvider.getOxidService().getOxidsFromIdsAndKinds(iContext, lConnectionReq, lKindReq);

        Map<String, Oxid> mapOxidConnById = new HashMap<>();
        // refill the cache
        for (Oxid oxidConn : lConnectionOxid) {
            if (lConnectionReq.contains(oxidConn.getId())) {
            	mapOxidConnById.put(oxidConn.getId(), oxidConn);
            }
        }


        // Only the root is mandatory. Any other node or connection that fails to resolve is
        // silently left out of the tree.
        if(!mapOxidPathById.containsKey(sRoot)) {
            throw new CommonWebException("[NavBusTreeProvider.convertOccurrenceSetIntoNavBusTree]: Did not find the root in database or in the ADK log");
        }
        // fetch root node and put in the output tree
        NavBusObjectOxid rootBO = new NavBusObjectOxid(iContext, mapOxidPathById.get(sRoot));
        NavBusTree tree = new NavBusTree(iContext, rootBO);

        // this storage will update the content of the "From" Pid (the lowest level)
        Map<String ,NavBusObjectOxid> lBusObjectToVisit = new HashMap<>();

        for (String sPid : mapFromPidToConnectionPids.keySet()) {
            if (!mapOxidPathById.containsKey(sPid)) continue;

            Oxid oxidBO = mapOxidPathById.get(sPid);
            // The root object is reused so the node that receives children is the same instance
            // the tree was built on.
            if (oxidBO.equals(rootBO.getOxid())) {
                lBusObjectToVisit.put(sPid ,rootBO);
            } else{
                lBusObjectToVisit.put(sPid, new NavBusObjectOxid(iContext, oxidBO));
            }
        }

        for (Map.Entry<String, NavBusObjectOxid> objectBO : lBusObjectToVisit.entrySet()) {
            // add all connections in the list of children
        	NavBusObjectOxid boAddOnConnection = objectBO.getValue();
        	String sPid = objectBO.getKey();
            // Never null: every key of lBusObjectToVisit is also a key of
            // mapFromPidToConnectionPids.
            for (String sConId : mapFromPidToConnectionPids.get(sPid)) {
                String sToId = mapConnectionToChild.get(sConId);

                // A link is created only when both the connection and its target node resolved.
                // Each id maps to one node object, so a node shared by several occurrences is
                // built once.
                if (mapOxidConnById.containsKey(sConId) && lBusObjectToVisit.containsKey(sToId)) {
                    INavBusConnection conn = new NavBusConnectionOxid(iContext,mapOxidConnById.get(sConId), boAddOnConnection, lBusObjectToVisit.get(sToId));
                    boAddOnConnection.addChildren(conn);
                }
            }

            // Every resolved node is added to the tree, the root included.
            tree.addNode(boAddOnConnection);
        }

		return tree;
	}
	
    /**
     * Add a sequence of BOdy and connection before the root of a tree
     * @param iContext context
     * @param prefixTree sequence of BO and connection
     * @param mainTree main tree
     * @return iReturnValue Navigation Tree
     * @throws CommonWebException
     */
    public static NavBusTree prefix(Context iContext, List<INavBusObject> prefixTree, NavBusTree mainTree ) throws CommonWebException {

        int iSize = prefixTree.size();

        // An empty or one-element prefix returns mainTree itself, unchanged.
        if (iSize > 1) {

            NavBusTree pathTreeOxid = null;
            INavBusObject lastNode = prefixTree.get(0);
            // The last prefix element is never added. It stands in for mainTree's root, and
            // lastNode ends on the element just before it.
            for (int i = 0; i < iSize - 1; i++) {
                if (pathTreeOxid == null) {
                    // The first prefix element becomes the root of the new tree. It is also passed
                    // to addNode on this same iteration.
                    pathTreeOxid = new NavBusTree(iContext, prefixTree.get(i));
                }
                pathTreeOxid.addNode(prefixTree.get(i));


                lastNode = prefixTree.get(i);
            }

            // Link connection to the current "To" of the tree

            INavBusConnection myToConn = null;
            // If several children point at the main root, the last match wins.
            for (INavBusConnection conn : (List<INavBusConnection>) (List) lastNode.listChildren()) {
                // Both the child targets and mainTree's root must implement IOxIdentifiable, or
                // this cast throws ClassCastException. The match is by Oxid, not by instance.
                if (((IOxIdentifiable) conn.getTo()).getOxid().equals(((IOxIdentifiable) mainTree.getTreeRoot()).getOxid())) myToConn = conn;
            }

            // If no child matches, the nodes are still merged but no connection joins the prefix
            // to the main root. A matching child is removed, retargeted with setTo, then added
            // back to lastNode.
            if (myToConn != null) {
                ((INavBusObjectModeler) lastNode).removeChildren(myToConn);
                ((INavBusConnectionModeler) myToConn).setTo(mainTree.getTreeRoot());
                ((INavBusObjectModeler) lastNode).addChildren(myToConn);
            }

            // The root stays the first prefix element. The main tree's nodes are only appended.
            for (INavBusObject node : mainTree.getNodeSet()) {
                pathTreeOxid.addNode(node);
            }

            return pathTreeOxid;
        }

        return mainTree;
    }

}
