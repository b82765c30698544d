package com.lanvebex.platform.ipmodeling.liveupgrade.apps;

import com.lanvebex.platform.ipmodeling.liveupgrade.LiveUpgradeLogger;
import com.lanvebex.platform.ipmodeling.liveupgrade.PostLUAction;
import com.lanvebex.platform.ipmodeling.liveupgrade.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import matrix.db.Context;
import matrix.db.MQLCommand;
import matrix.db.ObjectEvent;
import matrix.db.ObjectEventList;
import matrix.db.ObjectEventMonitor;
import matrix.util.MatrixException;

/**
 * A post live-upgrade action for the flat table rows (the file records of business objects) changed
 * in the source tenant since the split date, as the flat table row event monitor of the source tenant
 * recorded them. A business object no longer in the source is deleted in the target; any other one is
 * exported from the source and imported into the target again. The events handled are purged. Errors
 * are logged and the other objects still run; a single MatrixException is thrown at the end if anything
 * failed.
 */
public class FlatTablePatch implements PostLUAction {

    private Context _sourceTenantCtx;
    private Context _targetTenantCtx;
    private File _logDir;

    @Override
    public void action(Context srcTenantCtx, Context targetTenantCtx, Context targetGlobalCtx, Date splitDate, File logDir)
            throws Exception {
        _sourceTenantCtx = srcTenantCtx;
        _targetTenantCtx = targetTenantCtx;
        _logDir = logDir;

        // Physical ids in the order of their first event since the split date.
        Set<String> changed = new LinkedHashSet<String>();
        ObjectEventList handled = new ObjectEventList();
        Exception[] readError = new Exception[1];
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd@HH:mm:ss:z");

        ObjectEventMonitor.processObjectEvents(srcTenantCtx, Utils.EVENT_MONITOR_FLATTABLEROW, "*", new int[] { -1 }, new String[0],
                new String[0], true, 500, new ObjectEventMonitor.objectEventProcessor() {
                    public boolean processChunk(Context ctx, ObjectEventList chunk) {
                        try {
                            for (ObjectEvent evt : (List<ObjectEvent>) (List) chunk.getTypedList()) {
                                // Rows changed before the split date came over with the snapshot.
                                if (sdf.parse(evt.getTimestamp()).before(splitDate)) {
                                    continue;
                                }
                                handled.add(evt);
                                if (evt.isBusinessObjectEvent()) {
                                    changed.add(evt.getPhysicalId());
                                }
                            }
                            return true;
                        } catch (Exception e) {
                            readError[0] = e;
                            return false;
                        }
                    }

                    public boolean purgeAll() {
                        return false;
                    }

                    public void done(Context ctx) {
                    }
                });
        if (readError[0] != null) {
            throw readError[0];
        }
        journal("Flat table rows changed since " + splitDate + ": " + changed.size() + " objects");

        boolean hasError = false;
        Set<String> failed = new LinkedHashSet<String>();
        for (String pid : changed) {
            String file = "";
            try {
                if (!Utils.isObjectExists(_sourceTenantCtx, "bus", pid, null)) {
                    journal("delete bus " + pid);
                    Utils.deleteNode(_targetTenantCtx, "bus", pid);
                    continue;
                }
                String cmd = "export " + (Utils.isExportByOid(_targetTenantCtx) ? "exportbyoid " : "")
                        + "businessObject * * * where 'physicalid == " + pid + "' xml force !archive !captured !relationship";
                journal(cmd);
                file = writeFile(MQLCommand.exec(_sourceTenantCtx, cmd, new String[0]));
                cmd = "import " + (Utils.isExportByOid(_targetTenantCtx) ? "exportbyoid " : "")
                        + "bus * * * preserve force !relationship from file " + file;
                journal(cmd);
                Utils.execWithoutTrigger(_targetTenantCtx, cmd);
            } catch (Exception e) {
                LiveUpgradeLogger.failureLog(_targetTenantCtx, _logDir, "Exception:" + _targetTenantCtx.getTenant() + ", PID_" + pid + "," + e.getMessage());
                hasError = true;
                failed.add(pid);
            }
            Utils.markFileDone(file);
        }

        // Events of objects that failed stay in the monitor so a later run patches them again.
        // Purging goes by transaction (CE stamp), so a failed object's transactions are kept whole.
        Set<String> keptStamps = new HashSet<String>();
        for (ObjectEvent evt : (List<ObjectEvent>) (List) handled.getTypedList()) {
            if (evt.isBusinessObjectEvent() && failed.contains(evt.getPhysicalId())) {
                keptStamps.add(evt.getCEStamp());
            }
        }
        ObjectEventList toPurge = new ObjectEventList();
        for (ObjectEvent evt : (List<ObjectEvent>) (List) handled.getTypedList()) {
            if (!keptStamps.contains(evt.getCEStamp())) {
                toPurge.add(evt);
            }
        }
        ObjectEventMonitor.purge(srcTenantCtx, Utils.EVENT_MONITOR_FLATTABLEROW, toPurge);
        journal("Flat table patch done");

        if (hasError) {
            throw new MatrixException("FlatTablePatch run has error - " + _targetTenantCtx.getTenant());
        }
    }

    private String writeFile(String data) throws Exception {
        File exportFile = File.createTempFile("export_" + _targetTenantCtx.getTenant(), ".xml", _logDir);
        try (FileOutputStream out = new FileOutputStream(exportFile)) {
            out.write(data.getBytes());
        }
        return exportFile.getAbsolutePath();
    }

    private void journal(String msg) {
        LiveUpgradeLogger.journal(_targetTenantCtx, _logDir, msg);
    }
}
