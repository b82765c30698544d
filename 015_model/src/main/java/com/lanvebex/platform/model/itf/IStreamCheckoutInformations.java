/*
 * Read-only checkout entry exposing its object, correlation ID and file name.
 */
package com.lanvebex.platform.model.itf;

import com.lanvebex.platform.model.itf.nav.INavBusObject;

public interface IStreamCheckoutInformations {

	public INavBusObject getObject();
	public String getCorrelationId();
	public String getFilename();
}
