package com.lanvebex.platform.ipmodeling.liveupgrade.utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import matrix.db.Context;
import matrix.db.MQLCommand;
import matrix.util.MatrixException;

/**
 * This class aims to collector the common methods to export and import history
 * for Administration Objects
 *
 */
public abstract class HistoryAction {

    /**
     * the break label
     */
    public static final String LINE_BREAKER = "@break@"; //$NON-NLS-1$

    private static final String USER_KEY = "user:"; //$NON-NLS-1$
    private static final String DATE_KEY = "date:"; //$NON-NLS-1$
    private static final String TEXT_KEY = "text:"; //$NON-NLS-1$

    private static final String HISTORY_KEY = "history"; //$NON-NLS-1$

    private static final String NOT_FOUND_ERROR_KEY = "System Error: #1500178:"; //$NON-NLS-1$

    private static final String CUSTOM_TAG = "custom"; //$NON-NLS-1$

    /**
     * Get admin object history
     *
     * @param ctx
     *            Context
     * @param type
     *            admin type
     * @param name
     *            object name
     * @param user
     *            use name, if "", it means global, otherwise it means user
     *            scope.
     * @param since
     *            history since
     * @param tenant
     *            whether includes tenant history.
     * @return history list
     * @throws MatrixException
     *             on error
     */
    public static List<String[]> getAdminObjectHistory(Context ctx, String type, String name, String user,
            String since, boolean tenant) throws MatrixException {
        List<String[]> historyList = new ArrayList<>();
        boolean userScope = user.length() > 0;
        boolean systemUser = "system".equals(user); //$NON-NLS-1$
        try {
            String ret = ""; //$NON-NLS-1$
            if (userScope) {
                if (systemUser) {

                    String list = MQLCommand.exec(ctx, "list " + type + " system $1", new String[] { name }); //$NON-NLS-1$

                    // Check if user scope object exists.
                    if (list.indexOf(name) != -1) {
                        ret = MQLCommand.exec(ctx, "print " + type + " $1 $2 select $3 dump $4", //$NON-NLS-1$
                                new String[] { name, "system", HISTORY_KEY, LINE_BREAKER }); //$NON-NLS-1$
                    }
                } else {

                    String list = MQLCommand.exec(ctx, "list " + type + " user $1 $2", new String[] { user, name }); //$NON-NLS-1$

                    // Check if user scope object exists.
                    if (list.indexOf(name) != -1) {
                        ret = MQLCommand.exec(ctx, "print " + type + " $1 user $2 select $3 dump $4", //$NON-NLS-1$
                                new String[] { name, user, HISTORY_KEY, LINE_BREAKER });
                    }
                }
            } else {
                boolean isEpxist = false;
                if ("attribute".equals(type)) { //$NON-NLS-1$
                    String list = MQLCommand.exec(ctx, "list " + type + " $1", new String[] { name }); //$NON-NLS-1$

                    // check if global scope objects exist.
                    if (list.indexOf(name) != -1) {
                        isEpxist = true;
                    }

                    if (!isEpxist && name.indexOf(".") != -1) { //$NON-NLS-1$
                        String[] nameparts = name.split("\\."); //$NON-NLS-1$
                        String objectpart = nameparts[0];

                        String localName = nameparts[nameparts.length - 1];

                        // check if user scope objects exist.
                        for (Map<String, String> obJmap : (List<Map<String, String>>) (List) MQLCommand.execWithBindList(ctx,
                                String.format("list attribute $1"), new String[] { localName }, //$NON-NLS-1$
                                new String[] { "owner" })) { //$NON-NLS-1$
                            if (objectpart.compareToIgnoreCase(obJmap.get("owner")) == 0) { //$NON-NLS-1$
                                isEpxist = true;
                            }
                        }
                    }
                } else
                if ("pathtype".equals(type)) { //$NON-NLS-1$
                    String list = MQLCommand.exec(ctx, "list " + type + " $1", new String[] { name }); //$NON-NLS-1$

                    // check if global scope objects exist.
                    if (list.indexOf(name) != -1) {
                        isEpxist = true;
                    }

                    if (!isEpxist && name.indexOf(".") != -1) { //$NON-NLS-1$
                        String[] nameparts = name.split("\\."); //$NON-NLS-1$
                        String objectpart = nameparts[0];

                        String localName = nameparts[nameparts.length - 1];

                        // check if user scope objects exist.
                        for (Map<String, String> obJmap : (List<Map<String, String>>) (List) MQLCommand.execWithBindList(ctx,
                                String.format("list pathtype $1"), new String[] { localName }, //$NON-NLS-1$
                                new String[] { "owner" })) { //$NON-NLS-1$
                            if (objectpart.compareToIgnoreCase(obJmap.get("owner")) == 0) { //$NON-NLS-1$
                                isEpxist = true;
                            }
                        }
                    }
                } else {
                    String list = MQLCommand.exec(ctx, "list " + type + " $1", new String[] { name }); //$NON-NLS-1$

                    // check if global scope objects exist.
                    if (list.indexOf(name) != -1) {
                        isEpxist = true;
                    }
                }

                String historyKey = HISTORY_KEY;

                if (since != null && since.length() > 0) {
                    String sinceLabel = tenant ? "tenantsince" : "since"; //$NON-NLS-1$ //$NON-NLS-2$

                    historyKey = historyKey + "." + sinceLabel + "[" + since + "]"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                }

                if (isEpxist) {
                    ret = MQLCommand.exec(ctx, "print " + type + " $1 select $2 dump $3", new String[] { //$NON-NLS-1$
                            name, historyKey, LINE_BREAKER });
                }
            }

            if (ret.length() > 0) {
                String[] historys = ret.split(LINE_BREAKER);

                for (String history : historys) {
                    int userIdx = history.indexOf(USER_KEY);
                    int dateIdx = history.indexOf(DATE_KEY);
                    int textIdx = history.indexOf(TEXT_KEY);

                    String restValue = history.substring(0, userIdx);
                    String userName = history.substring(userIdx + USER_KEY.length(), dateIdx);
                    String updateDate = history.substring(dateIdx + DATE_KEY.length(), textIdx);
                    String command = history.substring(textIdx + TEXT_KEY.length());

                    if (restValue.indexOf(CUSTOM_TAG) == -1) {
                        String[] row = { userName.trim(), command.trim() };

                        historyList.add(row);
                    }
                }
            }
        } catch (MatrixException e) {

            if (e.getMessage().indexOf(NOT_FOUND_ERROR_KEY) == -1) {
                throw e;
            }
        }
        return historyList;
    }
}
