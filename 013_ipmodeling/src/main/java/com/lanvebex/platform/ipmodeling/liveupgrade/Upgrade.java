/*
 * Runs one live-upgrade pass for a single tenant. The constructor turns triggers off and loads the
 * tenant's snapshot date. mxMain parses the options, and eventBasedRun passes the source
 * database's object events to an LUEventMonitor inside one source-side transaction. A static map
 * keyed by tenant keeps passes for the same tenant at least 15 seconds apart. When a pass
 * finishes, the processed count is stored for getDelta, and any exception the monitor recorded is
 * rethrown.
 */
package com.lanvebex.platform.ipmodeling.liveupgrade;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import matrix.db.Context;
import matrix.db.MQLCommand;
import matrix.db.ObjectEventMonitor;
import matrix.util.StdArgs;

/**
 * This class manages live upgrade for a given tenant
 */
public class Upgrade
{
    /**
     * Static and concurrent, so all instances on all threads share it; it maps each tenant to the
     * start time in milliseconds of that tenant's last pass.
     */
    static final Map<String, Long> _timelog = new ConcurrentHashMap<String, Long>();
    private static final long LU_DELAY = 15000;
    MQLCommand cmd;
    String date;
    File _exportFileDir = null;
    boolean _upgradeFile;
    /**
     * eventBasedRun sets this to 0 at the start and fills it from the monitor only after the
     * transaction block finishes without throwing, so getDelta returns 0 while a pass runs or
     * after one fails.
     */
    int size = 0;

    public static void main(String[] args) throws Exception
    {
        try {
            Context _context = new Context("");
            _context.setUser("creator");
            _context.connect();
            new Upgrade(_context, args).mxMain(_context, args);
        } catch (Exception e) {
            e.printStackTrace();
            System.exit(1);
        }
        // Exits with status 0 only when no exception was raised.
        System.exit(0);
    }

    StdArgs UPGRADE_ARGS_PROCESSOR = null;
    String _LUStartDate;
    private File _safetykeyfile;

    public int getDelta()
    {
        return size;
    }

    public Upgrade(Context context, String... args) throws Exception
    {
        UPGRADE_ARGS_PROCESSOR = new StdArgs(Upgrade.class);
        UPGRADE_ARGS_PROCESSOR.addBoolean("file", "Upgrade File", false);
        UPGRADE_ARGS_PROCESSOR.addString("exportfiledir", "Export file dir", false);
        UPGRADE_ARGS_PROCESSOR.addString("LUStartDate", "LU Start Date", false);
        // These options are only registered here; their values become available once mxMain calls
        // process.
        UPGRADE_ARGS_PROCESSOR.addFile("safetykeyfile", "Safety Key File", false).setDefault(null);

        cmd = new MQLCommand();
        date = null;
        // Triggers are turned off on the caller's context before the snapshot date is read.
        MQLCommand.exec(context, "trigger off", new String[] {});

        date = Utils.getStatus(context).getSnapshotDate();
        // A pass needs the snapshot date, which is handed to the event monitor, so construction
        // fails without it.
        if (date == null) {
            throw new Exception("Tenant Snapshot Date is null.  (" + context.getTenant() + ")");
        }
    }

    public void mxMain(Context _context, String[] args) throws Exception
    {
        // If the arguments do not parse, the method returns quietly and no upgrade runs.
        if (! UPGRADE_ARGS_PROCESSOR.process(args)) return;

        _upgradeFile = (Boolean) UPGRADE_ARGS_PROCESSOR.getValue("file", false); 
        String exportFileDir = (String) UPGRADE_ARGS_PROCESSOR.getValue("exportfiledir", "");
        if (exportFileDir.length() > 0) {
          _exportFileDir = new File(exportFileDir);
        }

        _LUStartDate = (String) UPGRADE_ARGS_PROCESSOR.getValue("LUStartDate", ""); 
        _safetykeyfile = (File) UPGRADE_ARGS_PROCESSOR.getValue("safetykeyfile");

        eventBasedRun(_context, args);
    }

    /**
     * @param targetcontext
     * @param args
     * @throws Exception
     */
    public void eventBasedRun(Context targetcontext, String[] args) throws Exception
    {
        String objectSelect = "*";
        String[] includeType = {};
        String[] excludeType = {};
        int[] batchParameter = {-1};
        Context context = targetcontext.getFrameContext("upgrade");
        size = 0;
        Context sourceContext = ContextCache.getSourceContext(targetcontext);

        // Force a gap of 15s between two UPGRADES runs for 
        // the same tenant. This gap acts like an artificial
        // throttling.

        long delay = 0;
        Long lasttime = _timelog.get(targetcontext.getTenant());
        if (lasttime == null) delay = 0;
        else {
            long currentTime = System.currentTimeMillis();
            // For example, if the last pass began 10000 ms ago, the delay is 15000 - 10000 = 5000
            // ms; if it began 20000 ms ago, the result is negative and is clamped to 0.
            delay = Math.max(0, LU_DELAY - (currentTime - lasttime.longValue()));
        }
        Thread.sleep(delay);
        // The time is recorded before the work starts, so the 15 s gap is measured from the start
        // of one pass to the start of the next.
        _timelog.put(targetcontext.getTenant(), System.currentTimeMillis());
        sourceContext.start(true); // put the source context in a transaction
        LiveUpgradeLogger.debug(context,_exportFileDir,"Upgrade.eventBasedRun1: ");
        LUEventMonitor batchMonitor = new LUEventMonitor(sourceContext, context, _exportFileDir,date,  this._LUStartDate, _upgradeFile, _safetykeyfile);

        try {
            // The monitor gets the events in pages of its own page size, with every object
            // selected and no type included or excluded.
            ObjectEventMonitor.processObjectEvents(sourceContext, "LIVE__UPGRADE__EVENT_MONITOR_FULL", objectSelect, batchParameter, includeType, excludeType,
                    true, batchMonitor.getPageSize(), batchMonitor);

            Utils.markLUDirty(sourceContext);  
            // Signify that live upgrade data has been committed; else if an exception happens,
            // the abort will rollback the work done.
            sourceContext.commit();
            // Setting this to null marks the commit as done, so the finally block below does not
            // abort it.
            sourceContext = null;
        } finally {
            try {
                // checkClosed runs even when processing fails, and the nested finally closes the
                // frame context even if checkClosed or abort throws.
                batchMonitor.checkClosed(); // don't leave without cleanup
                if (sourceContext != null) sourceContext.abort();
            } finally {
                context.close();
            }
        }
        
        // This point is reached only after the commit, so an exception the monitor recorded is
        // thrown without undoing work already committed.
        size = batchMonitor.getProcessed();
        Exception e = batchMonitor.getException();
        if (e != null) throw e;
    }
}
