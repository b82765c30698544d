// Stand-in for the platform's API (not the platform's code): the commands of live upgrade that MQLCommand
// hands here first: event monitors and their counts, admin objects of a workspace ("list KIND user U" /
// "system"), the history of admin objects, "java CLASS -method M ARGS", and export/import of objects as XML.
package matrix.db;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.*;
import javax.xml.parsers.DocumentBuilderFactory;
import matrix.util.MatrixException;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Commands:
 *   add eventmonitor NAME (event KIND ACTION)... | derived BASE ...   (see ObjectEventMonitor)
 *   print eventmonitor NAME select count|events dump;  print tenant T select eventmonitor[NAME].count dump
 *   print contentinst bocontent|rocontent ID select exists dump; delete contentinst bocontent|rocontent ID (the
 *        business object or connection of that id)
 *   util reservedContent: "ID,USER" of the business objects and connections whose "reserved" is TRUE (reservedby: USER)
 *   listusers mail modified between D D: the users (field "user") of the admin objects "mail" changed then
 *   list KIND user U|system [NAME] [modified after D | between D D] [where W] [select S... dump [SEP]]   (admin objects
 *        whose field "user" is U (a pattern) or "system"; selects name, user, user.type, FIELD)
 *   print KIND NAME [user U|system] select history[.since[D]|.tenantsince[D]] dump SEP: one entry
 *        "ACTION user: U date: D text: COMMAND" per add/modify command run on the admin object
 *   java CLASS -method M ARGS: M(Context, String[]) of CLASS, its answer
 *   export [exportbyoid] businessObject T N R|scope:ALL | connection T [scope:ALL] | content ID,ID.. | KIND NAME
 *        [where W] [from vault V] [options] [into file F]: the XML (answered, or written to F)
 *   import [exportbyoid] bus T N R | connection T | content * | workspace USER | KIND NAME [options] from file F
 *        [use] [log L] [exception E]: with exportbyoid objects keep their physical ids; with continue an
 *        object that fails is written to E and the others go on; a file without objects fails ("Empty Import File.").
 * The XML: ematrix > businessObject | relationship | KIND (admin) elements, one child element per line. The
 * store keeps the content of a checked-in file in the object's file record, so the record carries it
 * (base64). Connections have no vault in the store, so "from vault" does not narrow a connection export.
 */
public final class StandInExchange {
    private static final Map<StandInStore, Map<String, List<Object[]>>> HISTORY = new WeakHashMap<>();
    private static final Set<String> NOT_ADMIN = Set.of("bus", "businessobject", "connection", "path", "tenant");
    private static final Set<String> SCHEMA = Set.of("type", "relationship", "interface", "attribute", "pathtype");

    private StandInExchange() { }

    /** The command's answer, or null when MQLCommand runs it itself. */
    static String exec(Context ctx, StandInStore s, List<String> t) throws MatrixException {
        if (t.size() < 2) return null;
        String verb = t.get(0).toLowerCase(), kind = t.get(1).toLowerCase();
        if ("prog".equals(kind)) kind = "program";
        if ("rel".equals(kind)) kind = "relationship";
        switch (verb) {
            case "export": return export(ctx, s, t);
            case "import": return importFile(ctx, s, t);
            case "java": return t.size() > 3 && "-method".equals(t.get(2)) ? javaMethod(ctx, t) : null;
            case "list":
                return t.size() > 2 && (t.get(2).equalsIgnoreCase("user") || t.get(2).equalsIgnoreCase("system")) ? listScoped(s, kind, t) : null;
            case "listusers": {
                // the users whose mail (admin objects "mail" with field "user") changed in the range
                if (!"mail".equals(kind) || t.size() != 6 || !"between".equalsIgnoreCase(t.get(3))) throw new MatrixException("Unknown or unsupported command: " + text(t));
                Set<String> users = new TreeSet<>();
                for (StandInStore.Admin a : s.admins("mail"))
                    if (!a.modified.before(date(t, 4)) && !a.modified.after(date(t, 5))) users.add(a.fields.getOrDefault("user", ""));
                users.remove("");
                return String.join("\n", users);
            }
            case "util": {
                // the content (business objects and connections) reserved in this store: "ID,USER" per line
                if (!"reservedcontent".equals(kind) || t.size() != 2) throw new MatrixException("Unknown or unsupported command: " + text(t));
                List<String> out = new ArrayList<>();
                for (StandInStore.Bus b : s.allBuses()) if ("TRUE".equalsIgnoreCase(b.props.get("reserved"))) out.add(b.id + "," + b.props.getOrDefault("reservedby", ""));
                for (StandInStore.Rel r : s.allRels()) if ("TRUE".equalsIgnoreCase(r.props.get("reserved"))) out.add(r.id + "," + r.props.getOrDefault("reservedby", ""));
                return String.join("\n", out);
            }
            case "print": return print(ctx, s, kind, t);
            case "del": case "delete":
                if ("contentinst".equals(kind) && t.size() == 4) { // a content instance: bocontent ID | rocontent ID
                    if ("rocontent".equalsIgnoreCase(t.get(2))) s.disconnect(t.get(3)); else s.delete(t.get(3));
                    return "";
                }
                if (t.size() > 2) synchronized (HISTORY) { history(s, kind, t.get(2)).clear(); }
                return null;
            case "add":
                if ("eventmonitor".equals(kind)) return addMonitor(s, t);
                // fall through
            case "mod": case "modify": {
                // recorded in the history when the command can run (then MQLCommand runs it)
                if (NOT_ADMIN.contains(kind) || t.size() < 3) return null;
                String name = t.get(2);
                boolean exists = "program".equals(kind) ? s.program(name) != null
                        : SCHEMA.contains(kind) ? StandInTypes.exists(name) : s.admin(kind, name) != null;
                if (exists == "add".equals(verb)) return null;
                synchronized (HISTORY) { history(s, kind, name).add(new Object[] { exists ? "modify" : "create", ctx.getUser(), new Date(), text(t) }); }
                return null;
            }
            default: return null;
        }
    }

    /** The words as one command again (quoted where needed). */
    static String text(List<String> t) {
        StringBuilder sb = new StringBuilder();
        for (String w : t) {
            if (sb.length() > 0) sb.append(' ');
            boolean plain = !w.isEmpty() && w.chars().noneMatch(c -> Character.isWhitespace(c) || c == '"' || c == '\'');
            sb.append(plain ? w : w.contains("\"") ? "'" + w + "'" : "\"" + w + "\"");
        }
        return sb.toString();
    }

    private static List<Object[]> history(StandInStore s, String kind, String name) {
        return HISTORY.computeIfAbsent(s, k -> new HashMap<>()).computeIfAbsent(kind + " " + name, k -> new ArrayList<>());
    }

    // ------------------------------------------------------------------ event monitors
    static String addMonitor(StandInStore s, List<String> t) throws MatrixException {
        if (t.size() < 3) throw new MatrixException("Missing name in: " + text(t));
        String def = text(t.subList(3, t.size()));
        StandInStore.Admin a = s.addAdmin("eventmonitor", t.get(2));
        a.fields.put("_seq", String.valueOf(s.events().size()));
        a.fields.put("definition", def);
        return "";
    }

    static String print(Context ctx, StandInStore s, String kind, List<String> t) throws MatrixException {
        int sel = t.indexOf("select");
        if (sel < 3 || sel + 1 >= t.size()) return null;
        String select = t.get(sel + 1);
        if ("eventmonitor".equals(kind) && "count".equals(select))
            return String.valueOf(ObjectEventMonitor.recorded(s, ObjectEventMonitor.monitor(s, t.get(2)), ObjectEventMonitor.global(ctx)).size());
        if ("eventmonitor".equals(kind) && "events".equals(select)) {
            // one line per event: seq|date|user|admin|ACTION|KIND|NAME|the change (a rename: KIND "OLD" "NEW")
            List<String> out = new ArrayList<>();
            for (StandInStore.Event e : ObjectEventMonitor.recorded(s, ObjectEventMonitor.monitor(s, t.get(2)), ObjectEventMonitor.global(ctx)))
                out.add(String.join("|", String.valueOf(e.seq), StandInSelect.date(e.date), e.user, e.kind, e.event, e.type, e.name,
                        "rename".equals(e.event) ? e.type + " \"" + e.detail + "\" \"" + e.name + "\"" : e.type + " \"" + e.name + "\""));
            return String.join("\n", out);
        }
        if ("contentinst".equals(kind) && "exists".equals(select) && sel == 4)
            return String.valueOf(("rocontent".equalsIgnoreCase(t.get(2)) ? s.rel(t.get(3)) : s.bus(t.get(3))) != null).toUpperCase();
        if ("tenant".equals(kind) && select.startsWith("eventmonitor[") && select.endsWith("].count")) {
            if (!StandInStore.tenants().containsKey(t.get(2))) throw new MatrixException("tenant '" + t.get(2) + "' does not exist");
            StandInStore ts = StandInStore.of(ctx.getUrl().isEmpty() ? t.get(2) : ctx.getUrl() + "@@" + t.get(2));
            StandInStore.Admin m = ts.admin("eventmonitor", select.substring(13, select.length() - 7));
            return m == null ? "" : String.valueOf(ObjectEventMonitor.recorded(ts, m, ObjectEventMonitor.global(ctx)).size());
        }
        if (!select.startsWith("history")) return null;
        Date since = null;
        int b = select.indexOf('[');
        if (b > 0) {
            since = StandInSelect.parseDate(select.substring(b + 1, select.lastIndexOf(']')));
            if (since == null) throw new MatrixException("Invalid date in " + select);
        }
        String sep = t.indexOf("dump") > 0 && t.indexOf("dump") + 1 < t.size() ? t.get(t.indexOf("dump") + 1) : "\n";
        List<String> out = new ArrayList<>();
        synchronized (HISTORY) {
            for (Object[] h : history(s, kind, t.get(2)))
                if (since == null || !((Date) h[2]).before(since))
                    out.add(h[0] + " user: " + h[1] + " date: " + StandInSelect.date((Date) h[2]) + " text: " + h[3]);
        }
        return String.join(sep, out);
    }

    static String listScoped(StandInStore s, String kind, List<String> t) throws MatrixException {
        int p = 2;
        String user = "system";
        if (t.get(p++).equalsIgnoreCase("user")) {
            if (p >= t.size()) throw new MatrixException("Missing user in: " + text(t));
            user = t.get(p++);
        }
        String name = "*", sep = null, where = null;
        Date after = null, before = null;
        List<String> sel = new ArrayList<>();
        if (p < t.size() && !Set.of("modified", "select", "dump", "where").contains(t.get(p).toLowerCase())) name = t.get(p++);
        while (p < t.size()) {
            String w = t.get(p++).toLowerCase();
            if ("modified".equals(w) && p < t.size()) {
                String how = t.get(p++).toLowerCase();
                after = date(t, p++);
                if ("between".equals(how)) before = date(t, p++);
            } else if ("where".equals(w) && p < t.size()) where = t.get(p++);
            else if ("select".equals(w)) {
                while (p < t.size() && !"dump".equalsIgnoreCase(t.get(p))) sel.add(t.get(p++));
            } else if ("dump".equals(w)) sep = p < t.size() ? t.get(p++) : "\t";
            else throw new MatrixException("Unknown or unsupported command: " + text(t));
        }
        List<String> lines = new ArrayList<>();
        for (StandInStore.Admin a : s.admins(kind)) {
            String u = a.fields.getOrDefault("user", "");
            if (u.isEmpty() || !("system".equals(user) ? "system".equals(u) : StandInStore.globs(user, u))) continue;
            if (!StandInStore.globs(name, a.name)) continue;
            if ((after != null && a.modified.before(after)) || (before != null && a.modified.after(before))) continue;
            if (where != null && !StandInSelect.where(s, probe(a), where)) continue;
            if (sel.isEmpty()) { lines.add(a.name); continue; }
            List<String> v = new ArrayList<>();
            for (String x : sel)
                v.add("name".equals(x) ? a.name : "user".equals(x) ? u
                        : "user.type".equals(x) ? (s.admin("role", u) != null ? "role" : "person") : a.fields.getOrDefault(x, ""));
            lines.add(String.join(sep == null ? "\t" : sep, v));
        }
        return String.join("\n", lines);
    }

    /** An admin object as the where clause reads it: its name, dates and fields. */
    private static StandInStore.Bus probe(StandInStore.Admin a) {
        StandInStore.Bus b = new StandInStore.Bus("");
        b.type = a.kind; b.name = a.name; b.revision = ""; b.modified = a.modified; b.created = a.created;
        b.props.putAll(a.fields);
        return b;
    }

    private static Date date(List<String> t, int i) throws MatrixException {
        Date d = i < t.size() ? StandInSelect.parseDate(t.get(i)) : null;
        if (d == null) throw new MatrixException("Invalid date in: " + text(t));
        return d;
    }

    static String javaMethod(Context ctx, List<String> t) throws MatrixException {
        String[] args = t.subList(4, t.size()).toArray(new String[0]);
        try {
            Class<?> c = Class.forName(t.get(1));
            Method m = c.getMethod(t.get(3), Context.class, String[].class);
            Object r = JPO.call(ctx, c, m, null, new Object[] { ctx, args });
            return r == null ? "" : r.toString();
        } catch (ClassNotFoundException | NoSuchMethodException e) {
            throw new MatrixException("Java class '" + t.get(1) + "' has no method " + t.get(3) + "(Context, String[])");
        }
    }

    // ------------------------------------------------------------------ export
    static String export(Context ctx, StandInStore s, List<String> t) throws MatrixException {
        int p = 1;
        if (t.get(p).equalsIgnoreCase("exportbyoid")) p++;
        String kind = t.get(p++).toLowerCase();
        String where = "", file = null;
        StringBuilder x = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<ematrix>\n");
        List<String> pat = new ArrayList<>();
        int n = "businessobject".equals(kind) || "bus".equals(kind) ? 3 : 1;
        while (pat.size() < n && p < t.size()) pat.add(t.get(p++));
        if (p < t.size() && t.get(p).toLowerCase().startsWith("scope:")) p++;
        // log and exception only drop their file names here, so neither file is written, unlike
        // the platform's export, which writes to both.
        while (p < t.size()) {
            String w = t.get(p++).toLowerCase();
            if ("where".equals(w)) where = t.get(p++);
            else if ("from".equals(w)) p += 2;
            else if ("into".equals(w)) { p++; file = t.get(p++); }
            else if ("log".equals(w) || "exception".equals(w)) p++;
        }
        if (pat.size() < n) throw new MatrixException("Missing name in: " + text(t));
        if (n == 3) {
            for (StandInStore.Bus b : s.findAll(pat.get(0), pat.get(1), pat.get(2).toLowerCase().startsWith("scope:") ? "*" : pat.get(2)))
                if (StandInSelect.where(s, b, where)) writeBus(x, b);
        } else if ("connection".equals(kind)) {
            for (StandInStore.Rel r : s.allRels())
                if (StandInStore.typeMatches(pat.get(0), r.type) && StandInSelect.where(s, r, where)) writeRel(x, r);
        } else if ("content".equals(kind)) {
            for (String id : pat.get(0).split(",")) {
                Object o = s.item(id);
                if (o instanceof StandInStore.Bus) writeBus(x, (StandInStore.Bus) o);
                else if (o instanceof StandInStore.Rel) writeRel(x, (StandInStore.Rel) o);
            }
        } else {
            if (!writeAdmin(x, s, kind, pat.get(0))) throw new MatrixException(kind + " '" + pat.get(0) + "' does not exist");
            if ("person".equals(kind) || "role".equals(kind))
                for (String k : s.adminKinds())
                    for (StandInStore.Admin a : s.admins(k))
                        if (pat.get(0).equals(a.fields.get("user"))) writeAdmin(x, s, k, a.name);
        }
        String xml = x.append("</ematrix>\n").toString();
        if (file == null) return xml;
        try {
            Files.write(new File(file).toPath(), xml.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new MatrixException("Cannot write " + file + ": " + e.getMessage(), e);
        }
        return "";
    }

    private static void el(StringBuilder x, String tag, String value) {
        x.append('<').append(tag).append('>').append(esc(value)).append("</").append(tag).append(">\n");
    }

    private static String esc(String v) {
        return v == null ? "" : v.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static void common(StringBuilder x, Map<String, String> attrs, Set<String> itfs, Map<String, String> props, Date created, Date modified) {
        x.append("<creationInfo>\n");
        el(x, "datetime", StandInSelect.date(created));
        x.append("</creationInfo>\n<modificationInfo>\n");
        el(x, "datetime", StandInSelect.date(modified));
        x.append("</modificationInfo>\n<interfaceTypeRefList count=\"").append(itfs.size()).append("\">\n");
        for (String i : itfs) el(x, "interfaceTypeRef", i);
        x.append("</interfaceTypeRefList>\n<attributeList count=\"").append(attrs.size()).append("\">\n");
        for (Map.Entry<String, String> a : attrs.entrySet()) {
            x.append("<attribute>\n");
            el(x, "name", a.getKey());
            el(x, "attrVal", a.getValue());
            x.append("</attribute>\n");
        }
        x.append("</attributeList>\n");
        for (Map.Entry<String, String> e : props.entrySet())
            x.append("<prop name=\"").append(esc(e.getKey())).append("\">").append(esc(e.getValue())).append("</prop>\n");
    }

    static void writeBus(StringBuilder x, StandInStore.Bus b) {
        x.append("<businessObject id=\"").append(b.id).append("\">\n");
        el(x, "objectType", b.type);
        el(x, "objectName", b.name);
        el(x, "objectRevision", b.revision);
        el(x, "vaultRef", b.vault);
        el(x, "policyRef", b.policy);
        el(x, "physicalid", b.id);
        el(x, "cestamp", b.cestamp);
        x.append("<owner>\n");
        el(x, "userRef", b.owner);
        x.append("</owner>\n");
        el(x, "description", b.description);
        el(x, "current", b.current);
        common(x, b.attributes, b.interfaces, b.props, b.created, b.modified);
        for (Map.Entry<String, Map<String, byte[]>> f : b.files.entrySet())
            for (Map.Entry<String, byte[]> e : f.getValue().entrySet())
                x.append("<file format=\"").append(esc(f.getKey())).append("\" name=\"").append(esc(e.getKey())).append("\">")
                 .append(Base64.getEncoder().encodeToString(e.getValue())).append("</file>\n");
        x.append("</businessObject>\n");
    }

    static void writeRel(StringBuilder x, StandInStore.Rel r) {
        x.append("<relationship id=\"").append(r.id).append("\">\n");
        el(x, "relationshipDefRef", r.type);
        el(x, "physicalid", r.id);
        el(x, "cestamp", r.cestamp);
        x.append("<fromObjectId>\n");
        el(x, "physicalid", r.fromId);
        x.append("</fromObjectId>\n<toObjectId>\n");
        el(x, "physicalid", r.toId);
        x.append("</toObjectId>\n");
        common(x, r.attributes, r.interfaces, r.props, r.created, r.modified);
        x.append("</relationship>\n");
    }

    static boolean writeAdmin(StringBuilder x, StandInStore s, String kind, String name) {
        Map<String, String> fields = new LinkedHashMap<>();
        if ("program".equals(kind)) {
            StandInStore.Program pr = s.program(name);
            if (pr == null) return false;
            fields.put("code", pr.code == null ? "" : pr.code);
            fields.put("classname", pr.className == null ? "" : pr.className);
        } else {
            StandInStore.Admin a = s.admin(kind, name);
            if (a == null) return false;
            fields.putAll(a.fields);
            fields.remove("_seq");
            for (String m : a.members) fields.put("member:" + m, "");
        }
        x.append('<').append(kind).append(">\n<adminProperties>\n");
        el(x, "name", name);
        x.append("<propertyList>\n");
        for (Map.Entry<String, String> e : new LinkedHashMap<>(s.properties(kind, name)).entrySet()) {
            x.append("<property>\n");
            el(x, "name", e.getKey());
            el(x, "value", e.getValue());
            x.append("</property>\n");
        }
        x.append("</propertyList>\n</adminProperties>\n");
        for (Map.Entry<String, String> e : fields.entrySet())
            x.append("<field name=\"").append(esc(e.getKey())).append("\">").append(esc(e.getValue())).append("</field>\n");
        x.append("</").append(kind).append(">\n");
        return true;
    }

    // ------------------------------------------------------------------ import
    static String importFile(Context ctx, StandInStore s, List<String> t) throws MatrixException {
        int p = 1;
        boolean byOid = false, cont = false, preserve = false;
        if (t.get(p).equalsIgnoreCase("exportbyoid")) { byOid = true; p++; }
        String kind = t.get(p++).toLowerCase();
        if ("businessobject".equals(kind)) kind = "bus";
        int n = "bus".equals(kind) ? 3 : 1;
        List<String> pat = new ArrayList<>();
        while (pat.size() < n && p < t.size()) pat.add(t.get(p++));
        String file = null, exceptions = null;
        // log only drops its file name here, so no log is written, unlike the platform's import,
        // which writes its log to that file.
        while (p < t.size()) {
            String w = t.get(p++).toLowerCase();
            if ("from".equals(w) && p < t.size() && "file".equalsIgnoreCase(t.get(p))) { p++; file = t.get(p++); }
            else if ("continue".equals(w)) cont = true;
            else if ("preserve".equals(w)) preserve = true;
            else if ("commit".equals(w) || "log".equals(w)) p++;
            else if ("exception".equals(w)) exceptions = t.get(p++);
        }
        if (file == null || pat.size() < n) throw new MatrixException("Unknown or unsupported command: " + text(t));
        List<Element> items = new ArrayList<>();
        try {
            DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
            f.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            for (Node c = f.newDocumentBuilder().parse(new File(file)).getDocumentElement().getFirstChild(); c != null; c = c.getNextSibling())
                if (c instanceof Element) items.add((Element) c);
        } catch (Exception e) {
            throw new MatrixException("Cannot read import file " + file + ": " + e.getMessage(), e);
        }
        if (items.isEmpty()) throw new MatrixException("Empty Import File.");
        List<String> failed = new ArrayList<>();
        for (Element e : items) {
            String tag = e.getTagName(), key = "";
            try {
                if ("bus".equals(kind) && "businessObject".equals(tag)) {
                    key = child(e, "physicalid");
                    if (StandInStore.typeMatches(pat.get(0), child(e, "objectType")) && StandInStore.globs(pat.get(1), child(e, "objectName"))
                            && StandInStore.globs(pat.get(2), child(e, "objectRevision")))
                        importBus(s, e, byOid, preserve);
                } else if ("connection".equals(kind) && "relationship".equals(tag)) {
                    key = child(e, "physicalid");
                    if (StandInStore.typeMatches(pat.get(0), child(e, "relationshipDefRef"))) importRel(s, e, byOid, preserve);
                } else if ("content".equals(kind) && ("businessObject".equals(tag) || "relationship".equals(tag))) {
                    key = child(e, "physicalid"); // content keeps its ids
                    if ("businessObject".equals(tag)) importBus(s, e, true, preserve); else importRel(s, e, true, preserve);
                } else if (!"bus".equals(kind) && !"connection".equals(kind) && !"businessObject".equals(tag) && !"relationship".equals(tag)) {
                    Map<String, String> fields = new LinkedHashMap<>();
                    for (Element fe : children(e, "field")) fields.put(fe.getAttribute("name"), fe.getTextContent());
                    key = child(first(e, "adminProperties"), "name");
                    if ("workspace".equals(kind) ? pat.get(0).equals(fields.get("user")) : kind.equals(tag) && StandInStore.globs(pat.get(0), key))
                        importAdmin(s, e, tag, key, fields);
                }
            } catch (MatrixException | RuntimeException ex) {
                if (!cont) throw ex instanceof MatrixException ? (MatrixException) ex : new MatrixException(ex.toString(), ex);
                failed.add(key);
            }
        }
        if (exceptions != null && !failed.isEmpty())
            try (FileWriter w = new FileWriter(exceptions, true)) {
                for (String id : failed) w.write(id + "\n");
            } catch (IOException e) {
                throw new MatrixException("Cannot write " + exceptions + ": " + e.getMessage(), e);
            }
        return "";
    }

    private static List<Element> children(Element e, String tag) {
        List<Element> out = new ArrayList<>();
        if (e != null)
            for (Node c = e.getFirstChild(); c != null; c = c.getNextSibling())
                if (c instanceof Element && ((Element) c).getTagName().equals(tag)) out.add((Element) c);
        return out;
    }

    private static Element first(Element e, String tag) {
        List<Element> l = children(e, tag);
        return l.isEmpty() ? null : l.get(0);
    }

    private static String child(Element e, String tag) {
        Element c = first(e, tag);
        return c == null ? "" : c.getTextContent();
    }

    private static void readCommon(Element e, Map<String, String> attrs, Set<String> itfs, Map<String, String> props) {
        attrs.clear();
        for (Element a : children(first(e, "attributeList"), "attribute")) attrs.put(child(a, "name"), child(a, "attrVal"));
        itfs.clear();
        for (Element i : children(first(e, "interfaceTypeRefList"), "interfaceTypeRef")) itfs.add(i.getTextContent());
        for (Element pr : children(e, "prop")) props.put(pr.getAttribute("name"), pr.getTextContent());
    }

    private static Date dateOf(Element e, String tag, Date dflt) {
        Date d = StandInSelect.parseDate(child(first(e, tag), "datetime"));
        return d == null ? dflt : d;
    }

    static void importBus(StandInStore s, Element e, boolean byOid, boolean preserve) throws MatrixException {
        String id = child(e, "physicalid"), type = child(e, "objectType"), name = child(e, "objectName"), rev = child(e, "objectRevision");
        synchronized (s) {
            StandInStore.Bus b = byOid ? s.bus(id) : s.find(type, name, rev);
            if (b == null) b = s.createWithId(byOid ? id : null, type, name, rev, child(e, "vaultRef"), child(e, "policyRef"), child(first(e, "owner"), "userRef"));
            else {
                if (!b.type.equals(type)) s.setBasic(b.id, "type", type);
                if (!b.name.equals(name) || !b.revision.equals(rev)) s.rename(b.id, name, rev);
            }
            b.vault = child(e, "vaultRef");
            b.policy = child(e, "policyRef");
            b.owner = child(first(e, "owner"), "userRef");
            b.current = child(e, "current");
            readCommon(e, b.attributes, b.interfaces, b.props);
            b.files.clear();
            for (Element f : children(e, "file"))
                b.files.computeIfAbsent(f.getAttribute("format"), k -> new LinkedHashMap<>()).put(f.getAttribute("name"), Base64.getDecoder().decode(f.getTextContent().trim()));
            s.setBasic(b.id, "description", child(e, "description")); // records the change
            if (!child(e, "cestamp").isEmpty()) b.cestamp = child(e, "cestamp");
            if (preserve) { b.created = dateOf(e, "creationInfo", b.created); b.modified = dateOf(e, "modificationInfo", b.modified); }
        }
    }

    static void importRel(StandInStore s, Element e, boolean byOid, boolean preserve) throws MatrixException {
        String id = child(e, "physicalid"), from = child(first(e, "fromObjectId"), "physicalid"), to = child(first(e, "toObjectId"), "physicalid");
        synchronized (s) {
            StandInStore.Rel r = byOid ? s.rel(id) : null;
            if (r == null) r = s.connectWithId(byOid ? id : null, child(e, "relationshipDefRef"), from, to);
            else if (!r.toId.equals(to)) s.setRelEnd(r.id, false, to);
            readCommon(e, r.attributes, r.interfaces, r.props);
            s.setRelEnd(r.id, true, from); // records the change
            if (!child(e, "cestamp").isEmpty()) r.cestamp = child(e, "cestamp");
            if (preserve) { r.created = dateOf(e, "creationInfo", r.created); r.modified = dateOf(e, "modificationInfo", r.modified); }
        }
    }

    static void importAdmin(StandInStore s, Element e, String kind, String name, Map<String, String> fields) throws MatrixException {
        synchronized (s) {
            Map<String, String> props = s.properties(kind, name);
            props.clear();
            for (Element pr : children(first(first(e, "adminProperties"), "propertyList"), "property")) props.put(child(pr, "name"), child(pr, "value"));
            if ("program".equals(kind)) {
                s.putProgram(name, fields.getOrDefault("classname", ""), fields.getOrDefault("code", ""));
                return;
            }
            StandInStore.Admin a = s.admin(kind, name);
            boolean isNew = a == null;
            if (isNew) a = s.addAdmin(kind, name);
            String seq = a.fields.get("_seq");
            a.fields.clear();
            a.members.clear();
            for (Map.Entry<String, String> f : fields.entrySet())
                if (f.getKey().startsWith("member:")) a.members.add(f.getKey().substring(7)); else a.fields.put(f.getKey(), f.getValue());
            if (seq != null) a.fields.put("_seq", seq);
            if (!isNew) s.adminEvent("modify", a);
        }
    }
}
