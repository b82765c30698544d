// Stand-in for the platform's API (not the platform's code): navigation of historization links: PLM connections
// (DELHistorizationCnx) aggregated under the source reference, with a semantic relation
// "DEL_HistorizationTarget" to the target reference.
package com.lanvebex.vplm.HistorizationLinkRefRefAuthNav.implementation;

import static com.lanvebex.ppr.model.services.i3DxPPRBaseNavigationSevices.*;

import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.itf.nav.INavBus;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.services.links.LinkRelationInformation;
import java.util.ArrayList;
import java.util.List;
import matrix.db.Context;

public class HistorizationLinkRefRefNav {
    static final String TYPE = "DELHistorizationCnx", TARGET = "DEL_HistorizationTarget";
    protected static final com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicItf _dico =
            new com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicFactory().getDictionary();

    /** The physical id of the object; fails when it has none. */
    protected String getPID(INavBus object) throws CommonWebException {
        String id = pid(object);
        if (id == null) throw new CommonWebException("Unable to get the Oxid of input object");
        return id;
    }

    public List<List<LinkRelationInformation>> getTargetReferenceFromSourceReference(Context ctx, List<INavBusObject> sources, boolean[] options)
            throws CommonWebException, Exception {
        List<List<LinkRelationInformation>> out = new ArrayList<>();
        for (INavBusObject s : sources) out.add(linkInfos(ctx, objects(ctx, aggregated(ctx, pid(s), TYPE)), TARGET));
        return out;
    }

    public List<List<INavBusObject>> getSourceReferenceFromTargetReference(Context ctx, List<INavBusObject> targets) throws CommonWebException, Exception {
        List<List<INavBusObject>> out = new ArrayList<>();
        for (INavBusObject t : targets) {
            List<String> owners = new ArrayList<>();
            for (String l : srOwnersPointing(ctx, pid(t), TARGET, true)) owners.add(aggregatingOwner(ctx, l));
            out.add(objects(ctx, owners));
        }
        return out;
    }

    public List<List<INavBusObject>> getHistorizationLinksFromTargetReference(Context ctx, List<INavBusObject> targets) throws CommonWebException, Exception {
        return ownersPointingTo(ctx, targets, TARGET, true);
    }

    public List<List<INavBusObject>> getHistorizationLinksFromSourceReference(Context ctx, List<INavBusObject> sources) throws CommonWebException, Exception {
        return aggregatedObjects(ctx, sources, TYPE);
    }

    public List<LinkRelationInformation> getSourceReferencesFromListOfHistorizationLinks(Context ctx, List<INavBusObject> links, boolean[] options)
            throws CommonWebException, Exception {
        List<LinkRelationInformation> out = new ArrayList<>();
        for (INavBusObject l : links) {
            INavBus src = toNavBus(ctx, aggregatingOwner(ctx, pid(l)));
            List<List<INavBus>> pointed = new ArrayList<>();
            if (src != null) pointed.add(List.of(src));
            out.add(src == null ? null : new LinkRelationInformation(pointed, List.of(true), List.of(true), null, "Source"));
        }
        return out;
    }

    public List<LinkRelationInformation> getTargetReferencesFromListOfHistorizationLinks(Context ctx, List<INavBusObject> links, boolean[] options)
            throws CommonWebException, Exception {
        return linkInfos(ctx, links, TARGET);
    }
}
