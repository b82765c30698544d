// Stand-in for the platform's API (not the platform's code): written from the project's calls.
package com.lanvebex.i3dx.kwe;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.lanvebex.i3dx.lwc.LWCExtension;
import com.lanvebex.knowledge_itfs.IKweInstance;
import com.lanvebex.knowledge_itfs.IKweType;
import com.lanvebex.knowledge_itfs.IKweValue;
import com.lanvebex.knowledge_itfs.KweInstanceAdapter;
import com.lanvebex.knowledge_itfs.KweInterfacesServices;
import com.lanvebex.knowledge_itfs.StandInKwe;

import matrix.db.Attribute;
import matrix.db.AttributeList;
import matrix.db.AttributeType;
import matrix.db.Context;
import matrix.util.ParamsBase;

/**
 * A proxy: an object still to create, described by its creation parameters (type, interfaces,
 * attribute list). Values are read from and written to the attribute list. The platform gives
 * a proxy a token bound to the user and the type it was made for (see I3DXProxyUtil).
 */
public abstract class I3DXProxy extends KweInstanceAdapter {
    private final ParamsBase params;
    final String token;

    protected I3DXProxy(Context context, ParamsBase params) {
        this.params = params;
        this.token = I3DXProxyUtil.tokenFor(context, params.getType());
    }

    public ParamsBase get() {
        return params;
    }

    private List<String> typeNames() {
        List<String> out = new ArrayList<String>();
        out.add(params.getType());
        if (params.getInterfaces() != null) out.addAll(Arrays.asList(params.getInterfaces()));
        return out;
    }

    protected IKweType getTypeInternal() {
        return KweInterfacesServices.getKweDictionary().findType(null, params.getType());
    }

    protected IKweType[] listSupportedTypesInternal() {
        return StandInKwe.types(typeNames());
    }

    private Attribute find(String full) {
        if (params.getAttributeList() != null)
            for (Attribute a : params.getAttributeList()) if (full.equals(a.getName())) return a;
        return null;
    }

    /** The value in the attribute list, else the attribute's default; null for an attribute the proxy has not. */
    protected IKweValue getValueInternal(Object context, String name) {
        String full = StandInKwe.fullAttributeName(typeNames(), name);
        if (full == null) return null;
        Attribute a = find(full);
        return StandInKwe.valueOfStored(full, a != null ? a.getValue() : matrix.db.StandInTypes.attributeDefault(full));
    }

    protected int setValueInternal(Object context, String name, IKweValue value) {
        String full = StandInKwe.fullAttributeName(typeNames(), name);
        if (full == null) return 1;
        String text = value == null || value.isNull() ? "" : value.asString();
        Attribute a = find(full);
        if (a != null) a.setValue(text);
        else {
            AttributeList list = params.getAttributeList() == null ? new AttributeList() : params.getAttributeList();
            list.add(new Attribute(new AttributeType(full), text));
            params.setAttributeList(list);
        }
        return 0;
    }

    /** Adds extension EXTENSION (an interface) to the proxy once and returns it; its values are the proxy's. */
    public IKweInstance addExtension(String extension) {
        List<String> itfs = typeNames();
        itfs.remove(0);
        if (!itfs.contains(extension)) itfs.add(extension);
        params.setInterfaces(itfs.toArray(new String[0]));
        return new LWCExtension(this, extension);
    }

    public String getId() {
        return params.getPhysicalId();
    }

    public Object getRealObject() {
        return params;
    }
}
