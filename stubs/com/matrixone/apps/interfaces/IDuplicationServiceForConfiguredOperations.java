// Stand-in for the platform's API (not the platform's code): what a modeler gives the configured operations to split (duplicate) instances.
package com.matrixone.apps.interfaces;

import com.lanvebex.platform.model.itf.nav.INavBusConnection;
import java.util.Hashtable;
import java.util.Map;
import java.util.Set;
import matrix.db.Context;

public interface IDuplicationServiceForConfiguredOperations {
    Map<INavBusConnection, INavBusConnection> duplicateInstanceList(Context ctx, Set<INavBusConnection> connectionIDs,
            Hashtable<String, Object> optionMap) throws Exception;
}
