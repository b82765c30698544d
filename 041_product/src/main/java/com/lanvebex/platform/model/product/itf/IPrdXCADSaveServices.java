package com.lanvebex.platform.model.product.itf;

/**
 * Declares no methods; implementing it adds no obligations.
 */
public interface IPrdXCADSaveServices {
}
