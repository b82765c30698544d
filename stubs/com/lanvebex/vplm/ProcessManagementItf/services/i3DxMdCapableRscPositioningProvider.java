// Stand-in for the platform's API (not the platform's code): gives the resource positioning navigation.
package com.lanvebex.vplm.ProcessManagementItf.services;

import static com.lanvebex.ppr.model.services.i3DxPPRBaseNavigationSevices.*;

import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.itf.nav.INavBus;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.vplm.CapableRscPositioningMngtItf.i3DxMdCapableRscPositioningNavItf;
import java.util.ArrayList;
import java.util.List;
import matrix.db.Context;

public class i3DxMdCapableRscPositioningProvider {
    public static i3DxMdCapableRscPositioningNavItf getCapableRscPositioningNavItf() {
        return new i3DxMdCapableRscPositioningNavItf() {
            public List<INavBusObject> GetOrgResourceFromProcess(Context ctx, List<INavBusObject> processes) throws CommonWebException {
                List<INavBusObject> out = new ArrayList<>();
                for (INavBusObject p : processes) {
                    List<List<String>> paths = srElements(ctx, pid(p), "DEL_ContextForResourcePositioning");
                    INavBus rsc = paths.isEmpty() ? null : toNavBus(ctx, paths.get(0).get(paths.get(0).size() - 1));
                    out.add(rsc instanceof INavBusObject ? (INavBusObject) rsc : null);
                }
                return out;
            }

            public List<List<INavBusObject>> GetAttachedDocumentsOnRscDetail(Context ctx, List<INavBusObject> details) throws CommonWebException {
                List<List<INavBusObject>> out = new ArrayList<>();
                for (INavBusObject d : details) {
                    List<INavBusObject> docs = new ArrayList<>();
                    for (List<String> path : srElements(ctx, pid(d), "DEL_LinkToDocument")) {
                        INavBus doc = toNavBus(ctx, path.get(path.size() - 1));
                        if (doc instanceof INavBusObject) docs.add((INavBusObject) doc);
                    }
                    out.add(docs);
                }
                return out;
            }
        };
    }
}
