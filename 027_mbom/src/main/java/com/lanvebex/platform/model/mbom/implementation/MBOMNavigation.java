package com.lanvebex.platform.model.mbom.implementation;

import com.lanvebex.iPLMDictionaryCoreItf.IPLMDictionaryCoreFactory;
import com.lanvebex.iPLMDictionaryCoreItf.IPLMDictionaryCoreItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicFactory;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicItf;
import com.lanvebex.knowledge_itfs.IKweDictionary;
import com.lanvebex.knowledge_itfs.IKweType;
import com.lanvebex.knowledge_itfs.KweInterfacesServices;
import com.lanvebex.platform.model.BaseKind;
import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.MBOMWebException;
import com.lanvebex.platform.model.Oxid;
import com.lanvebex.platform.model.itf.IAttributesAccess;
import com.lanvebex.platform.model.itf.IOxidService;
import com.lanvebex.platform.model.itf.nav.INavBus;
import com.lanvebex.platform.model.itf.nav.INavBusConnection;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.itf.nav.INavBusProvider;
import com.lanvebex.platform.model.itf.nav.IOxIdentifiable;
import com.lanvebex.platform.model.mbom.itf.IMBOMNavigationServices;
import com.lanvebex.platform.model.mbom.services.MBOMScopeAndImplServices;
import com.lanvebex.platform.model.mbom.services.MBOMUpperScopesInfos;
import com.lanvebex.platform.model.services.BrowseServicesProvider;
import com.lanvebex.platform.model.services.IdentificationServicesProvider;
import com.lanvebex.platform.model.services.MdDictionaryServices;
import com.lanvebex.platform.model.services.MdExpandBaseServicesProvider;
import com.lanvebex.platform.model.services.MdNavigationBaseServices;
import com.lanvebex.platform.model.services.NavigationServicesProvider;
import com.lanvebex.platform.model.services.links.LinkRelationInformation;
import com.lanvebex.platform.model.templates.services.NavigationTemplates;
import com.lanvebex.ppr.model.services.VPLMPPRBaseNav;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import matrix.db.BusinessObject;
import matrix.db.Context;
import matrix.db.PathQuery;
import matrix.db.RelationshipQuery;
import matrix.db.RelationshipQueryIterator;
import matrix.db.RelationshipWithSelect;
import matrix.util.MatrixException;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Business Interface to provide services to navigate the MBOM
 */
public class MBOMNavigation implements IMBOMNavigationServices
{
    /**
     * Public dictionary. It is used only to resolve the VPMInstance relation class for the
     * where-used expansion and to check reference types in getPartialScopedReferencesFromList. The
     * other type checks go through _dictionary or _dicMdServices.
     */
    private final IPLMDictionaryPublicItf _dict = new IPLMDictionaryPublicFactory().getDictionary();
    /**
     * Bulk attribute reader used by the attribute-returning getPredecessors overloads. It is
     * assigned in the constructor and stays null if the service lookup throws, because that
     * exception is only logged and not rethrown.
     */
    private IAttributesAccess _attrAccess = null;
    /**
     * Metadata dictionary service. It maps caller attribute names to public attribute names for
     * the getPredecessors overloads that return attributes. It also answers the VPMInstance, EBOM
     * and ElementaryEndItem kind checks on product occurrences and scoping MBOM types.
     */
    private final MdDictionaryServices _dicMdServices = MdDictionaryServices.getDictionaryServices();

    /**
     * Creating an instance never fails because of the attribute service: a lookup failure is
     * logged and the object is still built, with _attrAccess left null.
     */
    public MBOMNavigation(){
    	try {
    		_attrAccess = BrowseServicesProvider.getAttributesAccessServices();
		} catch (Exception e) {
			// Instance field initializers run before the constructor body, so _logger is already
			// set here even though it is declared further down.
			_logger.catching(e);
		}

	}

	/**
     * Default Logger
     */
    private final XLogger _logger = XLoggerFactory.getXLogger(MBOMNavigation.class);

    /**
     * Core dictionary behind most isKindOf checks on input and navigated types: MBOM references,
     * identified instances, implement connections and product references. Each check calls
     * getClass again for that element, so a list costs one dictionary lookup per element and per
     * tested kind.
     */
    private final IPLMDictionaryCoreItf _dictionary = new IPLMDictionaryCoreFactory().getDictionary();

	/**
	 * @param context Matrix context with user identity
	 * @param iMBOMElem Oxid of the MBOM element (MBOM Instance or Reference)
	 * @return the list of Oxid representing its predecessors.
	 * @throws MatrixException
	 * @throws CommonWebException
	 */
	public List<Oxid> getPredecessors(Context context,  Oxid iMBOMElem)
		throws MatrixException, CommonWebException
	{
		// The debug flag is read once per call and reused, so later log statements do not repeat
		// the level check. An unsupported element type is not caught here; the CommonWebException
		// thrown by the internal method reaches the caller unchanged.
		boolean isDebugEnable = _logger.isDebugEnabled();
		if (isDebugEnable){
			_logger.debug("getPredecessors for: {}", iMBOMElem);
		}
		return _getPredecessors_Internal(context, iMBOMElem);
	}

	/**
	 * @param context Matrix context with user identity
	 * @param iMBOMElem Oxid of the MBOM element (MBOM Instance or Reference)
	 * @param iMBOMAttrName attributes to retrieve on predecessors (MBOM references or instances)
	 * @return the list of all predecessors of iMBOMElem with attributes value retrieved.
	 * @throws MatrixException
	 * @throws CommonWebException
	 */
	public List<Map<String, Object>> getPredecessors(
			Context context, Oxid iMBOMElem, List<String> iMBOMAttrName) throws MatrixException, CommonWebException
	{
		boolean isDebugEnable = _logger.isDebugEnabled();
		if (isDebugEnable){
			_logger.debug("getPredecessors for: {} with selectables: {}", iMBOMElem, iMBOMAttrName);
		}

		// Requested names are first translated to public attribute names. The bulk read then
		// fetches those attributes for every predecessor in one call instead of one query per
		// element.
		List<String> iAttributeList =  _dicMdServices.getPublicAttributes(context, iMBOMAttrName);
		List<Oxid> iMBOMElemList = _getPredecessors_Internal(context, iMBOMElem);
		// The reader receives the predecessors exactly as the navigation produced them, without
		// removing duplicates, so the attribute maps follow that list.
		return _attrAccess.getAttributes_bulk(context, iMBOMElemList, iAttributeList);
	}

	private List<Oxid> _getPredecessors_Internal(Context context, Oxid iMBOMElem) throws MatrixException, CommonWebException {
		boolean isDebugEnable = _logger.isDebugEnabled();
		if (isDebugEnable){
			_logger.debug("_getPredecessors_Internal for: {}", iMBOMElem);
		}
		List<Oxid> predecessors = new ArrayList<Oxid>();
		// The element's type decides how navigation proceeds. For a reference, the candidates are
		// the identified instances reached by relationships from it. For an identified instance,
		// prerequisite connections are followed. The class is looked up again in the else-if, so a
		// type outside both kinds costs two dictionary calls before the exception.
		if (_dictionary.getClass(context, iMBOMElem.getType()).isKindOf(context, "DELFmiFunctionReference")){
			//Get all the instances

			if (isDebugEnable){
				_logger.debug("The object {} is a DELFmiFunctionReference", iMBOMElem);
			}

			// Only physicalid, type and kind are selected, the three values needed to build each
			// predecessor Oxid.
			List<String> selectables = new ArrayList<String>();
			selectables.add("physicalid");
			selectables.add("type");
			selectables.add("kind");

			List<Map> fromAll = NavigationTemplates.getRelationshipsFrom_fromBusinessObject(context, iMBOMElem.getPhysicalid(), "DELFmiFunctionIdentifiedInstance", selectables);
			for (Map fromItem: fromAll)
			{
				List<String> startingPath = new ArrayList<String>();
				startingPath.add((String)fromItem.get("physicalid"));
				// An instance is kept only when the query for DELFmiProcessPrerequisiteCnxCust
				// connections that point at it through the prerequisite target relation returns no
				// path. One query runs per instance, so the cost grows with the number of
				// instances under the reference. Example: instances I1 and I2, with a prerequisite
				// connection pointing at I2 as target, give [I1].
				if (NavigationTemplates.getPointingThroughPath_fromBusOrRel(
						context,
						startingPath,
						PathQuery.STARTS_WITH,
						"SemanticRelation|DELFmi_PrerequisiteCst_TargetReference3",
						"DELFmiProcessPrerequisiteCnxCust"
				).size() == 0)
				{
					Oxid predecessor = new Oxid((String)fromItem.get("physicalid"),
											(String)fromItem.get("type"),
											(String)fromItem.get("kind"));
					if (isDebugEnable){
						_logger.debug("Predecessor of {} found : {}", iMBOMElem, predecessor);
					}
					predecessors.add(predecessor);
				}
			}
		}
		else if (_dictionary.getClass(context, iMBOMElem.getType()).isKindOf(context, "DELFmiFunctionIdentifiedInstance"))
		{
			if (isDebugEnable){
				_logger.debug("The object {} is a DELFmiFunctionIdentifiedInstance", iMBOMElem);
			}

			List<String> startingPath = new ArrayList<String>();
			startingPath.add(iMBOMElem.getPhysicalid());
			// Two-step path query. It goes from the instance to the prerequisite connections that
			// point at it through the source relation, then to what those connections point at
			// through the target relation. Each returned path yields one predecessor.
			List<List<Map>> uplevelPath = NavigationTemplates.getPointedThroughPath_fromPointingThroughPath_fromBusOrRel(
				context,
				startingPath,
				PathQuery.STARTS_WITH,
				"SemanticRelation|DELFmi_PrerequisiteCst_SourceReference5",
				"DELFmiProcessPrerequisiteCnxCust",
				"SemanticRelation|DELFmi_PrerequisiteCst_TargetReference3")
			;
			for (List<Map> path: uplevelPath ){
				// Each path must have one or two elements and must start with an element of kind
				// connection. That first element becomes the predecessor. Any other shape, for
				// example a first element of kind businessobject, throws and discards the
				// predecessors already found.
				if ((path.size() == 2 || path.size() == 1) && BaseKind.fromString((String)path.get(0).get("kind")) == BaseKind.connection)
				{
					Oxid predecessor = new Oxid((String)path.get(0).get("physicalid"),
											(String)path.get(0).get("type"),
											(String)path.get(0).get("kind"));
					if (isDebugEnable){
						_logger.debug("Predecessor of {} found : {}", iMBOMElem, predecessor);
					}
					predecessors.add(predecessor);
				}
				else {
					throw new CommonWebException(CommonWebException.internal_ErrorCode);
				}
			}

		} else {
			// Types that are neither a kind of DELFmiFunctionReference nor a kind of
			// DELFmiFunctionIdentifiedInstance are rejected with the internal error code. The list
			// overload instead leaves an empty list for such elements.
			throw new CommonWebException(CommonWebException.internal_ErrorCode);
		}
		return predecessors;
	}


	/**
	 * @param context Matrix context with user identity
	 * @param iMBOMElemList List of oxid to MBOM elements (MBOM Instances or References)
	 * @return the list of list of all Oxid representing predecessors of iMBOMElemList.
	 * @throws MatrixException
	 * @throws CommonWebException
	 */
	public List<List<Oxid>> getPredecessors(Context context, List<Oxid> iMBOMElemList)
			throws MatrixException, CommonWebException
	{
		boolean isDebugEnable = _logger.isDebugEnabled();
		if (isDebugEnable){
			_logger.debug("getPredecessors for: {}", iMBOMElemList);
		}
		// The result is aligned with the input: entry i holds the predecessors of
		// iMBOMElemList[i], and an unsupported element gets an empty list instead of an exception.
		return _getPredecessors_Internal(context, iMBOMElemList);
	}

	/**
	 * @param context Matrix context with user identity
	 * @param iMBOMElemList List of Oxid to MBOM elements (MBOM Instances or References)
	 * @param iMBOMAttrName attributes to retrieve on predecessors (MBOM references or instances)
	 * @return the list of list of all predecessors of iMBOMElemList with attributes on each of them retrieved.
	 * @throws MatrixException
	 * @throws CommonWebException
	 */
	public List<List<Map<String, Object>>> getPredecessors(Context context, List<Oxid> iMBOMElemList,
			List<String> iMBOMAttrName) throws MatrixException, CommonWebException
	{
		boolean isDebugEnable = _logger.isDebugEnabled();
		if (isDebugEnable){
			_logger.debug("getPredecessors for: {} with selectables: {}", iMBOMElemList, iMBOMAttrName);
		}
		// The nested predecessor lists are flattened so that all attributes are read in a single
		// bulk call. The positions recorded below then put each attribute map back into the nested
		// shape.
		List<String> iAttributeList =  _dicMdServices.getPublicAttributes(context, iMBOMAttrName);
		List<List<Oxid>> iMBOMElemToMBOMElemList = _getPredecessors_Internal(context, iMBOMElemList);

		List<List<Map<String, Object>>> predecessorsToAttributes = new ArrayList<List<Map<String, Object>>>(iMBOMElemToMBOMElemList.size());
		List<Oxid> iMBOMElemToMBOMElemFlatList = new ArrayList<Oxid>();
		Map<String, int[]> itemsPath = new HashMap<String, int[]>();
		List<Integer> itemsPathSize = new ArrayList<Integer>();
		if (isDebugEnable){
			_logger.debug("Saving positions");
		}
		// Save the positions of each attibutes
		for (int i=0, length = iMBOMElemToMBOMElemList.size(); i<length; i++){
			List<Oxid> iMBOMElemToMBOMElem = iMBOMElemToMBOMElemList.get(i);
			List<Map<String, Object>> predecessorsRes = new ArrayList<Map<String, Object>>();
			predecessorsToAttributes.add(predecessorsRes);
			for (int j=0; j<iMBOMElemToMBOMElem.size(); j++){
				// An empty placeholder map is added for each predecessor so that the later
				// set(position[1], ...) has an existing index to replace. A slot whose attributes
				// never come back keeps this empty map.
				predecessorsRes.add(new HashMap<String, Object>());
				//Save in field the local path config of this item.
				Oxid item = iMBOMElemToMBOMElem.get(j);
				iMBOMElemToMBOMElemFlatList.add(item);

				// Positions are keyed by index in the flattened list, so a physical id found in
				// several lists keeps each of its positions.
				itemsPath.put(Integer.toString(iMBOMElemToMBOMElemFlatList.size() - 1), new int[]{i, j});
				// One size is recorded per flattened item, namely the size of the list the item
				// came from, so this list runs parallel to the flattened list and not to the outer
				// list.
				itemsPathSize.add(iMBOMElemToMBOMElem.size());
			}
		}

		if (isDebugEnable){
			_logger.debug("Getting attribute values");
		}
		// The bulk reader is expected to return one map per flattened item, in the same order,
		// because result i is placed at the position recorded for flat index i.
		List<Map<String, Object>> iMBOMElemToMBOMElemListWithAttributes =
			_attrAccess.getAttributes_bulk(context, iMBOMElemToMBOMElemFlatList, iAttributeList);

		if (isDebugEnable){
			_logger.debug("Restoring positions");
		}
		//Rebuild the correct hierarchy for output
		for (int i=0; i<iMBOMElemToMBOMElemListWithAttributes.size(); i++){
			// Continuing the example, result 2 looks up key "2", finds [1,0] and therefore
			// replaces the first placeholder of the second outer list.
			int[] position = itemsPath.get(Integer.toString(i));
			List<Map<String, Object>> _tmp = predecessorsToAttributes.get(position[0]);
			//If the array is null, the need to create it, in normal circumstance, this must not executed.
			if (null == _tmp){
				predecessorsToAttributes.set(position[0], new ArrayList<Map<String, Object>>(itemsPathSize.get(position[0])));
			}
			// The placeholder at the recorded inner index is replaced, so the output keeps both
			// the outer order of the input and the inner order of each predecessor list.
			_tmp.set(position[1], iMBOMElemToMBOMElemListWithAttributes.get(i));
		}

		return predecessorsToAttributes;
	}

	private List<List<Oxid>> _getPredecessors_Internal(Context context, List<Oxid> iMBOMElemList)
			throws MatrixException, CommonWebException {
		// Always check before if safe to print always with debug entries.
		boolean isDebugEnable = _logger.isDebugEnabled();
		if (isDebugEnable){
			_logger.debug("_getPredecessors_Internal for: {}", iMBOMElemList);
		}
		if (isDebugEnable){
			_logger.debug("Segregating Reference from Instances...");
		}

		// Two index lists record where each reference and each instance sits in the input. The two
		// PID lists hold the matching physical IDs in the same order, so bulk results can be
		// written back to the right input slot.
		List<Integer> iMBOMElemRefs = new ArrayList<>();
		List<Integer> iMBOMElemInstances = new ArrayList<>();
		List<String> iMBOMElemRefPID = new ArrayList<String>();
		List<String> iMBOMElemInstancePID = new ArrayList<String>();

		List<List<Oxid>> predecessorsToMBOMs = new ArrayList<List<Oxid>>();
		List<String> selectables = new ArrayList<String>();
		selectables.add("physicalid");
		selectables.add("type");
		selectables.add("kind");

		// Example: input [R0, I1, X2, R3], where X2 is of neither kind, gives reference indices
		// [0,3] and instance indices [1]. The result starts as four empty lists, and X2's list
		// stays empty.
		for (int i=0, length = iMBOMElemList.size(); i<length; i++){
			Oxid iMBOMElem = iMBOMElemList.get(i);
			if (_dictionary.getClass(context, iMBOMElem.getType()).isKindOf(context, "DELFmiFunctionReference")){
				if (isDebugEnable){
					_logger.debug("The object {} is a DELFmiFunctionReference)", iMBOMElem);
				}
				iMBOMElemRefs.add(i);
				iMBOMElemRefPID.add(iMBOMElem.getPhysicalid());
			} else if (_dictionary.getClass(context, iMBOMElem.getType()).isKindOf(context, "DELFmiFunctionIdentifiedInstance")){
				if (isDebugEnable){
					_logger.debug("The object {} is a DELFmiFunctionIdentifiedInstance)", iMBOMElem);
				}
				iMBOMElemInstances.add(i);
				iMBOMElemInstancePID.add(iMBOMElem.getPhysicalid());
			}
			//Initialize the result list.
			predecessorsToMBOMs.add(new ArrayList<Oxid>());
		}

		if (isDebugEnable){
			_logger.debug("Getting predecessors from the references");
		}

		// The bulk relationship query runs only when at least one reference exists, because it
		// takes the whole reference PID list in one call.
		if (iMBOMElemRefPID.size() > 0 ){
			// fromAll is read by position: entry i is taken to belong to iMBOMElemRefPID[i], and
			// its predecessors are written to input index iMBOMElemRefs[i].
			List<List<Map>> fromAll = NavigationTemplates.getRelationshipsFrom_fromBusinessObjects(context, iMBOMElemRefPID, "DELFmiFunctionIdentifiedInstance", selectables);
			for (int i=0, length = fromAll.size(); i<length; i++){

				List<Map> fromPaths = fromAll.get(i);
				List<Oxid> fromPathsOxid = new ArrayList<>();
				for (int j=0, size= fromPaths.size(); j<size;  j++ )
				{
					Map fromItem = fromPaths.get(j);
					List<String> startingPath = new ArrayList<String>();
					startingPath.add((String)fromItem.get("physicalid"));
					// Same filter as in the single-element version: an instance survives only if
					// no prerequisite connection points at it as target. One path query still runs
					// per candidate instance, even in this batched method.
					if (NavigationTemplates.getPointingThroughPath_fromBusOrRel(
							context,
							startingPath,
							PathQuery.STARTS_WITH,
							"SemanticRelation|DELFmi_PrerequisiteCst_TargetReference3",
							"DELFmiProcessPrerequisiteCnxCust"
					).size() == 0)
					{
						Oxid predecessor = new Oxid((String)fromItem.get("physicalid"),
												(String)fromItem.get("type"),
												(String)fromItem.get("kind"));
						if (isDebugEnable){
							_logger.debug("Predecessor of {} found : {}", iMBOMElemList.get(iMBOMElemRefs.get(i)), predecessor);
						}
						fromPathsOxid.add(predecessor);
					}
				}
				// The predecessors found for this reference are appended to the slot of its
				// original input position.
				predecessorsToMBOMs.get(iMBOMElemRefs.get(i)).addAll(fromPathsOxid);
			}
		}
		if (isDebugEnable){
			_logger.debug("Getting predecessors from the instances");
		}
		// Instances are not batched. Each one runs its own two-step path query, so this loop costs
		// one round trip per input instance.
		for (int i=0, length = iMBOMElemInstancePID.size(); i<length; i++){
			List<String> startingPath = new ArrayList<>();
			startingPath.add(iMBOMElemInstancePID.get(i));
			List<Oxid> fromPathsOxid = new ArrayList<>();

			List<List<Map>> uplevelPath = NavigationTemplates.getPointedThroughPath_fromPointingThroughPath_fromBusOrRel(
					context,
					startingPath,
					PathQuery.STARTS_WITH,
					"SemanticRelation|DELFmi_PrerequisiteCst_SourceReference5",
					"DELFmiProcessPrerequisiteCnxCust",
					"SemanticRelation|DELFmi_PrerequisiteCst_TargetReference3"
			)
			;
			for (List<Map> path: uplevelPath ){
				// Same shape rule as the single-element version. A path that is not one or two
				// elements long, or that does not start with a connection, aborts the whole batch
				// with the internal error code.
				if ((path.size() == 2 || path.size() == 1) && BaseKind.fromString((String)path.get(0).get("kind")) == BaseKind.connection)
				{
					Oxid pioxid = new Oxid((String)path.get(0).get("physicalid"),
											(String)path.get(0).get("type"),
											(String)path.get(0).get("kind"));
					if (isDebugEnable){
						_logger.debug("Predecessor of {} found : {}", iMBOMElemList.get(iMBOMElemInstances.get(i)), pioxid);
					}
					fromPathsOxid.add(pioxid);
				}
				else {
					throw new CommonWebException(CommonWebException.internal_ErrorCode);
				}
			}
			predecessorsToMBOMs.get(iMBOMElemInstances.get(i)).addAll(fromPathsOxid);
		}
		return predecessorsToMBOMs;
	}


	/**
	     * @param context Matrix context with user identity
	     * @param iThisRefList - Oxid of MBOM References
	     * @return List of Oxid of the Instances related to the referenceList if ref is implemented
	     * @throws MatrixException
	     * @throws CommonWebException
	     */
	public List<Oxid> getContextImplementedPart(Context context, List<Oxid> iThisRefList)
					throws MatrixException, CommonWebException
	{
		boolean isDebugEnable = _logger.isDebugEnabled();
		if (isDebugEnable){
			_logger.debug("getImplementedItem for: {}", iThisRefList);
		}
		// Thin public entry point. All the navigation and the shape checks are in the internal
		// method.
		return _getContextImplementedPart_Internal(context, iThisRefList);
	}

	private List<Oxid> _getContextImplementedPart_Internal(Context context, List<Oxid> iThisRefList)
					throws MatrixException, CommonWebException
	{
		// Always check before if safe to print always with debug entries.
		boolean isDebugEnable = _logger.isDebugEnabled();
		if (isDebugEnable){
			_logger.debug("_getImplementedItem_Internal for: {}", iThisRefList);
		}
		List<Oxid> implementedItems = new ArrayList<Oxid>();
		List<String> selectables = new ArrayList<String>();
		selectables.add("physicalid");
		// First step: for each input reference, fetch the DELFmiProcessImplementCnx connections it
		// owns through the V_Owner relation, selecting only physicalid. The result has one list
		// per input reference, in input order.
		List<List<Map>> directConnections = NavigationTemplates.getDirectBusinessObjectsToBusinessObjects(
			context,
			IdentificationServicesProvider.getOxidService().extractPhysicalIDs(iThisRefList),
			"VPLMrel/PLMConnection/V_Owner",
			"DELFmiProcessImplementCnx",
			selectables
		);
		List<String> filteredReferenceToInstances = new ArrayList<String>();
		List<Integer> filteredReferenceIndice = new ArrayList<Integer>();

		// Only references with at least one implement connection continue, and only the first
		// connection of each is used. filteredReferenceIndice keeps the input index of each kept
		// reference. Example: references [R0, R1, R2], where only R0 and R2 own connections C0 and
		// C2, give [C0, C2] and indices [0, 2].
		for (int i=0, length = directConnections.size(); i<length; i++)
		{
			List<Map> connectionForItem = directConnections.get(i);
			if (connectionForItem.size() > 0 ){
				filteredReferenceToInstances.add((String)connectionForItem.get(0).get("physicalid"));
				filteredReferenceIndice.add(i);
			}
		}
		String connectionToImplementTargetPath = "SemanticRelation|PLM_ImplementLink_TargetReference3";

		// Second step: one bulk query maps each kept connection PID to the paths it points at
		// through the implement target relation.
		Map implementTargetsForAllTarget= NavigationTemplates.getPointedThroughPath_fromBusinessObjectsMap(
			context,
			filteredReferenceToInstances,
			connectionToImplementTargetPath
		);

		for (int i=0, length = implementTargetsForAllTarget.size(); i< length; i++)
		{

			// The map is read through the kept connection PIDs in order, so the output follows the
			// order of the references that have a connection.
			String currentKey = filteredReferenceToInstances.get(i);
			List<List<Map>> implementTargetPathForItem = (List<List<Map>>) implementTargetsForAllTarget.get(currentKey);
			// Each connection must point at exactly one path. Zero or several paths throw the
			// internal error code, and the items already found are discarded.
			if (implementTargetPathForItem.size() != 1)
			{
				throw new CommonWebException(CommonWebException.internal_ErrorCode);
			}

			List<Map> _tmp = implementTargetPathForItem.get(0);
			//The target path must hold exactly one element.
			if (_tmp.size() != 1)
			{
				throw new CommonWebException(CommonWebException.internal_ErrorCode);
			}
			Map _tmpM = _tmp.get(0);
			// The single element of the target path becomes the implemented item, built from its
			// physicalid, type and kind.
			Oxid implementedItem = new Oxid((String)_tmpM.get("physicalid"),
											(String)_tmpM.get("type"),
											(String)_tmpM.get("kind"));
			implementedItems.add(implementedItem);
			if (isDebugEnable){
				_logger.debug("ImplementedItem for {} found:{}", iThisRefList.get(i), implementedItem);
			}

		}
		//Keep last check to check the size.
		if (filteredReferenceToInstances.size() != implementedItems.size())
		{
			throw new CommonWebException(CommonWebException.internal_ErrorCode);
		}
		// The returned list has one entry per reference that owns an implement connection, in
		// input order. A reference without such a connection contributes nothing, not a null, so
		// the result can be shorter than the input.
		return implementedItems;
	}


	/**
	 * @param context Matrix context with user identity
	 * @param iThisOccurrences iThisOccurrences - Oxid of MBOM Occurrences
	 * @return the Oxid of the Implemented Occurrence related to iThisOccurrences if ref is implemented
	 * @throws MatrixException
	 * @throws CommonWebException
	 */
	public List<Oxid> getImplementedPartInContext(Context context, Oxid iThisOccurrences)
					throws MatrixException, CommonWebException
	{
		boolean isDebugEnable = _logger.isDebugEnabled();
		if (isDebugEnable){
			_logger.debug("getImplementedItemInContext for: {}", iThisOccurrences);
		}
		// Thin public entry point. The occurrence is read as a relationship by the internal
		// method.
		return _getImplementedPartInContext_Internal(context, iThisOccurrences);
	}


	private List<Oxid> _getImplementedPartInContext_Internal(Context context, Oxid iThisOccurrences)
					throws MatrixException, CommonWebException
	{
		// Always check before if safe to print always with debug entries.
		boolean isDebugEnable = _logger.isDebugEnabled();
		if (isDebugEnable){
			_logger.debug("_getImplementedItemInContext_Internal for: {}", iThisOccurrences);
		}
		List<Oxid> implementedItems = new ArrayList<Oxid>();
		// The occurrence is a connection, so the query starts from a relationship and follows the
		// implement target relation.
		List<List<Map>> implementTarget = NavigationTemplates.getPointedThroughPath_fromRelationship(
			context,
			iThisOccurrences.getPhysicalid(),
			"SemanticRelation|PLM_ImplementLink_TargetReference3"
		);
		// More than one target path throws. No path gives an empty list. With exactly one path,
		// every element on it becomes an Oxid in path order, so a three-element path yields three
		// Oxids.
		if (implementTarget.size() > 1){
			throw new CommonWebException(CommonWebException.internal_ErrorCode);
		}
		else if (implementTarget.size() > 0){
			for (Map _tmpM : implementTarget.get(0)){
				Oxid implementedItem = new Oxid((String)_tmpM.get("physicalid"),
												(String)_tmpM.get("type"),
												(String)_tmpM.get("kind"));
				if (isDebugEnable){
					_logger.debug("ImplementedItem for {} found: {}", iThisOccurrences, implementedItem);
				}
				implementedItems.add(implementedItem);
			}
		}
		return implementedItems;
	}


    /**
     * This method returns information describing the scoped link for each MBOM Reference
     * @param iContext the Context
     * @param iMbomReferencesList the list of NavBusObject representing MBOM reference
     * @param iQueryOptionList the options to request (boolean on existence, broken and candidates for reroute)
     * @return list of objects embedded information on existing Link (list of Navbus objects) from scope, status of link broken, etc)
     * @throws matrix.util.MatrixException 
     * @throws com.lanvebex.platform.model.CommonWebException
     */
    @Override
    public List<LinkRelationInformation> getScopedReferencesFromList(Context iContext, List<INavBusObject> iMbomReferencesList, boolean[] iQueryOptionList) throws CommonWebException, Exception
    {
        _logger.debug("getScopedReferencesFromList for: {}", iMbomReferencesList, iQueryOptionList);

        // One entry is appended per input reference, in input order. A reference without a scope
        // connection gets null, so callers can pair the result with the input by index.
        List<LinkRelationInformation> oliLinksInformation = new ArrayList<LinkRelationInformation>();

        // The option array must hold exactly three flags: [0] solved status, [1] synchronisation
        // status and [2] reroute candidates.
        if(iContext == null || iMbomReferencesList == null || iMbomReferencesList.isEmpty() || iQueryOptionList == null || iQueryOptionList.length != 3)
        {
            throw new CommonWebException("[MBOMNavigation::getScopedReferencesFromList] - one of the inputs is null or of unexpected size");
        }

        try
        {
    	    _logger.debug("[getScopedReferencesFromList]: get scope connections from MBOM references");

    	    List<String> liPhysicalIds = new ArrayList<String>();
    	    List<List<String>> liPathPids = new ArrayList<List<String>>();
    	    Map<String, String> mapMBOMScope = new HashMap<String, String>();

    	    for(INavBusObject refMBOM : iMbomReferencesList)
    	    {
        	    if(refMBOM==null)
        		throw new CommonWebException("[MBOMNavigation::getScopedReferencesFromList] - input list contains null value for MBOM reference");

        	    // Every input must be a kind of DELFmiFunctionReference. The first null or
        	    // wrong-typed element throws before any navigation runs, so a bad list never
        	    // yields a partial result.
        	    if(_dictionary.getClass(iContext, ((IOxIdentifiable)refMBOM).getOxid().getType()).isKindOf(iContext, "DELFmiFunctionReference")==false)
        		throw new CommonWebException("[MBOMNavigation::getScopedReferencesFromList] - invalid type of input references ");
        	    else
        	    {
                	    String sRefPhysId = ((IOxIdentifiable)refMBOM).getOxid().getPhysicalid();

                	    List<String> liPathPid = new ArrayList<String>();
                	    liPathPid.add(sRefPhysId);

                	    // Each reference becomes a one-element starting path for the bulk pointing
                	    // query. liPathPids also serves as the ordered list of reference PIDs used
                	    // by the result loop.
                	    liPathPids.add(liPathPid);
        	    }
    	    }

    	    // Bulk query of what points at each starting path. The result is read by index, so
    	    // entry i is taken to belong to liPathPids[i].
    	    List<List<Map>> scopeConnectionsPath = NavigationTemplates.getPointingThroughPath_fromBusOrRel_Bulk(iContext, liPathPids, "52", true);

    	    //Collect PIDs of scope connections
    	    for(int pathIndex = 0; pathIndex < scopeConnectionsPath.size(); pathIndex++)
    	    {
        	    List<Map> scopeConnections = scopeConnectionsPath.get(pathIndex);
        	    if(scopeConnections.isEmpty()==false)
        	    {
            		// Only the first pointing element is kept as the reference's scope connection;
            		// any further ones are ignored.
            		Map mapNext = scopeConnections.get(0);

            		String sPhysId = (String)mapNext.get("physicalid");
            		
            		// The map is keyed by reference PID. If the same reference appears twice in
            		// the input, both occurrences read this one entry and each still gets its own
            		// LinkRelationInformation.
            		mapMBOMScope.put(liPathPids.get(pathIndex).get(0), sPhysId);

        		    liPhysicalIds.add(sPhysId);
        	    }
    	    }

    	    _logger.debug("[getScopedReferencesFromList]: get Product references pointed by the scope connections");

    	    // One bulk query returns, for every scope connection PID, the product-side paths it
    	    // points at through the implement target relation.
    	    Map<String, List<List<Map>>> mapProductReferencesPath = NavigationTemplates.getPointedThroughPath_fromBusinessObjectsMap(iContext, liPhysicalIds, "SemanticRelation|PLM_ImplementLink_TargetReference3");

    	    INavBusProvider provider = NavigationServicesProvider.getNavBusProvider();

    	    String relLinkTargetName = "PLM_ImplementLink_Target";
    	    // Every entry built here is tagged with PLM_ImplementLink_Target and FullScope. These
    	    // two values distinguish it from the entries of the partial-scope variant.
    	    LinkRelationInformation.TypeOfScope typeOfscope = LinkRelationInformation.TypeOfScope.FullScope;

    	    // Existence answers are cached by physical ID across all references of this call. A
    	    // product reference shared by several scopes is therefore checked with exists() only
    	    // once.
    	    Map<String, Boolean> mapBusObjectsExistence = new HashMap<String, Boolean>();
    	    //Process results for each MBOM reference
    	    for(int refIndex = 0; refIndex < liPathPids.size(); refIndex ++)
    	    {
        	    List<String> liPidPath = liPathPids.get(refIndex);
        	    String sMBOMReferencePID = liPidPath.get(0);

        	    _logger.debug("[getScopedReferencesFromList]: MBOM treated is {}", sMBOMReferencePID);

        	    // No scope connection: a null entry is added and no further queries run for this
        	    // reference.
        	    if(mapMBOMScope.containsKey(sMBOMReferencePID)==false){

        		oliLinksInformation.add(null);
        		_logger.trace("[getScopedReferencesFromList]: no scope connection on MBOM {}", sMBOMReferencePID);

        	    }
        	    else {

                	    String sContextConnectionPID = mapMBOMScope.get(sMBOMReferencePID);

                	    List<List<INavBus>> scopeOccurrencePaths = new ArrayList<List<INavBus>>();
                	    Map<String, Map<String, String>> mapDeletedObjects = new HashMap<String, Map<String, String>>();
                	    List<Boolean> oliBolIsSolved = new ArrayList<Boolean>();
                	    List<Boolean> oliBolIsSynchro = new ArrayList<Boolean>();
                	    List<List<List<INavBus>>>  oliOliOliCandidatesForReroute = new ArrayList<List<List<INavBus>>>();

                	    List<List<Map>> occurrencesPath = mapProductReferencesPath.get(sContextConnectionPID);

                	    // An empty target list still produces an entry, with empty path and status
                	    // lists.
                	    if(occurrencesPath.isEmpty() == false)
                	    {
                		List<INavBus> occurrencePath = new ArrayList<INavBus>();

                		Boolean gbIsSolved = true;
                		Boolean gbSynchro = true;
                		List<List<INavBus>>  gCandidatesForReroute = new ArrayList<List<INavBus>>();

                		List<String> gliScopePhysicalID = new  ArrayList<String>();
                		List<String> gliScopeLogicalID = new ArrayList<String>();
                		List<String> gliScopeType = new ArrayList<String>();
                		List<String> gliScopeProxyStamp = new ArrayList<String>();
                		List<String> gliScopeKind = new ArrayList<String>();
                		List<Map<String, Object>> gliScopeData = new ArrayList<Map<String, Object>>();


                		Map<String, Object> mapScopeRefOfShorter = new HashMap<String, Object>();

                		// Only the first target path of the scope connection is analysed.
                		List<Map> occurrence = occurrencesPath.get(0);

                		int scopeLength = occurrence.size();

                		// The scope path is walked element by element. gbIsSolved and gbSynchro
                		// start true and can only change to false, so a single missing element
                		// marks the whole path.
                		for(int iElt = 0; iElt < scopeLength; iElt ++)
                		{
                    		    _logger.debug("[getScopedReferencesFromList]: build NavBus of Product scope");
                    		    Map scopeElement = occurrence.get(iElt);
                    		    INavBus outNavBus = null;

                    		    // A null element counts as a missing scope. Nothing is added to
                    		    // the path, and both flags become false.
                    		    if(null==scopeElement)
                    		    {
                        		_logger.debug("[getScopedReferencesFromList]: no scope");
                        		gbIsSolved = false;
                        		gbSynchro = false;
                    		    }
                    		    else
                    		    {
                        		String physicalID = (String)scopeElement.get("physicalid");
                        		String logicalID = (String)scopeElement.get("logicalid");
                        		String majorId = (String)scopeElement.get("majorid");
                        		String type = (String)scopeElement.get("type");
                        		String proxyStamp = (String)scopeElement.get("proxystamp");
                        		String kind = (String)scopeElement.get("kind");

                        		gliScopePhysicalID.add(physicalID);
                        		gliScopeLogicalID.add(logicalID);
                        		gliScopeType.add(type);
                        		gliScopeProxyStamp.add(proxyStamp);
                        		gliScopeKind.add(kind);
                        		// For paths longer than one element, every element except the last
                        		// is collected with its physical and logical IDs, which is the
                        		// input getCandidateReroutePaths expects. Example: a path [I1, I2,
                        		// R] gives gliScopeData [I1, I2] and leaves R out.
                        		if( (iElt != (scopeLength - 1)) && scopeLength > 1)
                        		{
                            		    Map<String, Object> mapOuPut = new HashMap<String, Object>();
                        		    mapOuPut.put("physicalid", physicalID);
                        		    mapOuPut.put("logicalid", logicalID);

                            		    gliScopeData.add(mapOuPut);
                        		}
                        		// A one-element scope keeps all five fields of that element. This
                        		// map is what getCandidateRerouteReference receives.
                        		if(scopeLength == 1)
                        		{
                            		    mapScopeRefOfShorter.put("physicalid", physicalID);
                            		    mapScopeRefOfShorter.put("logicalid", logicalID);
                            		    mapScopeRefOfShorter.put("type", type);
                            		    mapScopeRefOfShorter.put("proxystamp", proxyStamp);
                            		    mapScopeRefOfShorter.put("kind", kind);
                        		}

                        		// Connection elements are reopened as NavBus connections. A null
                        		// result and an exception are handled the same way, as a deleted
                        		// element.
                        		if(((String)scopeElement.get("kind")).equals(BaseKind.connection.toString()))
                        		{
                            		    //ref-Occ/ref scope
                            		    _logger.debug("[getScopedReferencesFromList]: ref-Occ/ref scope");

                            		    try
                            		    {
                                		Oxid oxid = new Oxid(physicalID, type, BaseKind.connection);

                                		INavBusConnection connection = provider.createNavBusConnection(iContext, oxid);
                                		if(null!=connection)
                                		{
                                		    outNavBus = connection;
                                		    occurrencePath.add(outNavBus);
                                		}
                                		else
                                		{
                                	    	    _logger.debug("[getScopedReferencesFromList]: element i {} of the occurrence path has been deleted", Integer.toString(iElt+1));

                                	    	    // A null placeholder keeps the element's position,
                                	    	    // so indices in occurrencePath still match the scope
                                	    	    // path.
                                	    	    occurrencePath.add(null);
                                	    	    gbIsSolved = false;
                                	    	    gbSynchro = false;

                                	    	    // Deleted elements are keyed as
                                	    	    // pathIndex_elementIndex. The path index is always 0
                                	    	    // here because only the first path is read, so a
                                	    	    // deleted element at index 2 gets the key "0_2".
                                	    	    String stringElt = Integer.toString(0) + "_" + Integer.toString(iElt);

                                	    	    Map<String, String> outputMap = new HashMap<String, String>();
                                	    	    outputMap.put("physicalid", physicalID);
                                	    	    outputMap.put("logicalid", logicalID);
                                	    	    outputMap.put("majorid", majorId);
                                	    	    outputMap.put("type", type);

                                	    	    mapDeletedObjects.put(stringElt, outputMap);

                                	    	    _logger.debug("[getScopedReferencesFromList]: deletedObject key {} physicalid {} logicalid {} majorid {} type {}", stringElt, physicalID, logicalID, majorId, type);
                                		}
                            		    }
                            		    catch(Exception e)
                            		    {
                                	    	    // Any exception while opening the connection, not
                                	    	    // only a deleted object, is treated as a deleted
                                	    	    // element. Access problems therefore also mark the
                                	    	    // path unsolved and unsynchronised.
                                	    	    _logger.debug("[getScopedReferencesFromList]: element i {} of the occurrence path has been deleted", Integer.toString(iElt+1));

                                	    	    occurrencePath.add(null);

                                	    	    gbIsSolved = false;
                                	    	    gbSynchro = false;

                                	    	    String stringElt = Integer.toString(0) + "_" + Integer.toString(iElt);

                                	    	    Map<String, String> outputMap = new HashMap<String, String>();
                                	    	    outputMap.put("physicalid", physicalID);
                                	    	    outputMap.put("logicalid", logicalID);
                                	    	    outputMap.put("majorid", majorId);
                                	    	    outputMap.put("type", type);

                                	    	    mapDeletedObjects.put(stringElt, outputMap);

                                	    	    _logger.debug("[getScopedReferencesFromList]: deletedObject key {} physicalid {} logicalid {} majorid {} type {}", stringElt, physicalID, logicalID, majorId, type);
                            		    }
                        		}
                        		else if(((String)scopeElement.get("kind")).equals(BaseKind.businessobject.toString()))
                        		{
                            		    // For business-object elements, the NavBus object is
                            		    // created first; existence is then checked on the raw
                            		    // business object by physical ID.
                            		    INavBusObject connection = provider.createNavBusObject(iContext, new Oxid(physicalID, type, BaseKind.businessobject));
                            		    //VERIFY EXISTENCE
                            		    BusinessObject localCache = new BusinessObject((String)scopeElement.get("physicalid"));
                            		    Boolean exists = false;
                            		    // Cache lookup: exists() is called only when this physical
                            		    // ID has no stored answer yet, and the answer is stored
                            		    // for later references in the same call.
                            		    if (mapBusObjectsExistence.get(physicalID) == null)
                            		    {
                            		    	exists =  localCache.exists(iContext);
                            		    	mapBusObjectsExistence.put(physicalID, exists);
                            		    }
                            		    else exists = mapBusObjectsExistence.get(physicalID);

                            		    // A missing object is recorded in mapDeletedObjects and
                            		    // replaced by null in the path, with the same key scheme
                            		    // as for connections.
                            		    if(exists ==false)
                            		    {
                                		_logger.debug("[getScopedReferencesFromList]: scope reference has been deleted");

                                		occurrencePath.add(null);
                                		gbIsSolved = false;
                                		gbSynchro = false;

                                		_logger.trace("[getScopedReferencesFromList]: solved status of path: false");

                                		String stringElt = Integer.toString(0) + "_" + Integer.toString(iElt);

                                		Map<String, String> outputMap = new HashMap<String, String>();
                                		outputMap.put("physicalid", physicalID);
                                		outputMap.put("logicalid", logicalID);
                                		outputMap.put("majorid", majorId);
                                		outputMap.put("type", type);

                                		mapDeletedObjects.put(stringElt, outputMap);
                                		_logger.debug("[getScopedReferencesFromList]: deletedObject key {} physicalid {} logicalid {} majorid {} type {}", stringElt, physicalID, logicalID, majorId, type);

                            		    }
                            		    else
                            		    {
                                		outNavBus = connection;
                                		occurrencePath.add(outNavBus);

                                		// If the provider returns null for an object that exists,
                                		// the path is also marked unsolved and unsynchronised.
                                		if(null == outNavBus)
                                		{
                                    		    gbIsSolved = false;
                                    		    gbSynchro = false;
                                		}

                                		_logger.trace("[getScopedReferencesFromList]: solved status of path: true");
                            		    }
                        		}
                    		    }

                    		    // The stamp check runs for each element only while the path is
                    		    // still synchronised; once the flag is false, no further stamps
                    		    // are read for this path. An unsolved path sets the flag to false
                    		    // without reading anything.
                    		    if(iQueryOptionList[1]==true && gbSynchro == true)
                    		    {
                        		if (gbIsSolved==false)
                        		    gbSynchro=false;
                        		else
                        		{
                            		    //Get updateStamp of the current element

                            		    _logger.debug("[getScopedReferencesFromList]: get the updatestamp of element to check if the relation is synchronised");
                            		    Map<String, String> mapPIDUpdateStamp = new HashMap<String, String>();

                            		    List<String> liAttributes = new ArrayList<String>();
                            		    liAttributes.add("updatestamp");

                            		    // The current updatestamp is read on the element's
                            		    // physical ID and compared with the proxystamp stored on
                            		    // the scope path element.
                            		    String productPID = (String)scopeElement.get("physicalid");
                            		    List<String> liPIDs = new ArrayList<String>();
                            		    liPIDs.add(productPID);

                            		    // This temporary map is keyed by the MBOM reference PID,
                            		    // so it only ever holds the stamp just read for the
                            		    // current element.
                            		    List<Map<String, String>> liStampsElem = MdNavigationBaseServices.getAttributesFromBusinessObjects(iContext, liPIDs, liAttributes);

                            		    for(int jIndex = 0; jIndex < liPIDs.size(); jIndex++)
                            		    {
                                		Map<String, String> mapStampsElem = liStampsElem.get(jIndex);

                                		String sUpdateStamp = mapStampsElem.get("updatestamp");

                                		//Map between PID of Product and PID of MBOM
                                		mapPIDUpdateStamp.put(sMBOMReferencePID, sUpdateStamp);
                                		_logger.trace("[getScopedReferencesFromList]: update stamp of Product {} to report on MBOM {} is {}", productPID, sMBOMReferencePID, sUpdateStamp);
                            		    }

                            		    String sUpdateStamp = mapPIDUpdateStamp.get(sMBOMReferencePID);

                            		    _logger.trace("[getScopedReferencesFromList]: update stamp for MBOM {} is {}", sMBOMReferencePID, sUpdateStamp);

                            		    String sProxyStamp = (String)scopeElement.get("proxystamp");
                            		    _logger.trace("[getScopedReferencesFromList]: proxy stamp for MBOM {} is {}", sMBOMReferencePID, sProxyStamp);

                            		    // The comparison is exact string equality. Equal strings
                            		    // keep the path synchronised; any difference sets
                            		    // gbSynchro to false for the rest of the path.
                            		    if(sUpdateStamp.equals(sProxyStamp) == true) _logger.trace("[getScopedReferencesFromList]: synchro status for MBOM {} is true", sMBOMReferencePID);
                            		    else
                            		    {
                                		gbSynchro = false;
                                		_logger.trace("[getScopedReferencesFromList]: synchro status for MBOM {} is false", sMBOMReferencePID);
                            		    }
                        		}
                    		    }
                		}

                		// Reroute candidates are computed only when option [2] is set. The route
                		// taken depends on how many non-null elements the scope path had.
                		if(iQueryOptionList[2])
                		{
                    		    //Development for candidates to reroute
                    		    _logger.debug("[getScopedReferencesFromList]: we ask for candidates for reroute");

                    		    // One element: the scope is a single product reference, so the
                    		    // candidates come from getCandidateRerouteReference with that
                    		    // element's data.
                    		    if(gliScopePhysicalID.size()==1)
                    		    {
                        		_logger.trace("[getScopedReferencesFromList]: Candidate scope product for MBOM {}", sMBOMReferencePID);
                        		gCandidatesForReroute = getCandidateRerouteReference(iContext, mapScopeRefOfShorter);
                    		    }
                    		    else if(gliScopePhysicalID.size() > 1)
                    		    {
                        		// Several elements: the candidates are occurrence paths built from
                        		// the instance chain, which excludes the final reference.
                        		gCandidatesForReroute = getCandidateReroutePaths(iContext, gliScopeData);
                        		//If candidate for reroute exist,  we have to build the full/valid Occurrence path with last Ref
                        		for(List<INavBus> occurrencePathCandidat : gCandidatesForReroute)
                        		{
                            		    _logger.debug("[getScopedReferencesFromList]: occ-ref candidate, we add the last reference in the path");

                            		    // Each candidate path ends with a connection. The object
                            		    // that connection points to is appended, so the candidate
                            		    // has the same shape as the stored scope path, which ends
                            		    // with a reference.
                            		    INavBus lastRefNavBus = occurrencePathCandidat.get(occurrencePathCandidat.size() -1);

                            		    if(null != lastRefNavBus)
                            		    {
                                		occurrencePathCandidat.add(((INavBusConnection)lastRefNavBus).getTo());
                            		    }
                        		}
                    		    }
                    		    else
                    		    {
                        		_logger.debug("[getScopedReferencesFromList]: no scope, so no candidate");
                    		    }
                		}

                		// Statuses and candidates are stored only when the path has at least one
                		// entry, which keeps every result list the same length. The nulls placed
                		// for deleted elements count as entries.
                		if(occurrencePath != null && occurrencePath.isEmpty()==false)
                		{
                    		    scopeOccurrencePaths.add(occurrencePath);

                    		    if(iQueryOptionList[0] == true)
                        		oliBolIsSolved.add(gbIsSolved);

                    		    if(iQueryOptionList[1] == true)
                        		oliBolIsSynchro.add(gbSynchro);

                    		    if(iQueryOptionList[2] == true)
                        		oliOliOliCandidatesForReroute.add(gCandidatesForReroute);
                		}
                	    }

                	    // The paths, deleted objects and status lists are packed into one
                	    // LinkRelationInformation, tagged with the link name and FullScope.
                	    LinkRelationInformation rId = new LinkRelationInformation(scopeOccurrencePaths, mapDeletedObjects, oliBolIsSolved, oliBolIsSynchro, oliOliOliCandidatesForReroute, relLinkTargetName, typeOfscope);
                	    oliLinksInformation.add(rId);
        	    }
    	    }
        }
        catch(Exception e)
        {
    	    // Errors are logged and rethrown unchanged. The exit trace is written on both the
    	    // failure path and the success path.
    	    e.printStackTrace();
    	    _logger.catching(e);
    	    _logger.exit();

    	    throw e;
        }

        _logger.exit();
        return oliLinksInformation;
    }
    
    
    /**
     * This method returns information describing the scoped link for each scope connection
     * @param iContext the Context
     * @param iScopeConnectionsList the list of NavBusObject representing scoping connection
     * @param iQueryOptionList the options to request (boolean on existence, broken and candidates for reroute)
     * @return list of objects embedded information on existing Link (list of Navbus objects) from scope, status of link broken, etc)
     * @throws matrix.util.MatrixException 
     * @throws com.lanvebex.platform.model.CommonWebException
     */
    public List<LinkRelationInformation> getScopedReferencesFromCnxList(Context iContext, List<INavBusObject> iScopeConnectionsList, boolean[] iQueryOptionList) throws CommonWebException, Exception
    {
        _logger.debug("getScopedReferencesFromCnxList for: {}", iScopeConnectionsList, iQueryOptionList);

        List<LinkRelationInformation> oliLinksInformation;

        try
        {
            // All checks run inside the try block, so input errors are also logged before being
            // rethrown. The option array needs exactly three flags, read as in
            // getScopedReferencesFromList.
            if(iContext == null || iScopeConnectionsList == null || iScopeConnectionsList.isEmpty() || iQueryOptionList == null || iQueryOptionList.length != 3)
            {
                throw new CommonWebException("[MBOMNavigation::getScopedReferencesFromCnxList] - one of the inputs is null or of unexpected size");
            }

    	    _logger.debug("[getScopedReferencesFromCnxList]: get scope connections from MBOM references");

    	    List<String> liPhysicalIds = new ArrayList<String>();

    	    for(INavBusObject cnxMBOM : iScopeConnectionsList)
    	    {
        		if(cnxMBOM==null)
        			throw new CommonWebException("[MBOMNavigation::getScopedReferencesFromCnxList] - input list contains null value for MBOM reference");

        	    // Inputs must be kinds of DELFmiProcessImplementCnx. Only their physical IDs are
        	    // passed on to the navigation.
        	    if(_dictionary.getClass(iContext, ((IOxIdentifiable)cnxMBOM).getOxid().getType()).isKindOf(iContext, "DELFmiProcessImplementCnx")==false)
        		throw new CommonWebException("[MBOMNavigation::getScopedReferencesFromCnxList] - invalid type of input references ");
        	    else
        	    {
                	    String physicalID = ((IOxIdentifiable)cnxMBOM).getOxid().getPhysicalid();
                	    liPhysicalIds.add(physicalID);
        	    }
    	    }
    	    // The result comes from the helper's map iteration: one entry per scope connection
    	    // found by its bulk query, in the map's iteration order, not necessarily the input
    	    // order.
    	    oliLinksInformation = getEntitiesPointedByScopeConnection(iContext, liPhysicalIds, iQueryOptionList);
        }
        catch(Exception e)
        {
    	    	e.printStackTrace();
    	    	_logger.catching(e);
    	    	_logger.exit();
    	    	throw e;
        }
        _logger.exit();
        return oliLinksInformation;
     }

	/**
	 * @param iContext Matrix context with user identity
	 * @param iObjectList List of NavBusObject
	 * @return List of NavBusObject representing MBOM references (multiValuatedpath is represented by an empty list)
   	 */
	public List<List<INavBusObject>> getScopingReferencesFromList(Context iContext, List<INavBusObject> iObjectList)
		throws CommonWebException, Exception
	{
	    _logger.debug("getScopingReferencesFromList for: {}", iObjectList);

	    List<List<INavBusObject>> oliOliMBOM = new ArrayList<List<INavBusObject>>();

	    // A null context or a null or empty list is rejected outside the try block, so this
	    // exception is not logged.
	    if(iContext == null || iObjectList == null || iObjectList.isEmpty() == true)
		throw new CommonWebException("[MBOMNavigation::getScopingReferencesFromList]: one of inputs is null or empty list");

	    try 
        {
			List<String> liScopeConnectionPhysicalIDs = new ArrayList<String>();
			List<String> liPhysicalIDs = new ArrayList<String>();
			Map<String, List<String>> mapProductToConnectionPhysicalIDs = new HashMap<String, List<String>>();
			List<List<String>> liPidPaths = new ArrayList<List<String>>();

		    _logger.debug("[getScopingReferencesFromList]: get scope connections from Product references");

			for(INavBusObject refProduct : iObjectList)
			{
				if(refProduct==null)
					throw new CommonWebException("[MBOMNavigation::getScopingReferencesFromList]: null value for product reference in input list");

				Oxid oxProduct = ((IOxIdentifiable)refProduct).getOxid();
				List<String> liPath = new ArrayList<String>();

				// Accepted inputs are product references of a kind of VPMReference or of Part;
				// anything else throws before any navigation.
				if(_dictionary.getClass(iContext, oxProduct.getType()).isKindOf(iContext, "VPMReference")==false && _dictionary.getClass(iContext, oxProduct.getType()).isKindOf(iContext, "Part")==false)
				{
					throw new CommonWebException("[MBOMNavigation::getScopingReferencesFromList]: invalid type of references in input list");
				}
				else
				{
					String sRefPhysId = oxProduct.getPhysicalid();
					liPhysicalIDs.add(sRefPhysId);

					_logger.trace("[getScopingReferencesFromList]: Product PID: {}", sRefPhysId);

					// A null or empty physical ID gives an empty starting path. That path is still
					// added so the paths stay aligned with the inputs.
					if(sRefPhysId != null && !sRefPhysId.isEmpty())
					{
						liPath.add(sRefPhysId);
					}
				}
				liPidPaths.add(liPath);

			}


			if(liPhysicalIDs.size() != iObjectList.size())
			{
				throw new CommonWebException("[MBOMNavigation::getScopingReferencesFromList] - Problem while checking inputs");
			}

			//Collect PIDs of scope connections
			List<List<Map>> pidsPaths = NavigationTemplates.getPointingThroughPath_fromBusOrRel_Bulk(iContext, liPidPaths, "51", true);

			// Entry pathIndex of the bulk result is taken to belong to input pathIndex. Each
			// non-null pointing element's PID is collected both per product and in one flat list
			// for the next bulk query.
			for(int pathIndex = 0; pathIndex < pidsPaths.size(); pathIndex++)
			{
				List<Map> occurrencePaths = pidsPaths.get(pathIndex);
				List<String> liPhysicalID = new ArrayList<String>();

				for(int iOc = 0; iOc < occurrencePaths.size(); iOc++)
				{
					Map mapNext = occurrencePaths.get(iOc);
					if(mapNext != null)
					{
						String sPhysId = (String)mapNext.get("physicalid");
						liScopeConnectionPhysicalIDs.add(sPhysId);
						liPhysicalID.add(sPhysId);
					}
				}
				// Keyed by product PID, so a product listed twice shares a single connection list.
				mapProductToConnectionPhysicalIDs.put(getPID(iObjectList.get(pathIndex)), liPhysicalID);
			}

			_logger.debug("[getScopingReferencesFromList]: get MBOM references from scope connexions");

			// MBOM references are found as what each scope connection points at through the
			// implement source relation, in one bulk query.
			Map<String, List<List<Map>>> mapMBOMReferencesPath = NavigationTemplates.getPointedThroughPath_fromBusinessObjectsMap(iContext, liScopeConnectionPhysicalIDs, "SemanticRelation|PLM_ImplementLink_SourceReference5");

			INavBusProvider provider = NavigationServicesProvider.getNavBusProvider();

			for(int refIndex = 0; refIndex < liPhysicalIDs.size(); refIndex ++)
			{
				String sProductPID = liPhysicalIDs.get(refIndex);
				_logger.trace("[getScopingReferencesFromList]: product PID: {}", sProductPID);

				List<String> liConnectionPhysicalID = mapProductToConnectionPhysicalIDs.get(sProductPID);
				List<INavBusObject> oliMBOMReferencesOfProduct = new ArrayList<INavBusObject>();
				
				//Process results for each MBOM reference
				for(int iConnection = 0; iConnection < liConnectionPhysicalID.size(); iConnection++)
				{
					String sConnectionPID = liConnectionPhysicalID.get(iConnection);
					_logger.trace("[getScopingReferencesFromList]: connexion PID: {}", sConnectionPID);

					List<INavBusObject> oliMBOMReferences = new ArrayList<INavBusObject>();

					List<List<Map>> MBOMReferencesPath = mapMBOMReferencesPath.get(sConnectionPID);

					for(int iRef = 0; iRef < MBOMReferencesPath.size(); iRef++)
					{
						// Only one-element paths whose element has kind businessobject become
						// results. Longer paths and connection elements are skipped.
						if(MBOMReferencesPath.get(iRef).size() == 1)//Root within connection
						{
							Map mapMBOMReference = MBOMReferencesPath.get(iRef).get(0);

							if( ((String)mapMBOMReference.get("kind")).equals(BaseKind.businessobject.toString()))
							{
								Oxid oxid = new Oxid((String)mapMBOMReference.get("physicalid"), (String)mapMBOMReference.get("type"), BaseKind.businessobject);
								INavBusObject outNavBusObject =   null;

								outNavBusObject = provider.createNavBusObject(iContext, oxid);

								oliMBOMReferences.add(outNavBusObject);
							}
						}
					}

					// All MBOM references reached through any of the product's scope connections
					// are merged into one list, without removing duplicates. The outer result has
					// one list per input product, possibly empty.
					oliMBOMReferencesOfProduct.addAll(oliMBOMReferences);//Add all MBOM reference pointed by all implement connexion of Product
				}

				//Add list of MBOM of Product to list to return
				oliOliMBOM.add(oliMBOMReferencesOfProduct);
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
			_logger.catching(e);
			_logger.exit();

			throw e;
		}
		_logger.exit();
		return oliOliMBOM;
	}

	
	/**
	 * This method returns information describing the Link implement for each connexion
	 * @param iContext the Context
	 * @param iImplementConnexionsList the list of NavBusConnections representing Implement Link
	 * @param iQueryOptionList the options to request (boolean on existence, broken and candidates for reroute)
	 * @return list of objects embedded information on existing Link (list of Navbus objects)
	 * @throws matrix.util.MatrixException 
	 * @throws com.lanvebex.platform.model.CommonWebException
	 */
	public List<LinkRelationInformation> getImplementedInstancesPathsFromList(Context iContext, List<INavBusConnection> iImplementConnexionsList, boolean[] iQueryOptionList) throws CommonWebException, Exception
	{
		// Builds one LinkRelationInformation per implement instance, or null when the instance has
		// no implement target path.
		_logger.debug("getImplementedInstancesPathsFromList for: {}", iImplementConnexionsList);

		List<LinkRelationInformation> oliLinksInformation = new ArrayList<LinkRelationInformation>();
		List<String> liPhysicalIds = new ArrayList<String>(iImplementConnexionsList.size());

		try
		{
		// The option array must hold four flags. Here [0] is solved status, [1] synchronisation
		// status and [3] reroute candidates.
		if(iContext == null || iImplementConnexionsList == null || iImplementConnexionsList.isEmpty() || iQueryOptionList == null || iQueryOptionList.length != 4)
		{
			throw new CommonWebException("[MBOMNavigation::getImplementedInstancesPathsFromList] - One of the input arguements is null or of unexpected size");
		}

		for(INavBusConnection mbomIns : iImplementConnexionsList)
		{
			if(mbomIns==null)
				throw new CommonWebException("[MBOMNavigation::getImplementedInstancesPathsFromList] - MBOM instances in input list is null");

			// Inputs must be kinds of DELFmiFunctionInstance. Their physical IDs are collected in
			// input order.
			if(_dictionary.getClass(iContext, ((IOxIdentifiable)mbomIns).getOxid().getType()).isKindOf(iContext, "DELFmiFunctionInstance")==false)
				throw new CommonWebException("[MBOMNavigation::getImplementedInstancesPathsFromList] - invalid type of instances in input list");
			else
			{
				String physicalID = ((IOxIdentifiable)mbomIns).getOxid().getPhysicalid();
				liPhysicalIds.add(physicalID);
			}
		}

		if(liPhysicalIds.size() != iImplementConnexionsList.size())
		{
			throw new CommonWebException("[MBOMNavigation::getImplementedInstancesPathsFromList] - Problem while checking inputs");
		}

		_logger.debug("[getImplementedInstancesPathsFromList]: Get Implemented Paths for PIDs: {}", liPhysicalIds);

		// One bulk query maps each instance PID to all implement target paths reached from that
		// instance relationship.
		Map<String, List<List<Map>>> mapAllTargetsPathbyInstanceID = NavigationTemplates.getPointedThroughPath_fromRelationshipsMap(iContext, liPhysicalIds, "SemanticRelation|PLM_ImplementLink_TargetReference3");

		int iSize = liPhysicalIds.size();
        
        //Create the provider
	    INavBusProvider navBusProvider = NavigationServicesProvider.getNavBusProvider();

		for(int ins = 0; ins < iSize; ins++)
		{
			String mbomInsPhysId = liPhysicalIds.get(ins);
			_logger.debug("[getImplementedInstancesPathsFromList]: MBOMPID: {}", mbomInsPhysId);
			
			// An instance missing from the map and an instance with zero paths both get null, so
			// the result stays aligned with the input.
			if (mapAllTargetsPathbyInstanceID.containsKey(mbomInsPhysId)){
				List<List<Map>> oliImplementPath = mapAllTargetsPathbyInstanceID.get(mbomInsPhysId);
				int implementPathSize = oliImplementPath.size();
				if (implementPathSize == 0){
					oliLinksInformation.add(null);
					_logger.debug("[getImplementedInstancesPathsFromList]: no Implement Link on MBOM instance: {}", mbomInsPhysId);
				}
				else
				{
					List<String> liPhysicalIdInPath = new ArrayList<String>();
					_logger.trace("[getImplementedInstancesPathsFromList]: there is an existing Implement Link on MBOM instance: {}", mbomInsPhysId);

					List<List<INavBus>> oliPaths = new ArrayList<List<INavBus>>();
					Map<String, Map<String, String>> mapDeletedObjects = new HashMap<String, Map<String, String>>();
					ArrayList<Boolean> oliBolIsSolved = new ArrayList<Boolean>();
					List<Boolean> oliBolIsSynchro = new ArrayList<Boolean>();
					List<List<List<INavBus>>> oliOliOliCandidatesForReroute = new ArrayList<List<List<INavBus>>>();
					List<List<INavBusObject>> oliOliScopePaths = new ArrayList<List<INavBusObject>>();

					// Build list of NavBus complete path of Implement Link
					boolean forceNewValue = false;
					// Paths are scanned in order until one is fully solved. The first path is
					// always recorded, a later solved path replaces everything recorded so far,
					// and the scan stops at the first solved path. Example: P0 broken and P1
					// solved give only P1's data; P0 and P1 both broken give only P0's data.
					for(int iImplementPath=0; iImplementPath<implementPathSize; iImplementPath++)
					{
						List<INavBus> oliPath = new ArrayList<INavBus>();
						List<Map> implementPath = oliImplementPath.get(iImplementPath);
						boolean solved = true;
						List<String> liPids = new ArrayList<String>();
						int pathSize = implementPath.size();

						for(int index = 0; index < pathSize; index++)
						{
							Map implementPathElement = implementPath.get(index);
							// Elements without physicalid or type are skipped entirely: no NavBus,
							// no deleted-object record and no stamp check.
							if(implementPathElement.containsKey("physicalid") && implementPathElement.containsKey("type"))
							{
								String physicalid = (String)implementPathElement.get("physicalid");
								String logicalid = (String)implementPathElement.get("logicalid");
								String majorid = (String)implementPathElement.get("majorid");
								String type = (String)implementPathElement.get("type");

								if(!liPhysicalIdInPath.contains(physicalid)) liPhysicalIdInPath.add(physicalid);

								Oxid oxid = new Oxid(physicalid, type, BaseKind.connection);

								INavBusConnection connection = null;

								try
								{
									// Every element is opened as a connection. A
									// CommonWebException from the provider is read as a deleted or
									// inaccessible element.
									connection = navBusProvider.createNavBusConnection(iContext, oxid);
									// Only elements that opened are queued for the stamp check,
									// and only when synchronisation was requested.
									if(iQueryOptionList[1]==true)
									{
										liPids.add(physicalid);
										_logger.trace("[getImplementedInstancesPathsFromList]: element {} is existing", physicalid);
									}
								}
								catch(CommonWebException ce)//Object is deleted or any access problem
								{
									connection = null;

									// Deleted elements are keyed by path index and element index,
									// so the third element of the second path gives "1_2". Records
									// from every scanned path are kept, even when that path's
									// other data is later replaced.
									String stringElt = Integer.toString(iImplementPath) + "_" + Integer.toString(index);

									Map<String, String> outputMap = new HashMap<String, String>();
									outputMap.put("physicalid", physicalid);
									outputMap.put("logicalid", logicalid);
									outputMap.put("majorid", majorid);
									outputMap.put("type", type);

									mapDeletedObjects.put(stringElt, outputMap);

									solved = false;
									_logger.trace("[getImplementedInstancesPathsFromList]: element {} is NOT existing", physicalid);
								}

								// A null stays in the path for a deleted element, so positions
								// keep matching the target path.
								oliPath.add(connection);
							}
						}

						// forceNewValue becomes true with the first fully solved path and stays
						// true. It triggers the replace-and-stop handling that follows.
						if(solved==true) forceNewValue = true;

						if(oliPath.size() > 0)
						{
							if(0 == iImplementPath)
							{
								oliPaths.add(oliPath);
							}
							else
							{
								//Retrieve only, the path with which the elements are all existing
								if(forceNewValue==true)
								{
								    // Calling removeAll with the list itself empties it, so the
								    // solved path becomes the single recorded path.
								    oliPaths.removeAll(oliPaths);
								    oliPaths.add(oliPath);
								}
							}
						}

						if(iQueryOptionList[0])
						{
							if(0 == iImplementPath)
								oliBolIsSolved.add(solved);//true or false
							else
							{
								//Retrieve only, the path with which the elements are all existing
								if(forceNewValue==true)
								{
								    oliBolIsSolved.removeAll(oliBolIsSolved);
								    oliBolIsSolved.add(solved);//true or false
								}
							}
						}

						if(iQueryOptionList[1])
                        {
							if (solved==false)//Path is Broken
							{
							    // No synchronisation value can be computed for a broken path. The
							    // first path records null; a later broken path records nothing.
							    if(0 == iImplementPath) oliBolIsSynchro.add(null);

							    _logger.debug("[getImplementedInstancesPathsFromList]: path is broken, we can not determine synchro status");

							 }
							else
							 {
								Boolean bSynchro = true;//we assume there is synchronisation
							 				 
								if(0 == iImplementPath || forceNewValue==true)
								{
								 	 
									// Proxy stamps are taken from the stored path elements and
									// keyed by physical ID.
									Map<String, String> mapPIDElemProxyStamp = new HashMap<String, String>();

									//Collect PhysicalId and ProxyStamp of each element In path
									for(int iElement=0; iElement<pathSize; iElement++)
									{
										Map implementElem = implementPath.get(iElement);
										mapPIDElemProxyStamp.put((String)implementElem.get("physicalid"), (String)implementElem.get("proxystamp"));
									}
				
									//Get updateStamp of each element

									Map<String, String> mapPIDElemUpdateStamp = new HashMap<String, String>();

									List<String> liAttributes = new ArrayList<String>();
									String sAttribute1 = "updatestamp";
									String sAttribute2 = "physicalid";
									liAttributes.add(sAttribute1);
									liAttributes.add(sAttribute2);

									// Current updatestamps are read in one call for the existing
									// elements, together with their physicalid. Each answer can
									// then be matched by ID instead of by position.
									List<Map<String, String>> liStampsElem = MdNavigationBaseServices.getAttributesFromRelationships(iContext, liPids, liAttributes);

									// If the number of answers differs from the number of
									// requested IDs, the whole call is aborted.
									if(liStampsElem.size() != liPids.size())
									{
										_logger.debug("[GetImplementedInstancesPathsFromList]: number of updatestamp attributes retrieved is different from number of elements");
										_logger.debug("[GetImplementedInstancesPathsFromList]: we can't continue to analyze");
										_logger.exit();

										throw new CommonWebException("[GetImplementedInstancesPathsFromList]", "Problem while retrieving updatestamp");
									}

									for(int iElement = 0; iElement < liStampsElem.size(); iElement++)
									{
										 Map<String, String> mapStampsElem = liStampsElem.get(iElement);
				
										 String sUpdateStamp = mapStampsElem.get(sAttribute1);
										 String sPID = mapStampsElem.get(sAttribute2);
				
										 mapPIDElemUpdateStamp.put(sPID, sUpdateStamp);
										 _logger.trace("[GetImplementedInstancesPathsFromList]: store mapPIDElemUpdateStamp = update stamp for PID element {} is {}", sPID, sUpdateStamp);
									}
				
							 		// The loop stops at the first element whose updatestamp
							 		// differs from its proxystamp. If every element has equal
							 		// strings, the path stays synchronised.
							 		for(int iPID = 0; iPID < liPids.size() && bSynchro == true; iPID++)
							 		{
							 			String sCurrentPID = liPids.get(iPID);
										_logger.trace("[GetImplementedInstancesPathsFromList]: PID of path elem: {}", sCurrentPID);

										String sUpdateStamp = mapPIDElemUpdateStamp.get(sCurrentPID);
										_logger.trace("[GetImplementedInstancesPathsFromList]: updatestamp of path elem: {}", sUpdateStamp);

										String sProxyStamp = mapPIDElemProxyStamp.get(sCurrentPID);
										_logger.trace("[GetImplementedInstancesPathsFromList]: proxyStamp of path elem: {} stored on path", sProxyStamp);

										if(sUpdateStamp.equals(sProxyStamp)==false) 
										{
										 bSynchro = false;
										 _logger.trace("[GetImplementedInstancesPathsFromList]: path is not synchro");
										}
							 		}
						 		}
							 		
						 		if(0 == iImplementPath)
						 		{
						 			oliBolIsSynchro.add(bSynchro);
						 		}
						 		else
						 		{
									//Retrieve only, the path with which the elements are all existing
									if(forceNewValue==true)
									{
										oliBolIsSynchro.removeAll(oliBolIsSynchro);
										oliBolIsSynchro.add(bSynchro);
									}//Else, nothing to do
						 		}
							 }
						}

						if(iQueryOptionList[2])
						{
						}
					 
						if(iQueryOptionList[3])
						{
							if(0 == iImplementPath)
							{
								// The raw target-path maps are passed as the element list.
								// getCandidateReroutePaths reads physicalid and logicalid from
								// them.
								oliOliOliCandidatesForReroute.add(getCandidateReroutePaths(iContext, (List) implementPath));
							}
							else if(forceNewValue==true)
							{
								List<List<INavBus>> oliOliCandidatesForReroute = getCandidateReroutePaths(iContext, (List) implementPath);

								oliOliOliCandidatesForReroute.removeAll(oliOliOliCandidatesForReroute);
								oliOliOliCandidatesForReroute.add(oliOliCandidatesForReroute);
							}//Else, nothing to do
						}

						// The scan stops once a fully solved path has been recorded.
						if(forceNewValue==true) break;
					}

					// The scope-path list passed here is always empty in this method.
					LinkRelationInformation rId = new LinkRelationInformation(oliPaths, mapDeletedObjects, oliBolIsSolved, oliBolIsSynchro, oliOliOliCandidatesForReroute, "PLM_ImplementLink_Target", oliOliScopePaths);
					oliLinksInformation.add(rId);
				}
					
			}
			else {
				//No Implementation
				oliLinksInformation.add(null);
				_logger.trace("[GetImplementedInstancesPathsFromList]: No Implement Link on MBOM instance: {}", mbomInsPhysId);
			}
		}
		}
		catch(Exception e)
		{
			e.printStackTrace();
			_logger.catching(e);
			_logger.exit();

			throw e;
		}
		_logger.exit();
		return oliLinksInformation;
	}

	/**
	 * Works like getImplementedInstancesPathsFromList, but each input is an MBOM occurrence path
	 * of instances, and the implement link may be contextual to that whole path.
	 */
	public List<LinkRelationInformation> getImplementedInstancesPathsFromMBOMPaths(Context iContext, List<List<INavBusConnection>> iMBOMPaths, boolean[] iQueryOptionList) throws CommonWebException, Exception
	{
		List<LinkRelationInformation> oliLinksInformation = new ArrayList<LinkRelationInformation>();
		_logger.debug("MBOMNavigation.getImplementedInstancesPathsFromMBOMPaths for: {}", iMBOMPaths);

		List<String> liPhysicalIds = new ArrayList<String>();
		List<List<String>> liPidPaths = new ArrayList<List<String>>();
		List<String> liConnectionPathKey = new ArrayList<String>();

		try
		{
		// Three flags here: [0] solved status, [1] synchronisation status and [2] reroute
		// candidates.
		if(iContext == null || iMBOMPaths == null || iMBOMPaths.isEmpty() || iQueryOptionList == null || iQueryOptionList.length != 3)
		{
			throw new CommonWebException("[MBOMNavigation.getImplementedInstancesPathsFromMBOMPaths] - One of the input arguements is null or of unexpected size");
		}

		for (List<INavBusConnection> refPath : iMBOMPaths){
			// If the reference that owns the last instance of the path has the contextual
			// implement attribute set, the whole path is used. Otherwise only the last instance is
			// used.
			if (isSupportingContextualImplementLink(iContext, refPath))
			{
				List<String> liPidPath = new ArrayList<String>();
				String connectionKey = "";
				for(INavBusConnection mbomIns : refPath)
				{
					if(mbomIns==null)
						throw new CommonWebException("[MBOMNavigation.getImplementedInstancesPathsFromMBOMPaths] - MBOM instances in input list is null");

					if(_dictionary.getClass(iContext, ((IOxIdentifiable)mbomIns).getOxid().getType()).isKindOf(iContext, "DELFmiFunctionInstance")==false)
						throw new CommonWebException("[MBOMNavigation.getImplementedInstancesPathsFromMBOMPaths] - invalid type of instances in input list");
					else
					{
						String physicalID = ((IOxIdentifiable)mbomIns).getOxid().getPhysicalid();
						liPidPath.add(physicalID);
						// For a contextual path, the key is the plain concatenation of its
						// instance PIDs, so PIDs a1 and b2 give "a1b2". The later lookup relies on
						// the contextual navigation keying its map the same way.
						connectionKey += physicalID;
					}
				}
				liPidPaths.add(liPidPath);
				liConnectionPathKey.add(connectionKey);
			}
			else {
				// Non-contextual path: only its last instance is type-checked and looked up, keyed
				// by its own PID.
				INavBusConnection mbomIns = refPath.get(refPath.size() - 1);
				if(mbomIns==null)
					throw new CommonWebException("[MBOMNavigation.getImplementedInstancesPathsFromMBOMPaths] - MBOM instances in input list is null");

				if(_dictionary.getClass(iContext, ((IOxIdentifiable)mbomIns).getOxid().getType()).isKindOf(iContext, "DELFmiFunctionInstance")==false)
					throw new CommonWebException("[MBOMNavigation.getImplementedInstancesPathsFromMBOMPaths] - invalid type of instances in input list");
				else
				{
					String physicalID = ((IOxIdentifiable)mbomIns).getOxid().getPhysicalid();
					liPhysicalIds.add(physicalID);
					liConnectionPathKey.add(physicalID);
				}
			}
		}

		_logger.debug("[MBOMNavigation.getImplementedInstancesPathsFromMBOMPaths]: Get Implemented Paths by SR on instance for PIDs: {}", liPhysicalIds);

		// Standard implement links are looked up from the single instances of the non-contextual
		// paths.
		Map<String, List<List<Map>>> mapAllTargetsPathbyInstanceID = NavigationTemplates.getPointedThroughPath_fromRelationshipsMap(iContext, liPhysicalIds, "SemanticRelation|PLM_ImplementLink_TargetReference3");

		_logger.debug("[MBOMNavigation.getImplementedInstancesPathsFromMBOMPaths]: Get Implemented Paths by Contextual IL for PIDs paths: {}", liPidPaths);
		// Implement connections of type DELMBOMContextualImplementCnx are looked up from the full
		// PID paths of the contextual ones.
		Map<String, List<List<Map>>> mapAllTargetsPathbyPathID = NavigationTemplates.NavigateFromPIDs_ToPIDS_ThroughIRPCConnection(iContext, liPidPaths, "DELMBOMContextualImplementCnx","52", "SemanticRelation|PLM_ImplementLink_TargetReference3");

		// extends the Map mapAllTargetsPathbyInstanceID with the implementation paths found with contextual implement link or normal ImplementLink.
		Map<String, List<List<Map>>> mapAllTargetsPaths = new HashMap<String, List<List<Map>>>();
		// Both results are merged into one map. A key present in both keeps the contextual value,
		// because those entries are copied second.
		for (Map.Entry<String, List<List<Map>>> entry : mapAllTargetsPathbyInstanceID.entrySet()) {	        
	        List<List<Map>> value = mapAllTargetsPathbyInstanceID.get(entry.getKey());
	        mapAllTargetsPaths.put(entry.getKey(), value);
	    }
		for (Map.Entry<String, List<List<Map>>> entry : mapAllTargetsPathbyPathID.entrySet()) {	        
	        List<List<Map>> value = mapAllTargetsPathbyPathID.get(entry.getKey());
	        mapAllTargetsPaths.put(entry.getKey(), value);
	    }
		
		// The merged map must have exactly as many entries as there are input paths, otherwise the
		// call throws. Two inputs that produce the same key, for instance, leave fewer entries
		// than paths.
		if(mapAllTargetsPaths.size() != iMBOMPaths.size())
		{
			throw new CommonWebException("[MBOMNavigation.getImplementedInstancesPathsFromMBOMPaths] - Problem while checking inputs");
		}

		int iSize = liConnectionPathKey.size();
		//Create the provider
		INavBusProvider navBusProvider = NavigationServicesProvider.getNavBusProvider();

		for(int ins = 0; ins < iSize; ins++)
		{
			String mbomInsPhysId = liConnectionPathKey.get(ins);
			_logger.debug("[MBOMNavigation.getImplementedInstancesPathsFromMBOMPaths]: MBOM Key: {}", mbomInsPhysId);

			// A key that is missing, or that maps to no path, yields a null entry, so the result
			// stays aligned with the input paths.
			if (mapAllTargetsPaths.containsKey(mbomInsPhysId)){
				List<List<Map>> oliImplementPath = mapAllTargetsPaths.get(mbomInsPhysId);
				int implementPathSize = oliImplementPath.size();
				if (implementPathSize == 0){
					oliLinksInformation.add(null);
					_logger.debug("[MBOMNavigation.getImplementedInstancesPathsFromMBOMPaths]: no Implement Link on MBOM: {}", mbomInsPhysId);
				}
				else
				{
					List<String> liPhysicalIdInPath = new ArrayList<String>();
					_logger.trace("[MBOMNavigation.getImplementedInstancesPathsFromMBOMPaths]: there is an existing Implement Link on MBOM: {}", mbomInsPhysId);

					List<List<INavBus>> oliPaths = new ArrayList<List<INavBus>>();
					Map<String, Map<String, String>> mapDeletedObjects = new HashMap<String, Map<String, String>>();
					ArrayList<Boolean> oliBolIsSolved = new ArrayList<Boolean>();
					List<Boolean> oliBolIsSynchro = new ArrayList<Boolean>();
					List<List<List<INavBus>>> oliOliOliCandidatesForReroute = new ArrayList<List<List<INavBus>>>();
					List<List<INavBusObject>> oliOliScopePaths = new ArrayList<List<INavBusObject>>();

					// Build list of NavBus complete path of Implement Link
					boolean forceNewValue = false;
					// Same scan rule as in getImplementedInstancesPathsFromList: the first path is
					// recorded, the first fully solved path replaces it, and the scan stops there.
					for(int iImplementPath=0; iImplementPath<implementPathSize; iImplementPath++)
					{
						List<INavBus> oliPath = new ArrayList<INavBus>();
						List<Map> implementPath = oliImplementPath.get(iImplementPath);
						boolean solved = true;
						List<String> liPids = new ArrayList<String>();
						int pathSize = implementPath.size();

						for(int index = 0; index < pathSize; index++)
						{
							Map implementPathElement = implementPath.get(index);
							if(implementPathElement.containsKey("physicalid") && implementPathElement.containsKey("type"))
							{
								String physicalid = (String)implementPathElement.get("physicalid");
								String logicalid = (String)implementPathElement.get("logicalid");
								String majorid = (String)implementPathElement.get("majorid");
								String type = (String)implementPathElement.get("type");

								if(!liPhysicalIdInPath.contains(physicalid)) liPhysicalIdInPath.add(physicalid);

								Oxid oxid = new Oxid(physicalid, type, BaseKind.connection);

								INavBusConnection connection = null;

								try
								{
									connection = navBusProvider.createNavBusConnection(iContext, oxid);
									if(iQueryOptionList[1]==true)
									{
										liPids.add(physicalid);
										_logger.trace("[MBOMNavigation.getImplementedInstancesPathsFromMBOMPaths]: element {} is existing", physicalid);
									}
								}
								catch(CommonWebException ce)//Object is deleted or any access problem
								{
									connection = null;

									// Same key scheme for deleted elements: path index,
									// underscore, element index.
									String stringElt = Integer.toString(iImplementPath) + "_" + Integer.toString(index);

									Map<String, String> outputMap = new HashMap<String, String>();
									outputMap.put("physicalid", physicalid);
									outputMap.put("logicalid", logicalid);
									outputMap.put("majorid", majorid);
									outputMap.put("type", type);

									mapDeletedObjects.put(stringElt, outputMap);

									solved = false;
									_logger.trace("[MBOMNavigation.getImplementedInstancesPathsFromMBOMPaths]: element {} is NOT existing", physicalid);
								}

								oliPath.add(connection);
							}
						}

						if(solved==true) forceNewValue = true;

						if(oliPath.size() > 0)
						{
							if(0 == iImplementPath)
							{
								oliPaths.add(oliPath);
							}
							else
							{
								//Retrieve only, the path with which the elements are all existing
								if(forceNewValue==true)
								{
									oliPaths.removeAll(oliPaths);
									oliPaths.add(oliPath);
								}
							}
						}

						if(iQueryOptionList[0])
						{
							if(0 == iImplementPath)
								oliBolIsSolved.add(solved);//true or false
							else
							{
								//Retrieve only, the path with which the elements are all existing
								if(forceNewValue==true)
								{
									oliBolIsSolved.removeAll(oliBolIsSolved);
									oliBolIsSolved.add(solved);//true or false
								}
							}
						}

						if(iQueryOptionList[1])
						{
							if (solved==false)//Path is Broken
							{
								if(0 == iImplementPath) oliBolIsSynchro.add(null);

								_logger.debug("[MBOMNavigation.getImplementedInstancesPathsFromMBOMPaths]: path is broken, we can not determine synchro status");

							}
							else
							 {
								Boolean bSynchro = true;//we assume there is synchronisation

								if(0 == iImplementPath || forceNewValue==true)
								{

									Map<String, String> mapPIDElemProxyStamp = new HashMap<String, String>();

									//Collect PhysicalId and ProxyStamp of each element In path
									for(int iElement=0; iElement<pathSize; iElement++)
									{
										Map implementElem = implementPath.get(iElement);
										mapPIDElemProxyStamp.put((String)implementElem.get("physicalid"), (String)implementElem.get("proxystamp"));
									}

									//Get updateStamp of each element

									Map<String, String> mapPIDElemUpdateStamp = new HashMap<String, String>();

									List<String> liAttributes = new ArrayList<String>();
									String sAttribute1 = "updatestamp";
									String sAttribute2 = "physicalid";
									liAttributes.add(sAttribute1);
									liAttributes.add(sAttribute2);

									List<Map<String, String>> liStampsElem = MdNavigationBaseServices.getAttributesFromRelationships(iContext, liPids, liAttributes);

									// An answer count that differs from the number of requested
									// IDs aborts the call, exactly as in the single-instance
									// variant.
									if(liStampsElem.size() != liPids.size())
									{
										_logger.debug("[MBOMNavigation.getImplementedInstancesPathsFromMBOMPaths]: number of updatestamp attributes retrieved is different from number of elements");
										_logger.debug("[MBOMNavigation.getImplementedInstancesPathsFromMBOMPaths]: we can't continue to analyze");
										_logger.exit();

										throw new CommonWebException("[MBOMNavigation.getImplementedInstancesPathsFromMBOMPaths]", "Problem while retrieving updatestamp");
									}

									for(int iElement = 0; iElement < liStampsElem.size(); iElement++)
									{
										Map<String, String> mapStampsElem = liStampsElem.get(iElement);

										String sUpdateStamp = mapStampsElem.get(sAttribute1);
										String sPID = mapStampsElem.get(sAttribute2);

										mapPIDElemUpdateStamp.put(sPID, sUpdateStamp);
										_logger.trace("[MBOMNavigation.getImplementedInstancesPathsFromMBOMPaths]: store mapPIDElemUpdateStamp = update stamp for PID element {} is {}", sPID, sUpdateStamp);
									}

									for(int iPID = 0; iPID < liPids.size() && bSynchro == true; iPID++)
									{
										String sCurrentPID = liPids.get(iPID);
										_logger.trace("[MBOMNavigation.getImplementedInstancesPathsFromMBOMPaths]: PID of path elem: {}", sCurrentPID);

										String sUpdateStamp = mapPIDElemUpdateStamp.get(sCurrentPID);
										_logger.trace("[MBOMNavigation.getImplementedInstancesPathsFromMBOMPaths]: updatestamp of path elem: {}", sUpdateStamp);

										String sProxyStamp = mapPIDElemProxyStamp.get(sCurrentPID);
										_logger.trace("[MBOMNavigation.getImplementedInstancesPathsFromMBOMPaths]: proxyStamp of path elem: {} stored on path", sProxyStamp);

										if(sUpdateStamp.equals(sProxyStamp)==false) 
										{
											bSynchro = false;
											_logger.trace("[MBOMNavigation.getImplementedInstancesPathsFromMBOMPaths]: path is not synchro");
										}
									}
								}

								if(0 == iImplementPath)
								{
									oliBolIsSynchro.add(bSynchro);
								}
								else
								{
									//Retrieve only, the path with which the elements are all existing
									if(forceNewValue==true)
									{
										oliBolIsSynchro.removeAll(oliBolIsSynchro);
										oliBolIsSynchro.add(bSynchro);
									}//Else, nothing to do
								}
							 }
						}

						// Unlike getImplementedInstancesPathsFromList, reroute candidates are
						// controlled by flag [2] here, because this method takes only three flags.
						if(iQueryOptionList[2])
						{
							if(0 == iImplementPath)
							{
								oliOliOliCandidatesForReroute.add(getCandidateReroutePaths(iContext, (List) implementPath));
							}
							else if(forceNewValue==true)
							{
								List<List<INavBus>> oliOliCandidatesForReroute = getCandidateReroutePaths(iContext, (List) implementPath);

								oliOliOliCandidatesForReroute.removeAll(oliOliOliCandidatesForReroute);
								oliOliOliCandidatesForReroute.add(oliOliCandidatesForReroute);
							}//Else, nothing to do
						}

						if(forceNewValue==true) break;
					}

					// Each entry is tagged PLM_ImplementLink_Target and receives an empty
					// scope-path list.
					LinkRelationInformation rId = new LinkRelationInformation(oliPaths, mapDeletedObjects, oliBolIsSolved, oliBolIsSynchro, oliOliOliCandidatesForReroute, "PLM_ImplementLink_Target", oliOliScopePaths);
					oliLinksInformation.add(rId);
				}

			}
			else {
				//No Implementation
				oliLinksInformation.add(null);
				_logger.trace("[MBOMNavigation.getImplementedInstancesPathsFromMBOMPaths]: No Implement Link on MBOM instance: {}", mbomInsPhysId);
			}
		}
		}
		catch(Exception e)
		{
			e.printStackTrace();
			_logger.catching(e);
			_logger.exit();

			throw e;
		}
		_logger.exit();
		return oliLinksInformation;
	}

    /**
     * Identifies the completed path containing all element in each path in iPathListToComplete.
     * @param iMapPreviousElementSuccessorElements map of all previous element with each list of its successors
     * @param iPathListToComplete list of paths wanted to complete
     * @param iCurrentPathLength expected length of a complete path
     * @return the list of paths completed, null on error
     */
	private List<List<String>> completePath(Map<String, List<String>> iMapPreviousElementSuccessorElements, List<List<String>> iPathListToComplete, int iCurrentPathLength) throws Exception
	{
	    _logger.entry();

	    List<List<String>> oliOliCompletePath = new ArrayList<List<String>>();

	    try
	    {
		int iTotalPathToComplete = iPathListToComplete.size();
		_logger.trace("[completePath]: number of current paths: {}", iTotalPathToComplete);

		// Paths are taken from last to first. A path whose last PID has successors is extended by
		// each successor, and everything gathered so far is then completed again recursively. A
		// path whose last PID has no successor is kept only when its length equals
		// iCurrentPathLength.
		for(int iPath = iTotalPathToComplete - 1; iPath >= 0; iPath--)
		{
		    List<String> liCurrentPath = iPathListToComplete.get(iPath);
		    _logger.trace("[completePath]: current Path: {}", liCurrentPath);

		    int iTotalElementToComplete = liCurrentPath.size();
		    _logger.trace("[completePath]: number of elements incurrent path: {}", iTotalElementToComplete);

		    String sLastElementOfPath = liCurrentPath.get(liCurrentPath.size()-1);
		    _logger.trace("[completePath]: last element of current Path: {}", sLastElementOfPath);

		    if(iMapPreviousElementSuccessorElements.containsKey(sLastElementOfPath))
		    {
			List<String> liSuccessorElements = iMapPreviousElementSuccessorElements.get(sLastElementOfPath);
			_logger.trace("[completePath]: list of possible successors: {}", liSuccessorElements);

			int iTotalSuccessors = liSuccessorElements.size();

			for(String sSuccessorPID : liSuccessorElements)
			{
			    _logger.trace("[completePath]: possible successors: {}", sSuccessorPID);

			    List<String> liNextPath = new ArrayList<String>();
			    liNextPath.addAll(liCurrentPath);
			    liNextPath.add(sSuccessorPID);

			    oliOliCompletePath.add(liNextPath);
			}

			if(iTotalSuccessors > 0)
			{
		            _logger.debug("[completePath]: recursive complete path: {}");
			    // Example: start [[a]], successors a→[b] and b→[c], target length 3. [a] becomes
			    // [[a,b]], the recursion turns it into [[a,b,c]], and the next level keeps [a,b,c]
			    // because c has no successor and the length is 3.
			    oliOliCompletePath = completePath(iMapPreviousElementSuccessorElements, oliOliCompletePath, iCurrentPathLength);
			}
		    }
		    else
		    {
		        // Paths that end early are dropped: [a,b], with no successor for b and a target of
		        // 3, is not kept.
		        if(iTotalElementToComplete==iCurrentPathLength)
		        {
			    _logger.trace("[completePath]: candidate path: {}", liCurrentPath);
			    oliOliCompletePath.add(liCurrentPath);
			}
		    }
		}
	    }
	    catch(Exception e)
	    {
		_logger.catching(e);
		_logger.exit();
		// Any exception is logged and reported as null. The caller treats null as having no
		// candidate paths.
		return null;
	    }

	    _logger.exit();
	    return oliOliCompletePath;
	}

	/**
   	 * @param iContext
   	 * @param iPathList List of list of NavBusReference
   	 * @return List of List of navBusConnection
	 */
	public List<List<INavBusConnection>> getImplementingInstancesFromList(Context iContext, List<List<INavBusConnection>> iPathList) throws CommonWebException, Exception
	{
		// The result is one list of pointing connections per input product path, or null for a
		// path that nothing points at.
		List<List<INavBusConnection>> oliPaths = new ArrayList<List<INavBusConnection>>();

		if(iContext == null || iPathList == null || iPathList.isEmpty() == true)
			throw new CommonWebException("[MBOMNavigation::getImplementingInstancesFromList] - One of inputs is null or empty");

		try
		{
			//Create the provider
			INavBusProvider provider = NavigationServicesProvider.getNavBusProvider();

			List<List<String>> oliOliPathOfPID = new ArrayList<List<String>>();

			for(List<INavBusConnection> path : iPathList)
			{
				// Each input path must be non-empty, and each element must be a kind of
				// VPMInstance or EBOM, otherwise the call throws before querying.
				if(path==null || path.isEmpty() == true) throw new CommonWebException("[MBOMNavigation::getImplementingInstancesFromList] - input list contains null values");

				List<String> pidsList = new ArrayList<String>(path.size());
				for(INavBusConnection refProduct : path)
				{
					if(refProduct==null) throw new CommonWebException("[MBOMNavigation::getImplementingInstancesFromList] - input list contains null values");

					Oxid oxProduct = ((IOxIdentifiable)refProduct).getOxid();

					if(	_dicMdServices.isKindOf(iContext, oxProduct.getType(), "VPMInstance")==false &&
							_dicMdServices.isKindOf(iContext, oxProduct.getType(), "EBOM")==false)
					{
						throw new CommonWebException("[MBOMNavigation::getImplementingInstancesFromList] - input list contains invalid type of Product Instances");
					}
					else
					{
						String sInsPhysId = oxProduct.getPhysicalid();
						pidsList.add(sInsPhysId);
					}
				}

				if(pidsList.size() != path.size())
				{
					throw new CommonWebException("[MBOMNavigation::getImplementingInstancesFromList] - Problem while checking inputs");
				}

				oliOliPathOfPID.add(pidsList);
			}

			// Bulk query of the connections pointing at each product path. The result is read by
			// index, so entry i belongs to input path i.
			List<List<Map>> occurrencePaths = NavigationTemplates.getPointingThroughPath_fromBusOrRel_Bulk(iContext, oliOliPathOfPID, "51", true);

			if(null !=occurrencePaths && occurrencePaths.size() > 0 )
			{
				for(int pathIndex = 0; pathIndex < occurrencePaths.size(); pathIndex++)
				{
					_logger.debug("[getImplementingInstancesFromList]: build NavBus of Product scope");

					List<Map> occurrence = occurrencePaths.get(pathIndex);
					List<INavBusConnection> occurrencePathBus = new ArrayList<INavBusConnection>();

					// Every pointing element is opened as a connection, in order. An element that
					// fails to open is kept as null so positions are preserved.
					if(occurrence != null && occurrence.isEmpty() == false)
					{
						for(int iElt = 0; iElt < occurrence.size(); iElt ++)
						{
							Map scopeElement = occurrence.get(iElt);
							INavBusConnection connection = null;

							Oxid oxid = new Oxid((String)scopeElement.get("physicalid"), (String)scopeElement.get("type"), BaseKind.connection);

							try
							{
								connection = provider.createNavBusConnection(iContext, oxid);
								occurrencePathBus.add(connection);
							}
							catch(CommonWebException ce)//Object is deleted or any access problem
							{
								connection = null;
								occurrencePathBus.add(connection);
							}
						}
						oliPaths.add(occurrencePathBus);
					}
					else
					{
						_logger.trace("[getImplementingInstancesFromList]: no implement link pointed to Product");
						// An empty or null entry for a path becomes null in the output, keeping
						// the alignment.
						oliPaths.add(null);
					}
				}

			}
			else
			{
				_logger.trace("[getImplementingInstancesFromList]: no implement link pointed to Product");
				// When the bulk query returns nothing at all, a single null is appended, whatever
				// the number of input paths.
				oliPaths.add(null);
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
			_logger.catching(e);
			_logger.exit();

			throw e;
		}
		_logger.exit();
		return oliPaths;

	}


    /**
     * This method returns information describing the assignment filters for each MBOM Reference
     * @param iContext the Context
     * @param iMbomReferencesList the list of NavBusObject representing MBOM reference
     * @param iQueryOptionList the options to request (boolean on existence, broken, candidates for reroute and status as per upper scope)
     * @return list of objects embedded information on existing Link (list of Navbus objects), status of link broken, etc)
     */
    public List<LinkRelationInformation> getAssignmentFiltersFromList(Context iContext, List<INavBusObject> iMbomReferencesList, boolean[] iQueryOptionList) throws CommonWebException, Exception
    {
        _logger.debug("getAssignmentFiltersFromList for: {}", iMbomReferencesList);

	List<LinkRelationInformation> oliLinksInformation = new ArrayList<LinkRelationInformation>();
	List<String> liPhysicalIds = new ArrayList<String>(iMbomReferencesList.size());
	List<List<String>> liPathPids = new ArrayList<List<String>>();

	try
	{
        // The option array needs five flags: [0] solved status, [1] synchronisation status, [3]
        // reroute candidates and [4] status against the upper scopes.
        if(iContext == null || iMbomReferencesList == null || iMbomReferencesList.isEmpty() || iQueryOptionList == null || iQueryOptionList.length != 5)
        {
            throw new CommonWebException(CommonWebException.badInput_ErrorCode, "IMBOMNavigationServices.getAssignmentFiltersFromListOne of the input arguements is null or of unexpected size");
        }

        Map<String, INavBusObject> iMapReferences = new HashMap<String, INavBusObject>();
    	String sRefPhysId = null;

    	for(INavBusObject refMBOM : iMbomReferencesList)
    	{
        	    if(refMBOM==null)
        		throw new CommonWebException(CommonWebException.badInput_ErrorCode, "IMBOMNavigationServices.getAssignmentFiltersFromListMBOM refernce in input list is null");

        	    // Inputs must be kinds of DELFmiFunctionReference. Each one is indexed by PID, so
        	    // the NavBus object can be found again when its upper scopes are computed.
        	    if(_dictionary.getClass(iContext, ((IOxIdentifiable)refMBOM).getOxid().getType()).isKindOf(iContext, "DELFmiFunctionReference")==false)
        		throw new CommonWebException(CommonWebException.badInput_ErrorCode, "IMBOMNavigationServices.getAssignmentFiltersFromListinvalid type of reference in input list");
        	    else
        	    {
        		sRefPhysId = ((IOxIdentifiable)refMBOM).getOxid().getPhysicalid();
                    	    liPhysicalIds.add(sRefPhysId);
                    	    iMapReferences.put(sRefPhysId, refMBOM);

                    	    List<String> liPathPid = new ArrayList<String>();
                    	    liPathPid.add(sRefPhysId);

                    	    liPathPids.add(liPathPid);
        	    }
    	    }

	    if(liPhysicalIds.size() != iMbomReferencesList.size())
	    {
		throw new CommonWebException(CommonWebException.internal_ErrorCode, "IMBOMNavigationServices.getAssignmentFiltersFromListProblem while checking inputs");
	    }

	    // One bulk navigation maps each reference PID to its filter target paths, through
	    // PLMAssignmentFilterCnx connections and the assignment filter target relation.
	    Map<String, List<List<Map>>> filterTargetPaths =  NavigationTemplates.NavigateFromPIDs_ToPIDS_ThroughIRPCConnection(iContext, liPathPids, "PLMAssignmentFilterCnx","447", "SemanticRelation|PLM_AssignmentFilter_TargetReference3");

	    //Create the provider
	    INavBusProvider navBusProvider = NavigationServicesProvider.getNavBusProvider();

            String relLinkTargetName = "PLM_AssignmentFilter_Target";

	    //Those maps are shared between references so that upper levels are navigated only once
	    Map<INavBusObject, List<INavBusObject>> mapbetweenMBOMrefAndUpperScopes = new HashMap<INavBusObject, List<INavBusObject>>();
	    Map<INavBusObject, List<INavBusObject>> mapbetweenMBOMrefChildAndMBOMrefFather = new HashMap<INavBusObject, List<INavBusObject>>();
	    Map<INavBusObject, INavBusObject> mapbetweenMBOMrefAndProductScope = new HashMap<INavBusObject, INavBusObject>();
	    for (int iRef = 0; iRef < liPhysicalIds.size(); iRef++) {
		sRefPhysId = liPhysicalIds.get(iRef);
	        // A reference with no entry in the map gets an empty list and therefore, like a null
	        // list, a null result entry.
	        List<List<Map>> filterTargets = filterTargetPaths.getOrDefault(sRefPhysId, new ArrayList<List<Map>>());
            List<List<INavBus>> oliOliFilters = new ArrayList<List<INavBus>>();
    	    List<Boolean> lSolved = new ArrayList<Boolean>();
    	    List<Boolean> lSynchro = new ArrayList<Boolean>();
    	    List<List<List<INavBus>>> oliOliOliCandidatesOfFiltersForReroute = new ArrayList<List<List<INavBus>>>();
    	    List<LinkRelationInformation.statusAsPerScope> statusAsPerScope = new ArrayList<LinkRelationInformation.statusAsPerScope>();

            if(null!= filterTargets)
            {
            	int iSize = filterTargets.size();

            	// The entry is built only when at least one target path exists; otherwise null is
            	// added below.
            	if(0<iSize)
            	{
    	        List<INavBusObject> upperScopes = new ArrayList<INavBusObject>();

        	    if(iQueryOptionList[4] == true)
                    {
                		INavBusObject mbomReference = iMapReferences.get(sRefPhysId);
                		// With flag [4], the product upper scopes of this reference are computed.
                		// The three caches are handed in and the answer's own maps are merged back
                		// into them.
                		MBOMUpperScopesInfos upperScopesInfos = MBOMScopeAndImplServices.getProductUpperScopes(iContext, mbomReference, mapbetweenMBOMrefAndUpperScopes, mapbetweenMBOMrefChildAndMBOMrefFather, mapbetweenMBOMrefAndProductScope, false);
                		upperScopes = upperScopesInfos.getListUpperScopes();
                		Map<INavBusObject, List<INavBusObject>> mapChildToFather = upperScopesInfos.getMapbetweenMBOMrefChildAndMBOMrefFather();
                		Map<INavBusObject, INavBusObject> mapRefToProductScope = upperScopesInfos.getMapbetweenMBOMrefAndProductScope();

                		// The upper scopes are stored only if the reference is not cached yet, so
                		// the first computation for a reference is kept.
                		if(!mapbetweenMBOMrefAndUpperScopes.containsKey(mbomReference))
                		{
                			mapbetweenMBOMrefAndUpperScopes.put(mbomReference, upperScopes);
                		}

                		//Merge the child/father relations found for this reference
                		for(Map.Entry<INavBusObject, List<INavBusObject>> entry : mapChildToFather.entrySet())
                		{
                			INavBusObject child = entry.getKey();
                			// Child-to-father lists are merged: a new child is copied as is, and a
                			// known child gains only the fathers it lacks. Example: cached A→[F1]
                			// and incoming A→[F1,F2] give A→[F1,F2].
                			if(!mapbetweenMBOMrefChildAndMBOMrefFather.containsKey(child))
                			{
                				mapbetweenMBOMrefChildAndMBOMrefFather.put(child, entry.getValue());
                				continue;
                			}
                			List<INavBusObject> knownFathers = mapbetweenMBOMrefChildAndMBOMrefFather.get(child);
                			for(INavBusObject father : entry.getValue())
                			{
                				if(!knownFathers.contains(father))
                				{
                					knownFathers.add(father);
                				}
                			}
                		}

                		for(Map.Entry<INavBusObject, INavBusObject> entry : mapRefToProductScope.entrySet())
                		{
                			// For the product scope of each reference, the first value stored is
                			// kept; later values are ignored.
                			if(!mapbetweenMBOMrefAndProductScope.containsKey(entry.getKey()))
                			{
                				mapbetweenMBOMrefAndProductScope.put(entry.getKey(), entry.getValue());
                			}
                		}
                    }

                    	    for(int iFilter = 0; iFilter < iSize; iFilter++)
                    	    {
                                	List<String> botPath = new ArrayList<String>();
                                	List<INavBus> oliNavBusElem = new ArrayList<INavBus>();

                                	List<Map> filterTarget = filterTargets.get(iFilter);
                                	if(null != filterTarget)
                                	{
                                    	boolean solved = true;
                                    	int pathLength = filterTarget.size();
                                              
                                            List<String> liPID = new ArrayList<>();
                                    	for(int iElem = 0; iElem < pathLength; iElem ++)
                                    	{
                                        	    Map target = filterTarget.get(iElem);

                                        	    // Elements without physicalid or type are skipped.
                                        	    // Every other element is opened as a connection, and
                                        	    // a failure to open it leaves null and marks the
                                        	    // filter unsolved.
                                        	    if(target.containsKey("physicalid") && target.containsKey("type"))
                                        	    {
                                            		String physicalid = (String)target.get("physicalid");
                                            		String type = (String)target.get("type");
                                            		if(!botPath.contains(physicalid)) botPath.add(physicalid);

                                            		Oxid oxid = new Oxid(physicalid, type, BaseKind.connection);

                                            		INavBusConnection connection = null;

                                            		try
                                            		{
                                                		connection = navBusProvider.createNavBusConnection(iContext, oxid);
                                                		// Only elements that opened are queued for the stamp
                                                		// check, and only when flag [1] is set.
                                                		if(iQueryOptionList[1]==true)
                                                		{
                                                			liPID.add(physicalid);
                                                		    _logger.trace("[getAssignmentFiltersFromList]: element {} is existing", physicalid);
                                                		}
                                            		}
                                            		catch(CommonWebException ce)//Object is deleted or any access problem
                                            		{
                                                		connection = null;
                                                		solved = false;
                                                		_logger.trace("[getAssignmentFiltersFromList]: element {} is NOT existing", physicalid);
                                            		}
                                            		oliNavBusElem.add(connection);
                                        	    }
                                    	} 
                                                	
                                    	// A filter path is reported only if at least one of its
                                    	// elements had an ID and type. The status lists gain
                                    	// entries only for reported paths, so they stay aligned
                                    	// with oliOliFilters.
                                    	if(oliNavBusElem.size() > 0)
                                    	{
                                	    	oliOliFilters.add(oliNavBusElem);
                                    		if(iQueryOptionList[4] == true)
                                    		{
                                	    	    // Without upper scopes each filter gets one
                                	    	    // noUpperScope status. Otherwise each filter gets
                                	    	    // one status per upper scope, so 2 filters and 3
                                	    	    // upper scopes give 6 statuses.
                                	    	    if(upperScopes.isEmpty()== true)
                                	    	    {
                                	    	        statusAsPerScope.add(LinkRelationInformation.statusAsPerScope.noUpperScope);
                                	    	    }
                                	    	    else
                                	    	    {
                                	    	    	for(INavBus upperScope : upperScopes)
                                                    {
                                                    	statusAsPerScope.add(getFilterConnectionStatusWithRespectToUpperScope(iContext, upperScope, oliNavBusElem));
                                                    }
                                                }
                                            }
                                            
                                            // One solved flag per reported filter path, with no
                                            // first-path rule as in the implement-link methods.
                                            if (iQueryOptionList[0]) lSolved.add(solved);//true or false
                                            
                                            if(iQueryOptionList[1])
                                            {
                                        		// A broken filter gets null for synchronisation. A
                                        		// complete filter compares every element's current
                                        		// updatestamp with its stored proxystamp.
                                        		if (solved==false)//Path is Broken
                                        		{
                                        		    lSynchro.add(null);
                                        		    
                                        		    _logger.debug("[getAssignmentFiltersFromList]: path is broken, we can not determine synchro status");	
                                        		} 
                                        		else
                                        		{
	                                        		//Collect PhysicalId and ProxyStamp of each element In path
	                                        		Map<String, String> mapPIDElemProxyStamp = new HashMap<String, String>();
	
	                                        		for(int iElement=0; iElement<pathLength; iElement++)
	                                        		{
	                                        			Map implementElem = filterTarget.get(iElement);
	                                        			mapPIDElemProxyStamp.put((String)implementElem.get("physicalid"), (String)implementElem.get("proxystamp"));
	                                        		}
	
	                                        		//Get updateStamp of each element
	                                        		Map<String, String> mapPIDElemUpdateStamp = new HashMap<String, String>();
	    
	                                        		List<String> liAttributes = new ArrayList<String>();
	                                        		String sAttribute1 = "updatestamp";
	                                        		String sAttribute2 = "physicalid";
	                                        		liAttributes.add(sAttribute1);
	                                        		liAttributes.add(sAttribute2);
	    
	                                        		// Stamps are read in one call. The physicalid read
	                                        		// back with each one lets the answers be matched by
	                                        		// ID.
	                                        		List<Map<String, String>> liStampsElem = MdNavigationBaseServices.getAttributesFromRelationships(iContext, liPID, liAttributes);
	    
	                                        		if(liStampsElem.size() != liPID.size())
	                                        		{
	                                        			_logger.debug("[getAssignmentFiltersFromList]: number of updatestamp attributes retrieved is different from number of elements");
	                                        			_logger.debug("[getAssignmentFiltersFromList]: we can't continue to analyze");
	                                        			_logger.exit();
	    
	                                        			throw new CommonWebException("[getAssignmentFiltersFromList]", "Problem while retrieving updatestamp");
	                                        		}
	    
	                                        		for(int iElement = 0; iElement < liStampsElem.size(); iElement++)
	                                        		{
	                                        			Map<String, String> mapStampsElem = liStampsElem.get(iElement);
	    
	                                        			String sUpdateStamp = mapStampsElem.get(sAttribute1);
	                                        			String sPID = mapStampsElem.get(sAttribute2);
	    
	                                        			mapPIDElemUpdateStamp.put(sPID, sUpdateStamp);
	                                        			_logger.trace("[getAssignmentFiltersFromList]: store mapPIDElemUpdateStamp = update stamp for PID element {} is {}", sPID, sUpdateStamp);
	                                        		}
	
	                                        		Boolean synchronised = true;//we assume there is synchronisation
	    
	                                        		// The loop stops at the first differing stamp. A
	                                        		// filter is synchronised only when every element
	                                        		// matches.
	                                        		for(int iPID = 0; iPID < liPID.size() && synchronised == true; iPID++)
	                                        		{
	                                        			String sCurrentPID = liPID.get(iPID);
	                                        			_logger.trace("[getAssignmentFiltersFromList]: PID of path elem: {}", sCurrentPID);
	    
	                                        			String sUpdateStamp = mapPIDElemUpdateStamp.get(sCurrentPID);
	                                        			_logger.trace("[getAssignmentFiltersFromList]: updatestamp of path elem: {}", sUpdateStamp);
	    
	                                        			String sProxyStamp = mapPIDElemProxyStamp.get(sCurrentPID);
	                                        			_logger.trace("[getAssignmentFiltersFromList]: proxyStamp of path elem: {} stored on path", sProxyStamp);
	    
	                                        			if(sUpdateStamp.equals(sProxyStamp)==false) 
	                                        			{
	                                        				synchronised = false;
	                                        				_logger.trace("[getAssignmentFiltersFromList]: path is not synchro");
	                                        			}
	                                        		}
	                                        	
	                                        		lSynchro.add(synchronised);
                                        		}
                                            }
                                            if(iQueryOptionList[2])
                                            {
                                            }
                                            if(iQueryOptionList[3])
                                            {
                                                	// Reroute candidates are computed from the raw
                                                	// filter target maps, through their physicalid and
                                                	// logicalid values.
                                                	oliOliOliCandidatesOfFiltersForReroute.add(getCandidateReroutePaths(iContext, (List) filterTarget));
                                            }

                                    	}
                        	    	  }
             		    }
             		    
                        // A target list holding only null paths still yields an entry with empty
                        // lists. A missing or empty target list yields null.
                        oliLinksInformation.add(new LinkRelationInformation(oliOliFilters, lSolved, lSynchro, oliOliOliCandidatesOfFiltersForReroute, relLinkTargetName, statusAsPerScope));
        	     }
        	    else
        	    {
        	    	// No filter target: null entry, keeping the result aligned with the input
        	    	// references.
        	    	oliLinksInformation.add(null);
        	    	_logger.trace("[getAssignmentFiltersFromList]: No Assignment Filter on MBOM Reference: {}", sRefPhysId);
        	    }
            }
	    }
        }
        catch(Exception e)
        {
   	    	e.printStackTrace();
   	    	_logger.catching(e);
   	    	_logger.exit();

   	    	throw e;
        }
        _logger.exit();
        return oliLinksInformation;
    }
    
	/**
     * This method allows to get the status of an assignment filter connexion with respect to the considered upper scope
	 * @param iNavBusUpperSC : upper scope as NavBus 
	 * @param link : the filter path
	 * @return status of the assignment filter with respect to the upper scope
     * @throws CommonWebException
     */
    private LinkRelationInformation.statusAsPerScope getFilterConnectionStatusWithRespectToUpperScope(Context iContext, INavBus iNavBusUpperSC, List<INavBus> link) throws CommonWebException, Exception
    {
    	// The default noUpperScope is returned when the context or upper scope is null or the
    	// filter path is empty.
    	LinkRelationInformation.statusAsPerScope outStatus = LinkRelationInformation.statusAsPerScope.noUpperScope;
    	try {
    	if (iContext != null && iNavBusUpperSC != null && link.size() != 0)
    	{
    		String upperScopePid = ((IOxIdentifiable)iNavBusUpperSC).getOxid().getPhysicalid();
    		
    		INavBusConnection firstSegment = (INavBusConnection)link.get(0);
    		INavBusObject compareToThisObject = null;
    		if (firstSegment != null) 
    		{
    			// The filter path starts at the object its first segment comes from. If that
    			// object is the upper scope itself, the status is ok.
    			compareToThisObject = firstSegment.getFrom();
    			String compareToThisObjectPid = ((IOxIdentifiable)compareToThisObject).getOxid().getPhysicalid();
    			if (compareToThisObjectPid.equals(upperScopePid))
   				{
    				outStatus = LinkRelationInformation.statusAsPerScope.ok;
   				}
   				else 
   		        {
	    			boolean foundInForwardDirection = false;
	    			INavBusConnection segment = null;
	    			find_loop: {
	    		    // Otherwise the target of each segment is compared with the upper scope.
	    		    // Example: path [P→A, A→B] with upper scope A matches on the first segment,
	    		    // giving largerToUpperScope.
	    		    for (INavBus doneBus :link)
	        		{
	    		    	segment = (INavBusConnection)doneBus;
	    		    	// A null segment, which means an element that could not be opened, makes
	    		    	// the status impossible to determine, and the method returns at once.
	    		    	if (segment == null) {
	    		    		outStatus = LinkRelationInformation.statusAsPerScope.notPossibleToStatus;
	    		    		return outStatus;
	    		    	}
	        			INavBusObject doneObject = segment.getTo();
	        			String segmentPointingPid = ((IOxIdentifiable)doneObject).getOxid().getPhysicalid();
	        			if (segmentPointingPid.equals(upperScopePid))
	        			{
	        				foundInForwardDirection = true;
	        				break find_loop;
	        			}
	        		}}
	        		if (foundInForwardDirection)
	        		{
	        			outStatus = LinkRelationInformation.statusAsPerScope.largerToUpperScope;
	        		}
	    			else 
	    			{
	    				// find in back direction
	    				boolean foundInBackwardDirection = findScopedProductReference(iContext, iNavBusUpperSC, compareToThisObject);
	    				// No segment target matched, so the search climbs the product structure
	    				// above the filter's start object. Reaching the upper scope gives
	    				// shorterToUpperScope; otherwise the status is outOfScope.
	    				if (foundInBackwardDirection)
	    				{
	    					outStatus = LinkRelationInformation.statusAsPerScope.shorterToUpperScope;
	    				}
	    				else {
	    					outStatus = LinkRelationInformation.statusAsPerScope.outOfScope;
	    				}
	    			}
   		        }
    		}
    		else 
    		{
    			// A null first segment gives notPossibleToStatus.
    			outStatus = LinkRelationInformation.statusAsPerScope.notPossibleToStatus;
    		}
    	}    	
    	}
    	catch (Exception E){
    		E.printStackTrace();
    		throw E;
    	}
    	return outStatus;
    }
    
    
    /**
     * This method allows to recursively browse the product structure upward from given object until it reaches upper scope
     * @param iNavBusUpperSC : the upper scope to reach
     * @param currentBus : the product reference to start from
     * @return true if the upper scope is reached
     */
    private boolean findScopedProductReference(Context iContext, INavBus iNavBusUpperSC, INavBusObject currentBus) throws Exception
    {
    	boolean outBool = false;
    	try{
    		boolean result = false;
    		String upperScopePid = ((IOxIdentifiable)iNavBusUpperSC).getOxid().getPhysicalid();
    		
    		String currentBusPid = ((IOxIdentifiable)currentBus).getOxid().getPhysicalid();
    		// Recursion ends when the current object is the upper scope itself.
    		if (currentBusPid.equals(upperScopePid))
    		{
    			result = true;
    		}
    		else 
    		{
	    		// Otherwise the product references that use the current one are visited
	    		// depth-first, and the search stops at the first branch that reaches the upper
	    		// scope. A reference that nothing uses ends its branch with false.
	    		List<INavBusObject> allUpperLevelProduct =  getUpperFirstLevelProductReferences(iContext, currentBus);

	    		int upperLevelSize = allUpperLevelProduct.size();
	    		index_loop:{
	    		for (int index = 0; index < upperLevelSize; index++)
	    		{
	    			INavBusObject upperProductBus = allUpperLevelProduct.get(index);
	    			result = findScopedProductReference(iContext, iNavBusUpperSC, upperProductBus);
	    			if (result == true) break index_loop;
	    		}}
    		}
    		outBool = result;
    	}
    	
    		 
        catch(Exception e)
        {
        	_logger.catching(e);
    		_logger.exit();
    		throw e;
        }
    	return outBool;
    }

    
    /**
     * This method allows to get the list of first upper level product references of a given product reference. 
     * @param iProductBus : the product from which the first upper level is wanted
     * @return list of first upper product references, empty if one of the inputs is null
     * @throws CommonWebException
     */
	private List<INavBusObject> getUpperFirstLevelProductReferences(Context iContext, INavBusObject iProductBus) throws CommonWebException, Exception{
		List<INavBusObject> listUpperReference = new ArrayList<INavBusObject>();
		
		if(iContext != null && iProductBus != null)
		{
			// Where-used expansion over VPMInstance relationships. Each connection found leads to
			// the parent reference it comes from.
			List connectionBus = MdExpandBaseServicesProvider.getMdExpandBaseServices().whereUsed(iContext, iProductBus, _dict.getRelationClass(iContext, "VPMInstance"));
			int connectionBusSize = connectionBus.size();
			for (int index = 0 ; index < connectionBusSize ; index++){
				INavBusConnection connectionBusInstance = (INavBusConnection) connectionBus.get(index);
				// Null connections are skipped, so the list holds only real parents and may be
				// empty.
				if(connectionBusInstance != null)listUpperReference.add(connectionBusInstance.getFrom());
			}
		}
		return listUpperReference;
	}
	
	/**
     * This method allows to get the list of occurrence paths of a given product object that are
     * compatible with the solved assignment filters of the MBOM reference.
     * @param iMBOMReference : the MBOM reference owning the filters
     * @param iProductPaths : the product paths to filter
     * @param iAssignmentFilterMode : mode used to collect the filters
     * @throws CommonWebException
     */
    public List<List<INavBusConnection>> getFilteredProductInstancesPaths(Context iContext, INavBusObject iMBOMReference, List<List<INavBusConnection>> iProductPaths, AssignmentFilterMode iAssignmentFilterMode) throws CommonWebException, Exception
    {
    		_logger.debug("getFilteredProductInstancesPaths for: {}", iMBOMReference);

        try
        {
    		// A null context or reference, or a null or empty path list, is rejected inside the
    		// try block, so it is logged before it is rethrown.
    		if(iContext == null 
    			|| iMBOMReference == null
    			|| iProductPaths == null
    			|| iProductPaths.isEmpty() == true
    		)
    		    throw new CommonWebException(CommonWebException.badInput_ErrorCode, "IMBOMNavigationServices.getFilteredProductInstancesPathsOne of the input arguements is null or of unexpected size");
    		
    		Oxid ref = ((IOxIdentifiable)iMBOMReference).getOxid();
    		// The reference must be a kind of DELFmiFunctionReference.
    		if(_dictionary.getClass(iContext, ref.getType()).isKindOf(iContext, "DELFmiFunctionReference")==false)
    		    throw new CommonWebException(CommonWebException.badInput_ErrorCode, new String[]{"iMBOMReference"}, "Wrong type for iMBOMReference");
    		
            List<List<INavBusConnection>> unionFilteredPaths = new ArrayList<List<INavBusConnection>>();
            
            // FirstUpperScope mode collects the MBOM references from this one up to the first
            // references that carry a scope, and intersects their allowed filter paths.
            if(iAssignmentFilterMode == AssignmentFilterMode.FirstUpperScope){
            	// Compute first the list of all MBOM references up to the first upper-scope of the iMBOMReference
            	List<INavBusObject> iListSiblingReferences =  getMBOMReferencesUntillFirstUpperScope(iContext, iMBOMReference, new ArrayList<INavBusObject>());
            	boolean seeded = false;
            	
            	for(int siblings = 0; siblings < iListSiblingReferences.size(); siblings++){
            		List<List<INavBusConnection>> unionFilteredPathsSibling = getUnionOfAllSolvedFilterTargetProductInstancesPaths(iContext, iListSiblingReferences.get(siblings));
            		
            		// The first reference whose allowed set is not empty seeds the result. Each
            		// later non-empty set narrows it by intersection, and empty sets are skipped.
            		// Example: sets {}, {p}, {q} give {p} after the second reference and
            		// intersect(p, q) after the third.
            		if (!seeded) {
            			unionFilteredPaths = unionFilteredPathsSibling;
            			seeded = unionFilteredPathsSibling.size() > 0;
            		}
            		else {
            			if (unionFilteredPaths.size() > 0){
            				if (unionFilteredPathsSibling.size() > 0)
            					// retrieve intersection between each siblings
            					unionFilteredPaths = getIntersectionOfProductInstancesPaths(unionFilteredPaths, unionFilteredPathsSibling);
            			}
            		}
            	}
            }
            else {
            	//get all paths found with the union of all filters parts
                unionFilteredPaths = getUnionOfAllSolvedFilterTargetProductInstancesPaths(iContext, iMBOMReference);
            }
            // The allowed filter paths are finally intersected with the caller's product paths, so
            // only paths related by containment survive.
            return getIntersectionOfProductInstancesPaths(unionFilteredPaths, iProductPaths);
       } 
        catch(Exception e)
        {
        	e.printStackTrace();
    		_logger.catching(e);
    		_logger.exit();
    		throw e;
        }
    }
    
    /**
     * This method allows to get the product occurrence paths targeted by the solved assignment filters
     * of the given reference that are ok with respect to the upper scope.
     * @param iReference : the MBOM reference owning the filters
     * @return the list of product occurrence paths, empty if one of the inputs is null
     * @throws CommonWebException
     */
	
    private List<List<INavBusConnection>> getUnionOfAllSolvedFilterTargetProductInstancesPaths(Context iContext, INavBusObject iReference)  throws CommonWebException, Exception
    {
        List<List<INavBusConnection>> oliOliProductPaths =  new ArrayList<List<INavBusConnection>>(); 

    	if(iContext != null && iReference != null)
    	{
		List<List<INavBus>> filtredTargetPathList = new ArrayList<List<INavBus>>(); // only paths for which filter is solved
		// Flags: solved status and upper-scope status only, in the five-flag layout that
		// getAssignmentFiltersFromList requires.
		boolean[] iQueryOptionList = {true, false, false, false, true};

		List<INavBusObject> busObjects = new ArrayList<INavBusObject>(1);
			busObjects.add(iReference);

		List<LinkRelationInformation> filters = getAssignmentFiltersFromList(iContext, busObjects, iQueryOptionList);

		if(null != filters && filters.size() == 1)
		{
			LinkRelationInformation filter = filters.get(0);

			if(filter!=null)
			{
				List<Boolean> isSolved = filter.getStatusIsSolved();
				List<List<INavBus>> targets = filter.getPointedObjects();
				List<LinkRelationInformation.statusAsPerScope> returnedStatus = filter.getStatusAsPerScope() ;

					// Statuses are read only when there is exactly one solved flag and one scope
					// status per target path. With several upper scopes,
					// getAssignmentFiltersFromList adds one status per scope per filter, so the
					// sizes differ and no path is kept.
					if (isSolved.size() == targets.size() && returnedStatus.size() == targets.size())
					{

						for(int i = 0;  i < targets.size(); i++)
						{
							List<INavBus> target = targets.get(i);
							// A path is kept only if it is solved and its status is ok. Filters of
							// a reference without upper scope carry noUpperScope and are never
							// kept.
							if(isSolved.get(i) && returnedStatus.get(i) == LinkRelationInformation.statusAsPerScope.ok)
								filtredTargetPathList.add(target);
						}
					}
			}
		}
		for(int index = 0; index < filtredTargetPathList.size(); index++)
    	{
    	    List<INavBus> path = filtredTargetPathList.get(index);
    	    List<INavBusConnection> connectionPath = new ArrayList<INavBusConnection>();
    	    for( int index2 = 0; index2 < path.size(); index2++){
    		// Each target element is cast to a connection, because filter target paths are made
    		// only of instances.
    		connectionPath.add((INavBusConnection) path.get(index2));
    	    }
    	    oliOliProductPaths.add(connectionPath);
    	}
    	}
    	return oliOliProductPaths;
    }
    
    /**
     * This method allows to get the final intersected paths between provided paths
     * @param iOliOlipaths : The list of list of connection
     * @param ioliOlipathsToIntersect : The list of list of connection to intersect with
     * @return the intersected paths
     */
    private List<List<INavBusConnection>> getIntersectionOfProductInstancesPaths(List<List<INavBusConnection>> iOliOlipaths, List<List<INavBusConnection>> ioliOlipathsToIntersect)
    {
	// For each pair of paths, the longer one is kept when it contains the other as a consecutive
	// run. A path is added once per matching partner, so the result can hold repeats.
	List<List<INavBusConnection>> intersectedCollect = new ArrayList<List<INavBusConnection>>();
    	   	
    	for(int index = 0; index <iOliOlipaths.size() ; index++)
    	{        
            List<INavBusConnection> path = iOliOlipaths.get(index);
			for(int index2 = 0; index2 <ioliOlipathsToIntersect.size() ; index2++)
			{
				List<INavBusConnection> intersectedPath = ioliOlipathsToIntersect.get(index2);
	
				// Example: A=[i1,i2,i3] and B=[i2,i3] give A, because A contains B; B against A
				// tested the other way round also gives A.
				if(isAncestor(path, intersectedPath)) intersectedCollect.add(path);
				else if(isAncestor(intersectedPath, path)) intersectedCollect.add(intersectedPath);
			}
		} 
    	   
		return intersectedCollect;

    } 
    
    /**
     * This method allows to check if path1 contains path2 as a sequence of consecutive occurrences
     * @param path1 : The list of occurrence 
     * @param path2 : The list of occurrence
     * @return boolean indicates if path1 contains path2 structure
     */
    private boolean isAncestor(List<INavBusConnection> path1 , List<INavBusConnection> path2)
    {
    	int legth2 = path2.size();
    	int legth1 = path1.size();
    	int i2Incrementaldex = 0;
    	// A shorter path1 can never contain path2, so the method answers false at once.
    	if (legth1 >= legth2)
     	{
   	    	    for(int index1 = 0; index1 <legth1 ; index1++)
   	    	    {      
  			Oxid oxid1 = ((IOxIdentifiable)path1.get(index1)).getOxid(); 
			Oxid oxid2 = ((IOxIdentifiable)path2.get(i2Incrementaldex)).getOxid();
			
   			// Elements are compared with Oxid.equals. Each match advances the position in path2,
   			// and a full match returns true. Example: [a,b,c] against [b,c] matches at b and c and
   			// returns true.
   			if(oxid2.equals(oxid1)){    			
   			    i2Incrementaldex++;
   			    	if(i2Incrementaldex == legth2){
   			    		return true;
			 		}
   	    	    }
   			else {
   				// A mismatch resets the position in path2 to its start.
   				i2Incrementaldex = 0;
   			}
   	    	}
   	return false;  
    	} 
    	else return false;
    }
    
    
    
   /**
    * This method collects the MBOM references from the given one up to the first upper references having a scope.
    * @param iContext : Matrix context with user identity
    * @param iMBOMReference : MBOM reference from which the upper levels have to be got
    * @param iResult : MBOM references already collected
    * @return list of collected MBOM references
    */
	private List<INavBusObject> getMBOMReferencesUntillFirstUpperScope(Context iContext, INavBusObject iMBOMReference, List<INavBusObject> iResult) throws Exception
	{
		_logger.entry(iMBOMReference);
		// The accumulated list is copied, so the caller's list is never modified.
		List<INavBusObject> oliResult = new ArrayList<INavBusObject>(iResult);
		try
		{	
			//check if the reference has a scope it-self
			boolean[] iQueryOptionList = {true, false, false};
			List<INavBusObject> iMbomReferencesList = new ArrayList<INavBusObject>();
			iMbomReferencesList.add(iMBOMReference);
			_logger.debug("[getMBOMReferencesUntillFirstUpperScope]: check if reference has a scope it-self");
			// A scope check is run on this reference alone, with the three-flag layout
			// getScopedReferencesFromList requires.
			List<LinkRelationInformation> itfScopedMBOMs = getScopedReferencesFromList(iContext, iMbomReferencesList, iQueryOptionList);
			for (int iScope = 0; iScope < itfScopedMBOMs.size(); iScope++)
			{
			    LinkRelationInformation itfScopedMBOM = itfScopedMBOMs.get(iScope);

			    // A reference that carries a scope ends this branch without being added itself.
			    if(itfScopedMBOM != null)
			    {
			    	_logger.exit();
			    	return oliResult;
			    }
			}
			// A reference without scope is added, then every upper MBOM reference is visited the
			// same way, with the accumulated list passed along each recursion.
			oliResult.add(iMBOMReference);

			List<INavBusObject> oliUpperMBOMReferences = MBOMScopeAndImplServices.getUpperFirstLevelMBOMReferences(iContext, iMBOMReference);
			_logger.debug("[getMBOMReferencesUntillFirstUpperScope]: expand on upper MBOM references");
			for(int iUpperMbom = 0; iUpperMbom < oliUpperMBOMReferences.size(); iUpperMbom++)
			{
				oliResult = getMBOMReferencesUntillFirstUpperScope(iContext, oliUpperMBOMReferences.get(iUpperMbom), oliResult);
			}
			
			_logger.exit(oliResult);
		}
		catch (Exception E) {
			_logger.catching(E);
			_logger.exit();
			throw E;
		}
		return oliResult;
	}
	/**
	 * This method allows to get list of candidate rerouted reference of the reference
	 * regarding the InContextOf evolution.
	 * @param iContext : Matrix context with user identity
	 * @param iReference : the data of the Product Entity to reroute
	 * @return List of list of compatible INavBus (INavBusConnection/INavBusObject). If no valid candidate path exists, returns empty List.
	 * @throws CommonWebException
	 */
	public List<List<INavBus>> getCandidateRerouteReference(Context iContext, Map<String, Object> iReference)
			throws CommonWebException, Exception
	{
		// Only null checks are done here; the reroute search for a single product reference is
		// delegated entirely.
		if(null == iContext || null == iReference)
		{
			throw new CommonWebException(CommonWebException.badInput_ErrorCode , "IMBOMNavigationServices.getCandidateRerouteReferenceOne of the input arguements is null.");
		}
		return new VPLMPPRBaseNav().getCandidateRerouteReference(iContext, iReference);
	}

	/**
	 * @param iContext the context from which queries are executed.
	 * @param iElementsList list that contains the physicalid - the logicalid and the type of the Reference and Instance of the occurence
	 * @return list of list of compatible INavBus (INavBusConnection). If no valid candidate path exists, returns empty List.
	 * @throws MatrixException
	 * @throws CommonWebException
	 */
	public List<List<INavBus>> getCandidateReroutePaths(Context iContext, List<Map<String, Object>> iElementsList)
			throws CommonWebException, Exception
	{
		_logger.entry(iContext, iElementsList);
		// An empty element list is rejected, because the candidate search needs at least one
		// element to start from.
		if(null == iContext || null == iElementsList || iElementsList.isEmpty())
		{
			throw new CommonWebException(CommonWebException.badInput_ErrorCode , "IMBOMNavigationServices.getCandidateReroutePathsOne of the input arguements is null or iElementsList is empty.");
		}

		List<List<INavBus>> oliCandidateOccurrencePaths = new ArrayList<List<INavBus>>();
		List<String> liPathElem = new ArrayList<String>();
		try
		{
			if(iContext == null || iElementsList == null || liPathElem == null)
			{
			}
			else
			{
				//List of LID of elements of path
				List<String> liPathLID = new ArrayList<String>();
				//Map to associate PID and LID of each elem of path
				Map<String, String> mapPIDofPathToLID = new HashMap<String, String>();
				
				int iNbOccurrencesOfPath = iElementsList.size();

				// From each path element, its physical ID is taken in order, together with the set
				// of distinct logical IDs.
				for(int iOcc = 0; iOcc < iNbOccurrencesOfPath; iOcc++)
				{
					Map<String, Object> mapOccurrence = iElementsList.get(iOcc);
				
					String sPhysicalID = (String)mapOccurrence.get("physicalid");
					String sLogicalID = (String)mapOccurrence.get("logicalid");
				
					// Logical IDs are deduplicated, so elements that share one produce a single
					// query term. A physical ID keeps the first logical ID seen for it.
					if(liPathLID.contains(sLogicalID)== false) liPathLID.add(sLogicalID);
					if(mapPIDofPathToLID.containsKey(sPhysicalID)==false) mapPIDofPathToLID.put(sPhysicalID, sLogicalID);
					liPathElem.add(sPhysicalID);
				}
				int iNbLID = liPathLID.size();

				//Build info need for candidates to reroute
				Map<String, Map<String, String>> mapPIDmapAssociatedInfos = new HashMap<String, Map<String, String>>();
				Map<String, List<String>> mapLIDlistPIDcandidates = new HashMap<String, List<String>>();

				if(iNbLID > 0)
				{
					_logger.debug("[getCandidateReroutePaths]:  we ask for candidate for reroute: fill infos for identify candidates to reroute");
					_logger.debug("[getCandidateReroutePaths]:  get for potential candidates to reroute");

					// A single query fetches every VPMInstance relationship that has one of the
					// path's logical IDs, in any vault. Each result is a reroute candidate for the
					// path elements with that logical ID.
					RelationshipQuery relationshipQuery = new RelationshipQuery();
					relationshipQuery.setRelationshipType("VPMInstance");
					relationshipQuery.setVaultPattern("*"); 
					String sWhere = "";
					for(int iCpt = 0; iCpt < iNbLID; iCpt++)
					{
						String sLIDToDef = liPathLID.get(iCpt);
						if(iCpt == 0) 
							sWhere = "logicalid matchlist '" + sLIDToDef;
						else
							sWhere += "," + sLIDToDef;
					}

					// The clause lists the logical IDs comma-separated inside one quoted list,
					// followed by the separator argument. IDs L1 and L2 give: logicalid matchlist
					// 'L1,L2' ','.
					sWhere += "' ','";

					relationshipQuery.setWhereExpression(sWhere);
					_logger.trace("[getCandidateReroutePaths]: WhereClause : {}", sWhere);

					StringList slList = new StringList();
					slList.add("physicalid");
					slList.add("logicalid");
					slList.add("type");
					slList.add("to.physicalid");
					slList.add("from.physicalid");

					// Results are fetched through the iterator in batches of 20 relationships.
					short batchSize = 20;
					RelationshipQueryIterator iteRelQuery = relationshipQuery.getIterator(iContext, slList, batchSize);

					RelationshipWithSelect relWithSelect = null;

					_logger.debug("[getCandidateReroutePaths]: After query");

					while(iteRelQuery.hasNext())
					{
						_logger.debug("[getCandidateReroutePaths]: Get Data");

						relWithSelect = (RelationshipWithSelect)iteRelQuery.next();
						if(null!= relWithSelect)
							_logger.debug("[getCandidateReroutePaths]: we get the relation ship with select");
						else
							_logger.debug("[getCandidateReroutePaths]: PROBLEM with the relation ship with select");

						String pidCandidate = relWithSelect.getSelectData("physicalid");
						_logger.trace("[getCandidateReroutePaths]: get pidCandidate : {}", pidCandidate);

						String lidCandidate = relWithSelect.getSelectData("logicalid");
						_logger.trace("[getCandidateReroutePaths]: get lidCandidate : {}", lidCandidate);

						String typeCandidate = relWithSelect.getSelectData("type");
						_logger.trace("[getCandidateReroutePaths]: get typeCandidate : {}", typeCandidate);

						String toCandidate = relWithSelect.getSelectData("to.physicalid");
						_logger.trace("[getCandidateReroutePaths]: get toCandidate : {}", toCandidate);

						String fromCandidate = relWithSelect.getSelectData("from.physicalid");
						_logger.trace("[getCandidateReroutePaths]: get fromCandidate : {}", fromCandidate);

						// Details are stored once per candidate PID. A PID returned twice keeps
						// its first details but is added to its logical-ID group twice.
						if(mapPIDmapAssociatedInfos.containsKey(pidCandidate) == false)
						{
							_logger.debug("[getCandidateReroutePaths]: store these infos in mapPIDmapAssociatedInfos");

							Map<String, String> mapInfos = new HashMap<String, String>();
							mapInfos.put("logicalid", lidCandidate);
							mapInfos.put("type", typeCandidate);
							mapInfos.put("to.physicalid", toCandidate);
							mapInfos.put("from.physicalid", fromCandidate);

							mapPIDmapAssociatedInfos.put(pidCandidate, mapInfos);
						}

						//Add to all the candidate with this lid
						List<String> liPIDCandidates = null;

						if(mapLIDlistPIDcandidates.containsKey(lidCandidate) == false)
						{
							liPIDCandidates = new ArrayList<String>();
							liPIDCandidates.add(pidCandidate);
							mapLIDlistPIDcandidates.put(lidCandidate, liPIDCandidates);
						}
						else
						{
							liPIDCandidates = mapLIDlistPIDcandidates.get(lidCandidate);
							liPIDCandidates.add(pidCandidate);
						}
						_logger.debug("[getCandidateReroutePaths]: All data get");
					}
					_logger.debug("[getCandidateReroutePaths]: End of iterator on query");

					if (iteRelQuery != null){
						iteRelQuery.close();
						_logger.debug("[getCandidateReroutePaths]: Close query");
					}

					_logger.debug("[getCandidateReroutePaths]: manage canadidates to reroute");

					Map<String, List<String>> mapPreviousElementSuccessorElements = new HashMap<String, List<String>>();
					Map<String, List<String>> mapPIDofPath_ListCandidates = new HashMap<String, List<String>>();

					int iNbPIDRefInPath = liPathElem.size();

					// Each path element's candidates are all relationships that share its logical
					// ID, which can include the element itself.
					for(int iPIDRefPath = 0; iPIDRefPath < iNbPIDRefInPath; iPIDRefPath ++)
					{
						String sPIDRefElemOfPath = liPathElem.get(iPIDRefPath);
						List<String> liTmpCandidates = mapLIDlistPIDcandidates.get(mapPIDofPathToLID.get(sPIDRefElemOfPath));

						if(liTmpCandidates != null && sPIDRefElemOfPath != null)
						{
							mapPIDofPath_ListCandidates.put(sPIDRefElemOfPath, liTmpCandidates);
							_logger.trace("[getCandidateReroutePaths]: list of pid of elements with same pid as element {} are {}", sPIDRefElemOfPath, liTmpCandidates);
						}
					}

					// Neighbouring positions are then linked. A candidate at position k can be
					// followed by a candidate at k+1 only if the first one points to the object
					// the second one comes from.
					for(int iPIDRefPath = 0; iPIDRefPath < iNbPIDRefInPath -1 ; iPIDRefPath ++)
					{
						List<String> liListPIDofPrevious = mapPIDofPath_ListCandidates.get(liPathElem.get(iPIDRefPath));
							_logger.trace("[getCandidateReroutePaths]: list of potential predecessors {}", liListPIDofPrevious);
						List<String> liListPIDofCurrent = mapPIDofPath_ListCandidates.get(liPathElem.get(iPIDRefPath + 1));
							_logger.trace("[getCandidateReroutePaths]: list of potential successors {}", liListPIDofCurrent);

						int iNbPrevious = 0;
						if(liListPIDofPrevious != null) iNbPrevious = liListPIDofPrevious.size();
						int iNbSuccessors = 0;
						if(liListPIDofCurrent != null) iNbSuccessors = liListPIDofCurrent.size();

						for(int iPrev = 0; iPrev < iNbPrevious; iPrev++)
						{
							String sPreviousPIDC = liListPIDofPrevious.get(iPrev);
							_logger.trace("[getCandidateReroutePaths]: potential candidate {}", sPreviousPIDC);
							Map<String, String> mapPreviousInfos =  mapPIDmapAssociatedInfos.get(sPreviousPIDC);
							String sPIDTo = mapPreviousInfos.get("to.physicalid");
							_logger.trace("[getCandidateReroutePaths]: pid of successor of potential candidate {}", sPIDTo);

							for(int iNext = 0; iNext < iNbSuccessors; iNext++)
							{
								String sCurrentPIDC = liListPIDofCurrent.get(iNext);
								_logger.trace("[getCandidateReroutePaths]: potential successor candidate {}", sCurrentPIDC);
								Map<String, String> mapCurrentInfos =  mapPIDmapAssociatedInfos.get(sCurrentPIDC);
								String sPIDFrom= mapCurrentInfos.get("from.physicalid");
								_logger.trace("[getCandidateReroutePaths]: pid of predecessor of potential successor candidate {}", sPIDFrom);

								// Example: I1' points to R' and I2' comes from R', so I2' becomes
								// a successor of I1'. Objects.equals also matches when both values
								// are null.
								if(Objects.equals(sPIDFrom, sPIDTo))
								{
									_logger.trace("[getCandidateReroutePaths]: candidate {} and successor candidate {} are compatible", sPreviousPIDC, sCurrentPIDC);

									//stock in map
									List<String> liNextCandidates = null;
									if(mapPreviousElementSuccessorElements.containsKey(sPreviousPIDC)==false)
									{
										liNextCandidates = new ArrayList<String>();
										liNextCandidates.add(sCurrentPIDC);
										mapPreviousElementSuccessorElements.put(sPreviousPIDC, liNextCandidates);
									}
									else
									{
										liNextCandidates = mapPreviousElementSuccessorElements.get(sPreviousPIDC);
										if(liNextCandidates.contains(sCurrentPIDC) == false)
										{
											liNextCandidates.add(sCurrentPIDC);
										}
									}
								}
							}
						}
					}

					if(iNbPIDRefInPath > 0 )
					{
						_logger.debug("[getCandidateReroutePaths]: Build potential candidate reroute path from mapPreviousElementSuccessorElements starting from first element of strPathElems");
						String sFirstElem = liPathElem.get(0);
						_logger.trace("[getCandidateReroutePaths]: first element of path PID: {}", sFirstElem);

						List<String> liFullPath = new ArrayList<String>();
						for(int iPathElm = 0 ; iPathElm < iNbPIDRefInPath; iPathElm++)
						{
							liFullPath.add(liPathElem.get(iPathElm));
						}

						List<String> liNextCandidates = mapPIDofPath_ListCandidates.get(sFirstElem);

						_logger.trace("[getCandidateReroutePaths]: list of candidates for first element: {}", liNextCandidates);

						int iNextCandidates = 0;
						if(liNextCandidates != null) iNextCandidates = liNextCandidates.size();

						// Every candidate of the first element starts a one-element path, which
						// completePath grows to the full path length.
						List<List<String>> oliOliPreviousCandidates = new ArrayList<List<String>>();

						//Each candidate of the first element starts a path to complete
						for (int iNextCand = 0; iNextCand < iNextCandidates; iNextCand++)
						{
							List<String> liCandidates = new ArrayList<String>();
							liCandidates.add(liNextCandidates.get(iNextCand));

							oliOliPreviousCandidates.add(liCandidates);
						}

						_logger.trace("[getCandidateReroutePaths]: number of elements in the currnt path {}", iNbPIDRefInPath);

						_logger.debug("[getCandidateReroutePaths]: complete path");
						// Only paths as long as the original survive completion, so each one is a
						// complete alternative occurrence chain.
						List<List<String>> oliOliListCompletePath = completePath(mapPreviousElementSuccessorElements, oliOliPreviousCandidates, iNbPIDRefInPath);

						//Cleaning listCompletePath from the path which is exactely the same as the current one
						_logger.debug("[getCandidateReroutePaths]: Clean list listCompletePaths from the path which is exactely the same as the current one");

						Boolean fullPathFound = false;
						int iNbListPath = 0;
						if(oliOliListCompletePath != null) iNbListPath = oliOliListCompletePath.size();

						// Scanning from the end, paths of the wrong length are removed, as is the
						// first path identical to the current path. With original [I1,I2] and
						// completions [I1,I2] and [I1',I2'], only [I1',I2'] remains.
						for(int iPath = iNbListPath - 1; iPath >= 0 && fullPathFound == false; iPath--)
						{
							List<String> liCurrentPath = oliOliListCompletePath.get(iPath);

							int iNbOfElet = 0;
							if(liCurrentPath != null) iNbOfElet = liCurrentPath.size();

							if(iNbOfElet != iNbPIDRefInPath)
							{
								oliOliListCompletePath.remove(iPath);
							}
							else
							{
								Boolean bSimilar = true;//we assume the current path is the same as the founded one
								for(int iIndex = 0; iIndex < iNbOfElet && fullPathFound == false && bSimilar == true; iIndex++)
								{
									String sPIDofPathToCheck = liCurrentPath.get(iIndex);
									if(sPIDofPathToCheck.equals(liFullPath.get(iIndex)) == false)
									{
										bSimilar = false;
									}
								}

								if(bSimilar == true)
								{
									fullPathFound = true;
									oliOliListCompletePath.remove(iPath);
								}
							}
						}

						_logger.debug("[getCandidateReroutePaths]: Build List<INavBus>s from listPaths and store them in CandidateReroutePaths");

						//Create the provider
						INavBusProvider navBusProvider = NavigationServicesProvider.getNavBusProvider();

						if(oliOliListCompletePath != null && oliOliListCompletePath.isEmpty()==false)
						{
							IOxidService oxServices = IdentificationServicesProvider.getOxidService();

							for(List<String> CompleteCandidatesPath : oliOliListCompletePath) 
							{
								if(CompleteCandidatesPath != null && CompleteCandidatesPath.isEmpty()==false)
								{
									List<INavBus> candidatesOccurencePath = new ArrayList<INavBus>();
	
									for(String sPIDelement : CompleteCandidatesPath)
									{
										// Each surviving PID is resolved to a connection Oxid and
										// opened as a NavBus connection, so every candidate is a
										// list of connections.
										Oxid oxid = oxServices.getOxidFromPidAndKind(iContext, sPIDelement, BaseKind.connection);
										candidatesOccurencePath.add(navBusProvider.createNavBusConnection(iContext, oxid));
									}
	
									if(null!= candidatesOccurencePath && candidatesOccurencePath.size() > 0)
									{
										oliCandidateOccurrencePaths.add(candidatesOccurencePath);
									}
								}
							}
						}
					}
				}
			}
		}
		catch(Exception e){
			_logger.catching(e);
			_logger.exit();
			throw e;
		}
		return oliCandidateOccurrencePaths;
	}

	/**
	 * @param iConnection : the NavBus on which Oxid have to be got
	 * @return the Oxid of the object
	 * can throw CommonException if the objects are not passed
	 * @throws Exception 
	 */
	protected static Oxid getOxid(INavBus iConnection) throws CommonWebException, Exception
	{
		Oxid oOxid = null;
		// Objects that are not IOxIdentifiable, or that report no Oxid, lead to the exception
		// below rather than a null result.
		if (null != iConnection && iConnection instanceof IOxIdentifiable){
			IOxIdentifiable  _tmp = (IOxIdentifiable) iConnection;
			oOxid = _tmp.getOxid();
		}
		if(null == oOxid){
			throw new CommonWebException("Unable to get the Oxid of input object");
		}
		return oOxid;
	}
	
	/**
	 * @param iCnxFrom
	 * @return the Pid describing this object.
	 * can throw CommonException if the objects are not passed
	 * @throws com.lanvebex.platform.model.CommonWebException
	 */
	protected static String getPID(INavBus iCnxFrom)
		throws CommonWebException, Exception{
		// Physical ID of the object's Oxid, with the same exception rules as getOxid.
		return getOxid(iCnxFrom).getPhysicalid();
	}

	/**
	 * @param iContext context to check
	 * @param iThisRefOrOccurence NavBus representing the MBOM ref/occ
	 * @return true if the iThisRefOrOccurence is an MBOM with explicit input, false also if not MBOM and error.
	 */
	protected boolean isAMBOMWithExplicitInput(Context iContext, INavBus  iThisRefOrOccurence){
		boolean isInputExplicit = false;
		if (null == iThisRefOrOccurence) {
			return false;
		}
		String typeToLook = ((IOxIdentifiable)iThisRefOrOccurence).getOxid().getType();
		// For an occurrence, the type of the reference it points to is tested; for a reference,
		// its own type is tested.
		if (((IOxIdentifiable)iThisRefOrOccurence).getOxid().getKind().equals(BaseKind.connection))
		{
			INavBusObject amb = ((INavBusConnection)iThisRefOrOccurence).getTo();
			typeToLook = ((IOxIdentifiable)amb).getOxid().getType();
		}
		IKweDictionary _db =  KweInterfacesServices.getKweDictionary();
		if (null != _db){
			IKweType kweTypeRef = _db.findType (iContext, typeToLook);
			if (kweTypeRef != null){
				 // True only for kinds of Transform, SplitProcess or Installation. A missing
				 // knowledge dictionary or an unknown type gives false.
				 isInputExplicit =
		               kweTypeRef.isaKindOf("Transform")
		               || kweTypeRef.isaKindOf("SplitProcess")
		               || kweTypeRef.isaKindOf("Installation")
		               ;
			}
		}
		return isInputExplicit;
	}

	protected boolean isAMBOM(Context iContext, INavBus  iThisRefOrOccurence){
		boolean isAMBOM=false;
		if (null == iThisRefOrOccurence) {
			return false;
		}
		String typeToLook = ((IOxIdentifiable)iThisRefOrOccurence).getOxid().getType();
		if (((IOxIdentifiable)iThisRefOrOccurence).getOxid().getKind().equals(BaseKind.connection))
		{
			INavBusObject amb = ((INavBusConnection)iThisRefOrOccurence).getTo();
			typeToLook = ((IOxIdentifiable)amb).getOxid().getType();
		}
		IKweDictionary _db =  KweInterfacesServices.getKweDictionary();
		if (null != _db){
			IKweType kweTypeRef = _db.findType (iContext, typeToLook);
			if (kweTypeRef != null){
				// True only for kinds of DELFmiFunctionReference; the occurrence rule is the same
				// as in isAMBOMWithExplicitInput.
				isAMBOM =
					   kweTypeRef.isaKindOf("DELFmiFunctionReference");
			}
		}
		return isAMBOM;
	}
	
	   /**
     * This method returns the list of MBOM references that own a scope or partial scope of each product
     * @param iContext the Context
     * @param iProductReferencesList the list of NavBusObject representing product reference
     * @return list of NavBusObject representing MBOM reference that own scope or a partial scope
     */
    public List<List<INavBusObject>> getPartialScopingReferencesFromList(Context iContext, List<INavBusObject> iProductReferencesList) throws CommonWebException, Exception
    {
	_logger.debug("getPartialScopingReferencesFromList for: {}", iProductReferencesList);

	List<List<INavBusObject>> oliOliMBOM = new ArrayList<List<INavBusObject>>();
	// A null context or a null or empty list is rejected before the try block.
	if(iContext == null || iProductReferencesList == null || iProductReferencesList.isEmpty() == true)
	{
	    throw new CommonWebException(CommonWebException.badInput_ErrorCode, "IMBOMNavigationServices::getPartialScopingReferencesFromList: One of inputs is null or empty list");
	}

	try
	{
	    List<List<String>> liPidPaths = new ArrayList<List<String>>();

	    _logger.debug("[getPartialScopingReferencesFromList]: get scope connections from Product references");

	    for(INavBusObject refProduct : iProductReferencesList)
	    {
		if(refProduct==null)
		    throw new CommonWebException(CommonWebException.badInput_ErrorCode, "IMBOMNavigationServices::getPartialScopingReferencesFromList: null value for product reference in input list");

		Oxid oxProduct = ((IOxIdentifiable)refProduct).getOxid();
		List<String> liPath = new ArrayList<String>();

		// Only kinds of VPMReference are accepted here, whereas getScopingReferencesFromList also
		// accepts Part.
		if(_dictionary.getClass(iContext, oxProduct.getType()).isKindOf(iContext, "VPMReference")==false)
		    throw new CommonWebException(CommonWebException.badInput_ErrorCode, "IMBOMNavigationServices::getPartialScopingReferencesFromList: Invalid type of references in input list");
		else
		{
		    String sRefPhysId = oxProduct.getPhysicalid();
		    _logger.trace("[getPartialScopingReferencesFromList]: Product PID: {}", sRefPhysId);

		    liPath.add(sRefPhysId);
		    liPidPaths.add(liPath);
		}
	    }

	    //Collect PIDs of scope connections
	    List<List<Map>> scopeConnectionsPath = NavigationTemplates.getPointingThroughPath_fromBusOrRel_Bulk(iContext, liPidPaths, "51", true);

	    INavBusProvider provider = NavigationServicesProvider.getNavBusProvider();

	    // One result list is produced per bulk entry, and entry i is taken to belong to input i.
	    for(int pathIndex = 0; pathIndex < scopeConnectionsPath.size(); pathIndex++)
	    {
		_logger.debug("[getPartialScopingReferencesFromList]: build NavBus of Partial scoping MBOM");

		List<Map> occurrencePaths = scopeConnectionsPath.get(pathIndex);
		List<INavBusObject> liMBOM = new ArrayList<INavBusObject>();

		if(occurrencePaths != null && occurrencePaths.isEmpty() == false)
		{
		    // Loops over all connections to detect the MBOM-Ref linked by scope  or partial scope connection
		    for(int iOc = 0; iOc < occurrencePaths.size(); iOc++)
		    {
			Map mapNext = occurrencePaths.get(iOc);
			String type = (String)mapNext.get("type");
			String kind = (String)mapNext.get("kind");
			//retrieve source MBOM-Ref pointed by scope or partial scope connexions 
			if(_dictionary.getClass(iContext, type).isKindOf(iContext, "DELFmiFunctionReference") 
				&& kind.equals(BaseKind.businessobject.toString()))
			{
			    // Only pointing elements whose type is a kind of DELFmiFunctionReference and whose
			    // kind is businessobject are kept as partial-scoping MBOM references.
			    String physicalid = (String)mapNext.get("physicalid");
			    Oxid oxid = new Oxid(physicalid, type, BaseKind.businessobject);
			    INavBusObject outNavBusObject =   null;
			    outNavBusObject = provider.createNavBusObject(iContext, oxid);
			    liMBOM.add(outNavBusObject);
			}
		    }
		}
		// A product that nothing points at still gets an empty list.
		oliOliMBOM.add(liMBOM);
	    }
	}
	catch(Exception e)
	{
	    e.printStackTrace();
	    _logger.catching(e);
	    _logger.exit();
	    throw e;
	}
	_logger.exit();
	return oliOliMBOM;
    }

     /**
     * This method returns information describing the partial scope link for each MBOM Reference
     * @param iContext the Context
     * @param iMbomReferencesList the list of NavBusObject representing MBOM reference
     * @param iQueryOptionList the options to request (boolean on existence, broken and candidates for reroute)
     * @return list of objects embedded information on existing Link (list of Navbus objects) from scope, status of link broken, etc)
     * @throws matrix.util.MatrixException 
     * @throws com.lanvebex.platform.model.CommonWebException
     */
    @Override
    public List<LinkRelationInformation> getPartialScopedReferencesFromList(Context iContext, List<INavBusObject> iMbomReferencesList, boolean[] iQueryOptionList) throws CommonWebException, Exception
    {
        _logger.entry(iContext, iMbomReferencesList, iQueryOptionList);

        List<LinkRelationInformation> oliLinksInformation = new ArrayList<LinkRelationInformation>();

        // The option array is not length-checked, but flags [0], [1] and [2] are read below, so it
        // must hold at least three.
        if(iContext == null || iMbomReferencesList == null || iMbomReferencesList.isEmpty() || iQueryOptionList == null )
        {
            throw new CommonWebException(CommonWebException.badInput_ErrorCode, "IMBOMNavigationServices::getPartialScopedReferencesFromList - One of the inputs is null or of unexpected size");
        }

    	List<String> liPhysicalIds = new ArrayList<String>(iMbomReferencesList.size());

    	for(INavBusObject refMBOM : iMbomReferencesList)
    	{
        	    if(refMBOM==null)
        		throw new CommonWebException(CommonWebException.badInput_ErrorCode, "IMBOMNavigationServices::getPartialScopedReferencesFromList - Source Reference in input list is null");

        	    String type = ((IOxIdentifiable)refMBOM).getOxid().getType();

        	    // The type check uses the public dictionary, unlike the other scope methods.
        	    if(_dict.getClass(iContext, type).isKindOf(iContext, "DELFmiFunctionReference")==false)
        		throw new CommonWebException(CommonWebException.badInput_ErrorCode, "IMBOMNavigationServices::getPartialScopedReferencesFromList - Invalid type of references in input list");
        	    else
                	        liPhysicalIds.add(((IOxIdentifiable)refMBOM).getOxid().getPhysicalid());

    	}

	    _logger.debug("[MBOMNavigation::getPartialScopedReferencesFromList]", liPhysicalIds);

	    _logger.debug("[getPartialScopedReferencesFromList]: get Product references pointed by the partial scope link");

	    // Partial scope paths are reached directly from the MBOM reference PIDs through the
	    // implement target relation, without a scope-connection step.
	    Map<String, List<List<Map>>> mapProductReferencesPath = NavigationTemplates.getPointedThroughPath_fromBusinessObjectsMap(iContext, liPhysicalIds, "SemanticRelation|PLM_ImplementLink_TargetReference3");

	    INavBusProvider provider = NavigationServicesProvider.getNavBusProvider();

	    String relLinkTargetName = "PLM_ImplementLink_Target";
	    LinkRelationInformation.TypeOfScope typeOfscope = LinkRelationInformation.TypeOfScope.PartialScope;

	    for(int refIndex = 0; refIndex < liPhysicalIds.size(); refIndex ++)
	    {
		String sMBOMReferencePID = liPhysicalIds.get(refIndex);
		_logger.debug("[getPartialScopedReferencesFromList]: MBOM treated is {}", sMBOMReferencePID);

		// A missing or empty path list gives a null entry, keeping the result aligned with the
		// input.
		List<List<Map>> occurrencesPath = mapProductReferencesPath.get(sMBOMReferencePID);

		if(occurrencesPath == null || occurrencesPath.isEmpty() == true)
		{
		    oliLinksInformation.add(null);
		    _logger.trace("[getPartialScopedReferencesFromList]: no scope connection on MBOM {}", sMBOMReferencePID);
		}
		else 
		{
		    List<List<INavBus>> scopeOccurrencePaths = new ArrayList<List<INavBus>>();
		    Map<String, Map<String, String>> mapDeletedObjects = new HashMap<String, Map<String, String>>();
		    List<Boolean> oliBolIsSolved = new ArrayList<Boolean>();
		    List<Boolean> oliBolIsSynchro = new ArrayList<Boolean>();
		    List<List<List<INavBus>>>  oliOliOliCandidatesForReroute = new ArrayList<List<List<INavBus>>>();
		    List<INavBus> occurrencePath = new ArrayList<INavBus>();

		    Boolean gbIsSolved = true;
		    Boolean gbSynchro = true;
		    List<List<INavBus>>  gCandidatesForReroute = new ArrayList<List<INavBus>>();
		    List<String> gliScopePhysicalIDs = new ArrayList<String>();

		    Map<String, Object> mapScopeRefOfShorter = new HashMap<String, Object>();

		    // Only the first target path is analysed, as in the full-scope variant.
		    List<Map> occurrence = occurrencesPath.get(0);

		    int scopeLength = occurrence.size();

		    for(int iElt = 0; iElt < scopeLength; iElt ++)
		    {
			_logger.debug("[getPartialScopedReferencesFromList]: build NavBus of Product scope");
			Map scopeElement = occurrence.get(iElt);

			INavBus outNavBus = null;
			if(null==scopeElement)
			{
			    _logger.debug("[getPartialScopedReferencesFromList]: no scope");
			    gbIsSolved = false;
			    gbSynchro = false;
			}
			else
			{
			    String physicalID = (String)scopeElement.get("physicalid");
			    String logicalID = (String)scopeElement.get("logicalid");
			    String majorId = (String)scopeElement.get("majorid");
			    String type = (String)scopeElement.get("type");
			    String proxyStamp = (String)scopeElement.get("proxystamp");
			    String kind = (String)scopeElement.get("kind");

			    gliScopePhysicalIDs.add(physicalID);

			    // A one-element scope keeps all five fields of that element for
			    // getCandidateRerouteReference.
			    if(scopeLength == 1)
			    {
				mapScopeRefOfShorter.put("physicalid", physicalID);
				mapScopeRefOfShorter.put("logicalid", logicalID);
				mapScopeRefOfShorter.put("type", type);
				mapScopeRefOfShorter.put("proxystamp", proxyStamp);
				mapScopeRefOfShorter.put("kind", kind);
			    }

			    // Only business-object elements are added to the occurrence path; connection
			    // elements are counted in gliScopePhysicalIDs but not opened.
			    if(((String)scopeElement.get("kind")).equals(BaseKind.businessobject.toString()))
			    {
				INavBusObject connection = provider.createNavBusObject(iContext, new Oxid(physicalID, type, BaseKind.businessobject));
				//VERIFY EXISTENCE
				BusinessObject localCache = new BusinessObject((String)scopeElement.get("physicalid"));
				// Existence is checked on every element, with no cache across references here.
				Boolean exists = localCache.exists(iContext);

				if(exists ==false)//verify the existence
				{
				    //Object is deleted or any access problem
				    _logger.debug("[getPartialScopedReferencesFromList]: scope reference has been deleted");
				    occurrencePath.add(null);
				    gbIsSolved = false;
				    gbSynchro = false;

				    _logger.trace("[getPartialScopedReferencesFromList]: solved status of path: false");

				    String stringElt = Integer.toString(0) + "_" + Integer.toString(iElt);

				    Map<String, String> outputMap = new HashMap<String, String>();
				    outputMap.put("physicalid", physicalID);
				    outputMap.put("logicalid", logicalID);
				    outputMap.put("majorid", majorId);
				    outputMap.put("type", type);

				    mapDeletedObjects.put(stringElt, outputMap);

				    _logger.debug("[getPartialScopedReferencesFromList]: deletedObject key {} physicalid {} logicalid {} majorid {} type {}", stringElt, physicalID, logicalID, majorId, type);
				}
				else
				{
				    outNavBus = connection;
				    occurrencePath.add(outNavBus);

				    if(null == outNavBus)
				    {
					gbIsSolved = false;
					gbSynchro = false;
				    }

				    _logger.trace("[getPartialScopedReferencesFromList]: solved status of path: true");
				}
			    }
			}

			// Same stamp rule as the full-scope variant: the check runs per element while the path
			// is synchronised, and it compares the element's updatestamp with its proxystamp.
			if(iQueryOptionList[1]==true && gbSynchro == true)
			{
			    if (gbIsSolved==false)
				gbSynchro=false;
			    else
			    {
				//Get updateStamp of the current element
				_logger.debug("[getPartialScopedReferencesFromList]: get the updatestamp of element to check if the relation is synchronised");
				Map<String, String> mapPIDUpdateStamp = new HashMap<String, String>();

				List<String> liAttributes = new ArrayList<String>();
				liAttributes.add("updatestamp");

				String productPID = (String)scopeElement.get("physicalid");
				List<String> liPIDs = new ArrayList<String>();
				liPIDs.add(productPID);

				List<Map<String, String>> liStampsElem = MdNavigationBaseServices.getAttributesFromBusinessObjects(iContext, liPIDs, liAttributes);
				for(int jIndex = 0; jIndex < liPIDs.size(); jIndex++)
				{
				    Map<String, String> mapStampsElem = liStampsElem.get(jIndex);
				    String sUpdateStamp = mapStampsElem.get("updatestamp");

				    mapPIDUpdateStamp.put(sMBOMReferencePID, sUpdateStamp);//map between PID of Product and PID of MBOM
				    _logger.trace("[getPartialScopedReferencesFromList]: update stamp of Product {} to report on MBOM {} is {}", productPID, sMBOMReferencePID, sUpdateStamp);
				}

				String sUpdateStamp = mapPIDUpdateStamp.get(sMBOMReferencePID);

				_logger.trace("[getPartialScopedReferencesFromList]: update stamp for MBOM {} is {}",sMBOMReferencePID, sUpdateStamp);

				String sProxyStamp = (String)scopeElement.get("proxystamp");
				_logger.trace("[getPartialScopedReferencesFromList]: proxy stamp for MBOM {} is {}", sMBOMReferencePID, sProxyStamp);

				if(sUpdateStamp.equals(sProxyStamp) == true) _logger.trace("[getPartialScopedReferencesFromList]: synchro status for MBOM {} is true", sMBOMReferencePID);
				else
				{
				    gbSynchro = false;
				    _logger.trace("[getPartialScopedReferencesFromList]: synchro status for MBOM {} is false", sMBOMReferencePID);
				}
			    }
			}
		    }

		    if(iQueryOptionList[2] == true)
		    {
			_logger.debug("[getPartialScopedReferencesFromList]: we ask for candidates for reroute");

			// Candidates are computed only for a one-element scope; longer partial scopes get
			// none.
			if(gliScopePhysicalIDs.size()==1)
			{
			    _logger.trace("[getPartialScopedReferencesFromList]: Candidate scope product for MBOM {}", sMBOMReferencePID);
			    gCandidatesForReroute = getCandidateRerouteReference(iContext, mapScopeRefOfShorter);
			}
			else
			{
			    _logger.debug("[getPartialScopedReferencesFromList]: no scope, so no candidate");
			}
		    }

		    // Status lists are filled only for a non-empty occurrence path, which keeps them the
		    // same length.
		    if(occurrencePath != null && occurrencePath.isEmpty() == false)
		    {
			scopeOccurrencePaths.add(occurrencePath);
			if(iQueryOptionList[0] == true)
			    oliBolIsSolved.add(gbIsSolved);
			if(iQueryOptionList[1] == true)
			    oliBolIsSynchro.add(gbSynchro);
			if(iQueryOptionList[2] == true)
			    oliOliOliCandidatesForReroute.add(gCandidatesForReroute);
		    }

		    // Each entry is tagged PartialScope, unlike the entries built by
		    // getScopedReferencesFromList.
		    LinkRelationInformation rId = new LinkRelationInformation(scopeOccurrencePaths, mapDeletedObjects, oliBolIsSolved, oliBolIsSynchro, oliOliOliCandidatesForReroute, relLinkTargetName, typeOfscope);
		    oliLinksInformation.add(rId);
		}
	    }
        _logger.exit(oliLinksInformation);
    	return oliLinksInformation;
    }
    
    /**
     * Utility method to retrieve, if exists, the filtering MBOM references from list of product occurrences
     * (the end of each path is supposed to be Product Instance and a valid upper scope product occurrence.
     * @param iProductPaths : the list of paths to check filters for
     * @return a list of MBOM references targeted by filter connection and pointed by valid product instance
     * @throws MatrixException
     * @throws CommonWebException
     */
    public List<List<INavBusObject>> getFilteringMbomReferencesFromProductOccList(Context iContext, List<List<INavBusConnection>> iProductPaths)  throws CommonWebException, Exception
    {
	_logger.debug("getFilteringMbomReferencesFromProductOccList for: {}", iProductPaths);

	// A null context or a null or empty path list is rejected before any query runs.
	if(iContext == null 
		|| iProductPaths == null
		|| iProductPaths.isEmpty() == true
		)
	{
		throw new CommonWebException(CommonWebException.badInput_ErrorCode, "MBOMNavigation::getFilteringMbomReferencesFromProductOccList: One of inputs is null or empty list");
	}

	List<List<INavBusObject>> oliOliMBOM = new ArrayList<List<INavBusObject>>();

	try
	{
	    List<String> liPathPids = null;
	    List<List<String>> liPidPaths = new ArrayList<List<String>>();
	    
	    for (List<INavBusConnection> occurrencePath : iProductPaths)
	    {
	    	// Every path must be non-empty, and every element must be a kind of VPMInstance or
	    	// EBOM.
	    	if(occurrencePath==null || occurrencePath.isEmpty() == true) throw new CommonWebException("[MBOMNavigation::getFilteringMbomReferencesFromProductOccList] - input list contains null values");
	    	liPathPids = new ArrayList<String>(occurrencePath.size());
	    	for(INavBusConnection refProduct : occurrencePath)
	    	{
	    		if(refProduct==null) throw new CommonWebException("[MBOMNavigation::getFilteringMbomReferencesFromProductOccList] - input list contains null values");

	    		Oxid oxProduct = ((IOxIdentifiable)refProduct).getOxid();
	    		if(_dicMdServices.isKindOf(iContext, oxProduct.getType(), "VPMInstance")==false
	    				&& _dicMdServices.isKindOf(iContext, oxProduct.getType(), "EBOM")==false
	    				)
	    				{
	    					throw new CommonWebException("[MBOMNavigation::getFilteringMbomReferencesFromProductOccList] - input list contains invalid type of Product Instances");
	    				}
	    		else
	    		{
	    			String sInsPhysId = oxProduct.getPhysicalid();
	    			liPathPids.add(sInsPhysId);
	    		}
	    	}
	    	liPidPaths.add(liPathPids);
	    }
           	    
	    // Bulk query of the connections pointing at each product path. Entry i is taken to belong
	    // to path i.
	    List<List<Map>> pointingPaths = NavigationTemplates.getPointingThroughPath_fromBusOrRel_Bulk(iContext, liPidPaths, "448", true);
	    
	    if(null != pointingPaths && pointingPaths.size() > 0 )
	    {
	    		List<List<String>> filterPidPaths =  new ArrayList<List<String>>(iProductPaths.size());
	    		List<String> filterPids = new  ArrayList<String>();
			
	    		for(int pathIndex = 0; pathIndex < pointingPaths.size(); pathIndex++)//loop on path
	    		{
	    			
	    			List<Map> occurrencePath = pointingPaths.get(pathIndex);
	    			List<String> pidOfPath = new ArrayList<String>();
	    			if(occurrencePath != null && occurrencePath.isEmpty() == false)
	    			{
	    				for(int iOc = 0; iOc < occurrencePath.size(); iOc++)//loop on objects in a path 
	    				{
	    					Map map = occurrencePath.get(iOc);//retrieve the relation ship connection
 
	    					if(map != null){
	    						String pid = (String)map.get("physicalid");
	    						// filterPids gathers the distinct connection PIDs for one later
	    						// query, while pidOfPath keeps each path's own list, duplicates
	    						// included.
	    						if (!filterPids.contains(pid)) filterPids.add(pid);
	    						pidOfPath.add(pid);
	    						
	    					}
	    				}
	    					
	    			}
	    			filterPidPaths.add( pidOfPath);
	    		}
	    		// If no filter connection is found, the outer result stays empty, not one empty
	    		// list per path.
	    		if (!filterPids.isEmpty()){
	    			_logger.debug("[getFilteringMbomReferencesFromProductOccList]: get MBOM references fromassignment filter cnxs.");
	    			// One bulk query finds, for each filter connection, the source reference it
	    			// points at through the assignment filter source relation.
	    			Map<String, List<List<Map>>> filterTargetPaths = NavigationTemplates.getPointedThroughPath_fromBusinessObjectsMap(iContext, filterPids, "SemanticRelation|PLM_AssignmentFilter_SourceReference7" );
	    			if(null != filterTargetPaths && !filterTargetPaths.isEmpty())
	    			{
	    				INavBusProvider navBusProvider = NavigationServicesProvider.getNavBusProvider();
	    				// MBOM reference objects are cached per filter connection PID, so a
	    				// connection shared by several paths reuses the same NavBus object.
	    				Map<String, INavBusObject> navBusObjectByPid = new HashMap<String, INavBusObject>();
	    				for (int pathIndex = 0; pathIndex < filterPidPaths.size(); pathIndex++)//loop on occurrence pid list
		    			{
	    					List<INavBusObject> filtringReferencesOfPath = new ArrayList<INavBusObject>();
	    					List<String> filterPathForCurrentProduct = filterPidPaths.get(pathIndex);
	    					if(null != filterPathForCurrentProduct && !filterPathForCurrentProduct.isEmpty())
	    					{
	    						for (int filterIndex = 0; filterIndex < filterPathForCurrentProduct.size(); filterIndex ++) //loop on filter paths
	    						{
	    							String filterPid = filterPathForCurrentProduct.get(filterIndex);
	    							if(navBusObjectByPid.containsKey(filterPid))
	    							{
	    								filtringReferencesOfPath.add(navBusObjectByPid.get(filterPid));
	    							}
	    							else {
	    								List<List<Map>> filterRefPaths = filterTargetPaths.get(filterPid);
	    								// A filter contributes a reference only when it has
	    								// exactly one source path and that path's first element
	    								// has kind businessobject.
	    								if (null != filterRefPaths && 1 == filterRefPaths.size() && null != filterRefPaths.get(0)){
	    									Map elem = filterRefPaths.get(0).get(0);
	    									if (null != elem && elem.get("kind").equals(BaseKind.businessobject.toString())){
	    										Oxid oxid = new Oxid((String)elem.get("physicalid"), (String)elem.get("type"), BaseKind.businessobject);
	    										INavBusObject outNavBusObject =   null;
	    										outNavBusObject = navBusProvider.createNavBusObject(iContext, oxid);
	    										filtringReferencesOfPath.add(outNavBusObject);
	    										navBusObjectByPid.put(filterPid, outNavBusObject);
	    									}
	    								}
	    							}
	    						}
	    					}
	    					// One list is added per pointing path, so when filters exist the outer
	    					// list follows the bulk result's order.
	    					oliOliMBOM.add(filtringReferencesOfPath);
		    			}
	    			}
	    		}
	    }
	    else {
	    	_logger.trace("[getFilteringMbomReferencesFromProductOccList]: no assignment filter link pointed to Product occurrence.");
	    }
	    return oliOliMBOM;
	}
	catch(Exception e)
    {
    	e.printStackTrace();
		_logger.catching(e);
		_logger.exit();

		throw e;
    }
    		
    }
    
    /**
     * @param iContext Matrix context with user identity
     * @param ihMBOMOccurrence MBOM Occurrence
     * @return Boolean, true means the occurrence can be in context on Process Continuous
     * @throws CommonWebException
     * @throws MBOMWebException
     * @throws Exception
     */
    public boolean isSupportingContextualImplementLink(Context iContext, List<INavBusConnection> ihMBOMOccurrence) throws CommonWebException, MBOMWebException, Exception
    {

		boolean canBeInContext = false;

		// The occurrence path must be non-empty and must end with a non-null occurrence.
		int size = ihMBOMOccurrence.size();//corresponds at path
		if(size == 0){
			MBOMWebException mboWebEx = new MBOMWebException(MBOMWebException.InvalidArg_ErrorCode, "ihMBOMOccurrence must no be empty.");
			throw new CommonWebException(mboWebEx);
		}
		
		INavBusConnection iMbomOccurrence = ihMBOMOccurrence.get(size -1);
		
		if(iMbomOccurrence == null){
			MBOMWebException mboWebEx = new MBOMWebException(MBOMWebException.InvalidArg_ErrorCode, "ihMBOMOccurrence must contained existing object.");
			throw new CommonWebException(mboWebEx);
		}

		// The decision is taken on the reference that owns the last occurrence of the path.
		INavBusObject iThisReference = iMbomOccurrence.getFrom();
		
		canBeInContext = getAttributeContextualImplementLink(iContext, iThisReference);

		return canBeInContext;
    }

    /**
     * @param iContext Matrix context with user identity
     * @param ihMBOMReference MBOM reference datas
     * @return Boolean, true means that the MBOM reference has V_ContextualImplement ON
     * @throws CommonWebException
     * @throws MBOMWebException
     * @throws Exception
     */
    public boolean getAttributeContextualImplementLink(Context iContext, INavBusObject ihMBOMReference) throws CommonWebException, MBOMWebException, Exception
    {
	boolean canBeInContext = false;

	if(ihMBOMReference == null){
		MBOMWebException mboWebEx = new MBOMWebException(MBOMWebException.InvalidArg_ErrorCode, "ihMBOMReference must be not null.");
		throw new CommonWebException(mboWebEx);
	}

	// The object is addressed by getId, not by physical ID, when its attributes are read.
	String sPIDRef = ((IOxIdentifiable)ihMBOMReference).getOxid().getId();
	String sType = ((IOxIdentifiable)ihMBOMReference).getOxid().getType();

	List<String> liGetAttributes = new ArrayList<String>();
	// The attribute name depends on the MBOM type. An empty name means the type has no contextual
	// implement attribute, and MBOMWebException is thrown.
	String attributeName = getContextualImplementLinkAttrNameDependingOnMBOMType(iContext, sType);
		
	if(null == attributeName || attributeName.isEmpty())
	{
		MBOMWebException mboWebEx = new MBOMWebException(MBOMWebException.Generic_ErrorCode, "attribute V_ContextualImplement does not exist on MBOM.");
		throw new MBOMWebException(mboWebEx);
	}
	liGetAttributes.add(attributeName);
			
	Map<String, String> mapInValue = MdNavigationBaseServices.getAttributesFromBusinessObject(iContext, sPIDRef, liGetAttributes);
	if(mapInValue.isEmpty()==true)
	{
		MBOMWebException mboWebEx = new MBOMWebException(MBOMWebException.Generic_ErrorCode, "problem while getting the attribute V_ContextualImplement Link on MBOM.");
		throw new MBOMWebException(mboWebEx);
	}
		
	// A missing attribute also throws MBOMWebException. InWhichStructureCanBeUsed maps this
	// exception type to the value 3.
	if(mapInValue.containsKey(attributeName) ==false)
	{
		MBOMWebException mboWebEx = new MBOMWebException(MBOMWebException.Generic_ErrorCode, "attribute V_ContextualImplement Link not retrieve or does not exist on MBOM.");
		throw new MBOMWebException(mboWebEx);
	}
	else
	{
		String sContextualImpl = mapInValue.get(attributeName);//TRUE or not TRUE
		// Only the exact spellings TRUE, True and true count as enabled; any other value,
		// including null, gives false.
		if(sContextualImpl != null && 
			(sContextualImpl.equals("TRUE")
				|| sContextualImpl.equals("True")
				|| sContextualImpl.equals("true")
			) 
		)				
		{
			canBeInContext = true;
		}
	}
	return canBeInContext;
    }
   
    
    /**
     * this method return the V_ContextualImplement attribute name which depends of the MBOM type
     * @param iContext Matrix context with user identity
     * @param iMBOMType mbom type
     * @return Attribute name, empty if the type is not supported
     * @throws CommonWebException
     * @throws MBOMWebException
     * @throws Exception
     */
    public String getContextualImplementLinkAttrNameDependingOnMBOMType(Context iContext, String iMBOMType) throws CommonWebException, MBOMWebException, Exception 
	{
		String attributeName = "";
	
		
		// A missing knowledge dictionary is reported with the service-not-found error code.
		IKweDictionary _db =  KweInterfacesServices.getKweDictionary();
			if (null == _db){
				_logger.debug("ERROR: MBOMNavigation.GetContextualImplementLinkAttrNameDependingOnMBOMType: knowledge dictionary is not found");
				throw new CommonWebException(CommonWebException.serviceNotFound_ErrorCode, new String[]{"IKweDictionary"}, "knowledge dictionary is not found");
			}
			IKweType kweTypeRef = _db.findType (iContext, iMBOMType);

			// The first matching kind wins, so the order of these tests decides the name for a
			// type that derives from several of them. Example: a kind of CreateAssembly gets
			// "CreateAssembly.V_ContextualImplementLink".
			if (kweTypeRef.isaKindOf("CreateAssembly")) attributeName = "CreateAssembly.V_ContextualImplementLink";
			else if (kweTypeRef.isaKindOf("Disassemble")) attributeName = "Disassemble.V_ContextualImplementLink";
			else if (kweTypeRef.isaKindOf("ElementaryEndItem")) attributeName = "ElementaryEndItem.V_ContextualImplementLink";
			else if (kweTypeRef.isaKindOf("CreateMaterial")) attributeName = "CreateMaterial.V_ContextualImplementLink";
			else if (kweTypeRef.isaKindOf("CreateKit")) attributeName = "CreateKit.V_ContextualImplementLink";
			else if (kweTypeRef.isaKindOf("ProcessContinuousCreateMaterial")) attributeName = "ProcessContinuousCreateMaterial.V_ContextualImplementLink";
			else if (kweTypeRef.isaKindOf("Installation")) attributeName = "Installation.V_ContextualImplementLink";
			else if (kweTypeRef.isaKindOf("DetailedFasten")) attributeName = "DetailedFasten.V_ContextualImplementLink";
			else if (kweTypeRef.isaKindOf("DELServiceKitReference")) attributeName = "DELServiceKitReference.V_ContextualImplementLink";
			else if (kweTypeRef.isaKindOf("DELServiceAssemblyReference")) attributeName = "DELServiceAssemblyReference.V_ContextualImplementLink";
			else if (kweTypeRef.isaKindOf("DELServiceAttachingItemReference")) attributeName = "DELServiceAttachingItemReference.V_ContextualImplementLink";
			else if (kweTypeRef.isaKindOf("MBOMContinuousPhaseReference")) attributeName = "MBOMContinuousPhaseReference.V_ContextualImplementLink";

			// Construction MBOM types		
			else if (kweTypeRef.isaKindOf("DELConstructionStructure")) attributeName = "DELConstructionStructure.V_ContextualImplementLink";
			else if (kweTypeRef.isaKindOf("DELConstructionWorkPackageAbstract")) attributeName = "DELConstructionWorkPackageAbstract.V_ContextualImplementLink";
			else if (kweTypeRef.isaKindOf("DELConstructionWorkElementAbstract")) attributeName = "DELConstructionWorkElementAbstract.V_ContextualImplementLink";
			else if (kweTypeRef.isaKindOf("DELServicePartReference")) attributeName = "DELServicePartReference.V_ContextualImplementLink";

    	
		// An empty string is returned for a type that matches none of the listed kinds.
		return attributeName;
    }
	/**
	 * MBOM functional method
	 * @param iContext Matrix context with user identity
	 * @param iMBOMRef the reference to analyze
	 * @return return an integer
	 *  0 :  there is an issue to get datas 
	 *  1 : the reference can only be used in Multi Valuated 
	 *  2 : The resource can be used in continuous and multi
	 *  3 : the attribut V_ContextualImplementLink of the reference does not exist
	 */
	public int InWhichStructureCanBeUsed(Context iContext, INavBusObject iMBOMRef){
		// 0 is the default and is also the result for any exception other than MBOMWebException.
		int structureType = 0;
		try{
			boolean isInContextPossible = getAttributeContextualImplementLink(iContext, iMBOMRef);
			if(isInContextPossible){
				structureType = 2;
			}
			else{
				structureType = 1;
			}
		}
		catch (MBOMWebException e) {
			// MBOMWebException, raised when the attribute is unknown or unreadable, maps to 3.
			structureType = 3;
		}
		catch(Exception e){
			structureType = 0;
		}
		return structureType;
	}

	/**
	 * This method returns, for each product reference, the scoping MBOM references with the scoped product path
	 * @param iContext Matrix context with user identity
	 * @param iProductRefemrenceList the list of NavBusObject representing product reference
	 * @return for each product reference, the list of maps between scoping MBOM reference and scoped product path
	 */
        public List<List<Map<INavBusObject,List<INavBus>>>> getScopingMBOMsFromProductReferencesList(Context iContext, List<INavBusObject> iProductRefemrenceList) throws CommonWebException, Exception
        {
	    _logger.debug("getScopingMBOMsFromProductReferencesList for: {}", iProductRefemrenceList);

	    List<List<Map<INavBusObject,List<INavBus>>>> oliOliMBOM = new ArrayList<List<Map<INavBusObject,List<INavBus>>>>();
	    
	    // A null context or a null or empty list is rejected before the try block.
	    if(iContext == null || iProductRefemrenceList == null || iProductRefemrenceList.isEmpty() == true)
		throw new CommonWebException("[MBOMNavigation::getScopingMBOMsFromProductReferencesList]: one of inputs is null or empty list");
	    
	    try 
            {
    			List<String> liScopeConnectionPhysicalIDs = new ArrayList<String>();
    			List<String> liPhysicalIDs = new ArrayList<String>();
    			Map<String, List<String>> mapProductToScopeConnectionsPhysicalID = new HashMap<String, List<String>>();
    			Map<String, INavBusObject> mapInPidOutNavBusObject = new HashMap<String, INavBusObject>();
    			Map<String, INavBusObject> mapProductScopeConnectionMBOM = new HashMap<String, INavBusObject>();
    			//Scope connections whose scoping MBOM reference is an ElementaryEndItem
    			List<String> liEndItemScopeConnectionPIDs = new ArrayList<String>();
    			List<List<String>> liPidPaths = new ArrayList<List<String>>();
    	
    			_logger.debug("[getScopingMBOMsFromProductReferencesList]: get scope connections from Product references");
    			
    			for(INavBusObject refProduct : iProductRefemrenceList)
    			{
    				if(refProduct==null)
    					throw new CommonWebException("[MBOMNavigation::getScopingMBOMsFromProductReferencesList]: null value for product reference in input list");
    				
    				Oxid oxProduct = ((IOxIdentifiable)refProduct).getOxid();
    				List<String> liPath = new ArrayList<String>();
    				
    				// Accepts kinds of VPMReference or Part. The starting path uses the Oxid's
    				// getId value.
    				if(	_dictionary.getClass(iContext, oxProduct.getType()).isKindOf(iContext, "VPMReference")==false
    						&& _dictionary.getClass(iContext, oxProduct.getType()).isKindOf(iContext, "Part")==false)
    					throw new CommonWebException("[MBOMNavigation::getScopingMBOMsFromProductReferencesList]: invalid type of references in input list");
    				else
    				{
    					String sRefPhysId = oxProduct.getId();
    					liPhysicalIDs.add(sRefPhysId);
    					
    					_logger.trace("[getScopingMBOMsFromProductReferencesList]: Product PID: {}", sRefPhysId);
    					
    					if(sRefPhysId != null && !sRefPhysId.isEmpty())
    					{
    						liPath.add(sRefPhysId);
    					}
    				}
    				liPidPaths.add(liPath);
    			}
    	
    			if(liPhysicalIDs.size() != iProductRefemrenceList.size())
    			{
    				throw new CommonWebException("[MBOMNavigation::getScopingMBOMsFromProductReferencesList] - Problem while checking inputs");
    			}
    	
    			//Collect PIDs of scope connections
    			List<List<Map>> liOLiPathProduct = NavigationTemplates.getPointingThroughPath_fromBusOrRel_Bulk(iContext, liPidPaths, "51", false);
    			
    			// Each bulk entry is read by index. Only elements whose type string equals
    			// DELFmiProcessImplementCnx exactly, not a subtype, are kept as scope connections.
    			for(int pathIndex = 0; pathIndex < liOLiPathProduct.size(); pathIndex++)
    			{
    				List<Map> occurrencePaths = liOLiPathProduct.get(pathIndex);
    				
    				List<String> liPhysicalID = new ArrayList<String>();
    				
    				for(int iOc = 0; iOc < occurrencePaths.size(); iOc++)
    				{
    					Map mapNext = occurrencePaths.get(iOc);
    					if(mapNext != null && ((String)mapNext.get("type")).equals("DELFmiProcessImplementCnx"))
    					{
    						String sPhysId = (String)mapNext.get("physicalid");
    						liScopeConnectionPhysicalIDs.add(sPhysId);
    						liPhysicalID.add(sPhysId);
    					}
    				}
    				
    				// Per product, the found scope connections and the input NavBus object are
    				// stored under its physical ID.
    				String sProductPID = getPID(iProductRefemrenceList.get(pathIndex));
    				mapProductToScopeConnectionsPhysicalID.put(sProductPID, liPhysicalID);
    				mapInPidOutNavBusObject.put(sProductPID, iProductRefemrenceList.get(pathIndex));
    			}
    	
    			INavBusProvider provider = NavigationServicesProvider.getNavBusProvider();

    			_logger.debug("[getScopingMBOMsFromProductReferencesList]: get scoping MBOM reference from scope connexions");
    			
    			// One bulk query finds each scope connection's source MBOM reference through the
    			// implement source relation.
    			Map<String, List<List<Map>>> mapMBOMReferencesPath = NavigationTemplates.getPointedThroughPath_fromBusinessObjectsMap(iContext, liScopeConnectionPhysicalIDs, "SemanticRelation|PLM_ImplementLink_SourceReference5");
    	
    			for (Map.Entry<String, List<List<Map>>> entry : mapMBOMReferencesPath.entrySet()) {
    				String currentMapConnectionKey = entry.getKey();
    				List<List<Map>> relOccMBOMReferencesPath = mapMBOMReferencesPath.get(currentMapConnectionKey);
    				
    				// A connection with more than one source path is reported as corrupted data.
    				if (1 < relOccMBOMReferencesPath.size()){
    	    			throw new CommonWebException("[MBOMNavigation::getScopingMBOMsFromProductReferencesList] - corrupted data, we have several source SR on implement connexion");
    	    		}
    	    		if(!relOccMBOMReferencesPath.isEmpty()){
    	    			List<Map> targetPath = relOccMBOMReferencesPath.get(0);
    	    			
    	    			// The source path must be a single business object; any other shape
    	    			// throws.
    	    			if (targetPath.size() == 1) {
    	    				Map targetElem = targetPath.get(0);
    	    				if( ((String)targetElem.get("kind")).equals(BaseKind.businessobject.toString())==false){
    	    					throw new CommonWebException("[MBOMNavigation::getScopingMBOMsFromProductReferencesList] - corrupted data, the scoping object is not a MBOM reference");
    	    				}
    	    				else {
    	    					Oxid oxid = new Oxid((String)targetElem.get("physicalid"), (String)targetElem.get("type"), BaseKind.businessobject);
    	    					INavBusObject outNavBusObject = null;
    	    					outNavBusObject = provider.createNavBusObject(iContext, oxid);
    	    					mapProductScopeConnectionMBOM.put(currentMapConnectionKey, outNavBusObject);

    	    					String typeOfScopingMBOM = (String)targetElem.get("type");
    	    					// Only scopes whose MBOM reference is a kind of ElementaryEndItem
    	    					// get their scoped product path computed in the next query.
    	    					if(_dicMdServices.isKindOf(iContext, typeOfScopingMBOM, "ElementaryEndItem")){
    	    						liEndItemScopeConnectionPIDs.add(currentMapConnectionKey);
    	    					}
    	    				}
    	    			}
    	    			else{
    	    				throw new CommonWebException("[MBOMNavigation::getScopingMBOMsFromProductReferencesList] - corrupted data, the scoping object is not a MBOM reference");
    	    			}
    	    		}
    			}
    	
    			_logger.debug("[getScopingMBOMsFromProductReferencesList]: get scoped Product Path from scope connexions");
    			
    			// Scoped product paths are fetched only for the ElementaryEndItem scope
    			// connections.
    			Map<String, List<List<Map>>> mapProductScopePath = NavigationTemplates.getPointedThroughPath_fromBusinessObjectsMap(iContext, liEndItemScopeConnectionPIDs, "SemanticRelation|PLM_ImplementLink_TargetReference3");

    			// Per product, each scope connection with a known scoping MBOM yields a one-entry
    			// map from that MBOM to the scoped product path.
    			for(int refIndex = 0; refIndex < liPhysicalIDs.size(); refIndex ++)
    			{
    				List<Map<INavBusObject,List<INavBus>>> oliScopingMBOMsOfProduct = new ArrayList<Map<INavBusObject,List<INavBus>>>();
    				String sProductPID = liPhysicalIDs.get(refIndex);
    				INavBusObject productNavBus = mapInPidOutNavBusObject.get(sProductPID);
    				_logger.trace("[getScopingMBOMsFromProductReferencesList]: product PID: {}", sProductPID);

    				List<String> liConnectionPhysicalID = mapProductToScopeConnectionsPhysicalID.get(sProductPID);
    				for(int iConnection = 0; iConnection < liConnectionPhysicalID.size(); iConnection++)
    				{
    					String sConnectionPID = liConnectionPhysicalID.get(iConnection);
    					_logger.trace("[getScopingMBOMsFromProductReferencesList]: connexion PID: {}", sConnectionPID);

    					List<INavBus> scopedProductPath = new ArrayList<INavBus>();
    					Map<INavBusObject,List<INavBus>> mapMBOMToScopedPath = new HashMap<INavBusObject,List<INavBus>>();

    					List<List<Map>> productScopePaths = null;
    					if(mapProductScopePath.containsKey(sConnectionPID))
    					{
    						productScopePaths = mapProductScopePath.get(sConnectionPID);
    					}
    					INavBusObject scopingMBOM = null;
    					if(mapProductScopeConnectionMBOM.containsKey(sConnectionPID))
    					{
    						scopingMBOM = mapProductScopeConnectionMBOM.get(sConnectionPID);
    					}

    					if(null != scopingMBOM)
    					{
    						// For an ElementaryEndItem scope with a target path, the first path
    						// defines the scoped product path; other scopes use just the product
    						// itself.
    						if(liEndItemScopeConnectionPIDs.contains(sConnectionPID) && !productScopePaths.isEmpty())
    						{
    							List<Map> productScopePath = productScopePaths.get(0);
    							int pathSize = productScopePath.size();
    							// A one-element target path gives [product].
    							if(pathSize == 1)
    							{
    								scopedProductPath.add(productNavBus);
    								mapMBOMToScopedPath.put(scopingMBOM, scopedProductPath);
    							}
    							else
    							{
    								//All elements but the last one must be instances
    								for(int iElt = 0; iElt < pathSize - 1; iElt++)
    								{
    									Map pathElem = productScopePath.get(iElt);
    									// Every element except the last must be a connection and
    									// is opened as one, or left as null if it fails to open.
    									// The input product is then appended in place of the last
    									// element, so [I1, I2, P] gives [conn(I1), conn(I2),
    									// product].
    									if(!pathElem.get("kind").equals(BaseKind.connection.toString()))
    									{
    										throw new CommonWebException("[MBOMNavigation::getScopingMBOMsFromProductReferencesList] - corrupted data, one of the Occ target path is not a instance/connection");
    									}
    									Oxid oxid = new Oxid((String)pathElem.get("physicalid"), (String)pathElem.get("type"), BaseKind.connection);
    									INavBusConnection connection = null;
    									try
    									{
    										connection = provider.createNavBusConnection(iContext, oxid);
    									}
    									catch(CommonWebException ce)
    									{
    										_logger.debug("[MBOMNavigation::getScopingMBOMsFromProductReferencesList]: one of the Occ productinstance is unexisting");
    										connection = null;
    									}
    									scopedProductPath.add(connection);
    								}
    								scopedProductPath.add(productNavBus);
    								mapMBOMToScopedPath.put(scopingMBOM, scopedProductPath);
    							}
    						}
    						else
    						{
    							scopedProductPath.add(productNavBus);
    							mapMBOMToScopedPath.put(scopingMBOM, scopedProductPath);
    						}

    						if(0 != mapMBOMToScopedPath.size())
    						{
    							oliScopingMBOMsOfProduct.add(mapMBOMToScopedPath);
    						}
    					}
    				}
    				// Each product gets a list of single-entry maps, possibly empty, in input
    				// order.
    				oliOliMBOM.add(oliScopingMBOMsOfProduct);
    			}
        }
        catch(Exception e)
        {
    		e.printStackTrace();
    		_logger.catching(e);
    		_logger.exit();
    		
    		throw e;
        }
        _logger.exit();
        return oliOliMBOM;
        }
	
	
	
	/**
     * this method allows to return source and target paths of scope connection
     * @param iContext Matrix context with user identity
     * @param scopeConnectionPIDs list of PIDs of scope connection
     * @param iQueryOptionList the options to request (boolean on existence, broken and candidates for reroute)
     * @return list of LinkRelationInformation, one per scope connection
     * @throws MatrixException
     * @throws CommonWebException
     * @throws Exception
     */
    private List<LinkRelationInformation> getEntitiesPointedByScopeConnection(Context iContext, List<String> scopeConnectionPIDs, boolean[] iQueryOptionList) throws MatrixException, CommonWebException, Exception
    {
	    // Builds one LinkRelationInformation per scope connection found in the target map.
	    List<LinkRelationInformation> oliLinksInformation = new ArrayList<LinkRelationInformation>();
	    
	    // One bulk query maps each scope connection to the product-side paths it points at through
	    // the implement target relation.
	    Map<String, List<List<Map>>> mapConnectionTargetsPath = NavigationTemplates.getPointedThroughPath_fromBusinessObjectsMap(iContext, scopeConnectionPIDs, "SemanticRelation|PLM_ImplementLink_TargetReference3");
	    
	    INavBusProvider provider = NavigationServicesProvider.getNavBusProvider();
	    
	    String relLinkTargetName = "PLM_ImplementLink_Target";
	    LinkRelationInformation.TypeOfScope typeOfscope = LinkRelationInformation.TypeOfScope.FullScope;
	    
	    // Results follow the map's iteration order, one entry per connection key.
	    for (Map.Entry<String, List<List<Map>>> entry : mapConnectionTargetsPath.entrySet()) {	        
	        String sEntryKey = entry.getKey();
	        List<List<Map>> anOccurrencePathSet = entry.getValue();
	        
	        Map<String, Map<String, String>> mapDeletedObjects = new HashMap<String, Map<String, String>>();
	        // The existence cache is created per connection, so it is shared only among the paths
	        // of that connection.
	        Map<String, Boolean> mapBusObjectsExistence = new HashMap<String, Boolean>();
	        List<List<INavBus>> scopeOccurrencePaths = new ArrayList<List<INavBus>>();
	        
	        List<Boolean> oliBolIsSolved = new ArrayList<Boolean>();
		    List<Boolean> oliBolIsSynchro = new ArrayList<Boolean>();
		    List<List<List<INavBus>>>  oliOliOliCandidatesForReroute = new ArrayList<List<List<INavBus>>>();

		    // Unlike getScopedReferencesFromList, every target path of the connection is analysed,
		    // each with its own flags.
		    for(List<Map> occurrence : anOccurrencePathSet)
		    {
			 List<INavBus> occurrencePath = new ArrayList<INavBus>();
			 Boolean gbIsSolved = true;
			 Boolean gbSynchro = true;
			 List<List<INavBus>>  gCandidatesForReroute = new ArrayList<List<INavBus>>();
			 List<String> gliScopePhysicalIDs = new ArrayList<String>();
			 List<String> gliScopeLogicalIDs = new ArrayList<String>();
			 List<String> gliScopeTypes = new ArrayList<String>();
			 List<String> gliScopeProxyStamps = new ArrayList<String>();
			 List<String> gliScopeKinds = new ArrayList<String>();
			 List<Map<String, Object>> gliScopeData = new ArrayList<Map<String, Object>>();
			 
			 Map<String, Object> mapScopeRefOfShorter = new HashMap<String, Object>();
			 
			 int scopeLength = occurrence.size();
	
			 for(int iElt = 0; iElt < scopeLength; iElt ++)
			 {
			     Map scopeElement = occurrence.get(iElt);
	
			     INavBus outNavBus = null;
			     
			     if(null==scopeElement)
			     {
				 _logger.debug("[getEntitiesPointedByScopeConnection]: no scope");
				 gbIsSolved = false;
				 gbSynchro = false;
			     }
			     else
			     {
				 String physicalID = (String)scopeElement.get("physicalid");
				 String logicalID = (String)scopeElement.get("logicalid");
				 String majorId = (String)scopeElement.get("majorid");
				 String type = (String)scopeElement.get("type");
				 String proxyStamp = (String)scopeElement.get("proxystamp");
				 String kind = (String)scopeElement.get("kind");
				 gliScopePhysicalIDs.add(physicalID);
				 gliScopeLogicalIDs.add(logicalID);
				 gliScopeTypes.add(type);
				 gliScopeProxyStamps.add(proxyStamp);
				 gliScopeKinds.add(kind);

				 // For multi-element paths, all elements except the last go to gliScopeData for
				 // the path-based candidate search.
				 if( (iElt != (scopeLength - 1)) && scopeLength > 1)
				 {
				     Map<String, Object> mapOuPut = new HashMap<String, Object>();
				     mapOuPut.put("physicalid", physicalID);
				     mapOuPut.put("logicalid", logicalID);

				     gliScopeData.add(mapOuPut);
				 }
				 
				 if(scopeLength == 1)
				 {
				     mapScopeRefOfShorter.put("physicalid", physicalID);
				     mapScopeRefOfShorter.put("logicalid", logicalID);
				     mapScopeRefOfShorter.put("type", type);
				     mapScopeRefOfShorter.put("proxystamp", proxyStamp);
				     mapScopeRefOfShorter.put("kind", kind);
				 }
				 
				 if(((String)scopeElement.get("kind")).equals(BaseKind.connection.toString()))
				 {
				     //ref-Occ/ref scope
				     _logger.debug("[getEntitiesPointedByScopeConnection]: ref-Occ/ref scope");
				     
				     try
				     {
					 Oxid oxid = new Oxid(physicalID, type, BaseKind.connection);
					
					 INavBusConnection connection = provider.createNavBusConnection(iContext, oxid);
					
					 if(null!=connection)
					 {
					     outNavBus = connection;
					     occurrencePath.add(outNavBus);
					 }
					 else
					 {
					     _logger.debug("[getEntitiesPointedByScopeConnection]: element i {} of the occurrence path has been deleted", Integer.toString(iElt+1));
					     
					     occurrencePath.add(null);
					     gbIsSolved = false;
					     gbSynchro = false;

					     // Deleted elements use the key "0_" followed by the element index, the
					     // same scheme as getScopedReferencesFromList.
					     String stringElt = Integer.toString(0) + "_" + Integer.toString(iElt);
					     
					     Map<String, String> outputMap = new HashMap<String, String>();
					     outputMap.put("physicalid", physicalID);
					     outputMap.put("logicalid", logicalID);
					     outputMap.put("majorid", majorId);
					     outputMap.put("type", type);
					     
					     mapDeletedObjects.put(stringElt, outputMap);
					     
					     _logger.debug("[getEntitiesPointedByScopeConnection]: deletedObject key {} physicalid {} logicalid {} majorid {} type {}", stringElt, physicalID, logicalID, majorId, type);
					 }
				     }
				     catch(Exception e)
				     {
					_logger.debug("[getEntitiesPointedByScopeConnection]: element i {} of the occurrence path has been deleted", Integer.toString(iElt+1));
					
					occurrencePath.add(null);
					
					gbIsSolved = false;
					gbSynchro = false;

					String stringElt = Integer.toString(0) + "_" + Integer.toString(iElt);
					 
					Map<String, String> outputMap = new HashMap<String, String>();
					outputMap.put("physicalid", physicalID);
					outputMap.put("logicalid", logicalID);
					outputMap.put("majorid", majorId);
					outputMap.put("type", type);
					 
					mapDeletedObjects.put(stringElt, outputMap);
					 
					_logger.debug("[getEntitiesPointedByScopeConnection]: deletedObject key {} physicalid {} logicalid {} majorid {} type {}", stringElt, physicalID, logicalID, majorId, type);
				     }
				 }
				 else if(((String)scopeElement.get("kind")).equals(BaseKind.businessobject.toString()))
				 {
				     INavBusObject connection = provider.createNavBusObject(iContext, new Oxid(physicalID, type, BaseKind.businessobject));
				     //VERIFY EXISTENCE
				     BusinessObject localCache = new BusinessObject((String)scopeElement.get("physicalid"));
				     
				     Boolean exists = false;
                     // exists() runs at most once per physical ID within this connection's paths.
                     if (mapBusObjectsExistence.get(physicalID) == null)
                     {
                    	 exists =  localCache.exists(iContext);
                         mapBusObjectsExistence.put(physicalID, exists);
                     }
                     else exists = mapBusObjectsExistence.get(physicalID);
                     
                     if(exists ==false)
				     {
					 //Object is deleted or any access problem
					 _logger.debug("[getEntitiesPointedByScopeConnection]: scope reference has been deleted");
					 occurrencePath.add(null);
					 
					 gbIsSolved = false;
					 gbSynchro = false;
					 
					 _logger.trace("[getEntitiesPointedByScopeConnection]: solved status of path: false");
					 
					 String stringElt = Integer.toString(0) + "_" + Integer.toString(iElt);
					 
					 Map<String, String> outputMap = new HashMap<String, String>();
					 outputMap.put("physicalid", physicalID);
					 outputMap.put("logicalid", logicalID);
					 outputMap.put("majorid", majorId);
					 outputMap.put("type", type);
					 
					 mapDeletedObjects.put(stringElt, outputMap);
					 
					 _logger.debug("[getEntitiesPointedByScopeConnection]: deletedObject key {} physicalid {} logicalid {} majorid {} type {}", stringElt, physicalID, logicalID, majorId, type);
				     }
					 
				     else
				     {
					 outNavBus = connection;
					 occurrencePath.add(outNavBus);

					 if(null == outNavBus)
					 {
					     gbIsSolved = false;
					     gbSynchro = false;
					 }

					 _logger.trace("[getEntitiesPointedByScopeConnection]: solved status of path: true");
				     }
				 }
			     }
			     
			     // Same stamp rule as the other scope methods: the check runs per element while
			     // the path is synchronised, comparing updatestamp with proxystamp.
			     if(iQueryOptionList[1]==true && gbSynchro == true)
			     {
				 if (gbIsSolved==false)
				     gbSynchro=false;
				 else
				 {
				     //Get updateStamp of the current element

				     _logger.debug("[getEntitiesPointedByScopeConnection]: get the updatestamp of element to check if the relation is synchronised");
				     Map<String, String> mapPIDUpdateStamp = new HashMap<String, String>();

				     List<String> liAttributes = new ArrayList<String>();
				     liAttributes.add("updatestamp");

				     String productPID = (String)scopeElement.get("physicalid");
				     List<String> liPIDs = new ArrayList<String>();
				     liPIDs.add(productPID);

				     List<Map<String, String>> liStampsElem = MdNavigationBaseServices.getAttributesFromBusinessObjects(iContext, liPIDs, liAttributes);
				     for(int jIndex = 0; jIndex < liPIDs.size(); jIndex++)
				     {
					 Map<String, String> mapStampsElem = liStampsElem.get(jIndex);
					 String sUpdateStamp = mapStampsElem.get("updatestamp");
					 
					 // The temporary map is keyed by the scope connection PID, so it holds only
					 // the stamp just read.
					 mapPIDUpdateStamp.put(sEntryKey, sUpdateStamp);//map between PID of Product and PID of scope connection					 
					 _logger.trace("[getEntitiesPointedByScopeConnection]: update stamp of Product {} to report on Connection {} is {}", productPID, sEntryKey, sUpdateStamp);
				     }

				     String sUpdateStamp = mapPIDUpdateStamp.get(sEntryKey);
				     
				     _logger.trace("[getEntitiesPointedByScopeConnection]: update stamp for connection {} is {}", sEntryKey, sUpdateStamp);
				     
				     String sProxyStamp = (String)scopeElement.get("proxystamp");
				     _logger.trace("[getEntitiesPointedByScopeConnection]: proxy stamp for connection {} is {}", sEntryKey, sProxyStamp);

				     if(sUpdateStamp.equals(sProxyStamp) == true) _logger.trace("[getEntitiesPointedByScopeConnection]: synchro status for connection {} is true", sEntryKey);
				     else
				     {
					 gbSynchro = false;
					 _logger.trace("[getEntitiesPointedByScopeConnection]: synchro status for connection {} is false", sEntryKey);
				     }
				 }
			     }
			 }

			 // The candidate route depends on the number of non-null elements: one element uses
			 // the product-reference search, several use the path search.
			 if(iQueryOptionList[2])
			 {
			    //Development for candidates to reroute
			    _logger.debug("[getEntitiesPointedByScopeConnection]: we ask for candidates for reroute");

			    if(gliScopePhysicalIDs.size()==1)
			    {
				_logger.trace("[getEntitiesPointedByScopeConnection]: Candidate scope product for connection {}", sEntryKey);
				
				gCandidatesForReroute = getCandidateRerouteReference(iContext, mapScopeRefOfShorter);
			    }
			    else if(gliScopePhysicalIDs.size() > 1)
			    {
				gCandidatesForReroute = getCandidateReroutePaths(iContext, gliScopeData);
				
				//If candidate for reroute exist,  we have to build the full/valid Occurrence path with last Ref
				for(List<INavBus> occurrencePathCandidat : gCandidatesForReroute)
				{
				    _logger.debug("[getEntitiesPointedByScopeConnection]: occ-ref candidate, we add the last reference in the path");
				    
				    // Each candidate path gets the object its last connection points to appended,
				    // so it matches the stored scope path's shape.
				    INavBus lastRefNavBus = occurrencePathCandidat.get(occurrencePathCandidat.size() -1);
				    
				    if(null != lastRefNavBus)
				    {
					occurrencePathCandidat.add(((INavBusConnection)lastRefNavBus).getTo());
				    }
				}
			    }
			    else
			    {
				_logger.debug("[getEntitiesPointedByScopeConnection]: no scope, so no candidate");
			    }
			}

			// Statuses are added only for non-empty paths, so the status lists stay aligned with
			// scopeOccurrencePaths.
			if(occurrencePath != null && occurrencePath.isEmpty() == false)
			{
			    scopeOccurrencePaths.add(occurrencePath);

			    if(iQueryOptionList[0] == true)
				oliBolIsSolved.add(gbIsSolved);

			    if(iQueryOptionList[1] == true)
				oliBolIsSynchro.add(gbSynchro);

			    if(iQueryOptionList[2] == true)
				oliOliOliCandidatesForReroute.add(gCandidatesForReroute);
			}
		    }

		    // Each connection's entry is tagged PLM_ImplementLink_Target and FullScope, as in
		    // getScopedReferencesFromList.
		    LinkRelationInformation rId = new LinkRelationInformation(scopeOccurrencePaths, mapDeletedObjects, oliBolIsSolved, oliBolIsSynchro, oliOliOliCandidatesForReroute, relLinkTargetName, typeOfscope);
		    oliLinksInformation.add(rId);
	}
	
	return oliLinksInformation;
    }
}
