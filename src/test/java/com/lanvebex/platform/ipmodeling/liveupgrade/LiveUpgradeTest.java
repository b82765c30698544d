package com.lanvebex.platform.ipmodeling.liveupgrade;

import static com.lanvebex.platform.ipmodeling.liveupgrade.LiveUpgradeStage.PKG;
import static com.lanvebex.platform.ipmodeling.liveupgrade.LiveUpgradeStage.inOwnThread;
import static com.lanvebex.platform.ipmodeling.liveupgrade.LiveUpgradeStage.mql;
import static com.lanvebex.platform.ipmodeling.liveupgrade.LiveUpgradeStage.run;
import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Date;
import java.util.stream.Stream;

import com.lanvebex.platform.ipmodeling.liveupgrade.apps.SixwSharedVaultPatch;
import matrix.util.MatrixException;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The live upgrade of one tenant, of all tenants, and the patch after it, run as their users run them. */
class LiveUpgradeTest {

    /** Upgrade replays the source's changes since the snapshot into the target; without a snapshot date it is refused. */
    @Test
    void upgradeReplaysSourceChangesIntoTarget(@TempDir Path dir) throws Throwable {
        inOwnThread(() -> {
            try (LiveUpgradeStage st = new LiveUpgradeStage(dir)) {
                st.snapshot();
                mql(st.src, "mod bus $1 description after", st.a);
                run(st.src, "add bus PLMReference C 1");
                String c = mql(st.src, "print bus PLMReference C 1 select physicalid dump");
                mql(st.src, "add connection PLMCoreInstance from $1 to $2", st.b, c);
                mql(st.src, "delete bus $1", st.b); // and its connections: B to C never reaches the target

                Path export = Files.createDirectories(dir.resolve("export"));
                run(st.tgt, "java " + PKG + "Upgrade -exportfiledir " + export);

                assertEquals("after", mql(st.tgt, "print bus $1 select description dump", st.a));
                assertEquals(c, mql(st.tgt, "temp query bus PLMReference C 1 select physicalid dump").split(",")[3]);
                assertEquals("", mql(st.tgt, "temp query bus PLMReference B 1"));
                assertEquals("", mql(st.tgt, "query connection type PLMCoreInstance"));
                assertEquals("0", mql(st.src, "print eventmonitor $1 select count dump", Utils.EVENT_MONITOR_FULL));
                assertTrue(Files.readString(export.resolve("journal_" + st.tenant + ".log")).contains("delete bus \"" + st.b + "\""));
                assertFalse(Files.exists(st.install.resolve("liveUpgrade/delete_failures_" + st.tenant + ".log"))); // gone already is no failure

                Files.delete(st.install.resolve("liveUpgrade/" + st.tenant + "_status.xml"));
                MatrixException refused = assertThrows(MatrixException.class, () -> run(st.tgt, "java " + PKG + "Upgrade -exportfiledir " + export));
                assertTrue(refused.getMessage().contains("Tenant Snapshot Date is null."), refused.getMessage());
            }
        });
    }

    /** The -exportfiledir option is optional; without it the changes still reach the target. */
    @Test
    void upgradeRunsWithoutExportDir(@TempDir Path dir) throws Throwable {
        inOwnThread(() -> {
            try (LiveUpgradeStage st = new LiveUpgradeStage(dir)) {
                st.snapshot();
                mql(st.src, "mod bus $1 description after", st.a);
                run(st.tgt, "java " + PKG + "Upgrade");
                assertEquals("after", mql(st.tgt, "print bus $1 select description dump", st.a));
            }
        });
    }

    /** UpgradeAll (one round, no keep-alive file) upgrades the eventful tenant in its thread pool. */
    @Test
    void upgradeAllUpgradesEventfulTenants(@TempDir Path dir) throws Throwable {
        inOwnThread(() -> {
            try (LiveUpgradeStage st = new LiveUpgradeStage(dir)) {
                st.snapshot();
                run(st.src, "add bus PLMReference D 1 description new");

                Path export = Files.createDirectories(dir.resolve("export"));
                run(st.tgtGlobal, "java " + PKG + "UpgradeAll -exportfiledir " + export);

                assertEquals("new", mql(st.tgt, "print bus PLMReference D 1 select description dump"));
                assertEquals("", run(st.srcGlobal, "java " + PKG + "Utils -method getEventfulTenants " + st.tenant));
                assertTrue(Files.exists(export.resolve("journal_" + st.tenant + ".log")));
            }
        });
    }

    /** RUNFINAL (LiveUpgradeThreadStatus.terminate(true), as InteractiveThread asks it) ends a keep-alive run
     *  while the file is still there, after a final round that upgrades a change made just before it. */
    @Test
    void upgradeAllEndsAfterFinalRoundOnRunFinal(@TempDir Path dir) throws Throwable {
        inOwnThread(() -> {
            try (LiveUpgradeStage st = new LiveUpgradeStage(dir)) {
                st.snapshot();
                Path keepAlive = Files.createFile(dir.resolve("keepalive")), log = dir.resolve("ua.log");
                Thread user = new Thread(() -> {
                    try {
                        while (!Files.exists(log) || !Files.readString(log).contains("wslimit=")) Thread.sleep(100); // the run has begun
                        run(st.src, "add bus PLMReference F 1 description final");
                        LiveUpgradeThreadStatus.terminate(true); // as InteractiveThread does on RUNFINAL
                        UpgradeAll.threadMonitor.put(UpgradeAll.dummy);
                        Thread.sleep(20000);
                        Files.delete(keepAlive); // ends a run that did not hear RUNFINAL
                    } catch (Exception e) {
                    }
                });
                user.start();
                run(st.tgtGlobal, "java " + PKG + "UpgradeAll -exportfiledir " + Files.createDirectories(dir.resolve("export"))
                        + " -keepalivefile " + keepAlive + " -logfile " + log);
                user.interrupt();
                assertTrue(Files.exists(keepAlive), "the run ended only when the keep-alive file went");
                assertEquals("final", mql(st.tgt, "print bus PLMReference F 1 select description dump"));
            }
        });
    }

    /** LUPatchDriver repairs through LiveUpgradeFixPatchFull what changed on the source since the split
     *  date (an object and a new connection), then runs its action FlatTablePatch (which purges its events). */
    @Test
    void patchDriverRepairsChangesSinceSplitDate(@TempDir Path dir) throws Throwable {
        inOwnThread(() -> {
            try (LiveUpgradeStage st = new LiveUpgradeStage(dir)) {
                st.snapshot();
                mql(st.src, "mod bus $1 description patched", st.a);
                run(st.src, "add page LUNewPage content fresh"); // the tenant's own page, new since the split
                String cnx = mql(st.src, "add connection PLMCoreInstance from $1 to $2", st.b, st.a);

                run(st.tgtGlobal, "java " + PKG + "LUPatchDriver -tenantName " + st.tenant + " -actionClass " + PKG + "apps.FlatTablePatch");

                assertEquals("patched", mql(st.tgt, "print bus $1 select description dump", st.a));
                assertEquals(st.b + "|" + st.a, mql(st.tgt, "print connection $1 select from.physicalid to.physicalid dump |", cnx));
                assertEquals("fresh", mql(st.tgt, "print page LUNewPage select content dump"));
                assertEquals("0", mql(st.src, "print eventmonitor $1 select count dump", Utils.EVENT_MONITOR_FLATTABLEROW));
                Path log;
                try (Stream<Path> logs = Files.list(st.install.resolve("linux/xml/LUFIX" + st.tenant))) {
                    log = logs.filter(p -> p.getFileName().toString().startsWith("LUFixPatch_")).findFirst().orElseThrow();
                }
                String text = Files.readString(log);
                assertTrue(text.contains("Patch Done:" + st.tenant) && !text.contains("Exception"), text);
            }
        });
    }

    /** FlatTablePatch keeps the events of an object it could not patch (here its new name is taken in the
     *  target), so that a later run patches it again; the events of the patched object are purged. */
    @Test
    void flatTablePatchKeepsEventsOfFailedObject(@TempDir Path dir) throws Throwable {
        inOwnThread(() -> {
            try (LiveUpgradeStage st = new LiveUpgradeStage(dir)) {
                st.snapshot();
                run(st.tgt, "add bus PLMReference Z 1");
                mql(st.src, "mod bus $1 description patched", st.b);
                mql(st.src, "mod bus $1 name Z", st.a);

                run(st.tgtGlobal, "java " + PKG + "LUPatchDriver -tenantName " + st.tenant + " -actionClass " + PKG + "apps.FlatTablePatch");

                assertEquals("patched", mql(st.tgt, "print bus $1 select description dump", st.b));
                assertEquals("1", mql(st.src, "print eventmonitor $1 select count dump", Utils.EVENT_MONITOR_FLATTABLEROW));
            }
        });
    }

    /** SixwSharedVaultPatch copies the shared-vault connections changed since the split date, also when another
     *  one ends on a creator-owned object that the target does not hold. */
    @Test
    void sixwPatchCopiesConnectionsBesideOneWithMissingEnd(@TempDir Path dir) throws Throwable {
        inOwnThread(() -> {
            try (LiveUpgradeStage st = new LiveUpgradeStage(dir)) {
                run(st.src, "add bus OntoClass Mine 1 vault SIXW owner Jane");
                run(st.src, "add bus OntoClass Mine2 1 vault SIXW owner Jane");
                String mine = mql(st.src, "print bus OntoClass Mine 1 select physicalid dump");
                String mine2 = mql(st.src, "print bus OntoClass Mine2 1 select physicalid dump");
                st.snapshot();
                Date split = new Date();
                run(st.src, "add bus OntoClass NewBase 1 vault SIXW");
                String newBase = mql(st.src, "print bus OntoClass NewBase 1 select physicalid dump");
                mql(st.src, "add connection OntoSubProperty from $1 to $2", mine, newBase);
                String cnx = mql(st.src, "add connection OntoSubProperty from $1 to $2", mine, mine2);

                assertThrows(MatrixException.class, () -> new SixwSharedVaultPatch().action(st.src, st.tgt, st.tgtGlobal, split,
                        dir.toFile())); // the connection to NewBase is reported
                assertEquals(mine + "|" + mine2, mql(st.tgt, "print connection $1 select from.physicalid to.physicalid dump |", cnx));
            }
        });
    }

    /** On a MIB tenant, MibPatch carries a sandbox changed since the split date and its working content. */
    @Test
    void mibPatchTransfersSandboxAndContent(@TempDir Path dir) throws Throwable {
        inOwnThread(() -> {
            try (LiveUpgradeStage st = new LiveUpgradeStage(dir)) {
                run(st.tgtGlobal, "mod tenant " + st.tenant + " mib");
                st.snapshot();
                run(st.src, "add bus PLMReference M 1 description inSandbox");
                String m = mql(st.src, "print bus PLMReference M 1 select physicalid dump");
                mql(st.src, "add sandbox SB1 user creator uuid SB1 attachedbranch.workingcontent $1", m);

                run(st.tgtGlobal, "java " + PKG + "LUPatchDriver -tenantName " + st.tenant + " -actionClass " + PKG + "apps.MibPatch");

                assertEquals("SB1", mql(st.tgt, "list sandbox user * select uuid dump"));
                assertEquals("inSandbox", mql(st.tgt, "print bus $1 select description dump", m));
                String journal = Files.readString(st.install.resolve("linux/xml/LUMIB" + st.tenant + "/journal_" + st.tenant + ".log"));
                assertTrue(journal.contains("Mib patch done"), journal);
            }
        });
    }
}
