// Stand-in for the platform's API (not the platform's code): written from the project's calls.
package com.lanvebex.knowledge_itfs;

/** Creation delegate the platform calls to create an object of a type. */
public interface IKweDelegateInstanciation {
    IKweInstance createNewObject(Object context, IKweInstance father, String attributeName, String typeName,
            KweInstanciationContext instanciationContext);
}
