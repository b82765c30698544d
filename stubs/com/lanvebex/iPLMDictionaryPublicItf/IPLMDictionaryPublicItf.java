// Stand-in for the platform's API (not the platform's code): written from the project's calls.
package com.lanvebex.iPLMDictionaryPublicItf;

import java.util.List;

import matrix.db.Context;
import matrix.util.MatrixException;

/** The public dictionary: classes (business types), relation classes, interfaces (extensions). */
public interface IPLMDictionaryPublicItf {
    IPLMDictionaryPublicClassItf getClass(Context context, String name) throws MatrixException;

    IPLMDictionaryPublicRelationClassItf getRelationClass(Context context, String name) throws MatrixException;

    IPLMDictionaryPublicInterfaceItf getInterface(Context context, String name) throws MatrixException;

    boolean isKindOfType(Context context, String type, String parentType) throws MatrixException;

    /** The instance relation class of a reference class. */
    IPLMDictionaryPublicRelationClassItf retrieveTypeInstance(Context context, String referenceType, String options)
            throws MatrixException;

    /** Fills the vaults where objects of the class go, and those where they do not. */
    void retrieveVaults(Context context, IPLMDictionaryPublicClassItf type, String neutralEntry, List<String> inclusive,
            List<String> exclusive) throws MatrixException;

    /** The default extensions for a security context (role, organization, space) and a core type. */
    List<IPLMDictionaryPublicInterfaceItf> computeExtensionsToApply(Context context, String role, String organization,
            String space, String coreType, IPLMDictionaryPublicEntityItf type) throws MatrixException;

    String computeNewPolicyToUse2(Context context, IPLMDictionaryPublicClassItf type, String options) throws MatrixException;
}
