// Stand-in for the platform's API (not the platform's code): the one in-memory store behind the stand-in.
package matrix.db;

import java.util.*;

/**
 * The in-memory store that the stand-in's API classes work against.
 *
 * API (all methods synchronized on the store):
 *   StandInStore.get()                    the store of the empty tenant; StandInStore.of(key) one per key
 *                                         (Context.store(): key = tenant, or URL@@tenant for a non-empty URL).
 *   Business objects (class Bus: id (= physicalid, 32 hex), type, name, revision, vault, policy, owner,
 *   current, attributes, interfaces, created, modified):
 *     create(type,name,rev,vault,policy,owner) -> Bus   (fails if type/name/rev exists)
 *     bus(id) -> Bus or null;  find(type,name,rev) -> Bus or null ("*" in any field matches all);
 *     findAll(typePattern,namePattern,revPattern) -> List<Bus> (glob patterns, comma lists; type matches kinds)
 *     delete(id) (also its relationships and its composees);  composerOf(id);  setAttribute(id,name,value);
 *     addInterface(id,name); removeInterface(id,name); rename(id,newName,newRev); setBasic(id,field,value)
 *   Relationships (class Rel: id, type, fromId, toId, attributes, interfaces, created, modified):
 *     connect(type,fromId,toId) -> Rel;  rel(id);  disconnect(id);  setRelAttribute(id,name,value);
 *     relsFrom(busId,typeOrNull) / relsTo(busId,typeOrNull) -> List<Rel> (type matches kinds)
 *   Paths (class PathObj: id, type, ownerId, elements (ids), records (of the elements as the path took them), attributes, interfaces):
 *     createPath(type, ownerId, elementIds), path(id), pathsOwnedBy(ownerId, typeOrNull), deletePath(id),
 *     setPathAttribute(id,name,value);  item(id) -> the Bus, Rel or PathObj of an id.
 *   Files of a business object: Bus.files (format -> file name -> content).
 *   Extra basics of objects (logicalid, majorid, updatestamp, ...) live in Bus.props / Rel.props.
 *   Admin: programs (Program: name, className, code, properties); putProgram/program/programs;
 *     properties(adminKind, adminName) -> mutable Map name->value (e.g. properties("vault","eService Production"));
 *     vaults (Set), tenants() (static, name -> fields), admin objects of other kinds (class Admin: kind, name,
 *     fields, members): admin(kind,name), addAdmin(kind,name), deleteAdmin(kind,name), renameAdmin(admin,newName), admins(kind).
 *   Events (class Event: seq, date, event ("create"/"modify"/"delete"/"add"/"rename"), kind ("bus"/"rel"/"path"/"admin"),
 *     id, type, name, revision, user, detail): recorded on every change; events().
 *   Transactions: snapshot() -> Object, restore(Object) (used by Context.start/abort).
 *   writer: setWriter(user, ceStamp) for the owner/events/cestamp of what follows (the API classes set it
 *   from their Context); every change sets the object's cestamp to the writer's stamp and renews its updatestamp.
 */
public final class StandInStore {

    /** What business objects, relationships and paths have in common. */
    public abstract static class Item {
        public final String id;
        public String type;
        public final Map<String, String> attributes = new LinkedHashMap<>();
        public final Set<String> interfaces = new LinkedHashSet<>();
        public Date created = new Date(), modified = new Date();
        Item(String id) { this.id = id; }
    }

    public static final class Bus extends Item {
        public String name, revision, vault, policy, owner, current, description = "";
        public boolean locked;
        public String cestamp = "";
        /** Other basics by select name (logicalid, majorid, updatestamp, project, organization, ...). */
        public final Map<String, String> props = new LinkedHashMap<>();
        /** Checked-in files: format -> file name -> content. */
        public final Map<String, Map<String, byte[]>> files = new LinkedHashMap<>();
        Bus(String id) { super(id); }
        Bus copy() {
            Bus b = new Bus(id);
            b.type = type; b.name = name; b.revision = revision; b.vault = vault; b.policy = policy;
            b.owner = owner; b.current = current; b.description = description; b.locked = locked;
            b.attributes.putAll(attributes); b.interfaces.addAll(interfaces);
            b.created = created; b.modified = modified; b.cestamp = cestamp; b.props.putAll(props);
            files.forEach((k, v) -> b.files.put(k, new LinkedHashMap<>(v)));
            return b;
        }
        public String toString() { return type + " " + name + " " + revision; }
    }

    public static final class Rel extends Item {
        public String fromId, toId;
        public String cestamp = "";
        public final Map<String, String> props = new LinkedHashMap<>();
        Rel(String id) { super(id); }
        Rel copy() {
            Rel r = new Rel(id);
            r.type = type; r.fromId = fromId; r.toId = toId; r.attributes.putAll(attributes);
            r.interfaces.addAll(interfaces); r.created = created; r.modified = modified; r.cestamp = cestamp; r.props.putAll(props);
            return r;
        }
    }

    /** A path (e.g. a semantic relation): its type, its owner (a bus or rel id) and its elements (ids). */
    public static final class PathObj extends Item {
        public String ownerId, name = "";
        public final List<String> elements = new ArrayList<>();
        /** Each element's record (kind,type,physicalid,logicalid,majorid,updatestamp) as the path took it: kept as it was when the element changes or is deleted. */
        public final Map<String, String> records = new HashMap<>();
        PathObj(String id) { super(id); }
        PathObj copy() {
            PathObj p = new PathObj(id);
            p.type = type; p.ownerId = ownerId; p.name = name; p.elements.addAll(elements); p.records.putAll(records);
            p.attributes.putAll(attributes); p.interfaces.addAll(interfaces); p.created = created; p.modified = modified;
            return p;
        }
    }

    public static final class Program {
        public final String name;
        public String className, code = "";
        public final Map<String, String> properties = new LinkedHashMap<>();
        public Program(String name) { this.name = name; }
    }

    /** Any other admin object (eventmonitor, page, person, role, set, store, ...): fields, members, dates. */
    public static final class Admin {
        public final String kind;
        public String name;
        public final Map<String, String> fields = new LinkedHashMap<>();
        public final List<String> members = new ArrayList<>();
        public Date created = new Date(), modified = new Date();
        Admin(String kind, String name) { this.kind = kind; this.name = name; }
    }

    public static final class Event {
        public long seq;
        public Date date;
        public String event, kind, id, type, name, revision, user, detail;
        public String toString() {
            return seq + " " + event + " " + kind + " " + type + " " + name + " " + revision + " " + id
                    + (detail == null ? "" : " " + detail);
        }
    }

    private static final Map<String, StandInStore> STORES = new HashMap<>();
    private static final Map<String, Map<String, String>> TENANTS = new LinkedHashMap<>();

    public static synchronized StandInStore of(String tenant) {
        return STORES.computeIfAbsent(tenant == null ? "" : tenant, k -> new StandInStore());
    }

    public static StandInStore get() { return of(""); }

    /** The tenants known (name -> properties); the map is shared, synchronize on it to change it. */
    public static Map<String, Map<String, String>> tenants() { return TENANTS; }

    private final Map<String, Bus> buses = new LinkedHashMap<>();
    private final Map<String, Rel> rels = new LinkedHashMap<>();
    private final Map<String, PathObj> paths = new LinkedHashMap<>();
    private final Map<String, Program> programs = new LinkedHashMap<>();
    private final Map<String, Map<String, String>> props = new LinkedHashMap<>();
    private final Set<String> vaults = new LinkedHashSet<>(List.of("eService Production", "vplm", "ADMINISTRATION"));
    private final Map<String, Map<String, Admin>> admins = new LinkedHashMap<>();
    private final List<Event> events = new ArrayList<>();
    private long seq;
    private String user = "", stamp = "";

    private StandInStore() {
        java.util.Properties p = new java.util.Properties();
        try (java.io.InputStream in = StandInStore.class.getResourceAsStream("/standin/programs.properties")) {
            if (in != null) p.load(in);
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
        for (String n : p.stringPropertyNames()) putProgram(n, p.getProperty(n), null);
    }

    public static String newId() {
        return java.util.UUID.randomUUID().toString().replace("-", "").toUpperCase();
    }

    public synchronized void setUser(String u) { user = u == null ? "" : u; }

    /** The writer of what follows: its user and its concurrent-edit stamp (Context.getCEStamp()). */
    public synchronized void setWriter(String u, String ceStamp) { setUser(u); stamp = ceStamp == null ? "" : ceStamp; }

    // ---- business objects
    public synchronized Bus create(String type, String name, String rev, String vault, String policy, String owner)
            throws matrix.util.MatrixException {
        return createWithId(null, type, name, rev, vault, policy, owner);
    }

    /** As create, with the physical id given (null or empty: a new one). */
    public synchronized Bus createWithId(String id, String type, String name, String rev, String vault, String policy, String owner)
            throws matrix.util.MatrixException {
        if (id != null && !id.isEmpty() && item(id) != null) throw new matrix.util.MatrixException("Object '" + id + "' already exists");
        if (type == null || type.isEmpty()) throw new matrix.util.MatrixException("Business type must be given");
        if (find(type, name, rev) != null)
            throw new matrix.util.MatrixException("Business object '" + type + "' '" + name + "' '" + rev + "' already exists");
        Bus b = new Bus(id == null || id.isEmpty() ? newId() : id);
        b.type = type; b.name = name == null ? "" : name; b.revision = rev == null ? "" : rev;
        b.vault = vault == null || vault.isEmpty() ? "eService Production" : vault;
        b.policy = policy == null ? "" : policy;
        b.owner = owner == null || owner.isEmpty() ? user : owner;
        b.current = "";
        for (String a : StandInTypes.attributes(type)) b.attributes.put(a, StandInTypes.attributeDefault(a));
        b.interfaces.addAll(StandInTypes.interfaces(type));
        b.props.put("logicalid", b.id);
        b.props.put("majorid", b.id);
        b.props.put("majororder", "0");
        b.props.put("minororder", "0");
        buses.put(b.id, b);
        event("create", "bus", b.id, null);
        return b;
    }

    public synchronized Bus bus(String id) { return id == null ? null : buses.get(id); }

    public synchronized Bus find(String type, String name, String rev) {
        for (Bus b : buses.values())
            if (match(type, b.type) && match(name, b.name) && match(rev, b.revision)) return b;
        return null;
    }

    public synchronized List<Bus> findAll(String typePattern, String namePattern, String revPattern) {
        List<Bus> out = new ArrayList<>();
        for (Bus b : buses.values())
            if (typeMatches(typePattern, b.type) && globs(namePattern, b.name) && globs(revPattern, b.revision))
                out.add(b);
        return out;
    }

    public synchronized List<Bus> allBuses() { return new ArrayList<>(buses.values()); }

    public synchronized void delete(String id) throws matrix.util.MatrixException {
        Bus b = buses.get(id);
        if (b == null) throw new matrix.util.MatrixException("Business object '" + id + "' does not exist");
        for (Rel r : relsFrom(id, null)) // its composees (ports, connections) go with it
            if (OWNER_RELS.contains(r.type) && buses.containsKey(r.toId)) delete(r.toId);
        for (Rel r : new ArrayList<>(rels.values()))
            if (id.equals(r.fromId) || id.equals(r.toId)) disconnect(r.id);
        for (PathObj p : pathsOwnedBy(id, null)) deletePath(p.id);
        event("delete", "bus", id, null);
        buses.remove(id);
    }

    /** The relationships from a composer to its composees. */
    private static final List<String> OWNER_RELS = List.of("VPLMrel/PLMPort/V_Owner", "VPLMrel/PLMConnection/V_Owner");

    /** The composer of a business object (the owner end of its V_Owner relationship), or null. */
    public synchronized String composerOf(String id) {
        for (Rel r : relsTo(id, null)) if (OWNER_RELS.contains(r.type)) return r.fromId;
        return null;
    }

    public synchronized void setAttribute(String id, String attr, String value) throws matrix.util.MatrixException {
        need(id);
        setAnyAttribute(id, attr, value);
    }

    /** field: type, name, revision, vault, policy, owner, current, description. */
    public synchronized void setBasic(String id, String field, String value) throws matrix.util.MatrixException {
        Bus b = need(id);
        switch (field) {
            case "type": b.type = value; break;
            case "name": b.name = value; break;
            case "revision": b.revision = value; break;
            case "vault": b.vault = value; break;
            case "policy": b.policy = value; break;
            case "owner": b.owner = value; break;
            case "current": b.current = value; break;
            case "description": b.description = value; break;
            default: throw new matrix.util.MatrixException("Unknown field '" + field + "'");
        }
        changed(b, field + "=" + value);
    }

    public synchronized void rename(String id, String newName, String newRev) throws matrix.util.MatrixException {
        Bus b = need(id);
        String n = newName == null ? b.name : newName, r = newRev == null ? b.revision : newRev;
        Bus other = find(b.type, n, r);
        if (other != null && other != b)
            throw new matrix.util.MatrixException("Business object '" + b.type + "' '" + n + "' '" + r + "' already exists");
        b.name = n; b.revision = r;
        changed(b, "name=" + n + " revision=" + r);
    }

    public synchronized void addInterface(String id, String itf) throws matrix.util.MatrixException {
        Object o = needItem(id);
        if (!itfsOf(o).add(itf)) throw new matrix.util.MatrixException("Interface '" + itf + "' already added to '" + id + "'");
        for (String a : StandInTypes.attributes(itf)) attrsOf(o).putIfAbsent(a, StandInTypes.attributeDefault(a));
        changed(o, "interface+" + itf);
    }

    public synchronized void removeInterface(String id, String itf) throws matrix.util.MatrixException {
        Object o = needItem(id);
        if (!itfsOf(o).remove(itf)) throw new matrix.util.MatrixException("Interface '" + itf + "' is not on '" + id + "'");
        for (String a : StandInTypes.attributes(itf)) attrsOf(o).remove(a);
        changed(o, "interface-" + itf);
    }

    /** Sets an attribute of a business object, relationship or path. */
    public synchronized void setAnyAttribute(String id, String attr, String value) throws matrix.util.MatrixException {
        Object o = needItem(id);
        attrsOf(o).put(attr, value == null ? "" : value);
        changed(o, "attribute[" + attr + "]=" + value);
    }

    public synchronized Object needItem(String id) throws matrix.util.MatrixException {
        Object o = item(id);
        if (o == null) throw new matrix.util.MatrixException("Object '" + id + "' does not exist");
        return o;
    }

    public static Map<String, String> attrsOf(Object o) { return ((Item) o).attributes; }

    public static Set<String> itfsOf(Object o) { return ((Item) o).interfaces; }

    private void changed(Object o, String detail) {
        ((Item) o).modified = new Date();
        event("modify", o instanceof Bus ? "bus" : o instanceof Rel ? "rel" : "path", ((Item) o).id, detail);
    }

    // ---- relationships
    /** The ends may be business objects or relationships. */
    public synchronized Rel connect(String type, String fromId, String toId) throws matrix.util.MatrixException {
        return connectWithId(null, type, fromId, toId);
    }

    /** As connect, with the physical id given (null or empty: a new one); for imports that keep ids. */
    public synchronized Rel connectWithId(String id, String type, String fromId, String toId) throws matrix.util.MatrixException {
        if (id != null && !id.isEmpty() && item(id) != null) throw new matrix.util.MatrixException("Object '" + id + "' already exists");
        if (bus(fromId) == null) needRel(fromId);
        if (bus(toId) == null) needRel(toId);
        Rel r = new Rel(id == null || id.isEmpty() ? newId() : id);
        r.type = type; r.fromId = fromId; r.toId = toId;
        for (String a : StandInTypes.attributes(type)) r.attributes.put(a, StandInTypes.attributeDefault(a));
        r.interfaces.addAll(StandInTypes.interfaces(type));
        r.props.put("logicalid", r.id);
        r.props.put("majorid", r.id);
        rels.put(r.id, r);
        event("create", "rel", r.id, null);
        return r;
    }

    /** The kinds of the admin objects held (eventmonitor, page, person, set, ...). */
    public synchronized Set<String> adminKinds() { return new LinkedHashSet<>(admins.keySet()); }

    public synchronized Rel rel(String id) { return id == null ? null : rels.get(id); }

    public synchronized List<Rel> allRels() { return new ArrayList<>(rels.values()); }

    public synchronized void disconnect(String id) throws matrix.util.MatrixException {
        needRel(id);
        for (Rel r : new ArrayList<>(rels.values()))
            if (id.equals(r.fromId) || id.equals(r.toId)) disconnect(r.id);
        for (PathObj p : pathsOwnedBy(id, null)) deletePath(p.id);
        event("delete", "rel", id, null);
        rels.remove(id);
    }

    public synchronized void setRelAttribute(String id, String attr, String value) throws matrix.util.MatrixException {
        needRel(id);
        setAnyAttribute(id, attr, value);
    }

    public synchronized void setRelEnd(String id, boolean from, String busId) throws matrix.util.MatrixException {
        Rel r = needRel(id);
        if (bus(busId) == null) needRel(busId);
        if (from) r.fromId = busId; else r.toId = busId;
        r.modified = new Date();
        event("modify", "rel", id, (from ? "from=" : "to=") + busId);
    }

    public synchronized List<Rel> relsFrom(String busId, String type) {
        List<Rel> out = new ArrayList<>();
        for (Rel r : rels.values())
            if (r.fromId.equals(busId) && (type == null || typeMatches(type, r.type))) out.add(r);
        return out;
    }

    public synchronized List<Rel> relsTo(String busId, String type) {
        List<Rel> out = new ArrayList<>();
        for (Rel r : rels.values())
            if (r.toId.equals(busId) && (type == null || typeMatches(type, r.type))) out.add(r);
        return out;
    }

    // ---- paths
    public synchronized PathObj createPath(String type, String ownerId, List<String> elementIds) throws matrix.util.MatrixException {
        if (item(ownerId) == null) throw new matrix.util.MatrixException("Owner '" + ownerId + "' does not exist");
        for (String e : elementIds)
            if (bus(e) == null && rel(e) == null) throw new matrix.util.MatrixException("Path element '" + e + "' does not exist");
        PathObj p = new PathObj(newId());
        p.type = type; p.ownerId = ownerId; p.elements.addAll(elementIds);
        for (String e : elementIds) p.records.put(e, StandInSelect.elementRecord(item(e), e));
        for (String a : StandInTypes.attributes(type)) p.attributes.put(a, StandInTypes.attributeDefault(a));
        paths.put(p.id, p);
        event("create", "path", p.id, null);
        return p;
    }

    public synchronized PathObj path(String id) { return id == null ? null : paths.get(id); }

    public synchronized List<PathObj> allPaths() { return new ArrayList<>(paths.values()); }

    /** Paths owned by an object, of a type (kind) or all when type is null. */
    public synchronized List<PathObj> pathsOwnedBy(String ownerId, String type) {
        List<PathObj> out = new ArrayList<>();
        for (PathObj p : paths.values())
            if (p.ownerId.equals(ownerId) && (type == null || typeMatches(type, p.type))) out.add(p);
        return out;
    }

    public synchronized void deletePath(String id) throws matrix.util.MatrixException {
        if (path(id) == null) throw new matrix.util.MatrixException("Path '" + id + "' does not exist");
        event("delete", "path", id, null);
        paths.remove(id);
    }

    public synchronized void setPathAttribute(String id, String attr, String value) throws matrix.util.MatrixException {
        if (path(id) == null) throw new matrix.util.MatrixException("Path '" + id + "' does not exist");
        setAnyAttribute(id, attr, value);
    }

    /** A business object, relationship or path by id (Bus, Rel or PathObj), or null. */
    public synchronized Object item(String id) {
        Object o = bus(id);
        if (o == null) o = rel(id);
        if (o == null) o = path(id);
        return o;
    }

    // ---- admin
    public synchronized Program putProgram(String name, String className, String code) {
        Program p = programs.computeIfAbsent(name, Program::new);
        if (className != null) p.className = className;
        if (code != null) p.code = code;
        return p;
    }

    public synchronized Program program(String name) { return programs.get(name); }

    public synchronized Map<String, Program> programs() { return new LinkedHashMap<>(programs); }

    public synchronized boolean removeProgram(String name) { return programs.remove(name) != null; }

    /** Properties of an admin object, e.g. properties("vault", "eService Production"); created on demand. */
    public synchronized Map<String, String> properties(String adminKind, String adminName) {
        if ("program".equals(adminKind)) return putProgram(adminName, null, null).properties;
        return props.computeIfAbsent(adminKind + " " + adminName, k -> Collections.synchronizedMap(new LinkedHashMap<>()));
    }

    public synchronized Set<String> vaults() { return vaults; }

    /** The admin object of a kind and name, or null. */
    public synchronized Admin admin(String kind, String name) {
        Map<String, Admin> m = admins.get(kind);
        return m == null ? null : m.get(name);
    }

    public synchronized Admin addAdmin(String kind, String name) throws matrix.util.MatrixException {
        Map<String, Admin> m = admins.computeIfAbsent(kind, k -> new LinkedHashMap<>());
        if (m.containsKey(name)) throw new matrix.util.MatrixException(kind + " '" + name + "' already exists (name not unique)");
        Admin a = new Admin(kind, name);
        m.put(name, a);
        adminEvent("add", a);
        return a;
    }

    public synchronized void deleteAdmin(String kind, String name) throws matrix.util.MatrixException {
        Admin a = admin(kind, name);
        if (a == null) throw new matrix.util.MatrixException(kind + " '" + name + "' does not exist");
        adminEvent("delete", a);
        admins.get(kind).remove(name);
        props.remove(kind + " " + name);
    }

    /** Renames an admin object (its properties go along) and records the event "rename" (detail: the old name). */
    public synchronized void renameAdmin(Admin a, String newName) throws matrix.util.MatrixException {
        if (admin(a.kind, newName) != null) throw new matrix.util.MatrixException(a.kind + " '" + newName + "' already exists (name not unique)");
        String old = a.name;
        admins.get(a.kind).remove(old);
        a.name = newName;
        admins.get(a.kind).put(newName, a);
        Map<String, String> p = props.remove(a.kind + " " + old);
        if (p != null) props.put(a.kind + " " + newName, p);
        adminEvent("rename", a);
        events.get(events.size() - 1).detail = old;
    }

    public synchronized List<Admin> admins(String kind) {
        Map<String, Admin> m = admins.get(kind);
        return m == null ? new ArrayList<>() : new ArrayList<>(m.values());
    }

    /** Records a change of an admin object (event "add", "modify", "delete"; kind "admin"). */
    public synchronized void adminEvent(String what, Admin a) {
        a.modified = new Date();
        Event e = new Event();
        e.seq = ++seq; e.date = a.modified; e.event = what; e.kind = "admin"; e.id = a.kind + " " + a.name;
        e.type = a.kind; e.name = a.name; e.revision = ""; e.user = user;
        events.add(e);
    }

    // ---- events
    public synchronized List<Event> events() { return new ArrayList<>(events); }

    private void event(String what, String kind, String id, String detail) {
        Event e = new Event();
        e.seq = ++seq; e.date = new Date(); e.event = what; e.kind = kind; e.id = id; e.user = user;
        e.detail = detail;
        String st = stamp.isEmpty() ? newId() : stamp;
        if ("bus".equals(kind)) {
            Bus b = buses.get(id);
            b.cestamp = st;
            b.props.put("updatestamp", newId());
            e.type = b.type; e.name = b.name; e.revision = b.revision;
        } else if ("path".equals(kind)) {
            PathObj p = paths.get(id);
            e.type = p.type; e.name = p.ownerId; e.revision = "";
        } else {
            Rel r = rels.get(id);
            r.cestamp = st;
            r.props.put("updatestamp", newId());
            e.type = r.type; e.name = r.fromId; e.revision = r.toId;
        }
        events.add(e);
    }

    // ---- transactions
    public synchronized Object snapshot() {
        Map<String, Bus> b = new LinkedHashMap<>();
        buses.forEach((k, v) -> b.put(k, v.copy()));
        Map<String, Rel> r = new LinkedHashMap<>();
        rels.forEach((k, v) -> r.put(k, v.copy()));
        Map<String, PathObj> p = new LinkedHashMap<>();
        paths.forEach((k, v) -> p.put(k, v.copy()));
        return new Object[] { b, r, events.size(), p };
    }

    @SuppressWarnings("unchecked")
    public synchronized void restore(Object snap) {
        Object[] s = (Object[]) snap;
        buses.clear();
        buses.putAll((Map<String, Bus>) s[0]);
        rels.clear();
        rels.putAll((Map<String, Rel>) s[1]);
        paths.clear();
        paths.putAll((Map<String, PathObj>) s[3]);
        int n = (Integer) s[2];
        while (events.size() > n) events.remove(events.size() - 1);
    }

    // ---- helpers
    public synchronized Bus need(String id) throws matrix.util.MatrixException {
        Bus b = bus(id);
        if (b == null) throw new matrix.util.MatrixException("Business object '" + id + "' does not exist");
        return b;
    }

    public synchronized Rel needRel(String id) throws matrix.util.MatrixException {
        Rel r = rel(id);
        if (r == null) throw new matrix.util.MatrixException("Connection '" + id + "' does not exist");
        return r;
    }

    private static boolean match(String pattern, String value) {
        return pattern == null || "*".equals(pattern) || pattern.equals(value);
    }

    /** Glob match ("*", "?") over a comma-separated list of patterns; null or "*" matches all. */
    public static boolean globs(String patterns, String value) {
        if (patterns == null || patterns.isEmpty() || "*".equals(patterns)) return true;
        for (String p : patterns.split(",")) {
            p = p.trim();
            StringBuilder re = new StringBuilder();
            for (char c : p.toCharArray())
                re.append(c == '*' ? ".*" : c == '?' ? "." : java.util.regex.Pattern.quote(String.valueOf(c)));
            if (value != null && value.matches(re.toString())) return true;
        }
        return false;
    }

    /** A type pattern list matches a type when a pattern globs it or names one of its parents. */
    public static boolean typeMatches(String patterns, String type) {
        if (globs(patterns, type)) return true;
        for (String p : patterns.split(",")) if (StandInTypes.isKindOf(type, p.trim())) return true;
        return false;
    }
}
