// Stand-in for the platform's API (not the platform's code): the stand-in's command prompt (its one main).
package matrix.db;

import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.*;
import matrix.util.MatrixException;

/**
 * Usage: java matrix.db.StandInPrompt -u USER -p PASSWORD [-t TENANT] [-v VAULT] [-f FILE] [COMMAND...]
 * Signs in (a wrong user or password ends it with status 1), then runs each COMMAND argument, else each
 * line of FILE, else each line of standard input; prints each result, or "Error: ..." for a failure.
 * A command is a platform command (see MQLCommand: add/mod/delete/print/list, temp query, execute program,
 * java CLASS ARGS, ...) unless its first word names an entry of COMMANDS, the hook for prompt commands
 * that call the project's classes. Lines that are empty or start with # are skipped; "quit" ends.
 * The exit status is 0 when every command succeeded, else 1.
 */
public class StandInPrompt {
    /** A prompt command: the words after its name in, its output out. */
    public interface Command {
        String run(Context ctx, List<String> args) throws Exception;
    }

    /** Prompt commands by name, tried before the platform commands. */
    public static final Map<String, Command> COMMANDS = new LinkedHashMap<>();

    static {
        // procedure CLASS ID... [-- ARG...]: a completion procedure on the ids, as the platform calls it
        COMMANDS.put("procedure", (ctx, a) -> {
            int dash = a.indexOf("--");
            List<String> ids = new ArrayList<>(a.subList(1, dash < 0 ? a.size() : dash));
            List<String> procArgs = dash < 0 ? new ArrayList<>() : new ArrayList<>(a.subList(dash + 1, a.size()));
            Object p = Class.forName(a.get(0)).getDeclaredConstructor().newInstance();
            Object out = p.getClass().getMethod("main", Context.class, List.class, List.class).invoke(p, ctx, ids, procArgs);
            return String.join("\n", (List<String>) out);
        });
        // kwe DELEGATE TYPE [father=ID] [ATTR=VALUE...]: a knowledge-engine creation through the named delegate (under the father)
        COMMANDS.put("kwe", (ctx, a) -> {
            Map<String, String> attrs = new LinkedHashMap<>();
            for (String kv : a.subList(2, a.size())) attrs.put(kv.substring(0, kv.indexOf('=')), kv.substring(kv.indexOf('=') + 1));
            String father = attrs.remove("father");
            Object inst = com.lanvebex.knowledge_itfs.StandInKnowledgeEngine.createWithDelegate(ctx, a.get(0), a.get(1), attrs, null, father, null, true);
            return String.valueOf(inst);
        });
        // modeler TYPE: the modeler the registry picks for a type
        COMMANDS.put("modeler", (ctx, a) -> String.valueOf(com.lanvebex.platform.model.services.InternalAuthoringServicesProvider
                .getIModelerImplementationAccess(ctx, a.get(0), false)));
        // create TYPE [ATTR=VALUE...]: a creation through the business-object factory and the modeler's delegation
        COMMANDS.put("create", (ctx, a) -> {
            com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicClassItf c =
                    new com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicFactory().getDictionary().getClass(ctx, a.get(0));
            Hashtable<com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicAttributeItf, Object> values = new Hashtable<>();
            for (String kv : a.subList(1, a.size())) values.put(c.getAttribute(ctx, kv.substring(0, kv.indexOf('='))), kv.substring(kv.indexOf('=') + 1));
            Object created = com.lanvebex.platform.model.services.AuthoringServicesProvider.getBusinessObjectFactory().newBusinessObjectsFromType(ctx,
                    new com.lanvebex.platform.model.implement.kwe.BLParameters(ctx), c, null, null, null, new ArrayList<>(List.of(values)), null).get(0);
            return show(created);
        });
        // insert INSTANCETYPE PARENT CHILD: an instance of that type through the modeler of the parent;
        // duplicate ID / remove ID: through the modeler of the instance's type
        COMMANDS.put("insert", (ctx, a) -> {
            Hashtable<String, Object> options = new Hashtable<>(Map.of("PARAM_INSTANCE_TYPE", a.get(0)));
            com.lanvebex.platform.model.itf.nav.INavBusObject parent = navObject(ctx, a.get(1));
            Object c = ((com.lanvebex.platform.model.itf.nav.IInternalConnectionAuthoringServices) com.lanvebex.platform.model.services.InternalAuthoringServicesProvider
                    .getIModelerImplementationAccess(ctx, parent).getModelerImplementation(ctx, parent, com.lanvebex.platform.model.itf.nav.IInternalConnectionAuthoringServices.class))
                    .insert(ctx, parent, navObject(ctx, a.get(2)), null, null, new Hashtable<>(), null, options);
            return show(c);
        });
        COMMANDS.put("duplicate", (ctx, a) -> {
            Object c = connectionAuthoring(ctx, ctx.store().rel(a.get(0)).type).duplicate(ctx, navConnection(ctx, a.get(0)), new Hashtable<>());
            return show(c);
        });
        COMMANDS.put("remove", (ctx, a) -> String.valueOf(
                connectionAuthoring(ctx, ctx.store().rel(a.get(0)).type).delete(ctx, navConnection(ctx, a.get(0)), new Hashtable<>())));
        // call CLASS|PROVIDER#GETTER METHOD [ARG...]: a public method of the project's code, as the platform's services call it
        // (the context is passed first when the method takes one; see value() for the arguments)
        COMMANDS.put("call", (ctx, a) -> {
            // CLASS, or PROVIDER#GETTER: the service a provider's static getter hands out
            String[] named = a.get(0).split("#");
            Object service = named.length > 1 ? Class.forName(named[0]).getMethod(named[1]).invoke(null) : null;
            Class<?> c = service != null ? service.getClass() : Class.forName(named[0]);
            List<String> args = a.subList(2, a.size());
            for (java.lang.reflect.Method m : c.getMethods()) {
                java.lang.reflect.Type[] ps = m.getGenericParameterTypes();
                boolean withCtx = ps.length > 0 && ps[0] == Context.class;
                if (!m.getName().equals(a.get(1)) || ps.length != args.size() + (withCtx ? 1 : 0)) continue;
                Object[] values = new Object[ps.length];
                if (withCtx) values[0] = ctx;
                for (int i = 0; i < args.size(); i++) values[i + (withCtx ? 1 : 0)] = value(ctx, ps[i + (withCtx ? 1 : 0)], args.get(i));
                Object target = java.lang.reflect.Modifier.isStatic(m.getModifiers()) ? null
                        : service != null ? service : c.getDeclaredConstructor().newInstance();
                return show(m.invoke(target, values));
            }
            throw new MatrixException("No method " + a.get(1) + " of " + a.size() + " argument(s) in " + a.get(0));
        });
        // ekl LIBRARY FUNCTION ID...: an EKL function of a library on stored objects
        COMMANDS.put("ekl", (ctx, a) -> {
            com.lanvebex.knowledge_itfs.StandInKnowledgeEngine.loadLibrary(ctx, a.get(0));
            return String.valueOf(com.lanvebex.knowledge_itfs.StandInKnowledgeEngine.callFunction(ctx, a.get(1), a.subList(2, a.size()).toArray(new String[0])));
        });
    }

    public static void main(String[] args) throws IOException {
        String user = null, password = null, tenant = "", vault = "", file = null;
        List<String> commands = new ArrayList<>();
        for (int i = 0; i < args.length; i++) {
            switch (args[i]) {
                case "-u": user = args[++i]; break;
                case "-p": password = args[++i]; break;
                case "-t": tenant = args[++i]; break;
                case "-v": vault = args[++i]; break;
                case "-f": file = args[++i]; break;
                default: commands.add(args[i]);
            }
        }
        if (user == null || password == null) {
            System.err.println("Usage: StandInPrompt -u USER -p PASSWORD [-t TENANT] [-v VAULT] [-f FILE] [COMMAND...]");
            System.exit(2);
        }
        Context ctx = new Context("");
        ctx.setUser(user);
        ctx.setPassword(password);
        ctx.setTenant(tenant);
        ctx.setVault(vault);
        try {
            ctx.connect();
        } catch (MatrixException e) {
            System.err.println("Error: " + e.getMessage());
            System.exit(1);
        }
        BufferedReader in = !commands.isEmpty() ? new BufferedReader(new StringReader(String.join("\n", commands)))
                : file != null ? Files.newBufferedReader(new File(file).toPath(), StandardCharsets.UTF_8)
                : new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        boolean ok = true;
        for (String c; (c = in.readLine()) != null; ) {
            String line = c.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            if (line.equalsIgnoreCase("quit") || line.equalsIgnoreCase("exit")) break;
            try {
                String out = run(ctx, line);
                if (out != null && !out.isEmpty()) System.out.println(out);
            } catch (Exception e) {
                ok = false;
                Throwable t = e instanceof java.lang.reflect.InvocationTargetException ? e.getCause() : e;
                System.out.println("Error: " + (t.getMessage() == null ? t.toString() : t.getMessage()));
            }
            System.out.flush();
        }
        System.out.flush();
        System.exit(ok ? 0 : 1);
    }

    static com.lanvebex.platform.model.itf.nav.IInternalConnectionAuthoringServices connectionAuthoring(Context ctx, String type) throws Exception {
        return (com.lanvebex.platform.model.itf.nav.IInternalConnectionAuthoringServices) com.lanvebex.platform.model.services.InternalAuthoringServicesProvider
                .getIModelerImplementationAccess(ctx, type, false)
                .getModelerImplementationFromType(ctx, type, com.lanvebex.platform.model.itf.nav.IInternalConnectionAuthoringServices.class);
    }

    static com.lanvebex.platform.model.itf.nav.INavBusObject navObject(Context ctx, String id) throws Exception {
        return com.lanvebex.platform.model.services.NavigationServicesProvider.getNavBusProvider().createNavBusObject(ctx, new BusinessObject(id));
    }

    static com.lanvebex.platform.model.itf.nav.INavBusConnection navConnection(Context ctx, String id) throws Exception {
        return com.lanvebex.platform.model.services.NavigationServicesProvider.getNavBusProvider().createNavBusConnection(ctx, new Relationship(id));
    }

    /**
     * An argument of a called method from its text: "-" is null; an object or connection id gives its
     * navigation object (or its Oxid); a list, set or boolean[] is its comma-separated elements; a map is an
     * empty one; numbers and booleans are parsed, enum constants named; anything else is the text.
     */
    static Object value(Context ctx, java.lang.reflect.Type type, String text) throws Exception {
        if (text.equals("-")) return null;
        Class<?> raw = (Class<?>) (type instanceof java.lang.reflect.ParameterizedType ? ((java.lang.reflect.ParameterizedType) type).getRawType() : type);
        if (Collection.class.isAssignableFrom(raw)) {
            java.lang.reflect.Type e = type instanceof java.lang.reflect.ParameterizedType
                    ? ((java.lang.reflect.ParameterizedType) type).getActualTypeArguments()[0] : String.class;
            Collection<Object> out = Set.class.isAssignableFrom(raw) ? new LinkedHashSet<>() : new ArrayList<>();
            for (String t : text.isEmpty() ? new String[0] : text.split(",")) out.add(value(ctx, e instanceof java.lang.reflect.WildcardType ? ((java.lang.reflect.WildcardType) e).getUpperBounds()[0] : e, t));
            return out;
        }
        if (Map.class.isAssignableFrom(raw)) return new Hashtable<>();
        if (raw == int.class || raw == Integer.class) return Integer.valueOf(text);
        if (raw == double.class || raw == Double.class) return Double.valueOf(text);
        if (raw == boolean.class || raw == Boolean.class) return Boolean.valueOf(text);
        if (raw == boolean[].class) {
            String[] t = text.split(",");
            boolean[] b = new boolean[t.length];
            for (int i = 0; i < t.length; i++) b[i] = Boolean.parseBoolean(t[i]);
            return b;
        }
        if (raw.isEnum()) return Enum.valueOf(raw.asSubclass(Enum.class), text);
        if (raw == com.lanvebex.platform.model.Oxid.class)
            return ((com.lanvebex.platform.model.itf.nav.IOxIdentifiable) value(ctx, com.lanvebex.platform.model.itf.nav.INavBus.class, text)).getOxid();
        if (raw.isInterface() && raw.getName().startsWith("com.lanvebex.platform.model.itf.nav."))
            return ctx.store().bus(text) != null ? navObject(ctx, text) : navConnection(ctx, text);
        return text;
    }

    /** A called method's result: navigation objects by their physical ids, collections an element a line. */
    static String show(Object r) {
        if (r instanceof com.lanvebex.platform.model.itf.nav.IOxIdentifiable)
            return ((com.lanvebex.platform.model.itf.nav.IOxIdentifiable) r).getOxid().getPhysicalid();
        if (r instanceof Collection) {
            List<String> lines = new ArrayList<>();
            for (Object o : (Collection<?>) r) lines.add(show(o));
            return String.join("\n", lines);
        }
        try {
            if (r == null || r.getClass().getMethod("toString").getDeclaringClass() != Object.class) return String.valueOf(r);
        } catch (NoSuchMethodException e) {
            return String.valueOf(r);
        }
        // a result object: its getters
        StringBuilder b = new StringBuilder(r.getClass().getSimpleName());
        for (java.lang.reflect.Method m : r.getClass().getMethods())
            if (m.getName().startsWith("get") && m.getParameterCount() == 0 && m.getDeclaringClass() != Object.class) {
                try {
                    b.append(' ').append(m.getName().substring(3)).append('=').append(show(m.invoke(r)).replace('\n', ','));
                } catch (Exception e) {
                    b.append(' ').append(m.getName().substring(3)).append("=?");
                }
            }
        return b.toString();
    }

    /** Runs one line: a prompt command of COMMANDS, else a platform command. */
    public static String run(Context ctx, String line) throws Exception {
        List<String> w = MQLCommand.words(line);
        Command c = w.isEmpty() ? null : COMMANDS.get(w.get(0));
        if (c != null) return c.run(ctx, w.subList(1, w.size()));
        return MQLCommand.exec(ctx, line);
    }
}
