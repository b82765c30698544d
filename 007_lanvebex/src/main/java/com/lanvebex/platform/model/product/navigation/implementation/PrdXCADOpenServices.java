/*
 * Works out, for each 3DExp object under an owner, which XCAD operations (create, update, delete
 * or none) would bring the owner's XCAD mapping table in line with the current data. It also
 * offers related queries on expansion, authoring streams and public attributes. The two bulk
 * operation methods first read logical IDs, usages and CE stamps for the given references and
 * their instances, from the database or from the in-session children. The XSS variant also
 * computes synchro stamps per type. Both then walk each object and compare these values with the
 * mapping lines reached through getXCADIdentifier, getCEStampFromMapping and
 * getSynchroStampFromMapping. Expansion methods resolve an occurrence path to a leaf node before
 * expanding.
 */
package com.lanvebex.platform.model.product.navigation.implementation;

import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicAttributeItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicClassItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicEntityItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicFactory;
import com.lanvebex.iPLMDictionaryUnification.IPLMDictionaryAccessUtil;
import com.lanvebex.knowledge_itfs.IKweValue;
import com.lanvebex.platform.model.BaseKind;
import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.Oxid;
import com.lanvebex.platform.model.implement.nav.NavBusTree;
import com.lanvebex.platform.model.implement.nav.NavBusTreeProvider;
import com.lanvebex.platform.model.itf.IExpandProfile;
import com.lanvebex.platform.model.itf.nav.INavBus;
import com.lanvebex.platform.model.itf.nav.INavBusConnection;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.itf.nav.INavBusObjectModeler;
import com.lanvebex.platform.model.itf.nav.INavBusProvider;
import com.lanvebex.platform.model.itf.nav.INavBusTree;
import com.lanvebex.platform.model.itf.nav.IOxIdentifiable;
import com.lanvebex.platform.model.product.itf.IPrdXCADOpenServices;
import com.lanvebex.platform.model.product.itf.IPrdXCADOperation;
import com.lanvebex.platform.model.product.services.ProductBrowseProvider;
import com.lanvebex.platform.model.services.InternalAuthoringServicesProvider;
import com.lanvebex.platform.model.services.MdDictionaryServices;
import com.lanvebex.platform.model.services.MdExpandBaseServices;
import com.lanvebex.platform.model.services.MdNavigationBaseServices;
import com.lanvebex.platform.model.services.MdProfilingServices;
import com.lanvebex.platform.model.services.NavigationServicesProvider;
import com.lanvebex.platform.model.services.XSS.XCADSynchroStampServices;
import com.lanvebex.platform.model.services.XSS.XSSTypeCache;
import com.lanvebex.platform.model.templates.services.NavigationTemplates;
import com.lanvebex.platform.model.xcad.mapping.MappingXCAD;
import com.lanvebex.platform.model.xcad.mapping.MappingXCADInstance;
import com.lanvebex.platform.model.xcad.mapping.MappingXCADJSONTranslator;
import com.lanvebex.platform.model.xcad.mapping.MappingXCADModelerServices;
import com.lanvebex.platform.model.xcad.mapping.MappingXCADReference;
import com.lanvebex.platform.model.xcad.mapping.MappingXCADTable;
import com.lanvebex.platform.stream.implementation.StreamDescriptor;
import com.lanvebex.platform.stream.implementation.StreamDescriptorList;
import com.lanvebex.platform.stream.services.StreamCheckoutInformations;
import com.lanvebex.platform.stream.services.StreamServices;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import matrix.db.Context;
import matrix.util.MatrixException;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Stateless service: apart from the static logger and two constant selects, every value lives in
 * locals or parameters, so the methods share no data between calls.
 */
public class PrdXCADOpenServices implements IPrdXCADOpenServices {
	private static XLogger _log = XLoggerFactory.getXLogger(PrdXCADOpenServices.class);

	/**
	 * Compared by shouldAttributeBeSkipped against attribute names requested on connections; a
	 * connection attribute equal to this value, or to the one below, is dropped before values are
	 * fetched.
	 */
	private static final String relationship_isbasetsofar = "isbestsofar";
	private static final String relationship_interface = "interface";

	// ************************************************************************
	//  	XCAD OPERATIONS
	// ************************************************************************
	@Override
	public List<IPrdXCADOperation> getOperationToUpdateXCADObject(Context iContext, INavBusObject iOwner,
			INavBusObject iObject, boolean iAndChildren, boolean iInSession,
			Map<IPLMDictionaryPublicEntityItf, List<IPLMDictionaryPublicAttributeItf>> iAttributesByType, Hashtable<String, Object> iXSSParams)
					throws CommonWebException, MatrixException {
		// Wraps the single owner and object into the one-entry map shape the bulk XSS method
		// expects, so both entry points share one code path.
		Map<INavBusObject, List<INavBusObject>> ownersWithObjects = new HashMap<>();
		ownersWithObjects.put(iOwner, Arrays.asList(iObject));

		Map<INavBusObject, List<IPrdXCADOperation>> result = getOperationsToUpdateXCADObjects(iContext, ownersWithObjects, iAndChildren, iInSession, iAttributesByType, iXSSParams);

		// The bulk method puts a list for every object of every owner, so iObject finds its entry
		// here; the list holds that object's operations and those of its instances when
		// iAndChildren is set.
		return result.get(iObject);
	}



	/**
	 * Bulk variant that adds synchro stamps (XSS) to the comparison. Order matters: references and
	 * their selects are gathered first, then instances (from the database or from the session),
	 * then XSS is computed per type, and only then are operations built per owner and object. The
	 * maps filled early (logical IDs, usages, CE stamps, XSS, owner of each bus) are all read by
	 * the final loop and by the private helpers.
	 */
	@Override
	public Map<INavBusObject, List<IPrdXCADOperation>> getOperationsToUpdateXCADObjects(Context iContext, Map<INavBusObject, List<INavBusObject>> iOwnersWithObjects
			, boolean iAndChildren, boolean iInSession,
			Map<IPLMDictionaryPublicEntityItf, List<IPLMDictionaryPublicAttributeItf>> iAttributesByType, Hashtable<String, Object> iXSSParams) throws CommonWebException, MatrixException {
		_log.entry("getOperationsToUpdateXCADObjects wih XSS");
		_log.debug("Inputs :");
		_log.debug("iMappingOwnersWithRelatedContextRefs :");
		for (INavBusObject aFather : iOwnersWithObjects.keySet()) {
			_log.debug("Owner [{}] for objects [{}]",aFather,iOwnersWithObjects.get(aFather));
		}
		_log.debug("iAndChildren = [{}] and iInSession = [{}]", iAndChildren, iInSession);

		Map<INavBusObject, List<IPrdXCADOperation>> aResult = new HashMap<>();
		
		// The public dictionary must be reachable before any work starts; the XSS type cache built
		// further down resolves types and their attributes against it.
		IPLMDictionaryPublicFactory dicoFactory = new IPLMDictionaryPublicFactory();
		if(dicoFactory.getDictionary() == null)
			throw new CommonWebException(CommonWebException.internalDefault_ErrorCode,"Failed to retrieve PLM Public dictionary.");
		
		Set<INavBusObject> aFatherKeys = iOwnersWithObjects.keySet();
		List<INavBusObject> aFatherList = new ArrayList<INavBusObject>(aFatherKeys); 
		
		HashMap<String, Oxid> idToOxids = new HashMap<>();
		HashMap<String, INavBusObject> idToNavBusObject = new HashMap<>();
		List<String> anIds = new ArrayList<>();
		List<INavBusObject> anReferencesNavBus = new ArrayList<>();
		// owner of each reference and instance
		Map<INavBus, INavBusObject> mapBus = new HashMap<INavBus, INavBusObject>() ;
		
		//Generate list for Expand and Store Mapping Table
		boolean aRecurAssy3D=false;
		// Flattens the owner-to-objects input into parallel collections: the reference list for
		// the attribute query, the id list for the relationship query, id lookups for the Oxid and
		// bus, and mapBus, which records each bus's owner so its owner's mapping table can be
		// found later.
		for (INavBusObject iFather : aFatherList) {	
			
			for (INavBusObject i3DExpNavBus : iOwnersWithObjects.get(iFather)) {
				Oxid i3DExpOxid = ((IOxIdentifiable)i3DExpNavBus).getOxid();

				anReferencesNavBus.add(i3DExpNavBus);
				mapBus.put(i3DExpNavBus,iFather);
				anIds.add(i3DExpOxid.getId());

				idToNavBusObject.put(i3DExpOxid.getId(), i3DExpNavBus); 
				idToOxids.put(i3DExpOxid.getId(), i3DExpOxid); 
				// A single MIB object among all inputs switches the whole call to the
				// recurring-assembly mode, which changes the extra selects and how instance and
				// parent keys are built below.
				if(i3DExpOxid.isMIB())
					aRecurAssy3D=true;

			}
			
		}


		// Retrieve All Mapping Tables
		_log.info("Retrieve Mapping Tables and references attributes");
		// One mapping table per owner, keyed by the owner bus; every later lookup of a table goes
		// through the owner, either directly or via mapBus.
		Map<INavBusObject, MappingXCADTable> aMappingTables = MappingXCADModelerServices.getMappingTables(iContext, aFatherList);
		
		Map<INavBus, String> cestampPerTransactionObject = new HashMap<INavBus, String>();		
		INavBusProvider anINavBusProvider = NavigationServicesProvider.getNavBusProvider();
		
		HashMap<String, String> anInstanceIdToCestamp = new HashMap<String, String>();
		HashMap<String, String> anTypedXSSforConnection = new HashMap<String, String>();

		// These three selects feed the maps filled in the next loop: cestamp for stamp comparison,
		// V_usage for the isTerminal test and logicalid as the key into the mapping tables.
		List<String> anAttrSelects = new ArrayList<String>();
		anAttrSelects.add("cestamp");
		anAttrSelects.add("PLMEntity.V_usage");
		anAttrSelects.add("logicalid");
		// Retreive Logical ID
		Map<INavBus, Map<String, String>> aNavBusIdsToSelectsValues = MdNavigationBaseServices.getNavBusModelerAttributes(iContext, anReferencesNavBus,
				anAttrSelects);
		
		HashMap<String, String> anIdToXSS = new HashMap<String, String>();
		HashMap<String, String> anIdToCestamp = new HashMap<String, String>();
		HashMap<String, String> anIdToPidUsage = new HashMap<String, String>();
		HashMap<String, String> anIdToLogicalID = new HashMap<String, String>();
		
		_log.info("Sorting references by type for XSS computation");
		Map<String,List<INavBusObject>> refObjectsByType = new HashMap<>();
		List<INavBus> aSelectedReferences = new ArrayList<INavBus>() ;
		// Groups references by type name, since XSS is computed in bulk per type, and records each
		// reference's logical ID, usage and CE stamp by Oxid id. For example, two references of
		// type T1 and one of T2 give refObjectsByType {T1: [r1, r2], T2: [r3]}.
		for (INavBus aBus : aNavBusIdsToSelectsValues.keySet()) {
			
			aSelectedReferences.add(aBus);
			
			Oxid refOxid = ((IOxIdentifiable) aBus).getOxid();
			String objType = refOxid.getType();

			List<INavBusObject> refObjects_OfFamily = refObjectsByType.get(objType);
			if(refObjects_OfFamily==null) {
				refObjects_OfFamily = new ArrayList<INavBusObject>();
			}
			refObjects_OfFamily.add((INavBusObject)aBus);
			
			refObjectsByType.put(objType, refObjects_OfFamily);
			
			String anIDCurrent = refOxid.getId();
			String anMappedLogicalID = aNavBusIdsToSelectsValues.get(aBus).get("logicalid");
			String aPidUsage = aNavBusIdsToSelectsValues.get(aBus).get("PLMEntity.V_usage");
			anIdToPidUsage.put(anIDCurrent,aPidUsage);
			anIdToLogicalID.put(anIDCurrent, anMappedLogicalID);

			String aCEStamp = aNavBusIdsToSelectsValues.get(aBus).get("cestamp");

			// The CE stamp is kept both by id (for operation checks) and by bus in
			// cestampPerTransactionObject, which later goes into the XSS parameters as
			// TRANSACTION_CESTAMP_MAP.
			cestampPerTransactionObject.put(aBus,aCEStamp);
			anIdToCestamp.put(anIDCurrent,aCEStamp);
			
			
			if (_log.isTraceEnabled()) {
				_log.trace("For ref {}, found:", refOxid);
				_log.trace("- LogicalId = {}", anMappedLogicalID);
				_log.trace("- V_usage = {}", aPidUsage);
				_log.trace("- CEStamp = {}", aCEStamp);
			}
		}

		Map<String,List<INavBusConnection>> connectionObjectsByFamily = new HashMap<>();
		// Instances are only needed when children are requested. Outside the session they are read
		// from the database and new buses are built; in session the children already attached to
		// each object are used as they are.
		if(iAndChildren) {
			if(!iInSession) {

				//Begin RT Selects
				_log.info("Handle every instances");

				List<String> instancesAttrSelects = new ArrayList<String>();
				instancesAttrSelects.add("physicalid");			
				instancesAttrSelects.add("logicalid");
				instancesAttrSelects.add("cestamp");
				instancesAttrSelects.add("type");
				instancesAttrSelects.add("from.physicalid");
				// These selects allow the contenturl/attachedbranch keys built below; without a
				// MIB object only physicalid keys are used, so they are not requested.
				if(aRecurAssy3D) { // Only retrieve these when at least 1 recurring assembly found
					instancesAttrSelects.add("contenturl");
					instancesAttrSelects.add("attachedbranch");
					instancesAttrSelects.add("from.contenturl");
					instancesAttrSelects.add("from.attachedbranch");
				}

				// The query returns a list of relationship rows; the loop below reads entry i1 as
				// the rows of the i1-th id in anIds, so it relies on one entry per id in the same
				// order.
				List<List<Map<String,String>>> anIdsRelationsShipObjects = NavigationTemplates.getRelationshipsFrom_fromBusinessObjects(iContext, anIds, "PLMInstance",
						instancesAttrSelects);

				HashMap<String, List<Map<String, String>>> anIdsToRelations = new HashMap<>();
				// The key is taken from the first row's parent side, not from anIds, and it must
				// equal a reference's Oxid id for the lookups in idToOxids and idToNavBusObject to
				// find it. A reference whose rows are empty gets no key and keeps its original bus
				// later.
				for (int i1 = 0; i1 < anIds.size(); i1++){					

					// skip references without instances
					if(anIdsRelationsShipObjects.get(i1).isEmpty())
							continue;
					// recurring assembly: key is contenturl/attachedbranch of the parent
					if (aRecurAssy3D){
						// In recurring mode a parent with from.contenturl U and
						// from.attachedbranch B gets the key "U/B"; otherwise the key is the row's
						// from.physicalid.
						anIdsToRelations.put(anIdsRelationsShipObjects.get(i1).get(0).get("from.contenturl")+"/"+anIdsRelationsShipObjects.get(i1).get(0).get("from.attachedbranch"),anIdsRelationsShipObjects.get(i1));

					} else {// otherwise key is from.physicalid
						anIdsToRelations.put(anIdsRelationsShipObjects.get(i1).get(0).get("from.physicalid"),anIdsRelationsShipObjects.get(i1));
					}		
				}


				HashMap<String,List<INavBusConnection>> aNavBusConnections = new HashMap<>();
				HashMap<String,List<Oxid>> aConnectionOxidsToLogicalIds = new HashMap<>();
				List<Oxid> anOxids = new ArrayList<Oxid>();

				BaseKind aBaseKind = BaseKind.connection;

				for(String aKey : anIdsToRelations.keySet()) {
					List<Oxid> oxidsByParentId = new ArrayList<>();
					for (Map<String,String> aRelation : anIdsToRelations.get(aKey)) {
						String aRelationLogicalId = aRelation.get("logicalid");						
						String aCurrentCEStamp = aRelation.get("cestamp");
						String aType = aRelation.get("type");
						// Rows with a null type or of type XCADAssemblyRepInstance produce no
						// Oxid, so such instances get no stamp, no connection bus and no
						// operation.
						if (aType!=null && !aType.equals("XCADAssemblyRepInstance")){
							// recurring assembly: id is contenturl/attachedbranch
							String anOxidId;
							if (aRecurAssy3D){
								anOxidId = aRelation.get("contenturl")+"/"+aRelation.get("attachedbranch");
							} else {// otherwise id is physicalid
								anOxidId = aRelation.get("physicalid");
							}

							// The instance id follows the same rule as the parent key:
							// "contenturl/attachedbranch" in recurring mode, physicalid otherwise.
							// The logical ID and CE stamp are stored under that id, which is the
							// id the built connection will carry.
							Oxid anOxid = new Oxid(anOxidId,aType,aBaseKind);
							anOxids.add(anOxid);
							oxidsByParentId.add(anOxid);
							anIdToLogicalID.put(anOxid.getId(), aRelationLogicalId);
							anInstanceIdToCestamp.put(anOxid.getId(), aCurrentCEStamp);
																				
							if (_log.isTraceEnabled()) {
								_log.trace("For instance {}, found:", anOxid);
								_log.trace("- LogicalId = {}", aRelationLogicalId);
								_log.trace("- Type = {}", aType);
								_log.trace("- CEStamp = {}", aCurrentCEStamp);
							}
						}
					}
					aConnectionOxidsToLogicalIds.put(aKey, oxidsByParentId);
				}

				// All instance buses are created in one call from the collected Oxids; the loop
				// below then regroups them per parent key and per type name for the instance XSS
				// pass.
				Map<Oxid, INavBusConnection> someOxidsToConnections = anINavBusProvider.createNavBusConnections(iContext, anOxids);
				_log.info("Sorting instances by type for XSS computation");
				for(String aKey : anIdsToRelations.keySet()) {
					List<INavBusConnection> navBusConnections = new ArrayList<>();
					for(Oxid anOxid : aConnectionOxidsToLogicalIds.get(aKey)) {
	
						INavBusConnection aNavBusConnection = someOxidsToConnections.get(anOxid);
						navBusConnections.add(aNavBusConnection);
						// The instance's CE stamp is added by bus so the XSS computation sees
						// instance stamps next to reference stamps in TRANSACTION_CESTAMP_MAP.
						cestampPerTransactionObject.put(aNavBusConnection,anInstanceIdToCestamp.get(anOxid.getId()));
						String connecType = ((IOxIdentifiable) aNavBusConnection).getOxid().getType();
						List<INavBusConnection> connectionsByType = connectionObjectsByFamily.get(connecType);
						if(connectionsByType==null)
							connectionsByType = new ArrayList<>();
						connectionsByType.add(aNavBusConnection);
						connectionObjectsByFamily.put(connecType,connectionsByType);
					}
					aNavBusConnections.put(aKey, navBusConnections);
				}


				HashMap<Oxid, INavBusObject> someOxidsToConnectionParents = new HashMap<>();
				
				for(String aKey : aNavBusConnections.keySet()) {
					// Builds a fresh parent bus holding the database instances as children and
					// replaces the idToNavBusObject entry, so the final loop walks these children
					// instead of the caller's bus. Connections built here are not added to mapBus.
					INavBusObject aFatherBus = anINavBusProvider.createNavBusObject(iContext, idToOxids.get(aKey), aNavBusConnections.get(aKey));
					idToNavBusObject.put(aKey,aFatherBus);
					someOxidsToConnectionParents.put(idToOxids.get(aKey),aFatherBus);
				}
				
			}
			else {
				_log.info("Handle in session instances");
				List<String> anAttrSelectsInstances = new ArrayList<String>();
				anAttrSelectsInstances.add("logicalid");
				anAttrSelectsInstances.add("cestamp");
				List<INavBusConnection> anInstancesNavBus = new ArrayList<INavBusConnection>() ;
				for (INavBusObject iFather : aFatherList) {		
					for (INavBusObject i3DExpNavBus : iOwnersWithObjects.get(iFather)) {
						// In session, the children already attached to each object are taken as
						// its instances, and each one is given the object's owner in mapBus so the
						// instance XSS pass can reach that owner's mapping table.
						anInstancesNavBus.addAll(i3DExpNavBus.listChildren());
						// remember the owner of each instance
						for(INavBusConnection aNavBusConnection : i3DExpNavBus.listChildren()) {

							mapBus.put(aNavBusConnection,iFather);
						}
					}
				}

				// Only logicalid and cestamp are read for session instances; their type comes from
				// the bus Oxid, and they are grouped by type as in the database branch.
				Map<INavBus, Map<String, String>> aInstanceIdsToSelectsValues = MdNavigationBaseServices.getNavBusModelerAttributes(iContext, anInstancesNavBus, anAttrSelectsInstances);
				for (INavBus aBus : aInstanceIdsToSelectsValues.keySet()) {

					Oxid instanceOxid = ((IOxIdentifiable) aBus).getOxid();
					List<INavBusConnection> connectionsByType = connectionObjectsByFamily.get(instanceOxid.getType());
					if(connectionsByType==null)
						connectionsByType = new ArrayList<INavBusConnection>();
					connectionsByType.add((INavBusConnection) aBus);
		
					connectionObjectsByFamily.put(instanceOxid.getType(),connectionsByType);
					String anIDCurrent = instanceOxid.getId();
					String anCurrentLogicalID = aInstanceIdsToSelectsValues.get(aBus).get("logicalid");
					String aCurrentCEStamp = aInstanceIdsToSelectsValues.get(aBus).get("cestamp");
		
					anIdToLogicalID.put(anIDCurrent, anCurrentLogicalID);
					anInstanceIdToCestamp.put(anIDCurrent,aCurrentCEStamp);
					cestampPerTransactionObject.put(aBus,aCurrentCEStamp);
					if (_log.isTraceEnabled()) {
						_log.trace("For instance {}, found:", instanceOxid);
						_log.trace("- LogicalId = {}", anCurrentLogicalID);
						_log.trace("- CEStamp = {}", aCurrentCEStamp);

					}
				}
			}
		}

		// XSS services
		//INSTANCE & REPRESENTATION XSS COMPUTATION
		XCADSynchroStampServices aSynchroStampServices = InternalAuthoringServicesProvider.getXSSServices();
		
		// The cache is built from the caller's attribute choice and from the reference and
		// instance type names gathered above; both XSS loops resolve types and their stamped
		// attributes through it.
		XSSTypeCache aTypeCache = new XSSTypeCache(iContext,iAttributesByType,refObjectsByType.keySet(),connectionObjectsByFamily.keySet());
		Hashtable<String, Object> aXSSParams = aSynchroStampServices.extractXSSParams(iXSSParams);
		// The extracted parameters are passed to every bulk stamp call below, so the CE stamps of
		// references and instances are available to all of them.
		aXSSParams.put("TRANSACTION_CESTAMP_MAP", cestampPerTransactionObject);

		String functionName = "";
		_log.info("Compute XSS for references");
		// One dictionary type, one attribute list and one bulk stamp call per reference type; a
		// type name missing from the cache stops the whole call with an exception.
		for(String aKey : refObjectsByType.keySet()) {
			IPLMDictionaryPublicEntityItf currentType = aTypeCache.getTypeFromName(aKey);
			if(currentType==null)
				throw new CommonWebException(CommonWebException.internalDefault_ErrorCode,"Failed to retrieve PLM type from public dictionary for current child.");
			List<IPLMDictionaryPublicAttributeItf> aRelevantAttrToStamp = aTypeCache.getRelatedAttributes(iContext, currentType);

			// test if XSS should be burned with unset attributes

			List<INavBusObject> refElmts = refObjectsByType.get(aKey);
			Map<INavBusObject, Boolean> computeWithUnsetAttributesTemp = new HashMap<>();
			for(INavBusObject elmt : refElmts){
				Oxid aCurOxId = ((IOxIdentifiable)elmt).getOxid();
				String aceLogicalID =anIdToLogicalID.get(aCurOxId.getId());
				// Whether unset attributes take part in the stamp comes from the reference's line
				// in its owner's mapping table, found by logical ID; without such a line the
				// translator's reference default is used.
				MappingXCADReference aRefMappingFrom3DExpId= aMappingTables.get(mapBus.get(elmt)).getRefMappingFrom3DExpId(aceLogicalID);
				if (aRefMappingFrom3DExpId != null){
					Boolean tempIsXSSComputedWithUnsetAttributes = aRefMappingFrom3DExpId.isXSSComputedWithUnsetAttributes();
					computeWithUnsetAttributesTemp.put(elmt, tempIsXSSComputedWithUnsetAttributes);						
				}
				else{
					computeWithUnsetAttributesTemp.put(elmt, MappingXCADJSONTranslator.enableXSSComputedWithUnsetAttributesOnRef());						
				}
				functionName = "will";
				if(computeWithUnsetAttributesTemp.get(elmt).booleanValue()==false)
					functionName = "won't";
				_log.trace("XSS for reference {} {} be computed with unset attributes",aCurOxId, functionName);
			}				
					
			Hashtable<INavBusObject, byte []> hashbyte_XSS = null;
			// Returns raw stamp bytes per reference bus; each is encoded to text and stored by
			// Oxid id in anIdToXSS, which checkStampsForUpdateOperation later compares with the
			// mapping's XSS.
			hashbyte_XSS = aSynchroStampServices.bulk_getStamp_reference(iContext, refObjectsByType.get(aKey), aRelevantAttrToStamp, computeWithUnsetAttributesTemp , aXSSParams);
			
			for(INavBusObject aCurNavBus : refObjectsByType.get(aKey)) {
				String aXSS = aSynchroStampServices.encodeXSS(hashbyte_XSS.get(aCurNavBus));
				anIdToXSS.put(((IOxIdentifiable)aCurNavBus).getOxid().getId(),aXSS);
				_log.debug("For reference {}, XSS = {}",((IOxIdentifiable)aCurNavBus).getOxid(),aXSS);
			}
		}

		_log.info("Compute XSS for instances");	
		// Same steps as for references, applied to each instance type name; results go into
		// anTypedXSSforConnection by connection Oxid id, which is what the instance operation
		// helper reads.
		for(String aKey : connectionObjectsByFamily.keySet()) {
			IPLMDictionaryPublicEntityItf typeItf = aTypeCache.getTypeFromName(aKey);
			if(typeItf==null)
				throw new CommonWebException(CommonWebException.internalDefault_ErrorCode,"Failed to retrieve PLM type from public dictionary for current child.");
			
			List<IPLMDictionaryPublicAttributeItf> aRelevantAttrToStamp = aTypeCache.getRelatedAttributes(iContext, typeItf);
				
			// test if XSS should be burned with unset attributes
			Map<INavBusConnection, Boolean> computeWithUnsetAttributes = new HashMap<>();
			for(INavBus bus : connectionObjectsByFamily.get(aKey)){
				Oxid aCurOxId = ((IOxIdentifiable)bus).getOxid();
				String aceLogicalID =anIdToLogicalID.get(aCurOxId.getId());
				INavBusConnection link = (INavBusConnection) bus;
				// An instance without an owner in mapBus, as for the connections built in the
				// database branch, skips the mapping lookup and takes the translator's instance
				// default for unset attributes.
				INavBusObject owner = mapBus.get(link);
				if(owner!=null){
					MappingXCADTable aMappingTable = aMappingTables.get(owner) ;
					MappingXCADInstance aInstanceMappingFrom3DExpId= aMappingTable.getInstanceMappingFrom3DExpId(aceLogicalID);
					if (aInstanceMappingFrom3DExpId != null){
						Boolean tempIsXSSComputedWithUnsetAttributes = aInstanceMappingFrom3DExpId.isXSSComputedWithUnsetAttributes();
						computeWithUnsetAttributes.put((INavBusConnection) bus, tempIsXSSComputedWithUnsetAttributes);						
					}
					else{
						computeWithUnsetAttributes.put((INavBusConnection) bus, MappingXCADJSONTranslator.enableXSSComputedWithUnsetAttributesOnInst());						
					}
				}
				else{
					computeWithUnsetAttributes.put((INavBusConnection) bus, MappingXCADJSONTranslator.enableXSSComputedWithUnsetAttributesOnInst());	
				}
				functionName = "will";
				if(computeWithUnsetAttributes.get(bus).booleanValue()==false)
					functionName = "won't";
				_log.trace("XSS for instance {} {} be computed with unset attributes",aCurOxId, functionName);
			}				

			Hashtable<?, byte []> hashbyte_XSS = null;
			hashbyte_XSS = aSynchroStampServices.bulk_getStamp_instance(iContext, connectionObjectsByFamily.get(aKey),aRelevantAttrToStamp, computeWithUnsetAttributes, aXSSParams);	
			for(INavBusConnection aConnec : connectionObjectsByFamily.get(aKey)) {
				byte[] bXSS = hashbyte_XSS.get(aConnec);
				String aXSS = aSynchroStampServices.encodeXSS(bXSS);
				anTypedXSSforConnection.put(((IOxIdentifiable)aConnec).getOxid().getId(),aSynchroStampServices.encodeXSS(bXSS));
				_log.debug("For instance {}, XSS = {}",((IOxIdentifiable)aConnec).getOxid(),aXSS);
			}
		}
		


		List<IPrdXCADOperation> anOperations;

		// Builds the operation list for each object. Instance operations come first, then
		// NoOperation entries for children not yet covered, then the operation on the object
		// itself; each step checks the list built so far to avoid a second entry for the same
		// object.
		for (INavBusObject iFather : iOwnersWithObjects.keySet()) {
			_log.debug("Treating owner [{}]", iFather);
			// Retrieve Mapping Table of the father
			MappingXCADTable aMappingTable = aMappingTables.get(iFather) ;
			for (INavBusObject i3DExpNavBus : iOwnersWithObjects.get(iFather)) 
			{
				_log.debug("Treating object [{}]", i3DExpNavBus);
				INavBusObject aBusForHierarchy = i3DExpNavBus; 
				anOperations = new ArrayList<>();
				
				Oxid i3DExpOxid = ((IOxIdentifiable)i3DExpNavBus).getOxid();
				if (iAndChildren) {
					if(!iInSession) {
						
						// Uses the rebuilt bus carrying database instances when one exists for
						// this id; an object without instance rows keeps the caller's bus.
						aBusForHierarchy = idToNavBusObject.get(i3DExpOxid.getId());	
						
						if(aBusForHierarchy==null)
							aBusForHierarchy = i3DExpNavBus;
					}

					// is terminal to avoid 3d shape instances
					if (!"3DShape".equals(i3DExpOxid.getType()) || !isTerminal(iContext, aBusForHierarchy, anIdToPidUsage)) {
						
						List<IPrdXCADOperation> anOperationResults = getCreateAndUpdateOperationsOnInstanceXCAD_XSS(iContext, aMappingTable, iFather, aBusForHierarchy,anInstanceIdToCestamp,anTypedXSSforConnection,anIdToLogicalID, anIdToPidUsage);
						anOperations.addAll(anOperationResults);
						
												
						List<IPrdXCADOperation> aDeleteResult = getDeleteOperationsOnInstanceXCAD(iContext, aMappingTable, aBusForHierarchy, anIdToLogicalID);
						anOperations.addAll(aDeleteResult);
					} 

					
					// Children still without an operation get a NoOperation carrying their XCAD
					// identifier, so the result lists every child. A 3DShape child under a father
					// whose usage is 3DPart is left out, matching the instance helper.
					if (null != aBusForHierarchy.listChildren()) {
						for (INavBusConnection aChild : aBusForHierarchy.listChildren()) 
						{
							if (!listContainsOperationForObject(anOperations, aChild, anIdToLogicalID)){									
								//If father is TerminalReprensentationForAssembly
								if (isTerminal(iContext, aBusForHierarchy, anIdToPidUsage) && "3DShape".equalsIgnoreCase(((IOxIdentifiable)aChild.getTo()).getOxid().getType()) ) { 
									//Ignore
								}
								else {
									PrdXCADNoOperation aNoOperation = new PrdXCADNoOperation(aChild,getXCADIdentifier(iContext, aMappingTable, aBusForHierarchy, aChild, anIdToLogicalID));
									_log.trace("NoOperation found on instance : adding operation [{}]", aNoOperation);
									anOperations.add(aNoOperation);
								}
							}
						}
					}
				}
				
		// --------------------  Operations on the ref/rep itself
						String xcadID = null;
						// A failed identifier lookup is tolerated only for a 3DShape whose usage
						// is 3DPart; xcadID then stays null, no create or update is made and the
						// object ends with a NoOperation. Any other failure is rethrown wrapped.
						try {
							xcadID = getXCADIdentifier(iContext, aMappingTable, aBusForHierarchy, aBusForHierarchy, anIdToLogicalID);
						} catch (CommonWebException e) {
							Oxid currentOxid = ((IOxIdentifiable)i3DExpNavBus).getOxid();
							String currenttype = currentOxid.getType();
							String anCurrentUsage = anIdToPidUsage.get(currentOxid.getId());
							if(currenttype.equals("3DShape") && anCurrentUsage.equals("3DPart") ) {
								//Case if terminal representation (no xcadID but existing)
							} else {
								throw new CommonWebException ("getXCADIdentifier failed",e);
							}
						}
						String operationXSS = anIdToXSS.get(((IOxIdentifiable)aBusForHierarchy).getOxid().getId());
	
						IPrdXCADOperation operation = null;
						
						if(xcadID != null) {
							// An empty identifier or the default creation marker means the mapping
							// has a line with no XCAD object yet, so a create operation is made
							// and carries the computed XSS.
							if(xcadID.equals("") || xcadID.equals("DEFAULT_REF_XCAD_ID_FOR_3DEXP_CREATION")) {
								operation = new PrdXCADCreateOperation(aBusForHierarchy, xcadID, operationXSS); 
								_log.trace("New ref/rep found : create operation is [{}]", operation);							
								anOperations.add(operation);
							} 
							else {
								// For a mapped object the XSS comparison, with the CE stamp as
								// fallback, decides; a NoOperation result is not added here, so
								// the fallback below supplies it.
								operation = checkStampsForUpdateOperation(iContext, xcadID, aMappingTable, iFather, aBusForHierarchy, aBusForHierarchy, anIdToLogicalID, anIdToCestamp, anIdToXSS);
								if(operation.getOperationKind() != IPrdXCADOperation.Kind.NOOPERATION) {
									_log.trace("Updated ref/rep found : adding operation [{}]", operation);							
									anOperations.add(operation);
								}
							}
						}
						
						// Every object ends with at least one entry: if no create or update was
						// added, a NoOperation with the identifier (possibly null) and the
						// computed XSS is added.
						if(!listContainsOperationForObject(anOperations, aBusForHierarchy,anIdToLogicalID)) {
							PrdXCADNoOperation noOp = new PrdXCADNoOperation(aBusForHierarchy,xcadID,operationXSS);
							_log.trace("NoOperation found on ref/rep : adding operation [{}]", noOp);
							anOperations.add(new PrdXCADNoOperation(aBusForHierarchy,xcadID,operationXSS));
						}
	
	
					_log.debug("Operations retrieved for object [{}] : [{}]", i3DExpNavBus, anOperations);
					aResult.put(i3DExpNavBus, anOperations);
			}
		}

		_log.exit("getOperationsToUpdateXCADObjects");
		return aResult;
	}





	@Override
	public List<IPrdXCADOperation> getOperationToUpdateXCADObject(Context iContext, INavBusObject iOwner, INavBusObject iObject, boolean iAndChildren, boolean iInSession)
			throws CommonWebException, MatrixException {
		// Same wrapping as the XSS variant, but delegates to the bulk method that compares CE
		// stamps only.
		Map<INavBusObject, List<INavBusObject>> ownersWithObjects = new HashMap<>();
		ownersWithObjects.put(iOwner, Arrays.asList(iObject));

		Map<INavBusObject, List<IPrdXCADOperation>> result = getOperationsToUpdateXCADObjects(iContext, ownersWithObjects, iAndChildren, iInSession);

		return result.get(iObject);
	}
	/**
	 * Bulk variant without synchro stamps: the collection of references and instances matches the
	 * XSS method, but decisions rest only on CE stamps compared with the mapping table, and no
	 * public dictionary or XSS parameters are needed.
	 */
	@Override
	public Map<INavBusObject, List<IPrdXCADOperation>> getOperationsToUpdateXCADObjects(Context iContext, Map<INavBusObject, List<INavBusObject>> iOwnersWithObjects
			, boolean iAndChildren, boolean iInSession) throws CommonWebException, MatrixException {
		_log.entry("getOperationsToUpdateXCADObjects");

		_log.debug("Inputs :");
		_log.debug("iMappingOwnersWithRelatedContextRefs :");
		for (INavBusObject aFather : iOwnersWithObjects.keySet()) {
			_log.debug("Owner [{}] for objects [{}]",aFather,iOwnersWithObjects.get(aFather));
		}
		_log.debug("iAndChildren = [{}] and iInSession = [{}]", iAndChildren, iInSession);

		Map<INavBusObject, List<IPrdXCADOperation>> aResult = new HashMap<>();
		
		Set<INavBusObject> aFatherKeys = iOwnersWithObjects.keySet();
		List<INavBusObject> aFatherList = new ArrayList<INavBusObject>(aFatherKeys); 
		
		HashMap<String, Oxid> idToOxids = new HashMap<>();
		HashMap<String, INavBusObject> idToNavBusObject = new HashMap<>();
		List<String> anIds = new ArrayList<>();
		List<INavBusObject> anReferencesNavBus = new ArrayList<>();
		
		//Generate list for Expand and Store Mapping Table
		boolean aRecurAssy3D=false;
		for (INavBusObject iFather : aFatherList) {	
			
			for (INavBusObject i3DExpNavBus : iOwnersWithObjects.get(iFather)) {
				Oxid i3DExpOxid = ((IOxIdentifiable)i3DExpNavBus).getOxid();

				anReferencesNavBus.add(i3DExpNavBus);
				anIds.add(i3DExpOxid.getId());

				idToNavBusObject.put(i3DExpOxid.getId(), i3DExpNavBus); 
				idToOxids.put(i3DExpOxid.getId(), i3DExpOxid); 
				if(i3DExpOxid.isMIB())
					aRecurAssy3D=true;

			}
		}

		// Retrieve All Mapping Tables
		Map<INavBusObject, MappingXCADTable> aMappingTables = MappingXCADModelerServices.getMappingTables(iContext, aFatherList);
		
		INavBusProvider anINavBusProvider = NavigationServicesProvider.getNavBusProvider();
		
		// Instance CE stamps go into anIdToCestamp and reference CE stamps into aRefIdToCestamp;
		// the instance helper reads the first, the reference check near the end reads the second.
		HashMap<String, String> anIdToCestamp= new HashMap<String, String>();
		List<String> anAttrSelects = new ArrayList<String>();
		anAttrSelects.add("cestamp");
		anAttrSelects.add("PLMEntity.V_usage");
		anAttrSelects.add("logicalid");
		// Retreive Logical ID
		Map<INavBus, Map<String, String>> aNavBusIdsToSelectsValues = MdNavigationBaseServices.getNavBusModelerAttributes(iContext, anReferencesNavBus,
				anAttrSelects);
		
		HashMap<String, String> aRefIdToCestamp = new HashMap<String, String>();
		HashMap<String, String> anIdToPidUsage = new HashMap<String, String>();
		HashMap<String, String> anIdToLogicalID = new HashMap<String, String>();
		
		for (INavBus aBus : aNavBusIdsToSelectsValues.keySet()) {
			
			
			Oxid refOxid = ((IOxIdentifiable) aBus).getOxid();
			
			String anIDCurrent = refOxid.getId();
			String anMappedLogicalID = aNavBusIdsToSelectsValues.get(aBus).get("logicalid");
			String aPidUsage = aNavBusIdsToSelectsValues.get(aBus).get("PLMEntity.V_usage");
			anIdToPidUsage.put(anIDCurrent,aPidUsage);
			anIdToLogicalID.put(anIDCurrent, anMappedLogicalID);

			String aCEStamp = aNavBusIdsToSelectsValues.get(aBus).get("cestamp");

			aRefIdToCestamp.put(anIDCurrent,aCEStamp);
		}

		if(iAndChildren) {
			if(!iInSession) {

				List<String> instancesAttrSelects = new ArrayList<String>();
				instancesAttrSelects.add("physicalid");			
				instancesAttrSelects.add("logicalid");
				instancesAttrSelects.add("cestamp");
				instancesAttrSelects.add("type");
				instancesAttrSelects.add("from.physicalid");
				if(aRecurAssy3D) { // Only retrieve these when at least 1 recurring assembly found
					instancesAttrSelects.add("contenturl");
					instancesAttrSelects.add("attachedbranch");
					instancesAttrSelects.add("from.contenturl");
					instancesAttrSelects.add("from.attachedbranch");
				}

				List<List<Map<String,String>>> anIdsRelationsShipObjects = NavigationTemplates.getRelationshipsFrom_fromBusinessObjects(iContext, anIds, "PLMInstance",
						instancesAttrSelects);

				HashMap<String, List<Map<String, String>>> anIdsToRelations = new HashMap<>();
				for (int i1 = 0; i1 < anIds.size(); i1++){					

					// skip references without instances
					if(anIdsRelationsShipObjects.get(i1).isEmpty())
							continue;
					// recurring assembly: key is contenturl/attachedbranch of the parent
					if (aRecurAssy3D){
						anIdsToRelations.put(anIdsRelationsShipObjects.get(i1).get(0).get("from.contenturl")+"/"+anIdsRelationsShipObjects.get(i1).get(0).get("from.attachedbranch"),anIdsRelationsShipObjects.get(i1));

					} else {// otherwise key is from.physicalid
						anIdsToRelations.put(anIdsRelationsShipObjects.get(i1).get(0).get("from.physicalid"),anIdsRelationsShipObjects.get(i1));
					}		
				}

				HashMap<String,List<INavBusConnection>> aNavBusConnections = new HashMap<>();
				HashMap<String,List<Oxid>> aConnectionOxidsToLogicalIds = new HashMap<>();
				List<Oxid> anOxids = new ArrayList<Oxid>();

				BaseKind aBaseKind = BaseKind.connection;

				for(String aKey : anIdsToRelations.keySet()) {
					List<Oxid> oxidsByParentId = new ArrayList<>();
					for (Map<String,String> aRelation : anIdsToRelations.get(aKey)) {
						String aRelationLogicalId = aRelation.get("logicalid");						
						String aCurrentCEStamp = aRelation.get("cestamp");
						String aType = aRelation.get("type");
						if (aType!=null && !aType.equals("XCADAssemblyRepInstance")){
							// recurring assembly: id is contenturl/attachedbranch
							String anOxidId;
							if (aRecurAssy3D){
								anOxidId = aRelation.get("contenturl")+"/"+aRelation.get("attachedbranch");
							} else {// otherwise id is physicalid
								anOxidId = aRelation.get("physicalid");
							}

							Oxid anOxid = new Oxid(anOxidId,aType,aBaseKind);
							anOxids.add(anOxid);
							oxidsByParentId.add(anOxid);
							anIdToLogicalID.put(anOxid.getId(), aRelationLogicalId);
							// Instance logical IDs are added to the same map as reference logical
							// IDs, so getXCADIdentifier and the delete check can resolve parent
							// and child from one map.
							anIdToCestamp.put(anOxid.getId(), aCurrentCEStamp);
						}
					}
					aConnectionOxidsToLogicalIds.put(aKey, oxidsByParentId);
				}

				Map<Oxid, INavBusConnection> someOxidsToConnections = anINavBusProvider.createNavBusConnections(iContext, anOxids);
				for(String aKey : anIdsToRelations.keySet()) {
					List<INavBusConnection> navBusConnections = new ArrayList<>();
					for(Oxid anOxid : aConnectionOxidsToLogicalIds.get(aKey)) {
						INavBusConnection aNAvBusConnection = someOxidsToConnections.get(anOxid);	
						navBusConnections.add(aNAvBusConnection);
					}
					aNavBusConnections.put(aKey, navBusConnections);
				}


				HashMap<Oxid, INavBusObject> someOxidsToConnectionParents = new HashMap<>();


				for(String aKey : aNavBusConnections.keySet()) {
					INavBusObject aFatherBus = anINavBusProvider.createNavBusObject(iContext, idToOxids.get(aKey), aNavBusConnections.get(aKey));
					idToNavBusObject.put(aKey,aFatherBus);
					someOxidsToConnectionParents.put(idToOxids.get(aKey),aFatherBus);

				}
				
			}
			else {
				List<String> anAttrSelectsInstances = new ArrayList<String>();
				anAttrSelectsInstances.add("logicalid");
				anAttrSelectsInstances.add("cestamp");
				List<INavBusConnection> anInstancesNavBus = new ArrayList<INavBusConnection>() ;
				for (INavBusObject iFather : aFatherList) {		
					for (INavBusObject i3DExpNavBus : iOwnersWithObjects.get(iFather)) {
						// Unlike the XSS variant, no owner is recorded here, since this method has
						// no per-owner XSS setting to look up.
						anInstancesNavBus.addAll(i3DExpNavBus.listChildren());
					}
				}

				Map<INavBus, Map<String, String>> aInstanceIdsToSelectsValues = MdNavigationBaseServices.getNavBusModelerAttributes(iContext, anInstancesNavBus, anAttrSelectsInstances);
				for (INavBus aBus : aInstanceIdsToSelectsValues.keySet()) {
					Oxid instanceOxid = ((IOxIdentifiable) aBus).getOxid();
					String anIDCurrent = instanceOxid.getId();
					String anCurrentLogicalID = aInstanceIdsToSelectsValues.get(aBus).get("logicalid");
					String aCurrentCEStamp = aInstanceIdsToSelectsValues.get(aBus).get("cestamp");


					anIdToLogicalID.put(anIDCurrent, anCurrentLogicalID);
					anIdToCestamp.put(anIDCurrent,aCurrentCEStamp);
				}
			}
		}



		List<IPrdXCADOperation> anOperations;




		for (INavBusObject iFather : iOwnersWithObjects.keySet()) {
			_log.debug("Treating owner [{}]", iFather);
			// Retrieve Mapping Table of the father
			MappingXCADTable aMappingTable = aMappingTables.get(iFather) ;
			for (INavBusObject i3DExpNavBus : iOwnersWithObjects.get(iFather)) 
			{
				Oxid i3DExpOxid = ((IOxIdentifiable)i3DExpNavBus).getOxid();
				_log.debug("Treating object [{}]", i3DExpNavBus);
				INavBusObject aBusForHierarchy = i3DExpNavBus; 
				anOperations = new ArrayList<>();
				
				if (iAndChildren) {
					if(!iInSession) {
						aBusForHierarchy = idToNavBusObject.get(i3DExpOxid.getId());
						if(aBusForHierarchy==null)
							aBusForHierarchy = i3DExpNavBus;
					}

					// is terminal to avoid 3d shape instances
					if (!"3DShape".equals(i3DExpOxid.getType()) || !isTerminal(iContext, aBusForHierarchy, anIdToPidUsage)) {
						// The helper receives the logical-ID map under the parameter named
						// aExtractedStampsForModifiedObjects; it uses that map for every
						// identifier lookup.
						List<IPrdXCADOperation> anOperationResults = getCreateAndUpdateOperationsOnInstanceXCAD(iContext, aMappingTable, iFather, aBusForHierarchy,anIdToCestamp,anIdToLogicalID, anIdToPidUsage);
						anOperations.addAll(anOperationResults);

						List<IPrdXCADOperation> aDeleteResult = getDeleteOperationsOnInstanceXCAD(iContext, aMappingTable, aBusForHierarchy, anIdToLogicalID);
						anOperations.addAll(aDeleteResult);
					} 


					if (null != aBusForHierarchy.listChildren()) {
						for (INavBusConnection aChild : aBusForHierarchy.listChildren()) 
						{
							if (!listContainsOperationForObject(anOperations, aChild, anIdToLogicalID)){

								if (isTerminal(iContext, aBusForHierarchy, anIdToPidUsage) && "3DShape".equalsIgnoreCase(((IOxIdentifiable)aChild.getTo()).getOxid().getType()) ) {
									//Ignore
								}
								else {
									PrdXCADNoOperation aNoOperation = new PrdXCADNoOperation(aChild,getXCADIdentifier(iContext, aMappingTable, aBusForHierarchy, aChild, anIdToLogicalID));
									_log.trace("NoOperation found on instance : adding operation [{}]", aNoOperation);
									anOperations.add(aNoOperation);
								}
							}
						}

					}
				}
				
		// --------------------  Operations on the ref/rep itself

						String xcadID = null;
						try {
							xcadID = getXCADIdentifier(iContext, aMappingTable, aBusForHierarchy, aBusForHierarchy, anIdToLogicalID);
						} catch (CommonWebException e) {
							Oxid currentOxid = ((IOxIdentifiable)i3DExpNavBus).getOxid();
							String currenttype = currentOxid.getType();
							String anCurrentUsage = anIdToPidUsage.get(currentOxid.getId());

							if(currenttype.equals("3DShape") && anCurrentUsage.equals("3DPart") ) {
								//Case if terminal representation (no xcadID but existing)
							} else {
								throw new CommonWebException ("getXCADIdentifier failed",e);
							}
						}


						IPrdXCADOperation operation = null;

						if(xcadID != null) {
							if(xcadID.equals("") || xcadID.equals("DEFAULT_REF_XCAD_ID_FOR_3DEXP_CREATION")) {
								operation = new PrdXCADCreateOperation(aBusForHierarchy, xcadID); 
								_log.trace("New ref/rep found : create operation is [{}]", operation);							
								anOperations.add(operation);
							} else {
								// Get Mapping Stamp
								String StampFromMapping = getCEStampFromMapping(iContext, aMappingTable, iFather,aBusForHierarchy, aBusForHierarchy, anIdToLogicalID);
								
								// Get CEStamp of Object
								String currentStamp = aRefIdToCestamp.get(((IOxIdentifiable)aBusForHierarchy).getOxid().getId());
								
								// No stored stamp gives an update flagged false. With stored "5"
								// and current "7" the current value does not contain "5", so an
								// update flagged true is added. With a null current stamp nothing
								// is added and the NoOperation below applies.
								if(StampFromMapping == null) {
									operation = new PrdXCADUpdateOperation(aBusForHierarchy, xcadID,false);
									_log.trace("Updated ref/rep found : adding operation [{}]", operation);
									anOperations.add(operation);
								} else {
									
									if(currentStamp != null) {
										if(currentStamp.contains(StampFromMapping)) {
											//No Operation of type Create, Update, Delete
										} else {
											operation = new PrdXCADUpdateOperation(aBusForHierarchy, xcadID,true);
											_log.trace("Updated ref/rep found : adding operation [{}]", operation);
											anOperations.add(operation);
										}
									}
								}	
							}
						}
						
						if(!listContainsOperationForObject(anOperations, aBusForHierarchy,anIdToLogicalID)) {
							PrdXCADNoOperation noOp = new PrdXCADNoOperation(aBusForHierarchy,xcadID);
							_log.trace("NoOperation found on ref/rep : adding operation [{}]", noOp);
							anOperations.add(new PrdXCADNoOperation(aBusForHierarchy,xcadID));
						}


					_log.debug("Operations retrieved for object [{}] : [{}]", i3DExpNavBus, anOperations);
					aResult.put(i3DExpNavBus, anOperations);
			}
		}

		_log.exit("getOperationsToUpdateXCADObjects");
		return aResult;
	}


	@Override
	public HashMap<INavBusObject,HashMap<String,String>> getXCADAuthoringFileMD5AndFilename(Context iContext, Map<INavBusObject,INavBusObject> iMapBus) throws CommonWebException, MatrixException {
		_log.entry("getXCADAuthoringFileMD5AndFilename");

		// Maps each input key to the MD5 and file name of its mapped authoring object's root
		// stream; keys whose object has no stream descriptor get no entry.
		HashMap<INavBusObject,HashMap<String,String>> aResult = new HashMap<>();

		List<INavBusObject> anObjectsWithAuthoringStreams = new ArrayList<>();
		// Pairs with a null key or a null value are left out of the stream query.
		for(INavBusObject iKey : iMapBus.keySet()) {
			if(iKey!=null && iMapBus.get(iKey) !=null)
				anObjectsWithAuthoringStreams.add(iMapBus.get(iKey));
		}

		Map<INavBusObject, StreamDescriptorList> aStreamDescriptor =StreamServices.retrieveStreamDescriptorAttributeValuesFromNavBus(iContext, anObjectsWithAuthoringStreams);
		for(INavBusObject iKey : iMapBus.keySet()) {
			// Looks up the descriptor through the mapped value while storing the result under the
			// key, so two keys mapped to the same object receive equal values.
			StreamDescriptorList someAuthoringStreamDescriptor = aStreamDescriptor.get(iMapBus.get(iKey));
			if (someAuthoringStreamDescriptor != null){
				HashMap<String, String> someMd5AndFilename = getMD5Filename(someAuthoringStreamDescriptor);
				_log.debug("Values retrieved for object [{}] : [{}]", iKey, someMd5AndFilename);
				aResult.put(iKey, someMd5AndFilename);
			}
		}

		_log.exit("getXCADAuthoringFileMD5AndFilename");
		return aResult;

	}



	@Override
	public List<INavBusTree> createNavBusTreeListFromPidLists(Context iContext, List<List<String>> iPIdListOfList)
			throws Exception {
		_log.entry("createNavBusTreeListFromPidLists");

		// Both tree builders call the same converter, so physical-ID and ID lists are handled
		// alike here; each inner list becomes one tree.
		List<INavBusTree> aResult = NavBusTreeProvider.convertIdListsIntoListOfNavBusTree(iContext, iPIdListOfList);

		return aResult;
	}

	@Override
	public List<INavBusTree> createNavBusTreeListFromIdLists(Context iContext, List<List<String>> iIdListOfList)
			throws Exception {
		_log.entry("createNavBusTreeListFromIdLists");

		// Same conversion as createNavBusTreeListFromPidLists.
		List<INavBusTree> aResult = NavBusTreeProvider.convertIdListsIntoListOfNavBusTree(iContext, iIdListOfList);

		return aResult;
	}

	// ************************************************************************
	//  	PRIVATE METHODS 
	// ************************************************************************
	private boolean listContainsOperationForObject(List<IPrdXCADOperation> iOperations, INavBus iObject,
			HashMap<String,String> iIdToLogicalID) {

		// An object counts as covered when an operation targets the same Oxid, or when an
		// operation's XCAD identifier equals the logical ID recorded for the object; an object
		// without a recorded logical ID only matches by Oxid.
		for (IPrdXCADOperation aOperation : iOperations) {
			if (aOperation.get3DExpObject()!=null && ((IOxIdentifiable)aOperation.get3DExpObject()).getOxid().equals(((IOxIdentifiable)iObject).getOxid())) {
				return true;
			} else if (aOperation.getXCADIdentifier()!=null && aOperation.getXCADIdentifier().equals(iIdToLogicalID.get(((IOxIdentifiable)iObject).getOxid().getId()))) {
				return true;
			}
		}
		return false;
	}

	/**
	 * CE-stamp-only instance check. For each child of the parent: no mapping line yields a create,
	 * a mapping line with no stored stamp yields an update flagged false, and a stored stamp not
	 * contained in the current stamp yields an update flagged true. Children whose stamps match
	 * get nothing here; the caller adds their NoOperation.
	 */
	private List<IPrdXCADOperation> getCreateAndUpdateOperationsOnInstanceXCAD(Context iContext, MappingXCADTable iMappingTable, INavBusObject iFather, INavBusObject iParentBusToCreateTree,HashMap<String, String> cestampPerTransactionObject, HashMap<String, String> aExtractedStampsForModifiedObjects, HashMap<String, String> usagePerTransactionObject) throws CommonWebException, MatrixException {
		_log.entry("getCreateAndUpdateOperationsOnInstanceXCAD");

		List<IPrdXCADOperation> aResult = new ArrayList<>();
		// A null father or parent, or a parent without children, produces an empty list and no
		// mapping access.
		if (iFather == null || iParentBusToCreateTree == null|| iParentBusToCreateTree.listChildren() == null || iParentBusToCreateTree.listChildren().size() == 0) 
		{
			return aResult;
		}

		_log.debug("Treating father [{}]", iParentBusToCreateTree);

		for (INavBusConnection iChild : iParentBusToCreateTree.listChildren()) {
			Oxid aCurTypeOxId = ((IOxIdentifiable)iChild.getTo()).getOxid();
			_log.debug("Treating instance [{}]", iChild);
			_log.debug("\tChild type = [{}]", ((IOxIdentifiable)iChild.getTo()).getOxid().getType());
			_log.debug("\tChild Id = [{}]", ((IOxIdentifiable)iChild.getTo()).getOxid().getId());
			// A 3DShape child under a parent whose usage is 3DPart gets no operation at all.
			if ("3DShape".equals(aCurTypeOxId.getType()) && isTerminal(iContext, iParentBusToCreateTree, usagePerTransactionObject)) { 
				//Ignore Child
			}
			else {				
				// Identifier lookup by logical ID; null means the parent's mapping line has no
				// entry for this child, which is treated as a new instance.
				String anAuthoringObjectId = getXCADIdentifier(iContext, iMappingTable, iParentBusToCreateTree, iChild, aExtractedStampsForModifiedObjects);
				if (anAuthoringObjectId == null) {				
					// Create
					IPrdXCADOperation aCreateOperation = new PrdXCADCreateOperation(iChild,anAuthoringObjectId);
					_log.trace("New instance found : adding operation [{}]", aCreateOperation);

					aResult.add(aCreateOperation);
				}
				else {
					// Compare cestampPerTransactionObject to iMappingTable via XCADIdentifier
					String aTransactionCEStamp = getCEStampFromMapping(iContext, iMappingTable, iFather, iParentBusToCreateTree, iChild, aExtractedStampsForModifiedObjects);
					if (aTransactionCEStamp==null) { // Update
						IPrdXCADOperation anUpdateOperation = new PrdXCADUpdateOperation(iChild,anAuthoringObjectId, false);
						_log.trace("Updated instance found : adding operation [{}]", anUpdateOperation);
						aResult.add(anUpdateOperation);
					}
					else {
						String aCurrentCEStamp = cestampPerTransactionObject.get(((IOxIdentifiable)iChild).getOxid().getId());
						// Comparing to its CEStamp in Mapping Table (has to be different)
						if (aCurrentCEStamp!=null && !aCurrentCEStamp.contains(aTransactionCEStamp)) {
							IPrdXCADOperation anUpdateOperation = new PrdXCADUpdateOperation(iChild,anAuthoringObjectId, true);
							_log.trace("Updated instance found : adding operation [{}]", anUpdateOperation);
							aResult.add(anUpdateOperation);
						}
					}
				}
			}
		}

		_log.exit("getCreateAndUpdateOperationsOnInstanceXCAD");
		return aResult;
	}



	/**
	 * XSS instance check: same create rule and 3DShape skip as the CE-stamp variant, but update
	 * decisions go through checkStampsForUpdateOperation, which prefers XSS and falls back to CE
	 * stamps.
	 */
	private List<IPrdXCADOperation> getCreateAndUpdateOperationsOnInstanceXCAD_XSS(Context iContext, MappingXCADTable iMappingTable, INavBusObject iFather, INavBusObject iParentBusToCreateTree,HashMap<String, String> cestampPerTransactionObject, HashMap<String, String> aExtractedStampsForModifiedObjects, HashMap<String, String> logicalIdPerTransactionObject, HashMap<String, String> usagePerTransactionObject) throws CommonWebException, MatrixException {
		_log.trace("Entering getCreateAndUpdateOperationsOnInstanceXCAD");

		List<IPrdXCADOperation> aResult = new ArrayList<>();
		if (iFather == null || iParentBusToCreateTree == null|| iParentBusToCreateTree.listChildren() == null || iParentBusToCreateTree.listChildren().size() == 0) 
		{
			return aResult;
		}

		for (INavBusConnection iChild : iParentBusToCreateTree.listChildren()) {
			Oxid aCurTypeOxId = ((IOxIdentifiable)iChild.getTo()).getOxid();
			if ("3DShape".equals(aCurTypeOxId.getType()) && isTerminal(iContext, iParentBusToCreateTree, usagePerTransactionObject)) { 
				//Ignore Child
			}
			else {					
				_log.trace("Treating instance = [{}]", iChild);
				// Children are resolved by logical ID; the XSS map is only passed on for
				// comparison.
				String anAuthoringObjectId = getXCADIdentifier(iContext, iMappingTable, iParentBusToCreateTree, iChild, logicalIdPerTransactionObject);
				if (anAuthoringObjectId == null) {	
					// Create
					IPrdXCADOperation aCreateOperation = new PrdXCADCreateOperation(iChild,anAuthoringObjectId);
					_log.trace("New instance found : adding operation [{}]", aCreateOperation);

					aResult.add(aCreateOperation);
				}
				else {
					// Compare stamps with the mapping
					IPrdXCADOperation anUpdateOperation = checkStampsForUpdateOperation(iContext, anAuthoringObjectId, iMappingTable, iFather,iParentBusToCreateTree, iChild, logicalIdPerTransactionObject, cestampPerTransactionObject, aExtractedStampsForModifiedObjects);
					if(anUpdateOperation.getOperationKind() != IPrdXCADOperation.Kind.NOOPERATION) {
						_log.trace("Updated ref/rep found : adding operation [{}]", anUpdateOperation);
						aResult.add(anUpdateOperation);
					}
				}
			}	
		}
		_log.trace("Exiting getCreateAndUpdateOperationsOnInstanceXCAD");
		return aResult;

	}


	/**
	 * Finds instances removed since the mapping was written: each child line under the father's
	 * mapping line whose 3DExp id matches no current child's logical ID yields a delete on that
	 * line's XCAD id.
	 */
	private List<IPrdXCADOperation> getDeleteOperationsOnInstanceXCAD(Context iContext, MappingXCADTable iMappingTable, INavBusObject iFatherBus, HashMap<String, String> iExtractedStampsForModifiedObjects) throws CommonWebException, MatrixException {
		_log.entry("getDeleteOperationsOnInstanceXCAD");
		List<IPrdXCADOperation> aResult = new ArrayList<>();
		if (iFatherBus==null) {
			return aResult;
		}
		if (iMappingTable==null) {
			throw new CommonWebException(CommonWebException.badInput_ErrorCode,"No xCAD Mapping Table attached to the Object");
		}
		_log.debug("Treating father [{}]", iFatherBus);
		// The map passed in holds logical IDs, so the father's mapping line is found by logical
		// ID; a father without a line stops the call.
		MappingXCADReference aFatherMapping = iMappingTable.getRefMappingFrom3DExpId(iExtractedStampsForModifiedObjects.get(((IOxIdentifiable)iFatherBus).getOxid().getId()));
		if (aFatherMapping == null) {
			throw new CommonWebException("No mapping line associated to the input reference : "+iFatherBus);
		}
		for (MappingXCAD aChildMapping : aFatherMapping.getChildren()) {
			String aChildId = aChildMapping.get3DExpId();
			boolean found = false;
			// check if a child still exits in the expanded tree
			int i=0;
			if (iFatherBus.listChildren()!=null){
				// Linear scan of the current children for each mapping child, stopping at the
				// first logical-ID match; the cost grows with mapping children times current
				// children.
				while (!found && i<iFatherBus.listChildren().size()) {
							String currentMapped =iExtractedStampsForModifiedObjects.get(((IOxIdentifiable) iFatherBus.listChildren().get(i)).getOxid().getId());
							if (currentMapped!=null && currentMapped.equals(aChildId))
								found = true;
					i++;
				}
			}
			// Example: mapping children with 3DExp ids L1 and L2 and current children with logical
			// IDs L1 and L3 give one delete, for L2's XCAD id. L3 is handled by the create path.
			if (!found) {
				// In iChild is not connected to the all children list, it should has been destroyed => DELETEOPERATION
				PrdXCADDeleteOperation aDeleteOperation = new PrdXCADDeleteOperation(aChildMapping.getXCADId());
				_log.trace("Deleted instance found : adding operation [{}]", aDeleteOperation);
				aResult.add(aDeleteOperation);
			}
		}
		_log.exit("getDeleteOperationsOnInstanceXCAD");
		return aResult;
	}

	/**
	 * Reads the stored CE stamp for a child: resolves the parent's XCAD id, takes the parent's
	 * mapping line by that id, then reads the child's line by the child's XCAD id. iFather is only
	 * used in the error when no table is given.
	 */
	private String getCEStampFromMapping(Context iContext, MappingXCADTable iMappingTable, INavBusObject iFather, INavBusObject iParentBusToCreateTree, INavBus iChild, HashMap<String, String> iExtractedStampsForModifiedObjects) throws CommonWebException, MatrixException {

		if (iMappingTable==null) {
			throw new CommonWebException(CommonWebException.mappingxCAD_noMappingXCADAttached_ErrorCode,new String[] {iFather.toString()},"No xCAD Mapping Table attached to the Object : "+iFather);
		}
		String aFatherAuthoringObjectId = getXCADIdentifier(iContext, iMappingTable, iParentBusToCreateTree,iParentBusToCreateTree, iExtractedStampsForModifiedObjects);
		MappingXCADReference aRefMappingFromXCADId= iMappingTable.getRefMappingFromXCADId(aFatherAuthoringObjectId);
		if (aRefMappingFromXCADId == null) {
			throw new CommonWebException("No mapping line associated to the input father : "+iParentBusToCreateTree);
		}
		String aChildAuthoringObjectId =null;
		// father & child may be the same element
		if (iParentBusToCreateTree.equals(iChild))
			aChildAuthoringObjectId=aFatherAuthoringObjectId;
		else
			aChildAuthoringObjectId = getXCADIdentifier(iContext, iMappingTable, iParentBusToCreateTree, iChild, iExtractedStampsForModifiedObjects);
		// When parent and child are the same bus, the parent's own XCAD id is used, so the
		// reference's stamp comes from its own entry in its line.
		String aCEStamp = aRefMappingFromXCADId.getMappingFromXCADId(aChildAuthoringObjectId).getCEStamp();
		return aCEStamp;
	}

	/**
	 * Same lookup path as getCEStampFromMapping, but returns the stored synchro stamp (XSS) of the
	 * child's mapping entry.
	 */
	private String getSynchroStampFromMapping(Context iContext, MappingXCADTable iMappingTable, INavBusObject iFather, INavBusObject iParentBusToCreateTree, INavBus iChild, HashMap<String, String> iExtractedStampsForModifiedObjects) throws CommonWebException, MatrixException {

		if (iMappingTable==null) {
			throw new CommonWebException(CommonWebException.mappingxCAD_noMappingXCADAttached_ErrorCode,new String[] {iFather.toString()},"No xCAD Mapping Table attached to the Object : "+iFather);
		}
		String aFatherAuthoringObjectId = getXCADIdentifier(iContext, iMappingTable, iParentBusToCreateTree,iParentBusToCreateTree, iExtractedStampsForModifiedObjects);
		MappingXCADReference aRefMappingFromXCADId= iMappingTable.getRefMappingFromXCADId(aFatherAuthoringObjectId);
		if (aRefMappingFromXCADId == null) {
			throw new CommonWebException("No mapping line associated to the input father : "+iParentBusToCreateTree);
		}
		String aChildAuthoringObjectId =null;
		// father & child may be the same element
		if (iParentBusToCreateTree.equals(iChild))
			aChildAuthoringObjectId=aFatherAuthoringObjectId;
		else
			aChildAuthoringObjectId = getXCADIdentifier(iContext, iMappingTable, iParentBusToCreateTree, iChild, iExtractedStampsForModifiedObjects);
		String aXSStamp = aRefMappingFromXCADId.getMappingFromXCADId(aChildAuthoringObjectId).getXSStamp();
		return aXSStamp;
	}
	
	/**
	 * Stamp decision shared by references and instances. A stored XSS is compared with the
	 * computed one; without a stored XSS the stored CE stamp is compared with the current CE
	 * stamp; without either an update flagged false is returned. The result always carries the
	 * computed XSS, so callers can pass it on.
	 */
	private IPrdXCADOperation checkStampsForUpdateOperation(Context iContext, String iAuthoringObjectId,
			MappingXCADTable iMappingTable, INavBusObject iFather, INavBusObject iParentBusToCreateTree, INavBus iChild,
			HashMap<String, String> iExtractedStampsForModifiedObjects,
			HashMap<String, String> cestampPerTransactionObject,
			HashMap<String, String> aExtractedStampsForModifiedObjects) throws CommonWebException, MatrixException {
		
		// Get Sync Stamp - XSS of Object via Hash Table
		String currentStamp = aExtractedStampsForModifiedObjects.get(((IOxIdentifiable)iChild).getOxid().getId());
		// Get Sync Stamp - XSS of Object via Mapping Table
		String StampFromMapping = getSynchroStampFromMapping(iContext, iMappingTable, iFather,iParentBusToCreateTree, iChild, iExtractedStampsForModifiedObjects);
		
		// Example without stored XSS: stored CE stamp "5" and current "8" give an update flagged
		// true; a current stamp containing "5" or a null current stamp falls through to
		// NoOperation.
		if(StampFromMapping == null) {
			// Get Mapping CEStamp
			
			String ChildCEStampFromMapping = getCEStampFromMapping(iContext, iMappingTable, iFather, iParentBusToCreateTree, iChild, iExtractedStampsForModifiedObjects);
			
			if(ChildCEStampFromMapping == null) {
				return new PrdXCADUpdateOperation(iChild, iAuthoringObjectId,false,currentStamp);
				
			} else {
				String aCurrentCEStamp = cestampPerTransactionObject.get(((IOxIdentifiable)iChild).getOxid().getId());
				if(aCurrentCEStamp != null) {
					if(!aCurrentCEStamp.contains(ChildCEStampFromMapping)) {
						return new PrdXCADUpdateOperation(iChild, iAuthoringObjectId,true,currentStamp);
					}
				}
			}
		} else {
			_log.trace(" PrdXCADOpenServices::XSS from Mapping :" + StampFromMapping);
			_log.trace(" PrdXCADOpenServices::computed XSS :" + currentStamp);
			_log.trace(" PrdXCADOpenServices::XSS are  equals ? " + (currentStamp != null && Arrays.equals(currentStamp.getBytes(), StampFromMapping.getBytes())));
			if(currentStamp != null) {
				// A computed XSS that differs from the stored one gives an update flagged true; a
				// null computed XSS is never reported as changed and ends as NoOperation.
				if( !Arrays.equals(currentStamp.getBytes(), StampFromMapping.getBytes()) ) {
					return new PrdXCADUpdateOperation(iChild, iAuthoringObjectId, true,currentStamp);
				}
			}
		}
		return new PrdXCADNoOperation(iChild, iAuthoringObjectId ,currentStamp);
	}

	/**
	 * Resolves a bus's XCAD id in two steps: the father's mapping line by the father's logical ID,
	 * then the entry for the bus's logical ID inside that line. Missing inputs, a missing table, a
	 * missing logical ID or a missing father line throw; a missing child entry returns null, which
	 * callers read as not mapped yet.
	 */
	private String getXCADIdentifier(Context iContext, MappingXCADTable iMappingTable, INavBusObject iFather, INavBus i3DExpNavBus, Map<String,String> XcadIdToLogicalId) throws CommonWebException, MatrixException {

		if (iContext==null) {
			throw new CommonWebException("The Matrix Context is mandatory");
		}
		if (iFather==null || i3DExpNavBus==null) {
			throw new CommonWebException("Input Objects are mandatory");
		}
		if (iMappingTable==null) {
			throw new CommonWebException(CommonWebException.badInput_ErrorCode,"Null Mapping Table provided");
		}

		// The map passed here always holds logical IDs keyed by Oxid id; both father and target
		// must have one recorded, otherwise the lookup stops with an exception.
		if (XcadIdToLogicalId==null || XcadIdToLogicalId.get(((IOxIdentifiable)iFather).getOxid().getId())==null || XcadIdToLogicalId.get(((IOxIdentifiable)i3DExpNavBus).getOxid().getId())==null) {
			throw new CommonWebException("Failed to retrieve the 3DExperience Identifiers of iFather & i3DExpNavBus");
		}

		//Context
		MappingXCADReference aRefMappingFrom3DExpId= iMappingTable.getRefMappingFrom3DExpId(XcadIdToLogicalId.get(((IOxIdentifiable)iFather).getOxid().getId()));
		if (aRefMappingFrom3DExpId == null) {
			throw new CommonWebException("No mapping line associated to the input father "+iFather);
		}
		//Element
		MappingXCAD aChildMapping=null;
		if (aRefMappingFrom3DExpId != null)
			aChildMapping = aRefMappingFrom3DExpId.getMappingFrom3DExpId(XcadIdToLogicalId.get(((IOxIdentifiable)i3DExpNavBus).getOxid().getId()));

		// Null when the father's line has no entry for the bus; a found entry may still hold an
		// empty id, which the reference path treats as a creation case.
		String aChildAuthoringObjectId =null;
		if (aChildMapping!=null) {
			aChildAuthoringObjectId = aChildMapping.getXCADId();
		}
		return aChildAuthoringObjectId;
	}



	/**
	 * Reads the object's V_usage from the usage map by Oxid id and treats the object as terminal
	 * only when the value is exactly "3DPart"; missing or empty values are not terminal.
	 */
	private boolean isTerminal(Context iContext, INavBusObject iFather, HashMap<String, String> iExtractedStampsForModifiedObjects) throws CommonWebException, MatrixException {
		Object aBufferValue = iExtractedStampsForModifiedObjects.get(((IOxIdentifiable)iFather).getOxid().getId());
		if (aBufferValue == null ||aBufferValue.toString().equals(""))
			return false;
		return aBufferValue.toString().equals("3DPart");
	}
	
	/**
	 * Builds a two-key map from the authoring root stream: "MD5" and "Filename". Either value may
	 * be null when the stream is absent or the watermark is not an MD5 one.
	 */
	private HashMap<String, String> getMD5Filename(StreamDescriptorList someAuthoringStreamDescriptor) {
		String aMD5WS=null, aFilenameWS = null;

		if (someAuthoringStreamDescriptor==null)
			return null;

		// The authoring stream with an empty nature is taken as the root stream; without one both
		// values stay null.
		StreamDescriptor aCEAuthoringRootStream = StreamServices.getStreamDescriptorFromNature(someAuthoringStreamDescriptor,StreamCheckoutInformations.CheckOutType.Authoring,"");
		if (aCEAuthoringRootStream != null) {
			aMD5WS = aCEAuthoringRootStream.getWaterMarkStamp();
			//FILENAME == STREAM NAME
			if (aCEAuthoringRootStream.getPersistencyType() != null && !aCEAuthoringRootStream.getPersistencyType().isEmpty())
				aFilenameWS = aCEAuthoringRootStream.getPersistencyName()+"."+aCEAuthoringRootStream.getPersistencyType();
			else 
				aFilenameWS = aCEAuthoringRootStream.getPersistencyName()+"."+aCEAuthoringRootStream.getLateType();
		}

		// Example: a watermark "{MD5}ab12" becomes "AB12"; a watermark without the "{MD5}" marker
		// gives a null MD5 while the file name is kept.
		if (aMD5WS!=null) {
			// keep only MD5 watermarks, without their "{MD5}" prefix
			if (aMD5WS.contains("{MD5}"))
				aMD5WS= aMD5WS.replace("{MD5}", "").toUpperCase();
			else
				aMD5WS=null;
		}

		HashMap<String, String> result = new HashMap<>();
		result.put("MD5", aMD5WS);
		result.put("Filename", aFilenameWS);
		return result;
	}

	/**
	 * Resolves the occurrence path to a leaf node and a tree built from it, then picks the
	 * expansion by the leaf's dictionary class: references are re-expanded with a product profile,
	 * representations are returned with mandatory nodes removed, and other classes return the
	 * occurrence tree as built.
	 */
	@Override
	public INavBusTree expandXCADProductStructure(Context iMatrixContext, List<INavBus> iNavbusOrId, String iProfileName, int levels) throws Exception {
		MdExpandBaseServices aMdExpandBaseServices = new MdExpandBaseServices();
		MdExpandBaseServices.OccurencesExpandContainer anObject = aMdExpandBaseServices.getLeafNodeAndPrefixFromOccurences(iMatrixContext, iNavbusOrId);


		INavBusObject aLeafNode = anObject.leafNode;
		NavBusTree ITree = anObject.builtNavBusTree;


		String aType = ((IOxIdentifiable)aLeafNode).getOxid().getType();
		IPLMDictionaryPublicClassItf aDicoClass = new IPLMDictionaryPublicFactory().getDictionary().getClass(iMatrixContext, aType);
		// For a reference the occurrence tree is replaced by a fresh expansion from the leaf node.
		if (aDicoClass.isKindOf(iMatrixContext, "VPMReference")){
			List<INavBus> aListObj = null;
			// The input list is handed to the profile only when its first element is not an
			// INavBusObject; a list of objects or an empty list gives a profile without it.
			if (iNavbusOrId != null && !iNavbusOrId.isEmpty() && !(iNavbusOrId.get(0) instanceof INavBusObject)){
				aListObj = iNavbusOrId;
			}

			// The depth is narrowed to short, so values above the short range wrap. The profile
			// uses the 3D part shape filter and restricts instances to VPMInstance and
			// VPMRepInstance and references to VPMReference and VPMRepReference.
			IExpandProfile aProfile = ProductBrowseProvider.getExpandProfileFactory().getProductExpandProfile((short)levels, iProfileName, aListObj, ProductBrowseProvider.getExpandProfileFactory().get3DPartShapeFilterWhereClause(), "", Arrays.asList("VPMInstance","VPMRepInstance"), Arrays.asList("VPMReference","VPMRepReference"));
			ITree = new MdExpandBaseServices().expand(iMatrixContext, aLeafNode, aProfile);			
		}

		else if (aDicoClass.isKindOf(iMatrixContext, "VPMRepReference")){
			// A representation leaf keeps the occurrence tree, minus the nodes removed by the
			// helper.
			return Remove3DShapesUnder3DParts(iMatrixContext, ITree);
		}

		return ITree;
	}

	//Remove From Tree all TerminalRepresentations (3DShapes) under 3DPARTS of XCADRep mode
	private NavBusTree Remove3DShapesUnder3DParts(Context iMatrixContext, NavBusTree iITree)
			throws CommonWebException, MatrixException {
		// Reads V_isMandatory for every node in one query and removes each node whose value is
		// "TRUE": first each incoming edge is removed from the parent modeler, then the node
		// itself is taken out of the tree. The same tree object is changed and returned.
		List<INavBus> aShapesToDelete = new ArrayList<INavBus>() ;
		Set<? extends INavBus> iNavBusSet = iITree.getNodeSet();		
		List<String> someAttributes = new ArrayList<String>();
		someAttributes.add("LPAbstractRepReference.V_isMandatory");
		Map<INavBus, Map<String, String>> aNavBusIdsToSelectsValues = MdNavigationBaseServices.getNavBusModelerAttributes(iMatrixContext, new ArrayList<INavBus>(iNavBusSet),
				someAttributes);
		for (Map.Entry<INavBus, Map<String, String>> entryBusAttrs : aNavBusIdsToSelectsValues.entrySet()) { 
			INavBus aBusRef = entryBusAttrs.getKey();
			String purposeVal =entryBusAttrs.getValue().get("LPAbstractRepReference.V_isMandatory");
			if(purposeVal.equals("TRUE"))
				aShapesToDelete.add(aBusRef);
		}

		// Cut relationship between representation and Part
		for (INavBus shapeRep : aShapesToDelete){ 
			// Edges are detached from the parent bus before the node is removed from the tree, so
			// the parent no longer lists the removed node as a child.
			INavBusObject iArtworkBus = (INavBusObject) shapeRep;
			Set<INavBusConnection> edges = iITree.incomingEdgesOf(iArtworkBus);
			for (INavBusConnection incomingLink : edges){
				INavBusObjectModeler mom = (INavBusObjectModeler) incomingLink.getFrom();
				mom.removeChildren(incomingLink);
			}
			iITree.removeNode(iArtworkBus);
		}
		return iITree;
	}

	/**
	 * Same occurrence resolution as the other overload, but the caller supplies every profile
	 * setting and the expansion starts from the leaf whatever its class. descendingRelations and
	 * childTypes go in the positions where the other overload passes instance and reference types.
	 */
	@Override
	public INavBusTree expandXCADProductStructure(Context iMatrixContext, List<INavBus> iNavbusOrId, String iProfileName,
			int iDepth, String someExtensionTypes, String relationshipPattern, List<String> childTypes,
			List<String> descendingRelations) throws Exception {
		MdExpandBaseServices aMdExpandBaseServices = new MdExpandBaseServices();
		MdExpandBaseServices.OccurencesExpandContainer anObject = aMdExpandBaseServices.getLeafNodeAndPrefixFromOccurences(iMatrixContext, iNavbusOrId);

		List<INavBus> aListObj = null;
		if (iNavbusOrId != null && !iNavbusOrId.isEmpty() && !(iNavbusOrId.get(0) instanceof INavBusObject)){
			aListObj = iNavbusOrId;
		}

		IExpandProfile aProfile = ProductBrowseProvider.getExpandProfileFactory().getProductExpandProfile((short)iDepth, iProfileName, aListObj, someExtensionTypes, relationshipPattern, descendingRelations, childTypes);
		return new MdExpandBaseServices().expand(iMatrixContext, anObject.leafNode, aProfile); 
	}

	/**
	 * Runs the full occurrence resolution and keeps only the leaf node; calling this and
	 * getPrefixFromOccurences resolves the same path twice.
	 */
	@Override
	public INavBusObject getLeafNodeFromOccurences(Context iMatrixContext, List<INavBus> iNavbusOrId) throws Exception {
		MdExpandBaseServices aMdExpandBaseServices = new MdExpandBaseServices();
		MdExpandBaseServices.OccurencesExpandContainer anObject = aMdExpandBaseServices.getLeafNodeAndPrefixFromOccurences(iMatrixContext, iNavbusOrId);
		return anObject.leafNode;
	}

	/**
	 * Runs the same resolution as getLeafNodeFromOccurences but returns the prefix objects leading
	 * to the leaf.
	 */
	@Override
	public List<INavBusObject> getPrefixFromOccurences(Context iMatrixContext, List<INavBus> iNavbusOrId) throws Exception {
		MdExpandBaseServices aMdExpandBaseServices = new MdExpandBaseServices();
		MdExpandBaseServices.OccurencesExpandContainer anObject = aMdExpandBaseServices.getLeafNodeAndPrefixFromOccurences(iMatrixContext, iNavbusOrId);
		return anObject.prefix;
	}

	/**
	 * Expands from the given root with the given profile, then prefixes the tree with the given
	 * objects when a prefix is supplied; a null prefix returns the plain expansion.
	 */
	@Override
	public INavBusTree expandProductStructure(Context iMatrixContext, INavBusObject iRootNavbus, List<INavBusObject> iPrefix,
			IExpandProfile iProfile) throws Exception {
		NavBusTree ITree = new MdExpandBaseServices().expand(iMatrixContext, iRootNavbus, iProfile);
		if(iPrefix!=null)
			ITree=  NavBusTreeProvider.prefix(iMatrixContext, iPrefix,ITree); 
		return ITree;
	}


	/**
	* {@inheritDoc}
	*/
	public Map<INavBus,Map<IPLMDictionaryPublicAttributeItf,Object>> getNavBusPublicAttributesFromTypes(Context iCtx, List<INavBus> iNavBuses,
					Map<IPLMDictionaryPublicEntityItf, List<IPLMDictionaryPublicAttributeItf>> iAttributesByType)
									throws MatrixException, CommonWebException {
		// Returns, per bus, its values for the requested public attributes. Input types are
		// indexed by name, buses are grouped by type name, and for each group the requested
		// attributes of the matching input type are checked for public protection, filtered and
		// fetched in one query. Names returned by the query are mapped back to their dictionary
		// attributes.
		Map<INavBus,Map<IPLMDictionaryPublicAttributeItf,Object>> result =
						new HashMap<INavBus,Map<IPLMDictionaryPublicAttributeItf,Object>>();
		
		if (iCtx == null) {
			throw new CommonWebException(CommonWebException.badInput_ErrorCode,
							"The input Matrix context cannot be null");
		}
		
		// An empty or null bus list returns an empty map before the profiling section and any
		// dictionary access.
		if ((iNavBuses == null) || (iNavBuses.isEmpty() == true) ) {
			return result;
		}
		
		if (iNavBuses.contains(null) == true) {
			throw new CommonWebException(CommonWebException.badInput_ErrorCode,
							"Navbus in input cannot be null");
		}
		
		if ( (iAttributesByType == null) || (iAttributesByType.containsKey(null) == true)) {
			throw new CommonWebException(CommonWebException.badInput_ErrorCode,
							"No type can be null in input map");
		}
		
		// Profiling starts only after validation, and the finally block below ends it on both
		// normal and exceptional exits.
		MdProfilingServices.startProfile("PrdXCADOpenServices.getNavBusPublicAttributesFromTypes","I3DX_COMMON_PROFILE");
		try {
		
		_log.entry("PrdXCADOpenServices.getNavBusPublicAttributesFromTypes");
		if (_log.isTraceEnabled()) {
			_log.trace("Input parameters are : ");
			_log.trace("iNavBus         =  {}",Arrays.toString(iNavBuses.toArray()));
			_log.trace("Nb of NavBus    =  {}",iNavBuses.size());
		}
		
		Map<String,IPLMDictionaryPublicEntityItf> nameToEntityType
						= new HashMap<String,IPLMDictionaryPublicEntityItf>();
		Map<String,IPLMDictionaryPublicEntityItf> nameToRelationshipType
						= new HashMap<String,IPLMDictionaryPublicEntityItf>();
		
		// Relationship types and other types are kept in separate maps, so a relationship and an
		// entity type with the same name do not overwrite each other.
		for (IPLMDictionaryPublicEntityItf type : iAttributesByType.keySet()) {
			boolean isRel = type.isIPLMDictionaryRelationClass(); 
			String name = type.getName();
			if (isRel == true) {
				nameToRelationshipType.put(name,type);
			} else {
				nameToEntityType.put(name,type);
			}
		}
		
		
		// Buses are grouped by Oxid type name; each group is handled with one dictionary lookup
		// and one attribute query.
		Map<String,List<INavBus>> navBusByType = iNavBuses.stream()
						.collect(Collectors.groupingBy(navBus -> ((IOxIdentifiable) navBus).getOxid().getType()));

		MdDictionaryServices dicoSvc = MdDictionaryServices.getDictionaryServices();
		Map<String,IPLMDictionaryPublicAttributeItf>	nameToPublicAttribute =
						new HashMap<String,IPLMDictionaryPublicAttributeItf>();		
		

		for (String type : navBusByType.keySet()) {
			List<INavBus> navBuses = navBusByType.get(type);
			if ((navBuses != null) && (navBuses.isEmpty() == false)) {
				INavBus navBus = navBuses.get(0);
				BaseKind kind = ((IOxIdentifiable) navBus).getOxid().getKind();
				IPLMDictionaryPublicEntityItf baseType = null;
				// The first bus's kind decides which name map to search, so all buses sharing the
				// type name are treated with that kind.
				if (kind.toString().equals("relationship") == true) {
					baseType = nameToRelationshipType.get(type);
				} else {
					baseType = nameToEntityType.get(type);
				}
				
				List<IPLMDictionaryPublicAttributeItf> publicAttrOfType =
								dicoSvc.getPublicAttributesFromType(iCtx, type);
				List<IPLMDictionaryPublicAttributeItf> publicAttrInInput =iAttributesByType.get(baseType);
				
				List<String> allSelectsOfType = new ArrayList<String>();
				publicAttrOfType.stream().forEach(publicAttr -> {
					try {
						allSelectsOfType.add(publicAttr.getFullName(iCtx));
					} catch(MatrixException e) {
						//Nothing
					}
					});
				
				
				List<String> attributeNames = new ArrayList<String>();
				
				for(IPLMDictionaryPublicAttributeItf publicAttrItf : publicAttrInInput) {
					if (publicAttrItf == null) {
						continue;
					}
					String attrName = publicAttrItf.getFullName(iCtx);
					
					// Only EXTERNAL, EXTERNALIN, USER and FREE protection levels pass; any other
					// requested attribute stops the whole call with the non-public error carrying
					// the attribute name and type.
					boolean isPublic = isPublic(publicAttrItf.getProtection(iCtx));
			
					if (isPublic == false) {
						String[] exceptionParams = new String[2];
						exceptionParams[0] = attrName;
						exceptionParams[1] = type;
						throw new CommonWebException(
						CommonWebException.nonPublicOrNonExistentAttribute_ErrorCode,exceptionParams,"Invalid attribute in input : "+publicAttrItf.getName());
					}
					
					// PLM entity attributes are stored and queried under their name without the
					// "BusinessType." part, and the same stripped name is the key used to map
					// values back.
					if (attrName.startsWith("BusinessType.")) { // Case of PLMEntity attributes
							attrName = attrName.replace("BusinessType.", "");
					}
					
					attributeNames.add(attrName);
					nameToPublicAttribute.put(attrName,publicAttrItf);
				}
				
				List<String> todo = new ArrayList<String>();
				for (String attr : attributeNames) {
					// Connection selects isbestsofar and interface, and any name containing ':',
					// are not queried, so they never appear in the result.
					if (!shouldAttributeBeSkipped(kind, attr)) {
						todo.add(attr);
					}
				}

				Map<INavBus, Map<String, String>> nbValuesAttr = NavigationTemplates.getNavBusModelerAttributes(iCtx,
								navBusByType.get(type), todo);
				
				for (Map.Entry<INavBus, Map<String, String>> entry : nbValuesAttr.entrySet()) {
					Map<IPLMDictionaryPublicAttributeItf, Object> attrOfOneNavBus =
									new HashMap<IPLMDictionaryPublicAttributeItf, Object>();
					// Only returned names that match a requested attribute are kept; each bus gets
					// its own map, and a bus with no matching values still gets an empty map.
					for (String attrName: entry.getValue().keySet()) {
						IPLMDictionaryPublicAttributeItf publicAttr = null;
						if (nameToPublicAttribute.containsKey(attrName) == true) {
							publicAttr = nameToPublicAttribute.get(attrName);
						}
						if (publicAttr != null) {
							attrOfOneNavBus.put(publicAttr, entry.getValue().get(attrName));
						}
					}
					result.put(entry.getKey(), attrOfOneNavBus);
				}
			}
		}
		
		} finally {
		MdProfilingServices.endProfile("PrdXCADOpenServices.getNavBusPublicAttributesFromTypes","I3DX_COMMON_PROFILE");
		}
		
		return result;
	}
	
	
	/**
	 * Same validation, grouping, protection check and filtering as
	 * getNavBusPublicAttributesFromTypes, but values come back as IKweValue and no profiling
	 * section is opened.
	 */
	@Override
	public Map<INavBus,Map<IPLMDictionaryPublicAttributeItf,IKweValue>> getPublicAttributesFromTypes(Context iCtx, List<INavBus> iNavBuses,
					Map<IPLMDictionaryPublicEntityItf, List<IPLMDictionaryPublicAttributeItf>> iAttributesByType)
									throws MatrixException, CommonWebException {
		_log.entry("PrdXCADOpenServices.getPublicAttributesFromTypes");
		Map<INavBus,Map<IPLMDictionaryPublicAttributeItf,IKweValue>> result =
						new HashMap<INavBus,Map<IPLMDictionaryPublicAttributeItf,IKweValue>>();
		
		if (iCtx == null) {
			throw new CommonWebException(CommonWebException.badInput_ErrorCode,
							"The input Matrix context cannot be null");
		}
		
		if ((iNavBuses == null) || (iNavBuses.isEmpty() == true) ) {
			return result;
		}
		
		if (iNavBuses.contains(null) == true) {
			throw new CommonWebException(CommonWebException.badInput_ErrorCode,
							"Navbus in input cannot be null");
		}
		
		if ( (iAttributesByType == null) || (iAttributesByType.containsKey(null) == true)) {
			throw new CommonWebException(CommonWebException.badInput_ErrorCode,
							"No type can be null in input map");
		}
		
		if (_log.isTraceEnabled()) {
			_log.trace("Input parameters are : ");
			_log.trace("iNavBus         =  {}",Arrays.toString(iNavBuses.toArray()));
			_log.trace("Nb of NavBus    =  {}",iNavBuses.size());
		}
		
		Map<String,IPLMDictionaryPublicEntityItf> nameToEntityType
						= new HashMap<String,IPLMDictionaryPublicEntityItf>();
		Map<String,IPLMDictionaryPublicEntityItf> nameToRelationshipType
						= new HashMap<String,IPLMDictionaryPublicEntityItf>();
		
		for (IPLMDictionaryPublicEntityItf type : iAttributesByType.keySet()) {
			boolean isRel = type.isIPLMDictionaryRelationClass(); 
			String name = type.getName();
			if (isRel == true) {
				nameToRelationshipType.put(name,type);
			} else {
				nameToEntityType.put(name,type);
			}
		}
		
		
		Map<String,List<INavBus>> navBusByType = iNavBuses.stream()
						.collect(Collectors.groupingBy(navBus -> ((IOxIdentifiable) navBus).getOxid().getType()));

		MdDictionaryServices dicoSvc = MdDictionaryServices.getDictionaryServices();
		Map<String,IPLMDictionaryPublicAttributeItf>	nameToPublicAttribute =
						new HashMap<String,IPLMDictionaryPublicAttributeItf>();		
		

		for (String type : navBusByType.keySet()) {
			List<INavBus> navBuses = navBusByType.get(type);
			if ((navBuses != null) && (navBuses.isEmpty() == false)) {
				INavBus navBus = navBuses.get(0);
				BaseKind kind = ((IOxIdentifiable) navBus).getOxid().getKind();
				IPLMDictionaryPublicEntityItf baseType = null;
				if (kind.toString().equals("relationship") == true) {
					baseType = nameToRelationshipType.get(type);
				} else {
					baseType = nameToEntityType.get(type);
				}
				
				List<IPLMDictionaryPublicAttributeItf> publicAttrOfType =
								dicoSvc.getPublicAttributesFromType(iCtx, type);
				List<IPLMDictionaryPublicAttributeItf> publicAttrInInput =iAttributesByType.get(baseType);
				
				List<String> allSelectsOfType = new ArrayList<String>();
		
				Map<String, IPLMDictionaryPublicAttributeItf> protectionByAttr = new HashMap<String, IPLMDictionaryPublicAttributeItf>();
				publicAttrOfType.stream().forEach(publicAttr -> {
					try {
						String attributeName = publicAttr.getFullName(iCtx);
						allSelectsOfType.add(attributeName);
						protectionByAttr.put(attributeName, publicAttr);
					} catch(MatrixException e) {
						//Nothing
					}
					});
				
				
				List<String> attributeNames = new ArrayList<String>();
				
				for(IPLMDictionaryPublicAttributeItf publicAttrItf : publicAttrInInput) {
					if (publicAttrItf == null) {
						continue;
					}
					String attrName = publicAttrItf.getFullName(iCtx);
					
					boolean isPublic = isPublic(publicAttrItf.getProtection(iCtx));
			
					if (isPublic == false) {
						String[] exceptionParams = new String[2];
						exceptionParams[0] = attrName;
						exceptionParams[1] = type;
						throw new CommonWebException(
						CommonWebException.nonPublicOrNonExistentAttribute_ErrorCode,exceptionParams,"Invalid attribute in input : "+publicAttrItf.getName());
					}
					
					if (attrName.startsWith("BusinessType.")) { // Case of PLMEntity attributes
							attrName = attrName.replace("BusinessType.", "");
					}
					
					attributeNames.add(attrName);
					nameToPublicAttribute.put(attrName,publicAttrItf);
				}
				
				List<String> todo = new ArrayList<String>();
				// The dictionary attribute for each kept name is passed in the same order as the
				// names, so the fetch can pair each name with its attribute definition.
				List<IPLMDictionaryPublicAttributeItf> todoProtectionPLMItf = new ArrayList<>();
				for (String attr : attributeNames) {
					if (!shouldAttributeBeSkipped(kind, attr)) {
						todo.add(attr);
						todoProtectionPLMItf.add(nameToPublicAttribute.get(attr));
					}
				}

				Map<INavBus, Map<String, IKweValue>> nbValuesAttr = NavigationTemplates.getKweNavBusModelerAttributes(iCtx,
								navBusByType.get(type), todo, todoProtectionPLMItf);
				
				for (Map.Entry<INavBus, Map<String, IKweValue>> entry : nbValuesAttr.entrySet()) {
					Map<IPLMDictionaryPublicAttributeItf, IKweValue> attrOfOneNavBus =
									new HashMap<IPLMDictionaryPublicAttributeItf, IKweValue>();
					for (String attrName: entry.getValue().keySet()) {
						IPLMDictionaryPublicAttributeItf publicAttr = null;
						if (nameToPublicAttribute.containsKey(attrName) == true) {
							publicAttr = nameToPublicAttribute.get(attrName);
						}
						if (publicAttr != null) {
							attrOfOneNavBus.put(publicAttr, entry.getValue().get(attrName));
						}
					}
					result.put(entry.getKey(), attrOfOneNavBus);
				}
			}
		}
		
		return result;
	}

	/**
	 * Two rules: on connection buses the isbestsofar and interface selects are dropped; for any
	 * kind, a name with ':' is dropped.
	 */
	private boolean shouldAttributeBeSkipped(BaseKind kind, String attr) {
		if ( (kind == BaseKind.connection) && attr.equals(relationship_isbasetsofar)) {
			return true;
		}
		
		if ( (kind == BaseKind.connection) && attr.equals(relationship_interface)) {
			return true;
		}
		
		// qualified selects (containing ':') are skipped
		if (attr.contains(":")) {
			// Example: a name such as "X:Y" is skipped for both connections and objects.
			return true;
		}
		return false;
	}

	/**
	 * True for exactly four protection levels, compared by their integer codes; every other code
	 * is treated as not public.
	 */
	private boolean isPublic(int protectionVal) {
		return protectionVal == IPLMDictionaryAccessUtil.IPLMDictionaryProtection.EXTERNAL.toInt()
				|| protectionVal == IPLMDictionaryAccessUtil.IPLMDictionaryProtection.EXTERNALIN.toInt()
				|| protectionVal == IPLMDictionaryAccessUtil.IPLMDictionaryProtection.USER.toInt()
				|| protectionVal == IPLMDictionaryAccessUtil.IPLMDictionaryProtection.FREE.toInt();
	}
}
