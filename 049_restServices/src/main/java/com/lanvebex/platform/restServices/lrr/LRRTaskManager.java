/*
 * Runs workers asynchronously on the container's managed executor and keeps each task's data in a
 * concurrent map keyed by a random UUID, so later requests can find the task by id. runAsync
 * submits a worker and answers 202 Accepted with a JSON body such as
 * {"status":"SUBMITTED","id":"<uuid>"}. Each task writes into a pluggable output stream watched by
 * a listener, and it carries a copy of the submitting thread's MDC. The map is the state shared
 * with the web service.
 */
package com.lanvebex.platform.restServices.lrr;

import jakarta.annotation.Resource;
import jakarta.ejb.Singleton;
import jakarta.enterprise.concurrent.ManagedExecutorService;
import jakarta.enterprise.concurrent.ManagedScheduledExecutorService;
import jakarta.json.Json;
import jakarta.json.JsonBuilderFactory;
import jakarta.json.JsonObjectBuilder;
import jakarta.ws.rs.core.MediaType;
import jakarta.ws.rs.core.Response;

import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Future;

import org.slf4j.MDC;
import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

@Singleton
public class LRRTaskManager {
    private static final XLogger LOGGER = XLoggerFactory.getXLogger(LRRTaskManager.class );
    /**
     * Filled by submit and read by getWorkingData; ConcurrentHashMap lets request threads and task
     * callbacks touch it concurrently.
     */
    final Map<String, TaskData> _workers = new ConcurrentHashMap<>();
    /**
     * A null config map gives a builder factory with default settings.
     */
    private static final JsonBuilderFactory JSON_BUILDER_FACTORY = Json.createBuilderFactory(null);

    @Resource
    ManagedExecutorService _managedExecutorService;
    @Resource
    ManagedScheduledExecutorService _managedScheduledExecutorService;

    public Response runAsync(LRRWorker worker) {
        String taskId = submit(worker).getTaskId();
        final JsonObjectBuilder objectBuilder = JSON_BUILDER_FACTORY.createObjectBuilder();
        objectBuilder.add("status", "SUBMITTED");
        objectBuilder.add("id", taskId);
        return Response.accepted(objectBuilder.build().toString()).type(MediaType.APPLICATION_JSON_TYPE).build();
    }

    private TaskData submit(LRRWorker worker) {
        String id = UUID.randomUUID().toString();
        PluggableOutputStream pos = new PluggableOutputStream();
        Listener listener = new Listener(this, worker);
        
        pos.registerObserver(listener);
        // The MDC copy is taken here, on the submitting request thread, so the task holds that
        // thread's diagnostic context.
        Task task = new Task(worker, pos, listener, MDC.getCopyOfContextMap());
        
        // The listener's callbacks wait on it until the task is stored, so a task that ends at once
        // finds its data and removes its entry.
        synchronized (listener) {
            Future<?> future = _managedExecutorService.submit(task);

            TaskData taskData = new TaskData(id, future, pos, listener);

            listener.setWorkingData(taskData);
            _workers.put(id, taskData);
            LOGGER.info("Submitted task {}", id);
            return taskData;
        }
    }

    /**
     * Unknown ids give an empty Optional, which the web service turns into a NOT_FOUND event or a
     * 404 response.
     */
    public Optional<TaskData> getWorkingData(String id) {
        return Optional.ofNullable(_workers.get(id));
    }

}
