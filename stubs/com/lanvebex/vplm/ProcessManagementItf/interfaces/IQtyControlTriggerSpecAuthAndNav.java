// Stand-in for the platform's API (not the platform's code): the trigger specifications of quantity-control processes: PLM
// connections (DELLmiQtyControlTriggerSpecCnx) aggregated under their owner.
package com.lanvebex.vplm.ProcessManagementItf.interfaces;

import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import java.util.List;
import matrix.db.Context;

public interface IQtyControlTriggerSpecAuthAndNav {
    List<List<INavBusObject>> getTriggerSpecCnxsFromOwners(Context ctx, List<INavBusObject> owners) throws CommonWebException;
}
