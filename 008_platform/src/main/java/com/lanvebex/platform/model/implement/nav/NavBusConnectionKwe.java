/*
 * Represents a connection as a navigation node. The superclass builds the oxid from the context
 * and knowledge instance, and this constructor checks that it is a connection. It then looks up
 * the physical id of the object at each end and wraps each one as a NavBusObjectOxid held in to
 * and from, which the setters may later replace.
 */
package com.lanvebex.platform.model.implement.nav;

import com.lanvebex.knowledge_itfs.IKweInstance;
import com.lanvebex.platform.model.BaseKind;
import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.Oxid;
import com.lanvebex.platform.model.itf.IOxidService;
import com.lanvebex.platform.model.itf.nav.INavBusConnection;
import com.lanvebex.platform.model.itf.nav.INavBusConnectionModeler;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.services.IdentificationServicesProvider;
import com.lanvebex.platform.model.templates.services.NavigationTemplates;

import java.util.Arrays;
import java.util.Map;

import matrix.db.Context;
import matrix.util.MatrixException;

public class NavBusConnectionKwe extends NavBusKwe implements INavBusConnection, INavBusConnectionModeler {

    /**
     * After successful construction both ends are non-null, since each is assigned a newly built
     * NavBusObjectOxid; only a setter can store null here.
     */
    private INavBusObject from, to;

    /**
     * Constructor
     * 
     * @param context
     * @param instance
     * @throws CommonWebException
     */
    public NavBusConnectionKwe(Context context, IKweInstance instance)
            throws CommonWebException {
        super(context, instance);

        // The kind check runs before any database query, so an oxid of the wrong kind fails
        // without touching the context.
        if (this.oxid.getKind() != BaseKind.connection) {
            throw new CommonWebException("The Base Kind of the computed oxid is not a connection : " + this.oxid);
        }

        IOxidService oxidSrv = IdentificationServicesProvider.getOxidService();

        try {
            // The returned map is keyed by the requested selectable, so only "physicalid" is read
            // from it and cast to String.
            Map<?, ?> toInfos = NavigationTemplates.getToBusinessObject_fromRelationship(context,
                    this.oxid.getPhysicalid(),
                    "",
                    Arrays.asList("physicalid"));

            // The to end is resolved first; if the from lookup below fails, the constructor still
            // throws and the half-filled object is never returned.
            Oxid toOxid = oxidSrv.getOxidFromId(context, (String) toInfos.get("physicalid"));
            this.to = new NavBusObjectOxid(context, toOxid);

            Map<?, ?> fromInfos = NavigationTemplates.getFromBusinessObject_fromRelationship(context,
                    this.oxid.getPhysicalid(),
                    "",
                    Arrays.asList("physicalid"));

            Oxid fromOxid = oxidSrv.getOxidFromId(context, (String) fromInfos.get("physicalid"));
            this.from = new NavBusObjectOxid(context, fromOxid);

        } catch (MatrixException e) {
            // A MatrixException from either lookup is rethrown as a CommonWebException whose text
            // carries the connection's oxid and the original message.
            throw new CommonWebException("Unable to resolve the ends of the connection " + this.oxid + " : " + e.getMessage());
        }
    }

    /**
     * @return the from
     */
    @Override
    public INavBusObject getFrom() {
        return from;
    }

    /**
     * @return the to
     */
    @Override
    public INavBusObject getTo() {
        return to;
    }

    /**
     * @param from the from to set
     */
    @Override
    public void setFrom(INavBusObject from) {
        this.from = from;
    }

    /**
     * @param to the to to set
     */
    @Override
    public void setTo(INavBusObject to) {
        this.to = to;
    }
}
