// Stand-in for the platform's API (not the platform's code): makes the lists of instances given to the configured operations.
package com.matrixone.apps.interfaces;

import com.lanvebex.platform.model.itf.nav.INavBusConnection;
import com.matrixone.apps.modeler_integration.IConfigNavListOfFilterables;
import java.util.List;
import matrix.db.Context;

public interface IConfigFilterablesFactory {
    IConfigNavListOfFilterables createListOfFilterables(Context ctx, List<INavBusConnection> instances) throws Exception;
}
