/*
 * Turns pages of object events into transaction groups keyed by CE stamp, replays each complete
 * group against the upgrade context, and queues it on a background purge thread. Each processChunk
 * call splits its page into runs of equal timestamps. The run at the page's final timestamp is
 * held back in backG unless the page is the last one, because the next page may continue that run.
 * Groups wait in _incomplete until they are complete, then move to _ready, which is drained after
 * every page. done flushes held-back, ready and still-incomplete groups, winds down the purge
 * thread and closes the contexts; errors are logged and kept for getException.
 */
package com.lanvebex.platform.ipmodeling.liveupgrade;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeSet;

import matrix.db.Context;
import matrix.db.ObjectEvent;
import matrix.db.ObjectEventList;
import matrix.db.ObjectEventMonitor;

public class LUEventMonitor implements ObjectEventMonitor.objectEventProcessor {

	/**
	 * Parallel mode needs both a parallel-mode export file and more events than this threshold;
	 * only then does the page size become PARALLEL_PAGESIZE.
	 */
	private static final int PARALLEL_MODE_THREADHOLD = 200000;

	public static final int PAGESIZE = 500;
	public static final int PARALLEL_PAGESIZE = 500000;

	private Context _queryCtx = null;
	private Context _purgeCtx = null;
	private Context _upgradeCtx = null;
	/**
	 * Timestamp in milliseconds of the events held in backG; -1 until a run has been held back.
	 */
	private long lastT = -1;
	/**
	 * Events of the previous page's final timestamp, kept so a run of equal timestamps split
	 * across two pages is handled as one group.
	 */
	private List<ObjectEvent> backG = new ArrayList<ObjectEvent>();
	private Exception _e = null;
	/**
	 * Groups still waiting for events, keyed by CE stamp; each key maps to its events ordered by
	 * ObjectEventComparator.
	 */
	private Map<String, SortedSet<ObjectEvent>> _incomplete = new HashMap<String, SortedSet<ObjectEvent>>();
	private SortedSet<SortedSet<ObjectEvent>> _ready = new TreeSet<SortedSet<ObjectEvent>>(new TransactionGroupComparator());
	private ObjectEventUtils _util = null;
	private File _exportFilePath = null;
	private int _processed = 0;
	private int _observedEvents = 0;
	private String _SnapShotDate;
	private String _LUStartDate;
	private boolean _upgradeFile;
	private boolean _runParallel = false;
	/**
	 * Compared against each page's size to detect the final page.
	 */
	private int _pageSize = PAGESIZE;
	private EventPurgeThread _purgeThread = null;
	private File _safetykeyfile;

	// splits a chunk into groups of consecutive events sharing the same timestamp
	class ChunkHandler {

		private int chunkIndex = 0;
		ObjectEventList _chunk = null;

		ChunkHandler(ObjectEventList chunk) {
			_chunk = chunk;
		}

		/**
		 * Returns the run of consecutive events starting at chunkIndex whose timestamp strings are
		 * equal, and advances past it; returns null once the page is used up. For timestamps A, A,
		 * B it returns [A, A], then [B], then null.
		 */
		List<ObjectEvent> getNextGroup(Context ctx) throws Exception {

			if (chunkIndex >= _chunk.size()) {
				return null;
			} else {
				List<ObjectEvent> result = new ArrayList<ObjectEvent>();

				String ts = ((ObjectEvent) _chunk.getElement(chunkIndex)).getTimestamp();
				do {
					result.add((ObjectEvent) _chunk.getElement(chunkIndex));
					chunkIndex++;
				} while (chunkIndex < _chunk.size() && ts.equals(((ObjectEvent) _chunk.getElement(chunkIndex)).getTimestamp()));

				return result;
			}
		}
	}

	/**
	 * Opens separate frame contexts for reading and for purging, and starts the purge thread right
	 * away; the thread keeps running until done or checkClosed signals it.
	 */
	public LUEventMonitor(Context queryContext, Context upgradeContext, File exportFile, String snapShotDate, String luStartDate, boolean upgradeFile, File safetyKeyFile)
			throws Exception {
		_queryCtx = queryContext.getFrameContext(this.getClass().getName() + "read");
		_upgradeCtx = upgradeContext;

		_purgeCtx = queryContext.getFrameContext(this.getClass().getName() + "purge");

		_exportFilePath = exportFile;
		_SnapShotDate = snapShotDate;
		_LUStartDate = luStartDate;
		_upgradeFile = upgradeFile;
		_safetykeyfile = safetyKeyFile;
		if (Utils.isParallelMode(exportFile)) {
			if (Utils.getEventSize(queryContext) > PARALLEL_MODE_THREADHOLD) {
				_runParallel = true;
				_pageSize = PARALLEL_PAGESIZE;
			}
		}
		if (Utils.isMib(_queryCtx)) {
			Utils.enableScopeAll(_queryCtx);
		}
		_util = new ObjectEventUtils(queryContext, upgradeContext, exportFile, _SnapShotDate, _LUStartDate, _upgradeFile, _runParallel);

		_purgeThread = new EventPurgeThread(_upgradeCtx, _purgeCtx, _exportFilePath);
		_purgeThread.start();

	}

	public int getPageSize() {
		return _pageSize;
	}

	/**
	 * Returns true when the page was grouped, replayed and queued for purge; on any exception it
	 * logs the failure, stores it for getException and returns false.
	 */
	public boolean processChunk(Context ctx, ObjectEventList chunk) {
		LiveUpgradeLogger.debug(ctx, _exportFilePath, "LUEventMonitor.processChunk - start: ");

		try {

			// A deleted safety key file aborts through an InterruptedException, which the catch
			// below turns into a false return.
			if ((_safetykeyfile != null) && (!_safetykeyfile.exists())) {
				throw new InterruptedException("safetykeyfile " + _safetykeyfile + " deleted. Exiting Live Upgrade Pump.");
			}

			_observedEvents += chunk.size();
			// get end time
			long end = 0;
			long cur = 0;

			SimpleDateFormat dt = new SimpleDateFormat("yyyy/MM/dd@HH:mm:ss:z");

			cur = dt.parse(((ObjectEvent) chunk.getElement(0)).getTimestamp()).getTime();
			end = dt.parse(((ObjectEvent) chunk.getElement(chunk.size() - 1)).getTimestamp()).getTime();

			boolean lastChunk = false;
			// last chunk
			if (chunk.size() < _pageSize) {
				lastChunk = true;
			}

			ChunkHandler handler = new ChunkHandler(chunk);
			List<ObjectEvent> aGroup = handler.getNextGroup(_upgradeCtx);

			// If the first run continues the held-back timestamp, the held events join that run.
			// Otherwise they belong to an earlier instant and are grouped on their own.
			if (lastT == cur) {
				aGroup.addAll(backG);
				backG.clear();
			} else {
				// new boundary
				if (backG.size() > 0) {
					for (ObjectEvent ele : backG) {

						SortedSet<ObjectEvent> group = addToIncomplete(ele);
						if (group != null) {
							_ready.add(group);
						}
					}
					backG.clear();
				}
			}

			while (true) {

				cur = dt.parse(aGroup.get(0).getTimestamp()).getTime();
				// last chunk or new start
				if (lastChunk || !(cur == end)) {
					for (ObjectEvent ele : aGroup) {

						SortedSet<ObjectEvent> group = addToIncomplete(ele);
						if (group != null) {
							// batch done
							_ready.add(group);
						}
					}
				} else {
					backG = aGroup;
					aGroup = null;
					Date t = dt.parse(backG.get(0).getTimestamp());
					lastT = t.getTime();
				}

				// no more
				if ((aGroup = handler.getNextGroup(_upgradeCtx)) == null) {
					break;
				}
			}
			// Replay happens before the groups are handed to the purge thread.
			SortedSet<SortedSet<ObjectEvent>> todo = getReadyQueue();
			_util.replayTransactions(_queryCtx, _upgradeCtx, todo);
			purgeTransactions(ctx, _upgradeCtx, todo);
			LiveUpgradeLogger.debug(ctx, _exportFilePath, "LUEventMonitor.processChunk - end: ");

			return true;
		} catch (Exception e) {
			LiveUpgradeLogger.failureLog(_upgradeCtx, _exportFilePath, e.getMessage());
			_e = e;
		}
		return false;

	}

	private void purgeTransactions(Context ctx, Context upgradeCtx, SortedSet<SortedSet<ObjectEvent>> todo) throws Exception {
		_purgeThread.addJobs(todo);

	}

	/**
	 * Swaps in a fresh set, so groups that become ready later never enter the set already passed
	 * to replay and purge.
	 */
	private SortedSet<SortedSet<ObjectEvent>> getReadyQueue() {
		SortedSet<SortedSet<ObjectEvent>> rt = _ready;
		_ready = new TreeSet<SortedSet<ObjectEvent>>(new TransactionGroupComparator());
		return rt;
	}

	/**
	 * Empties _incomplete and returns every leftover group, journaling each CE stamp. The keys are
	 * copied first so that removal does not disturb the key iteration.
	 */
	private SortedSet<SortedSet<ObjectEvent>> getIncompleteQueue() {
		SortedSet<SortedSet<ObjectEvent>> rt = new TreeSet<SortedSet<ObjectEvent>>(new IncompleteGroupComparator());

		Iterator<String> it = _incomplete.keySet().iterator();
		List<String> tobeDeleted = new ArrayList<String>();

		while (it.hasNext()) {
			tobeDeleted.add(it.next());
		}
		for (String ceStamp : tobeDeleted) {

			SortedSet<ObjectEvent> group = _incomplete.remove(ceStamp);
			if (group != null) {
				LiveUpgradeLogger.journal(_upgradeCtx, _exportFilePath, "incomplete transaction events detected:" + ceStamp);
				rt.add(group);
			}
		}
		return rt;
	}

	/**
	 * Adds the event to its transaction group; returns the group once it is complete,
	 * otherwise keeps it for later chunks and returns null.
	 * 
	 * @param ele
	 * @throws Exception
	 */
	private SortedSet<ObjectEvent> addToIncomplete(ObjectEvent ele) throws Exception {

		String ceStamp = ele.getCEStamp();
		// The group is removed and put back only while unfinished, so the map never keeps a
		// completed group.
		SortedSet<ObjectEvent> group = _incomplete.remove(ceStamp);
		if (group == null) {
			group = new TreeSet<ObjectEvent>(new ObjectEventComparator());
		}
		group.add(ele);

		ObjectEvent last = group.last();

		// complete when the last event is of type 10 and no sequence number is missing
		if (last.getEventType() == 10 && last.getSequenceNumber() == group.size()) {
			return group;
		} else {
			// wait for next chunk
			_incomplete.put(ceStamp, group);
			return null;
		}

	}

	public boolean purgeAll() {
		return false;
	}

	@Override
	public void done(Context ctx) {

		try {
			// backG can still hold events when the last page processed had exactly the page size,
			// so its final run was held back.
			for (ObjectEvent ele : backG) {
				SortedSet<ObjectEvent> group = addToIncomplete(ele);
				if (group != null) {
					_ready.add(group);
				}
			}

			SortedSet<SortedSet<ObjectEvent>> todo = getReadyQueue();
			if (todo.size() > 0) {
				_util.replayTransactions(_queryCtx, _upgradeCtx, todo);
				purgeTransactions(ctx, _upgradeCtx, todo);
			}

			todo = getIncompleteQueue();
			if (todo.size() > 0) {
				_util.replayTransactions(_queryCtx, _upgradeCtx, todo);
				purgeTransactions(ctx, _upgradeCtx, todo);
			}

		} catch (Exception e) {
			LiveUpgradeLogger.failureLog(_upgradeCtx, _exportFilePath, e.getMessage());
			_e = e;
		} finally {

			_purgeThread.done();
			try {
				Thread.sleep(3000);
			} catch (Exception e) {

			}
			long waitTime = System.currentTimeMillis();
			// Joins in 10-second steps and journals the queue size each time. Once 20 minutes have
			// passed, it interrupts the thread on every pass while the thread is still alive.
			while (_purgeThread.isAlive()) {
				long now = System.currentTimeMillis();
				// do not wait more than 20 minutes
				if ((now - waitTime) > 20 * 60 * 1000) {
					LiveUpgradeLogger.journal(_upgradeCtx, _exportFilePath, "Waited too long for purgeThread - Interrupting.");
					_purgeThread.interrupt();
				}

				LiveUpgradeLogger.journal(_upgradeCtx, _exportFilePath, "Waiting for purgeThread to wind down:" + _purgeThread.getJobQueueSize());
				try {
					_purgeThread.join(10000);
				} catch (Exception e) {

				}
			}
			// The purged count is read only after some events were observed; otherwise
			// getProcessed stays 0.
			if (_observedEvents > 0) {
				_processed = _purgeThread.getPurged();

				LiveUpgradeLogger.journal(_upgradeCtx, _exportFilePath, "observedEvents:" + _observedEvents);
				LiveUpgradeLogger.journal(_upgradeCtx, _exportFilePath, "purgedEvents:" + _processed);
			}
			_util.close();
			_purgeCtx.close();
			_queryCtx.close();

		}
	}

	@Override
	public Exception getException() {
		return _e;
	}

	@Override
	public int getProcessed() {
		return _processed;
	}

	@Override
	public void checkClosed() {

		if (_purgeThread != null && _purgeThread.isAlive()) {
			_purgeThread.done();
		}

	}
}
