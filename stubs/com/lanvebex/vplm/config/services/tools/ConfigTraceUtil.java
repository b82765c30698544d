// Stand-in for the platform's API (not the platform's code): traces of the configuration services, on when the environment
// variable CFG_NAVSERVICES_TRACES is set.
package com.lanvebex.vplm.config.services.tools;

import matrix.db.Context;

public class ConfigTraceUtil {
    public static boolean areTracesOn() { return System.getenv("CFG_NAVSERVICES_TRACES") != null; }

    public static void TRACE(String s) { if (areTracesOn()) System.err.println("[CFG] " + s); }

    public static void printEnvironment(Context ctx) {
        TRACE("user=" + ctx.getUser() + " role=" + ctx.getRole() + " tenant=" + ctx.getTenant() + " vault=" + ctx.getVault());
    }
}
