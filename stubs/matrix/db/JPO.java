// Stand-in for the platform's API (not the platform's code): runs a program (a Java class) by reflection.
package matrix.db;

import java.lang.reflect.*;
import matrix.util.MatrixException;

/**
 * A program NAME is the class the store's program table records for it (see /standin/programs.properties
 * and "add program NAME classname C"), else the class NAME_mxJPO, else (for a name ending in _mxJPO) the class NAME. The method is called with
 * (Context, String[]) on an instance made with (Context, String[]) or no arguments (static methods directly).
 */
public class JPO {
    public static final String[] NULL_ARGS = new String[0];

    public static Class<?> programClass(Context ctx, String program) throws MatrixException {
        StandInStore.Program p = ctx.store().program(program);
        String cls = p != null && p.className != null && !p.className.isEmpty() ? p.className : program + "_mxJPO";
        ClassLoader cl = Thread.currentThread().getContextClassLoader();
        for (String c : program.endsWith("_mxJPO") ? new String[] { cls, program } : new String[] { cls }) {
            try {
                return Class.forName(c, true, cl != null ? cl : JPO.class.getClassLoader());
            } catch (ClassNotFoundException e) { /* next */ }
        }
        throw new MatrixException("Program '" + program + "' not found (no class " + cls + ")");
    }

    public static Object invoke(Context ctx, String program, String[] initArgs, String method, String[] args) throws MatrixException {
        return invoke(ctx, program, initArgs, method, args, Object.class);
    }

    public static <T> T invoke(Context ctx, String program, String[] initArgs, String method, String[] args, Class<T> retType) throws MatrixException {
        Class<?> c = programClass(ctx, program);
        Method m;
        try {
            m = c.getMethod(method, Context.class, String[].class);
        } catch (NoSuchMethodException e) {
            throw new MatrixException("Program '" + program + "' has no method " + method + "(Context, String[])");
        }
        Object r = call(ctx, c, m, initArgs, new Object[] { ctx, args == null ? NULL_ARGS : args });
        if (r != null && retType != null && !retType.isInstance(r)) {
            if (retType == String.class) r = r.toString();
            else throw new MatrixException("Program '" + program + "' returned a " + r.getClass().getName() + ", not a " + retType.getName());
        }
        return retType == null ? null : retType.cast(r);
    }

    /** Calls a method (on a new instance unless static); its failure becomes a MatrixException. */
    static Object call(Context ctx, Class<?> c, Method m, String[] initArgs, Object[] params) throws MatrixException {
        try {
            Object target = null;
            if (!Modifier.isStatic(m.getModifiers())) {
                try {
                    target = c.getConstructor(Context.class, String[].class).newInstance(ctx, initArgs == null ? NULL_ARGS : initArgs);
                } catch (NoSuchMethodException e) {
                    target = c.getConstructor().newInstance();
                }
            }
            return m.invoke(target, params);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof MatrixException) throw (MatrixException) cause;
            throw new MatrixException(cause == null ? e.toString() : cause.toString(), cause);
        } catch (ReflectiveOperationException e) {
            throw new MatrixException("Cannot run " + c.getName() + "." + m.getName() + ": " + e, e);
        }
    }
}
