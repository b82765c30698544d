// Stand-in for the platform's API (not the platform's code): the outcome of configured (effectivity) operations.
package com.matrixone.apps.interfaces;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

public interface ICfgOperationImplementer {
    enum ConfiguredOperationStatus { CONFIGURED, NEED_PHYSICAL_OP, NOT_AVAILABLE, UNALTERED }

    /** The outcome for one instance; newInstanceCreatedResult holds the instance made by a split. */
    class ConfiguredOperationResult {
        public final String instancePID;
        public final ConfiguredOperationStatus instanceStatus;
        public final Optional<ConfiguredOperationResult> newInstanceCreatedResult;

        public ConfiguredOperationResult(String instancePID, ConfiguredOperationStatus status, ConfiguredOperationResult created) {
            this.instancePID = instancePID;
            this.instanceStatus = status;
            this.newInstanceCreatedResult = Optional.ofNullable(created);
        }
    }

    /** The outcomes by physical id of the input instance. */
    class ConfiguredOperationGlobalResult {
        public final Map<String, ConfiguredOperationResult> results = new LinkedHashMap<>();

        public Optional<String> getNewInstancePID(String instancePID) {
            ConfiguredOperationResult r = results.get(instancePID);
            return r == null ? Optional.empty() : r.newInstanceCreatedResult.map(n -> n.instancePID);
        }
    }
}
