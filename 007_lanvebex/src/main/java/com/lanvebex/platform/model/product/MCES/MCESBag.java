package com.lanvebex.platform.model.product.MCES;

import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.Oxid;
import com.lanvebex.platform.model.itf.nav.INavBus;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.itf.nav.IOxIdentifiable;
import com.lanvebex.platform.model.services.MdNavigationBaseServices;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import matrix.db.Context;
import matrix.util.MatrixException;

/**
 * Collects objects grouped by MCES level, plus a map from unit Oxid to a list of Oxids, so that
 * doQuery can fetch every attribute in a single request; results are then looked up by physicalid.
 */
public class MCESBag {
	private Map<Integer, List<INavBusObject>> __bagToQuery;
	private int __n_objectsToQuery;
	private Map<String, Map<String, Object>> __queried_bag;
	private Map<Oxid, List<Oxid>> __mcesUnits;
	
	MCESBag() {
		// Objects to be queried, grouped by MCES level;
		__bagToQuery = new HashMap<Integer, List<INavBusObject>>();
		// Number of objects to be queried;
		__n_objectsToQuery = 0;
		// A map of CEStamp unit;
		// The key 'Oxid' is defined when 'createNewMCESUnit' or 'setMCESUnits' methods are called; 
		// The values of this map is an 'ArrayList' of 'Oxid' objects;
		__mcesUnits = new HashMap<>();
	}
	
	/**
	 * Replaces any existing units. Every unit and every object listed under it becomes its own key
	 * with an empty list, so addToUnit can later target any of them. An object listed twice keeps
	 * a single empty entry.
	 */
	public void setMCESUnits(Map<INavBusObject, List<INavBusObject>> units) {
		__mcesUnits = new HashMap<>();
		Oxid key;
		for (INavBusObject unit : units.keySet()) {
			key = ((IOxIdentifiable) unit).getOxid();
			__mcesUnits.put(key, new ArrayList<Oxid>());
			for (INavBusObject obj : units.get(unit)) {
				Oxid internalKey = ((IOxIdentifiable) obj).getOxid();
				__mcesUnits.put(internalKey, new ArrayList<Oxid>());
			}
		}
		
	}
	
	/**
	 * Returns null for an Oxid that was never registered.
	 */
	public List<Oxid> getMCESUnitFromOxid(Oxid oxid) {
		return __mcesUnits.get(oxid);
	}
	
	public int getNumberOfObjectsInBagToQuery(){
		return __n_objectsToQuery;
	}

	/**
	 * The bucket for level n is created on first use. ArrayList.add always returns true, so
	 * duplicates are kept and counted.
	 */
	public boolean addToBag(INavBusObject obj, int n){
		if(!__bagToQuery.containsKey(n))
			__bagToQuery.put(n, new ArrayList<INavBusObject>());
		
		boolean isAddSuccess = __bagToQuery.get(n).add(obj);
		__n_objectsToQuery += isAddSuccess ? 1 : 0;
		return isAddSuccess;
	}

	/**
	 * Registering an Oxid again replaces its list with an empty one, dropping any parents already
	 * added.
	 */
	public void createNewMCESUnit(INavBusObject referenceDocument) {
		if (null == __mcesUnits)
			__mcesUnits = new HashMap<>();
		
		Oxid id = ((IOxIdentifiable) referenceDocument).getOxid();
		
		__mcesUnits.put(id, new ArrayList<Oxid>());
	}
	
	/**
	 * obj must already be a key, set by createNewMCESUnit or setMCESUnits; otherwise tmp is null
	 * and the add throws NullPointerException.
	 */
	public void addToUnit(INavBusObject obj, INavBus parent) {
		
	    Oxid id_parent = ((IOxIdentifiable) parent).getOxid();
	    Oxid id_child = ((IOxIdentifiable) obj).getOxid();
	    
	    List<Oxid> tmp = __mcesUnits.get(id_child);
	    tmp.add(id_parent);
	    
	    return;
	}

	/*
	 * Perform a single request for all MCES objects saved inside this bag, retrieving 
	 * the properties required by each level present in the bag. 
	 */
	public List<Map<String, Object>> doQuery(Context context) throws CommonWebException {
		// Initialize the '__queried_bag' map;
		__queried_bag = new HashMap<>();
		
		// All Oxid to be queried;
		List<Oxid> oxidToBeQueried = new ArrayList<>();
		
		// For each level, retrieve all necessary objects properties;
		List<String> objAttrToBeQueried = new ArrayList<>();
		// Properties from every level are merged into one list without duplicates, so a single
		// request covers all levels.
		for (int level : __bagToQuery.keySet()) {
			MCESProperties obj = new MCESProperties(level);
		
			List<String> objAttrToBeQueried_perLevel = obj.getObjectsPropertiesToRetrieve();
			// Add all object properties to query into the single query;
			for (String s : objAttrToBeQueried_perLevel) {
				if (!objAttrToBeQueried.contains(s))
					objAttrToBeQueried.add(s);
			}
		}
		// Grab all Oxid from the 'mcesUnits' keys and values and add to the query list;
		for (Oxid unit : __mcesUnits.keySet()) {
			// Duplicates are not removed: an Oxid that is both a key and a value is queried twice.
			oxidToBeQueried.add(unit);
			for (Oxid obj : __mcesUnits.get(unit))
				oxidToBeQueried.add(obj);
		}
		
		// Do a single request for all Oxid and attributes;
		List<Map<String, Object>> l_attrValues;
		try {
			l_attrValues = MdNavigationBaseServices.getAttributesFromOxids(context, oxidToBeQueried, objAttrToBeQueried);
		} catch (CommonWebException | MatrixException e) {
			// On failure the previous results are cleared, but the objects to query are kept, so a
			// retry covers the same levels.
			__queried_bag.clear();
			throw new CommonWebException("MCESBag::doQuery() - Query Failed.",e);
		}
		
		// Save the resulting information into an internal map, keyed by physicalid;
		for (Map<String, Object> objMap : l_attrValues) {
			// Rows sharing a physicalid overwrite each other; the last one wins.
			String pid_k = (String) objMap.get("physicalid"); 
			__queried_bag.put(
					pid_k,
					objMap
					);
		}
		
		// Reset the variables;
		__bagToQuery.clear();
		// Reset happens only after a successful query. The units map is never reset.
		__n_objectsToQuery = 0;
		
		return l_attrValues;
	}

	/**
	 * doQuery must have run first; before that the map is null.
	 */
	public Map<String, Object> getQueriedEntityAttributes(String k) {
		return __queried_bag.get(k);
	}
	
	/**
	 * Throws NullPointerException when k was not in the last query result.
	 */
	public Object getQueriedEntityAttributeValue(String k, String attr) {
		return __queried_bag.get(k).get(attr);
	}
}
