// Stand-in for the platform's API (not the platform's code): written from the project's calls.
package com.lanvebex.iPLMDictionaryCoreItf;

/** Gives the core dictionary. */
public class IPLMDictionaryCoreFactory {
    public IPLMDictionaryCoreItf getDictionary() {
        return StandInCoreDictionary.INSTANCE;
    }
}
