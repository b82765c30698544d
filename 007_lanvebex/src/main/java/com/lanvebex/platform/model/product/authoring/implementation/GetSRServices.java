package com.lanvebex.platform.model.product.authoring.implementation;

import com.lanvebex.platform.model.BaseKind;
import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.Oxid;
import com.lanvebex.platform.model.itf.nav.INavBus;
import com.lanvebex.platform.model.itf.nav.INavBusConnection;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.itf.nav.INavBusProvider;
import com.lanvebex.platform.model.itf.nav.IOxIdentifiable;
import com.lanvebex.platform.model.product.PrdNavBusContainer;
import com.lanvebex.platform.model.services.NavigationServicesProvider;
import com.lanvebex.platform.model.templates.services.NavigationTemplates;
import com.lanvebex.platform.model.util.UtilsForCommonFactories;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Set;

import matrix.db.Context;
import matrix.db.PathQueryIterator;
import matrix.db.PathWithSelect;
import matrix.util.MatrixException;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Dedicated implementations of the services related to the retrieval of Specification Relationships
 */
public class GetSRServices {

	/** SLF4J logger. */
	private static final XLogger _logger = XLoggerFactory.getXLogger(GetSRServices.class);

	/**
	 * Get the LastPIDAndRole from the Specification Relationships
	 *
	 * @param iContext
	 *            The user context
	 * @param iObjects
	 *            The INavBusObject for which the SRs are looked for
	 * @param iSRRoleValue
	 *            The desired value of the SR's Role
	 * @param iSRSemanticValue
	 *            The desired value of the SR's Semantic
	 * @return Returns the LastPIDAndRole for each resulting SR
	 * @throws MatrixException
	 * @throws CommonWebException
	 */
	public static Map<INavBusObject, List<String>> getLastPidAndRolesFromSROwners(Context iContext, List<INavBusObject> iObjects,
			String iSRRoleValue, String iSRSemanticValue) throws MatrixException, CommonWebException {
		_logger.entry(new Object[0]);
		if (iContext == null) {
			throw new CommonWebException("Input parameter : iContext is mandatory");
		}
		// An empty owner list is rejected here rather than answered with an empty map.
		if ((iObjects == null) || iObjects.isEmpty()) {
			throw new CommonWebException("Input parameter : iOwners is mandatory and should not be empty");
		}

		_logger.debug("Inputs : ");
		_logger.debug("Owners :");
		for (INavBus nb : iObjects) {
			_logger.debug("- {}", nb);
		}
		_logger.debug("SR Role Value : {}", iSRRoleValue);
		_logger.debug("SR Semantic Value : {}", iSRSemanticValue);
		// These select names are read back by getSelectData below, so a change to one must be made
		// there too.
		List<String> selectables = new ArrayList<>();
		selectables.add("Semantics");
		selectables.add("owner.physicalid");
		selectables.add("attribute[LastPIDAndRole]");

		Set<String> ownerPhysicalIds = new HashSet<>();
		Map<String, INavBusObject> ownerMap = new HashMap<>();
		// Each object must implement IOxIdentifiable, or the cast fails. Objects sharing a
		// physical id become one query id, and ownerMap keeps the last of them, so results for
		// that id go to that object only.
		for (INavBusObject iObj : iObjects) {
			Oxid owner = ((IOxIdentifiable) iObj).getOxid();
			String ownerPid = owner.getId();
			ownerPhysicalIds.add(ownerPid);
			ownerMap.put(ownerPid, iObj);
		}
		// The query takes sets, but each holds exactly one value here: one role and one semantic
		// per call.
		Set<String> ownerRoles = new HashSet<>();
		ownerRoles.add(iSRRoleValue);
		Set<String> ownerSemantics = new HashSet<>();
		ownerSemantics.add(iSRSemanticValue);
		final String searchPattern = "*";

		_logger.info("Retrieving SRs");
		// The result comes back in pages; each page iterator is drained, then closed.
		List<PathQueryIterator> lastPidAndRolePagesOnSRs = NavigationTemplates.getSRsFromOwnerPIDRoleSemantics(iContext,
				ownerPhysicalIds, ownerRoles, ownerSemantics, selectables, searchPattern);

		Map<INavBusObject, List<String>> results = new HashMap<>();

		_logger.debug("Results (LastPIDAndRole) :");
		for (PathQueryIterator it : lastPidAndRolePagesOnSRs) {
			while (it.hasNext()) {
				PathWithSelect srWithSelect = it.next();
				// The owner physical id returned by the query is the key back into ownerMap, so it
				// must match the Oxid ids collected above.
				String ownerPidResult = srWithSelect.getSelectData("owner.physicalid"); // from selectables
				_logger.debug("- Owner Id : {}", ownerPidResult);
				INavBusObject navBus = ownerMap.get(ownerPidResult);
				// Values accumulate per owner, one per SR found, in query order. An owner with no
				// SR gets no entry, so callers must expect a missing key rather than an empty
				// list.
				List<String> objRoleList = results.get(navBus);
				if (objRoleList == null) {
					objRoleList = new ArrayList<>();
				}
				String lastPidAndRole = srWithSelect.getSelectData("attribute[LastPIDAndRole]"); // from selectables
				_logger.debug("-- {}", lastPidAndRole);
				objRoleList.add(lastPidAndRole);
				results.put(navBus, objRoleList);
			}
			it.close();
		}

		_logger.exit();
		return results;
	}

	/**
	 * Get the elements pointed by the Specification Relationships of the owners
	 *
	 * @param iContext
	 *            The user context
	 * @param iOwners
	 *            The INavBus for which the SRs are looked for
	 * @param iSRRoleValue
	 *            The desired value of the SR's Role
	 * @param iSRSemanticValue
	 *            The desired value of the SR's Semantic
	 * @param iRetrieveConnection
	 *            If true, an SR pointing to a single connection is returned as a connection list container
	 * @param iParams
	 *            Optional parameters, may contain : <br />
	 *            PARAM_ONLY_RETRIEVE_EXISTING_OBJECTS : When present with a non-null value, broken SRs are also
	 *            returned, without building INavBus for the pointed elements
	 * @return The containers of the pointed elements for each owner
	 * @throws MatrixException
	 * @throws CommonWebException
	 */
	public static Map<INavBus, List<PrdNavBusContainer>> getSRsFromOwners(Context iContext, List<? extends INavBus> iOwners,
			String iSRRoleValue, String iSRSemanticValue, boolean iRetrieveConnection, Hashtable<String, Object> iParams)
			throws MatrixException, CommonWebException {
		_logger.entry(new Object[0]);

		if (iContext == null) {
			throw new CommonWebException("Input parameter : iContext is mandatory");
		}
		if ((iOwners == null) || iOwners.isEmpty()) {
			throw new CommonWebException("Input parameter : iOwners is mandatory and should not be empty");
		}

		_logger.debug("Inputs :");
		_logger.debug("Owners :");
		for (INavBus nb : iOwners) {
			_logger.debug("- {}", nb);
		}
		_logger.debug("SR Role Value : {}", iSRRoleValue);
		_logger.debug("SR Semantic Value : {}", iSRSemanticValue);
		_logger.debug("Params : {}", iParams);

		Map<INavBus, List<PrdNavBusContainer>> results = new HashMap<>();
		// These select names are read back by getSelectData and getSelectDataList below, so a
		// change to one must be made there too.
		List<String> selectables = new ArrayList<>();
		selectables.add("owner.physicalid");
		selectables.add("element.physicalid");
		selectables.add("element.type");
		selectables.add("element.kind");

		Set<String> ownerPhysicalIds = new HashSet<>();
		Map<String, INavBus> ownerMap = new HashMap<>();
		Set<String> ownerVaultTypes = new HashSet<>();
		// The vault types of all owners feed the search pattern below. As in
		// getLastPidAndRolesFromSROwners, the last owner with a given physical id wins in
		// ownerMap.
		for (INavBus iNavBus : iOwners) {
			String ownerPid = ((IOxIdentifiable) iNavBus).getOxid().getId();
			ownerVaultTypes.add(((IOxIdentifiable) iNavBus).getOxid().getType());
			ownerPhysicalIds.add(ownerPid);
			ownerMap.put(ownerPid, iNavBus);
		}
		Set<String> ownerRoles = new HashSet<>();
		ownerRoles.add(iSRRoleValue);
		Set<String> ownerSemantics = new HashSet<>();
		ownerSemantics.add(iSRSemanticValue);
		final String searchPattern = UtilsForCommonFactories.retrieveVaultPattern(iContext, ownerVaultTypes);

		_logger.info("Retrieving SRs");
		List<PathQueryIterator> elementPidsPagesOnSRs = NavigationTemplates.getSRsFromOwnerPIDRoleSemantics(iContext,
				ownerPhysicalIds, ownerRoles, ownerSemantics, selectables, searchPattern);

		Map<INavBus, List<List<Oxid>>> resultsInternal = new HashMap<>();
		List<Oxid> listOfDirectConnections = new ArrayList<>();

		_logger.debug("Results :");
		for (PathQueryIterator it : elementPidsPagesOnSRs) {
			while (it.hasNext()) {
				PathWithSelect srWithSelect = it.next();
				String ownerPidResult = srWithSelect.getSelectData("owner.physicalid"); // from selectables
				// The three lists are read by the same index, so position i of each describes the
				// same pointed element.
				StringList elementPidResultList = srWithSelect.getSelectDataList("element.physicalid");
				StringList elementTypesResultList = srWithSelect.getSelectDataList("element.type");
				StringList elementKindsResultList = srWithSelect.getSelectDataList("element.kind");

				_logger.debug("- Owner Id : {}", ownerPidResult);
				INavBus navBus = ownerMap.get(ownerPidResult);
				List<List<Oxid>> objRoleList = resultsInternal.get(navBus);
				if (objRoleList == null) {
					objRoleList = new ArrayList<>();
				}

				if (elementPidResultList != null) { // SRs without pointed elements are skipped
					List<Oxid> resultList = new ArrayList<>();
					for (int i = 0; i < elementPidResultList.size(); i++) {
						String epid = (String) elementPidResultList.get(i);
						String etype = (String) elementTypesResultList.get(i);
						String ekind = (String) elementKindsResultList.get(i);
						Oxid newOxid = null;
						// Kind is matched, without regard to case, against the MQL names of the
						// two base kinds.
						if (BaseKind.businessobject.toMqlObj().equalsIgnoreCase(ekind)) {
							newOxid = new Oxid(epid, etype, BaseKind.businessobject);
							_logger.debug("-- BO element : {}", newOxid);
						} else if (BaseKind.connection.toMqlObj().equalsIgnoreCase(ekind)) {
							newOxid = new Oxid(epid, etype, BaseKind.connection);
							_logger.debug("-- Rel element : {}", newOxid);
							// Equal connection Oxids are kept once, so each is created once below
							// even when several SRs point to it.
							if (!listOfDirectConnections.contains(newOxid)) {
								listOfDirectConnections.add(newOxid);
							}
						}
						resultList.add(newOxid);
					}
					objRoleList.add(resultList);
				}
				// The owner gets an entry even when all of its SRs were skipped for having no
				// pointed element.
				resultsInternal.put(navBus, objRoleList);
			}
			it.close();
		}

		// A non-null value for this key, whatever it is, selects the branch that wraps raw Oxids
		// without checking that the pointed elements exist.
		boolean alsoRetrieveBroken = false;
		if (iParams != null) {
			if (iParams.containsKey("PARAM_ONLY_RETRIEVE_EXISTING_OBJECTS")
					&& (iParams.get("PARAM_ONLY_RETRIEVE_EXISTING_OBJECTS") != null)) {
				alsoRetrieveBroken = true;
			}
		}
		if (!alsoRetrieveBroken) {
			_logger.info("We don't want to retrieve broken SRs, we can build INavBus for objects");

			INavBusProvider navBusProvider = NavigationServicesProvider.getNavBusProvider();

			// With false, each connection is created on its own, and a failure only leaves it out
			// of the map. A missing connection then shows up below as a null lookup instead of
			// failing the whole call.
			Map<Oxid, INavBusConnection> existingConnections = retrieveINavBusConnectionMap(iContext,
					listOfDirectConnections, false);

			// Every input owner gets an entry, an empty list when none of its SRs survive.
			for (INavBus iOwner : iOwners) {
				_logger.debug("For owner {}:", iOwner);
				List<PrdNavBusContainer> containers = new ArrayList<>();
				List<List<Oxid>> callResults = resultsInternal.get(iOwner);

				/*
				 * For each SR :
				 * . If it points to a single business object, return this object
				 * . If it points to a single connection (and connections are not requested), return the connection
				 * . Otherwise, return the list of connections
				 * SRs pointing to a missing connection are skipped.
				 */

				if (callResults != null) {
					for (List<Oxid> callResult : callResults) {
						PrdNavBusContainer result = null;
						boolean brokenLinkFound = false;
						// A single business object is wrapped without an existence check; only
						// connections go through existingConnections.
						if ((callResult.size() == 1) && BaseKind.businessobject.equals(callResult.get(0).getKind())) {
							INavBusObject i = navBusProvider.createNavBusObject(iContext, callResult.get(0));
							result = new PrdNavBusContainer(i);
						} else if ((callResult.size() == 1) && BaseKind.connection.equals(callResult.get(0).getKind())
								&& !iRetrieveConnection) {
							INavBusConnection c = existingConnections.get(callResult.get(0));
							if (c != null) {
								result = new PrdNavBusContainer(c);
							} else {
								brokenLinkFound = true;
							}
						} else {
							// Reached for longer lists, and for a single connection when
							// iRetrieveConnection is true, which gives a one-element connection
							// list. A business object among several elements is never in
							// existingConnections, so such an SR counts as broken.
							List<INavBusConnection> connectionList = new ArrayList<>();
							for (Oxid oxid : callResult) {
								INavBusConnection c = existingConnections.get(oxid);
								if (c != null) {
									connectionList.add(c);
								} else {
									// One missing connection drops the whole SR, not just that
									// entry.
									brokenLinkFound = true;
								}
							}
							if (!brokenLinkFound) {
								result = new PrdNavBusContainer(connectionList);
							}
						}

						if (!brokenLinkFound) {
							containers.add(result);
							_logger.debug("- Adding container {} to the result", result);
						}
					}
				}
				results.put(iOwner, containers);

			}
		} else {
			_logger.info("We want to retrieve broken SRs, we can't build INavBus for objects");

			// No provider call here: every SR with pointed elements yields a container, whether or
			// not its elements still exist. iRetrieveConnection is not consulted in this branch.
			for (INavBus iOwner : iOwners) {
				_logger.debug("For owner {}:", iOwner);
				List<PrdNavBusContainer> containers = new ArrayList<>();
				List<List<Oxid>> callResults = resultsInternal.get(iOwner);

				if (callResults != null) {
					for (List<Oxid> callResult : callResults) {
						PrdNavBusContainerInternal result = null;
						if ((callResult.size() == 1) && BaseKind.businessobject.equals(callResult.get(0).getKind())) {
							result = new PrdNavBusContainerInternal(callResult.get(0));
						} else if ((callResult.size() == 1) && BaseKind.connection.equals(callResult.get(0).getKind())) {
							result = new PrdNavBusContainerInternal(callResult.get(0));
						} else {
							result = new PrdNavBusContainerInternal(callResult);
						}
						containers.add(result);
						_logger.debug("- Adding container {} to the result", result);
					}
				}
				results.put(iOwner, containers);

			}
		}

		_logger.exit();
		return results;
	}


	/**
	 * @param iContext
	 * @param connectionOxids
	 * @param onlyWhenAllExist
	 *            If true, the connections are created all at once by the provider; otherwise only the existing ones
	 *            are created one by one
	 * @return A map of Oxid (pointed objects) and potential subsequent INavBusConnection
	 * @throws CommonWebException
	 */
	private static Map<Oxid, INavBusConnection> retrieveINavBusConnectionMap(Context iContext, List<Oxid> connectionOxids,
			boolean onlyWhenAllExist) throws CommonWebException {
		_logger.entry(new Object[0]);
		INavBusProvider navBusProvider = NavigationServicesProvider.getNavBusProvider();
		Map<Oxid, INavBusConnection> toReturn = null;
		if (onlyWhenAllExist) {
			_logger.debug("Pointed objects' INavBusConnections will be created if all exist");

			toReturn = navBusProvider.createNavBusConnections(iContext, connectionOxids);
		} else {
			_logger.debug("Pointed existing objects' INavBusConnections will be created");

			toReturn = new HashMap<>();
			INavBusConnection connection = null;
			for (Oxid oxid : connectionOxids) {
				try {
					connection = navBusProvider.createNavBusConnection(iContext, oxid);
					if (connection != null) {
						toReturn.put(oxid, connection);
					}
				} catch (CommonWebException cwe) {
					_logger.error("Tried to create INavBusConnection for object [{}] but didn't find the object in the database", oxid.toString());
				}
			}
		}
		_logger.exit();
		return toReturn;
	}
}
