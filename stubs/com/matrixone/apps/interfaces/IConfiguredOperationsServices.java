// Stand-in for the platform's API (not the platform's code): the configured (effectivity) operations on instances.
package com.matrixone.apps.interfaces;

import com.matrixone.apps.modeler_integration.IConfigNavListOfFilterables;
import java.util.Hashtable;
import java.util.Map;
import matrix.db.Context;

public interface IConfiguredOperationsServices {
    ICfgOperationImplementer.ConfiguredOperationGlobalResult Add(Context ctx, IConfigNavListOfFilterables instances) throws Exception;
    ICfgOperationImplementer.ConfiguredOperationGlobalResult Delete(Context ctx, IConfigNavListOfFilterables instances) throws Exception;
    ICfgOperationImplementer.ConfiguredOperationGlobalResult Replace(Context ctx, IConfigNavListOfFilterables instances,
            Hashtable<String, Object> options) throws Exception;
    ICfgOperationImplementer.ConfiguredOperationGlobalResult Replace(Context ctx, IConfigNavListOfFilterables replaced,
            IConfigNavListOfFilterables replacers, Map<String, String> oldToNewPids, Hashtable<String, Object> options) throws Exception;
    ICfgOperationImplementer.ConfiguredOperationGlobalResult Reparent(Context ctx, IConfigNavListOfFilterables reparented,
            IConfigNavListOfFilterables newInstances, Map<String, String> oldToNewPids, boolean keepPreviousConnection) throws Exception;
    ICfgOperationImplementer.ConfiguredOperationGlobalResult EvolveInstance(Context ctx, Hashtable<String, Object> contextData,
            IConfigNavListOfFilterables instances) throws Exception;
}
