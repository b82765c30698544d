// Stand-in for the platform's API (not the platform's code): authoring of historization links (see HistorizationLinkRefRefNav).
package com.lanvebex.vplm.HistorizationLinkRefRefAuthNav.implementation;

import static com.lanvebex.ppr.model.services.i3DxPPRBaseNavigationSevices.*;

import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.services.links.ScopeLinkOutputInfo;
import com.lanvebex.platform.model.services.links.ScopeLinkOutputInfo.errorStatus;
import java.util.List;
import matrix.db.Context;

public class HistorizationLinkRefRefAuth {
    public ScopeLinkOutputInfo createHistorizationLink(Context ctx, INavBusObject source, INavBusObject target) throws CommonWebException, Exception {
        if (source == null || target == null) return new ScopeLinkOutputInfo(null, errorStatus.invalidArg);
        for (String l : aggregated(ctx, pid(source), HistorizationLinkRefRefNav.TYPE))
            for (List<String> p : srElements(ctx, l, HistorizationLinkRefRefNav.TARGET))
                if (p.get(p.size() - 1).equals(pid(target))) return new ScopeLinkOutputInfo(null, errorStatus.SLAlreadyExistingSolved);
        String link = newLink(ctx, HistorizationLinkRefRefNav.TYPE, pid(source), null);
        srCreate(ctx, link, HistorizationLinkRefRefNav.TARGET, "Reference", List.of(pid(target)));
        return new ScopeLinkOutputInfo(null, errorStatus.ok);
    }

    public ScopeLinkOutputInfo deleteHistorizationLink(Context ctx, INavBusObject source, INavBusObject target) throws CommonWebException, Exception {
        int n = 0;
        for (String l : aggregated(ctx, pid(source), HistorizationLinkRefRefNav.TYPE))
            for (List<String> p : srElements(ctx, l, HistorizationLinkRefRefNav.TARGET))
                if (p.get(p.size() - 1).equals(pid(target)) && ctx.store().bus(l) != null) { ctx.store().delete(l); n++; }
        return new ScopeLinkOutputInfo(null, n == 0 ? errorStatus.noILToDelete : errorStatus.ok);
    }

    /** Deletes the historization links of the source reference whose target no longer exists. */
    public ScopeLinkOutputInfo deleteBrokenHistorizationLink(Context ctx, INavBusObject source) throws CommonWebException, Exception {
        int n = 0;
        for (String l : aggregated(ctx, pid(source), HistorizationLinkRefRefNav.TYPE))
            for (List<String> p : srElements(ctx, l, HistorizationLinkRefRefNav.TARGET))
                if (ctx.store().item(p.get(p.size() - 1)) == null && ctx.store().bus(l) != null) { ctx.store().delete(l); n++; }
        return new ScopeLinkOutputInfo(null, n == 0 ? errorStatus.noILToDelete : errorStatus.ok);
    }

    /** Links source i to each reference of targets i; one result per link asked. */
    public List<List<ScopeLinkOutputInfo>> associateImplementingReferencesToImplementedReferences(Context ctx, List<INavBusObject> sources,
            List<List<INavBusObject>> targets) throws CommonWebException, Exception {
        List<List<ScopeLinkOutputInfo>> out = new java.util.ArrayList<>();
        for (int i = 0; i < sources.size(); i++) {
            List<ScopeLinkOutputInfo> one = new java.util.ArrayList<>();
            for (INavBusObject t : i < targets.size() ? targets.get(i) : List.<INavBusObject>of()) one.add(createHistorizationLink(ctx, sources.get(i), t));
            out.add(one);
        }
        return out;
    }

    /** Removes the links of source i to each reference of targets i; one result per link asked. */
    public List<List<ScopeLinkOutputInfo>> dissociateImplementingReferenceFromImplementedReference(Context ctx, List<INavBusObject> sources,
            List<List<INavBusObject>> targets) throws CommonWebException, Exception {
        List<List<ScopeLinkOutputInfo>> out = new java.util.ArrayList<>();
        for (int i = 0; i < sources.size(); i++) {
            List<ScopeLinkOutputInfo> one = new java.util.ArrayList<>();
            for (INavBusObject t : targets.get(i)) one.add(deleteHistorizationLink(ctx, sources.get(i), t));
            out.add(one);
        }
        return out;
    }

    /** Same stored object. */
    protected boolean areEquals(INavBusObject a, INavBusObject b) {
        return a != null && b != null && java.util.Objects.equals(pid(a), pid(b));
    }
}
