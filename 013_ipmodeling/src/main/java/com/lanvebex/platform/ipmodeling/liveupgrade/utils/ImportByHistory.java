/*
 * Replays exported history onto an administration object. mxMain reads the JSON array that
 * ExportByHistory writes and fetches the object's current history. If the file holds more rows, it
 * runs the extra commands in order, each under its row's user. Commands go through the executor
 * program when it is registered, and otherwise straight through MQLCommand. Rows are matched to
 * the existing history by count alone, so the current history is treated as a prefix of the file.
 */
package com.lanvebex.platform.ipmodeling.liveupgrade.utils;

import jakarta.json.Json;
import jakarta.json.JsonArray;
import jakarta.json.JsonObject;
import jakarta.json.JsonReader;

import java.io.File;
import java.io.FileInputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import matrix.db.Context;
import matrix.db.JPO;
import matrix.db.MQLCommand;
import matrix.util.MatrixException;
import matrix.util.StdArgs;

/**
 * Import history of Administration Objects
 *
 */
public class ImportByHistory extends HistoryAction {

    /**
     * Message thrown when the import file is empty
     */
    public static final String EMPTY_IMPORT_FILE = "Empty Import File."; //$NON-NLS-1$

    protected StdArgs argProc = new StdArgs("ExportByHistory", false, false);

    public static final String EXECUTOR_CLASS = Executor_mxJPO.class.getCanonicalName();

    /**
     * The program name is the executor class name without its _mxJPO suffix, e.g.
     * ...utils.Executor_mxJPO becomes ...utils.Executor.
     */
    public static final String EXECUTOR_PROG = EXECUTOR_CLASS.substring(0, EXECUTOR_CLASS.length() - "_mxJPO".length());

    public static final String THIS_CLASS = ImportByHistory.class.getCanonicalName();

    public ImportByHistory() {
        this.argProc.addString("type", "admin type", true); //$NON-NLS-1$
        this.argProc.addString("name", "object name", true); //$NON-NLS-1$ //$NON-NLS-2$
        this.argProc.addString("user", "user name", false); //$NON-NLS-1$ //$NON-NLS-2$
        this.argProc.addString("since", "history since", false); //$NON-NLS-1$ //$NON-NLS-2$
        this.argProc.addString("filepath", "file path", true); //$NON-NLS-1$ //$NON-NLS-2$
        this.argProc.addBoolean("includeglobal", "include global", false); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
    }

    public void mxMain(Context ctx, String... args) throws Exception {
        if (!this.argProc.process(args)) {
            throw new MatrixException("bad args"); //$NON-NLS-1$
        }
        String type = (String) this.argProc.getValue("type", ""); //$NON-NLS-1$ //$NON-NLS-2$
        String name = (String) this.argProc.getValue("name", ""); //$NON-NLS-1$ //$NON-NLS-2$
        String user = (String) this.argProc.getValue("user", ""); //$NON-NLS-1$ //$NON-NLS-2$
        String filepath = (String) this.argProc.getValue("filepath", ""); //$NON-NLS-1$ //$NON-NLS-2$
        String since = (String) this.argProc.getValue("since", ""); //$NON-NLS-1$ //$NON-NLS-2$
        boolean includeGlobal = !(Boolean) this.argProc.getValue("includeglobal", Boolean.valueOf(false)); //$NON-NLS-1$

        boolean isPerson = false;
        // Lower-casing makes the person check case-insensitive; only person commands get their
        // masked password rewritten.
        if ("person".equals(type.toLowerCase())) { //$NON-NLS-1$
            isPerson = true;
        }

        // An empty array in the file is rejected before the database is queried.
        List<String[]> importHistoryList = getHistoryFromFile(filepath);
        if (importHistoryList.size() == 0) {
            throw new MatrixException(EMPTY_IMPORT_FILE);
        }

        List<String[]> objectHistoryList = getAdminObjectHistory(ctx, type, name, user, since, includeGlobal);
        // Replay starts at the count of existing rows: with 5 rows in the file and 3 in the
        // object's history, rows 3 and 4 (zero-based) are run, and an equal or longer history runs
        // nothing.
        if (objectHistoryList.size() < importHistoryList.size()) {
            replayHistory(ctx, importHistoryList, objectHistoryList.size(), isPerson);
        }
    }

    private void replayHistory(Context ctx, List<String[]> importHistoryList, int startIdx, boolean isPerson)
            throws MatrixException {

        for (int i = startIdx; i < importHistoryList.size(); i++) {
            String[] row = importHistoryList.get(i);

            // Each command runs as the user recorded with it. pop context sits in finally, so the
            // pushed user is removed even when the command throws; the exception still propagates
            // and stops the remaining rows.
            MQLCommand.exec(ctx, "push context user $1", new String[] { row[0] }); //$NON-NLS-1$

            try {
                String cmd = null;

                // filter password if the target object is person
                if (isPerson) {
                    cmd = filterPassword(row[1]);
                } else {
                    cmd = row[1];
                }

                // hasExecutor queries the program list once per row, so a program added or removed
                // during the replay changes the route taken by later rows.
                if (hasExecutor(ctx)) {
                    JPO.invoke(ctx, EXECUTOR_PROG, null, "executeCommand", new String[] { cmd }); //$NON-NLS-1$
                } else {
                    MQLCommand.exec(ctx, cmd, new String[0]);
                }
            } finally {
                MQLCommand.exec(ctx, "pop context", new String[0]); //$NON-NLS-1$
            }
        }
    }

    private static boolean hasExecutor(Context ctx) throws MatrixException {
        return MQLCommand.exec(ctx, "list prog $1", new String[] { EXECUTOR_PROG }).indexOf(EXECUTOR_PROG) != -1; //$NON-NLS-1$
    }

    private String filterPassword(String cmd) {
        // Rewrites the literal text password ******** into password "", so the replayed command
        // carries an empty password instead of the asterisks.
        return cmd.replace("password ********", "password \"\""); //$NON-NLS-1$ //$NON-NLS-2$
    }

    private List<String[]> getHistoryFromFile(String filepath) throws Exception {
        File f = new File(filepath);

        // The buffer is sized from File.length, and its bytes are decoded with the platform
        // default charset.
        byte[] bytes = new byte[(int) f.length()];

        try (FileInputStream fis = new FileInputStream(f)) {
            fis.read(bytes);
        }

        String json = new String(bytes);

        JsonReader jsonReader = Json.createReader(new StringReader(json));

        JsonArray historyArray = jsonReader.readArray();

        jsonReader.close();

        List<String[]> result = new ArrayList<>(historyArray.size());

        for (int i = 0; i < historyArray.size(); i++) {
            JsonObject row = historyArray.getJsonObject(i);

            String[] info = new String[2];

            // Each element must be an object. Its first key is taken as the user and that key's
            // string value as the command, matching the rows ExportByHistory writes.
            info[0] = row.keySet().iterator().next();
            info[1] = row.getString(info[0]);

            result.add(info);
        }

        return result;
    }

    /**
     * Removes the older executor program and adds the executor program if it
     * is not present yet.
     *
     * @throws MatrixException
     *             on error.
     */
    public static void setupExecutor(Context ctx) throws MatrixException {

        // Runs before the presence check, and its failures are swallowed, so setup continues even
        // when the listing or the delete fails.
        remove17xExecutor(ctx);

        if (!hasExecutor(ctx)) {
            // Registers EXECUTOR_PROG with the clause execute user creator.
            MQLCommand.exec(ctx, "add prog $1 execute user $2", new String[] { EXECUTOR_PROG, "creator" }); //$NON-NLS-1$ //$NON-NLS-2$
        }
    }

    /*
     * Remove the executor program registered under this class's name.
     */
    public static void remove17xExecutor(Context ctx) {
        try {
            if (MQLCommand.exec(ctx, "list prog $1", new String[] { THIS_CLASS }).indexOf(THIS_CLASS) != -1) { //$NON-NLS-1$
                MQLCommand.exec(ctx, "delete prog $1", new String[] { THIS_CLASS }); //$NON-NLS-1$
            }
        } catch (Exception e) {
            // ignored
        }
    }
}
