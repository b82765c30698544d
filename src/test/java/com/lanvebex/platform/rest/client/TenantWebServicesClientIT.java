/*
 * Runs TenantWebServicesClient as a child JVM on the test classpath against the shared server, and
 * checks its exit code and merged output. Each run signs in as "creator" with the given password,
 * and passes the action and the tenant arguments that follow --progArgs.
 */
package com.lanvebex.platform.rest.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lanvebex.platform.rest.PayaraMicro;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

/** The client program (its own process: main ends with System.exit) against the deployed tenant service. */
@ExtendWith(PayaraMicro.class)
class TenantWebServicesClientIT {

    /** Exit code, then standard output and error. */
    private static String[] run(String password, String action, String... progArgs) throws Exception {
        // --progArgs is the last fixed option; the test's own arguments are appended after it.
        List<String> cmd = new ArrayList<>(List.of(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", System.getProperty("java.class.path"), TenantWebServicesClient.class.getName(),
                "--uri", PayaraMicro.base(), "--action", action, "--username", "creator", "--password", password, "--progArgs"));
        cmd.addAll(List.of(progArgs));
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        // Reading all output before waitFor keeps the child from blocking on a full pipe; because
        // errors are merged, both streams end up in this one string.
        String out = new String(p.getInputStream().readAllBytes());
        // The exit code is a string so assertEquals can compare it with "0" or "1" and show the
        // output as its message.
        return new String[] { Integer.toString(p.waitFor()), out };
    }

    @Test
    void createAndDeleteTenant() throws Exception {
        // Creates and then deletes the same tenant, so TC1 does not stay behind.
        String[] r = run("creator", "create", "TC1");
        assertEquals("0", r[0], r[1]);
        assertTrue(r[1].contains("Added tenant TC1"), r[1]);
        r = run("creator", "delete", "TC1");
        assertEquals("0", r[0], r[1]);
        assertTrue(r[1].contains("Deleted tenant TC1"), r[1]);
    }

    @Test
    void refusedRequestExitsWithOne() throws Exception {
        String[] r = run("creator", "create", "TC2", "extra"); // the service answers 1 on its first line
        // The one extra argument makes the service refuse the request, and the client turns that
        // refusal into exit code 1.
        assertEquals("1", r[0], r[1]);
        assertTrue(r[1].contains("One required argument: Tenant ID"), r[1]);
    }
}
