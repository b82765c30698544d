// Stand-in for the platform's API (not the platform's code): responsibility links: PLM connections of a given type aggregated
// under the source (a resource), with a semantic relation "PLM_LinkToPPRTargetObject" to the target.
package com.lanvebex.vplm.MfgResponsibility;

import static com.lanvebex.ppr.model.services.i3DxPPRBaseNavigationSevices.*;

import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicAttributeItf;
import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.services.links.LinkOutputAndErrorInfo;
import com.lanvebex.platform.model.services.links.LinkOutputAndErrorInfo.status;
import com.lanvebex.platform.model.services.links.LinkRelationInformation;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import matrix.db.Context;

public class MfgResponsibilityBaseMgt {
    static final String TARGET = "PLM_LinkToPPRTargetObject";

    public LinkOutputAndErrorInfo createMfgResponsibilityCnx(Context ctx, INavBusObject source, INavBusObject target,
            Hashtable<IPLMDictionaryPublicAttributeItf, Object> attributes, String type) throws CommonWebException, Exception {
        if (source == null || target == null) return new LinkOutputAndErrorInfo(null, null, status.invalidArg);
        for (String l : linksWithRole(ctx, pid(source), TARGET))
            if (srElements(ctx, l, TARGET).contains(List.of(pid(target))))
                return new LinkOutputAndErrorInfo(List.of(source), List.of(target), status.ILAlreadyExistingSolved, (INavBusObject) toNavBus(ctx, l));
        String link = newLink(ctx, type, pid(source), null);
        if (attributes != null)
            for (Map.Entry<IPLMDictionaryPublicAttributeItf, Object> a : attributes.entrySet()) setAttr(ctx, link, a.getKey().getName(), String.valueOf(a.getValue()));
        srCreate(ctx, link, TARGET, "Reference", List.of(pid(target)));
        return new LinkOutputAndErrorInfo(List.of(source), List.of(target), status.succeeded, (INavBusObject) toNavBus(ctx, link));
    }

    public LinkOutputAndErrorInfo removeMfgResponsibilityCnx(Context ctx, INavBusObject link) throws CommonWebException, Exception {
        if (link == null || ctx.store().bus(pid(link)) == null) return new LinkOutputAndErrorInfo(null, null, status.invalidArg);
        ctx.store().delete(pid(link));
        return new LinkOutputAndErrorInfo(List.of(link), null, status.succeeded);
    }

    public List<List<INavBusObject>> getResponsibilityCnxsFromSources(Context ctx, List<INavBusObject> sources) throws CommonWebException, Exception {
        List<List<INavBusObject>> out = new ArrayList<>();
        for (INavBusObject s : sources) out.add(objects(ctx, linksWithRole(ctx, pid(s), TARGET)));
        return out;
    }

    public List<List<INavBusObject>> getResponsibilityCnxsFromTargets(Context ctx, List<INavBusObject> targets) throws CommonWebException, Exception {
        return ownersPointingTo(ctx, targets, TARGET, true);
    }

    public List<LinkRelationInformation> getTargetsFromResponsibilityCnxs(Context ctx, List<INavBusObject> links, boolean[] options) throws CommonWebException, Exception {
        return linkInfos(ctx, links, TARGET);
    }

    public List<INavBusObject> getSourcesFromResponsibilityCnxs(Context ctx, List<INavBusObject> links) throws CommonWebException, Exception {
        return aggregatingOwners(ctx, links);
    }
}
