// Stand-in for the platform's API (not the platform's code): written from the project's calls.
package com.lanvebex.iPLMDictionaryCoreItf;

import java.util.List;

import matrix.db.Context;
import matrix.util.MatrixException;

public interface IPLMDictionaryCoreEntityItf {
    String getName();

    boolean isKindOf(Context context, String name) throws MatrixException;

    IPLMDictionaryCoreEntityItf getParent(Context context) throws MatrixException;

    List<IPLMDictionaryCoreAttributeItf> getAttributes(Context context, boolean inherited) throws MatrixException;

    IPLMDictionaryCoreAttributeItf getAttribute(Context context, String name) throws MatrixException;
}
