package com.lanvebex.platform.model.mbom.itf;

import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.services.links.LinkRelationInformation;

import java.util.List;

import matrix.db.Context;

/** This interface is responsible to navigate data materialization connections from mbom elements. */
@SuppressWarnings("all")
public interface IMBOMDataMaterializationCnxNavItf {

  /**
   * Get all Data materialization cnx corresponding to the target element.
   *
   *
   *
   * @param context Context
   * @param source List IBusObject
   * @return ArrayList<List<IBusConnection>> no duplicates expected
   * @exception CommonWebException If error occurs during the call web service API
   * @exception Exception If error occurs during the call web service API
   */
  public List<List<INavBusObject>> getDataMaterializationCnxfromTarget(Context context,
      List<INavBusObject> source) throws CommonWebException, Exception;

  /**
   * Get all connections from elements.
   *
   *
   *
   * @param context Context
   * @param source List<IBusObject> Logical or physical element.
   * @return ArrayList<List<IBusConnection>>
   * @exception CommonWebException If error occurs during the call web service API
   * @exception Exception If error occurs during the call web service API
   */
  public List<List<INavBusObject>> getDataMaterializationCnxfromSourceRef(Context context,
      List<INavBusObject> source) throws CommonWebException, Exception;

  /**
   * Gets only the mbom/manufactured elements corresponding to input implement cnxes.
   * 
   * From a cnx, if from side is a resource: automatically bypass the from side. From a cnx, if from
   * side is a mbom element/manufactured element: gets the from side. From an instance, get the
   * instanciated operation
   *
   *
   *
   * @param context Context
   * @param mbomCnxes connections.
   * @return List<IBusObject>
   * @exception CommonWebException If error occurs during the call web service API
   * @exception Exception If error occurs during the call web service API
   */
  public List<INavBusObject> getSourceMBOMFromDataMaterializationCnx(Context context,
      List<INavBusObject> mbomCnxes) throws CommonWebException, Exception;

  /**
   * Gets only the targeted object for input DataMaterialization cnxes.
   * 
   * cf arguments details for more information regarding traversal and returned sides. NOTE: Return
   * is in opposite side to side specified in traversalDirection if traversalDirection[2] is false ->
   * can't return Documents link when traversalDirection[2] is true -> would return link before
   * bypass only (not the final object behind the document link...
   *
   *
   *
   * @param context Context
   * @param mbomCnxes connections.
   * @param traversalDirection boolean[] index 0 --> Traversed 'to' or 'from' the element? index 1
   *        --> Followed by a DOCUMENT (bypass on side 2)?
   * @return ArrayList<LinkRelationInformation>
   * @exception CommonWebException If error occurs during the call web service API
   * @exception Exception If error occurs during the call web service API
   */
  public List<LinkRelationInformation> getTargetRefListFromDataMaterializationCnx(Context context,
      List<INavBusObject> mbomCnxes, boolean[] traversalDirection)
      throws CommonWebException, Exception;


  /**
   * Get process prerequisite for operations in mbom.
   *
   *
   *
   * @param context Context
   * @param mbomPart IBusObject mbom operation.
   * @return List IBusObject process prerequisite ports
   * @exception CommonWebException If error occurs during the call web service API
   * @exception Exception If error occurs during the call web service API
   */
  public List<INavBusObject> getProcessPrerequisitePortList(
      Context context, INavBusObject mbomPart) throws CommonWebException, Exception;
}
