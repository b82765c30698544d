package com.lanvebex.platform.model.mbom.itf;

import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicInterfaceItf;
import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.itf.nav.INavBusConnection;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.services.links.LinkOutputAndErrorInfo;

import java.util.List;
import java.util.Map;

import matrix.db.Context;

/**
 * Interface exposing methods for creating / deleting MfgProcessAlternate relationship.
 *
 */
@SuppressWarnings("all")
public interface IMBOMAlternateRelAuthNavItf {

  /**
   * Create MfgProcessAlternate relationships between source BO and target BO.
   *
   * @param context : Context
   * @param sourceList : List of source object.
   * @param targetList : List of target object.
   * @param relList : List of relation interface to be used to create MfgProcessAlternate objects.
   * @param attrs : List of maps of attributes on the relationship.
   * @return List of link creation results - {@link java.util.List} of {@link LinkOutputAndErrorInfo}
   * @exception CommonWebException If error occurs during the call web service API
   * @exception Exception Exception If error occurs during the call web service API
   */
  public List<LinkOutputAndErrorInfo> createMfgProcessAlternateRelationship(Context context,
      List<INavBusObject> sourceList, List<INavBusObject> targetList,
      List<IPLMDictionaryPublicInterfaceItf> relList,
      List<Map<String, Object>> attrs) throws CommonWebException, Exception;


  /**
   * Delete relationship MfgProcessAlternate between source BO and target BO.
   *
   * @param context : Context
   * @param connection : INavBusConnection of MfgProcessAlternate object.
   * @return Connection deletion result - {@link LinkOutputAndErrorInfo}
   * @exception CommonWebException If error occurs during the call web service API
   * @exception Exception Exception If error occurs during the call web service API
   */
  public LinkOutputAndErrorInfo deleteMfgProcessAlternateRelationship(Context context,
      INavBusConnection connection) throws CommonWebException, Exception;

  /**
   * Get List of relationship MfgProcessAlternate from source BO.
   *
   * @param context : Context
   * @param sourceList : List of source object.
   * @return List of MfgProcessAlternate connections
   * @exception CommonWebException If error occurs during the call web service API
   * @exception Exception Exception If error occurs during the call web service API
   */
  public List<List<INavBusConnection>> getMfgProcessAlternateRelFromSource(Context context,
      List<INavBusObject> sourceList) throws CommonWebException, Exception;


  /**
   * Get List of relationship MfgProcessAlternate from target BO.
   *
   * @param context : Context
   * @param targetList : List of target object.
   * @return List of MfgProcessAlternate connections
   * @exception CommonWebException If error occurs during the call web service API
   * @exception Exception Exception If error occurs during the call web service API
   */
  public List<List<INavBusConnection>> getMfgProcessAlternateRelFromTarget(Context context,
      List<INavBusObject> targetList) throws CommonWebException, Exception;
}
