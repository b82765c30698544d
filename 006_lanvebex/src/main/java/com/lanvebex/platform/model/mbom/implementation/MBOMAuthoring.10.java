package com.lanvebex.platform.model.mbom.implementation;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicFactory;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicItf;
import com.lanvebex.platform.model.BaseKind;
import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.Oxid;
import com.lanvebex.platform.model.PathHolder;
import com.lanvebex.platform.model.SRHolder;
import com.lanvebex.platform.model.itf.ISRService;
import com.lanvebex.platform.model.itf.nav.INavBus;
import com.lanvebex.platform.model.itf.nav.INavBusConnection;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.itf.nav.IOxIdentifiable;
import com.lanvebex.platform.model.mbom.itf.IMBOMAuthoringServices;
import com.lanvebex.platform.model.services.MdAuthoringBaseServices;
import com.lanvebex.platform.model.services.MdEventLogServicesWithUserFactManagement;
import com.lanvebex.platform.model.services.MdExpandBaseServicesProvider;
import com.lanvebex.platform.model.services.MdNavigationBaseServices;
import com.lanvebex.platform.model.services.NavigationServicesProvider;
import com.lanvebex.platform.model.services.SemanticRelationsServices;
import com.lanvebex.platform.model.services.links.LinkRelationInformation;
import com.lanvebex.platform.model.services.links.ScopeLinkOutputInfo;
import com.lanvebex.platform.model.templates.services.NavigationTemplates;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Scope-link authoring for MBOM references. Navigation comes from MBOMNavigation, and this class
 * adds creation, rerouting and deletion of the PLM_ImplementLink_Target / Reference3 semantic
 * relation.
 */
public class MBOMAuthoring extends MBOMNavigation implements IMBOMAuthoringServices {

    private final XLogger _logger = XLoggerFactory.getXLogger(MBOMAuthoring.class);

    // Activation of the execution of the BLs on Actions on Scope link creation
    private static final String   isScopeCreationBLActivated = System.getenv("ScopeLinkCreationBL");
    /**
     * These variables are read once, when the class loads. An unset variable gives null, and the
     * business logic then runs only when the value is exactly "1".
     */
    private static final String   isPartialScopeCreationBLActivated = System.getenv("PartialScopeLinkCreationBL");

    private static final String   isPartialScopeDeletionBLActivated = System.getenv("PartialScopeLinkDeletionBL");

    /**
     * One dictionary instance is resolved when the class loads and is shared by every call.
     */
    private static final IPLMDictionaryPublicItf _dico = new IPLMDictionaryPublicFactory().getDictionary();

    /**
     * @see IMBOMAuthoringServices#rerouteScopeLinkOnManufacturedPart(Context ,
     * List , List<List<INavBus>>)
     */
    @Override
    public List<ScopeLinkOutputInfo> rerouteScopeLinkOnManufacturedPart(Context context, List<INavBusObject> references, List<List<INavBus>> paths) throws CommonWebException, Exception {

        // Argument verification
        if ((context == null) || (references == null) || references.isEmpty() || (paths == null) || paths.isEmpty() || (references.size() != paths.size())) {
            // The whole call is rejected before any work. Index i of references pairs with index i
            // of paths, so both lists must be non-empty and the same size.
            throw new CommonWebException("[MBOMAuthoring::rerouteScopeLinkOnManufacturedPart]: either the inputs are null or of unexpected size");
        }

        // Return list
        List<ScopeLinkOutputInfo>   out = new ArrayList<ScopeLinkOutputInfo>();

        // Compute the expected scope-target relation for each reference
        List<String>        targetPhysicalIds   = new ArrayList<String>();
        // Each non-null reference gets its own one-element list, so the bulk navigation returns
        // one result list per reference. Those results are read back by index against this list,
        // not against references.
        List<List<String>>  refPhysicalIdForBulk = new ArrayList<List<String>>();
        Map<String, String> scopeTargetMap      = new HashMap<String, String>();
        for (INavBusObject currentReference : references) {
            if (currentReference != null) {
                String refPhysicalId = ((IOxIdentifiable) currentReference).getOxid().getPhysicalid();
                List<String> tmp = new ArrayList<String>();
                tmp.add(refPhysicalId);
                refPhysicalIdForBulk.add(tmp);
            }
        }

        // Here we get the list of paths that contains the scoping through relationship reference of the references
        List<List<Map<String, String>>> targetAttributes = NavigationTemplates.getPointingThroughPath_fromBusOrRel_Bulk(context, refPhysicalIdForBulk, "52", true);
        // An empty result leaves the reference out of scopeTargetMap, and the main loop then
        // reports it as noExistingScope.
        for (int i = 0; i < targetAttributes.size(); i++) {
            List<Map<String, String>> currentInput = targetAttributes.get(i);
            if (!currentInput.isEmpty()) {
                // The path is expected to be of length 1, we look at the first one
                String targetPPReference = currentInput.get(0).get("physicalid");
                String refPhysicalId =  refPhysicalIdForBulk.get(i).get(0);
                // The map is keyed by the reference physical id, so repeated references share one
                // entry.
                scopeTargetMap.put(refPhysicalId, targetPPReference);
                targetPhysicalIds.add(targetPPReference);
            }
        }

        _logger.debug("[rerouteScopeLinkOnManufacturedPart]: get Product references pointed by the scope connections");
        // The target ids map to the paths of product objects they point to. The key string matches
        // the one built later from linkName + relName.
        Map<String, List<List<Map<String, String>>>> targetReference = NavigationTemplates.getPointedThroughPath_fromBusinessObjectsMap(context, targetPhysicalIds, "SemanticRelation|PLM_ImplementLink_TargetReference3");

        // Final list to be used to reprocess the beginning of the paths
        List<String> componentIds = null;
        // realPaths is never filled. Every output entry is built with this same empty list.
        List<INavBus> realPaths = new ArrayList<>();

        // Every branch below adds exactly one entry before continuing, so out lines up by index
        // with references. The duplicate reuse at out.get(pos) depends on this.
        for(int i=0; i<references.size(); ++i) {
                INavBusObject currentReference = references.get(i);
                List<INavBus> input = paths.get(i);


                // Arguments check
                if ((currentReference == null) || (input == null) || input.isEmpty()) {
                        out.add(new ScopeLinkOutputInfo(realPaths, ScopeLinkOutputInfo.errorStatus.invalidArg));
                        // Go to next instance
                        continue;
                }

                // Business logic check
                if (!isAuthorizedScope(context, currentReference, "OccRefScope")) {
                    out.add(new ScopeLinkOutputInfo(realPaths, ScopeLinkOutputInfo.errorStatus.invalidArg));
                    // Go to next instance
                    continue;
                }

                // Check if input list elements look like a path composed of the MBOM Reference Id and the Ids of a MBOM Reference
                int    nb = input.size();
                boolean correctPathArgument = true;
                // componentIds is rebuilt for each reference. It holds the physical ids of every
                // path element in input order, and those ids are compared later against the stored
                // target path.
                componentIds = new ArrayList<>(nb);
                // The loop stops at the first element that fails the check, leaving componentIds
                // partial. It is only used when the whole path passed.
                for(int j=0; (j<nb && correctPathArgument); j++) {
                        INavBus current = input.get(j);
                        correctPathArgument = false;
                        if(current != null) {
                                if((j < (nb-1)) && (current instanceof INavBusConnection)) {
                                        correctPathArgument = true;
                                }
                                else if((j != 0) && (j == nb-1) && (current instanceof INavBusObject)){
                                        // The cast relies on the previous element having already
                                        // passed the connection check on the prior iteration.
                                        INavBus before = (INavBus)input.get(j-1);
                                        INavBusConnection conTo = ((INavBusConnection)before);
                                        if(areEqual(conTo.getTo(), current)) {
                                                correctPathArgument = true;
                                        }
                                }
                        }

                        if(correctPathArgument) {
                                String currentId = ((IOxIdentifiable) current).getOxid().getPhysicalid();
                                componentIds.add(currentId);
                        }
                }

                if(correctPathArgument) {

                        // Check if a scope link has already been created
                        boolean existingSL = false;
                        int pos = -1;
                        // This is a linear scan over earlier inputs, so the cost grows
                        // quadratically with the number of references.
                        for(int j = 0; j<i; j++){
                            if(areEqual(currentReference, references.get(j)) && arePathsEqual(input, paths.get(j))) {
                                    existingSL = true; // Simply copy the data but don't redo computations to avoid errors related to invalidation due to actual changes
                                    pos = j;
                                    break;
                            }
                        }
                        if(existingSL) {
                                // pos is always below i, so its entry is already in out because
                                // each index adds exactly one entry.
                                out.add(out.get(pos));
                                continue;
                        }

                        // Store input mapping Physical Identifier to Logical Identifier for next check and final
                        // Both will be needed to compare BSM IDs, it's also necessary to keep input order intact
                        Map<String, String> refMap = new HashMap<String, String>();
                        List<String> attrFilter = new ArrayList<>();
                        attrFilter.add("physicalid");
                        attrFilter.add("logicalid");
                        // Connections and objects are fetched in one call. refMap turns each input
                        // physical id into its logical id for the comparison below.
                        List<Map<String, String>> inputBulkAttr = MdNavigationBaseServices.getAttributesFromBusinessObjectsAndRelationships(context, componentIds, attrFilter);
                        for(int z=0; z<inputBulkAttr.size(); ++z) {
                            Map<String, String> entry = inputBulkAttr.get(z);
                            refMap.put(entry.get("physicalid"), entry.get("logicalid"));
                        }

                        // Get the scope relation pointed instances
                        String currentScopeLinkId = ((IOxIdentifiable) currentReference).getOxid().getPhysicalid();
                        // A reference with no scope target found in the bulk navigation ends here
                        // as noExistingScope.
                        boolean failure = !scopeTargetMap.containsKey(currentScopeLinkId);
                        String tmpTargetId = null;
                        List<List<Map<String, String>>> tmpTarget = null;
                        if(!failure) {
                                tmpTargetId = scopeTargetMap.get(currentScopeLinkId);
                                tmpTarget = targetReference.get(tmpTargetId);
                                failure = tmpTarget.isEmpty();
                        }

                        // If no target exists then the connection is broken and no scope link can even be connected
                        if(failure) {
                                out.add(new ScopeLinkOutputInfo(realPaths, ScopeLinkOutputInfo.errorStatus.noExistingScope));
                                continue;
                        }
                        else{

                                // Check if the actual target is the same as the new path
                                boolean isEqual = true;

                                // Only the first pointed path is compared. A null element in it
                                // marks the existing link as broken, which is reported as
                                // SLAlreadyExistingBroken.
                                List<Map<String, String>> currentPath = tmpTarget.get(0);
                                List<String> currentComponents = new ArrayList<>();
                                List<String> currentLogicalIds = new ArrayList<>();

                                int length = currentPath.size();
                                for(int j=0; (j<length && isEqual); ++j){
                                        Map<String, String> current = currentPath.get(j);
                                        if(current != null) {
                                                String currentComponentId = current.get("physicalid");
                                                String currentLogicalId = current.get("logicalid");

                                                currentComponents.add(currentComponentId);
                                                currentLogicalIds.add(currentLogicalId);
                                        }
                                        else {
                                            isEqual = false;
                                        }
                                }

                                if (isEqual) {
                                        // Check if the two lists are identical for current physical ids
                                        isEqual = currentComponents.equals(componentIds);

                                        if (isEqual) {
                                                out.add(new ScopeLinkOutputInfo(realPaths, ScopeLinkOutputInfo.errorStatus.SLAlreadyExistingSolved));
                                                continue;
                                        }

                                        // Check if the logical IDs are identical (same BSM IDs due to SR delete/create)
                                        List<String> inputLogicalIds = new ArrayList<String>();
                                        for (String t : componentIds) {
                                            inputLogicalIds.add(refMap.get(t));
                                        }
                                        // Equal logical ids with different physical ids is the
                                        // only case that is rerouted. Any other mismatch is
                                        // invalidArg.
                                        isEqual = currentLogicalIds.equals(inputLogicalIds);

                                        if(isEqual) {

                                                boolean blValidated = true;
                                                String message      = null;
                                                String infoMessage  = null;
                                                int rc              = 0;
                                                // Business logic
                                                if ((isScopeCreationBLActivated != null) && isScopeCreationBLActivated.equals("1")) {
                                                        List<INavBusObject> reference = new ArrayList<>();
                                                        reference.add(currentReference);
                                                        MdAuthoringBaseServices.BLoutput blOut = MdAuthoringBaseServices.runEstablishmentBL(context, "PLM_ImplementLink_Target", currentReference, reference, input);
                                                        rc = blOut.getRc();
                                                        message = blOut.getMessage();
                                                        infoMessage  = blOut.getNlsMessageInfos();
                                                        if (rc < 0) {
                                                                out.add(new ScopeLinkOutputInfo(realPaths, ScopeLinkOutputInfo.errorStatus.failedInBL, message, rc, infoMessage));
                                                                blValidated = false;
                                                        }
                                                        else if (rc == 2) {
                                                                out.add(new ScopeLinkOutputInfo(realPaths, ScopeLinkOutputInfo.errorStatus.notAuthorizedByBL, message, rc, infoMessage));
                                                                blValidated = false;
                                                        }
                                                        else {
                                                                blValidated = true;
                                                        }
                                                }

                                                if(blValidated) {
                                                        // The relation is addressed through the target id
                                                        // found during navigation, not through the reference
                                                        // being processed.
                                                        Oxid srInstanceId = new Oxid(tmpTargetId, "DELFmiProcessImplementCnx", BaseKind.businessobject);

                                                        // Delete using the SR Services
                                                        String relName  = "Reference3";
                                                        String linkName = "PLM_ImplementLink_Target";

                                                        ISRService service = SemanticRelationsServices.getSRServices();

                                                        // For example, "PLM_ImplementLink_Target" +
                                                        // "Reference3" gives
                                                        // "PLM_ImplementLink_TargetReference3".
                                                        String linkKey = linkName + relName;
                                                        // Deletion comes before creation on the same
                                                        // instance id. An exception from createSR propagates
                                                        // to the caller after the delete has already run.
                                                        service.deleteSR(context, srInstanceId, linkKey);

                                                        // Create the link with the new properties
                                                        List<PathHolder> paths_2= new ArrayList<>(1);

                                                        // The path is copied element by element into a new
                                                        // list before it goes into the holder.
                                                        List<INavBus> p = new ArrayList<>();
                                                        int size = input.size();
                                                        for(int z=0; z<size; ++z) {
                                                                p.add((INavBus)input.get(z));
                                                        }
                                                        paths_2.add(new PathHolder(p));

                                                        SRHolder h = new SRHolder(paths_2, relName, linkName);

                                                        service.createSR(context, srInstanceId, h);

                                                        // Finally create the event
                                                        MdEventLogServicesWithUserFactManagement.logUpdateEventWithUserFactManagement(context, "SR PLM_ImplementLink_Target rerouted", NavigationServicesProvider.getNavBusProvider().createNavBusObject(context, srInstanceId), null, null, false, new Hashtable<>());

                                                        out.add(new ScopeLinkOutputInfo(realPaths, ScopeLinkOutputInfo.errorStatus.ok, message, rc, infoMessage));
                                                }
                                        }
                                        else {
                                                out.add(new ScopeLinkOutputInfo(realPaths, ScopeLinkOutputInfo.errorStatus.invalidArg));
                                                // Go to next instance
                                                continue;
                                        }
                                }
                                else {
                                        out.add(new ScopeLinkOutputInfo(realPaths, ScopeLinkOutputInfo.errorStatus.SLAlreadyExistingBroken));
                                        // Go to next instance
                                        continue;
                                }
                        }
                }
                else {
                        out.add(new ScopeLinkOutputInfo(realPaths, ScopeLinkOutputInfo.errorStatus.invalidArg));
                }
        }

        return out;
    }

    /**
     * IMBOMAuthoringServices#createPartialScopeLink
     */
    @Override
    public ScopeLinkOutputInfo createPartialScopeLink(Context context, INavBusObject reference, INavBusObject target) throws CommonWebException, Exception {
        return createScopeLinkAndManageILs(context, reference, target, true);
    }

    /**
     * IMBOMAuthoringServices#createPartialScopeLinkOnMBOMReferenceWithoutChild
     */
    @Override
    public List<ScopeLinkOutputInfo> createPartialScopeLinkOnMBOMReferenceWithoutChild(Context context, List<INavBusObject> references, List<INavBusObject> targets) throws CommonWebException, Exception {
            return internalCreateScopeLinkOnMBOMReferenceWithoutChild(context, references, targets, true);
    }
    /**
     * IMBOMAuthoringServices#deletePartialScopeLink
     */
    @Override
    public ScopeLinkOutputInfo deletePartialScopeLink(Context context, INavBusObject reference) throws CommonWebException, Exception {
            return deleteScopeLinkWithDeleteOnImpactedILs(context, reference, true);
    }
    /**
     * Internal method to create a partial scope link
     **/
    private ScopeLinkOutputInfo internalCreatePartialScopeLink(Context context, INavBusObject reference, INavBusObject target) throws Exception {

        _logger.entry(reference, target);
        ScopeLinkOutputInfo out = null;
        List<INavBus> paths = new ArrayList<>();
        List<INavBus> allowedTargets = new ArrayList<>();
        allowedTargets.add(target);

        try {
                // business logic check
                if (!isAuthorizedScope(context, reference, "PartialScope")) {
                    return new ScopeLinkOutputInfo(paths, ScopeLinkOutputInfo.errorStatus.patternNOTAuthorized, reference, allowedTargets);
                }

                boolean isOK = true;
                String message = null;
                String infoMessage  = null;
                int rc = 0;
                _logger.debug("[internalCreatePartialScopeLink]: check there is no incompatible IL on instances of MBOM reference");
                // Get all instances of the reference
                boolean data[] = {false, false, false, false};
                // A reference with no function instances skips the implement-link compatibility
                // check entirely.
                List inputFunctionInstances = MdExpandBaseServicesProvider.getMdExpandBaseServices()
                        .whereUsed(context, reference, _dico.getRelationClass(context, "DELFmiFunctionInstance"));
                if(inputFunctionInstances != null && (!inputFunctionInstances.isEmpty())) {

                        // From each instance, look for an IL
                        List<LinkRelationInformation> paths_1 = getImplementedInstancesPathsFromList(context, inputFunctionInstances, data);

                        if(paths_1 != null) {

                                for(LinkRelationInformation lri : paths_1) {

                                        if(lri != null) {

                                                List<List<INavBus>> tmp2 = lri.getPointedObjects();
                                                if((null == tmp2) || (tmp2.isEmpty())) {
                                                        // Go to next instance
                                                        continue;
                                                }

                                                List<INavBus> current = tmp2.get(0);
                                                if((current == null) || (current.isEmpty())){
                                                        // Go to next instance
                                                        continue;
                                                }

                                                // The last element of the first pointed path is
                                                // taken as the implement link. The cast assumes that
                                                // element is a connection.
                                                int position = current.size() - 1;

                                                // Get the last element of the path as it must be an implement link
                                                INavBusConnection ilr = (INavBusConnection)current.get(position);

                                                // broken
                                                if(ilr == null){
                                                        // implement link must be deleted before partial creating scope
                                                        _logger.debug("[internalCreatePartialScopeLink]: broken implement link, not possible to status, implement link must be deleted before creating scope");
                                                        // The method returns on the first conflicting
                                                        // instance, so later instances are not examined.
                                                        return new ScopeLinkOutputInfo(paths, ScopeLinkOutputInfo.errorStatus.incompatibleExistingIL, message, rc, infoMessage, reference, allowedTargets);
                                                }
                                                else{
                                                        // Verify that the connected product structure is the same
                                                        if (!target.equals(ilr.getTo())) {
                                                            // implement link must be deleted before creating scope
                                                            _logger.debug("[internalCreatePartialScopeLink]: incompatible implement link, implement link must be deleted before creating scope");
                                                            // The link counts as compatible only when its "to"
                                                            // end equals the requested target, using equals()
                                                            // rather than areEqual.
                                                            return new ScopeLinkOutputInfo(paths, ScopeLinkOutputInfo.errorStatus.incompatibleExistingIL, message, rc, infoMessage, reference, allowedTargets);
                                                        }
                                                }
                                        }
                                }
                        }
                }

                 // Business logic
                if ((isPartialScopeCreationBLActivated != null) && isPartialScopeCreationBLActivated.equals("1")) {
                        _logger.debug("[internalCreatePartialScopeLink]: Creation BL validation");

                        List<INavBusObject> sources = new ArrayList<>();
                        sources.add(reference);
                        List<INavBus> t = new ArrayList<>();
                        t.add(target);

                        // The partial-scope BL receives the single target as the path. Its rc
                        // handling matches the reroute case: negative rc fails, 2 is refused, and
                        // anything else continues.
                        MdAuthoringBaseServices.BLoutput blOut = MdAuthoringBaseServices.runEstablishmentBL(context, "PLM_ImplementLink_Target", reference, sources, t);
                        rc = blOut.getRc();
                        message = blOut.getMessage();
                        infoMessage  = blOut.getNlsMessageInfos();
                        if (rc < 0) {
                                out = new ScopeLinkOutputInfo(paths, ScopeLinkOutputInfo.errorStatus.failedInBL, message, rc, infoMessage, reference, allowedTargets);
                                isOK = false;
                        }
                        else if (rc == 2) {
                                out = new ScopeLinkOutputInfo(paths, ScopeLinkOutputInfo.errorStatus.notAuthorizedByBL, message, rc, infoMessage, reference, allowedTargets);
                                isOK = false;
                        }
                        else {
                                isOK = true;
                        }
                }

                if(isOK) {
                        // Get the SRServices
                        String relName = "Reference3";
                        String linkName = "PLM_ImplementLink_Target";

                        ISRService service_1 = SemanticRelationsServices.getSRServices();

                        // Create the holder
                        List<PathHolder> paths_2 = new ArrayList<>(1);
                        List<INavBus> p = new ArrayList<>();
                        p.add(target);
                        paths_2.add(new PathHolder(p));

                        SRHolder h = new SRHolder(paths_2, relName, linkName);

                        // Create the link on the object
                        Oxid srInstanceId = ((IOxIdentifiable) reference).getOxid();
                        // The relation is created on the reference's own Oxid with a one-element
                        // path holding only the target.
                        service_1.createSR(context, srInstanceId, h);

                        // Finally create the event
                        MdEventLogServicesWithUserFactManagement.logUpdateEventWithUserFactManagement(context, "SR " + linkName + " created", reference, null, null, false, new Hashtable<>());

                        _logger.debug("[internalCreatePartialScopeLink]: partial scope creation succeeded");
                        out = new ScopeLinkOutputInfo(paths, ScopeLinkOutputInfo.errorStatus.ok, message, rc, infoMessage, reference, allowedTargets);
                }
        } catch (Exception e) {
            _logger.catching(e);
            _logger.debug("[internalCreatePartialScopeLink]: partial scope creation failed");
            // The exception is logged and turned into a status, so creation never throws to the
            // caller.
            out = new ScopeLinkOutputInfo(paths, ScopeLinkOutputInfo.errorStatus.any, reference, allowedTargets);
        }
        _logger.exit(out);
        return out;
   }

   /**
    * Internal method to delete a partial scope link
    **/
    private ScopeLinkOutputInfo internalDeletePartialScopeLink(Context context, INavBusObject reference, INavBusObject target, List<INavBus> path) throws CommonWebException, Exception {

        _logger.entry(reference);

        try {
                List<INavBus> paths = new ArrayList<>();

                // Init return structure
                ScopeLinkOutputInfo.errorStatus status = ScopeLinkOutputInfo.errorStatus.failed;

                // Status of function
                int rc = 0;
                String message = null;
                String infoMessage  = null;

                // Trigger remove BL and return SL only if remove BL is disabled or accepted
                boolean removeSL = true;
                List<INavBusObject> references = new ArrayList<>();
                references.add(reference);
                List<INavBus> targets = new ArrayList<>();
                List<INavBusObject> inputList = new ArrayList<>();
                inputList.add(reference);

                // Exactly one scope result is expected for the single input reference.
                List<LinkRelationInformation> scopedReferences = getPartialScopedReferencesFromList(context, inputList, new boolean[]{true, false, false});

                if((scopedReferences != null) && (scopedReferences.size() == 1) && (scopedReferences.get(0) != null)) {
                    // Get the pointed element
                    List<List<INavBus>> tmp = ((LinkRelationInformation)scopedReferences.get(0)).getPointedObjects();
                    if(tmp.size() != 0) {
                        List<INavBus> current = tmp.get(0);
                        INavBus elem = null;
                        // targets receives null when the first pointed element is not an object.
                        if(current.get(0) instanceof INavBusObject) {
                                elem = current.get(0);
                        }

                        targets.add(elem);
                    }
                }
                else{
                    status = ScopeLinkOutputInfo.errorStatus.noExistingScope;
                }

                // Business logic
                if ((isPartialScopeDeletionBLActivated != null) && isPartialScopeDeletionBLActivated.equals("1")) {
                        // The deletion check BL sees the reference and whatever target was found
                        // above. The rc rules match those of creation.
                        MdAuthoringBaseServices.BLoutput blOut = MdAuthoringBaseServices.runDeletionCheckBL(context, "PLM_ImplementLink_Target", reference, references, targets);
                        rc = blOut.getRc();
                        message = blOut.getMessage();
                        infoMessage  = blOut.getNlsMessageInfos();
                        if (rc < 0) {
                                status = ScopeLinkOutputInfo.errorStatus.failedInBL;
                                removeSL = false;
                        }
                        else if (rc == 2) {
                                status = ScopeLinkOutputInfo.errorStatus.notAuthorizedByBL;
                                removeSL = false;
                        }
                        else {
                                removeSL = true;
                        }
                }

                if(removeSL) {
                        // Delete the SL
                        String relName = "Reference3";
                        String linkName = "PLM_ImplementLink_Target";

                        // This is the same key string that creation and rerouting build, so
                        // deleteSR removes the Reference3 relation created there.
                        String linkKey = linkName + relName;

                        Oxid instanceForEventHist = ((IOxIdentifiable) reference).getOxid();
                        SemanticRelationsServices.getSRServices().deleteSR(context, instanceForEventHist, linkKey);

                        status = ScopeLinkOutputInfo.errorStatus.ok;

                        // Finally create the event history
                        MdEventLogServicesWithUserFactManagement.logUpdateEventWithUserFactManagement(context, "SR " + linkName + " deleted", reference, null, null, false, new Hashtable<>());
                }

                // The result carries the caller's target and path rather than the target found
                // during navigation, and paths is always empty.
                ScopeLinkOutputInfo ret = new ScopeLinkOutputInfo(paths, status, message, rc, infoMessage, target, path);

                _logger.exit();
                return ret;
        }
        catch (Exception e) {
            _logger.catching(e);
            _logger.debug("[internalDeletePartialScopeLink]: deletion of scope failed");
            _logger.exit();
            // The exception is logged and rethrown, unlike partial creation, which converts it
            // into a status.
            throw e;
        }
    }
}
