package com.lanvebex.platform.model.implement.nav;

import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.Oxid;
import com.lanvebex.platform.model.itf.nav.INavBusConnection;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.itf.nav.INavBusObjectModeler;
import com.lanvebex.platform.model.itf.nav.INavBusPath;
import com.lanvebex.platform.model.itf.nav.INavBusProvider;
import com.lanvebex.platform.model.templates.services.NavigationTemplates;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import matrix.db.BusinessObject;
import matrix.db.Context;
import matrix.db.Relationship;
import matrix.util.MatrixException;

/**
 * Implementation of the provider of Navigation Bus instances
 *
 */
public class NavBusProvider implements INavBusProvider{
	@Override
	public INavBusObject createNavBusObject(Context ctx, BusinessObject rBO)
	 throws CommonWebException
	{
		return new NavBusObjectADK(ctx, rBO);
	}
	
	public INavBusConnection createNavBusConnection(Context ctx, Relationship rRel)
	throws CommonWebException
	{
		return new NavBusConnectionADK(ctx, rRel);
	}

	/**
	 * 
	 * @param ctx		Context
	 * @param rBoOID	BO OID
	 * @return			INavigable representing the BO OID
	 * @throws CommonWebException if the input Oxid is not a Bus Object
	 */
	@Override
	public INavBusObject createNavBusObject(Context ctx, Oxid rBoOID)
	throws CommonWebException
	{
		return new NavBusObjectOxid(ctx, rBoOID);
	}
	
	public INavBusObject createNavBusObject(Context ctx, Oxid rBoOID, List<INavBusConnection> rChildren)
	throws CommonWebException
	{
		return new NavBusObjectOxid(ctx, rBoOID, rChildren);
	}
	

	/**
	 * 
	 * @param ctx		Context
	 * @param rRelOID	REL OID
	 * @return			INavigable representing the REL OID
	 * @throws CommonWebException if the input Oxid is not a Relationship 
	 */
	@Override
	public INavBusConnection createNavBusConnection(Context ctx, Oxid rRelOID)
	throws CommonWebException
	{
		return new NavBusConnectionOxid(ctx, rRelOID);
	}
	
	/**
	 * Builds one connection per relationship Oxid, keyed by that Oxid. Each connection gets new
	 * From and To objects. With duplicate ids the query list keeps every copy, but the id map
	 * keeps only the last Oxid.
	 */
	public Map<Oxid, INavBusConnection> createNavBusConnections(Context ctx, List<Oxid> rRelOIDList) throws CommonWebException{
		
		Map<Oxid, INavBusConnection> lRels = new HashMap<Oxid, INavBusConnection>();
		List<String> lSelectBusId = new ArrayList<String>();
		Map<String, Oxid> lMapRelidOxid = new HashMap<String, Oxid>();
		
		boolean lHasOxidWithMIB = false;
		for(Oxid loxid : rRelOIDList) {
			lSelectBusId.add(loxid.getId());
			lMapRelidOxid.put(loxid.getId(), loxid);
			if(loxid.isMIB()) lHasOxidWithMIB = true;
		}
		
		// A MatrixException is rethrown as a CommonWebException.
		try {
			List<Map<String, Object>> lListBOTo = null;
			List<Map<String, Object>> lListBOFrom = null;
			
			// A single MIB Oxid switches the whole batch to the MIB select list, which has no
			// physicalid. The select list decides which attributes getOxidFromAttributes receives.
			if(lHasOxidWithMIB) {
			lListBOTo = NavigationTemplates.getToBusinessObjects_fromRelationships(ctx, lSelectBusId, "",
				Arrays.asList("type", "kind", "contenturl", "attachedbranch"));
			
			lListBOFrom = NavigationTemplates.getFromBusinessObjects_fromRelationships(ctx, lSelectBusId, "",
					Arrays.asList("type", "kind", "contenturl", "attachedbranch"));				
			}
			else {
				lListBOTo = NavigationTemplates.getToBusinessObjects_fromRelationships(ctx, lSelectBusId, "",
					Arrays.asList("physicalid","type", "kind"));
				
				lListBOFrom = NavigationTemplates.getFromBusinessObjects_fromRelationships(ctx, lSelectBusId, "",
						Arrays.asList("physicalid","type", "kind"));	
			}
		
			NavBusObjectOxid lToBusOxid = null;
			NavBusObjectOxid lFromBusOxid = null;			
		
		// Index i pairs the i-th relationship id with the i-th From row and the i-th To row. The
		// query results must keep the order of lSelectBusId, and the To list must be at least as
		// long as the From list.
		for(int i=0; i< lListBOFrom.size(); i++) {
			
			// BUS to
			Map<String, Object> MapBotoAtt = lListBOTo.get(i);
			Oxid newToOxid = NavBusConnectionOxid.getOxidFromAttributes(MapBotoAtt);
			lToBusOxid = new NavBusObjectOxid(ctx, newToOxid);
			// Bus From
			Map<String, Object> MapBofromAtt = lListBOFrom.get(i);				
			Oxid newFromOxid = NavBusConnectionOxid.getOxidFromAttributes(MapBofromAtt);
			lFromBusOxid = new NavBusObjectOxid(ctx, newFromOxid);
			
			// The REL with From and To filled
			NavBusConnectionOxid newRelPathOxid = new NavBusConnectionOxid(ctx, lMapRelidOxid.get(lSelectBusId.get(i)), lFromBusOxid, lToBusOxid);
		
			// Add rel to the From
			((INavBusObjectModeler)lFromBusOxid).addChildren(newRelPathOxid);
			// The From object is set again after it received the connection as a child.
			newRelPathOxid.setFrom(lFromBusOxid);
			
			lRels.put(lMapRelidOxid.get(lSelectBusId.get(i)), newRelPathOxid);
			
		}		
		
		} catch (MatrixException e) {
			throw new CommonWebException(e);
		}
		
		return lRels;
	}
	
	/**
	 * 
	 * @param ctx				Context
	 * @param rPathFormOxid		Path Form OID
	 * @return	INavigable representing the Path OID
	 * @throws CommonWebException if the input Oxid is not a Path 
	 */
	public INavBusPath createNavBusPath(Context ctx, Oxid rPathFormOxid)
	throws CommonWebException
	{
		return new NavBusPathOxid(ctx, rPathFormOxid);
	}

	@Override
	public INavBusConnection createNavBusConnection(Context ctx, Oxid rRelFormOxid, INavBusObject rFrom,
			INavBusObject rTo) throws CommonWebException {
		return new NavBusConnectionOxid(ctx, rRelFormOxid, rFrom, rTo);
	}

}
