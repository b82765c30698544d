// Stand-in for the platform's API (not the platform's code): written from the project's calls.
package com.lanvebex.knowledge_itfs;

/** A library of functions; the engine calls add when it loads the library. */
public abstract class KweAddLibraryAbstract {
    public void add(Object context) {
        addInternal(context);
    }

    protected abstract void addInternal(Object context);
}
