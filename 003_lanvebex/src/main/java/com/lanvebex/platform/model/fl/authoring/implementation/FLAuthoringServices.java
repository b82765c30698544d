/*
 * Authors functional and logical (F/L) model content: it writes F/L enumeration attributes,
 * creates connections between exposition instances or between ports, creates aggregated
 * representations and ports, rewires the extremities of existing connections, and deletes
 * connections and ports. Creation methods first create business objects, from proxies or from LWC
 * templates. They then link each object through semantic relations built from extremity paths by
 * MdAuthoringBaseServices, pairing the i-th created object with the i-th input by index. Attribute
 * writes for ports go through setNavBusFLModelerAttributes, which turns enum values into integers
 * and groups buses by attribute before one bulk write per attribute. Deletions log an event and
 * remove the object inside a MODIFY user fact, opened only when none is already running.
 */
package com.lanvebex.platform.model.fl.authoring.implementation;

import com.lanvebex.i3dx.lwc.LWCServices;
import com.lanvebex.i3dx.lwc.LWCTemplate;
import com.lanvebex.i3dx.lwc.LWCTemplateFactory;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicAttributeItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicClassItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicFactory;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicInterfaceItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicItf;
import com.lanvebex.knowledge_itfs.IKweInstance;
import com.lanvebex.knowledge_itfs.IKweType;
import com.lanvebex.knowledge_itfs.IKweValue;
import com.lanvebex.knowledge_itfs.IPLMKweFactoryWithBLs;
import com.lanvebex.knowledge_itfs.KweInterfacesServices;
import com.lanvebex.knowledge_itfs.PLMKweException;
import com.lanvebex.platform.model.BaseKind;
import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.Oxid;
import com.lanvebex.platform.model.fl.FLBaseServices;
import com.lanvebex.platform.model.fl.FLConstants;
import com.lanvebex.platform.model.fl.FLogicalCommunicationType;
import com.lanvebex.platform.model.fl.FlowCategory;
import com.lanvebex.platform.model.fl.FunctionalDirection;
import com.lanvebex.platform.model.fl.LogicalDirection;
import com.lanvebex.platform.model.fl.LogicalInteractionType;
import com.lanvebex.platform.model.fl.itf.IFLAuthoringServices;
import com.lanvebex.platform.model.fl.itf.IFLNavigationServices;
import com.lanvebex.platform.model.fl.services.FLServicesProvider;
import com.lanvebex.platform.model.implement.MdBusinessObjectFactory;
import com.lanvebex.platform.model.implement.kwe.BLParameters;
import com.lanvebex.platform.model.implement.nav.NavBusConnectionOxid;
import com.lanvebex.platform.model.itf.IConnectionAuthoringServices;
import com.lanvebex.platform.model.itf.IMdConvertServices;
import com.lanvebex.platform.model.itf.IMdParameters;
import com.lanvebex.platform.model.itf.IMdProxy;
import com.lanvebex.platform.model.itf.IOxidService;
import com.lanvebex.platform.model.itf.kwe.IBLParameters;
import com.lanvebex.platform.model.itf.nav.INavBus;
import com.lanvebex.platform.model.itf.nav.INavBusConnection;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.itf.nav.INavBusProvider;
import com.lanvebex.platform.model.services.AuthoringServicesProvider;
import com.lanvebex.platform.model.services.IdentificationServicesProvider;
import com.lanvebex.platform.model.services.MdAuthoringBaseServices;
import com.lanvebex.platform.model.services.MdBOWithNODelegationServices;
import com.lanvebex.platform.model.services.MdConvertServicesProvider;
import com.lanvebex.platform.model.services.MdDictionaryServices;
import com.lanvebex.platform.model.services.MdEventLogServices;
import com.lanvebex.platform.model.services.NavigationServicesProvider;
import com.lanvebex.platform.model.templates.services.BusinessObjectNavigationServices;
import com.lanvebex.platform.model.util.I3DxLogger;
import com.lanvebex.platform.model.util.MdConstants;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.function.Predicate;

import matrix.db.BusinessObject;
import matrix.db.Context;
import matrix.util.MatrixException;

/**
 * Holds no mutable state besides the logger, so every result depends only on the arguments and on
 * the services each method looks up from its providers.
 */
public class FLAuthoringServices implements IFLAuthoringServices {
	
	private I3DxLogger	_logger = new I3DxLogger("I3DX_FLOGICAL_LOGGER", this.getClass());
	
	/**
	 * Shared description passed to the delete event log by both deleteFLConnection and
	 * deleteFLPort.
	 */
	private static final String	_event_delete_description			= "A Delete operation has been performed.";
	
	/**
	 * Validates every input bus before anything is written, collecting one integer value per bus
	 * into the map of the attribute it carries. It then writes each non-empty map in its own bulk
	 * call. A bus with a null map, no recognised attribute or a wrongly typed value stops the
	 * whole call before any write.
	 */
	@Override
	public void setNavBusFLModelerAttributes(Context iContext, Map<INavBus, Map<IPLMDictionaryPublicAttributeItf, Object>> iMapOfMapOfAttributes) throws CommonWebException {
		_logger.entry();
		// One Hashtable per supported attribute; a bus lands in at most one of them, because the
		// lookups below stop at the first attribute found.
		Map<INavBus, Object> mapDataFlowConnectionCategory = new Hashtable<>();
		Map<INavBus, Object> mapPLMFunctionalCommunication = new Hashtable<>();
		Map<INavBus, Object> mapPLMLogicalCommunication = new Hashtable<>();
		Map<INavBus, Object> mapLogicalPortDirection = new Hashtable<>();
		Map<INavBus, Object> mapFunctionalPortDirection = new Hashtable<>();
		Map<INavBus, Object> mapFlowExpositionDirection = new Hashtable<>();
		Map<INavBus, Object> mapSystemTypeExpositionDirection = new Hashtable<>();
		Map<INavBus, Object> mapServicesExpositionInteractionType = new Hashtable<>();
		
		_logger.debug("Inputs :");
		try {
			for (Map.Entry<INavBus, Map<IPLMDictionaryPublicAttributeItf, Object>> mapValue : iMapOfMapOfAttributes.entrySet()) {
				Map<IPLMDictionaryPublicAttributeItf, Object> inputMap = mapValue.getValue();
				INavBus bus = mapValue.getKey();
				_logger.debug("- {}", bus);
				if (inputMap != null) {
					_logger.debug("- {}", inputMap.toString());
					boolean foundFlAttribute = false;
					// Business objects are matched against flow, communication and port attributes
					// in this fixed order, and only the first attribute present is taken. Other
					// entries for the same bus are ignored: a map holding both
					// RFLPLMFlowReference.V_Category and LPAbstractPort.V_Direction writes only
					// V_Category.
					if (bus instanceof INavBusObject) {
						foundFlAttribute = getModelerAttribute(iContext, (INavBusObject) bus, inputMap, "RFLPLMFlowReference.V_Category", mapDataFlowConnectionCategory, x -> x instanceof FlowCategory,
								x -> FlowCategory.class.cast(x).getIntegerValue());
						if (!foundFlAttribute)
							foundFlAttribute = getModelerAttribute(iContext, (INavBusObject) bus, inputMap, "RFLPLMFunctionalCommunicationReference.V_CommunicationType", mapPLMFunctionalCommunication,
									x -> x instanceof FLogicalCommunicationType, x -> FLogicalCommunicationType.class.cast(x).getIntegerValue());
						if (!foundFlAttribute)
							foundFlAttribute = getModelerAttribute(iContext, (INavBusObject) bus, inputMap, "RFLVPMLogicalCommunicationReference.V_CommunicationType", mapPLMLogicalCommunication,
									x -> x instanceof FLogicalCommunicationType, x -> FLogicalCommunicationType.class.cast(x).getIntegerValue());
						if (!foundFlAttribute)
							foundFlAttribute = getModelerAttribute(iContext, (INavBusObject) bus, inputMap, "RFLPLMFunctionalConnector.V_Direction", mapFunctionalPortDirection,
									x -> x instanceof FunctionalDirection, x -> FunctionalDirection.class.cast(x).getIntegerValue());
						if (!foundFlAttribute)
							foundFlAttribute = getModelerAttribute(iContext, (INavBusObject) bus, inputMap, "LPAbstractPort.V_Direction", mapLogicalPortDirection, x -> x instanceof LogicalDirection,
									x -> LogicalDirection.class.cast(x).getIntegerValue());
					} else if (bus instanceof INavBusConnection) {
						// Connections are matched only against the three exposition instance
						// attributes, again stopping at the first one present.
						foundFlAttribute = getModelerAttribute(iContext, (INavBusConnection) bus, inputMap, "RFLPLMFlowExpositionInstance.V_Direction", mapFlowExpositionDirection,
								x -> x instanceof FunctionalDirection, x -> FunctionalDirection.class.cast(x).getIntegerValue());
						if (!foundFlAttribute)
							foundFlAttribute = getModelerAttribute(iContext, (INavBusConnection) bus, inputMap, "RFLVPMSystemTypeExpositionInstance.V_Direction", mapSystemTypeExpositionDirection,
									x -> x instanceof LogicalDirection, x -> LogicalDirection.class.cast(x).getIntegerValue());
						if (!foundFlAttribute)
							foundFlAttribute = getModelerAttribute(iContext, (INavBusConnection) bus, inputMap, "RFLVPMServicesExpositionInstance.V_InteractionType",
									mapServicesExpositionInteractionType, x -> x instanceof LogicalInteractionType, x -> LogicalInteractionType.class.cast(x).getIntegerValue());
					}
					// Also reached when the bus is neither an INavBusObject nor an
					// INavBusConnection, since foundFlAttribute then stays false.
					if (!foundFlAttribute) {
						String errorMsg = "No FL modeler attribute found for " + bus.toString();
						_logger.debug("ERROR: FLAuthoringServices.setNavBusFLModelerAttributes_bulk - {}", errorMsg);
						throw new CommonWebException(CommonWebException.badInput_ErrorCode, errorMsg);
					}
				} else {
					String errorMsg = "Attribute map is null for " + bus.toString();
					_logger.debug("ERROR: FLAuthoringServices.setNavBusFLModelerAttributes_bulk - {}", errorMsg);
					throw new CommonWebException(CommonWebException.badInput_ErrorCode, errorMsg);
				}
			}
		} catch (MatrixException e) {
			// The MatrixException comes from resolving dictionary full names inside
			// getModelerAttribute.
			throw new CommonWebException("getModelerAttribute failed :", e);
		}
		// Writes start only after every bus was validated; empty maps are skipped, so no bulk call
		// is made for an attribute that no bus carried.
		if (!mapDataFlowConnectionCategory.isEmpty()) {
			setFLModelerAttributes(iContext, mapDataFlowConnectionCategory, "RFLPLMFlowReference.V_Category");
		}
		if (!mapPLMFunctionalCommunication.isEmpty()) {
			setFLModelerAttributes(iContext, mapPLMFunctionalCommunication, "RFLPLMFunctionalCommunicationReference.V_CommunicationType");
		}
		if (!mapPLMLogicalCommunication.isEmpty()) {
			setFLModelerAttributes(iContext, mapPLMLogicalCommunication, "RFLVPMLogicalCommunicationReference.V_CommunicationType");
		}
		if (!mapFlowExpositionDirection.isEmpty()) {
			setFLModelerAttributes(iContext, mapFlowExpositionDirection, "RFLPLMFlowExpositionInstance.V_Direction");
		}
		if (!mapSystemTypeExpositionDirection.isEmpty()) {
			setFLModelerAttributes(iContext, mapSystemTypeExpositionDirection, "RFLVPMSystemTypeExpositionInstance.V_Direction");
		}
		if (!mapServicesExpositionInteractionType.isEmpty()) {
			setFLModelerAttributes(iContext, mapServicesExpositionInteractionType, "RFLVPMServicesExpositionInstance.V_InteractionType");
		}
		if (!mapLogicalPortDirection.isEmpty()) {
			setFLModelerAttributes(iContext, mapLogicalPortDirection, "LPAbstractPort.V_Direction");
		}
		if (!mapFunctionalPortDirection.isEmpty()) {
			setFLModelerAttributes(iContext, mapFunctionalPortDirection, "RFLPLMFunctionalConnector.V_Direction");
		}
		_logger.exit();
	}
	
	/**
	 * Retrieve a FL modeler attribute value for a bus
	 **/
	private <T extends INavBus> boolean getModelerAttribute(Context iContext, T iBus, Map<IPLMDictionaryPublicAttributeItf, Object> iMapAttribute, String iAttributeFullName,
			Map<T, Object> oMapModelerAttributes, Predicate<Object> iCheckClass, Function<Object, Integer> iCastEnum) throws MatrixException, CommonWebException {
		// Compares the dictionary full name of each key with iAttributeFullName. It returns false,
		// leaving oMapModelerAttributes untouched, when no key matches.
		boolean foundFlAttribute = false;
		for (Map.Entry<IPLMDictionaryPublicAttributeItf, Object> mapAttribute : iMapAttribute.entrySet()) {
			String attributeName = mapAttribute.getKey().getFullName(iContext);
			if (iAttributeFullName.equals(attributeName)) {
				foundFlAttribute = true;
				Object attributeValue = mapAttribute.getValue();
				
				// The value must pass iCheckClass, for example a FlowCategory for V_Category.
				// iCastEnum then stores its integer value, so the attribute is written as a number
				// rather than as the enum object.
				if (iCheckClass.test(attributeValue)) {
					oMapModelerAttributes.put(iBus, iCastEnum.apply(attributeValue));
				} else {
					String errorMsg = "Wrong FL modeler attribute value type, an enum value is expected";
					_logger.debug("ERROR: FLAuthoringServices.getModelerAttribute - {}", errorMsg);
					throw new CommonWebException(CommonWebException.badInput_ErrorCode, errorMsg);
				}
				// Only the first key with a matching full name is used.
				break;
			}
		}
		return foundFlAttribute;
	}
	
	/**
	 * Wraps each value in a one-entry map keyed by iAttributeFullName so that all buses are
	 * written in a single setNavBusModelerAttributes call. For example, {portA→2, portB→1} becomes
	 * {portA→{name→2}, portB→{name→1}}.
	 */
	private <T extends INavBus, V> void setFLModelerAttributes(Context iContext, Map<T, V> iMapModelerAttributes, String iAttributeFullName) throws CommonWebException {
		Map<INavBus, Map<String, Object>> mapBusModelerAttributes = new Hashtable<>();
		for (Map.Entry<T, V> attributesToSet : iMapModelerAttributes.entrySet()) {
			Map<String, Object> modifyAttributes = new Hashtable<>();
			modifyAttributes.put(iAttributeFullName, attributesToSet.getValue());

			mapBusModelerAttributes.put(attributesToSet.getKey(), modifyAttributes);
		}
		try {
			MdAuthoringBaseServices.setNavBusModelerAttributes(iContext, mapBusModelerAttributes);
		} catch (MatrixException e) {
			throw new CommonWebException("setFLModelerAttributes failed :", e);
		}
	}
	
	/**
	 * Functional variant: the shared helper receives isFunctional = true, which selects the
	 * functional extension names and the functional direction check.
	 */
	@Override
	public Map<IMdProxy, INavBusObject> createFunctionalConnectionsBetweenExpositionInstances(Context iContext, Map<IMdProxy, List<List<INavBusConnection>>> iProxies_NavBusConnections)
			throws CommonWebException {
		return createFLConnectionsBetweenExpositionInstances(iContext, iProxies_NavBusConnections, true);
	}
	
	/**
	 * Logical variant: the shared helper receives isFunctional = false, which selects the
	 * LogicalPorts extension names and the logical direction check.
	 */
	@Override
	public Map<IMdProxy, INavBusObject> createLogicalConnectionsBetweenExpositionInstances(Context iContext, Map<IMdProxy, List<List<INavBusConnection>>> iProxies_NavBusConnections)
			throws CommonWebException {
		return createFLConnectionsBetweenExpositionInstances(iContext, iProxies_NavBusConnections, false);
	}
	
	/**
	 * Delegates to the shared helper, which takes the proxies to create from the keys of
	 * iExpositionInstances.
	 */
	@Override
	public Map<IMdProxy, INavBusObject> createFunctionalConnectionsBetweenExpositionInstances(Context iContext, List<IMdProxy> iProxies,
			Map<IMdProxy, List<List<INavBusConnection>>> iExpositionInstances) throws CommonWebException, MatrixException, Exception {
		return createFLConnectionsBetweenExpositionInstances(iContext, iExpositionInstances, true);
	}
	
	/**
	 * Delegates to the shared helper in logical mode, which takes the proxies to create from the
	 * keys of iExpositionInstances.
	 */
	@Override
	public Map<IMdProxy, INavBusObject> createLogicalConnectionsBetweenExpositionInstances(Context iContext, List<IMdProxy> iProxies,
			Map<IMdProxy, List<List<INavBusConnection>>> iExpositionInstances) throws CommonWebException, MatrixException, Exception {
		return createFLConnectionsBetweenExpositionInstances(iContext, iExpositionInstances, false);
	}
	
	/**
	 * Accepts only objects whose type is exactly RFLPLMFunctionalConnection or
	 * RFLVPMLogicalConnection; subtypes are rejected because the check is plain string equality.
	 * It then logs a delete event and removes the business object by its id.
	 */
	@Override
	public void deleteFLConnection(Context iContext, INavBusObject iFLConnection) throws CommonWebException {
		_logger.entry();
		if (iContext == null || iFLConnection == null) {
			String errorMsg = "Null argument";
			_logger.debug("ERROR: FLAuthoringServices.deleteFLConnection - {}", errorMsg);
			throw new CommonWebException(CommonWebException.badInput_ErrorCode, errorMsg);
		}
		
		_logger.debug("Inputs :");
		_logger.debug("- FLConnection to delete : {}", iFLConnection.getOxid().toString());
		
		String connectionType = iFLConnection.getOxid().getType();
		if (!(connectionType.equals("RFLPLMFunctionalConnection") || connectionType.equals("RFLVPMLogicalConnection"))) {
			String errorMsg = "Input object must be an F/L connection";
			_logger.debug("ERROR: FLAuthoringServices.deleteFLConnection - {}", errorMsg);
			throw new CommonWebException(CommonWebException.badInput_ErrorCode, errorMsg);
		}
		try {
			// A user fact is begun only when none is running, and only in that case is it ended in
			// the finally block. An enclosing user fact opened by a caller therefore stays open
			// and remains under the caller's control.
			boolean doPopUserFact = false;
			if (!LWCServices.isUserFactStarted(iContext)) {
				doPopUserFact = true;
				LWCServices.beginUserfact(iContext, "MODIFY", "");
			}
			try {
				// The event is logged before removal. If remove then throws, the logged event
				// stays and the MatrixException surfaces as a CommonWebException.
				MdEventLogServices.logDeleteEvent(iContext, _event_delete_description, iFLConnection, null, null, false, new Hashtable<>());
				
				new BusinessObject(iFLConnection.getOxid().getId()).remove(iContext);
			} finally {
				if (doPopUserFact) {
					LWCServices.endUserfact(iContext);
				}
			}
		} catch (MatrixException matrixException) {
			throw new CommonWebException(matrixException);
		}
		
		_logger.exit();
	}
	
	/**
	 * Creates one connection object per proxy, then attaches two semantic relations to each one,
	 * one per extremity path. The result keeps the key order of the input map through a
	 * LinkedHashMap.
	 */
	private Map<IMdProxy, INavBusObject> createFLConnectionsBetweenExpositionInstances(Context iContext, Map<IMdProxy, List<List<INavBusConnection>>> iProxies_NavBusConnections,
			boolean isFunctional) throws CommonWebException {
		if (iProxies_NavBusConnections == null) {
			String errorMsg = "Invalid input: iProxies and iExpositionInstances1 must not null";
			_logger.debug("ERROR: FLAuthoringServices.createFunctionalConnectionsBetweenExpositionInstances - {}", errorMsg);
			throw new CommonWebException(CommonWebException.badInput_ErrorCode, errorMsg);
		}
		// proxies fixes one order for the keys; createdConnections.get(i) is paired with
		// proxies.get(i) below, which is why a count mismatch is rejected right after creation.
		List<IMdProxy> proxies = new ArrayList<IMdProxy>(iProxies_NavBusConnections.keySet());
		List<INavBusObject> createdConnections = null;
		try {
			createdConnections = MdBOWithNODelegationServices.createBusinessObjectsFromProxies(iContext, proxies, null);
		} catch (MatrixException e) {
			throw new CommonWebException("createFLConnectionsBetweenExpositionInstances : createBusinessObjectsFromProxies failed", e);
		}
		
		if ((null == createdConnections) || (createdConnections.size() != proxies.size())) {
			String errorMsg = "Business objects creation failed when creating FL connections";
			_logger.debug("ERROR: FLAuthoringServices.createFLConnectionsBetweenExpositionInstances - {}", errorMsg);
			throw new CommonWebException(CommonWebException.busCreationFailedFromProxies_ErrorCode, errorMsg);
		}
		Map<IMdProxy, INavBusObject> returnCreatedBus = new LinkedHashMap<IMdProxy, INavBusObject>();
		
		List<String> bus_typeNames;
		List<String> bus_refTypes;
		
		// Each list has two entries, one per extremity path: functional connections use
		// RFLPLM_FunctionalCnx_Ext and logical ones use LogicalPorts, both with role Reference4.
		if (isFunctional) {
			bus_typeNames = Arrays.asList("RFLPLM_FunctionalCnx_Ext", "RFLPLM_FunctionalCnx_Ext");

			bus_refTypes = Arrays.asList("Reference4", "Reference4");
		} else {
			bus_typeNames = Arrays.asList("LogicalPorts", "LogicalPorts");
			
			bus_refTypes = Arrays.asList("Reference4", "Reference4");
		}
		
		try {
			for (int i = 0; i < createdConnections.size(); i++) {
				IMdProxy proxy = proxies.get(i);
				List<List<INavBusConnection>> correspondingPaths = iProxies_NavBusConnections.get(proxy);
				// The coherence and direction check is skipped when
				// FLConstants.disableCheckCompatibilityForInterfaces is set. Otherwise any
				// exception it raises, including a MatrixException, is reported as bad input.
				if (!FLConstants.disableCheckCompatibilityForInterfaces) {
					try {
						checkPathsCoherenceAndCompatibilityThenRetrieveNewPaths(iContext, correspondingPaths, isFunctional);
					} catch (Exception e) {
						String errorMsg = "FLAuthoringServices.setNewExpositionInstancesOnFLPLMCoreConnection_bulk failed at check paths coherency and compatibility: " + e;
						_logger.debug("ERROR: FLAuthoringServices.createFLConnectionsBetweenExpositionInstances - {}", errorMsg);
						throw new CommonWebException(CommonWebException.badInput_ErrorCode, errorMsg);
					}
				}
				// Example: [[inst1, expo1], [expo2]] passes, while a value holding one or three
				// paths throws. In that case the connections of earlier proxies in this loop are
				// already linked.
				if (correspondingPaths != null && correspondingPaths.size() == 2) { // a path for start and a path for end
					MdAuthoringBaseServices.CreateSRsWithPathsOfInstances(iContext, createdConnections.get(i), correspondingPaths, bus_refTypes, bus_typeNames);
					returnCreatedBus.put(proxy, createdConnections.get(i));
				} else {
					String errorMsg = "Each value of the iExpositionInstances map must contains 2 lists, each one is a path of instances";
					_logger.debug("ERROR: FLAuthoringServices.createFLConnectionsBetweenExpositionInstances - {}", errorMsg);
					throw new CommonWebException(CommonWebException.badInput_ErrorCode, errorMsg);
				}
			}
		} catch (MatrixException e) {
			throw new CommonWebException(e);
		}
		return returnCreatedBus;
	}
	
	/**
	 * Creates one representation per proxy and aggregates it under the reference mapped to that
	 * proxy, then flags each new representation as once-instantiable. Returns null, not an empty
	 * map, for null or empty input; otherwise it maps each aggregating reference to its created
	 * representation.
	 */
	@Override
	public Map<INavBusObject, INavBusObject> createFLAggregatedRepresentations(Context iContext, Map<IMdProxy, INavBusObject> iProxyObject_AggrRep) throws CommonWebException {
		_logger.entry();
		Map<INavBusObject, INavBusObject> retourMap = new HashMap<>();
		FLBaseServices flBaseServices = new FLBaseServices();
		if(iProxyObject_AggrRep != null && !iProxyObject_AggrRep.isEmpty()) {
			try {
				MdBusinessObjectFactory mfb = new MdBusinessObjectFactory();
				List<IMdProxy> listProxies = new ArrayList<IMdProxy>(iProxyObject_AggrRep.keySet());
				_logger.debug("Inputs :");
				for(IMdProxy aProxy : listProxies) {
					if (null != aProxy)
						_logger.debug("- proxy :", aProxy.toString());
					if (null != iProxyObject_AggrRep.get(aProxy))
						_logger.debug("- Aggregating reference :",iProxyObject_AggrRep.get(aProxy).getOxid().toString());
					// Each proxy type must be a logical representation type according to
					// FLBaseServices, or exactly RFLPLMFunctionalRepReference. All proxies are
					// checked before any object is created.
					String proxyType = aProxy.getPrimaryType().getName();
					if (!flBaseServices.isLogicalRep(iContext, proxyType) && !proxyType.equals("RFLPLMFunctionalRepReference")) {
						throw new CommonWebException(
								"FLAuthoring.createFLAggregatedRepresentations failed : input type " + proxyType + " is not supported");
					}
				}

				// leftHandSide and listProxies are read from values() and keySet() of the same
				// unchanged map, so index i pairs each aggregating reference with the object
				// created for its proxy.
				List<INavBusObject> leftHandSide = new ArrayList<>(iProxyObject_AggrRep.values());
				List<INavBusObject> rightHandSide = mfb.createBusinessObjectsFromProxies(iContext, listProxies, null);
				IConnectionAuthoringServices icas = AuthoringServicesProvider.getConnectionAuthoringServices();
				Map<INavBus, Map<String, Object>> flRepRef_attr = new HashMap<>();
				for (int i = 0; i < rightHandSide.size(); i++) {
					// insert places rightHandSide(i) under leftHandSide(i); all other arguments
					// are passed as null.
					icas.insert(iContext, leftHandSide.get(i), rightHandSide.get(i), null, null, null, null, null);

					Map<String, Object> map = new HashMap<>();
					// Collected per representation and written in one bulk call after the loop.
					map.put("PLMCoreRepReference.V_isOnceInstantiable", true);
					flRepRef_attr.put(rightHandSide.get(i), map);

					// Keyed by the aggregating reference, so two proxies mapped to the same
					// reference leave only the last created representation in the returned map.
					retourMap.put(leftHandSide.get(i), rightHandSide.get(i));
				}
				MdAuthoringBaseServices.setNavBusModelerAttributes(iContext, flRepRef_attr);
			} catch (MatrixException e) {
				_logger.error("ERROR: FLAuthoringServices.createFLComposedRepresentations : ", e);
				throw new CommonWebException(e);
			}
			_logger.exit();
			return retourMap;
		}
		return null;
	}
	
	/**
	 * Keys of iAggregatingObjByPortObj are the pointed references and values are the aggregating
	 * references that receive the ports; iAttributesList is read by the same index as the key
	 * order. For each entry, a port is created under the aggregating reference and linked to the
	 * first exposition instance that points at the pointed reference. Attributes are applied to
	 * all ports at the end.
	 */
	@Override
	public List<INavBusObject> createFLPorts(Context iContext, Map<INavBusObject, INavBusObject> iAggregatingObjByPortObj, IBLParameters iPortBLParameters,
			List<IPLMDictionaryPublicInterfaceItf> iExtensions, List<Hashtable<IPLMDictionaryPublicAttributeItf, Object>> iAttributesList) throws CommonWebException {
		_logger.entry();
		
		if (iContext == null) {
			throw new CommonWebException(" Input parameter : iContext is mandatory");
		}
		if (iAggregatingObjByPortObj == null || iAggregatingObjByPortObj.isEmpty()) {
			throw new CommonWebException(" Input parameter : iAggregatingObject and pointed object are mandatory");
		}
		if (null == iAttributesList || iAttributesList.isEmpty()) {
			throw new CommonWebException(
					"Input parameter : iAttributes cannot be null or Empty. iAttributes must contain at least the mandatory attributes V_Direction and V_identifier");
		}
		Boolean isFunctionalExposition = false;
		List<INavBusObject> aggregatingReferences = new ArrayList<>();
		_logger.debug("Input parameters are : ");
		_logger.debug(" - Aggregating Objects and pointed Objects= {}", iAggregatingObjByPortObj);
		_logger.debug(" - Extensions = {}", iExtensions);
		_logger.debug(" - BL Parameters = {}", iPortBLParameters);
		
		// Extensions are passed to port creation by dictionary name; a null list stays null.
		List<String> extensionsList = null;
		if (iExtensions != null) {
			extensionsList = new ArrayList<>();
			for (IPLMDictionaryPublicInterfaceItf dicPubItf : iExtensions) {
				extensionsList.add(dicPubItf.getName());
			}
		}
		
		// Checked here so that a missing KWE factory fails before any conversion or creation;
		// createFLPort looks the factory up again.
		if (KweInterfacesServices.getPLMKweFactoryWithBLs() == null) {
			throw new CommonWebException("Failed to retrieve the IPLMKweFactoryWithBLs.");
		}
		
		List<IKweInstance> aggregatingLWCReferences = new ArrayList<>();
		// aggregatingRefs (values) and pointedRefs (keys) come from the same map, so index i of
		// both lists, of aggregatingLWCReferences and of iAttributesList all refer to one port.
		List<INavBusObject> aggregatingRefs = new ArrayList<INavBusObject>(iAggregatingObjByPortObj.values());
		List<INavBusObject> pointedRefs = new ArrayList<INavBusObject>(iAggregatingObjByPortObj.keySet());
		
		IMdConvertServices convertServices = MdConvertServicesProvider.getConvertServices();
		try {
			aggregatingLWCReferences = convertServices.convertINavBusObjectsInLWCKweKernelObjectWrappers(iContext, aggregatingRefs);
		} catch (CommonWebException e) {
			throw new CommonWebException("Failed to convert input NavBus Object to IKweInstance", e);
		}
		// Each aggregating type must derive from the functional or the logical reference type.
		// isFunctionalExposition is overwritten on every pass, so after the loop it holds the kind
		// of the last reference.
		for (IKweInstance aggregatingLWCReference : aggregatingLWCReferences) {
			IKweType aggregatingType = aggregatingLWCReference.getType();
			boolean isFunctionalRep = aggregatingType.isaKindOf("RFLPLMFunctionalReference");
			boolean isLogicalRep = aggregatingType.isaKindOf("RFLVPMLogicalReference");
			if (!isFunctionalRep && !isLogicalRep)
				throw new CommonWebException(CommonWebException.badInput_ErrorCode, "Not able to create port with a father which is not a RFLPLMFunctionalReference nor a RFLVPMLogicalReference : "
						+ aggregatingLWCReference.toString());
			else{
				isFunctionalExposition = isFunctionalRep;
			}
		}
		String portType = null;
		String exposedType = null;
		List<String> connectionTypes = null ;
		List<String> refNames = null;
		String dictionaryDirectionAttributeName = null;
		// depending of the type of the Reference, we have to deal with direction
		if (isFunctionalExposition) {
			// Functional ports are connectors linked to flow exposition instances through Publish;
			// logical ports are linked to system type exposition instances through LogicalType.
			// Both use role Reference3 and differ in their direction attribute name.
			portType = "RFLPLMFunctionalConnector";
			exposedType = "RFLPLMFlowExpositionInstance";
			connectionTypes = Arrays.asList("Publish");
			refNames = Arrays.asList("Reference3");
			dictionaryDirectionAttributeName = "RFLPLMFunctionalConnector.V_Direction";
		} else {
			portType = "RFLVPMLogicalPort";
			exposedType = "RFLVPMSystemTypeExpositionInstance";
			connectionTypes = Arrays.asList("LogicalType");
			refNames = Arrays.asList("Reference3");
			dictionaryDirectionAttributeName = "LPAbstractPort.V_Direction";
		}
		
		INavBusProvider navBusProvider = NavigationServicesProvider.getNavBusProvider();
		
		Map<INavBusObject, List<Map<String, Object>>> pointedRefExposition = new HashMap<>();
		try {
			// One query covers all pointed references. For each one it returns the attribute maps
			// of the exposedType relationships pointing at it, carrying the attributes needed to
			// build an Oxid.
			pointedRefExposition = BusinessObjectNavigationServices.getRelationshipsTo_fromBusinessObjects(iContext, pointedRefs, exposedType, MdConstants.getAttributesForOxidCreation());
		} catch (MatrixException e) {
			throw new CommonWebException("Failed to get relationship to from the pointed oebject.", e);
		}
		Map<INavBusObject, Map<IPLMDictionaryPublicAttributeItf, Object>> flPort_attr = new HashMap<>();
		LinkedHashMap<LWCTemplate, INavBusObject> instanceToBeCreated = new LinkedHashMap<>();
		LinkedHashMap<LWCTemplate, Hashtable<IPLMDictionaryPublicAttributeItf, Object>> attributesByTemplate = new LinkedHashMap<>();
		for (int i = 0; i < pointedRefs.size(); i++) {
			INavBusObject aggregatingObj = iAggregatingObjByPortObj.get(pointedRefs.get(i));
			INavBusObject pointedObj = pointedRefs.get(i);
			// A pointed reference without an exposition instance stops the whole batch; ports
			// created for earlier entries are not removed here.
			if (pointedRefExposition.isEmpty() || pointedRefExposition.get(pointedObj).size() == 0) {
				throw new CommonWebException(" cannot retrieve the exposition instance to of the pointed reference " + pointedObj.toString());
			} else {
				// Keys are turned into full-name strings only to check that this port kind's
				// direction attribute is present; the original dictionary-keyed map is what gets
				// stored for the later attribute step.
				Map<String, Object> attributes = convertServices.convertHashtableDicoPublicAttributeIntoHashtableString(iContext, iAttributesList.get(i));
				
				if(!attributes.containsKey(dictionaryDirectionAttributeName)) {
					throw new CommonWebException(CommonWebException.badInput_ErrorCode, "Cannot create Port without the mandatory attribute V_Direction.");
				}
				// createFLPort returns a one-entry map, so its first entry holds the new port and
				// its LWC template.
				Map<INavBusObject, LWCTemplate> flPort_Template = createFLPort(iContext, portType, iPortBLParameters, extensionsList, aggregatingLWCReferences.get(i), aggregatingObj);
				Map.Entry<INavBusObject, LWCTemplate> entry = flPort_Template.entrySet().iterator().next();
				INavBusObject portCreated = entry.getKey();
				//For BL port
				LWCTemplate lwcTemplate = entry.getValue();
				// Keyed by template in insertion order, so setAttributesOnFLPorts can write
				// template values and return the ports in input order.
				instanceToBeCreated.put(lwcTemplate, portCreated);
				attributesByTemplate.put(lwcTemplate, iAttributesList.get(i));
				
				flPort_attr.put(portCreated, iAttributesList.get(i));
				IOxidService oxidService = IdentificationServicesProvider.getOxidService();
				
				List<INavBusConnection> exposUpFl = new ArrayList<>();
				List<List<INavBusConnection>> paths = new ArrayList<>();
				INavBusConnection aNavBusConnection = null;
				try {
					Oxid aOxid = null;
					// Only the first exposition instance of the pointed reference is used: its
					// attribute map becomes a connection Oxid, then a navigation connection.
					if(!pointedRefExposition.isEmpty() && pointedRefExposition.get(pointedObj).size() > 0) {
						Map<String, Object> aAttributes = pointedRefExposition.get(pointedObj).get(0);
						aOxid =	oxidService.buildOxidFromAttributesAndKind(aAttributes, BaseKind.connection);
					}
					if (null != aOxid) {
						aNavBusConnection = navBusProvider.createNavBusConnection(iContext, aOxid);
					}
				} catch (MatrixException e) {
					throw new CommonWebException("Create Exposition Instance Oxid failed",e);
				}
				exposUpFl.add(aNavBusConnection);
				// paths holds one path containing one exposition instance, matching the single
				// entries of refNames and connectionTypes.
				paths.add(exposUpFl);
				try {
					MdAuthoringBaseServices.CreateSRsWithPathsOfInstances(iContext, portCreated, paths, refNames, connectionTypes);
				} catch (MatrixException e) {
					throw new CommonWebException("Create SR failed",e);
				}
			}
		}
		// Attributes, direction included, are applied only after every port has been created and
		// linked.
		List<INavBusObject> retour = setAttributesOnFLPorts(iContext, instanceToBeCreated, attributesByTemplate, isFunctionalExposition);
		
		_logger.exit();
		return retour;
	}
	
	/**
	 * Creates one port of portClass under each composed reference, using the i-th attribute map of
	 * iAttributesList. No exposition instance is linked here. The BL parameters come from
	 * iInputParams.
	 */
	@Override
	public List<INavBusObject> createFLPorts(Context iContext, IPLMDictionaryPublicClassItf portClass, List<INavBusObject> composedReferences,
			List<IPLMDictionaryPublicInterfaceItf> iExtensions, List<Hashtable<IPLMDictionaryPublicAttributeItf, Object>> iAttributesList, List<IMdParameters> iInputParams) throws CommonWebException {
		
		if (iContext == null) {
			throw new CommonWebException(" Input parameter : iContext is mandatory");
		}
		if (composedReferences == null || composedReferences.isEmpty()) {
			throw new CommonWebException(" Input parameter : iComposedReferences is mandatory. It cannot be null or empty.");
		}
		if (null == iAttributesList || iAttributesList.isEmpty()) {
			throw new CommonWebException(
					"Input parameter : iAttributes cannot be null or Empty. iAttributes must contain at least the mandatory attributes V_Direction and V_identifier");
		}
		Boolean isFunctionalExposition = false;
		List<INavBusObject> aggregatingReferences = new ArrayList<>();
		_logger.entry();
		_logger.debug("Input parameters are : ");
		_logger.debug(" - pointed Objects= {}", composedReferences);
		_logger.debug(" - Extensions = {}", iExtensions);
		_logger.debug(" - MDParameters = {}", iInputParams);
		
		List<String> extensionsList = null;
		if (iExtensions != null) {
			extensionsList = new ArrayList<>();
			for (IPLMDictionaryPublicInterfaceItf dicPubItf : iExtensions) {
				extensionsList.add(dicPubItf.getName());
			}
		}
		
		if (KweInterfacesServices.getPLMKweFactoryWithBLs() == null) {
			throw new CommonWebException("Failed to retrieve the IPLMKweFactoryWithBLs.");
		}
		// Extracts the BL parameters from the generic input parameters; createFLPort substitutes
		// default ones if this yields null.
		IBLParameters iPortBLParameters = AuthoringServicesProvider.getMdBOInputParametersFactoryFactory().retrieveBLParameter(iInputParams);
		
		List<IKweInstance> aggregatingLWCReferences = new ArrayList<>();
		List<INavBusObject> aggregatingRefs = new ArrayList<INavBusObject>(composedReferences);
		
		IMdConvertServices convertServices = MdConvertServicesProvider.getConvertServices();
		try {
			aggregatingLWCReferences = convertServices.convertINavBusObjectsInLWCKweKernelObjectWrappers(iContext, aggregatingRefs);
		} catch (CommonWebException e) {
			throw new CommonWebException("Failed to convert input NavBus Object to IKweInstance", e);
		}
		for (IKweInstance aggregatingLWCReference : aggregatingLWCReferences) {
			IKweType aggregatingType = aggregatingLWCReference.getType();
			boolean isFunctionalRep = aggregatingType.isaKindOf("RFLPLMFunctionalReference");
			boolean isLogicalRep = aggregatingType.isaKindOf("RFLVPMLogicalReference");
			if (!isFunctionalRep && !isLogicalRep)
				throw new CommonWebException(CommonWebException.badInput_ErrorCode, "Not able to create port with a father which is not a RFLPLMFunctionalReference nor a RFLVPMLogicalReference : "
						+ aggregatingLWCReference.toString());
			// Unlike the other overload, a single functional reference anywhere in the list makes
			// the whole batch functional.
			if (isFunctionalRep) {
				isFunctionalExposition = true;
			}
		}
		String portType = portClass.getName();
		// depending of the type of the Reference, check compatibility between port and Component
		if (isFunctionalExposition) {
			if (portType.equals("RFLVPMLogicalPort")) {
				throw new CommonWebException(CommonWebException.badInput_ErrorCode, "Not able to create a Logical port with a Functional father ");
			}
		} else {
			if (portType.equals("RFLPLMFunctionalConnector")) {
				throw new CommonWebException(CommonWebException.badInput_ErrorCode, "Not able to create a Functional port with a Logical father ");
			}
		}
		
		LinkedHashMap<LWCTemplate, INavBusObject> instanceToBeCreated = new LinkedHashMap<>();
		LinkedHashMap<LWCTemplate, Hashtable<IPLMDictionaryPublicAttributeItf, Object>> attributesByTemplate = new LinkedHashMap<>();
		for (int i = 0; i < composedReferences.size(); i++) {
			INavBusObject aggregatingObj = composedReferences.get(i);
			
			// portType is the name of portClass, so each port is created with exactly the
			// requested class.
			Map<INavBusObject, LWCTemplate> flPort_Template = createFLPort(iContext, portType, iPortBLParameters, extensionsList, aggregatingLWCReferences.get(i), aggregatingObj);
			Map.Entry<INavBusObject, LWCTemplate> entry = flPort_Template.entrySet().iterator().next();
			INavBusObject portCreated = entry.getKey();
			//For BL port
			LWCTemplate lwcTemplate = entry.getValue();
			instanceToBeCreated.put(lwcTemplate, portCreated);
			attributesByTemplate.put(lwcTemplate, iAttributesList.get(i));
		}
		List<INavBusObject> retour = setAttributesOnFLPorts(iContext, instanceToBeCreated, attributesByTemplate, isFunctionalExposition);
		_logger.exit();
		return retour;
	}
	
	/**
	 * For each template and its port, the direction attribute is set aside for
	 * setNavBusFLModelerAttributes, IKweValue values are written onto the LWC template, and all
	 * other values are collected by full name for a bulk modeler write. Each port needs a
	 * non-empty map that contains its direction. Ports are returned in the iteration order of
	 * iTemplateWithPortCreated.
	 */
	private List<INavBusObject> setAttributesOnFLPorts(Context iContext, Map<LWCTemplate, INavBusObject> iTemplateWithPortCreated,
			Map<LWCTemplate, Hashtable<IPLMDictionaryPublicAttributeItf, Object>> iTemplateWithPortAttributes, Boolean isFunctionalExposition) throws CommonWebException {
		
		List<INavBusObject> retour = new ArrayList<INavBusObject>();
		MdDictionaryServices aMdDictionaryServices = null;
		String directionAttributeName = null;
		// The direction name follows the kind chosen by the caller. A map carrying only the other
		// kind's direction attribute treats it as an ordinary attribute and then fails the
		// mandatory direction check.
		if (isFunctionalExposition) {
			directionAttributeName = "RFLPLMFunctionalConnector.V_Direction";
		}else {
			directionAttributeName = "LPAbstractPort.V_Direction";
		}
		
		Map<INavBus, Map<String, Object>> flPortAttr = new HashMap<>();
		Map<INavBus, Map<IPLMDictionaryPublicAttributeItf, Object>> flPort_Modeler_attr = new HashMap<>();
		Set<Map.Entry<LWCTemplate, INavBusObject>> entries = iTemplateWithPortCreated.entrySet();
		for (Map.Entry<LWCTemplate, INavBusObject> entry : entries) {
			LWCTemplate template = entry.getKey();
			INavBusObject portCreated = entry.getValue();
			Hashtable<IPLMDictionaryPublicAttributeItf, Object> iMapForAttributes = iTemplateWithPortAttributes.get(template);
			Map<String, Object> portAttributes = new HashMap<>();
			Map<IPLMDictionaryPublicAttributeItf, Object> flPort_ModelerAttr = new HashMap<>();
			
			try {
				if (null != iMapForAttributes && !iMapForAttributes.isEmpty()) {
					aMdDictionaryServices = MdDictionaryServices.getDictionaryServices();
					if (null != aMdDictionaryServices) {
						for (Map.Entry<IPLMDictionaryPublicAttributeItf, Object> protectedAttribute : iMapForAttributes.entrySet()) {
							IPLMDictionaryPublicAttributeItf attItf = protectedAttribute.getKey();
							String attFullName = attItf.getFullName(iContext);
							// Direction stays dictionary-keyed because
							// setNavBusFLModelerAttributes matches it by full name and converts
							// the enum to its integer value.
							if (attFullName.equals(directionAttributeName)) {
								flPort_ModelerAttr.put(attItf, protectedAttribute.getValue());
							} else {
								// Every non-direction attribute must be publicly modifiable; the
								// first one that is not aborts the call before any attribute of
								// any port is written.
								if (!aMdDictionaryServices.isPublicModifiableAttribute(iContext, attItf)) {
									throw new CommonWebException(CommonWebException.NotModifiableAttribute_ErrorCode, new String[] { attFullName },
											"attribute " + attFullName + " is not modifiable regarding protection");
								} else {
									Object attValue = protectedAttribute.getValue();
									// IKweValue values go straight onto the template under the
									// short attribute name, while plain values wait for the
									// modeler bulk call by full name.
									if (attValue instanceof IKweValue) {
										if (null != attValue)
											template.setValue(iContext, attItf.getName(), (IKweValue) attValue);
									} else {
										portAttributes.put(attFullName, attValue);
									}
								}
							}
						}
					} else {
						throw new CommonWebException(CommonWebException.serviceFailed_ErrorCode, new String[] { "MdDictionaryServices" }, "MdDictionaryServices not found");
					}
					// Here we have to check LogicalFlow and FunctionalFlow direction attributes
					if (flPort_ModelerAttr.isEmpty()) {
						throw new CommonWebException(CommonWebException.badInput_ErrorCode, "Cannot create Port without the mandatory attribute V_Direction.");
					}
				} else {
					throw new CommonWebException(CommonWebException.badInput_ErrorCode, new String[] { "FLAuthoringServices" }, "iAttributes cannot be null or empty.");
				}
			} catch (MatrixException e) {
				throw new CommonWebException("FLAuthoringServices.setAttributesOnFLPort has failed : ", e);
			}
			// Every accepted port has a direction entry; a port whose other values were all
			// IKweValues adds nothing to flPortAttr.
			flPort_Modeler_attr.put(portCreated, flPort_ModelerAttr);
			if (!portAttributes.isEmpty())
				flPortAttr.put(portCreated, portAttributes);
			retour.add(portCreated);
		}
		try {
			// The service is obtained from the provider rather than called on this instance.
			// Direction is written before the remaining modeler attributes.
			IFLAuthoringServices myFlAuthoringservices = FLServicesProvider.getFLAuthoringServices();
			// This method set the direction attribute
			if (null != flPort_Modeler_attr && !flPort_Modeler_attr.isEmpty())
				myFlAuthoringservices.setNavBusFLModelerAttributes(iContext, flPort_Modeler_attr);
			if (null != flPortAttr && !flPortAttr.isEmpty())
				MdAuthoringBaseServices.setNavBusModelerAttributes(iContext, flPortAttr);
		} catch (MatrixException e2) {
			throw new CommonWebException("FLAuthoringServices.setAttributesOnFLPort has failed : ", e2);
		}
		return retour;
	}
	
	/**
	 * Checks through the dictionary that the type is a kind of RFLPLMFunctionalConnector or
	 * RFLVPMLogicalPort, so subtypes are accepted. It then logs the delete event and removes the
	 * port inside a user fact opened only if none is running, as deleteFLConnection does.
	 */
	@Override
	public void deleteFLPort(Context iContext, INavBusObject iFLPort) throws CommonWebException {
		if (iContext == null || iFLPort == null) {
			String errorMsg = "Null argument";
			_logger.debug("ERROR: FLAuthoringServices.deleteFLPort - {}", errorMsg);
			throw new CommonWebException(CommonWebException.badInput_ErrorCode, errorMsg);
		}
		_logger.entry();
		_logger.debug("Inputs :");
		_logger.debug("- FLPort  : {}", iFLPort.getOxid().toString());
		
		String portTypeName = iFLPort.getOxid().getType();
		IPLMDictionaryPublicFactory factory = new IPLMDictionaryPublicFactory();
		IPLMDictionaryPublicItf dicItf = factory.getDictionary();
		IPLMDictionaryPublicClassItf dicClassItf = null;
		try {
			dicClassItf = dicItf.getClass(iContext, portTypeName);
			if (!dicClassItf.isKindOf(iContext, "RFLPLMFunctionalConnector") && !dicClassItf.isKindOf(iContext, "RFLVPMLogicalPort")) {
				_logger.error("FLAuthoringServices::deleteFLPort - Invalid input type[{}]", portTypeName);
				throw new CommonWebException(CommonWebException.badInput_ErrorCode, "Trying to create a FL Port with an invalid type [" + portTypeName + "] !");
			}
		} catch (MatrixException e1) {
			throw new CommonWebException("FLAuthoringServices.deleteFLPort :: failed to retrieve primary Type", e1);
		}
		try {
			boolean doPopUserFact = false;
			if (!LWCServices.isUserFactStarted(iContext)) {
				doPopUserFact = true;
				LWCServices.beginUserfact(iContext, "MODIFY", "");
			}
			try {
				MdEventLogServices.logDeleteEvent(iContext, _event_delete_description, iFLPort, null, null, false, new Hashtable<>());
				new BusinessObject(iFLPort.getOxid().getId()).remove(iContext);
			} finally {
				if (doPopUserFact) {
					LWCServices.endUserfact(iContext);
				}
			}
			
		} catch (MatrixException e) {
			throw new CommonWebException("FLAuthoringServices.deleteFLPort has failed : ", e);
		}
		
		_logger.exit();
	}
	
	/**
	 * Creates one connection per proxy and links its two extremities. Each extremity is a path
	 * ending at an FL port: either [port] or [instance, port] for a port reached through an
	 * instance. Relations are built with CreateSRsWithPaths from generic INavBus paths.
	 */
	@Override
	public Map<IMdProxy, INavBusObject> createFLConnectionsBetweenPorts(Context iContext, Map<IMdProxy, List<List<INavBus>>> iFLConnectionExtremities) throws CommonWebException {
		if (iFLConnectionExtremities == null || iFLConnectionExtremities.isEmpty()) {
			String errorMsg = "Invalid input: iProxies and iExpositionInstances1 must not null or empty";
			_logger.debug("ERROR: FLAuthoringServices.createFLConnectionsBetweenPorts - {}", errorMsg);
			throw new CommonWebException(CommonWebException.badInput_ErrorCode, errorMsg);
		}
		_logger.entry();
		_logger.debug("Inputs :");
		for (Map.Entry<IMdProxy, List<List<INavBus>>> entRy : iFLConnectionExtremities.entrySet()) {
			if (null != entRy.getKey())
				_logger.debug("Proxy :", entRy.getKey().toString());
			if (null != entRy.getValue())
				_logger.debug("extermities :", entRy.getValue().toString());
		}
		List<IMdProxy> proxies = new ArrayList<IMdProxy>(iFLConnectionExtremities.keySet());
		List<INavBusObject> createdConnections = null;
		try {
			createdConnections = MdBOWithNODelegationServices.createBusinessObjectsFromProxies(iContext, proxies, null);
		} catch (MatrixException e) {
			throw new CommonWebException("createFLConnectionsBetweenExpositionInstances : createBusinessObjectsFromProxies failed", e);
		}
		
		if ((null == createdConnections) || (createdConnections.size() != proxies.size())) {
			String errorMsg = "Business objects creation failed when creating FL connections";
			_logger.debug("ERROR: FLAuthoringServices.createFLConnectionsBetweenPorts - {}", errorMsg);
			throw new CommonWebException(CommonWebException.busCreationFailedFromProxies_ErrorCode, errorMsg);
		}
		// The kind of every created connection is taken from the first one. Only a type named
		// exactly RFLPLMFunctionalConnection selects the functional extension names; any other
		// type gets the logical ones.
		INavBusObject iFLConnection = createdConnections.get(0);
		String portTypeName = iFLConnection.getOxid().getType();
		Boolean isFunctionalConnection = false;
		if (portTypeName.equals("RFLPLMFunctionalConnection")) {
			isFunctionalConnection = true;
		}
		
		Map<IMdProxy, INavBusObject> returnCreatedBus = new LinkedHashMap<IMdProxy, INavBusObject>();
		
		List<String> bus_typeNames;
		List<String> bus_refTypes;
		
		if (isFunctionalConnection) {
			bus_typeNames = Arrays.asList("RFLPLM_FunctionalCnx_Ext", "RFLPLM_FunctionalCnx_Ext");
			bus_refTypes = Arrays.asList("Reference4", "Reference4");
		} else {
			bus_typeNames = Arrays.asList("LogicalPorts", "LogicalPorts");
			bus_refTypes = Arrays.asList("Reference4", "Reference4");
		}
		
		FLBaseServices flBaseServices = new FLBaseServices();
		
		
		try {
			for (int i = 0; i < createdConnections.size(); i++) {
				IMdProxy proxy = proxies.get(i);
				List<List<INavBus>> paths = iFLConnectionExtremities.get(proxy);
				
				// Example: [[portA], [inst1, portB]] passes, while [[portA]] or [[], [portB]]
				// throws bad input.
				if (paths == null || paths.size() != 2) {
					String errorMsg = "Each value of the iFLConnectionExtremities map must contains 2 extremities.";
					_logger.debug("ERROR: FLAuthoringServices.createFLConnectionsBetweenPorts - {}", errorMsg);
					throw new CommonWebException(CommonWebException.badInput_ErrorCode, errorMsg);
				}
				List<List<INavBus>> listOfTwoPath = new ArrayList<>();
				for (List<INavBus> path : paths) {
					if (path == null || path.isEmpty() || path.size() > 2) {
						String errorMsg = "At least one path is null or empty or contains more than two elements.";
						_logger.debug("ERROR: FLAuthoringServices.createFLConnectionsBetweenPorts - {}", errorMsg);
						throw new CommonWebException(CommonWebException.badInput_ErrorCode, errorMsg);
					} else if (path.size() == 1 && (null == path.get(0) || !flBaseServices.isFLPort(iContext, path.get(0).getOxid().getType()))) {
						String errorMsg = "the provided path of one element should contain a FL port.";
						_logger.debug("ERROR: FLAuthoringServices.createFLConnectionsBetweenPorts - {}", errorMsg);
						throw new CommonWebException(CommonWebException.badInput_ErrorCode, errorMsg);
					} else if (path.size() == 2 && (null == path.get(1) || !flBaseServices.isFLPort(iContext, path.get(1).getOxid().getType()))) {
						String errorMsg = "the provided path of two elements should contain an instance and a FL port.";
						_logger.debug("ERROR: FLAuthoringServices.createFLConnectionsBetweenPorts - {}", errorMsg);
						throw new CommonWebException(CommonWebException.badInput_ErrorCode, errorMsg);
					}
					// Each extremity is copied into a fresh list before being passed on.
					List<INavBus> path1 = new ArrayList<>();
					path1.addAll(path);
					listOfTwoPath.add(path1);
				}
				// All connections were created before this loop. If a later proxy fails
				// validation, those created and linked for earlier proxies stay in place.
				MdAuthoringBaseServices.CreateSRsWithPaths(iContext, (INavBus) createdConnections.get(i), listOfTwoPath, bus_refTypes, bus_typeNames);
				returnCreatedBus.put(proxy, createdConnections.get(i));
			}
		} catch (MatrixException e) {
			throw new CommonWebException(e);
		}
		_logger.exit();
		return returnCreatedBus;
	}
	
	/**
	 * Returns true when any element equals iObject under equals, and false for an empty
	 * collection; the loop scans the whole collection even after a match.
	 */
	Boolean doesContain(Collection<INavBusObject> listeONavBusObject, INavBus iObject) {
		Boolean retour = false;
		Iterator<INavBusObject> it = listeONavBusObject.iterator();
		while (it.hasNext()) {
			INavBus object = it.next();
			if (object.equals(iObject))
				retour = true;
		}
		return retour;
	}
	
	/**
	 * Builds an LWC template for a port of iType through the KWE factory, with iInstanceFirst as
	 * the aggregating reference, and commits it with doCreate. It returns a one-entry map from the
	 * new port's navigation object to its template, which callers keep so they can set IKweValue
	 * attributes on it later.
	 */
	private Map<INavBusObject, LWCTemplate> createFLPort(Context iContext, String iType, IBLParameters iBLParameters, List<String> iExtensions, IKweInstance iInstanceFirst, INavBus iCurrentVPMreference)
			throws CommonWebException {
		
		IPLMKweFactoryWithBLs factory = KweInterfacesServices.getPLMKweFactoryWithBLs();
		LWCTemplateFactory templateFactory = new LWCTemplateFactory();
		Map<INavBusObject, LWCTemplate> portObjByTemplate = new HashMap<>();
		Map<String, IKweValue> mapOfInfos = new HashMap<String, IKweValue>();
		// Default BL parameters are created when none are given. The init operation is then marked
		// Implicit with detail None before the init infos are read.
		if (null == iBLParameters) {
			iBLParameters = new BLParameters(iContext);
		}
		iBLParameters.setOperationIdAndDetailForInit(IBLParameters.IdInit_OperationId.Implicit.toString(), IBLParameters.IdInit_OperationDetail.None.toString());
		if (null != iBLParameters) {
			mapOfInfos = iBLParameters.getMapInfosForInit();
		}
		_logger.debug("Let's create a port");
		LWCTemplate lwcTemplate = null;
		try {
			lwcTemplate = (LWCTemplate) factory.createPort(iContext, templateFactory, mapOfInfos, iType, null, iExtensions, null, iInstanceFirst);
		} catch (PLMKweException e) {
			throw new CommonWebException("Failed to create the Port : LWCTemplate creation failed.", e);
		}
		if (null == lwcTemplate)
			throw new CommonWebException("Failed to insert : LWCTemplate creation failed.");
		
		String lCreatedId = null;
		try {
			// doCreate returns the id of the new object. On failure, the error carries the alias
			// of the aggregating reference that was to receive the port.
			lCreatedId = lwcTemplate.doCreate();
		} catch (IOException | MatrixException e) {
			String alias = IdentificationServicesProvider.getAliasService().getAlias(iContext, iCurrentVPMreference, null);
			String[] param = { alias };
			throw new CommonWebException(CommonWebException.createPubDoCreateFailed_ErrorCode,param, "DoCreate on LWC Template fails");
		}
		IKweType flType = lwcTemplate.getType();
		INavBusObject portObj = null;
		INavBusProvider navBusProvider = NavigationServicesProvider.getNavBusProvider();
		
		Oxid aOxid = null;
		try {
			// The Oxid combines the new id, the name of the template's KWE type and the business
			// object kind.
			aOxid = new Oxid(lCreatedId, flType.toString(), BaseKind.businessobject);
		} catch (MatrixException e) {
			throw new CommonWebException("Create port Oxid failed",e);
		}
		portObj = navBusProvider.createNavBusObject(iContext, aOxid);
		portObjByTemplate.put(portObj, lwcTemplate);
		return portObjByTemplate;
	}
	
	/**
	 * Replaces both extremities of existing F/L connections. All inputs are validated and
	 * converted first, then current extremities are read per kind, then each connection's current
	 * relations are deleted and new ones created from the input paths. A connection whose new
	 * extremities equal its current ones, in either order, is rejected.
	 */
	@Override
	public void setNewExpositionInstancesOnFLPLMCoreConnection_bulk(Context iContext, Map<INavBusObject, List<List<INavBusConnection>>> iPLMCoreConnection_NewExpositionInstances)
			throws CommonWebException {
		FLBaseServices flBaseServices = new FLBaseServices();
		if (iContext == null) {
			String errorMsg = "iContext is Null";
			_logger.debug("ERROR: FLAuthoringServices.setNewExpositionInstancesOnFLPLMCoreConnection_bulk - {}", errorMsg);
			throw new CommonWebException(CommonWebException.badInput_ErrorCode, errorMsg);
		}
		if (iPLMCoreConnection_NewExpositionInstances == null || iPLMCoreConnection_NewExpositionInstances.isEmpty()) {
			String errorMsg = "iPLMCoreConnection_NewExpositionInstances map is Null or Empty";
			_logger.debug("ERROR: FLAuthoringServices.setNewExpositionInstancesOnFLPLMCoreConnection_bulk- {}", errorMsg);
			throw new CommonWebException(CommonWebException.badInput_ErrorCode, errorMsg);
		}
		
		List<INavBusObject> connectionsToChange = new ArrayList<>();
		Boolean isFunctional = null;
		Map<INavBusObject, Boolean> isFunctionalByConnection = new HashMap<>();
		Map<INavBusObject, List<List<Oxid>>> pathsToSetByConnection = new HashMap<>();
		for (Map.Entry<INavBusObject, List<List<INavBusConnection>>> entry : iPLMCoreConnection_NewExpositionInstances.entrySet()) {
			INavBusObject busPLM = entry.getKey();
			List<List<INavBusConnection>> newPaths = entry.getValue();
			if (null == busPLM) {
				String errorMsg = "iPLMCoreConnection_NewExpositionInstances contains a Null key";
				_logger.debug("ERROR: FLAuthoringServices.setNewExpositionInstancesOnFLPLMCoreConnection_bulk - {}", errorMsg);
				throw new CommonWebException(CommonWebException.badInput_ErrorCode, errorMsg);
			} else if (null == newPaths || newPaths.isEmpty()) {
				String errorMsg = "iPLMCoreConnection_NewExpositionInstances contains a Null or an empty list of paths";
				_logger.debug("ERROR: FLAuthoringServices.setNewExpositionInstancesOnFLPLMCoreConnection_bulk - {}", errorMsg);
				throw new CommonWebException(CommonWebException.badInput_ErrorCode, errorMsg);
			} else {
				// The kind is decided per connection from its type. The check requires exactly two
				// coherent paths with compatible directions and returns them as Oxid lists.
				isFunctional = flBaseServices.isFunctionalType(iContext, entry.getKey().getOxid().getType());
				isFunctionalByConnection.put(busPLM, isFunctional);
				List<List<Oxid>> checkedPaths = new ArrayList<>();
				try {
					checkedPaths = checkPathsCoherenceAndCompatibilityThenRetrieveNewPaths(iContext, newPaths, isFunctional);
				} catch (MatrixException e) {
					throw new CommonWebException("FLAuthoringServices.setNewExpositionInstancesOnFLPLMCoreConnection_bulk failed : ", e);
				}
				
				pathsToSetByConnection.put(busPLM, checkedPaths);
				connectionsToChange.add(busPLM);
			}
		}
		IFLNavigationServices flNavigationService = null;
		Map<INavBusObject, List<List<Oxid>>> currentConnectedElementsOfCurrentPLMCore = new HashMap<>();
		try {
			flNavigationService = FLServicesProvider.getFLNavigationServices();
			List<INavBusObject> functionalConnections = new ArrayList<>();
			List<INavBusObject> logicalConnections = new ArrayList<>();
			// Connections are split by kind so that each navigation query runs once over all
			// connections of that kind; the results are merged into one map keyed by connection.
			for (INavBusObject connection : connectionsToChange) {
				if (isFunctionalByConnection.get(connection)) {
					functionalConnections.add(connection);
				} else {
					logicalConnections.add(connection);
				}
			}
			if (!functionalConnections.isEmpty()) {
				currentConnectedElementsOfCurrentPLMCore.putAll(flNavigationService.getConnectedObjectsForFunctionalConnections(iContext, functionalConnections));
			}
			if (!logicalConnections.isEmpty()) {
				currentConnectedElementsOfCurrentPLMCore.putAll(flNavigationService.getConnectedObjectsForLogicalConnections(iContext, logicalConnections));
			}
		} catch (MatrixException e1) {
			throw new CommonWebException("FLAuthoringServices.setNewExpositionInstancesOnFLPLMCoreConnection_bulk failed : ", e1);
		}
		
		// Only connections returned by the navigation services are rewired; each is expected to
		// have exactly two current paths and two new paths.
		for (INavBusObject aPLMCoreConnection : currentConnectedElementsOfCurrentPLMCore.keySet()) {
			List<List<Oxid>> pathsForCurrentConnection = currentConnectedElementsOfCurrentPLMCore.get(aPLMCoreConnection);
			isFunctional = isFunctionalByConnection.get(aPLMCoreConnection);
			List<Oxid> currentPath1 = pathsForCurrentConnection.get(0);
			List<Oxid> currentPath2 = pathsForCurrentConnection.get(1);
			List<List<Oxid>> pathsToSetForCurrentConnection = pathsToSetByConnection.get(aPLMCoreConnection);
			List<Oxid> pathToSetOnPath1 = pathsToSetForCurrentConnection.get(0);
			List<Oxid> pathToSetOnPath2 = pathsToSetForCurrentConnection.get(1);
			// Paths are compared as Oxid lists in both orders. For example, current [A],[B]
			// against new [B],[A] counts as unchanged and throws, while connections handled
			// earlier in this loop are already rewired.
			if ((currentPath1.equals(pathToSetOnPath1) && currentPath2.equals(pathToSetOnPath2))
					|| (currentPath1.equals(pathToSetOnPath2) && currentPath2.equals(pathToSetOnPath1))) {
				String errorMsg = "At least one provided PLMCoreConnection already exists. ";
				_logger.debug("ERROR: FLAuthoringServices.setNewExpositionInstancesOnFLPLMCoreConnection_bulk - {}", errorMsg);
				throw new CommonWebException(CommonWebException.badInput_ErrorCode, errorMsg);
			}
			List<INavBusConnection> leftHandSide11 = new ArrayList<INavBusConnection>();
			List<INavBusConnection> rightHandSide1 = new ArrayList<INavBusConnection>();
			// Current Oxids are wrapped as navigation connections so that the existing relations
			// can be located for deletion.
			for (Oxid one : currentPath1) {
				INavBusConnection aINavBusOne = new NavBusConnectionOxid(iContext, one);
				leftHandSide11.add(aINavBusOne);
			}
			for (Oxid two : currentPath2) {
				INavBusConnection aINavBusTwo = new NavBusConnectionOxid(iContext, two);
				rightHandSide1.add(aINavBusTwo);
			}
			List<String> bus_typeNames;
			List<String> bus_refTypes;
			if (isFunctional) {
				bus_typeNames = Arrays.asList("RFLPLM_FunctionalCnx_Ext", "RFLPLM_FunctionalCnx_Ext");
				bus_refTypes = Arrays.asList("Reference4", "Reference4");
			} else {
				bus_typeNames = Arrays.asList("LogicalPorts", "LogicalPorts");
				bus_refTypes = Arrays.asList("Reference4", "Reference4");
			}
			try {
				// Old relations are deleted before the new ones are created. The new ones come
				// from the caller's INavBusConnection paths rather than the Oxid lists, with
				// extension names and roles following the connection kind.
				MdAuthoringBaseServices.deleteSRsWithPathsOfInstances(iContext, aPLMCoreConnection.getOxid(), Arrays.asList(leftHandSide11, rightHandSide1), bus_refTypes, bus_typeNames);
				MdAuthoringBaseServices.CreateSRsWithPathsOfInstances(iContext, aPLMCoreConnection, iPLMCoreConnection_NewExpositionInstances.get(aPLMCoreConnection), bus_refTypes, bus_typeNames);
			} catch (CommonWebException | MatrixException e) {
				throw new CommonWebException("set new relations on PLMConnections failed: error while deleting or creating SR with path of instance. " + e);
			}
		}
	}
	
	/**
	 * Requires exactly two non-empty paths. A path either starts with an exposition instance,
	 * which is used as it stands, or is [FL instance, exposition instance]. The two exposition
	 * instances found must have compatible directions. Returns the Oxids of each path, in input
	 * order.
	 */
	private List<List<Oxid>> checkPathsCoherenceAndCompatibilityThenRetrieveNewPaths(Context iContext, List<List<INavBusConnection>> newPaths, boolean isFunctional)
			throws CommonWebException, MatrixException {
		FLBaseServices flBaseServices = new FLBaseServices();
		List<List<Oxid>> retour = new ArrayList<>();
		if (null == newPaths || newPaths.isEmpty()) {
			String errorMsg = "newPaths List is Empty or null";
			_logger.debug("ERROR: FLAuthoringServices.checkPathsCoherenceAndCompatibility - {}", errorMsg);
			throw new CommonWebException(CommonWebException.badInput_ErrorCode, errorMsg);
		} else if (newPaths.size() != 2) {
			String errorMsg = "newPaths List must have two elements";
			_logger.debug("ERROR: FLAuthoringServices.checkPathsCoherenceAndCompatibility - {}", errorMsg);
			throw new CommonWebException(CommonWebException.badInput_ErrorCode, errorMsg);
		} else {
			List<INavBusConnection> exposInstances = new ArrayList<>();
			// Stays true only when neither path starts with an exposition instance, meaning both
			// have the [instance, exposition] form; it is passed on to checkCompatibleDirection.
			Boolean noExpositionInstance = true;
			for (List<INavBusConnection> path : newPaths) {
				if (null == path || path.isEmpty()) {
					String errorMsg = "at least one extremity is null or empty";
					_logger.debug("ERROR: FLAuthoringServices.checkPathsCoherenceAndCompatibility - {}", errorMsg);
					throw new CommonWebException(CommonWebException.badInput_ErrorCode, errorMsg);
				} else if (null != path.get(0) && flBaseServices.isFLExpositionInstance(iContext, path.get(0).getOxid().getType())) {
					noExpositionInstance = false;
					exposInstances.add(path.get(0));
				} else if (null == path.get(0) || null == path.get(1) || !flBaseServices.isFLInstance(iContext, path.get(0).getOxid().getType())
						|| !flBaseServices.isFLExpositionInstance(iContext, path.get(1).getOxid().getType())) {
					String errorMsg = "at least one extremity is not coherent.";
					_logger.debug("ERROR: FLAuthoringServices.checkPathsCoherenceAndCompatibility - {}", errorMsg);
					throw new CommonWebException(CommonWebException.badInput_ErrorCode, errorMsg);
				} else {
					exposInstances.add(path.get(1));
				}
				List<Oxid> currentExtremity = new ArrayList<>();
				// Every element of the path is converted, including any beyond the two that were
				// checked.
				for (int i = 0; i < path.size(); i++) {
					currentExtremity.add(path.get(i).getOxid());
				}
				retour.add(currentExtremity);
			}
			Boolean compatible = flBaseServices.checkCompatibleDirection(iContext, exposInstances.get(0), exposInstances.get(1), noExpositionInstance, isFunctional);
			// A null result from checkCompatibleDirection is accepted; only an explicit false
			// rejects the paths.
			if (null != compatible && !compatible) {
				String errorMsg = "Exposition Instances directions are not compatible.";
				_logger.debug("ERROR: FLAuthoringServices.checkPathsCoherenceAndCompatibility - {}", errorMsg);
				throw new CommonWebException(CommonWebException.badInput_ErrorCode, errorMsg);
			}
		}
		return retour;
	}
}
