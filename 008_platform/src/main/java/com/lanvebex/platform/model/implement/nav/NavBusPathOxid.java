package com.lanvebex.platform.model.implement.nav;

import com.lanvebex.platform.model.BaseKind;
import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.Oxid;
import com.lanvebex.platform.model.itf.nav.INavBusPath;

import matrix.db.Context;

/**
 * Navigable path over an Oxid whose kind must be path.
 */
public class NavBusPathOxid extends NavBusOxid
	implements INavBusPath{

	/*************************************************
	 * Constructors
	 ************************************************/ 
	/**
	 * 
	 * @param ctx		Context
	 * @param rNavOxid	Inputs the Oxid
	 * @throws CommonWebException if Oxid is not a Path Oxid
	 */
	public NavBusPathOxid(Context ctx, Oxid rNavOxid) 
	throws CommonWebException{
		super(ctx, rNavOxid);
		
		// super() has already rejected a null Oxid, so getKind() is safe here.
		if(!rNavOxid.getKind().equals(BaseKind.path)) {
			throw new CommonWebException("The input Oxid is not a Path Kind " + rNavOxid.toString());
		}

	}

}
