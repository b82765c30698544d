/*
 * Coordinates live upgrade for all active tenants from a context that has no tenant. mxMain checks
 * the options and the environment, creates the shared finish-signal queue, marks live upgrade as
 * running, and then calls run; run reads the already parsed static options, so it depends on that
 * order. run sends one LiveUpgradeThread per tenant that has events to a fixed thread pool. It
 * keeps the set of running tenants and blocks on threadMonitor for finish signals, which
 * LiveUpgradeThreadStatus explains. The loop ends when a worker reports an exception, the
 * keep-alive file disappears, or termination is requested. Tenant contexts are created once,
 * reused, and shut down at the end.
 */
package com.lanvebex.platform.ipmodeling.liveupgrade;

import com.lanvebex.platform.ipmodeling.liveupgrade.utils.ImportByHistory;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import matrix.db.Context;
import matrix.db.Environment;
import matrix.util.StdArgs;

public class UpgradeAll
{

    /**
     * A single static parser is filled once by the static block and used by both mxMain and run,
     * so its values are those of the last process call.
     */
    protected static StdArgs argProc = new StdArgs("UpgradeAll", false, false);

    static
    {
        argProc.addString("logfile", "LOGFILE", false);
        argProc.addBoolean("file", "upgrade file", false);
        argProc.addString("keepalivefile", "Keep Alive File", false);
        argProc.addFile("safetykeyfile", "Safety Key File", false).setDefault(null);
        argProc.addBoolean("notermination", "No Termination", false);
        argProc.addString("exportfiledir", "Export file dir", false);
        argProc.addBoolean("restart", "Restart LU", false);
    }

    /**
     * The default is 20; a numeric MX_LIVEUPGRADE_POOL_SIZE replaces it. It sets both the pool's
     * thread count and the queue capacity, for example 20 threads and 100 queue slots.
     */
    private static int POOL_SIZE = 20;
    private static final long WAIT_TIMEOUT = 1;
    /**
     * This is created in mxMain with room for five signals per pool thread; run clears and polls
     * it, so it must already exist when run is called.
     */
    public static BlockingQueue<Object> threadMonitor = null;
    public static Object dummy = new Object();
    /**
     * Cached in a static field after the first lookup and reused for every tenant context this
     * class creates.
     */
    private static String _password = null;

    public static int mxMain(Context context, String... args) throws Exception
    {
        if (!argProc.process(args))
            return 1;

        String keepaliveFile = (String) argProc.getValue("keepalivefile", "");
        boolean noTermination = (Boolean) argProc.getValue("notermination", false);
        // No Termination requires a keep-alive file path.
        if ("".equals(keepaliveFile) && noTermination) {
            System.err.println("No Termination is only allowed if Keep Alive File is set.");
            return 1;
        }

        // Only a context whose tenant is empty may start the run.
        if (!"".equals(context.getTenant())) {
            System.err.println("Command cannot be run by tenant.");
            return 1;
        }
        if (0 == Utils.getActiveTenants(context)
                .size()) {
            System.err.println("No active tenant found.");
            return 1;
        }

        try {
            String sSize = Environment.getValue(context, "MX_LIVEUPGRADE_POOL_SIZE");
            if (sSize != null && sSize.length() > 0) {
                // A value that is not a number throws here, and the catch below keeps the previous
                // pool size.
                POOL_SIZE = Integer.parseInt(sSize);

            }
        } catch (Exception e) {
            // Just use the defaulting, no big deal
        }
        threadMonitor = new ArrayBlockingQueue<Object>(POOL_SIZE * 5);
        // Sets the standard JAXP property so that external DTDs can be loaded only through the
        // file protocol.
        System.setProperty("javax.xml.accessExternalDTD", "file");

        Utils.setLiveUpgradeRunning(context);
        // The restart option is passed on when the start time is recorded.
        Utils.setLiveUpgradeStartTime(context, (Boolean) argProc.getValue("restart", false));

        ImportByHistory.setupExecutor(context);
        UpgradeAll lu = new UpgradeAll();
        lu.run(context, args);
        return 0;
    }

    public void run(Context context, String... args) throws Exception
    {
        boolean upgradeFile = (Boolean) argProc.getValue("file", false);
        String keepAliveFile = (String) argProc.getValue("keepalivefile", "");
        File safetyKeyFile = (File) argProc.getValue("safetykeyfile");
        String exportFileDir = (String) argProc.getValue("exportfiledir", "");

        // The run id is the start time in milliseconds, used to tag this run's log.
        String runId = Long.toString(System.currentTimeMillis());
        LiveUpgradeLogger logger = new LiveUpgradeLogger(runId, (String) argProc.getValue("logfile", ""));

        List<String> activeTenants;
        Set<String> tenants = new HashSet<String>();
        Set<String> tenantQueue;

        logger.logStart(POOL_SIZE, keepAliveFile, safetyKeyFile);
        logger.logMsg("Working Directory: " + Utils.getWorkingDir(context));
        String LUStartDate = Utils.getLUStartDate(context);

        // Copy DTD file to output directory
        Utils.copyEMatrixDTD(context, exportFileDir);

        Context sourceContext = ContextCache.getSourceContext(context);

        if (!Utils.checkLUStartDate(context)) {
            throw new Exception("LUStartDate is earlier than SnapshotDate");
        }

        if (!Utils.checkNLSSetting(context, sourceContext)) {
            throw new Exception("mismatch LANG or MX_CHARSET");
        }

        int maxEventSize = Utils.getLUEventLimit(context);
        // A limit of -1 turns this check off; for example, with a limit of 1000 and 1200 pending
        // events, the run stops before any tenant is dispatched.
        if (maxEventSize != -1) {
            int currEventSize = Utils.getEventSizeForAll(sourceContext);
            if (currEventSize > maxEventSize) {
                throw new Exception("Too many events accumulated ! limit=" + maxEventSize + " curr=" + currEventSize);
            }
            logger.logMsg("maxEventSize=" + maxEventSize + " currEventSize=" + currEventSize);
        }
        ContextCache.clear();

        // The queue and the status holder are static, so signals and state left from an earlier
        // run are cleared before this run waits on them.
        threadMonitor.clear();
        LiveUpgradeThreadStatus.clearStatus();
        Map<String, Context> tenantMap = new HashMap<String, Context>();

        ObjectSkipControl.init(context);
        logger.logMsg(ObjectSkipControl.getStatusString());
        activeTenants = Utils.getActiveTenants(context);
        tenantQueue = new HashSet<String>();
        // Tenants that ObjectSkipControl marks to be skipped never enter the queue.
        for (String tenant : activeTenants) {
            if (ObjectSkipControl.skipTenant(tenant)) {
                continue;
            }
            tenantQueue.add(tenant);
        }
        ExecutorService pool = Executors.newFixedThreadPool(POOL_SIZE);
        long checkTime = -1;
        try {
            while (true) {
                // Look for work when a final round was asked for, when nothing runs, or when threads
                // are free and the last check is over 15 s old. checkTime -1 makes the first check pass.
                if (LiveUpgradeThreadStatus.takeRunFinal() || tenants.size() == 0 || ((tenants.size() < POOL_SIZE) && ((System.currentTimeMillis() - checkTime) > 15000))) {
                    // Tenants added since the start join the queue under the same skip rule.
                    if (ObjectSkipControl.processNewTenant()) {
                        activeTenants = Utils.updateNewTenants(context);
                        for (String tenant : activeTenants) {
                            if (ObjectSkipControl.skipTenant(tenant)) {
                                continue;
                            }
                            tenantQueue.add(tenant);
                        }
                    }

                    // The running set is passed in along with the queue; each returned entry holds
                    // a tenant id followed by its name.
                    List<String[]> tenantinfos = Utils.getEventfulTenantList(sourceContext, tenants, tenantQueue);

                    for (String[] tenantinfo : tenantinfos) {
                        String tenant = tenantinfo[0];
                        String tenantName = tenantinfo[1];
                        // Each tenant gets one connected context, reused on every later dispatch
                        // and shut down in the finally block.
                        if (!tenantMap.containsKey(tenant)) {
                            Context tenantContext = createContext(context, tenant);
                            tenantMap.put(tenant, tenantContext);
                        }
                        Context tenantContext = tenantMap.get(tenant);
                        // tenants holds the ids of tenants whose thread is running; it shrinks
                        // only when a finish signal carries that id.
                        tenants.add(tenant);
                        pool.execute(new LiveUpgradeThread(tenantContext, exportFileDir, LUStartDate, upgradeFile, safetyKeyFile));
                        logger.logIn(tenant, tenantName, tenants.size());
                    }
                    checkTime = System.currentTimeMillis();
                }
                if (tenants.size() == 0) {
                    pool.execute(new LiveUpgradeThread());
                }

                // A wait longer than 30 minutes returns null and the loop starts again, which
                // checks for new work if the other conditions hold.
                if (threadMonitor.poll(30, TimeUnit.MINUTES) != null) {
                    // A worker's exception ends the whole run through the catch block below.
                    if (LiveUpgradeThreadStatus.isException()) {
                        throw LiveUpgradeThreadStatus.getException();
                    }

                    Object[] finishedTenant = LiveUpgradeThreadStatus.getFinishedTenant();
                    String id = (String) finishedTenant[0];
                    int _returnValue = (Integer) finishedTenant[1];

                    // The keep-alive file and a termination request (STOP, or RUNFINAL once its
                    // final round has started) are checked after each finish signal. If the file is
                    // gone or termination is due, running tasks may finish, and the bounded queue is
                    // emptied while waiting so it keeps room for their signals.
                    if (!keepAlive(keepAliveFile) || LiveUpgradeThreadStatus.isTerminated()) {
                        pool.shutdown();
                        threadMonitor.clear();
                        while (!pool.awaitTermination(WAIT_TIMEOUT, TimeUnit.MINUTES)) {
                            threadMonitor.clear();
                        }
                        logger.logEnd(tenantMap.size());
                        return;
                    }
                    // A finish record with an empty id changes nothing in the running set.
                    if (!"".equals(id)) {
                        tenants.remove(id);
                        logger.logReturn(id, _returnValue, tenants.size());
                    }
                }
            }
        } catch (Exception e) {
            // On failure, running workers are interrupted and the queue is drained until the pool
            // stops; then the error is passed up.
            pool.shutdownNow();
            threadMonitor.clear();
            while (!pool.awaitTermination(WAIT_TIMEOUT, TimeUnit.MINUTES)) {
                threadMonitor.clear();
            }
            logger.logEnd(true);
            throw e;
        } finally {
            // Tenant contexts are shut down on every exit path; a failed shutdown does not stop
            // the others.
            for (Context tenantContext : tenantMap.values()) {
                try {
                    tenantContext.shutdown();
                } catch (Exception e) {
                    // Nothing more can be done for this context.
                }
            }
        }
    }

    private boolean keepAlive(String keepalivefile) {
        // An empty path counts as no keep-alive, so without a keep-alive file the run stops after
        // the first finish signal.
        if (!"".equals(keepalivefile) && (new File(keepalivefile)).exists()) {
            return true;
        }
        return false;
    }

    private Context createContext(Context _context, String tenant) throws Exception
    {
        // The context first connects as the user with "@@" added, then switches to user@@tenant
        // for that tenant, using the cached password.
        Context ctxInGoodTenant = new Context("");
        ctxInGoodTenant.setUser( _context.getUser() + "@@" );
        ctxInGoodTenant.setPassword(getPassword(_context));
        ctxInGoodTenant.connect();
        ctxInGoodTenant.resetContext(_context.getUser() + "@@" + tenant , "", "");
        Utils.setPreserveRelationship(ctxInGoodTenant);
        Utils.setUnrestrictObjectName(ctxInGoodTenant);
        return ctxInGoodTenant;
    }

    private String getPassword(Context context) throws Exception
    {
        if (_password == null) {
            _password = Utils.getSourceContextPassword(context);
        }
        return _password;
    }
}
