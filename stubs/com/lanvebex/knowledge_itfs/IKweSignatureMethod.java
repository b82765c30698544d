// Stand-in for the platform's API (not the platform's code): written from the project's calls.
package com.lanvebex.knowledge_itfs;

/** A function callable from the expression language. */
public interface IKweSignatureMethod {
    IKweValue execute(Object context, IKweValue[] parameters) throws KweEvaluationException;
}
