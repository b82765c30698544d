// Stand-in for the platform's API (not the platform's code): the dictionary answers, computed from the type table.
package com.lanvebex.iPLMDictionaryUnification;

import java.util.ArrayList;
import java.util.List;

import com.lanvebex.iPLMDictionaryUnification.IPLMDictionaryAccessUtil.IPLMDictionaryProtection;

import matrix.db.Context;
import matrix.db.StandInTypes;

/**
 * What the dictionaries (public, core, unified) compute from the shared type table
 * (matrix.db.StandInTypes): kinds, parents, attributes and their facets, core types, the
 * instance type of a reference, the types an interface applies to (the last column of an
 * "interface" line) and the policy of a type ("policy" lines: the last column lists the
 * types the policy governs).
 */
public final class StandInDictionary {

    private StandInDictionary() {
    }

    /** Basic attributes (not in the table): name, protection. */
    private static final String[][] BASICS = { { "name", "EXTERNAL" }, { "revision", "EXTERNAL" }, { "type", "EXTERNAL" },
            { "policy", "EXTERNAL" }, { "current", "EXTERNAL" }, { "vault", "EXTERNAL" }, { "owner", "USER" },
            { "organization", "USER" }, { "project", "USER" }, { "description", "FREE" }, { "originated", "EXTERNAL" },
            { "modified", "EXTERNAL" }, { "physicalid", "EXTERNAL" }, { "logicalid", "EXTERNAL" }, { "majorid", "EXTERNAL" },
            { "versionid", "EXTERNAL" }, { "reserved", "EXTERNAL" }, { "reservedby", "EXTERNAL" }, { "locked", "EXTERNAL" },
            { "isbestsofar", "EXTERNAL" }, { "cestamp", "INTERNAL" }, { "updatestamp", "INTERNAL" } };

    /** Basics of relationships: those of objects but name, revision, policy, current, vault and locks. */
    private static final List<String> NOT_ON_RELATIONSHIPS = List.of("name", "revision", "policy", "current", "vault",
            "reserved", "reservedby", "locked", "isbestsofar");

    /** Protection of a basic attribute of objects (relationships when onRelationship), null if not basic. */
    public static IPLMDictionaryProtection basic(String name, boolean onRelationship) {
        if (onRelationship && NOT_ON_RELATIONSHIPS.contains(name)) return null;
        for (String[] b : BASICS) if (b[0].equals(name)) return IPLMDictionaryProtection.valueOf(b[1]);
        return null;
    }

    /** "type", "relationship", "interface", "policy" or null. */
    public static String kind(String name) {
        return name == null ? null : StandInTypes.kind(name);
    }

    public static String parent(String name) {
        return StandInTypes.parent(name);
    }

    /** A specialising extension (an interface with a scope) is also a kind of its scope type. */
    public static boolean isKindOf(String name, String ancestor) {
        return StandInTypes.isKindOf(name, ancestor) || !classOf(name).equals(name) && StandInTypes.isKindOf(classOf(name), ancestor);
    }

    /** The class objects of NAME are created as: the first scope type of a scoped interface, else NAME. */
    public static String classOf(String name) {
        List<String> scope = scopeTypes(name);
        return scope.isEmpty() ? name : scope.get(0);
    }

    /** Full names of the attributes of an entity, inherited ones too when asked. */
    public static List<String> attributes(String entity, boolean inherited) {
        return inherited ? StandInTypes.attributes(entity) : StandInTypes.ownAttributes(entity);
    }

    /** Full name of the attribute NAME (full or short) of the entity, or null. */
    public static String attribute(String entity, String name) {
        if (name == null) return null;
        for (String a : StandInTypes.attributes(entity))
            if (a.equals(name) || a.endsWith("." + name)) return a;
        return null;
    }

    /** Attributes of the table are public and modifiable by users. */
    public static IPLMDictionaryProtection protection(String fullAttribute) {
        return StandInTypes.attributeType(fullAttribute) == null ? IPLMDictionaryProtection.UNDEFINED : IPLMDictionaryProtection.USER;
    }

    /** String, Integer, Double, Boolean or Date. */
    public static String primitive(String fullAttribute) {
        String dt = StandInTypes.attributeType(fullAttribute);
        if ("integer".equals(dt)) return "Integer";
        if ("real".equals(dt)) return "Double";
        if ("boolean".equals(dt)) return "Boolean";
        if ("date".equals(dt)) return "Date";
        return "String";
    }

    /** Simple type code of an attribute (see IPLMDictionaryAccessUtil.IPLMDictionarySimpleType). */
    public static int typeCode(String fullAttribute) {
        switch (primitive(fullAttribute)) {
        case "Integer": return IPLMDictionaryAccessUtil.IPLMDictionarySimpleType.INTEGER.toInt();
        case "Double": return IPLMDictionaryAccessUtil.IPLMDictionarySimpleType.DOUBLE.toInt();
        case "Boolean": return IPLMDictionaryAccessUtil.IPLMDictionarySimpleType.BOOLEAN.toInt();
        case "Date": return IPLMDictionaryAccessUtil.IPLMDictionarySimpleType.DATE.toInt();
        default: return IPLMDictionaryAccessUtil.IPLMDictionarySimpleType.STRING.toInt();
        }
    }

    public static boolean hasDefault(String fullAttribute) {
        return !StandInTypes.attributeDefault(fullAttribute).isEmpty();
    }

    /** Types an interface applies to (the last column of its line, inherited from its parents). */
    public static List<String> scopeTypes(String itf) {
        return "interface".equals(kind(itf)) ? StandInTypes.interfaces(itf) : new ArrayList<String>();
    }

    /** Interfaces that apply to the type (its scope holds the type or one of its ancestors). */
    public static List<String> extendingInterfaces(String type) {
        List<String> out = new ArrayList<String>(StandInTypes.interfaces(type));
        for (String itf : StandInTypes.names("interface"))
            for (String t : scopeTypes(itf))
                if (isKindOf(type, t) && !out.contains(itf)) out.add(itf);
        return out;
    }

    /**
     * The core type: the first ancestor directly under PLMReference, PLMInstance or PLMEntity
     * (e.g. PLMCoreReference, PLMCoreRepReference, PLMPort, PLMConnection, PLMCoreInstance);
     * for types outside these roots, the root of the type.
     */
    public static String coreType(String name) {
        List<String> anc = StandInTypes.ancestors(classOf(name));
        List<String> roots = List.of("PLMEntity", "PLMReference", "PLMInstance");
        for (String a : anc) if (!roots.contains(a) && parent(a) != null && roots.contains(parent(a))) return a;
        return anc.isEmpty() ? null : anc.get(anc.size() - 1);
    }

    /** The instance relationship of a reference: XInstance for the nearest ancestor XReference that has one. */
    public static String instanceTypeOf(String reference) {
        for (String a : StandInTypes.ancestors(reference))
            if (a.endsWith("Reference")) {
                String i = a.substring(0, a.length() - "Reference".length()) + "Instance";
                if ("relationship".equals(kind(i))) return i;
            }
        return null;
    }

    /** The policy governing the type: the "policy" line whose governed types hold its nearest ancestor. */
    public static String policyOf(String type) {
        List<String> policies = StandInTypes.names("policy");
        for (String a : StandInTypes.ancestors(type))
            for (String p : policies) if (StandInTypes.interfaces(p).contains(a)) return p;
        return null;
    }

    /** An entry of the table by name: equal to an entry of the same class and name. */
    public abstract static class Entry {
        public final String name;

        protected Entry(String name) {
            this.name = name;
        }

        public boolean equals(Object o) {
            return o != null && o.getClass() == getClass() && ((Entry) o).name.equals(name);
        }

        public int hashCode() {
            return name.hashCode();
        }

        public String toString() {
            return name;
        }
    }

    /** A class, relation class or interface of the table (the core and public dictionaries' entities). */
    public abstract static class EntityEntry extends Entry {
        protected EntityEntry(String name) {
            super(name);
        }

        public String getName() {
            return name;
        }

        public boolean isKindOf(Context context, String other) {
            return StandInDictionary.isKindOf(name, other);
        }
    }

    /** An attribute of the table, by full name (Owner.Name) (the core and public dictionaries' attributes). */
    public abstract static class AttributeEntry extends Entry {
        protected AttributeEntry(String fullName) {
            super(fullName);
        }

        public String getName() {
            return name.substring(name.lastIndexOf('.') + 1);
        }

        public String getFullName(Context context) {
            return name;
        }

        public int getProtection(Context context) {
            return protection(name).toInt();
        }
    }
}
