/*
 * Caches one source-side Context per tenant. On first use it creates the context through
 * Utils.getSourceContext, and it replaces the cached one when a cheap getServerTime call on it
 * throws.
 */
package com.lanvebex.platform.ipmodeling.liveupgrade;

import java.util.concurrent.ConcurrentHashMap;

import matrix.db.Context;

public class ContextCache {
    private static ConcurrentHashMap<String, Context> _map = new ConcurrentHashMap<>();

    public static Context getSourceContext(Context ctx) throws Exception {

        return getSourceContext(ctx, null);
    }

    public static Context getSourceContext(Context ctx, String tenant) throws Exception {

        String tname = tenant == null ? ctx.getTenant() : tenant;

        // An empty tenant name maps to the shared key tenant_global. A null tenant argument first
        // falls back to the tenant of ctx.
        String key = tname.length() == 0 ? "tenant_global" : tname;

        Context sctx = _map.get(key);

        boolean isRunning = false;

        if (sctx != null) {

            try {
                sctx.getServerTime();

                isRunning = true;

            } catch (Exception e) {
                _map.remove(key);
            }
        }

        if (!isRunning) {
            sctx = Utils.getSourceContext(ctx, tname);
            _map.put(key, sctx);
        }

        return sctx;
    }

    public static void clear() {
        _map.clear();
    }
}
