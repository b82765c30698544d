package com.lanvebex.platform.model.itf.nav;

/**
 * Common super type to all type of paths: path, jump, range.
 *
 */
public interface INavBusPath extends INavBus {
}
