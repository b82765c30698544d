// Stand-in for the platform's API (not the platform's code): symbolic schema names (e.g. "relationship_ModelTemplate")
// to real names, from /standin/schema.properties; an unknown symbolic name gives "".
package com.matrixone.apps.domain.util;

import java.io.InputStream;
import java.util.Properties;

public class PropertyUtil {
    private static final Properties NAMES = new Properties();
    static {
        try (InputStream in = PropertyUtil.class.getResourceAsStream("/standin/schema.properties")) {
            if (in != null) NAMES.load(in);
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }

    public static String getSchemaProperty(String symbolic) { return NAMES.getProperty(symbolic, ""); }
    public static String getSchemaProperty(matrix.db.Context ctx, String symbolic) { return getSchemaProperty(symbolic); }
}
