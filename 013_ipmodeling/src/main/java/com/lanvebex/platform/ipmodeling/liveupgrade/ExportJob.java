/*
 * Exports one batch of business objects or connections, selected by physical id, to an XML file
 * under the export directory and reports that file on a shared queue. run builds a where clause
 * from the ids and runs an MQL export into the server workspace of a per-thread query context. It
 * then downloads the result into a local temp file. Each run puts one entry on the monitor queue:
 * the local file path, or an empty string when no temp file was created, so a consumer can count
 * finished jobs.
 */
package com.lanvebex.platform.ipmodeling.liveupgrade;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;

import matrix.db.Context;
import matrix.db.MQLCommand;
import matrix.db.Transport;

public class ExportJob implements Runnable {

    /**
     * These contexts are static and per thread. A pool thread derives frame contexts from the
     * parent contexts on its first job, reuses them for later jobs, and records each new one in
     * the shared recycle list.
     */
    static ThreadLocal<Context> _queryCtx = new ThreadLocal<>();
    static ThreadLocal<Context> _upgradeCtx = new ThreadLocal<>();

    Context _queryCtxParent = null;
    Context _upgradeCtxParent = null;

    List<String> _pids = null;
    File _exportFilePath = null;
    String _type = null;
    BlockingQueue<String> _threadMonitor = null;

    static final String BUSINESS_OBJECT_TYPE = "bus";

    List<Context> _recycleContext = null;

    private boolean _isMib = false;

    public ExportJob(List<Context> recycleContext, Context queryCtx, Context upgradeCtx, File exportFilePath,
            String type, BlockingQueue<String> threadMonitor, List<String> pids, boolean isMib) {
        _recycleContext = recycleContext;
        _queryCtxParent = queryCtx;
        _upgradeCtxParent = upgradeCtx;
        _exportFilePath = exportFilePath;
        _type = type;
        _pids = pids;
        _threadMonitor = threadMonitor;
        _isMib = isMib;
    }

    public void run() {

        File xfile = null;

        List<String> eids = null;

        int cnt = 0;

        Context uctx = null;

        try {

            if (_queryCtx.get() == null) {
                _queryCtx.set(_queryCtxParent.getFrameContext());
                _recycleContext.add(_queryCtx.get());
                LiveUpgradeLogger.debug(_upgradeCtxParent, _exportFilePath, "Thread " + Thread.currentThread().getId()
                        + " export set/getFrameContext " + (_queryCtx.get() == null));
            }

            if (_upgradeCtx.get() == null) {
                _upgradeCtx.set(_upgradeCtxParent.getFrameContext());
                _recycleContext.add(_upgradeCtx.get());
            }

            Context ctx = _queryCtx.get();
            uctx = _upgradeCtx.get();

            boolean isBO = BUSINESS_OBJECT_TYPE.equals(_type);

            eids = new ArrayList<>();
            StringBuffer sb = new StringBuffer();
            boolean first = true;
            // Ids are grouped into matchlist clauses joined by or. A clause opens when cnt is 0
            // and closes after the id seen at cnt 500, so each full clause holds 501 ids. For ids
            // a, b, c the clause reads physicalid matchlist "a,b,c," "," with comma as the list
            // separator.
            for (String pid : _pids) {
                if (cnt == 0) {
                    if (!first) {
                        sb.append(" or");
                    } else {
                        first = false;
                    }
                    sb.append(" physicalid matchlist \"");

                    eids.add(pid);
                    sb.append(pid + ",");
                    ++cnt;
                } else if (cnt == 500) {
                    eids.add(pid);
                    sb.append(pid + ",");
                    sb.append("\" \",\"");
                    cnt = 0;
                } else {
                    eids.add(pid);
                    sb.append(pid + ",");
                    ++cnt;
                }
            }

            // Closes the last clause if it is still open. An empty id list leaves the where clause
            // empty.
            if (cnt != 0) {
                sb.append("\" \",\"");
            }

            String tenant = uctx.getTenant();

            String lbl = String.valueOf(System.currentTimeMillis());

            // The current time in milliseconds goes into both the file name prefix and the
            // progress message, which ties the two together.
            xfile = File.createTempFile("export_" + tenant + "_" + _type + "_" + lbl + "_", ".xml", _exportFilePath);

            LiveUpgradeLogger.debug(_upgradeCtxParent, _exportFilePath,
                    "Thread " + Thread.currentThread().getId() + " exporting: " + xfile.getName());

            LiveUpgradeLogger.progress(_upgradeCtxParent, _type + "|" + lbl);

            File ws = ctx.createWorkspace();

            // The server writes the export into its workspace under the same name as the local
            // temp file. Transport.download then copies it into that local file.
            File df = new File(ws, xfile.getName());

            String cmd;

            if (isBO) {
                cmd = "export exportbyoid businessObject * * " + (_isMib ? "scope:ALL" : "*") + " where '"
                        + sb.toString()
                        + "' xml bulk force !archive !captured !relationship into file "
                        + df.getAbsolutePath();
            } else {
                cmd = "export exportbyoid connection * " + (_isMib ? "scope:ALL" : "") + " where '"
                        + sb.toString()
                        + "' xml bulk !archive into file " + df.getAbsolutePath();
            }

            LiveUpgradeLogger.journal(_upgradeCtxParent, _exportFilePath, cmd);

            MQLCommand.exec(ctx, cmd);

            LiveUpgradeLogger.debug(_upgradeCtxParent, _exportFilePath,
                    "Thread " + Thread.currentThread().getId() + " transporting: " + xfile.getName());
            try (BufferedOutputStream os = new BufferedOutputStream(new FileOutputStream(xfile))) {
                Transport transport = new Transport(ctx);
                transport.download(df.getName(), true, os);
            }

            LiveUpgradeLogger.debug(_upgradeCtxParent, _exportFilePath,
                    "Thread " + Thread.currentThread().getId() + " finished transporting: " + xfile.getName());

        } catch (Exception e) {

            // A failure is logged only when the upgrade context was obtained. A temp file created
            // before the failure is still reported below.
            if (uctx != null) {
                LiveUpgradeLogger.failureLog(_upgradeCtxParent, _exportFilePath, e.getMessage());
            }
        }

        try {
            LiveUpgradeLogger.debug(_upgradeCtxParent, _exportFilePath,
                    "Thread " + Thread.currentThread().getId() + " export put");

            if (xfile != null)
                _threadMonitor.put(xfile.getAbsolutePath());
            else {
                _threadMonitor.put(new String(""));
            }
        } catch (Exception ex) {

        }
    }

}
