// Stand-in for the platform's API (not the platform's code): gives the trigger-specification services.
package com.lanvebex.vplm.ProcessManagementItf.services;

import static com.lanvebex.ppr.model.services.i3DxPPRBaseNavigationSevices.*;

import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.vplm.ProcessManagementItf.interfaces.IQtyControlTriggerSpecAuthAndNav;
import java.util.ArrayList;
import java.util.List;

public class IQtyControlTriggerSpecAuthAndNavProvider {
    public static IQtyControlTriggerSpecAuthAndNav getTriggerSpecItf() {
        return (ctx, owners) -> {
            List<List<INavBusObject>> out = new ArrayList<>();
            for (INavBusObject o : owners) {
                List<INavBusObject> cnxs = new ArrayList<>();
                for (String id : aggregated(ctx, pid(o), "DELLmiQtyControlTriggerSpecCnx")) cnxs.add((INavBusObject) toNavBus(ctx, id));
                out.add(cnxs);
            }
            return out;
        };
    }
}
