// Stand-in for the platform's API (not the platform's code): makes the lists of instances given to the configured operations.
// An instance can be configured when it is a stored (not MIB) connection.
package com.matrixone.apps.factory;

import com.lanvebex.platform.model.itf.nav.INavBusConnection;
import com.lanvebex.platform.model.itf.nav.IOxIdentifiable;
import com.matrixone.apps.interfaces.IConfigFilterablesFactory;
import com.matrixone.apps.modeler_integration.IConfigNavListOfFilterables;
import java.util.ArrayList;
import java.util.List;
import matrix.db.Context;

public class ConfigFilterablesFactory implements IConfigFilterablesFactory {
    public static IConfigFilterablesFactory getConfigFilterablesFactory(Context ctx) { return new ConfigFilterablesFactory(); }

    public IConfigNavListOfFilterables createListOfFilterables(Context ctx, List<INavBusConnection> instances) {
        List<INavBusConnection> list = new ArrayList<>(instances);
        return new IConfigNavListOfFilterables() {
            public List<INavBusConnection> getInstances() { return list; }

            public List<INavBusConnection> removeAllNonFilterableInstances() {
                List<INavBusConnection> removed = new ArrayList<>();
                for (INavBusConnection c : list)
                    if (!(c instanceof IOxIdentifiable) || ((IOxIdentifiable) c).getOxid().isMIB()) removed.add(c);
                list.removeAll(removed);
                return removed;
            }
        };
    }
}
