package com.lanvebex.platform.restServices;

import jakarta.servlet.http.HttpServletRequest;

import matrix.db.Context;

/**
 * Listener run on an authenticated web service request. It receives the whole
 * request, so it is up to the listener to identify the ones it handles.
 */
@FunctionalInterface
public interface AuthenticatedWebServiceListener {
	/**
	 * Runs the listener. Any exception thrown is propagated to the caller.
	 */
	public void run(HttpServletRequest request, Context ctx) throws Exception;
}
