/*
 * Represents a business object as a navigation node. The superclass builds the oxid, and the
 * constructor rejects any kind other than businessobject. The node then holds an ordered list of
 * child connections, which the add and remove methods change in place.
 */
package com.lanvebex.platform.model.implement.nav;

import com.lanvebex.knowledge_itfs.IKweInstance;
import com.lanvebex.platform.model.BaseKind;
import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.itf.nav.INavBusConnection;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.itf.nav.INavBusObjectModeler;

import java.util.ArrayList;
import java.util.List;

import matrix.db.Context;

public class NavBusObjectKwe extends NavBusKwe implements INavBusObject, INavBusObjectModeler {

    private List<INavBusConnection> _children;

    /**
     * Constructor
     * 
     * @param context
     * @param instance
     * @throws CommonWebException
     */
    public NavBusObjectKwe(Context context, IKweInstance instance) throws CommonWebException {
        super(context, instance);

        if (this.oxid.getKind() != BaseKind.businessobject) {
            throw new CommonWebException("The Base Kind of the computed oxid is not a businessobject : " + this.oxid);
        }

        // The list starts empty, keeps insertion order and accepts the same connection more than
        // once.
        this._children = new ArrayList<INavBusConnection>();
    }

    @Override
    public List<INavBusConnection> listChildren() {
        // This returns the live list rather than a copy, so changes a caller makes to it show up
        // in this node.
        return this._children;
    }

    @Override
    public void addChildren(INavBusConnection relation) throws CommonWebException {
        this._children.add(relation);
    }

    @Override
    public void removeChildren(INavBusConnection relation) throws CommonWebException {
        // Only the first element equal to relation is removed, and nothing happens if none
        // matches.
        this._children.remove(relation);
    }

    @Override
    public void removeChildren() throws CommonWebException {
        this._children.clear();
    }
}
