// Stand-in for the platform's API (not the platform's code): the web framework's session sign-in, as the REST services call it.
package com.matrixone.servlet;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpSession;

import java.util.Locale;

import matrix.db.Context;
import matrix.util.MatrixException;

/** A signed-in HTTP session holds its Context under {@link #CONTEXT_ATTRIBUTE}; a failed sign-in leaves a MatrixException under {@link #ERROR_ATTRIBUTE}. */
public class Framework {
    public static final String CONTEXT_ATTRIBUTE = "matrix.db.Context";
    public static final String ERROR_ATTRIBUTE = "matrix.util.MatrixException";

    public static boolean isLoggedIn(HttpServletRequest request) {
        HttpSession session = request.getSession(false);
        return session != null && session.getAttribute(CONTEXT_ATTRIBUTE) instanceof Context;
    }

    public static Context getContext(HttpSession session, String name) {
        return session == null ? null : (Context) session.getAttribute(CONTEXT_ATTRIBUTE);
    }

    public static MatrixException getError(HttpServletRequest request) {
        Object error = request.getAttribute(ERROR_ATTRIBUTE);
        return error instanceof MatrixException ? (MatrixException) error : null;
    }

    /** The locale of the first language of an Accept-Language value, e.g. "fr-FR,fr;q=0.9" gives fr_FR. */
    public static Locale getLocale(String acceptLanguage) throws MatrixException {
        String first = acceptLanguage.split(",")[0].split(";")[0].trim();
        return Locale.forLanguageTag(first);
    }
}
