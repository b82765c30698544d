package com.lanvebex.platform.model.mbom.implementation;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicClassItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicFactory;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicItf;
import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.Oxid;
import com.lanvebex.platform.model.PathHolder;
import com.lanvebex.platform.model.SRHolder;
import com.lanvebex.platform.model.itf.ISRService;
import com.lanvebex.platform.model.itf.kwe.IBLParameters;
import com.lanvebex.platform.model.itf.nav.INavBus;
import com.lanvebex.platform.model.itf.nav.INavBusConnection;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.itf.nav.IOxIdentifiable;
import com.lanvebex.platform.model.mbom.itf.IMBOMAuthoringServices;
import com.lanvebex.platform.model.mbom.services.MBOMScopeAndImplServices;
import com.lanvebex.platform.model.mbom.services.MBOMUpperScopesInfos;
import com.lanvebex.platform.model.services.MdAuthoringBaseServices;
import com.lanvebex.platform.model.services.MdAuthoringBaseServices.BLoutput;
import com.lanvebex.platform.model.services.MdBOWithNODelegationServices;
import com.lanvebex.platform.model.services.MdDictionaryServices;
import com.lanvebex.platform.model.services.MdEventLogServicesWithUserFactManagement;
import com.lanvebex.platform.model.services.SemanticRelationsServices;
import com.lanvebex.platform.model.services.links.LinkOutputAndErrorInfo;
import com.lanvebex.platform.model.services.links.LinkOutputAndErrorInfo.status;
import com.lanvebex.platform.model.services.links.LinkRelationInformation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Authoring of MBOM implement links. It checks the type, path, existing links and scope of each
 * MBOM instance, then creates the links as semantic relations or as contextual connections.
 */
public class MBOMAuthoring extends MBOMNavigation implements IMBOMAuthoringServices {
  
  private final XLogger _logger = XLoggerFactory.getXLogger(MBOMAuthoring.class);
  private final MdDictionaryServices _dicoServices = MdDictionaryServices.getDictionaryServices();
  
  /**
   * Creates one implement link per pair: mbomInstances[i] is implemented by the relation path
   * lImplementingPathInstances[i]. Returns one LinkOutputAndErrorInfo per pair, in input order.
   * Null, empty or mismatched lists, a null element, an empty path or the same instance given
   * twice abort the whole call with CommonWebException. Any other problem is reported per pair
   * through its status.
   */
  private List<LinkOutputAndErrorInfo> internalCreateImplementLinks(Context iContext,
      List<INavBusConnection> mbomInstances, List<List<INavBusConnection>> lImplementingPathInstances,
      boolean iTakeScopeConsistencyIntoAccountFlag) throws CommonWebException, Exception {
    
    _logger.entry(mbomInstances, lImplementingPathInstances, iTakeScopeConsistencyIntoAccountFlag);
    
    List<LinkOutputAndErrorInfo> returnRelInfos = new ArrayList<LinkOutputAndErrorInfo>();
    
    // check inputs
    if (iContext == null || mbomInstances == null || mbomInstances.isEmpty()
        || lImplementingPathInstances == null || lImplementingPathInstances.isEmpty()
        || mbomInstances.size() != lImplementingPathInstances.size()) {
      _logger.trace("[internalCreateImplementLinks]: Case invalidarg because input are not valid");
      throw new CommonWebException(
          "[MBOMAuthoring::internalCreateImplementLinks]: either of input lists is null or empty or size mismatch");
    }
    
    // Any value of this environment variable, even an empty one, turns implement-link authoring
    // off. In that case every pair is returned as patternNOTAuthorized and no other check runs.
    if (noSupportILOnMBOM != null) {
      
      // indicates that implement link creation for MBOM instances is not managed
      LinkOutputAndErrorInfo returnRepInstance = null;
      for (int i = 0; i < mbomInstances.size(); i++) {
        INavBusConnection currentInstance = mbomInstances.get(i);
        List<INavBusConnection> listOfPaths = lImplementingPathInstances.get(i);
        
        List<INavBusConnection> lImplementingPathInstances_input = new ArrayList<INavBusConnection>();
        lImplementingPathInstances_input.add(currentInstance);
        
        List<INavBus> lImplementingPathInstances_output = new ArrayList<INavBus>();
        for (int j = 0; j < listOfPaths.size(); j++) {
          lImplementingPathInstances_output.add(j, listOfPaths.get(j));
        }
        returnRepInstance = new LinkOutputAndErrorInfo(lImplementingPathInstances_input,
            lImplementingPathInstances_output, status.patternNOTAuthorized);
        returnRelInfos.add(returnRepInstance);
      }
      return returnRelInfos;
      
    } else {
      
      // Keyed by the physical id of the MBOM instance. An entry here means the instance is
      // rejected or already linked, and the final loop then skips creation for it.
      Map<String, LinkOutputAndErrorInfo> ComputedStatusMap = new HashMap<String, LinkOutputAndErrorInfo>();
      LinkOutputAndErrorInfo returnRepInstance = null;
      List<INavBusConnection> notHandledInstances = new ArrayList<INavBusConnection>();
      List<List<INavBusConnection>> notHandledLImplementingPathInstances = new ArrayList<List<INavBusConnection>>();
      
      try {
        
        _logger.trace(
            "[internalCreateImplementLinks]: check compatibility between path to implement and scope on reference of MBOM instance");
        // creating the Output Map only
        for (int i = 0; i < mbomInstances.size(); i++) {
          INavBusConnection currentInstance = mbomInstances.get(i);
          List<INavBusConnection> listOfPaths = lImplementingPathInstances.get(i);
          
          List<INavBusConnection> list_Of_input_iImplInsts = new ArrayList<INavBusConnection>();
          list_Of_input_iImplInsts.add(currentInstance);
          
          List<INavBus> list_Of_input_lImplementingPathInstances = new ArrayList<INavBus>();
          for (final INavBus listOfPath : listOfPaths) {
            list_Of_input_lImplementingPathInstances.add(listOfPath);
          }
          
          // Throws rather than recording a status, so one bad pair fails the whole batch.
          if (currentInstance == null || listOfPaths == null || listOfPaths.isEmpty()) {
            _logger.trace(
                "[internalCreateImplementLinks]: Case invalidarg because input list contains null values");
            throw new CommonWebException(
                "[MBOMAuthoring::internalCreateImplementLinks]: invalid input list since it contains null values or empty list");
          }
          
          Oxid currentOxid = ((IOxIdentifiable) currentInstance).getOxid();
          
          String typeInstance = currentOxid.getType();
          // Only kinds of DELFmiFunctionInstance may carry an implement link here. Every other
          // type is recorded as invalidArg.
          if (_dicoServices.isKindOf(iContext, typeInstance, "DELFmiFunctionInstance")) {
            // each path element has to be a VPMInstance or an EBOM
            boolean allPathElemsCompatibleWithConstEffect = true;
            // Stops at the first element that is null or is neither a VPMInstance nor an EBOM
            // kind. One bad element makes the whole path invalid.
            for (int y = 0; y < listOfPaths.size() && allPathElemsCompatibleWithConstEffect; y++) {
              INavBusConnection currentPathElem = listOfPaths.get(y);
              
              if (currentPathElem == null) {
                allPathElemsCompatibleWithConstEffect = false;
              } else {
                String currentPathElemType = ((IOxIdentifiable) currentPathElem).getOxid().getType();
                allPathElemsCompatibleWithConstEffect = (_dicoServices.isKindOf(iContext,
                    currentPathElemType, "VPMInstance")
                    || _dicoServices.isKindOf(iContext, currentPathElemType, "EBOM"));
              }
              
            }
            if (!allPathElemsCompatibleWithConstEffect) {
              // incompatible path to implement
              returnRepInstance = new LinkOutputAndErrorInfo(list_Of_input_iImplInsts,
                  list_Of_input_lImplementingPathInstances, status.invalidArg);
              ComputedStatusMap.put(currentOxid.getPhysicalid(), returnRepInstance);
            } else {
              // Uses equals on the connection objects. Only instances that pass the type and path
              // checks are tested for duplicates.
              if (notHandledInstances.contains(currentInstance)) {
                _logger.trace(
                    "[internalCreateImplementLinks]: Case invalidarg because we have at least twice the same MBOM Instance in input");
                throw new CommonWebException(
                    "[MBOMAuthoring::internalCreateImplementLinks]: input list has at least twice the same MBOM Instance");
              }
              notHandledInstances.add(currentInstance);
              notHandledLImplementingPathInstances.add(listOfPaths);
            }
          } else {
            // Not valid - current MBOM instance reference is compatible with
            // DELFmiFunctionInstance only
            returnRepInstance = new LinkOutputAndErrorInfo(list_Of_input_iImplInsts,
                list_Of_input_lImplementingPathInstances, status.invalidArg);
            ComputedStatusMap.put(currentOxid.getPhysicalid(), returnRepInstance);
          }
          
        }
        // Here we should have an 1-1 correspondence between notHandledInstances and
        // notHandledLImplementingPathInstances
        
        // End of check compatibility between path to implement and scope on reference of MBOM
        // instance
        
        if (notHandledInstances.size() != notHandledLImplementingPathInstances.size()) {
          _logger.trace(
              "[internalCreateImplementLinks]: Problem with input lists");
          throw new CommonWebException(
              "[MBOMAuthoring::internalCreateImplementLinks]: Problem with input lists");
        }
        
        // Skipped when every pair was already rejected, so the batch lookup is never called with
        // an empty list.
        if (notHandledInstances.size() > 0) {
        // -----------------------------------------------------------------------------
        _logger.debug("[internalCreateImplementLinks]: Get Map list to Check existing implement Links");
        // -----------------------------------------------------------------------------
        // Using the batch getImplementedInstancesPaths
        // We have to use Solveness flag
        boolean computeStatusFlag = true;
        boolean computeSubConstFlag = false;
        boolean canCoexistWithEffDomain = false;
        boolean outputOnlyFirstBoolean = false;
        // The flags are positional. The first one must stay true, because the solveness list read
        // below comes from the computed status.
        boolean[] outputOptionsBoolean = { computeStatusFlag, computeSubConstFlag,
            canCoexistWithEffDomain, outputOnlyFirstBoolean };
        
        List<LinkRelationInformation> outputListMBOMStatusInfos = getImplementedInstancesPathsFromList(
            iContext, notHandledInstances, outputOptionsBoolean);
        
        // instances that already carry an implement link
        List<INavBusConnection> redundantInstances = new ArrayList<INavBusConnection>();
        for (int i = 0; i < outputListMBOMStatusInfos.size(); i++) {
          
          LinkRelationInformation currentImplementedLinkRelInfo = outputListMBOMStatusInfos
              .get(i);
          
          // A null entry or an empty solveness list counts as "no existing link", and the instance
          // stays eligible for creation.
          if (null == currentImplementedLinkRelInfo) {
            continue;
          }
          List<Boolean> listSolveness = currentImplementedLinkRelInfo.getStatusIsSolved();
          
          if (1 > listSolveness.size()) {
            continue;
          }
          boolean solveness = listSolveness.get(0).booleanValue();
          
          // Entry i of the batch result is read as the answer for notHandledInstances.get(i), so
          // the batch is expected to return its entries in input order, one per instance.
          INavBusConnection currentInstance = notHandledInstances.get(i);
          List<INavBusConnection> listPath = notHandledLImplementingPathInstances.get(i);
          
          List<INavBusConnection> list_Of_input_iImplInsts = new ArrayList<INavBusConnection>();
          list_Of_input_iImplInsts.add(currentInstance);
          
          List<INavBus> list_Of_input_lImplementingPathInstances = new ArrayList<INavBus>();
         
          for (INavBusConnection currentPathElem : listPath) {
            list_Of_input_lImplementingPathInstances.add(currentPathElem);
          }
          
          // solveness status
          if (solveness) {
            // Solved link
            _logger.debug(
                "[internalCreateImplementLinks]: it already exist a solved implement link on MBOM instance {}",
                currentInstance);
            redundantInstances.add(currentInstance);
            returnRepInstance = new LinkOutputAndErrorInfo(list_Of_input_iImplInsts,
                list_Of_input_lImplementingPathInstances, status.ILAlreadyExistingSolved);
            ComputedStatusMap.put(((IOxIdentifiable) currentInstance).getOxid().getPhysicalid(), returnRepInstance);
            
          } else {
            // Broken link
            _logger.debug(
                "[internalCreateImplementLinks]: it already exist a broken implement link on MBOM instance {}",
                currentInstance);
            redundantInstances.add(currentInstance);
            returnRepInstance = new LinkOutputAndErrorInfo(list_Of_input_iImplInsts,
                list_Of_input_lImplementingPathInstances, status.ILAlreadyExistingBroken);
            ComputedStatusMap.put(((IOxIdentifiable) currentInstance).getOxid().getPhysicalid(), returnRepInstance);
          }
          
          _logger.debug(
              "[internalCreateImplementLinks]:  implement link already exists on MBOM instance {}",
              currentInstance);
          
        } // END for (int i=0 ; i< outputListMBOMStatusInfos.size() ; i++)
        
        for (final INavBusConnection redundantInstance : redundantInstances) {
          // Both parallel lists are shortened at the same index so that instance i stays paired
          // with path i. indexOf removes only the first equal instance, which is enough because
          // duplicates were rejected earlier.
          int indexInputInstance = notHandledInstances.indexOf(redundantInstance);
          if (0 <= indexInputInstance) {
            notHandledInstances.remove(indexInputInstance);
            notHandledLImplementingPathInstances.remove(indexInputInstance);
          }
        }
        }
        
        // Scope consistency is checked only when the caller asks for it, and only for instances
        // that are still eligible.
        if (iTakeScopeConsistencyIntoAccountFlag && (notHandledInstances.size() > 0)) {
          // -----------------------------------------------------------------------------
          _logger.debug(
              "[internalCreateImplementLinks]: get upper scope from MBOM instances");
          // -----------------------------------------------------------------------------
          Map<INavBusConnection, MBOMUpperScopesInfos> upperScopes = MBOMScopeAndImplServices.getUpperScopeInformationFromMBOMInstances(
              iContext, notHandledInstances);
          
          for (int i = 0; i < notHandledInstances.size(); i++) {
            
            INavBusConnection currentInstance = notHandledInstances.get(i);
            List<INavBusConnection> listPath = notHandledLImplementingPathInstances.get(i);
            
            List<INavBusConnection> list_Of_input_iImplInsts = new ArrayList<INavBusConnection>();
            list_Of_input_iImplInsts.add(currentInstance);
            
            List<INavBus> list_Of_input_lImplementingPathInstances = new ArrayList<INavBus>();
          
            for (final INavBusConnection aListPath : listPath) {
              list_Of_input_lImplementingPathInstances.add(aListPath);
            }
            
            String referenceUID = ((IOxIdentifiable) currentInstance).getOxid().getPhysicalid();
            
            // fill map keyed by the physicalid of the MBOM instance
            if (upperScopes.containsKey(currentInstance)) {
            	MBOMUpperScopesInfos currentMBOMUpperScopesInfos = upperScopes
                  .get(currentInstance);
              List<INavBusObject> listUpperScope = currentMBOMUpperScopesInfos
                  .getListUpperScopes();
              if (listUpperScope == null || listUpperScope.isEmpty()) {
                // List should not be null nor empty
                if (!ComputedStatusMap.containsKey(referenceUID)) {
                  returnRepInstance = new LinkOutputAndErrorInfo(list_Of_input_iImplInsts,
                      list_Of_input_lImplementingPathInstances, status.noExistingScope);
                  ComputedStatusMap.put(referenceUID, returnRepInstance);
                  _logger.debug(
                      "[internalCreateImplementLinks]: no upper scope exists {}", referenceUID);
                }
              } else if (listUpperScope.size() > 1) {
                // multi scopes
                returnRepInstance = new LinkOutputAndErrorInfo(list_Of_input_iImplInsts,
                    list_Of_input_lImplementingPathInstances, status.multiExistingScopes);
                ComputedStatusMap.put(referenceUID, returnRepInstance);
                _logger.debug(
                    "[internalCreateImplementLinks]: multi upper scopes exist {}",
                    referenceUID);
              } else if (listUpperScope.size() == 1) {
                INavBusObject upperScope = listUpperScope.get(0);
                // A single but null scope entry is reported as brokenExistingScope, not as a
                // missing scope.
                if (upperScope == null) {
                  
                  // Not valid
                  _logger.debug(
                      "[internalCreateImplementLinks]: scope already exist , but broken {}",
                      referenceUID);
                  returnRepInstance = new LinkOutputAndErrorInfo(list_Of_input_iImplInsts,
                      list_Of_input_lImplementingPathInstances, status.brokenExistingScope);
                  ComputedStatusMap.put(referenceUID, returnRepInstance);
                } else {
                  
                  _logger.trace(
                      "[internalCreateImplementLinks]: check compatibility between path to implement and scope on reference of MBOM instance");
                  // get(0) below cannot fail, because empty paths were rejected at input checking.
                  List<INavBusConnection> lContainmentRel_SubStructure_Implemented_forInstance = listPath;
                  Oxid upperScopeOxid = ((IOxIdentifiable) upperScope).getOxid();
                  
                  INavBusConnection firstRelation = lContainmentRel_SubStructure_Implemented_forInstance
                      .get(0);
                  
                  Oxid firstEndPointOfPath = ((IOxIdentifiable) firstRelation.getFrom()).getOxid();
                  
                  // The path is accepted only when the "from" end of its first relation is the
                  // upper scope itself, compared by physical id. For a path [r1, r2], r1.getFrom()
                  // must have the same physical id as the single upper scope.
                  if (firstEndPointOfPath.getPhysicalid().equals(upperScopeOxid.getPhysicalid())) {
                    
                    // everything is ok
                    _logger.debug("[internalCreateImplementLinks]: valid upper scope found {}",
                        referenceUID);
                  } else {
                    
                    // problem - path and scope are not compatible
                    _logger.debug(
                        "[internalCreateImplementLinks]: Problem of compatibility between path to implement and scope on reference of MBOM instance",
                        referenceUID);
                    returnRepInstance = new LinkOutputAndErrorInfo(list_Of_input_iImplInsts,
                        list_Of_input_lImplementingPathInstances, status.ILPathInvalid);
                    ComputedStatusMap.put(referenceUID, returnRepInstance);
                  }
                  
                }
              }
            } else {
              // An instance missing from the scope map is treated the same as one with an empty
              // scope list.
              if (!ComputedStatusMap.containsKey(referenceUID)) {
                returnRepInstance = new LinkOutputAndErrorInfo(list_Of_input_iImplInsts,
                    list_Of_input_lImplementingPathInstances, status.noExistingScope);
                ComputedStatusMap.put(referenceUID, returnRepInstance);
                _logger.debug("[internalCreateImplementLinks]: no upper scope exists {}",
                    referenceUID);
              }
            }
          }
        }
        
        // The output is built from the original input lists, so it has exactly one entry per input
        // pair and in the same order. Inputs that share a physical id share one recorded status.
        for (int i = 0; i < mbomInstances.size(); i++) {
          INavBusConnection currentInstance = mbomInstances.get(i);
          String referenceUID = ((IOxIdentifiable) currentInstance).getOxid().getPhysicalid();
          List<INavBusConnection> listPath = lImplementingPathInstances.get(i);
          // building final output list
          if (ComputedStatusMap.containsKey(referenceUID)) {
            returnRepInstance = ComputedStatusMap.get(referenceUID);
            returnRelInfos.add(returnRepInstance);
          } else {
            // no problem with path compatibility and scope consistency (if needed)
            // implement link creation
            _logger.debug("[internalCreateImplementLinks]: implement link creation");
            // This call reports its failures through the returned status and does not throw, so
            // one failed creation does not stop the remaining pairs.
            returnRepInstance = createImplementLinkWithNoCheck(iContext, currentInstance,
                listPath);
            returnRelInfos.add(returnRepInstance);
          }
          
        }
        
      } catch (Exception e) {
        e.printStackTrace();
        _logger.catching(e);
        _logger.debug("[internalCreateImplementLinks]: implement link creation failed");
        _logger.exit();
        throw e;
      }
      _logger.exit(returnRelInfos);
      return returnRelInfos;
    }
    
  }
  
  /**
   * Both environment variables are read once, when the class loads. Changing them takes effect
   * only after a restart.
   */
  private static final String isILCreationBLActivated = System
      .getenv("ImplementLinkCreationBL");
  private static final String noSupportILOnMBOM = System
      .getenv("DELMIA_ManageModelWithoutILOnMBOM");
  
  /**
   * Creates the implement link as a semantic relation on iImplInst, pointing to the given path. No
   * scope or existence checks are done. Failures become a status instead of an exception.
   */
  private LinkOutputAndErrorInfo createImplementLinkWithNoCheck(Context iContext,
      INavBusConnection iImplInst, List<INavBusConnection> lImplementingPathInstances)
      throws Exception {
    
    _logger.entry(iImplInst, lImplementingPathInstances);
    
    if (noSupportILOnMBOM != null) {
      // indicates that implement link creation for MBOM instances is not managed
      List<INavBusConnection> lImplementingPathInstances_input = new ArrayList<INavBusConnection>();
      lImplementingPathInstances_input.add(0, iImplInst);
      
      List<INavBus> lImplementingPathInstances_output = new ArrayList<INavBus>();
      for (int j = 0; j < lImplementingPathInstances.size(); j++) {
        lImplementingPathInstances_output.add(j, lImplementingPathInstances.get(j));
      }
      LinkOutputAndErrorInfo returnRepInstance = new LinkOutputAndErrorInfo(
          lImplementingPathInstances_input, lImplementingPathInstances_output,
          status.patternNOTAuthorized);
      
      return returnRepInstance;
    }
    
    // Standard Output
    List<INavBusConnection> implementedInstance_output = new ArrayList<INavBusConnection>();
    implementedInstance_output.add(0, iImplInst);
    
    List<INavBus> lImplementingPathInstances_output = new ArrayList<INavBus>();
    for (final INavBusConnection lImplementingPathInstance : lImplementingPathInstances) {
      lImplementingPathInstances_output.add(lImplementingPathInstance);
    }
    
    // default output
    String ret_message = null;
    String ret_nlsinfos = null;
    int errorCode = 0;
    status ret_status = status.failed;
    
    // input checking
    if (iContext == null || iImplInst == null || lImplementingPathInstances == null
        || lImplementingPathInstances.isEmpty()) {
      _logger.debug(
          "[createImplementLinksWithNoCheck]: Case invalidarg because inputs are not valid");
      ret_status = status.invalidArg;
    }
    
    // Any exception from the BL, createSR or event logging ends here and is reported as
    // status.failed. An exception after createSR therefore leaves the relation created but reports
    // failure.
    try {
      boolean allVerifications = true;
      
      // -----------------------------------------------------------------------------
      // BL execution
      if (isILCreationBLActivated != null && isILCreationBLActivated.equals("1")) {
        // BL must return 2 if creation should not be done
        
        BLoutput validationAtt = MdAuthoringBaseServices.runEstablishmentBL(iContext,
            "PLM_ImplementLink_Target", iImplInst, implementedInstance_output,
            lImplementingPathInstances_output);
        errorCode = validationAtt.getRc();
        ret_message = validationAtt.getMessage();
        ret_nlsinfos = validationAtt.getNlsMessageInfos();
        
        // Only a negative return code or exactly 2 blocks creation. Any other code, 0, 1 or 3
        // included, goes on to create the link, and its message still travels in the output.
        if (errorCode < 0) {
          allVerifications = false;
          ret_status = status.failedInBL;
        } else if (errorCode == 2) {
          allVerifications = false;
          ret_status = status.notAuthorizedByBL;
        }
      }
      // -----------------------------------------------------------------------------
      // implement link creation
      if (allVerifications) {
        
        ISRService srService = SemanticRelationsServices.getSRServices();
        List<PathHolder> paths = new ArrayList<PathHolder>(1);
        List<INavBus> path_CreateIL = new ArrayList<INavBus>();
        
        for (int j = 0; j < lImplementingPathInstances.size(); j++) {
          INavBusConnection relation = lImplementingPathInstances.get(j);
          path_CreateIL.add(j, relation);
        }
        PathHolder implementlinkPath = new PathHolder(path_CreateIL);
        paths.add(0, implementlinkPath);
        // The relation holds a single path, with role "Reference3" and relation name
        // "PLM_ImplementLink_Target".
        SRHolder semanticRelationHolder = new SRHolder(paths, "Reference3", "PLM_ImplementLink_Target");
        
        srService.createSR(iContext, ((IOxIdentifiable) iImplInst).getOxid(), semanticRelationHolder);
        try {
          String nlsErrorCode = "SR PLM_ImplementLink_Target created";
          Hashtable<String, String> dynamicAttributes = new Hashtable<String, String>(); 
          // there is no attribute on implement link
          MdEventLogServicesWithUserFactManagement
              .logUpdateEventWithUserFactManagement(iContext, nlsErrorCode, iImplInst,
                  iImplInst.getFrom(), iImplInst.getTo(), true, dynamicAttributes);
        } catch (CommonWebException ce) {
          throw ce;
        }
        
        _logger.debug(
            "[createImplementLinksWithNoCheck]: implement link created successfully");
        ret_status = status.succeeded;
      }
    } catch (Exception e) {
      _logger.catching(e);
      _logger.debug(
          "[createImplementLinksWithNoCheck]: something wrong happend during implement link creation");
      ret_status = status.failed;
    }
    // BL message, return code and NLS infos are returned with every status, success included.
    LinkOutputAndErrorInfo returnRepInstance = new LinkOutputAndErrorInfo(
        implementedInstance_output, lImplementingPathInstances_output, ret_status, ret_message,
        errorCode, ret_nlsinfos);
    _logger.exit(returnRepInstance);
    return returnRepInstance;
  }
  
  /**
   * One dictionary is held by the class and shared by all instances.
   */
  private static final IPLMDictionaryPublicItf _dico = new IPLMDictionaryPublicFactory()
      .getDictionary();
  
  /**
   * Chooses between a contextual implement link connection and a semantic relation on the
   * instance, based on isSupportingContextualImplementLink. The returned lists mirror the inputs
   * in order.
   */
  private LinkOutputAndErrorInfo createMBOMImplementLinkWithNoCheck(Context iContext,
      List<INavBusConnection> implemented, List<INavBusConnection> iImplementingInst)
      throws Exception {

    /**
     * @description method to create mbom implement link between a listof implement elements and
     *              solution elements.
     * @param Context 'iContext' : the context's current session.
     * @param List<INavBusConnection> 'implemented' : List of implemented (could be list of
     *        instances ).
     * @param List<INavBusConnection> 'iImplementingInst' : List of implementing (could be list of
     *        instances or features).
     * @return LinkOutputAndErrorInfo : [output] The IL created status; contains Errorcode and
     *         message.
     * @throws Exception Exception raised by the method.
     * @see LinkOutputAndErrorInfo
     */

    _logger.entry(implemented, iImplementingInst);
    List<INavBus> implementedInstance_output = new ArrayList<INavBus>();

    for (int i = 0; i < implemented.size(); i++) {
      implementedInstance_output.add(implemented.get(i));
    }

    List<INavBus> lImplementingPathInstances_output = new ArrayList<INavBus>();
    for (int j = 0; j < iImplementingInst.size(); j++) {
      lImplementingPathInstances_output.add(iImplementingInst.get(j));
    }

    // The disabled-authoring check runs before input validation, so it wins over invalidArg.
    if (noSupportILOnMBOM != null) {
      // indicates that implement link creation for MBOM instances is not managed
      return new LinkOutputAndErrorInfo(implementedInstance_output,
          lImplementingPathInstances_output, status.patternNOTAuthorized);
    }

    // default output
    String ret_message = null, ret_nlsinfos = null;

    int errorCode = 0;
    status ret_status = status.failed;

    if (iContext == null || implemented == null || implemented.isEmpty()
        || iImplementingInst == null || iImplementingInst.isEmpty()) {
      _logger.debug(
          "[MBOMAuthoring.createMBOMImplementLinkWithNoCheck]: Case invalidarg because inputs are not valid");
      ret_status = status.invalidArg;
    }

    try {
      boolean allVerifications = true;

      boolean issupported = isSupportingContextualImplementLink(iContext, implemented);

      // -----------------------------------------------------------------------------
      // BL execution
      if (isILCreationBLActivated != null && isILCreationBLActivated.equals("1")) {
        BLoutput validationAtt = null;
        // BL must return 2 if creation should not be done
        if (!issupported) {
          validationAtt = MdAuthoringBaseServices.runEstablishmentBL(iContext,
              "PLM_ImplementLink_Target", implementedInstance_output.get(implementedInstance_output.size() - 1),
              implementedInstance_output, lImplementingPathInstances_output);
        } else {
          INavBusConnection lindImplInst = implemented.get(0);
          if (lindImplInst != null) {
            validationAtt = MdAuthoringBaseServices.runEstablishmentBL(iContext,
                "PLM_ImplementLink_Target", lindImplInst.getFrom(), implementedInstance_output,
                lImplementingPathInstances_output);
          }
        }
        // When the first implemented element is null, the BL does not run and creation is skipped.
        // The status then stays failed, or invalidArg if input checking set it.
        if (validationAtt != null) {
          errorCode = validationAtt.getRc();
          ret_message = validationAtt.getMessage();
          ret_nlsinfos = validationAtt.getNlsMessageInfos();

          if (errorCode < 0) {
            allVerifications = false;
            ret_status = status.failedInBL;
          } else if (errorCode == 2) {
            allVerifications = false;
            ret_status = status.notAuthorizedByBL;
          }
        } else {
          allVerifications = false;
        }
      }

      // -----------------------------------------------------------------------------
      // implement link creation
      if (allVerifications) {
        // Reached with an empty list only when the BL is off, and reported as failed.
        if (implemented != null && !implemented.isEmpty()) {
          if (!issupported) {
            createImplementLinkSROnInstance(iContext, implemented, iImplementingInst);
          } else if (issupported) {
            createContextualImplementLink(iContext, implemented, iImplementingInst);
          }

          _logger.debug(
              "[MBOMAuthoring.createMBOMImplementLinkWithNoCheck]: implement link created successfully");
          ret_status = status.succeeded;
        } else {
          _logger.debug(
              "[MBOMAuthoring.createMBOMImplementLinkWithNoCheck]: something wrong happend during implement link creation");
          ret_status = status.failed;
        }
      }
    } catch (Exception e) {
      _logger.catching(e);
      _logger.debug(
          "[MBOMAuthoring.createMBOMImplementLinkWithNoCheck]: something wrong happend during implement link creation");
      ret_status = status.failed;
    }
    LinkOutputAndErrorInfo returnRepInstance = new LinkOutputAndErrorInfo(
        implementedInstance_output, lImplementingPathInstances_output, ret_status, ret_message,
        errorCode, ret_nlsinfos);
    _logger.exit(returnRepInstance);
    return returnRepInstance;
  }

  /**
   * Creates a DELMBOMContextualImplementCnx owned by the "from" object of the first implemented
   * instance. It links two paths: the implemented path and the implementing path. Throws
   * CommonWebException when the list is null or empty, or when its first element is null.
   */
  private INavBusObject createContextualImplementLink(Context iContext,
      List<INavBusConnection> implemented, List<INavBusConnection> iImplementingInst)
      throws Exception {
    INavBusObject bo = null;
    if (implemented != null && !implemented.isEmpty()) {
      IBLParameters iBLPars = null;
      IPLMDictionaryPublicClassItf connectionClassItf = _dico
          .getClass(iContext, "DELMBOMContextualImplementCnx");

      INavBusConnection iImplInst = implemented.get(0);
      if (iImplInst != null) {
        INavBusObject iSource = iImplInst.getFrom();

        Hashtable<String, String> pdati = new Hashtable<String, String>();
        List<List<INavBusConnection>> iImplementingPaths = new ArrayList<List<INavBusConnection>>();
        // The paths, roles and connection names are matched by position. Index 0 is the
        // implemented side, with role Reference5 and name PLM_ImplementLink_Source. Index 1 is the
        // implementing side, with role Reference3 and name PLM_ImplementLink_Target. Reordering
        // any one of these lists breaks that pairing.
        iImplementingPaths.add(implemented);
        iImplementingPaths.add(iImplementingInst);
        List<String> iTargetRoles = new ArrayList<String>();
        iTargetRoles.add("Reference5");
        iTargetRoles.add("Reference3");
        List<String> iConnectionNames = new ArrayList<String>();
        iConnectionNames.add("PLM_ImplementLink_Source");
        iConnectionNames.add("PLM_ImplementLink_Target");
        bo = MdBOWithNODelegationServices.createPLMConnectionBetweenPathsOfInstances(iContext,
            iBLPars, connectionClassItf, null, null, iSource, pdati, null, 
            iImplementingPaths,
            iTargetRoles, iConnectionNames);
      } else {
        throw new CommonWebException(CommonWebException.badInput_ErrorCode,
            new String[] { "iImplementingPathInst" },
            "firest instance ofiImplementingPathInst is null");
      }
      return bo;
    } else {
      throw new CommonWebException(CommonWebException.badInput_ErrorCode,
          new String[] { "iImplementingPathInst" }, "iImplementingPathInst is null or empty");
    }
  }

}
