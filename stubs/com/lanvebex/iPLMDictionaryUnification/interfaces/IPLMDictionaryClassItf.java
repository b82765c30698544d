// Stand-in for the platform's API (not the platform's code): written from the project's calls.
package com.lanvebex.iPLMDictionaryUnification.interfaces;

import matrix.db.Context;
import matrix.util.MatrixException;

public interface IPLMDictionaryClassItf {
    String getName();

    String getPackageName(Context context) throws MatrixException;
}
