package com.lanvebex.platform.model.resource.implementation;

import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.itf.nav.INavBusConnection;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.itf.nav.INavBusProvider;
import com.lanvebex.platform.model.resource.itf.IVPLMGenericAndAssetResourceNav;
import com.lanvebex.platform.model.resource.services.VPLMResourceAttributesAccess;
import com.lanvebex.platform.model.services.MdExpandBaseServicesProvider;
import com.lanvebex.platform.model.services.NavigationServicesProvider;
import com.lanvebex.platform.model.services.links.LinkRelationInformation;
import com.lanvebex.platform.model.services.util.Pair;
import com.lanvebex.platform.model.templates.services.NavigationTemplates;
import com.lanvebex.vplm.HistorizationLinkRefRefAuthNav.implementation.HistorizationLinkRefRefNav;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import matrix.db.Context;
import matrix.db.Relationship;
import matrix.util.MatrixException;

/**
 * Navigation between generic and asset resources and their cycle and shift relations.
 */
public class VPLMGenericAndAssetResourceNavFactory extends HistorizationLinkRefRefNav implements IVPLMGenericAndAssetResourceNav
{
  /**
   * Value of the "kind" select that marks the entry describing a connection rather than an object.
   */
  private static final String _Connection = "connection";
  /**
   * Target type used for cycle exception relations; default cycle relations use
   * DELRmiCycleReference.
   */
  private static final String _resourceAbstractReferenceType = "VPMReference";

  /**
   * Gives a list of exception Shift relations
   * 
   * @param resource
   *          a resource reference MUST NOT BE NULL
   * @return List of the interfaces of the {@link INavBusConnection}
   * @throws CommonWebException
   * @throws Exception
   */
  public List<INavBusConnection> getExceptionShiftRelations(Context    context,
                                                            INavBusObject resource)
                                                                throws CommonWebException,
                                                                Exception
  {
    // The false flag is turned into isException true, so this returns the shift relations that
    // carry a date value.
    return _getExceptionsOrShiftRelations(context, resource, false);
  }

  /**
   * Gives a list of Shift relations
   * 
   * @param resource
   *          a resource reference MUST NOT BE NULL
   * @return List of the interfaces of the {@link INavBusConnection}
   * @throws CommonWebException
   * @throws Exception
   */
  public List<INavBusConnection> getShiftRelations(Context      context,
                                                   INavBusObject resource)
                                                                throws CommonWebException,
                                                                Exception
  {
    // The true flag becomes isException false, so this returns the shift relations without a date
    // value.
    return _getExceptionsOrShiftRelations(context, resource, true);
  }

  /**
   * 
   * From a Asset Resource Reference returns the generic resource reference the asset resource is plugged to.
   * 
   * @param context
   *          a MatrixDB Context representing a user connection to a MatrixDB
   * @param iAssetResourceReferenceList
   *          a {@link List} of asset resource references from which we want to get the generic resources
   * @param historized
   *          historization flags passed on to the target reference lookup
   * @return a {@link List} of {@link List} of {@link LinkRelationInformation} relative to the generic resource
   *         references of all parameters asset resource references
   * @throws CommonWebException
   * @throws Exception
   */
  public List<List<LinkRelationInformation>> getGenericResourceReferenceFromAssetResource(Context    context,
                                                                                          List<INavBusObject> iAssetResourceReferenceList,
                                                                                          boolean[] historized)
                                                                                              throws CommonWebException,
                                                                                              Exception
  {
    // Only the list itself is checked; its entries are passed on unchecked, along with the
    // historization flags.
    if (null == iAssetResourceReferenceList)
      throw new CommonWebException(CommonWebException.badInput_ErrorCode, new String[]
      { "iAssetResourceReferences" }, "iAssetResourceReferenceList is null");
    return getTargetReferenceFromSourceReference(context, iAssetResourceReferenceList,historized);
  }

  /**
   * 
   * From a GenericResource Reference returns the list of the asset resource references the generic resources is plugged
   * to.
   * 
   * @param context
   *          a MatrixDB Context representing a user connection to a MatrixDB
   * @param iGenericResourceReferenceList
   *          a {@link List} of generic resource references from which we want to get the assets resources
   * @return a {@link List} of {@link List} of {@link INavBusObject} representing the asset references of all
   *         parameters generic resources references
   * @throws CommonWebException
   * @throws Exception
   */
  public List<List<INavBusObject>> getResourceAssetsReferencesFromGenericResource(Context context,
                                                                                  List<INavBusObject> iGenericResourceReferenceList)
                                                                                      throws CommonWebException,
                                                                                      Exception
  {
    // Only the list itself is checked; its entries are passed on unchecked.
    if (null == iGenericResourceReferenceList)
      throw new CommonWebException(CommonWebException.badInput_ErrorCode, new String[]
      { "iGenericResourceReferences" }, "iGenericResourceReferences is null");
    return getSourceReferenceFromTargetReference(context, iGenericResourceReferenceList);
  }

  /**
   * 
   * From Generic Resource Reference list returns the default and exception shift relations
   * 
   * @param context
   *          a Matrix DB Context representing a user connection to a platform database
   * @param iGenericResourceReferenceList
   *          a {@link List} of generic resource references
   * @return a {@link Map} with as key the navBusObject given as input and as values the list of navBusRelation relative
   *         to Shift relations
   * @throws CommonWebException
   * @throws Exception
   */
  public Map<INavBusObject, List<INavBusConnection>> getDefaultAndExceptionShiftRelations(Context context,
                                                                                          List<INavBusObject> iGenericResourceReferenceList)
                                                                                              throws CommonWebException,
                                                                                              Exception
  {
    return _getDefaultAndExceptionAbstractRelations(context, iGenericResourceReferenceList, true);
  }

  /**
   * 
   * From Generic Resource Reference list returns the default and exception cycle relations
   * 
   * @param context
   *          a Matrix DB Context representing a user connection to a platform database
   * 
   * @param iGenericResourceReferenceList
   * @return a {@link Map} with as key the navBusObject given as input and as values the list of navBusRelation relative
   *         to Cycle relations
   * @throws CommonWebException
   * @throws Exception
   */
  public Map<INavBusObject, List<INavBusConnection>> getDefaultAndExceptionCycleRelations(Context context,
                                                                                          List<INavBusObject> iGenericResourceReferenceList)
                                                                                              throws CommonWebException,
                                                                                              Exception
  {
    return _getDefaultAndExceptionAbstractRelations(context, iGenericResourceReferenceList, false);
  }

  /**
   * 
   * From a list of navBus objects returns the default and exception cycle or shift relations (depending on the boolean
   * isShift)
   * 
   * @param context
   *          a Matrix DB Context representing a user connection to a platform database
   * @param iGenericResourceReferenceList
   *          a {@link List} of {@link INavBusObject} representing the references from all relation will be the results
   * @param isShift
   *          true for shift relations, false for cycle relations
   * @return a {@link Map} with as key the navBusObject given as input and as values the list of navBusRelation relative
   *         to Abstract relations (cycle or shift)
   * @throws CommonWebException
   * @throws Exception
   */
  
  private Map<INavBusObject, List<INavBusConnection>> _getDefaultAndExceptionAbstractRelations(Context context,
                                                                                          List<INavBusObject> iGenericResourceReferenceList,
                                                                                          boolean isShift)
                                                                                              throws CommonWebException,
                                                                                              Exception
  {
    // A null list throws, while an empty list gives an empty map.
    if (null == iGenericResourceReferenceList)
      throw new CommonWebException(CommonWebException.badInput_ErrorCode, new String[]
      { "iNavBusObjects" }, "the resource is null");
    Map<INavBusObject, List<INavBusConnection>> results = new HashMap<INavBusObject, List<INavBusConnection>>();
    // kind tells the connection entry apart from the object entry, and physicalid is what later
    // builds the Relationship.
    List<String> iBusSelectList = new ArrayList<String>(2);
    List<String> iRelSelectList = new ArrayList<String>(2);
    iBusSelectList.add("physicalid");
    iBusSelectList.add("kind");
    iRelSelectList.add("physicalid");
    iRelSelectList.add("kind");
    List<String> busPids = new ArrayList<String>();
    // PIDs keep the input order, so each result index matches the input object at the same index.
    for (int i = 0; i < iGenericResourceReferenceList.size(); i++)
      busPids.add(getPID(iGenericResourceReferenceList.get(i)));
    List<List<Map[]>> relationships = new ArrayList<List<Map[]>>();
    // Shift relations come from a single call covering all PIDs, which yields one list per input.
    if (isShift)
      relationships = NavigationTemplates.getDirectBusinessObjectsToBusinessObjectsWithRelInfos(context,
                                                                                                busPids,
                                                                                                "DELRmiShiftRelation",
                                                                                                "DELRmiShiftReference",
                                                                                                iBusSelectList,
                                                                                                iRelSelectList);
    else
    {
      // Cycle relations are queried one PID at a time, so get(0) is the only result list. Default
      // and exception relations of a resource are merged into one entry, which keeps one entry per
      // input.
      for (String busPid : busPids){
        List<String> busPidList = Arrays.asList(new String[]{busPid});
        List<Map[]> cycleRelsAndExceptions = new ArrayList<>();
        cycleRelsAndExceptions.addAll(NavigationTemplates.getDirectBusinessObjectsToBusinessObjectsWithRelInfos(context,
                busPidList,
                "DELRmiCycleRelation",
                "DELRmiCycleReference",
                iBusSelectList,
                iRelSelectList).get(0));
        cycleRelsAndExceptions.addAll(NavigationTemplates.getDirectBusinessObjectsToBusinessObjectsWithRelInfos(context,
                busPidList,
                "DELRmiCycleExceptionRelation",
                _resourceAbstractReferenceType,
                iBusSelectList,
                iRelSelectList).get(0));        
        relationships.add(cycleRelsAndExceptions);
      }
    }
    // Every input gets a key, with an empty list when nothing was found. An input equal to an
    // earlier one replaces that earlier list in the map.
    for (int index = 0; index < relationships.size(); index++)
    {
      List<INavBusConnection> navBusRelations = new ArrayList<INavBusConnection>();
      List<Map[]> navBusRels = relationships.get(index);
      if (null != navBusRels)
      {
        int size = navBusRels.size();
        if (size > 0)
        {
          List<Map<String, Object>> maps = new ArrayList<Map<String, Object>>();
          for (int i = 0; i < size; i++)
          {
            Map[] map = navBusRels.get(i);
            // Only entries holding exactly two maps are used; any other shape is skipped.
            if (null != map && 2 == map.length)
            {
              // keep the entry describing the connection, whichever side it is on
              Map<String, Object> navBusMap = map[1];
              // map[1] is tried first; when neither side has kind "connection", the pair is
              // dropped.
              if (!_Connection.equals(navBusMap.get("kind")))
              {
                navBusMap = map[0];
                if (!_Connection.equals(navBusMap.get("kind")))
                  navBusMap = null;
              }
              if (null != navBusMap)
                maps.add(navBusMap);
            }
          }
          // Only connection entries reach the helper here, yet it checks kind again itself.
          navBusRelations = _getNavBusConnectionFromMap(context, maps);
        }
      }
      results.put(iGenericResourceReferenceList.get(index), navBusRelations);
    }
    return results;
  }

  /**
   * 
   * From interface navBus a istance returns the cycle or shift relations (depending on the boolean isShift)
   * 
   * @param context
   *          a Matrix DB Context representing a user connection to a platform database
   * @param navBusObject
   *          the navBusObject given as input
   * @param isShift
   *          true to get shift relations else false for cycle relations
   * @param isException
   *          true to get cycle exception / shift exception relation
   *          false to get cycle default / shift default relation
   * @return a List of {@link INavBusConnection} relative to relations with as source the navBusObject given
   *         as input
   * @throws CommonWebException
   * @throws Exception
   */
  
  private List<INavBusConnection> _getAbstractCycleRelations(Context context,
                                                       INavBusObject navBusObject,
                                                       boolean isShift,
                                                       boolean isException)
                                                           throws CommonWebException,
                                                           Exception
  {        
    // Unlike the list variants, a null single object throws before any query is made.
    if (null == navBusObject)
      throw new CommonWebException(CommonWebException.badInput_ErrorCode, new String[]
      { "iNavBusObject" }, "the resource is null");
    List<INavBusConnection> result;
    List<INavBusConnection> relations = new ArrayList<INavBusConnection>();
    List<INavBusObject> sources = new ArrayList<INavBusObject>();
    String abstractRelByCycleModelType = "";
    sources.add(navBusObject);
    // isShift takes precedence over isException. For shift relations, the default/exception split
    // is made afterwards from the dates; for cycle relations, it is made by the relation type
    // queried.
    if (isShift)
      abstractRelByCycleModelType = "DELRmiShiftRelation";
    else if (isException)
      abstractRelByCycleModelType = "DELRmiCycleExceptionRelation";
    else
      abstractRelByCycleModelType = "DELRmiCycleRelation";
    Map<INavBusObject, List<INavBusConnection>> relationsMap = MdExpandBaseServicesProvider.getMdExpandBaseServices()
        .getConnectionsFrom(context, sources, _dico.getRelationClass(context, abstractRelByCycleModelType));
    // The map is read with the input object as key, since that object is the only source queried.
    relations.addAll(relationsMap.get(navBusObject));
    result = new ArrayList<INavBusConnection>();
    // Cycle relations need no further filtering, because the relation type already separates
    // defaults from exceptions.
    if (!isShift)
      result.addAll(relations);
    else
    {
      // shift exceptions are the shift relations carrying a date value, defaults are the ones without
      Map<INavBusConnection, Pair<String, String>> datesMap = VPLMResourceAttributesAccess.getStartEndDate(context, relations);
      for (INavBusConnection navBusConn : relations)
      {
        // temp is true when the pair's value is null or empty. Such relations are kept for
        // defaults (isException false), and the others are kept for exceptions.
        boolean temp = datesMap.get(navBusConn).getValue() == null || datesMap.get(navBusConn).getValue().equals("");
        if ((temp && !isException) || (!temp && isException))
          result.add(navBusConn);
      }
    }
    return result;
  }
  
  private List<INavBusConnection> _getExceptionsOrShiftRelations(Context      context,
                                                          INavBusObject navBusObject,
                                                          boolean isShift)
                                                              throws CommonWebException,
                                                              Exception
  {
    // This always queries shift relations; its own flag only picks defaults (true) or exceptions
    // (false).
    return _getAbstractCycleRelations(context, navBusObject, true,!isShift);
  }

  /**
   * Returns an empty list when no provider is available or the input is null. Only entries of kind
   * "connection" with a non-empty physicalid become connections.
   */
  private static List<INavBusConnection> _getNavBusConnectionFromMap(Context context, List<Map<String, Object>> navBusMap)
      throws CommonWebException, Exception
  {
    List<INavBusConnection> result = new ArrayList<INavBusConnection>();
    INavBusProvider navProvider = NavigationServicesProvider.getNavBusProvider();
    if (null != navProvider)
    {
      if (null != navBusMap)
      {
        int size = navBusMap.size();
        for (int i = 0; i < size; i++)
        {          
          Map<String, Object> map = navBusMap.get(i);
          if (null != map)
          {
            String connectId = (String) map.get("physicalid");
            if (_Connection.equals((String) map.get("kind"))
                && null != connectId && !connectId.isEmpty())
            {
              // The connection is built from the physical id selected on the relation.
              Relationship rel = new Relationship(connectId);
              
              INavBusConnection navBusConn = null;
              try
              {
                navBusConn = null;
                navBusConn = navProvider.createNavBusConnection(context, rel);
              }
              catch (CommonWebException e)
              {
                navBusConn =null;
              }
              if (null != navBusConn)
                result.add(navBusConn);
            }
          }
        }
      }
    }
    return result;
  }

  /**
   * Get all exception cycle relations.
   * 
   * @param context
   *          the MatrixDB context
   * @param navBusObject
   *          The navigation object
   * @return the list of connections
   */
  public List<INavBusConnection> getExceptionCycleRelations(Context      context,
                                                            INavBusObject navBusObject)
                                                                throws CommonWebException,
                                                                Exception
  {
    // Cycle exceptions are read from the DELRmiCycleExceptionRelation type, with no date
    // filtering.
    return _getAbstractCycleRelations(context, navBusObject, false, true);
  }

  /**
   * Get all default cycle relations.
   * 
   * @param context
   *          the MatrixDB context
   * @param navBusObject
   *          The navigation object
   * @return the list of connections
   */
  public List<INavBusConnection> getCycleRelations(Context      context,
                                                   INavBusObject navBusObject)
                                                       throws CommonWebException,
                                                       Exception
  {
    // Default cycles are read from the DELRmiCycleRelation type, with no date filtering.
    return _getAbstractCycleRelations(context, navBusObject, false, false);
  }
  
  /**
   * Gives the list of relations of the given type where the navigation object is used.
   * 
   * @param context
   *          The matrix DB context
   * @param relCycleType
   *          the relation type to look for
   * @param navBusObject
   *          the navigation object to begin the expansion
   * @return the list of INavBusConnection found
   * @throws CommonWebException
   * @throws MatrixException
   */
  private List<INavBusConnection> _getAllRelationsFromAbstractCycle(Context context, String relCycleType, INavBusObject navBusObject) throws CommonWebException,
      MatrixException
  {
    // The relation class is resolved by name for each call, then passed to whereUsed for this
    // object.
    return MdExpandBaseServicesProvider.getMdExpandBaseServices()
        .whereUsed(context, navBusObject, _dico.getRelationClass(context, relCycleType));
  }

  /**
   * Gives the list of cycle relations where the navigation object is used.
   * 
   * @param context
   *          The matrix DB context
   * @param navBusObject
   *          the navigation object to begin the expansion
   * @return the list of INavBusConnection found
   * @throws CommonWebException
   * @throws MatrixException
   */
  public List<INavBusConnection> getAllRelationsFromCycle(Context context, INavBusObject navBusObject) throws CommonWebException,
      MatrixException
  {
    return _getAllRelationsFromAbstractCycle(context, "DELRmiCycleRelation", navBusObject);
  }

  /**
   * Gives the list of shift relations where the navigation object is used.
   * 
   * @param context
   *          The matrix DB context
   * @param navBusObject
   *          the navigation object to begin the expansion
   * @return the list of INavBusConnection found
   * @throws CommonWebException
   * @throws MatrixException
   */
  public List<INavBusConnection> getAllRelationsFromShift(Context context, INavBusObject navBusObject) throws CommonWebException,
      MatrixException
  {
    return _getAllRelationsFromAbstractCycle(context, "DELRmiShiftRelation", navBusObject);
  }

}
