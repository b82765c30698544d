/*
 * Decides, for each index of two equal-length INavBusObject lists, whether the object in the
 * second list may be aggregated under the object at the same index in the first list, and returns
 * one Boolean per index. Each pair is reduced to the type names held in the two objects' Oxids.
 * The method first consults two maps, built fresh for each call, of type-name pairs already judged
 * allowed or denied. Only on a miss does it resolve both names through the knowledge dictionary
 * and walk an ordered chain of isaKindOf tests on the aggregating type, which picks the list of
 * accepted child kinds. The private helper records each fresh decision in the matching map, so
 * later pairs with the same names skip the dictionary. The isStrict flag is read for seven
 * aggregating kinds only, where it selects between two different accepted lists.
 */
package com.lanvebex.platform.model.process.services;

import com.lanvebex.knowledge_itfs.IKweDictionary;
import com.lanvebex.knowledge_itfs.IKweType;
import com.lanvebex.knowledge_itfs.KweInterfacesServices;
import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.Oxid;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.itf.nav.IOxIdentifiable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * All members are static, so callers invoke the check on the class itself. The only field is the
 * logger, which holds no per-call state. The decision caches are local variables of each call, so
 * concurrent or successive calls never see each other's decisions.
 */
public final class ProcessBaseServices
{
   
   /**
    * Used only at debug level: before each bad-input or missing-dictionary exception, and when a
    * pair gets false because an Oxid or a knowledge type is missing. Raising the level above debug
    * therefore hides every diagnostic this class writes.
    */
   private static XLogger _log = XLoggerFactory.getXLogger(ProcessBaseServices.class);


   // ==================================================================================================
   
   /**
    * Checks, pair by pair, if the aggregation of each aggregated object under the aggregating object of the same index is authorized.
    * @param iContext
    * @param iAggregatingMBOM
    * @param iAggregatedMBOM
    * @param isStrict if set to "false", the rules are less strict for some aggregating types
    * @return one result per pair, in the order of the input lists
    * @throws CommonWebException if the lists are null, empty or of different sizes, or if the knowledge dictionary is not found
    * @throws Exception
    */
   public static List<Boolean> areAggregationAuthorized(Context iContext, 
                                                        List<INavBusObject> iAggregatingMBOM, 
                                                        List<INavBusObject> iAggregatedMBOM,
                                                        boolean isStrict) throws CommonWebException, Exception
   {
      // Both lists must be non-null and non-empty, otherwise control falls to the final else,
      // which logs and throws with the bad-input code. Empty input is therefore an error rather
      // than an empty result. The tests run left to right, so each null test guards the isEmpty
      // call that follows it.
      if ( (null != iAggregatingMBOM) && (!iAggregatingMBOM.isEmpty()) && (null != iAggregatedMBOM) && (!iAggregatedMBOM.isEmpty())) {
         
         // First, check if all the lists are the same size (equal or not but same size)
         int validateListSize = iAggregatingMBOM.size();
         int forEachListSize = iAggregatedMBOM.size();
         // Sizes are compared before any element is read, so a mismatch fails the whole call up
         // front. For example, 3 aggregating objects against 2 aggregated ones throw before index
         // 0 is examined, and no partial result list ever reaches the caller.
         if (validateListSize != forEachListSize) {
            _log.debug("ERROR: ProcessBaseServices.isAggregationAuthorized: bad input, iAggregatingMBOM and iAggregatedMBOM have not same size");
            // The argument array names both list parameters, since a size mismatch cannot be
            // blamed on one list alone. The caller receives the bad-input error code, so it can
            // tell this case apart from a missing dictionary.
            throw new CommonWebException(CommonWebException.badInput_ErrorCode, new String[] { "iAggregatingMBOM",
                                                                                              "iAggregatedMBOM" }, "iAggregatingMBOM and iAggregatedMBOM have not same size");
         }
         
         // Prepare the result list
         List<Boolean> aResultList = new ArrayList<Boolean>();
         
         // Cache
         Map<String, List<String>> cacheAllowedAggregations = new HashMap<String, List<String>>();
         // Both maps are keyed by the aggregating type name and hold the aggregated type names
         // already judged under it. A name pair is stored only after it has missed both maps, so
         // it lands in at most one of them. When both types resolve, ten pairs that are all type B
         // under type A cost one rule evaluation and nine cache hits.
         Map<String, List<String>> cacheDeniedAggregations = new HashMap<String, List<String>>();
         
         // Does the current pair still need to be evaluated?
         Boolean didWeTreatIt = false;
         
         // Then, we validate each of the pair
         for (int validatingCurrentIndex = 0; validatingCurrentIndex < validateListSize; validatingCurrentIndex++) {
            
            // Despite its name, a true value here means this pair still lacks a result. It is
            // reset for every index, and each earlier step that appends to aResultList sets it to
            // false so later blocks skip the pair. This is what keeps the output at exactly one
            // entry per index.
            didWeTreatIt = true;
            // Both lists are read at the same index, so the i-th aggregated object is judged only
            // against the i-th aggregating object. The lists are never cross-combined, which is
            // why their sizes had to match.
            INavBusObject aValidatingIndexMBOM = iAggregatingMBOM.get(validatingCurrentIndex);
            INavBusObject aForEachIndexMBOM = iAggregatedMBOM.get(validatingCurrentIndex);
            
            // Get the first term of the pair to validate
            IOxIdentifiable validateOxIdentifiable = null;
            // The element is cast to IOxIdentifiable to reach its Oxid. An element that does not
            // implement that interface raises ClassCastException. A null element raises
            // NullPointerException on getOxid. Neither is caught here, so either one ends the
            // whole call.
            Oxid aValidatingIndexReference = ((IOxIdentifiable) aValidatingIndexMBOM).getOxid();
            
            // Get the second term of the pair to validate
            IOxIdentifiable forEachOxIdentifiable = null;
            // The aggregated side is cast and read the same way. Both Oxids are fetched before the
            // null test below, so a cast failure on either side ends the call before any result
            // exists for this index.
            Oxid aForEachIndexReference = ((IOxIdentifiable) aForEachIndexMBOM).getOxid();
            
            // A missing Oxid on either side gives false without touching the caches or the
            // dictionary. That false is not stored in the denied map, so it cannot leak into later
            // pairs whose Oxids are present.
            if ( (null == aValidatingIndexReference) || (null == aForEachIndexReference) ){
               _log.debug("ERROR: ProcessBaseServices.isAggregationAuthorized: bad input, at least one INavBusObject is null");
               aResultList.add(false);
               didWeTreatIt = false;
            }

            // Get the KweType types
            String validatingIndexType = didWeTreatIt ? aValidatingIndexReference.getType() : null;
            // The type names are read only when both Oxids exist; for a pair already answered they
            // stay null and every later block is skipped. These exact strings, not the kind
            // hierarchy, are the cache keys and values, and they are also what the dictionary is
            // asked to resolve.
            String forEachIndexType = didWeTreatIt ? aForEachIndexReference.getType() : null;


            // 1st, check the already treated cases
            if (didWeTreatIt) {
               // 1st: authorized events
               if (cacheAllowedAggregations.containsKey(validatingIndexType)) {
                  // The allowed map is consulted first. A hit appends true and marks the pair
                  // done, so the denied map is never consulted for it. Because a name pair is
                  // never stored in both maps, the order of these two lookups cannot change an
                  // answer.
                  List<String> cacheList = cacheAllowedAggregations.get(validatingIndexType);
                  // contains compares by equals on the aggregated type name, so only a name
                  // already judged under this parent in this call hits. A different type name that
                  // is a kind of the same parent kinds still goes through full evaluation.
                  if ( (null != cacheList) && (cacheList.contains(forEachIndexType)) ) {
                     aResultList.add(true);
                     didWeTreatIt = false;
                  }
               }
               // 2nd: not-authorized events
               if (didWeTreatIt && cacheDeniedAggregations.containsKey(validatingIndexType)) {
                  // Reached only after the allowed map missed; a hit here appends false. A miss in
                  // both maps leaves the flag true and sends the pair on to the dictionary and the
                  // rule chain.
                  List<String> cacheList = cacheDeniedAggregations.get(validatingIndexType);
                  if ( (null != cacheList) && (cacheList.contains(forEachIndexType))) {
                     aResultList.add(false);
                     didWeTreatIt = false;
                  }
               }
            }

            // 2nd, check the new cases
            if (didWeTreatIt) {
               // Déclaration des types Kwe
               IKweDictionary aKweLib = KweInterfacesServices.getKweDictionary();
               // The dictionary is fetched only for pairs that missed both caches, so a call whose
               // pairs all have null Oxids or cached answers never needs it. When the dictionary
               // is null, the call throws with the service-not-found code, and results already
               // gathered for earlier indexes are discarded with the local list.
               if (null == aKweLib) {
                  _log.debug("ERROR: ProcessBaseServices.isAggregationAuthorized: knowledge dictionary is not found");
                  throw new CommonWebException(CommonWebException.serviceNotFound_ErrorCode, new String[] { "IKweDictionary"},
                                               "knowledge dictionary is not found");
               }

               // Both names are resolved with the caller's context. The two IKweType objects
               // returned supply every isaKindOf test below: the aggregating one chooses the
               // branch, and the aggregated one is checked against that branch's list.
               IKweType validatingIndexKweType = aKweLib.findType(iContext, validatingIndexType);
               IKweType forEachIndexKweType = aKweLib.findType(iContext, forEachIndexType);

               // Case where we do not find the KWE type => Give error since we cannot allow an aggregation where one of the type is wrong or unexisting
               if ( (null == validatingIndexKweType) ||  (null == forEachIndexKweType) ) {
                  
                  // An unresolved type on either side yields false. This result is deliberately
                  // outside both maps, so a later pair with the same names asks the dictionary
                  // again rather than reusing a denial caused by a failed lookup.
                  _log.debug("ERROR: ProcessBaseServices.isAggregationAuthorized: knowledge types are not found, aggregation is not authorized");
                  aResultList.add(false);
               }
               else {

                  // ==================================================================================================
               
                  // Property: DELLmiGeneralSystemReference
                  if (validatingIndexKweType.isaKindOf("DELLmiGeneralSystemReference")) {
                     // Aggregating kinds are tested in a fixed else-if order, and only the first
                     // matching branch decides. A type that is a kind of several listed parents is
                     // judged solely by the earliest one, so reordering branches changes results.
                     // For a DELLmiGeneralSystemReference parent, strict mode accepts exactly the
                     // eleven child kinds tested next.
                     if (isStrict) {
                        if (forEachIndexKweType.isaKindOf("DELLmiHeaderOperationReference") ||
                            forEachIndexKweType.isaKindOf("DELLmiDocRepReference") ||
                            forEachIndexKweType.isaKindOf("DELWkiAlertReference") ||                                             
                            forEachIndexKweType.isaKindOf("DELWkiSignOffReference") ||                                             
                            forEachIndexKweType.isaKindOf("DELWkiInstructionReference") ||                                             
                            forEachIndexKweType.isaKindOf("DELWkiDataCollectChecklistReference") ||                                             
                            forEachIndexKweType.isaKindOf("DELPPRCompiled3DWkiReference") ||
                            forEachIndexKweType.isaKindOf("DELLmiProductionPlugReference") ||
                            forEachIndexKweType.isaKindOf("DELLmiProductionShiftModelReference")||
                            forEachIndexKweType.isaKindOf("DELWkiDataCollectPlanReference") || 
                            forEachIndexKweType.isaKindOf("DELResourceParameterPlanReference")) {
                           aResultList.add(true);
                           // Every decision pairs one append with one store under the same two
                           // names. A repeated pair later in this call therefore gets the
                           // identical answer from the cache without re-running these isaKindOf
                           // tests.
                           storeInfoInMap(cacheAllowedAggregations, validatingIndexType, forEachIndexType);
                        }
                        else {
                           aResultList.add(false);
                           storeInfoInMap(cacheDeniedAggregations, validatingIndexType, forEachIndexType);
                        }
                     }
                     else {
                        // This non-strict rule is written as a conjunction of negations. When the
                        // child is none of the listed kinds the result is false, and when it is
                        // any of them the result is true, so it is a wider allow list. A
                        // DELLmiGeneralSystemReference child counts as listed only if it is not
                        // also a DELSCPLogisticsSiteRef. A DELLmiTransferSystemReference child
                        // counts only if it is not also a DELSCPLogisticsTranferSiteRef. For
                        // example, a DELLmiGeneralOperationReference child is false in strict mode
                        // but true here.
                        if (!forEachIndexKweType.isaKindOf("DELLmiHeaderOperationReference") &&
                            ((!forEachIndexKweType.isaKindOf("DELLmiGeneralSystemReference")) || forEachIndexKweType.isaKindOf("DELSCPLogisticsSiteRef")) &&
                            !forEachIndexKweType.isaKindOf("DELLmiTransformationSystemReference") &&
                            !forEachIndexKweType.isaKindOf("DELLmiStorageSystemReference") &&
                            ((!forEachIndexKweType.isaKindOf("DELLmiTransferSystemReference")) || forEachIndexKweType.isaKindOf("DELSCPLogisticsTranferSiteRef")) &&
                            !forEachIndexKweType.isaKindOf("DELLmiGeneralOperationReference") &&
                            !forEachIndexKweType.isaKindOf("DELLmiPunctualOperationReference") &&
                            !forEachIndexKweType.isaKindOf("DELLmiCurveOperationReference") && 
                            !forEachIndexKweType.isaKindOf("DELLmiLoadingOperationReference") &&
                            !forEachIndexKweType.isaKindOf("DELLmiPickingOperationReference") &&
                            !forEachIndexKweType.isaKindOf("DELLmiUnloadingOperationReference") &&
                            !forEachIndexKweType.isaKindOf("DELLmiRemoveMaterialOperationReference") &&
                            !forEachIndexKweType.isaKindOf("DELLmiTransferOperationReference") &&
                            !forEachIndexKweType.isaKindOf("DELLmiInterruptOperationReference") &&
                            !forEachIndexKweType.isaKindOf("DELLmiDocRepReference") &&
                            !forEachIndexKweType.isaKindOf("DELLmiProductionPlugReference") &&
                            !forEachIndexKweType.isaKindOf("DELLmiProductionShiftModelReference") &&
                            !forEachIndexKweType.isaKindOf("DELWkiAlertReference") &&
                            !forEachIndexKweType.isaKindOf("DELWkiSignOffReference") &&
                            !forEachIndexKweType.isaKindOf("DELWkiInstructionReference") &&
                            !forEachIndexKweType.isaKindOf("DELWkiDataCollectChecklistReference") &&
                            !forEachIndexKweType.isaKindOf("DELPPRCompiled3DWkiReference") &&
                            !forEachIndexKweType.isaKindOf("DELWkiDataCollectPlanReference") &&
                            !forEachIndexKweType.isaKindOf("DELResourceParameterPlanReference")) {
                           // Reached when every negated clause holds. For example, a
                           // DELTimeAnalysisRepReference child appears in neither the strict list
                           // nor this one, so under this parent it is denied in both modes and
                           // stored as denied.
                           aResultList.add(false);
                           storeInfoInMap(cacheDeniedAggregations, validatingIndexType, forEachIndexType);
                        }
                        else {
                           aResultList.add(true);
                           storeInfoInMap(cacheAllowedAggregations, validatingIndexType, forEachIndexType);
                        }
                     }
                  }
                  
                  // Property DELLmiTransformationSystemReference
                  else if (validatingIndexKweType.isaKindOf("DELLmiTransformationSystemReference")) {                     
                     // In strict mode a DELLmiTransformationSystemReference parent accepts only
                     // five child kinds. Unlike the general-system strict list, no DELWki kind and
                     // no DELResourceParameterPlanReference is accepted.
                     if (isStrict) {
                     if ((forEachIndexKweType.isaKindOf("DELLmiHeaderOperationReference")) ||
                         (forEachIndexKweType.isaKindOf("DELLmiDocRepReference")) || 
                         (forEachIndexKweType.isaKindOf("DELPPRCompiled3DWkiReference")) ||
                         (forEachIndexKweType.isaKindOf("DELLmiProductionPlugReference")) ||
                         (forEachIndexKweType.isaKindOf("DELLmiProductionShiftModelReference")) ) {
                        aResultList.add(true);
                        storeInfoInMap(cacheAllowedAggregations, validatingIndexType, forEachIndexType);
                     }
                     else {
                        aResultList.add(false);
                        storeInfoInMap(cacheDeniedAggregations, validatingIndexType, forEachIndexType);
                     }
                  }
                     else {
                        // This uses the same negated form and the same two logistics-site
                        // exceptions as the general-system non-strict rule. The list stops at
                        // DELPPRCompiled3DWkiReference and names no DELWki kind or
                        // DELResourceParameterPlanReference, so those children are false in both
                        // modes under a transformation-system parent.
                        if (!forEachIndexKweType.isaKindOf("DELLmiHeaderOperationReference") &&
                            ((!forEachIndexKweType.isaKindOf("DELLmiGeneralSystemReference")) || forEachIndexKweType.isaKindOf("DELSCPLogisticsSiteRef")) &&
                            !forEachIndexKweType.isaKindOf("DELLmiTransformationSystemReference") &&
                            !forEachIndexKweType.isaKindOf("DELLmiStorageSystemReference") &&
                            ((!forEachIndexKweType.isaKindOf("DELLmiTransferSystemReference")) || forEachIndexKweType.isaKindOf("DELSCPLogisticsTranferSiteRef")) &&
                            !forEachIndexKweType.isaKindOf("DELLmiGeneralOperationReference") &&
                            !forEachIndexKweType.isaKindOf("DELLmiPunctualOperationReference") &&
                            !forEachIndexKweType.isaKindOf("DELLmiCurveOperationReference") && 
                            !forEachIndexKweType.isaKindOf("DELLmiLoadingOperationReference") &&
                            !forEachIndexKweType.isaKindOf("DELLmiPickingOperationReference") &&
                            !forEachIndexKweType.isaKindOf("DELLmiUnloadingOperationReference") &&
                            !forEachIndexKweType.isaKindOf("DELLmiRemoveMaterialOperationReference") &&
                            !forEachIndexKweType.isaKindOf("DELLmiTransferOperationReference") &&
                            !forEachIndexKweType.isaKindOf("DELLmiInterruptOperationReference") &&
                            !forEachIndexKweType.isaKindOf("DELLmiDocRepReference") &&
                            !forEachIndexKweType.isaKindOf("DELLmiProductionPlugReference") &&
                            !forEachIndexKweType.isaKindOf("DELLmiProductionShiftModelReference") &&
                            !forEachIndexKweType.isaKindOf("DELPPRCompiled3DWkiReference")) {
                           aResultList.add(false);
                           storeInfoInMap(cacheDeniedAggregations, validatingIndexType, forEachIndexType);
                        }
                        else {
                           aResultList.add(true);
                           storeInfoInMap(cacheAllowedAggregations, validatingIndexType, forEachIndexType);
                        }                        
   
                     }
                  }
                  
                  // Property: DELSCPLogisticsSiteRef
                  // Same in strict and not strict mode
                  else if (validatingIndexKweType.isaKindOf("DELSCPLogisticsSiteRef")) {
                     // The isStrict flag is not read in this branch. Because the general-system
                     // branch is tested first, a parent that is a kind of both
                     // DELLmiGeneralSystemReference and DELSCPLogisticsSiteRef never reaches this
                     // rule. The accepted list covers the four system kinds and most operation
                     // kinds, but not DELLmiHeaderOperationReference, DELPPRCompiled3DWkiReference
                     // or any DELWki kind.
                     if (forEachIndexKweType.isaKindOf("DELLmiGeneralSystemReference") ||
                         forEachIndexKweType.isaKindOf("DELLmiGeneralOperationReference") ||
                         forEachIndexKweType.isaKindOf("DELLmiPunctualOperationReference") ||
                         forEachIndexKweType.isaKindOf("DELLmiCurveOperationReference") || 
                         forEachIndexKweType.isaKindOf("DELLmiLoadingOperationReference") ||
                         forEachIndexKweType.isaKindOf("DELLmiPickingOperationReference") ||
                         forEachIndexKweType.isaKindOf("DELLmiUnloadingOperationReference") ||
                         forEachIndexKweType.isaKindOf("DELLmiRemoveMaterialOperationReference") ||
                         forEachIndexKweType.isaKindOf("DELLmiTransferOperationReference") ||
                         forEachIndexKweType.isaKindOf("DELLmiInterruptOperationReference") ||
                         forEachIndexKweType.isaKindOf("DELLmiDocRepReference") ||
                         forEachIndexKweType.isaKindOf("DELLmiProductionPlugReference") ||
                         forEachIndexKweType.isaKindOf("DELLmiProductionShiftModelReference") ||
                         forEachIndexKweType.isaKindOf("DELLmiTransformationSystemReference") ||
                         forEachIndexKweType.isaKindOf("DELLmiStorageSystemReference") || 
                         forEachIndexKweType.isaKindOf("DELLmiTransferSystemReference")) {
                        aResultList.add(true);
                        storeInfoInMap(cacheAllowedAggregations, validatingIndexType, forEachIndexType);
                     }
                     else {
                        aResultList.add(false);
                        storeInfoInMap(cacheDeniedAggregations, validatingIndexType, forEachIndexType);
                     }
                  }
                  
                  // Property: DELLmiWorkPlanSystemReference
                  else if (validatingIndexKweType.isaKindOf("DELLmiWorkPlanSystemReference")) {
                     // Strict mode for a DELLmiWorkPlanSystemReference parent accepts nine child
                     // kinds. These are the general-system strict list minus
                     // DELLmiProductionPlugReference and DELLmiProductionShiftModelReference.
                     if (isStrict) {
                     if (forEachIndexKweType.isaKindOf("DELLmiHeaderOperationReference") ||
                         forEachIndexKweType.isaKindOf("DELLmiDocRepReference") ||
                         forEachIndexKweType.isaKindOf("DELWkiAlertReference") ||                                                                                            
                         forEachIndexKweType.isaKindOf("DELWkiSignOffReference") ||                                                                                            
                         forEachIndexKweType.isaKindOf("DELWkiInstructionReference") ||                                                                                            
                         forEachIndexKweType.isaKindOf("DELWkiDataCollectChecklistReference") ||                                                                                            
                         forEachIndexKweType.isaKindOf("DELPPRCompiled3DWkiReference") ||
                         forEachIndexKweType.isaKindOf("DELWkiDataCollectPlanReference")||
                         forEachIndexKweType.isaKindOf("DELResourceParameterPlanReference")) {
                        aResultList.add(true);
                         storeInfoInMap(cacheAllowedAggregations, validatingIndexType, forEachIndexType);
                     }
                     else {
                        aResultList.add(false);
                        storeInfoInMap(cacheDeniedAggregations, validatingIndexType, forEachIndexType);
                     }
                  }
                     else {
                        // This non-strict rule uses the same negated form: any listed kind gives
                        // true, and anything else gives false. Compared with strict mode it adds
                        // DELLmiWorkPlanSystemReference itself and eleven operation kinds. For
                        // example, a work-plan child under a work-plan parent is false in strict
                        // mode but true here. No logistics-site exceptions apply in this list.
                        if (!forEachIndexKweType.isaKindOf("DELLmiHeaderOperationReference") &&
                            !forEachIndexKweType.isaKindOf("DELLmiWorkPlanSystemReference") &&
                            !forEachIndexKweType.isaKindOf("DELLmiGeneralOperationReference") &&
                            !forEachIndexKweType.isaKindOf("DELLmiPunctualOperationReference") && 
                            !forEachIndexKweType.isaKindOf("DELLmiCurveOperationReference") &&
                            !forEachIndexKweType.isaKindOf("DELLmiLoadingOperationReference") && 
                            !forEachIndexKweType.isaKindOf("DELLmiPickingOperationReference") && 
                            !forEachIndexKweType.isaKindOf("DELLmiUnloadingOperationReference") && 
                            !forEachIndexKweType.isaKindOf("DELLmiRemoveMaterialOperationReference") && 
                            !forEachIndexKweType.isaKindOf("DELLmiTransferOperationReference") && 
                            !forEachIndexKweType.isaKindOf("DELLmiInterruptOperationReference") && 
                            !forEachIndexKweType.isaKindOf("DELLmiDocRepReference") && 
                            !forEachIndexKweType.isaKindOf("DELWkiAlertReference") && 
                            !forEachIndexKweType.isaKindOf("DELWkiSignOffReference") && 
                            !forEachIndexKweType.isaKindOf("DELWkiInstructionReference") && 
                            !forEachIndexKweType.isaKindOf("DELWkiDataCollectChecklistReference") && 
                            !forEachIndexKweType.isaKindOf("DELPPRCompiled3DWkiReference") && 
                            !forEachIndexKweType.isaKindOf("DELWkiDataCollectPlanReference") && 
                            !forEachIndexKweType.isaKindOf("DELResourceParameterPlanReference")) { 
                           aResultList.add(false);
                           storeInfoInMap(cacheDeniedAggregations, validatingIndexType, forEachIndexType);
                        }
                        else {
                           aResultList.add(true);
                           storeInfoInMap(cacheAllowedAggregations, validatingIndexType, forEachIndexType);
                        }
                     }
                  }
                  
                  // Property: DELLmiServiceWorkPlanSystemReference
                  else if (validatingIndexKweType.isaKindOf("DELLmiServiceWorkPlanSystemReference")) {
                     // Strict mode for a DELLmiServiceWorkPlanSystemReference parent accepts the
                     // same nine kinds as the work-plan strict rule, plus the service work plan
                     // itself. Nesting a service work plan is therefore accepted in both modes,
                     // whereas a work plan nests under a work plan only in non-strict mode.
                     if (isStrict) {
                     if (forEachIndexKweType.isaKindOf("DELLmiHeaderOperationReference") ||
                         forEachIndexKweType.isaKindOf("DELLmiDocRepReference") ||
                         forEachIndexKweType.isaKindOf("DELWkiAlertReference") ||                                                                                            
                         forEachIndexKweType.isaKindOf("DELWkiSignOffReference") ||                                                                                            
                         forEachIndexKweType.isaKindOf("DELWkiInstructionReference") ||                                                                                            
                         forEachIndexKweType.isaKindOf("DELWkiDataCollectChecklistReference") ||                                                                                            
                         forEachIndexKweType.isaKindOf("DELPPRCompiled3DWkiReference") ||
                         forEachIndexKweType.isaKindOf("DELWkiDataCollectPlanReference")||
                         forEachIndexKweType.isaKindOf("DELResourceParameterPlanReference") ||
                         forEachIndexKweType.isaKindOf("DELLmiServiceWorkPlanSystemReference")) {
                        aResultList.add(true);
                        storeInfoInMap(cacheAllowedAggregations, validatingIndexType, forEachIndexType);
                     }
                     else {
                        aResultList.add(false);
                        storeInfoInMap(cacheDeniedAggregations, validatingIndexType, forEachIndexType);
                     }
                  }
                     else {
                        // This mirrors the work-plan non-strict rule, with
                        // DELLmiServiceWorkPlanSystemReference in place of
                        // DELLmiWorkPlanSystemReference. All nineteen kinds are negated, and a
                        // child matching any of them is accepted.
                        if (!forEachIndexKweType.isaKindOf("DELLmiHeaderOperationReference") &&
                            !forEachIndexKweType.isaKindOf("DELLmiServiceWorkPlanSystemReference") &&
                            !forEachIndexKweType.isaKindOf("DELLmiGeneralOperationReference") &&
                            !forEachIndexKweType.isaKindOf("DELLmiPunctualOperationReference") &&
                            !forEachIndexKweType.isaKindOf("DELLmiCurveOperationReference") &&
                            !forEachIndexKweType.isaKindOf("DELLmiLoadingOperationReference") &&
                            !forEachIndexKweType.isaKindOf("DELLmiPickingOperationReference") &&
                            !forEachIndexKweType.isaKindOf("DELLmiUnloadingOperationReference") &&
                            !forEachIndexKweType.isaKindOf("DELLmiRemoveMaterialOperationReference") &&
                            !forEachIndexKweType.isaKindOf("DELLmiTransferOperationReference") &&
                            !forEachIndexKweType.isaKindOf("DELLmiInterruptOperationReference") &&
                            !forEachIndexKweType.isaKindOf("DELLmiDocRepReference") &&
                            !forEachIndexKweType.isaKindOf("DELWkiAlertReference") &&
                            !forEachIndexKweType.isaKindOf("DELWkiSignOffReference") &&
                            !forEachIndexKweType.isaKindOf("DELWkiInstructionReference") &&
                            !forEachIndexKweType.isaKindOf("DELWkiDataCollectChecklistReference") &&
                            !forEachIndexKweType.isaKindOf("DELPPRCompiled3DWkiReference") &&
                            !forEachIndexKweType.isaKindOf("DELWkiDataCollectPlanReference")&&
                            !forEachIndexKweType.isaKindOf("DELResourceParameterPlanReference")) { 
                           aResultList.add(false);
                           storeInfoInMap(cacheDeniedAggregations, validatingIndexType, forEachIndexType);
                        }
                        else {
                           aResultList.add(true);
                           storeInfoInMap(cacheAllowedAggregations, validatingIndexType, forEachIndexType);
                        }
                     }
                  }
                  
                  // Property: DELLmiTransferSystemReference
                  else if (validatingIndexKweType.isaKindOf("DELLmiTransferSystemReference")) {
                     // The isStrict flag is not read here. A DELLmiTransferSystemReference parent
                     // accepts six child kinds. The only operation kinds among them are
                     // DELLmiTransferOperationReference and DELLmiInterruptOperationReference.
                     if (forEachIndexKweType.isaKindOf("DELLmiTransferOperationReference") ||
                         forEachIndexKweType.isaKindOf("DELLmiInterruptOperationReference") ||
                         (forEachIndexKweType.isaKindOf("DELPPRCompiled3DWkiReference")) ||
                         (forEachIndexKweType.isaKindOf("DELLmiDocRepReference")) ||
                         (forEachIndexKweType.isaKindOf("DELLmiProductionPlugReference")) ||
                         (forEachIndexKweType.isaKindOf("DELLmiProductionShiftModelReference")) ) {
                        aResultList.add(true);
                        storeInfoInMap(cacheAllowedAggregations, validatingIndexType, forEachIndexType);
                     }
                     else {
                        aResultList.add(false);
                        storeInfoInMap(cacheDeniedAggregations, validatingIndexType, forEachIndexType);
                     }
                  }
                  
                  // Property: DELSCPLogisticsTranferSiteRef
                  else if (validatingIndexKweType.isaKindOf("DELSCPLogisticsTranferSiteRef")) {
                     // The isStrict flag is not read here. The accepted list is the
                     // transfer-system list without DELPPRCompiled3DWkiReference. Since the
                     // transfer-system branch is tested first, a parent that is a kind of both
                     // types is judged by the transfer-system rule and never reaches this one.
                     if (forEachIndexKweType.isaKindOf("DELLmiTransferOperationReference") ||
                         forEachIndexKweType.isaKindOf("DELLmiInterruptOperationReference") ||
                         (forEachIndexKweType.isaKindOf("DELLmiDocRepReference")) ||
                         (forEachIndexKweType.isaKindOf("DELLmiProductionPlugReference")) ||
                         (forEachIndexKweType.isaKindOf("DELLmiProductionShiftModelReference")) ) {
                        aResultList.add(true);
                        storeInfoInMap(cacheAllowedAggregations, validatingIndexType, forEachIndexType);
                     }
                     else {
                        aResultList.add(false);
                        storeInfoInMap(cacheDeniedAggregations, validatingIndexType, forEachIndexType);
                     }
                  }
                  
                  // Property: DELLmiStorageSystemReference
                  else if (validatingIndexKweType.isaKindOf("DELLmiStorageSystemReference")) {
                     // The isStrict flag is not read here. A DELLmiStorageSystemReference parent
                     // accepts no operation kind at all, only the four document, plug and
                     // shift-model kinds.
                     if ((forEachIndexKweType.isaKindOf("DELLmiDocRepReference")) ||
                         (forEachIndexKweType.isaKindOf("DELPPRCompiled3DWkiReference")) || 
                         (forEachIndexKweType.isaKindOf("DELLmiProductionPlugReference")) ||
                         (forEachIndexKweType.isaKindOf("DELLmiProductionShiftModelReference")) ) {
                        aResultList.add(true);
                        storeInfoInMap(cacheAllowedAggregations, validatingIndexType, forEachIndexType);
                     }
                     else {
                        aResultList.add(false);
                        storeInfoInMap(cacheDeniedAggregations, validatingIndexType, forEachIndexType);
                     }
                  }
                  
                  // Property: SourceSystem
                  else if (validatingIndexKweType.isaKindOf("SourceSystem")) {
                     // The isStrict flag is not read here. SourceSystem, SinkSystem and
                     // BufferSystem parents share one pattern: each accepts its own matching
                     // operation kind plus DELLmiDocRepReference, DELLmiProductionPlugReference
                     // and DELLmiProductionShiftModelReference. Here the matching kind is
                     // DELLmiSourceOperationReference.
                     if ((forEachIndexKweType.isaKindOf("DELLmiSourceOperationReference")) ||
                         (forEachIndexKweType.isaKindOf("DELLmiDocRepReference")) || 
                         (forEachIndexKweType.isaKindOf("DELLmiProductionPlugReference")) ||
                         (forEachIndexKweType.isaKindOf("DELLmiProductionShiftModelReference")) ) {
                        aResultList.add(true);
                        storeInfoInMap(cacheAllowedAggregations, validatingIndexType, forEachIndexType);
                     }
                     else {
                        aResultList.add(false);
                        storeInfoInMap(cacheDeniedAggregations, validatingIndexType, forEachIndexType);
                     }
                  }
                  
                  // Property: SinkSystem
                  else if (validatingIndexKweType.isaKindOf("SinkSystem")) {
                     // The same pattern as the source rule, with DELLmiSinkOperationReference as
                     // the only accepted operation kind. A source or buffer operation child is
                     // therefore denied and stored as denied.
                     if ((forEachIndexKweType.isaKindOf("DELLmiSinkOperationReference")) ||
                         (forEachIndexKweType.isaKindOf("DELLmiDocRepReference")) || 
                         (forEachIndexKweType.isaKindOf("DELLmiProductionPlugReference")) ||
                         (forEachIndexKweType.isaKindOf("DELLmiProductionShiftModelReference")) ) {
                        aResultList.add(true);
                        storeInfoInMap(cacheAllowedAggregations, validatingIndexType, forEachIndexType);
                     }
                     else {
                        aResultList.add(false);
                        storeInfoInMap(cacheDeniedAggregations, validatingIndexType, forEachIndexType);
                     }
                  }
                  
                  // Property: BufferSystem
                  else if (validatingIndexKweType.isaKindOf("BufferSystem")) {
                     // The same pattern again, with DELLmiBufferOperationReference as the only
                     // accepted operation kind.
                     if ((forEachIndexKweType.isaKindOf("DELLmiBufferOperationReference")) ||
                         (forEachIndexKweType.isaKindOf("DELLmiDocRepReference")) || 
                         (forEachIndexKweType.isaKindOf("DELLmiProductionPlugReference")) ||
                         (forEachIndexKweType.isaKindOf("DELLmiProductionShiftModelReference")) ) {
                        aResultList.add(true);
                        storeInfoInMap(cacheAllowedAggregations, validatingIndexType, forEachIndexType);     
                     }
                     else {
                        aResultList.add(false);
                        storeInfoInMap(cacheDeniedAggregations, validatingIndexType, forEachIndexType);
                     }
                  }

                  // Property: DELLmiGeneralOperationReference
                  else if (validatingIndexKweType.isaKindOf("DELLmiGeneralOperationReference")) {
                     // Strict mode for a DELLmiGeneralOperationReference parent accepts ten child
                     // kinds. This is the first rule in the chain to accept
                     // DELWkiDataCollectReference and DELTimeAnalysisRepReference.
                     if (isStrict) {
                     if ((forEachIndexKweType.isaKindOf("DELWkiInstructionReference")) ||
                         (forEachIndexKweType.isaKindOf("DELWkiAlertReference")) ||                                                                            
                         (forEachIndexKweType.isaKindOf("DELWkiDataCollectReference")) ||
                         (forEachIndexKweType.isaKindOf("DELWkiSignOffReference")) ||
                         (forEachIndexKweType.isaKindOf("DELTimeAnalysisRepReference")) ||
                         (forEachIndexKweType.isaKindOf("DELPPRCompiled3DWkiReference")) ||
                         (forEachIndexKweType.isaKindOf("DELLmiDocRepReference")) ||
                         (forEachIndexKweType.isaKindOf("DELWkiDataCollectPlanReference")) ||
                         (forEachIndexKweType.isaKindOf("DELWkiDataCollectChecklistReference")) ||
                         (forEachIndexKweType.isaKindOf("DELResourceParameterPlanReference")) ) {
                        aResultList.add(true);
                        storeInfoInMap(cacheAllowedAggregations, validatingIndexType, forEachIndexType);
                     }
                     else {
                        aResultList.add(false);
                        storeInfoInMap(cacheDeniedAggregations, validatingIndexType, forEachIndexType);
                     }
                  }
                  else 
                     {
                        // The non-strict list is the ten strict kinds plus seven operation kinds,
                        // seventeen in all. DELLmiTransferOperationReference and
                        // DELLmiInterruptOperationReference are not among them. For example, a
                        // DELLmiPunctualOperationReference child is false in strict mode and true
                        // here, while a transfer-operation child is false in both modes.
                        if (forEachIndexKweType.isaKindOf("DELWkiInstructionReference") ||
                            forEachIndexKweType.isaKindOf("DELWkiAlertReference") ||                                                                            
                            forEachIndexKweType.isaKindOf("DELWkiDataCollectReference") ||
                            forEachIndexKweType.isaKindOf("DELWkiSignOffReference") ||
                            forEachIndexKweType.isaKindOf("DELTimeAnalysisRepReference") ||
                            forEachIndexKweType.isaKindOf("DELPPRCompiled3DWkiReference") ||
                            forEachIndexKweType.isaKindOf("DELLmiGeneralOperationReference") ||
                            forEachIndexKweType.isaKindOf("DELLmiPunctualOperationReference") ||
                            forEachIndexKweType.isaKindOf("DELLmiCurveOperationReference") || 
                            forEachIndexKweType.isaKindOf("DELLmiLoadingOperationReference") ||
                            forEachIndexKweType.isaKindOf("DELLmiPickingOperationReference") ||
                            forEachIndexKweType.isaKindOf("DELLmiUnloadingOperationReference") ||
                            forEachIndexKweType.isaKindOf("DELLmiRemoveMaterialOperationReference") ||
                            forEachIndexKweType.isaKindOf("DELLmiDocRepReference") ||
                            forEachIndexKweType.isaKindOf("DELWkiDataCollectPlanReference") ||
                            forEachIndexKweType.isaKindOf("DELWkiDataCollectChecklistReference") ||
                            forEachIndexKweType.isaKindOf("DELResourceParameterPlanReference")){
                           aResultList.add(true);
                     storeInfoInMap(cacheAllowedAggregations, validatingIndexType, forEachIndexType);
                  }
                  else {
                           aResultList.add(false);
                           storeInfoInMap(cacheDeniedAggregations, validatingIndexType, forEachIndexType);
                        }
                           
                     }
                              
                  }
                  
                  // Other aggregating types
                  else {
                     // Punctual, Curve, Loading, Unloading, RemoveMaterial, Transfer and Picking operations: same rules in strict and not strict mode
                     if (validatingIndexKweType.isaKindOf("DELLmiPunctualOperationReference") ||
                         validatingIndexKweType.isaKindOf("DELLmiCurveOperationReference") ||
                         validatingIndexKweType.isaKindOf("DELLmiLoadingOperationReference") ||
                         validatingIndexKweType.isaKindOf("DELLmiUnloadingOperationReference") ||
                         validatingIndexKweType.isaKindOf("DELLmiRemoveMaterialOperationReference") ||
                         validatingIndexKweType.isaKindOf("DELLmiTransferOperationReference") ||
                         validatingIndexKweType.isaKindOf("DELLmiPickingOperationReference")) {
                        // The isStrict flag is not read for these seven operation parents. Their
                        // accepted list is the same ten kinds as the general-operation strict
                        // list. A parent that is also a kind of DELLmiGeneralOperationReference
                        // never gets here, because that branch was tested earlier.
                        if ((forEachIndexKweType.isaKindOf("DELLmiDocRepReference")) || 
                            (forEachIndexKweType.isaKindOf("DELTimeAnalysisRepReference")) ||
                            (forEachIndexKweType.isaKindOf("DELPPRCompiled3DWkiReference")) ||
                            (forEachIndexKweType.isaKindOf("DELWkiInstructionReference")) ||
                            (forEachIndexKweType.isaKindOf("DELWkiAlertReference")) ||
                            (forEachIndexKweType.isaKindOf("DELWkiDataCollectReference")) ||
                            (forEachIndexKweType.isaKindOf("DELWkiSignOffReference")) ||
                            (forEachIndexKweType.isaKindOf("DELWkiDataCollectPlanReference")) ||
                            (forEachIndexKweType.isaKindOf("DELWkiDataCollectChecklistReference")) ||
                            (forEachIndexKweType.isaKindOf("DELResourceParameterPlanReference"))) {
                           aResultList.add(true);
                           storeInfoInMap(cacheAllowedAggregations, validatingIndexType, forEachIndexType);
                        }
                        else {
                           aResultList.add(false);
                           storeInfoInMap(cacheDeniedAggregations, validatingIndexType, forEachIndexType);
                        }
                     }
                     else {
                        if (validatingIndexKweType.isaKindOf("DELLmiInterruptOperationReference")) {
                           // DELLmiInterruptOperationReference is one of the seven parent kinds
                           // whose result depends on isStrict. In strict mode it uses the same ten
                           // child kinds as the seven operation parents above.
                           if (isStrict) {
                           if ((forEachIndexKweType.isaKindOf("DELLmiDocRepReference")) || 
                               (forEachIndexKweType.isaKindOf("DELTimeAnalysisRepReference")) ||
                               (forEachIndexKweType.isaKindOf("DELPPRCompiled3DWkiReference")) ||                                                                              
                               (forEachIndexKweType.isaKindOf("DELWkiInstructionReference")) ||
                               (forEachIndexKweType.isaKindOf("DELWkiAlertReference")) ||                                                                            
                               (forEachIndexKweType.isaKindOf("DELWkiDataCollectReference")) ||
                               (forEachIndexKweType.isaKindOf("DELWkiSignOffReference")) ||
                               (forEachIndexKweType.isaKindOf("DELWkiDataCollectPlanReference")) ||
                               (forEachIndexKweType.isaKindOf("DELWkiDataCollectChecklistReference")) ||
                               (forEachIndexKweType.isaKindOf("DELResourceParameterPlanReference"))) {
                              aResultList.add(true);
                              storeInfoInMap(cacheAllowedAggregations, validatingIndexType, forEachIndexType);
                           }
                           else {
                              aResultList.add(false);
                              storeInfoInMap(cacheDeniedAggregations, validatingIndexType, forEachIndexType);
                           }
                        }
                           else {
                              // Non-strict mode for an interrupt-operation parent accepts seven
                              // operation kinds plus DELTimeAnalysisRepReference,
                              // DELPPRCompiled3DWkiReference and DELLmiDocRepReference. Every
                              // other child is denied and stored as denied.
                              if ((forEachIndexKweType.isaKindOf("DELLmiGeneralOperationReference")) ||
                                  (forEachIndexKweType.isaKindOf("DELLmiPunctualOperationReference")) ||
                                  (forEachIndexKweType.isaKindOf("DELLmiCurveOperationReference")) ||
                                  (forEachIndexKweType.isaKindOf("DELLmiLoadingOperationReference")) ||
                                  (forEachIndexKweType.isaKindOf("DELLmiPickingOperationReference")) ||
                                  (forEachIndexKweType.isaKindOf("DELLmiUnloadingOperationReference")) ||
                                  (forEachIndexKweType.isaKindOf("DELLmiRemoveMaterialOperationReference")) ||
                                  (forEachIndexKweType.isaKindOf("DELTimeAnalysisRepReference")) ||
                                  (forEachIndexKweType.isaKindOf("DELPPRCompiled3DWkiReference")) ||
                                  (forEachIndexKweType.isaKindOf("DELLmiDocRepReference"))) {
                                 aResultList.add(true);
                                 storeInfoInMap(cacheAllowedAggregations, validatingIndexType, forEachIndexType);
                              }
                              else {
                                 aResultList.add(false);
                                 storeInfoInMap(cacheDeniedAggregations, validatingIndexType, forEachIndexType);
                              }                              
                           }
                        }
                        else {
                           // The isStrict flag is not read here. Sink, source and buffer operation
                           // parents accept only DELLmiDocRepReference or
                           // DELTimeAnalysisRepReference children, the narrowest list used for
                           // operations.
                           if (validatingIndexKweType.isaKindOf("DELLmiSinkOperationReference") ||
                               validatingIndexKweType.isaKindOf("DELLmiSourceOperationReference") ||
                               validatingIndexKweType.isaKindOf("DELLmiBufferOperationReference")) {
                              if ((forEachIndexKweType.isaKindOf("DELLmiDocRepReference")) || 
                                  (forEachIndexKweType.isaKindOf("DELTimeAnalysisRepReference"))) {
                                 aResultList.add(true);
                                 storeInfoInMap(cacheAllowedAggregations, validatingIndexType, forEachIndexType);
                              }
                              else {
                                 aResultList.add(false);
                                 storeInfoInMap(cacheDeniedAggregations, validatingIndexType, forEachIndexType);
                              }
                           }
                           else {
                              if (validatingIndexKweType.isaKindOf("DELLmiHeaderOperationReference")) {
                                 // The isStrict flag is not read here. A
                                 // DELLmiHeaderOperationReference parent accepts nineteen kinds:
                                 // nine operation kinds, the doc and time-analysis kinds,
                                 // DELPPRCompiled3DWkiReference, six DELWki kinds and
                                 // DELResourceParameterPlanReference. Another header operation is
                                 // not among them.
                                 if ((forEachIndexKweType.isaKindOf("DELLmiPickingOperationReference")) ||
                                     (forEachIndexKweType.isaKindOf("DELLmiGeneralOperationReference")) ||
                                     (forEachIndexKweType.isaKindOf("DELLmiPunctualOperationReference")) ||                                     
                                     (forEachIndexKweType.isaKindOf("DELLmiCurveOperationReference")) ||                                     
                                     (forEachIndexKweType.isaKindOf("DELLmiLoadingOperationReference")) ||                                    
                                     (forEachIndexKweType.isaKindOf("DELLmiUnloadingOperationReference")) ||                                     
                                     (forEachIndexKweType.isaKindOf("DELLmiRemoveMaterialOperationReference")) ||                       
                                     (forEachIndexKweType.isaKindOf("DELLmiTransferOperationReference")) ||                            
                                     (forEachIndexKweType.isaKindOf("DELLmiInterruptOperationReference")) ||                                    
                                     (forEachIndexKweType.isaKindOf("DELLmiDocRepReference")) ||
                                     (forEachIndexKweType.isaKindOf("DELWkiInstructionReference")) ||
                                     (forEachIndexKweType.isaKindOf("DELWkiAlertReference")) ||
                                     (forEachIndexKweType.isaKindOf("DELWkiDataCollectReference")) ||
                                     (forEachIndexKweType.isaKindOf("DELWkiSignOffReference")) ||
                                     (forEachIndexKweType.isaKindOf("DELTimeAnalysisRepReference")) ||
                                     (forEachIndexKweType.isaKindOf("DELPPRCompiled3DWkiReference")) ||
                                     (forEachIndexKweType.isaKindOf("DELWkiDataCollectPlanReference")) ||
                                     (forEachIndexKweType.isaKindOf("DELWkiDataCollectChecklistReference")) ||
                                     (forEachIndexKweType.isaKindOf("DELResourceParameterPlanReference"))) {
                                    aResultList.add(true);
                                    storeInfoInMap(cacheAllowedAggregations, validatingIndexType, forEachIndexType);
                                 }
                                 else {
                                    aResultList.add(false);
                                    storeInfoInMap(cacheDeniedAggregations, validatingIndexType, forEachIndexType);
                                 }
                              }                              
                              else {
                                 // This test splits the remaining parents. Any parent that is a
                                 // kind of one of these seven DELWki or
                                 // DELResourceParameterPlanReference kinds skips the whole chain
                                 // below and goes to the last else, which accepts only doc or
                                 // time-analysis children. Every other parent walks the chain of
                                 // single-kind tests that follows.
                                 if (!validatingIndexKweType.isaKindOf("DELWkiInstructionReference") && 
                                     !validatingIndexKweType.isaKindOf("DELWkiAlertReference") &&
                                     !validatingIndexKweType.isaKindOf("DELWkiDataCollectReference") &&
                                     !validatingIndexKweType.isaKindOf("DELWkiSignOffReference") &&
                                     !validatingIndexKweType.isaKindOf("DELWkiDataCollectPlanReference") &&
                                     !validatingIndexKweType.isaKindOf("DELWkiDataCollectChecklistReference") &&
                                     !validatingIndexKweType.isaKindOf("DELResourceParameterPlanReference"))
                                 {
                                    if (validatingIndexKweType.isaKindOf("DELLmiProductionPlugReference")) {
                                       // A DELLmiProductionPlugReference parent accepts exactly
                                       // one child kind, ProductionSystemPlugBehavior. Because
                                       // this is tested after the earlier branches, it applies
                                       // only to a plug type that matched none of the system or
                                       // operation kinds above.
                                       if (forEachIndexKweType.isaKindOf("ProductionSystemPlugBehavior")) {
                                          aResultList.add(true);
                                          storeInfoInMap(cacheAllowedAggregations, validatingIndexType, forEachIndexType);
                                       }
                                       else {
                                          aResultList.add(false);
                                          storeInfoInMap(cacheDeniedAggregations, validatingIndexType, forEachIndexType);
                                       }
                                    }
                                    else {
                                       if (validatingIndexKweType.isaKindOf("DELLmiProductionShiftModelReference")) {
                                          // A DELLmiProductionShiftModelReference parent likewise
                                          // accepts only a ProductionSystemShiftSchedule child.
                                          // Any other child is denied and stored as denied.
                                          if (forEachIndexKweType.isaKindOf("ProductionSystemShiftSchedule")) {
                                             aResultList.add(true);
                                             storeInfoInMap(cacheAllowedAggregations, validatingIndexType, forEachIndexType);
                                          }
                                          else {
                                             aResultList.add(false);
                                             storeInfoInMap(cacheDeniedAggregations, validatingIndexType, forEachIndexType);
                                          }
                                       }
                                       else {
                                          if (validatingIndexKweType.isaKindOf("DELPPRCompiled3DWkiReference")) {
                                             // A DELPPRCompiled3DWkiReference parent accepts
                                             // either of two child kinds. This branch sits late in
                                             // the chain, so it applies only when the parent
                                             // matched none of the system, operation or DELWki
                                             // kinds tested earlier.
                                             if (forEachIndexKweType.isaKindOf("DELPPRCompiled3DWkiRepresentationReference") || 
                                                 forEachIndexKweType.isaKindOf("ProductionSystemDecoration")) {
                                                aResultList.add(true);
                                                storeInfoInMap(cacheAllowedAggregations, validatingIndexType, forEachIndexType);
                                             }
                                             else {
                                                aResultList.add(false);
                                                storeInfoInMap(cacheDeniedAggregations, validatingIndexType, forEachIndexType);
                                             }
                                          }
                                          else {
                                             if (validatingIndexKweType.isaKindOf("DELLmiProductionPlanReference")) {
                                                // A DELLmiProductionPlanReference parent accepts
                                                // only DELLmiWorkOrderReference children, in either
                                                // mode.
                                                if (forEachIndexKweType.isaKindOf("DELLmiWorkOrderReference")) {
                                                   aResultList.add(true);
                                                   storeInfoInMap(cacheAllowedAggregations, validatingIndexType, forEachIndexType);
                                                }
                                                else {
                                                   aResultList.add(false);
                                                   storeInfoInMap(cacheDeniedAggregations, validatingIndexType, forEachIndexType);
                                                }
                                             }
                                             else {
                                                if (validatingIndexKweType.isaKindOf("DELLmiHeaderWorkPlanReference")) {
                                                   // A DELLmiHeaderWorkPlanReference parent accepts
                                                   // DELLmiWorkPlanSystemReference or
                                                   // DELLmiQtyControlProcessReference children. These
                                                   // are the two parent kinds handled further up or
                                                   // down this chain.
                                                   if (forEachIndexKweType.isaKindOf("DELLmiWorkPlanSystemReference") ||
                                                       forEachIndexKweType.isaKindOf("DELLmiQtyControlProcessReference")) {
                                                      aResultList.add(true);
                                                      storeInfoInMap(cacheAllowedAggregations, validatingIndexType, forEachIndexType);                                 
                                                   }
                                                   else {
                                                      aResultList.add(false);
                                                      storeInfoInMap(cacheDeniedAggregations, validatingIndexType, forEachIndexType);
                                                   }
                                                }
                                                else {
                                                   if (validatingIndexKweType.isaKindOf("DELLmiServiceHeaderWorkPlanReference")) {
                                                      // The service variant of the header-work-plan rule:
                                                      // DELLmiServiceWorkPlanSystemReference replaces
                                                      // DELLmiWorkPlanSystemReference, and
                                                      // DELLmiQtyControlProcessReference is still
                                                      // accepted.
                                                      if (forEachIndexKweType.isaKindOf("DELLmiServiceWorkPlanSystemReference") ||
                                                          forEachIndexKweType.isaKindOf("DELLmiQtyControlProcessReference")) {
                                                         aResultList.add(true);
                                                         storeInfoInMap(cacheAllowedAggregations, validatingIndexType, forEachIndexType);                                 
                                                      }
                                                      else {
                                                         aResultList.add(false);
                                                         storeInfoInMap(cacheDeniedAggregations, validatingIndexType, forEachIndexType);
                                                      }
                                                   }
                                                   else {
                                                      if (validatingIndexKweType.isaKindOf("DELLmiWorkOrderReference")) {
                                                         // DELLmiWorkOrderReference is the last parent kind
                                                         // whose result depends on isStrict. Strict mode
                                                         // accepts only DELLmiExecHeaderOperationReference or
                                                         // DELPPRCompiled3DWkiRepresentationReference
                                                         // children.
                                                         if (isStrict) {
                                                         if (forEachIndexKweType.isaKindOf("DELLmiExecHeaderOperationReference") || 
                                                             forEachIndexKweType.isaKindOf("DELPPRCompiled3DWkiRepresentationReference")) {
                                                            aResultList.add(true);
                                                            storeInfoInMap(cacheAllowedAggregations, validatingIndexType, forEachIndexType);                                 
                                                         }
                                                         else {
                                                            aResultList.add(false);
                                                            storeInfoInMap(cacheDeniedAggregations, validatingIndexType, forEachIndexType);
                                                         }
                                                      }
                                                         else {
                                                            // Non-strict mode adds DELLmiWorkOrderReference
                                                            // itself. For example, a work order nested under a
                                                            // work order is false in strict mode and true here.
                                                            if (forEachIndexKweType.isaKindOf("DELLmiExecHeaderOperationReference") || 
                                                                forEachIndexKweType.isaKindOf("DELPPRCompiled3DWkiRepresentationReference") || 
                                                                forEachIndexKweType.isaKindOf("DELLmiWorkOrderReference")) {
                                                               aResultList.add(true);
                                                               storeInfoInMap(cacheAllowedAggregations, validatingIndexType, forEachIndexType);                                 
                                                            }
                                                            else {
                                                               aResultList.add(false);
                                                               storeInfoInMap(cacheDeniedAggregations, validatingIndexType, forEachIndexType);
                                                            }                                                            
                                                         }
                                                      }
                                                      else {
                                                         if (validatingIndexKweType.isaKindOf("DELLmiExecGeneralOperationReference")||
                                                             validatingIndexKweType.isaKindOf("DELLmiExecPunctualOperationReference") ||
                                                             validatingIndexKweType.isaKindOf("DELLmiExecCurveOperationReference") ||
                                                             validatingIndexKweType.isaKindOf("DELLmiExecLoadingOperationReference") ||
                                                             validatingIndexKweType.isaKindOf("DELLmiExecPickingOperationReference") ||
                                                             validatingIndexKweType.isaKindOf("DELLmiExecUnloadingOperationReference") ||
                                                             validatingIndexKweType.isaKindOf("DELLmiExecRemoveMaterialOpReference") ||
                                                             validatingIndexKweType.isaKindOf("DELLmiExecTransferOperationReference")) {
                                                            // The eight DELLmiExec operation parents share one
                                                            // list of nine child kinds. This list has no
                                                            // operation kinds and, unlike most operation rules
                                                            // above, no DELResourceParameterPlanReference.
                                                            if (forEachIndexKweType.isaKindOf("DELLmiDocRepReference") ||
                                                                forEachIndexKweType.isaKindOf("DELWkiInstructionReference") ||
                                                                forEachIndexKweType.isaKindOf("DELWkiAlertReference") ||
                                                                forEachIndexKweType.isaKindOf("DELWkiDataCollectReference") ||
                                                                forEachIndexKweType.isaKindOf("DELWkiSignOffReference") ||
                                                                forEachIndexKweType.isaKindOf("DELTimeAnalysisRepReference") ||
                                                                forEachIndexKweType.isaKindOf("DELPPRCompiled3DWkiReference") ||
                                                                forEachIndexKweType.isaKindOf("DELWkiDataCollectPlanReference") ||
                                                                forEachIndexKweType.isaKindOf("DELWkiDataCollectChecklistReference")) {
                                                               aResultList.add(true);
                                                               storeInfoInMap(cacheAllowedAggregations, validatingIndexType, forEachIndexType);
                                                            }
                                                            else {
                                                               aResultList.add(false);
                                                               storeInfoInMap(cacheDeniedAggregations, validatingIndexType, forEachIndexType);
                                                            }
                                                         }
                                                         else {
                                                            if (validatingIndexKweType.isaKindOf("DELLmiExecHeaderOperationReference")) {
                                                               // A DELLmiExecHeaderOperationReference parent
                                                               // accepts eighteen kinds. Its operation children are
                                                               // the non-Exec operation kinds tested throughout
                                                               // this method, not the DELLmiExec kinds. It also
                                                               // accepts the doc, time-analysis, 3D and DELWki
                                                               // kinds, except DELResourceParameterPlanReference.
                                                               if (forEachIndexKweType.isaKindOf("DELLmiDocRepReference") ||
                                                                   forEachIndexKweType.isaKindOf("DELWkiInstructionReference") ||
                                                                   forEachIndexKweType.isaKindOf("DELWkiAlertReference") ||
                                                                   forEachIndexKweType.isaKindOf("DELWkiDataCollectReference") ||
                                                                   forEachIndexKweType.isaKindOf("DELWkiSignOffReference") ||
                                                                   forEachIndexKweType.isaKindOf("DELTimeAnalysisRepReference") ||
                                                                   forEachIndexKweType.isaKindOf("DELPPRCompiled3DWkiReference") ||
                                                                   forEachIndexKweType.isaKindOf("DELLmiGeneralOperationReference") ||
                                                                   forEachIndexKweType.isaKindOf("DELLmiPunctualOperationReference") ||
                                                                   forEachIndexKweType.isaKindOf("DELLmiCurveOperationReference") ||
                                                                   forEachIndexKweType.isaKindOf("DELLmiLoadingOperationReference") ||
                                                                   forEachIndexKweType.isaKindOf("DELLmiPickingOperationReference") ||
                                                                   forEachIndexKweType.isaKindOf("DELLmiUnloadingOperationReference") ||
                                                                   forEachIndexKweType.isaKindOf("DELLmiRemoveMaterialOperationReference") ||
                                                                   forEachIndexKweType.isaKindOf("DELLmiTransferOperationReference") ||
                                                                   forEachIndexKweType.isaKindOf("DELLmiInterruptOperationReference") ||                                                              
                                                                   forEachIndexKweType.isaKindOf("DELWkiDataCollectPlanReference") ||
                                                                   forEachIndexKweType.isaKindOf("DELWkiDataCollectChecklistReference")) {
                                                                  aResultList.add(true);
                                                                  storeInfoInMap(cacheAllowedAggregations, validatingIndexType, forEachIndexType);                                 
                                                               }
                                                               else {
                                                                  aResultList.add(false);
                                                                  storeInfoInMap(cacheDeniedAggregations, validatingIndexType, forEachIndexType);
                                                               }
                                                            }
                                                            else {
                                                               if (validatingIndexKweType.isaKindOf("DELLmiQtyControlProcessReference")) {
                                                                  // The isStrict flag is not read here. A
                                                                  // DELLmiQtyControlProcessReference parent uses, in
                                                                  // both modes, the same nine kinds as the work-plan
                                                                  // strict rule.
                                                                  if (forEachIndexKweType.isaKindOf("DELLmiHeaderOperationReference") ||
                                                                      forEachIndexKweType.isaKindOf("DELLmiDocRepReference") ||
                                                                      forEachIndexKweType.isaKindOf("DELWkiAlertReference") ||
                                                                      forEachIndexKweType.isaKindOf("DELWkiSignOffReference") ||
                                                                      forEachIndexKweType.isaKindOf("DELWkiInstructionReference") ||
                                                                      forEachIndexKweType.isaKindOf("DELWkiDataCollectChecklistReference") ||
                                                                      forEachIndexKweType.isaKindOf("DELPPRCompiled3DWkiReference") ||
                                                                      forEachIndexKweType.isaKindOf("DELWkiDataCollectPlanReference") ||
                                                                      forEachIndexKweType.isaKindOf("DELResourceParameterPlanReference")) {
                                                                     aResultList.add(true);
                                                                     storeInfoInMap(cacheAllowedAggregations, validatingIndexType, forEachIndexType);                                 
                                                                  }
                                                                  else {
                                                                     aResultList.add(false);
                                                                     storeInfoInMap(cacheDeniedAggregations, validatingIndexType, forEachIndexType);
                                                                  }                                                         
                                                               }
                                                               else {
                                                                  if (validatingIndexKweType.isaKindOf("DELLmiChangeOverOperationReference")) {
                                                                     // A DELLmiChangeOverOperationReference parent
                                                                     // accepts twenty kinds, the widest list in the
                                                                     // chain. It is the header-operation list of nineteen
                                                                     // plus DELLmiHeaderOperationReference itself.
                                                                     if (forEachIndexKweType.isaKindOf("DELLmiHeaderOperationReference") ||
                                                                         forEachIndexKweType.isaKindOf("DELLmiPickingOperationReference") || 
                                                                         forEachIndexKweType.isaKindOf("DELLmiGeneralOperationReference") ||
                                                                         forEachIndexKweType.isaKindOf("DELLmiPunctualOperationReference") ||
                                                                         forEachIndexKweType.isaKindOf("DELLmiCurveOperationReference") ||
                                                                         forEachIndexKweType.isaKindOf("DELLmiLoadingOperationReference") ||
                                                                         forEachIndexKweType.isaKindOf("DELLmiUnloadingOperationReference") ||
                                                                         forEachIndexKweType.isaKindOf("DELLmiRemoveMaterialOperationReference") ||
                                                                         forEachIndexKweType.isaKindOf("DELLmiTransferOperationReference") ||
                                                                         forEachIndexKweType.isaKindOf("DELLmiInterruptOperationReference") ||
                                                                         forEachIndexKweType.isaKindOf("DELLmiDocRepReference") ||
                                                                         forEachIndexKweType.isaKindOf("DELWkiInstructionReference") ||
                                                                         forEachIndexKweType.isaKindOf("DELWkiAlertReference") ||
                                                                         forEachIndexKweType.isaKindOf("DELWkiDataCollectReference") ||
                                                                         forEachIndexKweType.isaKindOf("DELWkiSignOffReference") ||
                                                                         forEachIndexKweType.isaKindOf("DELTimeAnalysisRepReference") ||
                                                                         forEachIndexKweType.isaKindOf("DELPPRCompiled3DWkiReference") ||
                                                                         forEachIndexKweType.isaKindOf("DELWkiDataCollectPlanReference") ||
                                                                         forEachIndexKweType.isaKindOf("DELWkiDataCollectChecklistReference") ||
                                                                         forEachIndexKweType.isaKindOf("DELResourceParameterPlanReference")) {
                                                                        aResultList.add(true);
                                                                        storeInfoInMap(cacheAllowedAggregations, validatingIndexType, forEachIndexType);                                 
                                                                     }
                                                                     else {
                                                                        aResultList.add(false);
                                                                        storeInfoInMap(cacheDeniedAggregations, validatingIndexType, forEachIndexType);
                                                                     }
                                                                  }
                                                                  else{
                                                                     // This is the fallback for a resolved parent type
                                                                     // that matched no branch. The pair is denied and,
                                                                     // unlike an unresolved type, stored as denied. Any
                                                                     // aggregating kind not named somewhere in this chain
                                                                     // can therefore aggregate nothing, in either mode.
                                                                     aResultList.add(false);
                                                                     storeInfoInMap(cacheDeniedAggregations, validatingIndexType, forEachIndexType);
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
                                 }
                                 else {
                                    // This branch is reached only by parents that are a kind of
                                    // the seven DELWki or DELResourceParameterPlanReference kinds.
                                    // It accepts only DELLmiDocRepReference or
                                    // DELTimeAnalysisRepReference, whatever isStrict is.
                                    if (forEachIndexKweType.isaKindOf("DELLmiDocRepReference") ||
                                        forEachIndexKweType.isaKindOf("DELTimeAnalysisRepReference")) {
                                       aResultList.add(true);
                                       storeInfoInMap(cacheAllowedAggregations, validatingIndexType, forEachIndexType);                                 
                                    }
                                    else {
                                       aResultList.add(false);
                                       storeInfoInMap(cacheDeniedAggregations, validatingIndexType, forEachIndexType);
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
         // Every path through the loop either appends exactly one Boolean or throws. The returned
         // list therefore has the same size as each input list, and entry i answers the pair at
         // index i.
         return aResultList;
      }
      else{
         // Reached when either list is null or empty, even if the other one is valid. No element
         // is read and the dictionary is never fetched.
         _log.debug("ERROR: ProcessBaseServices.isAggregationAuthorized: bad input, at least one list is null or empty");
         throw new CommonWebException(CommonWebException.badInput_ErrorCode, new String[] { "iAggregatingMBOM",
                                                                                            "iAggregatedMBOM" }, "at least one list is null or empty");
      }
   }
   
   
   // ==================================================================================================
   
   
   private static void storeInfoInMap (Map<String, List<String>> iMapOfType,
                                       String iTypeParentName, String iTypeChildName)
   {
      // A null map is ignored, so the decision simply goes uncached. The next pair with the same
      // names is then evaluated again rather than failing.
      if (null != iMapOfType){
         // Do we already treated a condition for this ParentName?
         if (iMapOfType.containsKey(iTypeParentName)){
            List<String> associatedList = iMapOfType.get(iTypeParentName);
            // A key that is present but mapped to null gets a fresh one-element list put in its
            // place. Without this, the containsKey test in the main method would find the key, but
            // its null check would never let that entry hit.
            if (null == associatedList){
               associatedList = new ArrayList<String>();
               associatedList.add(iTypeChildName);
               iMapOfType.put(iTypeParentName, associatedList);
            }
            else {
               // Each child name is kept at most once per parent list. This bounds the list length
               // by the number of distinct child type names seen under that parent in one call.
               if(! associatedList.contains(iTypeChildName)){
                  associatedList.add(iTypeChildName);
               }
            }
         }
         else {  // Nope => Add to the map
            // This is the first decision recorded for this parent name, so a new list holding just
            // this child is created and put under the parent name.
            List<String> associatedList = new ArrayList<String>();
            associatedList.add(iTypeChildName);
            iMapOfType.put(iTypeParentName, associatedList);            
         }
      }
   }
}
