/*
 * Runs the first argument as one MQL command without bind values; any further arguments are
 * ignored.
 */
package com.lanvebex.platform.ipmodeling.liveupgrade.utils;

import matrix.db.Context;
import matrix.db.MQLCommand;

public class Executor_mxJPO {
    public static void executeCommand(Context ctx, String... args) throws Exception {
        MQLCommand.exec(ctx, args[0], new String[0]);
    }
}
