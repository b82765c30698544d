// Stand-in for the platform's API (not the platform's code): gives the implement-link services. A full scope is a link whose
// implemented path is one object; a partial scope one whose implemented path is longer.
package com.lanvebex.vplm.ImplLinkManagementItf.services;

import static com.lanvebex.ppr.model.services.i3DxPPRBaseNavigationSevices.*;

import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicClassItf;
import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.itf.nav.INavBus;
import com.lanvebex.platform.model.itf.nav.INavBusConnection;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.services.links.LinkRelationInformation;
import com.lanvebex.platform.model.services.links.LinkRelationInformation.TypeOfScope;
import com.lanvebex.vplm.ImplLinkManagementItf.interfaces.ICommonImplementLinkAuthoringItf;
import com.lanvebex.vplm.ImplLinkManagementItf.interfaces.ICommonImplementLinkNavigationItf;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import matrix.db.Context;
import matrix.db.StandInStore;
import matrix.db.StandInTypes;
import matrix.util.MatrixException;

public class CommonImplementLinkProvider {
    static final String SOURCE = "PLM_ImplementLink_Source", TARGET = "PLM_ImplementLink_Target";

    public static ICommonImplementLinkNavigationItf getCommonImplementLinkNavigationItf() { return new Nav(); }

    public static ICommonImplementLinkAuthoringItf getCommonImplementLinkAuthoringItf() { return new Auth(); }

    private static boolean isA(Context ctx, String id, IPLMDictionaryPublicClassItf linkClass) {
        StandInStore.Bus b = ctx.store().bus(id);
        return b != null && (linkClass == null || StandInTypes.isKindOf(b.type, linkClass.getName()));
    }

    static final class Nav implements ICommonImplementLinkNavigationItf {
        public List<INavBusObject> getImplLinksIncludingInstanceAsImplementing(Context ctx, IPLMDictionaryPublicClassItf linkClass,
                INavBusConnection instance) throws CommonWebException {
            List<INavBusObject> out = new ArrayList<>();
            for (String id : srOwnersPointing(ctx, pid(instance), SOURCE, false))
                if (isA(ctx, id, linkClass)) out.add((INavBusObject) toNavBus(ctx, id));
            return out;
        }

        public List<LinkRelationInformation> getImplementedFromListOfLinks(Context ctx, List<INavBusObject> links, boolean[] o) throws CommonWebException {
            return linkInfos(ctx, links, TARGET);
        }

        public List<LinkRelationInformation> getImplementingFromListOfLinks(Context ctx, List<INavBusObject> links, boolean[] o) throws CommonWebException {
            return linkInfos(ctx, links, SOURCE);
        }

        public List<Map<INavBusObject, TypeOfScope>> getImplLinksOrPartialScopesFromImplemented(Context ctx, List<INavBusObject> objects,
                List<INavBusConnection> connections) throws CommonWebException {
            List<Map<INavBusObject, TypeOfScope>> out = new ArrayList<>();
            for (int i = 0; i < objects.size(); i++) {
                Map<INavBusObject, TypeOfScope> found = new LinkedHashMap<>();
                INavBus end = connections != null && i < connections.size() && connections.get(i) != null ? connections.get(i) : objects.get(i);
                for (String id : srOwnersPointing(ctx, pid(end), TARGET, true))
                    for (List<String> path : srElements(ctx, id, TARGET))
                        if (path.get(path.size() - 1).equals(pid(end)))
                            found.put((INavBusObject) toNavBus(ctx, id), path.size() == 1 ? TypeOfScope.FullScope : TypeOfScope.PartialScope);
                out.add(found);
            }
            return out;
        }

        public List<List<List<INavBusObject>>> getImplLinksOrPartialScopedFromImplementingReference(Context ctx, List<INavBusObject> refs,
                IPLMDictionaryPublicClassItf linkClass) throws CommonWebException {
            List<List<List<INavBusObject>>> out = new ArrayList<>();
            for (INavBusObject ref : refs) {
                List<INavBusObject> full = new ArrayList<>(), partial = new ArrayList<>();
                for (String id : aggregated(ctx, pid(ref), linkClass == null ? null : linkClass.getName()))
                    for (List<String> path : srElements(ctx, id, TARGET))
                        (path.size() == 1 ? full : partial).add((INavBusObject) toNavBus(ctx, id));
                List<List<INavBusObject>> both = new ArrayList<>();
                both.add(full);
                both.add(partial);
                out.add(both);
            }
            return out;
        }

        @SuppressWarnings("unchecked")
        public <T extends INavBus> List<List<T>> getImplLinksFromImplementingReference(Context ctx, IPLMDictionaryPublicClassItf linkClass,
                List<? extends INavBus> refs) throws CommonWebException {
            List<List<T>> out = new ArrayList<>();
            for (INavBus ref : refs)
                out.add((List<T>) (List<?>) toNavBuses(ctx, aggregated(ctx, pid(ref), linkClass == null ? null : linkClass.getName())));
            return out;
        }

        public List<LinkRelationInformation> getPartialScopedFromListOfReferences(Context ctx, List<? extends INavBus> refs, boolean[] o)
                throws CommonWebException {
            List<LinkRelationInformation> out = new ArrayList<>();
            for (INavBus ref : refs) {
                List<List<INavBus>> pointed = new ArrayList<>();
                List<Boolean> solved = new ArrayList<>();
                for (String id : aggregated(ctx, pid(ref), null))
                    for (List<String> path : srElements(ctx, id, TARGET))
                        if (path.size() > 1) {
                            List<INavBus> objs = toNavBuses(ctx, path);
                            pointed.add(objs);
                            solved.add(objs.size() == path.size());
                        }
                out.add(pointed.isEmpty() ? null : new LinkRelationInformation(pointed, solved, solved, null, TARGET));
            }
            return out;
        }
    }

    static final class Auth implements ICommonImplementLinkAuthoringItf {
        public void deleteImplementConnections(Context ctx, List<INavBusObject> links) throws CommonWebException {
            try {
                for (INavBusObject l : links) if (ctx.store().bus(pid(l)) != null) ctx.store().delete(pid(l));
            } catch (MatrixException e) {
                throw new CommonWebException(e);
            }
        }

        public void createImplementLinksWithClone(Context ctx, IPLMDictionaryPublicClassItf linkClass, List<List<INavBusConnection>> implementing,
                List<List<INavBusConnection>> implemented, List<INavBusObject> models) throws CommonWebException {
            StandInStore s = ctx.store();
            try {
                for (int i = 0; i < implementing.size(); i++) {
                    List<INavBusConnection> from = implementing.get(i), to = implemented.get(i);
                    if (from == null || from.isEmpty() || to == null || to.isEmpty()) continue;
                    StandInStore.Bus model = s.need(pid(models.get(i)));
                    String owner = pid(from.get(0).getFrom());
                    StandInStore.Bus link = s.create(model.type, StandInStore.newId(), model.revision, model.vault, model.policy, ctx.getUser());
                    for (Map.Entry<String, String> a : model.attributes.entrySet()) s.setAttribute(link.id, a.getKey(), a.getValue());
                    s.connect("VPLMrel/PLMConnection/V_Owner", owner, link.id);
                    List<String> src = new ArrayList<>(), dst = new ArrayList<>();
                    for (INavBusConnection c : from) src.add(pid(c));
                    for (INavBusConnection c : to) dst.add(pid(c));
                    srCreate(ctx, link.id, SOURCE, "Reference5", src);
                    srCreate(ctx, link.id, TARGET, "Reference3", dst);
                }
            } catch (MatrixException e) {
                throw new CommonWebException(e);
            }
        }
    }
}
