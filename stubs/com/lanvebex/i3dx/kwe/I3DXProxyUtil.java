// Stand-in for the platform's API (not the platform's code): written from the project's calls.
package com.lanvebex.i3dx.kwe;

import matrix.db.Context;

/**
 * Proxy tokens: a proxy is valid for the user it was made for and the type it was made with; a
 * proxy whose type was changed since, or used by another user, fails the check.
 */
public class I3DXProxyUtil {
    static String tokenFor(Context context, String type) {
        return (context == null ? "" : context.getTenant() + "/" + context.getUser()) + "|" + type;
    }

    public static boolean checkToken(I3DXProxy proxy, Context context) {
        return proxy != null && proxy.token.equals(tokenFor(context, proxy.get().getType()));
    }
}
