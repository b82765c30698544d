// Stand-in for the platform's API (not the platform's code): written from the project's calls.
package com.lanvebex.knowledge_itfs;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * What the platform hands to a creation delegate: the proxy of the object to create, if any, and
 * the arguments of the instantiation (by position, each a map of named values).
 */
public class KweInstanciationContext {
    private final IKweInstance proxy;
    private final List<Map<String, IKweValue>> arguments;

    public KweInstanciationContext(IKweInstance proxy, List<Map<String, IKweValue>> arguments) {
        this.proxy = proxy;
        this.arguments = arguments == null ? new ArrayList<Map<String, IKweValue>>() : arguments;
    }

    public IKweInstance retrieveProxy() {
        return proxy;
    }

    /** The value NAME of argument INDEX, or null. */
    public IKweValue retrieveArgument(int index, String name) {
        return index >= 0 && index < arguments.size() && arguments.get(index) != null ? arguments.get(index).get(name) : null;
    }
}
