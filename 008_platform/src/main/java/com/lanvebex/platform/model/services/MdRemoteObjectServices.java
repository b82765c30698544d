/*
 * Turns database objects, or caller-supplied attribute maps, into a list of RemoteOxid descriptors
 * tagged with a service name, and serializes that list to a string through
 * RemoteOxidListSerializer; createRemoteNavBus reads such a string back and wraps each descriptor
 * in a navigation object. The id-based overload queries business objects first and relationships
 * second, reading the same select keys for both. For business objects of kind VPMReference, both
 * creation paths also compute a rolled-up resource type. That type comes from the object's
 * interfaces: each interface is mapped to a knowledge type and checked against a fixed list of
 * Resource subtypes, and the first match wins.
 */
package com.lanvebex.platform.model.services;

import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicFactory;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicInterfaceItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicItf;
import com.lanvebex.knowledge_itfs.IKweDictionary;
import com.lanvebex.knowledge_itfs.IKweType;
import com.lanvebex.knowledge_itfs.KweInterfacesServices;
import com.lanvebex.platform.model.BaseKind;
import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.Oxid;
import com.lanvebex.platform.model.RemoteOxid;
import com.lanvebex.platform.model.implement.nav.RemoteNavBusOxid;
import com.lanvebex.platform.model.itf.IAttributesAccess;
import com.lanvebex.platform.model.itf.IMdRemoteObjectServices;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.itf.nav.INavBusProvider;
import com.lanvebex.platform.model.itf.nav.IUniversalNavBus;
import com.lanvebex.platform.model.services.util.Pair;
import com.lanvebex.platform.model.util.RemoteOxidListSerializer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.db.QueryIterator;
import matrix.db.QueryParams;
import matrix.db.RelationshipQueryIterator;
import matrix.db.RelationshipQueryParams;
import matrix.db.RelationshipWithSelect;
import matrix.util.MatrixException;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Stateless apart from the dictionary handles below, so one instance can serve any number of
 * calls.
 */
public class MdRemoteObjectServices implements IMdRemoteObjectServices {

  /**
   * Select keys used when querying the database; the same strings are the map keys expected by the
   * attribute-map overload.
   */
  private static final String ATTR_TYPE = "type";
  private static final String ATTR_PHYSICALID = "physicalid";
  private static final String ATTR_LOGICALID = "logicalid";
  private static final String ATTR_MAJORID = "majorid";
  private static final String ATTR_UPDATESTAMP = "updatestamp";
  private static final String ATTR_KIND = "kind";
  private static final String ATTR_INTERFACE = "interface";
  /**
   * Knowledge type names tested for the rolled-up resource type; their priority comes from the
   * order of the if-else chain in typesOfResourceFromInterface, not from the order declared here.
   */
  private static final String type_ext_Resource = "Resource";
  private static final String type_ext_Robot = "Robot";
  private static final String type_ext_Worker = "Worker";
  private static final String type_ext_IndustrialMachine = "IndustrialMachine";
  private static final String type_ext_NCMachine = "NCMachine";
  private static final String type_ext_ResourceArea = "ResourceArea";
  private static final String type_ext_ToolDevice = "ToolDevice";
  private static final String type_ext_Organizational = "Organizational";
  private static final String type_ext_Inspect = "Inspect";
  private static final String type_ext_Transport = "Transport";
  private static final String type_ext_ResourceManufacturingSetup = "ResourceManufacturingSetup";
  private static final String type_ext_Conveyor = "Conveyor";
  private static final String type_ext_DELRmiPathway = "DELRmiPathway";
  private static final String type_ext_UserDefined = "UserDefined";
  private static final String type_ext_LogicController = "LogicController";
  private static final String type_ext_Sensor = "Sensor";
  private static final String type_ext_ControlDevice = "ControlDevice";
  private static final String type_ext_WorkCenter = "WorkCenter";
  private static final String type_ext_Pool = "Pool";
  private static final String type_ext_Storage = "Storage";

  /**
   * Every map passed to the attribute-map overload must contain all seven keys. The list is
   * fixed-size and is returned as is by getInfoToQueryToCreateRemoteObjects, so add or remove on
   * it throws UnsupportedOperationException.
   */
  private static final List<String> ATTR_TO_QUERY = Arrays.asList(ATTR_PHYSICALID, ATTR_LOGICALID,
      ATTR_MAJORID, ATTR_UPDATESTAMP, ATTR_KIND, ATTR_TYPE, ATTR_INTERFACE);

  /**
   * Used only for the VPMReference kind test that decides whether a rolled-up resource type is
   * computed.
   */
  private final MdDictionaryServices _dicoServices = MdDictionaryServices.getDictionaryServices();
  
  IKweDictionary kweDico = KweInterfacesServices.getKweDictionary();

  /**
   * Shared across instances; resolves interface names given as plain strings into dictionary
   * interface objects.
   */
  private static final IPLMDictionaryPublicItf _publicDictionary = new IPLMDictionaryPublicFactory().getDictionary();

  /**
   * Logs interface names that cannot be resolved and are skipped.
   */
  private static final XLogger _xlog = XLoggerFactory.getXLogger(MdRemoteObjectServices.class);

  @Override
  public Long getSerialVersionUID() {
    // Tied to the serializer so both sides of the JSON exchange agree on the format version.
    return RemoteOxidListSerializer.getSerialVersionUID();
  }

  @Override
  public String getInfoToCreateRemoteObjects(Context iContext, String iServiceName, List<String> iListOfBusIds,
      List<String> iListOfRelIds) throws CommonWebException, MatrixException {
    // Empty id lists pass this check; only null lists and an empty service name are rejected.
    if((null == iContext) || (null == iServiceName) || iServiceName.isEmpty() || (null == iListOfBusIds) || (null == iListOfRelIds)) {
      throw new CommonWebException("IMdRemoteObjectServices.getInfoToCreateRemoteObjects: Error, one of the input is null or the serviceName is empty");
    }
    
    // Kind and interface are not selected here: each loop below fixes the kind itself, and
    // interfaces are read through navigation services instead.
    StringList attrToQuery = new StringList();
    attrToQuery.add(ATTR_TYPE);
    attrToQuery.add(ATTR_PHYSICALID);
    attrToQuery.add(ATTR_LOGICALID);
    attrToQuery.add(ATTR_MAJORID);
    attrToQuery.add(ATTR_UPDATESTAMP);
    
    final QueryParams busQueryParams = QueryParams.getParams().setIds(new StringList(iListOfBusIds))
        .setSelectStatements(attrToQuery);
    final QueryIterator busQueryIt = busQueryParams.exec(iContext);
    List<RemoteOxid> remoteOxids = new ArrayList<>();
    try {
      while (busQueryIt.hasNext()) {
        BusinessObjectWithSelect busObjectWS = (BusinessObjectWithSelect) busQueryIt.next();
        final String attrType = (String) busObjectWS.getSelectData(ATTR_TYPE);
        final String attrPhysicalId = (String) busObjectWS.getSelectData(ATTR_PHYSICALID);
        final String attrLogicalId = (String) busObjectWS.getSelectData(ATTR_LOGICALID);
        final String attrMajorId = (String) busObjectWS.getSelectData(ATTR_MAJORID);
        final String attrUpdateStamp = (String) busObjectWS.getSelectData(ATTR_UPDATESTAMP);
        // Stays empty for anything not of kind VPMReference, and also when no interface maps to a
        // known resource type.
        String attrRolledUpType = "";
        if (_dicoServices.isKindOf(iContext, attrType, "VPMReference")) {
          final Oxid addOxid = new Oxid(attrPhysicalId, attrType, BaseKind.businessobject);
          // Needs a round trip through navigation and attribute services for each such object;
          // only the value part of the returned pair is kept.
          attrRolledUpType = typesOfResource(iContext, addOxid).getValue();
        }
        final RemoteOxid roxid = new RemoteOxid(iServiceName, BaseKind.businessobject, attrType, attrPhysicalId,
            attrLogicalId, attrMajorId, attrUpdateStamp, attrRolledUpType);
        remoteOxids.add(roxid);
      }
    } catch (RuntimeException e) {
      throw new MatrixException(e);
    } finally {
      busQueryIt.close();
    }
    // Relationships reuse the same five selects and are appended after all business objects, so
    // the serialized list puts objects first, then connections.
    final RelationshipQueryParams relIdsParams = RelationshipQueryParams.getParams()
        .setIds(new StringList(iListOfRelIds)).setSelectStatements(attrToQuery);
        
    final RelationshipQueryIterator relQueryIt = relIdsParams.exec(iContext);
    try {
      while (relQueryIt.hasNext()) {
        RelationshipWithSelect relWS = (RelationshipWithSelect) relQueryIt.next();
        final String attrType = (String) relWS.getSelectData(ATTR_TYPE);
        final String attrPhysicalId = (String) relWS.getSelectData(ATTR_PHYSICALID);
        final String attrLogicalId = (String) relWS.getSelectData(ATTR_LOGICALID);
        final String attrMajorId = (String) relWS.getSelectData(ATTR_MAJORID);
        final String attrUpdateStamp = (String) relWS.getSelectData(ATTR_UPDATESTAMP);
        // Connections are built with the seven-argument constructor, so they never carry a
        // rolled-up resource type.
        final RemoteOxid roxid = new RemoteOxid(iServiceName, BaseKind.connection, attrType, attrPhysicalId,
            attrLogicalId, attrMajorId, attrUpdateStamp);
        remoteOxids.add(roxid);
      }
    } catch (RuntimeException e) {
      throw new MatrixException(e);
    } finally {
      relQueryIt.close();
    }

    return RemoteOxidListSerializer.serialize(remoteOxids);
  }

  /**
   * Produces one RemoteNavBusOxid per deserialized descriptor, in list order, all bound to the
   * given context.
   */
  @Override
  public List<IUniversalNavBus> createRemoteNavBus(Context iContext, String iJsonFile)
      throws CommonWebException, MatrixException {
    if((null == iContext) || (null == iJsonFile) || iJsonFile.isEmpty()) {
      throw new CommonWebException("IMdRemoteObjectServices.createRemoteNavBus: Error, one of the input is null or the jsonFile is empty");
    }
    
    final List<RemoteOxid> oxids = RemoteOxidListSerializer.deserialize(iJsonFile);
    List<IUniversalNavBus> remoteNavBusList = new ArrayList<>();
    for(RemoteOxid oxid : oxids) {
      final IUniversalNavBus remoteNavBus =  new RemoteNavBusOxid(iContext, oxid);
      remoteNavBusList.add(remoteNavBus);
    }
    return remoteNavBusList;
  }

  @Override
  public List<String> getInfoToQueryToCreateRemoteObjects() {
    // Callers use this list to know which keys to collect before calling the attribute-map
    // overload.
    return ATTR_TO_QUERY;
  }

  @Override
  public String getInfoToCreateRemoteObjects(Context iContext, String iServiceName,
      List<Map<String, String>> iListOfAttributes) throws CommonWebException, MatrixException {
    // A null list is rejected, but an empty list is accepted and yields an empty serialized list.
    if((null == iContext) || (null == iServiceName) || iServiceName.isEmpty() || (null == iListOfAttributes)) {
      throw new CommonWebException("IMdRemoteObjectServices.getInfoToCreateRemoteObjects: Error, one of the input is null or the serviceName is empty");
    }
    
    List<RemoteOxid> remoteOxids = new ArrayList<>();
    for(Map<String, String> attributes : iListOfAttributes) {
      // Checks only that the keys are present, not their values. For example, a map with
      // "interface" mapped to null passes, while a map missing the "interface" key fails the whole
      // call, and no partial result is returned.
      if(!attributes.keySet().containsAll(ATTR_TO_QUERY)) {
        throw new CommonWebException("IMdRemoteObjectServices.getInfoToCreateRemoteObjects: Error, one of the element of"
            + " iListOfAttributes does not contain all the attributes needed. Make sure that for each element of"
            + " iListOfAttributes you have the following attributes " + ATTR_TO_QUERY);
      }
      
      final String kind = attributes.get(ATTR_KIND);
      final String type = attributes.get(ATTR_TYPE);
      final String uid = attributes.get(ATTR_PHYSICALID);
      final String logicalId = attributes.get(ATTR_LOGICALID);
      final String majorId = attributes.get(ATTR_MAJORID);
      final String updateStamp = attributes.get(ATTR_UPDATESTAMP);
      final String interfaces = attributes.get(ATTR_INTERFACE);
      
      // The kind string is converted here, so this path can produce connections as well as
      // business objects, unlike the id-based overload.
      final BaseKind attrKind = BaseKind.fromString(kind);
      String rolledUpResourceType = "";
      
      // A limit of -1 keeps empty pieces, so "A,,B" splits into "A", "", "B"; the empty piece is
      // then skipped by typesOfResource. A null interface value skips the computation entirely.
      if ((null != interfaces) && _dicoServices.isKindOf(iContext, type, "VPMReference")) {
        rolledUpResourceType = typesOfResource(iContext, Arrays.asList(interfaces.split(",", -1))).getValue();
      }
      
      remoteOxids.add(new RemoteOxid(iServiceName, attrKind, type, uid, logicalId, majorId, updateStamp, rolledUpResourceType));
    }
    return RemoteOxidListSerializer.serialize(remoteOxids);
  }
  
  /**
   * Fails with an exception when either service provider is missing, before any navigation object
   * is created, rather than returning an empty type.
   */
  private static Pair<String, String> typesOfResource(Context iContext, Oxid iObject) throws CommonWebException, MatrixException {
    final IAttributesAccess attrAccessServices = BrowseServicesProvider.getAttributesAccessServices();
    if(null == attrAccessServices) {
      throw new CommonWebException("MdRemoteObjectServices.typesOfResource: error, IAttributesAccess isn't created");
    }
    final INavBusProvider navBusProvider = NavigationServicesProvider.getNavBusProvider();
    if(null == navBusProvider) {
      throw new CommonWebException("MdRemoteObjectServices.typesOfResource: error, INavBusProvider isn't created");
    }

    
    // The Oxid carries the physical id, the type and the businessobject kind, so the navigation
    // object refers to the queried row.
    final INavBusObject navBus = navBusProvider.createNavBusObject(iContext, iObject);
    final List<IPLMDictionaryPublicInterfaceItf> interfaces = attrAccessServices.getAssociatedInterfaces(iContext, navBus);

    return typesOfResourceFromInterface(iContext, interfaces);
  }
  
  /**
   * Unknown names are logged and dropped rather than failing the call. If no name resolves, the
   * empty interface list leads to an empty pair.
   */
  private static Pair<String, String> typesOfResource(Context iContext, List<String> iListOfInterface) throws MatrixException, CommonWebException {
    List<IPLMDictionaryPublicInterfaceItf> interfaces = new ArrayList<IPLMDictionaryPublicInterfaceItf>(); 
    for(String interfName : iListOfInterface) {
      if((null == interfName) || interfName.isEmpty()) {
        continue;
      }
      IPLMDictionaryPublicInterfaceItf pbInterface = _publicDictionary.getInterface(iContext, interfName);
      if(null == pbInterface) {
        _xlog.error("The following interface : {} can't be found in the public dico layer.", interfName);
        continue;
      }
      interfaces.add(pbInterface);
    }
    
    return typesOfResourceFromInterface(iContext, interfaces);
  }
  
  /**
   * Builds a pair of the matching interface name and its rolled-up resource type. Both strings
   * stay empty when no interface qualifies, including when the list is empty.
   */
  private static Pair<String, String> typesOfResourceFromInterface(Context iContext,
      List<IPLMDictionaryPublicInterfaceItf> interfaces) throws MatrixException, CommonWebException {
    String attributeRolledUpResourceInterface = "";
    String attributeRolledUpResourceType = "";

    // Looked up again on every call. A missing knowledge dictionary raises a service-not-found
    // error even when the interface list is empty.
    final IKweDictionary kweDictionary = KweInterfacesServices.getKweDictionary();
    if (null == kweDictionary) {
        throw new CommonWebException(CommonWebException.serviceNotFound_ErrorCode, new String[] {"IKweDictionary"},
            "knowledge dictionary is not found");
    }

    // Scans in list order and stops at the first interface whose type is a Resource subtype from
    // the chain below, so the interface order decides the result when several qualify.
    for (int i = 0; i < interfaces.size(); i++) {
        final String interfaceName = interfaces.get(i).getName();
        IKweType interfaceType = kweDictionary.findType(iContext, interfaceName);

        // The first matching branch wins. A type that is a kind of both WorkCenter and Robot
        // yields WorkCenter, because that branch is tested first. A Resource type matching none of
        // the branches leaves the type empty, and the scan moves on to the next interface.
        if(interfaceType.isaKindOf(type_ext_Resource)) { // Resource
          if(interfaceType.isaKindOf(type_ext_WorkCenter)) { //WorkCenter
            attributeRolledUpResourceType = type_ext_WorkCenter;
          } else if(interfaceType.isaKindOf(type_ext_Robot)) { //Robot
            attributeRolledUpResourceType = type_ext_Robot;
          } else if(interfaceType.isaKindOf(type_ext_Worker)) { //Worker
            attributeRolledUpResourceType = type_ext_Worker;
          } else if(interfaceType.isaKindOf(type_ext_IndustrialMachine)) { //IndustrialMachine
            attributeRolledUpResourceType = type_ext_IndustrialMachine;
          } else if(interfaceType.isaKindOf(type_ext_NCMachine)) { //NCMachine
            attributeRolledUpResourceType = type_ext_NCMachine;
          } else if(interfaceType.isaKindOf(type_ext_ResourceArea)) { //ResourceArea
            attributeRolledUpResourceType = type_ext_ResourceArea;
          } else if(interfaceType.isaKindOf(type_ext_ToolDevice)) { // ToolDevice
            attributeRolledUpResourceType = type_ext_ToolDevice;
          } else if(interfaceType.isaKindOf(type_ext_Organizational)) { // Organizational
            attributeRolledUpResourceType = type_ext_Organizational;
          } else if(interfaceType.isaKindOf(type_ext_Inspect)) { // Inspect
            attributeRolledUpResourceType = type_ext_Inspect;
          } else if(interfaceType.isaKindOf(type_ext_Transport)) { // Transport
            attributeRolledUpResourceType = type_ext_Transport;
          } else if(interfaceType.isaKindOf(type_ext_ResourceManufacturingSetup)) { // ResourceManufacturingSetup
            attributeRolledUpResourceType = type_ext_ResourceManufacturingSetup;
          } else if(interfaceType.isaKindOf(type_ext_Conveyor)) { // Conveyor
            attributeRolledUpResourceType = type_ext_Conveyor;
          } else if(interfaceType.isaKindOf(type_ext_DELRmiPathway)) { // DELRmiPathway
            attributeRolledUpResourceType = type_ext_DELRmiPathway;
          } else if(interfaceType.isaKindOf(type_ext_UserDefined)) { // UserDefined
            attributeRolledUpResourceType = type_ext_UserDefined;
          } else if(interfaceType.isaKindOf(type_ext_LogicController)) { // LogicController
            attributeRolledUpResourceType = type_ext_LogicController;
          } else if(interfaceType.isaKindOf(type_ext_Sensor)) { // Sensor
            attributeRolledUpResourceType = type_ext_Sensor;
          } else if(interfaceType.isaKindOf(type_ext_ControlDevice)) { // ControlDevice
            attributeRolledUpResourceType = type_ext_ControlDevice;
          } else if(interfaceType.isaKindOf(type_ext_Pool)) { // Pool
            attributeRolledUpResourceType = type_ext_Pool;
          } else if(interfaceType.isaKindOf(type_ext_Storage)) { // Storage
            attributeRolledUpResourceType = type_ext_Storage;
          }
        }

        // Only a non-empty match records the interface name and ends the loop; otherwise the next
        // interface is tried.
        if (!attributeRolledUpResourceType.equals("")) {
            attributeRolledUpResourceInterface = interfaceName;
            break;
        }
    }

    // The first element is the interface name and the second is the rolled-up resource type, in
    // the same order as the constructor arguments.
    return new Pair<String, String>(
            attributeRolledUpResourceInterface,
            attributeRolledUpResourceType);
  }

}
