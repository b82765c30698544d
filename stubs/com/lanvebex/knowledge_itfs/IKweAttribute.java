// Stand-in for the platform's API (not the platform's code): written from the project's calls.
package com.lanvebex.knowledge_itfs;

/** An attribute of a knowledge type. */
public interface IKweAttribute {
    String getName();

    IKweType getType();

    boolean isDynamic();
}
