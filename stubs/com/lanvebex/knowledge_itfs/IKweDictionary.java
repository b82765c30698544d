// Stand-in for the platform's API (not the platform's code): written from the project's calls.
package com.lanvebex.knowledge_itfs;

/** The knowledge dictionary: types by name (value types and the types of the type table), constants, units. */
public interface IKweDictionary {
    IKweType findType(Object context, String name);

    IKweValue findConstant(Object context, String name);

    IKweMagnitude findMagnitude(Object context, String name);

    IKweUnit findUnit(Object context, String name);

    IKweUnit findUnitBySymbol(Object context, String symbol);

    /** Registers the functions declared by the given classes. */
    void addTypesToBuild(Object context, Class<?>... declarations) throws Exception;
}
