/*
 * Records change stamps of 3DExperience elements in the xCAD mapping table attached to an owner
 * object, and writes the table back only when a stored stamp actually changed. Two overloads copy
 * CE stamps: one reads each element's stored cestamp, falling back to the transaction's, and the
 * other takes the stamps from the caller. The bulk overload takes owners mapped to context
 * references mapped to child elements and computes XSS stamps one type at a time through the XSS
 * services, business objects as references and connections as instances. It then stores each
 * changed XSS together with the transaction's CE stamp; the single-owner XSS overload only wraps
 * its arguments for it. Every overload resolves the owner's table, then the context reference's
 * line by its 3DExp identifier, then each child line by the child's identifier. It throws
 * CommonWebException as soon as one is missing, which leaves that owner's table unsaved.
 */
package com.lanvebex.platform.model.xcad.mapping;

import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicAttributeItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicEntityItf;
import com.lanvebex.platform.model.BaseKind;
import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.Oxid;
import com.lanvebex.platform.model.itf.IModificationLogXCADServices;
import com.lanvebex.platform.model.itf.nav.INavBus;
import com.lanvebex.platform.model.itf.nav.INavBusConnection;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.itf.nav.IOxIdentifiable;
import com.lanvebex.platform.model.services.InternalAuthoringServicesProvider;
import com.lanvebex.platform.model.services.XSS.XCADSynchroStampServices;
import com.lanvebex.platform.model.services.XSS.XSSTypeCache;
import com.lanvebex.platform.model.templates.services.NavigationTemplates;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import matrix.db.Context;
import matrix.util.MatrixException;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class ModificationLogXCADServices implements IModificationLogXCADServices {

	/** Tracing. */
	private static final XLogger _xlog = XLoggerFactory.getXLogger(MappingXCAD.class);

	/** The XSS services test the NO_CESTAMP key's presence, not its value: put it for a type whose setting is on, else take it away. */
	private static void setNoCestamp(Hashtable<String, Object> params, Boolean onType) {
		// A null onType, as for a type missing from the map, counts as off and removes the key, so
		// a key left by a previously handled type in the shared table never carries over to the
		// next one.
		if (onType != null && onType.booleanValue()) params.put("NO_CESTAMP", true); else params.remove("NO_CESTAMP");
	}

	/**
	 * Copies each element's stored cestamp into its child line under iContextRef. Elements are
	 * keyed by their oxid id, so two buses with the same id are handled once. If any element's
	 * stamp differs from the mapped one, the whole owner table is written once at the end; if none
	 * differs, nothing is stored.
	 */
	@Override
	public void update(Context iCntx, INavBusObject iOwner, INavBusObject iContextRef, List<INavBus> i3DExpNavBus, String iCADOrigin)
			throws CommonWebException, MatrixException {

		// The owner is checked before the empty-list shortcut, so a null owner fails even when
		// there is nothing to update.
		if (iOwner == null) {
			throw new CommonWebException("The input parameter iOwner can not be null");
		}

		// A null or empty list returns before the mapping table is read, so no table needs to be
		// attached in that case.
		if (i3DExpNavBus == null || i3DExpNavBus.isEmpty()) {
			// nothing to update
			return;
		}

		_xlog.debug("ModificationLogXCADServices.update");
		if (_xlog.isTraceEnabled()) {
			_xlog.trace("Input parameters are : ");
			_xlog.trace("Owners         =  {}", iOwner);
			_xlog.trace("3DExpNavBus    =  {}", Arrays.toString(i3DExpNavBus.toArray()));
			_xlog.trace("CADOrigin      =  {}", iCADOrigin);
		}

		// Set to 1 once any child stamp changed, meaning the table must be saved.
		int mustSerialise = 0;

		MappingXCADTable defaultMappingTable = MappingXCADModelerServices.getMappingTable(iCntx, iOwner);
		if (defaultMappingTable == null) {
			throw new CommonWebException(CommonWebException.mappingxCAD_noMappingXCADAttached_ErrorCode,
					new String[] {iOwner.toString()}, "No mapping xCAD attached to the Owner : " + iOwner.toString());
		}

		// The oxid list feeds one bulk attribute query, while the map keyed by oxid id is what the
		// loop below walks; query results are matched back to ids through their attributes.
		List<Oxid> mesoxids = new ArrayList<Oxid>();
		Map<String, INavBus> i3DExpNavBusesById = new HashMap<String, INavBus>();
		for (INavBus navBus : i3DExpNavBus) {
			Oxid mesoxid = ((IOxIdentifiable) navBus).getOxid();
			mesoxids.add(mesoxid);
			String mesoxidid = mesoxid.getId();
			i3DExpNavBusesById.put(mesoxidid, navBus);
		}
		// Each result is a map of the requested attribute names: physicalid, contenturl and
		// attachedbranch serve to match it to an id, logicalid finds the mapping line and cestamp
		// is the value to store.
		List attrsFor3DExps = NavigationTemplates.getAttributesFromOxids(iCntx, mesoxids,
				Arrays.asList(new String[] {"physicalid", "contenturl", "attachedbranch", "logicalid", "cestamp"}));
		// The context reference's own line is found by its 3DExp identifier, and every child is
		// then searched only under that line.
		MappingXCADReference parentRefMapping = defaultMappingTable
				.getRefMappingFrom3DExpId(MappingXCADModelerServices.get3DExpIdentifier(iCntx, iContextRef));
		if (parentRefMapping == null) {
			throw new CommonWebException(
					"No mapping line associated to the input father " + iContextRef);
		}
		
		for (String i3DxExpElementPID : i3DExpNavBusesById.keySet()) {

			Map attrs = null;
			// The scan has no break, so when several result maps match one id the last one wins;
			// when none matches, the element fails just below.
			for (Iterator iterator = attrsFor3DExps.iterator(); iterator.hasNext();) {
				Map attrsForOxid = (Map) iterator.next();
				// Because && binds tighter than ||, a map matches either when contenturl + "/" +
				// attachedbranch equals the id (contenturl X with attachedbranch B matches id X/B)
				// or when physicalid equals the id.
				if (attrsForOxid.containsKey("contenturl") && attrsForOxid.containsKey("attachedbranch")
						&& (attrsForOxid.get("contenturl") + "/"
								+ attrsForOxid.get("attachedbranch")).equals(i3DxExpElementPID)
						|| attrsForOxid.containsKey("physicalid")
								&& attrsForOxid.get("physicalid").equals(i3DxExpElementPID)) {
					attrs = attrsForOxid;
				}
			}
			if (attrs == null) {
				throw new CommonWebException("No attributes founded associated to the pid : " + i3DxExpElementPID);
			}
			// logicalid, not the oxid id, is the key used inside the mapping lines.
			String logicalid = (String) attrs.get("logicalid");
			String currentcestamp = null;
			if (attrs.containsKey("cestamp")) {
				currentcestamp = (String) attrs.get("cestamp");
			}
			// A missing stamp is replaced by the transaction's CE stamp taken from the context.
			if (currentcestamp == null) {
				// if cestamp is null forces transaction context
				currentcestamp = iCntx.getCEStamp();
			}
			MappingXCAD childMapping = parentRefMapping.getMappingFrom3DExpId(logicalid);
			if (childMapping == null) {

				_xlog.error("3DExp Identifier {} correspond to no element under the father : {}", logicalid,
						iContextRef);
				throw new CommonWebException("3DExp Identifier { " + logicalid
						+ " } correspond to no element under the father : " + iContextRef);

			}
			String mappingCEStamp = childMapping.getCEStamp();
			// A stored null stamp always counts as changed; an equal stamp leaves the line
			// untouched.
			if (mappingCEStamp == null || !mappingCEStamp.equals(currentcestamp)) {
				mustSerialise = 1;
				childMapping.setCEStamp(currentcestamp);
			}

		}

		// Saved once after all children, so a throw for any element leaves the table unsaved even
		// though earlier lines were already changed in memory.
		if (mustSerialise == 1) {
			MappingXCADModelerServices.setMappingTable(iCntx, iOwner, defaultMappingTable);
		}
	}

	
	/**
	 * Same flow as the list overload, but each element's stamp comes from the caller's map instead
	 * of the database, and identifiers are resolved with one bulk call. An empty map still reads
	 * the owner's table and parent line, and can throw if either is missing, but stores nothing.
	 */
	@Override
	public void update(Context iCntx, INavBusObject iOwner, INavBusObject iContextRef,
			Map<INavBus, String> i3DExpNavBusCEStamp, String iCADOrigin) throws CommonWebException, MatrixException {

		_xlog.debug("ModificationLogXCADServices.update");
		if (_xlog.isTraceEnabled()) {
			_xlog.trace("Input parameters are : ");
			_xlog.trace("Owners         =  {}", iOwner);
			_xlog.trace("CADOrigin      =  {}", iCADOrigin);
			for (INavBus i3DExpElement : i3DExpNavBusCEStamp.keySet()) {
				_xlog.trace("3DExp Element     =  {} with CEStamp = {}", i3DExpElement,
						i3DExpNavBusCEStamp.get(i3DExpElement));
			}
		}

		if (iOwner == null) {
			throw new CommonWebException("The input parameter iOwner can not be null");
		}

		// All stamps are checked before the table is read, so one null or empty stamp rejects the
		// whole call without partial changes.
		for (String cestamp : i3DExpNavBusCEStamp.values()) {
			if (cestamp == null || cestamp.isEmpty()) {
				throw new CommonWebException("The CEStamp can not be null or empty");
			}
		}

		int mustSerialise = 0;

		MappingXCADTable defaultMappingTable = MappingXCADModelerServices.getMappingTable(iCntx, iOwner);
		if (defaultMappingTable == null) {
			throw new CommonWebException(CommonWebException.mappingxCAD_noMappingXCADAttached_ErrorCode,
					new String[] {iOwner.toString()}, "No mapping xCAD attached to the Owner : " + iOwner.toString());
		}

		// Maps each bus to its 3DExp identifier, the key under which its child line is found.
		Map<INavBus, String> i3DExpNavBusesById = MappingXCADModelerServices.get3DExpIdentifiers(iCntx,
				new ArrayList<INavBus>(i3DExpNavBusCEStamp.keySet()));
		MappingXCADReference parentRefMapping = defaultMappingTable
				.getRefMappingFrom3DExpId(MappingXCADModelerServices.get3DExpIdentifier(iCntx, iContextRef));

		if (parentRefMapping == null) {
			throw new CommonWebException(
					"No mapping line associated to the input father " + iContextRef);
		}
		

	
		for (INavBus i3DExpNavBus : i3DExpNavBusCEStamp.keySet()) {

			String cestamp = i3DExpNavBusCEStamp.get(i3DExpNavBus);
			String logicalid = i3DExpNavBusesById.get(i3DExpNavBus);
			MappingXCAD childMapping = parentRefMapping
					.getMappingFrom3DExpId(logicalid);
			if (childMapping == null) {

				_xlog.error("3DExp Identifier {} correspond to no element under the father : {}", logicalid,
						iContextRef);
				throw new CommonWebException("3DExp Identifier { " + logicalid
						+ " } correspond to no element under the father : " + iContextRef);

			}
			String mappingCEStamp = childMapping.getCEStamp();
			// Same rule as above: a stored null stamp counts as changed, an equal one is left
			// alone.
			if (mappingCEStamp == null || !mappingCEStamp.equals(cestamp)) {
				mustSerialise = 1;
				childMapping
						.setCEStamp(cestamp);
			}

		}

		// One save per call, after every child was matched, so a missing child line leaves nothing
		// stored.
		if (mustSerialise == 1) {
			MappingXCADModelerServices.setMappingTable(iCntx, iOwner,
					defaultMappingTable);
		}

	}

	
	
	
	/**
	 * Takes owners mapped to context references mapped to child elements. It first flattens the
	 * input and groups children by type and kind, then computes XSS for each type, then per owner
	 * compares each child's new XSS with its mapping line and saves that owner's table if any line
	 * changed. A null at any level of the input map throws before any stamp is computed.
	 */
	@SuppressWarnings({"unchecked", "rawtypes"})
	@Override
	public void update(Context iCntx, Map<INavBusObject, Map<INavBusObject, List<INavBus>>> iContextOwnerRef,
			String iCADOrigin, Map<IPLMDictionaryPublicEntityItf, List<IPLMDictionaryPublicAttributeItf>> iAttr,
			Hashtable<String, Object> iParameters) throws CommonWebException, MatrixException {

		_xlog.entry("ModificationLogXCADServices.update");
		if (iContextOwnerRef == null) {
			throw new CommonWebException("Owners' map can not be null");
		}
		// Holds context references and children together so one identifier call covers both;
		// mapidsToOwner lets each child find its owner's table later. A bus listed under two
		// owners keeps the owner seen last.
		List<INavBus> i3DExpNavBus = new ArrayList <INavBus> ();
		Map<String, List<INavBusConnection>> mapidsToConnectionIns = new HashMap<String, List<INavBusConnection>>();
		Map<String, List<INavBusObject>> mapidsToBusObjectIns = new HashMap<String, List<INavBusObject>>();
		Map<INavBus, INavBusObject> mapidsToOwner = new HashMap<INavBus, INavBusObject>();
		
		_xlog.trace("Input parameters are : ");
		_xlog.trace("CADOrigin = {}", iCADOrigin);

		for (INavBusObject iOwner : iContextOwnerRef.keySet()) {
			if (iOwner == null) {
				throw new CommonWebException("Owner can not be null");
			}
	
			_xlog.trace("Owner = {}", iOwner.toString());
			Map<INavBusObject, List<INavBus>> i3DExpNavBusByContext = iContextOwnerRef.get(iOwner);
			if (i3DExpNavBusByContext == null) {
				throw new CommonWebException("Context Refs' map can not be null");
			}
	
			for (INavBusObject iContextRef : i3DExpNavBusByContext.keySet()) {
	
				if (iContextRef == null) {
					throw new CommonWebException("Context Ref can not be null");
				}
				i3DExpNavBus.add(iContextRef);
				mapidsToOwner.put(iContextRef, iOwner);
	
				_xlog.trace(" -- Context Ref = {}", iContextRef.toString());
				List<INavBus> instancesByContextRef = i3DExpNavBusByContext.get(iContextRef);
				if (instancesByContextRef == null) {
					throw new CommonWebException("3DExpNavBus's map can not be null");
				}

				for (INavBus i3DExpNavBu : instancesByContextRef) {
					if (i3DExpNavBu == null) {
						throw new CommonWebException("3DExpNavBus can not be null");
					}
					
					i3DExpNavBus.add(i3DExpNavBu);
					mapidsToOwner.put(i3DExpNavBu, iOwner);
					// Children are grouped by oxid type so stamps are computed per type with that
					// type's attributes. Kinds other than business object and connection join no
					// group, so no XSS is computed for them.
					String entity_name = ((IOxIdentifiable) i3DExpNavBu).getOxid().getType();
					// get the kind
					BaseKind kind= ((IOxIdentifiable) i3DExpNavBu).getOxid().getKind();
					
					if(BaseKind.businessobject.equals(kind)) {
						List<INavBusObject> busObjectIns = mapidsToBusObjectIns.get(entity_name);
						if(busObjectIns==null) {
							busObjectIns = new ArrayList <INavBusObject>();
						}
						busObjectIns.add((INavBusObject) i3DExpNavBu);
						mapidsToBusObjectIns.put(entity_name, busObjectIns);
					} else  if(BaseKind.connection.equals(kind)) {
						List<INavBusConnection> busConnectionIns = mapidsToConnectionIns.get(entity_name);
						if(busConnectionIns==null) {
							busConnectionIns = new ArrayList <INavBusConnection> ();						
						}
						busConnectionIns.add((INavBusConnection) i3DExpNavBu);
						mapidsToConnectionIns.put(entity_name, busConnectionIns);
					}
					
					
					_xlog.trace(" ---- 3DExp Element = {}", i3DExpNavBu.toString());
				}
			}
		}

		Map<INavBus, String> i3DExpensById = MappingXCADModelerServices.get3DExpIdentifiers(iCntx, i3DExpNavBus);

		// All owners' tables are read in one call; each returned owner must have a table, else the
		// call fails before any computation.
		Map<INavBusObject, MappingXCADTable> mapMappingTable = MappingXCADModelerServices
				.getMappingTables(iCntx, new ArrayList<INavBusObject>(iContextOwnerRef.keySet()));
		for (Iterator iterator = mapMappingTable.keySet().iterator(); iterator.hasNext();) {
			INavBusObject iOwner = (INavBusObject) iterator.next();
			MappingXCADTable mappingTable = mapMappingTable.get(iOwner);
			if (mappingTable == null) {
				throw new CommonWebException(CommonWebException.mappingxCAD_noMappingXCADAttached_ErrorCode,
						new String[] {iOwner.toString()},
						"No mapping xCAD attached to the Owner : " + iOwner.toString());
			}
		}

		// cache of the types and attributes used to compute the XSS
		XSSTypeCache cache = new XSSTypeCache(iCntx, iAttr, mapidsToBusObjectIns.keySet(), mapidsToConnectionIns.keySet()); 
		
		XCADSynchroStampServices xSSServices = InternalAuthoringServicesProvider.getXSSServices();
		// The extracted table is shared by every type below, which adds TRANSACTION_CESTAMP and
		// switches NO_CESTAMP in it.
		Hashtable<String, Object> params = xSSServices.extractXSSParams(iParameters);
		
		Map<INavBus, byte[]> ces3dexp = new HashMap<INavBus, byte[]>();
		// pass the transaction's cestamp to the XSS computation
		params.put("TRANSACTION_CESTAMP", iCntx.getCEStamp());
		_xlog.trace("ModificationLogXCADServices::update() - transaction CEStamp : " + iCntx.getCEStamp());
		
		//filters through the NO_CESTAMP
		Hashtable<IPLMDictionaryPublicEntityItf, Boolean> noCestampMap = xSSServices.getTypeToNoCestampMap(params, cache);
		// A NO_CESTAMP set true by the caller takes precedence, and the per-type settings are then
		// never applied. A present value must be a Boolean for this cast.
		boolean userNoCestamp = params.containsKey("NO_CESTAMP") && ((Boolean)params.get("NO_CESTAMP"));
		
		// Business-object children are stamped as references, one bulk call per type.
		for (String iEntityOxidType : mapidsToBusObjectIns.keySet()) {

			IPLMDictionaryPublicEntityItf iEntity = cache.getTypeFromName(iEntityOxidType);
			
			if (iEntity == null) {
				throw new CommonWebException(CommonWebException.internalDefault_ErrorCode, "Failed to retrieve PLM type from public dictionary for current child." );
			}
			//from the cache
			List<IPLMDictionaryPublicAttributeItf> attrs = cache.getRelatedAttributes(iCntx, iEntity);
			// A type without attributes fails the whole call even if other types were already
			// stamped; nothing is saved, since saving happens only in the last loop.
			if (attrs == null) {
				throw new CommonWebException(CommonWebException.internalDefault_ErrorCode,
						"ModificationLogXCADServices::update - No Attributes defined to compute XSS for given type : " + iEntity.getName() );
			}
			//add only if not already present to let the user put its own information
			if( !userNoCestamp && noCestampMap.isEmpty() == false){
				setNoCestamp(params, noCestampMap.get(iEntity));
			}			
			// Per-instance flag passed to the reference stamp computation.
			Map<INavBusObject, Boolean> propagateXSS_context = new HashMap<INavBusObject, Boolean>();
			//get the parents MappingTable
			for (INavBusObject iChildInstance : mapidsToBusObjectIns.get(iEntityOxidType)) {
								
				// A business-object child must also have its own reference line in its owner's
				// table, looked up by its own identifier, besides the child line under its context
				// reference checked at the end.
				MappingXCADTable parentMappingTable = mapMappingTable.get(mapidsToOwner.get(iChildInstance));
				MappingXCADReference parentRef = parentMappingTable.getRefMappingFrom3DExpId(i3DExpensById.get(iChildInstance));
				if (parentRef == null) {
					throw new CommonWebException(
							"No mapping line associated to the input father " + iChildInstance);
				}
				// The flag is only ever raised here, never cleared: a line already marked keeps
				// true whatever DISABLE_NEXT_MAPPING_VERSION holds.
				if (parentRef.isXSSComputedWithUnsetAttributes() ==  false ){
					parentRef.setIsXSSComputedWithUnsetAttributes( MappingXCADJSONTranslator.DISABLE_NEXT_MAPPING_VERSION == false );
				}
				// Every instance gets the same value, the inverse of DISABLE_NEXT_MAPPING_VERSION.
				propagateXSS_context.put(iChildInstance, MappingXCADJSONTranslator.DISABLE_NEXT_MAPPING_VERSION == false );
			}
			
			// Results of all types are merged into ces3dexp, keyed by bus, for the comparison loop
			// below.
			Hashtable<? extends INavBus, byte[]> ces3dexp_tmp = xSSServices.bulk_getStamp_reference(iCntx, mapidsToBusObjectIns.get(iEntityOxidType), attrs, propagateXSS_context, params);
			for (Iterator iterator = ces3dexp_tmp.keySet().iterator(); iterator.hasNext();) {
				INavBus object = (INavBus) iterator.next();
				ces3dexp.put(object,ces3dexp_tmp.get(object));
				
			}
			
		}
		
		// Connection children are stamped as instances, with the same type lookup, attribute and
		// NO_CESTAMP handling as business objects.
		for (String iEntityOxidType : mapidsToConnectionIns.keySet()) {
			// get the entity corresponding to the Oxid Type using the web dictionary
			IPLMDictionaryPublicEntityItf iEntity = cache.getTypeFromName(iEntityOxidType);
			
			if (iEntity == null) {
				throw new CommonWebException(CommonWebException.internalDefault_ErrorCode, "Failed to retrieve PLM type from public dictionary for current child." );
			}
			
			//from the cache
			List<IPLMDictionaryPublicAttributeItf> attrs = cache.getRelatedAttributes(iCntx, iEntity);
			
			if (attrs == null) {
				throw new CommonWebException(CommonWebException.internalDefault_ErrorCode,
						"ModificationLogXCADServices::update - No Attributes defined to compute XSS for given type : " + iEntity.getName() );
			}
			if( !userNoCestamp && noCestampMap.isEmpty() == false){
				setNoCestamp(params, noCestampMap.get(iEntity));
			}
			
			Map<INavBusConnection, Boolean> propagateXSS_instances = new HashMap<INavBusConnection, Boolean>();
			for (INavBusConnection iChildInstance : mapidsToConnectionIns.get(iEntityOxidType)) {
				// Every connection of the type gets the same flag from the translator.
				propagateXSS_instances.put(iChildInstance, MappingXCADJSONTranslator.enableXSSComputedWithUnsetAttributesOnInst());
			}
			Hashtable<? extends INavBus, byte[]> ces3dexp_tmp = xSSServices.bulk_getStamp_instance(iCntx, mapidsToConnectionIns.get(iEntityOxidType), attrs, propagateXSS_instances, params);
			for (Iterator iterator = ces3dexp_tmp.keySet().iterator(); iterator.hasNext();) {
				INavBus object = (INavBus) iterator.next();
				ces3dexp.put(object,ces3dexp_tmp.get(object));
				
			}
		}

		// Owners are saved one by one, so a failure for a later owner leaves earlier owners'
		// tables already stored.
		for (INavBusObject iOwner : iContextOwnerRef.keySet()) {
			Map<INavBusObject, List<INavBus>> i3DExpNavBusByTemplate = iContextOwnerRef.get(iOwner);
			MappingXCADTable defaultMappingTable = mapMappingTable.get(iOwner);
			int mustSerialise = 0;
			for (INavBusObject iContextRef : i3DExpNavBusByTemplate.keySet()) {
				// The context reference's identifier comes from the same bulk lookup as the
				// children's.
				MappingXCADReference parentRefMapping = defaultMappingTable
						.getRefMappingFrom3DExpId(i3DExpensById.get(iContextRef));
				if (parentRefMapping == null) {
					throw new CommonWebException(
							"No mapping line associated to the input father " + iContextRef);
				}
				for (INavBus i3DExpNavBu : i3DExpNavBusByTemplate.get(iContextRef)) {

					String logicalid = i3DExpensById.get(i3DExpNavBu);
					// Null for a child whose kind had no stamp computed.
					byte[] xssByteLog = ces3dexp.get(i3DExpNavBu);
					
					MappingXCAD childMapping = parentRefMapping.getMappingFrom3DExpId(logicalid);
					if (childMapping == null) {

						_xlog.error("3DExp Identifier {} correspond to no element under the father : {}", logicalid,
								iContextRef);
						throw new CommonWebException("3DExp Identifier { " + logicalid
								+ " } correspond to no element under the father : " + iContextRef);

					}
					String xssLog = childMapping.getXSStamp();
					_xlog.trace(" ModificationLogXCADServices::XSS before update : " + xssLog );
					String xsslogStr = xSSServices.encodeXSS(xssByteLog);
					// A missing stored XSS is compared as an empty string.
					if (xssLog == null)
						xssLog = "";
					// A null encoding always counts as changed. On change both stamps are
					// replaced, the XSS bytes and the CE stamp, which becomes the transaction's,
					// so the CE stamp moves only when the XSS differs.
					if (xsslogStr == null || !xssLog.equals(xsslogStr)) {
						mustSerialise = 1;
						childMapping.setXSStamp(xssByteLog);
						_xlog.trace("ModificationLogXCADServices::mapping different, new CES set : "+ childMapping.getCEStamp() );
						childMapping.setCEStamp(iCntx.getCEStamp());
						_xlog.trace(" ModificationLogXCADServices::mapping different, new XSS set : " +  childMapping.getXSStamp() );
						
					}
				}
			}
			// After saving, every reference line and its children are traced with their XSS.
			if (mustSerialise == 1) {
				MappingXCADModelerServices.setMappingTable(iCntx, iOwner, defaultMappingTable);
				_xlog.trace(" ModificationLogXCADServices::updateMappingTable required ");
				List<MappingXCADReference> refs = defaultMappingTable.getReferences();
				for (Iterator iterator = refs.iterator(); iterator.hasNext();) {
					MappingXCADReference mappingXCADReference = (MappingXCADReference) iterator.next();
					_xlog.trace(" ModificationLogXCADServices::mapping for xcadid " + mappingXCADReference.getXCADId() + " : " +  mappingXCADReference.getXSStamp() );
					List<MappingXCAD> children = mappingXCADReference.getChildren();
					for (Iterator iterator2 = children.iterator(); iterator2.hasNext();) {
						MappingXCAD child = (MappingXCAD) iterator2.next();
						_xlog.trace(" ModificationLogXCADServices::mapping for xcadid " + child.getXCADId() + " : " +  child.getXSStamp() );
						
					}
				}
				
			}
		}
	}

	/**
	 * Wraps the single owner, context reference and list into the nested map the bulk overload
	 * takes. Nothing is checked here: a null owner, context reference or list becomes a null key
	 * or value that the bulk overload rejects with its own message.
	 */
	@Override
	public void update(Context iCntx, INavBusObject iOwner, INavBusObject iContextRef, List<INavBus> i3DExpNavBus,
			String iCADOrigin, Map<IPLMDictionaryPublicEntityItf, List<IPLMDictionaryPublicAttributeItf>> iAttr,
			Hashtable<String, Object> iParameters) throws CommonWebException, MatrixException {
		
		Map<INavBusObject, Map<INavBusObject, List<INavBus>>> ctxOwnerBus = new HashMap<INavBusObject, Map<INavBusObject,List<INavBus>>>();
		Map<INavBusObject, List<INavBus>> ctxBus = new HashMap<INavBusObject, List<INavBus>>();
		ctxBus.put(iContextRef, i3DExpNavBus);
		ctxOwnerBus.put(iOwner, ctxBus);
		update(iCntx, ctxOwnerBus, iCADOrigin, iAttr, iParameters);
	
	}




}
