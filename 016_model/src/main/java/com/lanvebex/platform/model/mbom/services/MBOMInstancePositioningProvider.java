/*
 * Supplies one shared instance-positioning implementation, created by reflection from a fixed
 * class name on first use and reused afterwards.
 */
package com.lanvebex.platform.model.mbom.services;

import com.lanvebex.platform.model.mbom.itf.IMBOMInstancePositioningItf;

public class MBOMInstancePositioningProvider {
    private final static String authoringNavImpl = "com.lanvebex.platform.model.mbom.implementation.MBOMInstancePositioningImpl";
    private static IMBOMInstancePositioningItf instancePositioningItf = null;

    public synchronized static IMBOMInstancePositioningItf getMBOMInstancePositioningItf() throws Exception {
        if (instancePositioningItf == null) {
            try {
                instancePositioningItf = (IMBOMInstancePositioningItf) Class
                        .forName(authoringNavImpl).newInstance();
            } catch (Exception e) {
                // Rethrowing keeps the field null, so a later call attempts the load again instead
                // of caching a failure.
                throw e;
            }
        }
        return instancePositioningItf;
    }

}
