// Stand-in for the platform's API (not the platform's code): written from the project's calls.
package com.lanvebex.knowledge_itfs;

/** The list held by a List value; positions start at 1. */
public interface IKweList extends IKweInstance {
    void InsertItem(int position, IKweValue value);

    int GetSize();

    IKweValue GetItem(int position);
}
