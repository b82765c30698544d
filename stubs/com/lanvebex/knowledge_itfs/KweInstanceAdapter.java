// Stand-in for the platform's API (not the platform's code): written from the project's calls.
package com.lanvebex.knowledge_itfs;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Base of instances: the public calls go to the ...Internal methods. The supported types are the
 * type and the types of the extensions; attributes are those of the supported types.
 */
public abstract class KweInstanceAdapter implements IKweInstance {

    protected abstract IKweType getTypeInternal();

    protected abstract IKweType[] listSupportedTypesInternal();

    protected abstract IKweValue getValueInternal(Object context, String name);

    protected abstract int setValueInternal(Object context, String name, IKweValue value);

    public abstract Object getRealObject();

    protected List<IKweInstanceExtension> getExtensionsInternal() {
        return new ArrayList<IKweInstanceExtension>();
    }

    public IKweType getType() {
        return getTypeInternal();
    }

    public IKweType[] listSupportedTypes() {
        List<IKweType> out = new ArrayList<IKweType>();
        for (IKweType t : listSupportedTypesInternal()) if (t != null && !out.contains(t)) out.add(t);
        List<IKweInstanceExtension> exts = getExtensionsInternal();
        if (exts != null)
            for (IKweInstanceExtension e : exts)
                for (IKweType t : e.listSupportedTypes()) if (t != null && !out.contains(t)) out.add(t);
        return out.toArray(new IKweType[0]);
    }

    public boolean isSupportingType(IKweType type) {
        if (type == null) return false;
        for (IKweType t : listSupportedTypes()) if (t.isaKindOf(type)) return true;
        return false;
    }

    public List<IKweAttribute> listAttributes(boolean withInherited) {
        List<IKweAttribute> out = new ArrayList<IKweAttribute>();
        for (IKweType t : listSupportedTypes())
            for (Map.Entry<String, IKweAttribute> e : t.getAttributes(withInherited).entrySet()) out.add(e.getValue());
        return out;
    }

    public IKweValue getValue(Object context, String name) {
        return getValueInternal(context, name);
    }

    public int setValue(Object context, String name, IKweValue value) {
        return setValueInternal(context, name, value);
    }

    /** The id of the stored object behind the instance; null for one not stored. */
    public String getId() {
        return null;
    }

    public String toString() {
        IKweType t = getType();
        return (t == null ? "?" : t.getName()) + " " + getId();
    }
}
