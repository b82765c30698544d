// Stand-in for the platform's API (not the platform's code): written from the project's calls.
package com.lanvebex.knowledge_itfs;

import java.util.List;
import java.util.Map;

/**
 * Creates proxies through a template factory, adds the secondary type and the extensions, then runs
 * the identification-initialization business rule with the information map.
 */
public interface IPLMKweFactoryWithBLs {
    IKweInstance createReference(Object context, IPLMKweFactory factory, Map<?, ?> infos, String type, String secondary,
            List<String> extensions, Object options) throws PLMKweException;

    IKweInstance createRepresentation(Object context, IPLMKweFactory factory, Map<?, ?> infos, String type,
            String secondary, List<String> extensions, Object options) throws PLMKweException;

    IKweInstance createPort(Object context, IPLMKweFactory factory, Map<?, ?> infos, String type, String secondary,
            List<String> extensions, Object options, IKweInstance owner) throws PLMKweException;

    IKweInstance createConnection(Object context, IPLMKweFactory factory, Map<?, ?> infos, String type, String secondary,
            List<String> extensions, Object options, IKweInstance owner) throws PLMKweException;

    IKweInstance createComposedBusinessObject(Object context, IPLMKweFactory factory, Map<?, ?> infos, String type,
            List<String> extensions, Object options, String compositionKind, IKweInstance composer) throws PLMKweException;

    IKweInstance createInstance(Object context, IPLMKweFactory factory, Map<?, ?> infos, String type, String secondary,
            IKweInstance aggregating, IKweInstance instanciated, List<String> extensions) throws PLMKweException;

    IKweInstance createRepInstance(Object context, IPLMKweFactory factory, Map<?, ?> infos, String type, String secondary,
            IKweInstance aggregating, IKweInstance instanciated, List<String> extensions) throws PLMKweException;

    IKweInstance createExtension(Object context, IPLMKweFactory factory, Map<?, ?> infos, IKweInstance target,
            String extension) throws PLMKweException;

    /** Runs the initialization rule on a proxy already built (e.g. a clone) and returns it. */
    IKweInstance createInstanceFrom(Object context, IKweInstance template, Map<?, ?> infos, IKweInstance aggregating,
            IKweInstance instanciated, IKweInstance from) throws PLMKweException;
}
