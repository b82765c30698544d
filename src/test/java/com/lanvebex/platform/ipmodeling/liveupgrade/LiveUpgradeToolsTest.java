package com.lanvebex.platform.ipmodeling.liveupgrade;

import static com.lanvebex.platform.ipmodeling.liveupgrade.LiveUpgradeStage.PKG;
import static com.lanvebex.platform.ipmodeling.liveupgrade.LiveUpgradeStage.inOwnThread;
import static com.lanvebex.platform.ipmodeling.liveupgrade.LiveUpgradeStage.mql;
import static com.lanvebex.platform.ipmodeling.liveupgrade.LiveUpgradeStage.run;
import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import com.lanvebex.platform.ipmodeling.export.BusinessObject;
import com.lanvebex.platform.ipmodeling.liveupgrade.handlers.HandlerDef;
import com.lanvebex.platform.ipmodeling.liveupgrade.utils.ImportByHistory;
import matrix.util.MatrixException;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Live-upgrade set-up and upkeep, admin history export/import, shared-vault migration, admin export model. */
class LiveUpgradeToolsTest {

    /** The Utils programs set up the upgrade (in snapshot()), the eventful tenant is found, ListAdminChange lists
     *  the admin objects changed; a source snapshot that no longer matches the target's copy is refused. */
    @Test
    void setupProgramsAndAdminChangeList(@TempDir Path dir) throws Throwable {
        inOwnThread(() -> {
            try (LiveUpgradeStage st = new LiveUpgradeStage(dir)) {
                SimpleDateFormat f = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
                String from = f.format(new Date());
                st.snapshot();
                assertTrue(Files.exists(st.install.resolve("liveUpgrade/" + st.tenant + "_status.xml")));
                run(st.src, "add page LUPage content hello");
                assertEquals(st.tenant + "|1", run(st.srcGlobal, "java " + PKG + "Utils -method getEventfulTenants " + st.tenant).trim());

                String to = f.format(new Date(System.currentTimeMillis() + 60000));
                String json = run(st.src, "java " + PKG + "ListAdminChange -fromdate \"" + from + "\" -todate \"" + to + "\"");
                assertEquals(List.of("LUPage"), ListAdminChange.JSONToMap(json).get("page"));
                assertEquals(List.of(), ListAdminChange.JSONToMap(json).get("menu"));

                run(st.srcGlobal, "java " + PKG + "Utils -method markSourceSnapshotDate");
                MatrixException refused = assertThrows(MatrixException.class, () -> run(st.tgtGlobal, "java " + PKG + "Utils -method setSnapshotDateForAll"));
                assertTrue(refused.getMessage().contains("Server Snapshot Date is different from Local Snapshot Date"), refused.getMessage());
            }
        });
    }

    /** RenameUtils runs as a program; it finds a page under the name it was renamed to. */
    @Test
    void renameUtilsFindsRenamedAdmin(@TempDir Path dir) throws Throwable {
        try (LiveUpgradeStage st = new LiveUpgradeStage(dir)) {
            run(st.src, "java " + PKG + "Utils -method setUpRenameEventMonitor");
            run(st.src, "add page LUOld content x");
            run(st.src, "mod page LUOld name LUNew");
            assertEquals("", run(st.src, "java " + PKG + "RenameUtils"));
            assertEquals("LUNew", new RenameUtils().findObjectNameSource(st.src, "page", "LUOld"));
        }
    }

    /** ExportByHistory writes the source's history of a page; ImportByHistory replays, through the executor
     *  program (Executor_mxJPO), only the steps the target lacks. */
    @Test
    void historyExportIsReplayedIntoTarget(@TempDir Path dir) throws Throwable {
        try (LiveUpgradeStage st = new LiveUpgradeStage(dir)) {
            run(st.src, "add page LUHist content one");
            run(st.src, "mod page LUHist content two");
            run(st.src, "mod page LUHist content three");
            run(st.tgt, "add page LUHist content one");
            Path file = dir.resolve("LUHist.json");
            run(st.src, "java " + PKG + "utils.ExportByHistory -type page -name LUHist -filepath " + file);

            ImportByHistory.setupExecutor(st.tgt);
            run(st.tgt, "java " + PKG + "utils.ImportByHistory -type page -name LUHist -filepath " + file);

            assertEquals("three", mql(st.tgt, "print page LUHist select content dump"));
            assertEquals(3, mql(st.tgt, "print page LUHist select history dump $1", "\n").split("\n").length);
        }
    }

    /** The three passes of MigrateSixwSharedVault move a custom connection onto the shared object that
     *  replaced its creator-owned end. */
    @Test
    void sharedVaultMigrationRewiresCustomConnections(@TempDir Path dir) throws Throwable {
        assertMigrationRewiresCustomConnection(dir, "1");
    }

    /** A shared end whose revision is empty (its dump line ends with the separator) is rewired like any other. */
    @Test
    void sharedVaultMigrationRewiresEndWithEmptyRevision(@TempDir Path dir) throws Throwable {
        assertMigrationRewiresCustomConnection(dir, "\"\"");
    }

    /** The three passes of MigrateSixwSharedVault move a custom connection, from a creator-owned class to the tenant's
     *  own Base of the revision given (as MQL writes it), onto the shared Base that replaced it. */
    private static void assertMigrationRewiresCustomConnection(Path dir, String revision) throws Throwable {
        try (LiveUpgradeStage st = new LiveUpgradeStage(dir)) {
            run(st.tgt, "add bus OntoClass Base " + revision + " vault SIXW");
            run(st.tgt, "add bus OntoClass Mine 1 vault SIXW owner Jane");
            String base = mql(st.tgt, "print bus OntoClass Base " + revision + " select physicalid dump");
            String mine = mql(st.tgt, "print bus OntoClass Mine 1 select physicalid dump");
            String cnx = mql(st.tgt, "add connection OntoSubProperty from $1 to $2", mine, base);
            String migrate = "java " + PKG + "MigrateSixwSharedVault -exportdir " + dir.resolve("m6w");

            run(st.tgtGlobal, migrate + " -exportcustomrels");
            mql(st.tgt, "delete bus $1", base); // the tenant's own Base gives way to the shared one (and its connection goes)
            run(st.tgt, "add bus OntoClass Base " + revision + " vault SIXW");
            String shared = mql(st.tgt, "print bus OntoClass Base " + revision + " select physicalid dump");
            run(st.tgtGlobal, migrate + " -rewirecustomrels");
            run(st.tgtGlobal, migrate + " -importcustomrels");

            assertEquals(mine + "|" + shared, mql(st.tgt, "print connection $1 select from.physicalid to.physicalid dump |", cnx));
        }
    }

    /** A handler XML binds a type (and its derived types) to DefaultHandler, whose transformation reads the
     *  object's export into Ematrix through Node; an admin export is read the same way through AdminNode. */
    @Test
    void adminExportIsReadIntoEmatrix(@TempDir Path dir) throws Throwable {
        inOwnThread(() -> {
            try (LiveUpgradeStage st = new LiveUpgradeStage(dir)) {
                run(st.src, "add policy LUPolicy");
                Path xml = Files.writeString(dir.resolve("handlers.xml"), "<upgradeHandlers><handler><bind type=\"bus\">PLMReference</bind>"
                        + "<impl><code>" + PKG + "DefaultHandler</code><arg>x</arg></impl></handler>"
                        + "<handler><bind type=\"policy\">LUPolicy</bind><impl><code>" + PKG + "DefaultHandler</code></impl></handler></upgradeHandlers>");
                HandlerUtils handlers = new HandlerUtils();
                handlers.processHandlers(st.src, "", xml.toString(), "handlers");
                HandlerDef def = handlers.getBusHandlers().get("PLMReference");
                assertTrue(handlers._all.stream().anyMatch(n -> n.getName().equals("PLMCoreReference")));
                assertEquals(PKG + "DefaultHandler", handlers.getPolicyHandlers().get("LUPolicy").getCode());

                UpgradeHandler h = Class.forName(def.getCode()).asSubclass(UpgradeHandler.class).getConstructor().newInstance();
                h.init(def.getArg());
                new Node(st.src); // the DTD location of this thread
                Closure c = h.getTransformation(st.src, h.getOriginal(st.src, new Node(st.a, "PLMReference"), ""));
                BusinessObject bo = c.getNodes().get(0).getBusinessObject();
                assertEquals(List.of("PLMReference", "A", "1", "before", st.a),
                        List.of(bo.getObjectType(), bo.getObjectName(), bo.getObjectRevision(), bo.getDescription(), bo.getPhysicalid()));

                run(st.src, "add page LUModel content hi");
                new AdminNode(st.src);
                AdminNode page = new AdminNode("LUModel", "page");
                page.setDefaultPayload(st.src);
                assertTrue(page.getPayload().contains("<name>LUModel</name>"));
            }
        });
    }
}
