/*
 * Marks a material covering reference as a nav-bus object and adds no methods.
 */
package com.lanvebex.platform.model.material.itf;

import com.lanvebex.platform.model.itf.nav.INavBusObject;

public interface IMatNavBusMaterialCovering extends INavBusObject {
/**  MaterialCovering Reference  */
}
