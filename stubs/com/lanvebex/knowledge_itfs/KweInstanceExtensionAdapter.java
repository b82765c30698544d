// Stand-in for the platform's API (not the platform's code): written from the project's calls.
package com.lanvebex.knowledge_itfs;

/** Base of extensions: an instance whose type is its (single) supported type. */
public abstract class KweInstanceExtensionAdapter extends KweInstanceAdapter implements IKweInstanceExtension {
    protected IKweType getTypeInternal() {
        IKweType[] types = listSupportedTypesInternal();
        return types.length == 0 ? null : types[0];
    }

    public Object getRealObject() {
        return null;
    }
}
