// Stand-in for the platform's API (not the platform's code): symbolic ids and positioning flags of PPR objects. The project
// holds this service as ProcessPositioningBaseServices (004); this class hands each call to it.
package com.lanvebex.ppr.model.services;

import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.Oxid;
import com.lanvebex.platform.model.itf.nav.INavBus;
import com.lanvebex.platform.model.process.services.ProcessPositioningBaseServices;
import matrix.db.Context;

public class i3DxSymbolicLinkServices {
    public static Oxid getOxid(INavBus object) throws CommonWebException {
        return ProcessPositioningBaseServices.getOxid(object);
    }

    public static String getOrCreateSymbolicIDOnObject(Context ctx, INavBus object) throws Exception {
        return ProcessPositioningBaseServices.getOrCreateSymbolicIDOnObject(ctx, object);
    }

    public static String PRIVATE_CreateOrSetIsPositioning(Context ctx, INavBus object, String value) throws Exception {
        return ProcessPositioningBaseServices.PRIVATE_CreateOrSetIsPositioning(ctx, object, value);
    }
}
