/*
 * Resolves manufacturing substitute data in bulk, through navigation templates and a relationship
 * query. Two methods take MBOM instances or references, send each input's physical id as its own
 * request to one bulk path navigation, and map each input to the business objects found for it.
 * The other two public methods take substitute link connections and check that each is of the
 * substitute connection kind. They then navigate one semantic relation per distinct connection id
 * to reach targets (references) or sources (instances), and return one LinkRelationInformation per
 * input position. On request they also check that each reached object still exists, through the
 * private status helper, and compare its proxy stamp with a freshly read update stamp; per-call
 * caches limit these checks to one per distinct id.
 */
package com.lanvebex.platform.model.mbom.implementation;

import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicFactory;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicItf;
import com.lanvebex.platform.model.BaseKind;
import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.MBOMWebException;
import com.lanvebex.platform.model.Oxid;
import com.lanvebex.platform.model.implement.nav.NavBusConnectionOxid;
import com.lanvebex.platform.model.implement.nav.NavBusObjectOxid;
import com.lanvebex.platform.model.itf.nav.INavBus;
import com.lanvebex.platform.model.itf.nav.INavBusConnection;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.itf.nav.IOxIdentifiable;
import com.lanvebex.platform.model.mbom.itf.IMBOMSubstitutesNavItf;
import com.lanvebex.platform.model.services.MdNavigationBaseServices;
import com.lanvebex.platform.model.services.links.LinkRelationInformation;
import com.lanvebex.platform.model.templates.services.NavigationTemplates;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import matrix.db.BusinessObject;
import matrix.db.Context;
import matrix.db.Relationship;
import matrix.db.RelationshipQuery;
import matrix.db.RelationshipQueryIterator;
import matrix.db.RelationshipWithSelect;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Class implementing MBOM Substitutes navigation interface
 *
 */
public class MBOMSubstitutesNav implements IMBOMSubstitutesNavItf {

    /**
     * Instance logger; the public methods log entry and exit with it, and the two bulk navigations
     * also log a caught exception before rethrowing it.
     */
    private final XLogger _log = XLoggerFactory.getXLogger (this.getClass());
    /**
     * Shared across all instances and calls; every type check in this class asks it whether a type
     * name is a kind of one of the type constants below.
     */
    private static final IPLMDictionaryPublicItf _dico = new IPLMDictionaryPublicFactory().getDictionary();

    /**
     * Every element passed to the target and source navigations must have a type that is a kind of
     * this one, otherwise the call throws before any navigation runs.
     */
    private static final String _typeSubstituteCnx = "DELFmiMfgSubstituteCnx";
    /**
     * Relation names handed to the pointed-through navigation: the source one by
     * getSubstituteSourceFromListOfLinks and the target one by getSubstituteTargetFromListOfLinks;
     * each is also stored in every LinkRelationInformation that its method returns.
     */
    private static final String _SRSource = "SemanticRelation|DELMfgSubstitute_SourceReference7";
    private static final String _SRTarget = "SemanticRelation|DELMfgSubstitute_TargetReference4";
    /**
     * Targets reached through the target relation must be a kind of this type, or the whole call
     * fails with the substitute-target error code.
     */
    private static final String _typeMBOMRef = "DELFmiFunctionReference";
    /**
     * Used twice in the source navigation: as the relationship type the query searches for, and as
     * the kind each returned relationship must have.
     */
    private static final String _typeMBOMInst = "DELFmiFunctionInstance";

    /**
     * Select keys; they serve both as keys of the row maps returned by the navigation and
     * attribute services and as select expressions in the relationship query.
     */
    private static final String _updatestamp = "updatestamp";
    private static final String _proxystamp = "proxystamp";
    private static final String _physicalid = "physicalid";
    private static final String _type = "type";
    private static final String _kind = "kind";
    private static final String _fromphysicalid = "from.physicalid";
    private static final String _fromtype = "from.type";
    private static final String _tophysicalid = "to.physicalid";
    private static final String _totype = "to.type";

    /**
     * Each input's physical id is wrapped in a one-element list, so the bulk navigation gets one
     * request per input, in input order. Results are matched back by position, and every row
     * becomes a business-object handle built from its physicalid and type. The returned map is
     * keyed by the input objects; inputs that are equal as keys share one entry, the later one
     * replacing the earlier. A null element fails with the bad-input code; one that does not
     * implement IOxIdentifiable fails the cast.
     */
    public Map<INavBusConnection,List<INavBusObject>> getSubstituteLinkConnectionsFromMBOMInstances(Context iContext, List<INavBusConnection> iMBOMInstances) throws CommonWebException, MBOMWebException, Exception{
        _log.entry(iContext, iMBOMInstances);
        Map<INavBusConnection,List<INavBusObject>> outputMap = new HashMap<INavBusConnection,List<INavBusObject>>();

        List<List<String>> listOfListsOfInstanceIds = new ArrayList<List<String>>();
        // Path identifier passed to the bulk navigation template together with isSingle; the
        // reference variant below uses a different one.
        String pathId = "418";
        boolean isSingle = true;
        try{
            for (INavBusConnection cnx : iMBOMInstances){
                IOxIdentifiable cnxCasted =(IOxIdentifiable) cnx;
                // A null element survives the cast as null, so this check turns it into a
                // bad-input error rather than a NullPointerException on getOxid.
                if (null != cnxCasted){
                    String instanceId = cnxCasted.getOxid().getPhysicalid();
                    List<String> instanceSingleton = new ArrayList<String>();
                    instanceSingleton.add(instanceId);
                    listOfListsOfInstanceIds.add(instanceSingleton);
                }else throw new CommonWebException (CommonWebException.badInput_ErrorCode, new String[] {"iMBOMInstances"}, "At least on of the input instances is not valid");
            }	

            // The outer list is expected to hold one list of row maps per request, in the same
            // order as listOfListsOfInstanceIds.
            List<List<Map<String,String>>> rawResultOfNavigation = NavigationTemplates.getPointingThroughPath_fromBusOrRel_Bulk(iContext, listOfListsOfInstanceIds, pathId, isSingle);
            int nbResOfNav = rawResultOfNavigation.size();
            int nbRequestedNav = iMBOMInstances.size();

            // The pairing below relies on result i belonging to input i; a size mismatch means
            // that pairing cannot hold, so the call fails instead of attaching results to the
            // wrong inputs. For example, three inputs with two result lists throw here.
            if (nbResOfNav != nbRequestedNav)
                throw new MBOMWebException (MBOMWebException.Navigation_ErrorCode, "we don't get as many output as input, something failed in navigation");
            for (int i = 0; i < nbRequestedNav; i++){
                List<INavBusObject> outputSingleList = new ArrayList<INavBusObject>();
                INavBusConnection currentInput = iMBOMInstances.get(i);
                List<Map<String,String>> currentOutput = rawResultOfNavigation.get(i);
                // An input with no rows still gets an entry, mapped to an empty list.
                for (Map<String,String> substituteData : currentOutput){
                    String physicalid = substituteData.get(_physicalid);
                    String type = substituteData.get(_type);
                    // Every row is read as a business object whatever it is; a row missing
                    // physicalid or type yields an Oxid holding null for that value.
                    Oxid substituteOxid = new Oxid(physicalid, type,  BaseKind.businessobject);
                    NavBusObjectOxid substitute = null;
                    substitute = new NavBusObjectOxid(iContext, substituteOxid);

                    outputSingleList.add((INavBusObject)substitute);
                }
                outputMap.put(currentInput, outputSingleList);
            }
        }
        catch (Exception e){
            // Logged and rethrown unchanged, so the exit trace is written only on success and
            // callers see the original exception.
            _log.catching(e);
            throw e;
        }
        _log.exit(outputMap);
        return outputMap;
    }

    /**
     * Same flow as the instance variant, starting from references and using its own path id; the
     * map is keyed by the input references, and each gets the business objects found for it,
     * possibly none.
     */
    public Map<INavBusObject,List<INavBusObject>> getSubstituteLinkConnectionsFromSubstituteMBOMReferences(Context iContext, List<INavBusObject> iMBOMReferences) throws CommonWebException, MBOMWebException, Exception {
        _log.entry(iContext, iMBOMReferences);
        Map<INavBusObject,List<INavBusObject>> outputMap = new HashMap<INavBusObject,List<INavBusObject>>();

        List<List<String>> listOfListsOfReferenceIds = new ArrayList<List<String>>();
        // Path identifier for this navigation, passed with isSingle as in the instance variant.
        String pathId = "419";
        boolean isSingle = true;
        try{
            for (INavBusObject ref : iMBOMReferences){
                IOxIdentifiable refCasted =(IOxIdentifiable) ref;
                if (null != refCasted){
                    String pid = refCasted.getOxid().getPhysicalid();
                    List<String> instanceSingleton = new ArrayList<String>();
                    instanceSingleton.add(pid);
                    listOfListsOfReferenceIds.add(instanceSingleton);
                }else throw new CommonWebException (CommonWebException.badInput_ErrorCode, new String[] {"iMBOMReferences"}, "At least on of the input references is not valid");
            }	

            // Sizes are compared next for the same reason as in the instance variant: result i
            // must belong to input i.
            List<List<Map<String,String>>> rawResultOfNavigation = NavigationTemplates.getPointingThroughPath_fromBusOrRel_Bulk(iContext, listOfListsOfReferenceIds, pathId, isSingle);
            int nbResOfNav = rawResultOfNavigation.size();
            int nbRequestedNav = iMBOMReferences.size();

            if (nbResOfNav != nbRequestedNav)
                throw new MBOMWebException (MBOMWebException.Navigation_ErrorCode, "we don't get as many output as input, something failed in navigation");
            for (int i = 0; i < nbRequestedNav; i++){
                List<INavBusObject> outputSingleList = new ArrayList<INavBusObject>();
                INavBusObject currentInput = iMBOMReferences.get(i);
                List<Map<String,String>> currentOutput = rawResultOfNavigation.get(i);
                for (Map<String,String> substituteData : currentOutput){
                    String physicalid = substituteData.get(_physicalid);
                    String type = substituteData.get(_type);
                    Oxid substituteOxid = new Oxid(physicalid, type,  BaseKind.businessobject);
                    NavBusObjectOxid substitute = null;
                    substitute = new NavBusObjectOxid(iContext, substituteOxid);

                    outputSingleList.add((INavBusObject)substitute);
                }
                outputMap.put(currentInput, outputSingleList);
            }
        }
        catch (Exception e){
            _log.catching(e);
            throw e;
        }
        _log.exit(outputMap);
        return outputMap;

    }

    /**
     * Checks the inputs, navigates the target relation once per distinct connection id, and builds
     * one LinkRelationInformation per input position, duplicates included. iComputeStatus[0] asks
     * for an existence status per target; iComputeStatus[1] asks for that status plus a
     * proxy-versus-update stamp comparison. Each path found must end on exactly one object of the
     * MBOM reference kind, otherwise the whole call throws.
     */
    public List<LinkRelationInformation> getSubstituteTargetFromListOfLinks(Context iContext, List<INavBusObject> iListOfSubstituteLinkConnections, boolean[] iComputeStatus) throws CommonWebException, MBOMWebException, Exception {
        _log.entry(iContext, iListOfSubstituteLinkConnections, iComputeStatus);
        List<LinkRelationInformation> outputList = new ArrayList<LinkRelationInformation>();

        // deal with input parameters
        if (iContext == null) {
            throw new CommonWebException (CommonWebException.badInput_ErrorCode , new String[] {"iContext"}, "Context in input is null");
        }
        if ( (null == iListOfSubstituteLinkConnections) || iListOfSubstituteLinkConnections.isEmpty() ) {
            throw new CommonWebException (CommonWebException.badInput_ErrorCode, new String[] {"iListOfSubstituteLinkConnections"}, "list of substitute connections is null or empty");
        }
        // Exactly two flags are required, since both indexes are read below.
        if ( (null == iComputeStatus) || (iComputeStatus.length != 2 ) ) {
            throw new CommonWebException (CommonWebException.badInput_ErrorCode, new String[] {"iComputeStatus"}, "list of compute status is not valid (null or not two boolean)");
        }

        // Duplicate ids are dropped while keeping first-seen order, so navigation asks once per
        // connection. For inputs A, B, A the flat list is A, B, the result map must have two keys,
        // and the output list still gets three entries.
        List<String> flatListOfConnectionsIds = new ArrayList<String>();
        Map<String,INavBus> connectionIdToConnectionCache = new HashMap<String,INavBus>();
        for (INavBusObject iItem : iListOfSubstituteLinkConnections){

            if (iItem == null)
                throw new CommonWebException ("IMBOMSubstitutesNavItf.getSubstituteTargetFromListOfLinks : null input argument");

            IOxIdentifiable iItemCastedAgaion = (IOxIdentifiable) iItem;
            String connectionType = iItemCastedAgaion.getOxid().getType();
            // The type check runs for every element, duplicates included, before any navigation.
            if (! _dico.getClass(iContext, connectionType).isKindOf(iContext, _typeSubstituteCnx)) {
                throw new CommonWebException ("IMBOMSubstitutesNavItf.getSubstituteTargetFromListOfLinks : input argument is not of right type");
            }
            String connectionId = iItemCastedAgaion.getOxid().getPhysicalid();
            if (!connectionIdToConnectionCache.containsKey(connectionId)){
                connectionIdToConnectionCache.put(connectionId, iItem);
                flatListOfConnectionsIds.add(connectionId);
            }
        }

        // Keyed by connection physical id; each value holds one list of rows per path found from
        // that connection.
        Map<String,List<List<Map<String,String>>>>  iRawResult=  NavigationTemplates.getPointedThroughPath_fromBusinessObjectsMap( iContext,  flatListOfConnectionsIds,  _SRTarget );
        int nbConnections = iListOfSubstituteLinkConnections.size();
        
        // Compared with the deduplicated count, not the input count, because the request held only
        // distinct ids.
        if (iRawResult.size() != flatListOfConnectionsIds.size()){
            throw new MBOMWebException (MBOMWebException.Navigation_ErrorCode, "we don't get as many output as input, something failed in navigation");
        }

        Map<String,INavBus> targetIdToTargetCache = new HashMap<String,INavBus>();
        // These caches are shared across all connections of this call and keyed by target physical
        // id: existence status, first proxy stamp seen, and fetched update stamp. A target reached
        // from several connections is therefore checked and fetched once.
        Map<String,Boolean> targetIdToBooleanCache = new HashMap<String,Boolean>();
        Map<String,String> targetIdToProxyStampCache = new HashMap<String,String>();
        Map<String,String> targetIdToUpdateStampCache = new HashMap<String,String>();

        // Loops over the original inputs, not the distinct ids, so the output has exactly one
        // entry per input position, in input order.
        for (int i = 0; i < nbConnections ; i++){
            // arg is connection
            List<List<INavBus>> listOfListOfTargets = new ArrayList<List<INavBus>>();
            List<Boolean> listOfStatusOfTargets = new ArrayList<Boolean>();
            List<Boolean> listOfBooleansForStamps = new ArrayList<Boolean>();
            ArrayList<String> outputArrayForStamps = new ArrayList<String>();

            // Looked up again by physical id so duplicate inputs read the same navigation result.
            INavBus argument = (INavBus) iListOfSubstituteLinkConnections.get(i);
            String connectionId = ((IOxIdentifiable)argument).getOxid().getPhysicalid();

            if (iRawResult.containsKey(connectionId)){

                List<List<Map<String,String>>> tmp = iRawResult.get(connectionId);

                // A connection whose value is null or empty gets an entry with all lists empty,
                // whatever the flags.
                if (tmp != null && ! tmp.isEmpty()){

                    for (int j = 0; j < tmp.size(); j ++){

                        // each argument is a list newly formed with each line of result
                        List<INavBus> newArgumentForEachJ = new ArrayList<INavBus>();
                        List<Map<String,String>> resultForEachJ = tmp.get(j);
                        // Each path must produce exactly one row; zero or several rows throw with
                        // the substitute-target code.
                        if (resultForEachJ != null && resultForEachJ.size() == 1){
                            Map<String,String> targetData = resultForEachJ.get(0);
                            // physicalid, type and kind are required, while the proxy stamp is
                            // optional: when absent, targetProxyStamp is null and the later stamp
                            // comparison for that target yields false.
                            if (!targetData.containsKey(_physicalid) || !targetData.containsKey(_type) || !targetData.containsKey(_kind))
                                throw new MBOMWebException (MBOMWebException.Navigation_ErrorCode, "we didn't succeed to get necessary info from Substitute");
                            String targetId = targetData.get(_physicalid);
                            String targetType = targetData.get(_type);
                            String targetProxyStamp = targetData.get(_proxystamp);
                            if (_dico.getClass(iContext, targetType).isKindOf(iContext, _typeMBOMRef)){

                                Oxid targetOxid = new Oxid(targetId,targetType,BaseKind.businessobject);
                                INavBus targetObject = null;
                                targetObject = new NavBusObjectOxid(iContext, targetOxid);

                                // First-seen values win; a later path to the same target keeps the
                                // handle and proxy stamp stored from the earlier one.
                                if (!targetIdToTargetCache.containsKey(targetId)){
                                    targetIdToTargetCache.put(targetId, targetObject);
                                }
                                if (!targetIdToProxyStampCache.containsKey(targetId)){
                                    targetIdToProxyStampCache.put(targetId, targetProxyStamp);
                                }

                                newArgumentForEachJ.add(targetObject);
                            }else throw new MBOMWebException (MBOMWebException.SubstituteTarget_ErrorCode, new String[] {connectionId}, "Target of substitute is not a reference");
                        }else throw new MBOMWebException (MBOMWebException.SubstituteTarget_ErrorCode, new String[] {connectionId}, "Target of substitute is not a reference");
                        // Since every failing branch throws, each inner list added here holds
                        // exactly one target, so listOfListOfTargets has one singleton per path.
                        listOfListOfTargets.add(newArgumentForEachJ);
                    }
                    int nbTargets = listOfListOfTargets.size();

                    // Status is computed when either flag is set because only targets found valid
                    // are queued for the update-stamp read that the second flag needs.
                    if (iComputeStatus[0] || iComputeStatus[1]){
                        List<String> targetIds = new ArrayList<String>();
                        for (int j = 0; j < nbTargets; j++){
                            List<INavBus> listTarget = listOfListOfTargets.get(j);
                            if(listTarget != null && listTarget.size() == 1){
                                INavBus iTarget = listTarget.get(0);
                                String iTargetId = ((IOxIdentifiable) iTarget).getOxid().getPhysicalid();
                                Boolean statusIsValid = false; 
                                // Cache lookup first, so getStatusFromObject runs once per
                                // distinct target id within the call; the status list gets one
                                // entry per target, aligned with listOfListOfTargets.
                                if (targetIdToBooleanCache.containsKey(iTargetId)){
                                    statusIsValid = targetIdToBooleanCache.get(iTargetId);
                                }else{
                                    statusIsValid = getStatusFromObject(iContext, iTarget);
                                    targetIdToBooleanCache.put(iTargetId, statusIsValid);
                                }
                                listOfStatusOfTargets.add(statusIsValid);
                                // Only valid targets without a cached update stamp are queued, so
                                // a target already fetched for an earlier connection is not
                                // requested again; targets that no longer exist never get an
                                // update stamp and so later compare as unequal.
                                if (statusIsValid && !targetIdToUpdateStampCache.containsKey(iTargetId)){
                                    targetIds.add(iTargetId);
                                }
                            }
                        }

                        if(iComputeStatus[1]){
                            List<String> singletonListOfUpdateStamp = new ArrayList<String>();
                            singletonListOfUpdateStamp.add(_updatestamp);
                            // Results are positional to targetIds; a size mismatch, or a result
                            // map lacking the updatestamp key, makes the call throw.
                            List<Map<String, String>> iResultStamp = MdNavigationBaseServices.getAttributesFromBusinessObjects(iContext, targetIds, singletonListOfUpdateStamp);
                            if (iResultStamp.size() != targetIds.size())
                            throw new CommonWebException ("[IMBOMSubstitutesNavItf.getSubstituteTargetFromListOfLinks]", "Problem while retrieving updatestamp");
                            // v walks iResultStamp in step with targetIds.
                            int v = 0;
                            for (String iTargetId : targetIds){
                                Map<String,String> singleResultStamp = iResultStamp.get(v++);
                                if (singleResultStamp.containsKey(_updatestamp) && !targetIdToUpdateStampCache.containsKey(iTargetId)){
                                    targetIdToUpdateStampCache.put(iTargetId,singleResultStamp.get(_updatestamp));
                                } else throw new CommonWebException ("[IMBOMSubstitutesNavItf.getSubstituteTargetFromListOfLinks]", "Problem while retrieving updatestamp");
                            }
                            // One boolean per target path, true only when both stamps are
                            // non-null, non-empty and equal. Example: proxy stamp s1 with update
                            // stamp s1 gives true; s1 with s2, or an empty or missing value on
                            // either side, gives false.
                            for (int k = 0; k < listOfListOfTargets.size() ; k++){
                                List<INavBus> multiListTarget = listOfListOfTargets.get(k);
                                Boolean thoseStampAreEqual = false; 
                                if (multiListTarget != null && multiListTarget.size() == 1){
                                    String iTargetId = ((IOxIdentifiable) multiListTarget.get(0)).getOxid().getPhysicalid();
                                    // Empty defaults make a target with no cached stamp compare as
                                    // unequal.
                                    String updatestampValue = "";
                                    String proxystampValue = "";
                                    if (targetIdToUpdateStampCache.containsKey(iTargetId)){
                                        updatestampValue = targetIdToUpdateStampCache.get(iTargetId);
                                    }
                                    if (targetIdToProxyStampCache.containsKey(iTargetId)){
                                        proxystampValue = targetIdToProxyStampCache.get(iTargetId);
                                    }
                                    if (null != proxystampValue && null != updatestampValue 
                                            && !proxystampValue.equals("") && !updatestampValue.equals("") 
                                            && proxystampValue.equals(updatestampValue))
                                    {
                                        thoseStampAreEqual = true;
                                    }
                                }
                                listOfBooleansForStamps.add(thoseStampAreEqual);
                            }

                        }
                    }
                }
                // With both flags false, the status and stamp lists stay empty and only the
                // targets are filled.
                outputList.add(new LinkRelationInformation(listOfListOfTargets,listOfStatusOfTargets,listOfBooleansForStamps, outputArrayForStamps, _SRTarget));
            } else {	// HashMap does not contain the connection id in argument as a key, not normal
                // when we don't have connection, we still have an output list of the same size
                // with all default values
                outputList.add(new LinkRelationInformation(listOfListOfTargets,listOfStatusOfTargets,listOfBooleansForStamps, outputArrayForStamps, _SRTarget));
            }
        }

        _log.exit(outputList);
        return outputList;
    }

    /**
     * Same validation, deduplication and per-position output as the target variant, but source
     * rows need only a physical id, read as an instance id. Each id is resolved by a relationship
     * query into a connection handle carrying its from and to objects. Unlike the target variant,
     * all sources of one connection go into a single inner list, so each entry built for a found
     * connection holds exactly one list, possibly empty. Status and update stamps are read as
     * relationships rather than business objects.
     */
    public List<LinkRelationInformation> getSubstituteSourceFromListOfLinks(Context iContext, List<INavBusObject> iListOfSubstituteLinkConnections, boolean[] iComputeStatus) throws CommonWebException, MBOMWebException, Exception {
        _log.entry(iContext, iListOfSubstituteLinkConnections, iComputeStatus);
        List<LinkRelationInformation> outputList = new ArrayList<LinkRelationInformation>();

        // deal with input parameters
        if (iContext == null) {
        	throw new CommonWebException (CommonWebException.badInput_ErrorCode , new String[] {"iContext"}, "Context in input is null");
        }
        if ( (null == iListOfSubstituteLinkConnections) || iListOfSubstituteLinkConnections.isEmpty() ) {
        	throw new CommonWebException (CommonWebException.badInput_ErrorCode, new String[] {"iListOfSubstituteLinkConnections"}, "list of substitute connections is null or empty");
        }
        if ( (null == iComputeStatus) || (iComputeStatus.length != 2 ) ) {
        	throw new CommonWebException (CommonWebException.badInput_ErrorCode, new String[] {"iComputeStatus"}, "list of compute status is not valid (null or not two boolean)");
        }

        // Deduplication keeps first-seen order as in the target variant, so the result-size check
        // below compares with the distinct count.
        List<String> flatListOfConnectionsIds = new ArrayList<String>();
        Map<String,INavBus> connectionIdToConnectionCache = new HashMap<String,INavBus>();
        for (INavBusObject iItem : iListOfSubstituteLinkConnections){

            if (iItem == null)
                throw new CommonWebException ("IMBOMSubstitutesNavItf.getSubstituteSourceFromListOfLinks : null input argument");

            IOxIdentifiable iItemCastedAgaion = (IOxIdentifiable) iItem;
            String connectionType = iItemCastedAgaion.getOxid().getType();
            if (! _dico.getClass(iContext, connectionType).isKindOf(iContext, _typeSubstituteCnx)) {
                throw new CommonWebException ("IMBOMSubstitutesNavItf.getSubstituteSourceFromListOfLinks : input argument is not of right type");
            }
            String connectionId = iItemCastedAgaion.getOxid().getPhysicalid();
            if (!connectionIdToConnectionCache.containsKey(connectionId)){
                connectionIdToConnectionCache.put(connectionId, iItem);
                flatListOfConnectionsIds.add(connectionId);
            }
        }

        Map<String,List<List<Map<String,String>>>>  iRawResult=  NavigationTemplates.getPointedThroughPath_fromBusinessObjectsMap( iContext,  flatListOfConnectionsIds,  _SRSource );
        int nbConnections = iListOfSubstituteLinkConnections.size();
        
        if (iRawResult.size() != flatListOfConnectionsIds.size()){
        	throw new MBOMWebException (MBOMWebException.Navigation_ErrorCode, "we don't get as many output as input, something failed in navigation");
        }

        // Caches shared across all connections of the call and keyed by source instance physical
        // id, so each distinct instance is status-checked and stamp-fetched once.
        Map<String,INavBus> targetIdToTargetCache = new HashMap<String,INavBus>();
        Map<String,Boolean> targetIdToBooleanCache = new HashMap<String,Boolean>();
        Map<String,String> targetIdToProxyStampCache = new HashMap<String,String>();
        Map<String,String> targetIdToUpdateStampCache = new HashMap<String,String>();

        for (int i = 0; i < nbConnections ; i++){
            // arg is connection
            List<List<INavBus>> listOfListOfTargets = new ArrayList<List<INavBus>>();
            List<Boolean> listOfStatusOfTargets = new ArrayList<Boolean>();
            List<Boolean> listOfBooleansForStamps = new ArrayList<Boolean>();
            ArrayList<String> outputArrayForStamps = new ArrayList<String>();

            INavBus argument = (INavBus) iListOfSubstituteLinkConnections.get(i);
            String connectionId = ((IOxIdentifiable)argument).getOxid().getPhysicalid();

            if (iRawResult.containsKey(connectionId)){

                List<List<Map<String,String>>> tmp = iRawResult.get(connectionId);
                // Instance ids are collected from the rows, in path order, before any query runs.
                List<String> instance = new ArrayList<String>();
                // one source instance connection per instance id found
                List<INavBus> listOfSources = new ArrayList<INavBus>();

                if (tmp != null && ! tmp.isEmpty()){

                    for (int j = 0; j < tmp.size(); j ++){

                        List<Map<String,String>> resultForEachJ = tmp.get(j);
                        // Each path must give exactly one row carrying physicalid, otherwise the
                        // call throws.
                        if (resultForEachJ != null && resultForEachJ.size() == 1){
                            Map<String,String> targetData = resultForEachJ.get(0);
                            if (targetData.containsKey(_physicalid)){
                                instance.add(targetData.get(_physicalid));
                            } else throw new MBOMWebException (MBOMWebException.Navigation_ErrorCode, "we didn't succeed to get necessary info from Substitute");
                        }else throw new MBOMWebException (MBOMWebException.SubstituteSource_ErrorCode, new String[] {connectionId}, "Source of substitute is not an instance");
                    }
                    for (String instanceId : instance){
                        // One query per instance id: relationships of the instance type whose
                        // physicalid equals the id, across all vaults, selecting the instance's
                        // own fields and both of its ends.
                        RelationshipQuery relQuery = new RelationshipQuery();
                        relQuery.setRelationshipType(_typeMBOMInst);
                        relQuery.setVaultPattern("*");
                        relQuery.setWhereExpression(_physicalid + "==" + instanceId);
                        StringList slSelect = new StringList();
                        slSelect.addElement(_physicalid);
                        slSelect.addElement(_type);
                        slSelect.addElement(_proxystamp);
                        slSelect.addElement(_kind);
                        slSelect.addElement(_fromphysicalid);
                        slSelect.addElement(_fromtype);
                        slSelect.addElement(_tophysicalid);
                        slSelect.addElement(_totype);
                        RelationshipQueryIterator itRelations = relQuery.getIterator(iContext, slSelect, (short) 1);
                        RelationshipWithSelect rws = null;
                        NavBusConnectionOxid navBusConnectionOxid = null;
                        // If the iterator yields several rows, each replaces navBusConnectionOxid
                        // and only the last built connection is added; if it yields none, null is
                        // added to listOfSources.
                        while (itRelations.hasNext()) {

                            rws = (RelationshipWithSelect) itRelations.next();
                            String instanceIdsubstReq = ((String) rws.getSelectData(_physicalid));
                            String instanceType = ((String) rws.getSelectData(_type));
                            String fromId = (String) rws.getSelectData(_fromphysicalid);
                            String fromType = (String) rws.getSelectData(_fromtype);
                            String toId = (String) rws.getSelectData(_tophysicalid);
                            String toType = (String) rws.getSelectData(_totype);
                            String instanceProxyStamp = (String) rws.getSelectData(_proxystamp);
                            // A row whose type is not an instance kind makes the whole call fail
                            // with the substitute-source code.
                            if (_dico.getClass(iContext, instanceType).isKindOf(iContext, _typeMBOMInst)){

                                Oxid from = new Oxid(fromId, fromType,  BaseKind.businessobject);
                                NavBusObjectOxid busOXIDfrom = new NavBusObjectOxid(iContext, from);
                                Oxid to = new Oxid(toId, toType,  BaseKind.businessobject);
                                NavBusObjectOxid busOXIDto = new NavBusObjectOxid(iContext, to);
                                // Built with kind connection, so getStatusFromObject later checks
                                // it by opening a relationship rather than testing business-object
                                // existence.
                                Oxid connectionOxid = new Oxid(instanceIdsubstReq, instanceType,  BaseKind.connection);
                                navBusConnectionOxid = new NavBusConnectionOxid(iContext, connectionOxid, busOXIDfrom, busOXIDto);

                                if (!targetIdToTargetCache.containsKey(instanceIdsubstReq)){
                                    targetIdToTargetCache.put(instanceIdsubstReq, (INavBus) navBusConnectionOxid);
                                }
                                if (!targetIdToProxyStampCache.containsKey(instanceIdsubstReq)){
                                    targetIdToProxyStampCache.put(instanceIdsubstReq, instanceProxyStamp);
                                }
                            }else throw new MBOMWebException (MBOMWebException.SubstituteSource_ErrorCode, new String[] {instanceIdsubstReq}, "Source of substitute is not an instance");
                        }
                        // Closed after each query, before the next instance id opens another
                        // iterator.
                        itRelations.close();
                        listOfSources.add(navBusConnectionOxid);
                    }

                    if ( iComputeStatus[0] || iComputeStatus[1]){
                        List<String> targetIds = new ArrayList<String>();
                        // Null sources, left by queries that found nothing, get no status entry,
                        // so the status list can be shorter than listOfSources.
                        for (INavBus iTarget : listOfSources){
                            if(iTarget != null){
                                String iTargetId = ((IOxIdentifiable) iTarget).getOxid().getPhysicalid();
                                Boolean statusIsValid = false; 
                                if (targetIdToBooleanCache.containsKey(iTargetId)){
                                    statusIsValid = targetIdToBooleanCache.get(iTargetId);
                                }else{
                                    statusIsValid = getStatusFromObject(iContext, iTarget);
                                    targetIdToBooleanCache.put(iTargetId, statusIsValid);
                                }
                                listOfStatusOfTargets.add(statusIsValid);
                                if (statusIsValid && !targetIdToUpdateStampCache.containsKey(iTargetId)){
                                    targetIds.add(iTargetId);
                                }
                            }
                        }

                        if(iComputeStatus[1]){
                            List<String> singletonListOfUpdateStamp = new ArrayList<String>();
                            singletonListOfUpdateStamp.add(_updatestamp);
                            // Update stamps are read through the relationship attribute service
                            // because the sources are connections; results must match targetIds by
                            // position and each must carry updatestamp.
                            List<Map<String, String>> iResultStamp = MdNavigationBaseServices.getAttributesFromRelationships(iContext, targetIds, singletonListOfUpdateStamp);
                            if (iResultStamp.size() != targetIds.size())
                            throw new CommonWebException ("[IMBOMSubstitutesNavItf.getSubstituteSourceFromListOfLinks]", "Problem while retrieving updatestamp");
                            int v = 0;
                            for (String iTargetId : targetIds){
                                Map<String,String> singleResultStamp = iResultStamp.get(v++);
                                if (singleResultStamp.containsKey(_updatestamp) && !targetIdToUpdateStampCache.containsKey(iTargetId)){
                                    targetIdToUpdateStampCache.put(iTargetId,singleResultStamp.get(_updatestamp));
                                } else throw new CommonWebException ("[IMBOMSubstitutesNavItf.getSubstituteSourceFromListOfLinks]", "Problem while retrieving updatestamp");
                            }

                            // Unlike the status loop, every source, a null one included, gets a
                            // stamp boolean, false for null, so this list has one entry per
                            // source.
                            for (INavBus iTarget : listOfSources){
                                Boolean thoseStampAreEqual = false; 
                                if (iTarget != null){
                                    String iTargetId = ((IOxIdentifiable) iTarget).getOxid().getPhysicalid();
                                    String updatestampValue = "";
                                    String proxystampValue = "";
                                    if (targetIdToUpdateStampCache.containsKey(iTargetId)){
                                        updatestampValue = targetIdToUpdateStampCache.get(iTargetId);
                                    }
                                    if (targetIdToProxyStampCache.containsKey(iTargetId)){
                                        proxystampValue = targetIdToProxyStampCache.get(iTargetId);
                                    }
                                    if ( null != proxystampValue && null != updatestampValue
                                            && !proxystampValue.equals("") && !updatestampValue.equals("") && proxystampValue.equals(updatestampValue))
                                    {
                                        thoseStampAreEqual = true;
                                    }
                                }
                                listOfBooleansForStamps.add(thoseStampAreEqual);
                            }

                        }
                    }
                }
                // Added once, after all instance ids are processed, so the connection's output
                // holds a single list of all its sources.
                listOfListOfTargets.add(listOfSources);
                outputList.add(new LinkRelationInformation(listOfListOfTargets,listOfStatusOfTargets,listOfBooleansForStamps, outputArrayForStamps, _SRSource));
            } else {	// HashMap does not contain the connection id in argument as a key, not normal
                // when we don't have connection, we still have an output list of the same size
                // with all default values
                outputList.add(new LinkRelationInformation(listOfListOfTargets,listOfStatusOfTargets,listOfBooleansForStamps, outputArrayForStamps, _SRSource));
            }
        }

        _log.exit(outputList);
        return outputList;
    }

    /**
     * Returns false for a null target; for a business object, true only if it exists; for a
     * connection, true only if opening and closing the relationship by physical id raises nothing;
     * for any other kind, true. Exceptions from the business-object check are rethrown, while
     * those from the connection check become false. Callers cache its result per physical id.
     */
    private Boolean getStatusFromObject(Context iContext, INavBus iTarget) throws CommonWebException, MBOMWebException, Exception{
        Boolean state = true; 

        if (null != iTarget){
            Oxid toPointToOxid = ((IOxIdentifiable) iTarget).getOxid();
            BaseKind kind = toPointToOxid.getKind();
            try {
                if(kind.equals(BaseKind.businessobject)){
                    BusinessObject busObject = new BusinessObject(toPointToOxid.getPhysicalid());
                    Boolean exists = busObject.exists(iContext);
                    if (!exists)
                        state = false;
                } else if(kind.equals(BaseKind.connection)){
                    // a relationship that cannot be opened is considered invalid
                    try {
                        Relationship busRel = new Relationship(toPointToOxid.getPhysicalid());
                        busRel.open(iContext);
                        // Closed right after opening; the successful open is the whole test.
                        busRel.close(iContext); 
                    } catch (Exception e){
                        state = false;
                    }
                }
            }
            catch (Exception e) {
                throw e;
            }
        }else state = false;
        return state;
    }
}
