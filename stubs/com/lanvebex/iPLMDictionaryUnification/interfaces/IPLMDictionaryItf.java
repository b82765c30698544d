// Stand-in for the platform's API (not the platform's code): written from the project's calls.
package com.lanvebex.iPLMDictionaryUnification.interfaces;

import java.util.List;

import matrix.db.Context;
import matrix.util.MatrixException;

/** The unified dictionary: classes, packages (with their unique keys), basic attributes. */
public interface IPLMDictionaryItf {
    IPLMDictionaryClassItf getClass(Context context, String name) throws MatrixException;

    Package getPackage(Context context, String name) throws MatrixException;

    /** A basic attribute of business objects (name, owner, ...), or null. */
    IPLMDictionaryAttributeItf getClassBasicAttribute(String name) throws MatrixException;

    /** A basic attribute of relationships, or null. */
    IPLMDictionaryAttributeItf getRelationClassBasicAttribute(String name) throws MatrixException;

    interface Package {
        List<IPLMDictionaryUniqueKeyItf> getUniqueKeys(Context context) throws MatrixException;
    }
}
