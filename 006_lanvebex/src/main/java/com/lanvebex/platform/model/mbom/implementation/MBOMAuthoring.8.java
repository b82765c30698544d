package com.lanvebex.platform.model.mbom.implementation;

import com.lanvebex.i3dx.lwc.LWCTemplate;
import com.lanvebex.i3dx.lwc.LWCTemplateFactory;
import com.lanvebex.knowledge_itfs.IKweInstance;
import com.lanvebex.knowledge_itfs.IPLMKweFactory;
import com.lanvebex.knowledge_itfs.KweInterfacesServices;
import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.Oxid;
import com.lanvebex.platform.model.PathHolder;
import com.lanvebex.platform.model.SRHolder;
import com.lanvebex.platform.model.implement.MdProxy;
import com.lanvebex.platform.model.itf.IMdConvertServices;
import com.lanvebex.platform.model.itf.ISRService;
import com.lanvebex.platform.model.itf.nav.INavBus;
import com.lanvebex.platform.model.itf.nav.INavBusConnection;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.itf.nav.IOxIdentifiable;
import com.lanvebex.platform.model.mbom.itf.IMBOMAuthoringServices;
import com.lanvebex.platform.model.mbom.services.MBOMScopeAndImplServices;
import com.lanvebex.platform.model.services.IdentificationServicesProvider;
import com.lanvebex.platform.model.services.MdAuthoringBaseServices;
import com.lanvebex.platform.model.services.MdConvertServicesProvider;
import com.lanvebex.platform.model.services.MdDictionaryServices;
import com.lanvebex.platform.model.services.MdEventLogServicesWithUserFactManagement;
import com.lanvebex.platform.model.services.NavigationServicesProvider;
import com.lanvebex.platform.model.services.SemanticRelationsServices;
import com.lanvebex.platform.model.services.links.LinkOutputAndErrorInfo;
import com.lanvebex.platform.model.services.links.LinkOutputAndErrorInfo.status;
import com.lanvebex.platform.model.services.links.LinkRelationInformation;
import com.lanvebex.platform.model.templates.services.NavigationTemplates;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import matrix.db.Context;
import matrix.db.PathQuery;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * <b>Purpose:</b> Implementation class of the "IMBOMAuthoringServices"
 * interface
 * </p>
 *
 */
public class MBOMAuthoring extends MBOMNavigation implements IMBOMAuthoringServices {
    private final XLogger _logger = XLoggerFactory.getXLogger(MBOMAuthoring.class);
    private final MdDictionaryServices _dicoServices = MdDictionaryServices.getDictionaryServices();

    // Get environment variable to activate specific creation of filter BL
    private static final String isFilterCreationBLActivated = System.getenv("AssignmentFilterCreationBL");
    /**
     * Any value for this variable, once set, makes createAssignmentFilter reject every path with
     * patternNOTAuthorized before any type or scope check.
     */
    private static final String noSupportILOnMBOM = System.getenv("DELMIA_ManageModelWithoutILOnMBOM");

    // /////////////////////////////////////////////////////////////////////////
    // createAssignmentFilter
    // /////////////////////////////////////////////////////////////////////////
    /**
     * Create a Assignment filter KW from a MBOM Reference With a given path and the
     * set of relation that associate the MBOM scope object to the AFilter
     * {@inheritDoc}
     */
    @Override
    public List<LinkOutputAndErrorInfo> createAssignmentFilter(Context context, INavBusObject func_ref, List<List<INavBusConnection>> tabAllPathLinks)
            throws CommonWebException, Exception {
        _logger.entry(func_ref, tabAllPathLinks);

        List<LinkOutputAndErrorInfo> returnCode = new ArrayList<LinkOutputAndErrorInfo>();

        List<INavBus> errorObjectsList = null;
        INavBus scope_obj = null;
        String filterId = "";

        try {
            // Check Input
            errorObjectsList = new ArrayList<INavBus>();
            // This one-element list holding func_ref is shared by every result entry and is also
            // the input of the type check below.
            errorObjectsList.add(func_ref);
            // An argument failure returns one invalidArg result without a path, no matter how many
            // paths were given.
            if ((context == null) || (func_ref == null) || (tabAllPathLinks == null) || tabAllPathLinks.isEmpty()) // missing args
            {
                returnCode.add(new LinkOutputAndErrorInfo(errorObjectsList, null, status.invalidArg));
                return returnCode;
            } // end missing args

            // --------------------------
            // Activated by
            // DELMIA_ManageModelWithoutILOnMBOM
            // --------------------------
            if (noSupportILOnMBOM != null) {
                List<INavBus> errorMBOMList = new ArrayList<INavBus>();
                errorMBOMList.add(func_ref);
                for (int nbpath = 0; nbpath < tabAllPathLinks.size(); nbpath++) {
                    List<INavBusConnection> path = tabAllPathLinks.get(nbpath);
                    List<INavBus> errorPathList = new ArrayList<INavBus>();
                    for (int nbSeg = 0; nbSeg < path.size(); nbSeg++) {
                        INavBusConnection segment = path.get(nbSeg);
                        errorPathList.add(segment);
                    }
                    returnCode.add(new LinkOutputAndErrorInfo(errorMBOMList, errorPathList, status.patternNOTAuthorized));
                }
                return returnCode;
            } // END IF IL not supported

            // --------------------------
            // Arg check: all scope are DELFmiFunctionReference
            // --------------------------
            if (!isOfExpectedType(context, errorObjectsList, "DELFmiFunctionReference")) {
                returnCode.add(new LinkOutputAndErrorInfo(errorObjectsList, null, status.invalidArg));
                return returnCode;
            }

            // The navigation calls below and the KWE conversion all work on this single-element
            // list.
            List<INavBus> scopeList = new ArrayList<INavBus>();
            scopeList.add(func_ref);
            // --------------------------
            // Fail if a scope is already attached to the MBOM reference
            // --------------------------
            List<LinkRelationInformation> scopeLinks = this.getScopedReferencesFromList(context, scopeList,
                    new boolean[] { true, false, false });
            // A single-element scope list gives at most one result. Any pointed object means the
            // MBOM reference already carries a scope, and the whole call fails.
            if ((scopeLinks != null) && (scopeLinks.size() == 1)) {
                LinkRelationInformation oneScopeLink = scopeLinks.get(0);
                if ((oneScopeLink != null) && (oneScopeLink.getPointedObjects().size() != 0)) {
                    // Error other connection to same MBOM ref exist
                    _logger.debug(
                            "[createAssignmentFilter]: Scope already exist on MBOM reference");
                    returnCode.add(new LinkOutputAndErrorInfo(errorObjectsList, null, status.failed));
                    return returnCode;

                }

            }

            // --------------------------
            // Control existence and consistancy of Upper scope
            // Missing Scope Check
            // --------------------------
            List<?> listUpperProdScopes = MBOMScopeAndImplServices.getProductUpperScopes(context, func_ref,
                    new HashMap<>(), new HashMap<>(), new HashMap<>(), false).getListUpperScopes();
            // Exactly one upper product scope is required. Zero scopes give noExistingScope and
            // two or more give multiExistingScopes; each returns a single result without looking
            // at the paths.
            if ((listUpperProdScopes == null) || listUpperProdScopes.isEmpty()) {
                // Raise Error: no scope ref exist on MBOM Ref
                _logger.debug("[createAssignmentFilter]: no upper scope exists {}");
                returnCode.add(new LinkOutputAndErrorInfo(errorObjectsList, null, status.noExistingScope));
                return returnCode;
            } else if (listUpperProdScopes.size() > 1) {
                // Raise Error: no unique scope ref exist on MBOM Ref
                _logger.debug("[createAssignmentFilter]: multi upper scopes exist {}");
                returnCode.add(new LinkOutputAndErrorInfo(errorObjectsList, null, status.multiExistingScopes));
                return returnCode;
            } else if (listUpperProdScopes.size() != 1) {
                // Raise Error: no unique scope ref exist on MBOM Ref
                _logger.debug("[createAssignmentFilter]: no upper scope exists {}");
                returnCode.add(new LinkOutputAndErrorInfo(errorObjectsList, null, status.noExistingScope));
                return returnCode;
            }

            scope_obj = (INavBus) listUpperProdScopes.get(0);

            // Control scope
            if (scope_obj == null) {
                // Raise Error: no scope ref exist on MBOM Ref (broken)
                _logger.debug("[createAssignmentFilter]: scope already exist , but broken");
                returnCode.add(new LinkOutputAndErrorInfo(errorObjectsList, null, status.brokenExistingScope));
                return returnCode;

            } // end missing or broken scope

            // ---------------------------
            // Get attached assignment
            // ---------------------------
            List<List<INavBus>> mapAssignationFiltersPointedLnk = new ArrayList<List<INavBus>>();

            List<LinkRelationInformation> mapAssignationFiltersLinkRelationInformations = this.getAssignmentFiltersFromList(context, scopeList,
                    new boolean[] { true, false, false, false, false });
            if ((mapAssignationFiltersLinkRelationInformations != null) && (mapAssignationFiltersLinkRelationInformations.size() == 1)) {
                LinkRelationInformation linkRelationInformation = mapAssignationFiltersLinkRelationInformations.get(0);
                if (linkRelationInformation != null) {
                    mapAssignationFiltersPointedLnk = linkRelationInformation.getPointedObjects();

                    // The filter id is looked up only when the MBOM reference already points to
                    // assignment paths. If the lookup finds anything other than exactly one
                    // filter, filterId stays empty and a new filter is created.
                    if (mapAssignationFiltersPointedLnk.size() > 0) {
                        // ---------------------------------------
                        // Retrieve Assignment Filter (SR Based)
                        // ---------------------------------------
                        String mbomRefId = ((IOxIdentifiable) func_ref).getOxid().getPhysicalid();
                        // Filters are found by navigating back from the MBOM reference's physical
                        // id along the source semantic relation.
                        List<String> mbomRefIdsList = new ArrayList<String>(1);
                        mbomRefIdsList.add(mbomRefId);

                        List<Map<String, String>> listOfAssignationFilterId = NavigationTemplates.getPointingThroughPath_fromBusOrRel(
                                context, mbomRefIdsList, PathQuery.QueryKind.ENDS_WITH_SEQUENCE, "SemanticRelation|PLM_AssignmentFilter_SourceReference7",
                                "PLMAssignmentFilterCnx");

                        // Pre-requisite : the filter has always a singlePath to the scope object
                        if (!listOfAssignationFilterId.isEmpty() && listOfAssignationFilterId.size() == 1 /* (singlePath) */) {
                            Map<String, String> mapIdAssignationFilter = listOfAssignationFilterId.get(0);
                            filterId = mapIdAssignationFilter.get("physicalid");
                        } // Else // inconsistency

                    }
                }
            }

            // ------------------------------
            // for each path check that it does not already exist
            // a similar Assignation Filter Applicability
            // ------------------------------

            for (int nbpath = 0; nbpath < tabAllPathLinks.size(); nbpath++) {
                List<INavBusConnection> currentPath = tabAllPathLinks.get(nbpath);

                // A null or empty path is reported and skipped. Other paths are still processed,
                // so the result list keeps one entry per input path.
                if (currentPath == null) {
                    // Path Not Valid
                    returnCode.add(new LinkOutputAndErrorInfo(errorObjectsList, null, status.invalidArg));
                    continue;
                }
                // construct Path
                List<INavBus> currentConstructedPath = new ArrayList<INavBus>();
                // Path Not Valid
                if (currentPath.isEmpty()) {
                    // The empty constructed path is passed so the result still carries a path
                    // list.
                    returnCode.add(new LinkOutputAndErrorInfo(errorObjectsList, currentConstructedPath, status.invalidArg));
                    continue;
                }
                for (INavBus pathElem : currentPath) {
                    currentConstructedPath.add(pathElem);
                } // end for each path element in construction
                // Path item type control
                if (!isOfExpectedType(context, currentConstructedPath, "VPMInstance")
                        && !isOfExpectedType(context, currentConstructedPath, "EBOM")) {
                    // Path Not Valid
                    returnCode.add(new LinkOutputAndErrorInfo(errorObjectsList, currentConstructedPath, status.invalidArg));
                    continue;
                }
                // Assignent Filter LWC already exist on MBomRef (same
                // scope) that may be applicable to same path
                boolean assignationScopeAlreadyExist = false;
                int i = 0;
                // Stops at the first stored path that matches. The list also gains every path
                // created earlier in this call (see the adds after each success), so a path
                // repeated later in the same input is reported as ILAlreadyExistingSolved instead
                // of getting a second target link.
                for (int nbAF = mapAssignationFiltersPointedLnk.size(); (i < nbAF) && (!assignationScopeAlreadyExist); i++) {
                    assignationScopeAlreadyExist = arePathsEqual(currentConstructedPath, mapAssignationFiltersPointedLnk.get(i));
                }
                if (assignationScopeAlreadyExist) {
                    _logger.debug("[createAssignmentFilter]: Filter already exist");
                    // This counts as a result for the path, but nothing is created for it.
                    returnCode.add(new LinkOutputAndErrorInfo(errorObjectsList, currentConstructedPath, status.ILAlreadyExistingSolved));
                    continue;
                }

                // ------------------------------
                // for each path check that it is applicable to the current
                // Function Reference from
                // where we retrieve its upper scope
                // ------------------------------
                boolean validPath = false;
                // The path is accepted only if its first connection starts at the single upper
                // product scope. For example, a path [c1, c2] is valid only when c1.getFrom() has
                // the same Oxid as scope_obj.
                INavBus currentPathFirstLevelEl = tabAllPathLinks.get(nbpath).get(0).getFrom();
                if (areEqual(currentPathFirstLevelEl, scope_obj)) {
                    _logger.debug("[createAssignmentFilter]: valid upper scope found {}", scope_obj);
                    validPath = true;
                } else {
                    // Path Invalid
                    _logger.debug("[createAssignmentFilter]: scope exists , but invalid {}", scope_obj);
                    returnCode.add(new LinkOutputAndErrorInfo(errorObjectsList, currentConstructedPath, status.ILPathInvalid));
                    continue;
                }

                // ------------------------------
                // Validation du connecteur LWCFilter via une BL
                // ------------------------------
                if (validPath) {
                    // declare work variables
                    String errorMessage = null;
                    String traceMessage = null;
                    int erroCode = 0;

                    _logger.debug("[createAssignmentFilter]: Creation BL validation");

                    // The rule runs only when the variable is exactly "1". Both variables are read
                    // once, when the class loads, so changing them has no effect on a running
                    // process.
                    if ((isFilterCreationBLActivated != null) && isFilterCreationBLActivated.equals("1")) {
                        MdAuthoringBaseServices.BLoutput blOutPut = MdAuthoringBaseServices.runEstablishmentBL(context, "PLMAssignmentFilterCnx", func_ref,
                                errorObjectsList, currentConstructedPath);
                        erroCode = blOutPut.getRc();
                        errorMessage = blOutPut.getMessage();

                        // A negative code rejects the path as failedInBL and 2 rejects it as
                        // notAuthorizedByBL. Any other code, such as 0, 1, 3 or 4, lets creation
                        // go ahead. traceMessage is never set in this method, so it is always
                        // passed on as null.
                        if (erroCode < 0) {
                            // failed
                            returnCode.add(new LinkOutputAndErrorInfo(errorObjectsList, currentConstructedPath, status.failedInBL, errorMessage, erroCode,
                                    traceMessage));
                            continue;// Exit current loop

                        } else if (erroCode == 2) {
                            returnCode.add(new LinkOutputAndErrorInfo(errorObjectsList, currentConstructedPath, status.notAuthorizedByBL, errorMessage,
                                    erroCode, traceMessage));
                            continue; // Exit current loop
                        } // end validity returned code
                    } // end if BL activated

                    // ------------------------------
                    // CREATION of the CONNECTOR
                    // ------------------------------
                    // else at 1, 3, 4...accepted
                    ISRService srServices = SemanticRelationsServices.getSRServices();

                    // filterId stays empty unless exactly one existing filter was found above, or
                    // a filter was already created for an earlier path in this loop. So at most
                    // one filter is created per call: the first valid path creates it, and later
                    // paths take the else branch and only add a target link to it.
                    if (filterId.equals("")) {
                        // Creation of Filter connector
                        _logger.debug("[createAssignmentFilter]:create Assignment Filter connection");
                        // Creation instance LWC
                        LWCTemplateFactory lWCTemplateFactory = new LWCTemplateFactory();

                        // The service is fetched only when a filter has to be created, so a
                        // missing service only fails calls that reach this point.
                        IMdConvertServices convertServices = MdConvertServicesProvider.getConvertServices();
                        if (null == convertServices) {
                            throw new CommonWebException(CommonWebException.serviceNotFound_ErrorCode, new String[] { "IMdConvertServices" },
                                    "convertServices not found");
                        }

                        List<IKweInstance> kweWrappers = convertServices.convertINavBusObjectsInLWCKweKernelObjectWrappers(context, scopeList);

                        // scopeList holds only func_ref, so the first wrapper is the MBOM
                        // reference that owns the connection.
                        IKweInstance kweAssignationFilter = ((IPLMKweFactory) lWCTemplateFactory).createConnection(context,
                                "PLMAssignmentFilterCnx", kweWrappers.get(0));

                        // Set Policy of the filter
                        kweAssignationFilter.setValue(context, "policy",
                                KweInterfacesServices.getKweValueFactory().createString(context, "VPLM_SMB_CX_Definition"));

                        // Build Assignation Filter as LWC
                        LWCTemplate lwcAssignationFilter = (LWCTemplate) ((MdProxy) new MdProxy(context, kweAssignationFilter, null, null, func_ref, null))
                                .getKnowledgeProxy();
                        if (null == lwcAssignationFilter) {
                            _logger.debug("ERROR: MBOMAuthoring.createAssignmentFilter: template is not a LWCTemplate");
                            throw new CommonWebException(CommonWebException.castFailed_ErrorCode, new String[] { "IKweInstance", "LWCTemplate" },
                                    "template is not a LWCTemplate");
                        }

                        // The created filter is reused by the following paths
                        filterId = lwcAssignationFilter.doCreate();

                        // Without an id, neither semantic relation can be attached, so only this
                        // path is reported as failed and the loop moves on.
                        if ((null == filterId) || filterId.isEmpty()) {
                            // no Id computed create SR not possible
                            returnCode.add(new LinkOutputAndErrorInfo(errorObjectsList, currentConstructedPath, status.failed, errorMessage, erroCode,
                                    traceMessage));
                            continue;
                        }

                        // ---------------------
                        // Get Filter Identifier
                        // ---------------------
                        Oxid oxFilter = IdentificationServicesProvider.getOxidService().getOxidFromPid(context, filterId);

                        // Event Log creation
                        MdEventLogServicesWithUserFactManagement.logCreateEventWithUserFactManagement(context, "PLMAssignmentFilterCnx created",
                                NavigationServicesProvider.getNavBusProvider().createNavBusObject(context, oxFilter), func_ref, null, null, false,
                                new Hashtable<String, Object>());
                        // --------------------------------------------------
                        // Create the SR link descibing the source of the Filter
                        // --------------------------------------------------
                        List<PathHolder> pathHolders = new ArrayList<PathHolder>(1);
                        List<INavBus> sourceElements = new ArrayList<INavBus>(1);
                        sourceElements.add(func_ref);
                        pathHolders.add(new PathHolder(sourceElements));
                        SRHolder SR_FuncRef_FilterApplicabilityHolder = new SRHolder(pathHolders, "Reference7",
                                "PLM_AssignmentFilter_Source");

                        // The source link points from the filter to the MBOM reference, and the
                        // target link below points to the chosen path. The target link is the only
                        // part added again for each later path.
                        srServices.createSR(context, oxFilter, SR_FuncRef_FilterApplicabilityHolder);

                        // --------------------------------------------------
                        // Create the SR link descibing the target of the Filter
                        // --------------------------------------------------
                        List<PathHolder> pathHolders2 = new ArrayList<PathHolder>(1);
                        List<INavBus> targetPath = new ArrayList<INavBus>();
                        // The target link takes a fresh copy of the path's connections, in order.
                        for (int nbelement = 0; nbelement < currentPath.size(); nbelement++) {
                            targetPath.add(currentPath.get(nbelement));
                        }
                        pathHolders2.add(new PathHolder(targetPath));
                        SRHolder SR_FuncRef_FilterTargetHolder = new SRHolder(pathHolders2, "Reference3",
                                "PLM_AssignmentFilter_Target");

                        srServices.createSR(context, oxFilter, SR_FuncRef_FilterTargetHolder);

                        // -----------------------------------
                        // Creation completed success
                        // -----------------------------------
                        returnCode.add(
                                new LinkOutputAndErrorInfo(errorObjectsList, currentConstructedPath, status.succeeded, errorMessage, erroCode, traceMessage));
                        // Remember the new path so a duplicate later in the input is caught by the
                        // equality check.
                        mapAssignationFiltersPointedLnk.add(currentConstructedPath);
                    } else {
                        // Update query of Target
                        List<PathHolder> pathHolders2 = new ArrayList<PathHolder>(1);
                        List<INavBus> SRtargetPath = new ArrayList<INavBus>();
                        for (int nbelement = 0; nbelement < currentPath.size(); nbelement++) {
                            SRtargetPath.add(currentPath.get(nbelement));
                        }
                        pathHolders2.add(new PathHolder(SRtargetPath));
                        SRHolder SR_FuncRef_FilterTargetHolder = new SRHolder(pathHolders2, "Reference3",
                                "PLM_AssignmentFilter_Target");

                        // filterId here is either a physical id found by navigation or one
                        // returned by doCreate earlier in this loop.
                        Oxid oxFilter = IdentificationServicesProvider.getOxidService().getOxidFromPid(context, filterId);
                        srServices.createSR(context, oxFilter, SR_FuncRef_FilterTargetHolder);
                        // Event Log update
                        MdEventLogServicesWithUserFactManagement.logUpdateEventWithUserFactManagement(context,
                                "SR PLM_AssignmentFilter_Target created",
                                NavigationServicesProvider.getNavBusProvider().createNavBusObject(context, oxFilter), null, null, false,
                                new Hashtable<String, Object>());

                        returnCode.add(
                                new LinkOutputAndErrorInfo(errorObjectsList, currentConstructedPath, status.succeeded, errorMessage, erroCode, traceMessage));
                        // Same bookkeeping as in the creation branch, so duplicates later in the
                        // input are detected.
                        mapAssignationFiltersPointedLnk.add(currentConstructedPath);

                    }
                } // endif valid upper scope of Function Reference object connected

                // else path invalid --> already managed in else of validPath
            } // end for each path defined

        } catch (Exception e) {
            _logger.debug("[createAssignmentFilter]:  Assignment Filter connection creation failed");
            _logger.exit();
            throw e;

        } // END CREATE CONNECTIONS

        _logger.exit(returnCode);
        return returnCode;

    }

    /**
     * is of expected type
     */
    private boolean isOfExpectedType(Context context, List<INavBus> busList, String expectedType) throws Exception {

        // Returns false for a null context, a null type, or a null or empty list. It returns true
        // only when every element is a kind of expectedType.
        boolean isOfExpectedTyperes = false;

        if ((context != null) && (busList != null) && !busList.isEmpty() && (expectedType != null)) {
            // Browse list
            for (int i = 0; i < busList.size(); i++) {
                INavBus oneBus = (INavBus) busList.get(i);
                // Check type
                String oxidType = ((IOxIdentifiable) oneBus).getOxid().getType();
                isOfExpectedTyperes = _dicoServices.isKindOf(context, oxidType, expectedType);
                // The first element that does not match ends the scan with false.
                if (!isOfExpectedTyperes) {
                    // Type Not valid
                    break;
                }
            } // END FOR each list element

        } // END VALID INPUT

        return isOfExpectedTyperes;

    }

    /**
     * are paths equal, element by element
     */
    private boolean arePathsEqual(List<INavBus> path1, List<INavBus> path2) throws CommonWebException, Exception {

        // Paths are equal only when they have the same length and the same Oxid at each position.
        // Order matters, so [a, b] does not equal [b, a], and an empty path1 is never equal to
        // anything.
        boolean arePathsEqualRes = false;

        if ((path1 != null) && !path1.isEmpty() && (path2 != null) && (path1.size() == path2.size())) {
            arePathsEqualRes = true;
            for (int nbEl = 0; (nbEl < path1.size()) && arePathsEqualRes; nbEl++) {
                INavBus oneElOfPath1 = path1.get(nbEl);
                INavBus similarElOfPath2 = path2.get(nbEl);
                arePathsEqualRes = arePathsEqualRes & areEqual(oneElOfPath1, similarElOfPath2);
            } // END FOR each element in list
        } // END PATH EXIST

        return arePathsEqualRes;

    }

    /**
     * are equal
     */
    private boolean areEqual(INavBus object1, INavBus object2) throws CommonWebException, Exception {

        // Equality is by Oxid, not object identity. If either argument is null the result is
        // false, so two nulls are not equal.
        boolean areequalres = false;

        if ((object1 != null) && (object2 != null)) {
            IOxIdentifiable identifiableObject1 = (IOxIdentifiable) object1;
            IOxIdentifiable identifiableObject2 = (IOxIdentifiable) object2;
            // Check same object
            if ((identifiableObject1 != null) && (identifiableObject2 != null)) {
                if (identifiableObject1.getOxid().equals(identifiableObject2.getOxid())) {
                    // Same Object
                    areequalres = true;
                }
            }
        }

        return areequalres;

    }

} // end MBOMAuthoring
