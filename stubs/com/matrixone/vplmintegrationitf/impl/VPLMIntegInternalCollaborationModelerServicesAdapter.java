// Stand-in for the platform's API (not the platform's code): base of a modeler's integration services.
package com.matrixone.vplmintegrationitf.impl;

import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.itf.nav.IOxIdentifiable;
import com.lanvebex.platform.model.services.NavigationServicesProvider;
import com.lanvebex.vplmintegration.sdk.VPLMIntegException;
import com.matrixone.vplmintegrationitf.itf.IInternalCollaborationModelerServicesAbstraction;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import matrix.db.BusinessObject;
import matrix.db.Context;
import matrix.db.StandInStore;

public abstract class VPLMIntegInternalCollaborationModelerServicesAdapter implements IInternalCollaborationModelerServicesAbstraction {

    /** Clones each object in the store (same type, new name, attributes and interfaces copied, then the given attributes set). */
    public List cloneObjects(Context ctx, List objects, Hashtable<String, Object> options, Hashtable<String, Object> attributeByName)
            throws VPLMIntegException {
        return copy(ctx, objects, attributeByName, false);
    }

    /** Revises each object in the store: same type and name, next revision, same logical id, attributes and interfaces copied. */
    public List reviseObjects(Context ctx, List objects, Hashtable<String, Object> options) throws VPLMIntegException {
        return copy(ctx, objects, null, true);
    }

    private static List copy(Context ctx, List<?> objects, Map<String, Object> attrs, boolean revise) throws VPLMIntegException {
        try {
            StandInStore s = ctx.store();
            List<INavBusObject> out = new ArrayList<>();
            for (Object o : objects) {
                StandInStore.Bus src = s.need(((IOxIdentifiable) o).getOxid().getId());
                String rev = src.revision.matches("\\d+") ? String.valueOf(Integer.parseInt(src.revision) + 1) : src.revision + ".1";
                StandInStore.Bus c = revise ? s.create(src.type, src.name, rev, src.vault, src.policy, ctx.getUser())
                        : s.create(src.type, StandInStore.newId(), src.revision, src.vault, src.policy, ctx.getUser());
                for (String i : src.interfaces) if (!c.interfaces.contains(i)) s.addInterface(c.id, i);
                for (Map.Entry<String, String> a : src.attributes.entrySet()) s.setAttribute(c.id, a.getKey(), a.getValue());
                if (attrs != null) for (Map.Entry<String, Object> a : attrs.entrySet()) s.setAnyAttribute(c.id, a.getKey(), String.valueOf(a.getValue()));
                if (revise) c.props.put("logicalid", src.props.get("logicalid"));
                out.add(NavigationServicesProvider.getNavBusProvider().createNavBusObject(ctx, new BusinessObject(c.id)));
            }
            return out;
        } catch (Exception e) {
            throw new VPLMIntegException(e);
        }
    }
}
