package com.lanvebex.platform.model.product.navigation.implementation;

import com.lanvebex.platform.model.itf.nav.INavBus;
import com.lanvebex.platform.model.product.itf.IPrdXCADOperation;

/**
 * Generic representation of a XCAD creation operation in a connection sequence.
 * 
 */
public class PrdXCADCreateOperation extends PrdXCADOperation {
    /**
     * Constructs a new PrdXCADCreateOperation object
     * 
     * @param iOperatingOn
     *            business object concerned by the operation
     * @param iErrorMessage
     *            the error message in case of failure of the operation
     */
    public PrdXCADCreateOperation(INavBus iOperatingOn, String iErrorMessage) {
        // The kind is always CREATE. The target object and message are passed through unchanged.
        super(iOperatingOn, iErrorMessage, IPrdXCADOperation.Kind.CREATE);
    }

    /**
     * Constructs a new PrdXCADCreateOperation object
     * 
     * @param iOperatingOn
     *            business object concerned by the operation
     * @param iErrorMessage
     *            the error message in case of failure of the operation
     * @param iExportInfos
     *            Additional information related to the operation
     */
    public PrdXCADCreateOperation(INavBus iOperatingOn, String iErrorMessage, String iExportInfos) {
        // Same as the two-argument constructor, with export information added.
        super(iOperatingOn, iErrorMessage, IPrdXCADOperation.Kind.CREATE, iExportInfos);
    }
}
