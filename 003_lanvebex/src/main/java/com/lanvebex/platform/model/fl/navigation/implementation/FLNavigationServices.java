/*
 * Navigation services for functional and logical (FL) models: they find ports, port types or
 * flows, owned PLM connections and connection points for batches of references and port instances.
 * Most public methods make one bulk query through BusinessObjectNavigationServices, rebuild each
 * returned attribute map into an Oxid, and wrap that Oxid in a nav bus object through
 * NavigationServicesProvider. The first element of an input list decides, through
 * FLBaseServices.isFunctionalType, whether the functional or the logical type and relation names
 * are used for the whole list. The exposing/exposed port methods chain three steps: getFLPorts,
 * retrieveAggregatedReferences or owner lookup, then retrievePLMConnectionsFromOwners, which keeps
 * a connection only when its path extremities end on FL ports. MatrixException failures are
 * rethrown as CommonWebException.
 */
package com.lanvebex.platform.model.fl.navigation.implementation;

import com.lanvebex.platform.model.BaseKind;
import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.Oxid;
import com.lanvebex.platform.model.fl.FLBaseServices;
import com.lanvebex.platform.model.fl.FLNavBusContainer;
import com.lanvebex.platform.model.fl.FLPLMCoreConnection;
import com.lanvebex.platform.model.fl.IFLPLMCoreConnection;
import com.lanvebex.platform.model.fl.itf.IFLNavigationServices;
import com.lanvebex.platform.model.implement.nav.NavBusService;
import com.lanvebex.platform.model.itf.IExpandProfile;
import com.lanvebex.platform.model.itf.IMdExpandBaseServices;
import com.lanvebex.platform.model.itf.IOxidService;
import com.lanvebex.platform.model.itf.nav.INavBus;
import com.lanvebex.platform.model.itf.nav.INavBusConnection;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.itf.nav.INavBusTree;
import com.lanvebex.platform.model.services.IdentificationServicesProvider;
import com.lanvebex.platform.model.services.MdExpandBaseServicesProvider;
import com.lanvebex.platform.model.services.NavigationServicesProvider;
import com.lanvebex.platform.model.templates.services.BusinessObjectNavigationServices;
import com.lanvebex.platform.model.templates.services.NavigationTemplates;
import com.lanvebex.platform.model.util.I3DxLogger;
import com.lanvebex.platform.model.util.MdConstants;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import matrix.db.Context;
import matrix.util.MatrixException;

public class FLNavigationServices implements IFLNavigationServices {

	/**
	 * Logger under the fixed FL logical logger name, tagged with the runtime class; used for
	 * entry/exit tracing and for debug dumps of inputs and of the paths found.
	 */
	private I3DxLogger _logger = new I3DxLogger("I3DX_FLOGICAL_LOGGER", this.getClass());

	// Function to build the pattern to be used with relationship name or object
	// type
	private String buildPattern(List<String> iTypeNames) {
		// Joins the names with commas. A null or empty list gives an empty pattern.
		StringBuilder pattern = new StringBuilder();
		if ((iTypeNames != null) && (!iTypeNames.isEmpty())) {
			for (String typeName : iTypeNames) {
				pattern.append(",").append(typeName);
			}
			// Every name was prefixed with a comma, so only the leading one is dropped. Example:
			// ["A","B"] builds ",A,B", which becomes "A,B".
			pattern.deleteCharAt(0);
		}
		return pattern.toString();
	}

	/**
	 * Both name lists are flattened into comma patterns before the FLExpandProfile is built. The
	 * other arguments pass through unchanged. getConnectionPoints_bulk passes instance types as
	 * the relation names and reference types as the object names.
	 */
	public IExpandProfile createFLExpandProfile(boolean iIsDepthInfinite, boolean iRecurse, short iDepth,
			List<String> iRelationNames, List<String> iObjectNames, String iSelectedsubtype, String iBoundarytype,
			String iPreferredviewname) {
		return (new FLExpandProfile(iIsDepthInfinite, iRecurse, iDepth, buildPattern(iRelationNames),
				buildPattern(iObjectNames), iSelectedsubtype, iBoundarytype, iPreferredviewname));
	}

	/**
	 * Returns a map keyed by the given objects themselves. Each object maps to up to two paths,
	 * and each path is a list of Oxids pointed through pathType. A null list gives null.
	 */
	private Map<INavBusObject, List<List<Oxid>>> getConnectedObjects(Context context, List<INavBusObject> iConnections,
			String pathType) throws CommonWebException, MatrixException {
		_logger.entry(new Object[0]);
		// A null list returns before the exit trace is logged.
		if (iConnections == null)
			return null;

		_logger.debug("Inputs :");
		_logger.debug("- iConnections :");
		for (INavBusObject iConnection : iConnections) {
			_logger.debug("-- {}", iConnection);
		}
		_logger.debug("- pathType :", pathType);

		// Null entries are dropped, and each remaining object is indexed by its physicalid.
		// Collectors.toMap throws IllegalStateException when two entries share a physicalid.
		Map<String, INavBusObject> navBusObjectByPhysicalid = iConnections.stream().filter(lTmp -> lTmp != null)
				.collect(Collectors.toMap(lTmp -> lTmp.getOxid().getPhysicalid(), Function.identity()));

		List<String> physicalids = new ArrayList<>(navBusObjectByPhysicalid.keySet());
		// A single bulk query for all physicalids. Its result is keyed by physicalid, and each
		// value is a list of paths, where a path is a list of attribute maps.
		Map<String, List<List<Map<String, Object>>>> result = NavigationTemplates
				.getPointedThroughPath_fromBusinessObjectsMap(context, physicalids, pathType);

		Map<INavBusObject, List<List<Oxid>>> connectedObjects = new HashMap<>();
		String lPhysicalid;
		List<List<Oxid>> paths;
		for (Entry<String, INavBusObject> entry : navBusObjectByPhysicalid.entrySet()) {
			lPhysicalid = entry.getKey();
			paths = new ArrayList<>();
			List<List<Map<String, Object>>> tempsConnectedObjects = result.get(lPhysicalid);
			// Paths beyond the second are ignored. An object with no path still gets an entry,
			// mapped to an empty list.
			if (tempsConnectedObjects.size() > 0) {
				// at most the first two paths are kept
				paths.add(createOxids(tempsConnectedObjects.get(0)));
				if (tempsConnectedObjects.size() > 1) {
					paths.add(createOxids(tempsConnectedObjects.get(1)));
				}
			}
			// The key is the caller's object taken from the index, not a rebuilt one, so callers
			// can look results up with their own instances.
			connectedObjects.put(entry.getValue(), paths);
		}

		_logger.exit();
		return connectedObjects;
	}

	/**
	 * Builds the oxids of the objects described by the given attribute maps,
	 * skipping entries without physicalid, kind or type.
	 */
	private List<Oxid> createOxids(List<Map<String, Object>> list) throws MatrixException {
		List<Oxid> oxids = new ArrayList<Oxid>();
		if (list != null) {
			for (Map<String, Object> map : list) {
				if (map != null) {

					String physicalid = (String) map.get("physicalid");
					String kind = (String) map.get("kind");
					String type = (String) map.get("type");
					// An entry is kept only when physicalid, kind and type are all non-null and
					// non-empty. The kind "businessobject" maps to BaseKind.businessobject, and
					// any other kind maps to BaseKind.connection.
					if (physicalid != null && kind != null && type != null
							&& (!(physicalid.equals(""))&&(!(kind.equals("")))&&(!(type.equals("")))) )
					oxids.add(new Oxid(physicalid, type, kind.equals("businessobject") ? BaseKind.businessobject :BaseKind.connection));
				}
			}
		}
		return oxids;
	}

	/**
	 * Functional connections follow the functional-connection external reference relation. Only
	 * the MatrixException is wrapped here, so a CommonWebException from the helper propagates as
	 * is.
	 */
	@Override
	public Map<INavBusObject, List<List<Oxid>>> getConnectedObjectsForFunctionalConnections(Context context,
			List<INavBusObject> iConnections) throws CommonWebException {
		try {

			return (getConnectedObjects(context, iConnections,
					"SemanticRelation|RFLPLM_FunctionalCnx_ExtReference4"));
		} catch (MatrixException e) {
			throw new CommonWebException("get connected objects For Functional connections failed : ", e);
		}
	}

	/**
	 * Same flow as the functional variant, but it follows the logical ports reference relation.
	 */
	@Override
	public Map<INavBusObject, List<List<Oxid>>> getConnectedObjectsForLogicalConnections(Context context,
			List<INavBusObject> iConnections) throws CommonWebException {
		try {

			return (getConnectedObjects(context, iConnections, "SemanticRelation|LogicalPortsReference4"));
		} catch (MatrixException e) {
			throw new CommonWebException("get connected objects For Logical connections failed : ", e);
		}
	}

	/**
	 * Maps each given FL reference to the ports it owns through the port owner relation. A null
	 * context or list is rejected with a bad-input error, and an empty list yields an empty map.
	 */
	public Map<INavBusObject, List<INavBusObject>> getFLPorts(Context context, List<INavBusObject> iFLReferences)
			throws CommonWebException {
		_logger.entry(new Object[0]);
		if ((context == null) || (iFLReferences == null))
		{
			final String errMsg = "Null argument";
			_logger.debug("ERROR: FLNavigationServices.getFLPorts - {}", errMsg);
			throw new CommonWebException(CommonWebException.badInput_ErrorCode, errMsg);
		}

		Map<INavBusObject, List<INavBusObject>> result = new HashMap<INavBusObject, List<INavBusObject>>();

		if (iFLReferences.isEmpty()) {
			// nothing to look up
			return result;
		}

		_logger.debug("Inputs :");
		_logger.debug("- iFLReferences :");
		for (INavBusObject lTmp : iFLReferences) {
			_logger.debug("-- {}", lTmp);
		}
		try {
			FLBaseServices lDummyServices = new FLBaseServices();
			String lRelation = "VPLMrel/PLMPort/V_Owner";
			String ltypeTarget;
			// The first reference decides the port type for the whole batch: functional connectors
			// for functional references, logical ports otherwise.
			if (lDummyServices.isFunctionalType(context, iFLReferences.get(0).getOxid().getType())) {
				ltypeTarget = "RFLPLMFunctionalConnector";
			} else {
				ltypeTarget = "RFLVPMLogicalPort";
			}

			Map<INavBusObject, List<Map<String, Object>>> lRelationsFromBO = null;
			// Direct navigation from each reference over the owner relation, filtered to the
			// target port type. The attributes fetched are the ones needed to build an Oxid.
			lRelationsFromBO = BusinessObjectNavigationServices.getDirectBusinessObjectsToBusinessObjects(context,
					iFLReferences, lRelation, ltypeTarget, MdConstants.getAttributesForOxidCreation());

			for (Map.Entry<INavBusObject, List<Map<String, Object>>> entry : lRelationsFromBO.entrySet()) {
				INavBusObject mFLRef = entry.getKey();
				List<Map<String, Object>> lrelationntype = entry.getValue();

				IOxidService lOxidservice = IdentificationServicesProvider.getOxidService();
				List<INavBusObject> lports = new ArrayList<>();
				// Each attribute map becomes a business-object Oxid and then a nav bus object, so
				// the ports come back in the order the query returned them.
				for (Map<String, Object> lmapelt : lrelationntype) {
					Oxid lport = lOxidservice.buildOxidFromAttributesAndKind(lmapelt, BaseKind.businessobject);
					INavBusObject lnavport = NavigationServicesProvider.getNavBusProvider()
							.createNavBusObject(context, lport);
					lports.add(lnavport);
				}
				// Only references present in the query result get an entry. Callers look ports up
				// by the original reference objects.
				result.put(mFLRef, lports);
			}
		} catch (MatrixException e) {
			throw new CommonWebException("get FL Ports failed : ", e);
		}

		_logger.exit();
		return (result);
	}

	/**
	 * Delegates with the exposed flag set. In that mode, connections matched from their exposing
	 * end are also returned, rebuilt with their ends swapped.
	 */
	public List<IFLPLMCoreConnection> getConnectedObjectsForFLPort_bulk(Context context,
			Map<INavBusConnection, INavBusObject> iPortTypesAndInstances) throws CommonWebException {
		return getExposingFLPort_bulk(context, iPortTypesAndInstances, true);
	}

	/**
	 * Returns one list per given port, in the same order. Each list holds the PLM connections
	 * whose exposing port has the same id as that port. Null or empty input is rejected.
	 */
	public List<List<IFLPLMCoreConnection>> getExposedFLPorts_bulk(Context context, List<INavBusObject> iFLReferences)
			throws CommonWebException {
		_logger.entry(new Object[0]);

		// An empty list is rejected here, so the later get(0) on the aggregated references has at
		// least one port to start from.
		if ((context == null) || (iFLReferences == null) || (iFLReferences.isEmpty())) {
			final String errMsg = "Null or Empty argument";
			_logger.debug("ERROR: FLNavigationServices.getExposedFLPorts_bulk - {}", errMsg);
			throw new CommonWebException(CommonWebException.badInput_ErrorCode, errMsg);
		}

		_logger.debug("Inputs - iFLReferences :");
		for (INavBusObject lTmp : iFLReferences) {
			_logger.debug("-- {}", lTmp);
		}

		List<List<IFLPLMCoreConnection>> exposedFLPortsList = new ArrayList<>();

		// Each given port is mapped to the reference that aggregates it. Several ports of one
		// reference map to the same value, so the values are deduplicated before the connection
		// lookup.
		Map<INavBusObject, INavBusObject> aggregatedRefsForUnits = retrieveAggregatedReferences(context, iFLReferences);
		// aggregatedRefsForUnits.values() can hold duplicates when several ports
		// share the same aggregating reference

		List<INavBusObject> uniqueAggregatedFLReferences = new ArrayList<>();
		// NavBusService.Contains returning null is read as "not yet present". With it, one PLM
		// connection query runs per distinct owning reference.
		for (INavBusObject lTmp : aggregatedRefsForUnits.values()) {
			if (NavBusService.Contains(uniqueAggregatedFLReferences, lTmp) == null) {
				uniqueAggregatedFLReferences.add(lTmp);
			}
		}

		FLBaseServices lDummyServices = new FLBaseServices();
		String lextremityType;
		String lpathRelation;
		try {
			// The first aggregated reference picks both the connection type owned by the
			// references and the relation used to follow the connection extremities.
			if (lDummyServices.isFunctionalType(context,
					uniqueAggregatedFLReferences.get(0).getOxid().getType())) {
				lextremityType = "RFLPLMFunctionalConnection";
				lpathRelation = "SemanticRelation|RFLPLM_FunctionalCnx_ExtReference4";
			} else {
				lextremityType = "RFLVPMLogicalConnection";
				lpathRelation = "SemanticRelation|LogicalPortsReference4";
			}
			_logger.debug(
					"FLNavigationServices.getExposedFLPorts_bulk PLM connection Type : " + ("" + lextremityType));

			// Non-exposed mode: only connections with one single-element path and one two-element
			// path, both ending on FL ports, are built. No port filter is passed.
			List<FLPLMCoreConnection> plmConnections = retrievePLMConnectionsFromOwners(context,
					uniqueAggregatedFLReferences, lextremityType, lpathRelation, false, null);
			// Indexing follows iFLReferences, not the aggregated map, so the outer list lines up
			// with the caller's ports even when several ports share a reference.
			for (int i = 0; i < iFLReferences.size(); i++) {
				INavBusObject mFLPort = iFLReferences.get(i);
				List<IFLPLMCoreConnection> exposedPorts = new ArrayList<>();

				// Now check which connections are exposed by the current port
				for (int ll = 0; ll < plmConnections.size(); ll++) {
					INavBusObject lportExtr = null;
					if (null != plmConnections.get(ll)) {
						lportExtr = plmConnections.get(ll).getExposingFLPort();
					}
					// Ports are compared by Oxid id. A connection with no exposing port never
					// matches.
					if (null != lportExtr && mFLPort.getOxid().getId().equals(lportExtr.getOxid().getId()))
						exposedPorts.add(plmConnections.get(ll));
				}
				// The list is added even when empty, so a port with no exposed connection still
				// keeps its slot.
				exposedFLPortsList.add(exposedPorts);
			}

		} catch (MatrixException e) {
			throw new CommonWebException("ERROR: FLNavigationServices.getExposedFLPort_bulk - "
					+ "retrieve Pointed Path failed ", e);
		}

		_logger.exit();
		return exposedFLPortsList;
	}

	/**
	 * Public entry for the non-exposed mode. Only connections whose exposed end matches the given
	 * instance and port type are returned.
	 */
	public List<IFLPLMCoreConnection> getExposingFLPort_bulk(Context context,
			Map<INavBusConnection, INavBusObject> iPortInstancesAndPortTypes) throws CommonWebException {
		return getExposingFLPort_bulk(context, iPortInstancesAndPortTypes, false);
	}

	/**
	 * iPortInstancesAndPortTypes maps each port instance connection to the port type expected
	 * behind it. The result holds one entry per instance, where an instance without a match gets a
	 * null.
	 */
	private List<IFLPLMCoreConnection> getExposingFLPort_bulk(Context context,
			Map<INavBusConnection, INavBusObject> iPortInstancesAndPortTypes, Boolean iExposed)
			throws CommonWebException {
		if ((context == null) || (iPortInstancesAndPortTypes == null) || (iPortInstancesAndPortTypes.isEmpty())) {
			final String errMsg = "Null or Empty argument";
			_logger.debug("ERROR: FLNavigationServices.getExposingFLPort_bulk - {}", errMsg);
			throw new CommonWebException(CommonWebException.badInput_ErrorCode, errMsg);
		}

		List<IFLPLMCoreConnection> plmConnectionsFinal = new ArrayList<>();
		FLBaseServices lDummyServices = new FLBaseServices();

		// Each instance is paired with the object it points to (getTo). getFLPorts then gets one
		// batch query over those targets.
		Map<INavBusConnection, INavBusObject> allPortInstances = new HashMap<>();
		for (Entry<INavBusConnection, INavBusObject> entry : iPortInstancesAndPortTypes.entrySet()) {
			allPortInstances.put(entry.getKey(), entry.getKey().getTo());
		}

		Map<INavBusObject, List<INavBusObject>> getFLPortsResult = getFLPorts(context,
				new ArrayList<INavBusObject>(allPortInstances.values()));
		// Compatibility check: the given port type must be one of the ports owned by the
		// instance's target. Otherwise the whole call fails with a bad-input error before any
		// connection is looked up.
		for (Entry<INavBusConnection, INavBusObject> entry : iPortInstancesAndPortTypes.entrySet()) {
			INavBusConnection mFLPortI = entry.getKey();
			INavBusObject mFLPort = entry.getValue();

			// Compatibility checks
			if (null == NavBusService.Contains(getFLPortsResult.get(allPortInstances.get(mFLPortI)), mFLPort)) {
				throw new CommonWebException(CommonWebException.badInput_ErrorCode, "Wrong given arguments. ");
			}
		}
		try {

			String lextremityType;
			String lRelationNameFromRef;
			String lFunctional2LogicalRelation;
			// The first instance of the map's iteration decides functional or logical names for
			// all three values used below.
			if (lDummyServices.isFunctionalType(context,
					iPortInstancesAndPortTypes.entrySet().iterator().next().getKey().getOxid().getType())) {
				lRelationNameFromRef = "RFLPLMFunctionalReference";
				lFunctional2LogicalRelation = "SemanticRelation|RFLPLM_FunctionalCnx_ExtReference4";
				lextremityType = "RFLPLMFunctionalConnection";

			} else {
				lRelationNameFromRef = "RFLVPMLogicalReference";
				lFunctional2LogicalRelation = "SemanticRelation|LogicalPortsReference4";
				lextremityType = "RFLVPMLogicalConnection";
			}

			IOxidService lOxidService = IdentificationServicesProvider.getOxidService();

			// Both lists come from the same unmodified HashMap, so position i pairs each instance
			// with its port type in the matching loop below.
			List<INavBusConnection> fLPortInstances = new ArrayList<>(iPortInstancesAndPortTypes.keySet());
			List<INavBusObject> fLPortTypes = new ArrayList<>(iPortInstancesAndPortTypes.values());

			// references owning the given port instances, without duplicates
			List<INavBusObject> uniqueFLReferences = new ArrayList<>();

			// From each port instance, the relation named after the reference type leads back to
			// the reference that owns the instance. The attributes are read so an Oxid can be
			// built for it.
			Map<INavBusConnection, Map<String, Object>> relationalAttrsInstance = BusinessObjectNavigationServices
					.getFromBusinessObjects_fromRelationships(context, fLPortInstances, lRelationNameFromRef,
							MdConstants.getAttributesForOxidCreation());

			for (Entry<INavBusConnection, Map<String, Object>> entry : relationalAttrsInstance.entrySet()) {
				Map<String, Object> mapAttrForOxid = entry.getValue();

				Oxid lOxidObj = lOxidService.buildOxidFromAttributesAndKind(mapAttrForOxid, BaseKind.businessobject);
				INavBusObject lnavport = NavigationServicesProvider.getNavBusProvider().createNavBusObject(context,
						lOxidObj);
				// NavBusService.contains deduplicates the owning references, so each reference's
				// connections are fetched and built only once.
				if (!NavBusService.contains(uniqueFLReferences, lnavport)) {
					uniqueFLReferences.add(lnavport);
				}
			}

			// The port map passed in is not read by the shown helper. The exposed flag selects
			// which path shapes become FLPLMCoreConnections.
			List<FLPLMCoreConnection> plmConnections = retrievePLMConnectionsFromOwners(context,
					new ArrayList<>(uniqueFLReferences), lextremityType, lFunctional2LogicalRelation, iExposed,
					iPortInstancesAndPortTypes);
			// one result (or null) per given port instance
			for (int i = 0; i < fLPortInstances.size(); i++) {

				INavBusConnection mFLPortI = fLPortInstances.get(i);
				INavBusObject mFLPort = fLPortTypes.get(i);

				// Every connection is tested against the current instance/type pair. The pair must
				// match both the port id and the instance id at the exposed end.
				for (int ll = 0; ll < plmConnections.size(); ll++) {
					INavBusObject exposedPort = plmConnections.get(ll).getExposedFLPort();
					INavBusConnection exposedportI = plmConnections.get(ll).getExposedFLInstance();

					// Both the exposed port and its instance must share ids with the given pair.
					// Matching only the type id would also select connections of other instances
					// of the same port type.
					if ((null != exposedPort) && (mFLPort.getOxid().getId().equals(exposedPort.getOxid().getId()))
							&& mFLPortI.getOxid().getId().equals(exposedportI.getOxid().getId()))
						plmConnectionsFinal.add(plmConnections.get(ll));
					else if (iExposed) {

						INavBusObject exposingPort = plmConnections.get(ll).getExposingFLPort();
						INavBusConnection exposingportI = plmConnections.get(ll).getExposingFLInstance();
						// Only in exposed mode: a connection reached from its exposing end matches
						// when the exposing port and exposing instance ids equal the given pair.
						if ((null != exposingPort) && (null != exposingportI)
								&& (mFLPort.getOxid().getId().equals(exposingPort.getOxid().getId()))
								&& mFLPortI.getOxid().getId().equals(exposingportI.getOxid().getId())) {
							// Rebuild the connection from its exposed and exposing elements

							FLPLMCoreConnection plmconInverted = new FLPLMCoreConnection(context,
									plmConnections.get(ll).getPLMConnection(), plmConnections.get(ll).getOwner(),
									plmConnections.get(ll).getExposedElements(),
									plmConnections.get(ll).getExposingElements());

							// The copy passes getExposedElements before getExposingElements to the
							// constructor, so the given port ends up on the side the caller reads
							// as exposed.
							plmConnectionsFinal.add(plmconInverted);
						}

					}
				}
				// Keeps the result aligned with fLPortInstances. Example: instances A, B where A
				// matched one connection and B none; after A the size is 1, after B it is still 1,
				// not 2, so null is appended, giving [connA, null].
				if (plmConnectionsFinal.size() != i + 1) {
					plmConnectionsFinal.add(null);
				}
			}

		} catch (MatrixException e) {
			throw new CommonWebException("ERROR: FLNavigationServices.getExposingFLPort_bulk - "
					+ "retrieve Pointing Through Path from Pointing Through Path is failing ", e);
		}
		return plmConnectionsFinal;
	}

	/*
	 * Maps each given port to the FL reference it belongs to, found through the
	 * inverse port owner relationship.
	 */
	private Map<INavBusObject, INavBusObject> retrieveAggregatedReferences(Context context,
			List<INavBusObject> iFLReferencesFromUnits) throws CommonWebException {

		// Each port is a key and its owning reference the value. Ports missing from the query
		// result have no entry.
		Map<INavBusObject, INavBusObject> aggregatedReferences = new HashMap<>();
		IOxidService lOxidService = IdentificationServicesProvider.getOxidService();

		String lRelationNameToOwner = "VPLMrel/PLMPort/V_Owner";
		String lRelationNameFromRef;

		FLBaseServices lDummyServices = new FLBaseServices();
		try {
			// The first port picks the reference type used as the target of the inverse owner
			// navigation.
			if (!iFLReferencesFromUnits.isEmpty()
					& lDummyServices.isFunctionalType(context, iFLReferencesFromUnits.get(0).getOxid().getType())) {
				_logger.debug("FLNavigationServices.retrieveAggregatedReferences : It is a Functional use case.");
				lRelationNameFromRef = "RFLPLMFunctionalReference";
			} else {
				lRelationNameFromRef = "RFLVPMLogicalReference";
			}

			// Inverse navigation over the port owner relation: from each port back to the
			// reference object of the chosen type.
			Map<INavBusObject, List<Map<String, Object>>> mapRelationalAttributesForCnx = BusinessObjectNavigationServices
					.getInverseBusinessObjectsToBusinessObjects(context, iFLReferencesFromUnits, lRelationNameToOwner,
							lRelationNameFromRef, MdConstants.getAttributesForOxidCreation());

			for (Entry<INavBusObject, List<Map<String, Object>>> entry : mapRelationalAttributesForCnx.entrySet()) {
				INavBusObject key = entry.getKey();
				List<Map<String, Object>> values = entry.getValue();

				// only the first result is used
				Map<String, Object> mapAttrForOxid = values.get(0);
				Oxid lOxidObj = lOxidService.buildOxidFromAttributesAndKind(mapAttrForOxid, BaseKind.businessobject);
				INavBusObject lnavport = NavigationServicesProvider.getNavBusProvider().createNavBusObject(context,
						lOxidObj);
				// The key is the caller's port object, so retrieveAggregatedReferences' result can
				// be read with the original ports.
				aggregatedReferences.put(key, lnavport);
				_logger.debug("FLNavigationServices.retrieveAggregatedReferences current port : "
						+ key.getOxid().toString());
				_logger.debug("FLNavigationServices.retrieveAggregatedReferences corresponding arrgegated reference : "
						+ lnavport.getOxid().toString());

			}

		} catch (MatrixException e) {
			throw new CommonWebException("retrieveAggregatedReferences failed : ", e);
		}

		return aggregatedReferences;
	}

	// Retrieves the PLM connections owned by the given references, computes their
	// pointed paths and builds an FLPLMCoreConnection for each connection whose
	// path extremities end on FL ports
	private List<FLPLMCoreConnection> retrievePLMConnectionsFromOwners(Context context, List<INavBusObject> iReferences,
			String extremityType, String ipathRelationShip, Boolean iExposed,
			Map<INavBusConnection, INavBusObject> iPorts) throws CommonWebException {

		// Returns null rather than an empty list when there is no reference.
		if ((null == iReferences) || (iReferences.isEmpty())) {
			return (null);
		}

		List<INavBusObject> plmConnections = new ArrayList<>();
		// Keyed by the rebuilt connection object, so each built FLPLMCoreConnection can be given
		// the reference that owns it.
		Map<INavBusObject, INavBusObject> ownerPerPlmConnection = new HashMap<>();

		try {
			// One bulk query lists the PLM connections of the extremity type owned by each
			// reference.
			Map<INavBusObject, List<Map<String, Object>>> map = BusinessObjectNavigationServices
					.getDirectBusinessObjectsToBusinessObjects(context, iReferences,
							"VPLMrel/PLMConnection/V_Owner", extremityType,
							MdConstants.getAttributesForOxidCreation());

			IOxidService lOxidService = IdentificationServicesProvider.getOxidService();
			for (Entry<INavBusObject, List<Map<String, Object>>> entry : map.entrySet()) {

				INavBusObject mFLPort = entry.getKey();
				List<Map<String, Object>> lmplcoreconnexions = entry.getValue();

				_logger.debug("FLNavigationServices.retrievePLMConnectionsFromOwners the owner is : "
						+ mFLPort.getOxid().toString());

				for (Map<String, Object> mapAttrForOxid : lmplcoreconnexions) {

					Oxid lOxidObj = lOxidService.buildOxidFromAttributesAndKind(mapAttrForOxid,
							BaseKind.businessobject);
					INavBusObject lnavport = NavigationServicesProvider.getNavBusProvider().createNavBusObject(context,
							lOxidObj);
					// The flat plmConnections list fixes the order that the path query below must
					// keep. Index i of its result belongs to plmConnections.get(i).
					ownerPerPlmConnection.put(lnavport, mFLPort);
					plmConnections.add(lnavport);
					_logger.debug(
							"FLNavigationServices.retrievePLMConnectionsFromOwners its corresponding PLM Connection : "
									+ lnavport.getOxid().toString());
				}
			}
		} catch (MatrixException e) {
			throw new CommonWebException("ERROR: FLNavigationServices.retrievePLMConnectionsFromOwners - "
					+ "retrieve FL PLMConnections is failing ", e);
		}

		// For each connection, the query returns its list of paths through the given relation. A
		// path is a list of nav buses leading to an extremity.
		List<List<List<INavBus>>> resultgetPointedThroughPath_fromBusinessObjectsBuNoRelattributes = BusinessObjectNavigationServices
				.getPointedThroughPath_fromBusinessObjects(context, plmConnections, ipathRelationShip);
		List<FLPLMCoreConnection> plmfconnection = new ArrayList<>();
		FLBaseServices lDummyServices = new FLBaseServices();

		// The results are used only when there is exactly one path list per connection. Otherwise
		// nothing can be matched by index, and an empty list is returned.
		if ((null != resultgetPointedThroughPath_fromBusinessObjectsBuNoRelattributes)
				&& (resultgetPointedThroughPath_fromBusinessObjectsBuNoRelattributes.size() == plmConnections.size())) {
			for (int i = 0; i < resultgetPointedThroughPath_fromBusinessObjectsBuNoRelattributes.size(); i++) {

				List<List<INavBus>> pointedThroughPath = resultgetPointedThroughPath_fromBusinessObjectsBuNoRelattributes
						.get(i);

				FLPLMCoreConnection plmconnection = null;

				try {
					// Non-exposed mode accepts one extremity directly on a port (one element) and
					// one through an instance to a port (two elements). Both final elements must
					// be FL ports.
					if (!iExposed) {

						_logger.debug(
								"FLNavigationServices.retrievePLMConnectionsFromOwners check PLM Connection extremity in case of parent-child connectivity.");

						// Shape: path 0 is [port] and path 1 is [instance, port]. The paths go to
						// the constructor in their own order.
						if ((pointedThroughPath.get(0).size() == 1) && (pointedThroughPath.get(1).size() == 2)
								&& (lDummyServices.isFLPort(context,
										pointedThroughPath.get(0).get(0).getOxid().getType()))
								&& (lDummyServices.isFLPort(context,
										pointedThroughPath.get(1).get(1).getOxid().getType()))) {
							_logger.debug(
									"FLNavigationServices.retrievePLMConnectionsFromOwners first extremity "
											+ pointedThroughPath.get(0).get(0).getOxid().toString());

							_logger.debug(
									"FLNavigationServices.retrievePLMConnectionsFromOwners second extremity 1st element "
											+ pointedThroughPath.get(1).get(0).getOxid().toString());
							_logger.debug(
									"FLNavigationServices.retrievePLMConnectionsFromOwners second extremity 2nd element "
											+ pointedThroughPath.get(1).get(1).getOxid().toString());

							// Path 0, the single-element one, is passed as the fourth argument.
							plmconnection = new FLPLMCoreConnection(context, plmConnections.get(i),
									ownerPerPlmConnection.get(plmConnections.get(i)), pointedThroughPath.get(0),
									pointedThroughPath.get(1));
						}

						// Mirror shape: path 0 is [instance, port] and path 1 is [port]. The two
						// size tests cannot both hold, so at most one connection is built per
						// index.
						if ((pointedThroughPath.get(0).size() == 2) && (pointedThroughPath.get(1).size() == 1)
								&& (lDummyServices.isFLPort(context,
										pointedThroughPath.get(0).get(1).getOxid().getType()))
								&& (lDummyServices.isFLPort(context,
										pointedThroughPath.get(1).get(0).getOxid().getType()))) {
							_logger.debug(
									"FLNavigationServices.retrievePLMConnectionsFromOwners first extremity 1st element "
											+ pointedThroughPath.get(0).get(0).getOxid().toString());
							_logger.debug(
									"FLNavigationServices.retrievePLMConnectionsFromOwners first extremity 2nd element "
											+ pointedThroughPath.get(0).get(1).getOxid().toString());

							_logger.debug(
									"FLNavigationServices.retrievePLMConnectionsFromOwners second extremity "
											+ pointedThroughPath.get(1).get(0).getOxid().toString());

							// The paths are swapped so that the single-element path again takes
							// the fourth argument, as in the first shape.
							plmconnection = new FLPLMCoreConnection(context, plmConnections.get(i),
									ownerPerPlmConnection.get(plmConnections.get(i)), pointedThroughPath.get(1),
									pointedThroughPath.get(0));

						}

					} else {
						_logger.debug(
								"FLNavigationServices.retrievePLMConnectionsFromOwners check PLM Connection extremity in case of parent-child connectivity.");
						// Exposed mode accepts only [instance, port] on both ends, meaning
						// connections between two child instances. The paths keep their order.
						if ((pointedThroughPath.get(0).size() == 2) && (pointedThroughPath.get(1).size() == 2)
								&& (lDummyServices.isFLPort(context,
										pointedThroughPath.get(0).get(1).getOxid().getType()))
								&& (lDummyServices.isFLPort(context,
										pointedThroughPath.get(1).get(1).getOxid().getType()))) {

							_logger.debug(
									"FLNavigationServices.retrievePLMConnectionsFromOwners first extremity 1st element "
											+ pointedThroughPath.get(0).get(0).getOxid().toString());
							_logger.debug(
									"FLNavigationServices.retrievePLMConnectionsFromOwners first extremity 2nd element "
											+ pointedThroughPath.get(0).get(1).getOxid().toString());

							_logger.debug(
									"FLNavigationServices.retrievePLMConnectionsFromOwners second extremity 1st element "
											+ pointedThroughPath.get(1).get(0).getOxid().toString());
							_logger.debug(
									"FLNavigationServices.retrievePLMConnectionsFromOwners second extremity 2nd element "
											+ pointedThroughPath.get(1).get(1).getOxid().toString());

							plmconnection = new FLPLMCoreConnection(context, plmConnections.get(i),
									ownerPerPlmConnection.get(plmConnections.get(i)), pointedThroughPath.get(0),
									pointedThroughPath.get(1));
						}

					}
					_logger.debug(
							"FLNavigationServices.retrievePLMConnectionsFromOwners created FLPLMCoreConnection  "
									+ plmconnection);

					// A connection whose paths fit none of the shapes leaves plmconnection null
					// and is skipped, so the output can be shorter than plmConnections.
					if (null != plmconnection) {
						plmfconnection.add(plmconnection);
					}
				} catch (MatrixException e) {
					throw new CommonWebException("FLNavigationSrvices.retrievePLMConnectionsFromOwners failed : ",
							e);
				}
			}
		}
		return (plmfconnection);
	}

	// for a given list of functional or logical references, retrieve the owned
	// PLMConnections & return the mapping
	public Map<INavBusObject, List<INavBusObject>> getFLPLMCoreConnections_bulk(Context context,
			List<INavBusObject> iFLReferences) throws CommonWebException {

		// Maps each given FL reference to the PLM connection objects it owns. Null or empty input
		// is rejected.
		if ((context == null) || (iFLReferences == null) || (iFLReferences.isEmpty())) {
			final String errMsg = "Null or Empty argument";
			_logger.debug("ERROR: FLNavigationServices.getFLPLMCoreConnections_bulk - {}", errMsg);
			throw new CommonWebException(CommonWebException.badInput_ErrorCode, errMsg);
		}

		Map<INavBusObject, List<INavBusObject>> lnavobj = new HashMap<>();

		FLBaseServices lDummyServices = new FLBaseServices();
		String lextremityType;

		try {
			// Functional references own functional connections, and all others own logical
			// connections. The first reference decides for the batch.
			if (lDummyServices.isFunctionalType(context, iFLReferences.get(0).getOxid().getType())) {
				lextremityType = "RFLPLMFunctionalConnection";
			} else {
				lextremityType = "RFLVPMLogicalConnection";
			}

			// The same owner-relation query as retrievePLMConnectionsFromOwners, but the
			// connections are returned as plain nav bus objects, without path analysis.
			Map<INavBusObject, List<Map<String, Object>>> map = BusinessObjectNavigationServices
					.getDirectBusinessObjectsToBusinessObjects(context, iFLReferences,
							"VPLMrel/PLMConnection/V_Owner", lextremityType,
							MdConstants.getAttributesForOxidCreation());

			IOxidService lOxidService = IdentificationServicesProvider.getOxidService();
			for (Entry<INavBusObject, List<Map<String, Object>>> entry : map.entrySet()) {
				INavBusObject key = entry.getKey();
				List<INavBusObject> FLPCconnections = new ArrayList<>();
				List<Map<String, Object>> value = entry.getValue();

				for (Map<String, Object> mapAttrForOxid : value) {
					Oxid lOxidObj;
					lOxidObj = lOxidService.buildOxidFromAttributesAndKind(mapAttrForOxid, BaseKind.businessobject);
					INavBusObject lnavport = NavigationServicesProvider.getNavBusProvider().createNavBusObject(context,
							lOxidObj);
					FLPCconnections.add(lnavport);
				}
				// Only references present in the query result get an entry, possibly with an empty
				// list.
				lnavobj.put(key, FLPCconnections);
			}
		} catch (MatrixException e) {
			throw new CommonWebException("ERROR: FLNavigationServices.getFLPLMCoreConnections_bulk - "
					+ "get FLPLMCoreConnections bulk is failing ", e);
		}

		return (lnavobj);
	}

	public Map<INavBusObject, List<INavBus>> getFLPortTypeORFlow_bulk(Context context,
			List<INavBusObject> iFLPortInstances) throws CommonWebException {

		// Maps each port instance to the one path that leads to its port type or flow. Null or
		// empty input is rejected.
		if ((context == null) || (iFLPortInstances == null) || (iFLPortInstances.isEmpty())) {
			final String errMsg = "Null or Empty argument";
			_logger.debug("ERROR: FLNavigationServices.getFLPortTypeORFlow_bulk - {}", errMsg);
			throw new CommonWebException(CommonWebException.badInput_ErrorCode, errMsg);
		}

		Map<INavBusObject, List<INavBus>> lmapPortTypes = new HashMap<>();
		String pathRelation;

		FLBaseServices lDummyServices = new FLBaseServices();

		// Functional instances follow the publish reference relation, and logical ones the logical
		// type reference relation. The first instance decides.
		if (lDummyServices.isFunctionalType(context, iFLPortInstances.get(0).getOxid().getType())) {
			pathRelation = "SemanticRelation|PublishReference3";
		} else {
			pathRelation = "SemanticRelation|LogicalTypeReference3";
		}

		// The result holds one entry per given instance, in input order. The loop below pairs them
		// by index.
		List<List<List<INavBus>>> results = BusinessObjectNavigationServices.getPointedThroughPath_fromBusinessObjects(
				context, iFLPortInstances, pathRelation);
		// An empty query result returns null, not an empty map.
		if (results.isEmpty()) {
			return null;
		}

		// Each instance must have exactly one path, whose buses are stored as its type or flow.
		// Any other count fails the whole call.
		for (int i = 0; i < results.size(); i++) {
			if (results.get(i).size() == 1) {
				// a port is expected to have exactly one path
				lmapPortTypes.put(iFLPortInstances.get(i), results.get(i).get(0));
			} else {
				throw new CommonWebException("FLModelers::getPortType", "There are more than one path (" + results.size()
						+ ") on the port:" + iFLPortInstances.get(i).getOxid().getId() + " which should be impossible");
			}

		}

		return lmapPortTypes;
	}

	public Map<INavBus, List<FLNavBusContainer>> getConnectionPoints_bulk(Context context, List<INavBus> references)
			throws CommonWebException {

		// Only the list itself is checked. The context is not tested for null here.
		if ((null == references) || (references.isEmpty())) {
			final String errMsg = "Null or Empty argument";
			_logger.debug("ERROR: FLNavigationServices.getConnectionPoints_bulk - {}", errMsg);
			throw new CommonWebException(CommonWebException.badInput_ErrorCode, errMsg);
		}

		Map<INavBus, List<FLNavBusContainer>> results = new HashMap<>();
		FLBaseServices lDummyServices = new FLBaseServices();

		// FL reference (given reference or reference of the given instance) -> given bus
		Map<INavBusObject, INavBus> references2d = new HashMap<>();

		try {
			List<String> allConnexionsTypesAllowedperRef = null;
			List<String> allConnexionsTypesAllowedperInst = null;

			String flInstanceType = null;

			// Each bus is normalised to an FL reference: a reference is used as is, and an
			// instance is replaced by the object it points to. The original bus is remembered as
			// the value.
			for (INavBus usedPort : references) {
				INavBusObject mFLReference = null; // Can be Instance or Reference
				// Buses that are neither FL references nor FL instances get no entry in
				// references2d and so produce no connection points.
				if ((null != usedPort) && lDummyServices.isFLReference(context, usedPort.getOxid().getType())) {
					mFLReference = (INavBusObject) usedPort;
				} else if ((null != usedPort) && lDummyServices.isFLInstance(context, usedPort.getOxid().getType())) {
					mFLReference = ((INavBusConnection) usedPort).getTo();
				}

				if (null != mFLReference) {
					references2d.put(mFLReference, usedPort);
				}

				// The allowed type lists are reassigned on every iteration, so the last element of
				// the list decides the functional or logical names used in the expand.
				if (lDummyServices.isFunctionalType(context, usedPort.getOxid().getType())) {
					allConnexionsTypesAllowedperRef = Arrays.asList("RFLPLMFunctionalReference", "RFLPLMFlowReference");
					allConnexionsTypesAllowedperInst = Arrays.asList("RFLPLMFunctionalInstance",
							"RFLPLMFlowExpositionInstance", "RFLPLMFlowInstance");

					flInstanceType = "RFLPLMFlowInstance";
				} else {
					allConnexionsTypesAllowedperRef = Arrays.asList("RFLVPMLogicalReference",
							"RFLVPMSystemTypeReference");
					allConnexionsTypesAllowedperInst = Arrays.asList("RFLVPMLogicalInstance",
							"RFLVPMSystemTypeExpositionInstance", "RFLVPMSystemTypeInstance");

					flInstanceType = "RFLVPMSystemTypeInstance";
				}

			}

			// First source of connection points: the ports owned by each reference, one container
			// per port.
			Map<INavBusObject, List<INavBusObject>> myRelatedPortsTmp = getFLPorts(context,
					new ArrayList<INavBusObject>(references2d.keySet()));

			// ports of each 2D reference/instance
			if ((null != myRelatedPortsTmp) && (!myRelatedPortsTmp.isEmpty())) {
				for (Entry<INavBusObject, List<INavBusObject>> entry : myRelatedPortsTmp.entrySet()) {
					INavBusObject key = entry.getKey();
					List<INavBusObject> value = entry.getValue();

					List<FLNavBusContainer> allowedLConnections = new ArrayList<>();
					for (INavBusObject mNavBusObjPort : value) {
						allowedLConnections.add(new FLNavBusContainer(mNavBusObjPort));
					}
					// Results are keyed by the caller's original bus, not the normalised
					// reference. A reference without ports adds no entry at this step.
					if (!allowedLConnections.isEmpty()) {
						results.put(references2d.get(key), allowedLConnections);
					}
				}
			}

			IMdExpandBaseServices theExpandAPI = MdExpandBaseServicesProvider.getMdExpandBaseServices();
			String preferredViewname = null;
			// The profile flags infinite depth with recursion off. Its relation pattern lists the
			// allowed instance types and its object pattern the allowed reference types.
			IExpandProfile thisexpandProfile = createFLExpandProfile(true, false,(short) 0, allConnexionsTypesAllowedperInst,
			allConnexionsTypesAllowedperRef, "", "", preferredViewname) ;

			// Second source: one expand per reference. Only the direct children of the tree root
			// are read.
			for(Entry<INavBusObject, INavBus> entry : references2d.entrySet()){
				INavBusTree instanceall2dTree = theExpandAPI.expand(context, entry.getKey(), thisexpandProfile);
				_logger.debug(" getConnectionPoints_bulk expand result : " + instanceall2dTree);

				if (instanceall2dTree != null && instanceall2dTree.getTreeRoot() != null) {
					// The root's outgoing edges are the instances found under the reference. The
					// raw cast treats each edge as an INavBusConnection.
					for (INavBusConnection instance_child : (Set<INavBusConnection>) (Set) instanceall2dTree
							.outgoingEdgesOf(instanceall2dTree.getTreeRoot())) {

						// An exposition instance becomes a single container with a path: the
						// exposition instance followed by the chain of system type or flow
						// instances beneath it.
						if (lDummyServices.isFLExpositionInstance(context,
								instance_child.getOxid().getType())) {
							// exposition instance: complete the path with the system type or
							// flow instances below it
							_logger.debug(" getConnectionPoints_bulk instance_child is a FLExpositionInstance : " +instance_child.getOxid().toString());
							List<INavBusConnection> lTmpexp = new ArrayList<>();
							lTmpexp.add(instance_child);

							_logger.debug(" getConnectionPoints_bulk instance_child : " +instance_child.getOxid().toString());
							completePathwithSystemTypeOrFlowInstance(context, instanceall2dTree, instance_child, lTmpexp);
							if (!lTmpexp.isEmpty()) {
								FLNavBusContainer LocalResult = new FLNavBusContainer(lTmpexp);
								// The entry for the original bus is created lazily. The same list
								// then collects both port containers and instance containers.
								if (null == NavBusService.Contains(results.keySet(), entry.getValue())) {
									results.put(entry.getValue(), new ArrayList<FLNavBusContainer>());
								}
								results.get(entry.getValue()).add(LocalResult);
							}
						} else {
							// takes the Port Instances
							FLNavBusContainer LocalResult = new FLNavBusContainer(instance_child);
							// Every child that is not an exposition instance, such as a port
							// instance, is stored as its own single-element container.
							if (null == NavBusService.Contains(results.keySet(), entry.getValue())) {
								results.put(entry.getValue(), new ArrayList<FLNavBusContainer>());
							}
							results.get(entry.getValue()).add(LocalResult);
						}
					}
				}

			}
			
		} catch (MatrixException e) {
			throw new CommonWebException("ERROR: FLNavigationServices.getFLPortType_bulk - "
					+ "retrieve FL PLMConnections is failing ", e);
		}

		return results;
	}

	// Appends recursively to lTmpexp the system type or flow instances found below
	// the given instance in the tree
	private void completePathwithSystemTypeOrFlowInstance(Context context, INavBusTree myBusTree,
			INavBusConnection instanceExInstance, List<INavBusConnection> lTmpexp) throws MatrixException {
		// The caller seeds lTmpexp with the exposition instance, so an empty list or a missing
		// tree or instance stops the recursion immediately.
		if ((null == myBusTree) || (0 == lTmpexp.size()) || (null == instanceExInstance)) {
			return;
		}

		FLBaseServices lDummyServices = new FLBaseServices();

		// Edges leaving the target of the current instance are the candidates for the next step of
		// the path.
		Set<INavBusConnection> theList = (Set<INavBusConnection>) (Set) myBusTree
				.outgoingEdgesOf(instanceExInstance.getTo());
		// The loop repeatedly takes the first remaining edge and then removes it from the set, so
		// each edge is visited once and the loop ends when the set is empty.
		while (!(theList.isEmpty()) && theList.iterator().hasNext()) {
			INavBusConnection ltmpconnect = theList.iterator().next();
			if ((null != ltmpconnect) && lDummyServices.isSystemTypeOrFlowInstance(context,
					ltmpconnect.getOxid().getType())) {
				// A matching instance is appended and then followed depth first, so the list keeps
				// path order. Example: E leads to flow instance F1, which leads to F2, giving [E,
				// F1, F2].
				lTmpexp.add(ltmpconnect);
				completePathwithSystemTypeOrFlowInstance(context, myBusTree, ltmpconnect, lTmpexp);
			}
			// Non-matching edges are removed as well; their subtrees are not followed.
			theList.remove(ltmpconnect);
		}

	}
	
}
