package com.lanvebex.platform.model.itf.nav;

import com.lanvebex.platform.model.CommonWebException;

import java.util.List;
import java.util.Set;

/**
 * INavBusTree is the interface for navigation tree
 *
 * 
 */
public interface INavBusTree {

    /**
     * Return the root of this tree, null otherwise
     * @return the root od this tree
     * 
     */
    INavBusObject getTreeRoot();

    /**
     * Adds a node to this tree; a node with the same Oxid id replaces the stored one
     * @param node the node to add
     */
    void addNode(INavBusObject node);

    /**
     * Removes a node from this tree
     * @param node the node to remove
     */
    void removeNode(INavBusObject node);

    /**
     * Recomputes the occurrences of this tree, each one prefixed by the given path
     * @param prefixes the path to put before each occurrence
     * @throws CommonWebException Exception reports in case of trouble.
     */
    void recomputeOccurrencesWithPrefix(List<INavBus> prefixes) throws CommonWebException;

    /**
     * Returns a set of all nodes contained in this navigation tree.
     *
     * @return a set of all the nodes contained in this graph.
     * 
     */
    Set<INavBusObject> getNodeSet();

    /**
     * Returns a set of all edges contained in this graph.
     *
     * @return a set of all edges contained in this graph
     * 
     */
    Set<INavBusConnection> getEdgeSet();

    /**
     * Returns a list of all elements contained in this navigation tree.
     *
     * @return a list of all element contained in this tree
     * 
     */
    List<INavBus> getAll();
    
    /**
     * returns a node in this tree when exists
     * search is done on property PO (same thing than getObjectId())
     * @param id the node id
     * @return The node or null
     * 
     */
    INavBusObject getNodeById(String id);
    
    /**
     * returns an edge in this tree when exists
     * search is done on property Connection PO (same thing than getObjectId())
     * @param id the edge id
     * @return the edge or null
     * 
     */
    INavBusConnection getEdgeById(String id);
    
    /**
     * Returns a edge in this tree when exists between two nodes
     * @param source the source node in BOM
     * @param target the target node in BOM
     * @return The edge containing the source and the target node or null
     * 
     */
    INavBusConnection getEdge(INavBusObject source, INavBusObject target);

    /**
     * Returns a set of edges in this tree when exists between two nodes
     *
     * @param source the source node in BOM
     * @param target the target node in BOM
     * @return the edges containing the source and the target node
     * 
     */
    Set<INavBusConnection> getAllEdges(INavBusObject source, INavBusObject target);

    /**
     * Returns a set of incoming edges in this tree.
     *
     * @param node the node in BOM for which list of edges are returned
     * @return a set of incoming edges in this tree or empty list if not found
     * 
     */
    Set<INavBusConnection> incomingEdgesOf(INavBusObject node);

    /**
     * Returns a set of outgoing edges in this tree.
     *
     * @param node the node in BOM for which list of edges are returned
     * @return a set of outgoing edges in this tree or empty list if not found
     * 
     */
    Set<INavBusConnection> outgoingEdgesOf(INavBusObject node);

    /**
     * Returns true if and only if this navigation tree contains the specified
     * edge.
     *
     * @param edge edge whose status in the navigation tree shall be tested.
     * @return true if the specified edge is contained in this navigation tree;
     * false otherwise.
     * 
     */
    boolean containsEdge(INavBusConnection edge);

    /**
     * Returns true if and only if the specified node is a part of this navigation
     * tree.
     *
     * @param node node whose presence shall be queried.
     * @return true if this tree contains the specified node.
     * 
     */
    boolean containsNode(INavBusObject node);

    /**
     * Builds cycles and in top-down some occurrences (more than one occurrence per unique part) if any from this NavBusTree
     * @return A list of connection indicating the top down cycle.
     * @throws CommonWebException Exception reports in case of trouble.
     * 
     */
    List<INavBusConnection> filterCyclesFromNavBusTree() throws CommonWebException;

    /**
     * Returns paths from this tree referencing all occurrence of each part
     * @return list of connection indicating all occurrence of each part
     * @throws CommonWebException Exception reports in case of trouble.
     * 
     */
    List<List<INavBusConnection>> getOccurrences() throws CommonWebException;

    /**
     * returns from this tree all occurrences where this node are reference
     * @param node the node we want to check occurrences.
     * @return the different occurrence The list could be empty
     * @throws CommonWebException Exception reports in case of trouble.
     * 
     */
     List<List<INavBusConnection>> getOccurrencesContainingNode(INavBusObject node) throws CommonWebException;

    /**
     * returns from this tree all occurrences where this sub occurrence is part of the complete occurrence
     * @return the complete occurrence. The list contained by the list could be empty.
     * @throws CommonWebException Exception reports in case of trouble.
     * 
     */
     List<List<INavBusConnection>> getOccurrencesContainingSubOccurrence(final List<INavBusConnection> instances) throws CommonWebException;
}
