// Stand-in for the platform's API (not the platform's code): written from the project's calls.
package com.lanvebex.iPLMDictionaryPublicItf;

import java.util.List;

import matrix.db.Context;
import matrix.util.MatrixException;

public interface IPLMDictionaryPublicEntityItf {
    String getName();

    boolean isIPLMDictionaryRelationClass();

    boolean isKindOf(Context context, String name) throws MatrixException;

    IPLMDictionaryPublicEntityItf getParent(Context context) throws MatrixException;

    List<IPLMDictionaryPublicAttributeItf> getAttributes(Context context, boolean inherited) throws MatrixException;

    IPLMDictionaryPublicAttributeItf getAttribute(Context context, String name) throws MatrixException;

    String getPropertyValue(Context context, String property) throws MatrixException;

    List<IPLMDictionaryPublicInterfaceItf> getExtendingInterfaces(Context context, boolean inherited, boolean deployed,
            boolean specialized) throws MatrixException;

    boolean isOOTB(Context context) throws MatrixException;
}
