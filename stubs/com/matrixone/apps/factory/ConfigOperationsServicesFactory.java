// Stand-in for the platform's API (not the platform's code): gives the configured (effectivity) operations.
package com.matrixone.apps.factory;

import com.matrixone.apps.effectivity.ConfiguredOperationsServicesImpl;
import com.matrixone.apps.interfaces.IConfiguredOperationsServices;

public class ConfigOperationsServicesFactory {
    public static IConfiguredOperationsServices getConfiguredOperationsServices() { return new ConfiguredOperationsServicesImpl(); }
}
