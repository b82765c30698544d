/*
 * Maintains mapping tables that pair 3DExperience object identifiers with identifiers from an
 * external xCAD system, one table per owner object. Each table holds reference lines, one per
 * father, and each reference line holds child lines for the father's instances. Every method first
 * checks its inputs and loads the owner's table through MappingXCADModelerServices. It then turns
 * navigation objects into 3DExperience identifiers, finds the father's reference line and then a
 * child line, and either reads values or edits the table in memory and writes it back with
 * setMappingTable or setMappingTables. Only the two overloads that register a reference line
 * create a missing table; every other method throws when the owner has no table. Bulk variants
 * gather all objects first, so identifiers are resolved in a single call before owners, fathers
 * and children are walked.
 */
package com.lanvebex.platform.model.xcad.mapping;

import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicAttributeItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicClassItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicEntityItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicFactory;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicItf;
import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.itf.IMappingXCADServices;
import com.lanvebex.platform.model.itf.nav.INavBus;
import com.lanvebex.platform.model.itf.nav.INavBusConnection;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.itf.nav.IOxIdentifiable;
import com.lanvebex.platform.model.services.InternalAuthoringServicesProvider;
import com.lanvebex.platform.model.services.XSS.XCADSynchroStampServices;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import matrix.db.Context;
import matrix.util.MatrixException;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * This Class gathers the services to handle the Mapping Table linked to an
 * Owner Object. The Table defines mapping between 3DExperience Objects and
 * Objects of an external system (xCAD).
 * 
 */
public class MappingXCADServices implements IMappingXCADServices {
	/**
	 * Shared by every method. Parameter dumps sit inside isTraceEnabled or isDebugEnabled guards,
	 * so building those messages costs nothing unless that level is on.
	 */
	private static final XLogger _xlog = XLoggerFactory.getXLogger(MappingXCAD.class);

	/**
	 * Returns the xCAD identifier of the child line for i3DExpNavBus under iFather's reference
	 * line in iOwner's table. A missing table, an unregistered father or an unresolved identifier
	 * throws. An unmapped child returns null instead. iCADOrigin is only checked for presence and
	 * is not used in the lookup.
	 */
	public String getXCADIdentifer(Context iMatrixContext,INavBusObject iOwner,INavBusObject iFather,
		INavBus i3DExpNavBus, String iCADOrigin) throws CommonWebException,MatrixException {

		if (iMatrixContext == null) {
			throw new CommonWebException("The Matrix Context is mandatory");
		}
		
		if (iFather == null || i3DExpNavBus == null) {
			throw new CommonWebException("Input Objects are mandatory");
		}
		
		if (iCADOrigin == null || iCADOrigin.isEmpty()) {
			throw new CommonWebException("Input CADOrigin is mandatory");
		}
		
		_xlog.debug("MappingXCADServices.getXCADIdentifer");
		if (_xlog.isTraceEnabled()) {
			_xlog.trace("Input parameters are : ");
			_xlog.trace("Owner           =  {}", iOwner);
			_xlog.trace("Father          =  {}", iFather);
			_xlog.trace("3DExpNavBus     =  {}", i3DExpNavBus);
			_xlog.trace("CADOrigin       =  {}", iCADOrigin);
		}

		// Get mapping table attached to iOwner
		MappingXCADTable oMappTable = MappingXCADModelerServices.getMappingTable(iMatrixContext, iOwner);
		String oXCADId = null;

		if (oMappTable != null) {
			// Both objects are resolved in one call, and the result is keyed by the same objects
			// that were passed in, so the father and the child are looked up by identity in the
			// returned map.
			Map<INavBus,String> oId3DExpMap = MappingXCADModelerServices.get3DExpIdentifiers(iMatrixContext, Arrays.asList(iFather, i3DExpNavBus));			
			// Both identifiers must resolve. If either one is missing, the generic failure below
			// is raised rather than a null result.
			if ((oId3DExpMap != null) && (oId3DExpMap.get(iFather) != null) && (oId3DExpMap.get(i3DExpNavBus) != null)) {
				// A reference line is found by the father's 3DExperience identifier. Null here
				// means the father was never registered in this owner's table.
				MappingXCADReference oXCADRefero = oMappTable.getRefMappingFrom3DExpId(oId3DExpMap.get(iFather));
				if ( oXCADRefero != null ) {
					// The iFather 3DExpNvBusObject is mapped and its childs are registered
					MappingXCAD oXCADRef = null;
					if ( oXCADRefero != null ) {
						oXCADRef = oXCADRefero.getMappingFrom3DExpId(oId3DExpMap.get(i3DExpNavBus));
					}
					// An unknown child is not an error. oXCADId stays null and is returned as
					// null, unlike a missing father line, which throws.
					if (oXCADRef != null) {
						oXCADId = oXCADRef.getXCADId();
					}
				} else {
					throw new CommonWebException("No mapping line associated to the input father "+iFather);
				}							
			} else {
				throw new CommonWebException("Failed to retrieve the 3DExperience Identifiers of iFather & i3DExpNavBus");
			}
		} else {
			// A missing table is reported with a dedicated error code and the owner's string as
			// its parameter. The same pattern is repeated throughout, so callers can tell this
			// case apart from the plain-message failures.
			throw new CommonWebException(CommonWebException.mappingxCAD_noMappingXCADAttached_ErrorCode,
				new String[] {iOwner.toString()},
				"No xCAD Mapping Table attached to the Object : "+ iOwner);			
		}

		_xlog.debug( "The xCAD Identifier is {} " ,oXCADId);
		return oXCADId;
	}


	/**
	 * Bulk form of getXCADIdentifer. iOwnerMap maps each owner to its fathers, and each father to
	 * the list of children to look up. The result maps every child to its xCAD identifier, or to
	 * null when the child has no line. The first missing table, unregistered father or unresolved
	 * child identifier aborts the whole call, and the partly filled map is not returned.
	 */
	public HashMap<INavBus, String> bulk_getXCADIdentifier(Context iMatrixContext,Map<INavBusObject, Map<INavBusObject, List<INavBus>>> iOwnerMap, 
		String iCADOrigin) throws CommonWebException,MatrixException {
			
		HashMap<INavBus, String> oXCADIdMap = new HashMap<>();
		
		if(iMatrixContext == null) {
			throw new CommonWebException("The Matrix Context is mandatory");
		}		
		if(iOwnerMap == null ) {
			throw new CommonWebException("Input Objects are mandatory");
		}
		
		if (iCADOrigin == null || iCADOrigin.isEmpty()) {
			throw new CommonWebException("Input CADOrigin is mandatory");
		}
		
		// The owner keys are copied once, so the table fetch and both loops below walk the owners
		// in the same order.
		List<INavBusObject> iListOwner  = new ArrayList<>(iOwnerMap.keySet());		
		_xlog.debug("MappingXCADServices.getXCADIdentifer");
		if (_xlog.isTraceEnabled()) {
			_xlog.trace("Input parameter CADOrigin = {}" , iCADOrigin);
		}
	
		// Get mapping tables attached to several iOwner objects
		Map<INavBusObject, MappingXCADTable> oMappTables = MappingXCADModelerServices.getMappingTables(iMatrixContext, iListOwner);			
		
		// Fathers and children of every owner are collected into one list, so that
		// get3DExpIdentifiers runs once for the whole input instead of once per owner. An object
		// listed under several owners appears several times in the list.
		List<INavBus> list = new ArrayList<>();		
		for(INavBusObject owner: iListOwner){
			list.addAll(iOwnerMap.get(owner).keySet());
			for(INavBusObject father: iOwnerMap.get(owner).keySet())
				list.addAll(iOwnerMap.get(owner).get(father));
		}
			
		// The resolved map covers both fathers and children. The father lookup below reads it
		// without a null check, while each child's check happens inside the child loop.
		Map<INavBus,String> oId3DExpMap = MappingXCADModelerServices.get3DExpIdentifiers(iMatrixContext, list);	
			
		for(INavBusObject owner: iListOwner){
			
			if (_xlog.isTraceEnabled()) {
				_xlog.trace("Current owner = {}", owner);
			}	
						
			// An owner absent from the fetched tables, or mapped to null, stops the whole call
			// with the no-table error code.
			MappingXCADTable oMappTable = oMappTables.get(owner);
			if (oMappTable != null) {
				for(INavBusObject father: iOwnerMap.get(owner).keySet()) {
					if (_xlog.isTraceEnabled()) {
						_xlog.trace("Current father = {}" , father);
					}
						
					// The reference line is looked up once per father and reused for every child
					// of that father.
					MappingXCADReference oXCADRefero = oMappTable.getRefMappingFrom3DExpId(oId3DExpMap.get(father));
					if ( oXCADRefero != null ) {
						
						// The iFather 3DExpNvBusObject is mapped and its childs are registered
						for( INavBus navBus: iOwnerMap.get(owner).get(father)) {
							if (_xlog.isTraceEnabled()) {
								_xlog.trace("Current 3DExpNavBus = {}" , navBus);
							}
		
							// The identifier check is made per child. A child whose identifier did
							// not resolve fails the entire call, while a resolved child with no
							// mapping line only yields a null entry.
							if (oId3DExpMap != null && (oId3DExpMap.get(father) != null) && (oId3DExpMap.get(navBus) != null)) {
								MappingXCAD oXCADRef = null;
								if ( oXCADRefero != null ) {
									oXCADRef = oXCADRefero.getMappingFrom3DExpId(oId3DExpMap.get(navBus));
								}
								
								String oXcadId = null;
								if ( oXCADRef != null ) {
									oXcadId = oXCADRef.getXCADId();
								}
																
								// Example: owner O has father F with children A and B, A's line
								// holds "X1" and B has no line. The result is {A:"X1", B:null}.
								// Results are keyed by child alone, so a child listed under two
								// fathers keeps the value written last.
								oXCADIdMap.put(navBus,oXcadId);	
								_xlog.debug( "The xCAD Identifier for NavBus {} is {} " ,navBus, oXcadId);
							} else {
								throw new CommonWebException("Failed to retrieve the 3DExperience Identifiers of iFather & i3DExpNavBus");
							}
						}		// End of child loop 
					} else {
						throw new CommonWebException("No mapping line associated to the input father "+father);
					}							
				} // End or Father loop
			} else {
				throw new CommonWebException(CommonWebException.mappingxCAD_noMappingXCADAttached_ErrorCode,
					new String[] {owner.toString()},
					"No xCAD Mapping Table attached to the Object : "+ owner);
			}
		}
		return oXCADIdMap;	
	} // bulk_getXCADIdentifier



	/**
	 * Returns the father's own xCAD identifier first, followed by the identifier of each child
	 * line in the order getChildren yields them. Example: father line "F1" with children "C1" and
	 * "C2" gives ["F1","C1","C2"]. Every path that does not throw builds the list, so the result
	 * is not null.
	 */
	public List<String> getXCADIdentifiers(Context iMatrixContext, INavBusObject iOwner, 
			INavBusObject iFather, String iCADOrigin) throws CommonWebException,MatrixException {

		if(iMatrixContext == null) {
			throw new CommonWebException("The Matrix Context is mandatory");
		}
		
		if(iOwner == null || iFather == null ) {
			throw new CommonWebException("Input Objects are mandatory");
		}
		
		if (iCADOrigin == null || iCADOrigin.isEmpty()) {
			throw new CommonWebException("Input CADOrigin is mandatory");
		}
		
		_xlog.debug("MappingXCADServices.getXCADIdentifiers");
		if (_xlog.isTraceEnabled()) {
			_xlog.trace("Input parameters are : ");
			_xlog.trace("Owner           =  {}" , iOwner);
			_xlog.trace("Father          =  {}" , iFather);
			_xlog.trace("CADOrigin       =  {}" , iCADOrigin);
		}
		
		// Get mapping table attached to iOwner
		MappingXCADTable oMappTable = MappingXCADModelerServices.getMappingTable(iMatrixContext, iOwner);
		List<String> oXCADIds = null;
	
		if (oMappTable != null) {
			// Only the father is needed here, so the single-object resolver is used instead of the
			// batch one.
			String fatherId =MappingXCADModelerServices.get3DExpIdentifier(iMatrixContext, iFather);
			MappingXCADReference oXCADRefero = oMappTable.getRefMappingFrom3DExpId(fatherId);
			if ( oXCADRefero != null ) {		
				oXCADIds = new ArrayList<>();
				oXCADIds.add(oXCADRefero.getXCADId());
				for(MappingXCAD oXCADInstance: oXCADRefero.getChildren()) {				
					oXCADIds.add(oXCADInstance.getXCADId());	
				}			 
			} else {
				throw new CommonWebException("No mapping line associated to the input father : "+iFather);
			}			
		} else {
			throw new CommonWebException(CommonWebException.mappingxCAD_noMappingXCADAttached_ErrorCode,
				new String[] {iOwner.toString()},
				"No xCAD Mapping Table attached to the Object : "+ iOwner);
		}

		return oXCADIds;
	} // getXCADIdentifiers

	/**
	 * Replaces the xCAD identifier of one existing child line and saves the owner's table. It does
	 * not create lines: both the father's reference line and the child line must already exist.
	 */
	public void setXCADIdentifier(Context iMatrixContext, INavBusObject iOwner, 
			INavBusObject  iFather, INavBus i3DExpNavBus, String iNewXCADId, String iCADOrigin)
					throws CommonWebException,MatrixException {
		
		
		if(iMatrixContext == null) {
			throw new CommonWebException("The Matrix Context is mandatory");
		}
		
		if(iOwner == null || iFather == null ) {
			throw new CommonWebException("Input Objects are mandatory");
		}
		
		if (i3DExpNavBus == null) {
			throw new CommonWebException("Input 3DExpNavBus is mandatory");
		}
		
		if (iNewXCADId == null || iNewXCADId.isEmpty()) {
			throw new CommonWebException("Input iNewXCADId is mandatory");
		}
		
		if (iCADOrigin == null || iCADOrigin.isEmpty()) {
			throw new CommonWebException("Input CADOrigin is mandatory");
		}
		
		_xlog.debug("MappingXCADServices.setXCADIdentifier");
		if (_xlog.isTraceEnabled()) {
			_xlog.trace("Input parameters are : ");
			_xlog.trace("Owner           =  {}", iOwner);
			_xlog.trace("Father          =  {}", iFather);
			_xlog.trace("3DExpNav        =  {}", i3DExpNavBus);
			_xlog.trace("NewXCADId       =  {}", iNewXCADId);
			_xlog.trace("CADOrigin       =  {}", iCADOrigin);
		}

		// Get mapping table attached to iOwner
		MappingXCADTable oMappTable = MappingXCADModelerServices.getMappingTable(iMatrixContext, iOwner);

		// The success path returns early after saving. Each failure falls through to one of the
		// throws that follow, so no later statement runs after a successful edit.
		if (oMappTable != null) {
			String fatherId =MappingXCADModelerServices.get3DExpIdentifier(iMatrixContext, iFather);
			MappingXCADReference oXcadRef = oMappTable.getRefMappingFrom3DExpId(fatherId);

			if (oXcadRef  != null) {
				String itemId =MappingXCADModelerServices.get3DExpIdentifier(iMatrixContext, i3DExpNavBus);
				
				MappingXCAD oXCADInstance = oXcadRef.getMappingFrom3DExpId(itemId);
				if(oXCADInstance != null) {
					// The change lives only in the loaded table object until setMappingTable
					// writes it back. An exception thrown before that point leaves this call's
					// edit unsaved.
					oXCADInstance.setXCADId(iNewXCADId);
					MappingXCADModelerServices.setMappingTable(iMatrixContext, iOwner, oMappTable);
					return;
				} else {
					throw new CommonWebException("No mapping line associated to the input 3DExpObject : "+i3DExpNavBus);
				}
			}
			// Reached only when the father has no reference line in the table.
			throw new CommonWebException("No mapping line associated to the input father : "+iFather);
		}
		throw new CommonWebException(CommonWebException.mappingxCAD_noMappingXCADAttached_ErrorCode,
			new String[] {iOwner.toString()},
			"No xCAD Mapping Table attached to the Object : "+ iOwner);
		
	} // setXCADIdentifier

	/**
	 * Bulk form of setXCADIdentifier: iOwnerMap maps owner to father to the new xCAD identifier of
	 * each child line. Each owner's table is written back once, after all its lines are edited.
	 */
	public void setXCADIdentifiers(Context iMatrixContext, Map<INavBusObject, Map<INavBusObject, Map<INavBus, String>>> iOwnerMap,
			String iCADOrigin) throws CommonWebException,MatrixException {

		if(iMatrixContext == null) {
			throw new CommonWebException("The Matrix Context is mandatory");
		}
		if(iOwnerMap == null ) {
			throw new CommonWebException("Input Objects are mandatory");
		}
		if (iCADOrigin == null || iCADOrigin.isEmpty()) {
			throw new CommonWebException("Input CADOrigin is mandatory");
		}
		_xlog.debug("MappingXCADServices.setXCADIdentifiers");

		// The owner keys are copied once, so fetching tables and walking owners use the same
		// order.
		List<INavBusObject> iListOwner  = new ArrayList<>(iOwnerMap.keySet());
		Map<INavBusObject, MappingXCADTable> oMappTables = MappingXCADModelerServices.getMappingTables(iMatrixContext, iListOwner);

		// Each father is added before its children, so one get3DExpIdentifiers call resolves every
		// object the edits below need.
		List<INavBus> list = new ArrayList<>();
		for(INavBusObject owner: iListOwner){
			for(INavBusObject father: iOwnerMap.get(owner).keySet()) {
				list.add(father);
				list.addAll(iOwnerMap.get(owner).get(father).keySet());
			}
		}
		Map<INavBus,String> oId3DExpMap = MappingXCADModelerServices.get3DExpIdentifiers(iMatrixContext, list);

		// All checks and edits happen on the in-memory tables before the single save at the end.
		// If any owner, father or child fails, this call writes no table at all.
		for(INavBusObject owner: iListOwner){
			MappingXCADTable oMappTable = oMappTables.get(owner);
			if (oMappTable == null) {
				throw new CommonWebException(CommonWebException.mappingxCAD_noMappingXCADAttached_ErrorCode,
					new String[] {owner.toString()},
					"No xCAD Mapping Table attached to the Object : "+ owner);
			}
			for(Map.Entry<INavBusObject, Map<INavBus, String>> father: iOwnerMap.get(owner).entrySet()) {
				MappingXCADReference oXcadRef = oMappTable.getRefMappingFrom3DExpId(oId3DExpMap.get(father.getKey()));
				if (oXcadRef == null) {
					throw new CommonWebException("No mapping line associated to the input father : "+father.getKey());
				}
				for(Map.Entry<INavBus, String> child: father.getValue().entrySet()) {
					// The new identifier is checked per child inside the loop. Earlier children of
					// the same table may already have been edited in memory when this throws, but
					// nothing is saved.
					if (child.getValue() == null || child.getValue().isEmpty()) {
						throw new CommonWebException("Input iNewXCADId is mandatory");
					}
					MappingXCAD oXCADInstance = oXcadRef.getMappingFrom3DExpId(oId3DExpMap.get(child.getKey()));
					if (oXCADInstance == null) {
						throw new CommonWebException("No mapping line associated to the input 3DExpObject : "+child.getKey());
					}
					oXCADInstance.setXCADId(child.getValue());
				}
			}
		}
		// The whole fetched map is written in one call, including owners whose lines ended up
		// unchanged.
		MappingXCADModelerServices.setMappingTables(iMatrixContext, oMappTables);
	} // setXCADIdentifiers

	/**
	 * Reverse lookup. It finds the line holding iXCADId under iFather's reference line and returns
	 * the navigation object whose 3DExperience identifier equals that line's identifier.
	 * Candidates are limited to iFather's direct children and iFather itself. It returns null when
	 * no candidate carries that identifier.
	 */
	public INavBus get3DExpObject(Context iMatrixContext, INavBusObject iOwner, 
			INavBusObject  iFather, String iXCADId,String iCADOrigin) throws CommonWebException,MatrixException {

		if (iMatrixContext == null) {
			throw new CommonWebException("The Matrix Context is mandatory");
		}
		
		if (iOwner == null || iFather == null) {
			throw new CommonWebException("Input Objects are mandatory");
		}
		
		if (iXCADId == null) {
			throw new CommonWebException("Input CADOrigin is mandatory");
		}
		
		if (iCADOrigin == null || iCADOrigin.isEmpty()) {
			throw new CommonWebException("Input CADOrigin is mandatory");
		}
		
		_xlog.debug("MappingXCADServices.get3DExpObject");
		if (_xlog.isTraceEnabled()) {
			_xlog.trace("Input parameters are : ");
			_xlog.trace("Owner           =  {}" , iOwner);
			_xlog.trace("Father          =  {}" , iFather);
			_xlog.trace("iXCADIdentifier =  {}" , iXCADId);
			_xlog.trace("CADOrigin       =  {}" , iCADOrigin);
		}
		INavBus navbus = null;

		// Get mapping table attached to iOwner
		MappingXCADTable oMappTable = MappingXCADModelerServices.getMappingTable(iMatrixContext, iOwner);
		if (oMappTable != null) {
			// iFather is added to its own children, so that a line matching the father itself can
			// also be mapped back to a navigation object. listChildren is copied into a new list
			// before the add.
			List<INavBus> elemList = new ArrayList<>(iFather.listChildren());
			elemList.add(iFather);

			Map<INavBus,String> oId3DExpMap = MappingXCADModelerServices.get3DExpIdentifiers(iMatrixContext, elemList);
			MappingXCADReference oXcadRef = oMappTable.getRefMappingFrom3DExpId(oId3DExpMap.get(iFather));		

			if (oXcadRef  != null) {
				MappingXCAD oXCADInstance = oXcadRef.getMappingFromXCADId(iXCADId);		
				if(oXCADInstance != null) {
					String id = oXCADInstance.get3DExpId();
					// Linear scan over every resolved candidate. If several candidates share the
					// identifier, the one iterated last wins. If none matches, navbus stays null
					// and is returned without an exception.
					for (INavBus object : oId3DExpMap.keySet()) {
						if (oId3DExpMap.get(object).equals(id))
							navbus = object;
					}					
				} else {
					throw new CommonWebException("No mapping line associated to the input xCAD Identifier : "+iXCADId);
				}
			} else {
				throw new CommonWebException("No mapping line associated to the input father : "+iFather);
			}
		} else {
			throw new CommonWebException(CommonWebException.mappingxCAD_noMappingXCADAttached_ErrorCode,
				new String[] {iOwner.toString()},
				"No xCAD Mapping Table attached to the Object : "+ iOwner);
		}

		_xlog.debug("The 3DExp Object is {} " ,navbus);
		return navbus;		
	}

	/**
	 * Single-instance wrapper around bulk_getRefIdentifier. It nests iInstanceOf under iContextRef
	 * under iOwner and passes a null output map, so the local-instance flag is not reported to the
	 * caller. It returns null when the instance's line is not an instance mapping line.
	 */
	public String getRefIdentifier(Context iMatrixContext, INavBusObject iOwner,INavBusObject iContextRef,
		INavBusConnection iInstanceOf, String CADOrigin) throws CommonWebException,MatrixException{
		
		Map<INavBusObject, Map<INavBusObject, List<INavBusConnection>>> oOwnerMap = new HashMap<>();
		Map<INavBusObject, List<INavBusConnection>> oContextRefMap = new HashMap<>();
		List<INavBusConnection> oInstanceOfList= Arrays.asList(iInstanceOf);
		oContextRefMap.put(iContextRef, oInstanceOfList);
		oOwnerMap.put(iOwner, oContextRefMap) ;
			
		Map<INavBusConnection, String> mapResult = bulk_getRefIdentifier(iMatrixContext,oOwnerMap,null);
		
		return mapResult.get(iInstanceOf);
	}

	/**
	 * For each instance connection, returns the reference identifier stored in its instance
	 * mapping line. The input is a map from owner, to context reference, to the list of instance
	 * connections. When oInstanceIsLocalMap is given, it is filled with each found instance's
	 * local flag, but only after every owner has been processed successfully.
	 */
	public HashMap<INavBusConnection, String> bulk_getRefIdentifier(Context iMatrixContext, 
		Map<INavBusObject,Map<INavBusObject,List<INavBusConnection>>> iMappingOwnersToRelatedContextRefsToInstances, 
		Map<INavBusConnection,Boolean> oInstanceIsLocalMap) 
				throws CommonWebException,MatrixException {

		
		if (iMatrixContext == null) {
			throw new CommonWebException("The Matrix Context is mandatory");
		}
		
		if (iMappingOwnersToRelatedContextRefsToInstances == null || iMappingOwnersToRelatedContextRefsToInstances.isEmpty()) {
			throw new CommonWebException("Input Objects are mandatory");
		}
		
		// The output map must be null or empty, so the caller never receives entries from earlier
		// calls mixed with these results.
		if (oInstanceIsLocalMap != null && !oInstanceIsLocalMap.isEmpty()) {
			throw new CommonWebException("Output oInstanceIsLocalMap : Do not pass a non-empty map");
		}
		
		// Variables
		HashMap<INavBusConnection, String> xCADReferences = new HashMap<>();
		// Local flags are gathered here and copied to the caller's map only at the end. A failure
		// part way through therefore leaves the caller's map untouched.
		Map<INavBusConnection, Boolean> localInstancesData = new HashMap<>();
		List<INavBusConnection> oInstanceOfList;
		List<INavBusObject> oOwnList;
		List<INavBus> oExp3DList;
		
		// Get a list of owners from the input map keys.
		oOwnList = new ArrayList<>(iMappingOwnersToRelatedContextRefsToInstances.keySet());
		oExp3DList = new ArrayList<>();
		
		for (INavBusObject oOwner : oOwnList) {
			oExp3DList.addAll(iMappingOwnersToRelatedContextRefsToInstances.get(oOwner).keySet());
			
			for (INavBusObject oContextRef : 
				iMappingOwnersToRelatedContextRefsToInstances.get(oOwner).keySet()) {		
				oExp3DList.addAll(iMappingOwnersToRelatedContextRefsToInstances.get(oOwner).get(oContextRef));
			}			
		}
		
		// The check runs after collection, so a single pass catches null owners, null context
		// references and null instances alike.
		if (oOwnList.contains(null) || oExp3DList.contains(null)) {
			throw new CommonWebException("At least one INavBus passed in iMappingOwnersToRelatedContextRefsToInstances is null");
		}
		
		// Build a 3DExp mapping between exp3DList & corresponding 3DExp Identifiers
		Map<INavBus,String> oId3DExpMap = MappingXCADModelerServices.get3DExpIdentifiers(iMatrixContext, oExp3DList);
		
		// Check that all INavBus of interest where retrieved with their 3DExp Identifiers
		if (oId3DExpMap == null || oId3DExpMap.containsValue(null)) {
			// Every collected object must have an identifier. This is stricter than the
			// single-object getters, which throw only for the pair they need.
			throw new CommonWebException("Failed to retrieve the 3DExperience Identifiers of at least one element");		
		}
		
		/* ------------------------------------------------------------------------------------------
		 * Logic Summary : 
		 * For each owner, find the corresponding xCAD mapping table
		 * Loop on iMappingOwnersToRelatedContextRefsToInstances keys,values to retrieve the xCADRef of interest
		 * 		Loop on innerMap keys,values to retrieve the xCADChildren of interest
		 * 			Get xCAD reference stored in the xCADChild
		 * 		Enroll the xCAD references in a intermediate result Map
		 * 
		 * Return the results
		 * --------------------------------------------------------------------------------------------
		 */
		
		// Get mapping tables attached to all iMappingOwnersToRelatedContextRefsToInstances 
		Map<INavBusObject, MappingXCADTable> oMappTables = MappingXCADModelerServices.getMappingTables(iMatrixContext, oOwnList);
			
		for (INavBusObject owner : oOwnList) {
			if (_xlog.isTraceEnabled()) {
				_xlog.trace("Owner           =  {}", owner);
			}
			
			// Assign the current mapping table of interest
			MappingXCADTable oMappTable = oMappTables.get(owner);
			
			// Detect failure (Table should exist)
			if (oMappTable == null) {
				throw new CommonWebException(CommonWebException.mappingxCAD_noMappingXCADAttached_ErrorCode,
					new String[] {owner.toString()},
					"No xCAD Mapping Table attached to the Object : "+ owner);
			}
			
			for (INavBusObject oContextRef : 
				iMappingOwnersToRelatedContextRefsToInstances.get(owner).keySet()) {
					
				if (_xlog.isTraceEnabled()) {
					_xlog.trace("Current father = {}", oContextRef);
				}
					
				MappingXCADReference oXcadRefo = oMappTable.getRefMappingFrom3DExpId(oId3DExpMap.get(oContextRef));
				if (oXcadRefo != null) {
					// The iFather 3DExp Object is mapped and it children are registered
					oInstanceOfList = iMappingOwnersToRelatedContextRefsToInstances.get(owner).get(oContextRef);
					for (INavBusConnection oInstanceOf : oInstanceOfList) {
						if (_xlog.isTraceEnabled()) {
							_xlog.trace("Instance Of     =  {}" , oInstanceOf);
						}
						
						// Retrieve xCAD identifier from the mapping table
						MappingXCAD oXCADChild = oXcadRefo.getMappingFrom3DExpId(oId3DExpMap.get(oInstanceOf));
                         	
						// Only instance mapping lines carry a reference identifier
						if(!(oXCADChild instanceof MappingXCADInstance))
							xCADReferences.put(oInstanceOf, null);
						else {
							// Reached only for instance lines. An unmapped instance gets null from
							// getMappingFrom3DExpId and fails the instanceof check above, so it
							// maps to null and gets no local flag.
							MappingXCADInstance oXCADInstChild = (MappingXCADInstance) oXCADChild;
							// Assign the current xCADReference
							String refOxid = oXCADInstChild.getReferenceId();
							boolean isLocal = oXCADInstChild.isLocalInstance();
							xCADReferences.put(oInstanceOf, refOxid);
							localInstancesData.put(oInstanceOf, isLocal);
						}
					}		
				} else {
					throw new CommonWebException("No mapping line associated to the input father : "+oContextRef);
				}			
			}
		}
		
		// Filled only after the loops complete without throwing.
		if (oInstanceIsLocalMap != null)
			oInstanceIsLocalMap.putAll(localInstancesData);
		
	return xCADReferences;
	}	

	
	/**
	 * Single-line wrapper that packs the arguments into one MappingLineInput. The owner, context
	 * reference, instance and CADOrigin checks then happen in updateRefIdentifiers.
	 */
	public void updateRefIdentifier(Context iMatrixContext, INavBusObject iOwner, INavBusObject iFather,
			INavBusConnection iInstanceOf, String CADOrigin)
			throws CommonWebException,MatrixException{
		
		_xlog.entry("MappingXCADServices.updateRefIdentifier");
		
		MappingLineInput oInput = new MappingLineInput(iOwner, iFather, iInstanceOf,CADOrigin);
		List<MappingLineInput> lMappingLineInputs = Arrays.asList(oInput);

		updateRefIdentifiers(iMatrixContext,lMappingLineInputs);

		_xlog.exit("MappingXCADServices.updateRefIdentifier");
	}
	
	/**
	 * Re-syncs the reference identifier stored in each listed instance line with the current
	 * target of its connection. Inputs are grouped by owner, and every object needed is resolved
	 * in one batch. Each owner's table is saved only if at least one of its lines changed. All
	 * inputs are checked before any table is loaded.
	 */
	public void updateRefIdentifiers(Context iMatrixContext, List<MappingLineInput> lMappingLineInputs) throws CommonWebException,MatrixException{
		_xlog.entry("MappingXCADServices.updateRefIdentifiers");
		
		if(iMatrixContext == null) {
			throw new CommonWebException("The Matrix Context is mandatory");
		}
		
		
		// Variables
		Map<INavBusObject, List<MappingLineInput>> oOwnerInputs = new HashMap<>();
		List<MappingLineInput> oOwnerInputList;
		List<INavBus> oExp3DList = new ArrayList<>();
		INavBusConnection oCurrentimpacted;
		String oCADOrigin;

		// Each input is validated while it is grouped, so one bad input aborts before any table is
		// fetched or edited.
		for (MappingLineInput oInput : lMappingLineInputs) {			
			
			INavBusObject oOwner = oInput.getMappingOwner();
			INavBusObject oContextRef = oInput.getContextReference();
			INavBusConnection oInstanceOf = oInput.getInstanceOf();
			
			if(oContextRef == null || oInstanceOf == null || oOwner == null ) {
				throw new CommonWebException("Input Objects are mandatory");
			}
			
			oCADOrigin = oInput.getCADOrigin();
			if(oCADOrigin == null || oCADOrigin.isEmpty()) {
				throw new CommonWebException("Input CADOrigin is mandatory");
			}

			// Build map for each owner
			oOwnerInputList = oOwnerInputs.get(oOwner);
			if (oOwnerInputList == null)
				oOwnerInputList = new ArrayList<>();
			oOwnerInputList.add(oInput);
			
			// Order map per owner
			oOwnerInputs.put(oOwner, oOwnerInputList);
						
			// The identifier list is kept free of duplicates. It holds every context reference,
			// every instance connection and every instance target.
			if(!(oExp3DList.contains(oContextRef)))
				oExp3DList.add(oInput.getContextReference());	
		
			if (!(oExp3DList.contains(oInstanceOf)))
				oExp3DList.add(oInstanceOf);				

			// The target of the connection is needed because a local instance's reference
			// identifier is its target's 3DExperience identifier, and that value is compared
			// below.
			if (!(oExp3DList.contains(oInstanceOf.getTo())))
				oExp3DList.add(oInstanceOf.getTo());
			
		}


		if (_xlog.isTraceEnabled()) {
			_xlog.trace("Input parameters are : ");
			// loop on owners
			for (INavBusObject lOwner : oOwnerInputs.keySet()) {
				_xlog.trace("Owner           =  {}" , lOwner);
				
				// loop on each lMappingLineInput of same owner
				for (MappingLineInput lMappingLInput : oOwnerInputs.get(lOwner)) {
					_xlog.trace("\tFather          =  {}" , lMappingLInput.getContextReference());
					_xlog.trace("\tInstance Of     =  {}" , lMappingLInput.getInstanceOf());
					_xlog.trace("\tCADOrigin       =  {}" , lMappingLInput.getCADOrigin());
				}
			}
		}
		
		// Get mapping tables attached to several iMappingInputs owner objects
		Map<INavBusObject, MappingXCADTable> oMappTables = MappingXCADModelerServices.getMappingTables(iMatrixContext, new ArrayList<>(oOwnerInputs.keySet()));
		
		// Every fetched table is checked before any line is edited, so a missing table fails the
		// call before anything is saved.
		for (INavBusObject oOwner : oMappTables.keySet() ) {
			if (oMappTables.get(oOwner) == null) {
				throw new CommonWebException(CommonWebException.mappingxCAD_noMappingXCADAttached_ErrorCode,
					new String[] {oOwner.toString()},
					"No xCAD Mapping Table attached to the Object : "+ oOwner);
			}
		}

		// Build a 3DExp mapping between  & corresponding 3DExp Identifiers
		Map<INavBus,String> oId3DExpMap = MappingXCADModelerServices.get3DExpIdentifiers(iMatrixContext, oExp3DList);
		
		// Check that all INavBus of interest where retrieved with their 3DExp Identifiers
		if (oId3DExpMap == null || oId3DExpMap.containsValue(null)) {
			throw new CommonWebException("Failed to retrieve the 3DExperience Identifiers of at least one object");		
		}
		
		/* ------------------------------------------------------------------------------------------
		 * Logic Summary : 			 
		 *  For each owner, retrieve its mapping table
		 *  	For each input, retrieve the instance mapping line to be edited
		 *  		Update its reference identifier if it differs
		 *  	Save the table if at least one line changed
		 * --------------------------------------------------------------------------------------------
		 */
	
		// iterate over owners
		MappingXCADInstance lMapXCADInstance;
		INavBusObject oChild;
		boolean lHasChange;

		// Owners are walked in grouping order. lHasChange is reset per owner, so only tables that
		// actually changed are written.
		for (INavBusObject lOwner : oOwnerInputs.keySet()) {
			MappingXCADTable oMappTable =oMappTables.get(lOwner);
			oOwnerInputList = oOwnerInputs.get(lOwner);
			lHasChange = false;
						
			// iterate over impactedS
			for (MappingLineInput oObj : oOwnerInputList) {
				oCurrentimpacted = oObj.getInstanceOf();
				INavBusObject oContextRef = oObj.getContextReference();
				MappingXCADReference lRefMapping = oMappTable.getRefMappingFrom3DExpId(oId3DExpMap.get(oContextRef));

				if (lRefMapping == null) {
					throw new CommonWebException("No mapping line associated to the input father : "+oContextRef);
				}

				MappingXCAD lMapping = lRefMapping.getMappingFrom3DExpId(oId3DExpMap.get(oCurrentimpacted));
				// Rejects both a missing line (null) and a line that is not an instance line. Only
				// instance lines hold a reference identifier.
				if (!(lMapping instanceof MappingXCADInstance)) {
					throw new CommonWebException("No mapping line associated to the Instance : "+oCurrentimpacted);
				}
				lMapXCADInstance = (MappingXCADInstance) lMapping;

				// Compare registered reference with PLM side
				oChild = oCurrentimpacted.getTo();
				String lRefOxid;

				// Local instances store the target's 3DExperience identifier, and others store the
				// target's Oxid identifier. The register overloads use the same rule, so unchanged
				// targets compare equal. Example: a local line holding "A" whose target now
				// resolves to "B" is updated to "B" and marks the table as changed.
				if (lMapXCADInstance.isLocalInstance()) {
					lRefOxid = oId3DExpMap.get(oChild);
				} else {
					lRefOxid = ((IOxIdentifiable) oChild).getOxid().getId();
				}							

				// For local lines lRefOxid cannot be null, because the resolved map was checked
				// for null values above. Equal values cause no write.
				if (!(lRefOxid.equals(lMapXCADInstance.getReferenceId()))) {		
					// The reference is different from what it was on the PLM side
					lMapXCADInstance.setReferenceId(lRefOxid);
					lHasChange= true;			
				}
			}

			// Unchanged tables are skipped, which avoids a store call per owner when nothing
			// moved.
			if(lHasChange)
				MappingXCADModelerServices.setMappingTable(iMatrixContext, lOwner, oMappTable);							

		} 
		
		_xlog.exit("MappingXCADServices.updateRefIdentifiers");
	}


	/**
	 * Removes lines, identified by xCAD identifier, under iFather's reference line, then saves the
	 * table once. An identifier that names the reference line itself unregisters the whole
	 * reference line, which is allowed only for local references. Any unknown identifier aborts
	 * before the save.
	 */
	public void unregister(Context iMatrixContext, INavBusObject iOwner, 
			INavBusObject iFather, List<String> iXCADIdentifiers, String iCADOrigin)
					throws CommonWebException,MatrixException {

		if(iMatrixContext == null) {
			throw new CommonWebException("The Matrix Context is mandatory");
		}
		
		if(iOwner == null || iFather == null ) {
			throw new CommonWebException("Input Objects are mandatory");
		}
		
		if (iCADOrigin == null || iCADOrigin.isEmpty()) {
			throw new CommonWebException("Input CADOrigin is mandatory");
		}
		
		_xlog.debug("MappingXCADServices.unregister");
		if (_xlog.isTraceEnabled()) {
			_xlog.trace("Input parameters are : ");
			_xlog.trace("Owner           =  {}" , iOwner);
			_xlog.trace("Father          =  {}" , iFather);
			_xlog.trace("CADOrigin       =  {}" , iCADOrigin);
			_xlog.trace("XCADIdentifiers =  {}" , Arrays.toString(iXCADIdentifiers.toArray()));
		}

		// Get mapping table attached to iOwner
		MappingXCADTable oMappTable = MappingXCADModelerServices.getMappingTable(iMatrixContext, iOwner);
		if (oMappTable != null) {
			// The father's identifier is resolved inline. The reference line found here stays the
			// lookup scope for every identifier in the list.
			MappingXCADReference existingRef = oMappTable.getRefMappingFrom3DExpId(MappingXCADModelerServices.get3DExpIdentifier(iMatrixContext, iFather));			
			if (existingRef  != null) {
				// Identifiers are processed in list order, and all edits stay in memory until
				// setMappingTable runs after the loop.
				for (String oXCADId : iXCADIdentifiers) {
					// Search for the mapping line instance associated to current xCAD Id
					MappingXCAD oChild = existingRef.getMappingFromXCADId(oXCADId);

					// Ensure that the child was found
					if (oChild == null) {
						throw new CommonWebException("No mapping line associated to the given XCADIdentifier : "+oXCADId+" in the input father : "+iFather);
					}

					// getMappingFromXCADId can return the reference line itself when the
					// identifier is the father's own, and this comparison detects that case.
					if (oChild.equals(existingRef)) {
						// Then we deal with a reference which can only be deleted if its local
						if (!(existingRef.isLocalRef())) {
							throw new CommonWebException("Only local references can be unregistered");
						}
						// The whole reference line leaves the table. Later identifiers in the list
						// are still searched in the existingRef object already held.
						oMappTable.unregister(existingRef);						
					} else {
						// An ordinary child line is detached from its father's reference line.
						existingRef.removeChildren(oChild);
					}			
				}
				// Commit the edition
				MappingXCADModelerServices.setMappingTable(iMatrixContext, iOwner, oMappTable);
			} else {
				throw new CommonWebException("No mapping line associated to the input father : "+iFather);
			}

		} else {
			throw new CommonWebException(CommonWebException.mappingxCAD_noMappingXCADAttached_ErrorCode,
				new String[] {iOwner.toString()},
				"No xCAD Mapping Table attached to the Object : "+ iOwner);
		}		
	}
	
	/**
	 * Adds a reference line for iFather, stamped with the context's CE stamp and the given local
	 * flag. This overload creates the owner's table when none exists yet.
	 */
	public void register(Context iMatrixContext, INavBusObject iOwner, 
			INavBusObject iFather,String iXCADId,boolean iIsLocalRef,String iCADOrigin)
					throws CommonWebException,MatrixException {

		if(iMatrixContext == null) {
			throw new CommonWebException("The Matrix Context is mandatory");
		}
		
		if(iOwner == null || iFather == null ) {
			throw new CommonWebException("Input Objects are mandatory");
		}
		
		if (iXCADId == null) {
			throw new CommonWebException("Input XCAD Identifier is mandatory");
		}
		
		if (iCADOrigin == null || iCADOrigin.isEmpty()) {
			throw new CommonWebException("Input CADOrigin is mandatory");
		}
		
		_xlog.debug("MappingXCADServices.register");
		if (_xlog.isTraceEnabled()) {
			_xlog.trace("Input parameters are : ");
			_xlog.trace("Owner           =  {}" , iOwner);
			_xlog.trace("Father          =  {}" , iFather);
			_xlog.trace("XCAD Id         =  {}" , iXCADId);
			_xlog.trace("CADOrigin       =  {}" , iCADOrigin);  
		}


		// Get mapping table attached to iOwner
		MappingXCADTable oMappTable = MappingXCADModelerServices.getMappingTable(iMatrixContext, iOwner);

		// Creating the table here is what allows a first registration on an owner. Every
		// child-registration overload requires the table to exist already.
		if (oMappTable == null) {	         
			oMappTable = new MappingXCADTable(iOwner, iCADOrigin);
		} 

		// 3DExperience identifier of the father
		String fatherId = MappingXCADModelerServices.get3DExpIdentifier(iMatrixContext, iFather);
		
		// Add the new mapping line in table Mapping
		oMappTable.register(new MappingXCADReference(iXCADId, fatherId, iMatrixContext.getCEStamp(),null,iIsLocalRef));

		// Commit the edit
		MappingXCADModelerServices.setMappingTable(iMatrixContext, iOwner, oMappTable);
	}

	/**
	 * Same as the custom-data overload with custom data set to null.
	 */
	public void register(Context iMatrixContext, INavBusObject iOwner, INavBusObject iFather, 
			INavBusConnection iNewChild, String iXCADId, boolean isLocalRef, String iCADOrigin) throws CommonWebException,MatrixException {

		register(iMatrixContext, iOwner, iFather, iNewChild, iXCADId, null, isLocalRef, iCADOrigin);	

	}	

	/**
	 * Adds one child instance line under iFather's existing reference line, with optional custom
	 * data, and saves the table. Both the table and the father's line must exist, and both
	 * identifiers must resolve.
	 */
	public void register(Context iMatrixContext, INavBusObject iOwner, INavBusObject iFather,
			INavBusConnection iNewChild, String iXCADId, String iXCADCustomData, boolean isLocalRef, String iCADOrigin) throws CommonWebException,MatrixException {
		
		if(iMatrixContext == null) {
			throw new CommonWebException("The Matrix Context is mandatory");
		}
		
		if(iOwner == null || iFather == null || iNewChild == null) {
			throw new CommonWebException("Input Objects are mandatory");
		}
		
		if (iXCADId == null || iXCADId.isEmpty()) {
			throw new CommonWebException("Input XCAD Identifier is mandatory");
		}
		
		if (iCADOrigin == null || iCADOrigin.isEmpty()) {
			throw new CommonWebException("Input CADOrigin is mandatory");
		}
		
		_xlog.debug("MappingXCADServices.register");
		if (_xlog.isTraceEnabled()) {
			_xlog.trace("Input parameters are : ");
			_xlog.trace("Owner           =  {}" , iOwner);
			_xlog.trace("Father          =  {}" , iFather);
			_xlog.trace("New Child       =  {}" , iNewChild);
			_xlog.trace("xCAD Id         =  {}" , iXCADId);
			_xlog.trace("CADOrigin       =  {}" , iCADOrigin);
			
			if(iXCADCustomData != null) 
				_xlog.trace("xCAD customData =  {}" , iXCADCustomData);
		}
		
		// Get mapping table attached to iOwner
		MappingXCADTable oMappTable = MappingXCADModelerServices.getMappingTable(iMatrixContext, iOwner);

		if (oMappTable != null) {		

			// Identifiers of iFather & iNewChild will be retrieved
			Map<INavBus,String> oId3DExpMap = MappingXCADModelerServices.get3DExpIdentifiers(iMatrixContext, Arrays.asList(iFather, iNewChild));			
			// Both the father and the new child must resolve. Otherwise no line is added and the
			// generic failure is raised.
			if ((oId3DExpMap != null) && (oId3DExpMap.get(iFather) != null) && (oId3DExpMap.get(iNewChild) != null)) {

				// Get the existing mapping line in table mappping
				MappingXCADReference existingRef = oMappTable.getRefMappingFrom3DExpId(oId3DExpMap.get(iFather));

				if (existingRef  != null) {
					// Computing a reference id from scratch
					String refOxid = null;
					// The stored reference identifier follows the same rule updateRefIdentifiers
					// checks later: the target's 3DExperience identifier for a local reference,
					// the target's Oxid identifier otherwise.
					if (isLocalRef) {
						refOxid = MappingXCADModelerServices.get3DExpIdentifier(iMatrixContext, iNewChild.getTo());							
					} else {
						// We need to get it from the Oxid
						refOxid = ((IOxIdentifiable)iNewChild.getTo()).getOxid().getId();
					}
					
					// Add the new mapping line in table Mapping	
					existingRef.addChildren(new MappingXCADInstance(iXCADId,
																		oId3DExpMap.get(iNewChild),
																		iMatrixContext.getCEStamp(),
																		iXCADCustomData,
																		isLocalRef,
																		refOxid));

					// Commit the edition
					MappingXCADModelerServices.setMappingTable(iMatrixContext, iOwner, oMappTable);					
				} else {
					throw new CommonWebException("No mapping line associated to the input father : "+iFather);
				}		
			} else {
				throw new CommonWebException("Failed to retrieve the 3DExperience Identifiers of iFather & iNewChild");
			}			
		} else {
			throw new CommonWebException(CommonWebException.mappingxCAD_noMappingXCADAttached_ErrorCode,
				new String[] {iOwner.toString()},
				"No xCAD Mapping Table attached to the Object : "+ iOwner);
		}

	}

	/**
	 * Same as the custom-data overload with a null custom-data map.
	 */
	public void register(Context iMatrixContext, INavBusObject iOwner, INavBusObject   iFather, 
			Map<INavBusConnection,String> iNewChildren, boolean isLocalRef, String iCADOrigin) throws CommonWebException,MatrixException {

		register(iMatrixContext, iOwner, iFather, iNewChildren, null, isLocalRef, iCADOrigin);
	}
	
	/**
	 * Adds one instance line per entry of iNewChildren, which maps each connection to its xCAD
	 * identifier, under iFather's reference line. The table is saved once after all lines are
	 * added. When iXCADCustomData is given, each child's custom data comes from it.
	 */
	public void register(Context iMatrixContext, INavBusObject iOwner, INavBusObject   iFather, 
			Map<INavBusConnection,String> iNewChildren, Map<INavBusConnection,String> iXCADCustomData,  
			boolean isLocalRef, String iCADOrigin) throws CommonWebException,MatrixException {

		if(iMatrixContext == null) {
			throw new CommonWebException("The Matrix Context is mandatory");
		}
		
		if(iOwner == null || iFather == null ) {
			throw new CommonWebException("Input Objects are mandatory");
		}
		
		// An empty child map is rejected up front rather than leading to a save with no change.
		if (iNewChildren == null || iNewChildren.isEmpty()) {
			throw new CommonWebException("Input New children should not be empty");
		}
		
		if (iCADOrigin == null || iCADOrigin.isEmpty()) {
			throw new CommonWebException("Input CADOrigin is mandatory");
		}
		
		_xlog.info("MappingXCADServices.register");
		if (_xlog.isDebugEnabled()) {
			_xlog.debug("Input parameters are : ");
			_xlog.debug("Owner           =  {}" , iOwner);
			_xlog.debug("Father          =  {}" , iFather);
			_xlog.debug("New Children    =  {}" , iNewChildren.toString());
			if(iXCADCustomData != null)
				_xlog.debug("Custom datas    =  {}" , iXCADCustomData.toString());
			_xlog.debug("CADOrigin       =  {}" , iCADOrigin);
		}
		
		// Get mapping table attached to iOwner
		MappingXCADTable oMappTable = MappingXCADModelerServices.getMappingTable(iMatrixContext, iOwner);
		if (oMappTable != null) {
			List<INavBus> elemList = new ArrayList<>();
			elemList.add(iFather);
			elemList.addAll(iNewChildren.keySet());

			Map<INavBus,String> oId3DExpMap = MappingXCADModelerServices.get3DExpIdentifiers(iMatrixContext, elemList);
			if(oId3DExpMap == null) {
				throw new CommonWebException("Failed to retrieve the 3DExperience Identifiers");
			}

			// Only the father is checked in bulk. Each child's identifier is checked inside the
			// loop.
			if(oId3DExpMap.get(iFather) == null) {
				throw new CommonWebException("Failed to retrieve the 3DExperience Identifiers of iFather");
			}
				
			// Get the existing mapping line in table mappping
			MappingXCADReference existingRef = oMappTable.getRefMappingFrom3DExpId(oId3DExpMap.get(iFather));
			if (existingRef  != null) {

				// Loop on the childrens to be registered
				for (INavBusConnection iNewChild : iNewChildren.keySet()) {
					// Computing a reference id from scratch
					String refOxid = null;
					// The reference identifier is computed before the child's own identifier is
					// checked, using the local or Oxid rule shared with the single-child overload.
					if (isLocalRef) {
						refOxid = MappingXCADModelerServices.get3DExpIdentifier(iMatrixContext, iNewChild.getTo());							
					} else {
						// We need to get it from the Oxid
						refOxid = ((IOxIdentifiable)iNewChild.getTo()).getOxid().getId();
					}					
					
					if(oId3DExpMap.get(iNewChild) == null)
						throw new CommonWebException("Failed to retrieve the 3DExperience Identifiers of current child");
					
					String lXCADCustomData = null;
					// When a custom-data map is supplied, every child must have a key in it. A key
					// mapped to null is accepted and gives null custom data.
					if(iXCADCustomData != null) {
						if(iXCADCustomData.containsKey(iNewChild)) {
							lXCADCustomData = iXCADCustomData.get(iNewChild);
						} else {
							throw new CommonWebException("Failed to retrieve the Custom datas of current child");
						}
					}					

					// Add the new mapping line in the table mapping
					MappingXCADInstance oInstance = new MappingXCADInstance(iNewChildren.get(iNewChild),
																				oId3DExpMap.get(iNewChild), 
																				iMatrixContext.getCEStamp(),
																				lXCADCustomData,
																				isLocalRef,
																				refOxid);
					// Lines are added in memory one by one. A failure for a later child throws
					// before setMappingTable, so this call saves none of them.
					existingRef.addChildren(oInstance);	
				}

				// Commit the edition
				MappingXCADModelerServices.setMappingTable(iMatrixContext, iOwner, oMappTable);
			} else {
				throw new CommonWebException("No mapping line associated to the input father : "+iFather);
			}	
		} else {
			throw new CommonWebException(CommonWebException.mappingxCAD_noMappingXCADAttached_ErrorCode,
				new String[] {iOwner.toString()},
				"No xCAD Mapping Table attached to the Object : "+ iOwner);
		}		
	}
	
	/**
	 * Like the plain reference registration, and it also creates a missing table. In addition it
	 * computes a synchro stamp for iFather over iXCADAttributes through the XSS service and stores
	 * that stamp, together with the unset-attributes flag, in the new reference line.
	 */
	@Override
	public void register(Context iMatrixContext, INavBusObject iOwner, 
			INavBusObject iFather,String iXCADId,boolean iIsLocalRef,String iCADOrigin,
			List<IPLMDictionaryPublicAttributeItf> iXCADAttributes, 
			Hashtable<String,Object> iParams) throws CommonWebException,MatrixException {

		if(iMatrixContext == null) {
			throw new CommonWebException("The Matrix Context is mandatory");
		}
		
		if(iOwner == null || iFather == null ) {
			throw new CommonWebException("Input Objects are mandatory");
		}
		
		if (iXCADId == null) {
			throw new CommonWebException("Input XCAD Identifier is mandatory");
		}
		
		if (iCADOrigin == null || iCADOrigin.isEmpty()) {
			throw new CommonWebException("Input CADOrigin is mandatory");
		}
		
		_xlog.debug("MappingXCADServices.register");
		if (_xlog.isTraceEnabled()) {
			_xlog.trace("Input parameters are : ");
			_xlog.trace("Owner           =  {}" , iOwner);
			_xlog.trace("Father          =  {}" , iFather);
			_xlog.trace("XCAD Id         =  {}" , iXCADId);
			_xlog.trace("CADOrigin       =  {}" , iCADOrigin);  
		}


		// Get mapping table attached to iOwner
		MappingXCADTable oMappTable = MappingXCADModelerServices.getMappingTable(iMatrixContext, iOwner);

		if (oMappTable == null) {	         
			oMappTable = new MappingXCADTable(iOwner, iCADOrigin);
		} 
		
		// 3DExperience identifier of the father
		String fatherId = MappingXCADModelerServices.get3DExpIdentifier(iMatrixContext, iFather);
		
		// The XSS service comes from the internal provider rather than being held in a field.
		XCADSynchroStampServices xss = InternalAuthoringServicesProvider.getXSSServices();
		
		// A one-entry map pairs iFather with the flag from enableXSSComputedWithUnsetAttributes.
		// The flag is read back for getStamp, and the same call's value is stored on the line, so
		// the stamp and the line record the same setting.
		Map<INavBusObject,Boolean> hashtableMap = new HashMap<>();
		hashtableMap.put(iFather, MappingXCADJSONTranslator.enableXSSComputedWithUnsetAttributes());
		
		// iParams is passed to the stamp computation unchanged.
		byte[] oxMappingStamp = xss.getStamp(iMatrixContext, iFather, iXCADAttributes,
				hashtableMap.get(iFather),iParams); 
		
		// Add the new mapping line in table Mapping
		 oMappTable.register(new MappingXCADReference(iXCADId,fatherId, 
											   iMatrixContext.getCEStamp(),
											   oxMappingStamp,
											   MappingXCADJSONTranslator.enableXSSComputedWithUnsetAttributes(), 
											   null,
											   iIsLocalRef)); 
		 				
		// Commit the edit
		MappingXCADModelerServices.setMappingTable(iMatrixContext, iOwner, oMappTable);
	}
	

	/**
	 * Single-child registration that also stores an XSS stamp computed on the connection itself.
	 * Optional custom data is read from iParams under the key PARAM_XCADCUSTOMDATA.
	 */
	public void register(Context iMatrixContext, INavBusObject iOwner, INavBusObject iFather, 
			INavBusConnection iNewChild, String iXCADId, boolean isLocalRef, String iCADOrigin,
			List<IPLMDictionaryPublicAttributeItf> iXCADAttributes, Hashtable<String,Object> iParams)
			throws CommonWebException,MatrixException {
		
		if(iMatrixContext == null) {
			throw new CommonWebException("The Matrix Context is mandatory");
		}
		
		if(iOwner == null || iFather == null || iNewChild == null) {
			throw new CommonWebException("Input Objects are mandatory");
		}
		
		if (iXCADId == null || iXCADId.isEmpty()) {
			throw new CommonWebException("Input XCAD Identifier is mandatory");
		}
		
		if (iCADOrigin == null || iCADOrigin.isEmpty()) {
			throw new CommonWebException("Input CADOrigin is mandatory");
		}
		String iXCADCustomData = null;
		// A value under that key that is not a String fails the cast with a ClassCastException,
		// which is not caught here.
		if (iParams != null) {
			if(iParams.containsKey("PARAM_XCADCUSTOMDATA")) {
				iXCADCustomData = (String)iParams.get("PARAM_XCADCUSTOMDATA");
			}
		}
		
		_xlog.debug("MappingXCADServices.register");
		if (_xlog.isTraceEnabled()) {
			_xlog.trace("Input parameters are : ");
			_xlog.trace("Owner           =  {}" , iOwner);
			_xlog.trace("Father          =  {}" , iFather);
			_xlog.trace("New Child       =  {}" , iNewChild);
			_xlog.trace("xCAD Id         =  {}" , iXCADId);
			_xlog.trace("CADOrigin       =  {}" , iCADOrigin);
			_xlog.trace("xCAD customData =  {}" , iXCADCustomData != null? iXCADCustomData : "null");

		}

		// Get mapping table attached to iOwner
		MappingXCADTable oMappTable = MappingXCADModelerServices.getMappingTable(iMatrixContext, iOwner);
		if (oMappTable != null) {		

			// Identifiers of iFather & iNewChild will be retrieved
			Map<INavBus,String> oId3DExpMap = MappingXCADModelerServices.get3DExpIdentifiers(iMatrixContext, Arrays.asList(iFather, iNewChild));			
			if ((oId3DExpMap != null) && (oId3DExpMap.get(iFather) != null) && (oId3DExpMap.get(iNewChild) != null)) {

				// Get the existing mapping line in table mappping
				MappingXCADReference existingRef = oMappTable.getRefMappingFrom3DExpId(oId3DExpMap.get(iFather));

				if (existingRef  != null) {
					// Computing a reference id from scratch
					String refOxid = null;
					if (isLocalRef) {
						refOxid = MappingXCADModelerServices.get3DExpIdentifier(iMatrixContext, iNewChild.getTo());							
					} else {
						// We need to get it from the Oxid
						refOxid = ((IOxIdentifiable)iNewChild.getTo()).getOxid().getId();
					}
					
					// The stamp is computed on the connection rather than on its target, with the
					// instance-specific unset-attributes flag, and iParams is passed through.
					byte[] oXSSStamp = InternalAuthoringServicesProvider.getXSSServices().getStamp(iMatrixContext, iNewChild, iXCADAttributes, MappingXCADJSONTranslator.enableXSSComputedWithUnsetAttributesOnInst(), iParams);
					
					// Add the new mapping line in table Mapping	
					existingRef.addChildren(new MappingXCADInstance(iXCADId,
							oId3DExpMap.get(iNewChild),
							iMatrixContext.getCEStamp(),
							oXSSStamp,
							iXCADCustomData,
							isLocalRef,
							refOxid)); 

					// Commit the edition
					MappingXCADModelerServices.setMappingTable(iMatrixContext, iOwner, oMappTable);					
				} else {
					throw new CommonWebException("No mapping line associated to the input father : "+iFather);
				}		
			} else {
				throw new CommonWebException("Failed to retrieve the 3DExperience Identifiers of iFather & iNewChild");
			}			
		} else {
			throw new CommonWebException(CommonWebException.mappingxCAD_noMappingXCADAttached_ErrorCode,
				new String[] {iOwner.toString()},
				"No xCAD Mapping Table attached to the Object : "+ iOwner);
		}

	}
	
	/**
	 * Batch child registration that stores an XSS stamp per child. Each child's attribute list is
	 * chosen by looking up its class in the PLM public dictionary and using that class as a key
	 * into iXCADAttributes. Optional custom data arrives in iParams under PARAM_XCADCUSTOMDATAS as
	 * a list matched to the children by position.
	 */
	public void register(Context iMatrixContext, INavBusObject  iOwner, INavBusObject iFather, 
			Map<INavBusConnection,String> iNewChildren, boolean isLocalRef, String iCADOrigin,
			Map<IPLMDictionaryPublicEntityItf, List<IPLMDictionaryPublicAttributeItf>> iXCADAttributes,
			Hashtable<String,Object> iParams)
			throws CommonWebException,MatrixException {

		if(iMatrixContext == null)
			throw new CommonWebException("The Matrix Context is mandatory");
		
		if(iOwner == null || iFather == null )
			throw new CommonWebException("Input Objects are mandatory");
		
		if (iNewChildren == null || iNewChildren.isEmpty())
			throw new CommonWebException("Input New children should not be empty");
		
		if (iCADOrigin == null || iCADOrigin.isEmpty())
			throw new CommonWebException("Input CADOrigin is mandatory");
		
		// Initialize the PLM Public dictionary
		IPLMDictionaryPublicFactory myPLMDictionaryPublicFactory = new IPLMDictionaryPublicFactory();
		// The dictionary must be available before any child is processed, because each child's
		// class is resolved through it in the loop.
		IPLMDictionaryPublicItf myPLMPublicDictionary = myPLMDictionaryPublicFactory.getDictionary();
		if (myPLMPublicDictionary == null)
			throw new CommonWebException(CommonWebException.internalDefault_ErrorCode, "Failed to retrieve PLM Public dictionary.");

		// The custom datas list is matched with the children in key order
		Map<INavBusConnection, String> iCustomDataMap = null;
		// Custom data is matched by position to iNewChildren's key iteration order. Example: keys
		// iterating as C1, C2 with the list ["a","b"] give C1 to "a" and C2 to "b". The caller
		// therefore needs a map whose iteration order it knows.
		if (iParams != null 
				&& iParams.containsKey("PARAM_XCADCUSTOMDATAS")) {
			try {
				@SuppressWarnings("unchecked")
				List<String> iCustomDatas = new ArrayList<String>(0);
				// A value that is not a List leaves the empty list in place. Because iNewChildren
				// was checked to be non-empty, that case always ends in the size mismatch below.
				if (iParams.get("PARAM_XCADCUSTOMDATAS") instanceof List<?>)
					iCustomDatas = (List<String>)iParams.get("PARAM_XCADCUSTOMDATAS");
				// The list size must equal the number of children exactly, in either direction.
				int listSize = iCustomDatas.size();
				// If the list size is different from the number of elements to register 
				if (listSize != iNewChildren.keySet().size())
					throw new CommonWebException(CommonWebException.internalDefault_ErrorCode, "Mismatch between the number of xcad custom datas and children.");
				iCustomDataMap = new HashMap<>(listSize);
				// The array is sized to listSize, which at this point equals the number of keys,
				// so each index pairs one child with one list entry.
				INavBusConnection[] childrenKeys = iNewChildren.keySet().toArray(new INavBusConnection[listSize]);
				String currentCD = null;
				for (int i=0; i<listSize; i++) {
					currentCD = iCustomDatas.get(i);
					iCustomDataMap.put(childrenKeys[i], currentCD);
				}
				
			} catch (ClassCastException cce) {
				throw new CommonWebException(CommonWebException.castFailed_ErrorCode, "MappingXCADServices::register - Failed to cast input XCADCustomDatas to List<String>.", cce);
			}
		}

		
		_xlog.info("MappingXCADServices.register");
		if (_xlog.isDebugEnabled()) {
			_xlog.debug("Input parameters are : ");
			_xlog.debug("Owner           =  {}" , iOwner);
			_xlog.debug("Father          =  {}" , iFather);
			_xlog.debug("New Children    =  {}" , iNewChildren.toString());
			_xlog.debug("Custom datas    =  {}" , iCustomDataMap != null ? iCustomDataMap.toString(): "null");
			_xlog.debug("CADOrigin       =  {}" , iCADOrigin);
		}
		
		// Get mapping table attached to iOwner
		MappingXCADTable oMappTable = MappingXCADModelerServices.getMappingTable(iMatrixContext, iOwner);
		if (oMappTable != null) {
			List<INavBus> elemList = new ArrayList<>();
			elemList.add(iFather);
			elemList.addAll(iNewChildren.keySet());

			Map<INavBus,String> oId3DExpMap = MappingXCADModelerServices.get3DExpIdentifiers(iMatrixContext, elemList);
			if(oId3DExpMap == null)
				throw new CommonWebException("Failed to retrieve the 3DExperience Identifiers");

			if(oId3DExpMap.get(iFather) == null)
				throw new CommonWebException("Failed to retrieve the 3DExperience Identifiers of iFather");
				
			// Get the existing mapping line in table mappping
			MappingXCADReference existingRef = oMappTable.getRefMappingFrom3DExpId(oId3DExpMap.get(iFather));
			if (existingRef  != null) {

				// Loop on the childrens to be registered
				for (INavBusConnection iNewChild : iNewChildren.keySet()) {
					// Computing a reference id from scratch
					String refOxid = null;
					if (isLocalRef) {
						refOxid = MappingXCADModelerServices.get3DExpIdentifier(iMatrixContext, iNewChild.getTo());							
					} else {
						// We need to get it from the Oxid
						refOxid = ((IOxIdentifiable)iNewChild.getTo()).getOxid().getId();
					}					
					
					if(oId3DExpMap.get(iNewChild) == null)
						throw new CommonWebException("Failed to retrieve the 3DExperience Identifiers of current child");
					
					// Fetch custom datas for current child (in the map)
					String lXCADCustomData = null;
					if (iCustomDataMap != null) {
						if(iCustomDataMap.containsKey(iNewChild)) {
							lXCADCustomData = iCustomDataMap.get(iNewChild);
						} else {
							throw new CommonWebException("Failed to retrieve the Custom datas of current child");
						}
					}
					
					// The class name comes from the connection's Oxid type, and the dictionary
					// class object then serves as the key into iXCADAttributes.
					String currClassName = ((IOxIdentifiable)iNewChild).getOxid().getType();
					IPLMDictionaryPublicClassItf myPLMClass = myPLMPublicDictionary.getClass(iMatrixContext, currClassName);
					if (myPLMClass == null)
						throw new CommonWebException(CommonWebException.internalDefault_ErrorCode, "Failed to retrieve PLM type from public dictionary for current child.");
					List<IPLMDictionaryPublicAttributeItf> lXCADAttributes = null;
					// A class with no entry in iXCADAttributes gives null, which is passed to
					// getStamp as it is. This getStamp call takes four arguments, so iParams is
					// not passed along.
					lXCADAttributes = iXCADAttributes.get(myPLMClass);
					// XSS byte vector
					byte[] oXSSStamp = InternalAuthoringServicesProvider.getXSSServices().getStamp(iMatrixContext, iNewChild, lXCADAttributes, MappingXCADJSONTranslator.enableXSSComputedWithUnsetAttributesOnInst());

					// Add the new mapping line in the table mapping
					MappingXCADInstance oInstance = new MappingXCADInstance(iNewChildren.get(iNewChild),
																				oId3DExpMap.get(iNewChild), 
																				iMatrixContext.getCEStamp(),
																				oXSSStamp,
																				lXCADCustomData,
																				isLocalRef,
																				refOxid);
					// Lines are added in memory. A failure for a later child throws before
					// setMappingTable, so this call saves none of them.
					existingRef.addChildren(oInstance);	
				}

				// Commit the edition
				MappingXCADModelerServices.setMappingTable(iMatrixContext, iOwner, oMappTable);
			} else {
				throw new CommonWebException("No mapping line associated to the input father : "+iFather);
			}	
		} else {
			throw new CommonWebException(CommonWebException.mappingxCAD_noMappingXCADAttached_ErrorCode,
				new String[] {iOwner.toString()},
				"No xCAD Mapping Table attached to the Object : "+ iOwner);
		}		
	}	
	
}
