package com.lanvebex.platform.model.mbom.itf;

import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.services.links.LinkRelationInformation;

import java.util.List;

import matrix.db.Context;

/**
 *
 * This interface is responsible for navigating all the capable resource attributes for an
 * mbom/manOfactuered element.
 *
 */
@SuppressWarnings("all")
public interface IMBOMCapableResourceNavItf {

  /**
   * Get Documents from the Links.
   *
   *
   *
   * @param context Context Destination context object, will hold a copy of the destination
   * @param existingLinks List Existing links (output of getCapableRscLinkFromSourceMBOMs).
   * @return ArrayList<List<INavBusObject>> List of Objects, objects of the input map are the keys.
   *         If an object has no match in the traversal, the key will match a null.
   * @throws CommonWebException occurs during the call web service API
   * @throws Exception occurs during the call web service API Exception
   */
  List<List<INavBusObject>> getDocumentsList(Context context,
      List<INavBusObject> existingLinks) throws CommonWebException, Exception;

  /**
   * Get MBOMcapableRscLink list from given resource from the links.
   *
   *
   *
   * @param context Context Destination context object, will hold a copy of the destination
   * @param targetResources List of target objects.
   * @return ArrayList<List<INavBusObject>> List of Objects, objects of the input map are the keys.
   *         If an object has no match in the traversal, the key will match a null.
   * @exception CommonWebException If error occurs during the call web service API
   * @exception Exception occurs during the call web service API Exception
   */
  public List<List<INavBusObject>> getCapableRscLinkFromTargetResources(
      Context context, List<INavBusObject> targetResources) throws CommonWebException, Exception;

  /**
   * Get Source Object of from Primary Resource Links.
   *
   *
   *
   * @param context Context Destination context object, will hold a copy of the destination
   * @param primaryResourceLinks List Existing links.
   * @return List<INavBusObject> List of source Objects.
   * @exception CommonWebException If error occurs during the call web service API
   * @exception Exception occurs during the call web service API Exception
   */
  public List<INavBusObject> getSourceFromPrimaryResourceLink(Context context,
      List<INavBusObject> primaryResourceLinks) throws CommonWebException, Exception;

  /**
   * Get list of Primary MBOMCapableResourceLinks from Elements.
   *
   *
   *
   * @param context Context Destination context object, will hold a copy of the destination
   * @param existingNodes List of MBOM elements/Mfg elements.
   * @return ArrayList<List<INavBusObject>> List of Links, object of the input map are the keys. If
   *         an object has no match in the traversal, the key will match a null.
   * @exception CommonWebException If error occurs during the call web service API
   * @exception Exception occurs during the call web service API Exception
   */
  public List<List<INavBusObject>> getPrimaryCapableResourceLinks(Context context,
      List<INavBusObject> existingNodes) throws CommonWebException, Exception;

  /**
   *
   * Gets the Resource corresponding to the input logical or physical element.
   *
   *
   * @param context Context Destination context object, will hold a copy of the destination
   * @param inputList List of INavBusObject Object to navigate 'to' beginning from the first one.
   * @param traversalDirection boolean[] index 0 --> Traversed 'to' or 'from' the element? index 1
   *        --> requires access to documents attached to the RD (WARNING: if true, codes the
   *        original RDs, if false codes the capableLink)
   * @return ArrayList<LinkRelationInformation> List of Links, object of the input map are the keys.
   *         If an object has no match in the traversal, the key will match a null.
   * @exception CommonWebException If error occurs during the call web service API
   * @exception Exception occurs during the call web service API Exception
   */
  public List<LinkRelationInformation> getResourceRefList(Context context,
      List<INavBusObject> inputList, boolean[] traversalDirection)
      throws CommonWebException, Exception;
}
