// Stand-in for the platform's API (not the platform's code): an extension (interface) carried by a creation template (or
// a proxy); its attribute values are kept by the template.
package com.lanvebex.i3dx.lwc;

import com.lanvebex.knowledge_itfs.IKweInstance;
import com.lanvebex.knowledge_itfs.IKweType;
import com.lanvebex.knowledge_itfs.IKweValue;
import com.lanvebex.knowledge_itfs.KweInstanceExtensionAdapter;
import com.lanvebex.knowledge_itfs.KweInterfacesServices;

public class LWCExtension extends KweInstanceExtensionAdapter {
    final IKweInstance template;
    final String name;

    public LWCExtension(IKweInstance template, String name) {
        this.template = template;
        this.name = name;
    }

    protected IKweType[] listSupportedTypesInternal() {
        return new IKweType[] { KweInterfacesServices.getKweDictionary().findType(null, name) };
    }

    protected IKweValue getValueInternal(Object context, String attribute) { return template.getValue(context, attribute); }

    protected int setValueInternal(Object context, String attribute, IKweValue value) { return template.setValue(context, attribute, value); }
}
