// Stand-in for the platform's API (not the platform's code): runs platform commands against the store.
package matrix.db;

import java.lang.reflect.*;
import java.util.*;
import matrix.util.MatrixException;
import matrix.util.StringList;

/**
 * Runs one command of the platform's command language against StandInStore. $1..$n in the command
 * are replaced by the arguments (after the command is cut into words, so an argument stays one word).
 * Known commands (anything else fails with a MatrixException):
 *   add|mod|delete|print bus  T N R | ID  [policy P] [vault V] [owner O] [description D] [current S]
 *        [name N] [revision R] [type T] [modified DATE] [add|remove interface I] [rename format F file A B]
 *        [format F file X (delete)] [ATTRIBUTE VALUE]...;  print ... [select S...] [dump [SEP]]
 *   add connection R from ID to ID [ATTRIBUTE VALUE]... (prints the new id); mod connection ID [from ID] [to ID]
 *        [add|remove interface I] [ATTRIBUTE VALUE]...; delete|print connection ID; print path ID ...
 *   connect|disconnect bus SPEC relationship R to|from SPEC [ATTRIBUTE VALUE]...
 *   temp query bus T N R [vault V] [owner O] [limit N] [where W] [select S...] [dump [SEP]]
 *   query connection [type|rel T] [vault V] [limit N] [where W] [select S...] [dump [SEP]] [onto set S]
 *   add|mod|delete|print|list ADMINKIND NAME ... (program, tenant, vault, type, relationship, interface,
 *        attribute, pathtype, set, eventmonitor, page, person (also the users of the user table), role, store, ...): [property P value V]
 *        [add property P value V] [remove property P] [active|inactive|hidden|nothidden] [FIELD VALUE]...
 *        list KIND [PATTERN] [modified after|between D [D]] [where W] [select S...] [dump [SEP]]
 *   execute|exec program NAME [ARGS...]: JPO.invoke of NAME's mxMain;  java CLASS [ARGS...]: the class's
 *        mxMain(Context,String[]), main(Context,String[]) or main(String[])
 *   set system inivar [set] NAME VALUE; print system inivar NAME; set env NAME VALUE; get env NAME
 *   push context [user U] [password P] [vault V]; pop context; print context [select S...] [dump [SEP]]
 *   start transaction [update|read]; commit transaction; abort transaction; trigger on|off; verbose on|off
 */
public class MQLCommand {
    private String result = "", error = "";

    public MQLCommand() { }

    /**
     * open and close do nothing in this stub, so executeCommand runs a command whether or not they
     * were called, unlike the platform's class, where they bracket a command session on the
     * context.
     */
    public void open(Context ctx) throws MatrixException { }
    public void close(Context ctx) throws MatrixException { }
    public String getResult() { return result; }
    public String getError() { return error; }

    /** Runs a command: true on success (getResult: the output ended by a newline), false on an error (getError). */
    public boolean executeCommand(Context ctx, String cmd, String... args) throws MatrixException {
        result = "";
        error = "";
        try {
            result = new Run(ctx, cmd, args).exec() + "\n";
            return true;
        } catch (MatrixException e) {
            error = e.getMessage() == null ? e.toString() : e.getMessage();
            return false;
        }
    }

    public boolean executeCommand(Context ctx, String cmd, List<String> args) throws MatrixException {
        return executeCommand(ctx, cmd, args == null ? new String[0] : args.toArray(new String[0]));
    }

    /** Runs a command and answers its output; fails with the command's error. */
    public static String exec(Context ctx, String cmd, String... args) throws MatrixException {
        return new Run(ctx, cmd, args).exec();
    }

    /** As exec; the stand-in has no triggers and runs each command in the caller's transaction. */
    public static String exec(Context ctx, String cmd, boolean disallowNestedTransaction, boolean noTrigger, String... args) throws MatrixException {
        return exec(ctx, cmd, args);
    }

    public static String exec(Context ctx, String cmd, List<String> args) throws MatrixException {
        return exec(ctx, cmd, args.toArray(new String[0]));
    }

    /** Runs "CMD select S1.. dump |" with the binds then the selects as arguments; answers select -> value. */
    public static Map<String, String> execWithBind(Context ctx, String cmd, String[] binds, String... selects) throws MatrixException {
        List<Map<String, String>> l = execWithBindList(ctx, cmd, binds, selects);
        return l.isEmpty() ? new HashMap<>() : l.get(0);
    }

    /** As execWithBind, one map per line of the output. */
    public static List<Map<String, String>> execWithBindList(Context ctx, String cmd, String[] binds, String... selects) throws MatrixException {
        List<String> args = new ArrayList<>(Arrays.asList(binds));
        StringBuilder c = new StringBuilder(cmd).append(" select");
        for (String s : selects) { args.add(s); c.append(" $").append(args.size()); }
        args.add("|");
        c.append(" dump $").append(args.size());
        List<Map<String, String>> out = new ArrayList<>();
        for (String line : exec(ctx, c.toString(), args.toArray(new String[0])).split("\n", -1)) {
            if (line.isEmpty()) continue;
            String[] v = line.split("\\|", -1);
            Map<String, String> m = new LinkedHashMap<>();
            for (int i = 0; i < selects.length; i++) m.put(selects[i], i < v.length ? v[v.length - selects.length + i] : "");
            out.add(m);
        }
        return out;
    }

    /** A command cut into words (quotes group words and are taken off). */
    public static List<String> words(String cmd) throws MatrixException { return Run.words(cmd); }

    // ------------------------------------------------------------------ one command
    private static final class Run {
        final Context ctx;
        final StandInStore s;
        final List<String> t = new ArrayList<>();
        int p;

        Run(Context ctx, String cmd, String[] args) throws MatrixException {
            this.ctx = ctx;
            this.s = ctx.store();
            for (String w : words(cmd)) t.add(bind(w, args));
        }

        static List<String> words(String cmd) throws MatrixException {
            List<String> out = new ArrayList<>();
            String c = cmd.trim();
            if (c.endsWith(";")) c = c.substring(0, c.length() - 1);
            int i = 0, n = c.length();
            while (i < n) {
                char ch = c.charAt(i);
                if (Character.isWhitespace(ch)) { i++; continue; }
                if (ch == '\'' || ch == '"') {
                    int e = c.indexOf(ch, i + 1);
                    if (e < 0) throw new MatrixException("Unbalanced quote in command: " + cmd);
                    out.add(c.substring(i + 1, e));
                    i = e + 1;
                } else {
                    int e = i;
                    while (e < n && !Character.isWhitespace(c.charAt(e))) e++;
                    out.add(c.substring(i, e));
                    i = e;
                }
            }
            return out;
        }

        static String bind(String w, String[] args) throws MatrixException {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < w.length(); i++) {
                char ch = w.charAt(i);
                if (ch == '$' && i + 1 < w.length() && Character.isDigit(w.charAt(i + 1))) {
                    int j = i + 1;
                    while (j < w.length() && Character.isDigit(w.charAt(j))) j++;
                    int k = Integer.parseInt(w.substring(i + 1, j));
                    if (args == null || k < 1 || k > args.length) throw new MatrixException("No value given for $" + k);
                    sb.append(args[k - 1]);
                    i = j - 1;
                } else sb.append(ch);
            }
            return sb.toString();
        }

        boolean more() { return p < t.size(); }
        String peek() { return more() ? t.get(p) : ""; }
        boolean is(String... ws) { for (String w : ws) if (peek().equalsIgnoreCase(w)) return true; return false; }
        boolean take(String... ws) { if (more() && is(ws)) { p++; return true; } return false; }
        String next(String what) throws MatrixException {
            if (!more()) throw new MatrixException("Missing " + what + " in: " + String.join(" ", t));
            return t.get(p++);
        }
        MatrixException unknown() { return new MatrixException("Unknown or unsupported command: " + String.join(" ", t)); }

        static String kindOf(String w) {
            switch (w.toLowerCase()) {
                case "bus": case "businessobject": return "bus";
                case "connection": case "conn": return "connection";
                case "program": case "prog": return "program";
                case "relationship": case "rel": return "relationship";
                default: return w.toLowerCase();
            }
        }

        String exec() throws MatrixException {
            if (t.isEmpty()) return "";
            String exchanged = StandInExchange.exec(ctx, s, t); // the commands of live upgrade (see StandInExchange)
            if (exchanged != null) return exchanged;
            String verb = next("command").toLowerCase();
            switch (verb) {
                case "add": return add(kindOf(next("kind")));
                case "mod": case "modify": return modify(kindOf(next("kind")));
                case "del": case "delete": return delete(kindOf(next("kind")));
                case "print": return print(kindOf(next("kind")));
                case "list": return list(kindOf(next("kind")));
                case "temp": if (!take("query")) throw unknown(); return query(kindOf(next("kind")));
                case "query": return query(kindOf(next("kind")));
                case "connect": case "disconnect":
                    if (!"bus".equals(kindOf(next("kind")))) throw unknown();
                    return connect(verb.equals("connect"));
                case "execute": case "exec":
                    if (!"program".equals(kindOf(next("kind")))) throw unknown();
                    return executeProgram();
                case "java": return java();
                case "set": return set();
                case "get":
                    if (take("env")) return Environment.getValue(ctx, next("name"));
                    throw unknown();
                case "push":
                    if (!take("context")) throw unknown();
                    return pushContext();
                case "pop":
                    if (!take("context")) throw unknown();
                    ctx.popContext();
                    return "";
                case "start":
                    if (!take("transaction", "trans")) throw unknown();
                    ctx.start(!take("read"));
                    return "";
                case "commit": if (!take("transaction", "trans")) throw unknown(); ctx.commit(); return "";
                case "abort": if (!take("transaction", "trans")) throw unknown(); ctx.abort(); return "";
                // trigger on|off and verbose on|off are accepted and change nothing here, whereas
                // on the platform trigger off stops triggers from firing for the session until
                // trigger on.
                case "trigger": case "verbose":
                    if (!take("on", "off")) throw unknown();
                    return "";
                default: throw unknown();
            }
        }

        // -------------------------------------------------------------- objects
        StandInStore.Bus bus() throws MatrixException {
            String a = next("business object");
            if (s.bus(a) != null) return s.bus(a);
            if (p + 1 < t.size() && !is("select", "dump", "format")) {
                String n = t.get(p), r = t.get(p + 1);
                StandInStore.Bus b = s.find(a, n, r);
                if (b != null) { p += 2; return b; }
                throw new MatrixException("No business object '" + a + "' '" + n + "' '" + r + "' found");
            }
            throw new MatrixException("No business object '" + a + "' found");
        }

        Object itemOf(String kind) throws MatrixException {
            if ("bus".equals(kind)) return bus();
            String id = next("id");
            Object o = "connection".equals(kind) ? s.rel(id) : s.path(id);
            if (o == null) throw new MatrixException("connection".equals(kind) ? "Connection '" + id + "': invalid object id" : "Path '" + id + "' does not exist");
            return o;
        }

        String add(String kind) throws MatrixException {
            switch (kind) {
                case "bus": {
                    String type = next("type"), name = next("name"), rev = next("revision");
                    if (!"type".equals(StandInTypes.kind(type)) && StandInTypes.kind(type) != null)
                        throw new MatrixException("'" + type + "' is not a type");
                    StandInStore.Bus b = s.create(type, name, rev, ctx.getVault(), "", ctx.getUser());
                    modBus(b);
                    return "";
                }
                case "connection": {
                    String type = next("relationship type");
                    if (!take("from")) throw unknown();
                    String from = next("from id");
                    if (!take("to")) throw unknown();
                    StandInStore.Rel r = s.connect(type, from, next("to id"));
                    modRel(r);
                    return r.id;
                }
                case "program": {
                    String name = next("name");
                    if (s.program(name) != null) throw new MatrixException("program '" + name + "' already exists (name not unique)");
                    StandInStore.Program pr = s.putProgram(name, null, null);
                    modProgram(pr);
                    return "";
                }
                case "tenant": {
                    String name = next("name");
                    synchronized (StandInStore.tenants()) {
                        if (StandInStore.tenants().containsKey(name)) throw new MatrixException("tenant '" + name + "' already exists (name not unique)");
                        Map<String, String> f = new LinkedHashMap<>();
                        f.put("id", StandInStore.newId()); f.put("mib", "FALSE"); f.put("active", "TRUE");
                        f.put("auditlog", "FALSE"); f.put("description", ""); f.put("tenantuid", "");
                        StandInStore.tenants().put(name, f);
                        modFields(f, "tenant", name);
                    }
                    StandInStore.of(name);
                    return "";
                }
                case "vault": {
                    String name = next("name");
                    if (!s.vaults().add(name)) throw new MatrixException("vault '" + name + "' already exists (name not unique)");
                    modFields(new LinkedHashMap<>(), "vault", name);
                    return "";
                }
                case "type": case "relationship": case "interface": case "attribute": case "pathtype": {
                    String name = next("name");
                    if (StandInTypes.exists(name)) throw new MatrixException(kind + " '" + name + "' already exists (name not unique)");
                    String parent = take("derived") ? next("parent") : null;
                    StandInTypes.define(kind.equals("relationship") ? "relationship" : kind, name, parent, "", "");
                    return "";
                }
                default: {
                    String name = next("name");
                    StandInStore.Admin a = s.addAdmin(kind, name);
                    a.fields.put("_seq", String.valueOf(s.events().size()));
                    int start = p;
                    modFields(a.fields, kind, name);
                    if (start < t.size()) a.fields.put("definition", String.join(" ", t.subList(start, t.size())));
                    return "";
                }
            }
        }

        String modify(String kind) throws MatrixException {
            switch (kind) {
                case "bus": modBus(bus()); return "";
                case "connection": modRel((StandInStore.Rel) itemOf(kind)); return "";
                case "program": {
                    String name = next("name");
                    StandInStore.Program pr = s.program(name);
                    if (pr == null) throw new MatrixException("program '" + name + "' does not exist");
                    modProgram(pr);
                    return "";
                }
                case "tenant": {
                    String name = next("name");
                    Map<String, String> f = StandInStore.tenants().get(name);
                    if (f == null) throw new MatrixException("tenant '" + name + "' does not exist");
                    synchronized (StandInStore.tenants()) { modFields(f, "tenant", name); }
                    return "";
                }
                case "vault": {
                    String name = next("name");
                    if (!s.vaults().contains(name)) throw new MatrixException("vault '" + name + "' does not exist");
                    modFields(new LinkedHashMap<>(), "vault", name);
                    return "";
                }
                case "type": case "relationship": case "interface": case "attribute": case "pathtype": {
                    String name = next("name");
                    if (!schemaExists(kind, name)) throw new MatrixException(kind + " '" + name + "' does not exist");
                    Map<String, String> f = new LinkedHashMap<>();
                    modFields(f, kind, name);
                    // Any clause other than a property ends up in f and makes the whole command
                    // fail, so a description or other field of a schema object cannot be changed
                    // here as it can on the platform.
                    if (!f.isEmpty()) throw new MatrixException("Only properties of a " + kind + " can be modified: " + f.keySet());
                    return "";
                }
                default: {
                    String name = next("name");
                    StandInStore.Admin a = s.admin(kind, name);
                    if (a == null) throw new MatrixException(kind + " '" + name + "' does not exist");
                    modFields(a.fields, kind, name);
                    String newName = a.fields.remove("name"); // "name NEW": a rename
                    if (newName != null && !newName.equals(name)) s.renameAdmin(a, newName);
                    s.adminEvent("modify", a);
                    return "";
                }
            }
        }

        String delete(String kind) throws MatrixException {
            switch (kind) {
                case "bus": {
                    StandInStore.Bus b = bus();
                    if (take("format")) {
                        String f = next("format");
                        Map<String, byte[]> files = b.files.get(f);
                        if (take("file")) {
                            String fn = next("file");
                            if (files == null || files.remove(fn) == null)
                                throw new MatrixException("File '" + fn + "' of format '" + f + "' does not exist");
                        } else if (files != null) files.clear();
                        s.setBasic(b.id, "description", b.description); // records the change
                        return "";
                    }
                    s.delete(b.id);
                    return "";
                }
                case "connection": s.disconnect(((StandInStore.Rel) itemOf(kind)).id); return "";
                case "path": s.deletePath(((StandInStore.PathObj) itemOf(kind)).id); return "";
                case "program": {
                    String name = next("name");
                    if (!s.removeProgram(name)) throw new MatrixException("program '" + name + "' does not exist");
                    return "";
                }
                case "tenant": {
                    String name = next("name");
                    synchronized (StandInStore.tenants()) {
                        if (StandInStore.tenants().remove(name) == null) throw new MatrixException("tenant '" + name + "' does not exist");
                    }
                    return "";
                }
                case "vault": {
                    String name = next("name");
                    if (!s.vaults().remove(name)) throw new MatrixException("vault '" + name + "' does not exist");
                    return "";
                }
                case "type": case "relationship": case "interface": case "attribute": case "pathtype":
                    // On the platform these schema objects can be deleted with delete; here the
                    // command always fails and the schema is left as it is.
                    throw new MatrixException("The stand-in's schema (a " + kind + ") cannot be deleted");
                default:
                    s.deleteAdmin(kind, next("name"));
                    return "";
            }
        }

        void modBus(StandInStore.Bus b) throws MatrixException {
            while (more()) {
                String w = next("clause");
                switch (w.toLowerCase()) {
                    case "policy": case "vault": case "owner": case "description": case "current": case "type":
                        s.setBasic(b.id, w.toLowerCase(), next(w));
                        break;
                    case "name": s.rename(b.id, next("name"), null); break;
                    case "revision": s.rename(b.id, null, next("revision")); break;
                    case "modified": {
                        String d = next("date");
                        Date date = StandInSelect.parseDate(d);
                        if (date == null) throw new MatrixException("Invalid date '" + d + "'");
                        s.setBasic(b.id, "description", b.description);
                        b.modified = date;
                        break;
                    }
                    case "interface": s.addInterface(b.id, next("interface")); break;
                    case "add":
                        if (!take("interface")) throw unknown();
                        s.addInterface(b.id, next("interface"));
                        break;
                    case "remove":
                        if (!take("interface")) throw unknown();
                        s.removeInterface(b.id, next("interface"));
                        break;
                    case "rename": {
                        if (!take("format")) throw unknown();
                        String f = next("format");
                        if (!take("file")) throw unknown();
                        String from = next("file"), to = next("new file name");
                        Map<String, byte[]> files = b.files.get(f);
                        if (files == null || !files.containsKey(from))
                            throw new MatrixException("File '" + from + "' of format '" + f + "' does not exist");
                        files.put(to, files.remove(from));
                        s.setBasic(b.id, "description", b.description);
                        break;
                    }
                    default: {
                        String v = next("value of " + w);
                        if (!b.attributes.containsKey(w)) throw new MatrixException("Business object has no attribute '" + w + "'");
                        s.setAttribute(b.id, w, v);
                    }
                }
            }
        }

        void modRel(StandInStore.Rel r) throws MatrixException {
            while (more()) {
                String w = next("clause");
                switch (w.toLowerCase()) {
                    case "from": s.setRelEnd(r.id, true, next("from id")); break;
                    case "to": s.setRelEnd(r.id, false, next("to id")); break;
                    case "interface": s.addInterface(r.id, next("interface")); break;
                    case "add": if (!take("interface")) throw unknown(); s.addInterface(r.id, next("interface")); break;
                    case "remove": if (!take("interface")) throw unknown(); s.removeInterface(r.id, next("interface")); break;
                    default: {
                        String v = next("value of " + w);
                        if (!r.attributes.containsKey(w)) throw new MatrixException("Relationship has no attribute '" + w + "'");
                        s.setRelAttribute(r.id, w, v);
                    }
                }
            }
        }

        void modProgram(StandInStore.Program pr) throws MatrixException {
            Map<String, String> f = new LinkedHashMap<>();
            modFields(f, "program", pr.name);
            for (Map.Entry<String, String> e : f.entrySet()) {
                switch (e.getKey()) {
                    case "code": pr.code = e.getValue(); break;
                    case "classname": case "class": pr.className = e.getValue(); break;
                    default: pr.properties.put("_" + e.getKey(), e.getValue());
                }
            }
        }

        /** Reads property clauses, flags and FIELD VALUE pairs into the fields of an admin object. */
        void modFields(Map<String, String> f, String kind, String name) throws MatrixException {
            Map<String, String> props = s.properties(kind, name);
            while (more()) {
                String w = next("clause").toLowerCase();
                switch (w) {
                    case "add":
                        if (!take("property")) throw unknown();
                        // fall through
                    case "property": {
                        String pn = next("property name");
                        props.put(pn, take("value") ? next("property value") : "");
                        break;
                    }
                    case "remove":
                        if (!take("property")) throw unknown();
                        props.remove(next("property name"));
                        break;
                    case "active": f.put("active", "TRUE"); break;
                    case "inactive": f.put("active", "FALSE"); break;
                    case "hidden": f.put("hidden", "TRUE"); break;
                    case "nothidden": f.put("hidden", "FALSE"); break;
                    case "java": f.put("java", "TRUE"); break;
                    case "mib": f.put("mib", "TRUE"); break; // a tenant's flag
                    // Any other word is stored as a field, with the next word as its value (or ""
                    // when it is the last word), so an unknown or misspelled clause is kept rather
                    // than refused as the platform's parser would refuse it.
                    default: f.put(w, more() ? next(w) : "");
                }
            }
        }

        String connect(boolean connect) throws MatrixException {
            StandInStore.Bus b = bus();
            if (!take("relationship", "rel")) throw unknown();
            String type = next("relationship type");
            boolean to = take("to");
            if (!to && !take("from")) throw unknown();
            StandInStore.Bus other = bus();
            String from = to ? b.id : other.id, toId = to ? other.id : b.id;
            if (connect) {
                StandInStore.Rel r = s.connect(type, from, toId);
                modRel(r);
                return "";
            }
            for (StandInStore.Rel r : s.relsFrom(from, type))
                if (r.toId.equals(toId)) { s.disconnect(r.id); return ""; }
            throw new MatrixException("No connection '" + type + "' from '" + from + "' to '" + toId + "'");
        }

        // -------------------------------------------------------------- print / list / query
        /** Reads "select S... [dump [SEP]]": returns the selects, and the separator (null without dump). */
        String[] selectsAndDump(List<String> selects) throws MatrixException {
            String sep = null;
            while (more()) {
                if (take("select")) {
                    // A tcl word ends the select list, but no branch below reads it, so the caller
                    // then fails with the unknown-command error instead of giving the platform's
                    // Tcl-list output.
                    while (more() && !is("dump", "recordseparator", "tcl", "onto", "where", "limit", "orderby"))
                        selects.add(next("select"));
                } else if (take("dump")) {
                    sep = more() && !is("recordseparator", "tcl", "onto") ? next("separator") : ",";
                } else if (take("recordseparator")) {
                    // The record separator is read and dropped, and records are still joined by
                    // newlines, whereas on the platform this clause sets the text placed between
                    // records.
                    next("record separator");
                } else return new String[] { sep };
            }
            return new String[] { sep };
        }

        static String dump(List<String> fields, String sep) { return String.join(sep, fields); }

        String printItem(String header, Object item, List<String> selects, String sep) {
            if (sep != null) {
                List<String> v = new ArrayList<>();
                for (String sel : selects) v.addAll(StandInSelect.values(s, item, sel));
                return dump(v, sep);
            }
            StringBuilder sb = new StringBuilder(header);
            List<String> sels = selects.isEmpty() ? defaultSelects(item) : selects;
            for (String sel : sels)
                for (String v : StandInSelect.values(s, item, sel)) sb.append("\n    ").append(sel).append(" = ").append(v);
            return sb.toString();
        }

        List<String> defaultSelects(Object item) {
            List<String> l = new ArrayList<>(item instanceof StandInStore.Bus
                    ? List.of("id", "type", "name", "revision", "vault", "policy", "owner", "current", "description", "modified", "interface")
                    : List.of("id", "type", "from.id", "to.id", "modified", "interface"));
            for (String a : StandInStore.attrsOf(item).keySet()) l.add("attribute[" + a + "]");
            return l;
        }

        String header(Object item) {
            if (item instanceof StandInStore.Bus) {
                StandInStore.Bus b = (StandInStore.Bus) item;
                return "business object  " + b.type + " " + b.name + " " + b.revision;
            }
            return (item instanceof StandInStore.Rel ? "connection " : "path ") + StandInSelect.idOf(item);
        }

        String print(String kind) throws MatrixException {
            switch (kind) {
                case "bus": case "connection": case "path": {
                    Object item = itemOf(kind);
                    List<String> sel = new ArrayList<>();
                    String sep = selectsAndDump(sel)[0];
                    if (more()) throw unknown();
                    return printItem(header(item), item, sel, sep);
                }
                case "system": {
                    if (take("searchindexcustom")) { take("file"); return Environment.getValue(ctx, "searchindexcustom"); }
                    if (!take("inivar")) throw unknown();
                    String n = next("name");
                    return n + "=" + Environment.getValue(ctx, n);
                }
                case "context": {
                    List<String> sel = new ArrayList<>();
                    String sep = selectsAndDump(sel)[0];
                    if (sel.isEmpty()) return "context user " + ctx.getUser() + " vault " + ctx.getVault() + " role " + ctx.getRole();
                    List<String> v = new ArrayList<>();
                    for (String x : sel) {
                        switch (x) {
                            case "user": v.add(ctx.getUser()); break;
                            case "vault": v.add(ctx.getVault()); break;
                            case "role": v.add(ctx.getRole()); break;
                            case "tenant": v.add(ctx.getTenant()); break;
                            case "tenant.mib": {
                                Map<String, String> f = StandInStore.tenants().get(ctx.getTenant());
                                v.add(f == null ? "" : f.getOrDefault("mib", ""));
                                break;
                            }
                            default:
                        }
                    }
                    return sep == null ? String.join("\n", v) : dump(v, sep);
                }
                default: {
                    String name = next("name");
                    Map<String, String> fields = adminFields(kind, name);
                    if (fields == null) throw new MatrixException(kind + " '" + name + "' does not exist");
                    List<String> sel = new ArrayList<>();
                    String sep = selectsAndDump(sel)[0];
                    if (more()) throw unknown();
                    if (sel.isEmpty()) {
                        StringBuilder sb = new StringBuilder(kind + " " + name);
                        fields.forEach((k, v) -> { if (!k.startsWith("_")) sb.append("\n    ").append(k).append(" ").append(v); });
                        s.properties(kind, name).forEach((k, v) -> sb.append("\n    property ").append(k).append(" value ").append(v));
                        return sb.toString();
                    }
                    List<String> v = new ArrayList<>();
                    StringBuilder sb = new StringBuilder(kind + " " + name);
                    for (String x : sel)
                        for (String val : adminSelect(kind, name, fields, x)) { v.add(val); sb.append("\n    ").append(x).append(" = ").append(val); }
                    return sep == null ? sb.toString() : dump(v, sep);
                }
            }
        }

        boolean schemaExists(String kind, String name) {
            String k = StandInTypes.kind(name);
            if ("attribute".equals(kind)) return StandInTypes.attributeType(name) != null;
            return k != null && k.equals(kind);
        }

        /** Fields of an admin object (name included), null when it does not exist. */
        Map<String, String> adminFields(String kind, String name) {
            Map<String, String> f = new LinkedHashMap<>();
            f.put("name", name);
            switch (kind) {
                case "program": {
                    StandInStore.Program pr = s.program(name);
                    if (pr == null) return null;
                    f.put("code", pr.code == null ? "" : pr.code);
                    f.put("classname", pr.className == null ? "" : pr.className);
                    return f;
                }
                case "tenant": {
                    Map<String, String> tf = StandInStore.tenants().get(name);
                    if (tf == null) return null;
                    f.putAll(tf);
                    return f;
                }
                case "vault": return s.vaults().contains(name) ? f : null;
                case "type": case "relationship": case "interface": case "pathtype": case "attribute": {
                    if (!schemaExists(kind, name)) return null;
                    if ("attribute".equals(kind)) {
                        f.put("type", StandInTypes.attributeType(name));
                        f.put("default", StandInTypes.attributeDefault(name));
                        int dot = name.lastIndexOf('.');
                        f.put("owner", dot > 0 ? name.substring(0, dot) : "");
                    } else {
                        String par = StandInTypes.parent(name);
                        f.put("derived", par == null ? "" : par);
                        // Every type, relationship, interface and path type is reported as not
                        // abstract, whatever its definition, while on the platform a type can be
                        // abstract and then reports TRUE.
                        f.put("abstract", "FALSE");
                    }
                    return f;
                }
                default: {
                    StandInStore.Admin a = s.admin(kind, name);
                    if (a == null && "person".equals(kind) && Context.users().containsKey(name)) return f;
                    if (a == null) return null;
                    f.putAll(a.fields);
                    f.put("modified", StandInSelect.date(a.modified));
                    f.put("originated", StandInSelect.date(a.created));
                    return f;
                }
            }
        }

        List<String> adminSelect(String kind, String name, Map<String, String> fields, String sel) {
            List<String> v = new ArrayList<>();
            Map<String, String> props = s.properties(kind, name);
            if (sel.startsWith("property[")) {
                int e = sel.indexOf(']');
                String pn = sel.substring(9, e);
                String pv = props.containsKey(pn) ? props.get(pn) : "attribute".equals(kind) && "Protection".equals(pn) // as the dictionary has it
                        ? com.lanvebex.iPLMDictionaryUnification.StandInDictionary.protection(name).name() : null;
                if (pv != null) v.add(sel.endsWith(".value") ? pv : pn + " value " + pv);
                return v;
            }
            switch (sel) {
                case "property": props.forEach((k, x) -> v.add(k + " value " + x)); return v;
                case "tenant": if (s.admin(kind, name) != null) v.add(ctx.getTenant()); return v; // held in the tenant's store
                case "attribute": v.addAll(StandInTypes.ownAttributes(name)); return v;
                case "immediatederivative": v.addAll(StandInTypes.children(name)); return v;
                case "derivative": v.addAll(StandInTypes.derivatives(name)); return v;
                case "members": case "member": {
                    StandInStore.Admin a = s.admin(kind, name);
                    if (a != null) v.addAll(a.members);
                    return v;
                }
                case "count": {
                    StandInStore.Admin a = s.admin(kind, name);
                    if (a != null) {
                        int from = Integer.parseInt(a.fields.getOrDefault("_seq", "0"));
                        int n = 0;
                        for (StandInStore.Event ev : s.events().subList(Math.min(from, s.events().size()), s.events().size()))
                            if (!"admin".equals(ev.kind)) n++;
                        v.add(String.valueOf(n));
                    }
                    return v;
                }
                default:
                    if (fields.containsKey(sel)) v.add(fields.get(sel));
                    return v;
            }
        }

        List<String> adminNames(String kind) {
            List<String> out = new ArrayList<>();
            switch (kind) {
                case "program": out.addAll(s.programs().keySet()); break;
                case "tenant": synchronized (StandInStore.tenants()) { out.addAll(StandInStore.tenants().keySet()); } break;
                case "vault": out.addAll(s.vaults()); break;
                case "type": case "relationship": case "interface": case "pathtype": out.addAll(StandInTypes.names(kind)); break;
                case "attribute": out.addAll(StandInTypes.attributeNames()); break;
                default:
                    for (StandInStore.Admin a : s.admins(kind)) out.add(a.name);
                    if ("person".equals(kind))
                        for (String u : new TreeSet<>(Context.users().stringPropertyNames())) if (!out.contains(u)) out.add(u);
            }
            return out;
        }

        String list(String kind) throws MatrixException {
            if (kind.equals("bus") || kind.equals("connection") || kind.equals("path")) throw unknown();
            String pattern = "*";
            if (more() && !is("select", "dump", "modified", "where")) pattern = next("pattern");
            Date after = null, before = null;
            String where = null;
            if (take("modified")) {
                if (take("after")) after = date(next("date"));
                else if (take("between")) { after = date(next("date")); before = date(next("date")); }
                else throw unknown();
            }
            if (take("where")) where = next("where clause");
            List<String> sel = new ArrayList<>();
            String sep = selectsAndDump(sel)[0];
            if (more()) throw unknown();
            List<String> lines = new ArrayList<>();
            for (String n : adminNames(kind)) {
                if (!StandInStore.globs(pattern, n)) continue;
                Map<String, String> f = adminFields(kind, n);
                if (f == null) continue;
                if (after != null || before != null) {
                    Date m = StandInSelect.parseDate(f.getOrDefault("modified", ""));
                    if (m == null || (after != null && m.before(after)) || (before != null && m.after(before))) continue;
                }
                if (where != null && !adminWhere(kind, n, f, where)) continue;
                if (sel.isEmpty()) { lines.add(n); continue; }
                List<String> v = new ArrayList<>();
                for (String x : sel) v.addAll(adminSelect(kind, n, f, x));
                lines.add(dump(v, sep == null ? "\t" : sep));
            }
            return String.join("\n", lines);
        }

        /** A where clause on an admin object: SELECT OP 'VALUE' comparisons of its fields. */
        boolean adminWhere(String kind, String name, Map<String, String> f, String where) throws MatrixException {
            StandInStore.Bus probe = new StandInStore.Bus("");
            probe.type = kind; probe.name = name; probe.revision = ""; probe.owner = f.getOrDefault("owner", "");
            probe.description = f.getOrDefault("description", "");
            probe.modified = StandInSelect.parseDate(f.getOrDefault("modified", ""));
            probe.props.putAll(f);
            return StandInSelect.where(s, probe, where);
        }

        static Date date(String d) throws MatrixException {
            Date x = StandInSelect.parseDate(d);
            if (x == null) throw new MatrixException("Invalid date '" + d + "'");
            return x;
        }

        String query(String kind) throws MatrixException {
            QueryParamsBase<?> q;
            List<Object> cands;
            if (kind.equals("bus")) {
                QueryParams qp = QueryParams.getParams();
                qp.setTypePattern(next("type pattern")).setNamePattern(next("name pattern")).setRevisionPattern(next("revision pattern"));
                q = qp;
                cands = new ArrayList<>(s.allBuses());
            } else if (kind.equals("connection")) {
                RelationshipQueryParams rp = RelationshipQueryParams.getParams();
                if (take("type", "rel", "relationship")) rp.setTypePattern(next("type pattern"));
                q = rp;
                cands = new ArrayList<>(s.allRels());
            } else throw unknown();
            String set = null;
            List<String> sel = new ArrayList<>();
            String sep = null;
            while (more()) {
                if (take("vault")) q.setVaultPattern(next("vault pattern"));
                else if (take("owner")) q.setOwnerPattern(next("owner pattern"));
                else if (take("limit")) q.setObjectLimit(Integer.parseInt(next("limit")));
                else if (take("where")) q.setWhereExpression(next("where clause"));
                else if (take("expandtype")) q.setExpandType(true);
                else if (take("notexpandtype")) q.setExpandType(false);
                else if (take("onto")) { if (!take("set")) throw unknown(); set = next("set name"); }
                else if (is("select", "dump", "recordseparator")) sep = selectsAndDump(sel)[0];
                else throw unknown();
            }
            List<Object> found = q.match(s, cands);
            if (set != null) {
                StandInStore.Admin a = s.admin("set", set);
                if (a == null) throw new MatrixException("set '" + set + "' does not exist");
                for (Object o : found) a.members.add(StandInSelect.idOf(o));
                s.adminEvent("modify", a);
                return "";
            }
            List<String> lines = new ArrayList<>();
            for (Object o : found) {
                List<String> head = new ArrayList<>();
                if (o instanceof StandInStore.Bus) {
                    StandInStore.Bus b = (StandInStore.Bus) o;
                    head.addAll(List.of(b.type, b.name, b.revision));
                } else head.add(((StandInStore.Rel) o).id);
                if (sep != null) {
                    for (String x : sel) head.addAll(StandInSelect.values(s, o, x));
                    lines.add(dump(head, sep));
                } else {
                    StringBuilder sb = new StringBuilder(String.join(" ", head));
                    for (String x : sel)
                        for (String v : StandInSelect.values(s, o, x)) sb.append("\n    ").append(x).append(" = ").append(v);
                    lines.add(sb.toString());
                }
            }
            return String.join("\n", lines);
        }

        // -------------------------------------------------------------- programs, settings, context
        String executeProgram() throws MatrixException {
            String name = next("program name");
            String method = "mxMain";
            if (take("-method")) method = next("method name");
            String[] args = t.subList(p, t.size()).toArray(new String[0]);
            p = t.size();
            Object r = JPO.invoke(ctx, name, new String[0], method, args, Object.class);
            return r == null || r instanceof Integer ? "" : r.toString();
        }

        String java() throws MatrixException {
            String cls = next("class name");
            String[] args = t.subList(p, t.size()).toArray(new String[0]);
            p = t.size();
            Class<?> c;
            try {
                c = Class.forName(cls, true, Thread.currentThread().getContextClassLoader() != null
                        ? Thread.currentThread().getContextClassLoader() : MQLCommand.class.getClassLoader());
            } catch (ClassNotFoundException e) {
                throw new MatrixException("Java class '" + cls + "' not found");
            }
            Object[][] tries = { { "mxMain", new Class<?>[] { Context.class, String[].class }, new Object[] { ctx, args } },
                                 { "main", new Class<?>[] { Context.class, String[].class }, new Object[] { ctx, args } },
                                 { "main", new Class<?>[] { String[].class }, new Object[] { args } } };
            for (Object[] tr : tries) {
                Method m;
                try { m = c.getMethod((String) tr[0], (Class<?>[]) tr[1]); } catch (NoSuchMethodException e) { continue; }
                Object r = JPO.call(ctx, c, m, new String[0], (Object[]) tr[2]);
                if (r instanceof Integer && (Integer) r != 0) throw new MatrixException("Java class '" + cls + "' ended with status " + r);
                return r == null || r instanceof Integer ? "" : r.toString();
            }
            throw new MatrixException("Java class '" + cls + "' has no mxMain(Context, String[]) or main method");
        }

        String set() throws MatrixException {
            if (take("system")) {
                if (!take("inivar")) throw unknown();
                take("set");
                String n = next("name");
                String v = more() ? next("value") : "";
                Environment.setValue(ctx, n, v);
                return "";
            }
            if (take("env")) {
                String n = next("name");
                Environment.setValue(ctx, n, more() ? next("value") : "");
                return "";
            }
            if (take("context")) return pushOrSet(false);
            throw unknown();
        }

        String pushContext() throws MatrixException { return pushOrSet(true); }

        String pushOrSet(boolean push) throws MatrixException {
            String user = ctx.getUser(), pw = "", vault = "";
            while (more()) {
                if (take("user")) user = next("user");
                else if (take("password")) pw = next("password");
                else if (take("vault")) vault = next("vault");
                else if (take("role")) ctx.setRole(next("role"));
                else throw unknown();
            }
            if (push) ctx.pushContext(user, pw, vault);
            else ctx.resetContext(user, pw, vault);
            return "";
        }
    }
}
