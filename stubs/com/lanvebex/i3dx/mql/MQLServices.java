// Stand-in for the platform's API (not the platform's code): stored procedures run against the store.
package com.lanvebex.i3dx.mql;

import jakarta.json.Json;
import jakarta.json.JsonArray;
import jakarta.json.JsonReader;
import java.io.StringReader;
import java.util.*;
import matrix.db.*;
import matrix.util.MatrixException;
import matrix.util.StringList;

/**
 * Procedures: add_set / delete_set (setname); expand_bus (rootid) and expand_bus_set (rootids, a JSON
 * array), each also as *_config: parameters from ("true": from the root to its children, else back),
 * relpattern, typepattern, selectbo / selectrel (JSON arrays of selects), wherebo / whererel (clauses,
 * several joined by commas: one must hold), recurselevel ("all" or a number), withroots.
 * The stand-in has no configuration model: the filter of the *_config procedures is not applied.
 * Output (TCL): one line per node, {{level} {relationship type} {to|from} {target type} {{values of each
 * bus select}}... {{values of each relationship select}}...}; a root is a level-0 line.
 */
public class MQLServices {
    private final Context ctx;

    public MQLServices(Context ctx, Object unused, OutputType type) { this.ctx = ctx; }

    public ProcedureResult execute(ProcId proc, Map<String, String> params) throws MatrixException {
        return execute(proc, params, (short) 1);
    }

    public ProcedureResult execute(ProcId proc, Map<String, String> params, short n) throws MatrixException {
        ProcedureResult r = new ProcedureResult();
        try {
            r.add(new MQLResult(true, run(proc.getId(), params), ""));
        } catch (MatrixException | RuntimeException e) {
            r.add(new MQLResult(false, "", String.valueOf(e.getMessage())));
        }
        return r;
    }

    private String run(String id, Map<String, String> p) throws MatrixException {
        switch (id) {
            case "add_set": MQLCommand.exec(ctx, "add set $1", p.get("setname")); return "";
            case "delete_set": MQLCommand.exec(ctx, "delete set $1", p.get("setname")); return "";
            case "expand_bus": case "expand_bus_config": return expand(Collections.singletonList(p.get("rootid")), p);
            case "expand_bus_set": case "expand_bus_set_config": return expand(json(p.get("rootids")), p);
            default: throw new MatrixException("Unknown procedure '" + id + "'");
        }
    }

    private static List<String> json(String s) {
        List<String> out = new ArrayList<>();
        if (s == null || s.trim().isEmpty()) return out;
        try (JsonReader r = Json.createReader(new StringReader(s))) {
            JsonArray a = r.readArray();
            for (int i = 0; i < a.size(); i++) out.add(a.getString(i));
        }
        return out;
    }

    private String expand(List<String> roots, Map<String, String> p) throws MatrixException {
        boolean from = !"false".equalsIgnoreCase(p.getOrDefault("from", "true"));
        String level = p.getOrDefault("recurselevel", "1");
        short recurse = "all".equalsIgnoreCase(level) ? 0 : Short.parseShort(level);
        StringList busSel = new StringList(json(p.get("selectbo"))), relSel = new StringList(json(p.get("selectrel")));
        StringBuilder out = new StringBuilder();
        for (String root : roots) {
            BusinessObject bo = new BusinessObject(root);
            if ("true".equalsIgnoreCase(p.getOrDefault("withroots", "false"))) {
                BusinessObjectWithSelect rw = bo.select(ctx, busSel);
                out.append("{{0} {} {} {").append(esc(rw.getSelectData("type"))).append('}');
                for (String sel : busSel) out.append(' ').append(list(rw.getSelectDataList(sel)));
                for (int i = 0; i < relSel.size(); i++) out.append(" {{}}");
                out.append("}\n");
            }
            ExpandParams ep = ExpandParams.getParams().setRelPattern(blank(p.get("relpattern"))).setTypePattern(blank(p.get("typepattern")))
                    .setBusSelects(busSel).setRelSelects(relSel).setGetFrom(from).setGetTo(!from).setRecurse(recurse)
                    .setPreventDuplicates(!"false".equalsIgnoreCase(p.getOrDefault("preventduplicates", "true")))
                    .setObjWhere(anyOf(p.get("wherebo"))).setRelWhere(anyOf(p.get("whererel")));
            for (ExpansionIterator it = bo.getExpansionIterator(ctx, ep); it.hasNext(); ) {
                RelationshipWithSelect rws = it.next();
                BusinessObjectWithSelect tgt = rws.getTarget();
                out.append("{{").append(rws.getLevel()).append("} {").append(esc(ctx.store().rel(rws.getObjectId()).type))
                   .append("} {").append(rws.isFrom() ? "to" : "from").append("} {").append(esc(ctx.store().bus(tgt.getObjectId()).type)).append('}');
                for (String sel : busSel) out.append(' ').append(list(tgt.getSelectDataList(sel)));
                for (String sel : relSel) out.append(' ').append(list(rws.getSelectDataList(sel)));
                out.append("}\n");
            }
        }
        return out.toString();
    }

    private static String blank(String s) { return s == null || s.isEmpty() ? "*" : s; }

    /** Comma-joined clauses as one clause where one of them must hold ("" when none). */
    private static String anyOf(String clauses) {
        if (clauses == null || clauses.trim().isEmpty()) return "";
        StringBuilder sb = new StringBuilder();
        for (String c : splitTop(clauses)) if (!c.trim().isEmpty()) sb.append(sb.length() == 0 ? "" : " || ").append('(').append(c).append(')');
        return sb.toString();
    }

    private static List<String> splitTop(String s) {
        List<String> out = new ArrayList<>();
        int depth = 0, start = 0;
        char q = 0;
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (q != 0) { if (c == q) q = 0; continue; }
            if (c == '\'' || c == '"') q = c;
            else if (c == '[' || c == '(') depth++;
            else if (c == ']' || c == ')') depth--;
            else if (c == ',' && depth == 0) { out.add(s.substring(start, i)); start = i + 1; }
        }
        out.add(s.substring(start));
        return out;
    }

    private static String list(List<String> values) {
        if (values == null || values.isEmpty()) return "{{}}";
        StringBuilder sb = new StringBuilder("{");
        for (int i = 0; i < values.size(); i++) sb.append(i == 0 ? "" : " ").append('{').append(esc(values.get(i))).append('}');
        return sb.append('}').toString();
    }

    private static String esc(String v) {
        return v == null ? "" : v.replace("\\", "\\\\").replace("}", "\\}").replace("\n", "\\n");
    }
}
