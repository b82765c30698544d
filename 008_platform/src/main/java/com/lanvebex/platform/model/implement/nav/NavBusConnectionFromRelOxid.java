/*
 * Navigable connection identified by an Oxid whose start end is itself a connection and whose end
 * is a business object. The constructor requires a connection-kind Oxid and two non-null ends, and
 * with no setters the ends stay fixed.
 */
package com.lanvebex.platform.model.implement.nav;

import com.lanvebex.platform.model.BaseKind;
import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.Oxid;
import com.lanvebex.platform.model.itf.nav.INavBusConnection;
import com.lanvebex.platform.model.itf.nav.INavBusConnectionFromRel;
import com.lanvebex.platform.model.itf.nav.INavBusObject;

import matrix.db.Context;

public class NavBusConnectionFromRelOxid extends NavBusOxid implements INavBusConnectionFromRel{

	
	/**
	 * From end node
	 */
	private INavBusConnection 	from;
	/**
	 * to end node
	 */
	private INavBusObject 		to;
	

	@Override
	public INavBusConnection getFrom() {
		return from;
	}

	@Override
	public INavBusObject getTo() {
		return to;
	}

	/**
	 * Constructor
	 * @param oxid : input object id
	 * @param to : End node
	 * @param from : start Node
	 * @throws CommonWebException 
	 */
	public NavBusConnectionFromRelOxid(Context context, Oxid oxid, INavBusConnection from, INavBusObject to ) throws CommonWebException {
		// super(context, oxid) runs before the kind and null checks, because Java requires the
		// super call first.
		super(context, oxid);

		if ( ! oxid.getKind().equals(BaseKind.connection))
		{
			throw new CommonWebException("The input Oxid is not a Connection Kind " + oxid.toString());
		}
		
		if ( from == null || to == null)
		{
			throw new CommonWebException("The input From or To end is null");
		}
		
		this.from = from;
		this.to = to;
	}

}
