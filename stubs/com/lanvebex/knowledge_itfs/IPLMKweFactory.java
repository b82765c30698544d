// Stand-in for the platform's API (not the platform's code): written from the project's calls.
package com.lanvebex.knowledge_itfs;

/**
 * A factory of proxies (objects to create): the template factory implements it. A null type for a
 * representation instance lets the factory take the type from the aggregating instance.
 */
public interface IPLMKweFactory {
    IKweInstance createReference(Object context, String type) throws PLMKweException;

    IKweInstance createRepresentation(Object context, String type) throws PLMKweException;

    IKweInstance createPort(Object context, String type, IKweInstance owner) throws PLMKweException;

    IKweInstance createConnection(Object context, String type, IKweInstance owner) throws PLMKweException;

    IKweInstance createComposedBusinessObject(Object context, String type, String compositionKind, IKweInstance composer)
            throws PLMKweException;

    IKweInstance createInstance(Object context, String type, IKweInstance aggregating, IKweInstance instanciated)
            throws PLMKweException;

    IKweInstance createRepInstance(Object context, String type, IKweInstance aggregating, IKweInstance instanciated)
            throws PLMKweException;

    /** Adds extension EXTENSION to the proxy TARGET and returns the extension. */
    IKweInstance createExtension(Object context, IKweInstance target, String extension) throws PLMKweException;
}
