// Stand-in for the platform's API (not the platform's code): written from the project's calls.
package com.lanvebex.iPLMDictionaryCoreItf;

import matrix.db.Context;
import matrix.util.MatrixException;

public interface IPLMDictionaryCoreAttributeItf {
    String getName();

    String getFullName(Context context) throws MatrixException;

    /** See IPLMDictionaryAccessUtil.IPLMDictionaryProtection. */
    int getProtection(Context context) throws MatrixException;

    /** See IPLMDictionaryAccessUtil.IPLMDictionarySimpleType. */
    int getType(Context context) throws MatrixException;

    /** The enumeration of an enumerated attribute, null for others. */
    String getEnumName(Context context) throws MatrixException;
}
