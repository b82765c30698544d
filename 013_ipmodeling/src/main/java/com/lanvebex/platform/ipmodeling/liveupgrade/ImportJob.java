/*
 * Imports one exported XML file of business objects or connections into the upgrade target and
 * reports the ids that failed. run executes an MQL bulk import that commits every 100 items,
 * continues past errors and writes exceptions to a .log file beside the input. It then reads that
 * log for ids and marks the input file done. Each run puts one list of failed ids on the monitor
 * queue, which is empty when nothing failed or when the file name is empty.
 */
package com.lanvebex.platform.ipmodeling.liveupgrade;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.BlockingQueue;

import matrix.db.Context;

public class ImportJob implements Runnable {

    /**
     * Per-thread frame contexts are created on a thread's first job and reused afterwards. Each
     * new one is added to the shared recycle list.
     */
    static ThreadLocal<Context> _queryCtx = new ThreadLocal<>();
    static ThreadLocal<Context> _upgradeCtx = new ThreadLocal<>();

    Context _queryCtxParent = null;
    Context _upgradeCtxParent = null;

    File _exportFilePath = null;
    String _file = null;
    String _type = null;
    BlockingQueue<List<String>> _threadMonitor = null;

    List<Context> _recycleContext = null;

    static final String BUSINESS_OBJECT_TYPE = "bus";
    static final String CONNECTION_TYPE = "connection";

    public ImportJob(List<Context> recycleContext, Context queryCtx, Context upgradeCtx, File exportFilePath,
            String type, BlockingQueue<List<String>> threadMonitor, String file) {
        _recycleContext = recycleContext;
        _queryCtxParent = queryCtx;
        _upgradeCtxParent = upgradeCtx;
        _exportFilePath = exportFilePath;
        _type = type;
        _file = file;
        _threadMonitor = threadMonitor;
    }

    public void run() {
        List<String> failedIds = new ArrayList<>();
        // An empty file name, such as the empty string ExportJob puts when it created no file,
        // skips the import entirely and reports an empty list.
        if (_file.length() > 0) {

            // lastCmd starts empty, so a failure before the command is built logs only the error
            // message.
            String lastCmd = "";
            File fi = new File(_file);

            Context ctx = null;
            try {
                if (_upgradeCtx.get() == null) {
                    _upgradeCtx.set(_upgradeCtxParent.getFrameContext());
                    _recycleContext.add(_upgradeCtx.get());
                }

                ctx = _upgradeCtx.get();

                LiveUpgradeLogger.debug(_upgradeCtxParent, _exportFilePath, "Thread " + Thread.currentThread().getId()
                        + " importing: " + fi.getName());

                boolean isBO = BUSINESS_OBJECT_TYPE.equals(_type);

                String logFile = fi.getAbsolutePath() + ".log";

                if (isBO) {
                    lastCmd = "import exportbyoid bus * * * bulk preserve force !relationship commit 100 continue reimport from file "
                            + fi.getAbsolutePath() + "  use exception " + logFile;
                } else {
                    lastCmd = "import exportbyoid connection * bulk commit 100 continue reimport from file "
                            + fi.getAbsolutePath() + " use exception " + logFile;
                }

                LiveUpgradeLogger.journal(_upgradeCtxParent, _exportFilePath, lastCmd);

                Utils.execWithoutTrigger(ctx, lastCmd, !isBO);

                LiveUpgradeLogger.debug(_upgradeCtxParent, _exportFilePath, "Thread " + Thread.currentThread().getId()
                        + " finished importing: " + fi.getName());

                // Failed items are learned from the exception log named in the command, not from
                // the command's outcome.
                Set<String> exceptions = checkExceptionFile(logFile);

                if (exceptions.size() > 0) {
                    LiveUpgradeLogger.failureLog(_upgradeCtxParent, _exportFilePath,
                            lastCmd + "\n:exceptionFile (" + exceptions.size() + ") created -" + logFile);
                }

                for (String excp : exceptions) {
                    failedIds.add(excp);
                }

                LiveUpgradeLogger.debug(_upgradeCtxParent, _exportFilePath, "Thread " + Thread.currentThread().getId()
                        + " finished checking exception: " + fi.getName());

            } catch (Exception e) {
                LiveUpgradeLogger.failureLog(_upgradeCtxParent, _exportFilePath, lastCmd + "\n:" + e.getMessage());
            }

            // The input file is marked done whether the import succeeded or failed.
            Utils.markFileDone(fi);
        }

        try {
            LiveUpgradeLogger.debug(_upgradeCtxParent, _exportFilePath,
                    "Thread " + Thread.currentThread().getId() + " import.put");
            _threadMonitor.put(failedIds);
        } catch (Exception ex) {

        }
    }

    /**
     * Collects the trimmed lines that Utils.isAnUUID accepts, deduplicated by the set. Other log
     * lines are ignored, and a missing log file gives an empty set.
     */
    private Set<String> checkExceptionFile(String logF) throws Exception {

        Set<String> exceptions = new HashSet<>();

        File fi = new File(logF);

        if (fi.exists()) {
            BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(fi)));
            try {

                String line = null;
                while ((line = in.readLine()) != null) {

                    line = line.trim();

                    if (Utils.isAnUUID(line)) {
                        exceptions.add(line);
                    }
                }

            } finally {
                if (in != null) {
                    in.close();
                }
            }
        }

        return exceptions;
    }

}
