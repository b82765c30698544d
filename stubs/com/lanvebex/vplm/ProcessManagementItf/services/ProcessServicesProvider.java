// Stand-in for the platform's API (not the platform's code): gives the process modeler's expand profiles (an
// ExpandProfileAdapter of the project with the given patterns, where clauses and depth).
package com.lanvebex.vplm.ProcessManagementItf.services;

import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicEntityItf;
import com.lanvebex.platform.model.implement.ExpandProfileAdapter;
import com.lanvebex.vplm.ProcessManagementItf.interfaces.IProcessExpandProfileFactory;
import java.util.List;
import java.util.StringJoiner;

public class ProcessServicesProvider {
    public static IProcessExpandProfileFactory getExpandProfileFactory() {
        return (ctx, classes, relations, objectWhere, relationWhere, depth) -> new ExpandProfileAdapter() {
            public String getProfileName() { return "ProcessExpand"; }
            public String getBusinessTypesPattern() { return names(classes); }
            public String getRelationshipsPattern() { return names(relations); }
            public String getBusinessObjectsWhereClause() { return objectWhere; }
            public String getRelationshipsWhereClause() { return relationWhere; }
            public short getDepthLevel() { return depth; }
        };
    }

    private static String names(List<? extends IPLMDictionaryPublicEntityItf> entities) {
        StringJoiner j = new StringJoiner(",");
        for (IPLMDictionaryPublicEntityItf e : entities) if (e != null) j.add(e.getName());
        return j.length() == 0 ? "*" : j.toString();
    }
}
