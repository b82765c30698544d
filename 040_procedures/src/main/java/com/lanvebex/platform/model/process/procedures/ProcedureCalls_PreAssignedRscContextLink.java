package com.lanvebex.platform.model.process.procedures;

import com.lanvebex.i3dx.completion.procedure.CompletionJava;
import com.lanvebex.platform.model.BaseKind;
import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.Oxid;
import com.lanvebex.platform.model.itf.IOxidService;
import com.lanvebex.platform.model.itf.nav.INavBus;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.itf.nav.INavBusProvider;
import com.lanvebex.platform.model.itf.nav.IOxIdentifiable;
import com.lanvebex.platform.model.services.IdentificationServicesProvider;
import com.lanvebex.platform.model.services.NavigationServicesProvider;
import com.lanvebex.platform.model.services.links.LinkRelationInformation;
import com.lanvebex.vplm.IPreAssignedResourceManagementItf.services.PreAssignedRscProvider;

import java.util.ArrayList;
import java.util.List;

import matrix.db.BusinessObject;
import matrix.db.Context;

/**
 * For each input object, returns the PID of the first object pointed to by its pre-assigned
 * context links. A PID is returned only if that object exists in the database.
 */
public class ProcedureCalls_PreAssignedRscContextLink implements CompletionJava {

    /**
     * {@inheritDoc}
     */
    @Override
    public final List<String> main(Context ctx, List<String> pidsInput, List<String> jsonOptions)
            throws CommonWebException, Exception {
        List<String> strOutData = new ArrayList<>();
        // Any exception is printed and then rethrown to the caller.
        try {

            // using IO arguments entries
            System.out.println("ProcedureCalls_PreAssignedRscContextLink is Invoked");

            // Null or empty input returns an empty list without calling any service.
            if (null != pidsInput && !pidsInput.isEmpty()) {
                // *******************************************************************************
                // ***********************PATTERN SERVICES IMPLEMENTATION**************************
                // Pattern Service for Oxid creation and nav object creation
                IOxidService lNewOxidService = IdentificationServicesProvider.getOxidService();
                INavBusProvider lNewNavBusProvider = NavigationServicesProvider.getNavBusProvider();

                // One kind per PID, so both lists line up by position.
                List<BaseKind> lListTypes = new ArrayList<>();
                for (int i = 1; i <= pidsInput.size(); i++) {
                    lListTypes.add(BaseKind.businessobject);
                }
                // Create Oxid by using pids as prerequisite
                List<Oxid> lFlattenOxiDList = lNewOxidService.getOxidsFromPidsAndKinds(ctx, pidsInput, lListTypes);

                // Transform oxids from PIDS in a navigational objects list
                List<INavBusObject> lNavInputList = new ArrayList<>();

                int size = lFlattenOxiDList.size();
                for (int i = 0; i < size; i++) {
                    Oxid oxid = lFlattenOxiDList.get(i);
                    // Check if Oxid is resolved
                    if (null != oxid) {
                        lNavInputList.add(lNewNavBusProvider.createNavBusObject(ctx, oxid));
                    }

                }
                boolean[] filters = new boolean[3];
                filters[0] = false;
                filters[1] = false;
                filters[2] = false;

                var preAssignedRsc = PreAssignedRscProvider.getPreAssignedRscNavItf();
                List<LinkRelationInformation> lvecLink = null;
                lvecLink = preAssignedRsc.getPreAssignedContextTargetList(ctx, lNavInputList, filters);

                int vecSize = lvecLink.size();
                for (int i = 0; i<vecSize; i++) {
                    LinkRelationInformation linkInfo = lvecLink.get(i);
                    if (null != linkInfo) {
                        List<List<INavBusObject>> lobjects = linkInfo.getPointedObjects();

                        // Only the first object of the first pointed list is read; further pointed
                        // objects are ignored. An empty first list is skipped.
                        if (null != lobjects && lobjects.size() > 0 && !lobjects.get(0).isEmpty()) {


                            List<INavBusObject> lobjectVec = lobjects.get(0);
                            INavBus busObject = lobjectVec.get(0);
                            String str = getPID(busObject);

                            BusinessObject bus = new BusinessObject(str);

                            // A PID is kept only if its business object is found in the database
                            // through the given context.
                            boolean isValid = null != bus && bus.exists(ctx);
                            if (isValid) {
                                strOutData.add(str);
                            }
                        }

                    }
                }
            }
        } catch (Exception e) {
            System.out.println("Error in run " + e.getMessage());
            e.printStackTrace();
            throw e;
        }
        return strOutData;
    }

    /**
     * Retrieve PID of input object
     * 
     * @param pNavObj
     *            input navigational object
     * @throws CommonWebException
     *            if the Oxid of the input object cannot be obtained
     */
    private String getPID(INavBus pNavObj) throws CommonWebException {
        // Throws rather than returning null when the object has no Oxid.
        return getOxid(pNavObj).getPhysicalid();
    }

    /**
     * Retrieve the Oxid in input object
     * 
     * @param pNavObj
     *            input navigational object
     * @throws CommonWebException
     *            if the Oxid of the input object cannot be obtained
     */
    private Oxid getOxid(INavBus pNavObj) throws CommonWebException {
        Oxid lOxid = null;

        // A null object, or one that is not IOxIdentifiable, leaves lOxid null and leads to the
        // exception below.
        if (null != pNavObj && pNavObj instanceof IOxIdentifiable) {
            IOxIdentifiable lOxIdentifiable = (IOxIdentifiable) pNavObj;
            lOxid = lOxIdentifiable.getOxid();
        }

        if (null == lOxid) {
            throw new CommonWebException("Unable to get the Oxid of input object");
        }

        return lOxid;
    }

}
