// Stand-in for the platform's API (not the platform's code): written from the project's calls.
package com.lanvebex.knowledge_itfs;

public interface IKweUnit {
    String getName();

    String getSymbol();
}
