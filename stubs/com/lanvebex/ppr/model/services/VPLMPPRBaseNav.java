// Stand-in for the platform's API (not the platform's code): the candidates to reroute a link to: the other versions (same
// logical id, else same type and name) of the object described by the map (physicalid, logicalid, type...).
package com.lanvebex.ppr.model.services;

import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.itf.nav.INavBus;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import matrix.db.Context;
import matrix.db.StandInStore;

public class VPLMPPRBaseNav {
    /** One path (of one object) per candidate. */
    @SuppressWarnings("unchecked")
    public <T> List<T> getCandidateRerouteReference(Context ctx, Map<String, ?> reference) throws CommonWebException {
        String pid = (String) reference.get("physicalid"), lid = (String) reference.get("logicalid"), type = (String) reference.get("type");
        StandInStore.Bus self = ctx.store().bus(pid);
        String name = reference.get("name") != null ? (String) reference.get("name") : self == null ? null : self.name;
        List<T> out = new ArrayList<>();
        for (StandInStore.Bus b : ctx.store().allBuses()) {
            if (b.id.equals(pid) || (type != null && !type.equals(b.type))) continue;
            boolean same = lid != null && !lid.isEmpty() ? lid.equals(b.props.getOrDefault("logicalid", b.id)) : name != null && name.equals(b.name);
            if (same) {
                List<INavBus> path = new ArrayList<>();
                path.add(i3DxPPRBaseNavigationSevices.toNavBus(ctx, b.id));
                out.add((T) path);
            }
        }
        return out;
    }
}
