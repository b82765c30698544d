// Stand-in for the platform's API (not the platform's code): a command with bound values, run with
// MQLCommand.execWithBind. In the command, $1.. take the values of setArgs, ${KEY} the values of setArgsMap,
// and <bound> the where clause of setWhereMask with its ${KEY} taken from setWhereParams; every value stays
// one word of the command.
package matrix.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import matrix.db.Context;
import matrix.db.MQLCommand;

public class MQLExecWithBindParams {
    private static final Pattern KEY = Pattern.compile("\\$\\{([^}]*)\\}");
    private String cmd = "", whereMask;
    private final java.util.List<String> args = new ArrayList<>();
    private final Map<String, String> argsMap = new HashMap<>(), whereParams = new HashMap<>();
    private String[] selects = new String[0];
    private boolean substitute = true;

    public static MQLExecWithBindParams getParams() { return new MQLExecWithBindParams(); }

    public MQLExecWithBindParams setCmd(String cmd) { this.cmd = cmd; return this; }
    public String getCmd() { return cmd; }
    public MQLExecWithBindParams setArgs(String... a) { args.clear(); args.addAll(Arrays.asList(a)); return this; }
    public java.util.List<String> getArgs() { return args; }
    /** KEY1, VALUE1, KEY2, VALUE2, ... */
    public MQLExecWithBindParams setArgsMap(String... kv) { put(argsMap, kv); return this; }
    public MQLExecWithBindParams setWhereMask(String mask) { whereMask = mask; return this; }
    public MQLExecWithBindParams setWhereParams(String... kv) { put(whereParams, kv); return this; }
    public MQLExecWithBindParams setSelects(String... s) { selects = s; return this; }
    public MQLExecWithBindParams setSelects(StringList s) { selects = s.toArray(new String[0]); return this; }
    /** Whether symbolic names in the command are substituted (the stand-in has none to substitute). */
    public MQLExecWithBindParams setSubstitue(boolean b) { substitute = b; return this; }

    private static void put(Map<String, String> m, String[] kv) {
        for (int i = 0; i + 1 < kv.length; i += 2) m.put(kv[i], kv[i + 1]);
    }

    private static String bind(String text, Map<String, String> values, java.util.List<String> binds) throws MatrixException {
        Matcher m = KEY.matcher(text);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            if (!values.containsKey(m.group(1))) throw new MatrixException("No value given for ${" + m.group(1) + "}");
            binds.add(values.get(m.group(1)));
            m.appendReplacement(sb, Matcher.quoteReplacement("$" + binds.size()));
        }
        return m.appendTail(sb).toString();
    }

    public java.util.List<Map<String, String>> execList(Context ctx) throws MatrixException {
        java.util.List<String> binds = new ArrayList<>(args);
        String c = bind(cmd, argsMap, binds);
        if (whereMask != null && c.contains("<bound>")) {
            String where = whereMask;
            for (Map.Entry<String, String> e : whereParams.entrySet()) where = where.replace("${" + e.getKey() + "}", e.getValue());
            binds.add(where);
            c = c.replace("<bound>", "$" + binds.size());
        }
        return MQLCommand.execWithBindList(ctx, c, binds.toArray(new String[0]), selects);
    }

    public Map<String, String> exec(Context ctx) throws MatrixException {
        java.util.List<Map<String, String>> l = execList(ctx);
        return l.isEmpty() ? new HashMap<>() : l.get(0);
    }
}
