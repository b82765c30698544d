// Stand-in for the platform's API (not the platform's code): navigation of resource positioning: the organizational resource of
// a process (semantic relation "DEL_ContextForResourcePositioning") and the documents attached to a
// resource detail ("DEL_LinkToDocument").
package com.lanvebex.vplm.CapableRscPositioningMngtItf;

import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import java.util.List;
import matrix.db.Context;

public interface i3DxMdCapableRscPositioningNavItf {
    /** For each process: its organizational resource, or null. */
    List<INavBusObject> GetOrgResourceFromProcess(Context ctx, List<INavBusObject> processes) throws CommonWebException;

    /** For each resource detail: the list of its attached documents. */
    List<List<INavBusObject>> GetAttachedDocumentsOnRscDetail(Context ctx, List<INavBusObject> details) throws CommonWebException;
}
