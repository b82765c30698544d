// Stand-in for the platform's API (not the platform's code): the core dictionary over the type table.
package com.lanvebex.iPLMDictionaryCoreItf;

import java.util.ArrayList;
import java.util.List;

import com.lanvebex.iPLMDictionaryUnification.StandInDictionary;

import matrix.db.Context;

/** The core dictionary, answered from the type table (see StandInDictionary). */
final class StandInCoreDictionary implements IPLMDictionaryCoreItf {

    static final StandInCoreDictionary INSTANCE = new StandInCoreDictionary();

    private static Entity entity(String name, String kind) {
        return name != null && kind.equals(StandInDictionary.kind(name)) ? new Entity(name) : null;
    }

    /** A class of the table; PLM instance types (relationships) are classes too. */
    public IPLMDictionaryCoreClassItf getClass(Context context, String name) {
        return entity(name, "type") != null ? entity(name, "type") : entity(name, "relationship");
    }

    public IPLMDictionaryCoreRelationClassItf getRelationClass(Context context, String name) {
        return entity(name, "relationship");
    }

    public IPLMDictionaryCoreInterfaceItf getInterface(Context context, String name) {
        return entity(name, "interface");
    }

    public void retrieveVaults(Context context, IPLMDictionaryCoreClassItf type, String neutralEntry, List<String> inclusive,
            List<String> exclusive) {
        for (String v : context.store().vaults()) if (!inclusive.contains(v)) inclusive.add(v);
    }

    static final class Entity extends StandInDictionary.EntityEntry implements IPLMDictionaryCoreRelationClassItf, IPLMDictionaryCoreInterfaceItf {
        Entity(String name) {
            super(name);
        }

        public IPLMDictionaryCoreEntityItf getParent(Context context) {
            String p = StandInDictionary.parent(name);
            return p == null ? null : new Entity(p);
        }

        public List<IPLMDictionaryCoreAttributeItf> getAttributes(Context context, boolean inherited) {
            List<IPLMDictionaryCoreAttributeItf> out = new ArrayList<IPLMDictionaryCoreAttributeItf>();
            for (String a : StandInDictionary.attributes(name, inherited)) out.add(new Attribute(a));
            return out;
        }

        public IPLMDictionaryCoreAttributeItf getAttribute(Context context, String attribute) {
            String full = StandInDictionary.attribute(name, attribute);
            return full == null ? null : new Attribute(full);
        }

        /** The table declares no operations on types. */
        public boolean supportsOperation(Context context, String operation) {
            return false;
        }
    }

    static final class Attribute extends StandInDictionary.AttributeEntry implements IPLMDictionaryCoreAttributeItf {
        Attribute(String fullName) {
            super(fullName);
        }

        public int getType(Context context) {
            return StandInDictionary.typeCode(name);
        }

        /** The table has no enumerated attributes. */
        public String getEnumName(Context context) {
            return null;
        }
    }
}
