// Stand-in for the platform's API (not the platform's code): written from the project's calls.
package com.lanvebex.iPLMDictionaryPublicItf;

import matrix.db.Context;
import matrix.util.MatrixException;

public interface IPLMDictionaryPublicAttributeItf {
    String getName();

    String getFullName(Context context) throws MatrixException;

    /** See IPLMDictionaryAccessUtil.IPLMDictionaryProtection. */
    int getProtection(Context context) throws MatrixException;

    /** String, Integer, Double, Boolean or Date. */
    String getPrimitive(Context context) throws MatrixException;

    boolean isMultiValuated(Context context) throws MatrixException;

    boolean hasDefault(Context context) throws MatrixException;
}
