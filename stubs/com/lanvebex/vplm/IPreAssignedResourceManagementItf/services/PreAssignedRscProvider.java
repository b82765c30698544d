// Stand-in for the platform's API (not the platform's code): gives the pre-assigned resource services.
package com.lanvebex.vplm.IPreAssignedResourceManagementItf.services;

import static com.lanvebex.ppr.model.services.i3DxPPRBaseNavigationSevices.*;

import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.itf.nav.INavBus;
import com.lanvebex.platform.model.itf.nav.INavBusConnection;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.services.links.LinkRelationInformation;
import com.lanvebex.vplm.IPreAssignedResourceManagementItf.interfaces.IPreAssignedRscAuthItf;
import com.lanvebex.vplm.IPreAssignedResourceManagementItf.interfaces.IPreAssignedRscNavItf;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import matrix.db.Context;
import matrix.db.StandInStore;
import matrix.util.MatrixException;

public class PreAssignedRscProvider {
    static final String OWNER = "DEL_PCU_Owner", RESULT = "DEL_PCU_Result", QUERY = "DEL_PCU_Query";

    public static IPreAssignedRscNavItf getPreAssignedRscNavItf() {
        return new IPreAssignedRscNavItf() {
            public List<LinkRelationInformation> getPreAssignedResourceLinkSourceList(Context ctx, List<INavBusObject> links, boolean[] o) throws CommonWebException {
                return linkInfos(ctx, links, OWNER);
            }

            public List<LinkRelationInformation> getPreAssignedResourceLinkTargetList(Context ctx, List<INavBusObject> links, boolean[] o) throws CommonWebException {
                return linkInfos(ctx, links, RESULT);
            }

            public List<LinkRelationInformation> getPreAssignedContextTargetList(Context ctx, List<INavBusObject> objects, boolean[] o) throws CommonWebException {
                List<LinkRelationInformation> out = new ArrayList<>();
                for (INavBusObject obj : objects) {
                    LinkRelationInformation found = null;
                    for (String id : aggregated(ctx, pid(obj), null))
                        if (found == null && !srElements(ctx, id, QUERY).isEmpty()) found = linkInfos(ctx, toNavBuses(ctx, List.of(id)), QUERY).get(0);
                    out.add(found);
                }
                return out;
            }
        };
    }

    public static IPreAssignedRscAuthItf getPreAssignedRscAuthItf() {
        return new IPreAssignedRscAuthItf() {
            public void deletePreAssignedResourceLinks(Context ctx, List<INavBusObject> links) throws CommonWebException {
                try {
                    for (INavBusObject l : links) if (ctx.store().bus(pid(l)) != null) ctx.store().delete(pid(l));
                } catch (MatrixException e) {
                    throw new CommonWebException(e);
                }
            }

            public INavBusObject clonePreAssignedResourceLink(Context ctx, INavBusObject link, List<INavBusConnection> sourcePath, INavBusObject context,
                    boolean keepOriginal) throws CommonWebException {
                StandInStore s = ctx.store();
                try {
                    StandInStore.Bus model = s.need(pid(link));
                    StandInStore.Bus copy = s.create(model.type, StandInStore.newId(), model.revision, model.vault, model.policy, ctx.getUser());
                    for (Map.Entry<String, String> a : model.attributes.entrySet()) s.setAttribute(copy.id, a.getKey(), a.getValue());
                    s.connect("VPLMrel/PLMConnection/V_Owner", pid(context), copy.id);
                    List<String> src = new ArrayList<>();
                    for (INavBus c : sourcePath) src.add(pid(c));
                    srCreate(ctx, copy.id, OWNER, "Reference", src);
                    for (String role : new String[] { RESULT, QUERY })
                        for (List<String> path : srElements(ctx, model.id, role)) srCreate(ctx, copy.id, role, "Reference", path);
                    if (!keepOriginal) s.delete(model.id);
                    return (INavBusObject) toNavBus(ctx, copy.id);
                } catch (MatrixException e) {
                    throw new CommonWebException(e);
                }
            }
        };
    }
}
