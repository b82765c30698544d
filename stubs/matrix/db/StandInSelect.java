// Stand-in for the platform's API (not the platform's code): selects and where clauses answered from the store.
package matrix.db;

import java.text.SimpleDateFormat;
import java.util.*;

/**
 * Evaluates select strings and where clauses on an item of StandInStore (Bus, Rel or PathObj).
 * Selects: id, physicalid, type, name, revision, vault, policy, owner, current, description, modified,
 * originated, locked, ownership, iscomposee, composer, cestamp, contenturl, attachedbranch (empty unless set in props), kind, exists, interface, interface[X], attribute, attribute[X](.value|.size),
 * a plain attribute name, any key of the item's props (logicalid, majorid, ...), navigation with
 * from[R] / to[R] (from a business object: its relationships; from a relationship: its ends),
 * paths[T].path / element (paths owned by the item; their elements), revisions / previous / next /
 * first / last, type.admintype, type.kindof[X], format[F].file.name / .file (format:name) / .file.format / .file.size / .file.checksum / .hasfile.
 * An unknown select gives no value.
 * Where: comparisons (== != ~~ !~~ ~= !~= < <= > >= matchlist smatchlist) joined by && || ! and brackets.
 */
public final class StandInSelect {

    public static final String DATE_FORMAT = "MM/dd/yyyy hh:mm:ss a";

    private StandInSelect() { }

    public static String date(Date d) {
        return d == null ? "" : new SimpleDateFormat(DATE_FORMAT, Locale.US).format(d);
    }

    public static Date parseDate(String s) {
        for (String f : new String[] { DATE_FORMAT, "MM/dd/yyyy HH:mm:ss", "MM/dd/yyyy", "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd" })
            try {
                SimpleDateFormat df = new SimpleDateFormat(f, Locale.US);
                df.setLenient(false);
                return df.parse(s.trim());
            } catch (Exception e) { /* next format */ }
        return null;
    }

    public static String kindOf(Object item) {
        return item instanceof StandInStore.Bus ? "businessobject" : item instanceof StandInStore.Rel ? "connection" : "path";
    }

    /** The first value of a select on an item, "" when none. */
    public static String value(StandInStore s, Object item, String select) {
        List<String> v = values(s, item, select);
        return v.isEmpty() ? "" : v.get(0);
    }

    public static List<String> values(StandInStore s, Object item, String select) {
        List<String> out = new ArrayList<>();
        if (item == null || select == null) return out;
        eval(s, item, select.trim(), out);
        return out;
    }

    private static void eval(StandInStore s, Object item, String sel, List<String> out) {
        Map<String, String> attrs = StandInStore.attrsOf(item);
        if (sel.isEmpty()) { out.add(idOf(item)); return; }
        if (attrs.containsKey(sel)) { out.add(attrs.get(sel)); return; }
        int dot = splitPoint(sel);
        String tok = dot < 0 ? sel : sel.substring(0, dot);
        String tail = dot < 0 ? "" : sel.substring(dot + 1);
        String name = tok, arg = null;
        int lb = tok.indexOf('[');
        if (lb > 0 && tok.endsWith("]")) { name = tok.substring(0, lb); arg = tok.substring(lb + 1, tok.length() - 1); }

        // navigation
        List<Object> next = null;
        boolean isBus = item instanceof StandInStore.Bus, isRel = item instanceof StandInStore.Rel;
        if (isBus && name.equals("format")) { formats((StandInStore.Bus) item, arg, tail, out); return; }
        switch (name) {
            case "from": case "to": {
                if (isRel) {
                    StandInStore.Rel r = (StandInStore.Rel) item;
                    next = one(s.item("from".equals(name) ? r.fromId : r.toId));
                    // to[T] / from[T] on a relationship: the end only when its type is a kind of T
                    if (arg != null && !arg.isEmpty() && !"*".equals(arg) && !next.isEmpty() && !StandInTypes.isKindOf(typeOf(next.get(0)), arg))
                        next.clear();
                } else if (isBus) {
                    String id = ((StandInStore.Bus) item).id;
                    String t = arg == null || arg.isEmpty() || "*".equals(arg) ? null : arg;
                    next = new ArrayList<>("from".equals(name) ? s.relsFrom(id, t) : s.relsTo(id, t));
                    if (tail.isEmpty()) {
                        if (arg != null) { out.add(next.isEmpty() ? "False" : "True"); return; }
                        for (Object o : next) out.add(((StandInStore.Rel) o).type);
                        return;
                    }
                }
                break;
            }
            case "paths":
                next = new ArrayList<>(s.pathsOwnedBy(idOf(item), arg == null || arg.isEmpty() ? null : arg));
                break;
            case "path":
                if (item instanceof StandInStore.PathObj) next = one(item);
                break;
            case "element":
                if (item instanceof StandInStore.PathObj) {
                    next = new ArrayList<>();
                    for (String e : ((StandInStore.PathObj) item).elements) next.add(s.item(e));
                }
                break;
            case "owner":
                if (item instanceof StandInStore.PathObj) next = one(s.item(((StandInStore.PathObj) item).ownerId));
                break;
            case "revisions": case "previous": case "next": case "first": case "last":
                if (isBus) {
                    List<Object> chain = new ArrayList<>(revisions(s, (StandInStore.Bus) item));
                    int i = chain.indexOf(item);
                    next = "revisions".equals(name) ? chain
                            : "first".equals(name) ? one(chain.get(0))
                            : "last".equals(name) ? one(chain.get(chain.size() - 1))
                            : "previous".equals(name) ? (i > 0 ? one(chain.get(i - 1)) : new ArrayList<>())
                            : (i < chain.size() - 1 ? one(chain.get(i + 1)) : new ArrayList<>());
                    if (tail.isEmpty()) { for (Object o : next) out.add(((StandInStore.Bus) o).revision); return; }
                }
                break;
            case "type":
                if (!tail.isEmpty()) {
                    String t = typeOf(item);
                    if (tail.equals("admintype")) out.add(isBus ? "type" : isRel ? "relationship" : "pathtype");
                    else if (tail.startsWith("kindof[")) out.add(StandInTypes.isKindOf(t, tail.substring(7, tail.length() - 1)) ? "TRUE" : "FALSE");
                    else if (tail.equals("kindof")) out.addAll(StandInTypes.ancestors(t));
                    else if (tail.equals("name")) out.add(t);
                    return;
                }
                break;
            default:
        }
        if (next != null) {
            for (Object o : next) if (o != null) eval(s, o, tail, out);
            return;
        }

        // values
        List<String> v = new ArrayList<>();
        switch (name) {
            case "id": case "physicalid": v.add(idOf(item)); break;
            case "type": v.add(typeOf(item)); break;
            case "kind": v.add(kindOf(item)); break;
            case "exists": v.add("TRUE"); break;
            case "name":
                v.add(isBus ? ((StandInStore.Bus) item).name : isRel ? ((StandInStore.Rel) item).type : ((StandInStore.PathObj) item).name);
                break;
            case "interface":
                if (arg == null) v.addAll(StandInStore.itfsOf(item));
                else v.add(StandInStore.itfsOf(item).contains(arg) ? "TRUE" : "FALSE");
                break;
            case "attribute":
                if (arg == null) v.addAll(attrs.keySet());
                else if (attrs.containsKey(arg)) v.add(attrs.get(arg));
                else if (!arg.contains(".")) { // a short name, when one owned attribute of the item has it
                    List<String> owned = new ArrayList<>();
                    for (String k : attrs.keySet()) if (k.endsWith("." + arg)) owned.add(k);
                    if (owned.size() == 1) v.add(attrs.get(owned.get(0)));
                }
                break;
            case "value":
                if (item instanceof StandInStore.PathObj) v.add(pathValue(s, (StandInStore.PathObj) item));
                break;
            case "modified": v.add(date(((StandInStore.Item) item).modified)); break;
            case "originated": v.add(date(((StandInStore.Item) item).created)); break;
            case "contenturl": case "attachedbranch": // basics, empty for an object outside a content module
                if (isBus) v.add(((StandInStore.Bus) item).props.getOrDefault(name, ""));
                else if (isRel) v.add(((StandInStore.Rel) item).props.getOrDefault(name, ""));
                break;
            case "cestamp":
                if (isBus) v.add(((StandInStore.Bus) item).cestamp);
                else if (isRel) v.add(((StandInStore.Rel) item).cestamp);
                break;
            default:
                if (isBus) {
                    StandInStore.Bus b = (StandInStore.Bus) item;
                    switch (name) {
                        case "revision": v.add(b.revision); break;
                        case "vault": v.add(b.vault); break;
                        case "policy": v.add(b.policy); break;
                        case "owner": v.add(b.owner); break;
                        case "current": v.add(b.current); break;
                        case "description": v.add(b.description); break;
                        case "locked": v.add(b.locked ? "TRUE" : "FALSE"); break;
                        case "ownership": { // the primary ownership: ORGANIZATION|PROJECT, the organization alone without a project
                            String org = b.props.getOrDefault("organization", ""), proj = b.props.getOrDefault("project", "");
                            v.add(proj.isEmpty() ? org : org + "|" + proj);
                            break;
                        }
                        case "iscomposee": v.add(s.composerOf(b.id) == null ? "FALSE" : "TRUE"); break;
                        case "composer": { String c = s.composerOf(b.id); if (c != null) v.add(c); break; }
                        default: if (b.props.containsKey(name)) v.add(b.props.get(name));
                    }
                } else if (isRel) {
                    StandInStore.Rel r = (StandInStore.Rel) item;
                    if (r.props.containsKey(name)) v.add(r.props.get(name));
                }
        }
        if ("attribute".equals(name) && arg != null && tail.equals("type")) {
            // attribute[A].type: the datatype of an attribute the item has
            if (!v.isEmpty()) out.add(StandInTypes.attributeType(arg) != null ? StandInTypes.attributeType(arg) : "string");
            return;
        }
        if (tail.isEmpty() || tail.equals("value") || tail.equals("generic")) out.addAll(v);
        else if (tail.equals("size")) out.add(String.valueOf(v.size()));
        else if (tail.equals("isset")) out.add(v.isEmpty() || v.get(0).isEmpty() ? "FALSE" : "TRUE");
    }

    /** format: formats holding files; format[F].file.name / .file (format:name) / .file.format / .file.size / .file.checksum / .hasfile. */
    private static void formats(StandInStore.Bus b, String arg, String tail, List<String> out) {
        for (Map.Entry<String, Map<String, byte[]>> f : b.files.entrySet()) {
            if (arg != null && !arg.equals(f.getKey())) continue;
            switch (tail) {
                case "": case "name": if (!f.getValue().isEmpty()) out.add(f.getKey()); break;
                case "hasfile": out.add(f.getValue().isEmpty() ? "FALSE" : "TRUE"); break;
                case "file": for (String n : f.getValue().keySet()) out.add(f.getKey() + ":" + n); break;
                case "file.name": out.addAll(f.getValue().keySet()); break;
                case "file.checksum": for (byte[] c : f.getValue().values()) out.add(com.matrixone.fcs.mcs.StandInFiles.checksum(c)); break;
                case "file.format": for (int i = 0; i < f.getValue().size(); i++) out.add(f.getKey()); break;
                case "file.size": for (byte[] c : f.getValue().values()) out.add(String.valueOf(c.length)); break;
                default:
            }
        }
        if (arg != null && "hasfile".equals(tail) && !b.files.containsKey(arg)) out.add("FALSE");
    }

    private static List<Object> one(Object o) {
        List<Object> l = new ArrayList<>();
        if (o != null) l.add(o);
        return l;
    }

    /** Index of the first '.' outside brackets, or -1. */
    private static int splitPoint(String sel) {
        int depth = 0;
        for (int i = 0; i < sel.length(); i++) {
            char c = sel.charAt(i);
            if (c == '[') depth++;
            else if (c == ']') depth--;
            else if (c == '.' && depth == 0) return i;
        }
        return -1;
    }

    public static String idOf(Object item) { return ((StandInStore.Item) item).id; }

    public static String typeOf(Object item) { return ((StandInStore.Item) item).type; }

    /** The revisions of a business object: same type and name, in order of creation. */
    public static List<StandInStore.Bus> revisions(StandInStore s, StandInStore.Bus b) {
        List<StandInStore.Bus> l = new ArrayList<>();
        for (StandInStore.Bus o : s.allBuses())
            if (o.type.equals(b.type) && o.name.equals(b.name)) l.add(o);
        return l;
    }

    /** A path's value: its type, then one record per element: kind,type,physicalid,logicalid,majorid,stamp,
     *  as the path took them (a later change of an element, or its deletion, leaves the record as it was). */
    public static String pathValue(StandInStore s, StandInStore.PathObj p) {
        StringBuilder sb = new StringBuilder(p.type);
        for (String e : p.elements) sb.append('^').append(p.records.get(e));
        return sb.toString();
    }

    /** The record of a path element (a Bus or Rel of id e): kind,type,physicalid,logicalid,majorid,updatestamp. */
    static String elementRecord(Object o, String e) {
        Map<String, String> props = o instanceof StandInStore.Bus ? ((StandInStore.Bus) o).props : ((StandInStore.Rel) o).props;
        return kindOf(o) + ',' + typeOf(o) + ',' + e + ',' + props.getOrDefault("logicalid", e) + ','
                + props.getOrDefault("majorid", e) + ',' + props.getOrDefault("updatestamp", "");
    }

    // ---------------------------------------------------------------- where clauses
    /** True when the item satisfies the where clause (an empty clause is true). */
    public static boolean where(StandInStore s, Object item, String expr) throws matrix.util.MatrixException {
        if (expr == null || expr.trim().isEmpty()) return true;
        Where w = new Where(s, item, expr);
        boolean r = w.or();
        w.ws();
        if (w.p < w.t.length()) throw new matrix.util.MatrixException("Syntax error in where clause near '" + w.t.substring(w.p) + "'");
        return r;
    }

    private static final class Where {
        final StandInStore s; final Object item; final String t; int p;
        Where(StandInStore s, Object item, String t) { this.s = s; this.item = item; this.t = t.trim(); }

        void ws() { while (p < t.length() && Character.isWhitespace(t.charAt(p))) p++; }

        boolean word(String w) {
            ws();
            if (t.regionMatches(true, p, w, 0, w.length())) {
                int e = p + w.length();
                boolean sym = !Character.isLetter(w.charAt(0));
                if (sym || e >= t.length() || !Character.isLetterOrDigit(t.charAt(e))) { p = e; return true; }
            }
            return false;
        }

        boolean or() throws matrix.util.MatrixException {
            boolean r = and();
            while (word("||") || word("or")) { boolean b = and(); r = r || b; }
            return r;
        }

        boolean and() throws matrix.util.MatrixException {
            boolean r = unary();
            while (word("&&") || word("and")) { boolean b = unary(); r = r && b; }
            return r;
        }

        boolean unary() throws matrix.util.MatrixException {
            ws();
            if (t.startsWith("!(", p) || (t.startsWith("!", p) && !t.startsWith("!=", p) && !t.startsWith("!~", p))) { p++; return !unary(); }
            if (word("not")) return !unary();
            if (t.startsWith("(", p)) {
                p++;
                boolean r = or();
                ws();
                if (p >= t.length() || t.charAt(p) != ')') throw new matrix.util.MatrixException("Missing ')' in where clause '" + t + "'");
                p++;
                return r;
            }
            return comparison();
        }

        String operand() throws matrix.util.MatrixException {
            ws();
            if (p >= t.length()) throw new matrix.util.MatrixException("Incomplete where clause '" + t + "'");
            char c = t.charAt(p);
            if (c == '\'' || c == '"') {
                int e = t.indexOf(c, p + 1);
                if (e < 0) throw new matrix.util.MatrixException("Unclosed quote in where clause '" + t + "'");
                String v = t.substring(p + 1, e);
                p = e + 1;
                return v;
            }
            int start = p, depth = 0;
            while (p < t.length()) {
                c = t.charAt(p);
                if (c == '[') depth++;
                else if (c == ']') depth--;
                else if (depth == 0 && (Character.isWhitespace(c) || "=!~<>()&|".indexOf(c) >= 0)) break;
                p++;
            }
            if (p == start) throw new matrix.util.MatrixException("Syntax error in where clause near '" + t.substring(p) + "'");
            return t.substring(start, p);
        }

        boolean comparison() throws matrix.util.MatrixException {
            String left = operand();
            List<String> lv = values(s, item, left);
            ws();
            String[] ops = { "==", "!=", "!~~", "~~", "!~=", "~=", "<=", ">=", "<", ">", "=" };
            String op = null;
            for (String o : ops) if (t.startsWith(o, p)) { op = o; p += o.length(); break; }
            if (op == null) {
                if (word("smatchlist")) op = "smatchlist";
                else if (word("matchlist")) op = "matchlist";
                else if (word("nsmatchlist")) op = "nsmatchlist";
            }
            if (op == null) return !lv.isEmpty() && "true".equalsIgnoreCase(lv.get(0));
            String right = operand();
            if (op.endsWith("matchlist")) {
                String sep = ",";
                int save = p;
                ws();
                if (p < t.length() && (t.charAt(p) == '\'' || t.charAt(p) == '"')) sep = operand(); else p = save;
                List<String> items = Arrays.asList(right.split(java.util.regex.Pattern.quote(sep), -1));
                for (String l : lv)
                    for (String i : items)
                        if (op.equals("smatchlist") || i.isEmpty() ? l.equals(i) : StandInStore.globs(i.toLowerCase(), l.toLowerCase())) return true;
                return false;
            }
            if (lv.isEmpty()) lv = Collections.singletonList("");
            boolean neg = op.startsWith("!");
            for (String l : lv) {
                boolean m;
                switch (op) {
                    case "==": case "=": case "!=": m = l.equals(right); break;
                    case "~~": case "!~~": m = globI(right, l); break;
                    case "~=": case "!~=": m = StandInStore.globs(right, l); break;
                    default: {
                        int c = compare(l, right);
                        m = op.equals("<") ? c < 0 : op.equals("<=") ? c <= 0 : op.equals(">") ? c > 0 : c >= 0;
                    }
                }
                if (m != neg) return true;
            }
            return false;
        }
    }

    private static boolean globI(String pattern, String v) {
        return StandInStore.globs(pattern.toLowerCase(), v.toLowerCase()) && !pattern.contains(",")
                || pattern.contains(",") && pattern.equalsIgnoreCase(v);
    }

    private static int compare(String a, String b) {
        try { return Double.compare(Double.parseDouble(a), Double.parseDouble(b)); } catch (NumberFormatException e) { /* not numbers */ }
        Date da = parseDate(a), db = parseDate(b);
        if (da != null && db != null) return da.compareTo(db);
        return a.compareTo(b);
    }
}
