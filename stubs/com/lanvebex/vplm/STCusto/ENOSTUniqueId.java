// Stand-in for the platform's API (not the platform's code): reserves the unique ids that the identification rule gives to
// new objects: a counter per type kept in the tenant's "type" properties of the store.
package com.lanvebex.vplm.STCusto;

import java.util.Map;
import matrix.db.Context;

public class ENOSTUniqueId {
    public static void reserveIds(Context ctx, String type, int count) {
        Map<String, String> p = ctx.store().properties("type", type);
        synchronized (p) {
            long reserved = Long.parseLong(p.getOrDefault("reservedIds", "0"));
            p.put("reservedIds", String.valueOf(reserved + Math.max(0, count)));
        }
    }
}
