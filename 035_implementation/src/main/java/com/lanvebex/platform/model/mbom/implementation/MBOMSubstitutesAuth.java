/*
 * Creates and deletes substitution links (class DELFmiMfgSubstituteCnx) that tie an MBOM instance
 * connection to a target object, and returns one LinkOutputAndErrorInfo per input entry, in input
 * order. For creation, it gathers the existing substitution links for every input connection
 * through the inherited getSubstituteLinkConnectionsFromMBOMInstances and resolves their targets
 * in one batch query. Each input index then gets a status: null input, self-target, unsupported
 * type, duplicate, already existing, refused by the establishment BL, created or failed. For
 * deletion, it keeps only substitution-type inputs, removes repeats by physical id and
 * batch-queries their sources, and their targets only when the deletion BL is enabled. It then
 * optionally runs the deletion BL, logs a delete event and removes the business object. The static
 * environment flags and the shared dictionary hold the only state shared across calls.
 */
package com.lanvebex.platform.model.mbom.implementation;

import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicAttributeItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicClassItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicFactory;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicInterfaceItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicItf;
import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.Oxid;
import com.lanvebex.platform.model.itf.kwe.IBLParameters;
import com.lanvebex.platform.model.itf.nav.INavBus;
import com.lanvebex.platform.model.itf.nav.INavBusConnection;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.itf.nav.IOxIdentifiable;
import com.lanvebex.platform.model.mbom.itf.IMBOMSubstitutesAuthItf;
import com.lanvebex.platform.model.services.MdAuthoringBaseServices;
import com.lanvebex.platform.model.services.MdBOWithNODelegationServices;
import com.lanvebex.platform.model.services.MdEventLogServicesWithUserFactManagement;
import com.lanvebex.platform.model.services.links.LinkOutputAndErrorInfo;
import com.lanvebex.platform.model.services.links.LinkRelationInformation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import matrix.db.BusinessObject;
import matrix.db.Context;
import matrix.util.MatrixException;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Auth processing of Substitutes link.
 */
public class MBOMSubstitutesAuth extends MBOMSubstitutesNav implements IMBOMSubstitutesAuthItf {
    
    // link creation BL
    private static final String isSubstitutionLinkCreationBLActivated = System.getenv("SubstitutionLinkCreationBL");

    // link deletion BL
    private static final String isSubstitutionLinkDeletionBLActivated = System.getenv("SubstitutionLinkDeletionBL");

    /**
     * Per-instance tracer used only for the entry and exit records of the two public methods; on
     * an exception the exit record is not written.
     */
    private final XLogger _log = XLoggerFactory.getXLogger( getClass() );
    
    /** dictionary for metadata raw data access */
    private final static IPLMDictionaryPublicItf _dico = (new IPLMDictionaryPublicFactory()).getDictionary();

    /**
     * Description text passed to the delete event log for each substitution link that is actually
     * removed.
     */
    private final static String EVENT_DELETE_DESC = "A substitution link delete operation has been performed.";

    /**
     * Inputs are parallel lists: connection i is the MBOM instance link that owns the substitute,
     * object i is the target and attributes i go onto the new link. The output has exactly one
     * entry per index because every iteration appends once, through either the duplicate path or
     * the common add at the end. baseInterfaces is passed unchanged to the creation service and is
     * not checked here.
     */
    @Override
    public List<LinkOutputAndErrorInfo> createSubstitueLinks (final Context context, // context
            final List<INavBusConnection> ilsFromModel, 
            final List<INavBusObject> ilsToModel, 
            final List<Hashtable<IPLMDictionaryPublicAttributeItf, Object>> attributes, 
            final List<IPLMDictionaryPublicInterfaceItf> baseInterfaces // base interface for creation
            ) throws CommonWebException, Exception {
        // Records the three main inputs; baseInterfaces and attributes are not traced.
        _log.entry(context, ilsFromModel, ilsToModel);

        // Kept index-aligned with the input lists and with the list of seen keys, so that a
        // position found in one is valid in the other.
        List<LinkOutputAndErrorInfo> linkOutputAndErrorInfos = new ArrayList<LinkOutputAndErrorInfo>();

        // Any exception, including the input-validation ones below, is printed and rethrown by the
        // catch at the end, so partial results built so far are discarded.
        try {
            /* checks */
            if ( 
                    (context == null) 
                    || 
                    (ilsFromModel == null) 
                    ||
                    (ilsToModel == null) 
                    ||
                    (attributes == null) 
                    ||
                    (ilsFromModel.isEmpty() == true) 
                    ||
                    (ilsFromModel.size() != ilsToModel.size())
                    ||
                    (ilsFromModel.size() != attributes.size()) 
                ) 
            {
                // Rejects a null context, any null list, an empty connection list, or size
                // mismatches; an empty target list is caught by the size comparison, while a null
                // baseInterfaces is accepted.
                throw new CommonWebException( CommonWebException.badInput_ErrorCode, "IMBOMSubstitutesAuthItf.createSubstitueLink null or empty or mismatched input or different size arguments." );
            }
            // clean-up connections from null information
            List<INavBusConnection> vValidConnections = new ArrayList<INavBusConnection>();
            // Null connections are dropped only for the batch lookup; the main loop still walks
            // the original list, so a null entry later yields a nullInputArg result at its own
            // index.
            ilsFromModel.forEach(linkOfModel -> {
                if (null != linkOfModel) {
                    vValidConnections.add(linkOfModel);
                }
            });

            // List storing seen keys in the loop below
            List<Map<String, String>> foundKeysVect =new ArrayList<Map<String, String>>();

            // get related substitution links, based on managed MBOMI from input INavBusConnection
            
            Map<INavBusConnection, List<INavBusObject>> objectListPerSubstitutionLinkForward = getSubstituteLinkConnectionsFromMBOMInstances(context, vValidConnections);

            // objectsToQuery and pidsOfObjectsToQuery grow together, so position k in the PID list
            // names the same object as position k in the query list; the target lookup later
            // depends on this alignment with the batch result.
            final List<INavBusObject> objectsToQuery = new ArrayList<INavBusObject>();
            // PIDs are stored so that each existing link can be found again by value with indexOf;
            // if one object appears under two connections, indexOf returns its first position,
            // which still points to the same query result.
            final List<String> pidsOfObjectsToQuery = new ArrayList<String>();
            // Flattens the map of existing links per input connection into one list so their
            // targets can be resolved in a single call instead of once per connection.
            objectListPerSubstitutionLinkForward.forEach((bus, sourceList) -> {
                if ( (null != sourceList) && (false == sourceList.isEmpty()) ) {
                    objectsToQuery.addAll(sourceList);
                    List<String> listOfStr = null;
                    try {
                        listOfStr = getPIDs(sourceList);
                    } catch (CommonWebException e1) {
                        // A PID failure here is only printed and not rethrown, so the outer
                        // handler never sees it.
                        e1.printStackTrace();
                    }
                    pidsOfObjectsToQuery.addAll(listOfStr);
                }
            });
            
            // now retrieving target objects forward
            List<LinkRelationInformation> listOfTargetOfSourcesLinks = null;
            // The batch query runs only when at least one existing link was found; otherwise the
            // result list stays null and no existing link can match.
            if (!objectsToQuery.isEmpty()) {
                // Asks for the pointed objects of every collected link, in the same order as
                // objectsToQuery, passing a fresh two-entry flag array set to false.
                listOfTargetOfSourcesLinks = getSubstituteTargetFromListOfLinks(context, objectsToQuery, new boolean[] {false, false});
            }

            // Iterates by index over the original input so results stay aligned with ilsToModel
            // and attributes.
            for (int i = 0; i < ilsFromModel.size(); i++) {
                INavBusConnection tempIlPLMFromModel = ilsFromModel.get(i);
                INavBusObject tempIlPLMToModel = ilsToModel.get(i);

                LinkOutputAndErrorInfo tempResult = null;
                // Single-entry key mapping connection PID to target PID; it stays empty for
                // rejected entries, and those empty maps never equal a filled key when duplicates
                // are searched.
                Map<String, String> foundKey =new HashMap<String, String>(1);

                // A null connection or a null target at this index skips all checks and yields
                // nullInputArg.
                if ( (null != tempIlPLMFromModel) && (null != tempIlPLMToModel) ) {

                    // Get Physical ID of connection
                    String tempIlPLMFromModelPid = getPID(tempIlPLMFromModel);
                    // Get Physical ID of object SourceReferenceTo
                    String tempObjectToModelPid=getPID(tempIlPLMToModel);

                    // Get Physical ID of SourceRefOwnerObject
                    INavBusObject tempObjectFromModel = tempIlPLMFromModel.getFrom();
                    // PID of the object that owns the input connection (its from side).
                    String tempObjectFromModelPid = getPID(tempObjectFromModel);

                    // Get Physical ID of object TargetReferenceTo
                    INavBusObject tempObjectFromModel1 = tempIlPLMFromModel.getTo();
                    // PID of the object the input connection points to (its to side).
                    String tempObjectFromModel1Pid = getPID(tempObjectFromModel1);


                    // check if target of the link is different to "source reference owner object" and "source reference target object"
                    if (!(tempObjectFromModel1Pid.equals(tempObjectToModelPid)) && !(tempObjectFromModelPid.equals(tempObjectToModelPid))) {

                        // Dictionary classes of the connection, the requested target and the
                        // connection's pointed object, resolved from the type carried in each
                        // Oxid.
                        IPLMDictionaryPublicClassItf tempSourceReferenceDico = _dico.getClass(context, getType(tempIlPLMFromModel));
                        IPLMDictionaryPublicClassItf tempSourceRefOwnerObjectDico = _dico.getClass(context, getType(tempIlPLMToModel));
                        IPLMDictionaryPublicClassItf tempReferenceToObjectDico = _dico.getClass(context, getType(tempObjectFromModel1));

                        // Type name of the connection's pointed object, used only in the
                        // unsupported-type error message below.
                        String tempTreferenceTargetType = ((IOxIdentifiable) tempObjectFromModel1).getOxid().getType();

                        // A missing class for the connection or the target aborts the whole call
                        // rather than producing a per-entry status.
                        if ( (null == tempSourceReferenceDico) || (null == tempSourceRefOwnerObjectDico) ) {
                            throw new CommonWebException( CommonWebException.serviceFailed_ErrorCode, "unable to retrieve the types of source or target" );
                        }

                        //precondition on "FROM side": only accept if SourceReference of link ilPLMFromModel is valid Function instance
                        if ( 
                                (true == tempSourceReferenceDico.isKindOf(context, "DELFmiFunctionInstance")) && // Source Reference should be a mbom instance
                                (true == tempSourceRefOwnerObjectDico.isKindOf(context, "DELFmiFunctionReference")) // Source Reference Owner Object should be a mbom reference
                            ) { 	        	

                            /* check toward non supported types (continuous phase & MBOM In Process) */
                            if ( (true == tempSourceReferenceDico.isKindOf(context, "MBOMContinuousPhaseInstance"))
                                    ||
                                    (true == tempReferenceToObjectDico.isKindOf(context, "MBOMContinuousInProcessItem")) 
                                ) 
                            {
                                // Continuous-phase instances and continuous in-process items
                                // throw, which fails the whole batch instead of marking only this
                                // index.
                                throw new CommonWebException( CommonWebException.unsupportedType_ErrorCode, new String[] { tempTreferenceTargetType },
                                        "type " + tempTreferenceTargetType + " is not supported" );
                            }

                            // Keys on the pair of connection PID and target PID, so the same
                            // connection with a different target counts as a new request.
                            foundKey.put(tempIlPLMFromModelPid, tempObjectToModelPid);
                            // Duplicate search: because foundKeysVect and the output grow
                            // together, indexOf returns the index of the first earlier entry with
                            // the same pair. Example: if inputs 0 and 2 are the same pair, the
                            // search at i=2 finds position 0.
                            if (true == foundKeysVect.contains(foundKey)) {
                                // duplicate ilPLMFromModel found!!
                                int pos = foundKeysVect.indexOf(foundKey);
                                // Guards the lookup into the result list; the two lists normally
                                // have equal length, so this is a sanity bound.
                                if ((pos>=0) && (pos<linkOutputAndErrorInfos.size())) {
                                    // not first occurrence. change status to avoid double creation. 
                                    LinkOutputAndErrorInfo prevResult = linkOutputAndErrorInfos.get(pos);

                                    // If the first occurrence created a link, the repeat reports
                                    // ILAlreadyExistingSolved pointing at that link; otherwise the
                                    // first occurrence's result object is appended again
                                    // unchanged.
                                    if (prevResult.getStatusValue() == LinkOutputAndErrorInfo.status.succeeded) 
                                    {
                                        // already existing due to previous creation
                                        List<INavBusConnection> inputLinks = new ArrayList<INavBusConnection>(1);
                                        inputLinks.add(tempIlPLMFromModel);
                                        List<INavBusObject> inputObjects = new ArrayList<INavBusObject>(1);
                                        inputObjects.add(tempIlPLMToModel);
                                        INavBusObject navBusDummy;
                                        // The link created for the first occurrence becomes the
                                        // connection reported for this repeat.
                                        navBusDummy = prevResult.getConnection();
                                        prevResult = new LinkOutputAndErrorInfo( inputLinks, inputObjects,
                                                LinkOutputAndErrorInfo.status.ILAlreadyExistingSolved, navBusDummy);
                                    }
                                    // add result in list and process next input
                                    linkOutputAndErrorInfos.add(prevResult);
                                    // also update vector of seen keys
                                    foundKeysVect.add(foundKey);
                                    // process next input connection 
                                    continue;
                                }
                            }
                            // After the scan this holds the last existing link examined, which is
                            // the matching one when a match stops the loop early.
                            INavBusObject previousTargetObject = null;
                            boolean alreadyExist =  false;

                            /* get targets of list list[i] */                        		

                            List<INavBusObject> tempTargetObjectList = objectListPerSubstitutionLinkForward.get(tempIlPLMFromModel);

                            // With no existing links for this connection, the scan is skipped and
                            // a new link is created.
                            if ( (null != tempTargetObjectList) && (tempTargetObjectList.size()>0) ) { 
                                // substitute link enumerated links for each targets of SourceReferenceTo
                                for (int j = 0; (j < tempTargetObjectList.size()) && (alreadyExist == false) ; j++) {

                                    // get each pointed target object
                                    INavBusObject tempPointedObject = tempTargetObjectList.get(j);

                                    // Recorded before the match test so that, on a match, the
                                    // reported existing link is this one.
                                    previousTargetObject = tempPointedObject;

                                    // getting PID 
                                    String pointedObjectPid = getPID(tempPointedObject);

                                    /* 1st step : find index of pointedObjectPid in input list of source PIDs */
                                    int index = pidsOfObjectsToQuery.indexOf(pointedObjectPid);
                                    // Maps the existing link's PID back to its position in the
                                    // batch query, whose results are in the same order as the
                                    // queried objects.
                                    if ((index>=0) && (index < listOfTargetOfSourcesLinks.size())) {
                                        // listOfTargetOfSourcesLinks provides target of an input source
                                        LinkRelationInformation linkInfo = listOfTargetOfSourcesLinks.get(index);
                                        // must be there because forward query requested
                                        if (null != linkInfo) {
                                            // Only a result with exactly one pointed object is
                                            // compared; empty or multiple results are treated as
                                            // no match.
                                            List<List<INavBusObject>> jaggedTargets = linkInfo.getPointedObjects();
                                            // check result an attach to output
                                            if (jaggedTargets.size()==1 && jaggedTargets.get(0).size()==1) {
                                                // The match compares full Oxids of the existing
                                                // link's target and the requested target, not only
                                                // PIDs.
                                                INavBusObject tgtOfSrc = jaggedTargets.get(0).get(0);
                                                // check if pid of target of retrieved source link pointed by pointedToObjectPid equals target in entry
                                                if ( (null != tgtOfSrc) && (getOxid(tgtOfSrc).equals(getOxid(tempIlPLMToModel))) ) {
                                                    // found!
                                                    alreadyExist = true;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            // Creation proceeds only when no existing link for this connection
                            // already points to the requested target.
                            if (!alreadyExist ) {

                                // Cleared only by a BL refusal or BL failure below.
                                boolean continueCreationProcess = true;

                                // insert link creation BL only if the flag is to 1
                                if (isSubstitutionLinkCreationBLActivated != null && isSubstitutionLinkCreationBLActivated.equals("1")) {

                                    // The establishment BL receives single-element lists holding
                                    // this connection and this target, with the connection's owner
                                    // as the main object.
                                    List<INavBusConnection> ilBLParameters = new ArrayList<INavBusConnection>();
                                    ilBLParameters.add(tempIlPLMFromModel);

                                    List<INavBusObject> objectBLParameters = new ArrayList<INavBusObject>();
                                    objectBLParameters.add(tempIlPLMToModel);

                                    // BL 
                                    MdAuthoringBaseServices.BLoutput blOutput = MdAuthoringBaseServices.runEstablishmentBL(context, "DELMfgSubstitute_Target", tempObjectFromModel, ilBLParameters, objectBLParameters);

                                    // Return code rules: a negative value gives failedInBL, 2
                                    // gives notAuthorizedByBL, and any other value (for example 0
                                    // or 1) lets creation continue.
                                    int blRC = blOutput.getRc();
                                    String blMsg = blOutput.getMessage();
                                    String blMsgNls = blOutput.getNlsMessageInfos();

                                    // return code check
                                    if (blRC < 0) {
                                        // something went wrong in BL process
                                        tempResult = new LinkOutputAndErrorInfo(ilBLParameters, objectBLParameters, LinkOutputAndErrorInfo.status.failedInBL, blMsg, blRC, blMsgNls);
                                        // stop linkage creation process!!
                                        continueCreationProcess = false;
                                    } else if (blRC == 2) {
                                        // operation is denied by BL
                                        tempResult = new LinkOutputAndErrorInfo(ilBLParameters, objectBLParameters, LinkOutputAndErrorInfo.status.notAuthorizedByBL, blMsg, blRC, blMsgNls);
                                        // stop linkage creation process!!
                                        continueCreationProcess = false;
                                    }  
                                }

                                // Reached either with the BL disabled or with a BL return code
                                // that neither failed nor denied.
                                if (continueCreationProcess == true) {
                                        
                                    // The two referential names are ordered owner side first,
                                    // pointed side second, matching the order of the two paths in
                                    // sourcePath.
                                    List<String> referentialNames = new ArrayList<String>(2);//referentials names for delegation
                                    referentialNames.add("Reference7");// owner side ("FROM" side)
                                    referentialNames.add("Reference4");// pointed side ("TO" side)

                                    // Link interface names in the same owner-then-pointed order as
                                    // referentialNames.
                                    List<String> sourceReferentialIfaceNames = new ArrayList<String>(2);//referrential interface names on link
                                    sourceReferentialIfaceNames.add("DELMfgSubstitute_Source");// owner side ("FROM" side)
                                    sourceReferentialIfaceNames.add("DELMfgSubstitute_Target");// pointed side ("TO" side)

                                    // Passed as null to the creation service.
                                    IBLParameters blParameters = null;
                                    List<List<String>> referentialNamesList = new ArrayList<List<String>>(1);
                                    referentialNamesList.add(referentialNames);
                                    List<List<String>> referentialIfaceNames = new ArrayList<List<String>>(1);
                                    referentialIfaceNames.add(sourceReferentialIfaceNames);

                                    // Two single-element paths: the input connection as the
                                    // owner-side path and the target object as the pointed-side
                                    // path.
                                    List<List<INavBus>> sourcePath = new ArrayList<List<INavBus>>(2); 
                                    List<INavBus> temporaryList2;
                                    temporaryList2 = new ArrayList<INavBus>(1);
                                    temporaryList2.add(tempIlPLMFromModel);
                                    sourcePath.add(temporaryList2);
                                    temporaryList2 = new ArrayList<INavBus>(1);
                                    temporaryList2.add(tempIlPLMToModel);
                                    sourcePath.add(temporaryList2);
                                    // Creates a DELFmiMfgSubstituteCnx owned by the input
                                    // connection's from object, with attributes i and the given
                                    // base interfaces; a null return means the creation failed.
                                    INavBusObject createdLink = MdBOWithNODelegationServices.createPLMConnectionBetweenPaths(context, blParameters, _dico.getClass(context, "DELFmiMfgSubstituteCnx"), null, baseInterfaces, 
                                            tempIlPLMFromModel.getFrom(), attributes.get(i), null, sourcePath, referentialNames, sourceReferentialIfaceNames);
                                    // A non-null link yields succeeded carrying the new link,
                                    // which later duplicates of the same pair report as already
                                    // existing.
                                    if (null != createdLink) {
                                        /* build source path */
                                        List<INavBusConnection> ilPLMPathForCurrentInputLink = new ArrayList<INavBusConnection>(1);
                                        ilPLMPathForCurrentInputLink.add(tempIlPLMFromModel);
                                        List<INavBusObject> objectPathForCurrentInputLink = new ArrayList<INavBusObject>(1);
                                        objectPathForCurrentInputLink.add(tempIlPLMToModel);
                                        // attach outcome
                                        tempResult = new LinkOutputAndErrorInfo(ilPLMPathForCurrentInputLink, objectPathForCurrentInputLink, LinkOutputAndErrorInfo.status.succeeded, createdLink);
                                    } else {
                                        /* build source path */
                                        List<INavBusConnection> ilPLMPathForCurrentInputLink = new ArrayList<INavBusConnection>(1);
                                        ilPLMPathForCurrentInputLink.add(tempIlPLMFromModel);
                                        List<INavBusObject> objectPathForCurrentInputLink = new ArrayList<INavBusObject>(1);
                                        objectPathForCurrentInputLink.add(tempIlPLMToModel);
                                        // attach outcome
                                        tempResult = new LinkOutputAndErrorInfo(ilPLMPathForCurrentInputLink, objectPathForCurrentInputLink, LinkOutputAndErrorInfo.status.failed);
                                    }
                                }

                            } else {
                                /* build source path */
                                List<INavBusConnection> ilPLMPathForCurrentInputLink = new ArrayList<INavBusConnection>(1);
                                ilPLMPathForCurrentInputLink.add(tempIlPLMFromModel);
                                List<INavBusObject> objectPathForCurrentInputLink = new ArrayList<INavBusObject>(1);
                                objectPathForCurrentInputLink.add(tempIlPLMToModel);
                                // attach outcome
                                tempResult = new LinkOutputAndErrorInfo(ilPLMPathForCurrentInputLink, objectPathForCurrentInputLink, LinkOutputAndErrorInfo.status.ILAlreadyExistingSolved, previousTargetObject);
                            }
                        } else {
                            // Connection or target of the wrong kind: the connection must be a
                            // function instance and the target a function reference.
                            List<INavBusConnection> ilPLMPathForCurrentInputLink = new ArrayList<INavBusConnection>(1);
                            ilPLMPathForCurrentInputLink.add(tempIlPLMFromModel);
                            List<INavBusObject> objectPathForCurrentInputLink = new ArrayList<INavBusObject>(1);
                            objectPathForCurrentInputLink.add(tempIlPLMToModel);
                            // Recorded per entry, unlike the continuous-type case, which throws.
                            tempResult = new LinkOutputAndErrorInfo(ilPLMPathForCurrentInputLink, objectPathForCurrentInputLink, LinkOutputAndErrorInfo.status.notSupportedType);
                        }
                    } else {
                        // Result for a target equal to the connection's owner or pointed object.
                        List<INavBusConnection> ilPLMPathForCurrentInputLink = new ArrayList<INavBusConnection>(1);
                        ilPLMPathForCurrentInputLink.add(tempIlPLMFromModel);
                        List<INavBusObject> objectPathForCurrentInputLink = new ArrayList<INavBusObject>(1);
                        objectPathForCurrentInputLink.add(tempIlPLMToModel);
                        // The key stays empty, so this entry never counts as a duplicate for later
                        // inputs.
                        tempResult = new LinkOutputAndErrorInfo(ilPLMPathForCurrentInputLink, objectPathForCurrentInputLink, LinkOutputAndErrorInfo.status.sourceRefOrOwnerAreSameAsTarget);
                    }		

                } else {
                    /* build source path */
                    List<INavBusConnection> ilPLMPathForCurrentInputLink = new ArrayList<INavBusConnection>(1);
                    // Result for a null connection or a null target; the null value is still
                    // placed in the single-element lists.
                    ilPLMPathForCurrentInputLink.add(tempIlPLMFromModel);
                    List<INavBusObject> objectPathForCurrentInputLink = new ArrayList<INavBusObject>(1);
                    objectPathForCurrentInputLink.add(tempIlPLMToModel);
                    // attach outcome
                    tempResult = new LinkOutputAndErrorInfo(ilPLMPathForCurrentInputLink, objectPathForCurrentInputLink, LinkOutputAndErrorInfo.status.nullInputArg);
                }
                // next input 
                linkOutputAndErrorInfos.add(tempResult);
                // also update vector of seen keys
                foundKeysVect.add(foundKey);
            }

        }
        catch (Exception e) {
            // Prints and rethrows unchanged, so callers receive the original exception type.
            System.out.println("Exception from createSubstitueLink !!!");
            e.printStackTrace();
            throw e;
        } 

        // Reached only when every index was processed without an exception.
        _log.exit(linkOutputAndErrorInfos);

        return linkOutputAndErrorInfos;
    }

    /**
     * Produces one result per input index, in order. Repeated PIDs reuse the first result,
     * non-substitution types get notSupportedType and null entries get nullInputArg. Deletion of
     * an earlier link is not rolled back if a later one throws.
     */
    @Override
    public List<LinkOutputAndErrorInfo> deleteSubstitueLinks (final Context context , // context
            final List<INavBusObject> inputLinkObjects) throws CommonWebException, Exception{
        // Traces the call with its raw inputs before any validation.
        _log.entry(context, inputLinkObjects);

        // Receives exactly one entry per loop iteration, in input order.
        List<LinkOutputAndErrorInfo> result = new ArrayList<LinkOutputAndErrorInfo>();

        /* check basic input parameters */
        if (
                (null == context) 
                || 
                (null == inputLinkObjects)
                ||
                (true == inputLinkObjects.isEmpty())
            ) 
        {
            // A null context, a null list or an empty list aborts before any lookup.
            throw new CommonWebException( CommonWebException.badInput_ErrorCode, "IMBOMSubstitutesAuthItf.deleteSubstitueLinks null or empty or mismatched input arguments" );
        }

        // The class is only checked for presence here; the per-object checks below ask the
        // dictionary for the same kind again.
        IPLMDictionaryPublicClassItf reqType = _dico.getClass(context, "DELFmiMfgSubstituteCnx");
        if (null == reqType) {
            throw new CommonWebException( CommonWebException.serviceFailed_ErrorCode, "deleteSubstitueLinks : unable to retrieve the type DELFmiMfgSubstituteCnx from dico." );
        }

        // Keyed by PID, with the null key for null inputs; holds both the pre-classified
        // rejections and, later, each produced result, so repeated inputs get the same result
        // object.
        Map<String, LinkOutputAndErrorInfo> infoPerPid = new HashMap<String, LinkOutputAndErrorInfo>();

        // substitutionLinks and pidsOfLinks stay parallel, and both batch query results follow the
        // same order.
        final List<INavBusObject> substitutionLinks = new ArrayList<INavBusObject>(inputLinkObjects.size());
        final List<String> pidsOfLinks = new ArrayList<String>();

        // Pre-pass: classifies each input so that only distinct substitution links reach the batch
        // queries.
        inputLinkObjects.forEach((inputObject) -> {
            // A failing PID or class lookup is printed and the input is left unclassified.
            if (null != inputObject) {
                try {
                    String pid = getPID(inputObject);
                    IPLMDictionaryPublicClassItf inputType = _dico.getClass(context, getType(inputObject));
                    if ((null != inputType) && inputType.isKindOf(context, "DELFmiMfgSubstituteCnx")) {
                        // Keeps only the first occurrence of each link PID, so each link is
                        // queried and removed once.
                        if (!pidsOfLinks.contains(pid)) {
                            substitutionLinks.add(inputObject);
                            pidsOfLinks.add(pid);
                        }
                    } else {
                        // doubles and unwanted
                        if (! infoPerPid.containsKey(pid)) {
                            // Recorded once per PID so that every occurrence of a wrong-type
                            // object reports the same notSupportedType result.
                            infoPerPid.put(pid, new LinkOutputAndErrorInfo(null, null, LinkOutputAndErrorInfo.status.notSupportedType));
                        }
                    }
                } catch (CommonWebException e) {
                    e.printStackTrace();
                } catch (MatrixException e) {
                    e.printStackTrace();
                }
            }
            else {
                if (! infoPerPid.containsKey(null)) {
                    // One shared nullInputArg result serves every null entry.
                    infoPerPid.put(null, new LinkOutputAndErrorInfo(null, null, LinkOutputAndErrorInfo.status.nullInputArg));
                }
            }
        });

        // Targets stay null unless the deletion BL is enabled; sources start as an empty list, so
        // the index check fails cleanly when nothing was queried.
        List<LinkRelationInformation> targetLinks = null;
        List<LinkRelationInformation> sourceLinks = new ArrayList<LinkRelationInformation>();
        if (! substitutionLinks.isEmpty()) {
            // both queries share the same flags array
            boolean[] queryFlags = new boolean[] {false, false};
            // Sources of each link, in the same order as substitutionLinks.
            sourceLinks = getSubstituteSourceFromListOfLinks(context, substitutionLinks, queryFlags);
            if (isSubstitutionLinkDeletionBLActivated != null && isSubstitutionLinkDeletionBLActivated.equals("1")) {
                // Target lookup is needed only as a BL parameter, so it runs only when the
                // deletion BL flag equals "1".
                targetLinks = getSubstituteTargetFromListOfLinks(context, substitutionLinks, queryFlags);
            }
        }

        LinkOutputAndErrorInfo toBeAdded = null;
        // Walks the original input, including nulls and repeats, so the output stays aligned with
        // it.
        for (int i=0 ; i<inputLinkObjects.size() ; i++) {

            INavBusObject inputLink = inputLinkObjects.get(i);
            if (null != inputLink) {
                String inputLinkPid = getPID(inputLink);
                // if already treated, just add that
                if (infoPerPid.containsKey(inputLinkPid)) {
                    result.add(infoPerPid.get(inputLinkPid));
                    // next
                    continue;
                } else {
                    // first occurrence of input
                    // find source of link
                    int index = pidsOfLinks.indexOf(inputLinkPid);
                    // Position of this link in the batch results; a missing or out-of-range index
                    // yields status any.
                    if ((index >= 0) && (index < sourceLinks.size())) {
                        List<INavBusObject> parameterBLSource = new ArrayList<INavBusObject>();
                        List<INavBusObject> parameterBLTarget = new ArrayList<INavBusObject>();
                        LinkRelationInformation linkInfo = sourceLinks.get(index);

                        // Only a single pointed-object list is accepted; its objects become the
                        // source parameters of the BL and of the delete event.
                        if (null != linkInfo && null != linkInfo.getPointedObjects() 
                                && linkInfo.getPointedObjects().size() == 1) {
                            parameterBLSource.addAll((List) linkInfo.getPointedObjects().get(0));

                            // Cleared only by a BL failure or denial.
                            boolean continueLinkDeletionProcess = true;

                            // insert link deletion BL only if the flag is to 1
                            if (isSubstitutionLinkDeletionBLActivated != null && isSubstitutionLinkDeletionBLActivated.equals("1")) {

                                // targetLinks is indexed by the same position as sourceLinks.
                                if (null != targetLinks) {
                                    // Reuses linkInfo for the target result; the source objects
                                    // were already copied out.
                                    linkInfo = targetLinks.get(index);

                                    if (null != linkInfo && null != linkInfo.getPointedObjects() 
                                            && linkInfo.getPointedObjects().size() == 1) {
                                        parameterBLTarget.addAll((List) linkInfo.getPointedObjects().get(0));

                                        // BL 
                                        MdAuthoringBaseServices.BLoutput blOutput = MdAuthoringBaseServices.runDeletionCheckBL(context, "DELMfgSubstitute_Target", inputLink, parameterBLSource, parameterBLTarget);

                                        // Defaults used when the BL returns no output: code 0 lets
                                        // deletion proceed.
                                        int blRC = 0;
                                        String blMsg = "";
                                        String blMsgNls = "";
                                        if (null != blOutput) {
                                            blRC = blOutput.getRc();
                                            blMsg = blOutput.getMessage();
                                            blMsgNls = blOutput.getNlsMessageInfos();
                                        }

                                        // return code check
                                        if (blRC < 0) {
                                            // something went wrong in BL process
                                            toBeAdded = new LinkOutputAndErrorInfo(parameterBLSource, parameterBLTarget, LinkOutputAndErrorInfo.status.failedInBL, blMsg, blRC, blMsgNls);
                                            // stop link deletion process!!
                                            continueLinkDeletionProcess = false;
                                        } else if (blRC == 2) {
                                            // operation is denied by BL
                                            toBeAdded = new LinkOutputAndErrorInfo(parameterBLSource, parameterBLTarget, LinkOutputAndErrorInfo.status.notAuthorizedByBL, blMsg, blRC, blMsgNls);
                                            // stop link deletion process!!
                                            continueLinkDeletionProcess = false;
                                        }  
                                    } else {
                                        // Status any is set, but continueLinkDeletionProcess stays
                                        // true, so deletion runs and this value is replaced by
                                        // succeeded.
                                        toBeAdded = new LinkOutputAndErrorInfo(parameterBLSource, parameterBLTarget, LinkOutputAndErrorInfo.status.any);
                                    }
                                }
                                else {
                                    // Same outcome as above when no target query ran: deletion
                                    // proceeds and succeeded replaces this value.
                                    toBeAdded = new LinkOutputAndErrorInfo(parameterBLSource, parameterBLTarget, LinkOutputAndErrorInfo.status.any);
                                }
                            }

                            // Reached when the BL is disabled, or it passed, or its inputs were
                            // incomplete.
                            if (continueLinkDeletionProcess == true) {
                                try {
                                    // Empty event data handed to the logger.
                                    Hashtable eventData = new Hashtable();				

                                    // The event is logged before removal, using the from side of
                                    // the first source object (cast to a connection) as the
                                    // related object.
                                    MdEventLogServicesWithUserFactManagement.logDeleteEventWithUserFactManagement(context, EVENT_DELETE_DESC, inputLink, ((INavBusConnection) parameterBLSource.get(0)).getFrom(), null, false, eventData);

                                    // Opens the business object by physical id and deletes it; a
                                    // MatrixException is wrapped in a plain Exception and aborts
                                    // the whole call.
                                    BusinessObject businessObj = new BusinessObject( getPID(inputLink));
                                    businessObj.remove(context);
                                } catch (CommonWebException e) {
                                    throw e;
                                } catch (MatrixException e) {
                                    throw new Exception(e);
                                }
                                // Reports succeeded with the BL parameter lists and the removed
                                // link.
                                toBeAdded = new LinkOutputAndErrorInfo(
                                        parameterBLSource, 
                                        parameterBLTarget, 
                                        LinkOutputAndErrorInfo.status.succeeded, 
                                        inputLink);
                            }
                        } else {
                            // source of link not found
                            toBeAdded = new LinkOutputAndErrorInfo(null, null, LinkOutputAndErrorInfo.status.any);
                        }
                    } else {
                        // target/source not found!
                        toBeAdded = new LinkOutputAndErrorInfo(null, null, LinkOutputAndErrorInfo.status.any);
                    }
                }
            }
            else {
                // Null entries reuse the shared nullInputArg result from the pre-pass; invalidArg
                // is returned only if the pre-pass did not register one.
                if (infoPerPid.containsKey(null)) {
                    toBeAdded = infoPerPid.get(null);
                } else {
                    toBeAdded = new LinkOutputAndErrorInfo(null, null, LinkOutputAndErrorInfo.status.invalidArg);
                }
            }
            // add current info to result
            result.add(toBeAdded);
            // update seen info
            if (null != inputLink) {
                // Stores the result under the link PID so a later occurrence of the same link
                // takes the early-return path.
                infoPerPid.put(getPID(inputLink), toBeAdded);
            }
        }
        // Logs the full result list; it is not reached when an exception escapes.
        _log.exit(result);

        return result;
    }

    /**
     * Type name taken from the object's Oxid, used as the key for dictionary class lookups.
     */
    private static String getType(final INavBus input) throws CommonWebException {
        return getOxid(input).getType();
    }

    /**
     * Throws when the input is null, does not implement IOxIdentifiable, or returns a null Oxid,
     * so callers never receive null.
     */
    private static Oxid getOxid(final INavBus input) throws CommonWebException {
        Oxid oxid = null;
        if (null != input && input instanceof IOxIdentifiable) {
            IOxIdentifiable idOfInput = (IOxIdentifiable) input;
            oxid = idOfInput.getOxid();
        }
        if (null == oxid) {
            throw new CommonWebException("Unable to get the Oxid of input object");
        }

        return oxid;
    }

    /**
     * Physical id from the Oxid; it fails the same way as getOxid.
     */
    private String getPID(final INavBus iNavBus) throws CommonWebException {
        return getOxid(iNavBus).getPhysicalid();
    }

    /**
     * Keeps input order, so position k of the result is the PID of object k; the first failing
     * object aborts the whole list.
     */
    private List<String> getPIDs(final List<INavBusObject> iNavBusObjects) throws CommonWebException {
        List<String> pids = new ArrayList<String>();
        for (INavBus navBus : iNavBusObjects) {
            pids.add(getPID(navBus));
        }
        return pids;
    }
}
