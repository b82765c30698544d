/*
 * Declares conversions between the navigation types (INavBusObject, INavBusConnection, plain ID
 * strings, RelationshipWithSelect) and IKweInstance, plus one that turns a Hashtable keyed by
 * dictionary attribute objects into one keyed by String. List methods take and return lists, while
 * the single-object methods return one result each. Every method takes a Context and declares
 * CommonWebException.
 */
package com.lanvebex.platform.model.itf;

import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicAttributeItf;
import com.lanvebex.knowledge_itfs.IKweInstance;
import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.itf.nav.INavBusConnection;
import com.lanvebex.platform.model.itf.nav.INavBusObject;

import java.util.Hashtable;
import java.util.List;

import matrix.db.Context;
import matrix.db.RelationshipWithSelect;

public interface IMdConvertServices {

	public List<IKweInstance> convertINavBusObjectsInLWCKweKernelObjectWrappers( Context context, List<INavBusObject> navBusList ) throws CommonWebException;
	public List<INavBusObject> convertLWCKweKernelObjectWrappersInINabusObjects( Context context, List<IKweInstance> lwcKOWList ) throws CommonWebException;

	public List<IKweInstance> convertIDsInLWCKweKernelObjectWrappers( Context context, List<String> idList ) throws CommonWebException;

	public List<IKweInstance> convertINavBusConnectionsInLWCKweKernelObjectWrappers( Context context, List<INavBusConnection> navBusConnectionList ) throws CommonWebException;

	/**
	 * Create i3dx proxy if navBus is loaded (identity !) 
	 */
	public IKweInstance convertINavBusObjectInLightIKweInstance( Context context, INavBusObject navBus ) throws CommonWebException;

	/**
	 * Create i3dx proxy if navBus is loaded
	 */
	public IKweInstance convertRelationshipWithSelectInIKweInstance( Context context, RelationshipWithSelect obj ) throws CommonWebException;

	/**
	 * Produces a RelationshipWithSelect, the type that convertRelationshipWithSelectInIKweInstance
	 * takes, so the two calls can be chained to go from an INavBusConnection to an IKweInstance.
	 */
	public RelationshipWithSelect convertINavBusConnectionInLightRelationshipWithSelect( Context context, INavBusConnection navBusConnection ) throws CommonWebException;

	/**
	 * The result is keyed by String instead of by attribute object, so a caller that only has
	 * attribute names can look values up in the returned table.
	 */
	public Hashtable<String,Object> convertHashtableDicoPublicAttributeIntoHashtableString(  Context context, Hashtable<IPLMDictionaryPublicAttributeItf,Object> attrTable ) throws CommonWebException;

}
