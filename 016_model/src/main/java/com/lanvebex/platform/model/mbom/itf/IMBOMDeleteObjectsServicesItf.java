package com.lanvebex.platform.model.mbom.itf;

import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.itf.nav.INavBusConnection;
import com.lanvebex.platform.model.itf.nav.INavBusObject;

import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import matrix.db.Context;

/**
 * This interface is responsible of deleting MBOM objects.
 *
 */
@SuppressWarnings("all")
public interface IMBOMDeleteObjectsServicesItf {

  /**
   * Delete MBOM structures from the given MBOM References.
   *
   *
   *
   * @param context Context
   * @param mbomRefs List IBusObject MBOM references.
   * @param settings optional set of options (use null to use default settings) with default values :
   *        <ol>
   *        <li>MBOM_DELETE_CRITERION = MBOM_DELETE_CRITERION_EACH_REF</li>
   *        <li>MBOM_DELETE_MODE = MBOM_DELETE_MODE_RECURSIVE.</li>
   *        </ol>
   * @exception CommonWebException If error occurs during the call web service API
   * @exception Exception If error occurs during the call web service API
   */
  public void deleteMBOMReferences(Context context, List<INavBusObject> mbomRefs,
      Hashtable<String, Object> settings) throws CommonWebException, Exception;

  /**
   * Retrieves CreateInstance connections which cross the Scope boundary, that is, for SecondLevel or
   * deeper mbom elements, whose CreateInstance relation goes higher in the tree.
   *
   *
   * @param context Context
   * @param mbomOperations List IBusObject MBOMs which can perform instanciation
   *        (MfgProcess/MfgProcessRoot/MfgBOP).
   * @return Map<IBusObject, List<IBusConnection>> CreateInstance links which go outside the
   *         boundary.
   * @exception CommonWebException If error occurs during the call web service API
   * @exception Exception If error occurs during the call web service API
   */
  public Map<INavBusObject, List<INavBusConnection>> retrieveMBOMInstanceCreationOutsideScope(
      Context context, List<INavBusObject> mbomOperations)
      throws CommonWebException, Exception;
}
