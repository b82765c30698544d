/*
 * Maps HTTP header names, read from a properties resource, to listener classes that are created on
 * first use and run for each matching header of an authenticated request. load fills a map keyed
 * by the lower-cased header name, getListener looks a header up without regard to case and creates
 * or reuses its listener, and processRequest walks the request's header names and runs each
 * listener found. Headers are only matched after load has run, since the map starts empty.
 */
package com.lanvebex.platform.restServices;

import jakarta.servlet.http.HttpServletRequest;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Properties;

import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

class HeaderListenerManager {
	private final static XLogger _logger = XLoggerFactory.getXLogger(HeaderListenerManager.class);

	/**
	 * Creates the listener from its class name on the first getInstance call and returns that same
	 * object afterwards; each header has its own holder, so a class listed for two headers gets
	 * two instances.
	 */
	private static class ListenerLazyInstance {
		private String className;
		private AuthenticatedWebServiceListener instance = null;

		private ListenerLazyInstance(String className) {
			this.className = className;
			this.instance = null;
		}

		// Throws ClassNotFoundException if the listener class cannot be found
		private AuthenticatedWebServiceListener getInstance()
				throws InstantiationException, IllegalAccessException, ClassNotFoundException {
			if (instance == null) {
				instance = (AuthenticatedWebServiceListener) Class.forName(className).newInstance();
			}
			return instance;
		}

	}

	private Map<String, ListenerLazyInstance> _headerListenerMap = new HashMap<>();

	/**
	 * Every key=value pair becomes one entry, so "X-Trace=com.x.Tracer" is stored under "x-trace";
	 * loading a header again replaces its earlier class.
	 */
	public void load(URL url) throws IOException {
		Properties props = new Properties();
		try (InputStream is = url.openStream()) {
			props.load(is);
		}
		for (Map.Entry<Object, Object> entry : props.entrySet()) {
			String header = (String) entry.getKey();
			String className = (String) entry.getValue();
			_logger.info("Registering listener {} for header {}", className, header);
			_headerListenerMap.put(header.toLowerCase(), new ListenerLazyInstance(className));
		}
	}

	/**
	 * An unmapped header gives an empty result, a missing class is reported as
	 * HeaderListenerNotFoundException with the header and class name, and instantiation errors
	 * propagate unchanged.
	 */
	public Optional<AuthenticatedWebServiceListener> getListener(String header)
			throws InstantiationException, IllegalAccessException, HeaderListenerNotFoundException {
		String lowerHeader = header.toLowerCase();
		ListenerLazyInstance instance = _headerListenerMap.get(lowerHeader);
		if (instance == null) {
			return Optional.empty();
		}
		try {
			return Optional.of(instance.getInstance());
		} catch (ClassNotFoundException e) {
			throw new HeaderListenerNotFoundException(e, header, instance.className);
		}
	}

	/**
	 * Process the request, running all required header listeners
	 */
	public void processRequest(HttpServletRequest req, Context context) throws Exception {
		_logger.debug("Processing header listeners");
		Enumeration<String> e = req.getHeaderNames();
		ROHttpServletRequest reqWrapper = null;

		// A listener runs once for each header name it is mapped to, in the order the container
		// lists the names; an exception from any listener stops the loop and propagates.
		while (e.hasMoreElements()) {
			Optional<AuthenticatedWebServiceListener> optListener = getListener(e.nextElement());
			if (optListener.isPresent()) {
				// The wrapper is built only when the first listener is found, and that one wrapper
				// is passed to every listener for this request.
				if (reqWrapper == null) {
					reqWrapper = new ROHttpServletRequest(req);
				}
				_logger.debug("Processing header listener {}", optListener.get().getClass().getName());
				optListener.get().run(reqWrapper, context);
			}
		}
		_logger.debug("Header listeners processed");
	}
}
