/*
 * Authors connections between process instances and keeps the links that reference them
 * consistent. Both insert overloads return null. delete gathers the time-constraint, implement and
 * pre-assigned-resource links attached to each connection, deletes each group best-effort, and
 * then deletes the connections themselves. duplicate first checks that aggregation is authorized,
 * then clones the connection through MdPLMInstanceServices. On a reparent it also re-creates the
 * three kinds of links around the clone, in three independent blocks whose failures are swallowed.
 * The private helpers navigate by physical id and climb whereUsed results recursively, putting
 * each newly found connection in front of the path, and they compare objects by Oxid equality.
 */
package com.lanvebex.platform.model.process.implementation;

import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicAttributeItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicClassItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicFactory;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicRelationClassItf;
import com.lanvebex.knowledge_itfs.IKweValue;
import com.lanvebex.platform.model.BaseKind;
import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.Oxid;
import com.lanvebex.platform.model.implement.InternalConnectionAuthoringServicesAdapter;
import com.lanvebex.platform.model.implement.kwe.BLParameters;
import com.lanvebex.platform.model.itf.IAttributesAccess;
import com.lanvebex.platform.model.itf.IMdExpandBaseServices;
import com.lanvebex.platform.model.itf.kwe.IBLParameters;
import com.lanvebex.platform.model.itf.nav.IInternalConnectionAuthoringServices;
import com.lanvebex.platform.model.itf.nav.INavBus;
import com.lanvebex.platform.model.itf.nav.INavBusConnection;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.itf.nav.INavBusProvider;
import com.lanvebex.platform.model.itf.nav.IOxIdentifiable;
import com.lanvebex.platform.model.itf.nav.NavBusConnectionWrapperInfo;
import com.lanvebex.platform.model.process.services.ProcessBaseServices;
import com.lanvebex.platform.model.services.BrowseServicesProvider;
import com.lanvebex.platform.model.services.MdConvertServicesProvider;
import com.lanvebex.platform.model.services.MdEventLogServices;
import com.lanvebex.platform.model.services.MdExpandBaseServicesProvider;
import com.lanvebex.platform.model.services.MdExtraParamsServices;
import com.lanvebex.platform.model.services.MdPLMInstanceServices;
import com.lanvebex.platform.model.services.NavigationServicesProvider;
import com.lanvebex.platform.model.services.links.LinkRelationInformation;
import com.lanvebex.platform.model.templates.services.NavigationTemplates;
import com.lanvebex.ppr.model.services.i3DxPPRBaseNavigationSevices;
import com.lanvebex.vplm.IPreAssignedResourceManagementItf.interfaces.IPreAssignedRscAuthItf;
import com.lanvebex.vplm.IPreAssignedResourceManagementItf.interfaces.IPreAssignedRscNavItf;
import com.lanvebex.vplm.IPreAssignedResourceManagementItf.services.PreAssignedRscProvider;
import com.lanvebex.vplm.ImplLinkManagementItf.interfaces.ICommonImplementLinkAuthoringItf;
import com.lanvebex.vplm.ImplLinkManagementItf.interfaces.ICommonImplementLinkNavigationItf;
import com.lanvebex.vplm.ImplLinkManagementItf.services.CommonImplementLinkProvider;
import com.lanvebex.vplm.ProcessManagementItf.interfaces.IVPLMTimeConstraintLinkAuthoring;
import com.lanvebex.vplm.ProcessManagementItf.interfaces.IVPLMTimeConstraintLinkNav;
import com.lanvebex.vplm.ProcessManagementItf.services.IVPLMTimeConstraintLinkProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import matrix.db.Context;
import matrix.db.PathQuery;
import matrix.util.MatrixException;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * All fields are constants or shared final references, so every call keeps its working state in
 * local variables and recursion arguments.
 */
public class ProcessInstanceConnectionAuthoringServices extends InternalConnectionAuthoringServicesAdapter implements IInternalConnectionAuthoringServices
{

	private final XLogger _log = XLoggerFactory.getXLogger(getClass());

	//type
	private final static String _TCType = "DELLmiTimeConstraintCnx";
	/**
	 * The time-constraint connections that point to a connection through this relation are the
	 * ones where that connection is the constraining side.
	 */
	private final static String _SRConstraining = "SemanticRelation|DEL_LinkToConstrainingObjectReference";
	/**
	 * This relation gives the constrained side, so a connection's time constraints are found by
	 * querying both relations.
	 */
	private final static String _SRConstrained = "SemanticRelation|DEL_LinkToConstrainedObjectReference";
	/**
	 * Keys used both as properties requested from navigation templates and as keys read from the
	 * returned property maps.
	 */
	private final static String _PID = "physicalid";
	private final static String _Kind = "kind";
	private final static String _Type = "type";

	/**
	 * Dictionary class passed to every implement-link navigation and authoring call.
	 */
	private final static String _mfgtype = "MfgProductionPlanning";

	/**
	 * Fetched once when the class loads and shared by all instances for every class, relation and
	 * attribute lookup.
	 */
	private static final IPLMDictionaryPublicItf _dico =new IPLMDictionaryPublicFactory().getDictionary();

	/**
	 * Operation id set on the business-logic parameters that the single-argument duplicate builds.
	 */
	private final static String _Cloning = "Cloning";

	//param extra
	private final static String _PARAM_KEEP_LOGICAL_ID = "PARAM_KEEP_LOGICAL_ID";

	/**
	 * Relation class used as relType in every whereUsed climb made after a reparent.
	 */
	private static final String _plmcoreinstance = "PLMCoreInstance";

	/**
	 * When the key is absent, duplicate passes true to the aggregation check.
	 */
	private static final String _ExecutionMode = "ExecutionMode";

	/**
	 * Key of the connection-path list to keep in the map returned by
	 * completePathsUntilFirstCommonFather; entry i pairs with entry i under the next key.
	 */
	private static final String _firstPaths = "firstPaths";
	/**
	 * Key of the path list handed to the time-constraint cloning call, index-aligned with the list
	 * under the previous key.
	 */
	private static final String _sndPaths = "sndPaths";

	/**
	 * Allocated-resource links are found as objects of type type_AllocatedResourceLink that point
	 * to a connection through this owner relation.
	 */
	private static final String _SR_DEL_PCU_Owner = "SemanticRelation|DEL_PCU_OwnerReference";
	public static final String type_AllocatedResourceLink = "AllocatedResourceLink";

	/**
	 * Together with the next two constants, these define the navigation from a function instance,
	 * through a prerequisite connection, to its successors.
	 */
	private final static String _typeFake_SemanticRelation_DELFmi_PrerequisiteCst_Target="SemanticRelation|DELFmi_PrerequisiteCst_TargetReference3";
	private final static String _typeFake_SemanticRelation_DELFmi_PrerequisiteCst_Source="SemanticRelation|DELFmi_PrerequisiteCst_SourceReference5";
	private final static String _type_DELFmiProcessPrerequisiteCnxCust="DELFmiProcessPrerequisiteCnxCust";

	/**
	 * private_getSuccessors throws for any object whose class is not a kind of this type.
	 */
	private final static String _typeInstMBOM = "DELFmiFunctionInstance";
	/**
	 * checkIfContextIsCompatibleWithPreAssignLink requires the context object to be a kind of this
	 * type and reads its aggregated objects through the next relation.
	 */
	private final static String _typeVPMReference = "VPMReference";
	private static final String _RelVPMInstance = "VPMInstance";

	/**
	 * Returns null without using any argument, so callers get no connection back from this
	 * overload.
	 */
	@Override
	public INavBusConnection insert(Context context, INavBusObject from, INavBusObject to, Set<INavBusConnection> path, Set<String> pathRelTypes, Hashtable<IPLMDictionaryPublicAttributeItf, Object> attributesValues,
			IBLParameters businessLogicParameters, Hashtable<String, Object> extraParamsLegacy) throws CommonWebException
			{
		return null;
			}

	/**
	 * Bulk form; it also returns null and creates nothing.
	 */
	@Override
	public List<INavBusConnection> insert(Context context, List<NavBusConnectionWrapperInfo> connectionsInfo, IBLParameters businessLogicParameters, Hashtable<String, Object> extraParams)
			throws CommonWebException
			{
		return null;
			}


	/**
	 * Wraps the single connection in a one-element list, so the same cleanup, ordering and error
	 * rules as the list form apply.
	 */
	@Override
	public int delete(Context context, INavBusConnection connectionBusObject, Hashtable<String, Object> extraParamsLegacy) throws CommonWebException {

		List<INavBusConnection> lconnections = new ArrayList<>(1);
		lconnections.add(connectionBusObject);
		return delete(context, lconnections, extraParamsLegacy);
	}

	/**
	 * To delete 1 or more business connection
	 *
	 * @param context - the context of the user
	 * @param lconnectionBusObject - connection to be deleted
	 * @param extraParamsLegacy - extra params (ex: the replace operation)
	 * @return an int (cf. return code of business logic )
	 * @throws CommonWebException
	 */
	public int delete(Context context, List<INavBusConnection> lconnectionBusObject, Hashtable<String, Object> extraParamsLegacy) throws CommonWebException 
			{


		_log.entry("ProcessInstanceConnectionAuthoringServices.delete");
		_log.entry(context, lconnectionBusObject, extraParamsLegacy);

		// The method either returns 0 or throws CommonWebException; the initial 1 is never
		// returned.
		int result = 1;
		boolean replaceOperation = false;

		// Without a parameter table the operation counts as a non-replace. On a replace, all
		// cleanup of linked objects is skipped and only the connections themselves are deleted
		// below.
		if (null != extraParamsLegacy) {
			replaceOperation = MdExtraParamsServices.getExtraBooleanParameter("PARAM_REPLACE_OPERATION", extraParamsLegacy);
		}

		if (!replaceOperation) {
			// All three lists are filled across every input connection before any deletion starts,
			// so no link is deleted while others are still being gathered.
			List<INavBusObject> toBeDell = new ArrayList<>();
			List<INavBusObject> timeConstraintPurelyConnected = new ArrayList<>();
			List<INavBusObject> toBeDell_preAssignedLinks = new ArrayList<>();

			// This outer try catches failures in getting the navigation interface or the
			// dictionary class, and iteration over a null list; in those cases nothing is gathered
			// and the code goes straight to deleting the instances.
			try {
				ICommonImplementLinkNavigationItf commonImplementLinkNavItf = CommonImplementLinkProvider.getCommonImplementLinkNavigationItf();
				IPLMDictionaryPublicClassItf mfgPlanningDictionary = _dico.getClass(context, _mfgtype);

				for (INavBusConnection current_connection : lconnectionBusObject) {
					// Each lookup has its own try, so a failure for one kind of link on one
					// connection does not stop the other kinds or the later connections.
					try {
						// A time constraint linking two connections that are deleted together is
						// returned for each of them, which is why the list is deduplicated below.
						timeConstraintPurelyConnected.addAll(retriveConnectedTCConnection(context, current_connection));
					} catch (Exception e) {
						//do nothing
					}
					try {
						//get all implement links
						toBeDell.addAll(commonImplementLinkNavItf.getImplLinksIncludingInstanceAsImplementing(context, mfgPlanningDictionary, current_connection));
					} catch (Exception e) {
						//do nothing
					}
					try {
						//get PreAssignedResource links
						toBeDell_preAssignedLinks.addAll(retriveConnectedPreAssignedResourceLinks(context, current_connection));
					} catch (Exception e) {
						//do nothing
					}
				}
			} catch (Exception e) {
				// do nothing
			}

			//filter time constraint List: keep each physical id once
			List<String> alreadySeenPids = new ArrayList<>();
			// The list is copied and rebuilt in first-seen order. For example, physical ids [A, B,
			// A] become [A, B]. getPID sits outside any try here, so an object without an Oxid
			// makes delete throw before anything is deleted. Only time constraints are
			// deduplicated; the other two lists are passed on as gathered.
			List<INavBusObject> tmpTC = new ArrayList<>(timeConstraintPurelyConnected);
			timeConstraintPurelyConnected.clear();
			for (INavBusObject navBusObject : tmpTC) {
				String pid = getPID(navBusObject);
				if (!alreadySeenPids.contains(pid)) {
					alreadySeenPids.add(pid);
					timeConstraintPurelyConnected.add(navBusObject);
				}
			}

			// Deletion order is time constraints, implement links, pre-assigned resource links,
			// and only then the connections; a failure in any of the first three groups is
			// swallowed.
			if (!timeConstraintPurelyConnected.isEmpty()) {
				try {
					IVPLMTimeConstraintLinkAuthoring timeConstraintLinkAuthoringItf = IVPLMTimeConstraintLinkProvider.getTimeConstraintLinkAuthoringItf();
					timeConstraintLinkAuthoringItf.deleteTimeConstraints(context, timeConstraintPurelyConnected);
				} catch (Exception e) {
					//do nothing
				}

			}

			if (!toBeDell.isEmpty()) {

				try {
					ICommonImplementLinkAuthoringItf commonImplementLinkAuthoringItf = CommonImplementLinkProvider.getCommonImplementLinkAuthoringItf();
					commonImplementLinkAuthoringItf.deleteImplementConnections(context, toBeDell);

				} catch (Exception e) {
					//do nothing
				}
			}

			if (!toBeDell_preAssignedLinks.isEmpty()) {

				try {
					IPreAssignedRscAuthItf preAssignedRscAuthItf = PreAssignedRscProvider.getPreAssignedRscAuthItf();
					preAssignedRscAuthItf.deletePreAssignedResourceLinks(context, toBeDell_preAssignedLinks);
				} catch (Exception e) {
					//do nothing
				}

			}

		}
		
		// Runs in both replace and normal mode. A failure here is the only one that reaches the
		// caller, wrapped in CommonWebException.
		try {
			MdPLMInstanceServices.deletePLMInstance(context,lconnectionBusObject,extraParamsLegacy);
		} catch (Exception e) {
			throw new CommonWebException("MdPLMInstanceServices.deletePLMInstance fails",e);
		}

		result = 0;

		_log.exit(result);
		return result;
			}

	/**
	 * To retrive connect Pre Assigned Resource Link
	 *
	 * @param context - the context of the user
	 * @param connectionBusObject - source connection
	 * @return - the list of connection connected
	 * @throws CommonWebException
	 */
	private List<INavBusObject> retriveConnectedPreAssignedResourceLinks(Context context, INavBusConnection connectionBusObject) throws Exception {

		_log.entry("ProcessInstanceConnectionAuthoringServices.retriveConnectedPreAssignedResourceLinks");
		_log.entry(context, connectionBusObject);

		List<INavBusObject> result = new ArrayList<INavBusObject>();

		// Null arguments throw badInput. When called from delete, that exception is caught and the
		// connection simply contributes no links.
		if (context != null && connectionBusObject != null) {

			List<String> initialObjectsPids = new ArrayList<String>(1);
			initialObjectsPids.add(getPID(connectionBusObject));

			// Queries, for the connection's physical id, the allocated-resource links whose owner
			// relation path contains it.
			List<Map<String, String>> res = NavigationTemplates.getPointingThroughPath_fromBusOrRel(context, initialObjectsPids, PathQuery.CONTAINS, _SR_DEL_PCU_Owner,  type_AllocatedResourceLink);
			List<INavBusObject> resPathsNavBus = new i3DxPPRBaseNavigationSevices().createNavBuses(context, res);

			// Null entries from the conversion are dropped, so the result holds only usable
			// objects.
			for (int k = 0; k < resPathsNavBus.size(); k++) {
				INavBusObject resNavBusPath = resPathsNavBus.get(k);
				if (resNavBusPath != null) {
					result.add(resNavBusPath);
				}
			}
		}else {
			throw new CommonWebException(CommonWebException.badInput_ErrorCode, "ProcessInstanceConnectionAuthoringServices.retriveConnectedPreAssignedResourceLinks null input args");
		}
		_log.exit(result);
		return result;
	}

	@Override
	public INavBusConnection duplicate(Context context, INavBusConnection connectionBusObject, Hashtable<String, Object> extraParamsLegacy) throws CommonWebException {

		_log.entry("ProcessInstanceConnectionAuthoringServices.duplicate");
		_log.entry(context, connectionBusObject, extraParamsLegacy);

		INavBusConnection result = null;

		// A fresh BLParameters marked with the cloning operation is used; any parameters the
		// caller may hold are not reused.
		IBLParameters blP = new BLParameters(context);
		blP.setOperationIdAndDetailForInit(_Cloning,null);

		// extraParamsLegacy must be non-null. The caller's table is modified, and the
		// keep-logical-id entry remains in it after the call.
		extraParamsLegacy.put(_PARAM_KEEP_LOGICAL_ID,true);
		// Passes null for the duplicated set, paths and attribute values. With paths null, the
		// pre-assigned context search below falls back to whereUsed instead of the given path.
		result = this.duplicate(context, connectionBusObject.getFrom(), connectionBusObject.getTo(), connectionBusObject,null, null, null, blP, extraParamsLegacy);

		// Logs a creation event with the clone, its two ends and the source connection, so result
		// is expected to be non-null here.
		MdEventLogServices.logCreateEvent(context, "A Duplicate related operation has been performed.", result, result.getFrom(), result.getTo(), connectionBusObject, true, extraParamsLegacy);

		_log.exit(result);
		return result;
	}

	/**
	 * To duplicate a connection between 2 objects
	 *
	 * @param context - the context of the user
	 * @param navFrom - source node
	 * @param navTo - target node
	 * @param alreadyDuplicatedConnection - the connection being duplicated
	 * @param allDuplicatedConnections - the set of connections which are being duplicated (could be null)
	 * @param paths - path of connections (could be null)
	 * @param attributeValues - hashtable of attributes values
	 * @param businessLogicParameters - parameters about business logic (eg - category of operation)
	 * @param extraParamsLegacy - extra param (eg; the replace operation, the reparent, etc)
	 * @return a clone of the connection
	 * @throws CommonWebException
	 */
	public INavBusConnection duplicate(Context context, INavBusObject navFrom, INavBusObject navTo, INavBusConnection alreadyDuplicatedConnection, Set<INavBusConnection> allDuplicatedConnections,
			Set<INavBusConnection> paths, Hashtable<IPLMDictionaryPublicAttributeItf, Object> attributeValues, IBLParameters businessLogicParameters,
			Hashtable<String, Object> extraParamsLegacy) throws CommonWebException {

		_log.entry("ProcessInstanceConnectionAuthoringServices.duplicate");
		_log.entry(context, navFrom, navTo, alreadyDuplicatedConnection,allDuplicatedConnections, paths, attributeValues,businessLogicParameters, extraParamsLegacy);

		INavBusConnection result = null;

		// Defaults to true. A non-Boolean value under the key makes the cast throw
		// ClassCastException.
		boolean executionModeParam = true;
		if (null != extraParamsLegacy && extraParamsLegacy.containsKey(_ExecutionMode)) {
			executionModeParam = (Boolean) extraParamsLegacy.get(_ExecutionMode);
		}

		boolean replaceOperation = MdExtraParamsServices.getExtraBooleanParameter("PARAM_REPLACE_OPERATION", extraParamsLegacy);
		boolean reparentOperation = MdExtraParamsServices.getExtraBooleanParameter("PARAM_REPARENT_OPERATION", extraParamsLegacy);

		boolean keepLogicalID = MdExtraParamsServices.getExtraBooleanParameter(_PARAM_KEEP_LOGICAL_ID, extraParamsLegacy);

		// the logical id is kept on replace or when explicitly requested
		boolean keepLogicalIDFlag = replaceOperation || keepLogicalID;

		// areAggregationAuthorized works on lists, so each end is wrapped in its own one-element
		// list.
		List<INavBusObject> from = new ArrayList<INavBusObject>(1);
		from.add(navFrom);
		List<INavBusObject> to = new ArrayList<INavBusObject>(1);
		to.add(navTo);
		// Stays false unless exactly one answer comes back. An exception or, for example, a
		// two-element answer leaves it false and leads to the "not authorized" exception at the
		// end.
		Boolean isAuthorized = false;
		try {
			List<Boolean> areAggregation;
			areAggregation = ProcessBaseServices.areAggregationAuthorized(context, from, to, executionModeParam);
			if (areAggregation != null && areAggregation.size() == 1) {
				isAuthorized = areAggregation.get(0);
			}
		} catch (Exception eee) { 
			//do nothing
		}

		if (isAuthorized) {

			// A conversion failure throws before any clone is created.
			Hashtable<String, Object> attributes = new Hashtable<String, Object>();
			try {
				attributes = MdConvertServicesProvider.getConvertServices().convertHashtableDicoPublicAttributeIntoHashtableString(context, attributeValues);
			}  catch (Exception e) { throw new CommonWebException("Not able to convert input attributes", e); } 

			// keepLogicalIDFlag is true for a replace or for the single-argument duplicate. A
			// MatrixException from the clone is wrapped in CommonWebException.
			try {
				result = MdPLMInstanceServices.duplicatePLMInstance(context, navFrom, navTo, alreadyDuplicatedConnection, attributes,
						businessLogicParameters, null, keepLogicalIDFlag , extraParamsLegacy);
			} catch (MatrixException e) {
				throw new CommonWebException("MdPLMInstanceServices.createPLMInstance fails", e);
			}


			// Without a reparent, or if no clone came back, the clone (or null) is returned with
			// no link handling.
			if (result != null) {
				if (reparentOperation) {

					// This lookup runs after the clone exists, so a failure here reaches the
					// caller although the clone has already been created.
					IPLMDictionaryPublicRelationClassItf relType = null;
					try {
						relType = _dico.getRelationClass(context, _plmcoreinstance);
					} catch (MatrixException e) {
						throw new CommonWebException(e);
					}
					
					//manage link constraining/constrained
					try {
						// Only time constraints whose V_MaterialNeed value is not true are
						// re-created for the clone. The three link blocks that follow have
						// separate tries, so a failure in one does not skip the others.
						List<INavBusObject> timeConstraintPurelyConnected = extractOnlyPureTimeConstraintConnections(context, retriveConnectedTCConnection(context, alreadyDuplicatedConnection));
						if (!timeConstraintPurelyConnected.isEmpty()) {
							manageTCConnections(context, timeConstraintPurelyConnected, alreadyDuplicatedConnection, relType);
						}
					} catch (Exception e) {
						//nothing to do
					}

					//manage implement links
					try {
						ICommonImplementLinkNavigationItf commonImplementLinkNavItf = CommonImplementLinkProvider.getCommonImplementLinkNavigationItf();
						ICommonImplementLinkAuthoringItf commonImplementLinkAuthoringItf = CommonImplementLinkProvider.getCommonImplementLinkAuthoringItf();
						INavBusProvider navBusProvider = NavigationServicesProvider.getNavBusProvider();
						IPLMDictionaryPublicClassItf mfgPlanningDictionary = _dico.getClass(context, _mfgtype);

						// Implement links whose implementing side includes the source connection.
						// The lists returned below are indexed like this one.
						List<INavBusObject> implement_links = commonImplementLinkNavItf.getImplLinksIncludingInstanceAsImplementing(context, mfgPlanningDictionary, alreadyDuplicatedConnection);

						if (implement_links!=null && !implement_links.isEmpty()) {

							// The same all-false flag array is passed to both navigation calls and
							// to the later implementing lookup.
							boolean c[] = new boolean[] {false, false, false};

							// Both lists are read at index k in the loop below, so they must match
							// implement_links in size and order.
							List<LinkRelationInformation> implementedConnections = commonImplementLinkNavItf.getImplementedFromListOfLinks(context, implement_links, c);
							List<LinkRelationInformation> implementingConnections = commonImplementLinkNavItf.getImplementingFromListOfLinks(context, implement_links, c);

							// for each node of the implemented paths, the objects of the scopes found above it
							Map<INavBusObject, List<INavBusObject>> allPredecessor = new HashMap<>();
							
							if (implementedConnections!= null && !implementedConnections.isEmpty()) {
								for (int k = 0; k < implementedConnections.size(); k++) {
									LinkRelationInformation and_tmp_Connections = implementedConnections.get(k);
									if (and_tmp_Connections != null) {
										// The first pointed-object list is the chain of
										// connections on the implemented side.
										List<INavBusConnection> implementing_tmp_Connections = (List<INavBusConnection>) (List<?>) and_tmp_Connections.getPointedObjects().get(0);
										// The chain is walked from the deepest connection upward;
										// each connection's From node becomes a key of
										// allPredecessor.
										for (int k2 = (implementing_tmp_Connections.size() - 1); k2 >= 0; k2--) {
											INavBusConnection tmpIndex_connection = implementing_tmp_Connections.get(k2);
											if (tmpIndex_connection != null) {
												INavBusObject tmpFrom = tmpIndex_connection.getFrom();
												if (tmpFrom != null) {
													
													List<INavBusObject> tmp_to_finish_ancestor = new ArrayList<>();
													List<INavBusConnection> all_connections = new ArrayList<>();
													List<INavBusObject> anc_froms = new ArrayList<>();
													List<INavBusObject> inter_fully_scope_anc_froms = new ArrayList<>();

													// The two lists are parallel: node i was reached
													// through connection i, and the starting node is
													// paired with null.
													tmp_to_finish_ancestor.add(tmpFrom);
													all_connections.add((INavBusConnection)null);

													// Collects successors through prerequisite
													// constraints, transitively. If the connection is
													// not a function instance, private_getSuccessors
													// throws; nothing inside this loop catches that, so
													// the whole implement-link block is abandoned.
													List<Oxid> all_oxid = private_getAllSuccessors(context, getOxid(tmpIndex_connection));
													if (!all_oxid.isEmpty()) {
														for (int k3 = 0; k3 < all_oxid.size() ; k3++) {
															try {
																// A failure to build one successor skips only that
																// successor, so the two lists stay aligned.
																INavBusConnection tmpConnections = navBusProvider.createNavBusConnection(context, all_oxid.get(k3));
																
																if (null != tmpConnections) {
																	all_connections.add(tmpConnections);
																	tmp_to_finish_ancestor.add(tmpConnections.getTo());
																}
															} catch (CommonWebException e) {
																//skip this successor
															}
														}
													}
													
													List<List<INavBusObject>> fully_scope_anc_froms = new ArrayList<>();
													
													// Returns one map per requested node, each mapping
													// objects to their scope type.
													List<Map<INavBusObject, LinkRelationInformation.TypeOfScope>> res = commonImplementLinkNavItf.getImplLinksOrPartialScopesFromImplemented(context, tmp_to_finish_ancestor, all_connections);
													for (int k3_1 = 0; k3_1 < res.size(); k3_1++) {
														Map<INavBusObject, LinkRelationInformation.TypeOfScope> res_tmp = res.get(k3_1);
														Set<INavBusObject> all_keys = res_tmp.keySet();
														
														List<INavBusObject> innerAncKeys = new ArrayList<>(all_keys.size());
														for (INavBusObject current_key : all_keys) {
															LinkRelationInformation.TypeOfScope current_typeOfScope = res_tmp.get(current_key);
															// Full-scope objects are only noted here. Any other
															// scope type goes straight into
															// inter_fully_scope_anc_froms, deduplicated by Oxid.
															if (current_typeOfScope == LinkRelationInformation.TypeOfScope.FullScope) {
																//only add to anc_froms the fully scope
																innerAncKeys.add(current_key);
															}else {
																if (doesListContains(current_key, inter_fully_scope_anc_froms) < 0) {
																	inter_fully_scope_anc_froms.add(current_key);
																}
															}
														}
														fully_scope_anc_froms.add(innerAncKeys);
													}
													
													for (int k4 = 0; k4 < fully_scope_anc_froms.size(); k4++) {
														anc_froms.addAll(fully_scope_anc_froms.get(k4));
													}
													
													// For each full-scope object, the first object of
													// its implementing side is added, again
													// deduplicated. The final list therefore holds the
													// non-full-scope objects plus the implementing ends
													// of the full-scope objects.
													if (!anc_froms.isEmpty()) {
														List<LinkRelationInformation> impl_impg_anc_froms = commonImplementLinkNavItf.getImplementingFromListOfLinks(context, anc_froms, c);
														if (impl_impg_anc_froms!= null && !impl_impg_anc_froms.isEmpty()) {
															for (int k3 = 0; k3 < impl_impg_anc_froms.size(); k3++) {
																LinkRelationInformation tmp_Connections = impl_impg_anc_froms.get(k3);
																if (tmp_Connections != null) {
																	INavBusObject tmpCo = (INavBusObject) ((List<?>) tmp_Connections.getPointedObjects().get(0)).get(0);
																	if (tmpCo!=null && doesListContains(tmpCo, inter_fully_scope_anc_froms)<0) {
																		inter_fully_scope_anc_froms.add(tmpCo);
																	}
																}
															}
														}
													}
													// A From node reached again from another chain
													// overwrites the earlier entry; empty results are
													// not stored.
													if (!inter_fully_scope_anc_froms.isEmpty()) {
														allPredecessor.put(tmpFrom, inter_fully_scope_anc_froms);
													}
												}
											}
										}
									}
								}
							}

							// The clone's path is extended upward until a node is found that has
							// an implement link or a partial scope. Each returned path starts at
							// that node and ends with the clone.
							List<INavBusConnection> duplicated_path = new ArrayList<>();
							duplicated_path.add(result);

							List<List<INavBusConnection>> paths_2_impl = completePathsUntilScope(context, duplicated_path, relType);

							for (int k = 0; k < implement_links.size(); k++) {
								// Cast to INavBus so that the INavBus overload of doesListContains
								// can be used.
								List<INavBus> implementingPath = (List<INavBus>) (List<?>) implementingConnections.get(k).getPointedObjects().get(0);
								List<INavBusConnection> implementedPath = (List<INavBusConnection>) (List<?>) implementedConnections.get(k).getPointedObjects().get(0);

								if (implementedPath != null && !implementedPath.isEmpty() && implementingPath != null && !implementingPath.isEmpty()) {

									// Finds the source connection in the implementing path by
									// Oxid. A result of -1 means this link does not pass through
									// it, and the link is skipped.
									int index_impling = doesListContains(alreadyDuplicatedConnection, implementingPath);

									if (index_impling >= 0) {

										List<List<INavBusConnection>> paths_2_complete = new ArrayList<>();
										for (int implPath = 0; implPath < paths_2_impl.size(); implPath++) {
											List<INavBusConnection> current_list = new ArrayList<>(paths_2_impl.get(implPath));

											// Appends the implementing connections that follow the
											// source. For example, implementingPath [c0, src, c2,
											// c3] has index 1, so a scope path [p, result] becomes
											// [p, result, c2, c3].
											for (int l = index_impling + 1; l < implementingPath.size() ; l++) {
												current_list.add((INavBusConnection) implementingPath.get(l));
											}
											paths_2_complete.add(current_list);
										}


										if (paths_2_complete != null && !paths_2_complete.isEmpty()) {
											//we need to clone all implement links after the duplicated one and keep the same graph from implementing side!
											int inter_size = paths_2_complete.size();

											// Paths, old implemented sub-paths and model links are
											// collected per entry of paths_2_complete for
											// createImplementLinksWithClone.
											List<List<INavBusConnection>> now_public_cloneOfImplementLinks_oldList_Paths = new ArrayList<>(inter_size);
											List<INavBusObject> now_public_cloneOfImplementLinks_oldList_models = new ArrayList<>(inter_size);

											for (int l = 0; l < inter_size; l++) {
												// The head of each new path is its topmost
												// connection; its From node is looked for among the
												// predecessors recorded for the implemented chain.
												INavBusConnection connection = paths_2_complete.get(l).get(0);
												if (connection != null) {
													INavBusObject tmpFrom = connection.getFrom();
													boolean found = false;
													int index_found = -1;
													List<INavBusObject> to_include = null;
													List<INavBusConnection> inter_now_public_cloneOfImplementLinks_oldList_Paths = new ArrayList<>(implementedPath.size());
													// Scans from the deepest implemented connection
													// upward and stops at the first one whose From node
													// has tmpFrom among its recorded predecessors.
													for (int l2 = (implementedPath.size() - 1); l2 >= 0 && !found; l2--) {
														INavBusConnection tmp = implementedPath.get(l2);
														to_include = allPredecessor.get(tmp.getFrom());
														if (to_include != null) {
															if (doesListContains(tmpFrom, to_include) >= 0) {
																found = true;
																index_found = l2;
															}
														}
													}
													// Keeps the implemented chain from the matching
													// index to its end; for example, [i0, i1, i2] with a
													// match at 1 gives [i1, i2]. Without a match, an
													// empty list is added.
													if (index_found>=0) {
														for (int l2 = index_found; l2 < implementedPath.size(); l2++) {
															INavBusConnection tmpConnection = implementedPath.get(l2);
															if (tmpConnection != null) {
																inter_now_public_cloneOfImplementLinks_oldList_Paths.add(tmpConnection);
															}
														}
													}
													now_public_cloneOfImplementLinks_oldList_Paths.add(inter_now_public_cloneOfImplementLinks_oldList_Paths);
												}
												// The original implement link k serves as the model
												// for every new path.
												now_public_cloneOfImplementLinks_oldList_models.add(implement_links.get(k));
											}

											commonImplementLinkAuthoringItf.createImplementLinksWithClone(context, mfgPlanningDictionary, paths_2_complete, now_public_cloneOfImplementLinks_oldList_Paths, now_public_cloneOfImplementLinks_oldList_models);
										}
									}
								}
							}
						}

					} catch (Exception e) {
						//nothing to do
					}

					//manage ModelD1<->Allocated resource 
					try {

						// Pre-assigned resource links owned by the source connection. Their source
						// list below is indexed like this list.
						List<INavBusObject> preAssignedRsxLinks = retriveConnectedPreAssignedResourceLinks(context, alreadyDuplicatedConnection);
						if (!preAssignedRsxLinks.isEmpty()) {
							IPreAssignedRscNavItf preAssignedRscNavItf = PreAssignedRscProvider.getPreAssignedRscNavItf();
							IPreAssignedRscAuthItf preAssignedRscAuthItf = PreAssignedRscProvider.getPreAssignedRscAuthItf();

							boolean[] navigationSide = {false,false, false};
							List<LinkRelationInformation> preAssignedResourceLinkSourceList = preAssignedRscNavItf.getPreAssignedResourceLinkSourceList(context, preAssignedRsxLinks, navigationSide);
							IMdExpandBaseServices mdExpandBaseServices = MdExpandBaseServicesProvider.getMdExpandBaseServices();

							for (int k = 0; k < preAssignedResourceLinkSourceList.size(); k++) {

								INavBusObject currentRes = preAssignedRsxLinks.get(k);

								LinkRelationInformation tmpLRI = preAssignedResourceLinkSourceList.get(k);
								if (tmpLRI != null) {
									// The first pointed-object list is the connection path on the
									// link's source side.
									List<INavBus> list = (List<INavBus>) (List<?>) tmpLRI.getPointedObjects().get(0); 
									if (list != null && !list.isEmpty()) {
										//get where duplicated connection is
										int index_current_link = doesListContains(alreadyDuplicatedConnection, list);
										if (index_current_link>=0) {
											List<INavBusConnection> connected_Links = new ArrayList<>();
											INavBusObject contextFrom = null;
											
											// The clone's type decides which parent to test. A
											// system instance needs a header work plan as its
											// From. A header operation instance needs a system
											// reference, either directly or through one of the
											// fallbacks below.
											Oxid current_oxid = ((IOxIdentifiable)result).getOxid();
											if (_dico.getClass(context, current_oxid.getType()).isKindOf(context, "DELLmiWorkPlanSystemInstance") ||
													_dico.getClass(context, current_oxid.getType()).isKindOf(context, "DELLmiServiceWorkPlanSystemInstance") ||
											_dico.getClass(context, current_oxid.getType()).isKindOf(context, "DELLmiQtyControlProcessInstance")) {

												//current link is a system: from has to be a header work plan
												INavBusObject fromSystemInstance = result.getFrom();
												if (fromSystemInstance!=null) {
													Oxid from_Oxid = ((IOxIdentifiable)fromSystemInstance).getOxid();
													if (_dico.getClass(context, from_Oxid.getType()).isKindOf(context, "DELLmiHeaderWorkPlanReference") ||
															_dico.getClass(context, from_Oxid.getType()).isKindOf(context, "DELLmiServiceHeaderWorkPlanReference")) {

														List<INavBusObject> to_List = new ArrayList<>(1);
														to_List.add(fromSystemInstance);
														// The context target of the candidate parent is
														// accepted only if its first pointed object passes
														// checkIfContextIsCompatibleWithPreAssignLink for
														// this link.
														List<LinkRelationInformation> list_richAggregator = preAssignedRscNavItf.getPreAssignedContextTargetList(context, to_List, navigationSide);

														if (list_richAggregator != null && !list_richAggregator.isEmpty() && list_richAggregator.get(0)!=null
																&& checkIfContextIsCompatibleWithPreAssignLink(context, (INavBusObject) ((List<?>) list_richAggregator.get(0).getPointedObjects().get(0)).get(0), currentRes)) {
															contextFrom = fromSystemInstance;
														}
													}
												}
											} else if (_dico.getClass(context, current_oxid.getType()).isKindOf(context, "DELLmiHeaderOperationInstance")) {

												//current link is a header operation: from has to be a system
												INavBusObject fromSystemInstance = result.getFrom();
												if (fromSystemInstance!=null) {
													Oxid from_Oxid = ((IOxIdentifiable)fromSystemInstance).getOxid();
													if (_dico.getClass(context, from_Oxid.getType()).isKindOf(context, "DELLmiWorkPlanSystemReference") ||
															_dico.getClass(context, from_Oxid.getType()).isKindOf(context, "DELLmiServiceWorkPlanSystemReference") ||
													_dico.getClass(context, from_Oxid.getType()).isKindOf(context, "DELLmiQtyControlProcessReference")) {

														List<INavBusObject> to_List = new ArrayList<>(1);
														to_List.add(fromSystemInstance);
														List<LinkRelationInformation> list_richAggregator = preAssignedRscNavItf.getPreAssignedContextTargetList(context, to_List, navigationSide);

														if (list_richAggregator != null && !list_richAggregator.isEmpty() && list_richAggregator.get(0)!=null) {
															if (checkIfContextIsCompatibleWithPreAssignLink(context, (INavBusObject) ((List<?>) list_richAggregator.get(0).getPointedObjects().get(0)).get(0), currentRes)) {
																contextFrom = fromSystemInstance;
															}
														} else if (paths != null && !paths.isEmpty()) {
															//no context on the system: try the last connection of the given path
															List<INavBusConnection> paths_dest = new ArrayList<>(paths);
															// Tests only the last connection in the iteration
															// order of the given paths set; when it matches,
															// that connection is added to the front of the new
															// link path.
															INavBusConnection connection_test = paths_dest.get(paths_dest.size() - 1);
															if (connection_test != null) {
																INavBusObject from_test = connection_test.getFrom();
																Oxid from_test_Oxid = ((IOxIdentifiable)from_test).getOxid();
																if (_dico.getClass(context, from_test_Oxid.getType()).isKindOf(context, "DELLmiHeaderWorkPlanReference") ||
																		_dico.getClass(context, from_test_Oxid.getType()).isKindOf(context, "DELLmiServiceHeaderWorkPlanReference")) {
																	List<INavBusObject> to_test_List = new ArrayList<>(1);
																	to_test_List.add(from_test);
																	List<LinkRelationInformation> list_richAggregator_test = preAssignedRscNavItf.getPreAssignedContextTargetList(context, to_test_List, navigationSide);
																	if (list_richAggregator_test != null && !list_richAggregator_test.isEmpty() && list_richAggregator_test.get(0)!=null
																			&& checkIfContextIsCompatibleWithPreAssignLink(context, (INavBusObject) ((List<?>) list_richAggregator_test.get(0).getPointedObjects().get(0)).get(0), currentRes)) {
																		contextFrom = from_test;
																		connected_Links.add(connection_test);
																	}
																}
															}
														} else {
															//no context on the system: try its parents
															List<INavBusConnection> searchedConnections = mdExpandBaseServices.whereUsed(context, fromSystemInstance, relType);
															if (searchedConnections != null && !searchedConnections.isEmpty()) {
																// Stops at the first parent whose context is
																// compatible; that parent's connection heads the new
																// link path.
																for (int m = 0; m < searchedConnections.size() && contextFrom == null; m++) {
																	INavBusConnection connection_test = searchedConnections.get(m);
																	INavBusObject from_test = connection_test.getFrom();
																	Oxid from_test_Oxid = ((IOxIdentifiable)from_test).getOxid();
																	if (_dico.getClass(context, from_test_Oxid.getType()).isKindOf(context, "DELLmiHeaderWorkPlanReference") ||
																			_dico.getClass(context, from_test_Oxid.getType()).isKindOf(context, "DELLmiServiceHeaderWorkPlanReference")) {
																		List<INavBusObject> to_test_List = new ArrayList<>(1);
																		to_test_List.add(from_test);
																		List<LinkRelationInformation> list_richAggregator_test = preAssignedRscNavItf.getPreAssignedContextTargetList(context, to_test_List, navigationSide);
																		if (list_richAggregator_test != null && !list_richAggregator_test.isEmpty() && list_richAggregator_test.get(0)!=null
																				&& checkIfContextIsCompatibleWithPreAssignLink(context, (INavBusObject) ((List<?>) list_richAggregator_test.get(0).getPointedObjects().get(0)).get(0), currentRes)) {
																			contextFrom = from_test;
																			connected_Links.add(connection_test);
																		}
																	}
																}
															}
														}
													}
												}
											}

											// The new link path is the optional parent connection,
											// then the clone, then the source path's connections
											// after the source. For example, [a, src, b] with
											// parent connection p gives [p, result, b].
											if (contextFrom != null && currentRes != null) {
												connected_Links.add(result);
												for (int l = index_current_link + 1; l < list.size(); l++) {
													connected_Links.add((INavBusConnection) list.get(l));
												}
												preAssignedRscAuthItf.clonePreAssignedResourceLink(context, currentRes, connected_Links, contextFrom, false);
											}
										}
									}
								}
							}
						}
					} catch (Exception e) {
						//nothing to do
					}
				}
			}

			_log.exit(result);
			return result;
		}
		throw new CommonWebException("Aggregation/Replace is not authorized");
	}

	private void manageTCConnections(Context context, List<INavBusObject> constraintedOrConstraining, INavBusConnection implementingConnection, IPLMDictionaryPublicRelationClassItf relType) throws Exception {
		_log.entry("ProcessInstanceConnectionAuthoringServices.manageTCConnections");
		_log.entry(context, constraintedOrConstraining, implementingConnection);

		// Null arguments or an empty list throw badInput; the reparent caller only calls this with
		// a non-empty list and swallows any exception.
		if (context != null && !constraintedOrConstraining.isEmpty() && implementingConnection != null) {

			IVPLMTimeConstraintLinkNav timeConstraintLinkNav = IVPLMTimeConstraintLinkProvider.getTimeConstraintLinkNavItf();
			boolean c[] = new boolean[] {false,false} ;

			// Both lists are read at index ii, so they are expected to be parallel to the input
			// list.
			List<LinkRelationInformation> constrained_paths = timeConstraintLinkNav.getConstrainedFromListOfConnection(context, constraintedOrConstraining, c);
			List<LinkRelationInformation> constrainting_paths = timeConstraintLinkNav.getConstrainingFromListOfConnection(context, constraintedOrConstraining, c);

			IVPLMTimeConstraintLinkAuthoring timeConstraintLinkAuthoring = IVPLMTimeConstraintLinkProvider.getTimeConstraintLinkAuthoringItf();

			for (int ii = 0; ii < constraintedOrConstraining.size() ; ii++) {

				INavBusObject busContrainted_SA = constraintedOrConstraining.get(ii);

				LinkRelationInformation constrained_info = constrained_paths.get(ii);
				LinkRelationInformation constrainting_info = constrainting_paths.get(ii);

				if (constrained_info != null && constrainting_info != null) {

					List<INavBusConnection> constrained_Paths = (List<INavBusConnection>) (List<?>) constrained_info.getPointedObjects().get(0);
					List<INavBusConnection> constrainting_Paths = (List<INavBusConnection>) (List<?>) constrainting_info.getPointedObjects().get(0);

					int sizeConstrained = constrained_Paths.size();

					List<INavBusConnection> cnx = new ArrayList<>();
					// The climb starts from the deepest connection on the constrained side.
					cnx.add(constrained_Paths.get(sizeConstrained-1));

					// The target is the deepest constraining connection. The source connection,
					// passed last, is never climbed through.
					Map<String, List<List<INavBusConnection>>> pathesContrainted = completePathsUntilFirstCommonFather(context,
							cnx,
							constrainting_Paths.get(constrainting_Paths.size()-1), 
							relType,
							implementingConnection
							);

					if (!pathesContrainted.isEmpty()) {

						List<List<INavBusConnection>> firstPaths_2_Keep = pathesContrainted.get(_firstPaths);
						List<List<INavBusConnection>> sndPaths_2_Clone = pathesContrainted.get(_sndPaths);

						// For every first path, the same time-constraint object is repeated, and
						// the From of that path's first connection is taken as its common father.
						int path2BeginSize = firstPaths_2_Keep.size();

						List<INavBusObject> listSa_structured = new ArrayList<>(path2BeginSize);

						for (int p=0; p < path2BeginSize; p++) {
							listSa_structured.add(busContrainted_SA);
						}

						List<INavBusObject> inter = new ArrayList<>(path2BeginSize);

						for (int inner_loop_1 = 0; inner_loop_1 < path2BeginSize; inner_loop_1++) {
							inter.add(firstPaths_2_Keep.get(inner_loop_1).get(0).getFrom());
						}

						// The four lists are index-aligned: entry p of each describes one clone of
						// the time constraint.
						timeConstraintLinkAuthoring.CloneTimeConstraintLinkUnderComposer(context, listSa_structured, inter, sndPaths_2_Clone, firstPaths_2_Keep);
					}

				}
			}
		} else {
			throw new CommonWebException(CommonWebException.badInput_ErrorCode, "ProcessInstanceConnectionAuthoringServices.manageTCConnections null input args");
		}

		return ;
	}

	/**
	 * Linear search by Oxid that returns the first matching index or -1; null entries never match.
	 */
	private int doesListContains(INavBusObject instance_to_test, List<INavBusObject> list_of_instances) {

		int index = -1;

		boolean flag = true;
		for (int l = 0; l < list_of_instances.size() && flag ; l++) {
			if (areEquals(instance_to_test, list_of_instances.get(l))) {
				index = l;
				flag = false;
			}
		}

		return index;
	}

	/**
	 * Same search for INavBus lists, needed because a List<INavBusObject> cannot be passed as a
	 * List<INavBus>.
	 */
	private int doesListContains(INavBus instance_to_test, List<INavBus> list_of_instances) {

		int index = -1;

		boolean flag = true;
		for (int l = 0; l < list_of_instances.size() && flag ; l++) {
			if (areEquals(instance_to_test, list_of_instances.get(l))) {
				index = l;
				flag = false;
			}
		}

		return index;
	}

	/**
	 * Two objects are equal only when both are non-null and their Oxids are equal. The cast is
	 * unchecked, so an object that is not IOxIdentifiable throws ClassCastException.
	 */
	private boolean areEquals(INavBus bus1, INavBus bus2) {

		boolean result = false;
		
		if (bus1 != null && bus2 != null) {
			IOxIdentifiable id1 = (IOxIdentifiable) bus1;
			IOxIdentifiable id2 = (IOxIdentifiable) bus2;
			if (id1 != null && id2!=null) {
				if (id1.getOxid().equals(id2.getOxid())) {
					result = true;
				}
			}
		}
		
		return result;
	}


	/**
	 * To ask Time Constraint Connections
	 * 
	 * @param context - the context of the user
	 * @param connectionBusObject - source obj
	 * @return - list of results
	 * @throws CommonWebException
	 */
	private List<INavBusObject> retriveConnectedTCConnection(Context context, INavBusConnection connectionBusObject) throws Exception {

		_log.entry("ProcessInstanceConnectionAuthoringServices.retriveConnectedTCConnection");
		_log.entry(context, connectionBusObject);

		List<INavBusObject> result = new ArrayList<INavBusObject>();

		if (context != null && connectionBusObject != null) {

			List<String> initialObjectsPids = new ArrayList<String>(1);
			initialObjectsPids.add(getPID(connectionBusObject));

			// First pass: time-constraint connections for which this connection is the
			// constraining side.
			List<Map<String, String>> res = NavigationTemplates.getPointingThroughPath_fromBusOrRel(context, initialObjectsPids, PathQuery.CONTAINS, _SRConstraining,_TCType);
			i3DxPPRBaseNavigationSevices i3dxPprbaseNavigationSevices = new i3DxPPRBaseNavigationSevices();
			List<INavBusObject> resPathsNavBus = i3dxPprbaseNavigationSevices.createNavBuses(context, res);

			for (int k = 0; k < resPathsNavBus.size(); k++) {
				INavBusObject resNavBusPath = resPathsNavBus.get(k);
				if (resNavBusPath != null) {
					result.add(resNavBusPath);
				}
			}

			// Second pass: connections where it is the constrained side. An object found by both
			// passes appears twice.
			List<Map<String, String>> resC = NavigationTemplates.getPointingThroughPath_fromBusOrRel(context, initialObjectsPids, PathQuery.CONTAINS, _SRConstrained,_TCType);
			List<INavBusObject> resPathsNavBusC = i3dxPprbaseNavigationSevices.createNavBuses(context, resC);

			for (int k = 0; k < resPathsNavBusC.size(); k++) {
				INavBusObject resNavBusPath = resPathsNavBusC.get(k);
				if (resNavBusPath != null) {
					result.add(resNavBusPath);
				}
			}

		}else {
			throw new CommonWebException(CommonWebException.badInput_ErrorCode, "ProcessInstanceConnectionAuthoringServices.retriveConnectedTCConnection null input args");
		}
		_log.exit(result);
		return result;
	}

	/**
	 * To filter connection, to keep only pure connected TC objects
	 * 
	 * @param context - the context of the user
	 * @param connectionBusObject - TC connected
	 * @return the filtered list of TC connected
	 * @throws CommonWebException
	 */
	private List<INavBusObject> extractOnlyPureTimeConstraintConnections(Context context, List<INavBusObject> connectionBusObject) throws Exception {
		List<INavBusObject> result = new ArrayList<INavBusObject>();

		List<INavBus> buses = new ArrayList<INavBus>();
		for (INavBusObject value : connectionBusObject) {
			buses.add(value);
		}
		
		List<IPLMDictionaryPublicAttributeItf> hAttributes = new LinkedList<IPLMDictionaryPublicAttributeItf>();	

		// Reads the V_MaterialNeed attribute of the time-constraint connection class; it is the
		// only attribute fetched below.
		IPLMDictionaryPublicAttributeItf attributeMCAD = _dico.getClass(context, _TCType).getAttribute(context, _TCType + "." + "V_MaterialNeed");
		hAttributes.add(attributeMCAD);

		IAttributesAccess busspecificaccess = BrowseServicesProvider.getAttributesAccessServices();
		if (null != busspecificaccess) {  
			// If no attribute access service is available, the result stays empty.
			Map<INavBus, Map<IPLMDictionaryPublicAttributeItf, IKweValue>> BS = busspecificaccess.getPublicAttributes_bulk(context, buses, hAttributes);

			for (INavBus current_instance : BS.keySet()) {
				// Boolean.parseBoolean is true only for "true" in any letter case, so "false",
				// empty or other values are kept. The order follows the returned map's key order,
				// not the input order.
				if (!Boolean.parseBoolean(BS.get(current_instance).get(attributeMCAD).asString())) {
					result.add((INavBusObject) current_instance);
				}
			}
		}

		return result;
	}

	/**
	 * To ask PID
	 * 
	 * @param busObject - the source busObj to get
	 * @return PID
	 * @throws CommonWebException
	 */
	private String getPID(INavBus busObject) throws CommonWebException {
		// Throws instead of returning null when the object has no Oxid.
		return getOxid(busObject).getPhysicalid();
	}

	/**
	 * To get Ox id
	 * 
	 * @param busObject - the source bus
	 * @return - Ox id
	 * @throws CommonWebException
	 */
	private Oxid getOxid(INavBus busObject) throws CommonWebException {
		// A null object, an object that is not IOxIdentifiable, or a null Oxid all end in the same
		// CommonWebException.
		Oxid oxidString = null;
		if (null != busObject) {
			if (busObject instanceof IOxIdentifiable) {
				IOxIdentifiable macb = (IOxIdentifiable) busObject;
				oxidString = macb.getOxid();
			}
		}
		if (null == oxidString) {
			throw new CommonWebException("Unable to get the Oxid of input object");
		}
		return oxidString;
	}

	/**
	 * To complete paths through the implementation
	 * 
	 * @param context - the context of the user
	 * @param implementationSide - path 
	 * @param implementingConnection - the connection to be reached
	 * @param relType - the relation class used to navigate to the parents
	 * @param implementing_tmp_Connection - connection not to navigate through
	 * @return - Map
	 * @throws CommonWebException
	 */
	private Map<String, List<List<INavBusConnection>>> completePathsUntilFirstCommonFather(Context context, List<INavBusConnection> implementationSide, INavBusConnection implementingConnection, IPLMDictionaryPublicRelationClassItf relType,
			INavBusConnection implementing_tmp_Connection) throws CommonWebException {

		_log.entry("ProcessInstanceConnectionAuthoringServices.completePathsUntilFirstCommonFather");
		_log.entry(context, implementationSide, implementingConnection, relType, implementing_tmp_Connection);

		Map<String, List<List<INavBusConnection>>> result_CFather = new HashMap<>();
		// First tries to reach the target from the current head. If that fails, each whereUsed
		// connection of the head's From is put in front and the method recurses. All arguments
		// must be non-null and the path non-empty, or it throws badInput.
		if (context != null && implementationSide != null && !implementationSide.isEmpty() && implementingConnection != null && relType != null && implementing_tmp_Connection != null) {

			List<INavBusConnection> vectorFirstNodeToCik = new ArrayList<INavBusConnection>(1);
			vectorFirstNodeToCik.add(implementingConnection);

			INavBusConnection next_connection = implementationSide.get(0);
			INavBusObject navFrom = (next_connection).getFrom();

			// The search for the common father starts from the single target connection and climbs
			// until its From meets the From of the head of implementationSide.
			List<List<INavBusConnection>> concatenatedResultDataModelsImplementingSideIncldP19P20 = completePathUntilFirstCommonFather(context, next_connection, vectorFirstNodeToCik, relType, implementing_tmp_Connection);
			if (!concatenatedResultDataModelsImplementingSideIncldP19P20.isEmpty()) {
				result_CFather.put(_sndPaths, concatenatedResultDataModelsImplementingSideIncldP19P20);
				int size = concatenatedResultDataModelsImplementingSideIncldP19P20.size();
				List<List<INavBusConnection>> intermedCompleteProveHyPa = new ArrayList<>(size);
				for (int iii = 0; iii < size; iii++) {
					// The same implementationSide list is repeated once per found path, so the two
					// lists stay the same length.
					intermedCompleteProveHyPa.add(implementationSide);
				}
				result_CFather.put(_firstPaths, intermedCompleteProveHyPa);
			}else {
				//go up through the parents of the first node

				IMdExpandBaseServices mdExpandBaseServices = MdExpandBaseServicesProvider.getMdExpandBaseServices();
				if (mdExpandBaseServices!= null) {
					try {
						List<INavBusConnection> searchedConnections = mdExpandBaseServices.whereUsed(context, navFrom, relType);

						if (searchedConnections != null && !searchedConnections.isEmpty()) {
							for (int m = 0; m < searchedConnections.size(); m++) {

								INavBusConnection cnx = searchedConnections.get(m);

								if (cnx != null && !areEquals(cnx, implementing_tmp_Connection)) {

									List<INavBusConnection> tmp = new ArrayList<>();
									tmp.add(cnx);
									tmp.addAll(implementationSide);

									Map<String, List<List<INavBusConnection>>> intermedCompleteProveHyPa = 
											completePathsUntilFirstCommonFather(context, tmp, implementingConnection, relType, implementing_tmp_Connection);

									if (!intermedCompleteProveHyPa.isEmpty()) {
										// Results from several parents are merged by appending to
										// both lists, which keeps entry i of each list paired.
										if (result_CFather.isEmpty()) {
											result_CFather.putAll(intermedCompleteProveHyPa);
										}else {
											result_CFather.get(_firstPaths).addAll(intermedCompleteProveHyPa.get(_firstPaths));
											result_CFather.get(_sndPaths).addAll(intermedCompleteProveHyPa.get(_sndPaths));
										}
									}
								}
							}
						}
					} catch (MatrixException e) {
						//do nothing
					}
				}
			}
		}else {
			throw new CommonWebException(CommonWebException.badInput_ErrorCode, "ProcessInstanceConnectionAuthoringServices.completePathsUntilFirstCommonFather null input args");
		}
		_log.exit(result_CFather);
		return result_CFather;
	}

	/**
	 * Climbs from the head of resultCollection until its From equals the From of toBeReached. Each
	 * path found runs from that common father down to the starting connection.
	 */
	private List<List<INavBusConnection>> completePathUntilFirstCommonFather(Context context, INavBusConnection toBeReached, List<INavBusConnection> resultCollection, IPLMDictionaryPublicRelationClassItf relType,
			INavBusConnection implementing_tmp_Connection) throws CommonWebException {

		List<List<INavBusConnection>> list = new ArrayList<>();

		_log.entry("ProcessInstanceConnectionAuthoringServices.completePathUntilFirstCommonFather");
		_log.entry(context, toBeReached, resultCollection, relType);

		if (context != null && toBeReached != null && resultCollection != null && !resultCollection.isEmpty() && relType != null) {

			INavBusObject toBeReachedFrom = toBeReached.getFrom();

			INavBusConnection next_connection = resultCollection.get(0); 
			if (next_connection != null) {

				INavBusObject navFrom = (next_connection).getFrom();

				// If the head is toBeReached itself, or has no From, nothing is returned for this
				// branch.
				if (navFrom != null && !areEquals(next_connection, toBeReached)) {
					if (areEquals(navFrom, toBeReachedFrom)) {
						list.add(resultCollection);
					}else {							

						IMdExpandBaseServices mdExpandBaseServices = MdExpandBaseServicesProvider.getMdExpandBaseServices();
						if (mdExpandBaseServices!= null) {
							try {
								List<INavBusConnection> searchedConnections = mdExpandBaseServices.whereUsed(context, navFrom, relType);
								if (searchedConnections != null && !searchedConnections.isEmpty()) {
									for (int m = 0; m < searchedConnections.size(); m++) {
										INavBusConnection cnx = searchedConnections.get(m);
										// The excluded connection is never prepended, so no path
										// runs through it.
										if (cnx != null && !areEquals(cnx, implementing_tmp_Connection)) {
											List<INavBusConnection> tmp = new ArrayList<>();
											tmp.add(cnx);
											tmp.addAll(resultCollection);
											List<List<INavBusConnection>> intermedCompleteProveHyPa = 
													completePathUntilFirstCommonFather(context, toBeReached, tmp, relType, implementing_tmp_Connection);
											if (intermedCompleteProveHyPa != null && !intermedCompleteProveHyPa.isEmpty()) {
												list.addAll(intermedCompleteProveHyPa);
											}
										}
									}
								}
							} catch (MatrixException e) {
								//do nothing
							}
						}
					}
				} 
			}
		}else {
			throw new CommonWebException(CommonWebException.badInput_ErrorCode, "ProcessInstanceConnectionAuthoringServices.completePathUntilFirstCommonFather null input args");
		}
		_log.exit(list);
		return list;
	}

	/**
	 * Climbs from the head of the path until a From node is on a scope. Every path found is
	 * returned, one per route up through whereUsed connections.
	 */
	private List<List<INavBusConnection>> completePathsUntilScope(Context context, List<INavBusConnection> resultCollection, IPLMDictionaryPublicRelationClassItf relType) throws Exception {

		List<List<INavBusConnection>> list = new ArrayList<>();

		_log.entry("ProcessInstanceConnectionAuthoringServices.completePathsUntilScope");


		if (context != null && resultCollection != null && !resultCollection.isEmpty() && relType != null) {

			INavBusConnection navConnection = (resultCollection.get(0));

			if (navConnection != null) {

				INavBusObject navFrom = navConnection.getFrom();

				if (navFrom != null) {

					boolean isOnScope = false;

					List<INavBusObject> busToInspect = new ArrayList<>();
					 
					busToInspect.add(navFrom);					
					ICommonImplementLinkNavigationItf commonImplementLinkNavigationItf = CommonImplementLinkProvider.getCommonImplementLinkNavigationItf();

					// Only one node is inspected, so only the first result entry is read; the node
					// counts as on scope when any inner list has a non-null first element.
					List<?> isOnScope_list = (List<?>) commonImplementLinkNavigationItf.getImplLinksOrPartialScopedFromImplementingReference(context, busToInspect, _dico.getClass(context, "RFLPLMImplementConnection")).get(0);

					if (isOnScope_list != null && !isOnScope_list.isEmpty()) {
						for (int i = 0; (i < isOnScope_list.size() && !isOnScope); i++) {
							List<?> tmpLocalResult = (List<?>) isOnScope_list.get(i);
							if (tmpLocalResult != null && !tmpLocalResult.isEmpty() && tmpLocalResult.get(0) != null) {
								isOnScope = true;
							}
						}
					}

					if (isOnScope) {
						//the first node is in a scope: the path is complete
						list.add(resultCollection);
					}else {
						//go up through the parents until a node on scope is found

						IMdExpandBaseServices mdExpandBaseServices = MdExpandBaseServicesProvider.getMdExpandBaseServices();
						if (mdExpandBaseServices!= null) {
							try {
								List<INavBusConnection> searchedConnections = mdExpandBaseServices.whereUsed(context, navFrom, relType);
								if (searchedConnections != null && !searchedConnections.isEmpty()) {
									for (int m = 0; m < searchedConnections.size(); m++) {
										INavBusConnection cnx = searchedConnections.get(m);
										if (cnx != null) {
											List<INavBusConnection> tmp = new ArrayList<>();
											tmp.add(cnx);
											tmp.addAll(resultCollection);
											List<List<INavBusConnection>> intermedCompleteProveHyPa = 
													completePathsUntilScope(context, tmp, relType);
											if (intermedCompleteProveHyPa != null && !intermedCompleteProveHyPa.isEmpty()) {
												list.addAll(intermedCompleteProveHyPa);
											}
										}
									}
								}
							} catch (MatrixException e) {
								//do nothing
							}
						}
					}
				}
			}
			_log.exit(list);
			return list;
		} else {
			// Null arguments or an empty path throw badInput; the caller in duplicate catches any
			// exception.
			throw new CommonWebException(CommonWebException.badInput_ErrorCode, "ProcessInstanceConnectionAuthoringServices.completePathsUntilScope null input args");
		}
	}



	/**
	 * Returns the connections found from a function instance through the prerequisite constraints
	 * @param hCtx Current context
	 * @param oid the function instance in question
	 * @return List of oxids
	 * @throws CommonWebException An error occured
	 * @throws Exception An error occured
	 */
	private List<Oxid> private_getSuccessors(Context hCtx, Oxid oid) throws CommonWebException, Exception {
		// Navigates source relation, then prerequisite connection, then target relation, and reads
		// the first element of each returned path.
		_log.debug("private_getPredecessors for: {}", oid);
		List<Oxid> fctPredecessors = new ArrayList<Oxid>();


		boolean isDELFmiFunctionInstance 	= _dico.getClass(hCtx, oid.getType()).isKindOf(hCtx, _typeInstMBOM);


		if(isDELFmiFunctionInstance == true) {
			_log.debug("The object {} is a DELFmiFunctionIdentifiedInstance", oid);

			List<String> pidsToStart = new ArrayList<String>();


			pidsToStart.add(oid.getPhysicalid());

			List<List<Map<String,String>>> paths= NavigationTemplates.getPointedThroughPath_fromPointingThroughPath_fromBusOrRel(hCtx, pidsToStart, PathQuery.STARTS_WITH, _typeFake_SemanticRelation_DELFmi_PrerequisiteCst_Source, _type_DELFmiProcessPrerequisiteCnxCust, _typeFake_SemanticRelation_DELFmi_PrerequisiteCst_Target);



			for(List<Map<String,String>> path : paths) {
				// Every path must have exactly two elements, with a connection first; any other
				// shape makes the whole call throw.
				if(path.size() == 2 && BaseKind.fromString(path.get(0).get(_Kind)) == BaseKind.connection) {
					// The Oxid is built from the physical id, type and kind of that first element.
					Oxid pred = new Oxid(path.get(0).get(_PID), path.get(0).get(_Type), path.get(0).get(_Kind));
					_log.debug("Predecessor of {} found : {}", oid, pred);
					fctPredecessors.add(pred);

				} else {
					throw new CommonWebException(CommonWebException.internal_ErrorCode);
				}
			}

		} else {
			throw new CommonWebException(CommonWebException.internal_ErrorCode);
		}

		return fctPredecessors;
	}

	/**
	 * Depth-first and unbounded. Direct successors come first, then each one's descendants;
	 * objects reachable by several routes are repeated. For example, A to [B, C] and B to [D]
	 * gives [B, C, D].
	 */
	private List<Oxid> private_getAllSuccessors(Context hCtx, Oxid oid) throws CommonWebException, Exception {
		_log.debug("private_getPredecessors for: {}", oid);
		List<Oxid> successors = new ArrayList<Oxid>();
		List<Oxid> currentSuccessors = private_getSuccessors(hCtx, oid);
		successors.addAll(currentSuccessors);

		for(int i = 0 ; i<currentSuccessors.size() ; i++) {
			successors.addAll(private_getAllSuccessors(hCtx, currentSuccessors.get(i)));
		}

		return successors;
	}


	/**
	 * Returns true only when the instance is a VPMReference, the link is an AllocatedResourceLink
	 * with exactly one target, and that target is among the objects reached from the instance's
	 * physical id through the VPMInstance relation.
	 */
	private boolean checkIfContextIsCompatibleWithPreAssignLink(Context context, INavBusObject instance, INavBusObject resource_link) throws Exception {
		boolean result = false;

		if (context != null && instance != null && resource_link != null) {

			Oxid oxidInstance = ((IOxIdentifiable)instance).getOxid();
			IPLMDictionaryPublicClassItf instanceType = _dico.getClass(context, oxidInstance.getType());

			Oxid oxidresource_link = ((IOxIdentifiable)resource_link).getOxid();
			IPLMDictionaryPublicClassItf resourceLinkType = _dico.getClass(context, oxidresource_link.getType());
			//check if instance is a VPMReference and the link an allocated resource link
			if (instanceType.isKindOf(context, _typeVPMReference) && resourceLinkType.isKindOf(context, type_AllocatedResourceLink)) {

				IPreAssignedRscNavItf preAssignedRscNavItf = PreAssignedRscProvider.getPreAssignedRscNavItf();
				List<INavBusObject> listNavBus = new ArrayList<INavBusObject>(1);
				listNavBus.add(resource_link);

				boolean c[] = new boolean[] {false, false, false};

				List<LinkRelationInformation> currentResource = preAssignedRscNavItf.getPreAssignedResourceLinkTargetList(context, listNavBus, c);

				// Any answer other than exactly one list with exactly one non-null target leaves
				// the result false.
				if (currentResource != null && currentResource.size()==1) {
					//check the to
					LinkRelationInformation curretResourceTarget = currentResource.get(0);

					if (curretResourceTarget!= null) {
						List<List<INavBusObject>> curretResourceTarget_list = curretResourceTarget.getPointedObjects();

						if (curretResourceTarget_list != null && curretResourceTarget_list.size()==1) {
							List<INavBusObject> curretResourceTarget_list_inner = curretResourceTarget_list.get(0);

							if (curretResourceTarget_list_inner!=null && curretResourceTarget_list_inner.size()==1 && curretResourceTarget_list_inner.get(0)!=null) { 
								INavBusObject targetOfresource_Link = curretResourceTarget_list_inner.get(0);



								List<String> properties = new ArrayList<String>();
								properties.add(_PID);
								properties.add(_Kind);
								properties.add(_Type);

								List<String> initialObjectsPids = new ArrayList<String>();
								initialObjectsPids.add(getPID(instance));

								List<List<Map<String, String>>> richAggregate = NavigationTemplates.getDirectBusinessObjectsToBusinessObjects(context, initialObjectsPids, _RelVPMInstance, _typeVPMReference, properties);

								// Exactly one result list is expected, since one physical id was
								// queried.
								if (richAggregate != null && richAggregate.size()==1) {

									List<Map<String, String>> istParentsOfDrill0 = richAggregate.get(0);
									if (istParentsOfDrill0 != null) {
										i3DxPPRBaseNavigationSevices i3dxPprbaseNavigationSevices = new i3DxPPRBaseNavigationSevices();
										List<INavBusObject> resPathsNavBus = i3dxPprbaseNavigationSevices.createNavBusObjects(context, istParentsOfDrill0);

										if (resPathsNavBus != null) {

											// Stops at the first object that matches the link
											// target by Oxid.
											for (int jj = 0; jj < resPathsNavBus.size() && !result; jj++) {
												if (areEquals(targetOfresource_Link, resPathsNavBus.get(jj))) {
													result = true;
												}
											}
										}
									}
								}
							}
						}	
					}			
				}
			}
		}
		return result;
	}
}
