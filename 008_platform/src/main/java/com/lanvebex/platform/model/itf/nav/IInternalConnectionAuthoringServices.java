/*
 * Declares the authoring operations on connections between INavBusObject instances: inserting,
 * deleting, replacing, reparenting and duplicating them, one at a time or in batches. Every method
 * takes a matrix.db.Context and a Hashtable of options, and reports failures through
 * CommonWebException. The single-connection insert, replace and reparent methods and the longest
 * duplicate overload also take connection attribute values keyed by dictionary attribute, plus an
 * IBLParameters object.
 */
package com.lanvebex.platform.model.itf.nav;

import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicAttributeItf;
import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.itf.kwe.IBLParameters;

import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Set;

import matrix.db.Context;

public interface IInternalConnectionAuthoringServices {


    public INavBusConnection insert(Context context, INavBusObject fromObject, INavBusObject toObject, Set<INavBusConnection> nonTransformableConnections, Set<String> to_discover_algorithms,
            Hashtable<IPLMDictionaryPublicAttributeItf, Object> connectionAttributes, IBLParameters parameters, Hashtable<String, Object> options) throws CommonWebException;

    /**
     * Batch insert: each connection to create is described by a NavBusConnectionWrapperInfo, and
     * one IBLParameters object is shared by the whole list.
     */
    public List<INavBusConnection> insert(Context context, List<NavBusConnectionWrapperInfo> wrapperInfos, IBLParameters parameters, Hashtable<String, Object> options) throws CommonWebException;

    public int delete(Context context, INavBusConnection connection, Hashtable<String, Object> options) throws CommonWebException;

    /**
     * List form of delete; it returns a single int for the whole call rather than one per
     * connection.
     */
    public int delete(Context context, List<INavBusConnection> connections, Hashtable<String, Object> options) throws CommonWebException;

    public INavBusConnection replace(Context context, INavBusObject replacingObject, Set<INavBusConnection> algorithmSet, INavBusConnection replacedConnection,
            Hashtable<IPLMDictionaryPublicAttributeItf, Object> connectionAttributes, IBLParameters parameters, Hashtable<String, Object> options) throws CommonWebException;

    /**
     * Marked deprecated, so compilers warn its callers; it takes two separate connection sets,
     * algorithmSet and otherSet.
     */
    @Deprecated
    public INavBusConnection reparent(Context context, INavBusObject object, INavBusConnection connection, Set<INavBusConnection> algorithmSet,Set<INavBusConnection> otherSet,
            Hashtable<IPLMDictionaryPublicAttributeItf, Object> connectionAttributes, IBLParameters parameters, Hashtable<String, Object> options) throws CommonWebException;

    public INavBusConnection duplicate(Context context, INavBusConnection connection, Hashtable<String, Object> options) throws CommonWebException;

    public INavBusConnection duplicate(Context context, INavBusObject duplicatingObject, INavBusObject originalObject, INavBusConnection duplicatingConnection, Set<INavBusConnection> algorithmSet,
            Set<INavBusConnection> otherConnections, Hashtable<IPLMDictionaryPublicAttributeItf, Object> connectionAttributes, IBLParameters parameters, Hashtable<String, Object> options)
            throws CommonWebException;

    /**
     * Set-based duplication answers with a connection-to-connection map instead of a single
     * connection.
     */
    public Map<INavBusConnection, INavBusConnection> duplicate(Context context, Set<INavBusConnection> connections, Hashtable<String, Object> options) throws CommonWebException;

    public Map<INavBusConnection, INavBusConnection> duplicate(Context context, List<NavBusConnectionOperationWrapperInfo> connections, IBLParameters parameters, Hashtable<String, Object> options)
            throws CommonWebException;

    public int replaceAlgorithmKindOf(Context context, INavBusConnection connectionToCheck, INavBusObject connectedObject, Hashtable<String, Object> options) throws CommonWebException;

    /**
     * Returns nothing, so a refused replacement can only surface as a CommonWebException.
     */
    public void checkIfReplaceIsAuthorized(Context context, INavBusConnection replacedConnection, INavBusObject replacingObject, Hashtable<String, Object> options) throws CommonWebException;

    /**
     * Interface constants are implicitly public static final; the string value is identical to the
     * constant's name.
     */
    public static final String PARAM_NEW_CONNECTION = "PARAM_NEW_CONNECTION";
}
