/*
 * Runs as a background consumer that deletes already handled events from the
 * LIVE__UPGRADE__EVENT_MONITOR_FULL object event monitor. Producers hand it batches of transaction
 * groups through addJobs, and run takes them from a blocking queue. Each batch is purged in its
 * own transaction on the purge context, and the purged events are counted for getPurged. After
 * done() is called no new batches are accepted, and run keeps draining the queue until it is empty
 * before exiting.
 */
package com.lanvebex.platform.ipmodeling.liveupgrade;

import java.io.File;
import java.util.HashSet;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import matrix.db.Context;
import matrix.db.ObjectEvent;
import matrix.db.ObjectEventMonitor;

public class EventPurgeThread extends Thread {

    private BlockingQueue<SortedSet<SortedSet<ObjectEvent>>> _jobs = new LinkedBlockingQueue<>();

    private AtomicBoolean _isDone = new AtomicBoolean(false);

    private Context _purgeCtx = null;
    private Context _upgradeCtx = null;
    private File _exportFilePath = null;
    private AtomicInteger _processed = new AtomicInteger(0);

    public EventPurgeThread(Context upgradeCtx, Context purgeCtx, File file) {
        _purgeCtx = purgeCtx;
        _upgradeCtx = upgradeCtx;
        _exportFilePath = file;
    }

    public void run() {

        // The loop keeps going while jobs remain, so batches queued before done() are still
        // purged. The size check skips only the empty sentinel from done(), because addJobs never
        // queues an empty batch.
        while (!_isDone.get() || _jobs.size() > 0) {
            try {

                SortedSet<SortedSet<ObjectEvent>> set = _jobs.take();
                if (set.size() > 0) {
                    purgeTransactions(set);
                }

            } catch (Exception ie) {
                LiveUpgradeLogger.failureLog(_upgradeCtx, _exportFilePath, "purgeEventError:" + ie.getMessage());
                if (ie instanceof InterruptedException)
                    return;
            }
        }

    }

    public void done() {

        if (_isDone.get())
            return;
        _isDone.set(true);

        // an empty group wakes up the blocked take() so run() can finish
        SortedSet<SortedSet<ObjectEvent>> tgs = new TreeSet<>(new TransactionGroupComparator());
        _jobs.add(tgs);
    }

    public int getJobQueueSize() {
        return _jobs.size();
    }

    public int getPurged() {
        return _processed.get();
    }

    public void addJobs(SortedSet<SortedSet<ObjectEvent>> txnGroup) throws Exception {
        if (_isDone.get()) {
            throw new Exception("PurgeThread is done, no more job adding.");
        }

        if (txnGroup.size() > 0)
            _jobs.add(txnGroup);
    }

    /**
     * Each group is identified by the CE stamp of its first event. For two groups of 3 and 2
     * events, one purge call receives two stamps and the counter grows by 5, but only after the
     * commit succeeds.
     */
    private void purgeTransactions(SortedSet<SortedSet<ObjectEvent>> txnGroup) throws Exception {

        Set<String> eids = new HashSet<>();
        int cnt = 0;

        for (SortedSet<ObjectEvent> evts : txnGroup) {
            eids.add(evts.first().getCEStamp());
            cnt = cnt + evts.size();
        }

        _purgeCtx.start(true);
        try {
            ObjectEventMonitor.purge(_purgeCtx, "LIVE__UPGRADE__EVENT_MONITOR_FULL", eids);
            _purgeCtx.commit();
        } catch (Exception e) {
            _purgeCtx.abort();
            throw e;
        }

        _processed.addAndGet(cnt);

    }

}
