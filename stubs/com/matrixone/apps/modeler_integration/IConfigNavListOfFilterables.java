// Stand-in for the platform's API (not the platform's code): a list of instances given to the configured operations.
package com.matrixone.apps.modeler_integration;

import com.lanvebex.platform.model.itf.nav.INavBusConnection;
import java.util.List;

public interface IConfigNavListOfFilterables {
    List<INavBusConnection> getInstances();
    /** Removes the instances that cannot be configured and returns them. */
    List<INavBusConnection> removeAllNonFilterableInstances();
}
