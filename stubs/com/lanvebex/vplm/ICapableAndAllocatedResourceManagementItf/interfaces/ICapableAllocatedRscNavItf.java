// Stand-in for the platform's API (not the platform's code): navigation of the links that point to resources (semantic relation
// "DEL_LinkToResources"), e.g. the links of change-over operations.
package com.lanvebex.vplm.ICapableAndAllocatedResourceManagementItf.interfaces;

import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.itf.nav.INavBus;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import java.util.List;
import matrix.db.Context;

public interface ICapableAllocatedRscNavItf {
    /** For each resource: the links pointing to it. */
    List<List<INavBusObject>> getChangeOverOpeLinksFromResources(Context ctx, List<INavBusObject> resources) throws CommonWebException;

    /** For each link: the link and the object that aggregates it. */
    List<INavBus[]> getSourceFromLink(Context ctx, List<? extends INavBus> links) throws CommonWebException;
}
