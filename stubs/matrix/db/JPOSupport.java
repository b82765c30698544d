// Stand-in for the platform's API (not the platform's code): program objects for the kernel bridge.
package matrix.db;

import java.lang.reflect.*;
import java.nio.charset.StandardCharsets;
import java.util.*;
import matrix.util.MatrixException;

/**
 * A program object is an instance of the program's class (see JPO.programClass), made with
 * (Context, String[]) or no arguments; its methods take (Context, String[]). It lives until destroyObject.
 * The stand-in has one mode: globalMode and errorSignal change nothing.
 */
public class JPOSupport {
    private static final Set<Object> live = Collections.synchronizedSet(Collections.newSetFromMap(new IdentityHashMap<>()));

    public static Object newInstance(String program, Context ctx, String[] args, boolean globalMode, boolean errorSignal) throws MatrixException {
        Class<?> c = JPO.programClass(ctx, program);
        Object o;
        try {
            try {
                o = c.getConstructor(Context.class, String[].class).newInstance(ctx, args == null ? JPO.NULL_ARGS : args);
            } catch (NoSuchMethodException e) {
                o = c.getConstructor().newInstance();
            }
        } catch (InvocationTargetException e) {
            throw failure(e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new MatrixException("Cannot make program '" + program + "': " + e, e);
        }
        live.add(o);
        return o;
    }

    public static Object invokeObject(Object jpo, String method, Context ctx, String[] args, boolean globalMode) throws MatrixException {
        if (!live.contains(jpo)) throw new MatrixException("No program object " + jpo);
        Method m;
        try {
            m = jpo.getClass().getMethod(method, Context.class, String[].class);
        } catch (NoSuchMethodException e) {
            throw new MatrixException("Program " + jpo.getClass().getName() + " has no method " + method + "(Context, String[])");
        }
        try {
            return m.invoke(Modifier.isStatic(m.getModifiers()) ? null : jpo, ctx, args == null ? JPO.NULL_ARGS : args);
        } catch (InvocationTargetException e) {
            throw failure(e.getCause());
        } catch (IllegalAccessException e) {
            throw new MatrixException("Cannot run " + m + ": " + e, e);
        }
    }

    /** The program's own failure, as the platform's error. */
    private static MatrixException failure(Throwable cause) {
        return cause instanceof MatrixException ? (MatrixException) cause : new MatrixException(String.valueOf(cause), cause);
    }

    public static void destroyObject(Object jpo) { live.remove(jpo); }

    /** A program's result as the text handed back to the kernel ("" for none). */
    public static String setResult(Object result) { return result == null ? "" : getString(result); }

    /** The text of a value: bytes as UTF-8, else its toString() (null stays null). */
    public static String getString(Object value) {
        return value instanceof byte[] ? new String((byte[]) value, StandardCharsets.UTF_8) : value == null ? null : value.toString();
    }
}
