// Stand-in for the platform's API (not the platform's code): authoring of resource links (see CapableAndAllocatedResourceNav).
// The preferred flag is the attribute V_IsPreferred, the group index V_CapableRscGroupIndex.
package com.lanvebex.vplm.CapableAndAllocatedResourceAuthAndNav.implementation;

import static com.lanvebex.ppr.model.services.i3DxPPRBaseNavigationSevices.*;

import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicAttributeItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicInterfaceItf;
import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.itf.nav.INavBus;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.services.links.LinkOutputAndErrorInfo;
import com.lanvebex.platform.model.services.links.LinkOutputAndErrorInfo.status;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import matrix.db.Context;
import matrix.db.StandInStore;
import matrix.util.MatrixException;

public class CapableAndAllocatedResourceAuth {
    public List<LinkOutputAndErrorInfo> createPrimaryCapableResourceLink(Context ctx, List<INavBusObject> operations, List<List<INavBus>> resources,
            List<IPLMDictionaryPublicInterfaceItf> extensions, List<Hashtable<IPLMDictionaryPublicAttributeItf, Object>> attributes,
            List<List<INavBusObject>> documents) throws CommonWebException, Exception {
        return createLinks(ctx, CapableAndAllocatedResourceNav.KINDS[1][1], operations, resources, extensions, attributes, documents);
    }

    /** For each owner: a link of the type aggregated under it, to the resource path, with its extension, attributes and documents. */
    protected List<LinkOutputAndErrorInfo> createLinks(Context ctx, String type, List<INavBusObject> operations, List<List<INavBus>> resources,
            List<IPLMDictionaryPublicInterfaceItf> extensions, List<Hashtable<IPLMDictionaryPublicAttributeItf, Object>> attributes,
            List<List<INavBusObject>> documents) throws CommonWebException, Exception {
        List<LinkOutputAndErrorInfo> out = new ArrayList<>();
        for (int i = 0; i < operations.size(); i++) {
            List<INavBus> rsc = resources.get(i);
            if (operations.get(i) == null || rsc == null || rsc.isEmpty()) { out.add(new LinkOutputAndErrorInfo(null, null, status.invalidArg)); continue; }
            String link = newLink(ctx, type, pid(operations.get(i)), null);
            if (extensions != null && i < extensions.size() && extensions.get(i) != null) ctx.store().addInterface(link, extensions.get(i).getName());
            if (attributes != null && i < attributes.size() && attributes.get(i) != null)
                for (Map.Entry<IPLMDictionaryPublicAttributeItf, Object> a : attributes.get(i).entrySet()) setAttr(ctx, link, a.getKey().getName(), String.valueOf(a.getValue()));
            List<String> path = new ArrayList<>();
            for (INavBus n : rsc) path.add(pid(n));
            srCreate(ctx, link, CapableAndAllocatedResourceNav.RESOURCES, "Reference", path);
            if (documents != null && i < documents.size() && documents.get(i) != null)
                for (INavBusObject d : documents.get(i)) srCreate(ctx, link, CapableAndAllocatedResourceNav.DOCUMENTS, "Reference", List.of(pid(d)));
            out.add(new LinkOutputAndErrorInfo(List.of(operations.get(i)), rsc, status.succeeded, (INavBusObject) toNavBus(ctx, link)));
        }
        return out;
    }

    public List<LinkOutputAndErrorInfo> addDocumentsToCapableRscLinks(Context ctx, List<INavBusObject> links, List<List<INavBusObject>> documents)
            throws CommonWebException, Exception {
        List<LinkOutputAndErrorInfo> out = new ArrayList<>();
        for (int i = 0; i < links.size(); i++) {
            List<INavBusObject> added = new ArrayList<>();
            for (INavBusObject d : documents.get(i)) {
                boolean known = false;
                for (List<String> p : srElements(ctx, pid(links.get(i)), CapableAndAllocatedResourceNav.DOCUMENTS)) known |= p.contains(pid(d));
                if (!known) { srCreate(ctx, pid(links.get(i)), CapableAndAllocatedResourceNav.DOCUMENTS, "Reference", List.of(pid(d))); added.add(d); }
            }
            out.add(new LinkOutputAndErrorInfo(List.of(links.get(i)), added, added.isEmpty() ? status.ILAlreadyExisting : status.succeeded));
        }
        return out;
    }

    public LinkOutputAndErrorInfo removeDocumentsToCapableRscLink(Context ctx, INavBusObject link, List<INavBusObject> documents) throws CommonWebException, Exception {
        int n = 0;
        for (INavBusObject d : documents) n += srDelete(ctx, pid(link), CapableAndAllocatedResourceNav.DOCUMENTS, pid(d));
        return new LinkOutputAndErrorInfo(List.of(link), documents, n == 0 ? status.noIL : status.succeeded);
    }

    public LinkOutputAndErrorInfo deleteCapableOrAllocatedResourceLink(Context ctx, INavBusObject link) throws CommonWebException, Exception {
        if (link == null || ctx.store().bus(pid(link)) == null) return new LinkOutputAndErrorInfo(null, null, status.invalidArg);
        ctx.store().delete(pid(link));
        return new LinkOutputAndErrorInfo(List.of(link), null, status.succeeded);
    }

    public void setPreferredForProcessCanUseCnx(Context ctx, INavBusObject link) throws CommonWebException, Exception {
        setAttr(ctx, pid(link), "V_IsPreferred", "TRUE");
    }

    /** 0 done, 1 bad input, 2 already that index, 5 failed. */
    protected int setCapableRscGroupIndex_Internal(Context ctx, INavBusObject link, int groupIndex) throws CommonWebException {
        StandInStore.Bus b = link == null ? null : ctx.store().bus(pid(link));
        if (b == null || groupIndex < 0) return 1;
        for (Map.Entry<String, String> a : b.attributes.entrySet())
            if (a.getKey().endsWith(".V_CapableRscGroupIndex")) {
                if (a.getValue().equals(String.valueOf(groupIndex))) return 2;
                try { ctx.store().setAttribute(b.id, a.getKey(), String.valueOf(groupIndex)); return 0; } catch (MatrixException e) { return 5; }
            }
        return 5;
    }
}
