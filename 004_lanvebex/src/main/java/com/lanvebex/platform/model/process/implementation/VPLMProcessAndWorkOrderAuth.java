/*
 * Authors and removes serialization links that tie a serialized production item to the item it is
 * serialized from. Each authoring method first checks its inputs and the knowledge dictionary
 * types of both ends. It then looks up any existing DELIsSerializedFrom relationship or
 * DEL_IsSerializedFromReference3 semantic relation and refuses to create a second one. A link is
 * stored either as a DELIsSerializedFrom relationship between two business objects or as a
 * semantic relation carrying a path of instances, and each creation or deletion is recorded
 * through the event log service. deleteSerializationLinks removes both forms, so it must run
 * before a link can be replaced.
 */
package com.lanvebex.platform.model.process.implementation;

import com.lanvebex.knowledge_itfs.IKweDictionary;
import com.lanvebex.knowledge_itfs.IKweType;
import com.lanvebex.knowledge_itfs.KweInterfacesServices;
import com.lanvebex.platform.model.BaseKind;
import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.Oxid;
import com.lanvebex.platform.model.RemoteOxid;
import com.lanvebex.platform.model.itf.ISRService;
import com.lanvebex.platform.model.itf.nav.INavBus;
import com.lanvebex.platform.model.itf.nav.INavBusConnection;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.itf.nav.INavBusProvider;
import com.lanvebex.platform.model.itf.nav.IOxIdentifiable;
import com.lanvebex.platform.model.itf.nav.IRemoteNavBus;
import com.lanvebex.platform.model.itf.nav.IRemoteOxIdentifiable;
import com.lanvebex.platform.model.itf.nav.IUniversalNavBus;
import com.lanvebex.platform.model.services.IdentificationServicesProvider;
import com.lanvebex.platform.model.services.MdAuthoringBaseServices;
import com.lanvebex.platform.model.services.MdEventLogServicesWithUserFactManagement;
import com.lanvebex.platform.model.services.NavigationServicesProvider;
import com.lanvebex.platform.model.services.SemanticRelationsServices;
import com.lanvebex.platform.model.templates.services.NavigationTemplates;
import com.lanvebex.ppr.model.services.MdRelationshipBaseServices;
import com.lanvebex.vplm.ProcessManagementItf.interfaces.IVPLMProcessAndWorkOrderAuth;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import matrix.db.Context;
import matrix.db.Relationship;
import matrix.util.MatrixException;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Holds no data between calls apart from the logger and two constant texts, so each method reads
 * everything it needs from the context and its arguments.
 */
public class VPLMProcessAndWorkOrderAuth implements IVPLMProcessAndWorkOrderAuth {
	/**
	 * Debug-level logger; each error path writes its message here just before throwing.
	 */
	private final XLogger	_log = XLoggerFactory.getXLogger(getClass());
	
	/**
	 * Description given to the delete event logged before each DELIsSerializedFrom relationship is
	 * removed.
	 */
	private static final String	EVENT_DELETE_DESC	= "A  Delete operation has been performed.";
	/**
	 * Description given to the create event logged after a DELIsSerializedFrom relationship is
	 * created.
	 */
	private static final String	EVENT_CREATE_DESC	= "A  Create operation has been performed.";

	/**
	 * Creates one serialization link for iSerialized from the path iSerializedFrom. A business
	 * object gets a DELIsSerializedFrom relationship to the first path element. A connection gets
	 * a semantic relation whose path is every element of iSerializedFrom. Throws
	 * CommonWebException with a badInput, serviceNotFound, unsupportedType or creationtFailed
	 * code, and creates nothing when a link already exists.
	 */
	@Override
	public void setSerializationLink(Context ctx, INavBus iSerialized, List<INavBus> iSerializedFrom)
			throws CommonWebException, Exception {
		// Null is rejected before any service is looked up.
		if ( null == iSerialized ) {
			_log.debug("ERROR: VPLMWorkorderAuthoring.setSerializationLink: iSerialized is null");
			throw new CommonWebException(CommonWebException.badInput_ErrorCode, new String[] { "iSerialized" },
					"iSerialized is null");
		}

		List<String> physicalIds = new LinkedList<String>();
		String iSerializedId = "";

		// The cast needs the INavBus to also implement IOxIdentifiable; otherwise a
		// ClassCastException escapes.
		Oxid iSerializedOxid = ((IOxIdentifiable) iSerialized).getOxid();
		String iSerializedPid = iSerializedOxid.getPhysicalid();
		String iSerializedType = iSerializedOxid.getType();
		BaseKind iSerializedKind = iSerializedOxid.getKind();

		String serializationSRName = "DEL_IsSerializedFromReference3";
		String serializationTypeTo;

		// The kind decides the storage form. A business object is linked by a relationship, marked
		// by serializationTypeTo DELLmiAbstractProductionEntity, and keeps its pid in
		// iSerializedId for the relationship query. A connection is linked by a semantic relation,
		// and its pid goes into physicalIds for the path query.
		if ( iSerializedKind.equals(BaseKind.businessobject) ) {
			iSerializedId = iSerializedPid;
			serializationTypeTo = "DELLmiAbstractProductionEntity";
		} else {
			// Connection
			serializationTypeTo = "DELLmiOperationInstance";
			physicalIds.add(iSerializedPid);
		}

		// The dictionary is looked up before the path is checked, so a missing dictionary is
		// reported even when iSerializedFrom is also bad.
		IKweDictionary dicoKweObj = KweInterfacesServices.getKweDictionary();
		if ( null == dicoKweObj ) { // not found ! (unexpected)
			_log.debug("ERROR: VPLMWorkorderAuthoring.setSerializationLink: knowledge dictionary is not found");
			throw new CommonWebException(CommonWebException.serviceNotFound_ErrorCode,
					new String[] { "IKweDictionary" }, "knowledge dictionary is not found");
		}
		IKweType iSerializedKweType = dicoKweObj.findType(ctx, iSerializedType);

		// A null or empty path is rejected, because every later step reads at least one element.
		if ( null == iSerializedFrom || iSerializedFrom.size() < 1 ) {
			_log.debug("ERROR: VPLMWorkorderAuthoring.setSerializationLink: iSerializedFrom is null or empty");
			throw new CommonWebException(CommonWebException.badInput_ErrorCode,
					new String[] { "iSerializedFrom" }, "iSerializedFrom is null or empty");
		} else {
			// Verify input parameters coherence with supported types
			int iSerializedFromSize = iSerializedFrom.size();
			// For a connection the last element of the path is type-checked. For a business
			// object the first element is type-checked, because the relationship is created to it.
			Oxid iSerializedFromOxid = ((IOxIdentifiable) iSerializedFrom.get(
					iSerializedKind.equals(BaseKind.businessobject) ? 0 : iSerializedFromSize - 1)).getOxid();
			String iSerializedFromType = iSerializedFromOxid.getType();
			IKweType iSerializedFromKweType = dicoKweObj.findType(ctx, iSerializedFromType);

			// The allowed pairings are: a UPR system reference from a PPR system reference, a UPR
			// operation reference from a PPR operation reference, and an operation instance from
			// an operation instance. Any other type of iSerialized falls through to the last else
			// and is rejected.
			if ( iSerializedKweType.isaKindOf("DELLmiUPRSystemReference") ) {
				if ( !iSerializedFromKweType.isaKindOf("DELLmiPPRSystemReference") ) {
					_log.debug("ERROR: VPLMWorkorderAuthoring.setSerializationLink: type " + iSerializedFromType
							+ " is an unsupported type for iSerializedFrom");
					throw new CommonWebException(CommonWebException.unsupportedType_ErrorCode,
							new String[] { iSerializedFromType },
							"type " + iSerializedFromType + " is an unsupported type for iSerializedFrom");
				}
			} else {
				if ( iSerializedKweType.isaKindOf("DELLmiUPROperationReference") ) {
					if ( !iSerializedFromKweType.isaKindOf("DELLmiPPROperationReference") ) {
						_log.debug("ERROR: VPLMWorkorderAuthoring.setSerializationLink: type " + iSerializedFromType
								+ " is an unsupported type for iSerializedFrom");
						throw new CommonWebException(CommonWebException.unsupportedType_ErrorCode,
								new String[] { iSerializedFromType },
								"type " + iSerializedFromType + " is an unsupported type for iSerializedFrom");
					}
				} else {
					if ( iSerializedKweType.isaKindOf("DELLmiOperationInstance") ) {
						if ( !iSerializedFromKweType.isaKindOf("DELLmiOperationInstance") ) {
							_log.debug("ERROR: VPLMWorkorderAuthoring.setSerializationLink: type " + iSerializedFromType
									+ " is an unsupported type for iSerializedFrom");
							throw new CommonWebException(CommonWebException.unsupportedType_ErrorCode,
									new String[] { iSerializedFromType },
									"type " + iSerializedFromType + " is an unsupported type for iSerializedFrom");
						}
					} else {
						_log.debug("ERROR: VPLMWorkorderAuthoring.setSerializationLink: type " + iSerializedType
								+ " is an unsupported type for iSerialized");
						throw new CommonWebException(CommonWebException.unsupportedType_ErrorCode,
								new String[] { iSerializedType },
								"type " + iSerializedType + " is an unsupported type for iSerialized");
					}
				}
			}

			//Get the actual Serialization
			Map<String, List<List<Map<String, Object>>>> paths = null;
			List<Map<String, String>> relationShips = null;
			// Only one of relationShips and paths is filled, according to the kind; the other
			// stays null, and the creation step below reads only the one that was filled.
			if ( iSerializedKind.equals(BaseKind.businessobject) ) {
				String sType = "DELIsSerializedFrom";
				List<String> sAttributes = new ArrayList<>();
				sAttributes.add("physicalid");
				relationShips = NavigationTemplates.getRelationshipsFrom_fromBusinessObject(ctx, iSerializedId, sType,
						sAttributes);
			} else {
				// Maps each connection pid to the paths already reachable through the
				// serialization semantic relation; an entry for iSerializedPid means a link
				// exists.
				paths = NavigationTemplates.getPointedThroughPath_fromRelationshipsMap(ctx, physicalIds,
						"SemanticRelation|" + serializationSRName);
			}
			
			// Empty parameter table passed to the event log calls below.
			Hashtable hParams = new Hashtable();
			// This is the same test as the business-object kind, since serializationTypeTo was set
			// from it.
			if ( serializationTypeTo.equals("DELLmiAbstractProductionEntity") ) {
				if ( relationShips != null && !relationShips.isEmpty() ) {
					_log.debug(
							"ERROR: VPLMWorkorderAuthoring.setSerializationLink: you must delete the serialization before creating a new one");
					throw new CommonWebException(CommonWebException.creationtFailed_ErrorCode,
							"you must delete the serialization before creating a new one");
				}
				String sType = "DELIsSerializedFrom";
				// The relationship runs from iSerialized to the first path element; both casts
				// need these inputs to be INavBusObject.
				INavBusConnection rs = MdRelationshipBaseServices.createRelationship(ctx, sType,
						(INavBusObject) iSerialized, (INavBusObject) iSerializedFrom.get(0), null, null);
				MdEventLogServicesWithUserFactManagement.logCreateEventWithUserFactManagement(ctx, EVENT_CREATE_DESC, rs,
						(INavBusObject) iSerialized, (INavBusObject) iSerializedFrom.get(0), null, true, hParams);
			} else {
				// An empty map, or a missing, null or empty entry for iSerializedPid, all mean no
				// link exists yet.
				if ( !paths.isEmpty() && paths.containsKey(iSerializedPid) && paths.get(iSerializedPid) != null
						&& !paths.get(iSerializedPid).isEmpty() ) {
					_log.debug(
							"ERROR: VPLMWorkorderAuthoring.setSerializationLink: you must delete the serialization before creating a new one");
					throw new CommonWebException(CommonWebException.creationtFailed_ErrorCode,
							"you must delete the serialization before creating a new one");
				}

				// Creation arguments: the attribute Reference3 and the semantic relation name
				// DEL_IsSerializedFrom, one entry each, paired with the single path built below.
				List<String> classicPathAttributes = new ArrayList<>();
				classicPathAttributes.add("Reference3");
				List<String> classicPathSR = new ArrayList<>();
				classicPathSR.add("DEL_IsSerializedFrom");
				List<INavBusConnection> pathOfInstances = new ArrayList<>();
				// Copies every path element in order, casting each to INavBusConnection. A
				// connection being serialized therefore needs a path made only of instances; the
				// list becomes the one path in paths2.
				for ( int count = 0; count < iSerializedFromSize; count++ ) {
					pathOfInstances.add(((INavBusConnection) iSerializedFrom.get(count)));
				}
				List<List<? extends INavBus>> paths2 = new ArrayList<>();
				paths2.add(pathOfInstances);
				
				// Rebuilds a nav bus for iSerialized from its pid, choosing the object or
				// connection factory by the kind of its oxid.
				Oxid oxid = IdentificationServicesProvider.getOxidService().getOxidFromPid(ctx, iSerializedPid);
				INavBus iNavBus = null;
				if ( iSerializedOxid.getKind().equals(BaseKind.businessobject) ) {
					iNavBus = NavigationServicesProvider.getNavBusProvider().createNavBusObject(ctx, oxid);
				} else if ( iSerializedOxid.getKind().equals(BaseKind.connection) ) {
					iNavBus = NavigationServicesProvider.getNavBusProvider().createNavBusConnection(ctx, oxid);
				}
				MdAuthoringBaseServices.CreateSRsWithPathsOfInstances(ctx, iNavBus, paths2, classicPathAttributes,
						classicPathSR);
				// Logged as an update of iSerialized, not as a create, and with no from or to
				// ends.
				MdEventLogServicesWithUserFactManagement.logUpdateEventWithUserFactManagement(ctx,
						"SR DEL_IsSerializedFrom created", iNavBus, null, null, false, hParams);
			}
		}

		return;
	}

	/**
	 * Variant that accepts only a business-object reference and a path that may end in a remote
	 * object. It finds the single instance of the reference, if there is one, and refuses to link
	 * when the reference or that instance already has a link. It then creates either a semantic
	 * relation with the whole path or, for a local path ending in a business object, a
	 * DELIsSerializedFrom relationship to the first element.
	 */
	@Override
	public void setNewSerializationLink(Context ctx, INavBus iSerialized, List<com.lanvebex.platform.model.itf.nav.IUniversalNavBus> iSerializedFrom)
			throws CommonWebException, Exception {
		if ( null == iSerialized ) {
			_log.debug("ERROR: VPLMWorkorderAuthoring.setNewSerializationLink: iSerialized is null");
			throw new CommonWebException(CommonWebException.badInput_ErrorCode, new String[] { "iSerialized" },
					"iSerialized is null");
		}

		// physicalIds holds the reference pid, and connectionIds holds its instance pid if one is
		// found; each feeds its own semantic-relation lookup further down.
		List<String> physicalIds = new LinkedList<String>();
		List<String> connectionIds = new LinkedList<String>();

		Oxid iSerializedOxid = ((IOxIdentifiable) iSerialized).getOxid();
		String iSerializedPid = iSerializedOxid.getPhysicalid();
		String iSerializedType = iSerializedOxid.getType();
		BaseKind iSerializedKind = iSerializedOxid.getKind();
		String iSerializedId = "";

		String serializationSRName = "DEL_IsSerializedFromReference3";
		
		if ( iSerializedKind.equals(BaseKind.businessobject) ) {
			physicalIds.add(iSerializedPid);
			
			List<String> selectable = Arrays.asList("physicalid", "type", "kind");
			// Lists the relationships pointing to the reference, reading their physicalid, type
			// and kind.
			List<Map<String, String>> rels = NavigationTemplates.getRelationshipsTo_fromBusinessObject(ctx, iSerializedPid, "", selectable);
			int cpt = rels.size();
			// The count decides. One incoming relationship becomes the instance stored in
			// iSerializedId, and more than one is rejected. None leaves iSerializedId as
			// initialised, so later steps work on the reference itself.
			if ( cpt == 1 ) { // check if an operation is instanciated more one time on its parent resource
				Map<String, String> rel = rels.get(0);
				iSerializedId = rel.get("physicalid");
				connectionIds.add(iSerializedId);
			}
			else if ( cpt != 0){
				_log.debug("ERROR: VPLMWorkorderAuthoring.setNewSerializationLink: iSerialized is intanciated more that one time");
				throw new CommonWebException(CommonWebException.badInput_ErrorCode,
						new String[] { "iSerialized" }, "iSerialized is intanciated more that one time");
			}
		} else {
			// Connections are rejected outright; callers must pass the reference, and its instance
			// is found above.
			_log.debug("ERROR: VPLMWorkorderAuthoring.setNewSerializationLink: type " + iSerializedType + " is not supported anymore for iSerializedFrom. You have to use the reference instead");
			throw new CommonWebException(CommonWebException.unsupportedType_ErrorCode, 
					new String[] { iSerializedType },
					"type " + iSerializedType + " is not supported anymore for iSerializedFrom. You have to use the reference instead");
		}

		IKweDictionary dicoKweObj = KweInterfacesServices.getKweDictionary();
		if ( null == dicoKweObj ) { // not found ! (unexpected)
			_log.debug("ERROR: VPLMWorkorderAuthoring.setNewSerializationLink: knowledge dictionary is not found");
			throw new CommonWebException(CommonWebException.serviceNotFound_ErrorCode,
					new String[] { "IKweDictionary" }, "knowledge dictionary is not found");
		}
		IKweType iSerializedKweType = dicoKweObj.findType(ctx, iSerializedType);

		if ( iSerializedFrom == null || iSerializedFrom.size() < 1 ) {
			_log.debug("ERROR: VPLMWorkorderAuthoring.setNewSerializationLink: iSerializedFrom is null or empty");
			throw new CommonWebException(CommonWebException.badInput_ErrorCode,
					new String[] { "iSerializedFrom" }, "iSerializedFrom is null or empty");
		} else {
			// Verify input parameters coherence with supported types
			int iSerializedFromSize = iSerializedFrom.size();
			
			// Only the last path element is inspected for kind and type. For example, in a path
			// [A, B, C] the type and remote checks use C, while a DELIsSerializedFrom relationship
			// created below would point to A.
			IUniversalNavBus iSerFromBusObj = iSerializedFrom.get(iSerializedFromSize - 1);
			
			String iSerializedFromType = "";
			BaseKind iSerializedFromKind = null;
			boolean isRemote = false;
			// A local element yields its Oxid. A remote one yields its RemoteOxid and sets
			// isRemote, which forces the semantic-relation pattern below.
			if (iSerFromBusObj instanceof INavBus){
				Oxid iSerializedFromOxid = ((IOxIdentifiable) iSerFromBusObj).getOxid();
				iSerializedFromType = iSerializedFromOxid.getType();
				iSerializedFromKind = iSerializedFromOxid.getKind();
			}else if(iSerFromBusObj instanceof IRemoteNavBus){
				isRemote = true;
				RemoteOxid iSerializedFromOxid = ((IRemoteOxIdentifiable) iSerFromBusObj).getRemoteOxid();
				iSerializedFromType = iSerializedFromOxid.getType();
				iSerializedFromKind = iSerializedFromOxid.getKind();
			} else{
                // This exception carries only a message, with no error code or parameters.
                throw new CommonWebException("ERROR: VPLMWorkorderAuthoring.setNewSerializationLink: one of the input in iSerializedFrom of the method is neither a INavBus nor a IRemoteNavBus");
			}
			

			IKweType iSerializedFromKweType = dicoKweObj.findType(ctx, iSerializedFromType);
			
			// The pairings here are wider than in setSerializationLink: a system reference may
			// also come from a work plan system instance, and an operation reference from an
			// operation instance. No operation-instance branch exists for iSerialized.
			if ( iSerializedKweType.isaKindOf("DELLmiUPRSystemReference") ) {
				if ( !iSerializedFromKweType.isaKindOf("DELLmiPPRSystemReference") && !iSerializedFromKweType.isaKindOf("DELLmiWorkPlanSystemInstance")) {
					_log.debug("ERROR: VPLMWorkorderAuthoring.setNewSerializationLink: type " + iSerializedFromType
							+ " is an unsupported type for iSerializedFrom");
					throw new CommonWebException(CommonWebException.unsupportedType_ErrorCode,
							new String[] { iSerializedFromType },
							"type " + iSerializedFromType + " is an unsupported type for iSerializedFrom");
				}
			} else {
				if ( iSerializedKweType.isaKindOf("DELLmiUPROperationReference") ) {
					if ( !iSerializedFromKweType.isaKindOf("DELLmiPPROperationReference") && !iSerializedFromKweType.isaKindOf("DELLmiOperationInstance")) {
						_log.debug("ERROR: VPLMWorkorderAuthoring.setNewSerializationLink: type " + iSerializedFromType
								+ " is an unsupported type for iSerializedFrom");
						throw new CommonWebException(CommonWebException.unsupportedType_ErrorCode,
								new String[] { iSerializedFromType },
								"type " + iSerializedFromType + " is an unsupported type for iSerializedFrom");
					}
				} else {
						_log.debug("ERROR: VPLMWorkorderAuthoring.setNewSerializationLink: type " + iSerializedType
								+ " is an unsupported type for iSerialized");
						throw new CommonWebException(CommonWebException.unsupportedType_ErrorCode,
								new String[] { iSerializedType },
								"type " + iSerializedType + " is an unsupported type for iSerialized");
				}
			}
			
			//Get the actual Serialization
			Map<String, List<List<Map<String, Object>>>> paths = null;
			List<Map<String, String>> relationShips = null;
			// Three lookups: DELIsSerializedFrom relationships from the reference,
			// semantic-relation paths from the reference, and semantic-relation paths from its
			// instance. The two path maps are merged into paths, keyed by pid.
			Map<String, List<List<Map<String, Object>>>> paths2 = null;
			if ( iSerializedKind.equals(BaseKind.businessobject) ) {
				String sType = "DELIsSerializedFrom";
				List<String> sAttributes = new ArrayList<>();
				sAttributes.add("physicalid");
				relationShips = NavigationTemplates.getRelationshipsFrom_fromBusinessObject(ctx, iSerializedPid, sType,
						sAttributes);
				paths = NavigationTemplates.getPointedThroughPath_fromBusinessObjectsMap(ctx, physicalIds, 
						"SemanticRelation|" + serializationSRName);
				paths2 = NavigationTemplates.getPointedThroughPath_fromRelationshipsMap(ctx, connectionIds,
						"SemanticRelation|" + serializationSRName);
				// putAll writes into the map returned for the reference; for a key present in both
				// maps, the instance's value is kept.
				paths.putAll(paths2);
			}
			
			// Any one of the three finds blocks creation, so a link on either the reference or its
			// instance must be deleted first.
			if ((relationShips != null && !relationShips.isEmpty()) // existing serialization relationship
					|| (paths != null && !paths.isEmpty() && paths.containsKey(iSerializedPid) && paths.get(iSerializedPid) != null && !paths.get(iSerializedPid).isEmpty()) // existing sr paths on the reference
						|| (paths != null && !paths.isEmpty() && paths.containsKey(iSerializedId) && paths.get(iSerializedId) != null && !paths.get(iSerializedId).isEmpty())) { // existing sr paths on the instance
					_log.debug(
							"ERROR: VPLMWorkorderAuthoring.setNewSerializationLink: you must delete the serialization before creating a new one");
					throw new CommonWebException(CommonWebException.creationtFailed_ErrorCode,
							"you must delete the serialization before creating a new one");
			}
			// Any set value of this environment variable, whatever its content, switches local
			// inputs to the semantic-relation pattern.
			String newPattern = System.getenv("NewPatternForSerializedLink");
			Hashtable hParams = new Hashtable();
			// In this branch the semantic relations are placed on the reference object, even when
			// an instance was found.
			if ( isRemote || newPattern != null) { // remote inputs always use the new pattern
				List<String> classicPathAttributes = new ArrayList<>();
				classicPathAttributes.add("Reference3");
				List<String> classicPathSR = new ArrayList<>();
				classicPathSR.add("DEL_IsSerializedFrom");
				List<IUniversalNavBus> pathOfInstances = new ArrayList<>();
				for ( int count = 0; count < iSerializedFromSize; count++ ) {
					pathOfInstances.add(iSerializedFrom.get(count));
				}
				List<List<? extends IUniversalNavBus>> paths3 = new ArrayList<>();
				paths3.add(pathOfInstances);
				
				Oxid oxid = IdentificationServicesProvider.getOxidService().getOxidFromPid(ctx, iSerializedPid);
				INavBus iNavBus = null;
				
				// createNavBusObject is used because iSerialized is a business object at this
				// point.
				iNavBus = NavigationServicesProvider.getNavBusProvider().createNavBusObject(ctx, oxid);
				MdAuthoringBaseServices.CreateSRsWithPaths(ctx, iNavBus, paths3, classicPathAttributes, classicPathSR);
				MdEventLogServicesWithUserFactManagement.logUpdateEventWithUserFactManagement(ctx,
						"SR DEL_IsSerializedFrom created", iNavBus, null, null, false, hParams);
			}
			else{
				// For a local path, the kind of the last element chooses between a relationship
				// and a semantic relation.
				if ( iSerializedFromKind.equals( BaseKind.businessobject)){
				
				String sType = "DELIsSerializedFrom";
				// Casts iSerializedFrom.get(0) to INavBusObject, which needs the first element to
				// be a local business object.
				INavBusConnection rs = MdRelationshipBaseServices.createRelationship(ctx, sType,
						(INavBusObject) iSerialized, (INavBusObject) iSerializedFrom.get(0), null, null);
				MdEventLogServicesWithUserFactManagement.logCreateEventWithUserFactManagement(ctx, EVENT_CREATE_DESC, rs,
								(INavBusObject) iSerialized, (INavBusObject) iSerializedFrom.get(0), null, true, hParams);
				}
				else{
					List<String> classicPathAttributes = new ArrayList<>();
					classicPathAttributes.add("Reference3");
					List<String> classicPathSR = new ArrayList<>();
					classicPathSR.add("DEL_IsSerializedFrom");
					List<IUniversalNavBus> pathOfInstances = new ArrayList<>();
					for ( int count = 0; count < iSerializedFromSize; count++ ) {
						pathOfInstances.add(iSerializedFrom.get(count));
					}
					List<List<? extends IUniversalNavBus>> paths3 = new ArrayList<>();
					paths3.add(pathOfInstances);
					
					// The semantic relations go on the single instance connection found from the
					// incoming relationship above; a reference without an instance takes them
					// itself, as in the branch above.
					Oxid oxid = IdentificationServicesProvider.getOxidService().getOxidFromPid(ctx, iSerializedId.isEmpty() ? iSerializedPid : iSerializedId);
					INavBus iNavBus = null;
					
					// The object factory is used for the reference and the connection factory for
					// the instance, matching the pid chosen for oxid above.
					iNavBus = iSerializedId.isEmpty() ? NavigationServicesProvider.getNavBusProvider().createNavBusObject(ctx, oxid)
							: NavigationServicesProvider.getNavBusProvider().createNavBusConnection(ctx, oxid);
					MdAuthoringBaseServices.CreateSRsWithPaths(ctx, iNavBus, paths3, classicPathAttributes, classicPathSR);
					MdEventLogServicesWithUserFactManagement.logUpdateEventWithUserFactManagement(ctx,
							"SR DEL_IsSerializedFrom created", iNavBus, null, null, false, hParams);
					
				}
			}
		}

		return;
	}

	/**
	 * Removes every serialization link of the given items: first the DELIsSerializedFrom
	 * relationships going out of business objects, then the serialization semantic relation on
	 * each item. All inputs are validated before anything is deleted, so a null or unsupported
	 * item aborts the call with nothing removed.
	 */
	@Override
	public void deleteSerializationLinks(Context ctx, List<INavBus> iSerializeds)
			throws CommonWebException, Exception {

		// iSerializedIds keeps every pid in input order for the semantic-relation step;
		// iSerializedBusIds keeps only business-object pids for the relationship step.
		List<String> iSerializedIds = new ArrayList<String>();
		List<String> iSerializedBusIds = new ArrayList<String>();
		IKweDictionary dicoKweObj = KweInterfacesServices.getKweDictionary();
		if ( null == dicoKweObj ) { // not found ! (unexpected)
			_log.debug("ERROR: VPLMWorkorderAuthoring.deleteSerializationLink: knowledge dictionary is not found");
			throw new CommonWebException(CommonWebException.serviceNotFound_ErrorCode,
					new String[] { "IKweDictionary" }, "knowledge dictionary is not found");
		}
		for ( int index = 0; index < iSerializeds.size(); index++ ) {
			INavBus iSerialized = iSerializeds.get(index);
			if ( null == iSerialized ) {
				_log.debug("ERROR: VPLMWorkorderAuthoring.deleteSerializationLink: at least one iSerialized is null");
				throw new CommonWebException(CommonWebException.badInput_ErrorCode, new String[] { "iSerializeds" },
						"at least one iSerialized is null");
			}
			// The cast needs each input to also implement IOxIdentifiable.
			Oxid iSerializedOxid = ((IOxIdentifiable) iSerialized).getOxid();

			String iSerializedId = iSerializedOxid.getPhysicalid();
			String iSerializedType = iSerializedOxid.getType();
			
			iSerializedIds.add(iSerializedId);

			if ( iSerializedOxid.getKind().equals(BaseKind.businessobject) ) {
				iSerializedBusIds.add(iSerializedId);
			}

			IKweType iSerializedKweType = dicoKweObj.findType(ctx, iSerializedType);

			// Verify input parameters coherence with supported types
			if ( !iSerializedKweType.isaKindOf("DELLmiUPRSystemReference")
					&& !iSerializedKweType.isaKindOf("DELLmiUPROperationReference")
					&& !iSerializedKweType.isaKindOf("DELLmiOperationInstance") ) {
				// The accepted types are the same three that setSerializationLink allows for
				// iSerialized.
				_log.debug("ERROR: VPLMWorkorderAuthoring.deleteSerializationLinks: type " + iSerializedType
						+ " is an unsupported type for iSerialized");
				throw new CommonWebException(CommonWebException.unsupportedType_ErrorCode,
						new String[] { iSerializedType },
						"type " + iSerializedType + " is an unsupported type for iSerialized");
			}

		}

		// Delete the DELIsSerializedFrom relationships of the business objects
		if ( !iSerializedBusIds.isEmpty() ) {
			String sType = "DELIsSerializedFrom";
			List<String> sAttributes = new ArrayList<String>();
			sAttributes.add("physicalid");
			sAttributes.add("type");
			sAttributes.add("kind");

			// The query returns one list of relationship maps per business object, hence the
			// nested iteration; entries without a physicalid are skipped.
			Iterator<?> it = NavigationTemplates
					.getRelationshipsFrom_fromBusinessObjects(ctx, iSerializedBusIds, sType, sAttributes).iterator();

			while ( it.hasNext() ) {
				List<?> res = (List<?>) it.next();
				for ( Iterator<?> it2 = res.iterator(); it2.hasNext(); ) {
					Map<?, ?> rel = (Map<?, ?>) it2.next();
					if ( rel.containsKey("physicalid") ) {
						String relatedId = (String) rel.get("physicalid");
						// The inner handlers rethrow unchanged. The outer catch turns any
						// MatrixException into a deleteRelationshipFailed error naming the
						// relationship pid, while CommonWebException and other exceptions pass
						// through as they are.
						try {
							

							try {
								INavBusProvider ibusProv = NavigationServicesProvider.getNavBusProvider();
								// A connection nav bus is rebuilt from the relationship's pid and
								// type so that the delete event can name its from and to ends; the
								// event is logged before the relationship is removed.
								INavBusConnection ibus = ibusProv
										.createNavBusConnection(ctx, new Oxid(relatedId, (String)rel.get("type"),BaseKind.connection));
								Hashtable hParams = new Hashtable();
								MdEventLogServicesWithUserFactManagement.logDeleteEventWithUserFactManagement(ctx, EVENT_DELETE_DESC, ibus, ibus.getFrom(),
										ibus.getTo(), true, hParams);
								// Removes the relationship directly through the matrix
								// Relationship API, by its pid.
								Relationship rs = new Relationship(relatedId);
								rs.remove(ctx);
							} catch ( CommonWebException iwe ) {
								throw iwe;
							} catch ( MatrixException e ) {
								
								throw e;
							}

						} catch ( MatrixException e ) {
							String[] p = new String[] { relatedId };
							throw new CommonWebException(CommonWebException.deleteRelationshipFailed_ErrorCode, p,
									"deleteRelationship fails");
						}
					}
				}

			}
		}
		
		// This second phase runs for every input, business object or connection, after the
		// relationships are gone. A failure here leaves the already removed relationships deleted.
		ISRService iSR = SemanticRelationsServices.getSRServices();
		String serializationSRName = "DEL_IsSerializedFromReference3";
		
		// The loop below pairs the i-th oxid with the i-th input for the event log, so it depends
		// on the oxids coming back one per pid in input order.
		List<Oxid> iSerializedOxids = IdentificationServicesProvider.getOxidService().getOxidsFromPids(ctx, iSerializedIds);
		
		if ( !iSerializedOxids.isEmpty() ) {
			// Delete the serialization semantic relations
			for(int i = 0; i<iSerializedOxids.size(); i++){
				// deleteSR is called for each item, whatever it is linked to, and an update event
				// is logged for that same item.
				iSR.deleteSR(ctx, iSerializedOxids.get(i), serializationSRName);
				Hashtable hParams = new Hashtable();
				MdEventLogServicesWithUserFactManagement.logUpdateEventWithUserFactManagement(ctx, "SR DEL_IsSerializedFrom deleted", iSerializeds.get(i), null, null, false, hParams);	
			}
			
		}

	}

}
