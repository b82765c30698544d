package com.lanvebex.platform.ipmodeling.liveupgrade;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.atomic.AtomicInteger;

import matrix.db.Context;
import matrix.db.Environment;
import matrix.db.MQLCommand;
import matrix.db.StandInPrompt;

/**
 * The set-up the live-upgrade tests share: a source server (URL "src") and a target server (URL "")
 * with a new tenant, MATRIXINSTALL in a test directory, and on the source two objects A and B with a
 * connection A to B. snapshot() takes the tenant to the state a live upgrade starts from.
 */
final class LiveUpgradeStage implements AutoCloseable {
    static final String PKG = "com.lanvebex.platform.ipmodeling.liveupgrade.";
    private static final AtomicInteger COUNT = new AtomicInteger();

    final String tenant = "LUT" + COUNT.incrementAndGet();
    final Path install;
    final Context srcGlobal, tgtGlobal, src, tgt;
    final String a, b;

    interface Body { void run() throws Exception; }

    /** The programs keep their working directory per thread (Utils.getWorkingDir), as each session of
     *  the platform has its thread: each test runs in a thread of its own. */
    static void inOwnThread(Body body) throws Throwable {
        Throwable[] failure = new Throwable[1];
        Thread t = new Thread(() -> {
            try { body.run(); } catch (Throwable e) { failure[0] = e; }
        });
        t.start();
        t.join();
        if (failure[0] != null) throw failure[0];
    }

    LiveUpgradeStage(Path dir) throws Exception {
        install = dir.resolve("install");
        Files.createDirectories(install.resolve("linux/xml"));
        Files.writeString(install.resolve("linux/xml/ematrixml.dtd"), "<!ELEMENT ematrix ANY>\n");
        Environment.setValue(null, "MATRIXINSTALL", install.toString());
        Environment.setValue(null, "MX_ARCH", "linux");
        tgtGlobal = connect("", "creator@@");
        srcGlobal = connect("src", "creator@@");
        run(tgtGlobal, "add tenant " + tenant);
        src = connect("src", "creator@@" + tenant);
        tgt = connect("", "creator@@" + tenant);
        run(src, "add bus PLMReference A 1 description before");
        run(src, "add bus PLMReference B 1");
        a = mql(src, "print bus PLMReference A 1 select physicalid dump");
        b = mql(src, "print bus PLMReference B 1 select physicalid dump");
        mql(src, "add connection PLMCoreInstance from $1 to $2", a, b);
    }

    static Context connect(String url, String user) throws Exception {
        Context c = new Context(url);
        c.setUser(user);
        c.setPassword("creator");
        c.connect();
        return c;
    }

    /** A line at the platform's prompt. */
    static String run(Context c, String line) throws Exception {
        return StandInPrompt.run(c, line);
    }

    static String mql(Context c, String cmd, String... args) throws Exception {
        return MQLCommand.exec(c, cmd, args);
    }

    /** The snapshot as the live upgrade's set-up takes it: source snapshot date, the source tenant copied
     *  into the target, the target told its source and snapshot date, event monitors on the source. */
    void snapshot() throws Exception {
        run(srcGlobal, "java " + PKG + "Utils -method markSourceSnapshotDate");
        Path copy = install.resolve("copy.xml");
        run(src, "export exportbyoid businessObject * * * xml !archive into file " + copy);
        run(tgt, "import exportbyoid bus * * * preserve from file " + copy);
        run(src, "export exportbyoid connection * xml !archive into file " + copy);
        run(tgt, "import exportbyoid connection * preserve from file " + copy);
        run(srcGlobal, "export page LIVE__UPGRADE__SNAPSHOT xml into file " + copy);
        run(tgtGlobal, "import page * overwrite from file " + copy);
        run(tgtGlobal, "java " + PKG + "Utils -method removeLUStartDate"); // the target starts as a copy of the source
        run(tgtGlobal, "java " + PKG + "Utils -method initializeSourceSystem -sourceUrl src -sourceUser creator -sourcePassword creator");
        run(tgtGlobal, "java " + PKG + "Utils -method setSnapshotDateForAll");
        run(srcGlobal, "java " + PKG + "Utils -method setUpEventMonitorForAll");
        Thread.sleep(1100); // dates have whole seconds: changes from now on come after the snapshot
    }

    /** The tenant leaves the tenant list, so that later runs over all tenants do not meet it. */
    @Override
    public void close() throws Exception {
        run(tgtGlobal, "delete tenant " + tenant);
    }
}
