// Stand-in for the platform's API (not the platform's code): the configured (effectivity) operations. The stand-in's store holds no
// effectivity, so no instance is configured: an added instance stays unaltered, a removal, replace
// or reparent needs the physical operation, and an evolve is refused as "not configured".
// Loaded by name by InternalAuthoringServicesProvider.
package com.matrixone.apps.effectivity;

import com.lanvebex.platform.model.itf.nav.INavBusConnection;
import com.lanvebex.platform.model.itf.nav.IOxIdentifiable;
import com.lanvebex.plm.config.expression.exception.CfgPartIsNotConfiguredException;
import com.matrixone.apps.interfaces.ICfgOperationImplementer.ConfiguredOperationGlobalResult;
import com.matrixone.apps.interfaces.ICfgOperationImplementer.ConfiguredOperationResult;
import com.matrixone.apps.interfaces.ICfgOperationImplementer.ConfiguredOperationStatus;
import com.matrixone.apps.interfaces.IConfiguredOperationsServices;
import com.matrixone.apps.modeler_integration.IConfigNavListOfFilterables;
import java.util.Hashtable;
import java.util.Map;
import matrix.db.Context;

public class ConfiguredOperationsServicesImpl implements IConfiguredOperationsServices {
    private static ConfiguredOperationGlobalResult each(IConfigNavListOfFilterables list, ConfiguredOperationStatus status) {
        ConfiguredOperationGlobalResult r = new ConfiguredOperationGlobalResult();
        for (INavBusConnection c : list.getInstances()) {
            String pid = ((IOxIdentifiable) c).getOxid().getPhysicalid();
            r.results.put(pid, new ConfiguredOperationResult(pid, status, null));
        }
        return r;
    }

    public ConfiguredOperationGlobalResult Add(Context ctx, IConfigNavListOfFilterables l) { return each(l, ConfiguredOperationStatus.UNALTERED); }
    public ConfiguredOperationGlobalResult Delete(Context ctx, IConfigNavListOfFilterables l) { return each(l, ConfiguredOperationStatus.NEED_PHYSICAL_OP); }
    public ConfiguredOperationGlobalResult Replace(Context ctx, IConfigNavListOfFilterables l, Hashtable<String, Object> o) {
        return each(l, ConfiguredOperationStatus.NEED_PHYSICAL_OP);
    }
    public ConfiguredOperationGlobalResult Replace(Context ctx, IConfigNavListOfFilterables l, IConfigNavListOfFilterables n,
            Map<String, String> m, Hashtable<String, Object> o) {
        return each(l, ConfiguredOperationStatus.NEED_PHYSICAL_OP);
    }
    public ConfiguredOperationGlobalResult Reparent(Context ctx, IConfigNavListOfFilterables l, IConfigNavListOfFilterables n,
            Map<String, String> m, boolean keep) {
        return each(l, ConfiguredOperationStatus.NEED_PHYSICAL_OP);
    }
    public ConfiguredOperationGlobalResult EvolveInstance(Context ctx, Hashtable<String, Object> d, IConfigNavListOfFilterables l)
            throws CfgPartIsNotConfiguredException {
        throw new CfgPartIsNotConfiguredException("Instance " + l.getInstances() + " has no effectivity: it is not configured");
    }
}
