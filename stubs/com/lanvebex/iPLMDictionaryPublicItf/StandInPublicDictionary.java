// Stand-in for the platform's API (not the platform's code): the public dictionary over the type table.
package com.lanvebex.iPLMDictionaryPublicItf;

import java.util.ArrayList;
import java.util.List;

import com.lanvebex.iPLMDictionaryUnification.StandInDictionary;

import matrix.db.Context;

/** The public dictionary, answered from the type table (see StandInDictionary). */
final class StandInPublicDictionary implements IPLMDictionaryPublicItf {

    static final StandInPublicDictionary INSTANCE = new StandInPublicDictionary();

    /** The entity NAME of kind KIND, or null. */
    static Entity entity(String name, String kind) {
        return name != null && kind.equals(StandInDictionary.kind(name)) ? new Entity(name) : null;
    }

    /**
     * A class of the table; PLM instance types (relationships) are classes too, and so is a
     * specialising extension (an interface with a scope): its objects are of its scope type.
     */
    public IPLMDictionaryPublicClassItf getClass(Context context, String name) {
        if (entity(name, "interface") != null && !StandInDictionary.scopeTypes(name).isEmpty()) return entity(name, "interface");
        return entity(name, "type") != null ? entity(name, "type") : entity(name, "relationship");
    }

    public IPLMDictionaryPublicRelationClassItf getRelationClass(Context context, String name) {
        return entity(name, "relationship");
    }

    public IPLMDictionaryPublicInterfaceItf getInterface(Context context, String name) {
        return entity(name, "interface");
    }

    public boolean isKindOfType(Context context, String type, String parentType) {
        return StandInDictionary.isKindOf(type, parentType);
    }

    public IPLMDictionaryPublicRelationClassItf retrieveTypeInstance(Context context, String referenceType, String options) {
        return getRelationClass(context, StandInDictionary.instanceTypeOf(referenceType));
    }

    public void retrieveVaults(Context context, IPLMDictionaryPublicClassItf type, String neutralEntry, List<String> inclusive,
            List<String> exclusive) {
        for (String v : context.store().vaults()) if (!inclusive.contains(v)) inclusive.add(v);
    }

    /** The table declares no default extensions for security contexts: none apply. */
    public List<IPLMDictionaryPublicInterfaceItf> computeExtensionsToApply(Context context, String role, String organization,
            String space, String coreType, IPLMDictionaryPublicEntityItf type) {
        return new ArrayList<IPLMDictionaryPublicInterfaceItf>();
    }

    public String computeNewPolicyToUse2(Context context, IPLMDictionaryPublicClassItf type, String options) {
        return type == null ? null : StandInDictionary.policyOf(type.getName());
    }

    /** A class, relation class or interface of the table. */
    static final class Entity extends StandInDictionary.EntityEntry implements IPLMDictionaryPublicRelationClassItf, IPLMDictionaryPublicInterfaceItf {
        Entity(String name) {
            super(name);
        }

        public boolean isIPLMDictionaryRelationClass() {
            return "relationship".equals(StandInDictionary.kind(name));
        }

        public IPLMDictionaryPublicEntityItf getParent(Context context) {
            String p = StandInDictionary.parent(name);
            return p == null ? null : new Entity(p);
        }

        public List<IPLMDictionaryPublicAttributeItf> getAttributes(Context context, boolean inherited) {
            List<IPLMDictionaryPublicAttributeItf> out = new ArrayList<IPLMDictionaryPublicAttributeItf>();
            for (String a : StandInDictionary.attributes(name, inherited)) out.add(new Attribute(a));
            return out;
        }

        public IPLMDictionaryPublicAttributeItf getAttribute(Context context, String attribute) {
            String full = StandInDictionary.attribute(name, attribute);
            // Basic attributes (organization, project, name, ...) are public attributes too.
            if (full == null && StandInDictionary.basic(attribute, isIPLMDictionaryRelationClass()) != null) full = attribute;
            return full == null ? null : new Attribute(full);
        }

        /** The table holds no properties of types. */
        public String getPropertyValue(Context context, String property) {
            return null;
        }

        public List<IPLMDictionaryPublicInterfaceItf> getExtendingInterfaces(Context context, boolean inherited, boolean deployed,
                boolean specialized) {
            List<IPLMDictionaryPublicInterfaceItf> out = new ArrayList<IPLMDictionaryPublicInterfaceItf>();
            for (String i : StandInDictionary.extendingInterfaces(name)) out.add(new Entity(i));
            return out;
        }

        public boolean isOOTB(Context context) {
            return true;
        }

        public String getCoreType(Context context) {
            return StandInDictionary.coreType(name);
        }

        /** Aggregated: instantiated under a reference through an instance relationship. */
        public boolean isAggregated(Context context, boolean inherited) {
            return StandInDictionary.instanceTypeOf(name) != null;
        }

        /** May be aggregated or composed: a representation, or a type without an instance relationship. */
        public boolean isMayBeAggregated(Context context, boolean inherited) {
            return "PLMCoreRepReference".equals(getCoreType(context)) || !isAggregated(context, inherited);
        }

        /** The table declares no ends for relationships. */
        public List<String> getReferencedClassNames(Context context, int side) {
            return new ArrayList<String>();
        }

        public List<IPLMDictionaryPublicClassItf> getTypes(Context context) {
            List<IPLMDictionaryPublicClassItf> out = new ArrayList<IPLMDictionaryPublicClassItf>();
            for (String t : StandInDictionary.scopeTypes(name)) out.add(new Entity(t));
            return out;
        }
    }

    /** An attribute of the table, by full name (Owner.Name). */
    static final class Attribute extends StandInDictionary.AttributeEntry implements IPLMDictionaryPublicAttributeItf {
        Attribute(String fullName) {
            super(fullName);
        }

        public String getPrimitive(Context context) {
            return StandInDictionary.primitive(name);
        }

        public boolean isMultiValuated(Context context) {
            return false;
        }

        public boolean hasDefault(Context context) {
            return StandInDictionary.hasDefault(name);
        }
    }
}
