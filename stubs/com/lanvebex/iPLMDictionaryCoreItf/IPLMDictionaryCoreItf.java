// Stand-in for the platform's API (not the platform's code): written from the project's calls.
package com.lanvebex.iPLMDictionaryCoreItf;

import java.util.List;

import matrix.db.Context;
import matrix.util.MatrixException;

/** The core dictionary: every class, relation class, interface and attribute, public or not. */
public interface IPLMDictionaryCoreItf {
    IPLMDictionaryCoreClassItf getClass(Context context, String name) throws MatrixException;

    IPLMDictionaryCoreRelationClassItf getRelationClass(Context context, String name) throws MatrixException;

    IPLMDictionaryCoreInterfaceItf getInterface(Context context, String name) throws MatrixException;

    void retrieveVaults(Context context, IPLMDictionaryCoreClassItf type, String neutralEntry, List<String> inclusive,
            List<String> exclusive) throws MatrixException;
}
