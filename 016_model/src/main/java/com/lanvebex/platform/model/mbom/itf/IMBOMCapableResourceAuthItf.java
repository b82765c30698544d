package com.lanvebex.platform.model.mbom.itf;

import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicAttributeItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicInterfaceItf;
import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.services.links.LinkOutputAndErrorInfo;

import java.util.Hashtable;
import java.util.List;

import matrix.db.Context;

/**
 * Interface defining methods for creating primary/secondary capable resource link between any
 * mbom/manofactured item and any capable resource registion to key MBOM services.
 *
 */
@SuppressWarnings("all")
public interface IMBOMCapableResourceAuthItf {

  /**
   * Provides information about CapableRscGroup fro link setCapableRscGroupIndex operation.
   */
  enum StatusSetCapableRscGroupIndex {
    /**
     * CapableRscGroupIndex properly executed.
     */
    SET_GROUPINDEX_OK,
    /**
     * At least one of the input arguments is invalid.
     */
    INVALID_ARGS,
    /**
     * Input capable resource link is already at desired group index before the call.
     */
    SAME_GROUPINDEX_AS_INPUT,
    /**
     * Capable resource link exists in next successor group.
     */
    RSC_ALREADY_EXISTS_IN_NEXT_GROUP,
    /**
     * Failed to set SetCapableRscGroupIndexRejected isPrefered.
     */
    SET_ISPREFERRED_FAILED,
    /**
     * Failed to set capable resource link group index.
     */
    SET_GROUPINDEX_FAILED
  }

  /**
   * Create MBOMPrimaryCapableResource Link between mbom element/macufactured item and any resource
   * element.
   *
   *
   *
   * @param context Context Destination context object, will hold a copy of the destination
   * @param source IBusObject MBOM element or Manufactured item.
   * @param target IBusObject Any Resource element.
   * @param rel IBusRelationship Interface of Relationship(MBOM).
   * @param attrs Hashtable Attribtues on relation.
   * @return
   *
   *         <ul>
   *         <li>ILinkOutputAndErrorInfo.getErrorCode() &lt;&gt; 0 link creation failed.
   *         ILinkOutputAndErrorInfo.getErrorMessage() contains the reason of the failure.</li>
   *         <li>ILinkOutputAndErrorInfo.getErrorCode() == 0 and
   *         ILinkOutputAndErrorInfo.getLinkId() &lt;&gt; null Primary resource link reused</li>
   *         <li>ILinkOutputAndErrorInfo.getErrorCode() == 0 and
   *         ILinkOutputAndErrorInfo.getLinkId() == null Link creation succeeded.</li>
   *         </ul>
   *
   *         <b>Limitations :</b>
   *
   *         <ul>
   *         <li>only one Primary capable resource link is possible from one logical element toward
   *         one manufactured element.</li>
   *         <li>only one primary resource link is possible toward one resource for one document.
   *         That implies that removing the primary link to that manufactured document/part and
   *         creating it toward another manufactured document/part will keep the old one even if not
   *         suited for anymore.</li>
   *         <li>no duplicate (tuple (resource, document)) in capableResource can be avoided.</li>
   *         <li>documents argument can be null meaning that only the mbom and resource should be
   *         considered for new relation creation.</li>
   *         </ul>
   * @throws Exception occurs during the call web service API Exception
   */
  public List<LinkOutputAndErrorInfo> createMBOMPrimaryCapableResourceLink(
      Context context, List<INavBusObject> source, List<INavBusObject> target,
      List<IPLMDictionaryPublicInterfaceItf> rel,
      List<Hashtable<IPLMDictionaryPublicAttributeItf, Object>> attrs,
      List<List<INavBusObject>> documents) throws CommonWebException, Exception;

  /**
   * Add Documents to link MBOMCapableResourceLink MBOM.
   *
   *
   *
   * @param context Context Context object representing the context of the logged in user.
   * @param existingLinks List Existing links.
   * @param docs List Objects to add to the existing links.
   * @return List<ILinkOutputAndErrorInfo>
   * @exception CommonWebException If error occurs during the call web service API
   * @exception Exception occurs during the call web service API Exception
   */
  List<LinkOutputAndErrorInfo> addDocumentsToCapableRscLinks(
      Context context, List<INavBusObject> existingLinks, List<List<INavBusObject>> docs)
      throws CommonWebException, Exception;


  /**
   * Remove a list of documents from a given MBOMCapableResource link.
   *
   *
   *
   * @param context Context Context of the logged in user.
   * @param existingLink - INavBusObject
   * @param docs - List IBusObject list of docs to be removed from the existing link.
   * @return LinkOutputAndErrorInfo with updated MBOMPrimaryResource link OR infor in case of failure
   * @exception CommonWebException If error occurs during the call web service API
   * @exception Exception occurs during the call web service API Exception
   */
  LinkOutputAndErrorInfo removeDocumentsToCapableRscLink(
      Context context, INavBusObject existingLink, List<INavBusObject> docs)
      throws CommonWebException, Exception;

  /**
   * Delete capable Resource Link.
   *
   *
   *
   * @param context Context Destination context object, will hold a copy of the destination
   * @param capableResourceLink IBusObject Connection to be deleted.
   * @return LinkOutputAndErrorInfo Success/Failure info of the deletion.
   * @exception CommonWebException If error occurs during the call web service API
   * @exception Exception occurs during the call web service API Exception
   */
  public LinkOutputAndErrorInfo deleteCapableResourceLink(Context context,
      INavBusObject capableResourceLink) throws CommonWebException, Exception;


  /**
   * Set attribute smb_isPreferredForProcess of canUse CapableResourceConnection to true if it is not already true.
   *
   *
   *
   * @param context Context Destination context object, will hold a copy of the destination
   * @param canUseCapableResourceConnection IBusObject.
   * @exception CommonWebException If error occurs during the call web service API
   * @exception Exception occurs during the call web service API Exception
   */
  public void setPreferredForProcessCanUseCnx(Context context, INavBusObject canUseCapableResourceConnection)  throws CommonWebException, Exception;

  /**
   * Set the value of the CapableRscGroup CapableRscGroupIndex attribute.
   *
   * @see StatusSetCapableRscGroupIndex
   *
   * @param context Context Destination context object, will hold a copy of the destination
   * @param capableResourceLink IBusObject Link object which must be a Primary Resource, Secondary
   *        Resource or a CanUse CapableResourceConnection link with a CapableRscGroup ie. a
   *        sibling.
   * @param groupIndex int Value of the successor CapableRscGroup pointed by the input link that we
   *        want to set the new group index.
   * @return Enum Status of execution
   * @exception CommonWebException If error occurs during the call web service API
   * @exception Exception occurs during the call web service API Exception
   */
  public StatusSetCapableRscGroupIndex setCapableRscGroupIndex(Context context,
      INavBusObject capableResourceLink, int groupIndex) throws CommonWebException, Exception;
}
