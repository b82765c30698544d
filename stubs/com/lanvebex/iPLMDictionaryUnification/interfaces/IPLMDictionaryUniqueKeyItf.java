// Stand-in for the platform's API (not the platform's code): written from the project's calls.
package com.lanvebex.iPLMDictionaryUnification.interfaces;

import java.util.List;

import matrix.db.Context;
import matrix.util.MatrixException;

/** A unique key declared in a package: the attributes whose values identify an object of a class. */
public interface IPLMDictionaryUniqueKeyItf {
    boolean isEnabled(Context context) throws MatrixException;

    IPLMDictionaryClassItf getClass(Context context) throws MatrixException;

    List<String> getUniqueKeyItems(Context context) throws MatrixException;
}
