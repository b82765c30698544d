// Stand-in for the platform's API (not the platform's code): the type table read from /standin/types.txt.
package matrix.db;

import java.io.*;
import java.nio.charset.StandardCharsets;
import java.util.*;

/**
 * The stand-in's type table (see /standin/types.txt for the format).
 * API: exists(name), kind(name) ("type" / "relationship" / "interface" or null), parent(name) (null for none),
 * isKindOf(name, ancestor) (a name is a kind of itself; unknown names only of themselves),
 * ancestors(name) (name first), children(name) (direct), derivatives(name) (all below, not itself),
 * attributes(name) (own and inherited, full names), ownAttributes(name), attributeType(attr),
 * attributeDefault(attr), attributeNames(), interfaces(name) (own and inherited), names(kind or null),
 * define(kind, name, parent, attrs, itfs) (adds a line at run time, e.g. "add type").
 */
public final class StandInTypes {

    public static final class Def {
        public final String kind, name, parent;
        public final List<String> attributes = new ArrayList<>();
        public final List<String> interfaces = new ArrayList<>();
        Def(String kind, String name, String parent) { this.kind = kind; this.name = name; this.parent = parent; }
    }

    private static final Map<String, Def> DEFS = new LinkedHashMap<>();
    private static final Map<String, String[]> ATTRS = new HashMap<>(); // name -> {datatype, default}

    static {
        try (InputStream in = StandInTypes.class.getResourceAsStream("/standin/types.txt")) {
            if (in == null) throw new IllegalStateException("/standin/types.txt not on the classpath");
            BufferedReader r = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
            for (String line; (line = r.readLine()) != null; ) {
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#")) continue;
                String[] f = (line + "| | | |").split("\\|", -1);
                define(f[0].trim(), f[1].trim(), f[2].trim(), f[3].trim(), f[4].trim());
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static synchronized Def define(String kind, String name, String parent, String attrs, String itfs) {
        Def d = new Def(kind, name, parent == null || parent.isEmpty() || "-".equals(parent) ? null : parent);
        if (attrs != null)
            for (String a : attrs.split(",")) {
                a = a.trim();
                if (a.isEmpty()) continue;
                String def = "";
                int eq = a.indexOf('=');
                if (eq >= 0) { def = a.substring(eq + 1); a = a.substring(0, eq); }
                String dt = "string";
                int c = a.indexOf(':');
                if (c >= 0) { dt = a.substring(c + 1); a = a.substring(0, c); }
                String full = a.startsWith("@") ? a.substring(1) : a.contains(".") || a.contains(" ") ? a : name + "." + a;
                if (eq < 0) def = "boolean".equals(dt) ? "FALSE" : "integer".equals(dt) || "real".equals(dt) ? "0" : "";
                ATTRS.put(full, new String[] { dt, def });
                d.attributes.add(full);
            }
        if (itfs != null)
            for (String i : itfs.split(",")) if (!i.trim().isEmpty()) d.interfaces.add(i.trim());
        DEFS.put(name, d);
        return d;
    }

    public static synchronized boolean exists(String name) { return DEFS.containsKey(name); }

    public static synchronized String kind(String name) {
        Def d = DEFS.get(name);
        return d == null ? null : d.kind;
    }

    public static synchronized String parent(String name) {
        Def d = DEFS.get(name);
        return d == null ? null : d.parent;
    }

    public static synchronized List<String> ancestors(String name) {
        List<String> out = new ArrayList<>();
        for (String n = name; n != null && !out.contains(n); n = parent(n)) out.add(n);
        return out;
    }

    public static boolean isKindOf(String name, String ancestor) {
        if (name == null || ancestor == null) return false;
        return ancestors(name).contains(ancestor);
    }

    public static synchronized List<String> children(String name) {
        List<String> out = new ArrayList<>();
        for (Def d : DEFS.values()) if (name.equals(d.parent)) out.add(d.name);
        return out;
    }

    public static synchronized List<String> derivatives(String name) {
        List<String> out = new ArrayList<>();
        for (Def d : DEFS.values()) if (!d.name.equals(name) && isKindOf(d.name, name)) out.add(d.name);
        return out;
    }

    public static synchronized List<String> ownAttributes(String name) {
        Def d = DEFS.get(name);
        return d == null ? new ArrayList<>() : new ArrayList<>(d.attributes);
    }

    public static synchronized List<String> attributes(String name) {
        List<String> anc = ancestors(name);
        Collections.reverse(anc);
        List<String> out = new ArrayList<>();
        for (String a : anc) for (String at : ownAttributes(a)) if (!out.contains(at)) out.add(at);
        return out;
    }

    public static synchronized List<String> interfaces(String name) {
        List<String> out = new ArrayList<>();
        for (String a : ancestors(name)) {
            Def d = DEFS.get(a);
            if (d != null) for (String i : d.interfaces) if (!out.contains(i)) out.add(i);
        }
        return out;
    }

    /** Datatype of an attribute (string, integer, real, boolean, date), null if unknown. */
    public static synchronized String attributeType(String attr) {
        String[] a = ATTRS.get(attr);
        return a == null ? null : a[0];
    }

    public static synchronized String attributeDefault(String attr) {
        String[] a = ATTRS.get(attr);
        return a == null ? "" : a[1];
    }

    public static synchronized List<String> attributeNames() { return new ArrayList<>(new TreeSet<>(ATTRS.keySet())); }

    /** All names of a kind ("type", "relationship", "interface"), or all when kind is null. */
    public static synchronized List<String> names(String kind) {
        List<String> out = new ArrayList<>();
        for (Def d : DEFS.values()) if (kind == null || kind.equals(d.kind)) out.add(d.name);
        return out;
    }
}
