/*
 * Resolves the input physical IDs to navigation objects and asks the trigger-spec service for the
 * connections owned by each one. It returns the physical IDs of all those connections as one flat
 * list. Each input is first turned into an Oxid of kind business object, and then into a
 * navigation object. The nested per-owner result is flattened before the Oxids are turned back
 * into physical IDs.
 */
package com.lanvebex.platform.model.process.procedures;

import com.lanvebex.i3dx.completion.procedure.CompletionJava;
import com.lanvebex.platform.model.BaseKind;
import com.lanvebex.platform.model.Oxid;
import com.lanvebex.platform.model.itf.IOxidService;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.itf.nav.INavBusProvider;
import com.lanvebex.platform.model.itf.nav.IOxIdentifiable;
import com.lanvebex.platform.model.services.IdentificationServicesProvider;
import com.lanvebex.platform.model.services.NavigationServicesProvider;
import com.lanvebex.vplm.ProcessManagementItf.interfaces.IQtyControlTriggerSpecAuthAndNav;
import com.lanvebex.vplm.ProcessManagementItf.services.IQtyControlTriggerSpecAuthAndNavProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class ProcedureCalls_GetTriggerSpecCnx implements CompletionJava {


    /** Local log instance. */
    private static XLogger _logger = XLoggerFactory.getXLogger(ProcedureCalls_GetTriggerSpecCnx.class);

    @Override
    public List<String> main(Context context, List<String> input, List<String> output) throws Exception {

        _logger.entry("ProcedureCalls_GetTriggerSpecCnx is invoked");
        List<String> lReturn = new ArrayList<>();

        // Only null is rejected here; an empty input list still goes through the service calls.
        if (null != context && null != input) {
            IOxidService oxidService = IdentificationServicesProvider.getOxidService();
            INavBusProvider navBusProvider = NavigationServicesProvider.getNavBusProvider();
            IQtyControlTriggerSpecAuthAndNav iQtyControlTriggerAndNav = IQtyControlTriggerSpecAuthAndNavProvider.getTriggerSpecItf();

            // One kind per input PID keeps the two lists the same length; for example, three PIDs
            // give three business-object entries.
            List<BaseKind> baseKindList = Collections.nCopies(input.size(), BaseKind.businessobject);
            List<Oxid> lElementsOxidList = oxidService.getOxidsFromPidsAndKinds(context, input, baseKindList);
            List<INavBusObject> inputs = new ArrayList<>();
            for (Oxid oxid : lElementsOxidList) {
                INavBusObject navInput = navBusProvider.createNavBusObject(context, oxid);
                inputs.add(navInput);
            }
            
            // Each owner yields its own list of connection objects.
            List<List<INavBusObject>> triggerResponse = iQtyControlTriggerAndNav.getTriggerSpecCnxsFromOwners(context, inputs);
            
            List<Oxid> outputPid = new ArrayList<>();
            // Flattening drops the grouping by owner, so callers cannot tell which input a
            // returned PID came from.
            for (List<INavBusObject> outputNavObjectList : triggerResponse) {
                for(INavBusObject outputNavObject : outputNavObjectList) {
                    // The cast requires every returned object to implement IOxIdentifiable; any
                    // other object throws ClassCastException.
                    Oxid oxid = ((IOxIdentifiable)outputNavObject).getOxid();
                    outputPid.add(oxid);
                }
            }
           return oxidService.extractPhysicalIDs(outputPid);
        }
        // Reached only when context or input is null, and it gives the caller an empty list rather
        // than null.
        return lReturn;
    }

}
