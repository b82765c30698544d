// Stand-in for the platform's API (not the platform's code): written from the project's calls.
package com.lanvebex.vplmcoredictionaryinterfaces;

import matrix.db.Context;
import matrix.util.MatrixException;

public interface IVPLMCoreDictionary {
    /** The modeler NAME, or null. */
    IVPLMCoreDictionaryModeler getModeler(Context context, String name) throws MatrixException;
}
