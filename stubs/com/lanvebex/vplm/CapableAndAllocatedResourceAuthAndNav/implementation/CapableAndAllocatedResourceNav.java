// Stand-in for the platform's API (not the platform's code): navigation of resource links: PLM connections aggregated under an
// operation (allocated AllocatedResourceLink, primary DELAsmProcessCanUseCnx, secondary
// SecondaryCandidateResourceLink, candidate DELLmiCandidateResourcesCnx) with a semantic relation
// "DEL_LinkToResources" to the resource path and "DEL_LinkToDocument" ones to documents.
package com.lanvebex.vplm.CapableAndAllocatedResourceAuthAndNav.implementation;

import static com.lanvebex.ppr.model.services.i3DxPPRBaseNavigationSevices.*;

import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.itf.nav.INavBus;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.services.links.LinkRelationInformation;
import com.lanvebex.vplm.ICapableAndAllocatedResourceManagementItf.interfaces.ICapableAllocatedRscNavItf;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import matrix.db.Context;

public class CapableAndAllocatedResourceNav implements ICapableAllocatedRscNavItf {
    static final String RESOURCES = "DEL_LinkToResources", DOCUMENTS = "DEL_LinkToDocument";
    static final String[][] KINDS = { { "AllocatedResource", "AllocatedResourceLink" }, { "PrimaryCapableResource", "DELAsmProcessCanUseCnx" },
            { "SecondaryCapableResource", "SecondaryCandidateResourceLink" }, { "CandidateResource", "DELLmiCandidateResourcesCnx" } };

    /** For each link: its documents. */
    public List<List<INavBusObject>> getDocumentsList(Context ctx, List<INavBusObject> links) throws CommonWebException, Exception {
        List<List<INavBusObject>> out = new ArrayList<>();
        for (INavBusObject l : links) {
            List<String> docs = new ArrayList<>();
            for (List<String> p : srElements(ctx, pid(l), DOCUMENTS)) docs.add(p.get(p.size() - 1));
            out.add(objects(ctx, docs));
        }
        return out;
    }

    /** For each resource path: the primary links whose resource path ends on the same object. */
    public List<List<INavBusObject>> getPrimaryLinkFromTargetResources(Context ctx, List<List<INavBus>> targets) throws CommonWebException {
        List<List<INavBusObject>> out = new ArrayList<>();
        for (List<INavBus> t : targets) {
            List<String> links = new ArrayList<>();
            for (String id : srOwnersPointing(ctx, pid(t.get(t.size() - 1)), RESOURCES, true))
                if (matrix.db.StandInTypes.isKindOf(ctx.store().bus(id).type, KINDS[1][1])) links.add(id);
            out.add(objects(ctx, links));
        }
        return out;
    }

    /** For each link: the link and the object that aggregates it. */
    public List<INavBus[]> getSourceFromLink(Context ctx, List<? extends INavBus> links) throws CommonWebException {
        List<INavBus[]> out = new ArrayList<>();
        for (INavBus l : links) out.add(new INavBus[] { l, toNavBus(ctx, aggregatingOwner(ctx, pid(l))) });
        return out;
    }

    /** For each operation: its links by kind (AllocatedResource, PrimaryCapableResource, SecondaryCapableResource, CandidateResource), as asked. */
    public List<Map<String, List<INavBusObject>>> getAllocatedAndCapableResourceLinks(Context ctx, List<INavBusObject> operations,
            List<boolean[]> wanted) throws CommonWebException {
        List<Map<String, List<INavBusObject>>> out = new ArrayList<>();
        for (int i = 0; i < operations.size(); i++) {
            Map<String, List<INavBusObject>> m = new LinkedHashMap<>();
            for (int k = 0; k < KINDS.length; k++)
                if (wanted.get(i).length > k && wanted.get(i)[k]) m.put(KINDS[k][0], objects(ctx, aggregated(ctx, pid(operations.get(i)), KINDS[k][1])));
            out.add(m);
        }
        return out;
    }

    public List<LinkRelationInformation> getResourceRefORPathofInstList(Context ctx, List<INavBusObject> links, boolean[] options) throws CommonWebException {
        return linkInfos(ctx, links, RESOURCES);
    }

    public List<List<INavBusObject>> getChangeOverOpeLinksFromResources(Context ctx, List<INavBusObject> resources) throws CommonWebException {
        return ownersPointingTo(ctx, resources, RESOURCES, false);
    }
}
