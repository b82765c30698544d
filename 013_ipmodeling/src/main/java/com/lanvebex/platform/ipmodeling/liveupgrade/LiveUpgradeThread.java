/*
 * Runs either one tenant's upgrade or a control tick, and in both cases signals by putting
 * UpgradeAll.dummy into UpgradeAll.threadMonitor. A worker turns its fields into option strings
 * for Upgrade.mxMain on its own context, then records the tenant and the delta reported by Upgrade
 * through LiveUpgradeThreadStatus. The control form, built with no arguments, waits two seconds
 * and reports an empty tenant with delta 0, which gives the waiter an entry to take.
 */
package com.lanvebex.platform.ipmodeling.liveupgrade;

import java.io.File;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.List;

import matrix.db.Context;

public class LiveUpgradeThread implements Runnable {

    Context _ctx = null;
    String _exportFileDir = "";
    String _LUStartDate = "";
    boolean _upgradeFile = false;
    /**
     * Set only by the no-argument constructor, which leaves the worker fields at their empty
     * defaults.
     */
    boolean _isControlThread = false;
    private File _safetykeyfile;

    public LiveUpgradeThread(Context ctx, String exportfiledir, String LUStartDate, boolean upgradeFile, File safetykeyfile) {
        _ctx = ctx;
        _exportFileDir = exportfiledir;
        _LUStartDate = LUStartDate;
        _upgradeFile = upgradeFile;
        _safetykeyfile = safetykeyfile;
    }

    public LiveUpgradeThread() {
        _isControlThread = true;
    }

    @Override
    public void run() {
        if (_isControlThread) {
            try {
                Thread.sleep(2000);
                LiveUpgradeThreadStatus.reportFinishedTenant("", 0);
                UpgradeAll.threadMonitor.put(UpgradeAll.dummy);
            } catch (Exception ex) {
            }
        } else {
            try {
                Upgrade upgradeObj = new Upgrade(_ctx);
                List<String> argvec = new ArrayList<>();

                // Empty strings and a null safety key file leave their options out, so Upgrade
                // receives only the settings that were given.
                if (_exportFileDir.length() > 0) {
                    argvec.add("-exportfiledir");
                    argvec.add(_exportFileDir);
                }

                if (_LUStartDate.length() > 0) {
                    argvec.add("-LUStartDate");
                    argvec.add(_LUStartDate);
                }

                if (_upgradeFile) {
                    argvec.add("-file");
                }

                if (_safetykeyfile != null) {
                    argvec.add("-safetykeyfile");
                    argvec.add(_safetykeyfile.toString());
                }

                String[] argvarr = argvec.toArray(new String[argvec.size()]);

                upgradeObj.mxMain(_ctx, argvarr);
                int delta = upgradeObj.getDelta();
                LiveUpgradeThreadStatus.reportFinishedTenant(_ctx.getTenant(), delta);
                UpgradeAll.threadMonitor.put(UpgradeAll.dummy);
            } catch (Exception ex) {
                // A connection reset only reconnects the context, and only a failure to reconnect
                // is reported. No finished tenant is recorded on any failure path.
                if (ex instanceof SocketException && ex.getMessage().indexOf("reset") != -1) {
                    try {
                        _ctx.shutdown();
                        _ctx.connect();
                    } catch (Exception e) {
                        LiveUpgradeThreadStatus.reportException(e);
                    }
                } else {
                    LiveUpgradeThreadStatus.reportException(ex);
                }
                // The signal is sent after a failure as well, so the waiter still gets a wake-up
                // for this thread.
                try {
                    UpgradeAll.threadMonitor.put(UpgradeAll.dummy);
                } catch (Exception e) {
                }
            }
        }
    }
}
