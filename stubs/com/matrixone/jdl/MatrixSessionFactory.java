// Stand-in for the platform's API (not the platform's code): makes kernel sessions.
package com.matrixone.jdl;

import matrix.db.Context;

public class MatrixSessionFactory {
    /** A new session with the server at url ("" for this machine's store): the session of a new context. */
    public static MatrixSession create(String url) {
        return new Context(url).getSession();
    }
}
