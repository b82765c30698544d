package com.lanvebex.platform.model.mbom.itf;

import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicAttributeItf;
import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.services.links.LinkOutputAndErrorInfo;

import java.util.Hashtable;

import matrix.db.Context;

/** This interface is responsible to reroute data assignment from mbom parts. */
@SuppressWarnings("all")
public interface IMBOMDataMaterializationCnxAuthItf {

  /**
   * Create, if not existing, a relation of class INCAEntToPrerequisite (between a logical element
   * and a DataNeeded or an operationRelationship and a physical element).
   *
   *
   *
   * @param context Context
   * @param mbom IBusObjTP Logical element or operationRelationship.
   * @param source IBusObjTP Input. "Logical Objects" or DataNeeded, or physical resources. Can't be
   *        a physical element if mbom is a Logical element. Nothing if mbom is an interface.
   * @param attrsMap Hashtable
   * @return ILinkOutputAndErrorInfo
   * @exception CommonWebException If error occurs during the call web service API
   * @exception Exception If error occurs during the call web service API
   */
  public LinkOutputAndErrorInfo createDataMaterializationLink(Context context,
      INavBusObject mbom, INavBusObject source,
      Hashtable<IPLMDictionaryPublicAttributeItf, Object> attrsMap)
      throws CommonWebException, Exception;

  /**
   * Reroute implement cnx on mbom element/ Mfg elements.
   *
   * Would remove DM cnx and recreate it against the new mbom.
   *
   * NOTE : not tested, nor used between MBOM and ManDoc.
   *
   * @param context Context
   * @param sourceDMcnx IBusObject Dataport to part relation coming mainly from instanciated
   *        operations
   * @return ILinkOutputAndErrorInfo
   * @exception CommonWebException If error occurs during the call web service API
   * @exception Exception If error occurs during the call web service API
   */
  public LinkOutputAndErrorInfo removeDataMaterializationCnx(Context context,
      INavBusObject sourceDMcnx) throws CommonWebException, Exception;

  /**
   * Called by expand filter on operation to flag the operation as overloded.
   *
   *
   *
   * @param context Context Context of current user.
   * @param source IBusObject MBOM DataMaterialization Link object.
   * @param materializationOverload String text assign to overload attribute on the source
   *        DM link.
   * @return boolean True if the overload was a success.
   * @exception CommonWebException If error occurs during the call web service API
   * @exception Exception If error occurs during the call web service API
   */
  public boolean setOverload(Context context, INavBusObject source,
      String materializationOverload) throws CommonWebException, Exception;
}
