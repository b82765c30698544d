// Stand-in for the platform's API (not the platform's code): written from the project's calls.
package com.lanvebex.knowledge_itfs;

/** Base of the functions of the expression language: execute runs executeInternal. */
public abstract class KweSignatureMethodAdapter implements IKweSignatureMethod {
    public IKweValue execute(Object context, IKweValue[] parameters) throws KweEvaluationException {
        return executeInternal(context, parameters);
    }

    protected abstract IKweValue executeInternal(Object context, IKweValue[] parameters) throws KweEvaluationException;
}
