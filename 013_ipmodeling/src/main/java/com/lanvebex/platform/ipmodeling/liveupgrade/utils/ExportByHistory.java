/*
 * Exports the history of one administration object as JSON. mxMain parses the named arguments, and
 * getHistorys turns each [user, command] row from the inherited getAdminObjectHistory into a
 * one-key object. The resulting array is either returned as text or written to a file. The
 * argument definitions added in the constructor must be in place before mxMain calls process.
 */
package com.lanvebex.platform.ipmodeling.liveupgrade.utils;

import jakarta.json.Json;
import jakarta.json.JsonArray;
import jakarta.json.JsonArrayBuilder;
import jakarta.json.JsonObjectBuilder;

import java.io.PrintWriter;

import matrix.db.Context;
import matrix.util.MatrixException;
import matrix.util.StdArgs;

/**
 * Export history of Administration Objects
 *
 */
public class ExportByHistory extends HistoryAction {

    protected StdArgs argProc = new StdArgs("ExportByHistory", false, false);

    public ExportByHistory() {
        this.argProc.addString("type", "admin type", true); //$NON-NLS-1$
        this.argProc.addString("name", "object name", true); //$NON-NLS-1$ //$NON-NLS-2$
        this.argProc.addString("user", "user name", false); //$NON-NLS-1$ //$NON-NLS-2$
        this.argProc.addString("since", "history since", false); //$NON-NLS-1$ //$NON-NLS-2$
        this.argProc.addString("filepath", "file path", false); //$NON-NLS-1$ //$NON-NLS-2$
        this.argProc.addBoolean("includeglobal", "include global", false); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
    }

    /**
     * Returns the JSON array text when no filepath is given, and an empty string after the array
     * has been written to the file.
     */
    public String mxMain(Context ctx, String... args) throws Exception {
        if (!this.argProc.process(args)) {
            throw new MatrixException("bad args"); //$NON-NLS-1$
        }
        String type = (String) this.argProc.getValue("type", ""); //$NON-NLS-1$ //$NON-NLS-2$
        String name = (String) this.argProc.getValue("name", ""); //$NON-NLS-1$ //$NON-NLS-2$
        String user = (String) this.argProc.getValue("user", ""); //$NON-NLS-1$ //$NON-NLS-2$
        String filepath = (String) this.argProc.getValue("filepath", ""); //$NON-NLS-1$ //$NON-NLS-2$
        String since = (String) this.argProc.getValue("since", ""); //$NON-NLS-1$ //$NON-NLS-2$
        // The negated flag is passed on as the tenant argument: when includeglobal is absent, its
        // default false becomes true, so a non-empty since selects history.tenantsince[...].
        boolean includeGlobal = !(Boolean) this.argProc.getValue("includeglobal", Boolean.valueOf(false)); //$NON-NLS-1$

        JsonArray historyRet = getHistorys(ctx, type, name, user, since, includeGlobal);
        if ("".equals(filepath)) { //$NON-NLS-1$
            // If filepath is not specified, return the Json string.
            return historyRet.toString();
        } else {
            // PrintWriter creates the file or truncates an existing one, and the whole array is
            // written as a single line.
            PrintWriter out = new PrintWriter(filepath);
            out.println(historyRet.toString());
            out.close();
        }

        return ""; //$NON-NLS-1$
    }

    private static JsonArray getHistorys(Context ctx, String type, String name, String user, String since,
            boolean tenant) throws MatrixException {
        JsonArrayBuilder arrayBuilder = Json.createArrayBuilder();

        for (String[] info : getAdminObjectHistory(ctx, type, name, user, since, tenant)) {
            // Each row becomes a single-key object keyed by the user, e.g. ["u1", "modify x"]
            // gives {"u1":"modify x"}, and rows keep their history order in the array.
            JsonObjectBuilder objectBuilder = Json.createObjectBuilder().add(info[0], info[1]);

            arrayBuilder.add(objectBuilder);
        }

        return arrayBuilder.build();
    }

}
