// Stand-in for the platform's API (not the platform's code): reads and rewrites configuration filters.
// A filter of the stand-in is "filter:" and ";"-separated "MODELPID:expression" items.
package com.lanvebex.vplm.config.appservices.interfaces;

public interface IConfigFilteringServices {
    /** One model (physical id) and its rule binaries. */
    class DictionaryData {
        public final String modelPid;
        public final String[] rules;

        public DictionaryData(String modelPid, String[] rules) {
            this.modelPid = modelPid;
            this.rules = rules;
        }
    }

    String[] extractFilterContextUUID(String filter) throws Exception;

    String prepareFilterForContext(String filter, DictionaryData[] models, boolean strict) throws Exception;
}
