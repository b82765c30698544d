/*
 * Starts one Payara Micro process for every integration test class that registers this extension,
 * and hands out its base URL through a static accessor. The first beforeAll builds the Server
 * under the class lock and puts it in the root store, so JUnit closes it when the whole run ends.
 * A start failure is kept, so later classes fail at once instead of starting again. The Server
 * constructor copies the project WAR, adds the compiled test-service classes to the copy, writes a
 * preboot command file, launches a separate JVM and blocks until both applications answer HTTP.
 */
package com.lanvebex.platform.rest;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;

import org.junit.jupiter.api.extension.BeforeAllCallback;
import org.junit.jupiter.api.extension.ExtensionContext;

/**
 * Integration tests' server: Payara Micro started once per test run as the README starts it, on a free
 * port of 127.0.0.1, with the project's WAR at "/" and, at "/lrrit", the same WAR plus the test services
 * of package restServices.lrr.webapp (nothing in the tree submits a long-running job). Stopped when the
 * run ends, failed or not. The server's output goes to target/payara-it.log.
 */
public final class PayaraMicro implements BeforeAllCallback {
    /**
     * Shared by all test classes in this JVM and null until the first successful start; it is read
     * and written under the class lock.
     */
    private static Server server;
    /**
     * Once set, each later beforeAll rethrows it wrapped, so a failed start is not attempted again
     * for every class.
     */
    private static Exception startFailure;

    /** http://127.0.0.1:PORT of the running server. */
    public static String base() { return server.base; }

    @Override
    public void beforeAll(ExtensionContext context) throws Exception {
        // Serialises test classes that run in parallel, so they all get one process and one port
        // rather than one server each.
        synchronized (PayaraMicro.class) {
            if (startFailure != null)
                throw new IllegalStateException("Payara Micro did not start", startFailure);
            if (server == null) {
                try {
                    server = new Server();
                } catch (Exception e) {
                    // The assignment keeps the failure for later callers and throws that same
                    // exception to this caller.
                    throw startFailure = e;
                }
                // The root context's store closes CloseableResource values only at the end of the
                // whole run, so the server outlives this test class.
                context.getRoot().getStore(ExtensionContext.Namespace.GLOBAL).put(Server.class, server);
            }
        }
    }

    private static final class Server implements ExtensionContext.Store.CloseableResource {
        private final Process process;
        private final String base;

        Server() throws Exception {
            // The "it.war" system property must be set; the generated files go in the WAR's own
            // directory.
            Path war = Path.of(System.getProperty("it.war")), target = war.getParent();
            Path testWar = target.resolve("lrrit.war"), log = target.resolve("payara-it.log");
            // REPLACE_EXISTING overwrites a lrrit.war left by an earlier run, so the classes below
            // go into a fresh copy each time.
            Files.copy(war, testWar, StandardCopyOption.REPLACE_EXISTING);
            // The test classes' root is taken from this class's code source, which must be a
            // directory because it is listed and relativized below.
            Path classes = Path.of(PayaraMicro.class.getProtectionDomain().getCodeSource().getLocation().toURI());
            // The zip file system writes its changes into lrrit.war when it is closed, which
            // happens here before the process deploys the file.
            try (FileSystem zip = FileSystems.newFileSystem(testWar);
                    Stream<Path> s = Files.list(classes.resolve("com/lanvebex/platform/restServices/lrr/webapp"))) {
                // Files.list is not recursive: only the direct entries of the webapp package
                // directory are copied.
                for (Path p : s.toList()) {
                    // Relativizing keeps the package path, so a class at
                    // com/lanvebex/platform/restServices/lrr/webapp/JobsService.class lands at
                    // /WEB-INF/classes/com/lanvebex/platform/restServices/lrr/webapp/JobsService.class.
                    Path to = zip.getPath("/WEB-INF/classes", classes.relativize(p).toString());
                    Files.createDirectories(to.getParent());
                    Files.copy(p, to);
                }
            }
            // The port is found by binding and then releasing a socket; Payara binds it again only
            // later.
            int port = freePort();
            base = "http://127.0.0.1:" + port;
            // HTTP and the server's own data grid listen on 127.0.0.1 only
            Path preboot = Files.writeString(target.resolve("payara-it-preboot.txt"),
                    "set configs.config.server-config.network-config.network-listeners.network-listener.http-listener.address=127.0.0.1\n"
                    + "set hazelcast-runtime-configuration.interface=127.0.0.1\n"
                    + "set hazelcast-runtime-configuration.start-port=" + freePort() + "\n");
            // A new JVM from the running Java home. The project WAR gets context root "/", and the
            // second WAR is given no --contextroot. Its output and errors are merged into the log
            // file, which waitUntilAnswering shows on failure.
            process = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                    "-Dhazelcast.socket.server.bind.any=false", "-jar", System.getProperty("it.payara"),
                    "--deploy", war.toString(), "--contextroot", "/", "--deploy", testWar.toString(), "--port", Integer.toString(port),
                    "--nocluster", "--disablephonehome", "--prebootcommandfile", preboot.toString())
                    .redirectErrorStream(true).redirectOutput(log.toFile()).start();
            // Kills the child if the test JVM exits without the store being closed.
            Runtime.getRuntime().addShutdownHook(new Thread(process::destroyForcibly));
            try {
                // Until this returns, the Server is not in the store, so nothing else would stop
                // the process if starting fails.
                waitUntilAnswering(log);
            } catch (Exception e) {
                close();
                throw e;
            }
        }

        /**
         * Port 0 lets the system pick a free port on the loopback address; the socket is closed as
         * the method returns.
         */
        private static int freePort() throws IOException {
            try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
                return s.getLocalPort();
            }
        }

        /** Both applications answer: the job service of the project's WAR and the test application's service. */
        private void waitUntilAnswering(Path log) throws Exception {
            HttpClient http = HttpClient.newHttpClient();
            // Polls every 500 ms for at most 180 s, and stops early once the process has died, so
            // bad arguments are reported without waiting out the full time.
            for (long end = System.currentTimeMillis() + 180_000; System.currentTimeMillis() < end && process.isAlive(); Thread.sleep(500)) {
                try {
                    // Both must answer 200: the root application's job status and the test
                    // application's object service, which only exists once the added classes load.
                    if (status(http, "/resources/jobs/none/status") == 200 && status(http, "/lrrit/resources/itjobs/object?name=up") == 200)
                        return;
                } catch (IOException notYet) {
                    // not listening yet
                }
            }
            List<String> lines = Files.readAllLines(log);
            // Shows at most the last 40 lines of the log; Math.max covers logs shorter than that.
            throw new IllegalStateException("Payara Micro did not answer on " + base + "; end of " + log + ":\n"
                    + String.join("\n", lines.subList(Math.max(0, lines.size() - 40), lines.size())));
        }

        private int status(HttpClient http, String path) throws Exception {
            // The body is discarded because only the status matters; a refused connection surfaces
            // as the IOException the poll loop ignores.
            return http.send(HttpRequest.newBuilder(URI.create(base + path)).build(), HttpResponse.BodyHandlers.discarding()).statusCode();
        }

        @Override
        public void close() throws InterruptedException {
            // Asks the process to end normally first, and kills it forcibly only if it is still
            // running after 60 s.
            process.destroy();
            if (!process.waitFor(60, TimeUnit.SECONDS))
                process.destroyForcibly().waitFor();
        }
    }
}
