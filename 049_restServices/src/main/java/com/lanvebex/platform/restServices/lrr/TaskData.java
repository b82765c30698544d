package com.lanvebex.platform.restServices.lrr;

import java.util.concurrent.Future;

/**
 * Class for storing task data
 */
class TaskData {
    /**
     * Enums of all potential states of a task.
     * This status allows to know when state transition occurs
     * <p>
     * SUBMITTED :
     * {@link Listener#taskSubmitted(Future, ManagedExecutorService, Object)} listener is called when the job is submitted and waits in the work queue.
     * <p>
     * RUNNING :
     * {@link Listener#taskStarting(Future, ManagedExecutorService, Object)} listener is called after that, when the job switches to status RUNNING
     * <p>
     * RESPONSE_READY :
     * {@link PluggableOutputStream#write(int)}..etc method called, the job starts writing its response.
     * <p>
     * WRITING_RESPONSE :
     * {@link PluggableOutputStream#setOutputStream(java.io.OutputStream)} called, the client plugged in.
     * <p>
     * RESPONSE_COMPLETED :
     * {@link PluggableOutputStream#close()} called.
     * <p>
     * COMPLETED :
     * {@link Listener#taskDone(Future, ManagedExecutorService, Object, Throwable)} is notified when the job is completed
     * <p>
     * CANCELLED :
     * {@link Listener#taskAborted(Future, ManagedExecutorService, Object, Throwable)}  is notified when the job is cancelled
     * <p>
     * REJECTED :
     * {@link Listener#taskDone(Future, ManagedExecutorService, Object, Throwable)} is notified while the job is still SUBMITTED
     * <p>
     */
    public static enum Status {
        /**
         * Only COMPLETED, CANCELLED and REJECTED are final. Every other status can still change.
         */
        NONE(false),
        // submitted
        SUBMITTED(false),
        // running
        RUNNING(false),
        // job started writing, data are ready to be read from LTOS
        RESPONSE_READY(false),
        // streaming data
        WRITING_RESPONSE(false),
        // the ltos has been closed (but has not been necessarily plugged)
        RESPONSE_COMPLETED(false),

        // job is completed
        COMPLETED(true),
        CANCELLED(true),
        REJECTED(true);

        private final boolean _isFinal;

        private Status(boolean isFinal) {
            _isFinal=isFinal;
        }

        /**
         * Getter
         *
         * @return true if status is a final status
         */
        public boolean isFinal() {
            return _isFinal;
        }
    }

    private final String _taskId;
    /**
     * Cancelling this future is the only way this class stops the task.
     */
    private Future<?> _future;
    private PluggableOutputStream _ltos;
    private Listener _listener;

    /**
     * Constructor
     *
     * @param taskId id of task
     * @param future future
     */
    TaskData(String taskId,Future<?> future,PluggableOutputStream ltos,Listener listener) {
        _taskId=taskId;
        _future=future;
        _ltos=ltos;
        _listener=listener;
    }

    /**
     * Getter
     *
     * @return status
     */
    public Status getStatus() {
        // Status is not stored here. It is read live from the Listener, so it reflects the latest
        // transition.
        return _listener.getStatus();
    }

    /**
     * Output stream used to write job response.
     *
     * @return the pluggable output stream
     */
    public PluggableOutputStream getOutputStream() {
        return _ltos;
    }
    /**
     * Add a listener for notification about status transitions
     *
     * @param taskListener task listener
     */
    public void addListener(TaskListener taskListener) {
        _listener.addListener(taskListener);
    }

    /**
     * Remove a listener for notification about status transitions
     *
     * @param taskListener task listener
     */
    public synchronized void removeListener(TaskListener taskListener) {
        _listener.removeListener(taskListener);
    }

    /**
     * Cancel a task
     */
    public void cancel() {
        // Interrupts a running worker. A worker blocked waiting for a plug gets an IOException
        // from the stream.
        _future.cancel(true);
    }

    /**
     * Getter
     *
     * @return task id
     */
    public String getTaskId() {
        return this._taskId;
    }
}
