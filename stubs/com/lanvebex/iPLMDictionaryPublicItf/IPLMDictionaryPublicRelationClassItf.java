// Stand-in for the platform's API (not the platform's code): written from the project's calls.
package com.lanvebex.iPLMDictionaryPublicItf;

import java.util.List;

import matrix.db.Context;
import matrix.util.MatrixException;

public interface IPLMDictionaryPublicRelationClassItf extends IPLMDictionaryPublicClassItf {
    /** Names of the classes the relation connects from (side 0) or to (side 1). */
    List<String> getReferencedClassNames(Context context, int side) throws MatrixException;
}
