/*
 * Plain mutable record for a feature: a type pairing a name with a catalog, a name, UUID, number,
 * string-keyed attributes and an optional father feature, so features can link upward.
 */
package com.lanvebex.platform.osm;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/** Common class for all components of this package */
public class Feature {
	public static class Type {
		public final String name;
		public final String catalog;
		public Type(String name, String catalog) {
			this.name = name;
			this.catalog = catalog;
		}
	}
	public static class Attribute {
		public final Object value;
		public Attribute(Object value) {
			this.value = value;
		}
	}

    public Type             type       = null;
    public String           name       = "";
    public UUID             uuid       = null;
    public int              number     = 0;
    /**
     * Only the reference is final: entries can still be added or removed, and putting an existing
     * key replaces its attribute.
     */
    public final Map<String, Attribute> attributes = new HashMap<String, Attribute>();
    /**
     * Stays null when there is no father.
     */
    public Feature          father     = null;
}
