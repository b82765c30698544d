/*
 * Resolves the given physical ids to business-object Oxids, wraps each in a navigation object and
 * keeps only those whose dictionary class is a kind of DELMfgResponsibilityCnx. The kept
 * connections go to the MBOM responsibility services, which return one relation record per
 * connection target. From each record only the first object of the first pointed path is read, and
 * its physical id is returned if that business object exists. The private helpers getPID and
 * getOxid turn a navigation object into its physical id and raise CommonWebException when no Oxid
 * is available.
 */
package com.lanvebex.platform.model.mbom.procedures;

import com.lanvebex.i3dx.completion.procedure.CompletionJava;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicClassItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicFactory;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicItf;
import com.lanvebex.platform.model.BaseKind;
import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.Oxid;
import com.lanvebex.platform.model.itf.IOxidService;
import com.lanvebex.platform.model.itf.nav.INavBus;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.itf.nav.INavBusProvider;
import com.lanvebex.platform.model.itf.nav.IOxIdentifiable;
import com.lanvebex.platform.model.mbom.services.MBOMServicesProvider;
import com.lanvebex.platform.model.services.IdentificationServicesProvider;
import com.lanvebex.platform.model.services.NavigationServicesProvider;
import com.lanvebex.platform.model.services.links.LinkRelationInformation;

import java.util.ArrayList;
import java.util.List;

import matrix.db.BusinessObject;
import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * procedure to invoke getTargetsFromResponsibilityCnxs API of the MBOM responsibility services
 */
public class ProcedureCalls_addResponsibilityFromCnx implements CompletionJava {

    private static XLogger _logger = XLoggerFactory.getXLogger(ProcedureCalls_addResponsibilityFromCnx.class);
    /**
     * Loaded once when the class is initialised and shared by every call; it maps each input's
     * type name to its dictionary class.
     */
    private static final IPLMDictionaryPublicItf _dico = new IPLMDictionaryPublicFactory().getDictionary();

    private static IPLMDictionaryPublicClassItf dicoSourceType;

    /**
     * main method executed as procedure
     * 
     * @param context
     *            Context
     * @param physicalIds
     *            list of physical id of Responsibility/connections
     * @return result
     * @throws CommonWebException
     */
    @Override
    public final List<String> main(Context context, List<String> physicalIds, List<String> cnxDirection)
            throws CommonWebException, Exception {

        // Stays empty when no ids are given. If a later step throws, the exception is
        // passed on to the caller.
        List<String> result = new ArrayList<>();
        try {
            _logger.debug("ProcedureCalls_addResponsibilityFromCnx is  Invoked");

            // A null or empty id list skips every service call, and main returns the empty list.
            if (physicalIds != null && !physicalIds.isEmpty()) {
                /**
                 * Convert physical ids to Oxid
                 */
                IOxidService oxidService = IdentificationServicesProvider.getOxidService();
                INavBusProvider provider = NavigationServicesProvider.getNavBusProvider();
                List<BaseKind> kindTypes = new ArrayList<>();
                // Runs size times, from 1 to size inclusive, so the kind list matches the id list
                // entry for entry: three ids give three businessobject kinds.
                for (int i = 1; i <= physicalIds.size(); i++) {
                    kindTypes.add(BaseKind.businessobject);
                }

                // The result is read by index, and null entries are skipped below, so an id that
                // does not resolve drops out without an error.
                List<Oxid> responsibilityOxids = oxidService.getOxidsFromPidsAndKinds(context, physicalIds, kindTypes);

                List<INavBus> responsibilityNavBuses = new ArrayList<>();
                INavBusObject nav;

                IOxIdentifiable oxID;
                int sizeOxid = responsibilityOxids.size();
                for (int i = 0; i < sizeOxid; i++) {
                    Oxid oxid = responsibilityOxids.get(i);

                    if (null != oxid) {
                        nav = provider.createNavBusObject(context, oxid);
                        // The cast gives access to the Oxid, whose type name is looked up in the
                        // dictionary.
                        oxID = (IOxIdentifiable) nav;
                        if (oxID != null)
                        {
                            // Keep only responsibility connections
                            String dicoSourceTypeName = oxID.getOxid().getType();
                            IPLMDictionaryPublicClassItf dicoSourceType = _dico.getClass(context, dicoSourceTypeName);
                            // An object whose class fails this test is dropped without an error,
                            // so the service may receive an empty list.
                            if (dicoSourceType.isKindOf(context, "DELMfgResponsibilityCnx"))
                            {
                                _logger.debug("MBOM exists");
                                responsibilityNavBuses.add(nav);
                            }
                        }
                    }

                }

                /**
                 * Create identification array of size 2 with all values false
                 */
                boolean[] identifications = { false, false };
                // The filtered list is cast to a raw List to fit the service signature, and two
                // false flags go with it.
                List<LinkRelationInformation> info = MBOMServicesProvider.getMBOMResponsibilityServices()
                        .getTargetsFromResponsibilityCnxs(context, (List) responsibilityNavBuses, identifications);

                /**
                 * Process the results
                 */
                int sizeRetObjList = info.size();
                // Each record adds at most one id, so the result never holds more ids than there
                // are records.
                for (int i = 0; i < sizeRetObjList; i++) {
                    LinkRelationInformation retrivedInformation = info.get(i);
                    if (null != retrivedInformation) {
                        List<List<INavBus>> instancePathsList = retrivedInformation.getPointedObjects();
                        if (null != instancePathsList && instancePathsList.size() > 0) {
                            List<INavBus> instancePath = instancePathsList.get(0);
                            // An empty first path makes get(0) throw, and that exception ends
                            // processing through the catch below.
                            String targetPid = getPID(instancePath.get(0));
                            BusinessObject bo = new BusinessObject(targetPid);
                            // exists queries the database, so a target that is not found is
                            // skipped, while a target reached twice is added twice.
                            if (null != bo && bo.exists(context))
                            {
                                result.add(targetPid);
                                _logger.debug("MBOM exists");
                            }
                        }
                    }
                }
            }

        } catch (Exception e) {
            // Exceptions are printed and rethrown; the ids collected before the failure are
            // not returned.
            System.out.println("Error in run " + e.getMessage());
            e.printStackTrace();
            // The same exception object is rethrown, so the caller sees the original type and
            // message.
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
        // A null bus, or one that is not an IOxIdentifiable, leaves oxid null and leads to the
        // exception below.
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
