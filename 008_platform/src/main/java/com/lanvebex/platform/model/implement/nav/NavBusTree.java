package com.lanvebex.platform.model.implement.nav;

import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.Oxid;
import com.lanvebex.platform.model.itf.nav.INavBus;
import com.lanvebex.platform.model.itf.nav.INavBusConnection;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.itf.nav.INavBusObjectModeler;
import com.lanvebex.platform.model.itf.nav.INavBusTree;
import com.lanvebex.platform.model.itf.nav.IOxIdentifiable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import matrix.db.Context;

/**
 * Nodes are indexed by Oxid id. Edges are not stored here but derived from each node's children
 * list.
 */
public class NavBusTree implements INavBusTree {

	// root of the Navigation Bus Tree
	protected INavBusObject root;
	// Map containing all the INavBusObject indexed by their Oxid id
	// this is were all the information of the tree is stored
	protected Map<String, INavBusObject> nodesById;

	protected List<List<INavBusConnection>> occurrences;
	protected List<INavBusConnection> currentOccurrence;

	/**
	 * Creates a NavBusTree with only one node which is its root
	 *
	 * @param ctx
	 * @param rootNode           Root Node of this NavBusTree
	 * @throws CommonWebException if rootNode or ctx is null
	 */
	public NavBusTree(Context ctx, INavBusObject rootNode) throws CommonWebException {

		if (ctx == null) {
			throw new CommonWebException("Input context cannot be empty");
		}

		if (rootNode == null) {
			throw new CommonWebException("The input root of the tree cannot be empty");
		}

		root = rootNode;
		nodesById = new HashMap<>();
		// The root must implement IOxIdentifiable, or the cast throws ClassCastException.
		nodesById.put(((IOxIdentifiable) root).getOxid().getId(), root);

		occurrences = new ArrayList<>();
	}

	@Override
	public void addNode(INavBusObject node) {
		// A node whose Oxid id is already present replaces the stored one.
		nodesById.put(((IOxIdentifiable) node).getOxid().getId(), node);
	}

	@Override
	public void removeNode(INavBusObject node) {
		// Edges in other nodes' children that point to this node are left in place.
		nodesById.remove(((IOxIdentifiable) node).getOxid().getId());

		// in that case remove also the root
		if (node.equals(root)) {
			root = null;
		}
	}

	@Override
	public INavBusObject getTreeRoot() {
		return root;
	}

	@Override
	public Set<INavBusObject> getNodeSet() {
		return new HashSet<INavBusObject>(nodesById.values());
	}

	@Override
	public Set<INavBusConnection> getEdgeSet() {

		// Rebuilt from every node on each call. Duplicates are dropped by NavBusService.contains,
		// a linear scan using working-form equality, on top of the HashSet's own rule.
		Set<INavBusConnection> connectionSet = new HashSet<>();
		for (INavBusObject node : nodesById.values()) {
			try {
				for (INavBusConnection edge : node.listChildren()) {
					if (!NavBusService.contains(connectionSet, edge)) {
						connectionSet.add(edge);
					}
				}
			} catch (CommonWebException e) {
				// Nothing to do
			}
		}

		return connectionSet;
	}

	/**
	 * For now, it returns a list containing the nodes of the tree and their
	 * edges also but this can change.
	 *
	 * @return a list containing the nodes and the edges of the tree
	 */
	@Override
	public List<INavBus> getAll() {
		List<INavBus> all = new ArrayList<>(nodesById.values());
		all.addAll(getEdgeSet());
		return all;
	}

	@Override
	public INavBusObject getNodeById(String nodeOxidId) {
		return nodesById.get(nodeOxidId);
	}

	@Override
	public INavBusConnection getEdgeById(String edgeOxidId) {
		// Rebuilds the full edge set on every lookup.
		return getEdgeSet().stream()
				.filter(edge -> ((IOxIdentifiable) edge).getOxid().getId().equals(edgeOxidId))
				.findAny().orElse(null);
	}

	@Override
	public INavBusConnection getEdge(INavBusObject source, INavBusObject finish) {

		INavBusConnection connection = null;
		// Both ends must be indexed by id. Only the source's children are searched, and any one
		// matching edge is returned.
		if (containsNode(finish) && containsNode(source)) {
			try {
				connection = source.listChildren().stream()
						.filter(edge -> edge.getTo().equals(finish))
						.findAny().orElse(null);
			} catch (CommonWebException e) {
				// Nothing to do
			}
		}
		return connection;
	}
	
	@Override
	public Set<INavBusConnection> getAllEdges(INavBusObject source, INavBusObject finish) {
		Set<INavBusConnection> connections = new HashSet<>();
		if (containsNode(finish) && containsNode(source)) {
			try {
				source.listChildren().stream().filter(edge -> edge.getTo().equals(finish))
						.forEach(edge -> connections.add(edge));
			} catch (CommonWebException e) {
				// Nothing to do
			}
		}
		return connections;
	}

	@Override
	public Set<INavBusConnection> incomingEdgesOf(INavBusObject vertex) {
		// could optimize this with recursive but knowing this tree will not
		// be really deep, could be sufficient
		Set<INavBusConnection> connectionSet = getEdgeSet();

		// Iterates a second, fresh edge set so that removing from connectionSet does not disturb
		// the iteration.
		for (INavBusConnection edge : getEdgeSet()) {
			if (!edge.getTo().equals(vertex)) {
				connectionSet.remove(edge);
			}
		}
		return connectionSet;
	}

	@Override
	public Set<INavBusConnection> outgoingEdgesOf(INavBusObject vertex) {
		try {
			// A copy, so changing the returned set leaves the node's children unchanged.
			return new HashSet<>(vertex.listChildren());
		} catch (CommonWebException e) {
			// Nothing to do
		}
		return new HashSet<>();
	}

	@Override
	public boolean containsEdge(INavBusConnection edge) {
		return getEdgeSet().contains(edge);
	}

	@Override
	public boolean containsNode(INavBusObject vertex) {
		return nodesById.keySet().contains(((IOxIdentifiable) vertex).getOxid().getId());
	}

	@Override
	public List<INavBusConnection> filterCyclesFromNavBusTree() throws CommonWebException {
		// root must be non-null, which is no longer true after removeNode(root).
		return recursiveFilter(root, new ArrayList<>(), new ArrayList<>());
	}

	/*************************************************
	 * Private Methods
	 ************************************************/

	private List<INavBusConnection> recursiveFilter(INavBusObject node, List<INavBusObject> pathFromRoot, List<INavBusConnection> cycleEdges) throws CommonWebException {

		// pathFromRoot holds only the current ancestors. The node is removed again after its
		// children, so a node reached through two branches is not treated as a cycle; it is
		// visited once per branch.
		pathFromRoot.add(node);
		List<INavBusConnection> children = node.listChildren();
		// need a copy of the list since we may remove elements from it
		for(INavBusConnection edge : new ArrayList<>(children)){
			INavBusObject target = edge.getTo();

			if(pathFromRoot.contains(target)){
				// if target is an ancestor of node, there's a cycle
				cycleEdges.add(edge);
				// remove from the node's children to break the cycle
				((INavBusObjectModeler) nodesById.get(((IOxIdentifiable) node).getOxid().getId())).removeChildren(edge);
			}
			else{
				cycleEdges = recursiveFilter(target, pathFromRoot, cycleEdges);
			}
		}
		pathFromRoot.remove(node);

		return cycleEdges;
	}

	/**
	 * Creates an Occurrence of size "size" starting with the edge "firstEdge"
	 *
	 * @param context      context to use
	 * @param firstEdge    edge to start the occurrence with
	 * @param desiredSize  desired size of the Occurrence
	 */
	public void createOccurrence(Context context, INavBusConnection firstEdge, short desiredSize) {
		// if the last occurrence is not fully checked, add it to the list
		if (currentOccurrence != null && !currentOccurrence.isEmpty()
				&& (occurrences.isEmpty() || occurrences.get(occurrences.size() - 1) != currentOccurrence)) {
			// The previous occurrence is registered before being replaced.
			occurrences.add(currentOccurrence);
		}

		List<INavBusConnection> newOccurrence = new ArrayList<>();
		// get the first edges of the last occurrence, allows to genearate it faster
		// we get desiredSize - 1 edges because we will need to add a new edge to it
		// to get the desired size
		for (int i = 0; i < desiredSize - 1; i++) {
			// currentOccurrence must hold at least desiredSize - 1 edges, so on the first call
			// desiredSize must be at most 1. Example: previous [a,b,c], desiredSize 3, firstEdge d
			// gives [a,b,d].
			newOccurrence.add(currentOccurrence.get(i));
		}
		currentOccurrence = newOccurrence;
		// add the given edge at the end of the occurrence
		currentOccurrence.add(firstEdge);
	}

	/**
	 * Will add the edge newEdge at the end of the current occurrence
	 *
	 * @param context context to use
	 * @param newEdge edge to add at the end of the current occurrence
	 */
	public void addToOccurrence(Context context, INavBusConnection newEdge) {
		// createOccurrence must have run first, or currentOccurrence is null.
		currentOccurrence.add(newEdge);
	}

	/**
	 * Terminates the current occurrence be registering it
	 * in the occurrences of this tree
	 *
	 * @param context context to use
	 */
	public void endOccurrence(Context context) {
		// currentOccurrence is kept, so a following createOccurrence can reuse its first edges
		// without registering this same list again.
		if (currentOccurrence != null && !currentOccurrence.isEmpty()) {
			occurrences.add(currentOccurrence);
		}
	}

	@Override
	public List<List<INavBusConnection>> getOccurrences() throws CommonWebException {

		// Walks from the root only when nothing is registered; occurrences built with
		// createOccurrence are otherwise returned as they are. The outer list is a copy, but the
		// inner lists are shared.
		if(occurrences == null || occurrences.isEmpty()) {
			occurrences = new ArrayList<>();
			recursiveGetOccurrence(root, new ArrayList<>(), occurrences);
		}
		return new ArrayList<>(occurrences);
	}

	@SuppressWarnings("unchecked")
	private void recursiveGetOccurrence(INavBusObject node, List<INavBusConnection> currentPath, List<List<INavBusConnection>> occurrenceList) throws CommonWebException {
		// Records each root-to-leaf edge path. Example: root→A→B and root→C give [[root-A, A-B],
		// [root-C]]. A childless root gives no occurrence. A cycle recurses without end, so run
		// filterCyclesFromNavBusTree first.
		if(node.listChildren().isEmpty() && currentPath != null && !currentPath.isEmpty()){
			occurrenceList.add(new ArrayList<>(currentPath));
		}
		else {
			for(INavBusConnection edge : node.listChildren()) {
				currentPath.add( edge);
				recursiveGetOccurrence(edge.getTo(), currentPath, occurrenceList);
				// Backtracks by removing the first element equal to this edge.
				currentPath.remove(edge);
			}
		}
	}

	@Override
	public List<List<INavBusConnection>> getOccurrencesContainingNode(INavBusObject node) throws CommonWebException {
		if(node == null) {
			throw new CommonWebException(CommonWebException.badInput_ErrorCode, "Input node shouldn't be null");
		}

		List<List<INavBusConnection>> occurrencesInput = this.getOccurrences();
		List<List<INavBusConnection>> occurrencesContainingOccurrence = new ArrayList<>();
		Oxid oxid = ((IOxIdentifiable) node).getOxid();

		// for each occurrence, we check if one of its edges starts or ends at the given node
		for(List<INavBusConnection> occurrenceInput: occurrencesInput) {
			for(INavBusConnection edgeInput: occurrenceInput) {
				Oxid seekedFromOxid = ((IOxIdentifiable) edgeInput.getFrom()).getOxid();
				Oxid seekedToOxid = ((IOxIdentifiable) edgeInput.getTo()).getOxid();

				// A node matches by Oxid at either end of an edge. The break adds each occurrence
				// once.
				if(oxid.equals(seekedFromOxid) || oxid.equals(seekedToOxid)) {
					occurrencesContainingOccurrence.add(new ArrayList<>(occurrenceInput));
					break;
				}

			}
		}

		return occurrencesContainingOccurrence;
	}

	@Override
	public List<List<INavBusConnection>> getOccurrencesContainingSubOccurrence(List<INavBusConnection> occurrence) throws CommonWebException {
		if(occurrence == null || occurrence.isEmpty() ||occurrence.contains(null)) {
			throw new CommonWebException(CommonWebException.badInput_ErrorCode, "Input sub occurrence shouldn't be, empty, or contain null");
		}

		List<List<INavBusConnection>> occurrencesInput = this.getOccurrences();
		List<List<INavBusConnection>> occurrencesContainingOccurrence = new ArrayList<>();
		Oxid firstOxid = ((IOxIdentifiable) occurrence.get(0)).getOxid();
		int occurrenceSize = occurrence.size();

		// for each seeked occurrence, we will check if it "corresponds" to the given occurrence
		// so if both have the same edges in a row.
		for(List<INavBusConnection> occurrenceInput: occurrencesInput) {
			int divergenceSize = occurrenceInput.size();
			if(divergenceSize < occurrenceSize) {
				continue;
			}
			// Tries every start j where the sub-occurrence still fits: a size of 5 and a sub-size
			// of 2 give j = 0..3. Matches at two positions add the occurrence twice.
			for(int j=0; j + occurrenceSize <= divergenceSize; j++){
				if(((IOxIdentifiable) occurrenceInput.get(j)).getOxid().equals(firstOxid)){
					boolean found = true;
					for(int i=j; i < j + occurrenceSize && found; i++){
						// Edges are compared by Oxid, not by object.
						if(!((IOxIdentifiable) occurrenceInput.get(i)).getOxid().equals(((IOxIdentifiable) occurrence.get(i - j)).getOxid())){
							found = false;
						}
					}// end for
					if(found){
						// Adds the stored list itself, unlike getOccurrencesContainingNode, which
						// adds copies.
						occurrencesContainingOccurrence.add(occurrenceInput);
					}
				}
			}// end for
		}
		return occurrencesContainingOccurrence;
	}

	@Override
	public void recomputeOccurrencesWithPrefix(List<INavBus> prefixes) throws CommonWebException {
		if(prefixes == null || prefixes.isEmpty() || prefixes.contains(null)) {
			throw new CommonWebException(CommonWebException.badInput_ErrorCode, "Input occurrence shouldn't be, empty, or contain null");
		}

		List<INavBusConnection> navPrefixes = new ArrayList<>();
		for(INavBus prefix: prefixes){
			// Every prefix must be an INavBusConnection, or this throws ClassCastException.
			navPrefixes.add((INavBusConnection) prefix);
		}

		// Changes the stored lists in place, so lists already returned by getOccurrences see the
		// prefix. If nothing has been computed or registered yet, nothing changes.
		for(List<INavBusConnection> occurrence: this.occurrences){

			occurrence.addAll(0, navPrefixes);
		}
	}

	
}
