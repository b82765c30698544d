/*
 * Finds the objects that data requirement connections point at, and lists the connections found
 * below function references. The two link methods share one pipeline. Each input must be a data
 * requirement connection, and its physical id is collected. NavigationTemplates then returns the
 * paths each id points through, using the target relation for predecessors and the source relation
 * for successors. The first path per id is kept, navigation companions are created in bulk, and
 * one LinkRelationInformation is built per input, in input order, with optional status and update
 * flags. The third method explodes function references through the owner relationship and wraps
 * the connections found in companions.
 */
package com.lanvebex.platform.model.mbom.implementation;

import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicFactory;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicItf;
import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.Oxid;
import com.lanvebex.platform.model.itf.nav.INavBus;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.itf.nav.IOxIdentifiable;
import com.lanvebex.platform.model.mbom.itf.IMBOMDataRequirementNavigationServices;
import com.lanvebex.platform.model.services.MdNavigationBaseServices;
import com.lanvebex.platform.model.services.links.LinkRelationInformation;
import com.lanvebex.platform.model.templates.services.NavigationTemplates;
import com.lanvebex.ppr.model.services.i3DxPPRBaseNavigationSevices;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 *
 * Implementation of navigation services related to Data Requirement
 */
public class MBOMDataRequirementNavigationServices implements IMBOMDataRequirementNavigationServices {
  
  // Logger
  private final XLogger _log = XLoggerFactory.getXLogger(this.getClass());
  
  // Dictionary
  private static final IPLMDictionaryPublicItf _dico = new IPLMDictionaryPublicFactory().getDictionary();
  /**
   * Dictionary kind that every input of both link methods must be. It is also the connection type
   * requested when exploding function references.
   */
  private static final String _typeCnxDR = "DELFmiProcessPrerequisiteCnxCust";
  /**
   * Semantic relation followed by getSourceSuccessorsFromListOfDataRequirementConnection. It is
   * also stored in each result, so the result records which relation it describes.
   */
  private static final String _SRSource = "SemanticRelation|DELFmi_PrerequisiteCst_SourceReference5";
  /**
   * Semantic relation followed by getTargetPredecessorsFromListOfDataRequirementConnection. It is
   * stored in each result in the same way.
   */
  private static final String _SRTarget = "SemanticRelation|DELFmi_PrerequisiteCst_TargetReference3";
  
  // Attributes & Key infos
  private static final String _BusinessObject = "businessobject";
  /**
   * Key that carries the physical id in both path segment maps and attribute rows. Proxy stamps
   * and update stamps are matched through it.
   */
  private static final String _PID = "physicalid";
  /**
   * Kind attribute requested during explosion. Rows with no kind, or with the kind _connection,
   * are not turned into companions.
   */
  private static final String _Kind = "kind";
  private static final String _Type = "type";
  private static final String _Name = "name";
  /**
   * Current stamp read from the connection relationships and compared with _proxystamp.
   */
  private static final String _updatestamp = "updatestamp";
  /**
   * Stamp carried in each path segment map. A difference from _updatestamp makes the update flag
   * false.
   */
  private static final String _proxystamp = "proxystamp";
  
  // Connection to VPMRef
  private static final String _RelPLMConnection_Owner = "VPLMrel/PLMConnection/V_Owner";
  /**
   * Kind value whose rows are left out of the companions built by
   * getAllDataRequirementConnections.
   */
  private static final String _connection = "connection";
  
  /*
   * (non-Javadoc)
   * 
   * @see com.lanvebex.platform.model.mbom.itf.
   * IMBOMDataRequirementNavigationServices#getTargetPredecessorsFromListOfDataRequirementConnection
   */
  public List<LinkRelationInformation> getTargetPredecessorsFromListOfDataRequirementConnection(final Context context_i,
      final List<INavBusObject> inputLinkList_i, final boolean[] aFlagsArray_i) throws CommonWebException, Exception {
    // Log
    _log.entry(context_i, inputLinkList_i, aFlagsArray_i);
    
    // Output
    final List<LinkRelationInformation> outputList = new ArrayList<LinkRelationInformation>();
    
    // All arguments must be present and the list non-empty. The flag array must have exactly two
    // entries: index 0 requests status and index 1 requests the update flag. Any other input
    // reaches the exception in the else branch.
    if (context_i != null && inputLinkList_i != null && !inputLinkList_i.isEmpty() && aFlagsArray_i != null && aFlagsArray_i.length == 2) {
      
      // Retrieve PID from input links
      List<String> pids = new ArrayList<String>();
      // Ids are collected in input order, so pids.get(i) matches inputLinkList_i.get(i) and output
      // index i. A null element, or one whose dictionary class is not a kind of _typeCnxDR, aborts
      // the whole call.
      for (int i = 0; i < inputLinkList_i.size(); i++) {
        INavBusObject obj = inputLinkList_i.get(i);
        if (obj == null) {
          throw new CommonWebException("IMBOMDataRequirementNavigationServices.getTargetPredecessorsFromListOfDataRequirementConnection : null input argument");
        }
        String type = getType(obj);
        // getType goes through getOxid, so an input without an Oxid throws before the kind test.
        String k = _dico.getClass(context_i, type).isKindOf(context_i, _typeCnxDR) ? "OK" : "NOK";
        if (k.equals("NOK")) {
          throw new CommonWebException("IMBOMDataRequirementNavigationServices.getTargetPredecessorsFromListOfDataRequirementConnection : input argument is not of right type");
        }
        pids.add(getPID(obj));
      }
      
      // Get the paths pointed by the target semantic relation
      Map<String, List<List<Map<String, Object>>>> mPaths = NavigationTemplates.getPointedThroughPath_fromBusinessObjectsMap(context_i, pids, _SRTarget);

      HashMap<String, List<Map<String, Object>>> hmPaths = new HashMap<>();
      
      // Keep the first path of each link
      for (String key : mPaths.keySet()) {
        List<List<Map<String, Object>>> lst = mPaths.get(key);
        List<Map<String, Object>> lstFinal = new ArrayList<Map<String, Object>>();
        if(null != lst && !lst.isEmpty()) {
          lstFinal = lst.get(0);
        }
        hmPaths.put(key, lstFinal);
      }
      
      // Create companion objects
      i3DxPPRBaseNavigationSevices serv = new i3DxPPRBaseNavigationSevices();
      // Creates one companion per path segment, keyed by physical id. A null entry marks a segment
      // for which no companion was produced.
      Map<String, List<INavBus>> mNavBus = serv.createNavBuses_bulk(context_i, hmPaths);
      
      // Adds exactly one output entry per input, so output index i answers input index i.
      for (int i = 0; i < pids.size(); i++) {

        List<List<INavBus>> links = new ArrayList<List<INavBus>>();
        List<Boolean> status = new ArrayList<Boolean>();
        List<Boolean> flags = new ArrayList<Boolean>();
        List<String> warnings = new ArrayList<String>();
        Map<String, Map<String, Object>> indexKey2PathSegments = new HashMap<String, Map<String, Object>>();
        String pid = pids.get(i);
        List<List<Map<String, Object>>> lElems = mPaths.get(pid);
        // Only a link with exactly one path gets a LinkRelationInformation. Zero paths or several
        // paths add null, which keeps the positions aligned.
        if (!lElems.isEmpty()) {
          if (lElems.size() == 1) {
            
            List<INavBus> ll = mNavBus.get(pid);
            links.add(ll);
            // Each null companion is recorded under the key "0_k", built from the path index
            // (always 0 here) and the segment index, together with its raw segment map. Example:
            // ll = [busA, null, busC] stores "0_1" -> lElems.get(0).get(1).
            for (int k = 0; k < ll.size(); k++) {
              if (null == ll.get(k)) {
                indexKey2PathSegments.put("0_" + k, lElems.get(0).get(k));
              }
            }
            
            // Get Status
            if (aFlagsArray_i[0]) {
              // Status replaces the empty list only when requested. Otherwise the result carries
              // an empty status list.
              status = serv.getStatusFromListOfObjects(context_i, ll);
            }
            
            // Get 'update' flag
            if (aFlagsArray_i[1]) {
              // create hashmap <PID,proxy stamp>
              Map<String, String> proxyStamps = new HashMap<String, String>();
              // Maps the physical id of each segment in the single path to the proxy stamp that
              // segment carries.
              List<Map<String, Object>> ll1 = lElems.get(0);
              for (int p = 0; p < ll1.size(); p++) {
                String s = (String) ll1.get(p).get(_proxystamp);
                proxyStamps.put((String) ll1.get(p).get(_PID), s);
              }
              
              // retrieve PIDs of connections
              List<String> connectionsPIDs = new ArrayList<String>();
              // Collects the companion ids in the same order as the path segments. getPID throws
              // if a companion is null or has no Oxid.
              for (int k = 0; k < ll.size(); k++) {
                connectionsPIDs.add(getPID(ll.get(k)));
              }
              
              // Create hashmap <PID, update stamp>
              Map<String, String> updateStamps = new HashMap<String, String>();
              List<String> key = new ArrayList<String>();
              key.add(_updatestamp);
              // Reads the live update stamp of each connection relationship. The call fails unless
              // exactly one row comes back per requested id.
              List<Map<String, String>> list = MdNavigationBaseServices.getAttributesFromRelationships(context_i, connectionsPIDs, key);
              if (list.size() != connectionsPIDs.size()) {
                throw new CommonWebException("[IMBOMDataRequirementNavigationServices.getTargetPredecessorsFromListOfDataRequirementConnection]",
                    "Problem while retrieving updatestamp");
              }
              for (int p = 0; p < list.size(); p++) {
                Map<String, String> m = list.get(p);
                updateStamps.put(m.get(_PID), m.get(_updatestamp));
              }
              
              // If one update stamp != proxy stamp
              // --> mark 'update needed'
              Boolean b = true;
              // b stays true while every pair of known stamps agrees, and the loop stops at the
              // first mismatch. An id missing either stamp is ignored. Example: update "12" with
              // proxy "12" keeps true; update "13" with proxy "12" gives false.
              int ss = connectionsPIDs.size();
              for (int p = 0; p < ss && b; p++) {
                String k = connectionsPIDs.get(p);
                String str1 = updateStamps.get(k);
                String str2 = proxyStamps.get(k);
                if (str1 != null && str2 != null) {
                  if (!str1.equals(str2)) {
                    b = false;
                  }
                }
              }
              // Adds exactly one flag per link when requested, and none otherwise.
              flags.add(b);
            }
            
            // Save result
            outputList.add(new LinkRelationInformation(indexKey2PathSegments, links, status, flags, warnings, _SRTarget));
          }
          else {
            // more than one path for the link
            outputList.add(null);
          }
        }
        else {
        // no content associated to the source
          outputList.add(null);
        }
      }
      // Log
      _log.exit(outputList);
      return outputList;
    }
    else {
      // Thrown for a null context, a null or empty list, or a flag array that is null or not of
      // length two.
      throw new CommonWebException(
          "IMBOMDataRequirementNavigationServices.getTargetPredecessorsFromListOfDataRequirementConnection : Null or empty input arguments");
    }
  }
  
  /*
   * (non-Javadoc)
   * 
   * @see com.lanvebex.platform.model.mbom.itf.
   * IMBOMDataRequirementNavigationServices#getSourceSuccessorsFromListOfDataRequirementConnection
   */
  public List<LinkRelationInformation> getSourceSuccessorsFromListOfDataRequirementConnection(final Context context_i,
      final List<INavBusObject> inputLinkList_i, final boolean[] aFlagsArray_i) throws CommonWebException, Exception {
    
    _log.entry(context_i, inputLinkList_i, aFlagsArray_i);
    
    // Output
    final List<LinkRelationInformation> outputList = new ArrayList<LinkRelationInformation>();
    
    // Same guards and flag meanings as the predecessor method: index 0 requests status, index 1
    // the update flag.
    if (context_i != null && inputLinkList_i != null && !inputLinkList_i.isEmpty() && aFlagsArray_i != null && aFlagsArray_i.length == 2) {
      
      // Retrieve PIDs of input link
      List<String> pids = new ArrayList<String>();
      // Same per-input checks as the predecessor method. A null element or a wrong kind aborts the
      // whole call, and the ids keep input order.
      for (int i = 0; i < inputLinkList_i.size(); i++) {
        INavBusObject obj = inputLinkList_i.get(i);
        if (obj == null) {
          throw new CommonWebException("IMBOMDataRequirementNavigationServices.getSourceSuccessorsFromListOfDataRequirementConnection : null input argument");
        }
        String type = getType(obj);
        String k = _dico.getClass(context_i, type).isKindOf(context_i, _typeCnxDR) ? "OK" : "NOK";
        if (k.equals("NOK")) {
          throw new CommonWebException("IMBOMDataRequirementNavigationServices.getSourceSuccessorsFromListOfDataRequirementConnection : input argument is not of right type");
        }
        pids.add(getPID(obj));
      }
      
      // Get the paths pointed by the source semantic relation
      Map<String, List<List<Map<String, Object>>>> mPaths = NavigationTemplates.getPointedThroughPath_fromBusinessObjectsMap(context_i, pids, _SRSource);

      // Only the first source path per id is kept, or an empty list when there is none, before the
      // companions are created.
      HashMap<String, List<Map<String, Object>>> hmPaths = new HashMap<>();
      
      // Keep the first path of each link
      for (String key : mPaths.keySet()) {
        List<List<Map<String, Object>>> lst = mPaths.get(key);
        List<Map<String, Object>> lstFinal = new ArrayList<Map<String, Object>>();
        if(null != lst && !lst.isEmpty()) {
          lstFinal = lst.get(0);
        }
        hmPaths.put(key, lstFinal);
      }
      
      // Create companion objects
      i3DxPPRBaseNavigationSevices serv = new i3DxPPRBaseNavigationSevices();
      Map<String, List<INavBus>> mNavBus = serv.createNavBuses_bulk(context_i, hmPaths);
      
      // One entry per input, in input order. A link with zero source paths or several source paths
      // gets null.
      for (int i = 0; i < pids.size(); i++) {
        
        List<List<INavBus>> links = new ArrayList<List<INavBus>>();
        List<Boolean> status = new ArrayList<Boolean>();
        List<Boolean> flags = new ArrayList<Boolean>();
        List<String> warnings = new ArrayList<String>();
        Map<String, Map<String, Object>> indexKey2PathSegments = new HashMap<String, Map<String, Object>>();
        String pid = pids.get(i);
        List<List<Map<String, Object>>> lElems = mPaths.get(pid);
        if (!lElems.isEmpty()) {
          if (lElems.size() == 1) {

            List<INavBus> ll = mNavBus.get(pid);
            links.add(ll);
            // Null companions are keyed "0_k" with their raw segment map, as in the predecessor
            // method.
            for (int k = 0; k < ll.size(); k++) {
              if (null == ll.get(k)) {
                indexKey2PathSegments.put("0_" + k, lElems.get(0).get(k));
              }
            }

            // Get Status
            if (aFlagsArray_i[0]) {
              status = serv.getStatusFromListOfObjects(context_i, ll);
            }

            // Get 'update' flag
            if (aFlagsArray_i[1]) {
              // create hashmap <PID,proxy stamp>
              Map<String, String> proxyStamps = new HashMap<String, String>();
              List<Map<String, Object>> ll1 = lElems.get(0);
              for (int p = 0; p < ll1.size(); p++) {
                String s = (String) ll1.get(p).get(_proxystamp);
                proxyStamps.put((String) ll1.get(p).get(_PID), s);
              }

              // retrieve PIDs of connections
              List<String> connectionsPIDs = new ArrayList<String>();
              for (int k = 0; k < ll.size(); k++) {
                connectionsPIDs.add(getPID(ll.get(k)));
              }

              // Create hashmap <PID, update stamp>
              Map<String, String> updateStamps = new HashMap<String, String>();
              List<String> key = new ArrayList<String>();
              key.add(_updatestamp);
              // Requires one update stamp row per connection id; any other count throws.
              List<Map<String, String>> list = MdNavigationBaseServices.getAttributesFromRelationships(context_i, connectionsPIDs,
                  key);
              if (list.size() != connectionsPIDs.size()) {
                throw new CommonWebException("[IMBOMDataRequirementNavigationServices.getSourceSuccessorsFromListOfDataRequirementConnection]",
                    "Problem while retrieving updatestamp");
              }
              for (int p = 0; p < list.size(); p++) {
                Map<String, String> m = list.get(p);
                updateStamps.put(m.get(_PID), m.get(_updatestamp));
              }

              // If one update stamp != proxy stamp
              // --> mark 'update needed'
              Boolean b = true;
              int ss = connectionsPIDs.size();
              // Stamp comparison as in the predecessor method. The first mismatch between known
              // stamps sets the flag false, and missing stamps are ignored.
              for (int p = 0; p < ss && b; p++) {
                String k = connectionsPIDs.get(p);
                String str1 = updateStamps.get(k);
                String str2 = proxyStamps.get(k);
                if (str1 != null && str2 != null) {
                  if (!str1.equals(str2)) {
                    b = false;
                  }
                }
              }
              flags.add(b);
            }

            // Save result
            outputList.add(new LinkRelationInformation(indexKey2PathSegments, links, status, flags, warnings, _SRSource));
          } else {
          // more than one path for the link
            outputList.add(null);
          }
        } else {
          // no content associated to the source
          outputList.add(null);
        }
      }
      // Log
      _log.exit(outputList);
      return outputList;
    }
    else {
      // Same failure conditions as the predecessor method's guard.
      throw new CommonWebException("IMBOMDataRequirementNavigationServices.getSourceSuccessorsFromListOfDataRequirementConnection : Null or empty input arguments");
    }
  }
  
  @Override
  public List<List<INavBusObject>> getAllDataRequirementConnections(Context ctx_i,
      List<INavBusObject> aListOfFunctionReference_i) throws CommonWebException, Exception {
    
    List<List<INavBusObject>> outputList = new ArrayList<List<INavBusObject> >() ;
    _log.entry(ctx_i, aListOfFunctionReference_i);
    // Requires a context and a non-empty list. No flag array is used here.
    if (ctx_i != null && aListOfFunctionReference_i != null && !aListOfFunctionReference_i.isEmpty()) {
      // Retrieve PIDs
      List<String> requestAttributes = new ArrayList<String>();
      // Attributes requested for each connection row. The kind attribute drives the filter below,
      // and the rows become the companions' input.
      requestAttributes.add(_PID);
      requestAttributes.add(_Kind);
      requestAttributes.add(_Type);
      requestAttributes.add(_Name);
      
      List<String> pids = new ArrayList<String>();
      for (int i = 0; i < aListOfFunctionReference_i.size(); i++) {
        INavBusObject obj = aListOfFunctionReference_i.get(i);
        if (obj == null) {
          throw new CommonWebException("IMBOMDataRequirementNavigationServices.getAllDataRequirementConnections : null input argument");
        }
        String type = getType(obj);
        // Every input must be a kind of DELFmiFunctionReference, otherwise the whole call fails.
        boolean isFR = _dico.getClass(ctx_i, type).isKindOf(ctx_i, "DELFmiFunctionReference");
        if (!isFR) {
          throw new CommonWebException("IMBOMDataRequirementNavigationServices.getAllDataRequirementConnections : input argument is not of right type");
        }
        pids.add(getPID(obj));
      }

      // Explode through  VPLMrel/PLMConnection/V_Owner
      List<List<Map<String, String>>> lLinks = NavigationTemplates.getDirectBusinessObjectsToBusinessObjects(ctx_i, pids,
          _RelPLMConnection_Owner, _typeCnxDR, requestAttributes);

      // lLinks holds one list of attribute rows per input id, with each row describing a
      // connection owned by that reference.
      for (int i = 0; i < lLinks.size(); i++) {
        List<Map<String, String>> l = lLinks.get(i);
        if (null != l) {
          int lSize = l.size();
          if (lSize > 0) {
            List<Map<String, String>> lConnections = null;
            // Skip objects of kind 'connection'
            for (int p = 0; p < lSize; p++) {
              Map<String, String> m = l.get(p);
              if (null != m) {
                String kind = m.get(_Kind);
                // Keeps only rows whose kind is non-empty and is not "connection". Rows with no
                // kind are dropped as well.
                if (null != kind && !kind.isEmpty() && !kind.equals(_connection)) {
                  if (null == lConnections) {
                    lConnections = new ArrayList<Map<String, String>>();
                  }
                  lConnections.add(m);
                }
              }
            }

            // Companions are built from the kept rows, giving one list per input that has
            // connections.
            i3DxPPRBaseNavigationSevices serv = new i3DxPPRBaseNavigationSevices();
            List<INavBusObject> ll = serv.createNavBusObjects(ctx_i, lConnections);
            outputList.add(ll);
          }
          else {
            // when no connection, we add null to keep the same index.
            outputList.add(null);
          }
        }
      }
      // Log
      _log.exit(outputList);
      return outputList;
    }
    else {
      // Unlike the link methods, this exception carries the badInput error code.
      throw new CommonWebException(CommonWebException.badInput_ErrorCode,
          "IMBOMDataRequirementNavigationServices.getAllDataRequirementConnections null input args");
    }
  }
  
  
  // Private methods
  private Oxid getOxid(INavBus obj_i) throws CommonWebException {
    // An Oxid is returned only when the object implements IOxIdentifiable and yields a non-null
    // Oxid. A null object, another type or a null Oxid all throw, so getPID and getType never
    // return without an Oxid.
    Oxid oOxid = null;
    if (null != obj_i) {
      if (obj_i instanceof IOxIdentifiable) {
        oOxid = ((IOxIdentifiable) obj_i).getOxid();
      }
    }
    if (null == oOxid) {
      throw new CommonWebException("Unable to get the Oxid of input object");
    }
    return oOxid;
  }
  
  private String getPID(INavBus obj_i) throws CommonWebException {
    // The id part of the Oxid, used as the physical id throughout this class.
    return getOxid(obj_i).getId();
  }
  
  private String getType(INavBus obj_i) throws CommonWebException {
    // The type part of the Oxid, which is what gets checked against dictionary kinds.
    return getOxid(obj_i).getType();
  }
}
