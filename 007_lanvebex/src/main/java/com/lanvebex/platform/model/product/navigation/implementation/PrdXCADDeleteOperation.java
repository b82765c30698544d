package com.lanvebex.platform.model.product.navigation.implementation;

import com.lanvebex.platform.model.product.itf.IPrdXCADOperation;

/**
 * Generic representation of a delete operation in a connection sequence.
 * 
 * 
 */
public class PrdXCADDeleteOperation extends PrdXCADOperation {
    /**
     * Constructs a new PrdXCADDeleteOperation object
     * 
     * @param iErrorMessage
     *            the error message in case of failure of the operation
     */
    public PrdXCADDeleteOperation(String iErrorMessage) {
        // A delete has no target object, so null is passed along with the DELETE kind.
        super(null, iErrorMessage, IPrdXCADOperation.Kind.DELETE);
    }

    /**
     * Constructs a new PrdXCADDeleteOperation object
     * 
     * @param iErrorMessage
     *            the error message in case of failure of the operation
     * @param iExportInfos
     *            Additional information related to the operation
     */
    public PrdXCADDeleteOperation(String iErrorMessage, String iExportInfos) {
        // Same as the one-argument constructor, with export information added.
        super(null, iErrorMessage, IPrdXCADOperation.Kind.DELETE, iExportInfos);
    }
}
