/*
 * Holds an on/off switch for each AutomaticComputation in one int bitmask, where a constant's
 * toInt value is its bit position; every feature starts activated.
 */
package com.lanvebex.platform.model;

/**
 * Already available business logic in PLM ModelerBase TypeDefinitions to activate.
 */
public class AuthoringModelerActivatedFeatures {
    public enum AutomaticComputation {
        AttributeComputationWithBusinessLogic(0),
        PolicyComputationWithBusinessLogic(1),
        RevisionComputationWithPolicy(2),
        VaultComputationWithBusinessLogic(3),
        NameComputationFromUniqueKey(4),
        AdditionalInterfacesComputationWithBusinessLogic(5),
        ProjectComputedWithContext(6),
        OrganizationComputedWithContext(7);
        ;

        private final int _computation;

        AutomaticComputation(final int computation) {
            _computation = computation;
        }

        public int toInt() {
            return _computation;
        }
    }

    /**
     * Integer.MAX_VALUE sets bits 0 to 30, which covers the positions 0 to 7 used by the enum.
     */
    private int _modelerContext = Integer.MAX_VALUE;

    /**
     * @param featureToActivate ignored when null
     */
    public void activateFeature(final AutomaticComputation featureToActivate) {
        if (null != featureToActivate) {
            // For example, NameComputationFromUniqueKey (4) ORs in 1 << 4 = 16.
            _modelerContext |= (1 << featureToActivate.toInt());
        }
    }

    /**
     * @param featureToDeactivate ignored when null
     */
    public void deactivateFeature(final AutomaticComputation featureToDeactivate) {
        if (null != featureToDeactivate) {
            _modelerContext &= ~(1 << featureToDeactivate.toInt());
        }
    }

    /**
     * @param featureToTest must be not null
     * @return test result
     */
    public boolean isFeatureActivated(final AutomaticComputation featureToTest) {
        // Shifts the feature's bit down to position 0 and tests it; a null argument throws
        // NullPointerException.
        return 1 == (1 & (_modelerContext >> featureToTest.toInt()));
    }

    public void activateAll() {
        _modelerContext = Integer.MAX_VALUE;
    }

    public void deactivateAll() {
        // Clears every bit, so isFeatureActivated returns false for all features until one is
        // activated again.
        _modelerContext = 0;
    }
}
