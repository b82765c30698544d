// Stand-in for the platform's API (not the platform's code): navigation of execution time constraints (relationships
// DELLmiExecTimeConstraintRelation from the constraining operation to the constrained one).
package com.lanvebex.vplm.ProcessManagementItf.interfaces;

import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.itf.nav.INavBusConnection;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import java.util.List;
import java.util.Map;
import matrix.db.Context;

public interface IVPLMExecTimeConstraintNav {
    Map<INavBusObject, List<INavBusConnection>> getTimeConstraintRelationsFromConstrainingOpe(Context ctx, List<INavBusObject> operations)
            throws CommonWebException;
}
