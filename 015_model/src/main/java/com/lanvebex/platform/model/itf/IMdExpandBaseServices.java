/*
 * Declares navigation over the object graph: expanding one parent into an INavBusTree under an
 * IExpandProfile, finding where an object is used through a given relation class, loading
 * children, and collecting connections in either direction for each object. It also maps port
 * objects and connection objects back to their owners. Every method takes a Context and declares
 * both CommonWebException and MatrixException.
 */
package com.lanvebex.platform.model.itf;

import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicRelationClassItf;
import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.itf.nav.INavBusConnection;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.itf.nav.INavBusTree;

import java.util.List;
import java.util.Map;

import matrix.db.Context;
import matrix.util.MatrixException;

public interface IMdExpandBaseServices {

	public INavBusTree expand( Context context, INavBusObject parent, IExpandProfile profile ) throws CommonWebException, MatrixException;
	public List<INavBusConnection> whereUsed( Context context, INavBusObject user, IPLMDictionaryPublicRelationClassItf usageLinkToExpand ) throws CommonWebException, MatrixException;
	/**
	 * Takes a list and returns one flat list, so the result does not show which child came from
	 * which input object; getConnectionsFrom keeps that pairing in its map.
	 */
	public List<INavBusObject> loadChildren( Context context, List<INavBusObject> navBusList, IPLMDictionaryPublicRelationClassItf rel ) throws CommonWebException, MatrixException;

	/**
	 * The result maps objects of the from list to their connection lists for relationType; the
	 * signature does not say whether an object with no connection appears as a key, so callers
	 * should handle a missing key as well as an empty list.
	 */
	public Map<INavBusObject, List<INavBusConnection>> getConnectionsFrom(
			Context context, List<INavBusObject> from,
			IPLMDictionaryPublicRelationClassItf relationType) throws CommonWebException, MatrixException;
	/**
	 * Same shape as getConnectionsFrom, but the map is keyed by the objects on the to side of the
	 * relation.
	 */
	public Map<INavBusObject, List<INavBusConnection>> getConnectionsTo(
			Context context, List<INavBusObject> to,
			IPLMDictionaryPublicRelationClassItf relationType) throws CommonWebException, MatrixException ;

	/**
	 * Return the part or the assembly (IPort are compositionsof logical objects/Assembly)
	 */
	public List<INavBusObject> getOwnerFromPortList( Context context, List<INavBusObject> port ) throws CommonWebException, MatrixException;

	/**
	 * Return the parent of Connection (ConnectCAD-3, Connect2D, Connect)
	 */
	public List<INavBusObject> getOwnerFromPLMConnectionList( Context context, List<INavBusObject> connectionList ) throws CommonWebException, MatrixException;
 
}
