/*
 * Unit tests that run without the server. A HeaderListenerManager is loaded from a temporary
 * properties file and driven with a proxy HttpServletRequest that only answers header calls.
 * DiscoveryServices.getPublicURL is computed from Environment settings on a connected Context.
 * RestService.getAuthenticatedContext is checked for taking its role from the SecurityContext
 * query parameter. Each proxy returns null for any method it does not switch on.
 */
package com.lanvebex.platform.restServices;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import jakarta.servlet.http.HttpServletRequest;

import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import matrix.db.Context;
import matrix.db.Environment;

import org.junit.jupiter.api.Test;

/** Header listeners as RestService runs them on an authenticated request, and DiscoveryServices.getPublicURL. */
class HeaderListenersAndDiscoveryTest {
    /**
     * Collects one entry per TraceListener run; it is never cleared, and only one test runs that
     * listener.
     */
    static final List<String> RUNS = new ArrayList<>();

    /**
     * Public and static with an implicit no-argument constructor, so the manager can build it from
     * the class name in the mapping.
     */
    public static class TraceListener implements AuthenticatedWebServiceListener {
        @Override
        public void run(HttpServletRequest request, Context ctx) {
            RUNS.add(request.getHeader("X-Trace") + " for " + ctx.getUser());
            request.setAttribute("changed", true); // the request handed to listeners is read-only
        }
    }

    private static Context signedIn() throws Exception {
        Context ctx = new Context("");
        ctx.setUser("creator");
        ctx.setPassword("creator");
        // Signs in as "creator"; all three tests that need a Context use this one.
        ctx.connect();
        return ctx;
    }

    @Test
    void headerListenersRunOnTheirHeaderAndUnknownClassIsRefused() throws Exception {
        Path mapping = Files.createTempFile("headerToListenerMapping", ".properties");
        // The key "x-trace" is lowercase while the request sends "X-Trace", yet the listener runs,
        // so header names match regardless of case. The second entry names a class that does not
        // exist.
        Files.writeString(mapping, "x-trace=" + TraceListener.class.getName() + "\nX-Missing=no.such.Listener\n");
        HeaderListenerManager manager = new HeaderListenerManager();
        manager.load(mapping.toUri().toURL());
        // A mutable map, so the same proxy sees the headers once they are replaced later.
        Map<String, String> headers = new java.util.LinkedHashMap<>(Map.of("X-Trace", "t-1"));
        HttpServletRequest request = (HttpServletRequest) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { HttpServletRequest.class },
                (proxy, method, args) -> switch (method.getName()) {
                    case "getHeaderNames" -> Collections.enumeration(headers.keySet());
                    case "getHeader" -> headers.get((String) args[0]);
                    default -> null;
                });
        Context ctx = signedIn();
        // The listener's setAttribute call on the read-only request throws, and processRequest
        // lets that exception out; RUNS shows the listener ran before the throw.
        assertThrows(UnsupportedOperationException.class, () -> manager.processRequest(request, ctx));
        assertEquals(List.of("t-1 for creator"), RUNS);

        headers.clear();
        headers.put("x-missing", "1");
        // Loading succeeded with the unknown class, so the failure only comes when a request
        // carries that header.
        HeaderListenerNotFoundException e = assertThrows(HeaderListenerNotFoundException.class, () -> manager.processRequest(request, ctx));
        assertEquals("Header listener class no.such.Listener not found while processing header x-missing", e.getMessage());
        Files.delete(mapping);
    }

    @Test
    void publicUrlFromTheSettings() throws Exception {
        Context ctx = signedIn();
        ctx.setTenant("T7");
        try {
            for (String[] kv : new String[][] { { "WebProtocol", "http" }, { "SRV_ENOVIA", "host1" }, { "M1_TomcatPort", "8070" }, { "WEBAPP_NAME", "app" } })
                Environment.setValue(ctx, kv[0], kv[1]);
            assertEquals("http://host1:8070/app", DiscoveryServices.getPublicURL(ctx));
            Environment.setValue(ctx, "SERVICE_URL", ".example.net/app");
            Environment.setValue(ctx, "PodDefinitionName", "pod1");
            assertEquals("https://T7.example.net/app", DiscoveryServices.getPublicURL(ctx));
        } finally {
            // Sets every key written above to null, whether or not the assertions passed.
            for (String k : new String[] { "WebProtocol", "SRV_ENOVIA", "M1_TomcatPort", "WEBAPP_NAME", "SERVICE_URL", "PodDefinitionName" })
                Environment.setValue(ctx, k, null);
        }
    }

    @Test
    void publicUrlOfAPodWithoutServiceUrlFallsBack() throws Exception {
        Context ctx = signedIn();
        ctx.setTenant("T7");
        try {
            Environment.setValue(ctx, "PodDefinitionName", "pod1");
            Environment.setValue(ctx, "MX_SERVICE_ADMIN", "https://admin.example.net/app");
            // In a pod without SERVICE_URL, MX_SERVICE_ADMIN is returned unchanged.
            assertEquals("https://admin.example.net/app", DiscoveryServices.getPublicURL(ctx));
        } finally {
            Environment.setValue(ctx, "PodDefinitionName", null);
            Environment.setValue(ctx, "MX_SERVICE_ADMIN", null);
        }
    }

    @Test
    void securityContextGivenAsQueryParameterIsKept() throws Exception {
        String basic = "Basic " + java.util.Base64.getEncoder().encodeToString("creator:creator".getBytes());
        HttpServletRequest request = (HttpServletRequest) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { HttpServletRequest.class },
                (proxy, method, args) -> switch (method.getName()) {
                    // The proxy answers only the lowercase name "authorization".
                    case "getHeader" -> "authorization".equals(args[0]) ? basic : null;
                    case "getParameter" -> "SecurityContext".equals(args[0]) ? "Leader.Company.Common" : null;
                    case "getHeaderNames" -> Collections.emptyEnumeration();
                    default -> null;
                });
        // The role is the query parameter's value prefixed with "ctx::".
        assertEquals("ctx::Leader.Company.Common", new RestService() {}.getAuthenticatedContext(request, false).getRole());
    }
}
