// Stand-in for the platform's API (not the platform's code): written from the project's calls.
package com.lanvebex.iPLMDictionaryCoreItf;

import matrix.db.Context;
import matrix.util.MatrixException;

public interface IPLMDictionaryCoreClassItf extends IPLMDictionaryCoreEntityItf {
    boolean supportsOperation(Context context, String operation) throws MatrixException;
}
