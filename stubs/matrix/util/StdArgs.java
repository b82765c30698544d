// Stand-in for the platform's API (not the platform's code): the options of a program ("-name value" for
// strings and files, "-name" for flags), checked against the options the program declares.
package matrix.util;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class StdArgs {
    /** One declared option; setDefault gives the value getValue(name) answers when it is not given. */
    public static class Arg {
        final String name, description, kind;
        final boolean required;
        Object dflt;
        Class<? extends Enum<?>> enumType;
        Arg(String name, String description, String kind, boolean required) {
            this.name = name; this.description = description; this.kind = kind; this.required = required;
        }
        public Arg setDefault(Object value) { dflt = value; return this; }
    }

    private final String program;
    private final Map<String, Arg> args = new LinkedHashMap<>();
    private final Map<String, Object> values = new LinkedHashMap<>();

    public StdArgs(Class<?> program) { this(program.getName(), false, false); }

    public StdArgs(String program, boolean b1, boolean b2) { this.program = program; }

    public Arg addString(String name, String description, boolean required) { return add(name, description, "string", required); }

    public Arg addBoolean(String name, String description, boolean required) { return add(name, description, "boolean", required); }

    public Arg addFile(String name, String description, boolean required) { return add(name, description, "file", required); }

    private Arg add(String name, String description, String kind, boolean required) {
        Arg a = new Arg(name, description, kind, required);
        args.put(name.toLowerCase(), a);
        return a;
    }

    /** Reads the arguments; on an unknown or incomplete option or a missing required one prints the usage and answers false. */
    public boolean process(String... argv) {
        values.clear();
        for (int i = 0; argv != null && i < argv.length; i++) {
            String w = argv[i];
            Arg a = w.startsWith("-") ? args.get(w.replaceFirst("^--?", "").toLowerCase()) : null;
            if (a == null) return usage("unknown argument '" + w + "'");
            if ("boolean".equals(a.kind)) {
                boolean v = true;
                if (i + 1 < argv.length && ("true".equalsIgnoreCase(argv[i + 1]) || "false".equalsIgnoreCase(argv[i + 1])))
                    v = Boolean.parseBoolean(argv[++i]);
                values.put(a.name, v);
            } else if ("list".equals(a.kind)) {
                // the words up to the next option; the option may also be given again
                if (i + 1 >= argv.length) return usage("no value for -" + a.name);
                @SuppressWarnings("unchecked")
                List<String> l = (List<String>) values.computeIfAbsent(a.name, k -> new ArrayList<String>());
                do l.add(argv[++i]); while (i + 1 < argv.length && !isOption(argv[i + 1]));
            } else if (a.enumType != null) {
                if (i + 1 >= argv.length) return usage("no value for -" + a.name);
                String v = argv[++i];
                Object e = Arrays.stream(a.enumType.getEnumConstants()).filter(c -> c.name().equals(v)).findAny().orElse(null);
                if (e == null) return usage("'" + v + "' is not a value of -" + a.name + ": " + Arrays.toString(a.enumType.getEnumConstants()));
                values.put(a.name, e);
            } else {
                if (i + 1 >= argv.length) return usage("no value for -" + a.name);
                String v = argv[++i];
                values.put(a.name, "file".equals(a.kind) ? new File(v) : v);
            }
        }
        for (Arg a : args.values())
            if (a.required && !values.containsKey(a.name)) return usage("-" + a.name + " is required");
        return true;
    }

    private boolean usage(String why) {
        StringBuilder sb = new StringBuilder(program + ": " + why + "\nusage: " + program);
        for (Arg a : args.values())
            sb.append(a.required ? " " : " [").append('-').append(a.name).append("boolean".equals(a.kind) ? "" : " <" + a.description + ">")
              .append(a.required ? "" : "]");
        System.err.println(sb);
        return false;
    }

    /** The value given, else the option's default (null when none). */
    public Object getValue(String name) {
        if (values.containsKey(name)) return values.get(name);
        Arg a = args.get(name.toLowerCase());
        return a == null ? null : a.dflt;
    }

    /** The value given, else dflt. */
    @SuppressWarnings("unchecked")
    public <T> T getValue(String name, T dflt) {
        return values.containsKey(name) ? (T) values.get(name) : dflt;
    }

    /** Marks an enum whose constants are the values of an option (addEnumType). */
    public interface EnumeratedArgs<E extends Enum<E>> { }

    /** An option whose value is one of the constants of type, by name. */
    public <E extends Enum<E>> Arg addEnumType(String name, String description, Class<E> type, E dflt, boolean required) {
        Arg a = add(name, description, "enum", required).setDefault(dflt);
        a.enumType = type;
        return a;
    }

    /** An option followed by one or more values. */
    public Arg addStringList(String name, String description, boolean required) { return add(name, description, "list", required); }

    private boolean isOption(String w) { return w.startsWith("-") && args.containsKey(w.replaceFirst("^--?", "").toLowerCase()); }

    /** The values given (each cut at separator when it is not empty), else dflt. */
    @SuppressWarnings("unchecked")
    public <T> List<T> getValueList(String name, String separator, T[] dflt) {
        if (!values.containsKey(name)) return new ArrayList<>(Arrays.asList(dflt));
        List<T> out = new ArrayList<>();
        for (Object v : (List<?>) values.get(name))
            for (String s : separator == null || separator.isEmpty() ? new String[] { (String) v } : ((String) v).split(java.util.regex.Pattern.quote(separator)))
                out.add((T) s);
        return out;
    }
}
