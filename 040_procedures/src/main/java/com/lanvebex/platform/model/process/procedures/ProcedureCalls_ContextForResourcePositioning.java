package com.lanvebex.platform.model.process.procedures;

import com.lanvebex.i3dx.completion.procedure.CompletionJava;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicClassItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicFactory;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicItf;
import com.lanvebex.platform.model.BaseKind;
import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.Oxid;
import com.lanvebex.platform.model.itf.IOxidService;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.itf.nav.INavBusProvider;
import com.lanvebex.platform.model.itf.nav.IOxIdentifiable;
import com.lanvebex.platform.model.services.IdentificationServicesProvider;
import com.lanvebex.platform.model.services.NavigationServicesProvider;
import com.lanvebex.platform.model.templates.services.NavigationTemplates;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import matrix.db.BusinessObject;
import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * This class return Context for Resource Positioning objects found by the completion engine
 */

public class ProcedureCalls_ContextForResourcePositioning implements CompletionJava {

    private static XLogger			_logger							= XLoggerFactory.getXLogger(ProcedureCalls_ContextForResourcePositioning.class);
    /**
     * Dictionary obtained once per instance and reused for every type check.
     */
    private final IPLMDictionaryPublicItf _dictionary						= new IPLMDictionaryPublicFactory().getDictionary();
    /**
     * Relationship path followed from each source to reach its context for resource positioning.
     */
    private static final String type_SemanticRelation_DEL_ContextForResourcePositioning = "SemanticRelation|DEL_ContextForResourcePositioningReference";

    @Override
    public final List<String> main(final Context context, final List<String> iBusPidList, final List<String> iNavRelPidList) throws CommonWebException,
            Exception {

        _logger.entry("ProcedureCalls_ContextForResourcePositioning is Invoked");
        List<String> findsBO = new ArrayList<String>();
        // Any exception below is logged and rethrown, so the caller gets an error rather than
        // an empty list.
        try {

            if ((iBusPidList != null) && !iBusPidList.isEmpty()) {

                IOxidService oxidService = IdentificationServicesProvider.getOxidService();
                INavBusProvider busProvider = NavigationServicesProvider.getNavBusProvider();

                List<BaseKind> baseKindList = new ArrayList<BaseKind>();
                // One businessobject kind per pid, keeping the pid and kind lists the same length.
                for (int i = 1; i <= iBusPidList.size(); i++) {
                    baseKindList.add(BaseKind.businessobject);
                }

                List<Oxid> oxidList = oxidService.getOxidsFromPidsAndKinds(context, iBusPidList, baseKindList);
                List<INavBusObject> listOfSources = new ArrayList<INavBusObject>();

                int size = oxidList.size();
                // Pids without an oxid are skipped, so listOfSources can be empty even though the
                // pid list was not.
                for (int i = 0; i < size; i++) {
                    Oxid oxid = oxidList.get(i);
                    if (null != oxid) {
                        INavBusObject businessObject = busProvider.createNavBusObject(context, oxid);
                        listOfSources.add(businessObject);
                    }
                }

                // Call the method which will navigate Semantic Relation Reference to fetch BS object from corresponding Context for Resource Positioning List
                findsBO = getContextForResourcePositioningList(context, listOfSources);
            }
            _logger.exit();
        }

        catch (Exception e) {
            _logger.debug("ProcedureCalls_ContextForResourcePositioning catch an error");
            e.printStackTrace();
            _logger.exit();
            throw e;
        }
        return findsBO;
    }

    /**
     * This method retrieves BS objects from Semantic Relation Reference using corresponding Context for Resource Positioning
     *
     * @param context
     * @param iCtxForRscPosInputList
     *            - Its a list coming as an input to get the associated BS object graph
     * @return List containing BS objects of type - DE Production System/DE Work Plan System connected to corresponding input Context For Resource Positioning
     *         type List using Semantic Relation Reference type connection
     * @throws CommonWebException
     * @throws Exception
     */
    private List<String> getContextForResourcePositioningList(final Context context, final List<INavBusObject> iCtxForRscPosInputList)
            throws CommonWebException, Exception {

        List<String> lContextForRscPosPid = new ArrayList<String>();
        // An empty source list here (no pid resolved) throws; main catches it and returns an empty
        // list.
        if ((context != null) && (iCtxForRscPosInputList != null) && (!iCtxForRscPosInputList.isEmpty())) {
            List<String> listPID = new ArrayList<String>(iCtxForRscPosInputList.size());
            for (INavBusObject inBO : iCtxForRscPosInputList) {
                if (inBO != null) {
                    // Every input object is cast to IOxIdentifiable; a ClassCastException would
                    // also end in main's handler.
                    String sourceType = ((IOxIdentifiable) inBO).getOxid().getType();
                    // To ensure that the type of Source Reference coming as an input is from only supported list of source reference
                    IPLMDictionaryPublicClassItf iClassDico = _dictionary.getClass(context, sourceType);
                    // Only general system, work plan system, service work plan system and quality control process references
                    // serve as input for getting connected Semantic relation reference objects
                    if (iClassDico.isKindOf(context, "DELLmiGeneralSystemReference")
                            || iClassDico.isKindOf(context, "DELLmiWorkPlanSystemReference")
                            || iClassDico.isKindOf(context, "DELLmiServiceWorkPlanSystemReference")
                            || iClassDico.isKindOf(context, "DELLmiQtyControlProcessReference")) {
                        // Reached only for one of the four accepted types or a subtype of them,
                        // since isKindOf is used; any other type fails the whole call, not just
                        // this entry.
                        listPID.add(((IOxIdentifiable) inBO).getOxid().getPhysicalid());
                    } else {
                        // invalid type of source objects
                        throw new CommonWebException(
                                "[ProcedureCalls_PreAssignedRscContextLink::getContextForResourcePositioningList] - invalid type of references in input list");
                    }
                } else {
                    throw new CommonWebException(
                            "[ProcedureCalls_PreAssignedRscContextLink::getContextForResourcePositioningList] - Source Reference in input list is null");
                }
            }
            // Every loop pass either adds a pid or throws, so the sizes match whenever this line
            // is reached.
            if (listPID.size() == iCtxForRscPosInputList.size()) {
                lContextForRscPosPid = this.getPointedThroughPathfromBusinessObjects(context, listPID, type_SemanticRelation_DEL_ContextForResourcePositioning);
            } else {
                throw new CommonWebException(
                        "[ProcedureCalls_PreAssignedRscContextLink::getContextForResourcePositioningList] - Problem while checking inputs");
            }
        } else {
            throw new CommonWebException(
                    "[ProcedureCalls_PreAssignedRscContextLink::getContextForResourcePositioningList] - one of the inputs is null or of unexpected size");
        }

        return lContextForRscPosPid;
    }

    /**
     * This method retrieves semantic relation reference objects as an outward data through connections from BS object
     *
     *
     * @param context
     * @param listOfSources
     *            - Its a list coming as an input to get the associated BS object graph
     * @param relationshipName
     *            - It specifies the pointing through relationship name by which source object graph is to be fetched from the BS object
     * @return List containing connected Semantic relation reference objects
     * @throws Exception
     */
    private List<String> getPointedThroughPathfromBusinessObjects(final Context context, final List<String> listOfSources, final String relationshipName)
            throws Exception {

        List<String> contextForRescPosPIDList = new ArrayList<String>();

        // Results are keyed by source physical id; a source missing from the map contributes
        // nothing.
        Map<String, List<List<Map<String, String>>>> resultObjectsMap = NavigationTemplates.getPointedThroughPath_fromBusinessObjectsMap(context, listOfSources,
                relationshipName);
        int sourceSize = listOfSources.size();
        for (int k = 0; k < sourceSize; k++) {
            List<String> findsBO = new ArrayList<String>();
            List<List<Map<String, String>>> result = resultObjectsMap.get(listOfSources.get(k));
            // Only exactly one path holding exactly one element is used. Example: [[A]] yields A,
            // while [] or [[A],[B]] or [[A,B]] yield nothing for that source.
            if ((result != null) && !result.isEmpty() && (result.size() == 1) && (null != result.get(0)) && result.get(0).size() == 1) {
                Map<String, String> target = result.get(0).get(0);
                if (null != target) {
                    String targetPID = target.get("physicalid");
                    String targetKind = target.get("kind");
                    String targetType = target.get("type");
                    if (null != targetPID && null != targetKind && targetType != null && !targetPID.isEmpty() && !targetKind.isEmpty() && !targetType.isEmpty()) {
                        // check for BS type and then only add Physical Id to retrieve the corresponding Context For Resource Positioning objects
                        if (targetKind.equals("businessobject")) {
                            // The target must still exist in the database; a path to a missing
                            // object is dropped.
                            BusinessObject targetBO = new BusinessObject(targetPID);
                            if ((null != targetBO) && targetBO.exists(context)) {
                                findsBO.add(targetPID);
                            }
                        }
                    }
                }
            }
            // Only one object of type Semantic relation reference will be there corresponding to one BS object graph corresponding to input objects
            // So , instead of loop, using index
            if (findsBO != null && !findsBO.isEmpty()) contextForRescPosPIDList.add(findsBO.get(0));
        }
        // At most one pid per source, in source order, so the list can be shorter than the input
        // and its indexes do not line up with it.
        return contextForRescPosPIDList;
    }


}
