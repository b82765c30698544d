// Stand-in for the platform's API (not the platform's code): the platform's tenant-creation program, run with
// "java CLASS -tenantName NAME [-autotemplate]"; it adds the tenant to the stand-in's store.
package com.lanvebex.enovia.platform.tenant.shared;

import java.util.Arrays;
import matrix.db.Context;
import matrix.db.MQLCommand;
import matrix.util.MatrixException;

public class CreateTenant {
    public static String mxMain(Context ctx, String[] args) throws MatrixException {
        int i = Arrays.asList(args).indexOf("-tenantName");
        if (i < 0 || i + 1 >= args.length) throw new MatrixException("-tenantName NAME is required");
        return MQLCommand.exec(ctx, "add tenant $1", args[i + 1]);
    }
}
