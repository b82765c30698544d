package com.lanvebex.platform.model.mbom.procedures;

import com.lanvebex.i3dx.completion.procedure.CompletionJava;
import com.lanvebex.platform.model.BaseKind;
import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.Oxid;
import com.lanvebex.platform.model.itf.IOxidService;
import com.lanvebex.platform.model.itf.nav.INavBus;
import com.lanvebex.platform.model.itf.nav.INavBusConnection;
import com.lanvebex.platform.model.itf.nav.INavBusProvider;
import com.lanvebex.platform.model.itf.nav.IOxIdentifiable;
import com.lanvebex.platform.model.mbom.services.MBOMServicesProvider;
import com.lanvebex.platform.model.services.IdentificationServicesProvider;
import com.lanvebex.platform.model.services.NavigationServicesProvider;
import com.lanvebex.platform.model.services.links.LinkRelationInformation;

import java.util.ArrayList;
import java.util.List;

import matrix.db.Context;

/**
 * procedure to invoke getImplementedInstancesPathsFromMBOMPaths API of the MBOM navigation services
 */
public class ProcedureCalls_implementedComponentsFromSR implements CompletionJava {

    /**
     * main method executed as procedure
     * 
     * @param context
     *            Context
     * @param applicablePIDs
     *            list of physical ids (not used)
     * @param SRElemPIDs
     *            list of physical id of SR elements
     * @return result
     * @throws CommonWebException
     */
    @Override
    public final List<String> main(Context context, List<String> applicablePIDs, List<String> SRElemPIDs)
            throws CommonWebException, Exception {

        // Stays empty when no SR ids are given, whatever applicablePIDs holds. If a later step
        // throws, the exception is passed on to the caller.
        List<String> result = new ArrayList<>();
        try {
            System.out.println("ProcedureCalls_implementedComponentsFromSR is Invoked");

            if (SRElemPIDs != null && !SRElemPIDs.isEmpty()) {
                /**
                 * Convert physical ids to Oxid
                 */
                IOxidService oxidService = IdentificationServicesProvider.getOxidService();
                INavBusProvider provider = NavigationServicesProvider.getNavBusProvider();
                List<BaseKind> kindTypes = new ArrayList<>();
                // Here the ids are resolved as connections, one kind per id, so both lists passed
                // below have the same length.
                for (int i = 1; i <= SRElemPIDs.size(); i++) {
                    kindTypes.add(BaseKind.connection);
                }

                List<Oxid> SROxids = oxidService.getOxidsFromPidsAndKinds(context, SRElemPIDs, kindTypes);

                List<List<INavBus>> mbomPathsList = new ArrayList<>();
                INavBusConnection nav;

                // Null entries are skipped. Each remaining SR connection becomes its own path of
                // one element, so three resolved ids give three single-element paths.
                for (Oxid oxid : SROxids) {

                    if (null != oxid) {
                        List<INavBus> mbomPath = new ArrayList<>();
                        // A connection navigation object, matching the connection kind used when
                        // resolving the ids.
                        nav = provider.createNavBusConnection(context, oxid);
                        mbomPath.add(nav);
                        mbomPathsList.add(mbomPath);
                    }

                }

                /**
                 * Create identification array of size 3 with all values false
                 */
                boolean[] identifications = { false, false, false };
                // Each input path is passed as built above; the flag array keeps three entries for
                // this navigation service.
                List<LinkRelationInformation> info = MBOMServicesProvider.getNavigationServices()
                        .getImplementedInstancesPathsFromMBOMPaths(context, (List) mbomPathsList, identifications);

                /**
                 * Process the results
                 */
                for (LinkRelationInformation info2 : info) {
                    if (null != info2) {
                        /**
                         * Fetch the instance paths objects
                         */
                        List<List<INavBus>> instancePathsList = info2.getPointedObjects();

                        /**
                         * Process each instance path list
                         */
                        for (List<INavBus> list2 : instancePathsList) {
                            List<INavBus> instancePath = list2;

                            // Becomes false as soon as the path holds a null entry. Such a path
                            // adds nothing to the result.
                            Boolean bNull = true;
                            for (INavBus navBus : instancePath) {
                                INavBus eachNavBus = navBus;
                                if (null == eachNavBus) {
                                    bNull = false;
                                    break;
                                }
                            }

                            if (bNull) {
                                /**
                                 * Process each object of path
                                 */
                                for (INavBus navBus : instancePath) {
                                    INavBus eachNavBus = navBus;
                                    if (null != eachNavBus) {
                                        // getPID throws for an entry without an Oxid. That stops
                                        // all processing, and the exception reaches the
                                        // caller.
                                        result.add(getPID(eachNavBus));
                                    }
                                } // end of process each object of path

                            }
                        } // end of each instance path
                    }
                }
            }

        } catch (Exception e) {
            // Exceptions are printed and rethrown so that the caller does not receive a partial
            // list.
            System.out.println("Error in run " + e.getMessage());
            e.printStackTrace();
            throw e;
        }
        return result;
    }

    /**
     * Private method to get physical id of input iNavBus target
     * 
     * @param bus
     * @return String
     * @throws CommonWebException
     */
    private String getPID(INavBus bus) throws CommonWebException {
        // Get the Oxid of the inputOjbect
        Oxid oxid = getOxid(bus);
        return oxid.getPhysicalid();
    }

    /**
     * Private method to get oxid of the input iNavBus target
     * 
     * @param bus
     * @return Oxid
     * @throws CommonWebException
     */
    private Oxid getOxid(INavBus bus) throws CommonWebException {
        Oxid oxid = null;
        if (null != bus && bus instanceof IOxIdentifiable) {
            IOxIdentifiable target = (IOxIdentifiable) bus;
            oxid = target.getOxid();
        }
        if (null == oxid) {
            throw new CommonWebException("Unable to get the Oxid of input object");
        }
        return oxid;
    }
}
