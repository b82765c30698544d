package com.lanvebex.platform.restServices.lrr;

import jakarta.enterprise.concurrent.ManagedExecutorService;
import jakarta.enterprise.concurrent.ManagedTaskListener;

import java.time.Duration;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Class listening to job life cycle by being registered in {@link ManagedExecutorService}.
 * This class keeps a reference of the job status and notifies the corresponding TaskListener
 */
class Listener implements ManagedTaskListener, PluggableOutputStreamObserver {
    /**
     * Status transitions come from executor callbacks, stream callbacks and scheduled timeouts,
     * often on different threads.
     */
    private static final XLogger LOGGER=XLoggerFactory.getXLogger(Listener.class);
    private final LRRTaskManager _taskManager;

    /**
     * Listeners are notified in no fixed order, adding the same listener twice registers it once,
     * and a listener may remove itself while it is notified.
     */
    private Set<TaskListener> _taskListeners = ConcurrentHashMap.newKeySet();

    /**
     * Volatile because the timeout callbacks and getStatus read it from threads other than the
     * ones that write it.
     */
    private volatile TaskData.Status _status = TaskData.Status.NONE;

    private TaskData _wd;

    private LRRWorker _worker;

    private volatile ScheduledFuture<?> _execTOKillFuture=null;
    private volatile ScheduledFuture<?> _plugTOKillFuture=null;

    /**
     * Values are ISO-8601 durations such as "PT30S". A malformed value makes Duration.parse throw
     * during class initialisation, so the class fails to load.
     */
    static Duration PLUG_LISTENER_TIMEOUT;
    static Duration EXECUTION_TIMEOUT;

    static {
        String timeout = System.getenv("I3DX_LONG_RUNNING_REQUEST_PLUG_TIMEOUT");
        if (timeout != null) {
            PLUG_LISTENER_TIMEOUT = Duration.parse(timeout);
        } else {
            PLUG_LISTENER_TIMEOUT = Duration.ofSeconds(3);
        }

        String executionTimeout = System.getenv("I3DX_LONG_RUNNING_REQUEST_EXECUTION_TIMEOUT");
        if (executionTimeout != null) {
            EXECUTION_TIMEOUT = Duration.parse(executionTimeout);
        } else {
            EXECUTION_TIMEOUT = Duration.ofMinutes(20);
        }
    }

    /**
     * Constructor
     * @param taskManager the task manager
     */
    Listener(LRRTaskManager taskManager, LRRWorker worker) {
        _taskManager = taskManager;
        _worker=worker;
    }

    void setWorkingData(TaskData wd) {
        _wd=wd;
    }

    /**
     * Called when first byte is written by the task
     */
    @Override
    public synchronized void onWrite() {
        // prepareWrite calls onWrite on every write. This guard makes only the first write notify
        // responseReady and start the plug timeout.
        if (!_status.equals(TaskData.Status.RESPONSE_READY) && !_status.equals(TaskData.Status.WRITING_RESPONSE)) {
            _status=TaskData.Status.RESPONSE_READY;

            _taskListeners.forEach(TaskListener::responseReady);
            // Here we wait for plugging of the listener. After a given amount of time, if the client has not connect to the plug, we will kill the task
            _plugTOKillFuture=_taskManager._managedScheduledExecutorService.schedule(this::onPlugTimeout,PLUG_LISTENER_TIMEOUT.getSeconds(),TimeUnit.SECONDS);
        }
    }

    /**
     * Called when output stream is closed (but can be called even if nothing has ever been written
     */
    @Override
    public synchronized void onClose() {
        // Set whatever the previous status but a final one (a cancelled worker closing its stream),
        // even if no client ever plugged in.
        if (_status.isFinal()) {
            return;
        }
        _status=TaskData.Status.RESPONSE_COMPLETED;
        _taskListeners.forEach(TaskListener::responseCompleted);
    }

    /**
     * From {@link ManagedTaskListener#taskAborted(Future, ManagedExecutorService, Object, Throwable)} interface
     *
     * @param future future of the job
     * @param managedExecutorService managed exec service
     * @param task task description
     * @param exception exception
     */
    @Override
    public synchronized void taskAborted(Future<?> future, ManagedExecutorService managedExecutorService, Object task, Throwable exception) {
        _status= TaskData.Status.CANCELLED;
        _taskListeners.forEach(TaskListener::taskCancelled);
    }

    /**
     * From {@link ManagedTaskListener#taskDone(Future, ManagedExecutorService, Object, Throwable)} interface
     * <p>
     * Called when a task is actually finished
     * @param future future of the job
     * @param managedExecutorService managed exec service
     * @param task task description
     * @param exception exception
     */
    @Override
    public synchronized void taskDone(Future<?> future, ManagedExecutorService managedExecutorService, Object task, Throwable exception) {
        // Cancel execution timeout future if any
        if (null!=_execTOKillFuture){
            // Does not interrupt onExecTimeout if it is already running; its status check covers
            // that case.
            _execTOKillFuture.cancel(false);
        }

        // The executor may call taskAborted only after taskDone, so a cancelled future is taken as
        // CANCELLED here already (taskAborted notifies the listeners).
        if (future.isCancelled()) {
            _status = TaskData.Status.CANCELLED;
        }
        // NONE and CANCELLED have no case, so they stay as they are and no listener is notified
        // here.
        else switch (_status) {
            case RUNNING, RESPONSE_READY, RESPONSE_COMPLETED, WRITING_RESPONSE -> {
                _status = TaskData.Status.COMPLETED;
                _taskListeners.forEach(TaskListener::taskCompleted);
            }
            // Still SUBMITTED at done means taskStarting never ran, so the task is reported as
            // rejected.
            case SUBMITTED -> {
                _status = TaskData.Status.REJECTED;
                _taskListeners.forEach(TaskListener::taskRejected);
            }
        }
        // setWorkingData must have been called before the task finishes, because _wd is
        // dereferenced here.
        LOGGER.info("Task {} done, final status = {}",this._wd.getTaskId(),_status);
        _taskManager._workers.remove(this._wd.getTaskId());
        _worker.close();
    }

    /**
     * From {@link ManagedTaskListener#taskStarting(Future, ManagedExecutorService, Object)} interface
     * <p>
     * Called when a task actually begins
     * @param future future of the job
     * @param managedExecutorService managed exec service
     * @param task task description
     */
    @Override
    public synchronized void taskStarting(Future<?> future, ManagedExecutorService managedExecutorService, Object task) {
        _status=TaskData.Status.RUNNING;
        _taskListeners.forEach(TaskListener::taskRunning);

        // Register task in kill timeout. That task will be cancelled if task was to long tu execute.
        _execTOKillFuture=_taskManager._managedScheduledExecutorService.schedule(this::onExecTimeout,EXECUTION_TIMEOUT.getSeconds(),TimeUnit.SECONDS);
    }

    /**
     * From {@link ManagedTaskListener#taskSubmitted(Future, ManagedExecutorService, Object)} interface
     * <p>
     * Called when a task was actually submitted (waiting in queue for thread)
     * @param future future of the job
     * @param managedExecutorService managed exec service
     * @param task task description
     */
    @Override
    public synchronized void taskSubmitted(Future<?> future, ManagedExecutorService managedExecutorService, Object task) {
        _status=TaskData.Status.SUBMITTED;
        _taskListeners.forEach(TaskListener::taskSubmitted);
    }

    /**
     * Add a listener for notification about status transitions
     *
     * @param taskListener task listener
     */
    public void addListener(TaskListener taskListener) {
        _taskListeners.add(taskListener);
    }

    /**
     * Remove a listener for notification about status transitions
     *
     * @param taskListener task listener
     */
    public void removeListener(TaskListener taskListener) {
        _taskListeners.remove(taskListener);
    }

    /**
     * Getter for tasl status
     *
     * @return task status
     */
    public TaskData.Status getStatus() {
        return _status;
    }

    /**
     * Called when client connects to plug
     */
    @Override
    public synchronized void onPlug() {
        // Once the client has plugged in, the plug timeout no longer applies.
        if (!_status.isFinal()) {
            _status=TaskData.Status.WRITING_RESPONSE;
        }

        if (null!=_plugTOKillFuture) {
            _plugTOKillFuture.cancel(false);
        }
    }

    /**
     * Callback for timeout task execution
     */
    private void onExecTimeout() {
        // Check that job has not already been completed
        if (_status.equals(TaskData.Status.RUNNING)) {
            LOGGER.error("Execution timeout for job {}", _wd.getTaskId());
            _wd.cancel();
        }
    }

    /**
     * Callback for plug timeout
     */
    private void onPlugTimeout() {
        // Check that client has not plugged in the meantime
        if (_status.equals(TaskData.Status.RESPONSE_READY)) {
            LOGGER.error("Plug timeout for job {}", _wd.getTaskId());
            _wd.cancel();
        }
    }
}
