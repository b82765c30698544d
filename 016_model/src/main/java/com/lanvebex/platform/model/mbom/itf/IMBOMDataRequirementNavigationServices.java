package com.lanvebex.platform.model.mbom.itf;

import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.services.links.LinkRelationInformation;

import java.util.List;

import matrix.db.Context;

/** This interface is responsible to navigate data dependency between mbom elements. */
@SuppressWarnings("all")
public interface IMBOMDataRequirementNavigationServices {


  /**
   * Gets all predecessors for implementing DataRequirement connections.
   *
   *
   *
   * @param context Context
   * @param dataRequirements List IBusObject ImplementingOperation dependency links from which
   *        predecessors are not computed.
   * @param directionFilter boolean[] orientation of the dependency link to be found direction = 0,
   *        from is the predecessor direction = 1, to is the predecessor
   * @return ArrayList<LinkRelationInformation> Predecessors for input DRcnx
   * @exception CommonWebException If error occurs during the call web service API
   * @exception Exception If error occurs during the call web service API
   */
  public List<LinkRelationInformation> getTargetPredecessorsFromListOfDataRequirementConnection(
      Context context, List<INavBusObject> dataRequirements, boolean[] directionFilter)
      throws CommonWebException, Exception;

  /**
   * Gets all successor for implementing DataRequirement connections.
   *
   *
   *
   * @param context Context
   * @param predecessordataRequirements List IBusObject ImplementingOperation dependency links from
   *        which predecessors are not computed.
   * @param directionFilter boolean[] orientation of the dependency link to be found direction = 0,
   *        from is the predecessor direction = 1, to is the predecessor
   * @return ArrayList<LinkRelationInformation> Successor for input DRcnx
   * @exception CommonWebException If error occurs during the call web service API
   * @exception Exception If error occurs during the call web service API
   */
  public List<LinkRelationInformation> getSourceSuccessorsFromListOfDataRequirementConnection(
      Context context, List<INavBusObject> predecessordataRequirements,
      boolean[] directionFilter) throws CommonWebException, Exception;

  /**
   * Get all predecessor/successor dependency for given input operationRelationship(s)
   * (RequirementRelationshipOnInterface/DataFlowDependency). This API works on all mbom elements
   * (Mfg Document, Mfg part, resorces and process tree) or logcial MPM part data requirements. the
   * network will be different depending on the feeded objects mfg document: use mfg tree processes
   * mfg part: use mfg product process mfg tree process: use its mfg product process tree product:
   * use its mfg product process resource: use pred/succ from the resource subgrah and its mfg
   * product resource logical part: use its mfg product process The input elements should all be of
   * the same type when using this method.
   *
   *
   *
   * @param context Context
   * @param mfgElements List IBusObject mfg part/document/process/resource.
   * @return List<List<IBusConnectin> required dependency.
   * @exception CommonWebException If error occurs during the call web service API
   * @exception Exception If error occurs during the call web service API
   */
  public List<List<INavBusObject>> getAllDataRequirementConnections(Context context,
      List<INavBusObject> mfgElements) throws CommonWebException, Exception;

}
