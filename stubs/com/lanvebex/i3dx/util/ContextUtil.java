// Stand-in for the platform's API (not the platform's code): runs a context as the platform's agent user and back.
package com.lanvebex.i3dx.util;

import matrix.db.Context;
import matrix.util.MatrixException;
import java.lang.reflect.InvocationTargetException;

public class ContextUtil {
    /** The user a pushed context runs as. */
    public static final String AGENT = "admin_platform";

    public static void pushContext(Context ctx) throws IllegalAccessException, InvocationTargetException {
        try { ctx.pushContext(AGENT, "", ""); } catch (MatrixException e) { throw new InvocationTargetException(e); }
    }
    public static void popContext(Context ctx) throws IllegalAccessException, InvocationTargetException {
        try { ctx.popContext(); } catch (MatrixException e) { throw new InvocationTargetException(e); }
    }
}
