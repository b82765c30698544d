// Stand-in for the platform's API (not the platform's code): gives the trigger-specification services.
package com.lanvebex.vplm.ProcessManagementItf.services;

import static com.lanvebex.ppr.model.services.i3DxPPRBaseNavigationSevices.*;

import com.lanvebex.vplm.ProcessManagementItf.interfaces.IQtyControlTriggerSpecAuthAndNav;

public class IQtyControlTriggerSpecAuthAndNavProvider {
    public static IQtyControlTriggerSpecAuthAndNav getTriggerSpecItf() {
        return (ctx, owners) -> aggregatedObjects(ctx, owners, "DELLmiQtyControlTriggerSpecCnx");
    }
}
