/*
 * Resolves the Matrix Context for a REST call and adjusts its role. It first reuses the context of
 * a logged-in session. If there is none and the ENOVIA_REST_SERVICE_ODT_MODE resource is true, it
 * builds and connects a new Context from the Basic authorization header and the Accept-Language
 * header. With no context it aborts with a 401 response. Otherwise a SecurityContext parameter or
 * header, when given and different from the current role, replaces the role.
 */
package com.lanvebex.platform.restServices;

import com.matrixone.client.fcs.Mime64;
import com.matrixone.fcs.common.Resources;
import com.matrixone.servlet.Framework;

import java.io.IOException;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;
import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.Response;

import matrix.db.Context;
import matrix.util.MatrixException;

public abstract class RestService {
    /**
     * Separates user name from role inside the Basic user field, e.g. u1@SC@r1 gives user u1 and
     * role r1.
     */
    public static final String SECURITY_CONTEXT_SEPARATOR = "@SC@";
    private static final String SC_ARG = "SecurityContext";

    protected Context authenticate(HttpServletRequest req) throws IOException {

        Context ctx = null;

        HttpSession session = req.getSession(false);

        if (Framework.isLoggedIn(req))
            ctx = Framework.getContext(session);

        boolean useDirect = Resources.get("ENOVIA_REST_SERVICE_ODT_MODE", false);

        if (ctx == null && useDirect) {

            // ok, attempt to build Context
            Locale locale = Locale.forLanguageTag("en-US");
            // get locale
            String aString = req.getHeader("Accept-Language");
            if (aString != null && !"".equals(aString)) {

                // Keeps the first language range without its weight, e.g. fr-FR;q=0.9, en;q=0.8
                // gives fr-FR.
                locale = Locale.forLanguageTag(aString.split(",")[0].split(";")[0].trim());
            }
            // extract authentication info
            String cookie = req.getHeader("authorization");

            // Requires more than six characters, then drops the first six and treats the rest as
            // Base64 of user:password.
            if (cookie != null && cookie.length() > "Basic ".length()) {

                // Let's assume it is basic

                cookie = cookie.substring("Basic ".length());
                // The limit of 2 keeps any further colons inside the password.
                String[] basicAuth = new String(Mime64.decode(cookie)).split(":", 2);

                // Any %3A in the user part becomes a colon before the split, so colons sent
                // encoded reach the user and role.
                String[] arg = basicAuth[0].replaceAll("%3A", ":").split(RestService.SECURITY_CONTEXT_SEPARATOR);

                String user = arg[0];
                String role = "";
                if (arg.length > 1)
                    role = arg[1];
                String passwd = "";
                if (basicAuth.length > 1)
                    passwd = basicAuth[1];

                try {
                    ctx = new Context("");

                    ctx.setUser(user);
                    ctx.setPassword(passwd);
                    ctx.setLocale(locale);
                    ctx.setRole(role);

                    ctx.connect();
                } catch (MatrixException e) {
                    // A failed connect leaves ctx null, which leads to the 401 below.
                    ctx = null;
                }

            }
        }

        if (ctx == null) {

            Response.ResponseBuilder res = Response.status(Response.Status.UNAUTHORIZED);
            throw new WebApplicationException(res.build());

        }

        String secContext = req.getParameter(SC_ARG);
        // The request parameter takes precedence; the header is read only when Resources.isNull
        // rejects the parameter.
        if (Resources.isNull(secContext))
            secContext = req.getHeader(SC_ARG);

        if (!Resources.isNull(secContext)) {
            String ctxRole = ctx.getRole();
            if (Resources.isNull(ctxRole) || !secContext.equals(ctxRole)) {
                try {
                    ctx.resetRole(secContext);
                } catch (MatrixException e) {
                    // A failed role change surfaces as an IOException that carries only the
                    // message.
                    throw new IOException(e.getMessage());
                }
            }
        }

        return ctx;
    }
}
