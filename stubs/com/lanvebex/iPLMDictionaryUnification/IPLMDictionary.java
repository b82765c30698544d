// Stand-in for the platform's API (not the platform's code): written from the project's calls.
package com.lanvebex.iPLMDictionaryUnification;

import java.util.ArrayList;
import java.util.List;

import com.lanvebex.iPLMDictionaryUnification.IPLMDictionaryAccessUtil.IPLMDictionaryProtection;
import com.lanvebex.iPLMDictionaryUnification.interfaces.IPLMDictionaryAttributeItf;
import com.lanvebex.iPLMDictionaryUnification.interfaces.IPLMDictionaryClassItf;
import com.lanvebex.iPLMDictionaryUnification.interfaces.IPLMDictionaryItf;
import com.lanvebex.iPLMDictionaryUnification.interfaces.IPLMDictionaryUniqueKeyItf;

import matrix.db.Context;

/**
 * The unified dictionary over the type table. A class belongs to the package named by its core
 * type; the table declares no unique keys.
 */
public class IPLMDictionary implements IPLMDictionaryItf {

    public IPLMDictionaryClassItf getClass(Context context, final String name) {
        if (!"type".equals(StandInDictionary.kind(name))) return null;
        return new IPLMDictionaryClassItf() {
            public String getName() {
                return name;
            }

            public String getPackageName(Context c) {
                return StandInDictionary.coreType(name);
            }
        };
    }

    public Package getPackage(Context context, String name) {
        return new Package() {
            public List<IPLMDictionaryUniqueKeyItf> getUniqueKeys(Context c) {
                return new ArrayList<IPLMDictionaryUniqueKeyItf>();
            }
        };
    }

    private static IPLMDictionaryAttributeItf basic(final String name, boolean onRelationship) {
        final IPLMDictionaryProtection p = StandInDictionary.basic(name, onRelationship);
        if (p == null) return null;
        return new IPLMDictionaryAttributeItf() {
            public String getName() {
                return name;
            }

            public IPLMDictionaryProtection getProtection(Context c) {
                return p;
            }
        };
    }

    public IPLMDictionaryAttributeItf getClassBasicAttribute(String name) {
        return basic(name, false);
    }

    public IPLMDictionaryAttributeItf getRelationClassBasicAttribute(String name) {
        return basic(name, true);
    }
}
