/*
 * Rewrites the logical ids stored in xCAD mapping tables after a clone, so that table entries
 * naming a source object's logical id name its clone's logical id instead.
 * postProcessCloneReviseOperations first maps each source logical id to its target logical id. If
 * any source logical id repeats, it takes a path keyed by target NavBus objects, which also covers
 * connections, objects reached through XCADComposition, and optional instance reference ids. Both
 * update paths do nothing when no logical id changed; otherwise they load the owners' mapping
 * tables, rewrite matching entries and save only tables with a rewritten 3DExpId. Three
 * environment variables, read once at class load, can switch off the whole process or the EC
 * handling, or switch on reference id handling.
 */
package com.lanvebex.platform.model.xcad.mapping;

import com.lanvebex.i3dx.core.interfaces.ICloneReviseServices;
import com.lanvebex.i3dx.core.model.I3DXCloneReviseBoOutput;
import com.lanvebex.i3dx.core.model.I3DXCloneReviseOutput;
import com.lanvebex.i3dx.core.model.I3DXCloneReviseRelOutput;
import com.lanvebex.platform.model.BaseKind;
import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.Oxid;
import com.lanvebex.platform.model.implement.nav.NavBusService;
import com.lanvebex.platform.model.itf.nav.INavBus;
import com.lanvebex.platform.model.itf.nav.INavBusConnection;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.itf.nav.INavBusProvider;
import com.lanvebex.platform.model.itf.nav.IOxIdentifiable;
import com.lanvebex.platform.model.product.services.ProductBrowseProvider;
import com.lanvebex.platform.model.services.MdNavigationBaseServices;
import com.lanvebex.platform.model.services.MdProfilingServices;
import com.lanvebex.platform.model.services.NavigationServicesProvider;
import com.lanvebex.platform.model.templates.services.BusinessObjectNavigationServices;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.db.RelationshipWithSelect;
import matrix.util.MatrixException;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Provides services to update the xCAD Mapping Tables after Clone scenario.
 */
public class MappingXCADCloneReviseServices implements ICloneReviseServices {

	/**
	 * Logs under the MappingXCAD logger category rather than this class's, so its output is
	 * configured and filtered together with that class.
	 */
	private final XLogger	_xlog									= XLoggerFactory.getXLogger( MappingXCAD.class );

	/**
	 * Read once when the class loads; any defined value, not only "1", turns off the whole post
	 * clone process, so a change takes effect only after a restart.
	 */
	private static final String PRD_XCAD_DEACTIVATE_I3DX_POST_CLONE_PROCESS = System.getenv( "PRD_XCAD_DEACTIVATE_I3DX_POST_CLONE_PROCESS" );

	/**
	 * True only when the variable is exactly "1"; then objects that got no mapping owner stay out
	 * of every table instead of being traced through XCADComposition to a reference that has one.
	 */
	private static final boolean DEACTIVATE_EC_HANDLING = (System.getenv( "DEACTIVATE_EC_HANDLING" ) != null && System.getenv( "DEACTIVATE_EC_HANDLING" ).equals( "1" ) );

	/**
	 * True only when the variable is exactly "1"; then source and target reference ids are
	 * collected per cloned object, and non-local instance entries get their reference id
	 * rewritten. Otherwise instanceRefIdMap stays empty.
	 */
	private static final boolean ACTIVATE_INSTANCE_REFID_HANDLING = (System.getenv( "ACTIVATE_INSTANCE_REFID_HANDLING" ) != null && System.getenv( "ACTIVATE_INSTANCE_REFID_HANDLING" ).equals( "1" ));

	/**
	 *  {@inheritDoc}
	 */
	@Override
	public void postProcessCloneReviseOperations(Context inMatrixContext, Collection<I3DXCloneReviseOutput> listCloneObjects, Collection<I3DXCloneReviseOutput> listReviseObjects) throws MatrixException {
		 // Checked before profiling starts, so a disabled run leaves no profile record and skips
		 // even the null context check.
		 if(PRD_XCAD_DEACTIVATE_I3DX_POST_CLONE_PROCESS != null ){
				_xlog.debug("The Product xCAD Post Clone Process has been disabled because of flag : PRD_XCAD_DEACTIVATE_POST_CLONE_PROCESS");
			   return;
		 }

		// startProfile sits inside the try, so the finally block always closes the profile, also
		// when the null context check or a later step throws.
		try {
			//-- Process clones
			MdProfilingServices.startProfile("MappingXCADCloneReviseServices.postProcessCloneReviseOperations", "MAPPING_XCAD");

			//-- Check input context
			if(inMatrixContext == null){
				throw new MatrixException("Input Matrix Context cannot be null");
			}

			_xlog.info("Entering Post Clone Revise Processing for Product xCAD for {} clone entries", listCloneObjects.size() );
			if (_xlog.isDebugEnabled()) {
				_xlog.debug("Clone scope contains :");
				for(I3DXCloneReviseOutput entry : listCloneObjects){
					_xlog.debug("- Entry : Source pid [ {} ] => Target pid [ {} ]", entry.getSourcePid(), entry.getTargetPid());
				}
			}

			//Check if clone scope contains duplicate BO or REL
			Map<String, String> logicalIdMap = new HashMap<String, String>();
			// A repeated source logical id means one source has several targets, which a map keyed
			// by source logical id cannot hold; the loop stops at the first repeat, so
			// logicalIdMap may be partial, but it is then not used.
			boolean isDuplicateListNode = false;
			for( I3DXCloneReviseOutput entry : listCloneObjects){
				// Throws CommonWebException when a BO or relationship entry lacks a logical id on
				// either side; entries of any other kind add nothing and never count as
				// duplicates.
				isDuplicateListNode = appendEntryToLogicalIdMap(logicalIdMap, entry);
				if (isDuplicateListNode){
					break;
				}
			}
			_xlog.debug("Build Entities NavBus");
			// Build NavBus
			List<INavBusObject> listTargetNavBusObjects = new ArrayList<INavBusObject>();
			List<INavBusConnection> listTargetNavBusConnection = new ArrayList<INavBusConnection>();
			// One provider creates every target NavBus here, and these instances become the keys
			// of all maps handed to the update methods.
			INavBusProvider aINavBusProvider = NavigationServicesProvider.getNavBusProvider();

			// Keyed by the clone entry itself, so the duplicate path can find the NavBus built
			// here for an entry instead of building a second one.
			Map<I3DXCloneReviseBoOutput, INavBusObject> prevEquivalentSourceToTarget = new HashMap<I3DXCloneReviseBoOutput, INavBusObject>();
			Map<I3DXCloneReviseRelOutput, INavBusConnection> prevEquivalentSourceToTargetRELs = new HashMap<I3DXCloneReviseRelOutput, INavBusConnection>();
			for( I3DXCloneReviseOutput entry : listCloneObjects){
				if(entry instanceof I3DXCloneReviseBoOutput){
					// A BO entry whose target is not a BusinessObjectWithSelect aborts the whole
					// run; the CommonWebException is rewrapped as MatrixException below.
					if(entry.getTargetObject() instanceof BusinessObjectWithSelect){
						I3DXCloneReviseBoOutput entryTmp = (I3DXCloneReviseBoOutput) entry;
						BusinessObjectWithSelect busObj = (BusinessObjectWithSelect) entryTmp.getTargetObject();
						String strType = busObj.getSelectData("type");
						// The Oxid is made of the target's physical id and its selected type, so
						// "type" must have been selected on the target object.
						INavBusObject theNavBusObject = aINavBusProvider.createNavBusObject(inMatrixContext, new Oxid(entryTmp.getTargetPid(), strType, BaseKind.businessobject));
						_xlog.debug("Build Target NavBus : {} ", theNavBusObject);
						prevEquivalentSourceToTarget.put(entryTmp, theNavBusObject);
						listTargetNavBusObjects.add(theNavBusObject);
					}else{
						throw new CommonWebException("Entry is of type I3DXCloneReviseBoOutput but target is not a BusinessObjectWithSelect");
					}

				}else if(isDuplicateListNode && entry instanceof I3DXCloneReviseRelOutput){
					if(entry.getSourceObject() instanceof RelationshipWithSelect && entry.getTargetObject() instanceof RelationshipWithSelect){
						I3DXCloneReviseRelOutput entryTmp = (I3DXCloneReviseRelOutput) entry;
						RelationshipWithSelect busObj = (RelationshipWithSelect) entryTmp.getTargetObject();
						String strType = busObj.getSelectData("type");
						INavBusConnection theNavBusConnection = aINavBusProvider.createNavBusConnection(inMatrixContext, new Oxid(entryTmp.getTargetPid(), strType, BaseKind.connection));
						_xlog.debug("Build Target NavBus : {} ", theNavBusConnection);
						prevEquivalentSourceToTargetRELs.put(entryTmp, theNavBusConnection);
						listTargetNavBusConnection.add(theNavBusConnection);
					}else{
						throw new CommonWebException("Entry is of type I3DXCloneReviseRelOutput but target is not a RelationshipWithSelect");
					}
				}
			}

			//Duplicate scope handling
			if(isDuplicateListNode){
				// The maps below are keyed by target NavBus, so two entries with one source
				// logical id keep separate targets: source L1 cloned to T1 and T2 gives sources
				// T1→L1 and T2→L1, with each target's own logical id on the target side.
				Map<INavBusObject, String> aLogicalIdListSource = new HashMap<INavBusObject, String>();
				Map<INavBusObject, String> aLogicalIdListTarget = new HashMap<INavBusObject, String>();
				Map<String, String[]> instanceRefIdMap = new HashMap<String, String[]>();

				//Connection
				Map<INavBusConnection, String> aLogicalIdConnListSource = new HashMap<INavBusConnection, String>();
				Map<INavBusConnection, String> aLogicalIdConnListTarget = new HashMap<INavBusConnection, String>();
				for( I3DXCloneReviseOutput entry : listCloneObjects){
					this.appendEntryToLogicalIdMap(aLogicalIdListSource, aLogicalIdListTarget, instanceRefIdMap, prevEquivalentSourceToTarget, aLogicalIdConnListSource, aLogicalIdConnListTarget, prevEquivalentSourceToTargetRELs, entry);
				}

				//Start update Mapping tables
				this.updateXCADMappingTablesAfterClone(inMatrixContext, aLogicalIdListSource, aLogicalIdListTarget, instanceRefIdMap, aLogicalIdConnListSource, aLogicalIdConnListTarget);
			}else{
				// The target NavBus objects select the tables to load, and logicalIdMap gives the
				// new logical id for each old one.
				this.updateXCADMappingTablesAfterClone(inMatrixContext, listTargetNavBusObjects, logicalIdMap);
			}

		} catch (CommonWebException e) {
			// Only CommonWebException is converted; a MatrixException thrown by the services
			// passes through unchanged.
			throw new MatrixException( e );
		} finally {
			MdProfilingServices.endProfile("MappingXCADCloneReviseServices.postProcessCloneReviseOperations", "MAPPING_XCAD");
		}
	}

    /**
     *  This will update all XCAD MappingTables according to the new LogicalIds
     * @param inMatrixContext
     * @param aLogicalIdSourceListBO
     * @param aLogicalIdListTargetBO
     * @param instanceRefIdMap
     * @param aLogicalIdSourceListCO
     * @param aLogicalIdListTargetCO
     * @throws MatrixException
     * @throws CommonWebException
     */
    public void updateXCADMappingTablesAfterClone(Context inMatrixContext, Map<INavBusObject, String> aLogicalIdSourceListBO, Map<INavBusObject, String> aLogicalIdListTargetBO, Map<String, String[]>instanceRefIdMap, Map<INavBusConnection, String> aLogicalIdSourceListCO, Map<INavBusConnection, String> aLogicalIdListTargetCO) throws CommonWebException, MatrixException {

    	// As filled by postProcessCloneReviseOperations, every map's keys are target NavBus
    	// objects, despite "Source" in some parameter names.
    	if(_xlog.isDebugEnabled()){
			_xlog.debug("List of Source Nav Bus Object");
			for( INavBusObject theNavBus : aLogicalIdSourceListBO.keySet()){
				_xlog.debug("- Business Object Source NavBus : {}", theNavBus);
			}

			_xlog.debug("List of Source Nav Bus Connection");
			for( INavBusConnection theNavBus : aLogicalIdSourceListCO.keySet()){
				_xlog.debug("- Connection Source NavBus : {}", theNavBus);
			}


			_xlog.debug("The Map of Logical Identifiers");
			for( INavBusObject theNavBus : aLogicalIdSourceListBO.keySet()){
				_xlog.debug("- < Source : {}, Target : {} >", aLogicalIdSourceListBO.get(theNavBus), aLogicalIdListTargetBO.get(theNavBus));
			}
			for( INavBusConnection theNavBus : aLogicalIdSourceListCO.keySet()){
				_xlog.debug("- < Source : {}, Target : {} >", aLogicalIdSourceListCO.get(theNavBus), aLogicalIdListTargetCO.get(theNavBus));
			}

		}
    	// When every source logical id equals its target one, no table is loaded or saved.
    	if( this.isMappingXCADTableShouldBeUpdated(aLogicalIdSourceListBO, aLogicalIdListTargetBO, aLogicalIdSourceListCO, aLogicalIdListTargetCO)){

	    	//Keep source BO and find the representations to know wich target to take afterwards
	    	Map<INavBusObject, INavBusObject> repsSourceByTarget = new HashMap<INavBusObject,INavBusObject>();

			// Objects are grouped by CAD origin value; one carrying both V_CADFileOrigin and
			// V_CADOrigin appears under each value, and one with neither is in no group and so
			// never reaches a table.
			Map<String,List<INavBusObject>> cadOriginMap = this.retrieveCADOrigin(inMatrixContext, aLogicalIdSourceListBO.keySet());
			Map<INavBusObject,List<INavBusObject>> targetBySources = new HashMap<INavBusObject,List<INavBusObject>>();
			List<INavBusObject> aListOfObjectWithoutMapping = new ArrayList<INavBusObject>();

			// Each origin group is resolved in one call; the returned map links each input object
			// to the representation that owns its mapping table, and all groups are merged into
			// repsSourceByTarget.
			for (String cadOriginValue : cadOriginMap.keySet()) {
				_xlog.debug("Calling getRepresentationsWithXCADFileAllInputs with these input objects : ");
				for (INavBusObject obj : cadOriginMap.get(cadOriginValue)) {
					_xlog.debug(((IOxIdentifiable) obj).getOxid().toString());
				}
				Map<INavBusObject, INavBusObject> navBusObjectRepr = ProductBrowseProvider.getPrdXCADNavigationServices().getRepresentationsWithXCADFileAllInputs(inMatrixContext, cadOriginMap.get(cadOriginValue), cadOriginValue);
				repsSourceByTarget.putAll(navBusObjectRepr);
				for (INavBusObject busObj : cadOriginMap.get(cadOriginValue)) {
					// A null owner means no table was found for this object, which is kept for the
					// EC handling below; otherwise the object joins its owner's list, e.g. A and B
					// both owned by R give targetBySources R→[A, B].
					if(navBusObjectRepr.get(busObj) == null){
						_xlog.debug("Object without mapping : {}", ((IOxIdentifiable) busObj).getOxid().toString());
						aListOfObjectWithoutMapping.add(busObj);
						continue;
					}else{
						_xlog.debug("Object with mapping : {} the corresponding owner is {}", ((IOxIdentifiable) busObj).getOxid().toString(), ((IOxIdentifiable) navBusObjectRepr.get(busObj)).getOxid().toString());
						List<INavBusObject> listTarget = targetBySources.get(navBusObjectRepr.get(busObj));
						if(listTarget == null){
							listTarget = new ArrayList<INavBusObject>();
						}
						listTarget.add(busObj);
						targetBySources.put(navBusObjectRepr.get(busObj), listTarget);
					}
				}
			}

			// For each unmapped object, this looks for the single PLMCoreReference pointing to it
			// through XCADComposition and, when that reference is in the scope with an owner, adds
			// the object to that owner's list.
			if (!aListOfObjectWithoutMapping.isEmpty() && !DEACTIVATE_EC_HANDLING) {
				_xlog.info("Handling EC case for the following objects:");
				for (INavBusObject navBusObj : aListOfObjectWithoutMapping) {
					_xlog.info("  - {}", ((IOxIdentifiable) navBusObj).getOxid().toString());
				}
				List<String> refAttributes = new ArrayList<String>();
				refAttributes.add("physicalid");
				refAttributes.add("type");
				refAttributes.add("contenturl");
				refAttributes.add("attachedbranch");
				// One batched inverse navigation for all unmapped objects; the result is keyed by
				// those objects, and each value lists the selected attributes of the references
				// found.
				Map<INavBusObject, List<Map<String, String>>> answer = BusinessObjectNavigationServices.getInverseBusinessObjectsToBusinessObjects(
						inMatrixContext, aListOfObjectWithoutMapping,
						"XCADComposition", "PLMCoreReference", refAttributes);
				for (INavBusObject busObjFromEC : aListOfObjectWithoutMapping) {
					INavBusProvider aINavBusProvider = NavigationServicesProvider.getNavBusProvider();
					List<Map<String, String>> dataReference= answer.get(busObjFromEC);
					String busObjFromECId = ((IOxIdentifiable) busObjFromEC).getOxid().toString();
					_xlog.info("Treating EC: [{}]", busObjFromECId);
					// Data check
					if (dataReference == null) {
						_xlog.error("  - No reference pointed by the XCADComposition rel retrieved");
					}
					else if (dataReference.size() > 1 || dataReference.size() == 0) {
						_xlog.error("  - Size of retrieved list of references pointed by the XCADComposition rel: [{}] (supposed to be 1)",
								dataReference.size());
					}
					else {
						_xlog.info("  - Found exactly 1 reference pointed by the XCADComposition rel");
					}

					if (dataReference!=null && dataReference.size()==1) {
						Map<String,String> refData = dataReference.get(0);
						String datafromDB_physicalid = refData.get("physicalid");
						String datafromDB_type = refData.get("type");
						String datafromDB_contenturl = refData.get("contenturl");
						String datafromDB_attachedbranch = refData.get("attachedbranch");
						String phidUsed;
						// The reference id is contenturl + "/" + attachedbranch when both are
						// non-empty, otherwise physicalid. For example, contenturl "u1" and
						// attachedbranch "b1" give "u1/b1". This is the same rule used to build
						// reference ids in instanceRefIdMap.
						if (datafromDB_contenturl!=null && datafromDB_attachedbranch!=null && !datafromDB_contenturl.isEmpty() && !datafromDB_attachedbranch.isEmpty()) {
							phidUsed = datafromDB_contenturl + "/" + datafromDB_attachedbranch;
						}
						else {
							phidUsed = datafromDB_physicalid;
						}
						Oxid refOxid = new Oxid(phidUsed, datafromDB_type, BaseKind.businessobject);
						_xlog.debug("  - Pointed reference retrieved: [{}]", refOxid.toString());
						// Contains returns the matching key already in repsSourceByTarget, or
						// null, and that key rather than this fresh NavBus is used for the lookup.
						INavBusObject busObjFromDB = aINavBusProvider.createNavBusObject(inMatrixContext, refOxid);
						INavBusObject refInDuplicateScope = NavBusService.Contains(repsSourceByTarget.keySet(), busObjFromDB);
						if (refInDuplicateScope != null) {
							_xlog.debug("    - Pointed reference found in the duplicate scope");
							INavBusObject reference = repsSourceByTarget.get(refInDuplicateScope);
							// A missing owner ends the work for this EC object only; the loop goes
							// on with the next one.
							if (reference == null) {
								_xlog.error("    - No mapping owner found for the pointed reference");
								continue;
							}
							_xlog.debug("    - Found the following mapping owner for the pointed reference [{}]", ((IOxIdentifiable) reference).getOxid().toString());
							List<INavBusObject> listTarget = targetBySources.get(reference);
							if (listTarget == null) {
								listTarget = new ArrayList<INavBusObject>();
							}
							// The EC object now gets its logical id rewritten in the owner's
							// table, just like an object mapped directly.
							listTarget.add(busObjFromEC);
							targetBySources.put(reference, listTarget);
						}
						else {
							_xlog.error("    - Pointed reference not found in the duplicate scope");
						}

					}
				}
			}



	    	// Built from the same key sets the loop below looks up, so connections can be found
	    	// from each listed object.
	    	Map<INavBusObject, List<INavBusConnection>> mapFatherChildCO = linkFatherToConnection(aLogicalIdSourceListBO.keySet(), aLogicalIdSourceListCO.keySet());


    		//Now I have the owner of the mapping table and all objects that could be on this mapping, now query all tables at once

    		List<INavBusObject> listSources = new ArrayList<INavBusObject>();
			// Only non-null owners are sent; the list may repeat an owner once for each object it
			// owns.
			for( INavBusObject val : repsSourceByTarget.values()){
				if(val != null){
					listSources.add(val);
				}
			}
			// Tables for all owners are loaded in one call; the result, keyed by owner, is also
			// the map saved at the end.
			Map<INavBusObject, MappingXCADTable> navBusObjectRepr = MappingXCADModelerServices.getMappingTables(inMatrixContext, listSources);

			//Tables left in this set are not updated and will not be saved
			Set<INavBusObject> toRemove = new HashSet<INavBusObject>(navBusObjectRepr.keySet());

			// Each owner's table is rewritten with the logical ids of just the objects listed for
			// it and their connections.
			for( INavBusObject busObjCadRepRootConnection : targetBySources.keySet() ){
				MappingXCADTable xcadTab = navBusObjectRepr.get(busObjCadRepRootConnection);

				//Update only the object that is in the list of updated object - switch source ID to target ID
				List<INavBusObject> mappingList = targetBySources.get(busObjCadRepRootConnection);
				// Objects and their outgoing connections share one old-to-new logical id map, as
				// an entry's 3DExpId is matched against both.
				Map<String, String> sourceToTargetGlobal   = new HashMap<String, String>();
				Map<String, Object> sourceRefIDToTargetREFID = new HashMap<String, Object>();


				for( INavBusObject busObjCur : mappingList ){
					//Get logical id
					sourceToTargetGlobal.put(aLogicalIdSourceListBO.get(busObjCur), aLogicalIdListTargetBO.get(busObjCur));

					// Looked up by the object itself, matching the keys linkFatherToConnection
					// took from the same key set.
					List<INavBusConnection> connections = mapFatherChildCO.get(busObjCur);
					if(connections != null){
						for( INavBusConnection busConCur : connections ){
							//Get logical id
							sourceToTargetGlobal.put(aLogicalIdSourceListCO.get(busConCur), aLogicalIdListTargetCO.get(busConCur));
						}
					}

					// instanceRefIdMap is keyed by target physical id, the id of busObjCur, and gives
					// the source and target reference ids. It is empty unless
					// ACTIVATE_INSTANCE_REFID_HANDLING is "1".
					String[] refIds = instanceRefIdMap.get(((IOxIdentifiable) busObjCur).getOxid().getId());
					// refIds[0] is the source and refIds[1] the target reference id, as stored by
					// appendEntryToLogicalIdMap.
					if (refIds != null) {
						sourceRefIDToTargetREFID.put(refIds[0], refIds[1]);
					}

				}

				// An owner with no returned table is skipped.
				if( xcadTab != null ){
					// See if there is the entity that should be replaced
					for( MappingXCAD curXCADEntry : xcadTab.getContent() ){
						// Matching is by exact logical id string: an entry L1 with
						// sourceToTargetGlobal {L1→L2} becomes L2, and the owner then leaves
						// toRemove and is saved.
						if(sourceToTargetGlobal.containsKey(curXCADEntry.get3DExpId())){

							_xlog.info("Set 3DExperience Identifier from : " + curXCADEntry.get3DExpId() + " to : " + sourceToTargetGlobal.get(curXCADEntry.get3DExpId()));
							// - Logical Id
							curXCADEntry.set3DExpId(sourceToTargetGlobal.get(curXCADEntry.get3DExpId()));

							toRemove.remove(busObjCadRepRootConnection);
						}
						//Update the reference id of instances

						if (curXCADEntry instanceof MappingXCADInstance) {
							// Local instances name their reference by logical id, so the logical
							// id map applies; other instances use the reference id map, which is
							// filled only when the activation flag is set. A reference id change
							// alone does not take the owner out of toRemove.
							String refId = ((MappingXCADInstance) curXCADEntry).getReferenceId();
							if (((MappingXCADInstance) curXCADEntry).isLocalInstance()) {
								if(sourceToTargetGlobal.containsKey(refId)) {
									((MappingXCADInstance) curXCADEntry).setReferenceId(sourceToTargetGlobal.get(refId));
								}
							}
							else if (ACTIVATE_INSTANCE_REFID_HANDLING && sourceRefIDToTargetREFID.keySet().contains(refId)) {
								((MappingXCADInstance) curXCADEntry).setReferenceId((String) sourceRefIDToTargetREFID.get(refId));
							}
						}
					}
				}
			}

			//Remove Mapping table object
			for(INavBusObject toCleanMappingTab : toRemove ){
				// Dropping these leaves setMappingTables only tables with at least one rewritten
				// 3DExpId.
				navBusObjectRepr.remove(toCleanMappingTab);
			}

			//save table
			MappingXCADModelerServices.setMappingTables(inMatrixContext, navBusObjectRepr);
    	}

    }

	/**
	 * Groups the connections by the source object they start from.
	 * @param listSourceBO
	 * @param aListOfRelationship
	 * @return
	 */
	private Map<INavBusObject, List<INavBusConnection>> linkFatherToConnection(Set<INavBusObject> listSourceBO, Set<INavBusConnection> aListOfRelationship) {
		//Find connection to Move
		Map<INavBusObject, List<INavBusConnection>> prevEquivalentMapFatherChildCO  = new HashMap<INavBusObject, List<INavBusConnection>>();

		// Objects are indexed by Oxid so that a connection's getFrom() is resolved to the instance
		// from listSourceBO, which is the key callers use.
		Map<Oxid, INavBusObject> fromOxidToNavBus = new HashMap<Oxid, INavBusObject>();
		for( INavBusObject busCur : listSourceBO ){
			fromOxidToNavBus.put(((IOxIdentifiable) busCur).getOxid(), busCur);
		}
		for( INavBusConnection conCur : aListOfRelationship){
			INavBusObject fromBO = conCur.getFrom();
			// A from object with no matching Oxid gives a null key, which HashMap accepts, so such
			// connections collect under null and are never read by the update loop.
			List<INavBusConnection> connections = prevEquivalentMapFatherChildCO.get(fromOxidToNavBus.get(((IOxIdentifiable) fromBO).getOxid()));
			if(connections == null){
				connections = new ArrayList<INavBusConnection>();
			}
			connections.add(conCur);
			prevEquivalentMapFatherChildCO.put(fromOxidToNavBus.get(((IOxIdentifiable) fromBO).getOxid()),connections);
		}

		// Each connection ends up in exactly one list; with no connections the map is empty.
		return prevEquivalentMapFatherChildCO;
	}


    /**
     *  This will update all XCAD MappingTables according to the new LogicalIds
     * @param inMatrixContext
     * @param afterLogicalIdBOList
     * @param previousEntityMap
     * @throws MatrixException
     * @throws CommonWebException
     */
    public void updateXCADMappingTablesAfterClone(Context inMatrixContext, List<INavBusObject> afterLogicalIdBOList, Map<String, String> previousEntityMap) throws CommonWebException, MatrixException {

    	// previousEntityMap maps each source logical id to its target logical id, as built by the
    	// first appendEntryToLogicalIdMap.
    	if(_xlog.isDebugEnabled()){
			_xlog.debug("List of Source Nav Bus Object");
			for( INavBusObject theNavBus : afterLogicalIdBOList){
				_xlog.debug("- Business Object Source NavBus : {}", theNavBus);
			}

			_xlog.debug("The Map of Logical Identifiers");
			for( String source : previousEntityMap.keySet()){
				_xlog.debug("- < Source : {}, Target : {} >", source, previousEntityMap.get(source));
			}
		}
    	// The check uses only previousEntityMap; the context and the object list do not affect it.
    	if( this.isMappingXCADTableShouldBeUpdated(inMatrixContext, afterLogicalIdBOList, previousEntityMap)){
	    	//Query the corresponding mapping Table
			Map<INavBusObject, MappingXCADTable> afterLogicalIdMappingTablesListAndLogicalId = MappingXCADModelerServices.getMappingTables(inMatrixContext, this.filterXCADRepresentations(inMatrixContext, afterLogicalIdBOList));
			// Here each object with a non-empty V_CADFileOrigin owns its own table; there is no
			// owner lookup, connection or EC handling. Every loaded table starts in toRemove.
			Set<INavBusObject> toRemove = new HashSet<INavBusObject>(afterLogicalIdMappingTablesListAndLogicalId.keySet());

	    	for( INavBusObject busObjCadRepRootConnection : afterLogicalIdMappingTablesListAndLogicalId.keySet() ){
	    		MappingXCADTable xcadTab = afterLogicalIdMappingTablesListAndLogicalId.get(busObjCadRepRootConnection);
				if( xcadTab != null ){
			    	// See if there is the entity that should be replaced
				    for( MappingXCAD curXCADEntry : xcadTab.getContent() ){
				        // The whole map is consulted, so an entry naming any cloned object's
				        // source logical id is rewritten, not only the id of the object owning the
				        // table.
				        if(previousEntityMap.containsKey(curXCADEntry.get3DExpId())){

				        	_xlog.info("Set 3DExperience Identifier from : " + curXCADEntry.get3DExpId() + " to : " +previousEntityMap.get(curXCADEntry.get3DExpId()));
				        	// - Logical Id
				        	curXCADEntry.set3DExpId(previousEntityMap.get(curXCADEntry.get3DExpId()));
				        	// Only tables with at least one rewritten entry survive to be saved.
				        	toRemove.remove(busObjCadRepRootConnection);
				        }
				    }
				}
	    	}

			//Remove Mapping table object
			for(INavBusObject toCleanMappingTab : toRemove ){
				afterLogicalIdMappingTablesListAndLogicalId.remove(toCleanMappingTab);
			}
	    	//Update MappingXCADTable with the new information
	    	MappingXCADModelerServices.setMappingTables(inMatrixContext, afterLogicalIdMappingTablesListAndLogicalId);
    	}

    }

    /**
     * Give a list of Document, this will filter those that is considered as being a Repp in I3DX with their properties.
     *
     * @param inMatrixContext
     * @param afterLogicalIdBOList
     * @return
	 * @throws MatrixException
	 * @throws CommonWebException
     */
    private List<INavBusObject> filterXCADRepresentations(Context inMatrixContext,
    		List<INavBusObject> afterLogicalIdBOList) throws CommonWebException, MatrixException {

    	// Keeps objects whose V_CADFileOrigin is a non-empty String; a missing, non-String or
    	// empty value excludes the object.
    	List<INavBusObject> filteredRepp = new ArrayList<INavBusObject>();

    	_xlog.debug("Query xCAD File Origin to find the list of xCAD Rep. ");
		Map<INavBus,Map<String,Object>> aCadFieldFile = MdNavigationBaseServices.getNavBusModelerAttributes(inMatrixContext,
				new ArrayList<INavBus>(afterLogicalIdBOList),
				Arrays.asList(new String[] { "XCADRepExtension.V_CADFileOrigin" }));
		for (INavBus busKeyFile : aCadFieldFile.keySet()) {

			Object toCheckVal = aCadFieldFile.get(busKeyFile).get("XCADRepExtension.V_CADFileOrigin");
			if( toCheckVal instanceof String ){
				if( ((String) toCheckVal).length() > 0){
					filteredRepp.add((INavBusObject) busKeyFile);
					_xlog.debug("- xCAD Representation : {} with cad file origin : {}", busKeyFile, toCheckVal );

				}
			}
		}

		return filteredRepp;
	}

    /**
     * Give a list of Document, this will filter those that is considered as being a Repp in I3DX according to CADFileOrigin and CADOrigin in xCAD.
     * And check if a object is with CADFileOrigin or with CADOrigin or with both
     *
     * @param inMatrixContext
     * @param afterLogicalIdBOList
     * @return
	 * @throws MatrixException
	 * @throws CommonWebException
     */
    private Map<String,List<INavBusObject>> retrieveCADOrigin(Context inMatrixContext,
    		Set<INavBusObject> afterLogicalIdBOList) throws CommonWebException, MatrixException {

    	// Maps each non-empty origin value to the objects carrying it, reading both attributes in
    	// one query; e.g. A with file origin F and B with CAD origin F give F→[A, B], and if A
    	// also had CAD origin G it would be listed under G as well.
    	Map<String,List<INavBusObject>> filteredRepp = new HashMap<String,List<INavBusObject>>();

    	_xlog.debug("Query xCAD File Origin to find the list of xCAD Rep. ");
    	List<INavBus> listOfObjects = new ArrayList<INavBus>(afterLogicalIdBOList);
		Map<INavBus,Map<String,Object>> aCadFieldFile = MdNavigationBaseServices.getNavBusModelerAttributes(inMatrixContext,
				listOfObjects,
				Arrays.asList(new String[] { "XCADRepExtension.V_CADFileOrigin", "XCADExtension.V_CADOrigin" }));
		for (INavBus busKeyFile : aCadFieldFile.keySet()) {

			Object toCheckVal = aCadFieldFile.get(busKeyFile).get("XCADRepExtension.V_CADFileOrigin");
			if( toCheckVal != null && toCheckVal instanceof String && ((String) toCheckVal).length() > 0 ){
				List<INavBusObject> listVal = filteredRepp.get((String) toCheckVal);
				if( listVal == null ){
					listVal = new ArrayList<INavBusObject>();
				}
				listVal.add((INavBusObject) busKeyFile);
				filteredRepp.put((String) toCheckVal, listVal);
				_xlog.debug("- Object : {} has cad : {}", busKeyFile, toCheckVal );
			}

			// V_CADOrigin is grouped the same way, so if it equals the object's V_CADFileOrigin,
			// the object is added twice to that one list.
			toCheckVal = aCadFieldFile.get(busKeyFile).get("XCADExtension.V_CADOrigin");
			if( toCheckVal != null && toCheckVal instanceof String && ((String) toCheckVal).length() > 0 ){
				List<INavBusObject> listVal = filteredRepp.get((String) toCheckVal);
				if( listVal == null ){
					listVal = new ArrayList<INavBusObject>();
				}
				listVal.add((INavBusObject) busKeyFile);
				filteredRepp.put((String) toCheckVal, listVal);
				_xlog.debug("- Object : {} has cad : {}", busKeyFile, toCheckVal );
			}
		}

		return filteredRepp;
	}

	/**
	 * This will create a map source to target logical id
	 * @param logicalIdMap
	 * @param entry
	 * @return true if the source logical id is already in the map (duplicate scope)
	 * @throws CommonWebException
	 */
    private boolean appendEntryToLogicalIdMap(Map<String, String> logicalIdMap, I3DXCloneReviseOutput entry) throws CommonWebException{
		// BO and relationship entries share one map, so a repeated source logical id of either
		// kind marks the scope as duplicate.
		if(entry instanceof I3DXCloneReviseBoOutput){
			if(entry.getSourceObject() instanceof BusinessObjectWithSelect && entry.getTargetObject() instanceof BusinessObjectWithSelect){
				BusinessObjectWithSelect sourceObj = (BusinessObjectWithSelect) entry.getSourceObject();
				BusinessObjectWithSelect targetObj = (BusinessObjectWithSelect) entry.getTargetObject();

				String beforeLogicalId = sourceObj.getSelectData("logicalid");
				String afterLogicalId = targetObj.getSelectData("logicalid");
				// A null or empty logical id on either side aborts the whole run rather than
				// storing an incomplete pair.
				if( beforeLogicalId == null || beforeLogicalId.isEmpty() || afterLogicalId == null || afterLogicalId.isEmpty()){
					throw new CommonWebException("The logical id has not be loaded on Source and/or target of clone object with physical id : " + entry.getSourcePid());
				}
				//If exists duplicate scope
				if(logicalIdMap.containsKey(beforeLogicalId)){
					return true;
				}
				logicalIdMap.put(beforeLogicalId, afterLogicalId);
			}else{
				throw new CommonWebException("Entry is of type I3DXCloneReviseBoOutput but source and/or target is not a BusinessObjectWithSelect");
			}
		}else if(entry instanceof I3DXCloneReviseRelOutput){
			if(entry.getSourceObject() instanceof RelationshipWithSelect && entry.getTargetObject() instanceof RelationshipWithSelect ){
				RelationshipWithSelect sourceObj = (RelationshipWithSelect) entry.getSourceObject();
				RelationshipWithSelect targetObj = (RelationshipWithSelect) entry.getTargetObject();

				String beforeLogicalId = sourceObj.getSelectData("logicalid");
				String afterLogicalId = targetObj.getSelectData("logicalid");
				if( beforeLogicalId == null || beforeLogicalId.isEmpty() || afterLogicalId == null || afterLogicalId.isEmpty()){
					throw new CommonWebException("The logical id has not be loaded on Source and/or target of clone relationship with physical id : " + entry.getSourcePid());
				}
				//If exists duplicate scope
				if(logicalIdMap.containsKey(beforeLogicalId)){
					return true;
				}
				logicalIdMap.put(beforeLogicalId, afterLogicalId);
			}else{
				throw new CommonWebException("Entry is of type I3DXCloneReviseRelOutput but source and/or target is not a RelationshipWithSelect");
			}
		}
		// Also reached for entries of any other type, which add nothing.
		return false;
    }

	/**
	 * This will create a map source to target LogicalIdsMap, connection id Source to connection id target and connecion id source with connection nav bus
	 * @param aLogicalIdSourceListBO
	 * @param aLogicalIdListTargetBO
	 * @param instanceRefIdMap
	 * @param prevEquivalentSourceToTargetBO
	 * @param aLogicalIdSourceListCO
	 * @param aLogicalIdListTargetCO
	 * @param prevEquivalentSourceToTargetCO
	 * @param entry
	 * @throws CommonWebException
	 */
    private void appendEntryToLogicalIdMap(
    		Map<INavBusObject, String> aLogicalIdSourceListBO, Map<INavBusObject, String> aLogicalIdListTargetBO, 
    		Map<String, String[]> instanceRefIdMap, Map<I3DXCloneReviseBoOutput, INavBusObject> prevEquivalentSourceToTargetBO,
    		
    		Map<INavBusConnection, String> aLogicalIdSourceListCO, Map<INavBusConnection, String> aLogicalIdListTargetCO,
    		Map<I3DXCloneReviseRelOutput, INavBusConnection> prevEquivalentSourceToTargetCO,
    		I3DXCloneReviseOutput entry) throws CommonWebException{

		// Pairs are keyed by the target NavBus that postProcessCloneReviseOperations built for
		// this exact entry, which it does for every BO entry and, on this path, every relationship
		// entry.
		if(entry instanceof I3DXCloneReviseBoOutput){
			if(entry.getSourceObject() instanceof BusinessObjectWithSelect && entry.getTargetObject() instanceof BusinessObjectWithSelect){
				BusinessObjectWithSelect sourceObj = (BusinessObjectWithSelect) entry.getSourceObject();
				BusinessObjectWithSelect targetObj = (BusinessObjectWithSelect) entry.getTargetObject();

				String beforeLogicalId = sourceObj.getSelectData("logicalid");
				String afterLogicalId = targetObj.getSelectData("logicalid");
				if( beforeLogicalId == null || beforeLogicalId.isEmpty() || afterLogicalId == null || afterLogicalId.isEmpty()){
					throw new CommonWebException("The logical id has not be loaded on Source and/or target of clone object with physical id : " + entry.getSourcePid());
				}
				// Both maps use the same key, so the update path reads the old and new logical id
				// of one target through one NavBus.
				aLogicalIdSourceListBO.put(prevEquivalentSourceToTargetBO.get(entry), beforeLogicalId);
				aLogicalIdListTargetBO.put(prevEquivalentSourceToTargetBO.get(entry), afterLogicalId);

				if (ACTIVATE_INSTANCE_REFID_HANDLING) {
					String beforePhysId1 = sourceObj.getSelectData("physicalid");
					String afterPhysId1 = targetObj.getSelectData("physicalid");
					String beforePhysId2 = sourceObj.getSelectData("contenturl");
					String afterPhysId2 = targetObj.getSelectData("contenturl");
					String beforePhysId3 = sourceObj.getSelectData("attachedbranch");
					String afterPhysId3 = targetObj.getSelectData("attachedbranch");

					String beforePhysId = "";
					String afterPhysId = "";
					// Composite ids are used only when contenturl and attachedbranch are non-empty
					// on both source and target; otherwise both sides fall back to physicalid, so
					// the two ids in a pair always have the same form, e.g. {u1/b1, u2/b2}.
					if (beforePhysId2 != null && !beforePhysId2.isEmpty() && afterPhysId2 != null && !afterPhysId2.isEmpty() && beforePhysId3 != null && !beforePhysId3.isEmpty() && afterPhysId3 != null && !afterPhysId3.isEmpty()) {
						beforePhysId  = beforePhysId2 + "/" + beforePhysId3;
						afterPhysId = afterPhysId2 + "/" + afterPhysId3;
					} else {
						beforePhysId = beforePhysId1;
						afterPhysId  = afterPhysId1;
					}
					// A missing id on either side aborts the run, since half a pair could not
					// rewrite a reference id.
					if( beforePhysId == null || beforePhysId.isEmpty() || afterPhysId == null || afterPhysId.isEmpty()){
						throw new CommonWebException("The physicalid or contenturl has not be loaded on Source and/or target of clone object with physical id : " + entry.getSourcePid());
					}
					// getTargetPid is the same id given to this entry's target Oxid in
					// postProcessCloneReviseOperations, which is how the update loop finds the
					// pair from busObjCur.
					instanceRefIdMap.put(entry.getTargetPid(), new String[] { beforePhysId, afterPhysId });
				}
			}else{
				throw new CommonWebException("Entry is of type I3DXCloneReviseBoOutput but source and/or target is not a BusinessObjectWithSelect");
			}
		}else if(entry instanceof I3DXCloneReviseRelOutput){
			if(entry.getSourceObject() instanceof RelationshipWithSelect && entry.getTargetObject() instanceof RelationshipWithSelect){
				RelationshipWithSelect sourceObj = (RelationshipWithSelect) entry.getSourceObject();
				RelationshipWithSelect targetObj = (RelationshipWithSelect) entry.getTargetObject();

				String beforeLogicalId = sourceObj.getSelectData("logicalid");
				String afterLogicalId = targetObj.getSelectData("logicalid");
				if( beforeLogicalId == null || beforeLogicalId.isEmpty() || afterLogicalId == null || afterLogicalId.isEmpty()){
					throw new CommonWebException("The logical id has not be loaded on Source and/or target of clone relationship with physical id : " + entry.getSourcePid());
				}
				// Relationship pairs go to the connection maps, keyed by the target connection
				// NavBus.
				aLogicalIdSourceListCO.put(prevEquivalentSourceToTargetCO.get(entry), beforeLogicalId);
				aLogicalIdListTargetCO.put(prevEquivalentSourceToTargetCO.get(entry), afterLogicalId);
			}else{
				throw new CommonWebException("Entry is of type I3DXCloneReviseRelOutput but source and/or target is not a RelationshipWithSelect");
			}
		}
    }


	/**
	 * This methods will check that if there is at least one logical id that has changed
	 * @param aLogicalIdSourceListBO
	 * @param aLogicalIdListTargetBO
	 * @param aLogicalIdSourceListCO
	 * @param aLogicalIdListTargetCO
	 * @throws CommonWebException
	 * @throws MatrixException
	 */
    private boolean isMappingXCADTableShouldBeUpdated(Map<INavBusObject, String> aLogicalIdSourceListBO, Map<INavBusObject, String> aLogicalIdListTargetBO, 
			Map<INavBusConnection, String> aLogicalIdSourceListCO, Map<INavBusConnection, String> aLogicalIdListTargetCO) throws CommonWebException, MatrixException{

    	// Connections are checked before objects, and each loop stops at the first difference;
    	// e.g. one connection with source L1 and target L2 returns true without reading any
    	// object.
    	boolean isChanged = false;
    	//Connection check
    	for( INavBusConnection keyBO : aLogicalIdSourceListCO.keySet() ){
    		String idSource = aLogicalIdSourceListCO.get(keyBO);
    		String idTarget = aLogicalIdListTargetCO.get(keyBO);
    		// idSource is a non-empty logical id as filled by appendEntryToLogicalIdMap; a target
    		// with no entry yields null and counts as changed.
    		if(!idSource.equals(idTarget)){
    			isChanged = true;
    			break;
    		}
    	}
    	if(!isChanged){
    		//Business Object check
    		for( INavBusObject keyBO : aLogicalIdSourceListBO.keySet() ){
        		String idSource = aLogicalIdSourceListBO.get(keyBO);
        		String idTarget = aLogicalIdListTargetBO.get(keyBO);
        		if(!idSource.equals(idTarget)){
        			isChanged = true;
        			break;
        		}
        	}
    	}
    	_xlog.info("Is Logical Id changed in Scope ? Is Keep Family = FALSE ? : {}", isChanged);
    	return isChanged;

    }


    /**
     * This methods will check that if there is at least one logical id that has changed
     * @param inMatrixContext
     * @param afterLogicalIdBOList
     * @param previousEntityMap
     * @throws CommonWebException
     * @throws MatrixException
     */
    private boolean isMappingXCADTableShouldBeUpdated(Context inMatrixContext, List<INavBusObject> afterLogicalIdBOList, Map<String, String> previousEntityMap) throws CommonWebException, MatrixException{

    	// With an empty previousEntityMap the result is false, so nothing is loaded or saved.
    	boolean isChanged = false;
    	//Ids check
    	for( String idSource : previousEntityMap.keySet()){
    		String idTarget = previousEntityMap.get(idSource);
    		if(!idSource.equals(idTarget)){
    			isChanged = true;
    			break;
    		}
    	}
    	_xlog.info("Is Logical Id changed in Scope ? Is Keep Family = FALSE ? : {}", isChanged);
    	return isChanged;

    }


}
