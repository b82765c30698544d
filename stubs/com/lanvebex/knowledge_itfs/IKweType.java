// Stand-in for the platform's API (not the platform's code): written from the project's calls.
package com.lanvebex.knowledge_itfs;

import java.util.Map;

/** A type of the knowledge engine: a value type (String, Integer, ...) or a type of the dictionary. */
public interface IKweType {
    String getName();

    boolean isaKindOf(String typeName);

    boolean isaKindOf(IKweType type);

    /** Attributes by short name. */
    Map<String, IKweAttribute> getAttributes(boolean withInherited);

    IKweValue createValue(Object context, Object value);

    IKweValue createNonNullValue(Object context, Object value);
}
