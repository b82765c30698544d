/*
 * Follows jobs of the test JobsService over HTTP. submit answers a job id, watch opens the job's
 * server-sent status stream, and the results and cancel endpoints act on that id; an unknown id
 * gets a 404 or a NOT_FOUND event. The last test drives LRRTaskManager directly, with proxy
 * executors that let the job end before submit returns, and checks that nothing stays in _workers.
 */
package com.lanvebex.platform.restServices.lrr;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lanvebex.platform.rest.PayaraMicro;

import jakarta.enterprise.concurrent.ManagedExecutorService;
import jakarta.enterprise.concurrent.ManagedScheduledExecutorService;
import jakarta.enterprise.concurrent.ManagedTaskListener;

import java.io.OutputStream;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

/**
 * A job submitted by a service through LRRRestService.getTaskManager().runAsync(worker) (test service
 * JobsService, deployed at /lrrit), followed through /resources/jobs/{id}/status, results and cancel.
 */
@ExtendWith(PayaraMicro.class)
class LRRWebServiceIT {
    private static final HttpClient HTTP = HttpClient.newHttpClient();
    /**
     * Matches event lines such as data: {"status":"COMPLETED"} and captures the status word; any
     * number of spaces may follow "data:".
     */
    private static final Pattern STATUS = Pattern.compile("data: *\\{\"status\":\"(\\w+)\"}");

    private static HttpRequest.Builder request(String path) {
        // All paths go to the test application under /lrrit, and each request is given a 30-second
        // timeout.
        return HttpRequest.newBuilder(URI.create(PayaraMicro.base() + "/lrrit/resources" + path)).timeout(Duration.ofSeconds(30));
    }

    private static HttpResponse<String> send(HttpRequest.Builder req) throws Exception {
        return HTTP.send(req.build(), HttpResponse.BodyHandlers.ofString());
    }

    private static HttpRequest.Builder post(String path) {
        return request(path).POST(HttpRequest.BodyPublishers.noBody());
    }

    /** Submits a job of LINES lines, one each DELAYMS; answers its id. */
    private static String submit(int lines, long delayMs) throws Exception {
        HttpResponse<String> r = send(post("/itjobs/run?lines=" + lines + "&delayMs=" + delayMs)
                .header("Authorization", "Basic " + Base64.getEncoder().encodeToString("creator:creator".getBytes())));
        // A submitted job answers 202 with a body of the form {"status":"SUBMITTED","id":"..."},
        // where the id is made of lowercase hex digits and dashes.
        assertEquals(202, r.statusCode(), r.body());
        Matcher m = Pattern.compile("\\{\"status\":\"SUBMITTED\",\"id\":\"([-0-9a-f]+)\"}").matcher(r.body());
        assertTrue(m.matches(), r.body());
        return m.group(1);
    }

    /** Opens the job's status stream; answers it once its first event (the status at opening) has come. */
    private static Iterator<String> watch(String id) throws Exception {
        // ofLines hands the body over lazily, so next() blocks until the server sends another
        // line.
        Iterator<String> lines = HTTP.send(request("/jobs/" + id + "/status").build(), HttpResponse.BodyHandlers.ofLines()).body().iterator();
        // Skips lines until the first status event; the loop has no body.
        while (!STATUS.matcher(lines.next()).matches()) {
        }
        Thread.sleep(200); // the service registers the watcher right after that event
        return lines;
    }

    /** The statuses of the events still to come, until the service ends the stream. */
    private static List<String> rest(Iterator<String> lines) throws Exception {
        // Reads on another thread and waits at most 30 s, so a stream that never ends fails with a
        // TimeoutException instead of hanging the test.
        return CompletableFuture.supplyAsync(() -> {
            List<String> out = new ArrayList<>();
            // A line can yield several statuses, since every match on it is collected.
            lines.forEachRemaining(l -> STATUS.matcher(l).results().forEach(m -> out.add(m.group(1))));
            return out;
        }).get(30, TimeUnit.SECONDS);
    }

    @Test
    void jobStreamsItsResultsAndStatus() throws Exception {
        String id = submit(3, 300);
        Iterator<String> status = watch(id);
        assertEquals("line 1 for creator\nline 2 for creator\nline 3 for creator\n", send(request("/jobs/" + id + "/results")).body());
        List<String> events = rest(status);
        // Only the last two events are checked because the earlier ones depend on timing; Math.max
        // keeps subList valid when fewer than two arrived.
        assertEquals(List.of("RESPONSE_COMPLETED", "COMPLETED"), events.subList(Math.max(0, events.size() - 2), events.size()), events.toString());
    }

    @Test
    void cancelReachesEveryWatcherAndUnknownJobIsRefused() throws Exception {
        // A 60-second delay keeps the job running until it is cancelled.
        String id = submit(1, 60_000);
        // Two watchers on the same job; each must see CANCELLED as its last event.
        Iterator<String> first = watch(id), second = watch(id);
        assertEquals(200, send(post("/jobs/" + id + "/cancel")).statusCode());
        for (Iterator<String> watcher : List.of(first, second)) {
            List<String> events = rest(watcher);
            assertEquals("CANCELLED", events.get(events.size() - 1), events.toString());
        }

        // An unknown job's status stream still answers, with a single NOT_FOUND event, and then
        // ends.
        assertEquals(List.of("NOT_FOUND"), rest(HTTP.send(request("/jobs/no-such-job/status").build(), HttpResponse.BodyHandlers.ofLines()).body().iterator()));
        assertEquals(404, send(request("/jobs/no-such-job/results")).statusCode());
        assertEquals(404, send(post("/jobs/no-such-job/cancel")).statusCode());
    }

    /** A job that ends before the submitting thread has stored it (a free thread, a quick worker: here the
     *  executor's thread runs it to its end before submit returns) finds its data when done and is removed. */
    @Test
    void jobEndingBeforeItIsStoredIsRemoved() throws Exception {
        LRRTaskManager manager = new LRRTaskManager();
        ClassLoader loader = getClass().getClassLoader();
        manager._managedScheduledExecutorService = (ManagedScheduledExecutorService) Proxy.newProxyInstance(loader,
                new Class<?>[] { ManagedScheduledExecutorService.class }, (proxy, method, args) -> null); // no timeout is due
        Thread[] worker = new Thread[1];
        Throwable[] failure = new Throwable[1];
        // Imitates a managed executor: taskSubmitted runs on the caller's thread, and starting,
        // run and done run on a new thread. The caller joins that thread for up to 1 s, so the job
        // usually ends before submit stores it.
        manager._managedExecutorService = (ManagedExecutorService) Proxy.newProxyInstance(loader, new Class<?>[] { ManagedExecutorService.class }, (proxy, method, args) -> {
            Task task = (Task) args[0];
            ManagedTaskListener listener = task.getManagedTaskListener();
            FutureTask<Integer> future = new FutureTask<>(task);
            listener.taskSubmitted(future, null, task);
            worker[0] = new Thread(() -> {
                try {
                    listener.taskStarting(future, null, task);
                    future.run();
                    listener.taskDone(future, null, task, null);
                } catch (Throwable e) {
                    // Kept for assertNull, since an exception on the worker thread would not fail
                    // the test by itself.
                    failure[0] = e;
                }
            });
            worker[0].start();
            worker[0].join(1000);
            return future;
        });
        // submit is private, so it is reached by reflection.
        Method submit = LRRTaskManager.class.getDeclaredMethod("submit", LRRWorker.class); // what runAsync runs before its answer
        submit.setAccessible(true);
        // The worker only closes its stream, so it ends almost at once.
        submit.invoke(manager, (LRRWorker) OutputStream::close);
        // Joins with no time limit, so taskDone has finished before _workers is checked.
        worker[0].join();
        assertNull(failure[0]);
        // The map is shown as the message if the job was left behind.
        assertTrue(manager._workers.isEmpty(), manager._workers.keySet().toString());
    }
}
