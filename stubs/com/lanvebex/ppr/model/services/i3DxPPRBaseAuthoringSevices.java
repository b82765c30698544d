// Stand-in for the platform's API (not the platform's code): creates objects from proxies (the project's MdProxyServices.doCreate
// does the creation) and clones instances under a new parent.
package com.lanvebex.ppr.model.services;

import com.lanvebex.i3dx.kwe.I3DXSpecializationFactory;
import com.lanvebex.knowledge_itfs.IKweInstance;
import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.implement.MdProxyServices;
import com.lanvebex.platform.model.itf.kwe.IBLParameters;
import com.lanvebex.platform.model.itf.nav.INavBusConnection;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.services.MdPLMInstanceServices;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Set;
import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.db.StandInStore;
import matrix.db.StandInTypes;
import matrix.util.MatrixException;
import matrix.util.StringList;

public class i3DxPPRBaseAuthoringSevices {
    /** Creates the object the proxy describes and gives it back as a knowledge instance of the stored object. */
    public IKweInstance createObjectFromProxy(Context ctx, IKweInstance proxy) throws CommonWebException {
        String id = MdProxyServices.doCreate(ctx, proxy);
        if (id == null) throw new CommonWebException(CommonWebException.creationtFailed_ErrorCode, "the proxy cannot create itself");
        try {
            BusinessObjectWithSelect bus = BusinessObject.getSelectBusinessObjectData(ctx, new String[] { id },
                    StringList.create("physicalid", "type", "logicalid", "interface")).get(0);
            return I3DXSpecializationFactory.wrapFromBusinessObject(ctx, bus);
        } catch (MatrixException e) {
            throw new CommonWebException(e);
        }
    }

    /** A new instance from the new parent to the new child, carrying the extensions and attributes of the instance (the given ones win). */
    public static INavBusConnection ClonePLMInstanceWithNewType(Context ctx, INavBusObject newParent, INavBusObject newChild, INavBusConnection instance,
            Hashtable<String, Object> attributes, IBLParameters blParameters, boolean keepLogicalId) throws CommonWebException {
        StandInStore.Rel r = ctx.store().rel(i3DxPPRBaseNavigationSevices.pid(instance));
        if (r == null) throw new CommonWebException(CommonWebException.badInput_ErrorCode, "unknown instance " + instance);
        Hashtable<String, Object> attrs = new Hashtable<>(r.attributes);
        if (attributes != null) attrs.putAll(attributes);
        Set<String> extensions = new HashSet<>(r.interfaces);
        extensions.removeAll(StandInTypes.interfaces(r.type));
        try {
            return MdPLMInstanceServices.createPLMInstance(ctx, newParent, newChild, extensions, attrs, blParameters, new Hashtable<>());
        } catch (MatrixException e) {
            throw new CommonWebException(e);
        }
    }
}
