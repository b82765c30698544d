package com.lanvebex.platform.restServices;

/**
 * A media type known to the services under two names: the internal one the services produce, such
 * as application/ds-json, and the external one the clients send, such as application/json.
 */
public interface MediaProvider {

	public String getInternalType();

	public String getExternalType();
}
