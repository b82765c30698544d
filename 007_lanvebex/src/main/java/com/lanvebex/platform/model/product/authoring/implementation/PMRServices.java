/*
 * Reads and writes position overrides and repositionable markers on product occurrences. An
 * occurrence here is a container whose connection list passes isConnectionList. Query methods
 * collect each container's owner and element identifiers and fetch the matching semantic relations
 * in one batched call through getSRs_fromNavBusContainers. They then turn any returned id into a
 * navigation path and read the stored matrix attribute from it. Write methods create or delete
 * those relations in batches per owner through MdAuthoringBaseServices, then change the owner's
 * update stamp with StreamServices. Matrices are stored as a twelve-field string separated by the
 * character with code 7.
 */
package com.lanvebex.platform.model.product.authoring.implementation;

import com.lanvebex.platform.model.BaseKind;
import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.Oxid;
import com.lanvebex.platform.model.implement.nav.NavBusProvider;
import com.lanvebex.platform.model.implement.nav.NavBusService;
import com.lanvebex.platform.model.itf.CommonPositionMatrix;
import com.lanvebex.platform.model.itf.nav.INavBus;
import com.lanvebex.platform.model.itf.nav.INavBusConnection;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.itf.nav.INavBusPath;
import com.lanvebex.platform.model.itf.nav.IOxIdentifiable;
import com.lanvebex.platform.model.math.MathTransformation;
import com.lanvebex.platform.model.product.PMRPropertiesValues;
import com.lanvebex.platform.model.product.PrdNavBusContainer;
import com.lanvebex.platform.model.product.itf.IPMRServices;
import com.lanvebex.platform.model.product.itf.IProductAttributesAccess;
import com.lanvebex.platform.model.product.navigation.implementation.ProductAttributesAccess;
import com.lanvebex.platform.model.product.services.ProductBrowseProvider;
import com.lanvebex.platform.model.services.MdAuthoringBaseServices;
import com.lanvebex.platform.model.services.MdNavigationBaseServices;
import com.lanvebex.platform.model.services.MdProfilingServices;
import com.lanvebex.platform.model.services.NavigationServicesProvider;
import com.lanvebex.platform.model.templates.services.NavigationTemplates;
import com.lanvebex.platform.model.util.I3DxLogger;
import com.lanvebex.platform.stream.services.StreamServices;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Optional;
import java.util.Set;

import matrix.db.Context;
import matrix.util.MatrixException;

/**
 * The logger is the only field, so every method works on its arguments and locals. The Internal
 * variants skip the sub-occurrence status lookup when trustCallerIsRepositionable is true.
 */
public class PMRServices implements IPMRServices {

	/**
	 * Shared by every method for entry and exit markers and for debug and trace output.
	 */
	private I3DxLogger _logger = new I3DxLogger("I3DX_PRODUCT_LOGGER", this.getClass());

	/**
	 * @see IPMRServices#getPMRProperties(Context, Set)
	 */
	@Override
	public Map<PrdNavBusContainer, PMRPropertiesValues> getPMRProperties(Context iContext,
			Set<PrdNavBusContainer> iPrdNavBusContainers) throws CommonWebException {
		// Builds a PMRPropertiesValues for every input: repositionable, overloaded, overloadable
		// and the stored matrix. Reference-owner relations decide repositionability of the input
		// and of its fixed-target sub-occurrences. Instance-owner relations carry the matrix.
		// Inputs that are not occurrences still get an entry, with every flag false and a null
		// matrix, because no lookup includes them.
		_logger.entry();
		MdProfilingServices.startProfile("PMRServices.getPMRProperties", "PRODUCT_XCAD");

		// Output map
		Map<PrdNavBusContainer, PMRPropertiesValues> outputMap = new HashMap<PrdNavBusContainer, PMRPropertiesValues>();

		// Parameters validation
		if (iContext == null)
			throw new CommonWebException(" Input parameter : iContext is mandatory");

		if (iPrdNavBusContainers == null || iPrdNavBusContainers.isEmpty())
			throw new CommonWebException(
					" Input parameter : iPrdNavBusContainers is mandatory and should not be empty");

		// Null members are rejected up front because the later loops call toString and
		// getNavBusList on every element.
		if (iPrdNavBusContainers.contains(null))
			throw new CommonWebException(
					" Input parameter : iPrdNavBusContainers shouldn't contain any null value");

		_logger.debug("Inputs:");
		for (PrdNavBusContainer container : iPrdNavBusContainers) {
			_logger.debug("{}", container.toString());
		}

		// Stays null when no input is an occurrence; both reads of it in the status loop test
		// allSRs != null first.
		SRsFromContainer allSRs = null;
		// Input occurrences and all their fixed-target sub-occurrences
		Set<PrdNavBusContainer> occurrencesToHandle = new HashSet<PrdNavBusContainer>();
		// Copies of the input occurrences
		Set<PrdNavBusContainer> occurrenceCopiesToHandle = new HashSet<PrdNavBusContainer>();
		// Fixed-target sub-occurrences of inputs (use original keys)
		Map<PrdNavBusContainer, List<PrdNavBusContainer>> occurrencesAssociatedToOccurrence = new HashMap<PrdNavBusContainer, List<PrdNavBusContainer>>();
		// Map of input container to a copy of it
		Map<PrdNavBusContainer, PrdNavBusContainer> occurrenceToOccurrenceCopy = new HashMap<PrdNavBusContainer, PrdNavBusContainer>();
		// OccurrenceCopy -> Occurrence
		Map<PrdNavBusContainer, PrdNavBusContainer> occurrenceCopyToOccurrence = new HashMap<PrdNavBusContainer, PrdNavBusContainer>();

		// Map which store as key the input containers and as value their
		// repositionable status
		Map<PrdNavBusContainer, Boolean> containerPMRRepositionableValueMap = new HashMap<PrdNavBusContainer, Boolean>();

		// Map which store as key the input containers and as value whether
		// their position can be overloaded
		Map<PrdNavBusContainer, Boolean> containerPMRCanBeOverloadedValueMap = new HashMap<PrdNavBusContainer, Boolean>();

		// Internal data

		// Map which store PMR SR paths to their attributes
		Map<INavBus, Map<String, Object>> pathPMRAttributesMap = new HashMap<INavBus, Map<String, Object>>();
		// Map which store association between container and the SR found with instance owner
		Map<PrdNavBusContainer, INavBus> containerPMRPathMap = new HashMap<PrdNavBusContainer, INavBus>();
		// Map which store association between container and the SR found with reference owner
		Map<PrdNavBusContainer, INavBus> refOcc_containerPMRPathMap = new HashMap<PrdNavBusContainer, INavBus>();

		// Buildup container subOccurrencesMap
		_logger.info("Checking that input containers are occurrences");
		// Each occurrence input contributes itself, a fresh copy used as the key of its
		// instance-owner request, and its fixed-target sub-occurrences used as reference-owner
		// requests. An empty container fails the whole call before any lookup runs.
		for (PrdNavBusContainer container : iPrdNavBusContainers) {
			// Check container and only process occurrence container
			if (container.getNavBusList().isEmpty())
				throw new CommonWebException(
						" Input parameter : iNavBusContainers should not contain empty container");
			// Example: for input [c1,c2,c3] whose shortened lists are connection lists, the
			// sub-occurrences are [c2,c3] and [c3]. occurrencesToHandle then gains three
			// containers and occurrenceCopiesToHandle gains one.
			if (isOccurenceContainer(container)) {
				// Add container inputted copy to processing map
				PrdNavBusContainer myContainerCopy = new PrdNavBusContainer(container);

				// Add container to processing list
				occurrencesToHandle.add(container);

				// Add container Copy to processing list and buildup
				// occurrenceToOccurrenceCopy Map
				occurrenceToOccurrenceCopy.put(container, myContainerCopy);
				occurrenceCopyToOccurrence.put(myContainerCopy, container);
				occurrenceCopiesToHandle.add(myContainerCopy);

				// Sub-occurrences are recorded against the original container so the status loop
				// can find them with the input key.
				List<PrdNavBusContainer> containerSubOccurrencesList = getSubOccurrencesFixedTarget(container);
				occurrencesAssociatedToOccurrence.put(container, containerSubOccurrencesList);
				occurrencesToHandle.addAll(containerSubOccurrencesList);

				_logger.debug("Container {} is an occurrence", container.toString());
				if (containerSubOccurrencesList != null && !containerSubOccurrencesList.isEmpty()
						&& _logger.isTraceEnabled()) {
					_logger.trace("Sub-occurrences found:", container.toString());
					for (PrdNavBusContainer subContainer : containerSubOccurrencesList) {
						_logger.trace("- {}", subContainer.toString());
					}
				}
			}
		}

		// Retrieve all repositionable SR and associated extension
		_logger.info("Retrieving PMR SRs from containers");

		MdProfilingServices.stepProfile("Get all SR and their properties values", "PRODUCT_XCAD");
		// Both sets are filled together, so this holds exactly when at least one input was an
		// occurrence.
		if (!occurrencesToHandle.isEmpty() || !occurrenceCopiesToHandle.isEmpty()) {
			List<String> linkedAttributesToFetch = Arrays.asList(new String[] { "PMRRepositionableExtension.V_PMR_MathConventionMatrix" });
			// One batched query sends the copies as instance-owner requests, and the originals
			// plus their sub-occurrences as reference-owner requests. Both kinds ask for the
			// matrix attribute, and the role argument is passed on unchanged.
			allSRs = getSRs_fromNavBusContainers(iContext, occurrenceCopiesToHandle, occurrencesToHandle,
					"4", linkedAttributesToFetch);

			_logger.debug("Handling {} SRs with instance owner", allSRs.getAttributesFromContainerInstOwner().entrySet().size());
			// Instance-owner results fill containerPMRPathMap keyed by the copies, and
			// reference-owner results fill refOcc_containerPMRPathMap. Both share
			// pathPMRAttributesMap, keyed by the created path.
			populateMapsWithPMRSRsAndAttributes(iContext, allSRs.getAttributesFromContainerInstOwner(),
					pathPMRAttributesMap, containerPMRPathMap);

			_logger.debug("Handling {} SRs with ref owner", allSRs.getAttributesFromContainerRefOwner().entrySet().size());
			populateMapsWithPMRSRsAndAttributes(iContext, allSRs.getAttributesFromContainerRefOwner(),
					pathPMRAttributesMap, refOcc_containerPMRPathMap);
		}

		_logger.info("Check repositionability status of sub-occurrence (if existing) and position overload existence");
		for (PrdNavBusContainer inputContainer : iPrdNavBusContainers) {
			// -------------Repositionability status------------------
			// The inputContainer is repositionable if there is no sub-occurrence
			// or all sub-occurrences are repositionable and if the occurrence
			// itself is repositionable

			// Check input container sub-occurrences list
			List<PrdNavBusContainer> subOccurrencesList = occurrencesAssociatedToOccurrence
					.getOrDefault(inputContainer, new ArrayList<PrdNavBusContainer>());
			// Overloadable only if there are sub-occurrences, all repositionable
			boolean isInputContainerOverloadable = !subOccurrencesList.isEmpty();

			_logger.debug("For container {}:", inputContainer);
			// Example: sub-occurrences [c2,c3] and [c3], where only [c2,c3] has a reference-owner
			// relation. The loop stops at [c3], overloadable becomes false, and repositionable is
			// false even if the input has its own relation. With no sub-occurrences at all,
			// overloadable stays false and repositionable depends only on the input's own
			// relation.
			for (PrdNavBusContainer subOcc : subOccurrencesList) {
				Map<String, Object> subOccRefOwnerContainersPMRAttributes = (allSRs != null) ? allSRs
						.getAttributesFromContainerRefOwner().get(subOcc) : null;

				// An empty map means no relation was found, because getSRs_fromNavBusContainers
				// puts an empty map in place of a missing result.
				if ((subOccRefOwnerContainersPMRAttributes == null)
						|| (subOccRefOwnerContainersPMRAttributes.isEmpty())) {
					isInputContainerOverloadable = false;
					_logger.trace("-- Sub-occurrence {} isn't repositionable", subOcc);
					break;
				}
				else 
				{
					_logger.trace("-- Sub-occurrence {} is repositionable", subOcc);
				}
			}

			Map<String, Object> mapContainerPMRRepositionableattributes = (allSRs != null) ? allSRs.getAttributesFromContainerRefOwner()
					.get(inputContainer) : null;

			// isRepositionable of input container is true if all
			// subOccurrences are repositionable and the occurrence is
			// repositionable too (--> PMR SR with PMR extension exists)
			boolean repositionable = (subOccurrencesList.isEmpty() || isInputContainerOverloadable)
					&& (mapContainerPMRRepositionableattributes != null)
					&& !mapContainerPMRRepositionableattributes.isEmpty();
			// Both flag maps get an entry for every input, so the unboxing reads in the next loop
			// never meet null.
			containerPMRRepositionableValueMap.put(inputContainer, repositionable);
			containerPMRCanBeOverloadedValueMap.put(inputContainer, isInputContainerOverloadable);
			
			_logger.debug("- The container {} repositionable", repositionable ? "is" : "isn't");
			_logger.debug("- The container {} have its position overloaded", isInputContainerOverloadable ? "can" : "can't");
		}

		_logger.info("Check position overloads");
		for (PrdNavBusContainer occContainer : iPrdNavBusContainers) {

			// -------------Overloaded--------------------
			// isOverloaded is true if a PMR matrix is found on the SR of the
			// input container

			INavBus intermediateOcc = null;
			boolean isOverloaded = false;
			boolean isRepositionable = false;
			boolean isOverloadable = false;
			CommonPositionMatrix pmrPositionMatrix = null;

			_logger.debug("For container {}:", occContainer);
			// The earlier validation makes this test always true; the two flags come from the
			// previous loop.
			if (occContainer != null) {
				isRepositionable = containerPMRRepositionableValueMap.get(occContainer);
				isOverloadable = containerPMRCanBeOverloadedValueMap.get(occContainer);
			}
			// Instance-owner data is keyed by the copy, so the input is first mapped to its copy.
			// A non-occurrence input has no copy, the lookup key is null, and no path is found.
			intermediateOcc = containerPMRPathMap.get(occurrenceToOccurrenceCopy
					.get(occContainer));
			if (intermediateOcc != null) {
				Map<String, Object> mapContainerPMRoverload = pathPMRAttributesMap
						.get(intermediateOcc);
				// The path was stored together with its attribute map in
				// populateMapsWithPMRSRsAndAttributes, so the map lookup finds it. An empty matrix
				// string means no override, so getMatrixFromAttribute only ever receives a
				// non-empty value.
				if (!mapContainerPMRoverload.get("PMRRepositionableExtension.V_PMR_MathConventionMatrix").equals("")) {
					// A non-empty matrix attribute means that the occurrence
					// is overloaded
					_logger.debug("-- PMR matrix attribute found SR");
					isOverloaded = true;

					// Retrieve matrix values
					pmrPositionMatrix = getMatrixFromAttribute((String) mapContainerPMRoverload
							.get("PMRRepositionableExtension.V_PMR_MathConventionMatrix"));
					_logger.trace("-- The corresponding matrix is {}", pmrPositionMatrix.toString());
				}
			}
			
			_logger.debug("- The container {} a position overload", isOverloaded ? "carries" : "doesn't carry");
			// isRepositionable and isOverloadable are computed apart from isOverloaded, so a
			// container can carry a stored matrix while being reported as not repositionable.
			PMRPropertiesValues outPMRPropertiesValues = new PMRPropertiesValues(isRepositionable,
					isOverloaded, isOverloadable, pmrPositionMatrix);
			outputMap.put(occContainer, outPMRPropertiesValues);
		}
		_logger.exit();
		return outputMap;
	}

	/**
	 * Turns each container's attribute map into a navigation path on the semantic relation whose
	 * id it holds. A map without an id records the container against null, so a later get returns
	 * no path for it. The same path object becomes the key in pathAttributes and the value in
	 * containerPath, which links the two maps.
	 */
	private void populateMapsWithPMRSRsAndAttributes(Context ctx,
			Map<PrdNavBusContainer, Map<String, Object>> containerAttributes,
			Map<INavBus, Map<String, Object>> pathAttributes,
			Map<PrdNavBusContainer, INavBus> containerPath) throws CommonWebException {
		_logger.debug("Handling {} SRs", containerAttributes.entrySet().size());
		for (Entry<PrdNavBusContainer, Map<String, Object>> entry : containerAttributes.entrySet()) {
			PrdNavBusContainer container = entry.getKey();
			Map<String, Object> attrMap = entry.getValue();
			if (!attrMap.containsKey("id")) {
				containerPath.put(container, null);
				continue;
			}
			Oxid srOxid;
			try {
				// The id string becomes a path-kind Oxid of type SemanticRelation, and a
				// MatrixException is rewrapped so callers only see CommonWebException.
				srOxid = new Oxid((String) attrMap.get("id"), "SemanticRelation",
						BaseKind.path);
			} catch (MatrixException e) {
				throw new CommonWebException("Failed to construct Oxid", e);
			}
			_logger.debug(" - For container {}, found SR {}", container, srOxid);
			NavBusProvider navBusProvider = (NavBusProvider) NavigationServicesProvider
					.getNavBusProvider();
			INavBusPath navBusPath = navBusProvider.createNavBusPath(ctx, srOxid);
			pathAttributes.put(navBusPath, attrMap);
			containerPath.put(container, navBusPath);
		}
	}

	/**
	 * Lists, for each owner, the relation containers it holds and any stored matrix. Object owners
	 * are queried with type 481 and connection owners with type 519. Each object-owner container
	 * maps to an empty Optional. Each connection-owner container is rebuilt with the owner in
	 * front and maps to its matrix when the instance-owner lookup finds a non-empty one. The
	 * result is empty when neither query returns anything.
	 */
	public Map<INavBus, Map<PrdNavBusContainer, Optional<CommonPositionMatrix>>> getPMRSRsFromOwnersForReroot(
			Context ctx, Set<INavBus> owners) throws CommonWebException {
		_logger.entry();
		MdProfilingServices.startProfile("PMRServices.getPMRPropertiesFromOwners", "PRODUCT_XCAD");

		Map<INavBus, Map<PrdNavBusContainer, Optional<CommonPositionMatrix>>> ownerMap = new HashMap<>();

		// Parameters validation
		if (ctx == null)
			throw new CommonWebException(" Input parameter : iContext is mandatory");

		if (owners == null || owners.isEmpty())
			throw new CommonWebException(" Input parameter : iOwners is mandatory and should not be empty");

		if (owners.contains(null))
			throw new CommonWebException(" Input parameter : iOwners shouldn't contain any null value");

		List<INavBusConnection> occurrenceOwners = new ArrayList<>();
		List<INavBusObject> objectOwners = new ArrayList<>();

		_logger.debug("Inputs:");
		// Owners that are neither objects nor connections join neither list, so they are never
		// queried and get no entry.
		for (INavBus owner : owners) {
			_logger.debug("{}", owner.toString());
			if (owner instanceof INavBusObject) {
				objectOwners.add((INavBusObject) owner);
			} else if (owner instanceof INavBusConnection) {
				occurrenceOwners.add((INavBusConnection) owner);
			}
		}

		_logger.info("Retrieving PMR SRs from containers");
		Map<INavBus, List<PrdNavBusContainer>> occSRs = new HashMap<>();
		Map<INavBus, List<PrdNavBusContainer>> objectSRs = new HashMap<>();
		Set<PrdNavBusContainer> allContainers = new HashSet<>();
		Set<PrdNavBusContainer> allObjectContainers = new HashSet<>();
		// Each kind is queried only when present. An input of objects only never issues the
		// connection query, and occSRs then stays an empty map.
		if (!occurrenceOwners.isEmpty()) {
			try {
				occSRs = GetSRServices.getSRsFromOwners(ctx, occurrenceOwners, "519", "4", true, null);
			} catch (MatrixException e) {
				throw new CommonWebException(e);
			}
		}
		if (!objectOwners.isEmpty()) {
			try {
				objectSRs = GetSRServices.getSRsFromOwners(ctx, objectOwners, "481", "4", true, null);
				if (!objectSRs.isEmpty()) {
					for (List<PrdNavBusContainer> containerL : objectSRs.values()) {
						allObjectContainers.addAll(containerL);
					}
				}
			} catch (MatrixException e) {
				throw new CommonWebException(e);
			}
		}
		// Work continues when the connection query returned any map entry or the object query
		// returned at least one container.
		if ((occSRs != null && !occSRs.isEmpty()) || !allObjectContainers.isEmpty()) {
			for (INavBus owner : owners) {
				if (owner instanceof INavBusConnection && occSRs != null && occSRs.get(owner) != null) {
					List<PrdNavBusContainer> newCtrs = new ArrayList<>();
					// Returned containers omit their owner, so each is rebuilt with the owner
					// connection in front. For example, owner o with relation path [a,b] becomes
					// [o,a,b], which the instance-owner lookup splits back into owner o and
					// elements [a,b]. occSRs is overwritten with the rebuilt containers so the
					// later lookups use the same keys.
					for (PrdNavBusContainer container : occSRs.get(owner)) {
						List<INavBusConnection> navBusList = new ArrayList<>();
						navBusList.add((INavBusConnection) owner);
						container.getNavBusList().stream()
								.forEach(e -> navBusList.add((INavBusConnection) e));

						PrdNavBusContainer allContainer = new PrdNavBusContainer(navBusList);
						allContainers.add(allContainer);
						newCtrs.add(allContainer);
					}
					occSRs.put(owner, newCtrs);
				}
			}
			SRsFromContainer allSRs = null;
			// Object-owner containers are not part of this lookup. If only they exist,
			// allContainers is empty and getSRs_fromNavBusContainers returns empty maps without
			// querying. The instance-owner branch below runs only when allContainers is non-empty.
			if (!allObjectContainers.isEmpty() || !allContainers.isEmpty()) {
				allSRs = getSRs_fromNavBusContainers(ctx, allContainers,
						new HashSet<PrdNavBusContainer>(), "4",
						Arrays.asList(new String[] {
								"PMRRepositionableExtension.V_PMR_MathConventionMatrix" }));
			}

			Map<PrdNavBusContainer, INavBus> containerPath = new HashMap<>();
			Map<INavBus, Map<String, Object>> pathPMRAttributesMap = new HashMap<>();

			if (!allObjectContainers.isEmpty()) {
				// No matrix is looked up for object-owner relations, so every container under them
				// maps to an empty Optional.
				for (INavBus owner : objectSRs.keySet()) {
					_logger.debug("- For owner {}:", owner);
					List<PrdNavBusContainer> containers = objectSRs.get(owner);
					Map<PrdNavBusContainer, Optional<CommonPositionMatrix>> containerMap = new HashMap<>();
					if (containers != null) {
						for (PrdNavBusContainer container : containers) {
							_logger.debug("-- For container {}:", container);
							containerMap.put(container, Optional.empty());
						}
					}
					ownerMap.put(owner, containerMap);
				}
			}

			if (!allContainers.isEmpty()) {
				_logger.debug("Treating {} SRs with instance owner",
						allSRs.getAttributesFromContainerInstOwner().entrySet().size());
				populateMapsWithPMRSRsAndAttributes(ctx,
						allSRs.getAttributesFromContainerInstOwner(), pathPMRAttributesMap,
						containerPath);
				_logger.info("Check position overloads");
				// Every key of occSRs gets an entry. An owner whose list is null ends up with an
				// empty container map.
				for (INavBus owner : occSRs.keySet()) {
					_logger.debug("- For owner {}:", owner);
					Map<PrdNavBusContainer, Optional<CommonPositionMatrix>> containerMap = new HashMap<>();
					List<PrdNavBusContainer> containers = occSRs.get(owner);
					if (containers != null) {
						for (PrdNavBusContainer container : containers) {
							_logger.debug("-- For container {}:", container);
							// A null path means the lookup found no relation id for this rebuilt
							// container. The result then holds Optional.empty, just as it does for
							// an empty matrix string.
							INavBus path = containerPath.get(container);
							CommonPositionMatrix pmrPositionMatrix = null;
							if (path != null) {
								Map<String, Object> mapContainerPMRoverload = pathPMRAttributesMap
										.get(path);
								if (!mapContainerPMRoverload
										.get("PMRRepositionableExtension.V_PMR_MathConventionMatrix")
										.equals("")) {
									_logger.debug("--- PMR matrix attribute found SR");
									// Retrieve matrix values
									pmrPositionMatrix = getMatrixFromAttribute(
											(String) mapContainerPMRoverload.get(
													"PMRRepositionableExtension.V_PMR_MathConventionMatrix"));
									_logger.trace("--- The corresponding matrix is {}",
											pmrPositionMatrix.toString());
								}
							}
							containerMap.put(container, Optional.ofNullable(pmrPositionMatrix));
						}
					}
					ownerMap.put(owner, containerMap);
				}
			}
		}

		return ownerMap;
	}

	/**
	 * @see IPMRServices#getPMRRepositionableStatus(Context, Set)
	 */
	@Override
	public Map<PrdNavBusContainer, Boolean> getPMRRepositionableStatus(Context iContext,
			Set<PrdNavBusContainer> iPrdNavBusContainers) throws CommonWebException {
		// Returns only the repositionable flag per input, using reference-owner relations alone.
		// Unlike getPMRProperties, a container without sub-occurrences starts as allowed, so its
		// own relation alone decides. With sub-occurrences, every one of them must also have a
		// relation. Non-occurrence inputs come out false because they are never requested.
		_logger.entry();

		// Output map
		Map<PrdNavBusContainer, Boolean> containerPMRRepositionableValueMap = new HashMap<PrdNavBusContainer, Boolean>();

		// Parameters validation
		if (iContext == null)
			throw new CommonWebException(" Input parameter : iContext is mandatory");

		if (iPrdNavBusContainers == null || iPrdNavBusContainers.isEmpty())
			throw new CommonWebException(
					" Input parameter : iPrdNavBusContainers is mandatory and should not be empty");

		if (iPrdNavBusContainers.contains(null))
			throw new CommonWebException(
					" Input parameter : iPrdNavBusContainers shouldn't contain any null value");

		_logger.debug("Inputs:");
		for (PrdNavBusContainer container : iPrdNavBusContainers) {
			_logger.debug("{}", container.toString());
		}

		SRsFromContainer allSRs = null;
		// Input occurrences and all their fixed-target sub-occurrences
		Set<PrdNavBusContainer> occurrencesToHandle = new HashSet<PrdNavBusContainer>();
		// Fixed-target sub-occurrences of inputs (use original keys)
		Map<PrdNavBusContainer, List<PrdNavBusContainer>> occurrencesAssociatedToOccurrence = new HashMap<PrdNavBusContainer, List<PrdNavBusContainer>>();
		// Map of container to its PMR SR path
		Map<PrdNavBusContainer, INavBus> containerPathMap = new HashMap<PrdNavBusContainer, INavBus>();
		Map<INavBus, Map<String, Object>> pathPMRAttributesMap = new HashMap<INavBus, Map<String, Object>>();

		// Buildup container subOccurrencesMap
		_logger.info("Checking that input containers are occurrences");

		for (PrdNavBusContainer container : iPrdNavBusContainers) {
			// Check container and only process occurrence container
			if (container.getNavBusList().isEmpty())
				throw new CommonWebException(
						" Input parameter : iNavBusContainers should not contain empty container");
			if (isOccurenceContainer(container)) {
				// Add container to processing list
				occurrencesToHandle.add(container);

				List<PrdNavBusContainer> containerSubOccurrencesList = getSubOccurrencesFixedTarget(container);
				occurrencesAssociatedToOccurrence.put(container, containerSubOccurrencesList);
				// Add occurrences to handle SRs
				occurrencesToHandle.addAll(containerSubOccurrencesList);

				_logger.debug("Container {} is an occurrence", container.toString());
				if (containerSubOccurrencesList != null && !containerSubOccurrencesList.isEmpty()
						&& _logger.isTraceEnabled()) {
					_logger.trace("Sub-occurrences found:", container.toString());
					for (PrdNavBusContainer subContainer : containerSubOccurrencesList) {
						_logger.trace("- {}", subContainer.toString());
					}
				}
			}
		}

		// Retrieve all repositionable SR and associated extension
		_logger.info("Retrieving {} SRs from containers", "PMRReferenceToOccurrence");

		MdProfilingServices.stepProfile("Get all SR and their properties values", "PRODUCT_XCAD");
		if (!occurrencesToHandle.isEmpty()) {
			List<String> linkedAttributesToFetch = Arrays.asList(new String[] { "PMRRepositionableExtension.V_PMR_MathConventionMatrix" });
			// Only reference-owner requests are made; the inputs and all their fixed-target
			// sub-occurrences go in one query.
			allSRs = getSRs_fromNavBusContainers(iContext, null, occurrencesToHandle,
					"4", linkedAttributesToFetch);

			// The paths built here are stored in containerPathMap and pathPMRAttributesMap, while
			// the flag computation below reads allSRs directly.
			for (Entry<PrdNavBusContainer, Map<String, Object>> entry : allSRs
					.getAttributesFromContainerRefOwner().entrySet()) {
				PrdNavBusContainer container = entry.getKey();
				Map<String, Object> attrMap = entry.getValue();
				if (!attrMap.containsKey("id")) {
					containerPathMap.put(container, null);
					continue;
				}
				Oxid srOxid;
				try {
					srOxid = new Oxid((String) attrMap.get("id"), "SemanticRelation",
							BaseKind.path);
				} catch (MatrixException e) {
					throw new CommonWebException("Failed to construct Oxid", e);
				}
				_logger.debug(" - For container {}, found SR {}", container, srOxid);
				NavBusProvider navBusProvider = (NavBusProvider) NavigationServicesProvider
						.getNavBusProvider();
				INavBusPath navBusPath = navBusProvider.createNavBusPath(iContext, srOxid);
				pathPMRAttributesMap.put(navBusPath, attrMap);
				containerPathMap.put(container, navBusPath);
			}
		}

		_logger.info("Check repositionability status sub-occurrences, if existing");;
		for (PrdNavBusContainer inputContainer : iPrdNavBusContainers) {
			// -------------Repositionability status------------------
			// The inputContainer is repositionable if there is no sub-occurrence
			// or all sub-occurrences are repositionable and if the occurrence
			// itself is repositionable

			// Check input container sub-occurrences list
			List<PrdNavBusContainer> subOccurrencesList = occurrencesAssociatedToOccurrence
					.getOrDefault(inputContainer, new ArrayList<PrdNavBusContainer>());
			// By default authorized
			boolean isInputContainerOverloadable = true;
			// If there is no sub-occurrences then there is no more to check for
			// sub-occurrences
			for (PrdNavBusContainer subOcc : subOccurrencesList) {
				_logger.debug("For container {}:", subOcc);
				
				// allSRs is non-null here. A sub-occurrence list exists only for an occurrence
				// input, and any occurrence input triggers the lookup above.
				Map<String, Object> subOccRefOwnerContainersPMRAttributes = allSRs
						.getAttributesFromContainerRefOwner().get(subOcc);

				if ((subOccRefOwnerContainersPMRAttributes == null)
						|| (subOccRefOwnerContainersPMRAttributes.isEmpty())) {
					isInputContainerOverloadable = false;
					_logger.trace("-- Sub-occurrence {} isn't repositionable", subOcc);
					break;
				}
				else 
				{
					_logger.trace("-- Sub-occurrence {} is repositionable", subOcc);
				}
			}

			Map<String, Object> mapContainerPMRRepositionableattributes = (allSRs != null) ? allSRs
					.getAttributesFromContainerRefOwner().get(inputContainer) : null;

			// isRepositionable of input container is true if all
			// subOccurrences are repositionable and the occurrence is
			// repositionable too (--> PMR SR with PMR extension exists)
			boolean isInputContainerRepositionable = isInputContainerOverloadable
					&& (mapContainerPMRRepositionableattributes != null)
					&& !mapContainerPMRRepositionableattributes.isEmpty();

			containerPMRRepositionableValueMap.put(inputContainer, isInputContainerRepositionable);
			
			_logger.debug("- The container {} repositionable", (isInputContainerRepositionable ? "is" : "isn't"));
		}
		_logger.exit();
		return containerPMRRepositionableValueMap;
	}

	/**
	 * @see IPMRServices#hasPMRMatrix(Context, Set)
	 */
	@Override
	public Map<PrdNavBusContainer, Boolean> hasPMRMatrix(Context iContext,
			Set<PrdNavBusContainer> iPrdNavBusContainers) throws CommonWebException {
		// Reports, per input, whether an instance-owner relation with a non-empty matrix string
		// exists. Sub-occurrences are not examined and the matrix is not parsed. Non-occurrence
		// inputs and occurrences without a relation come out false.
		_logger.entry();

		// Output map
		Map<PrdNavBusContainer, Boolean> containerPMROverloadValueMap = new HashMap<PrdNavBusContainer, Boolean>();

		// Parameters validation
		if (iContext == null)
			throw new CommonWebException(" Input parameter : iContext is mandatory");

		if (iPrdNavBusContainers == null || iPrdNavBusContainers.isEmpty())
			throw new CommonWebException(
					" Input parameter : iPrdNavBusContainers is mandatory and should not be empty");

		if (iPrdNavBusContainers.contains(null))
			throw new CommonWebException(
					" Input parameter : iPrdNavBusContainers shouldn't contain any null value");

		_logger.debug("Inputs:");
		for (PrdNavBusContainer container : iPrdNavBusContainers) {
			_logger.debug("{}", container.toString());
		}

		SRsFromContainer allSRs = null;
		// Input containers which are occurrences
		Set<PrdNavBusContainer> occurrencesToHandle = new HashSet<PrdNavBusContainer>();
		// Map of container to its PMR SR path
		Map<PrdNavBusContainer, INavBus> containerPathMap = new HashMap<PrdNavBusContainer, INavBus>();
		Map<INavBus, Map<String, Object>> pathPMRAttributesMap = new HashMap<INavBus, Map<String, Object>>();

		// Buildup occurrence list
		_logger.info("Checking that input containers are occurrences");

		for (PrdNavBusContainer container : iPrdNavBusContainers) {
			// Check container and only process occurrence container
			if (container.getNavBusList().isEmpty())
				throw new CommonWebException(
						" Input parameter : iNavBusContainers should not contain empty container");
			if (isOccurenceContainer(container)) {
				// Add container to processing list
				occurrencesToHandle.add(container);
				_logger.debug("Container {} is an occurrence", container.toString());
			}
		}

		// Retrieve all repositionable SR and associated extension
		_logger.info("Retrieving {} SRs from containers", "PMRInstanceToOccurrence");

		MdProfilingServices.stepProfile("Get all SR and their properties values", "PRODUCT_XCAD");
		if (!occurrencesToHandle.isEmpty()) {
			List<String> linkedAttributesToFetch = Arrays.asList(new String[] { "PMRRepositionableExtension.V_PMR_MathConventionMatrix" });
			// Inputs go in as instance-owner requests only. The owner is the first connection and
			// the elements are the remaining connections, or the first connection itself for a
			// one-connection path.
			allSRs = getSRs_fromNavBusContainers(iContext, occurrencesToHandle, null,
					"4", linkedAttributesToFetch);

			for (Entry<PrdNavBusContainer, Map<String, Object>> entry : allSRs
					.getAttributesFromContainerInstOwner().entrySet()) {
				PrdNavBusContainer container = entry.getKey();
				Map<String, Object> attrMap = entry.getValue();
				if (!attrMap.containsKey("id")) {
					containerPathMap.put(container, null);
					continue;
				}
				Oxid srOxid;
				try {
					srOxid = new Oxid((String) attrMap.get("id"), "SemanticRelation",
							BaseKind.path);
				} catch (MatrixException e) {
					throw new CommonWebException("Failed to construct Oxid", e);
				}
				_logger.debug(" - For container {}, found SR {}", container, srOxid);
				NavBusProvider navBusProvider = (NavBusProvider) NavigationServicesProvider
						.getNavBusProvider();
				INavBusPath navBusPath = navBusProvider.createNavBusPath(iContext, srOxid);
				pathPMRAttributesMap.put(navBusPath, attrMap);
				containerPathMap.put(container, navBusPath);
			}
		}

		INavBus intermediateOcc = null;
		_logger.info("Check position overload existence");
		for (PrdNavBusContainer inputContainer : iPrdNavBusContainers) {

			// -------------Overloaded--------------------
			// isOverloaded is true if a PMR matrix is found on the SR of the
			// input container
			boolean isInputContainerOverloaded = false;

			_logger.debug("For container {}:", inputContainer);
			// Non-occurrence inputs were never looked up, and inputs without a relation map to
			// null, so both skip the attribute test.
			intermediateOcc = containerPathMap.get(inputContainer);
			if (intermediateOcc != null) {
				Map<String, Object> mapContainerPMRoverload = pathPMRAttributesMap
						.get(intermediateOcc);
				// Only emptiness is tested here, so any non-empty string counts as an override
				// without being parsed.
				if (!mapContainerPMRoverload.get("PMRRepositionableExtension.V_PMR_MathConventionMatrix").equals("")) {
					// A non-empty matrix attribute means that the occurrence
					// is overloaded
					isInputContainerOverloaded = true;
				}
			}
			
			_logger.debug("- The container {} a position overload", isInputContainerOverloaded ? "carries" : "doesn't carry");
			containerPMROverloadValueMap.put(inputContainer, isInputContainerOverloaded);
		}
		_logger.exit();
		return containerPMROverloadValueMap;
	}

	/**
	 * @see IPMRServices#computeMovingPathFixedContext(Context, Set)
	 */
	@Override
	public Map<PrdNavBusContainer, PrdNavBusContainer> computeMovingPathFixedContext(Context iContext,
			Set<PrdNavBusContainer> iPrdNavBusContainers) throws CommonWebException {
		// Compute sub occurences with a fixed context
		return computeMovingPath(iContext, iPrdNavBusContainers, false);
	}

	/**
	 * @see IPMRServices#computeMovingPathFixedTarget(Context, Set)
	 */
	@Override
	public Map<PrdNavBusContainer, PrdNavBusContainer> computeMovingPathFixedTarget(Context iContext,
			Set<PrdNavBusContainer> iPrdNavBusContainers) throws CommonWebException {
		// Compute sub occurences with a fixed target
		return computeMovingPath(iContext, iPrdNavBusContainers, true);
	}

	/**
	 * @see IPMRServices#setPositions(Context, Map)
	 */
	@Override
	public void setPositions(Context iContext,
			Map<PrdNavBusContainer, CommonPositionMatrix> iPrdNavBusContainersToPositionMatrices)
			throws CommonWebException {
		// The public entry point always passes false, so repositionability is checked before any
		// relation is written.
		_logger.entry();
		setPositionsInternal(iContext, iPrdNavBusContainersToPositionMatrices, false);
		_logger.exit();
	}

	/**
	 * Internal method to set positions on containers
	 * 
	 * @param iContext
	 *            Context in which to perform actions
	 * @param iPrdNavBusContainersToPositionMatrices
	 *            Containers for which to change position
	 * @param trustCallerIsRepositionable
	 *            Whether to trust the calling service to check repositionability
	 * @throws CommonWebException
	 *             Common CDS exception
	 */
	public void setPositionsInternal(Context iContext,
			Map<PrdNavBusContainer, CommonPositionMatrix> iPrdNavBusContainersToPositionMatrices,
			boolean trustCallerIsRepositionable) throws CommonWebException {
		// Writes each container's matrix. One-connection containers go straight to
		// setInstancePositionMatrix on that connection. Longer ones are grouped by their first
		// connection. For each owner there is one batched get-or-create of PMRInstanceToOccurrence
		// relations on the remaining paths, PMRRepositionableExtension is added where missing, the
		// matrix string is written, and the owner's update stamp is changed. Simple moves run only
		// after every grouped write succeeded.
		_logger.entry();
		
		// Parameters validation
		if (iContext == null)
			throw new CommonWebException(" Input parameter : iContext is mandatory");

		if (iPrdNavBusContainersToPositionMatrices == null
				|| iPrdNavBusContainersToPositionMatrices.isEmpty())
			throw new CommonWebException(
					" Input parameter : iPrdNavBusContainersToPositionMatrices is mandatory and should not be empty");

		// Both keys and values are checked, since every key is dereferenced and every matrix is
		// later formatted.
		if (iPrdNavBusContainersToPositionMatrices.containsKey(null)
				|| iPrdNavBusContainersToPositionMatrices.containsValue(null))
			throw new CommonWebException(
					" Input parameter : iPrdNavBusContainersToPositionMatrices shouldn't contain any null value");

		_logger.debug("Inputs:");
		for (PrdNavBusContainer container : iPrdNavBusContainersToPositionMatrices.keySet()) {
			_logger.debug("Container {} with position {}", container.toString(), iPrdNavBusContainersToPositionMatrices.get(container).toString());
		}
		_logger.debug("Trust caller for SR creation: {}", trustCallerIsRepositionable);

		// Sub occurrences list to test the validity of PMR extension
		Set<PrdNavBusContainer> containersSubOccurrencesToHandle = new HashSet<PrdNavBusContainer>();
		Map<PrdNavBusContainer, PrdNavBusContainer> containersSubOccurrencesToContainersMap = new HashMap<PrdNavBusContainer, PrdNavBusContainer>();

		// Containers handled with the simple setInstancePosition API
		List<PrdNavBusContainer> containersToHandleForSimpleAPI = new ArrayList<PrdNavBusContainer>();

		IProductAttributesAccess productAttributesAccessServices = ProductBrowseProvider
				.getProductAttributesAccessServices();
		// Construction of the instance to occurrence paths to check validity of
		// the PMR extension update

		Map<INavBusConnection, List<PrdNavBusContainer>> associatedCtrsWithSameOwner = new HashMap<INavBusConnection, List<PrdNavBusContainer>>();
		
		_logger.info("Retrieving the first sub-occurrences to check their repositionability");
		// Example: keys [a] and [o,b,c]. [a] is queued for the simple API. [o,b,c] yields
		// sub-occurrence [b,c] for the status check, unless the caller is trusted, and is listed
		// under owner o.
		for (PrdNavBusContainer iContainer : iPrdNavBusContainersToPositionMatrices.keySet()) {
			_logger.debug("For container {}:", iContainer);
			if (iContainer.getNavBusList().size() == 1) {
				_logger.debug("- Size of 1 so it's a basic move operation");
				containersToHandleForSimpleAPI.add(iContainer);
				continue;
			}
			// Only untrusted calls collect the sub-occurrence formed by dropping the first
			// connection. For a container of two or more connections it is never empty, so it is
			// always added.
			if (!trustCallerIsRepositionable) {
				List<INavBusConnection> subOccurrence = new ArrayList<INavBusConnection>();
				for (int index = 1; index < iContainer.getNavBusList().size(); index++) {
					subOccurrence.add((INavBusConnection) iContainer.getNavBusList().get(index));
				}
				if (!subOccurrence.isEmpty()) {
					PrdNavBusContainer subOccContainer = new PrdNavBusContainer(subOccurrence);
					containersSubOccurrencesToHandle
							.add(subOccContainer);
					containersSubOccurrencesToContainersMap.put(iContainer, subOccContainer);
					_logger.debug("- Sub-occurrence to check: {}", subOccContainer.toString());
				}
			}

			// The first connection acts as owner, and containers that share it are grouped so
			// their relations are created in one call.
			INavBusConnection containerOwner = (INavBusConnection) iContainer.getNavBusList().get(0);
			List<PrdNavBusContainer> containersWithSameOwner = associatedCtrsWithSameOwner
					.get(containerOwner);
			if (containersWithSameOwner == null) {
				containersWithSameOwner = new ArrayList<PrdNavBusContainer>();
			}
			containersWithSameOwner.add(iContainer);
			associatedCtrsWithSameOwner.put(containerOwner, containersWithSameOwner);
		}
		// Runs when an untrusted call has a multi-connection container, or for any trusted call.
		// In the trusted case the status map stays empty and no lookup is made.
		if (!containersSubOccurrencesToHandle.isEmpty() || trustCallerIsRepositionable) {
			_logger.info("Treating SR creation by owner");
			Map<PrdNavBusContainer, Boolean> subContainerIsrepositionableMap = (trustCallerIsRepositionable) ? new HashMap<PrdNavBusContainer, Boolean>()
					: getPMRRepositionableStatus(iContext, containersSubOccurrencesToHandle);
			for (INavBusConnection containerOwner : associatedCtrsWithSameOwner.keySet()) {
				_logger.debug("For owner {}:", containerOwner);
				List<List<INavBusConnection>> instancePaths = new ArrayList<>();
				List<String> roles = new ArrayList<>();
				List<String> semantics = new ArrayList<>();
				List<PrdNavBusContainer> containersWithSameOwner = associatedCtrsWithSameOwner
						.get(containerOwner);
				for (PrdNavBusContainer iContainer : containersWithSameOwner) {
					boolean subCtrIsRepositionable = true;
					// The stored status is read only when the call is untrusted and the status map
					// has the input container itself as a key; in every other case the container
					// is treated as repositionable.
					if (subContainerIsrepositionableMap.containsKey(iContainer) && !trustCallerIsRepositionable) {
						PrdNavBusContainer subContainer = containersSubOccurrencesToContainersMap.get(iContainer);
						subCtrIsRepositionable = subContainerIsrepositionableMap.get(subContainer);
					}
					List<INavBusConnection> navBusList = iContainer.getNavBusList();
					if (subCtrIsRepositionable) {
						if (navBusList.isEmpty())
							if (trustCallerIsRepositionable)
								continue;
							else 
								throw new CommonWebException(
										" Input parameter : iNavBusContainer should not be empty");

						_logger.debug("- If valid, the occurrence {} is repositionable:", iContainer);

						if (!trustCallerIsRepositionable) {
							INavBusConnection firstConnection = navBusList.get(0);
							INavBusConnection secondConnection = navBusList.get(1);
							// An untrusted call requires the first two connections to chain before
							// any relation is written: the target of the first must equal the
							// source of the second.
							if (!firstConnection.getTo().equals(secondConnection.getFrom())) {
								throw new CommonWebException(
										"Not an occurrence element0.to != element1.from");
							}
						}

						// Create a new path without first element which is the
						// occurrence.
						// We supposed that only one path is sent by keys
						List<INavBusConnection> instancePath = new ArrayList<INavBusConnection>();
						// The relation path is the container without its owner, e.g. [o,b,c]
						// becomes [b,c], stored with role Reference2 and semantic
						// PMRInstanceToOccurrence. Paths, roles and semantics are appended in the
						// order of containersWithSameOwner, and the results are matched back by
						// that index.
						for (int index = 1; index < navBusList.size(); index++) {
							instancePath.add(navBusList.get(index));
						}

						instancePaths.add(instancePath);
						roles.add("Reference2");
						semantics.add("PMRInstanceToOccurrence");
						_logger.trace("-- Path to create: {} with role {}", instancePath, "PMRInstanceToOccurrence");
					}
					else 
					{
						// One non-repositionable container aborts its owner group before the
						// get-or-create call. Owners handled earlier keep their writes, and the
						// simple moves are never applied.
						throw new CommonWebException(
								"Impossible to set overload the occurrence's position");
					}

				}

				List<? extends INavBus> resultPaths = null;
				_logger.debug("- Create SRs if not existing");
				try {
					// The results are read by the same index as the request lists, one entry per
					// requested path in order.
					resultPaths = MdAuthoringBaseServices
							.getOrCreateSRsWithPathsOfInstances(iContext,
									((IOxIdentifiable) containerOwner).getOxid(), instancePaths,
									roles, semantics);
				} catch (MatrixException e1) {
					throw new CommonWebException("getOrCreateSRsWithPathsOfInstances failed", e1);
				}

				_logger.debug("- Retrieve SRs extensions");
				_logger.trace("-- Input: {}", resultPaths);
				ArrayList<INavBus> pathsList = new ArrayList<INavBus>(resultPaths);

				// Get all string references of all occurrences (which are SR
				// from input path)
				MdProfilingServices.stepProfile("Get extensions to add only not existing extensions",
						"PRODUCT_XCAD");
				Map<INavBus, List<String>> mapInterfaces = null;
				try {
					// Interfaces for all returned paths are fetched in one call, so each container
					// can skip adding an extension that already exists.
					mapInterfaces = MdNavigationBaseServices.getAssociatedStringInterfaces(iContext,
							pathsList);
				} catch (MatrixException e) {
					throw new CommonWebException("getAssociatedStringInterfaces failed", e);
				}

				int i = 0;
				// Map of attributes representing a position matrix
				Map<String, Object> pmrAttributesMap = new HashMap<String, Object>();

				_logger.debug("- Handle PMR extensions");
				for (PrdNavBusContainer iContainer : containersWithSameOwner) {
					_logger.trace("-- For occurrence {}", iContainer);
					CommonPositionMatrix matrix = iPrdNavBusContainersToPositionMatrices
							.get(iContainer);

					_logger.trace("--- Matrix to set: {}", matrix);
					// i advances in step with containersWithSameOwner. A null entry leaves that
					// container's matrix unwritten without raising an error.
					INavBus container = (INavBus) resultPaths.get(i++);
					if (container != null) {
						// Retrieve associated extension and add extension on
						// original occurrence
						List<String> mapContainerInterfaces = mapInterfaces.get(container);
						// The attribute map is reused across containers and cleared so that each
						// write carries only the matrix key.
						pmrAttributesMap.clear();

						// Add the extension only if it doesn't exist yet on
						// the SR
						MdProfilingServices.stepProfile("Add PMR extensions", "PRODUCT_XCAD");
						if (!mapContainerInterfaces
								.contains("PMRRepositionableExtension")) {
							// Add interface to path
							_logger.trace("--- Adding extension {} on the occurence", "PMRRepositionableExtension");
							MdAuthoringBaseServices.addInterfaceOnNavBus(iContext,
									"PMRRepositionableExtension",
									container);
						} else {
							_logger.trace("--- Extension {} already exists on the occurerence", "PMRRepositionableExtension");
						}
						// Set position matrix
						// Create attributes to set position matrix
						String myMatrixAttribute = getAttributeFromPositionMatrix(matrix);

						// The value is the twelve-field string from
						// getAttributeFromPositionMatrix, which makes the rotation isometric
						// before formatting it.
						pmrAttributesMap
								.put("PMRRepositionableExtension.V_PMR_MathConventionMatrix",
										myMatrixAttribute);

						// Set modeler attributes on SR
						try {
							_logger.trace("--- Setting the matrix attribute {}", myMatrixAttribute);
							MdAuthoringBaseServices.setNavBusModelerAttributes(iContext, container,
									pmrAttributesMap);
						} catch (MatrixException e) {
							throw new CommonWebException("Failed to setNavBusModelerAttributes", e);
						}

					}
				}
				_logger.debug("- Change the updatestamp of the owner {}", containerOwner);
				// The owner's update stamp changes once per owner, after all of its matrices are
				// written.
				StreamServices.updateStampUpdate(iContext, containerOwner);
			}
		}
		// Apply simple setInstancePosition
		if (!containersToHandleForSimpleAPI.isEmpty()) {
			_logger.info("Handle basic move operation");
		}
		// Simple moves write the matrix on the single connection itself; no relation or extension
		// is involved.
		for (PrdNavBusContainer simpleOpContainer : containersToHandleForSimpleAPI) {
			_logger.trace("- Setting the matrix attribute {} on instance {}", iPrdNavBusContainersToPositionMatrices.get(simpleOpContainer), (INavBusConnection) simpleOpContainer.getNavBusList().get(0));
			try {
				productAttributesAccessServices.setInstancePositionMatrix(iContext,
						(INavBusConnection) simpleOpContainer.getNavBusList().get(0),
						iPrdNavBusContainersToPositionMatrices.get(simpleOpContainer));
			} catch (MatrixException e) {
				throw new CommonWebException("Error when calling setInstancePositionMatrix", e);
			}
		}
		_logger.exit();
	}

	/**
	 * Single-container form: it checks the two arguments and passes a one-element set to
	 * unsetPositions.
	 */
	public void unsetPosition(Context iContext, PrdNavBusContainer iPrdNavBusContainer)
			throws CommonWebException {
		// Parameters validation
		if (iContext == null)
			throw new CommonWebException(" Input parameter : iContext is mandatory");

		if (iPrdNavBusContainer == null)
			throw new CommonWebException(" Input parameter : iPrdNavBusContainer is mandatory and should not be null");

		Set<PrdNavBusContainer> paths = new HashSet<PrdNavBusContainer>();
		paths.add(iPrdNavBusContainer);
		unsetPositions(iContext, paths);
	}

	@Override
	public void unsetPositions(Context iContext, Set<PrdNavBusContainer> iPrdNavBusContainers)
			throws CommonWebException {
		// Removes stored overrides. For each container it drops PMRRepositionableExtension from
		// the instance-owner relation found, then deletes the PMRInstanceToOccurrence relations
		// grouped by owner. Unlike the other batch methods, an empty set is accepted: the lookup
		// returns empty maps without querying, and the call ends with no deletion.
		_logger.entry();

		// Parameters validation
		if (iContext == null)
			throw new CommonWebException(" Input parameter : iContext is mandatory");

		if (iPrdNavBusContainers == null || iPrdNavBusContainers.contains(null))
			throw new CommonWebException(" Input parameter : iPrdNavBusContainers is mandatory and should not be or contain null");
		
		_logger.debug("Input:");
		for (PrdNavBusContainer container : iPrdNavBusContainers) {
			_logger.debug(" - {}", container.toString());
		}

		INavBusPath lastOccurrence = null;

		List<String> mapContainerInterfaces = new ArrayList<>();
		_logger.info("Retrieving {} SRs from containers", "PMRInstanceToOccurrence");
		// Retrieve PMR extension SR
		List<String> toRetrieve = Arrays.asList(new String[] { "PMRRepositionableExtension.V_PMR_MathConventionMatrix" });
		// Every input is an instance-owner request, so each has an attribute map, empty when
		// nothing was found, and the get below never returns null. The interface attribute is
		// always added to the request, and that is what the conversion below reads.
		SRsFromContainer allSRs = getSRs_fromNavBusContainers(iContext, iPrdNavBusContainers, null,
				"4", toRetrieve);
		// Remove the extension from each found SR, then delete the SRs
		Map<INavBus, List<PrdNavBusContainer>> pathsToDelete = new HashMap<>();
		Iterator<PrdNavBusContainer> containerIt = iPrdNavBusContainers.iterator();
		while (containerIt.hasNext()) {
			PrdNavBusContainer inputContainer = containerIt.next();
			_logger.debug("Handling container [{}]", inputContainer);
			Map<String, Object> mapAttributes = allSRs.getAttributesFromContainerInstOwner().get(inputContainer);
			// If there is a PMR SR then remove its extension if existing
			if (mapAttributes.containsKey("id")) {
				Oxid srOxid;
				try {
					srOxid = new Oxid((String) mapAttributes.get("id"), "SemanticRelation", BaseKind.path);
				} catch (MatrixException e) {
					throw new CommonWebException("Failed to construct Oxid", e);
				}
				NavBusProvider navBusProvider = (NavBusProvider) NavigationServicesProvider
						.getNavBusProvider();
				lastOccurrence = navBusProvider.createNavBusPath(iContext, srOxid);
				_logger.debug("- Found SR {}", srOxid);
				// Before to delete the PMR SR check if modeler extension exists
				_logger.info("Retrieving extensions on the SR and delete extension {} if existing", "PMRRepositionableExtension");
				try {
					// The extension list comes from the attribute fetched in the batched query,
					// not from a second lookup per path.
					List<String> strInterface = MdNavigationBaseServices
							.convertAssociatedStringInterfaces(iContext,
									mapAttributes.get("interface"));
					mapContainerInterfaces = new ArrayList<>(strInterface);
					_logger.debug("- Found extensions: {}", mapContainerInterfaces);

				} catch (MatrixException e) {
					throw new CommonWebException("Failed to convertAssociatedStringInterfaces", e);
				}

				if (mapContainerInterfaces.contains("PMRRepositionableExtension")) {
					_logger.debug("- Delete extension {}", "PMRRepositionableExtension");
					MdAuthoringBaseServices.removeInterfaceOnNavBus(iContext,
							"PMRRepositionableExtension",
							(INavBus) lastOccurrence);
				}
			}
			// Group the containers by owner
			INavBus owner = inputContainer.getNavBusList().get(0);
			// The owner is matched against existing keys through NavBusService.Contains, and a
			// non-null result is reused as the key; a null result makes the owner itself the key.
			INavBus newKey = NavBusService.Contains(pathsToDelete.keySet(), owner);
			if (newKey == null) {
				newKey = owner;
			}
			List<PrdNavBusContainer> ctrsWithSameOwner = pathsToDelete.get(newKey);
			if (ctrsWithSameOwner == null) {
				ctrsWithSameOwner = new ArrayList<>();
			}
			ctrsWithSameOwner.add(inputContainer);
			pathsToDelete.put(newKey, ctrsWithSameOwner);
		}

		// With computePaths false, deleteSRs drops the first connection, so [o,b,c] is deleted as
		// path [b,c] under owner o. Containers for which no relation was found are grouped and
		// sent too.
		deleteSRs(iContext, pathsToDelete, false, "PMRInstanceToOccurrence", "Reference2");

		_logger.exit();
	}

	@Override
	public void setRepositionable(Context iContext, PrdNavBusContainer iNavBusContainer)
			throws CommonWebException {
		_logger.entry();
		// The public entry point always passes false, so the sub-occurrence status is checked.
		setRepositionableInternal(iContext, iNavBusContainer, false);
		_logger.exit();
	}

	/**
	 * @see IPMRServices#setRepositionable(Context, PrdNavBusContainer)
	 */
	public void setRepositionableInternal(Context iContext, PrdNavBusContainer iNavBusContainer,
			boolean trustCallerIsRepositionable) throws CommonWebException {
		// Marks one occurrence repositionable by getting or creating a PMRReferenceToOccurrence
		// relation with role Reference2. The relation is owned by the source object of the first
		// connection and holds the whole connection path. Untrusted calls first require the path
		// without its first connection to be repositionable, when that path is non-empty and a
		// connection list. A one-connection path has nothing to check. Non-occurrence input is
		// rejected.
		_logger.entry();
		// Parameters validation
		if (iContext == null)
			throw new CommonWebException(" Input parameter : iContext is mandatory");
		if (iNavBusContainer == null)
			throw new CommonWebException(" Input parameter : iPrdNavBusContainer is mandatory and should not be null");

		_logger.debug("Input: {}", iNavBusContainer.toString());
		_logger.debug("Trust caller for SR creation: {}", trustCallerIsRepositionable);

		List<INavBusConnection> navBusList = iNavBusContainer.getNavBusList();
		if (navBusList.isEmpty())
			throw new CommonWebException(" Input parameter : iNavBusContainer should not be empty");

		// If the path is an occurrence handle the repositionnability behavior
		if (iNavBusContainer.isConnectionList()) {
			// Sub occurrences list to test the validity of PMR extension
			Set<PrdNavBusContainer> occurrencesSubPath = new HashSet<PrdNavBusContainer>();
			List<INavBusConnection> instancePath = null;

			if (!trustCallerIsRepositionable) {
				_logger.info("Retrieving the first sub-occurrence to check its repositionability");
				instancePath = new ArrayList<INavBusConnection>();
				for (int index = 1; index < iNavBusContainer.getNavBusList().size(); index++) {
					instancePath.add((INavBusConnection) iNavBusContainer.getNavBusList().get(index));
				}
			}

			Map<PrdNavBusContainer, Boolean> occurrencesIsRepositionableMap = null;
			Boolean isRepositionable = Boolean.TRUE;
			// The trust test comes first, so instancePath, left null for trusted calls, is never
			// dereferenced.
			if (!trustCallerIsRepositionable && !instancePath.isEmpty()) {
				PrdNavBusContainer subOccContainer = new PrdNavBusContainer(instancePath);
				occurrencesSubPath.add(subOccContainer);
				_logger.debug("- Sub-occurrence to check: {}", subOccContainer.toString());
				if (subOccContainer.isConnectionList()) {
					// Retrieve the repositionability of the first
					// sub-occurrence
					occurrencesIsRepositionableMap = getPMRRepositionableStatus(iContext,
							occurrencesSubPath);
					// getPMRRepositionableStatus puts an entry for every input, so the unboxing in
					// the next test never meets null.
					isRepositionable = occurrencesIsRepositionableMap.get(subOccContainer);
				}
			}
			if (isRepositionable) {
				// The owner is the source object of the first connection, not the connection
				// itself as it is for position relations.
				INavBusObject occurOwner = navBusList.get(0).getFrom();
				_logger.debug("- If valid, the occurrence {} is repositionable", iNavBusContainer.toString());
				if (navBusList.size() > 1)
				{
					INavBusConnection nextConnection = navBusList.get(1);
					if (!navBusList.get(0).getTo().equals(nextConnection.getFrom()))
						throw new CommonWebException("Not an occurrence element0.to != element1.from");
				}
				Oxid ownerOxid = ((IOxIdentifiable) occurOwner).getOxid();
				
				List<List<INavBusConnection>> allKeys = new ArrayList<List<INavBusConnection>>();
				List<INavBusConnection> navBuses = new ArrayList<INavBusConnection>();
				// Unlike position relations, the stored path keeps the first connection: [c1,c2]
				// is stored whole under the source object of c1.
				for (int index = 0; index < navBusList.size(); index++) {
					navBuses.add(navBusList.get(index));
				}

				allKeys.add(navBuses);

				List<String> pathRole = Arrays.asList(new String[] { "Reference2" });
				List<String> pathTypes = Arrays.asList(new String[] { "PMRReferenceToOccurrence" });
				_logger.info("Creating the {} SR", "PMRReferenceToOccurrence");
				try {
					MdAuthoringBaseServices.getOrCreateSRsWithPathsOfInstances(iContext, ownerOxid,
							allKeys, pathRole, pathTypes);
				} catch (Exception e) {
					throw new CommonWebException("getOrCreateSRsWithPathsOfInstances failed", e);
				}
				_logger.debug("- Change the updatestamp of the owner {}", iNavBusContainer.getNavBusList().get(0));
				// The update stamp goes to the first connection rather than to the object used as
				// the relation's owner.
				StreamServices.updateStampUpdate(iContext, iNavBusContainer.getNavBusList().get(0));
			} else {
				throw new CommonWebException("Impossible to set the occurrence as repositionable ");
			}
		} else {
			throw new CommonWebException("Only occurences are allowed in input");
		}
		_logger.exit();
	}

	/**
	 * @see IPMRServices#unsetRepositionable(Context, PrdNavBusContainer)
	 */
	@Override
	public void unsetRepositionable(Context iContext, PrdNavBusContainer iNavBusContainer)
			throws CommonWebException {
		// Deletes the PMRReferenceToOccurrence relation of one occurrence after confirming that it
		// exists. When none is found the call throws instead of returning quietly.
		_logger.entry();
		// Parameters validation
		if (iContext == null)
			throw new CommonWebException(" Input parameter : iContext is mandatory");
		if (iNavBusContainer == null)
			throw new CommonWebException(" Input parameter : iPrdNavBusContainer is mandatory and should not be null");
		_logger.debug("Input: {}", iNavBusContainer.toString());
		INavBusPath lastOccurrence = null;
		// Retrieve PMR SR pathContainingPMRRepositionableAttributesMap
		Set<PrdNavBusContainer> pathContainingPMRRepositionableAttributesMap = new HashSet<>();
		pathContainingPMRRepositionableAttributesMap.add(iNavBusContainer);
		_logger.info("Retrieving {} SRs from containers", "PMRReferenceToOccurrence");
		// A reference-owner lookup with no extra attributes, so only the relation id and the
		// always-added interface attribute are requested. The container was requested, so its map
		// exists, though it may be empty.
		Map<String, Object> mapAttributes = getSRs_fromNavBusContainers(iContext, null,
				pathContainingPMRRepositionableAttributesMap,
				"4", null)
						.getAttributesFromContainerRefOwner().get(iNavBusContainer);
		// Check if there is PMR SR to delete
		if (mapAttributes.containsKey("id")) {
			Oxid srOxid;
			try {
				srOxid = new Oxid((String) mapAttributes.get("id"), "SemanticRelation", BaseKind.path);
			} catch (MatrixException e) {
				throw new CommonWebException("Failed to construct Oxid", e);
			}
			NavBusProvider navBusProvider = (NavBusProvider) NavigationServicesProvider
					.getNavBusProvider();
			lastOccurrence = navBusProvider.createNavBusPath(iContext, srOxid);
			_logger.debug("- Found SR {}", srOxid);
		}
		
		// lastOccurrence only signals that a relation was found. The deletion is addressed by
		// owner oxid and the full connection path, the same way setRepositionableInternal creates
		// the relation.
		if (lastOccurrence!= null)
		{
			
			List<INavBusConnection> navBusList = iNavBusContainer.getNavBusList();
			INavBusObject occurOwner = navBusList.get(0).getFrom();
			Oxid ownerOxid = ((IOxIdentifiable) occurOwner).getOxid();
			

			List<List<INavBusConnection>> allKeys = new ArrayList<List<INavBusConnection>>();
			List<INavBusConnection> navBuses = new ArrayList<INavBusConnection>();
			for (int index = 0; index < navBusList.size(); index++) {
				navBuses.add(navBusList.get(index));
			}
			_logger.info("Deleting {} SR from container", "PMRInstanceToOccurrence");
			allKeys.add(navBuses);

			List<String> pathTypes = new ArrayList<>();
			pathTypes.add("PMRReferenceToOccurrence");
			List<String> pathRole = new ArrayList<>();
			pathRole.add("Reference2");
			try {
				MdAuthoringBaseServices.deleteSRsWithPathsOfInstances(iContext, ownerOxid, allKeys,
						pathRole, pathTypes);
			} catch (Exception e) {
				throw new CommonWebException("Failed to deleteSRsWithPathsOfInstances", e);
			}
			_logger.debug("- Change the updatestamp of the owner {}", navBusList.get(0));
			StreamServices.updateStampUpdate(iContext, navBusList.get(0));
		}
		else
		{
			throw new CommonWebException("No repositionable status found");
		}

		_logger.exit();
	}

	@Override
	public void removeAllOverloadedPositionsStartingWith(Context iContext,
			List<PrdNavBusContainer> iPathsStarts) throws CommonWebException {
		// Deletes every PMRInstanceToOccurrence relation whose full path, owner included, starts
		// with one of the given paths. Inputs are grouped by their first connection, and relations
		// of type 519 are fetched for those owners. The results are filtered by prefix and deleted
		// with their paths kept whole.
		_logger.entry();
		// Parameters validation
		if (iContext == null)
			throw new CommonWebException(" Input parameter : iContext is mandatory");

		if (iPathsStarts == null || iPathsStarts.contains(null))
			throw new CommonWebException(" Input parameter : iPathsStarts is mandatory and should not be or contain null");
		
		_logger.debug("Input:");

		List<INavBus> owners = new ArrayList<>();
		Map<INavBus, List<PrdNavBusContainer>> ownerCtrsMap = new HashMap<INavBus, List<PrdNavBusContainer>>();
		for (PrdNavBusContainer container : iPathsStarts) {
			_logger.debug(" - {}", container.toString());
			//Check that the container contains no null element
			List<INavBusConnection> navBusList = container.getNavBusList();
			// A null element would break the owner lookup and the prefix test, so such a container
			// fails the call.
			if (navBusList == null || navBusList.contains(null)) {
				throw new CommonWebException(" Incorrect input : "+container.toString() );
			}
			//Retrieve the owner associated to the container
			INavBus  owner = (INavBus) navBusList.get(0);
			// The NavBusService helpers decide equality for both the owner query list and the
			// grouping keys, so the two stay consistent with each other.
			if (!NavBusService.contains(owners,owner))
			{
				owners.add(owner);	
			}
			//Store in a list all containers with the same owner
			INavBus keyOwner = NavBusService.Contains(ownerCtrsMap.keySet(),owner);
			if (keyOwner==null) {
				keyOwner = owner;
			}
			List<PrdNavBusContainer> conWithSameOwner = ownerCtrsMap.get(keyOwner);
			if (conWithSameOwner == null)
			{
				conWithSameOwner = new ArrayList<>();
			}
			_logger.debug("Path [{}] has owner [{}]", container, keyOwner);
			conWithSameOwner.add(container);
			ownerCtrsMap.put(keyOwner,conWithSameOwner );
		}
		Map<INavBus, List<PrdNavBusContainer>> resMapCtrs ;
		try {
			resMapCtrs = GetSRServices.getSRsFromOwners(iContext, owners, "519", "4", true, null);
		} catch (MatrixException e) {
			throw new CommonWebException(e);
		}
		// The filter looks up input groups by the owner keys the query returned. computePaths true
		// keeps every element in the deletion, because the returned containers do not include
		// their owner.
		Map<INavBus, List<PrdNavBusContainer>> resCtrsToDelete = keepSRsBeginningWithInputContainers(resMapCtrs,ownerCtrsMap);
		deleteSRs(iContext,resCtrsToDelete, true, "PMRInstanceToOccurrence","Reference2");
		_logger.exit();
	}

	/**
	 * For each owner, keeps the returned containers that, with the owner put in front, start with
	 * any input path of that owner. Each container is kept once even if several inputs match, and
	 * owners with no match are dropped. Example: input [o,a] with returned [a,b] and [c]. [o,a,b]
	 * matches and is kept; [o,c] does not.
	 */
	private Map<INavBus, List<PrdNavBusContainer>> keepSRsBeginningWithInputContainers(
			Map<INavBus, List<PrdNavBusContainer>> containersOriginalMap,
			Map<INavBus, List<PrdNavBusContainer>> containersToMatchMap) throws CommonWebException {
		Map<INavBus, List<PrdNavBusContainer>> containersToMatchMapResult = new HashMap<INavBus, List<PrdNavBusContainer>>();
		for (INavBus keyOcc : containersOriginalMap.keySet()) {
			_logger.trace("Handling owner [{}]", keyOcc);
			List<PrdNavBusContainer> occList = containersOriginalMap.get(keyOcc);
			List<PrdNavBusContainer> occListToMatch = containersToMatchMap.get(keyOcc);
			List<PrdNavBusContainer> foundAllKeysList = new ArrayList<>();
			for (PrdNavBusContainer ctrToMatch : occListToMatch) {
				_logger.trace("- Searching containers starting with [{}]", ctrToMatch);
				for (PrdNavBusContainer occurrenceList : occList) {
					_logger.trace("- Handling container [{}]", occurrenceList);
					List<INavBusConnection> navBusList = new ArrayList<>();
					navBusList.add((INavBusConnection) keyOcc);
					occurrenceList.getNavBusList().stream().forEach(e -> navBusList.add((INavBusConnection) e));
					PrdNavBusContainer contWithOwner = new PrdNavBusContainer(navBusList);
					_logger.trace("- (Container with owner: [{}])", contWithOwner);
					if (contWithOwner.startsWith(ctrToMatch)) {
						_logger.trace("-- The container's start matches");
						if (!foundAllKeysList.contains(occurrenceList))
							foundAllKeysList.add(occurrenceList);
					}
				}
			}
			if (foundAllKeysList.isEmpty())
				continue;
			containersToMatchMapResult.put(keyOcc, foundAllKeysList);
		}
		return containersToMatchMapResult;
	}


	/**
	 * Deletes relations owner by owner with one batched call each, giving every path the same
	 * semantic and role, then changes that owner's update stamp. When computePaths is false the
	 * first element of each container is dropped, e.g. [o,b,c] becomes [b,c]; when true the list
	 * is used whole. Owners with a null or empty list are skipped and their stamp is left alone.
	 */
	public void deleteSRs(Context iContext, Map<INavBus, List<PrdNavBusContainer>> mapAllKeys,
			boolean computePaths, String semantics, String roles) 
			throws CommonWebException {
		
		_logger.info("Deleting {} SR from containers", "PMRInstanceToOccurrence");
		int indexPath = computePaths?0:1;
		for (INavBus keyToDelete : mapAllKeys.keySet()) {
			_logger.debug("Handling owner [{}]", keyToDelete);
			List<PrdNavBusContainer> allKeysList = mapAllKeys.get(keyToDelete);
			if (allKeysList == null || allKeysList.isEmpty())
				continue;
			Oxid ownerOid = ((IOxIdentifiable) keyToDelete).getOxid();
			List<List<INavBusConnection>> allKeys = new ArrayList<>();
			List<String> pathTypes = new ArrayList<>();
			List<String> pathRole = new ArrayList<>();
			for (PrdNavBusContainer ctrToDelete : allKeysList) {
				_logger.debug("- Handling container [{}] for deletion", ctrToDelete);
				List<INavBusConnection> navBuses = ctrToDelete.getNavBusList();
				// Create an occurrence path from connection list
				List<INavBusConnection> navBusList = new ArrayList<>();
				for (int index = indexPath; index < navBuses.size(); index++) {
					navBusList.add(navBuses.get(index));
				}
				allKeys.add(navBusList);
				pathTypes.add(semantics);
				pathRole.add(roles);
			}
			try {
				MdAuthoringBaseServices.deleteSRsWithPathsOfInstances(iContext, ownerOid, allKeys,
						pathRole, pathTypes);
			} catch (Exception e) {
				throw new CommonWebException("Failed to deleteSRsWithPathsOfInstances", e);
			}
			_logger.debug("- Change the updatestamp of the owner {}", keyToDelete);
			StreamServices.updateStampUpdate(iContext, keyToDelete);
		}
	}

	//////////////////////////////////////////////////////////////////////////////
	// ---------------- Internal functions for PMR -----------------------------
	//////////////////////////////////////////////////////////////////////////////

	private Map<PrdNavBusContainer, PrdNavBusContainer> computeMovingPath(Context iContext,
			Set<PrdNavBusContainer> iPrdNavBusContainers, boolean isFixedTarget)
					throws CommonWebException {
		// Finds, for each input, the longest repositionable path. That is the input itself if
		// repositionable, otherwise the first repositionable candidate in the order the chosen
		// sub-occurrence method produced, otherwise null. The status of all inputs and candidates
		// is fetched in one getPMRRepositionableStatus call.
		_logger.entry();

		// Parameter validations
		if (iContext == null)
			throw new CommonWebException(" Input parameter : iContext is mandatory");

		if (iPrdNavBusContainers == null || iPrdNavBusContainers.isEmpty())
			throw new CommonWebException(
					" Input parameter : iPrdNavBusContainers is mandatory and should not be empty");

		if (iPrdNavBusContainers.contains(null))
			throw new CommonWebException(
					" Input parameter : iPrdNavBusContainers shouldn't contain any null value");

		_logger.debug("Inputs:");
		for (PrdNavBusContainer container : iPrdNavBusContainers) {
			_logger.debug("{}", container.toString());
		}

		Map<PrdNavBusContainer, PrdNavBusContainer> outputMovingOcurrenceMap = new HashMap<PrdNavBusContainer, PrdNavBusContainer>();
		Iterator<PrdNavBusContainer> iterator = iPrdNavBusContainers.iterator();
		Set<PrdNavBusContainer> occurrencesListToHandle = new HashSet<PrdNavBusContainer>();
		Map<PrdNavBusContainer, List<PrdNavBusContainer>> occurrencesAssociatedToOccurrence = new HashMap<PrdNavBusContainer, List<PrdNavBusContainer>>();

		// Build occurrence list to handle
		while (iterator.hasNext()) {
			PrdNavBusContainer container = iterator.next();
			List<PrdNavBusContainer> occurrenceList = isFixedTarget ? getSubOccurrencesFixedTarget(
					container) : getSubOccurrencesFixedContext(container);
			occurrencesAssociatedToOccurrence.put(container, occurrenceList);
			occurrencesListToHandle.addAll(occurrenceList);
			// The inputs are added as well, so their own status comes from the same lookup.
			occurrencesListToHandle.add(container);
		}

		// Store in a Map the repositionable flag as value and the input
		// occurrence container as Key
		Map<PrdNavBusContainer, Boolean> containerPMRRepositionableValueMap = getPMRRepositionableStatus(
				iContext, occurrencesListToHandle);

		// get sub occurrences list from input containers
		for (PrdNavBusContainer occContainer : iPrdNavBusContainers) {
			List<PrdNavBusContainer> subOccurrences = occurrencesAssociatedToOccurrence
					.get(occContainer);
			_logger.trace("For occurrence {}, candidates occurrences: {}", occContainer, subOccurrences);
			Boolean repositionableStatus = containerPMRRepositionableValueMap.get(occContainer);
			// Every queried container has an entry in the status map, so this unboxing never meets
			// null.
			if (repositionableStatus) {
				outputMovingOcurrenceMap.put(occContainer, occContainer);
			} else {
				// Find the first repositionable sub-occurrence
				boolean found = false;
				// Candidates shrink by one connection at a time, so the first hit is the longest.
				// Example, fixed target on [c1,c2,c3]: candidates are [c2,c3] then [c3]. If the
				// input and [c2,c3] are not repositionable but [c3] is, the input maps to [c3].
				for (int i = 0; i < subOccurrences.size() && !found; i++) {
					Boolean mapValue = containerPMRRepositionableValueMap.get(subOccurrences.get(i));
					if (mapValue) {
						_logger.trace("- Occurrence {} is repositionable, it's the longest moving path", subOccurrences.get(i));
				
						outputMovingOcurrenceMap.put(occContainer, subOccurrences.get(i));
						found = true;
					}
					else 
					{
						_logger.trace("- Occurrence {} isn't repositionable", subOccurrences.get(i));
					}
				}
				if (!found) {
					outputMovingOcurrenceMap.put(occContainer, null);
				}

			}
		}
		_logger.exit();
		return outputMovingOcurrenceMap;
	}

	/*
	 * This class store SR relative to containers inputs . First container are
	 * attached to Reference Owner and second one to instance owners
	 */
	private class SRsFromContainer {
		/**
		 * Each maps a requested container to the attribute map of its relation, empty when none
		 * was found. There is one map for reference-owner requests and one for instance-owner
		 * requests, filled by getSRs_fromNavBusContainers.
		 */
		Map<PrdNavBusContainer, Map<String, Object>> containerRefOwnerAttMap;
		Map<PrdNavBusContainer, Map<String, Object>> containerInstOwnerAttMap;

		/**
		 * The reference-owner map is the first argument and the instance-owner map the second,
		 * matching the two getters.
		 */
		public SRsFromContainer(Map<PrdNavBusContainer, Map<String, Object>> containerRefOwnerAttribute,
				Map<PrdNavBusContainer, Map<String, Object>> containerInstOwnerAttribute) {
			containerRefOwnerAttMap = containerRefOwnerAttribute;
			containerInstOwnerAttMap = containerInstOwnerAttribute;
		}

		public Map<PrdNavBusContainer, Map<String, Object>> getAttributesFromContainerRefOwner() {
			return containerRefOwnerAttMap;
		}

		public Map<PrdNavBusContainer, Map<String, Object>> getAttributesFromContainerInstOwner() {
			return containerInstOwnerAttMap;
		}
	}

	/**
	 * Issues one batched relation lookup for two kinds of request and splits the answers back per
	 * container. Each request adds an owner oxid, element oxids, a type and the given role to four
	 * parallel lists, and its position is remembered so the result list can be read back by index.
	 * Reference-owner requests come first: with two of them and one instance-owner request, the
	 * indices are 0, 1 and 2.
	 */
	private SRsFromContainer getSRs_fromNavBusContainers(Context iContext,
			Set<PrdNavBusContainer> iPrdNavBusContainersInstanceOwner,
			Set<PrdNavBusContainer> iPrdNavBusContainersReferenceOwner, String iAssociationRole,
			List<String> linkedAttributesToFetch) throws CommonWebException {
		_logger.entry();
		List<Oxid> containerOwnersOxid = new ArrayList<Oxid>();
		List<List<Oxid>> containerOccurrenceOxidsList = new ArrayList<List<Oxid>>();
		List<String> types = new ArrayList<String>();
		List<String> roles = new ArrayList<String>();
		Map<PrdNavBusContainer, Integer> index_refOwner_ToSRsMap = new HashMap<PrdNavBusContainer, Integer>();
		Map<PrdNavBusContainer, Integer> index_occOwner_ToSRsMap = new HashMap<PrdNavBusContainer, Integer>();
		int increment = 0;

		// We Iterate on all input occurrence Containers and build list of SRs
		if (iPrdNavBusContainersReferenceOwner != null) {
			_logger.trace("Treating reference owners :");
			for (PrdNavBusContainer iContainerElement : iPrdNavBusContainersReferenceOwner) {

				List<INavBusConnection> containerElements = iContainerElement.getNavBusList();
				// Retrieve first occurrence of the input path which is
				// theorically always a reference
				INavBusConnection firstOcc = containerElements.get(0);
				// For a reference-owner request the owner is the source object of the first
				// connection, and every connection, the first included, is an element.
				INavBusObject occurrenceReferenceElement = firstOcc.getFrom();
				Oxid occurrenceRefOxid = ((IOxIdentifiable) occurrenceReferenceElement).getOxid();

				_logger.trace("- Owner of container {} is {}", iContainerElement, occurrenceRefOxid);
				
				// Construct occurrence elements Oxid
				List<Oxid> occurrenceElementOxids = new ArrayList<Oxid>();
				for (int i = 0; i < containerElements.size(); i++) {
					Oxid occurrenceElementOxid = ((IOxIdentifiable) (containerElements.get(i)))
							.getOxid();
					occurrenceElementOxids.add(occurrenceElementOxid);
				}

				// A container that already has an index is not requested again; the counter
				// advances only for a new request.
				Integer containerExist = index_refOwner_ToSRsMap.get(iContainerElement);
				if (containerExist == null) {
					containerOwnersOxid.add(occurrenceRefOxid);
					containerOccurrenceOxidsList.add(occurrenceElementOxids);
					types.add("481");
					roles.add(iAssociationRole);
					index_refOwner_ToSRsMap.put(iContainerElement, increment++);
				}
			}
		}
		if (iPrdNavBusContainersInstanceOwner != null) {
			_logger.trace("Treating instance owners :");
			for (PrdNavBusContainer iContainerElement : iPrdNavBusContainersInstanceOwner) {
				// Retrieve owner of the NavBus to process
				List<INavBusConnection> containerElements = iContainerElement.getNavBusList();
				// The first connection of the input path is the instance owner
				INavBus connectionInstanceOwner = (INavBus) containerElements.get(0);
				// For an instance-owner request the first connection is itself the owner. For
				// example, [o,a,b] asks owner o for elements [a,b], while a one-connection [o]
				// asks owner o for element [o].
				Oxid connectionRefOxid = ((IOxIdentifiable) connectionInstanceOwner).getOxid();

				_logger.trace("Owner of container {} is {}", iContainerElement, connectionRefOxid);
				// Retrieve all other occurences following the first one
				// (--> fixed target)
				List<Oxid> occurrencesFromElement = new ArrayList<Oxid>();
				if (containerElements.size() > 1) {
					for (int i = 1; i < containerElements.size(); i++) {
						Oxid occurenceOxid = ((IOxIdentifiable) (containerElements.get(i)))
								.getOxid();
						occurrencesFromElement.add(occurenceOxid);
					}
				} else {
					occurrencesFromElement.add(((IOxIdentifiable) (containerElements.get(0)))
							.getOxid());
				}
				Integer containerExist = index_occOwner_ToSRsMap.get(iContainerElement);
				if (containerExist == null) {
					containerOwnersOxid.add(connectionRefOxid);
					containerOccurrenceOxidsList.add(occurrencesFromElement);
					types.add("519");
					roles.add(iAssociationRole);
					index_occOwner_ToSRsMap.put(iContainerElement, increment++);
				}
			}
		}

		// With no requests the service is not called and both maps are empty.
		if (containerOwnersOxid.isEmpty()) {
			return this.new SRsFromContainer(new HashMap<PrdNavBusContainer, Map<String, Object>>(),
					new HashMap<PrdNavBusContainer, Map<String, Object>>());
		}

		List<Map<String, Object>> retrieveSRsFromOwnerElementsRoleAndSemantics = null;
		try {
			List<String> linkedAtt = new ArrayList<>();
			if (linkedAttributesToFetch != null) {
				linkedAtt.addAll(linkedAttributesToFetch);
			}
			// The interface attribute is always added so each result can report its extensions. A
			// null list of extra attributes leaves interface as the only one requested.
			linkedAtt.add("interface");
			retrieveSRsFromOwnerElementsRoleAndSemantics = NavigationTemplates
					.getSRsFromOwnerElementsRoleAndSemantics(iContext, containerOwnersOxid,
							containerOccurrenceOxidsList, types, roles, linkedAtt);
		} catch (MatrixException e) {
			throw new CommonWebException("Failed to getSRsFromOwnerElementsRoleAndSemantics", e);
		}

		Map<PrdNavBusContainer, Map<String, Object>> refOccurrenceContainers = new HashMap<PrdNavBusContainer, Map<String, Object>>();
		Map<PrdNavBusContainer, Map<String, Object>> containerInstOwner = new HashMap<PrdNavBusContainer, Map<String, Object>>();

		if (iPrdNavBusContainersInstanceOwner != null) {
			// We iterate on all input occurrences
			for (PrdNavBusContainer iContainerElement : iPrdNavBusContainersInstanceOwner) {

				// Every requested container gets a map. A null answer becomes an empty map, which
				// callers read as no relation found.
				Map<String, Object> sr = retrieveSRsFromOwnerElementsRoleAndSemantics
						.get(index_occOwner_ToSRsMap.get(iContainerElement));
				if (sr == null)
					sr = new HashMap<String, Object>();
				containerInstOwner.put(iContainerElement, sr);
			}
		}
		if (iPrdNavBusContainersReferenceOwner != null) {
			// We iterate on all input occurrences
			for (PrdNavBusContainer iContainerElement : iPrdNavBusContainersReferenceOwner) {

				Map<String, Object> sr = retrieveSRsFromOwnerElementsRoleAndSemantics
						.get(index_refOwner_ToSRsMap.get(iContainerElement));
				if (sr == null)
					sr = new HashMap<String, Object>();

				refOccurrenceContainers.put(iContainerElement, sr);

			}
		}
		_logger.exit();
		return this.new SRsFromContainer(refOccurrenceContainers, containerInstOwner);
	}

	/**
	 * Lists the suffixes of the path, longest first, by removing the first connection until one
	 * remains, keeping only suffixes that pass isOccurenceContainer. [c1,c2,c3] gives [c2,c3] then
	 * [c3], and a one-connection container gives an empty list. The work is done on a new list, so
	 * the container's own list is not modified.
	 */
	private List<PrdNavBusContainer> getSubOccurrencesFixedTarget(PrdNavBusContainer iContainer)
			throws CommonWebException {

		List<PrdNavBusContainer> outputOccurrenceList = new ArrayList<PrdNavBusContainer>();
		List<INavBusConnection> iContainerElementsList = new ArrayList<INavBusConnection>(
				iContainer.getNavBusList());

		// Retrieve all sub occurrences
		while (iContainerElementsList.size() > 1) {

			iContainerElementsList.remove(0);
			ArrayList<INavBusConnection> subIContainerElementsList = new ArrayList<INavBusConnection>();
			iContainerElementsList.stream()
					.forEach(e -> subIContainerElementsList.add(e));
			PrdNavBusContainer subOccurContainer = new PrdNavBusContainer(
					subIContainerElementsList);
			if (isOccurenceContainer(subOccurContainer))
				outputOccurrenceList.add(subOccurContainer);

		}
		return outputOccurrenceList;
	}

	/**
	 * Same as the fixed-target variant but removes the last connection, giving prefixes longest
	 * first: [c1,c2,c3] gives [c1,c2] then [c1].
	 */
	private List<PrdNavBusContainer> getSubOccurrencesFixedContext(PrdNavBusContainer iContainer)
			throws CommonWebException {

		List<PrdNavBusContainer> outputOccurrenceList = new ArrayList<PrdNavBusContainer>();
		List<INavBusConnection> iContainerElementsList = new ArrayList<INavBusConnection>(
				iContainer.getNavBusList());

		// Retrieve all sub occurrences
		while (iContainerElementsList.size() > 1) {

			iContainerElementsList.remove(iContainerElementsList.size() - 1);
			ArrayList<INavBusConnection> subIContainerElementsList = new ArrayList<INavBusConnection>();
			iContainerElementsList.stream()
					.forEach(e -> subIContainerElementsList.add(e));
			PrdNavBusContainer subOccurContainer = new PrdNavBusContainer(
					subIContainerElementsList);
			if (isOccurenceContainer(subOccurContainer))
				outputOccurrenceList.add(subOccurContainer);

		}
		return outputOccurrenceList;
	}

	/**
	 * Parses the stored string back into a position matrix. It must split into exactly twelve
	 * fields on the character with code 7, otherwise the call throws. Nine rotation values come
	 * first, then three translation values. A field that is not a number makes Double.parseDouble
	 * throw NumberFormatException.
	 */
	private CommonPositionMatrix getMatrixFromAttribute(String MyMatrixAttribute)
			throws CommonWebException {
		double[] mMatrix = new double[9];
		double[] tMatrix = new double[3];
		// array to set matrix coefficient
		double[] coeffMatrix;
		IProductAttributesAccess productAttributesAccessServices = ProductBrowseProvider
				.getProductAttributesAccessServices();
		String[] values = MyMatrixAttribute.split("" + ((char) 7));
		if (values.length == 12) {
			for (int i = 0; i < 9; i++) {
				mMatrix[i] = Double.parseDouble(values[i]);
			}
			tMatrix[0] = Double.parseDouble(values[9]);
			tMatrix[1] = Double.parseDouble(values[10]);
			tMatrix[2] = Double.parseDouble(values[11]);
			// The rotation block is transposed: fields 0, 3 and 6 come first, then 1, 4 and 7,
			// then 2, 5 and 8, followed by the translation. Stored rotation 1,2,3,4,5,6,7,8,9 is
			// passed on as 1,4,7,2,5,8,3,6,9.
			coeffMatrix = new double[] { mMatrix[0], mMatrix[3], mMatrix[6], mMatrix[1],
					mMatrix[4], mMatrix[7], mMatrix[2], mMatrix[5], mMatrix[8], tMatrix[0],
					tMatrix[1], tMatrix[2] };

			return ((ProductAttributesAccess) productAttributesAccessServices)
					.buildPositionMatrixToReturn(coeffMatrix);

		} else {
			throw new CommonWebException("Incorrect Position Matrix retrieved");
		}

	}

	/**
	 * Formats a matrix into the stored string. The transformation is first made isometric through
	 * getIsometricPositionMatrixToStore. Then the nine values from getRotationMatrixByLine and the
	 * three translation values are joined with the character of code 7, with no trailing
	 * separator. This gives the twelve fields getMatrixFromAttribute requires. Each double uses
	 * Java's default string form, such as 1.0 or 1.0E-5.
	 */
	private String getAttributeFromPositionMatrix(CommonPositionMatrix matrix)
			throws CommonWebException {
		double[] mMatrix;
		double[] tMatrix;
		String finalStrAttribute = "";
		IProductAttributesAccess productAttributesAccessServices = ProductBrowseProvider
				.getProductAttributesAccessServices();
		MathTransformation mathTransformationMatrix = ((ProductAttributesAccess) productAttributesAccessServices)
				.computeMathTransformation(matrix);
		// Reorthogonalization will correct small imprecision in the matrix
		MathTransformation isometricMatrix = ((ProductAttributesAccess) productAttributesAccessServices)
				.getIsometricPositionMatrixToStore(mathTransformationMatrix, true);

		CommonPositionMatrix matrixToStore = new CommonPositionMatrix(
				isometricMatrix.getCoeffsByCollumn());
		mMatrix = matrixToStore.getRotationMatrixByLine();
		tMatrix = matrixToStore.getTranslationVector();

		// Every rotation value is followed by a separator, so only the final translation value is
		// written without one.
		for (int i = 0; i < mMatrix.length; i++) {
			finalStrAttribute = finalStrAttribute + mMatrix[i] + "" + ((char) 7);
		}
		finalStrAttribute = finalStrAttribute + tMatrix[0] + "" + ((char) 7);
		finalStrAttribute = finalStrAttribute + tMatrix[1] + "" + ((char) 7);
		finalStrAttribute = finalStrAttribute + tMatrix[2];
		return finalStrAttribute;
	}

	/**
	 * All occurrence tests in this class come down to the container reporting a connection list.
	 */
	private boolean isOccurenceContainer(PrdNavBusContainer iContainer) throws CommonWebException {
		return iContainer.isConnectionList();
	}

}
