// Stand-in for the platform's API (not the platform's code): the integration layer's switches, read from the tenant's
// "system VPLMIntegration" properties of the store.
package com.matrixone.vplmintegrationitf.util;

import matrix.db.Context;

public class VPLMIntegrationEnvVariable {
    public static boolean isUnifiedChangeActivated(Context ctx) {
        return "true".equalsIgnoreCase(ctx.store().properties("system", "VPLMIntegration").get("UnifiedChange"));
    }
}
