// Stand-in for the platform's API (not the platform's code): runs one command (see matrix.db.MQLCommand).
package com.matrixone.apps.domain.util;

import matrix.db.Context;
import matrix.db.MQLCommand;
import matrix.util.MatrixException;

public class MqlUtil {
    public static String mqlCommand(Context ctx, String cmd, String... args) throws MatrixException { return MQLCommand.exec(ctx, cmd, args); }
}
