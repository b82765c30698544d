// Stand-in for the platform's API (not the platform's code): a tenant of the server (its name and whether it
// is active), from the server's tenant list.
package com.lanvebex.enovia.platform.tenant;

import java.util.ArrayList;
import java.util.List;
import matrix.db.Context;
import matrix.db.MQLCommand;
import matrix.util.MatrixException;
import matrix.util.StringList;

public class TenantInfo {
    private final String name;
    private final boolean active;

    TenantInfo(String name, boolean active) { this.name = name; this.active = active; }

    /** The tenants whose names match one of the patterns; only the active ones when activeOnly. */
    public static List<TenantInfo> getTenants(Context ctx, StringList patterns, boolean details, boolean activeOnly) throws MatrixException {
        List<TenantInfo> out = new ArrayList<>();
        for (String line : MQLCommand.exec(ctx, "list tenant $1 select name active dump $2", String.join(",", patterns), "|").split("\n")) {
            String[] f = line.split("\\|");
            if (f.length < 2) continue;
            boolean act = "TRUE".equalsIgnoreCase(f[1]);
            if (act || !activeOnly) out.add(new TenantInfo(f[0], act));
        }
        return out;
    }

    public String getName() { return name; }

    public boolean isActive() { return active; }

    public boolean isInActive() { return !active; }

    /** Pushes the context to the context's user in this tenant; closing pops it. */
    public AutoCloseable pushTenant(Context ctx, String password) throws MatrixException {
        MQLCommand.exec(ctx, "push context user $1 password $2", ctx.getUser() + "@@" + name, password == null ? "" : password);
        return () -> MQLCommand.exec(ctx, "pop context");
    }
}
