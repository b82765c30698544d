// Stand-in for the platform's API (not the platform's code): navigation of "how to" links: PLM connections aggregated under the
// source reference with a semantic relation "PLM_SpecifyingReq" to the requirement (path).
package com.lanvebex.vplm.HowToLinkAuthNav.implementation;

import static com.lanvebex.ppr.model.services.i3DxPPRBaseNavigationSevices.*;

import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.itf.nav.INavBus;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.itf.nav.IOxIdentifiable;
import com.lanvebex.platform.model.services.links.LinkRelationInformation;
import java.util.ArrayList;
import java.util.List;
import matrix.db.Context;

public class HowToCnxNav {
    static final String TARGET = "PLM_SpecifyingReq";

    public static String getType(INavBusObject object) { return ((IOxIdentifiable) object).getOxid().getType(); }

    public List<List<INavBusObject>> getLinksToRequirementFromReferences(Context ctx, List<INavBusObject> references) throws CommonWebException, Exception {
        List<List<INavBusObject>> out = new ArrayList<>();
        for (INavBusObject r : references) out.add(objects(ctx, linksWithRole(ctx, pid(r), TARGET)));
        return out;
    }

    public List<List<INavBusObject>> getLinksToRequirementFromRequirements(Context ctx, List<INavBusObject> requirements) throws CommonWebException, Exception {
        return ownersPointingTo(ctx, requirements, TARGET, true);
    }

    /** For each requirement occurrence (path): the links whose requirement path is that path. */
    public List<List<INavBusObject>> getLinksToRequirementFromRequirementOccRef(Context ctx, List<List<INavBus>> occurrences) throws CommonWebException, Exception {
        List<List<INavBusObject>> out = new ArrayList<>();
        for (List<INavBus> occ : occurrences) {
            List<String> pids = new ArrayList<>(), links = new ArrayList<>();
            for (INavBus n : occ) pids.add(pid(n));
            for (String l : srOwnersPointing(ctx, pids.get(pids.size() - 1), TARGET, true))
                for (List<String> p : srElements(ctx, l, TARGET)) if (p.equals(pids) && !links.contains(l)) links.add(l);
            out.add(objects(ctx, links));
        }
        return out;
    }

    public List<LinkRelationInformation> getHowToLinkTargetsFromListOfLinks(Context ctx, List<INavBusObject> links, boolean[] options) throws CommonWebException, Exception {
        return linkInfos(ctx, links, TARGET);
    }

    public List<INavBusObject> getHowLinkSourcesFromListOfLinks(Context ctx, List<INavBusObject> links) throws CommonWebException, Exception {
        return aggregatingOwners(ctx, links);
    }
}
