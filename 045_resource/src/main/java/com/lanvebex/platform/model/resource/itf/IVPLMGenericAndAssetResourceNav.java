/*
 * Declares lookups of shift and cycle relations between generic resources and asset resources, all
 * run against a caller-supplied Context. Single-object getters return a connection list. The batch
 * getters return either maps keyed by bus object or nested lists.
 */
package com.lanvebex.platform.model.resource.itf;

import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.itf.nav.INavBusConnection;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.services.links.LinkRelationInformation;

import java.util.List;
import java.util.Map;

import matrix.db.Context;
import matrix.util.MatrixException;

/**
 * Implementations back each getter; most declare the broad Exception in addition to
 * CommonWebException.
 */
public interface IVPLMGenericAndAssetResourceNav {

    public List<INavBusConnection> getExceptionShiftRelations(Context context, INavBusObject asset)
            throws CommonWebException, Exception;
    
    public List<INavBusConnection> getShiftRelations(Context context, INavBusObject resource)
            throws CommonWebException, Exception;	
    
    public List<INavBusConnection> getExceptionCycleRelations(Context context, INavBusObject asset)
            throws CommonWebException, Exception;
    
    public List<INavBusConnection> getCycleRelations(Context context, INavBusObject resource)
            throws CommonWebException, Exception;
    
    /**
     * The batch form returns a map keyed by bus object rather than a positional list, so callers
     * read results by object lookup.
     */
    public Map<INavBusObject, List<INavBusConnection>> getDefaultAndExceptionShiftRelations(Context context,
                List<INavBusObject> assets) throws CommonWebException, Exception;
    
    public Map<INavBusObject, List<INavBusConnection>> getDefaultAndExceptionCycleRelations(Context context,
            		List<INavBusObject> assets) throws CommonWebException, Exception;
    
    /**
     * returnNavInformations is an array of flags sent along with the assets; the result nests
     * LinkRelationInformation lists inside an outer list.
     */
    public List<List<LinkRelationInformation>> getGenericResourceReferenceFromAssetResource(Context context,
                List<INavBusObject> assets, boolean[] returnNavInformations) throws CommonWebException, Exception;

    public List<List<INavBusObject>> getResourceAssetsReferencesFromGenericResource(Context context,
                List<INavBusObject> GenericReferences) throws CommonWebException, Exception;
    
	/**
	 * Unlike the getters above, this declares MatrixException instead of Exception, so callers can
	 * catch the two named types alone.
	 */
	public List<INavBusConnection> getAllRelationsFromCycle(Context context, INavBusObject resouce) throws CommonWebException, MatrixException; 

	/**
	 * Has the same exception contract as getAllRelationsFromCycle: CommonWebException or
	 * MatrixException only.
	 */
	public List<INavBusConnection> getAllRelationsFromShift(Context context, INavBusObject resouce) throws CommonWebException, MatrixException;


}
