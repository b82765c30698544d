// Stand-in for the platform's API (not the platform's code): user facts (a named unit of user work, kept on the context) and
// the log of modeler events, one per tenant.
package com.lanvebex.i3dx.lwc;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import matrix.db.Context;
import matrix.util.MatrixException;

public class LWCServices {
    private static final String KEY = "LWC.userfact";
    private static final Map<String, List<LWCEvent>> LOGS = new HashMap<>();

    public static boolean isUserFactStarted(Context ctx) { return ctx.getCustomData(KEY) != null; }

    public static void beginUserfact(Context ctx, String kind, String id) throws MatrixException {
        if (isUserFactStarted(ctx)) throw new MatrixException("A user fact is already started: " + ctx.getCustomData(KEY));
        ctx.setCustomData(KEY, kind + ":" + (id == null ? "" : id));
    }

    public static void endUserfact(Context ctx) throws MatrixException {
        if (!isUserFactStarted(ctx)) throw new MatrixException("No user fact is started");
        ctx.removeCustomData(KEY);
    }

    /** Changes are written at once in the stand-in, so a user fact leaves nothing to merge. */
    public static void runMerge(Context ctx) throws MatrixException, java.io.IOException { }

    public static void logEvents(Context ctx, List<LWCEvent> events) {
        synchronized (LOGS) {
            for (LWCEvent e : events) {
                e.userfact = ctx.getCustomData(KEY);
                LOGS.computeIfAbsent(ctx.getTenant(), t -> new ArrayList<>()).add(e);
            }
        }
    }
}
