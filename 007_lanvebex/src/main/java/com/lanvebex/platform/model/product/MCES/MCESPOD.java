package com.lanvebex.platform.model.product.MCES;

import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.product.itf.IXCADMCESPOD;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Change log for one mapping owner. It holds one PODSTORAGE per tuple, and each entry records the
 * MOD_TYPES applied to that tuple.
 */
public class MCESPOD implements IXCADMCESPOD {
	/*
	 * Private classes defining container.
	 */
	private class PODSTORAGE {
		/*
		 * Inner class defining CEStamp mapping POD Storage. 
		 */
		private List<String> __associatedTuple;
		/**
		 * PID defaults to "", while label stays null unless the body sequence contains LABEL.
		 */
		public String PID, label;
		public List<MOD_TYPES> modifications;
		
		/**
		 * The tuple is kept by reference. Entries are matched by List.equals, which compares
		 * element by element.
		 */
		public PODSTORAGE(List<String> tuple) {
			__associatedTuple = tuple;
			
			PID = "";
			modifications = new ArrayList<>();
		}
		
		public List<String> getAssociatedTuple(){
			return __associatedTuple;
		}
	}
	
	
	protected INavBusObject 						mappingOwner;
	private List<PODSTORAGE> 						__changeLog;
	
	MCESPOD(INavBusObject mappingOwner) {
		this.mappingOwner 	= mappingOwner;
		this.__changeLog	= new ArrayList<PODSTORAGE>();
	}
	
	/**
	 * @return true if the change log is not empty, false otherwise.
	 */
	@Override
	public boolean hasChangeLog() {
		return !__changeLog.isEmpty();
	}
	
	public void setChangeLog(List<PODSTORAGE> changeLog) {
		__changeLog = changeLog;
	}
	
	public List<PODSTORAGE> getChangeLog() {
		return __changeLog;
	}
	
	public MCESPOD(INavBusObject mappingOwner, List<List<String>> listOfTuples, MCESProperties objProp){
		this(mappingOwner);
		
		addPODStorages(listOfTuples, objProp);
	}
	
	/*
	 * Method 'updateChangeLog'
	 * 
	 * Add a modification or creation of a 'PODSTORAGE' object into the '__changeLog' variable.
	 * 
	 * @args 'tuple' is a 'List<String>' data type. 
	 */
	public void updateChangeLog(List<String> tuple, MCESProperties objProp, MOD_TYPES mod) {
		/*
		 * Loop through the change Log and check whether an entry associated with the 'tuple' already exist.
		 */
		boolean isTupleRegistered	= false;
		// Only the first entry with an equal tuple receives mod.
		for (PODSTORAGE podFile: __changeLog) {
			if (podFile.getAssociatedTuple().equals(tuple)) {
				podFile.modifications.add(mod);
				isTupleRegistered = true;
				break;
			}
		}
		// If the tuple is not register, then create new 'PODSTORAGE' object.
		if (!isTupleRegistered) {
			// A new entry is created, then mod is attached to it. No equal tuple existed before,
			// so only this entry gets it.
			addPODStorage(tuple, objProp);
			addModTypeToPODStorage(tuple, mod);
		}
	}
	
	/*
	 * Method 'addPODStorage'
	 * 
	 * Create a new 'PODSTORAGE' object and add it to the '__changeLog' variable. 
	 */
	public void addPODStorage(List<String> tuple, MCESProperties objProp) {
		// Create new PODSTORAGE object;
		PODSTORAGE podObj	= new PODSTORAGE(tuple);
		
		// Retrieve and set the mandatory information to a 'PODSTORAGE' object; 
		// The position of each data inside the 'tuple' follows the body sequence of the given properties;
		// Thus the index of a data type inside the 'tuple' is found by calling 'lastIndexOf' on the body sequence;
		for (MCESProperties.MCES_DATA_TYPES mesType: MCESProperties.MCES_DATA_TYPES.values()){
			// A tuple position equals the type's index in the body sequence. With the v1 body
			// [PID, CES], PID is tuple[0] and CES is tuple[1]. A tuple shorter than that throws
			// IndexOutOfBoundsException.
			int index	= objProp.getBodySequence().lastIndexOf(mesType);
			if(index != -1)
				switch (mesType) {
				case PID:
					podObj.PID = tuple.get(index);
					break;
				case LABEL:
					podObj.label = tuple.get(index);
					break;
				default:
					break;
				}
		}
		// Add the new 'PODSTORAGE' object to the internal '__changeLog';
		__changeLog.add(podObj);
	}
	/**
	 * Entries start with no modifications. exportToBlockingObjectStrMap therefore skips them,
	 * while getBlockingObjectsMap lists them with an empty list.
	 */
	private void addPODStorages(List<List<String>> listOfTuples, MCESProperties objProp) {
		for (List<String> tuple: listOfTuples) 
			addPODStorage(tuple, objProp);
	}
	
	/*
	 * Method 'addModTypeToPODStorage'
	 * 
	 * Modify an existing PODSTORAGE object (associated to a given 'dataByTuple' object) found in the class attribute '__changeLog' and 
	 * add the 'modType' into the previous found 'PODSTORAGE' object. 
	 */
	private void addModTypeToPODStorage(List<String> dataByTuple, MOD_TYPES modType) {
		// Unlike updateChangeLog, this adds modType to every entry whose tuple is equal.
		for (PODSTORAGE podFile: __changeLog) {
			if (podFile.getAssociatedTuple().equals(dataByTuple)) 
				podFile.modifications.add(modType);
		}
	}

	
	@Override
	public INavBusObject getMappingOwner() {
		return mappingOwner;
	}
	
	public void removePODStorageByPID(String obj_pid) {
		// Objects.equals also matches a null PID. Every entry with that PID is removed.
		__changeLog.removeIf(pod -> Objects.equals(pod.PID, obj_pid));
	}
	
	public Map<String, String> exportToBlockingObjectStrMap() {
		/* 
		 * A public method that returns a map of PID <-> Modification Type (single) from the class attribute '__changeLog'. 
		 */
		Map<String, String> exportedMap = new Hashtable<>();
		
		for (PODSTORAGE pod: __changeLog) {
			// Only the last modification of each entry survives, and a later entry with the same
			// PID overwrites an earlier one. Hashtable throws on a null PID.
			for (MOD_TYPES mod: pod.modifications)
				exportedMap.put(
						pod.PID, 
						mod.toString()
						);
		}
		
		return exportedMap;
	}
	
	public Map<String, List<MOD_TYPES>> getBlockingObjectsMap() {
		/* 
		 * A public method that returns a map of PID <-> MOD_TYPES (multiple) from the class attribute '__changeLog'. 
		 */
		Map<String, List<MOD_TYPES>> _m_blockingObjects = new Hashtable<>();
		
		for (PODSTORAGE pod: __changeLog) {
			// The stored list is the entry's own list, not a copy. A repeated PID keeps only the
			// last entry.
			_m_blockingObjects.put(pod.PID,pod.modifications);
		}
		
		return _m_blockingObjects;
	}
}
