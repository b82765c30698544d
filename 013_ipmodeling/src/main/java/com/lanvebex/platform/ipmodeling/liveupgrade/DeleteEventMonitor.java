/*
 * Deletes buses and connections reported by an object event monitor for events timestamped before
 * the registration date. It skips objects in skipped vaults and objects whose physical id is in
 * the newly added list. Each qualifying event is then purged from the monitor named in
 * processChunk, and a running count grows across chunks. Events at or after the registration date
 * are neither handled nor purged.
 */
package com.lanvebex.platform.ipmodeling.liveupgrade;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

import matrix.db.Context;
import matrix.db.ObjectEvent;
import matrix.db.ObjectEventList;
import matrix.db.ObjectEventMonitor;

/**
 * Processes object events for nodes to be deleted.
 * Nodes that were just added are skipped, as are nodes in skipped vaults.
 */
public class DeleteEventMonitor implements ObjectEventMonitor.objectEventProcessor {

    private HashMap<String, Boolean> _skipVaults;
    private Date _date;
    private Context _updateCtx;
    private HashMap<String, Boolean> _newPidList;
    private int _processedCount = 0;

    public DeleteEventMonitor(Context ctx, String monitorRegDate, HashMap<String, Boolean> skipVaults, HashMap<String, Boolean> newPidList)
            throws Exception {

        _updateCtx = ctx;
        _newPidList = newPidList;
        _skipVaults = skipVaults;
        // The registration date is read as GMT, while event timestamps carry their own zone suffix
        // and are parsed in processChunk.
        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
        sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
        _date = sdf.parse(monitorRegDate);
    }

    public boolean processChunk(Context ctx, ObjectEventList evtList) {
        ObjectEventList delEvents = new ObjectEventList();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd@HH:mm:ss:z");

        try {
            for (ObjectEvent evt : (List<ObjectEvent>) (List) evtList.getTypedList()) {
                Date evtDate = sdf.parse(evt.getTimestamp());
                // Only strictly earlier events qualify. With registration at 10:05 GMT, an event
                // at 10:00 GMT is handled and one at 10:05 is left alone.
                if (_date.compareTo(evtDate) > 0) {
                    if (_skipVaults.get(evt.getVault()) == null) {
                        // Object type code 30 is treated as a bus; every other code is treated as
                        // a connection.
                        String pathType = (evt.getObjectType() == 30) ? "bus" : "connection";
                        if (_newPidList.get(evt.getPhysicalId()) == null) { // not one we just added
                            Utils.deleteNode(_updateCtx, pathType, evt.getPhysicalId());
                        } else {
                            Utils.log(ctx, Utils.LogLevel.DEBUG,
                                    "Skipped to delete " + pathType + " with pid=" + evt.getPhysicalId() + " since we just added it.");
                        }
                    }
                    // Events that were skipped for vault or new pid are still purged and counted.
                    delEvents.add(evt);
                    ++_processedCount;
                }
            }
            ObjectEventMonitor.purge(ctx, "LIVE__UPGRADE__EVENT_MONITOR", delEvents);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    public boolean purgeAll() {
        return false;
    }

    public int getProcessedCount() {
        return _processedCount;
    }

    public void done(Context ctx) {

    }
}
