// Stand-in for the platform's API (not the platform's code): gives the navigation of execution time constraints.
package com.lanvebex.vplm.ProcessManagementItf.services;

import static com.lanvebex.ppr.model.services.i3DxPPRBaseNavigationSevices.pid;

import com.lanvebex.platform.model.BaseKind;
import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.Oxid;
import com.lanvebex.platform.model.itf.nav.INavBusConnection;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.services.NavigationServicesProvider;
import com.lanvebex.vplm.ProcessManagementItf.interfaces.IVPLMExecTimeConstraintNav;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import matrix.db.StandInStore;
import matrix.util.MatrixException;

public class IVPLMExecTimeConstraintProvider {
    public static IVPLMExecTimeConstraintNav getExecTimeConstraintNavItf() {
        return (ctx, operations) -> {
            Map<INavBusObject, List<INavBusConnection>> out = new LinkedHashMap<>();
            try {
                for (INavBusObject op : operations) {
                    List<INavBusConnection> rels = new ArrayList<>();
                    for (StandInStore.Rel r : ctx.store().relsFrom(pid(op), "DELLmiExecTimeConstraintRelation")) {
                        INavBusObject to = NavigationServicesProvider.getNavBusProvider().createNavBusObject(ctx,
                                new Oxid(r.toId, ctx.store().bus(r.toId).type, BaseKind.businessobject));
                        rels.add(NavigationServicesProvider.getNavBusProvider().createNavBusConnection(ctx,
                                new Oxid(r.id, r.type, BaseKind.connection), op, to));
                    }
                    out.put(op, rels);
                }
            } catch (MatrixException e) {
                throw new CommonWebException(e);
            }
            return out;
        };
    }
}
