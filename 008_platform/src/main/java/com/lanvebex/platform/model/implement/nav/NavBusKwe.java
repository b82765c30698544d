package com.lanvebex.platform.model.implement.nav;

import com.lanvebex.knowledge_itfs.IKweInstance;
import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.Oxid;
import com.lanvebex.platform.model.itf.nav.INavBus;
import com.lanvebex.platform.model.itf.nav.INavBusModeler;
import com.lanvebex.platform.model.itf.nav.IOxIdentifiable;
import com.lanvebex.platform.model.services.IdentificationServicesProvider;

import matrix.db.Context;
import matrix.util.MatrixException;

/**
 * Base model of the Navigation Bus built on a knowledge instance. The working form is the
 * instance; the Oxid is resolved from the instance id when the node is built.
 */
public class NavBusKwe implements INavBusModeler, IOxIdentifiable {

    /**
     * Set once in the constructor. Subclasses check its kind.
     */
    protected Oxid oxid;

    protected IKweInstance instance;

    public NavBusKwe(Context context, IKweInstance instance) throws CommonWebException {
        this.instance = instance;
        try {
            this.oxid = IdentificationServicesProvider.getOxidService().getOxidFromId(context, instance.getId());
        } catch (MatrixException e) {
            throw new CommonWebException(e);
        }
    }

    /**
     * Equal when the other bus is IOxIdentifiable with an equal Oxid.
     */
    @Override
    public boolean equals(INavBus bus) {
        return (bus instanceof IOxIdentifiable) && oxid.equals(((IOxIdentifiable) bus).getOxid());
    }

    @Override
    public Object getWorkingForm() {
        return instance;
    }

    @Override
    public Oxid getOxid() {
        return oxid;
    }

    @Override
    public String toString() {
        return oxid.toString();
    }
}
