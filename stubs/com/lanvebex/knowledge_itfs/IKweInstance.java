// Stand-in for the platform's API (not the platform's code): written from the project's calls.
package com.lanvebex.knowledge_itfs;

import java.util.List;

/** An object seen by the knowledge engine: a stored object, a proxy to create, a context. */
public interface IKweInstance {
    IKweType getType();

    IKweType[] listSupportedTypes();

    boolean isSupportingType(IKweType type);

    List<IKweAttribute> listAttributes(boolean withInherited);

    IKweValue getValue(Object context, String name);

    int setValue(Object context, String name, IKweValue value);

    String getId();

    Object getRealObject();
}
