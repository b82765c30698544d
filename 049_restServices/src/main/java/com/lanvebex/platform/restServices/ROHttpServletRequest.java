package com.lanvebex.platform.restServices;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletRequestWrapper;

/**
 * Read-only view of a request, handed to the header listeners: they may read the request but not
 * change its attributes or encoding.
 */
class ROHttpServletRequest extends HttpServletRequestWrapper {

	public ROHttpServletRequest(HttpServletRequest request) {
		super(request);
	}

	@Override
	public void setAttribute(String name, Object o) {
		throw new UnsupportedOperationException("Read-only request: setAttribute " + name);
	}

	@Override
	public void removeAttribute(String name) {
		throw new UnsupportedOperationException("Read-only request: removeAttribute " + name);
	}

	@Override
	public void setCharacterEncoding(String env) {
		throw new UnsupportedOperationException("Read-only request: setCharacterEncoding " + env);
	}
}
