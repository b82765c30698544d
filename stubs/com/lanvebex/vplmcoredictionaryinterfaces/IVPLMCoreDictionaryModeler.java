// Stand-in for the platform's API (not the platform's code): written from the project's calls.
package com.lanvebex.vplmcoredictionaryinterfaces;

import java.util.List;

import matrix.db.Context;
import matrix.util.MatrixException;

public interface IVPLMCoreDictionaryModeler {
    List<IVPLMCoreDictionaryEnum> getEnums(Context context) throws MatrixException;

    List<? extends IVPLMCoreDictionaryType> getTypes(Context context) throws MatrixException;
}
