// Stand-in for the platform's API (not the platform's code): the platform's settings variables (name -> value),
// set with "set env" / Environment.setValue, read from the Java system properties and the process environment.
package matrix.db;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import matrix.util.MatrixException;

public class Environment {
    private static final Map<String, String> VALUES = new ConcurrentHashMap<>();

    public static String getValue(Context ctx, String name) throws MatrixException {
        String v = VALUES.get(name);
        if (v == null) v = System.getProperty(name);
        if (v == null) v = System.getenv(name);
        return v == null ? "" : v;
    }

    public static boolean getValueBoolean(Context ctx, String name, boolean dflt) throws MatrixException {
        String v = getValue(ctx, name);
        return v.isEmpty() ? dflt : "true".equalsIgnoreCase(v) || "1".equals(v);
    }

    public static void setValue(Context ctx, String name, String value) throws MatrixException {
        if (value == null) VALUES.remove(name); else VALUES.put(name, value);
    }

    public static Map<String, String> values() { return VALUES; }
}
