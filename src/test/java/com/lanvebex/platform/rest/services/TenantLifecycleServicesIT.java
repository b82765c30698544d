/*
 * Calls the tenant lifecycle endpoint directly with Basic authentication and checks the plain-text
 * answers. The first line of each answer is the result code (0 or 1) and the rest is the message.
 * The tests also check that the request id header is echoed back or generated, and that a bad
 * password or a malformed action creates nothing.
 */
package com.lanvebex.platform.rest.services;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lanvebex.platform.rest.PayaraMicro;

import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

/** Tenant lifecycle over HTTP with Basic authentication, in the deployed WAR. */
@ExtendWith(PayaraMicro.class)
class TenantLifecycleServicesIT {
    /**
     * One client is shared by all tests in the class.
     */
    private static final HttpClient HTTP = HttpClient.newHttpClient();

    private static HttpResponse<String> lifecycle(String action, String tenant, String credentials, String requestId) throws Exception {
        // The action is URL-encoded so that "create]" arrives unchanged; the tenant is appended as
        // is, which works for the plain IDs used here.
        HttpRequest.Builder req = HttpRequest.newBuilder(URI.create(PayaraMicro.base() + "/resources/erkernel/tenant/lifecycle?action="
                + URLEncoder.encode(action, StandardCharsets.UTF_8) + "&progArgs=" + tenant))
                .header("Authorization", "Basic " + Base64.getEncoder().encodeToString(credentials.getBytes(StandardCharsets.UTF_8)));
        // The header is sent only when given, so one test can check both the echo and the
        // generated value.
        if (requestId != null)
            req.header("i3dx-requestid", requestId);
        return HTTP.send(req.build(), HttpResponse.BodyHandlers.ofString());
    }

    @Test
    void createUpdateDeleteTenant() throws Exception {
        HttpResponse<String> r = lifecycle("create", "TL1", "creator:creator", "req-42");
        assertEquals("0\nAdded tenant TL1", r.body());
        assertEquals("req-42", r.headers().firstValue("i3dx-requestid").orElse(null)); // MonitoringFilter echoes the id
        assertEquals("0\nDefault: no updates made to TL1", lifecycle("update", "TL1", "creator:creator", null).body());
        r = lifecycle("delete", "TL1", "creator:creator", null);
        assertEquals("0\nDeleted tenant TL1", r.body());
        // UUID.fromString throws, and so fails the test, if the generated id is not a UUID.
        UUID.fromString(r.headers().firstValue("i3dx-requestid").orElseThrow()); // and makes one when none is sent
    }

    @Test
    void badPasswordAndBracketInActionAreRefused() throws Exception {
        HttpResponse<String> r = lifecycle("create", "TL2", "creator:wrong", null); // (no Accept header, as HTTP allows)
        assertTrue(r.body().startsWith("1\n") && r.body().contains("Error during basic authentication: Authentication failed for user 'creator'"), r.body());
        r = lifecycle("create]", "TL2", "creator:creator", null);
        assertTrue(r.body().startsWith("1\njava.lang.IllegalArgumentException: Invalid action: create]"), r.body());
        assertEquals("0\nAdded tenant TL2", lifecycle("create", "TL2", "creator:creator", null).body()); // neither made it
        // Cleans up TL2; the delete answer is not checked.
        lifecycle("delete", "TL2", "creator:creator", null);
    }
}
