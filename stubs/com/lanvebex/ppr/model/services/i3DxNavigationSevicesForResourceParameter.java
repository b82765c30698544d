// Stand-in for the platform's API (not the platform's code): navigation of resource parameters: parameter lists attached to a
// resource by DELResourceParameterListRel relationships, parameters (DELResourcePrmAbstract)
// aggregated under their list or plan, capable resource links pointing to two occurrences.
package com.lanvebex.ppr.model.services;

import static com.lanvebex.ppr.model.services.i3DxPPRBaseNavigationSevices.*;

import com.lanvebex.platform.model.BaseKind;
import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.Oxid;
import com.lanvebex.platform.model.itf.nav.INavBus;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.services.NavigationServicesProvider;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import matrix.db.Context;
import matrix.db.StandInStore;
import matrix.util.MatrixException;

public class i3DxNavigationSevicesForResourceParameter {
    /** For each resource: its parameter lists, each with the relationship that attaches it. */
    @SuppressWarnings("unchecked")
    public <V> Map<INavBusObject, Map<INavBusObject, V>> GetParameterListsFromRsc(Context ctx, List<INavBusObject> resources) throws CommonWebException {
        Map<INavBusObject, Map<INavBusObject, V>> out = new LinkedHashMap<>();
        try {
            for (INavBusObject r : resources) {
                Map<INavBusObject, V> lists = new LinkedHashMap<>();
                for (StandInStore.Rel rel : ctx.store().relsFrom(pid(r), "DELResourceParameterListRel")) {
                    INavBusObject list = (INavBusObject) toNavBus(ctx, rel.toId);
                    lists.put(list, (V) NavigationServicesProvider.getNavBusProvider().createNavBusConnection(ctx,
                            new Oxid(rel.id, rel.type, BaseKind.connection), r, list));
                }
                out.put(r, lists);
            }
        } catch (MatrixException e) {
            throw new CommonWebException(e);
        }
        return out;
    }

    public Map<INavBusObject, List<INavBusObject>> GetParametersFromParameterList(Context ctx, List<INavBusObject> lists) throws CommonWebException {
        return getResourceParametersFromPrmPlan(ctx, lists);
    }

    /** For each plan (or list): the parameters aggregated under it. */
    @SuppressWarnings("unchecked")
    public <K> Map<K, List<INavBusObject>> getResourceParametersFromPrmPlan(Context ctx, List<INavBusObject> plans) throws CommonWebException {
        Map<K, List<INavBusObject>> out = new LinkedHashMap<>();
        for (INavBusObject p : plans) out.put((K) p, objects(ctx, aggregated(ctx, pid(p), "DELResourcePrmAbstract")));
        return out;
    }

    /** For each pair of occurrences: the links with semantic relations to the last objects of both. */
    public List<List<INavBus>> getCapRscLinkThatLinksBothOcc(Context ctx, List<List<INavBus>> first, List<List<INavBus>> second) throws CommonWebException {
        List<List<INavBus>> out = new ArrayList<>();
        for (int i = 0; i < first.size(); i++) {
            List<String> a = srOwnersPointing(ctx, pid(first.get(i).get(first.get(i).size() - 1)), "", false);
            a.retainAll(srOwnersPointing(ctx, pid(second.get(i).get(second.get(i).size() - 1)), "", false));
            out.add(toNavBuses(ctx, a));
        }
        return out;
    }
}
