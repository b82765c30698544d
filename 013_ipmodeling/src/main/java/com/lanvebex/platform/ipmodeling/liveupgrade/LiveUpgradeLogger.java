package com.lanvebex.platform.ipmodeling.liveupgrade;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import matrix.db.Context;

/**
 * A logging mechanism for seeing how live upgrades proceed.
 *
 * Logs entry and exit to each tenant, the status of event processing, and the
 * progress of the current per-tenant processing.
 */
public class LiveUpgradeLogger {

    PrintStream _out = null;

    String _id = null;

    /**
     * An empty outfile, or one that cannot be opened, sends output to stdout. outfile must not be
     * null. An existing file is truncated on open.
     */
    public LiveUpgradeLogger(String id, String outfile) {
        _id = id;
        if (outfile.length() > 0) {
            try {
                _out = new PrintStream(outfile);
            } catch (Exception ex) {
                // Failure to open the file falls back to stdout below.
            }
        }
        if (null == _out) {
            // No output file available: log to stdout.
            _out = System.out;
        }
    }

    /**
     * safetykeyfile may be null, in which case it prints as "null".
     */
    public void logStart(int poolsize, String keepAliveFile, File safetykeyfile) {
        String progressdir = System.getProperty("java.io.tmpdir");

        log("<" + getTimeString() + "> Live Upgrade Harness ID #" + _id + " started (PoolSize is " + poolsize + ")"
                + (("".equals(keepAliveFile)) ? "" : "(keepAliveFile " + keepAliveFile + ")")
                + "(Progress Files are in " + progressdir + ")(safetykeyfile " + safetykeyfile + ")");
    }

    public void logMsg(String msg) {
        log("<" + getTimeString() + "> " + msg);
    }

    public void logEnd(boolean wasError) {
        log("<" + getTimeString() + "> Live Upgrade Harness ID #" + _id + " ended" + (wasError ? " with error" : " successfully"));
    }

    public void logEnd(int addedtenants) {
        log("<" + getTimeString() + "> Live Upgrade Harness ID #" + _id + " ended successfully. Number of eventful tenant is " + addedtenants + ")");
    }

    private void log(String s) {
        _out.println(s);
    }

    public void logIn(String tenant, String eventcount, int tenants_size) {
        log("<" + getTimeString() + "> Eventful Tenant is " + tenant + ", events count is " + eventcount + ", Pooled Tenant Count is " + tenants_size);
    }

    public void logReturn(String tenant, int eventshandled, int tenants_size) {
        log("<" + getTimeString() + "> Finished Tenant is " + tenant + ", processed count is " + eventshandled + ", Pooled Tenant Count is " + tenants_size);
    }

    private static String getTimeString() {
        // A fresh format on every call, because SimpleDateFormat is not thread-safe and this is
        // used from static methods. Milliseconds follow a colon, as in 13:05:09:042.
        DateFormat toFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS");
        Date date = new Date(System.currentTimeMillis());
        String dateString = toFormat.format(date);
        return dateString;
    }

    /**
     * Writes the progress of the tenant's processing to a per-tenant progress
     * file in the temp directory, replacing its previous contents. IO errors are
     * ignored.
     *
     * @param msg
     */
    public static void progress(Context ctx, String msg) {
        // Each call overwrites the tenant's progress file, so it holds only the latest message.
        // The directory is the one logStart reports.
        String tenant = ctx.getTenant();

        File progfile = new File(System.getProperty("java.io.tmpdir"), "progress" + "_" + tenant + ".log");
        try (FileOutputStream o = new FileOutputStream(progfile);) {
            o.write(msg.getBytes());

        } catch (Exception ex) {
        }
    }

    /**
     * Log a message, prefixed with a timestamp, to an append-only journal log
     * in logdir, keyed on the context's tenant.
     *
     * @param msg
     */
    public static void journal(Context ctx, File logdir, String msg) {
        // Locking on the context serializes writers that share this Context, so lines for one
        // tenant do not interleave.
        synchronized (ctx) {
            String tenant = ctx.getTenant();
            msg = "<" + getTimeString() + ">" + msg + "\n";
            appendToFile(ctx, logdir, "journal" + "_" + tenant + ".log", msg);
        }
    }

    /**
     * Log a message, prefixed with a timestamp, to an append-only failure
     * log in logdir, keyed on the context's tenant.
     *
     * @param msg
     *            message handed to method will be decorated with a timestamp
     */
    public static void failureLog(Context ctx, File logdir, String msg) {
        synchronized (ctx) {
            String tenant = ctx.getTenant();
            msg = "<" + getTimeString() + ">" + msg + "\n";
            appendToFile(ctx, logdir, "failures" + "_" + tenant + ".log", msg);
        }
    }

    /**
     * Append a timestamped message to the given file. IO errors are ignored.
     *
     * @param ctx
     *            passed for synchronization
     * @param outFileName
     *            file to append to
     * @param msgToPost
     *            content to append
     */
    public static void deleteFailureLog(Context ctx, String outFileName, String msgToPost) {
        // ctx is used only as the lock; the file path is taken as given.
        synchronized (ctx) {
            // The comma after the timestamp makes each line a two-field record.
            msgToPost = "<" + getTimeString() + ">," + msgToPost + "\n";
            appendToFile(ctx, outFileName, msgToPost);
        }
    }

    /**
     * Append to a file in logdir; does nothing if logdir is null.
     *
     * @param ctx
     * @param logdir
     * @param filename
     * @param something_to_write
     */
    private static void appendToFile(Context ctx, File logdir, String filename, String something_to_write) {
        // A null logdir turns journal, failure and debug logging off.
        if (null == logdir)
            return;
        File progfile = new File(logdir, filename);
        try (FileOutputStream o = new FileOutputStream(progfile, true);) {
            // Bytes use the platform default charset.
            o.write(something_to_write.getBytes());

        } catch (Exception ex) {
        }
    }

    /**
     * Append to the named file; does nothing if filename is null.
     *
     * @param ctx
     * @param filename
     * @param something_to_write
     */
    private static void appendToFile(Context ctx, String filename, String something_to_write) {
        // A null filename makes deleteFailureLog a no-op.
        if (null == filename)
            return;
        File file = new File(filename);
        try (FileOutputStream o = new FileOutputStream(file, true);) {
            o.write(something_to_write.getBytes());

        } catch (Exception ex) {
        }
    }

    public static void debug(Context ctx, File logdir, String msg) {
        synchronized (ctx) {
            String tenant = ctx.getTenant();
            msg = "<" + getTimeString() + ">" + msg + "\n";
            appendToFile(ctx, logdir, "debug" + "_" + tenant + ".log", msg);
        }
    }

}
