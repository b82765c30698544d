/*
 * Carries one MBOM reference together with its upper scopes, a map from each child reference to
 * its father references, and a map from a reference to its product scope. The constructor fills
 * all four fields once, and the getters hand them back unchanged.
 */
package com.lanvebex.platform.model.mbom.services;

import com.lanvebex.platform.model.itf.nav.INavBusObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * An internal POJO JAVA bean to identify upper scopes for a given mbom reference
 */
public class MBOMUpperScopesInfos {
	
	private INavBusObject _MBOMref;
	private List<INavBusObject> _UpperScopes;
	private Map<INavBusObject, List<INavBusObject>> _MBOMrefChildMBOMrefFather;
	private Map<INavBusObject, INavBusObject> _MBOMrefProductScope;
	
	/**
	 * Null collection arguments are replaced by new empty ones, so the three collection getters
	 * never return null. Non-null arguments are kept as the same objects, so later edits by the
	 * caller show through. The reference itself may stay null.
	 */
	public MBOMUpperScopesInfos(INavBusObject iMBOMref,
								List<INavBusObject> iUpperScopes,
								Map<INavBusObject, List<INavBusObject>> iMBOMrefChildMBOMrefFather,
								Map<INavBusObject, INavBusObject> iMBOMrefProductScope) {
		_MBOMref = iMBOMref;
		
		if(null != iUpperScopes)
		{
			_UpperScopes = iUpperScopes;
		}else
		{
			_UpperScopes = new ArrayList<INavBusObject>();
		}
		
		if(null != iMBOMrefChildMBOMrefFather)
		{
			_MBOMrefChildMBOMrefFather = iMBOMrefChildMBOMrefFather;
		}else
		{
			_MBOMrefChildMBOMrefFather = new HashMap<INavBusObject, List<INavBusObject>>();
		}
		
		if(null != iMBOMrefProductScope)
		{
			_MBOMrefProductScope = iMBOMrefProductScope;
		}else
		{
			_MBOMrefProductScope = new HashMap<INavBusObject, INavBusObject>();
		}
	}
	
	public INavBusObject getMBOMReference() {
		return _MBOMref;
	}
	
	/**
	 * Returns the stored list itself, so callers adding to it change this bean's contents.
	 */
	public List<INavBusObject> getListUpperScopes(){
		return _UpperScopes;
	}
	
	public Map<INavBusObject, List<INavBusObject>> getMapbetweenMBOMrefChildAndMBOMrefFather()
	{
		return _MBOMrefChildMBOMrefFather;
	}
	
	public Map<INavBusObject, INavBusObject> getMapbetweenMBOMrefAndProductScope()
	{
		return _MBOMrefProductScope;
	}
}
