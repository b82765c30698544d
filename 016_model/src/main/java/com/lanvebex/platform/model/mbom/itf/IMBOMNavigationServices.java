package com.lanvebex.platform.model.mbom.itf;

import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.MBOMWebException;
import com.lanvebex.platform.model.Oxid;
import com.lanvebex.platform.model.itf.nav.INavBus;
import com.lanvebex.platform.model.itf.nav.INavBusConnection;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.services.links.LinkRelationInformation;

import java.util.List;
import java.util.Map;

import matrix.db.Context;
import matrix.util.MatrixException;

/**
 * Methods on Oxid declare MatrixException and CommonWebException. Methods on navigation objects
 * also declare Exception, so callers of those must handle Exception.
 */
public interface IMBOMNavigationServices {
	
	/**
	 * Mode argument of getFilteredProductInstancesPaths.
	 */
	public enum AssignmentFilterMode {
		FirstUpperScope,
		MBOMReference
	}
	
	/**
	 * The overloads differ only in Oxid versus List<Oxid> and the optional attribute-name list. A
	 * literal null as the second argument matches both the Oxid and the List<Oxid> form and fails
	 * to compile as ambiguous.
	 */
	public List<Oxid> getPredecessors(Context ctx, Oxid oxid) throws MatrixException, CommonWebException;
	
	/**
	 * Attribute values come back as Object, so callers must cast them.
	 */
	public List<Map<String, Object>> getPredecessors(Context ctx, Oxid oxid, List<String> listAttrName) throws MatrixException, CommonWebException;
	
	public List<List<Oxid>> getPredecessors(Context ctx, List<Oxid> listOxid) throws MatrixException, CommonWebException;
	
	public List<List<Map<String, Object>>> getPredecessors(Context ctx, List<Oxid> listOxid, List<String> listAttrName) throws MatrixException, CommonWebException;

	public List<Oxid> getContextImplementedPart(Context ctx, List<Oxid> listMBOMOccurrence) throws MatrixException, CommonWebException;

	/**
	 * Finds the Implement Reference that is in the context of the MBOM Reference (propagated implements)
	 * A Context MBOMReference is defined as the MBOMReference that is the leaf of the Product TargetScope path linked to the Product Instance path received as input.
	 * If the result is not a single object, null is returned.
	 * @param ctx
	 * @param listMBOMReference
	 * @return
	 * @throws MatrixException
	 * @throws CommonWebException
	 */
	public List<Oxid> getImplementedPartInContext(Context ctx, Oxid listMBOMReference) throws MatrixException, CommonWebException;
	
	/**
	 * From a list of INavBusObject that represent MBOMReference, returns a list of LinkRelationInformation that represent the Product References scoped by MBOMReferences that were provided as input
	 * @param ctx
	 * @param listMBOMReferences
	 * @param scopeMode
	 * @return
	 * @throws CommonWebException
	 * @throws Exception
	 */
	public List<LinkRelationInformation> getScopedReferencesFromList(Context ctx, List<INavBusObject> listMBOMReferences, boolean[] scopeMode) throws CommonWebException, Exception;

	/**
	 * Connection variant of getScopedReferencesFromList, but the input is still typed as
	 * INavBusObject, not INavBusConnection.
	 */
	public List<LinkRelationInformation> getScopedReferencesFromCnxList(Context ctx, List<INavBusObject> listMBOMCnx, boolean[] scopeMode) throws CommonWebException, Exception;

	/**
	 * From a list of INavBusObject that represent Product References, returns a list<list<INavBusObject>> that represent the MBOM References that are scoping the Product References that were provided as input
	 * @param ctx
	 * @param listOfPartInstance
	 * @return
	 * @throws CommonWebException
	 * @throws Exception
	 */
	public List<List<INavBusObject>> getScopingReferencesFromList(Context ctx, List<INavBusObject> listOfPartInstance) throws CommonWebException, Exception;
	
	/**
	 * From a list of INavBusConnection that represent the paths of the MBOM Instances scoping the Product Instances, returns a list of LinkRelationInformation that represent the Product instances path that are propagated from the MBOM Reference that are scoping them.
	 * @param ctx
	 * @param listMBOMOccPaths
	 * @param scopeMode
	 * @return
	 * @throws CommonWebException
	 * @throws Exception
	 */
	public List<LinkRelationInformation> getImplementedInstancesPathsFromList(Context ctx, List<INavBusConnection> listMBOMOccPaths, boolean[] scopeMode) throws CommonWebException, Exception;

	/**
	 * From a list of List<INavBusConnection> that represent the paths of the MBOM Instances scoping the Product Instances, returns a list of LinkRelationInformation that represent the Product instances path that are propagated from the MBOM Reference of the last item in the path.
	 * @param ctx
	 * @param listMBOMOccPaths
	 * @param scopeMode
	 * @return
	 * @throws CommonWebException
	 * @throws Exception
	 */
	public List<LinkRelationInformation> getImplementedInstancesPathsFromMBOMPaths(Context ctx, List<List<INavBusConnection>> listMBOMOccPaths, boolean[] scopeMode) throws CommonWebException, Exception;


	/**
	 * From a list of List<INavBusConnection> that represent the paths of the Product Instances, returns a list<List<INavBusConnection>> that represent the paths to the MBOM Instances scoping them
	 * @param ctx
	 * @param listOfPath
	 * @return
	 * @throws CommonWebException
	 * @throws Exception
	 */
	public List<List<INavBusConnection>> getImplementingInstancesFromList(Context ctx, List<List<INavBusConnection>> listOfPath) throws CommonWebException, Exception;


	/**
	 * Returns the Assignment Filters associated to a list of MBOM References. If a non blocking issue is detected, the flag is filled to true.
	 * @param ctx
	 * @param listMBOMReference
	 * @param isNonBlockingIssue Filled to true, if the Assignment Filter could not be retrieved. 
	 * @return
	 * @throws CommonWebException
	 * @throws Exception
	 */
	public List<LinkRelationInformation> getAssignmentFiltersFromList(Context ctx, List<INavBusObject> listMBOMReference, boolean[] isNonBlockingIssue) throws CommonWebException, Exception;
	
	/**
	 * Filter the Product Instances path received as input, using the Assignment Filter as criteria. 
	 * @param ctx
	 * @param afilter
	 * @param listProductOccPaths
	 * @param filterMode
	 * @return A list of all Product Occurrences Paths that were propagated to the filtering object (MBOMReference), as well as all upper scopes of this assignment filter
	 * @throws CommonWebException
	 * @throws Exception
	 */
	public List<List<INavBusConnection>> getFilteredProductInstancesPaths(Context ctx, INavBusObject afilter, List<List<INavBusConnection>> listProductOccPaths, AssignmentFilterMode filterMode) throws CommonWebException, Exception;
	

	/**
	 * The partial variants have the same shapes as getScopedReferencesFromList and
	 * getScopingReferencesFromList: a flat list with scopeMode written back, and a list of lists.
	 */
	public List<LinkRelationInformation> getPartialScopedReferencesFromList(Context ctx, List<INavBusObject> listOfOcc, boolean[] scopeMode) throws CommonWebException, Exception;

	public List<List<INavBusObject>> getPartialScopingReferencesFromList(Context ctx, List<INavBusObject> listOfPartInstance) throws CommonWebException, Exception;

	/**
	 * The input is a list of connection paths, each a List<INavBusConnection>.
	 */
	public List<List<INavBusObject>> getFilteringMbomReferencesFromProductOccList(Context ctx, List<List<INavBusConnection>> listOfParentId) throws CommonWebException, Exception;

	/**
	 * Takes a list of Map<String, Object>, while getCandidateRerouteReference takes a single such
	 * map. Both return lists of INavBus lists.
	 */
	public List<List<INavBus>> getCandidateReroutePaths(Context ctx, List<Map<String, Object>> listOfMapMBomIdContext) throws CommonWebException, Exception;

	public List<List<INavBus>> getCandidateRerouteReference(Context ctx, Map<String, Object> ExisitingLinkContext) throws CommonWebException, Exception;

	/**
	 * These three methods also declare MBOMWebException, so it can be caught apart from
	 * CommonWebException.
	 */
	public boolean isSupportingContextualImplementLink(Context ctx, List<INavBusConnection> occPaths) throws CommonWebException, MBOMWebException, Exception;

	public boolean getAttributeContextualImplementLink(Context ctx, INavBusObject occurrence) throws CommonWebException, MBOMWebException, Exception;

	/**
	 * The returned attribute name depends on the type string passed in.
	 */
	public String getContextualImplementLinkAttrNameDependingOnMBOMType(Context ctx, String type) throws CommonWebException, MBOMWebException, Exception;

	/**
	 * Declares no checked exception, so implementations must report failure through the int result
	 * or an unchecked exception.
	 */
	public int InWhichStructureCanBeUsed(Context ctx, INavBusObject navObj);
	
	/**
	 * From the list of objects representing MBOMReferenceOcc (it contains a product reference path), 
	 * it returns a List:
	 * - each entry of the list represents one MBOMReferenceOcc 
	 * - each entry is a List of maps:
	 * -- each entry of this second List is a Map 
	 * -- the map contains:
	 * --- the MBOMReference representing the context
	 * --- the list of all the MBOMReference that are using this MBOMRepresentingTheContext
	 * @param ctx
	 * @param listElementOfPathOcc
	 * @return
	 * @throws CommonWebException
	 * @throws Exception
	 */
	public List<List<Map<INavBusObject, List<INavBus>>>> getScopingMBOMsFromProductReferencesList(Context ctx, List<INavBusObject> listElementOfPathOcc) throws CommonWebException, Exception;

	
}
