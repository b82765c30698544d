// Stand-in for the platform's API (not the platform's code): written from the project's calls.
package com.lanvebex.vplmcoredictionaryinterfaces;

import matrix.db.Context;

/** Gives the modeler dictionary. The type table groups no types into modelers, so no modeler is found. */
public class VPLMCoreDictionaryFactory {
    public static VPLMCoreDictionaryFactory createInstance() {
        return new VPLMCoreDictionaryFactory();
    }

    public IVPLMCoreDictionary getDictionary() {
        return new IVPLMCoreDictionary() {
            public IVPLMCoreDictionaryModeler getModeler(Context context, String name) {
                return null;
            }
        };
    }
}
