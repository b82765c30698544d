// Stand-in for the platform's API (not the platform's code): turns rows, physical ids and paths read from the store into
// navigation objects of the modeler (through its NavBusProvider), and tells which still exist.
package com.lanvebex.ppr.model.services;

import com.lanvebex.platform.model.BaseKind;
import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.Oxid;
import com.lanvebex.platform.model.itf.nav.INavBus;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.itf.nav.IOxIdentifiable;
import com.lanvebex.platform.model.services.NavigationServicesProvider;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import matrix.db.Context;
import matrix.db.StandInStore;
import matrix.util.MatrixException;

public class i3DxPPRBaseNavigationSevices {

    /** One object per row (keys physicalid, and kind/type when known); rows that are not business objects are left out. */
    public List<INavBusObject> createNavBusObjects(Context ctx, List<? extends Map<String, ?>> rows) throws CommonWebException {
        List<INavBusObject> out = new ArrayList<>();
        if (rows != null)
            for (Map<String, ?> row : rows) {
                INavBus n = row == null ? null : toNavBus(ctx, (String) row.get("physicalid"));
                if (n instanceof INavBusObject) out.add((INavBusObject) n);
            }
        return out;
    }

    /** One object per item: a row (map with physicalid), a physical id, or a path (list) whose items are all added. */
    @SuppressWarnings("unchecked")
    public <T extends INavBus> List<T> createNavBuses(Context ctx, List<?> items) throws CommonWebException {
        List<T> out = new ArrayList<>();
        if (items != null)
            for (Object item : items) {
                if (item instanceof List) { out.addAll((List<T>) createNavBuses(ctx, (List<?>) item)); continue; }
                String pid = item instanceof Map ? (String) ((Map<String, ?>) item).get("physicalid") : (String) item;
                INavBus n = toNavBus(ctx, pid);
                if (n != null) out.add((T) n);
            }
        return out;
    }

    /** For each key, the objects of its path. */
    public Map<String, List<INavBus>> createNavBuses_bulk(Context ctx, Map<String, ? extends List<?>> paths) throws CommonWebException {
        Map<String, List<INavBus>> out = new LinkedHashMap<>();
        if (paths != null)
            for (Map.Entry<String, ? extends List<?>> e : paths.entrySet()) out.put(e.getKey(), createNavBuses(ctx, e.getValue()));
        return out;
    }

    /** For each object: true while it still exists in the store. */
    public List<Boolean> getStatusFromListOfObjects(Context ctx, List<? extends INavBus> objects) {
        List<Boolean> out = new ArrayList<>();
        StandInStore s = ctx.store();
        if (objects != null)
            for (INavBus n : objects) {
                String pid = pid(n);
                out.add(pid != null && (s.bus(pid) != null || s.rel(pid) != null));
            }
        return out;
    }

    /** The physical id of a navigation object, or null. */
    public static String pid(INavBus n) {
        return n instanceof IOxIdentifiable && ((IOxIdentifiable) n).getOxid() != null ? ((IOxIdentifiable) n).getOxid().getPhysicalid() : null;
    }

    /** The navigation object of a stored business object or relationship, or null when the id is unknown. */
    public static INavBus toNavBus(Context ctx, String pid) throws CommonWebException {
        StandInStore s = ctx.store();
        StandInStore.Bus b = s.bus(pid);
        StandInStore.Rel r = b == null ? s.rel(pid) : null;
        if (b == null && r == null) return null;
        try {
            if (b != null) return NavigationServicesProvider.getNavBusProvider().createNavBusObject(ctx, new Oxid(pid, b.type, BaseKind.businessobject));
            return NavigationServicesProvider.getNavBusProvider().createNavBusConnection(ctx, new Oxid(pid, r.type, BaseKind.connection));
        } catch (MatrixException e) {
            throw new CommonWebException(e);
        }
    }

    // ---- semantic relations (paths of type SemanticRelation owned by an object, "RoleSemantics" = role + semantics)

    /** The element ids of the semantic relations of the owner whose role is ROLE. */
    public static List<List<String>> srElements(Context ctx, String ownerId, String role) {
        List<List<String>> out = new ArrayList<>();
        for (StandInStore.PathObj p : ctx.store().pathsOwnedBy(ownerId, "SemanticRelation"))
            if (hasRole(p, role)) out.add(new ArrayList<>(p.elements));
        return out;
    }

    /** The owners of the semantic relations with role ROLE whose elements hold ELEMENTID (only as last element when LAST). */
    public static List<String> srOwnersPointing(Context ctx, String elementId, String role, boolean last) {
        List<String> out = new ArrayList<>();
        for (StandInStore.PathObj p : ctx.store().allPaths())
            if ("SemanticRelation".equals(p.type) && hasRole(p, role) && !out.contains(p.ownerId)
                    && (last ? !p.elements.isEmpty() && p.elements.get(p.elements.size() - 1).equals(elementId) : p.elements.contains(elementId)))
                out.add(p.ownerId);
        return out;
    }

    /** Creates a semantic relation from the owner to the elements; Role and Semantics hold their ISRService values where it has one. */
    public static void srCreate(Context ctx, String ownerId, String role, String semantics, List<String> elements) throws MatrixException {
        StandInStore s = ctx.store();
        StandInStore.PathObj p = s.createPath("SemanticRelation", ownerId, elements);
        s.setPathAttribute(p.id, "Role", srValue("SR_RoleValue_", role));
        s.setPathAttribute(p.id, "Semantics", srValue("SR_SemanticsValue_", semantics));
        s.setPathAttribute(p.id, "RoleSemantics", role + semantics);
        s.setPathAttribute(p.id, "LastPIDAndRole", elements.get(elements.size() - 1) + "|" + srValue("SR_RoleValue_", role));
    }

    private static String srValue(String prefix, String name) {
        try {
            return (String) com.lanvebex.platform.model.itf.ISRService.class.getField(prefix + name).get(null);
        } catch (ReflectiveOperationException e) {
            return name;
        }
    }

    private static boolean hasRole(StandInStore.PathObj p, String role) {
        String rs = p.attributes.get("RoleSemantics");
        return rs != null && rs.startsWith(role);
    }

    /** The objects aggregated under a reference (ports and PLM connections) whose type is a kind of TYPE (any when null). */
    public static List<String> aggregated(Context ctx, String ownerId, String type) {
        List<String> out = new ArrayList<>();
        StandInStore s = ctx.store();
        for (StandInStore.Rel r : s.relsFrom(ownerId, null))
            if ((r.type.equals("VPLMrel/PLMConnection/V_Owner") || r.type.equals("VPLMrel/PLMPort/V_Owner")) && s.bus(r.toId) != null
                    && (type == null || matrix.db.StandInTypes.isKindOf(s.bus(r.toId).type, type)))
                out.add(r.toId);
        return out;
    }

    /** The reference that aggregates a port or a PLM connection, or null. */
    public static String aggregatingOwner(Context ctx, String id) {
        for (StandInStore.Rel r : ctx.store().relsTo(id, null))
            if (r.type.equals("VPLMrel/PLMConnection/V_Owner") || r.type.equals("VPLMrel/PLMPort/V_Owner")) return r.fromId;
        return null;
    }

    /** Navigation objects of ids; unknown ids are left out. */
    public static List<INavBus> toNavBuses(Context ctx, List<String> ids) throws CommonWebException {
        List<INavBus> out = new ArrayList<>();
        for (String id : ids) { INavBus n = toNavBus(ctx, id); if (n != null) out.add(n); }
        return out;
    }

    /** Navigation objects of the business objects among the ids; other ids are left out. */
    public static List<INavBusObject> objects(Context ctx, List<String> ids) throws CommonWebException {
        List<INavBusObject> out = new ArrayList<>();
        for (INavBus n : toNavBuses(ctx, ids)) if (n instanceof INavBusObject) out.add((INavBusObject) n);
        return out;
    }

    /** For each owner: the objects aggregated under it whose type is a kind of TYPE (any when null). */
    public static List<List<INavBusObject>> aggregatedObjects(Context ctx, List<INavBusObject> owners, String type) throws CommonWebException {
        List<List<INavBusObject>> out = new ArrayList<>();
        for (INavBusObject o : owners) out.add(objects(ctx, aggregated(ctx, pid(o), type)));
        return out;
    }

    /** For each target: the objects owning semantic relations of role ROLE that point to it (see srOwnersPointing). */
    public static List<List<INavBusObject>> ownersPointingTo(Context ctx, List<INavBusObject> targets, String role, boolean last) throws CommonWebException {
        List<List<INavBusObject>> out = new ArrayList<>();
        for (INavBusObject t : targets) out.add(objects(ctx, srOwnersPointing(ctx, pid(t), role, last)));
        return out;
    }

    /** The links aggregated under the owner that have a semantic relation of role ROLE. */
    public static List<String> linksWithRole(Context ctx, String ownerId, String role) {
        List<String> out = new ArrayList<>();
        for (String l : aggregated(ctx, ownerId, null)) if (!srElements(ctx, l, role).isEmpty()) out.add(l);
        return out;
    }

    /** For each link: the reference that aggregates it, or null. */
    public static List<INavBusObject> aggregatingOwners(Context ctx, List<INavBusObject> links) throws CommonWebException {
        List<INavBusObject> out = new ArrayList<>();
        for (INavBusObject l : links) {
            INavBus o = toNavBus(ctx, aggregatingOwner(ctx, pid(l)));
            out.add(o instanceof INavBusObject ? (INavBusObject) o : null);
        }
        return out;
    }

    /**
     * For each link: the objects its semantic relations of role ROLE point to (one list per path), each path
     * "solved" while all its elements exist; null for a link without such a relation.
     */
    public static List<com.lanvebex.platform.model.services.links.LinkRelationInformation> linkInfos(Context ctx,
            List<? extends INavBus> links, String role) throws CommonWebException {
        List<com.lanvebex.platform.model.services.links.LinkRelationInformation> out = new ArrayList<>();
        for (INavBus link : links) {
            List<List<INavBus>> pointed = new ArrayList<>();
            List<Boolean> solved = new ArrayList<>(), synced = new ArrayList<>();
            for (List<String> path : srElements(ctx, pid(link), role)) {
                List<INavBus> objs = toNavBuses(ctx, path);
                pointed.add(objs);
                solved.add(objs.size() == path.size());
                synced.add(true);
            }
            out.add(pointed.isEmpty() ? null
                    : new com.lanvebex.platform.model.services.links.LinkRelationInformation(pointed, solved, synced, null, role));
        }
        return out;
    }

    /** Creates a PLM connection of the type aggregated under the owner; its attributes may be short or full names. */
    public static String newLink(Context ctx, String type, String ownerId, Map<String, String> attributes) throws MatrixException {
        StandInStore s = ctx.store();
        StandInStore.Bus owner = s.need(ownerId);
        StandInStore.Bus link = s.create(type, StandInStore.newId(), "", owner.vault, "", ctx.getUser());
        s.connect("VPLMrel/PLMConnection/V_Owner", ownerId, link.id);
        if (attributes != null) for (Map.Entry<String, String> a : attributes.entrySet()) setAttr(ctx, link.id, a.getKey(), a.getValue());
        return link.id;
    }

    /** Sets an attribute given by its short or full name; fails when the object has no such attribute. */
    public static void setAttr(Context ctx, String id, String name, String value) throws MatrixException {
        StandInStore s = ctx.store();
        for (String full : StandInStore.attrsOf(s.needItem(id)).keySet())
            if (full.equals(name) || full.endsWith("." + name)) { s.setAnyAttribute(id, full, value); return; }
        throw new MatrixException("'" + id + "' has no attribute '" + name + "'");
    }

    /** Deletes the semantic relations of the owner with role ROLE whose last element is ELEMENTID (any when null); returns how many. */
    public static int srDelete(Context ctx, String ownerId, String role, String elementId) throws MatrixException {
        int n = 0;
        for (StandInStore.PathObj p : ctx.store().pathsOwnedBy(ownerId, "SemanticRelation"))
            if (hasRole(p, role) && (elementId == null || p.elements.get(p.elements.size() - 1).equals(elementId))) { ctx.store().deletePath(p.id); n++; }
        return n;
    }
}
