/*
 * Resolves the HowTo link between MBOM references and the objects it points to, in both
 * directions, and reports the link's status. getHowToLinkTargetsFromMBOMs turns each MBOM into its
 * physical id and resolves all pointed targets with one bulk navigation call. It then builds one
 * LinkRelationInformation per MBOM, in input order, holding the target, deleted-target data and
 * the solved, synchro and reroute-candidate statuses chosen by iRequested.
 * getHowLinkMBOMsFromTargets works the other way: one bulk pointing navigation yields, per target,
 * the objects that point to it, wrapped as nav objects. The two methods share only the logger.
 */
package com.lanvebex.platform.model.mbom.implementation;

import com.lanvebex.platform.model.BaseKind;
import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.Oxid;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.itf.nav.INavBusProvider;
import com.lanvebex.platform.model.itf.nav.IOxIdentifiable;
import com.lanvebex.platform.model.mbom.itf.IMBOMHowToLinkNavItf;
import com.lanvebex.platform.model.services.MdNavigationBaseServices;
import com.lanvebex.platform.model.services.NavigationServicesProvider;
import com.lanvebex.platform.model.services.links.LinkRelationInformation;
import com.lanvebex.platform.model.templates.services.NavigationTemplates;
import com.lanvebex.ppr.model.services.VPLMPPRBaseNav;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import matrix.db.BusinessObject;
import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Holds no state besides its logger, so each call depends only on its arguments and the database
 * reached through the context.
 */
public class MBOMHowToLinkNav implements IMBOMHowToLinkNavItf {

    private final XLogger _logger = XLoggerFactory.getXLogger(this.getClass());

    /**
     * iRequested is read at indexes 0 (solved), 1 (synchro) and 2 (reroute candidates), so it
     * needs at least three elements or an ArrayIndexOutOfBoundsException follows; its length is
     * not checked with the other inputs.
     */
    public List<LinkRelationInformation> getHowToLinkTargetsFromMBOMs(Context iContext, List<INavBusObject> iMBOMRef, boolean[] iRequested) throws CommonWebException, Exception
    {
        _logger.entry(new Object[]
        {
            iContext, iMBOMRef, iRequested
        });
        List<LinkRelationInformation> listRes = new ArrayList<LinkRelationInformation>();
        // An empty MBOM list is rejected like a null one, so the result list is never empty when
        // the method returns normally.
        if ((iContext == null) || (iMBOMRef == null) || (iMBOMRef.isEmpty()) || (iRequested == null)) {
            throw new CommonWebException(CommonWebException.badInput_ErrorCode, "IMBOMHowToLinkNavItf::getHowToLinkTargetsFromMBOMs - One of the inputs is null or of unexpected size");
        }
        List<String> listPhysIdSources= new ArrayList<String>(iMBOMRef.size());
        for (INavBusObject currentSrcRef : iMBOMRef) {
            if (currentSrcRef == null) {

                throw new CommonWebException(CommonWebException.badInput_ErrorCode, "IMBOMHowToLinkNavItf::getHowToLinkTargetsFromMBOMs - Source Reference in input list is null");
            }
            // Each element must implement IOxIdentifiable, otherwise the cast throws
            // ClassCastException; only the physical id is passed on to navigation.
            listPhysIdSources.add(((IOxIdentifiable)currentSrcRef).getOxid().getPhysicalid());
        }

        _logger.debug("[IMBOMHowToLinkNavItf::getHowToLinkTargetsFromMBOMs]",listPhysIdSources);


        // The navigation path is given as a pipe-separated string, here a relation followed by a
        // relationship name, passed unchanged to the bulk call below.
        String strPathList = "SemanticRelation|PLM_SpecifyingReqReference3";

        // get target references pointed by the MBOM HowTo link
        _logger.debug("[getHowToLinkTargetsFromMBOMs]: get target references pointed by the MBOM HowTo link");
        // The result is keyed by MBOM physical id; each value is a list of paths, each path a list
        // of row maps carrying physicalid, type, kind, proxystamp and related keys.
        Map<String, List<List< Map<String, Object> >> >  mapResDataPath= NavigationTemplates.getPointedThroughPath_fromBusinessObjectsMap(iContext, listPhysIdSources, strPathList);

        INavBusProvider navbusProvider = NavigationServicesProvider.getNavBusProvider();

        // Iterating by index over the physical ids keeps listRes aligned with iMBOMRef: entry k of
        // the result describes MBOM k.
        for (int cpt = 0; cpt < listPhysIdSources.size(); cpt++){
          String strMBOMPhysId = listPhysIdSources.get(cpt);

          _logger.debug("[getHowToLinkTargetsFromMBOMs]: MBOM treated is {}", strMBOMPhysId);
          //datas pointed by the MBOM through 'PLM_SpecifyingReqReference3'
          List<List<Map<String,Object>>> mapResDataPathHowto = mapResDataPath.get(strMBOMPhysId);

          // An MBOM missing from the map, or mapped to no path, takes the else branch and gets a
          // placeholder entry with every requested status false.
          if ((mapResDataPathHowto!=null) && (!mapResDataPathHowto.isEmpty())){

            List<List<INavBusObject>> lstTarget= new ArrayList<List<INavBusObject>>();
            Map<String, Map<String, String>> mapDataDeletedObjects = new HashMap< String, Map<String, String> >();
            List<Boolean> lstSolv= new ArrayList<Boolean>();
            List<Boolean>lstSync= new ArrayList<Boolean>();
            List<List<INavBusObject>> lstCandidate= new ArrayList<List<INavBusObject>>();
            List < INavBusObject > listTargetRefs = new ArrayList <INavBusObject>();
            // Both flags start true and only a deleted target, an undefined target, an unsolved
            // path or a stamp mismatch turns them false.
            Boolean solved = true;
            boolean synchro=true;
            List<INavBusObject> listCandidates = new ArrayList<INavBusObject>();
            List<String> listBusIdsWithScope = new ArrayList<String>();
            Map<String,String> mapDataScope       = new HashMap<String, String>();

            // Only the first path is read; any further paths for this MBOM are ignored.
            List< Map<String, Object> > mapResDataOfReference = mapResDataPathHowto.get(0);
            int nbTargets = mapResDataOfReference.size();
            // Clamps the loop to one row, so for three rows nbTargets becomes 1 and only row 0 is
            // examined; with zero rows the loop is skipped and no target is recorded.
            if (nbTargets > 1) {
                nbTargets = 1;
            }

            //Always watch only one target
            for (int i = 0; i < nbTargets; i++) {

                _logger.debug("[getHowToLinkTargetsFromMBOMs]: build NavBus of target HowTo ");

                Map<String, Object> data = mapResDataOfReference.get(i);

                // A null row leaves the flags true and adds nothing to listTargetRefs, so the
                // check before the result is built finds it empty and adds no status values.
                if (null == data) {

                    _logger.debug("[getHowToLinkTargetsFromMBOMs]: no target Howto");
                    solved = true;
                    synchro = true;

                }
                else{
                    INavBusObject targetRef = null;

                    String physicalid = (String)(data.get("physicalid"));
                    String logicalid = (String)(data.get("logicalid"));
                    String majorid = (String)(data.get("majorid"));
                    String type = (String)(data.get("type"));
                    String proxystamp = (String)(data.get("proxystamp"));
                    String kind = (String)(data.get("kind"));
                    // The id is recorded even when the target later proves deleted, so a single
                    // deleted target still counts as a scope when reroute candidates are
                    // requested.
                    listBusIdsWithScope.add(physicalid);

                    // Inside the loop nbTargets is always 1, so this scope map describes the
                    // single target and is what getCandidateRerouteReference receives.
                    if (1 == nbTargets){
                        mapDataScope.put("physicalid", physicalid);
                        mapDataScope.put("logicalid", logicalid);
                        mapDataScope.put("type", type);
                        mapDataScope.put("proxystamp", proxystamp);
                        mapDataScope.put("kind", kind);
                    }

                    // A row whose kind is not businessobject adds no target and leaves the flags
                    // true; a row with no kind key throws NullPointerException here.
                    if(((data.get("kind")).equals(BaseKind.businessobject.toString()))) {

                        Oxid oxidP1 = new Oxid(physicalid, type , BaseKind.businessobject);
                        // The nav object is built before the existence check and is dropped if the
                        // object proves deleted.
                        targetRef = navbusProvider.createNavBusObject(iContext, oxidP1);

                        //check if exist
                        BusinessObject newObj = new BusinessObject((String)(data.get("physicalid")));
                        // Existence is checked in the database by physical id, catching a target
                        // the relation still points to after it was deleted.
                        if (!newObj.exists(iContext))
                        {
                            _logger.debug("[getHowToLinkTargetsFromMBOMs]: scope reference has been deleted");
                            //Keep a marker
                            listTargetRefs.add(null);

                            solved = false;
                            synchro = false;
                            _logger.trace("[getHowToLinkTargetsFromMBOMs]: solved status of path: false");
                            // The key is path index then target index; with the first path fixed
                            // at 0 and i at 0 it is "0_0", matching the single entry in
                            // mapDataDeletedObjects.
                            String deletedKey = java.lang.Integer.toString(0) + "_" + java.lang.Integer.toString(i);

                            Map<String, String> mapDataDeleted = new HashMap<String, String>();
                            mapDataDeleted.put("physicalid", physicalid);
                            mapDataDeleted.put("logicalid", logicalid);
                            mapDataDeleted.put("majorid", majorid);
                            mapDataDeleted.put("type", type);
                            mapDataDeletedObjects.put(deletedKey,mapDataDeleted);
                            _logger.debug("[getHowToLinkTargetsFromMBOMs]: deletedObject key {} physicalid {} logicalid {} majorid {} type {}", deletedKey, physicalid ,logicalid, majorid, type);
                        }else{
                            // createNavBusObject may return null; the null is still stored and
                            // then marks the path unsolved.
                            listTargetRefs.add(targetRef);

                            //--- When is scope reference undefined !!!
                            if (null == targetRef){
                                solved = false;
                                synchro = false;
                            }
                            _logger.trace("[getHowToLinkTargetsFromMBOMs]: solved status of path: true");
                        }
                    }
                }

                //Synchro flag manager
                if (iRequested[1] == true)
                {
                    //If not solved at all may not be compute
                    if (synchro == true && data != null)
                    {
                        // Reached only when synchro was requested, nothing has yet made synchro
                        // false and a row exists; an unsolved path cannot be compared, so it is
                        // simply marked unsynchronized.
                        if (!solved)
                        {
                            synchro = false;
                        }
                        else{
                            _logger.debug("[getHowToLinkTargetsFromMBOMs]: get the updatestamp of element to check if the relation is synchronised");
                            // Keyed by MBOM id so the stamp read for the target can be fetched
                            // back for this MBOM.
                            Map<String, String> mapUpdateStampMBOM= new HashMap<String, String>();

                            List<String> listAttrNames = new ArrayList<String>();
                            listAttrNames.add("updatestamp");

                            String stridstarget = (String)(data.get("physicalid"));

                            List<String> listBusIds = new ArrayList<String>();
                            listBusIds.add(stridstarget);

                            // One id and one attribute are requested, so the loop below runs
                            // exactly once and reads row 0.
                            List<Map<String,Object>> listAtrrValue= MdNavigationBaseServices.getAttributesFromBusinessObjects(iContext, listBusIds, listAttrNames);

                            for (int j = 0; j < listBusIds.size();j++){
                                Map<String,Object> mapAttr = listAtrrValue.get(j);
                                String updatestamp = (String)mapAttr.get("updatestamp");
                                mapUpdateStampMBOM.put(strMBOMPhysId, updatestamp);

                                _logger.trace("[getHowToLinkTargetsFromMBOMs]: update stamp of target {} to report on MBOM {} is {}", stridstarget, strMBOMPhysId, updatestamp);
                            }

                            // The target's current updatestamp is compared with the proxystamp
                            // stored on the relation; equal stamps mean the link still reflects
                            // the target, and a null updatestamp throws NullPointerException.
                            String upDateStamp = mapUpdateStampMBOM.get(strMBOMPhysId);
                            _logger.trace("[getHowToLinkTargetsFromMBOMs]: update stamp for target on MBOM {} is {}", strMBOMPhysId, upDateStamp);
                            String proxyStamp = (String)(data.get("proxystamp"));
                            _logger.trace("[getHowToLinkTargetsFromMBOMs]: proxy stamp for target MBOM {} is {}", strMBOMPhysId, proxyStamp);
                            //Compare this stamp with relation stamp
                            if (upDateStamp.equals(proxyStamp)==true)
                            {
                                //Relation is synchronized
                                _logger.trace("[getHowToLinkTargetsFromMBOMs]: synchro status for target on MBOM {} is true", strMBOMPhysId);
                            }
                            else{
                                //Relation is not synchronize
                                synchro = false;
                                _logger.trace("[getHowToLinkTargetsFromMBOMs]: synchro status for target on MBOM {} is false", strMBOMPhysId);
                            }
                        }
                    }
                }
            }

            // Candidates are looked up once per MBOM, after the loop, using the scope gathered
            // there.
            if (iRequested[2])
            {
                _logger.debug("[getHowToLinkTargetsFromMBOMs]: we ask for candidates for reroute");
                // Exactly one scoped id is needed; with no row, a null row or a row without a
                // physical id in the list, no candidate lookup is made and listCandidates stays
                // empty.
                if (listBusIdsWithScope.size()==1)
                {
                    _logger.trace("[getHowToLinkTargetsFromMBOMs]: Candidate Howto targets for MBOM {}", strMBOMPhysId);
                    VPLMPPRBaseNav navPPRBase = new VPLMPPRBaseNav();
                    listCandidates=navPPRBase.getCandidateRerouteReference(iContext, mapDataScope);
                }
                else
                {
                    _logger.debug("[getHowToLinkTargetsFromMBOMs]: no scope, so no candidate");
                }
            }
            // The list is non-empty once a businessobject row was processed, whether it holds a
            // nav object or a deleted-target null, so only then are the status lists filled.
            if (listTargetRefs != null && !listTargetRefs.isEmpty())
            {
                lstTarget.add(listTargetRefs);
                // Each status list receives a value only when requested, so a caller must read
                // only the lists it asked for.
                if (iRequested[0])
                {
                    lstSolv.add(solved);
                }
                if (iRequested[1])
                {
                    lstSync.add(synchro);
                }
                if (iRequested[2])
                {
                    lstCandidate.add(listCandidates);
                }
            }

            // Built for every MBOM with a path, even when no status values were added above.
            listRes.add(new LinkRelationInformation(mapDataDeletedObjects, lstTarget, lstSolv, lstSync, lstCandidate));
          }
          else
          {
                //no target
                ArrayList<List<INavBusObject>> lst1 = new ArrayList<List<INavBusObject>>();
                //no deleted objects
                Map<String, Map<String, String>> map1 = new HashMap<String, Map<String, String>>();
                //requested statuses are false
                List<Boolean> lst2 = new ArrayList<Boolean>();
                // The placeholder mirrors the normal entry: each requested status list gets a
                // single false and requested candidates get an empty list, while targets and
                // deleted objects stay empty.
                if (iRequested[0])
                {
                    lst2.add(false);
                }
                List<Boolean>lst3= new ArrayList<Boolean>();
                if (iRequested[1])
                {
                    lst3.add(false);
                }
                List<List<INavBusObject>> lst4= new ArrayList<List<INavBusObject>>();
                if (iRequested[2])
                {
                    lst4.add(new ArrayList<INavBusObject>());
                }
                listRes.add(new LinkRelationInformation(map1, lst1, lst2, lst3, lst4));

                _logger.trace("[getHowToLinkTargetsFromMBOMs]: no how to link on MBOM {}", strMBOMPhysId);

          }
        }
        _logger.exit(listRes);
        return listRes;

    }


    /**
     * Returns one list of pointing objects per element of the bulk navigation result, one element
     * per target in input order; the inputs are checked as in the forward method.
     */
    public List<List<INavBusObject>> getHowLinkMBOMsFromTargets(Context iContext,
                                                                List<INavBusObject> iListTargets) throws CommonWebException, Exception
    {
        List<List<INavBusObject>> listMBOMRefs = new ArrayList <List<INavBusObject>>();

        _logger.debug("getHowLinkMBOMsFromTargets for: {}", iListTargets);
        if ((iContext == null) || (iListTargets == null) || (iListTargets.isEmpty())) {
            throw new CommonWebException(CommonWebException.badInput_ErrorCode, "IMBOMHowToLinkNavItf::getHowLinkMBOMsFromTargets: One of inputs is null or empty list");
        }
        try{

            //one id list per target
            List<List <String>> listOfTargetsList = new ArrayList <List <String>>();

            Oxid currentTargetOxid = null;


            _logger.debug("[getHowLinkMBOMsFromTargets]: get MBOMS pointing target");

            for(INavBusObject currentTargetRef : iListTargets) {
                if (currentTargetRef == null) {
                    // Thrown inside the try, so this bad-input exception is also logged by the
                    // catch below before being rethrown.
                    throw new CommonWebException(CommonWebException.badInput_ErrorCode, "IMBOMHowToLinkNavItf::getHowLinkMBOMsFromTargets: null value for target reference in input list");
                }
                // Unlike the forward method, the target's id, not its physical id, is sent to
                // navigation.
                currentTargetOxid = ((IOxIdentifiable) currentTargetRef).getOxid();
                List<String> targetList = new ArrayList <String>();
                // Each target gets its own single-element id list so the bulk call returns results
                // grouped per target.
                targetList.add(currentTargetOxid.getId());
                listOfTargetsList.add(targetList);
            }


            //Navigation begins

            String strPathList = "324";
            // The path is passed as a string and the flag unchanged; one result list comes back
            // per target id list.
            List<List< Map<String, Object> >> listOfPathData= NavigationTemplates.getPointingThroughPath_fromBusOrRel_Bulk(iContext, listOfTargetsList, strPathList, true);

            INavBusProvider navbusProvider = NavigationServicesProvider.getNavBusProvider();

            for(int cpt = 0; cpt<listOfPathData.size(); cpt++) {

                _logger.debug("[getHowLinkMBOMsFromTargets]: build NavBus of HowTo MBOM");

                List<INavBusObject> listPointedMBOM = new ArrayList <INavBusObject>();
                List<Map<String,Object>> mapResDataPath = listOfPathData.get(cpt);
                if ((mapResDataPath!=null) && (!mapResDataPath.isEmpty()))
                {
                    INavBusObject currentMBOM = null;
                    for(Map<String, Object> currentMBOMData : mapResDataPath) {

                        String type = (String)(currentMBOMData.get("type"));
                        String physicalid = (String)currentMBOMData.get("physicalid");

                        Oxid oxid = new Oxid(physicalid, type , BaseKind.businessobject);
                        // A failed nav object creation is logged and stored as null, so one bad
                        // row neither aborts the call nor shifts later positions.
                        try
                        {
                            currentMBOM = navbusProvider.createNavBusObject(iContext, oxid);
                        }
                        catch(Exception ex){
                            _logger.debug("[getHowLinkMBOMsFromTargets]: problem while building MBOMReference from Oxid");
                            currentMBOM = null;
                        }
                        listPointedMBOM.add(currentMBOM);
                    }
                }

                // An empty list is added when nothing points to the target, keeping the outer list
                // aligned with the targets.
                listMBOMRefs.add(listPointedMBOM);
            }

        }
        catch (Exception e)
        {
            // Any exception, including bad input found in the loop, is printed, logged and
            // rethrown unchanged, so callers see the original exception type.
            e.printStackTrace();
            _logger.catching(e);
            _logger.exit();
            throw e;
        }

        // Exit is logged without the result, unlike the forward method.
        _logger.exit();
        return listMBOMRefs;
    }


}
