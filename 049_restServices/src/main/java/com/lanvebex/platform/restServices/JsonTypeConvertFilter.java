/*
 * Lets clients use standard media type names for the application's own JSON types. The request
 * wrapper replaces a Content-Type or Accept value equal, ignoring case, to an external type with
 * its internal type from INCOMING_TYPES, and records when Accept was mapped. The response wrapper
 * reads that flag and maps the content type set by the framework back through OUTGOING_TYPES. For
 * example, Accept "application/json" is seen as "application/ds-json", and a response typed
 * "application/ds-json" goes out as "application/json".
 */
package com.lanvebex.platform.restServices;

import jakarta.servlet.Filter;
import jakarta.servlet.FilterChain;
import jakarta.servlet.FilterConfig;
import jakarta.servlet.ServletException;
import jakarta.servlet.ServletRequest;
import jakarta.servlet.ServletResponse;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletRequestWrapper;
import jakarta.servlet.http.HttpServletResponse;
import jakarta.servlet.http.HttpServletResponseWrapper;

import java.io.IOException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

public class JsonTypeConvertFilter implements Filter {

	private static class JsonTypeConvertFilterRequest extends HttpServletRequestWrapper {

		private boolean typeMapped = false;

		public JsonTypeConvertFilterRequest(HttpServletRequest request) {
			super(request);
		}

		@Override
		public String getContentType() {
			// Only whole values match, so "application/json; charset=UTF-8" is not mapped and is
			// returned as sent.
			String contentType = super.getContentType();
			if(contentType != null) {
				for(String key : INCOMING_TYPES.keySet()) {
					if(contentType.compareToIgnoreCase(key) == 0) {
						return INCOMING_TYPES.get(key);
					}
				}
			}
			return super.getContentType();
		}

		@Override
		public String getHeader(String name) {
			if("accept".compareToIgnoreCase(name) == 0) {
				return mapAcceptHeader(super.getHeader(name));
			}
			return super.getHeader(name);
		}

		@Override
		public Enumeration<String> getHeaders(String name) {
			// Returns a single element holding the mapped first Accept value, so any further
			// Accept values are not returned. With no Accept header, the enumeration is empty.
			if("accept".compareToIgnoreCase(name) == 0 && super.getHeader(name) != null) {
				Vector<String> header =  new Vector<>();
				header.add(mapAcceptHeader(super.getHeader(name)));
				return header.elements();
			}
			return super.getHeaders(name);
		}
		
		public boolean isTypeMapped() {
			return typeMapped;
		}
		
		/**
		 * Sets typeMapped as a side effect, so the flag is only raised once code reads the Accept
		 * header through getHeader or getHeaders on this wrapper.
		 */
		private String mapAcceptHeader(String contentType) {
			if(contentType  != null) {
				for(String key : INCOMING_TYPES.keySet()) {
					if(contentType.compareToIgnoreCase(key) == 0) {
						typeMapped = true;
						return INCOMING_TYPES.get(key);
					}
				}
			}
			return contentType;
		}		
	}

	private static class JsonTypeConvertFilterResponse extends HttpServletResponseWrapper {

		private JsonTypeConvertFilterRequest _req = null;
		
		public JsonTypeConvertFilterResponse(HttpServletResponse response, JsonTypeConvertFilterRequest req) {
			super(response);
			_req = req;
		}

		@Override
		public void setContentType(String type) {
			// Without a mapped Accept header the type is left as set, so a request that asked for
			// "application/ds-json" directly also receives that name.
			if(_req != null && _req.isTypeMapped()) {
				for(String key : OUTGOING_TYPES.keySet()) {
					if(type.compareToIgnoreCase(key) == 0) {
						type = OUTGOING_TYPES.get(key);
						break;
					}
				}
			}
			super.setContentType(type);
		}

		// The JAX-RS runtime sends the type as a header; it is mapped the same way.
		@Override
		public void setHeader(String name, String value) {
			if("content-type".compareToIgnoreCase(name) == 0) {
				setContentType(value);
			} else {
				super.setHeader(name, value);
			}
		}

		@Override
		public void addHeader(String name, String value) {
			if("content-type".compareToIgnoreCase(name) == 0) {
				setContentType(value);
			} else {
				super.addHeader(name, value);
			}
		}
				
	}
	
	/**
	 * Filled in the static block from the two media providers, each internal-to-external pair
	 * stored in both directions, for example "application/x-javascript" to "application/ds-json-p"
	 * incoming and the reverse outgoing.
	 */
	static Map<String, String> INCOMING_TYPES =  new HashMap<>();
	static Map<String, String> OUTGOING_TYPES =  new HashMap<>();
	
	static {
		addMappingType(new MediaProviderJSON());
		addMappingType(new MediaProviderJSONP());
	}

	private static void addMappingType(MediaProvider type) {
		INCOMING_TYPES.put(type.getExternalType(), type.getInternalType());
		OUTGOING_TYPES.put(type.getInternalType(), type.getExternalType());
	}
	
	public JsonTypeConvertFilter() {
		// noop
	}

	@Override
	public void destroy() {
		// noop
	}

	@Override
	public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain)
			throws IOException, ServletException {
		// Requests or responses that are not HTTP pass down the chain unwrapped, so no mapping
		// applies to them.
		if(response instanceof HttpServletResponse && request instanceof HttpServletRequest) {
			JsonTypeConvertFilterRequest jsonTypeConvertFilterRequest = new JsonTypeConvertFilterRequest((HttpServletRequest) request);
			chain.doFilter(jsonTypeConvertFilterRequest, new JsonTypeConvertFilterResponse((HttpServletResponse) response, jsonTypeConvertFilterRequest));
		} else {
			chain.doFilter(request, response);
		}
	}

	@Override
	public void init(FilterConfig config) throws ServletException {
		// noop
	}

}
