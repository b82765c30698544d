/*
 * Calls the deployed test application's object service with different Accept types and checks the
 * body and Content-Type for JSON and JSONP. It also checks that an unsafe JSONP callback gets a
 * 500 without being echoed, and that a JSON client whose authentication fails gets a 401 with a
 * JSON error body.
 */
package com.lanvebex.platform.restServices;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lanvebex.platform.rest.PayaraMicro;

import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

/**
 * JsonTypeConvertFilter maps the client's types to application/ds-json / ds-json-p and back;
 * MediaProviderJSON / MediaProviderJSONP write the answer of a service of the deployed test application.
 */
@ExtendWith(PayaraMicro.class)
class MediaProvidersIT {
    /**
     * One client is shared by all tests in the class.
     */
    private static final HttpClient HTTP = HttpClient.newHttpClient();

    private static HttpResponse<String> object(String accept, String query) throws Exception {
        // The name is always "ab", so the expected size is 2; the query argument appends further
        // parameters.
        return HTTP.send(HttpRequest.newBuilder(URI.create(PayaraMicro.base() + "/lrrit/resources/itjobs/object?name=ab" + query))
                .header("Accept", accept).build(), HttpResponse.BodyHandlers.ofString());
    }

    @Test
    void jsonAndJsonpAnswers() throws Exception {
        HttpResponse<String> r = object("application/json", "");
        // Item.none is never set, so it is absent from the JSON.
        assertEquals("{\"name\":\"ab\",\"size\":2}", r.body()); // null properties left out
        assertEquals("application/json", r.headers().firstValue("Content-Type").orElse(null));
        r = object("application/x-javascript", "&callback=app.cb_1");
        assertEquals("/**/app.cb_1({\"name\":\"ab\",\"size\":2})", r.body());
        assertEquals("application/x-javascript", r.headers().firstValue("Content-Type").orElse(null));
    }

    @Test
    void badJsonpCallbackIsRefused() throws Exception {
        // Encoding lets the parentheses and semicolon reach the server; the refusal is a 500, and
        // its body must not echo the callback.
        HttpResponse<String> r = object("application/x-javascript", "&callback=" + URLEncoder.encode("alert(1);x", StandardCharsets.UTF_8));
        assertEquals(500, r.statusCode());
        assertFalse(r.body().contains("alert"), r.body());
    }

    @Test
    void jsonClientGetsTheJsonError() throws Exception {
        // A wrong password on the job endpoint together with Accept application/json should
        // produce the JSON form of the authentication error.
        HttpResponse<String> r = HTTP.send(HttpRequest.newBuilder(URI.create(PayaraMicro.base() + "/lrrit/resources/itjobs/run?lines=1&delayMs=1"))
                .header("Accept", "application/json").header("Authorization", "Basic " + Base64.getEncoder().encodeToString("creator:wrong".getBytes()))
                .POST(HttpRequest.BodyPublishers.noBody()).build(), HttpResponse.BodyHandlers.ofString());
        assertEquals(401, r.statusCode());
        // Only the start of the body is checked, up to the error code INF109.
        assertTrue(r.body().startsWith("{\"error\":{\"code\":\"INF109\""), r.body());
    }
}
