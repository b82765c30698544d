/*
 * Offers three endpoints per job id over tasks held by the task manager: a server-sent-event
 * status stream, a results download and a cancel action. Each status event is named status and
 * carries JSON such as {"status":"NOT_FOUND"}. For an unknown id, the status stream sends
 * NOT_FOUND and closes, while the other endpoints answer 404. The results endpoint plugs the HTTP
 * response stream into the task's pluggable output stream and blocks until that stream is closed.
 */
package com.lanvebex.platform.restServices.lrr;

import jakarta.ejb.EJB;
import jakarta.json.Json;
import jakarta.json.JsonBuilderFactory;
import jakarta.json.JsonObjectBuilder;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.POST;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.PathParam;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.WebApplicationException;
import jakarta.ws.rs.core.Context;
import jakarta.ws.rs.core.MediaType;
import jakarta.ws.rs.core.Response;
import jakarta.ws.rs.core.StreamingOutput;
import jakarta.ws.rs.sse.OutboundSseEvent;
import jakarta.ws.rs.sse.Sse;
import jakarta.ws.rs.sse.SseEventSink;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Optional;

@Path("/")
public class LRRWebService {
   
   private static final JsonBuilderFactory JSON_BUILDER_FACTORY = Json.createBuilderFactory(null);

   private Sse _sse;

   @EJB
   private LRRTaskManager _taskManager;

   /**
    * The JAX-RS runtime injects Sse through this setter; buildStatusEvent relies on it to create
    * every event.
    */
   @Context
   public void setSse(Sse sse) {
      _sse = sse;
   }
   
   @Path("{jobId}/status")
   @GET
   @Produces(MediaType.SERVER_SENT_EVENTS)
   public void getTask(@Context SseEventSink sink, @PathParam("jobId") String jobId) {
      final Optional<TaskData> optionalWorker = _taskManager.getWorkingData(jobId);
      if(optionalWorker.isPresent()) {
         final TaskData wd = optionalWorker.get();
         // The current status is sent first, so a client always gets at least one event; a status
         // that is already final ends the stream at once.
         TaskData.Status status = wd.getStatus();
         sink.send(buildStatusEvent(status));
         if(status.isFinal()) {
            sink.close();
         } else {
            SseTaskListener listener = new SseTaskListener(wd, sink);
            // Status is read again after registering because the task may have become final
            // between the first read and addListener, in which case no later callback would
            // arrive; processEvent then sends the final status and closes.
            wd.addListener(listener);
            if(wd.getStatus().isFinal()) {
               listener.processEvent();
            }
         }
      } else {
         sink.send(buildStatusEvent("NOT_FOUND"));
         sink.close();
      }
   }

   /**
    * Every lifecycle callback does the same thing: it sends whatever status the task data holds
    * now, not the kind of callback received.
    */
   private class SseTaskListener implements TaskListener {
      private TaskData _wd;
      private SseEventSink _eventSink;

      public SseTaskListener(TaskData wd, SseEventSink eventSink) {
         _wd = wd;
         _eventSink = eventSink;
      }

      @Override
      public void taskSubmitted() {  processEvent(); }
      @Override
      public void taskRunning() {  processEvent(); }
      @Override
      public void responseReady() {  processEvent(); }
      @Override
      public void responseCompleted() {  processEvent(); }
      @Override
      public void taskCompleted() {  processEvent(); }
      @Override
      public void taskCancelled() {  processEvent(); }
      @Override
      public void taskRejected() {  processEvent(); }
      /**
       * Synchronized so concurrent callbacks and the recheck in getTask never send on the sink
       * together; once the sink is closed, later calls return without sending.
       */
      private synchronized void processEvent() {
         if(_eventSink.isClosed()) {
            return;
         }
         TaskData.Status status = _wd.getStatus();
         _eventSink.send(buildStatusEvent(status));
         if(status.isFinal()) {
            _eventSink.close();
            // The listener removes itself after the final event, so it receives no further
            // callbacks.
            _wd.removeListener(this);
         }         
      }
   }
   private OutboundSseEvent buildStatusEvent(TaskData.Status status) {
      return buildStatusEvent(status.toString());
   }
   /**
    * Produces a named event whose data is a one-field JSON object with JSON media type, e.g.
    * "NOT_FOUND" becomes {"status":"NOT_FOUND"}.
    */
   private OutboundSseEvent buildStatusEvent(String status) {
      final JsonObjectBuilder objectBuilder = JSON_BUILDER_FACTORY.createObjectBuilder();
      objectBuilder.add("status", status);
      
      OutboundSseEvent.Builder builder = _sse.newEventBuilder();
      builder.name("status");
      builder.mediaType(MediaType.APPLICATION_JSON_TYPE);
      builder.data(objectBuilder.build().toString());
      return builder.build();
   }

   @GET
   @Path ("{jobId}/results")
   public Response getData(@Context HttpServletRequest request,
           @PathParam("jobId") String jobId) {
      
      final Optional<TaskData> optionalWorker = _taskManager.getWorkingData(jobId);

      if(!optionalWorker.isPresent())
         return Response.status(Response.Status.NOT_FOUND).build();

      // The writer runs when the container writes the response body, so the task's output goes
      // straight to the client.
      StreamingOutput responseWriter = new StreamingOutput() {
         @Override
         public void write(OutputStream output) throws IOException, WebApplicationException {
            CloseObserver observer = new CloseObserver();
            // The observer is registered before the response stream is plugged in, so a close that
            // follows plugging is always seen.
            optionalWorker.get().getOutputStream().registerObserver(observer);
            optionalWorker.get().getOutputStream().setOutputStream(output);
            // now wait for the output stream to be closed
            observer.waitClosed();
         }
      };

      return Response.ok(responseWriter).build();
   }

   @POST
   @Path ("{jobId}/cancel")
   public Response cancel(@Context HttpServletRequest request,
           @PathParam("jobId") String jobId) {

      final Optional<TaskData> optionalWorker = _taskManager.getWorkingData(jobId);

      if(!optionalWorker.isPresent())
         return Response.status(Response.Status.NOT_FOUND).build();

      // Cancellation is delegated to the task data; an unknown id has already returned 404 above.
      optionalWorker.get().cancel();
      
      return Response.ok(Response.Status.NO_CONTENT).build();
   }
   /**
    * Lets the results writer block until the task's output stream reports that it is closed; plug
    * and write notifications are ignored.
    */
   private class CloseObserver implements PluggableOutputStreamObserver {
      private boolean _closed = false;

      @Override
      public void onPlug() {}

      @Override
      public void onWrite() {}

      @Override
      public synchronized void onClose() {
         _closed = true;
         notifyAll();
      }
      /**
       * The loop re-checks the flag after each wake-up; an interrupt is rethrown as a
       * RuntimeException, which ends the response write.
       */
      public synchronized void waitClosed() {
         try {
            while(!_closed) {
               wait();
            }
         } catch(InterruptedException e) {
            throw new RuntimeException(e);
         }
      }
   }
   
}
