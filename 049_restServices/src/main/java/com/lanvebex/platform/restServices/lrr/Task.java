package com.lanvebex.platform.restServices.lrr;

import jakarta.enterprise.concurrent.ManagedTask;
import jakarta.enterprise.concurrent.ManagedTaskListener;

import java.util.Map;
import java.util.concurrent.Callable;

import org.slf4j.MDC;

/**
 * Helper class making the connection between {@link ManagedExecutorService} and {@link Listener}
 */
class Task implements ManagedTask, Callable<Integer> {
    /**
     * Runs the worker on a managed thread and hands its listener to the executor so lifecycle
     * callbacks reach Listener.
     */
    private LRRWorker _worker;
    private PluggableOutputStream _ltos;
    private Listener _listener;
    private Map<String, String> _mdc;

    /**
     * Constructor
     *
     * @param worker delegate that will do work in.
     * @param listener listener returned by {@link #getManagedTaskListener()}
     */
    Task(LRRWorker worker, PluggableOutputStream ltos, Listener listener, Map<String,String> mdc) {
        _worker=worker;
        _ltos=ltos;
        _listener=listener;
        _mdc=mdc;
    }

    /**
     * From {@link ManagedTask#getExecutionProperties()} interface
     *
     * @return null
     */
    @Override
    public Map<String, String> getExecutionProperties() {
        // No execution properties are supplied to the executor.
        return null;
    }

    /**
     * From {@link ManagedTask#getManagedTaskListener()} interface
     *
     * @return a listener
     */
    @Override
    public ManagedTaskListener getManagedTaskListener() {
        return _listener;
    }

    /**
     * From {@link java.util.concurrent.Callable} interface
     *
     * @throws Exception
     */
    @Override
    public Integer call() throws Exception {
        try {
            // Installs the submitting request's logging context on the pooled thread, replacing
            // whatever it held.
            MDC.setContextMap(_mdc);
            _worker.run(_ltos);
            // The Integer result carries no information; the output goes through the pluggable
            // stream.
            return null; // this is a dummy value
        } finally {
            // Cleared so the next task on this pooled thread does not log with this request's
            // context.
            MDC.clear();
        }
    }
}
