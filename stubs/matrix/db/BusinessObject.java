// Stand-in for the platform's API (not the platform's code): a business object of the store.
package matrix.db;

import java.util.*;
import matrix.util.MatrixException;
import matrix.util.StringList;

public class BusinessObject {
    protected String id;
    protected String type = "", name = "", revision = "", vault = "";

    public BusinessObject() { }

    public BusinessObject(String id) throws MatrixException { this.id = id; }

    public BusinessObject(String type, String name, String revision, String vault) {
        this.type = type == null ? "" : type;
        this.name = name == null ? "" : name;
        this.revision = revision == null ? "" : revision;
        this.vault = vault == null ? "" : vault;
    }

    public BusinessObject(BusinessObject other) { this.id = other.id; load(other.type, other.name, other.revision, other.vault); }

    private void load(String t, String n, String r, String v) { type = t; name = n; revision = r; vault = v; }

    /** The stored object (by id, else by type/name/revision); fails when there is none. */
    protected StandInStore.Bus bus(Context ctx) throws MatrixException {
        StandInStore s = ctx.store();
        StandInStore.Bus b = id != null ? s.bus(id) : s.find(type, name, revision);
        if (b == null)
            throw new MatrixException("Business Object '" + (id != null ? id : type + " " + name + " " + revision) + "' does not exist");
        id = b.id;
        load(b.type, b.name, b.revision, b.vault);
        return b;
    }

    public void open(Context ctx) throws MatrixException { bus(ctx); }
    public void close(Context ctx) throws MatrixException { }

    public boolean exists(Context ctx) throws MatrixException {
        StandInStore s = ctx.store();
        return id != null ? s.bus(id) != null : s.find(type, name, revision) != null;
    }

    public String getObjectId() { return id; }
    public String getObjectId(Context ctx) throws MatrixException { return bus(ctx).id; }
    /**
     * This gives the same value as the object id, because this stub keeps one id per object, while
     * the platform keeps a physical id apart from the object id.
     */
    public String getPhysicalId(Context ctx) throws MatrixException { return bus(ctx).id; }
    public String getTypeName() { return type; }
    public String getName() { return name; }
    public String getRevision() { return revision; }
    public String getVault() { return vault; }
    public Policy getPolicy(Context ctx) throws MatrixException { return new Policy(bus(ctx).policy); }
    public String getOwner(Context ctx) throws MatrixException { return bus(ctx).owner; }
    public String getDescription(Context ctx) throws MatrixException { return bus(ctx).description; }

    public void setDescription(Context ctx, String d) throws MatrixException { ctx.store().setBasic(bus(ctx).id, "description", d); }
    public void setOwner(Context ctx, String owner) throws MatrixException { ctx.store().setBasic(bus(ctx).id, "owner", owner); }
    public void setProjectOwner(Context ctx, String project) throws MatrixException { bus(ctx).props.put("project", project); }
    public void setOrganizationOwner(Context ctx, String org) throws MatrixException { bus(ctx).props.put("organization", org); }
    public void setUpdateStamp(Context ctx, String stamp) throws MatrixException { bus(ctx).props.put("updatestamp", stamp); }
    public void update(Context ctx) throws MatrixException { bus(ctx); }

    /** Changes type, name, revision, vault and policy. */
    public void change(Context ctx, String newType, String newName, String newRev, String newVault, String newPolicy) throws MatrixException {
        StandInStore s = ctx.store();
        StandInStore.Bus b = bus(ctx);
        s.rename(b.id, newName, newRev);
        if (newType != null && !newType.equals(b.type)) s.setBasic(b.id, "type", newType);
        if (newVault != null && !newVault.isEmpty()) s.setBasic(b.id, "vault", newVault);
        if (newPolicy != null && !newPolicy.isEmpty()) s.setBasic(b.id, "policy", newPolicy);
        bus(ctx);
    }

    // ---- creation
    public void create(Context ctx, String policy) throws MatrixException {
        StandInStore.Bus b = ctx.store().create(type, name, revision, vault.isEmpty() ? ctx.getVault() : vault, policy, ctx.getUser());
        id = b.id;
        bus(ctx);
    }

    public void create(Context ctx, String policy, Visuals visuals, AttributeList attrs, String organization, String project,
            BusinessInterfaceList interfaces) throws MatrixException {
        create(ctx, policy);
        if (interfaces != null) for (BusinessInterface bi : interfaces) addBusinessInterface(ctx, bi);
        if (attrs != null) setAttributeValues(ctx, attrs);
        if (organization != null) setOrganizationOwner(ctx, organization);
        if (project != null) setProjectOwner(ctx, project);
    }

    public void create(Context ctx, CreateParameters p) throws MatrixException {
        fromParams(p);
        StandInStore.Bus b = ctx.store().createWithId(p.getPhysicalId(), type, name, revision, vault.isEmpty() ? ctx.getVault() : vault,
                p.getPolicy() == null ? "" : p.getPolicy(), ctx.getUser());
        id = b.id;
        if (p.getLogicalId() != null && !p.getLogicalId().isEmpty()) b.props.put("logicalid", p.getLogicalId());
        createExtras(ctx, p);
    }

    /**
     * Creates this object as a composee of an owner object: the owner is connected to it by
     * "VPLMrel/PLMPort/V_Owner" for ports, "DerivedOutputRelationship" for derived output entities, else
     * "VPLMrel/PLMConnection/V_Owner".
     */
    public void createAsComposee(Context ctx, String policy, String ownerId, String vaultName) throws MatrixException {
        StandInStore s = ctx.store();
        s.need(ownerId);
        if (vaultName != null) vault = vaultName;
        create(ctx, policy);
        String rel = StandInTypes.isKindOf(type, "PLMPort") ? "VPLMrel/PLMPort/V_Owner"
                : StandInTypes.isKindOf(type, "DerivedOutputEntity") ? "DerivedOutputRelationship" : "VPLMrel/PLMConnection/V_Owner";
        s.connect(rel, ownerId, id);
    }

    public void createAsComposee(Context ctx, ComposeeParameters p) throws MatrixException {
        fromParams(p);
        createAsComposee(ctx, p.getPolicy(), p.getOwnerId(), p.getVault());
        createExtras(ctx, p);
    }

    private void fromParams(CreateParameters p) {
        if (p.getType() != null) type = p.getType();
        if (p.getName() != null) name = p.getName();
        if (p.getRevision() != null) revision = p.getRevision();
        if (p.getVault() != null) vault = p.getVault();
        if (name.isEmpty()) name = StandInStore.newId();
    }

    private void createExtras(Context ctx, CreateParameters p) throws MatrixException {
        StandInStore.Bus b = bus(ctx);
        if (p.getInterfaces() != null) for (String i : p.getInterfaces()) addBusinessInterface(ctx, new BusinessInterface(i, new Vault(vault)));
        if (p.getAttributeList() != null) setAttributeValues(ctx, p.getAttributeList());
        if (p.getOrganization() != null) b.props.put("organization", p.getOrganization());
        if (p.getProject() != null) b.props.put("project", p.getProject());
        b.props.put("majororder", String.valueOf(p.getMajorOrder()));
        b.props.put("minororder", String.valueOf(p.getMinorOrder()));
        if (p.getBranch() != null) b.props.put("branch", p.getBranch());
        if (p.getModule() != null) b.props.put("module", p.getModule());
    }

    public void remove(Context ctx) throws MatrixException { ctx.store().delete(bus(ctx).id); }

    // ---- attributes and interfaces
    public void setAttributeValue(Context ctx, String attr, String value) throws MatrixException {
        StandInStore.Bus b = bus(ctx);
        if (!b.attributes.containsKey(attr)) throw new MatrixException("Business object has no attribute '" + attr + "'");
        ctx.store().setAttribute(b.id, attr, value);
    }

    /** Sets the known attributes; each unknown one is reported to the context as a warning task. */
    public void setAttributeValues(Context ctx, AttributeList attrs) throws MatrixException {
        setAttributes(ctx, bus(ctx).id, attrs, "Business object");
    }

    static void setAttributes(Context ctx, String id, AttributeList attrs, String what) throws MatrixException {
        StandInStore s = ctx.store();
        Map<String, String> known = StandInStore.attrsOf(s.needItem(id));
        for (Attribute a : attrs) {
            if (!known.containsKey(a.getName()))
                ctx.addClientTask(new ClientTask(ClientTask.reasonWarningMsg, what + " has no attribute '" + a.getName() + "'"));
            else s.setAnyAttribute(id, a.getName(), a.getValue());
        }
    }

    public String getAttributeValues(Context ctx, String attr) throws MatrixException {
        StandInStore.Bus b = bus(ctx);
        if (!b.attributes.containsKey(attr)) throw new MatrixException("Business object has no attribute '" + attr + "'");
        return b.attributes.get(attr);
    }

    public AttributeList getAttributeValues(Context ctx) throws MatrixException { return attributeList(bus(ctx).attributes); }

    public AttributeList getAttributes(Context ctx) throws MatrixException { return getAttributeValues(ctx); }

    static AttributeList attributeList(Map<String, String> m) {
        AttributeList l = new AttributeList();
        m.forEach((k, v) -> l.add(new Attribute(new AttributeType(k), v)));
        return l;
    }

    public void addBusinessInterface(Context ctx, BusinessInterface bi) throws MatrixException {
        bi.open(ctx);
        ctx.store().addInterface(bus(ctx).id, bi.getName());
    }

    public void removeBusinessInterface(Context ctx, BusinessInterface bi) throws MatrixException {
        ctx.store().removeInterface(bus(ctx).id, bi.getName());
    }

    public BusinessInterfaceList getBusinessInterfaces(Context ctx) throws MatrixException { return interfaceList(bus(ctx).interfaces); }

    public BusinessInterfaceList getBusinessInterfaces(Context ctx, boolean all) throws MatrixException { return getBusinessInterfaces(ctx); }

    static BusinessInterfaceList interfaceList(Collection<String> names) {
        BusinessInterfaceList l = new BusinessInterfaceList();
        for (String n : names) l.add(new BusinessInterface(n, new Vault("")));
        return l;
    }

    // ---- selects
    public BusinessObjectWithSelect select(Context ctx, StringList selects) throws MatrixException {
        StandInStore s = ctx.store();
        return (BusinessObjectWithSelect) new BusinessObjectWithSelect().fill(s, bus(ctx), selects);
    }

    /** The selects of each id (ids that do not exist are left out). */
    public static BusinessObjectWithSelectList getSelectBusinessObjectData(Context ctx, String[] ids, StringList selects) throws MatrixException {
        StandInStore s = ctx.store();
        return ObjectWithSelect.fillAll(s, Arrays.stream(ids).map(s::bus).toList(), selects, BusinessObjectWithSelect::new, new BusinessObjectWithSelectList());
    }

    public static BusinessObjectWithSelectList getSelectBusinessObjectData(Context ctx, String[] ids, StringList selects, boolean b) throws MatrixException {
        return getSelectBusinessObjectData(ctx, ids, selects);
    }

    // ---- concurrent edit stamps
    public static boolean checkCEStamp(Context ctx, String id, String stamp) throws MatrixException {
        return ctx.store().need(id).cestamp.equals(stamp);
    }

    /** The ids whose stamp differs from the given one, or null when none differs. */
    public static String[] checkCEStamp(Context ctx, String[] ids, String[] stamps) throws MatrixException {
        List<String> failed = new ArrayList<>();
        for (int i = 0; i < ids.length; i++) if (!checkCEStamp(ctx, ids[i], stamps[i])) failed.add(ids[i]);
        return failed.isEmpty() ? null : failed.toArray(new String[0]);
    }

    // ---- connections
    public Relationship connect(Context ctx, RelationshipType relType, boolean isFrom, BusinessObject other) throws MatrixException {
        String me = bus(ctx).id, them = other.bus(ctx).id;
        StandInStore.Rel r = ctx.store().connect(relType.getName(), isFrom ? me : them, isFrom ? them : me);
        return new Relationship(r.id);
    }

    public Relationship connect(Context ctx, Visuals v, RelationshipType relType, boolean isFrom, BusinessObject other,
            BusinessInterfaceList interfaces, AttributeList attrs, Object unused, String relName, String relRev) throws MatrixException {
        Relationship rel = connect(ctx, relType, isFrom, other);
        if (interfaces != null) for (BusinessInterface bi : interfaces) rel.addBusinessInterface(ctx, bi);
        if (attrs != null) rel.setAttributeValues(ctx, attrs);
        return rel;
    }

    /** Connects this object (or, when none is set, the parameters' source) to the target; the new id is put in the parameters. */
    public Relationship connect(Context ctx, ConnectParameters p) throws MatrixException {
        if (id == null && type.isEmpty()) id = p.getSource();
        BusinessObject other = new BusinessObject(p.getTarget());
        Relationship rel = connect(ctx, new RelationshipType(p.getRelType()), p.isFrom(), other);
        if (p.getInterfaces() != null) for (String i : p.getInterfaces()) rel.addBusinessInterface(ctx, new BusinessInterface(i, new Vault("")));
        if (p.getAttributeList() != null) rel.setAttributeValues(ctx, p.getAttributeList());
        p.setPhysicalId(rel.getName());
        return rel;
    }

    public void disconnect(Context ctx, Relationship rel) throws MatrixException {
        StandInStore.Rel r = ctx.store().needRel(rel.getName());
        String me = bus(ctx).id;
        if (!me.equals(r.fromId) && !me.equals(r.toId)) throw new MatrixException("Connection '" + r.id + "' is not connected to '" + me + "'");
        ctx.store().disconnect(r.id);
    }

    /** The relationships from and to this object. */
    public RelationshipList getAllRelationship(Context ctx) throws MatrixException {
        StandInStore s = ctx.store();
        String me = bus(ctx).id;
        RelationshipList l = new RelationshipList();
        List<StandInStore.Rel> rels = new ArrayList<>(s.relsFrom(me, null));
        rels.addAll(s.relsTo(me, null));
        for (StandInStore.Rel r : rels) {
            Relationship rel = new Relationship(r.id);
            rel.rel(ctx);
            l.add(rel);
        }
        return l;
    }

    /** The stand-in's access rule: the owner and the users agent and creator may do everything. */
    public boolean checkAccess(Context ctx, short access) throws MatrixException {
        // This stub never reads the access argument: the answer depends only on who the user is,
        // whereas the platform's checkAccess tests the access that was asked for.
        StandInStore.Bus b = bus(ctx);
        return b.owner.equals(ctx.getUser()) || "admin_platform".equals(ctx.getUser()) || "creator".equals(ctx.getUser());
    }

    // ---- clone under a composer
    public static class CloneReviseInput {
        final String id;
        final CloneParameters params;
        final Map<String, String> props;
        final String relToComposer;
        public CloneReviseInput(String id, CloneParameters params, Map<String, String> props, String relToComposer) {
            this.id = id; this.params = params; this.props = props; this.relToComposer = relToComposer;
        }
    }

    /** Clones each input object (same type, new name) and connects the composer to the clone; returns id -> clone id. */
    public static Map<String, String> cloneUnderComposer(Context ctx, CloneReviseInput[] inputs, String composerId) throws MatrixException {
        StandInStore s = ctx.store();
        s.need(composerId);
        Map<String, String> out = new LinkedHashMap<>();
        for (CloneReviseInput in : inputs) {
            StandInStore.Bus src = s.need(in.id);
            String newName = in.params != null && in.params.getName() != null ? in.params.getName() : StandInStore.newId();
            String newRev = in.params != null && in.params.getRevision() != null ? in.params.getRevision() : src.revision;
            StandInStore.Bus c = s.create(src.type, newName, newRev, src.vault, src.policy, ctx.getUser());
            for (String i : src.interfaces) if (!c.interfaces.contains(i)) s.addInterface(c.id, i);
            for (Map.Entry<String, String> a : src.attributes.entrySet()) s.setAttribute(c.id, a.getKey(), a.getValue());
            if (in.props != null) c.props.putAll(in.props);
            if (in.params == null || in.params.isCopyPaths())
                for (StandInStore.PathObj p : s.pathsOwnedBy(src.id, null)) {
                    StandInStore.PathObj np = s.createPath(p.type, c.id, p.elements);
                    np.attributes.putAll(p.attributes);
                }
            s.connect(in.relToComposer, composerId, c.id);
            out.put(in.id, c.id);
        }
        return out;
    }

    // ---- expansion
    public ExpansionIterator getExpansionIterator(Context ctx, String relPattern, String typePattern, StringList busSelects,
            StringList relSelects, boolean getTo, boolean getFrom, short recurse, String objWhere, String relWhere, short limit,
            boolean checkHidden, boolean preventDuplicates, short pageSize) throws MatrixException {
        ExpandParams p = ExpandParams.getParams();
        p.setRelPattern(relPattern); p.setTypePattern(typePattern); p.setBusSelects(busSelects); p.setRelSelects(relSelects);
        p.setGetTo(getTo); p.setGetFrom(getFrom); p.setRecurse(recurse); p.setObjWhere(objWhere); p.setRelWhere(relWhere);
        p.setLimit(limit); p.setPreventDuplicates(preventDuplicates);
        return getExpansionIterator(ctx, p);
    }

    /** Depth-first expansion from this object (recurse 0 or less: all levels). */
    public ExpansionIterator getExpansionIterator(Context ctx, ExpandParams p) throws MatrixException {
        StandInStore s = ctx.store();
        StandInStore.Bus root = bus(ctx);
        List<RelationshipWithSelect> out = new ArrayList<>();
        Set<String> expanded = new HashSet<>();
        expanded.add(root.id);
        expand(s, root, (short) 1, p, out, expanded, new HashSet<>(Collections.singleton(root.id)));
        return new ExpansionIterator(out);
    }

    private void expand(StandInStore s, StandInStore.Bus b, short level, ExpandParams p, List<RelationshipWithSelect> out,
            Set<String> expanded, Set<String> onPath) throws MatrixException {
        if (p.getRecurse() > 0 && level > p.getRecurse()) return;
        String relPattern = p.getRelPattern() == null || p.getRelPattern().isEmpty() ? "*" : p.getRelPattern();
        List<StandInStore.Rel> rels = new ArrayList<>();
        if (p.getGetFrom()) rels.addAll(s.relsFrom(b.id, relPattern));
        if (p.getGetTo()) rels.addAll(s.relsTo(b.id, relPattern));
        for (StandInStore.Rel r : rels) {
            if (p.getLimit() > 0 && out.size() >= p.getLimit()) return;
            boolean fromSide = r.fromId.equals(b.id);
            StandInStore.Bus t = s.bus(fromSide ? r.toId : r.fromId);
            if (t == null) continue;
            String typePattern = p.getTypePattern() == null || p.getTypePattern().isEmpty() ? "*" : p.getTypePattern();
            if (!StandInStore.typeMatches(typePattern, t.type)) continue;
            if (!StandInSelect.where(s, r, p.getRelWhere()) || !StandInSelect.where(s, t, p.getObjWhere())) continue;
            RelationshipWithSelect rws = (RelationshipWithSelect) new RelationshipWithSelect().fill(s, r, p.getRelSelects());
            rws.level = level;
            rws.from = fromSide;
            rws.target = (BusinessObjectWithSelect) new BusinessObjectWithSelect().fill(s, t, p.getBusSelects());
            out.add(rws);
            boolean end = p.getEndObjWhere() != null && !p.getEndObjWhere().isEmpty() && StandInSelect.where(s, t, p.getEndObjWhere());
            if (end || onPath.contains(t.id) || (p.isPreventDuplicates() && !expanded.add(t.id))) continue;
            onPath.add(t.id);
            expand(s, t, (short) (level + 1), p, out, expanded, onPath);
            onPath.remove(t.id);
        }
    }

    public String toString() { return id != null ? id : type + " " + name + " " + revision; }
}
