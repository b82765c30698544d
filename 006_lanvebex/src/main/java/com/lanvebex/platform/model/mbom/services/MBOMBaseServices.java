/*
 * Decides, for each pair of objects at the same index in two parallel lists, whether the first may
 * aggregate the second, and returns one Boolean per pair in input order. Each object's Oxid
 * supplies a bus type name. The knowledge dictionary turns that name into an IKweType, which is
 * tested with isaKindOf against a fixed list of allowed child kinds for each parent kind. Two maps
 * local to the call cache every decision through storeInfoInMap, so a type pair seen again skips
 * the dictionary. Bad list input throws CommonWebException, while a problem with a single pair
 * only yields false for that pair.
 */
package com.lanvebex.platform.model.mbom.services;

import com.lanvebex.knowledge_itfs.IKweDictionary;
import com.lanvebex.knowledge_itfs.IKweType;
import com.lanvebex.knowledge_itfs.KweInterfacesServices;
import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.Oxid;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.itf.nav.IOxIdentifiable;
import com.lanvebex.platform.model.services.MdDictionaryServices;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Holds no instance state: both fields are static, and the public entry point keeps all its
 * working data in locals, so no data is shared between calls.
 */
public final class MBOMBaseServices {

	/**
	 * Used only at debug level, to trace the error paths before each exception or false result.
	 */
	private static XLogger _log = XLoggerFactory.getXLogger(MBOMBaseServices.class);

	private static final MdDictionaryServices _dicoServices = MdDictionaryServices.getDictionaryServices();


	/**
	 * The two lists must be non-null, non-empty and equal in size, and element i of the first is
	 * checked as the parent of element i of the second. Each loop pass adds exactly one entry to
	 * the result, so result.get(i) answers pair i. Every element must implement IOxIdentifiable,
	 * because of the cast applied to it in the loop.
	 */
	public static List<Boolean> areAggregationAuthorized(Context iContext, List<INavBusObject> iAggregatingMBOM, List<INavBusObject> iAggregatedMBOM) throws CommonWebException, Exception {

		// Both parameter names are reported together because the check does not record which of
		// the two lists failed.
		if (null == iAggregatingMBOM || iAggregatingMBOM.isEmpty() || null == iAggregatedMBOM || iAggregatedMBOM.isEmpty()) {
			_log.debug("ERROR: MBOMBaseServices.isAggregationAuthorized: bad input, at least one list is null or empty");
			throw new CommonWebException(CommonWebException.badInput_ErrorCode, new String[] { "iAggregatingMBOM", "iAggregatedMBOM" }, "at least one list is null or empty");
		} else if (iAggregatingMBOM.size() != iAggregatedMBOM.size()) {
			// Pairs are matched by index, so a length mismatch would leave some parents or
			// children without a partner.
			_log.debug("ERROR: MBOMBaseServices.isAggregationAuthorized: bad input, iAggregatingMBOM and iAggregatedMBOM have not same size");
			throw new CommonWebException(CommonWebException.badInput_ErrorCode, new String[] { "iAggregatingMBOM", "iAggregatedMBOM" }, "iAggregatingMBOM and iAggregatedMBOM have not same size");
		}

		// Grows by exactly one Boolean per index, whichever branch below decides that index.
		List<Boolean> result = new ArrayList<Boolean>();

		// to reduce the treatments
		Map<String, List<String>> authorizedTypeAggregationMap = new HashMap<String, List<String>>();
		// Both caches live only for this call. Each is keyed by parent bus type, and its value
		// lists the child bus types already accepted or refused for that parent. Together with the
		// authorized map above, this lets repeated pairs in a large batch skip the dictionary
		// lookups and the long isaKindOf chains.
		Map<String, List<String>> notAuthorizedTypeAggregationMap = new HashMap<String, List<String>>();

		// Declared outside the loop and overwritten at the start of each pass that reaches the
		// type extraction, so a value never carries over to the next pair.
		String aggregatingBusType;
		String aggregatedBusType;

		for (int index = 0; index < iAggregatingMBOM.size(); index++) {

			// Stays true until a cached decision has added a result. This guard stops the
			// dictionary path below from adding a second entry for the same index, which would
			// shift every later answer.
			boolean toContinue = true;

			INavBusObject aggregatingObject = iAggregatingMBOM.get(index);
			INavBusObject aggregatedObject = iAggregatedMBOM.get(index);

			// Throws ClassCastException if an element does not implement IOxIdentifiable. Nothing
			// here catches that exception, so the whole call fails.
			Oxid aggregatingOxid = ((IOxIdentifiable) aggregatingObject).getOxid();
			Oxid aggregatedOxid = ((IOxIdentifiable) aggregatedObject).getOxid();

			// A missing Oxid gives false for this index only. The pair is not cached, since no
			// type names are known for it.
			if ((null == aggregatingOxid) || (null == aggregatedOxid)) {
				_log.debug("ERROR: MBOMBaseServices.isAggregationAuthorized: bad input, at least one INavBusObject is null");
				result.add(false);
				continue;
			}

			// The raw type strings serve both as cache keys and as the names passed to findType,
			// so cache hits depend on exact string equality.
			aggregatingBusType = aggregatingOxid.getType();
			aggregatedBusType = aggregatedOxid.getType();

			// Example: pairs (A,B) and then (A,B) again. The first pair goes through the
			// dictionary, and storeInfoInMap records B under A in the authorized map. The second
			// pair matches here, adds true, and clears toContinue, so no further work is done for
			// it.
			if (toContinue && authorizedTypeAggregationMap.containsKey(aggregatingBusType)) {

				List<String> authorizedAggregatedType = authorizedTypeAggregationMap.get(aggregatingBusType);

				// A parent key can be present with a list that lacks this child, for example A→[B]
				// queried with child C. In that case the flag stays true and the next cache, or
				// the dictionary, decides.
				if ((null != authorizedAggregatedType) && authorizedAggregatedType.contains(aggregatedBusType)) {
					result.add(true);
					toContinue = false;
				}
			}

			// Consulted only when the authorized cache gave no answer, so a pair already accepted
			// in this call is never looked up here.
			if (toContinue && notAuthorizedTypeAggregationMap.containsKey(aggregatingBusType)) {

				List<String> notAuthorizedAggregatedType = notAuthorizedTypeAggregationMap.get(aggregatingBusType);

				if ((null != notAuthorizedAggregatedType) && notAuthorizedAggregatedType.contains(aggregatedBusType)) {
					result.add(false);
					toContinue = false;
				}
			}

			// Reached only on a cache miss. The dictionary is fetched again for each such miss
			// rather than once per call.
			if (toContinue) {

				IKweDictionary dictionary = KweInterfacesServices.getKweDictionary();

				// A missing dictionary aborts the whole call, and any answers already computed for
				// earlier indexes are discarded.
				if (null == dictionary) {
					_log.debug("ERROR: MBOMBaseServices.isAggregationAuthorized: knowledge dictionary is not found");
					throw new CommonWebException(CommonWebException.serviceNotFound_ErrorCode, new String[] { "IKweDictionary" }, "knowledge dictionary is not found");
				}

				// Both names are resolved through the caller's context. If either name does not
				// resolve, the pair falls through to the false branch at the end of this block.
				IKweType aggregationKnowledgeType = dictionary.findType(iContext, aggregatingBusType);
				IKweType aggregatedKnowledgeType = dictionary.findType(iContext, aggregatedBusType);

				// The parent kinds below are tested in order, and the first one the parent type
				// matches wins. A parent that is a kind of more than one listed kind therefore
				// takes only the earliest branch's child list.
				if ((null != aggregationKnowledgeType) && (null != aggregatedKnowledgeType)) {

					// manage some specific authorized aggregations known
					// each result is stored in the maps above to reduce the treatments

					if (aggregationKnowledgeType.isaKindOf("CreateAssembly")) { // Create assembly can contain products and processes
						// Accepts the product, process, operation and assembly kinds listed here,
						// plus DELFmiFunctionRepresentationReference. The CreateMaterial and
						// Installation branches use this same set of 23 names.
						if (aggregatedKnowledgeType.isaKindOf("Provide") || aggregatedKnowledgeType.isaKindOf("DiscreteByProduct") || aggregatedKnowledgeType.isaKindOf("ProcessContinuousProvide") || aggregatedKnowledgeType.isaKindOf("ContinuousByProduct") || aggregatedKnowledgeType.isaKindOf("Transform") || aggregatedKnowledgeType.isaKindOf("Drill") || aggregatedKnowledgeType.isaKindOf("PreDrill") || aggregatedKnowledgeType.isaKindOf("NoDrill") || aggregatedKnowledgeType.isaKindOf("Cutting") || aggregatedKnowledgeType.isaKindOf("Grinding") || aggregatedKnowledgeType.isaKindOf("Beveling") || aggregatedKnowledgeType.isaKindOf("CreateAssembly") || aggregatedKnowledgeType.isaKindOf("Fasten") || aggregatedKnowledgeType.isaKindOf("DetailedFasten") || aggregatedKnowledgeType.isaKindOf("ElementaryEndItem") || aggregatedKnowledgeType.isaKindOf("Machine") || aggregatedKnowledgeType.isaKindOf("SplitProcess") || aggregatedKnowledgeType.isaKindOf("CreateMaterial") || aggregatedKnowledgeType.isaKindOf("ProcessContinuousCreateMaterial") || aggregatedKnowledgeType.isaKindOf("CreateKit") || aggregatedKnowledgeType.isaKindOf("Disassemble") || aggregatedKnowledgeType.isaKindOf("Installation") || aggregatedKnowledgeType.isaKindOf("DELFmiFunctionRepresentationReference")) {
							result.add(true);
							// The cache records the decision by raw bus type names, not by kind,
							// so another bus type of the same kind is still checked against the
							// dictionary.
							storeInfoInMap(authorizedTypeAggregationMap, aggregatingBusType, aggregatedBusType);

						} else {
							result.add(false);

							storeInfoInMap(notAuthorizedTypeAggregationMap, aggregatingBusType, aggregatedBusType);
						}
					} else if (aggregationKnowledgeType.isaKindOf("CreateKit")) { // Create kit can contain products, provides, assemblies and processes

						// Same size as the CreateAssembly list, but it adds Marking and Annotation
						// and leaves out Fasten and DetailedFasten.
						if (aggregatedKnowledgeType.isaKindOf("CreateKit") || aggregatedKnowledgeType.isaKindOf("Provide") || aggregatedKnowledgeType.isaKindOf("DiscreteByProduct") || aggregatedKnowledgeType.isaKindOf("ProcessContinuousProvide") || aggregatedKnowledgeType.isaKindOf("ContinuousByProduct") || aggregatedKnowledgeType.isaKindOf("ElementaryEndItem") || aggregatedKnowledgeType.isaKindOf("CreateMaterial") || aggregatedKnowledgeType.isaKindOf("ProcessContinuousCreateMaterial") || aggregatedKnowledgeType.isaKindOf("CreateAssembly") || aggregatedKnowledgeType.isaKindOf("Disassemble") || aggregatedKnowledgeType.isaKindOf("Installation") || aggregatedKnowledgeType.isaKindOf("Transform") || aggregatedKnowledgeType.isaKindOf("Drill") || aggregatedKnowledgeType.isaKindOf("PreDrill") || aggregatedKnowledgeType.isaKindOf("NoDrill") || aggregatedKnowledgeType.isaKindOf("Cutting") || aggregatedKnowledgeType.isaKindOf("Grinding") || aggregatedKnowledgeType.isaKindOf("Beveling") || aggregatedKnowledgeType.isaKindOf("Machine") || aggregatedKnowledgeType.isaKindOf("SplitProcess") || aggregatedKnowledgeType.isaKindOf("Marking") || aggregatedKnowledgeType.isaKindOf("Annotation") || aggregatedKnowledgeType.isaKindOf("DELFmiFunctionRepresentationReference")) {
							result.add(true);

							storeInfoInMap(authorizedTypeAggregationMap, aggregatingBusType, aggregatedBusType);
						} else {
							result.add(false);

							storeInfoInMap(notAuthorizedTypeAggregationMap, aggregatingBusType, aggregatedBusType);
						}
					} else if (aggregationKnowledgeType.isaKindOf("DetailedFasten")) { // Detailed Fasten can contains Detailed Fasten, Transformation and physical Product
						// Tested before the negated list further down, which also names
						// DetailedFasten. A DetailedFasten parent therefore uses this list and
						// never reaches the leaf branch. This is the only list in the specific
						// branches without DELFmiFunctionRepresentationReference.
						if (aggregatedKnowledgeType.isaKindOf("CreateKit") || aggregatedKnowledgeType.isaKindOf("Provide") || aggregatedKnowledgeType.isaKindOf("DiscreteByProduct") || aggregatedKnowledgeType.isaKindOf("Fasten") || aggregatedKnowledgeType.isaKindOf("DetailedFasten") || aggregatedKnowledgeType.isaKindOf("Transform") || aggregatedKnowledgeType.isaKindOf("Drill") || aggregatedKnowledgeType.isaKindOf("PreDrill") || aggregatedKnowledgeType.isaKindOf("NoDrill") || aggregatedKnowledgeType.isaKindOf("Cutting") || aggregatedKnowledgeType.isaKindOf("Grinding") || aggregatedKnowledgeType.isaKindOf("Beveling") || aggregatedKnowledgeType.isaKindOf("Machine") || aggregatedKnowledgeType.isaKindOf("ProcessContinuousProvide") || aggregatedKnowledgeType.isaKindOf("ContinuousByProduct")) {
							result.add(true);
							storeInfoInMap(authorizedTypeAggregationMap, aggregatingBusType, aggregatedBusType);
						} else {
							result.add(false);
							storeInfoInMap(notAuthorizedTypeAggregationMap, aggregatingBusType, aggregatedBusType);
						}
					} else if (aggregationKnowledgeType.isaKindOf("CreateMaterial")) { // Create Material can contain products and processes
						// Same set as the CreateAssembly branch, only written in a different
						// order.
						if (aggregatedKnowledgeType.isaKindOf("Provide") || aggregatedKnowledgeType.isaKindOf("DiscreteByProduct") || aggregatedKnowledgeType.isaKindOf("ProcessContinuousProvide") || aggregatedKnowledgeType.isaKindOf("ContinuousByProduct") || aggregatedKnowledgeType.isaKindOf("Transform") || aggregatedKnowledgeType.isaKindOf("Drill") || aggregatedKnowledgeType.isaKindOf("PreDrill") || aggregatedKnowledgeType.isaKindOf("NoDrill") || aggregatedKnowledgeType.isaKindOf("Cutting") || aggregatedKnowledgeType.isaKindOf("Grinding") || aggregatedKnowledgeType.isaKindOf("Beveling") || aggregatedKnowledgeType.isaKindOf("CreateAssembly") || aggregatedKnowledgeType.isaKindOf("Fasten") || aggregatedKnowledgeType.isaKindOf("DetailedFasten") || aggregatedKnowledgeType.isaKindOf("ElementaryEndItem") || aggregatedKnowledgeType.isaKindOf("CreateMaterial") || aggregatedKnowledgeType.isaKindOf("ProcessContinuousCreateMaterial") || aggregatedKnowledgeType.isaKindOf("CreateKit") || aggregatedKnowledgeType.isaKindOf("Disassemble") || aggregatedKnowledgeType.isaKindOf("Installation") || aggregatedKnowledgeType.isaKindOf("Machine") || aggregatedKnowledgeType.isaKindOf("SplitProcess") || aggregatedKnowledgeType.isaKindOf("DELFmiFunctionRepresentationReference")) {
							result.add(true);
							storeInfoInMap(authorizedTypeAggregationMap, aggregatingBusType, aggregatedBusType);
						} else {
							result.add(false);
							storeInfoInMap(notAuthorizedTypeAggregationMap, aggregatingBusType, aggregatedBusType);
						}
					} else if (aggregationKnowledgeType.isaKindOf("ProcessContinuousCreateMaterial")) { // Process continuous Create Material can contain products, processes, continuous phases and in-process items
						// The CreateMaterial set plus the two continuous kinds,
						// MBOMContinuousPhaseReference and MBOMContinuousInProcessItem. Of the
						// parents handled before the negated list, only this one accepts them.
						if (aggregatedKnowledgeType.isaKindOf("Provide") || aggregatedKnowledgeType.isaKindOf("DiscreteByProduct") || aggregatedKnowledgeType.isaKindOf("ProcessContinuousProvide") || aggregatedKnowledgeType.isaKindOf("ContinuousByProduct") || aggregatedKnowledgeType.isaKindOf("Transform") || aggregatedKnowledgeType.isaKindOf("Drill") || aggregatedKnowledgeType.isaKindOf("PreDrill") || aggregatedKnowledgeType.isaKindOf("NoDrill") || aggregatedKnowledgeType.isaKindOf("Cutting") || aggregatedKnowledgeType.isaKindOf("Grinding") || aggregatedKnowledgeType.isaKindOf("Beveling") || aggregatedKnowledgeType.isaKindOf("CreateAssembly") || aggregatedKnowledgeType.isaKindOf("Fasten") || aggregatedKnowledgeType.isaKindOf("DetailedFasten") || aggregatedKnowledgeType.isaKindOf("ElementaryEndItem") || aggregatedKnowledgeType.isaKindOf("CreateMaterial") || aggregatedKnowledgeType.isaKindOf("ProcessContinuousCreateMaterial") || aggregatedKnowledgeType.isaKindOf("CreateKit") || aggregatedKnowledgeType.isaKindOf("Disassemble") || aggregatedKnowledgeType.isaKindOf("Installation") || aggregatedKnowledgeType.isaKindOf("Machine") || aggregatedKnowledgeType.isaKindOf("SplitProcess") || aggregatedKnowledgeType.isaKindOf("DELFmiFunctionRepresentationReference") || aggregatedKnowledgeType.isaKindOf("MBOMContinuousPhaseReference") || aggregatedKnowledgeType.isaKindOf("MBOMContinuousInProcessItem")) {
							result.add(true);
							storeInfoInMap(authorizedTypeAggregationMap, aggregatingBusType, aggregatedBusType);
						} else {
							result.add(false);
							storeInfoInMap(notAuthorizedTypeAggregationMap, aggregatingBusType, aggregatedBusType);
						}
					} else if (aggregationKnowledgeType.isaKindOf("ElementaryEndItem")) { // Elementary end item can contain products and processes
						// Compared with CreateAssembly, this list adds Marking and Annotation and
						// leaves out CreateAssembly and ElementaryEndItem, so an end item cannot
						// hold another end item or an assembly.
						if (aggregatedKnowledgeType.isaKindOf("Provide") || aggregatedKnowledgeType.isaKindOf("DiscreteByProduct") || aggregatedKnowledgeType.isaKindOf("ProcessContinuousProvide") || aggregatedKnowledgeType.isaKindOf("ContinuousByProduct") || aggregatedKnowledgeType.isaKindOf("Transform") || aggregatedKnowledgeType.isaKindOf("Drill") || aggregatedKnowledgeType.isaKindOf("PreDrill") || aggregatedKnowledgeType.isaKindOf("NoDrill") || aggregatedKnowledgeType.isaKindOf("Cutting") || aggregatedKnowledgeType.isaKindOf("Grinding") || aggregatedKnowledgeType.isaKindOf("Beveling") || aggregatedKnowledgeType.isaKindOf("Machine") || aggregatedKnowledgeType.isaKindOf("SplitProcess") || aggregatedKnowledgeType.isaKindOf("CreateKit") || aggregatedKnowledgeType.isaKindOf("Marking") || aggregatedKnowledgeType.isaKindOf("Annotation") || aggregatedKnowledgeType.isaKindOf("Fasten") || aggregatedKnowledgeType.isaKindOf("DetailedFasten") || aggregatedKnowledgeType.isaKindOf("Disassemble") || aggregatedKnowledgeType.isaKindOf("Installation") || aggregatedKnowledgeType.isaKindOf("CreateMaterial") || aggregatedKnowledgeType.isaKindOf("ProcessContinuousCreateMaterial") || aggregatedKnowledgeType.isaKindOf("DELFmiFunctionRepresentationReference")) {
							result.add(true);
							storeInfoInMap(authorizedTypeAggregationMap, aggregatingBusType, aggregatedBusType);
						} else {
							result.add(false);
							storeInfoInMap(notAuthorizedTypeAggregationMap, aggregatingBusType, aggregatedBusType);
						}
					} else if (!(aggregationKnowledgeType.isaKindOf("Provide") ||
							aggregationKnowledgeType.isaKindOf("DiscreteByProduct") ||
							aggregationKnowledgeType.isaKindOf("Transform") ||
							aggregationKnowledgeType.isaKindOf("Marking") ||
							aggregationKnowledgeType.isaKindOf("Annotation") ||
							aggregationKnowledgeType.isaKindOf("Machine") ||
							aggregationKnowledgeType.isaKindOf("Drill") ||
							aggregationKnowledgeType.isaKindOf("PreDrill") ||
							aggregationKnowledgeType.isaKindOf("NoDrill") ||
							aggregationKnowledgeType.isaKindOf("Cutting") ||
							aggregationKnowledgeType.isaKindOf("Grinding") ||
							aggregationKnowledgeType.isaKindOf("Beveling") ||
							aggregationKnowledgeType.isaKindOf("SplitProcess") ||
							aggregationKnowledgeType.isaKindOf("ProcessContinuousProvide") ||
							aggregationKnowledgeType.isaKindOf("ContinuousByProduct")
							|| aggregationKnowledgeType.isaKindOf("Fasten") || aggregationKnowledgeType.isaKindOf("DetailedFasten") || aggregationKnowledgeType.isaKindOf("Unfasten"))) { // remaining aggregating types, each with its own authorized aggregated types
						// Reached only when the parent is none of the 18 kinds named in the
						// negated condition above. Those kinds go to the leaf branch instead, and
						// the chain below picks each remaining parent's own child list.
						if (aggregationKnowledgeType.isaKindOf("Disassemble")) {
							// Only Unfasten children or function representations are accepted
							// under a Disassemble parent.
							if (aggregatedKnowledgeType.isaKindOf("Unfasten") || aggregatedKnowledgeType.isaKindOf("DELFmiFunctionRepresentationReference")) {
								result.add(true);
								storeInfoInMap(authorizedTypeAggregationMap, aggregatingBusType, aggregatedBusType);
							} else {
								result.add(false);
								storeInfoInMap(notAuthorizedTypeAggregationMap, aggregatingBusType, aggregatedBusType);
							}
						} else if (aggregationKnowledgeType.isaKindOf("Installation")) {

							// Same 23 names as the CreateAssembly branch.
							if (aggregatedKnowledgeType.isaKindOf("Provide") || aggregatedKnowledgeType.isaKindOf("DiscreteByProduct") || aggregatedKnowledgeType.isaKindOf("ProcessContinuousProvide") || aggregatedKnowledgeType.isaKindOf("ContinuousByProduct") || aggregatedKnowledgeType.isaKindOf("Transform") || aggregatedKnowledgeType.isaKindOf("Drill") || aggregatedKnowledgeType.isaKindOf("PreDrill") || aggregatedKnowledgeType.isaKindOf("NoDrill") || aggregatedKnowledgeType.isaKindOf("Cutting") || aggregatedKnowledgeType.isaKindOf("Grinding") || aggregatedKnowledgeType.isaKindOf("Beveling") || aggregatedKnowledgeType.isaKindOf("CreateAssembly") || aggregatedKnowledgeType.isaKindOf("Fasten") || aggregatedKnowledgeType.isaKindOf("DetailedFasten") || aggregatedKnowledgeType.isaKindOf("ElementaryEndItem") || aggregatedKnowledgeType.isaKindOf("Machine") || aggregatedKnowledgeType.isaKindOf("SplitProcess") || aggregatedKnowledgeType.isaKindOf("CreateMaterial") || aggregatedKnowledgeType.isaKindOf("ProcessContinuousCreateMaterial") || aggregatedKnowledgeType.isaKindOf("CreateKit") || aggregatedKnowledgeType.isaKindOf("Disassemble") || aggregatedKnowledgeType.isaKindOf("Installation") || aggregatedKnowledgeType.isaKindOf("DELFmiFunctionRepresentationReference")) {
								result.add(true);
								storeInfoInMap(authorizedTypeAggregationMap, aggregatingBusType, aggregatedBusType);

							} else {
								result.add(false);

								storeInfoInMap(notAuthorizedTypeAggregationMap, aggregatingBusType, aggregatedBusType);
							}
						} else if (aggregationKnowledgeType.isaKindOf("DELServiceAssemblyReference")) {

							// Service assembly and service kit parents share this same six-name
							// list of service reference kinds.
							if (aggregatedKnowledgeType.isaKindOf("DELServiceAssemblyReference") || aggregatedKnowledgeType.isaKindOf("DELServicePartReference") || aggregatedKnowledgeType.isaKindOf("DELServiceKitReference") || aggregatedKnowledgeType.isaKindOf("DELContinuousServicePartReference") || aggregatedKnowledgeType.isaKindOf("DELServiceAttachingItemReference") || aggregatedKnowledgeType.isaKindOf("DELServiceSpareItemReference")) {
								result.add(true);

								storeInfoInMap(authorizedTypeAggregationMap, aggregatingBusType, aggregatedBusType);

							} else {
								result.add(false);

								storeInfoInMap(notAuthorizedTypeAggregationMap, aggregatingBusType, aggregatedBusType);
							}
						} else if (aggregationKnowledgeType.isaKindOf("DELServiceKitReference")) {

							if (aggregatedKnowledgeType.isaKindOf("DELServiceAssemblyReference") || aggregatedKnowledgeType.isaKindOf("DELServicePartReference") || aggregatedKnowledgeType.isaKindOf("DELServiceKitReference") || aggregatedKnowledgeType.isaKindOf("DELContinuousServicePartReference") || aggregatedKnowledgeType.isaKindOf("DELServiceAttachingItemReference") || aggregatedKnowledgeType.isaKindOf("DELServiceSpareItemReference")) {
								result.add(true);

								storeInfoInMap(authorizedTypeAggregationMap, aggregatingBusType, aggregatedBusType);

							} else {
								result.add(false);

								storeInfoInMap(notAuthorizedTypeAggregationMap, aggregatingBusType, aggregatedBusType);
							}
						} else if (aggregationKnowledgeType.isaKindOf("DELServicePartReference")) {

							// A service part, like the service attaching item below, accepts only
							// spare items.
							if (aggregatedKnowledgeType.isaKindOf("DELServiceSpareItemReference")) {
								result.add(true);

								storeInfoInMap(authorizedTypeAggregationMap, aggregatingBusType, aggregatedBusType);

							} else {
								result.add(false);

								storeInfoInMap(notAuthorizedTypeAggregationMap, aggregatingBusType, aggregatedBusType);
							}
						} else if (aggregationKnowledgeType.isaKindOf("DELServiceAttachingItemReference")) {

							if (aggregatedKnowledgeType.isaKindOf("DELServiceSpareItemReference")) {
								result.add(true);

								storeInfoInMap(authorizedTypeAggregationMap, aggregatingBusType, aggregatedBusType);

							} else {
								result.add(false);

								storeInfoInMap(notAuthorizedTypeAggregationMap, aggregatingBusType, aggregatedBusType);
							}
						} else if (aggregationKnowledgeType.isaKindOf("MBOMContinuousPhaseReference")) {

							// Accepts continuous create material, continuous provide, plain
							// Provide and in-process items.
							if (aggregatedKnowledgeType.isaKindOf("ProcessContinuousCreateMaterial") || aggregatedKnowledgeType.isaKindOf("ProcessContinuousProvide") || aggregatedKnowledgeType.isaKindOf("Provide") || aggregatedKnowledgeType.isaKindOf("MBOMContinuousInProcessItem")) {
								result.add(true);

								storeInfoInMap(authorizedTypeAggregationMap, aggregatingBusType, aggregatedBusType);

							} else {
								result.add(false);

								storeInfoInMap(notAuthorizedTypeAggregationMap, aggregatingBusType, aggregatedBusType);
							}
						} else if (aggregationKnowledgeType.isaKindOf("DELConstructionStructure")) {

							// A construction structure nests itself and the four work package
							// kinds named here.
							if (aggregatedKnowledgeType.isaKindOf("DELConstructionStructure") || aggregatedKnowledgeType.isaKindOf("DELConstructionWorkPackageEach") || aggregatedKnowledgeType.isaKindOf("DELConstructionWorkPackageGroup") || aggregatedKnowledgeType.isaKindOf("DELConstructionWorkPackageLength") || aggregatedKnowledgeType.isaKindOf("DELConstructionWorkPackageArea")) {
								result.add(true);

								storeInfoInMap(authorizedTypeAggregationMap, aggregatingBusType, aggregatedBusType);

							} else {
								result.add(false);

								storeInfoInMap(notAuthorizedTypeAggregationMap, aggregatingBusType, aggregatedBusType);
							}
						} else if (aggregationKnowledgeType.isaKindOf("DELConstructionWorkPackageEach")) {

							// The Each, Length and Area work packages each accept their own
							// matching work element kind plus the same seven MBOM kinds. No branch
							// here tests for DELConstructionWorkPackageGroup as a parent.
							if (aggregatedKnowledgeType.isaKindOf("DELConstructionWorkElementEach") || aggregatedKnowledgeType.isaKindOf("CreateAssembly") || aggregatedKnowledgeType.isaKindOf("CreateKit") || aggregatedKnowledgeType.isaKindOf("CreateMaterial") || aggregatedKnowledgeType.isaKindOf("Provide") || aggregatedKnowledgeType.isaKindOf("ElementaryEndItem") || aggregatedKnowledgeType.isaKindOf("ProcessContinuousCreateMaterial") || aggregatedKnowledgeType.isaKindOf("ProcessContinuousProvide")) {
								result.add(true);

								storeInfoInMap(authorizedTypeAggregationMap, aggregatingBusType, aggregatedBusType);

							} else {
								result.add(false);

								storeInfoInMap(notAuthorizedTypeAggregationMap, aggregatingBusType, aggregatedBusType);
							}
						} else if (aggregationKnowledgeType.isaKindOf("DELConstructionWorkPackageLength")) {

							if (aggregatedKnowledgeType.isaKindOf("DELConstructionWorkElementLength") || aggregatedKnowledgeType.isaKindOf("CreateAssembly") || aggregatedKnowledgeType.isaKindOf("CreateKit") || aggregatedKnowledgeType.isaKindOf("CreateMaterial") || aggregatedKnowledgeType.isaKindOf("Provide") || aggregatedKnowledgeType.isaKindOf("ElementaryEndItem") || aggregatedKnowledgeType.isaKindOf("ProcessContinuousCreateMaterial") || aggregatedKnowledgeType.isaKindOf("ProcessContinuousProvide")) {
								result.add(true);

								storeInfoInMap(authorizedTypeAggregationMap, aggregatingBusType, aggregatedBusType);

							} else {
								result.add(false);

								storeInfoInMap(notAuthorizedTypeAggregationMap, aggregatingBusType, aggregatedBusType);
							}
						} else if (aggregationKnowledgeType.isaKindOf("DELConstructionWorkPackageArea")) {

							if (aggregatedKnowledgeType.isaKindOf("DELConstructionWorkElementArea") || aggregatedKnowledgeType.isaKindOf("CreateAssembly") || aggregatedKnowledgeType.isaKindOf("CreateKit") || aggregatedKnowledgeType.isaKindOf("CreateMaterial") || aggregatedKnowledgeType.isaKindOf("Provide") || aggregatedKnowledgeType.isaKindOf("ElementaryEndItem") || aggregatedKnowledgeType.isaKindOf("ProcessContinuousCreateMaterial") || aggregatedKnowledgeType.isaKindOf("ProcessContinuousProvide")) {
								result.add(true);

								storeInfoInMap(authorizedTypeAggregationMap, aggregatingBusType, aggregatedBusType);

							} else {
								result.add(false);

								storeInfoInMap(notAuthorizedTypeAggregationMap, aggregatingBusType, aggregatedBusType);
							}
						} else if (aggregationKnowledgeType.isaKindOf("DELConstructionWorkElementEach")) {

							// The Each, Area and Length work elements accept exactly the seven
							// MBOM kinds that the work packages share, with no further
							// construction kinds.
							if (aggregatedKnowledgeType.isaKindOf("CreateAssembly") || aggregatedKnowledgeType.isaKindOf("CreateKit") || aggregatedKnowledgeType.isaKindOf("CreateMaterial") || aggregatedKnowledgeType.isaKindOf("Provide") || aggregatedKnowledgeType.isaKindOf("ElementaryEndItem") || aggregatedKnowledgeType.isaKindOf("ProcessContinuousCreateMaterial") || aggregatedKnowledgeType.isaKindOf("ProcessContinuousProvide")) {
								result.add(true);

								storeInfoInMap(authorizedTypeAggregationMap, aggregatingBusType, aggregatedBusType);

							} else {
								result.add(false);

								storeInfoInMap(notAuthorizedTypeAggregationMap, aggregatingBusType, aggregatedBusType);
							}
						} else if (aggregationKnowledgeType.isaKindOf("DELConstructionWorkElementArea")) {

							if (aggregatedKnowledgeType.isaKindOf("CreateAssembly") || aggregatedKnowledgeType.isaKindOf("CreateKit") || aggregatedKnowledgeType.isaKindOf("CreateMaterial") || aggregatedKnowledgeType.isaKindOf("Provide") || aggregatedKnowledgeType.isaKindOf("ElementaryEndItem") || aggregatedKnowledgeType.isaKindOf("ProcessContinuousCreateMaterial") || aggregatedKnowledgeType.isaKindOf("ProcessContinuousProvide")) {
								result.add(true);

								storeInfoInMap(authorizedTypeAggregationMap, aggregatingBusType, aggregatedBusType);

							} else {
								result.add(false);

								storeInfoInMap(notAuthorizedTypeAggregationMap, aggregatingBusType, aggregatedBusType);
							}
						} else if (aggregationKnowledgeType.isaKindOf("DELConstructionWorkElementLength")) {

							if (aggregatedKnowledgeType.isaKindOf("CreateAssembly") || aggregatedKnowledgeType.isaKindOf("CreateKit") || aggregatedKnowledgeType.isaKindOf("CreateMaterial") || aggregatedKnowledgeType.isaKindOf("Provide") || aggregatedKnowledgeType.isaKindOf("ElementaryEndItem") || aggregatedKnowledgeType.isaKindOf("ProcessContinuousCreateMaterial") || aggregatedKnowledgeType.isaKindOf("ProcessContinuousProvide")) {
								result.add(true);

								storeInfoInMap(authorizedTypeAggregationMap, aggregatingBusType, aggregatedBusType);

							} else {
								result.add(false);

								storeInfoInMap(notAuthorizedTypeAggregationMap, aggregatingBusType, aggregatedBusType);
							}
						} else {
							// A parent that passed the negated check but matches none of the kinds
							// above is refused, and the pair is cached as refused.
							result.add(false);

							storeInfoInMap(notAuthorizedTypeAggregationMap, aggregatingBusType, aggregatedBusType);
						}
					} else {
						// the listed leaf types can only contain DELFmiFunctionRepresentationReference
						if (aggregatedKnowledgeType.isaKindOf("DELFmiFunctionRepresentationReference")) {
							// Fasten, Unfasten, Provide and the operation kinds named in the
							// negated condition all end up here as parents.
							result.add(true);

							storeInfoInMap(authorizedTypeAggregationMap, aggregatingBusType, aggregatedBusType);
						} else {
							result.add(false);

							storeInfoInMap(notAuthorizedTypeAggregationMap, aggregatingBusType, aggregatedBusType);
						}
					}
				} else {
					// This pair is not cached, so a later identical pair in the same call queries
					// the dictionary again.
					_log.debug("ERROR: MBOMBaseServices.isAggregationAuthorized: knowledge types are not found, aggregation is not authorized");
					result.add(false);
				}
			}
		}

		// Holds one entry per input index, unless an exception ended the call earlier.
		return result;
	}

	/**
	 * Adds the child type to the list kept under the parent key, creating that list when the key
	 * is absent or mapped to null. Lists never hold duplicates. Example: calling it with (A,B),
	 * then (A,C), then (A,B) leaves A→[B,C]. A null map makes the call do nothing.
	 */
	private static void storeInfoInMap(Map<String, List<String>> iMap, String iAggregatingBusType, String iAggregatedBusType) {

		if (null != iMap) {
			if (iMap.containsKey(iAggregatingBusType)) {

				List<String> aggregatedType = iMap.get(iAggregatingBusType);
				// A key present with a null value is treated like an absent key, and the new list
				// replaces the null.
				if (null == aggregatedType) {
					aggregatedType = new ArrayList<String>();
					aggregatedType.add(iAggregatedBusType);
					iMap.put(iAggregatingBusType, aggregatedType);
				} else if (!aggregatedType.contains(iAggregatedBusType)) {
					aggregatedType.add(iAggregatedBusType);
				}
			} else {
				// The new list is owned by the map from here on, and later calls add to it in
				// place.
				List<String> aggregatedType = new ArrayList<String>();
				aggregatedType.add(iAggregatedBusType);

				iMap.put(iAggregatingBusType, aggregatedType);
			}
		}
	}
}
