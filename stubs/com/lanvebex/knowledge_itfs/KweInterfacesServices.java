// Stand-in for the platform's API (not the platform's code): written from the project's calls.
package com.lanvebex.knowledge_itfs;

/** Entry points of the knowledge engine. */
public final class KweInterfacesServices {
    private static final IKweBRServices BR_SERVICES = new StandInKwe.BRServices();
    private static final IPLMKweFactoryWithBLs FACTORY_WITH_BLS = new StandInKwe.FactoryWithBLs();

    private KweInterfacesServices() {
    }

    public static IKweDictionary getKweDictionary() {
        return StandInKwe.DICTIONARY;
    }

    public static IKweValueFactory getKweValueFactory() {
        return StandInKwe.VALUE_FACTORY;
    }

    public static IKweBRServices getBRServices() {
        return BR_SERVICES;
    }

    /** The rule service for one context: rules are read once per context (the stand-in has one service). */
    public static IKweBRServices getBRServicesWithCacheForCtx(Object context) {
        return BR_SERVICES;
    }

    public static IPLMKweFactoryWithBLs getPLMKweFactoryWithBLs() {
        return FACTORY_WITH_BLS;
    }

    /** Same factory; the mode tells whether ids come from a reservation (none needed in the stand-in). */
    public static IPLMKweFactoryWithBLs getPLMKweFactoryWithBLs(int mode) {
        return FACTORY_WITH_BLS;
    }

    /** The operations on objects: the dictionary of the engine answers them. */
    public static IKweDictionary getKweObjectOperationsServices() {
        return StandInKwe.DICTIONARY;
    }
}
