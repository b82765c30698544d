package com.lanvebex.platform.model.mbom.itf;

import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.MBOMWebException;
import com.lanvebex.platform.model.itf.nav.INavBus;
import com.lanvebex.platform.model.itf.nav.INavBusConnection;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.services.links.LinkOutputAndErrorInfo;
import com.lanvebex.platform.model.services.links.ScopeLinkOutputInfo;

import java.util.Hashtable;
import java.util.List;

import matrix.db.Context;

/** Authoring operations for MBOM part structure. */
@SuppressWarnings("all")
public interface IMBOMAuthoringServices {

  /**
   * Create scope link between logical MBOM and manufactured part.
   *
   *
   *
   * Send properties File
   * 
   * <code>
   * keys can be for structure expand : "LogicalMBOMExpandLevel","LogicalMBOMStructPhysicalIDRequired" for generic expand command: "PartName","InstanceName","NumberOfMBOMStructLevel","PartAttributes"
   * keys for fetching attributes: any string starting with "Physical" will be considered as a physical id and related object will considered as 'GP", any string starting with "usage" will be considered as USAGE type object, all remaining string will be considered as GBOM attributes up to now.
   * keys for expand level switch
   * boolean flag for PartAttributes switch
   * String keys for GBOM part name switch
   * boolean flag for GBOM instance name switch
   * Ex.
   * key is CreateScopeTargetPartStructure and value is
   * <?xml version="1.0" encoding="UTF-8" ?>
   * <OptionsList>
   * <LogicalMBOMExpandLevel value="2"/>
   * <LogicalMBOMStructPhysicalIDRequired value="true"/>
   * <PartName value="true"/>
   * <InstanceName value="true"/>
   * <NumberOfMBOMStructLevel value="3"/>
   * <PartAttributes value="true">
   * <attr name="GPAttr1" type="GP"/>
   * <attr name="GPAttr2" type="GP"/>
   * </PartAttributes>
   * </OptionsList>
   * </code>
   *
   *
   *
   * @param context Context valid logged in context
   * @param manufacturedPart IBusObject : Manufactured Part object in PLM
   * @param logicalMBOMRef IBusObject : MBOMReference object for logical MBOM
   * @return ILinkOutputInfo : Success/Failure info, objectId of link created.
   * @exception Exception If error occurs during the call ex: Invalid Logical Structure Object Id
   * @see IScopeLinkOutputInfo#getLinkOutput()
   */
  public ScopeLinkOutputInfo createScopeLink(Context context,
      INavBusObject manufacturedPart, INavBusObject logicalMBOMRef)
      throws CommonWebException, Exception;



  /**
   * This method create MBOM Reference without children OOTB if not exists and creates scope link
   * between manufactured part and logical part.
   *
   * @param context - Context - valid logged in context
   * @param manufacturedParts List of IBusObject - list of manufactured part object in PLM.
   * @param logicalParts List of IBusObject - list of logical part object in PLM.
   * @return List<IScopeLinkOutputInfo> - Success/Failure info, objectId of link and MBOM Reference
   *         with/without children created.
   * @throws CommonWebException Throws CommonWebException If error occurs during the call web
   *         service API
   * @throws Exception Throws Exception If error occurs during the call web service API
   * @see IScopeLinkOutputInfo#getLinkOutput()
   */
  public List<ScopeLinkOutputInfo> createScopeLinkOnMBOMReferenceWithoutChild(
      Context context, List<INavBusObject> manufacturedParts,
      List<INavBusObject> logicalParts) throws CommonWebException, Exception;

  /**
   * Create Implement links for list of manufactured to physical part pairs.
   *
   *
   *
   * @param context Context This object wraps the valid logged in context
   * @param mfgParts IBusObject manufactured part
   * @param physicalParts IBusObject physical part
   * @return ILinkOutputAndErrorInfo[] Success/Failure info, link created and error.
   * @exception CommonWebException If error occurs during the call web service API
   * @exception Exception If error occurs during the call web service API
   */
  public List<LinkOutputAndErrorInfo> createImplementLinks(Context context,
      List<INavBusConnection> mfgParts, List<List<INavBusConnection>> physicalParts)
      throws CommonWebException, Exception;

  /**
   * Create Implement links for list of mbom source to target pairs.
   *
   *
   *
   * @param context Context This object wraps the valid logged in context
   * @param mbomSourceParts IBusObject MBOM source parts
   * @param mbomTargetParts IBusObject MBOM target parts
   * @return ILinkOutputAndErrorInfo[] Success/Failure info, link created and error.
   * @exception CommonWebException If error occurs during the call web service API
   * @exception Exception If error occurs during the call web service API
   */
  public List<LinkOutputAndErrorInfo> createMBOMImplementLinks(Context context,
      List<List<INavBusConnection>> mbomSourceParts,
      List<List<INavBusConnection>> mbomTargetParts)
      throws CommonWebException, Exception;

  /**
   * Delete scope link between two logical and manufactured parts.
   *
   *
   *
   * @param context Context valid logged in context
   * @param mfgToLogicalPartLink IBusObject : Manufactured to Logical Part Relationship Object
   *        ("Scope" business object in 3DX Data model).
   * @return IScopeLinkOutputInfo Success/Failure info, id of link deleted.
   * @exception CommonWebException If error occurs during the call web service API
   * @exception Exception If error occurs during the call web service API
   * @see IScopeLinkOutputInfo#getLinkOutput()
   */
  public ScopeLinkOutputInfo deleteScopeLink(Context context,
      INavBusObject mfgToLogicalPartLink) throws CommonWebException, Exception;


  /**
   * Delete Implement links for list of manufactured to physical part pairs.
   *
   *
   *
   * @param context Context This object wraps the valid logged in context
   * @param mfgParts IBusObject manufactured part links
   * @return ILinkOutputAndErrorInfo[] Success/Failure info, link deleted and error.
   * @exception CommonWebException If error occurs during the call web service API
   * @exception Exception If error occurs during the call web service API
   */
  public List<LinkOutputAndErrorInfo> deleteImplementLinks(Context context,
      List<INavBusConnection> mfgParts) throws CommonWebException, Exception;

  /**
   * Delete Implement links for list of mbom source to target pairs.
   *
   *
   *
   * @param context Context This object wraps the valid logged in context
   * @param mfgParts IBusObject MBOM links
   * @return ILinkOutputAndErrorInfo[] Success/Failure info, link deleted and error.
   * @exception CommonWebException If error occurs during the call web service API
   * @exception Exception If error occurs during the call web service API
   */
  public List<LinkOutputAndErrorInfo> deleteMBOMImplementLinks(Context context,
      List<List<INavBusConnection>> mfgParts) throws CommonWebException, Exception;


  /**
   * Create an AssignmentFilterOnAssignedPart relationship between a Products and AssignedParts.
   *
   *
   *
   * @param context Context Context object representing the context of the logged in user.
   * @param products IBusObject Products object.
   * @param assignmentFilters IBusObject AssignmentFilters object.
   * @return ILinkOutputAndErrorInfo[] Success/Failure info, link created and error.
   * @exception CommonWebException If error occurs during the call web service API
   * @exception Exception occurs during the call web service API Exception
   */
  public List<LinkOutputAndErrorInfo> createAssignmentFilter(Context context,
      INavBusObject products, List<List<INavBusConnection>> assignmentFilters)
      throws CommonWebException, Exception;

  /**
   * Delete an AssignmentFilterOnAssignedPart relationship between a Products and AssignedParts.
   *
   *
   *
   * @param context Context Context object representing the context of the logged in user.
   * @param products IBusObject Products object.
   * @param assignmentFilters IBusObject AssignmentFilters object.
   * @return ILinkOutputAndErrorInfo[] Success/Failure info, link deleted and error.
   * @exception CommonWebException If error occurs during the call web service API
   * @exception Exception occurs during the call web service API Exception
   */
  public List<LinkOutputAndErrorInfo> deleteAssignmentFilter(Context context,
      INavBusObject products, List<List<INavBusConnection>> assignmentFilters)
      throws CommonWebException, Exception;


  /**
   * Insert one or more predecessor before the bus.<br/>
   *
   * Example:
   *
   * <pre>
   * <code>
   * [] predecessors = new IBusObject[] {predecessor_1,...,predecessor_N};
   * Map parameters = new Hashtable();
   * parameters.put("DrConnectAllSuccessors", <boolean>);
   *
   * // No way to have more than one opName_i
   * parameters.put("opName_1", "<opName_1>");
   * parameters.put("opLocation_1", "<opLocation_1>");
   * parameters.put("opType_1", "<opType_1>");
   *
   * ...
   *
   * parameters.put("opName_N", "<opName_N>");
   * parameters.put("opLocation_N", "<opLocation_N>");
   * parameters.put("opType_N", "<opType_N>");
   *
   * IBusConnection[] connection = busOp.insertPredecessors(predecessors, parameters);
   * </code>
   * </pre>
   *
   *
   * @param context Context This object wraps the valid logged in context
   * @param busOp IBus any bus object
   * @param predecessors List of INavBus any bus objects
   * @param parameters Hashtable<String, Object> Parameters for creation connection. It can contains
   *        the parameter "DrConnectAllSuccessors" for option "Connect All Successors" with boolean
   *        value, and Attribute Names for bus object. For Attribute that are usually Dematerialized
   *        IBusAttribute the parameter name is the value of Attribute key, and value is Hashtable
   *        with the parameters below:
   *        <ul>
   *        <li><code>emxDataItfProcess.dematerializeDataSpecificationFrom.DataSpecification</code>=
   *        <code>DataSpecification.IBusId</code></li>
   *        <li><code>emxDataItfProcess.dematerializeDataSpecificationFrom.ReferenceType</code>=
   *        <code>ComputedData</code> for computed data, or <code>CapturedData</code> for captured
   *        data, This parameter is mandatory.</li>
   *        <li><code>emxDataItfProcess.dematerializeDataSpecificationFrom.DgName</code>=
   *        <code>DataSpecification name</code> This parameter is mandatory</li>
   *        <li><code>emxDataItfProcess.dematerializeDataSpecificationFrom.UnitOfMeasure</code>=
   *        <code>Long</code> the id of the attribute definition of required unit</li>
   *        <li><code>UnitOfMeasure</code> ID of specification_group needed for dimension Example: 1L
   *        means that group is FLT_DG_GROUP_ID 6L means that group is INT_DG_GROUP_ID 12L means
   *        that group is TEXT_DG_GROUP_ID 7L means that group is PERCENTAGE_DG_GROUP_ID 2L means
   *        that group is BOOLEAN_DG_GROUP_ID 3L means that group is DATE_DG_GROUP_ID 5L means that
   *        group is TABLE_DG_GROUP_ID 8L means that group is TIMESTAMP_DG_GROUP_ID Attribute based
   *        upon a dimension leaf.</li>
   *        </ul>
   *
   * @return List<INavBusConnection>
   *
   * @throws MBOMWebException If error occurs during the call web service API
   * @throws CommonWebException If error occurs during the call web service API
   * @throws Exception Exception occurs during the call web service API
   */
  public List<INavBusConnection> insertPredecessors(Context context,
      INavBus busOp, List<INavBus> predecessors, Hashtable<String, Object> parameters)
      throws MBOMWebException, CommonWebException, Exception;

  /**
   * Delete explicit DR between a successor and a predecessor.
   *
   *
   *
   * @param context - Context This object wraps the valid logged in context
   * @param successor - IBusConnection logical operation connection
   * @param predecessor - IBusConnection logical operation connection
   * @exception CommonWebException If error occurs during the call web service API
   * @exception Exception If error occurs during the call web service API
   */
  public void DeleteExplicitDRBetweenSucessorAndPredecessor(Context context,
      INavBusConnection successor, INavBusConnection predecessor)
      throws MBOMWebException, CommonWebException, Exception;

  /**
   * This API removes existing scope from ManufacturedParts and inserts new scope on the given new
   * positions in the MBOM.
   *
   *
   * @param context The current context.
   * @param manpartlist IBusObject
   * @param itemPositionsInTree array for ItemPositionsInTre, length must be same as length of
   *        manpartlist.
   * @return IScopeLinkOutputInfo Success/Failure info, link objectID, modifiedPart.
   * @exception CommonWebException If error occurs during the call web service API
   * @exception Exception If error occurs during the call web service API
   * @see IScopeLinkOutputInfo#getLinkOutput()
   */
  public List<ScopeLinkOutputInfo> rerouteScopeLinkOnManufacturedPart(Context context,
      List<INavBusObject> manpartlist, List<List<INavBus>> itemPositionsInTree)
      throws CommonWebException, Exception;

  /**
   * Create partial scope link between logical MBOM and manufactured part.
   *
   *
   * @param context The current context.
   * @param manpart IBusObject
   * @param logicalMBOMRef IBusObject
   * @return IScopeLinkOutputInfo Success/Failure info, link objectID, modifiedPart.
   * @exception CommonWebException If error occurs during the call web service API
   * @exception Exception If error occurs during the call web service API
   * @see IScopeLinkOutputInfo#getLinkOutput()
   */
  public ScopeLinkOutputInfo createPartialScopeLink(Context context,
      INavBusObject manpart, INavBusObject logicalMBOMRef)
      throws CommonWebException, Exception;

  /**
   * This method create MBOM Reference without children OOTB if not exists and creates partial scope
   * link between manufactured part and logical part.
   *
   *
   * @param context - Context The current context object.
   * @param manufacturedPart List of IBusObject - list of manufactured part object in PLM.
   * @param logicalMBOMReference List of IBusObject - list of logical part object in PLM.
   * @return List<IScopeLinkOutputInfo> - Success/Failure info, objectId of link and MBOM Reference
   *         with/without children created.
   * @throws CommonWebException Throws CommonWebException If error occurs during the call web
   *         service API
   * @throws Exception Throws Exception If error occurs during the call web service API
   * @see IScopeLinkOutputInfo#getLinkOutput()
   */
  public List<ScopeLinkOutputInfo> createPartialScopeLinkOnMBOMReferenceWithoutChild(
      Context context, List<INavBusObject> manufacturedPart,
      List<INavBusObject> logicalMBOMReference)
      throws CommonWebException, Exception;

  /**
   * Delete partial scope link between two logical and manufactured parts.
   *
   *
   * @param context - Context The current context object.
   * @param mfgToLogicalPartLink IBusObject
   * @return IScopeLinkOutputInfo Success/Failure info, link objectID.
   * @exception Exception If error occurs during the call web service API
   * @see IScopeLinkOutputInfo#getLinkOutput()
   */
  public ScopeLinkOutputInfo deletePartialScopeLink(Context context,
      INavBusObject mfgToLogicalPartLink) throws CommonWebException, Exception;

  /**
   * Insert one or more predecessor before the bus, predecessor support only MBOM insert. <br/>
   *
   * Example:
   *
   * <pre>
   * <code>
   * [] predecessors = new IBusObject[] {predecessor_1,...,predecessor_N};
   * Map parameters = new Hashtable();
   * parameters.put("DrConnectAllSuccessors", <boolean>);
   *
   * // No way to have more than one opName_i
   * parameters.put("opName_1", "<opName_1>");
   * parameters.put("opLocation_1", "<opLocation_1>");
   * parameters.put("opType_1", "<opType_1>");
   *
   * ...
   *
   * parameters.put("opName_N", "<opName_N>");
   * parameters.put("opLocation_N", "<opLocation_N>");
   * parameters.put("opType_N", "<opType_N>");
   *
   * IBusConnection[] connection = busOp.insertMBOMPredecessors(predecessors, parameters);
   * </code>
   * </pre>
   *
   *
   * @param context - Context This object wraps the valid logged in context
   * @param busOp IBus any mbom object
   * @param predecessors List of IBus any MBOM buses
   * @param parameters Hashtable<String, Object> Parameters for creation connection. It can contains
   *        the parameter "DrConnectAllSuccessors" for option "Connect All Successors" with boolean
   *        value, and Attribute Names for bus object.
   * @return List<ILinkOutputAndErrorInfo>
   *
   * @throws MBOMWebException If error occurs during the call web service API
   * @throws CommonWebException If error occurs during the call web service API
   * @throws Exception Exception occurs during the call web service API
   */
  public List<LinkOutputAndErrorInfo> insertMBOMPredecessors(Context context,
      INavBus busOp, List<INavBus> predecessors, Hashtable<String, Object> parameters)
      throws MBOMWebException, CommonWebException, Exception;

  /**
   * Tells whether a scope is mandatory for the MBOM of the given manufactured part.
   *
   * @param context Context This object wraps the valid logged in context
   * @param mfgPart IBusObject manufactured part
   * @return Boolean true if a scope is mandatory
   * @exception CommonWebException If error occurs during the call web service API
   * @exception Exception If error occurs during the call web service API
   */
  public Boolean isScopeMandatoryFoMBOM(Context context, INavBusObject mfgPart)
      throws CommonWebException, Exception;

}
