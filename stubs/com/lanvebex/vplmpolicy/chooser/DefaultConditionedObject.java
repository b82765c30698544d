// Stand-in for the platform's API (not the platform's code): an object of the store as seen by the policy rules.
package com.lanvebex.vplmpolicy.chooser;

import com.lanvebex.vplmsecurity.condition.IConditionnedObject;
import java.util.HashMap;
import java.util.Map;
import matrix.db.Context;
import matrix.db.StandInStore;

public class DefaultConditionedObject implements IConditionnedObject {
    private final String id;
    private final Map<String, String> values = new HashMap<>();

    public DefaultConditionedObject(String id) { this.id = id; }

    /** Reads the object's basics and attributes from the store; an unknown id leaves no value. */
    public void setAttributes(Context ctx) {
        StandInStore.Bus b = ctx.store().bus(id);
        if (b == null) return;
        values.putAll(b.attributes);
        values.put("type", b.type); values.put("name", b.name); values.put("revision", b.revision);
        values.put("policy", b.policy); values.put("vault", b.vault); values.put("owner", b.owner);
    }

    public String getId() { return id; }
    public String getValue(String key) { return values.get(key); }
}
