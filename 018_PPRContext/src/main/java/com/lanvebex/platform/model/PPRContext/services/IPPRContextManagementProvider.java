/*
 * Loads a named implementation class by reflection on the first request and caches that single
 * IPPRContextManagementItf instance for later calls; the synchronized getter keeps concurrent
 * first calls from building two instances.
 */
package com.lanvebex.platform.model.PPRContext.services;

import com.lanvebex.platform.model.PPRContext.itf.IPPRContextManagementItf;

public class IPPRContextManagementProvider {

    // Implementation
    private static final String authoringImpl = "com.lanvebex.ppr.model.implementation.PPRContextManagementImpl";

    // Single instance
    private static IPPRContextManagementItf authoringItf = null;

    /**
     * Get IPPRContextManagementItf instance
     * 
     * @return IPPRContextManagementItf
     * @throws Exception
     */
    public static synchronized IPPRContextManagementItf getIPPRContextManagementItf() throws Exception {
        if (authoringItf == null) {
            try {
                // Needs a public no-argument constructor; if loading, construction or the cast
                // fails, the field stays null, so the next call tries again.
                authoringItf = (IPPRContextManagementItf) Class.forName(authoringImpl).newInstance();
            } catch (Exception ex) {
                throw ex;
            }
        }
        return authoringItf;
    }
}
