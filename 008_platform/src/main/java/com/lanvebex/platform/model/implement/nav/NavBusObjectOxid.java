package com.lanvebex.platform.model.implement.nav;

import com.lanvebex.platform.model.BaseKind;
import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.Oxid;
import com.lanvebex.platform.model.itf.nav.INavBusConnection;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.itf.nav.INavBusObjectModeler;

import java.util.ArrayList;
import java.util.List;

import matrix.db.Context;

/**
 * Model implementation of the Navigable Object based on EC OID
 *
 */
public class NavBusObjectOxid extends NavBusOxid 
	implements INavBusObject, INavBusObjectModeler
{
	
	/*************************************************
	 * Constructors
	 ************************************************/ 
	/**
	 * 
	 * @param ctx		Context
	 * @param rNavOxid	Inputs the Oxid
	 * @throws CommonWebException if Oxid is not a Business Object Oxid
	 */
	public NavBusObjectOxid(Context ctx, Oxid rNavOxid) 
	throws CommonWebException{
		// super() rejects a null Oxid or context first, so getKind() below never runs on a null
		// Oxid.
		super(ctx, rNavOxid);
		
		if(!rNavOxid.getKind().equals(BaseKind.businessobject)) {
			throw new CommonWebException("The input Oxid is not a Business Object Kind " + rNavOxid.toString());
		}
		else {
			// Each instance starts with its own empty mutable list, which addChildren and
			// removeChildren then change.
			_children = new ArrayList<INavBusConnection>();
		}
	}
	
	public NavBusObjectOxid(Context ctx, Oxid rNavOxid, List<INavBusConnection> children) 
	throws CommonWebException{
		super(ctx, rNavOxid);
		
		if(!rNavOxid.getKind().equals(BaseKind.businessobject)) {
			throw new CommonWebException("The input Oxid is not a Business Object Kind " + rNavOxid.toString());
		}
		else {
			// The caller's list is stored by reference, so later addChildren and removeChildren
			// calls change that same list.
			_children = children;
		}
	}
	
	/*************************************************
	 * Public interface INavBusObject
	 ************************************************/
	/**
	 * @return the navigable children
	 */
	public List<INavBusConnection> listChildren(){
		
		// Returns the live list, not a copy, so callers see later additions and removals.
		return _children;
	}
	
	/**
	 * This method should be called by the provider and not directly  
	 */
	public void addChildren(INavBusConnection rTo) throws CommonWebException{
		
		_children.add(rTo);
	}
	/**
	 * This method should be called by the provider and not directly  
	 */
	public void removeChildren(INavBusConnection rTo) throws CommonWebException{
		
		_children.remove(rTo);
	}
	
	/**
	 * This method should be called by the provider and not directly 
	 */
	public void removeChildren() throws CommonWebException{
		
		_children.clear();
	}
	
	/*************************************************
	 * Private Attributes
	 ************************************************/	
	List<INavBusConnection> _children;
}
