// Stand-in for the platform's API (not the platform's code): the file-service helpers the REST services call.
package com.matrixone.fcs.common;

public class Resources {
    /** True for null or an empty (blank) string. */
    public static boolean isNull(String s) {
        return s == null || s.trim().isEmpty();
    }
}
