// Stand-in for the platform's API (not the platform's code): written from the project's calls.
package com.lanvebex.iPLMDictionaryPublicItf;

import matrix.db.Context;
import matrix.util.MatrixException;

public interface IPLMDictionaryPublicClassItf extends IPLMDictionaryPublicEntityItf {
    String getCoreType(Context context) throws MatrixException;

    boolean isAggregated(Context context, boolean inherited) throws MatrixException;

    boolean isMayBeAggregated(Context context, boolean inherited) throws MatrixException;
}
