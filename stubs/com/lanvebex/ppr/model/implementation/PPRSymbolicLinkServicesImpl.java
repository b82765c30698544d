// Stand-in for the platform's API (not the platform's code): the symbolic-id service the project loads by name
// (IPPRSymbolicLinkServicesProvider); it is the same service as i3DxSymbolicLinkServices.
package com.lanvebex.ppr.model.implementation;

import com.lanvebex.platform.model.PPRBase.itf.IPPRSymbolicLinkServicesItf;
import com.lanvebex.platform.model.itf.nav.INavBus;
import com.lanvebex.ppr.model.services.i3DxSymbolicLinkServices;
import matrix.db.Context;

public class PPRSymbolicLinkServicesImpl implements IPPRSymbolicLinkServicesItf {
    public String getOrCreateSymbolicID(Context ctx, INavBus bus) throws Exception {
        return i3DxSymbolicLinkServices.getOrCreateSymbolicIDOnObject(ctx, bus);
    }
}
