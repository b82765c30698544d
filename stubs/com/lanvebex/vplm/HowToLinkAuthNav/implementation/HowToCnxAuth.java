// Stand-in for the platform's API (not the platform's code): authoring of "how to" links (see HowToCnxNav); the contextual
// requirement information is the link's "contextualreqinfo" basic.
package com.lanvebex.vplm.HowToLinkAuthNav.implementation;

import static com.lanvebex.ppr.model.services.i3DxPPRBaseNavigationSevices.*;

import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicClassItf;
import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.itf.nav.INavBus;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.services.links.LinkOutputAndErrorInfo;
import com.lanvebex.platform.model.services.links.ScopeLinkOutputInfo;
import com.lanvebex.platform.model.services.links.ScopeLinkOutputInfo.errorStatus;
import java.util.ArrayList;
import java.util.List;
import matrix.db.Context;
import matrix.db.StandInStore;

public class HowToCnxAuth {
    public static String getPID(INavBusObject object) { return pid(object); }

    public static String getType(INavBusObject object) { return HowToCnxNav.getType(object); }

    private static boolean exists(Context ctx, String sourceId, List<String> target) {
        for (String l : linksWithRole(ctx, sourceId, HowToCnxNav.TARGET))
            if (srElements(ctx, l, HowToCnxNav.TARGET).contains(target)) return true;
        return false;
    }

    public List<ScopeLinkOutputInfo> createGlobalHowToOrHowToLinks(Context ctx, IPLMDictionaryPublicClassItf linkClass, List<INavBusObject> sources,
            List<INavBusObject> targets) throws CommonWebException, Exception {
        List<ScopeLinkOutputInfo> out = new ArrayList<>();
        for (int i = 0; i < sources.size(); i++) {
            if (sources.get(i) == null || targets.get(i) == null) { out.add(new ScopeLinkOutputInfo(null, errorStatus.invalidArg)); continue; }
            List<String> target = List.of(pid(targets.get(i)));
            if (exists(ctx, pid(sources.get(i)), target)) { out.add(new ScopeLinkOutputInfo(null, errorStatus.SLAlreadyExistingSolved)); continue; }
            srCreate(ctx, newLink(ctx, linkClass.getName(), pid(sources.get(i)), null), HowToCnxNav.TARGET, "Reference", target);
            out.add(new ScopeLinkOutputInfo(null, errorStatus.ok));
        }
        return out;
    }

    public List<LinkOutputAndErrorInfo> createHowToLinks(Context ctx, IPLMDictionaryPublicClassItf linkClass, List<INavBusObject> sources,
            List<List<INavBus>> targets) throws CommonWebException, Exception {
        List<LinkOutputAndErrorInfo> out = new ArrayList<>();
        for (int i = 0; i < sources.size(); i++) {
            List<INavBus> t = targets.get(i);
            if (sources.get(i) == null || t == null || t.isEmpty()) { out.add(new LinkOutputAndErrorInfo(null, null, LinkOutputAndErrorInfo.status.invalidArg)); continue; }
            List<String> target = new ArrayList<>();
            for (INavBus n : t) target.add(pid(n));
            if (exists(ctx, pid(sources.get(i)), target)) {
                out.add(new LinkOutputAndErrorInfo(List.of(sources.get(i)), t, LinkOutputAndErrorInfo.status.ILAlreadyExistingSolved));
                continue;
            }
            String link = newLink(ctx, linkClass.getName(), pid(sources.get(i)), null);
            srCreate(ctx, link, HowToCnxNav.TARGET, "Reference", target);
            out.add(new LinkOutputAndErrorInfo(List.of(sources.get(i)), t, LinkOutputAndErrorInfo.status.succeeded, (INavBusObject) toNavBus(ctx, link)));
        }
        return out;
    }

    /** Each item is a link (deleted) or a reference (its links are deleted). */
    public List<ScopeLinkOutputInfo> deleteGlobalHowToOrHowToLinks(Context ctx, List<INavBusObject> items) throws CommonWebException, Exception {
        List<ScopeLinkOutputInfo> out = new ArrayList<>();
        StandInStore s = ctx.store();
        for (INavBusObject item : items) {
            List<String> links = srElements(ctx, pid(item), HowToCnxNav.TARGET).isEmpty() ? linksWithRole(ctx, pid(item), HowToCnxNav.TARGET) : List.of(pid(item));
            for (String l : links) s.delete(l);
            out.add(new ScopeLinkOutputInfo(null, links.isEmpty() ? errorStatus.noILToDelete : errorStatus.ok));
        }
        return out;
    }

    public boolean setContextual_Req_Info(Context ctx, INavBusObject link, String info) throws CommonWebException, Exception {
        StandInStore.Bus b = ctx.store().need(pid(link));
        b.props.put("contextualreqinfo", info == null ? "" : info);
        return true;
    }
}
