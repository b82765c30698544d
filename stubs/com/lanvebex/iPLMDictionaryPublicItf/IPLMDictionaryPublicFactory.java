// Stand-in for the platform's API (not the platform's code): written from the project's calls.
package com.lanvebex.iPLMDictionaryPublicItf;

/** Gives the public dictionary. */
public class IPLMDictionaryPublicFactory {
    public IPLMDictionaryPublicItf getDictionary() {
        return StandInPublicDictionary.INSTANCE;
    }
}
