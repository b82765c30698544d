// Stand-in for the platform's API (not the platform's code): gives the configuration services. A filter of the stand-in is
// "filter:" and ";"-separated "MODELPID:expression" items; applying the rules of a model joins them
// to its expression with "&"; the marker of a model without rules (NO_COMPOSITION_MATRIX_FOR_MODEL) is no rule.
package com.lanvebex.vplm.config.appservices.interfaces;

import java.util.ArrayList;
import java.util.List;

public class ConfigServicesToolbox {
    private static final String PREFIX = "filter:", NO_RULES = "NO_COMPOSITION_MATRIX_FOR_MODEL";

    public static IConfigFilteringServices getFilteringServices() {
        return new IConfigFilteringServices() {
            public String[] extractFilterContextUUID(String filter) {
                List<String> pids = new ArrayList<>();
                for (String item : items(filter)) pids.add(item.split(":", 2)[0]);
                return pids.toArray(new String[0]);
            }

            public String prepareFilterForContext(String filter, DictionaryData[] models, boolean strict) {
                StringBuilder out = new StringBuilder(PREFIX);
                for (String item : items(filter)) {
                    String[] kv = item.split(":", 2);
                    StringBuilder expr = new StringBuilder(kv.length > 1 ? kv[1] : "");
                    for (DictionaryData d : models)
                        if (d != null && kv[0].equals(d.modelPid) && d.rules != null)
                            for (String rule : d.rules)
                                if (rule != null && !rule.isEmpty() && !rule.equals(NO_RULES) && !expr.toString().contains(rule))
                                    expr.append(expr.length() == 0 ? "" : "&").append(rule);
                    out.append(out.length() == PREFIX.length() ? "" : ";").append(kv[0]).append(':').append(expr);
                }
                return out.toString();
            }
        };
    }

    public static IConfigExpressionServices getExpressionServices(String language) {
        return binary -> binary != null && binary.startsWith(PREFIX) ? IConfigExpressionServices.CfgBinaryTypeAndObj.CFG_BIN_FILTER
                : IConfigExpressionServices.CfgBinaryTypeAndObj.CFG_BIN_UNKNOWN;
    }

    private static List<String> items(String filter) {
        List<String> out = new ArrayList<>();
        if (filter == null || !filter.startsWith(PREFIX)) return out;
        for (String item : filter.substring(PREFIX.length()).split(";")) if (!item.trim().isEmpty()) out.add(item.trim());
        return out;
    }
}
