/*
 * Rewrites media types on requests under /resources so that JSON types sent by a client reach the
 * JAX-RS layer as provider-specific internal types, and internal types go back out under their
 * external names. Each registered provider adds one external-to-internal pair to INCOMING_TYPES
 * and the reverse pair to OUTGOING_TYPES, once, in the static initializer. doFilter wraps the
 * request and gives that same request wrapper to the response wrapper. When the Accept header is
 * read and mapped, the request records it, and only then does the response translate an internal
 * content type back to its external one. Matching is whole-string and ignores case in both
 * directions.
 */
package com.lanvebex.platform.restServices;

import java.io.IOException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.servlet.DispatcherType;
import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.annotation.WebFilter;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpServletResponseWrapper;

/**
 * Runs for direct requests and includes only; forwards and error dispatches are not listed, so
 * they are not filtered.
 */
@WebFilter(urlPatterns = { "/resources/*" }, dispatcherTypes = { DispatcherType.REQUEST, DispatcherType.INCLUDE }, description = "filter content type for web services")
public class JsonTypeConvertFilter implements Filter {

    // Keyed by external type and valued by internal type; a later provider with the same external
    // type replaces the earlier entry.
    static Map<String, String> INCOMING_TYPES  = new HashMap<String, String>();
    // Reverse of INCOMING_TYPES, e.g. application/ds-json maps back to application/json.
    static Map<String, String> OUTGOING_TYPES  = new HashMap<String, String>();

    static {
        // Order matters only if both providers report the same type, since the later put wins.
        addMappingType(new MediaProviderJSON());
        addMappingType(new MediaProviderJSONP());
    }
    private static class JsonTypeConvertFilerResponse extends HttpServletResponseWrapper {

        private JsonTypeConvertFilerRequest _req = null;

        @Override
        public void setContentType(String type) {
            String contentType = type;
            // Translation happens only after the request's Accept header was mapped; a request
            // whose Content-Type alone was mapped leaves the outgoing type as set.
            if (_req != null && _req.isTypeMapped()) {
                for (String outgoingType : OUTGOING_TYPES.keySet()) {
                    // Only an exact match counts, so a value with parameters such as a charset
                    // suffix passes through unchanged.
                    if (type.compareToIgnoreCase(outgoingType) == 0) {
                        contentType = OUTGOING_TYPES.get(outgoingType);
                        break;
                    }
                }
            }
            super.setContentType(contentType);
        }

        public JsonTypeConvertFilerResponse(HttpServletResponse response, JsonTypeConvertFilerRequest req) {
            super(response);
            _req = req;
        }
    }


    private static class JsonTypeConvertFilerRequest extends HttpServletRequestWrapper {

        private boolean typeMapped = false;
        @Override
        public String getContentType() {

            String contentType = super.getContentType();

            // A Content-Type equal to an external type, ignoring case, is replaced, e.g.
            // APPLICATION/JSON becomes application/ds-json; a value with parameters is returned as
            // sent. Unlike Accept mapping, this does not mark the request.
            if (contentType != null) {
                for (String incomingType : INCOMING_TYPES.keySet()) {
                    if (contentType.compareToIgnoreCase(incomingType) == 0) {
                        return INCOMING_TYPES.get(incomingType);
                    }
                }
            }
            return super.getContentType();
        }

        @Override
        public Enumeration<String> getHeaders(String name) {

            // Replaces every Accept value with one element built from the first header value, so
            // an enumeration gives the same mapped value as getHeader. With no Accept header, the
            // enumeration holds one null element.
            if ("accept".compareToIgnoreCase(name) == 0) {
                Vector v = new Vector<String>();
                v.add(mapAcceptHeader(super.getHeader(name)));
                return v.elements();
            }

            return super.getHeaders(name);
        }


        @Override
        public String getHeader(String name) {

            if ("accept".compareToIgnoreCase(name) == 0) {
                return mapAcceptHeader(super.getHeader(name));
            }

            return super.getHeader(name);
        }

        public JsonTypeConvertFilerRequest(HttpServletRequest wrapped) {
            super(wrapped);
        }

        public boolean isTypeMapped() {
            return typeMapped;
        }

        /**
         * Returns the internal type when the Accept value equals an external type and marks the
         * request so the response maps back. A list such as application/json, text/plain does not
         * match and is kept as is.
         */
        private String mapAcceptHeader(String accept) {
            if (accept == null) {
                return accept;
            }
            for (String incomingType : INCOMING_TYPES.keySet()) {
                if (accept.compareToIgnoreCase(incomingType) == 0) {
                    // This flag is the response wrapper's only signal to translate, and it is set
                    // as a side effect of reading the header, so it stays false if nothing
                    // downstream reads Accept.
                    typeMapped = true;
                    return INCOMING_TYPES.get(incomingType);
                }
            }
            return accept;
        }
    }

    /* (non-Javadoc)
     * @see javax.servlet.Filter#destroy()
     */
    @Override
    public void destroy() {
    }

    // Registers both directions for one provider, so each internal type round-trips to the
    // external type it came from.
    private static void addMappingType(MediaProvider mediaProvider) {
        INCOMING_TYPES.put(mediaProvider.getExternalType(), mediaProvider.getInternalType());
        OUTGOING_TYPES.put(mediaProvider.getInternalType(), mediaProvider.getExternalType());
    }

    /* (non-Javadoc)
     * @see javax.servlet.Filter#doFilter(javax.servlet.ServletRequest, javax.servlet.ServletResponse, javax.servlet.FilterChain)
     */
    @Override
    public void doFilter(ServletRequest request, ServletResponse response,
            FilterChain chain) throws IOException, ServletException {

        // Non-HTTP requests pass through unwrapped.
        if (response instanceof HttpServletResponse && request instanceof HttpServletRequest) {
            JsonTypeConvertFilerRequest filteredRequest = new JsonTypeConvertFilerRequest((HttpServletRequest) request);
            // The response wrapper holds the same request wrapper, so it sees the flag set while
            // the request is processed.
            chain.doFilter(filteredRequest, new JsonTypeConvertFilerResponse((HttpServletResponse) response, filteredRequest));
        } else {
            chain.doFilter(request, response);
        }


    }

    /* (non-Javadoc)
     * @see javax.servlet.Filter#init(javax.servlet.FilterConfig)
     */
    @Override
    public void init(FilterConfig fConfig) throws ServletException {
    }

}
