package com.lanvebex.platform.ipmodeling.liveupgrade;

import java.util.ArrayList;
import java.util.List;

public class LiveUpgradeThreadStatus {
    /**
     * Parallel queues: entry i of each list belong together. Both lists are only changed together,
     * under the _finishedTenant lock.
     */
    static List<String> _finishedTenant = new ArrayList<>();
    static List<Integer> _finishedTenantDelta = new ArrayList<>();
    private static Exception _exception = null;
    private static Object _exceptionLock = new Object();

    /**
     * Returns {tenant, delta} for the oldest finished tenant, or {null, null} when none is queued.
     */
    public static Object[] getFinishedTenant() {
        Object[] finishedTenant = new Object[2];
        // Get a finished tenant if any available
        synchronized (_finishedTenant) {
            if (_finishedTenant.size() > 0) {
                finishedTenant[0] = _finishedTenant.remove(0);
                finishedTenant[1] = _finishedTenantDelta.remove(0);
            }
        }
        return finishedTenant;
    }

    public static void reportFinishedTenant(String tenant, int delta) {
        synchronized (_finishedTenant) {
            _finishedTenant.add(tenant);
            _finishedTenantDelta.add(delta);
        }
    }

    public static void reportException(Exception ex) {
        synchronized (_exceptionLock) {
            // Only the latest exception is kept; an earlier one is overwritten.
            _exception = ex;
        }
    }

    public static Exception getException() {
        synchronized (_exceptionLock) {
            return _exception;
        }
    }

    public static void clearStatus() {
        synchronized (_finishedTenant) {
            _finishedTenant.clear();
            _finishedTenantDelta.clear();
        }
        synchronized (_exceptionLock) {
            _exception = null;
            _terminate = false;
            _runFinal = false;
        }
    }

    public static boolean isException() {
        synchronized (_exceptionLock) {
            return _exception != null;
        }
    }

    private static boolean _terminate = false;
    private static boolean _runFinal = false;

    /**
     * Records that termination was asked for, and whether a final round runs first. Like the
     * control thread, it reports an empty tenant with delta 0, so the waiter woken for it finds an
     * entry.
     */
    public static void terminate(boolean runFinal) {
        synchronized (_exceptionLock) {
            _terminate = true;
            _runFinal = runFinal;
        }
        reportFinishedTenant("", 0);
    }

    /**
     * True once termination was asked for and no final round is still to start.
     */
    public static boolean isTerminated() {
        synchronized (_exceptionLock) {
            return _terminate && !_runFinal;
        }
    }

    /**
     * True once after terminate(true): the caller then starts the final round.
     */
    public static boolean takeRunFinal() {
        synchronized (_exceptionLock) {
            boolean runFinal = _runFinal;
            _runFinal = false;
            return runFinal;
        }
    }
}
