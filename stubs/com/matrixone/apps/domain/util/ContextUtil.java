// Stand-in for the platform's API (not the platform's code): runs a context as the platform's agent user and back.
package com.matrixone.apps.domain.util;

import matrix.db.Context;
import matrix.util.MatrixException;

public class ContextUtil {
    public static void pushContext(Context ctx) throws MatrixException { ctx.pushContext(com.lanvebex.i3dx.util.ContextUtil.AGENT, "", ""); }
    public static void popContext(Context ctx) throws MatrixException { ctx.popContext(); }
}
