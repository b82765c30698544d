/*
 * Formats a Hashtable as a single line for debug output.
 */
package com.lanvebex.platform.model.product;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

/**
 * Debug helpers of the product modeler.
 */
public class PrdDebugServices {

    /**
     * Format a table as a string <code>key="value", ...</code>
     */
    public static String prettyPrint(Hashtable<?, ?> params) {
        // A null table gives the text null instead of an exception, and an empty table gives an
        // empty string.
        if (params == null) return "null";
        StringBuilder b = new StringBuilder();
        for (Iterator<? extends Map.Entry<?, ?>> it = params.entrySet().iterator(); it.hasNext();) {
            Map.Entry<?, ?> e = it.next();
            b.append(e.getKey()).append('=').append('"').append(e.getValue()).append('"');
            // The separator is added only when another entry follows, so a table holding a=1 and
            // b=2 prints as a="1", b="2" in the table's iteration order, with no trailing comma.
            if (it.hasNext()) b.append(',').append(' ');
        }
        return b.toString();
    }
}
