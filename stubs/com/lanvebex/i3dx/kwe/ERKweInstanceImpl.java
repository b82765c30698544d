// Stand-in for the platform's API (not the platform's code): written from the project's calls.
package com.lanvebex.i3dx.kwe;

import java.util.ArrayList;
import java.util.List;

import com.lanvebex.knowledge_itfs.IKweType;
import com.lanvebex.knowledge_itfs.IKweValue;
import com.lanvebex.knowledge_itfs.KweInstanceAdapter;
import com.lanvebex.knowledge_itfs.KweInterfacesServices;
import com.lanvebex.knowledge_itfs.StandInKwe;

import matrix.db.BusinessObject;
import matrix.db.Context;
import matrix.db.ObjectWithSelect;
import matrix.db.Relationship;
import matrix.db.StandInSelect;
import matrix.db.StandInStore;
import matrix.util.MatrixException;
import matrix.util.StringList;

/**
 * A stored business object or relationship seen by the knowledge engine: its type and interfaces,
 * attribute values read from and written to the store (short or full attribute names, or basics
 * such as name, owner, policy, description).
 */
public class ERKweInstanceImpl extends KweInstanceAdapter {
    private final Context context;
    private final String id;
    private final ObjectWithSelect real;

    /** KIND: "businessobject" or "relationship". */
    public ERKweInstanceImpl(Context context, String id, String kind) throws MatrixException {
        this.context = context;
        if (context.store().item(id) == null) throw new MatrixException("Object '" + id + "' does not exist");
        this.id = id;
        StringList selects = new StringList();
        selects.add("type");
        selects.add("physicalid");
        this.real = "relationship".equals(kind) ? Relationship.getSelectRelationshipData(context, new String[] { id }, selects).get(0)
                : BusinessObject.getSelectBusinessObjectData(context, new String[] { id }, selects).get(0);
    }

    ERKweInstanceImpl(Context context, ObjectWithSelect real) throws MatrixException {
        this.context = context;
        this.real = real;
        this.id = real.getObjectId();
        if (context.store().item(id) == null) throw new MatrixException("Object '" + id + "' does not exist");
    }

    private Context ctx(Object c) {
        return c instanceof Context ? (Context) c : context;
    }

    private Object item(Object c) {
        return ctx(c).store().item(id);
    }

    private List<String> typeNames(Object c) {
        Object it = item(c);
        List<String> out = new ArrayList<String>();
        if (it == null) return out;
        out.add(StandInSelect.value(ctx(c).store(), it, "type"));
        out.addAll(StandInStore.itfsOf(it));
        return out;
    }

    protected IKweType getTypeInternal() {
        List<String> names = typeNames(context);
        return names.isEmpty() ? null : KweInterfacesServices.getKweDictionary().findType(context, names.get(0));
    }

    protected IKweType[] listSupportedTypesInternal() {
        return StandInKwe.types(typeNames(context));
    }

    protected IKweValue getValueInternal(Object c, String name) {
        Object it = item(c);
        if (it == null) return null;
        String full = StandInKwe.fullAttributeName(typeNames(c), name);
        if (full != null) return StandInKwe.valueOfStored(full, StandInStore.attrsOf(it).get(full));
        List<String> v = StandInSelect.values(ctx(c).store(), it, name);
        return v.isEmpty() ? null : KweInterfacesServices.getKweValueFactory().createString(c, v.get(0));
    }

    /** 0 when set; 1 for an attribute the object does not have or a store failure. */
    protected int setValueInternal(Object c, String name, IKweValue value) {
        StandInStore store = ctx(c).store();
        String text = value == null || value.isNull() ? "" : value.asString();
        try {
            String full = StandInKwe.fullAttributeName(typeNames(c), name);
            if (full != null) store.setAnyAttribute(id, full, text);
            else if ("name".equals(name)) store.rename(id, text, null);
            else if (store.bus(id) != null) store.setBasic(id, name, text);
            else return 1;
            return 0;
        } catch (MatrixException e) {
            return 1;
        }
    }

    public String getId() {
        return id;
    }

    public Object getRealObject() {
        return real;
    }
}
