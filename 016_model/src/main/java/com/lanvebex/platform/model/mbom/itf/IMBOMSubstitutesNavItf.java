package com.lanvebex.platform.model.mbom.itf;

import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.MBOMWebException;
import com.lanvebex.platform.model.itf.nav.INavBusConnection;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.services.links.LinkRelationInformation;

import java.util.List;
import java.util.Map;

import matrix.db.Context;

/**
 * Interface for substitutes management services (QUERYING)
 */
public interface IMBOMSubstitutesNavItf {
	/**
	 * Get Substitute Link connections of the passed list of MBOM instances.
	 * @param ctx The <CODE>ctx</CODE> parameter contains the information about the current user context.
	 * @param connPhysicalIds : MBOM instances
	 * @return map, containing for each MBOM instance (key) its corresponding Substitute Link connections (value)
	 * @throws CommonWebException
	 */
    public Map <INavBusConnection,List <INavBusObject>> getSubstituteLinkConnectionsFromMBOMInstances(Context ctx, List <INavBusConnection> connPhysicalIds) throws CommonWebException, MBOMWebException, Exception;
    /**
     * Same lookup as getSubstituteLinkConnectionsFromMBOMInstances, but starting from the
     * substitute MBOM references instead of the MBOM instances. Each key is one passed reference
     * (an INavBusObject, not a connection), and its value is that reference's Substitute Link
     * connections.
     */
    public Map <INavBusObject,List <INavBusObject>> getSubstituteLinkConnectionsFromSubstituteMBOMReferences(Context ctx, List <INavBusObject> substituteMBOMReferences) throws CommonWebException, MBOMWebException, Exception;
    
	/**
	 * Navigates to the targets of a passed list of Substitute Link connections.
	 * @param ctx The <CODE>ctx</CODE> parameter contains the information about the current user context.
	 * @param substituteLinkInstancePhysicalId : substituteLink instance(s)
	 * @param bwsServices : shall we use especial BWS mechanism during the navigation, or not ?
	 * @return List of {@link LinkRelationInformation} objects describing the navigated objects
	 * @throws CommonWebException
	 */
	public List <LinkRelationInformation> getSubstituteTargetFromListOfLinks(Context ctx, List <INavBusObject> substituteLinkInstancePhysicalId, boolean[] bwsServices)
	throws CommonWebException, MBOMWebException, Exception;
	
	/**
	 * Navigates to the sources of a passed list of Substitute Link connections.
	 * @param ctx The <CODE>ctx</CODE> parameter contains the information about the current user context.
	 * @param alternatePhysicalId : objects from which we navigate to their corresponding substitute sources
	 * @param bwsServices : shall we use especial BWS mechanism during the navigation, or not ?
	 * @return List of {@link LinkRelationInformation} objects describing the navigated objects
	 * @throws CommonWebException
	 */
	public List <LinkRelationInformation> getSubstituteSourceFromListOfLinks(Context ctx, List <INavBusObject> alternatePhysicalId, boolean[] bwsServices)
	throws CommonWebException, MBOMWebException, Exception;
}
