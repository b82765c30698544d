package com.lanvebex.platform.model.mbom.implementation;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicClassItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicFactory;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicInterfaceItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicItf;
import com.lanvebex.platform.model.BaseKind;
import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.MBOMWebException;
import com.lanvebex.platform.model.Oxid;
import com.lanvebex.platform.model.PathHolder;
import com.lanvebex.platform.model.SRHolder;
import com.lanvebex.platform.model.itf.IConnectionAuthoringServices;
import com.lanvebex.platform.model.itf.kwe.IBLParameters;
import com.lanvebex.platform.model.itf.nav.INavBus;
import com.lanvebex.platform.model.itf.nav.INavBusConnection;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.itf.nav.INavBusProvider;
import com.lanvebex.platform.model.itf.nav.IOxIdentifiable;
import com.lanvebex.platform.model.mbom.itf.IMBOMAuthoringServices;
import com.lanvebex.platform.model.mbom.services.DataRequirementInfos;
import com.lanvebex.platform.model.mbom.services.MBOMDataRequirementServices;
import com.lanvebex.platform.model.services.AuthoringServicesProvider;
import com.lanvebex.platform.model.services.IdentificationServicesProvider;
import com.lanvebex.platform.model.services.MdAuthoringBaseServices;
import com.lanvebex.platform.model.services.MdBOWithNODelegationServices;
import com.lanvebex.platform.model.services.MdEventLogServicesWithUserFactManagement;
import com.lanvebex.platform.model.services.MdExpandBaseServicesProvider;
import com.lanvebex.platform.model.services.NavBusConnectionWrapperFactoryProvider;
import com.lanvebex.platform.model.services.NavigationServicesProvider;
import com.lanvebex.platform.model.services.SemanticRelationsServices;
import com.lanvebex.platform.model.services.links.LinkOutputAndErrorInfo;
import com.lanvebex.platform.model.templates.services.NavigationTemplates;
import com.lanvebex.ppr.model.services.i3DxPPRBaseNavigationSevices;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Set;

import matrix.db.BusinessObject;
import matrix.db.Context;
import matrix.db.PathQuery;
import matrix.util.MatrixException;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Provides the MBOM  Authoring services.
 */
public class MBOMAuthoring
                          extends MBOMNavigation
                          implements IMBOMAuthoringServices {

    private final XLogger               _logger                    = XLoggerFactory.getXLogger(MBOMAuthoring.class);
    private static final String         isFilterDeletionBLActivated  = System.getenv("AssignmentFilterDeletionBL");
    private static final IPLMDictionaryPublicItf _dico = new IPLMDictionaryPublicFactory().getDictionary();

    //---------------------------------
    // ASSIGNMENT FILTER Deletion
    //---------------------------------


    /**
     * Deletes assignment filter connections to end items.
     * @param i_Context
     *                  ENOVIA Context
     * @param i_EndItemSideAssignmentFilter
     *                  INavBusObject for assignment filter side of filters
     * @param i_Paths
     *                  List of end item paths<br>
     *                  Each end item path must be understood as a list of INavBusConnection objects<br>
     * @return one status entry per end item path, or a single entry for invalid input
     * @throws CommonWebException
     * @throws Exception
     */
    public List<LinkOutputAndErrorInfo> deleteAssignmentFilter(Context i_Context,
                                                               INavBusObject i_EndItemSideAssignmentFilter,
                                                               List<List<INavBusConnection>> i_Paths) throws CommonWebException, Exception{

    	List<LinkOutputAndErrorInfo> res = new ArrayList<LinkOutputAndErrorInfo>();
        LinkOutputAndErrorInfo.status resStatus = null;
		List<INavBus> outputInputs = new ArrayList<INavBus>();
		Object objOxid = null;
		Object connOxid = null;

        INavBusProvider navBusProvider = NavigationServicesProvider.getNavBusProvider();

        try{

        	// The filter is added before validation, so even an invalid-input entry reports the
        	// object it was called with, possibly null.
        	outputInputs.add(i_EndItemSideAssignmentFilter);
        	// A null or empty path list yields exactly one invalidArg entry, not one entry per
        	// path.
        	if(i_Context==null || i_EndItemSideAssignmentFilter==null || i_Paths==null || i_Paths.isEmpty()){
        		resStatus = LinkOutputAndErrorInfo.status.invalidArg;
        		res.add(new LinkOutputAndErrorInfo(outputInputs, null, resStatus));
        		return res;
        	}

        	if(!isOfExpectedType(i_Context, outputInputs, "DELFmiFunctionReference")){
        		resStatus = LinkOutputAndErrorInfo.status.invalidArg;
        		res.add(new LinkOutputAndErrorInfo(outputInputs, null, resStatus));
        		return res;
        	}

        	Oxid oxidOBJ = ((IOxIdentifiable)i_EndItemSideAssignmentFilter).getOxid();
            List<String> partsOBJ = new ArrayList<String>(1);
            partsOBJ.add(oxidOBJ.getPhysicalid());
            List<Map<String,String>> prodRefRAC_Filter = NavigationTemplates.getPointingThroughPath_fromBusOrRel(
            		i_Context,
            		partsOBJ,
            		PathQuery.QueryKind.ENDS_WITH_SEQUENCE,
            		"SemanticRelation|PLM_AssignmentFilter_SourceReference7",
            		"PLMAssignmentFilterCnx");
            // When no filter connection points at this object, a single noIL entry is returned and
            // no path is examined.
            if(prodRefRAC_Filter.isEmpty()){
            	    resStatus = LinkOutputAndErrorInfo.status.noIL;
                	res.add(new LinkOutputAndErrorInfo(outputInputs, null, resStatus));
            		return res;
            }

            // Only the first filter connection found is used; any further ones are neither matched
            // nor deleted.
            String pidFilter =  (String) (prodRefRAC_Filter.get(0)).get("physicalid");
            String typeFilter =  (String) (prodRefRAC_Filter.get(0)).get("type");

            List<String> partsFilter = new ArrayList<String>(1);
            partsFilter.add(pidFilter);
            Map<?, ?> connRacFilter = null;
            List<List<INavBus>> prodRefRAC_FilterPlus = new ArrayList<List<INavBus>>();
            _logger.debug("[deleteAssignmentFilter]: get Product references pointed by the filter connections");
            connRacFilter =  NavigationTemplates.getPointedThroughPath_fromBusinessObjectsMap(
            		i_Context,
            		partsFilter,
            		"SemanticRelation|PLM_AssignmentFilter_TargetReference3");

            // The map is keyed by the filter physical id. Each value is a list of target paths,
            // and each path is a list of maps holding physicalid and type.
            List<List<Map<String, String>>> filters = (List<List<Map<String, String>>>) connRacFilter.get(partsFilter.get(0));

            if(filters!=null&&filters.size()>0){
                  for(int ac = 0; ac<filters.size();ac++){
                        List partialConRefList  = new ArrayList();
                        List<Map<String, String>>  cnxFilter = filters.get(ac);
                        if(cnxFilter!=null){
                              int cnxFilterSize = cnxFilter.size();
                              for (int fcs = 0; fcs<cnxFilterSize;fcs++){
                                    Map<String, String> oneRC = cnxFilter.get(fcs);
                                    // An element missing either key is skipped silently, and the
                                    // rest of that path is still kept.
                                    if(oneRC.containsKey("physicalid")&&oneRC.containsKey("type")){

                                          String pid = oneRC.get("physicalid");
                                          String type = oneRC.get("type");
                                          Oxid oxidOBJRAC = new Oxid(pid,type,BaseKind.connection);
                                          INavBusConnection RACFilter = null;
                                          try{
                                        	  RACFilter = navBusProvider.createNavBusConnection(i_Context,oxidOBJRAC);
                                        	  partialConRefList.add(RACFilter);
                                          }
                                          catch(CommonWebException e){
                                        	  // an unreadable path is dropped as a whole
                                        	  partialConRefList.removeAll(partialConRefList);
                                        	  break;
                                          }
                                    }
                              }
                        	  // Only non-empty resolved paths are kept. The index of a path in
                        	  // this list is what gets removed after a successful deletion.
                        	  if(partialConRefList.size()>0){
                        		  prodRefRAC_FilterPlus.add(partialConRefList);
                        	  }
                        }
                  }
            }

            List<INavBusConnection> condTrueList = null;
            int resSize = i_Paths.size();
            for(int i = 0;i<resSize;i++){
            	 condTrueList = i_Paths.get(i);
            	 // Every branch below replaces this failed default before an entry is added, so
            	 // each input path gets exactly one entry.
            	 resStatus = LinkOutputAndErrorInfo.status.failed;
            	 boolean doIt = true;
        		 String blMsg = null;
        		 String nlsMessageInfos = null;
        		 int blRC = 0;
                 // A null path still gets an entry, so the result stays aligned one-to-one with
                 // i_Paths.
                 if(condTrueList==null){
                	 	doIt = false;
                	 	resStatus = LinkOutputAndErrorInfo.status.invalidArg;
                  		res.add(new LinkOutputAndErrorInfo(outputInputs, null, resStatus));
                 }
                 else{
                  	List<INavBus> condTrueNavList = new ArrayList<INavBus>();
                      if(condTrueList.isEmpty()){
                    	  doIt = false;
                    	  resStatus = LinkOutputAndErrorInfo.status.invalidArg;
                    	  res.add(new LinkOutputAndErrorInfo(outputInputs, condTrueNavList, resStatus));
                      }
                      else{
                    	  for (INavBus obj : condTrueList) {
                              condTrueNavList.add(obj);
                    	  }
                          // A path is accepted if it passes either the VPMInstance or the EBOM
                          // type check; anything else gets invalidArg.
                          if(isOfExpectedType(i_Context, condTrueNavList, "VPMInstance") || isOfExpectedType(i_Context, condTrueNavList, "EBOM")){
                              int j = -1;
                              int sizePList = prodRefRAC_FilterPlus.size();
                              int k = 0;
                              boolean findIL = false;
                              // Linear search that stops at the first stored path equal to the
                              // input path; j keeps its index for removal.
                              while(k<sizePList && !findIL){
                               findIL = arePathsEqual(condTrueNavList, prodRefRAC_FilterPlus.get(k));
                               if(findIL){
                                j = k;
                              }
                              k++;
                              }
                              if(findIL){
									// The deletion check runs only when the environment variable
									// is exactly "1". The value is read once, when the class is
									// loaded.
									if (isFilterDeletionBLActivated != null
										&& isFilterDeletionBLActivated.equals("1")) {
										
										MdAuthoringBaseServices.BLoutput blOut = MdAuthoringBaseServices
											.runDeletionCheckBL(i_Context, "PLMAssignmentFilterCnx",
												(INavBusObject) i_EndItemSideAssignmentFilter,
												outputInputs, condTrueNavList);
										blRC = blOut.getRc();
										blMsg = blOut.getMessage();
										nlsMessageInfos = blOut.getNlsMessageInfos();
										
										// A negative return code means the check itself failed,
										// and 2 means deletion was refused. Any other code lets
										// the deletion go ahead, and the code and message are
										// reported with the entry.
										if (blRC < 0) {
											doIt = false;
											resStatus = LinkOutputAndErrorInfo.status.failedInBL;
                                       } else if (blRC == 2) {
                                             doIt = false;
											resStatus = LinkOutputAndErrorInfo.status.notAuthorizedByBL;
                                       }
                                    }
                                    if (doIt) {
                                          // The semantic relation is deleted on the filter
                                          // connection object, found from its physical id, not on
                                          // the end item side object.
                                          objOxid = IdentificationServicesProvider.getOxidService().getOxidFromPid(i_Context, pidFilter);

                                          PathHolder pathHold = new PathHolder(condTrueNavList);
                                          List<PathHolder> lPaths = new ArrayList<PathHolder>(1);
                                          lPaths.add(pathHold);
                                          List<SRHolder> lSRs = new ArrayList<SRHolder>(1);
                                          // The alias and format together identify the same target
                                          // relation used in the lookup that built the stored
                                          // paths.
                                          String fromTo_SRAlias = "Reference3";
                                          String format = "PLM_AssignmentFilter_Target";
                                          SRHolder srHold = new SRHolder(lPaths, fromTo_SRAlias, format);
                                          lSRs.add(srHold);

                                          SemanticRelationsServices.getSRServices().deleteSR(i_Context,(Oxid) objOxid,lSRs);
                                          
										if (j >= 0) {
											// Removing the matched path means that if the same
											// path appears again in i_Paths, it finds no match and
											// gets noIL. Example: stored [P1, P2] and input [P2,
											// P1] first leaves [P1], then leaves [].
											prodRefRAC_FilterPlus.remove(j);
                                          }
										// Once the last resolved target path is gone, the filter
										// object itself is deleted. This step only runs right
										// after a successful relation deletion.
										if (prodRefRAC_FilterPlus.size() == 0) {
											try {
												INavBusObject refObjAssignmentFilter = null;
												// The filter is rebuilt with kind businessobject,
												// because that is the object the event is logged for
												// and that gets removed.
												connOxid = new Oxid(pidFilter,typeFilter,BaseKind.businessobject);
												refObjAssignmentFilter = navBusProvider.createNavBusObject(i_Context,(Oxid)connOxid);

                                                Hashtable htInfo = new Hashtable();
                                               	// The delete event is logged before the removal,
                                               	// while the object still exists.
                                               	MdEventLogServicesWithUserFactManagement.logDeleteEventWithUserFactManagement(
                                                			i_Context,
                                                			"A  Delete operation has been performed.",
                                                			(INavBusObject)refObjAssignmentFilter,
                                                			(INavBusObject)i_EndItemSideAssignmentFilter,
                                                            null,
                                                            false,
                                                            htInfo);

	                                            BusinessObject busRef = new BusinessObject(pidFilter);
	                                            busRef.remove(i_Context);

                                            }
                                            catch (CommonWebException ce) {
                                            	// CommonWebException is passed on unchanged, and
                                            	// MatrixException is wrapped, to keep within the
                                            	// declared throws clause.
                                            	throw ce;
                                            }
                                            catch (MatrixException ce2) {
                                            	throw new Exception(ce2);
                                            }
                                          }
            									  // Reported as succeeded whether or not the filter
            									  // object itself was also removed.
            									  resStatus = LinkOutputAndErrorInfo.status.succeeded;
                                    }
                              }
                              else{
                            	  resStatus = LinkOutputAndErrorInfo.status.noIL;
                              }
                              // A matched or unmatched path entry carries the return code and
                              // messages of the deletion check; these stay null and 0 when the
                              // check did not run.
                              res.add(new LinkOutputAndErrorInfo(outputInputs, condTrueNavList, resStatus, blMsg, blRC, nlsMessageInfos));
                          }
                          else{
                        	  resStatus = LinkOutputAndErrorInfo.status.invalidArg;
                        	  res.add(new LinkOutputAndErrorInfo(outputInputs, condTrueNavList, resStatus));
                          }
                     }
                  }
             }
        }
        catch(Exception ex){
        	_logger.debug("[deleteAssignmentFilter]: Assignment Filter Connection deletion failed");
             _logger.exit();
             throw ex;
        }
        return res;
    }


    //-------------------------------
    // add explicit predecessor to a mbom instance or reference and create DR link if needed
    //-------------------------------

    private boolean isSetContainingConnection(Set<INavBusConnection> iSet, INavBusConnection iConnection)
                                           throws CommonWebException, Exception
    {
        boolean isContains = false;
        // A linear scan using only equals, so the result does not depend on how these connections
        // implement hashCode.
        for(INavBusConnection anyConnection : iSet) {
            if(anyConnection.equals(iConnection)) {
                isContains = true;
                break;
            }
        }
        return isContains;
    }

    /**
     * Insert Predecessors to Successor<BR>
     * <UL>
     * <LI>only for MBOM Successors</LI>
     * <LI>do not sort predecessors</LI>
     *</UL>
     * Prerequisite: for each predecessor, iSuccessor is linked exactly once to its (new) father. The latter
     *               must not be directly connected to the former.
     * @param iContext ENOVIA Context
     * @param iSuccessor successor element (have to be a MBOM object or resource or a MBOM connection)
     * @param iPredecessors predecessor elements (have to be a MBOM object or resource or a MBOM connection)
     * @param hashedAttributes attributes passed to the connection creation
     * @return List of predecessor connections, in the order of iPredecessors
     * @throws MBOMWebException
     * @throws CommonWebException
     * @throws Exception
     */
    public List<INavBusConnection>  insertPredecessors( Context iContext,
                                                        INavBus iSuccessor,
                                                        List<INavBus> iPredecessors,
                                                        Hashtable<String,Object> hashedAttributes ) throws MBOMWebException,
                                                                                                           CommonWebException,
                                                                                                           Exception
    {
        List<INavBusConnection> resConnections = new ArrayList<INavBusConnection>();

        List<INavBusConnection> resToApply = new ArrayList<INavBusConnection>();
        // Records the kind of each predecessor in input order, so the result can be rebuilt in
        // iPredecessors order. Example: [cnxA, refB, cnxC] gives [connection, businessobject,
        // connection] and the result [cnxA, created[0], cnxC].
        List<BaseKind> cnxUids = new ArrayList<BaseKind>(); // UT to not forget an instance when calling creation SUIT with a list
        //   with some new instance(s) within
        List<INavBusObject> businessObjectsPredecessor = new ArrayList<INavBusObject>(); // rebuild iPredecessors to use creation API
        List<INavBusConnection> connectionPredecessor = new ArrayList<INavBusConnection>();
        INavBusObject sucIntance = null;
        INavBusConnection sucConnection = null;
        List<INavBusConnection> createdConnection = new ArrayList<INavBusConnection>();
        // check inputs
        {
            if(iSuccessor==null)
            {
                throw new CommonWebException(CommonWebException.badInput_ErrorCode,
                                                  new String[]{"iSuccessor"},
                                             "iSuccessor is null");
            }

            // Null elements are rejected. An empty list creates nothing and returns an empty
            // result.
            for(INavBus predecessor : iPredecessors)
            {
                if(predecessor==null)
                {
                    throw new CommonWebException(CommonWebException.badInput_ErrorCode,
                            new String[]{"iPredecessors"},
                            "at least one element of iPredecessors is null");
                }
                else if(isAMBOM(iContext, predecessor))
                {
					// Predecessors given as connections are kept as they are; predecessors given
					// as references get a new instance created below.
					if (((IOxIdentifiable) predecessor).getOxid().getKind()
						.equals(BaseKind.connection))
                    {
                        connectionPredecessor.add( (INavBusConnection) predecessor);
                        cnxUids.add(BaseKind.connection);
                    }
                    else
                    {
                        businessObjectsPredecessor.add((INavBusObject)predecessor);
                        cnxUids.add(BaseKind.businessobject);
                    }
                }
                else
                {
                    throw new CommonWebException(CommonWebException.badInput_ErrorCode,
                                                      new String[]{"iPredecessors"},
                                                      "at least one element of iPredecessors is not an MBOM");
                }
            }


            if(isAMBOM(iContext, iSuccessor))
            {

                // Each MBOM successor is either a connection or a business object, so exactly one
                // of these two fields is set.
                if(((IOxIdentifiable)iSuccessor).getOxid().getKind().equals(BaseKind.connection)){
                	    sucConnection = (INavBusConnection) iSuccessor;
                }else{
                	   sucIntance = (INavBusObject)iSuccessor;
                }
            }
            else
            {
                throw new CommonWebException(CommonWebException.badInput_ErrorCode,
                                                  new String[]{"iSuccessor"},
                                                  "iSuccessor is not an MBOM");
            }
        }

        // check specif test because of MBOM with DR that boost API
        boolean isWithDR = isAMBOMWithExplicitInput(iContext, iSuccessor);

        // With DR, the successor must be an instance, because explicit data requirements link
        // instances. Without DR, predecessors must be references, because only new instances are
        // created.
        if(isWithDR)
        {
            if(sucConnection==null){
                throw new MBOMWebException(MBOMWebException.InsertPredecessor1_ErrorCode,
                        "Insert predecessor is not possible when successor is a MBOMWithDR, if successor is not an instance.");
            }
        }
        else
        {
            if(connectionPredecessor.size()>0){
                throw new MBOMWebException(MBOMWebException.InsertPredecessor1_ErrorCode,
                        "Insert predecessor is not possible when successor is a MBOMWithoutDR, and predecessor is an instance. You must give references for iPredecessor.");
            }
        }


        // object under which the new predecessor instances are created
        INavBusObject insIntance = null;
        // handling of addition of predecessor references only
        int countInst = 0;
        int countInitialCnx = 0;
        if(businessObjectsPredecessor.size()>0)
        {
        	// Without DR, new instances go under the successor reference, or under the To side of
        	// a successor instance. With DR, they go under the successor's father, so they share
        	// the father that createExplicitDataRequirement requires.
        	if(!isWithDR){
        		//when predecessor(s) must be added under the TO of this INavBusConnection
	            if(sucConnection!=null)
	            {
	               insIntance = sucConnection.getTo();
	            }
	           //when predecessor(s) must be add on this business object when ambom with explicit is false
	            else if(sucIntance!=null)
	            {
	               insIntance= sucIntance;
	            }
	            else
	            {
	                throw new CommonWebException(CommonWebException.badInput_ErrorCode,
	                                             new String[]{"iSuccessor"},
	                                             "iSuccessor is neither a reference nor an instance");
	            }
        	}
        	else{
        		insIntance = sucConnection.getFrom();
        	}

        	IConnectionAuthoringServices auth = AuthoringServicesProvider.getConnectionAuthoringServices();
        	int cnxInfosCount = 6;
        	List cnxInfos = new ArrayList(cnxInfosCount);
        	for(INavBusObject pre : businessObjectsPredecessor ) {
        	     // One creation entry per reference predecessor, in the same order as
        	     // businessObjectsPredecessor.
        	     cnxInfos.add(NavBusConnectionWrapperFactoryProvider.getNavBusConnectionWrapperInfoProvider(insIntance, pre, null, null,null));
             }

               //on one shot
               createdConnection = auth.insert(iContext, cnxInfos, null, hashedAttributes);

         }

        for(BaseKind cnxType : cnxUids)
        {
            if(cnxType.equals(BaseKind.connection))
            {
                // Connection predecessors are returned untouched, taken in their input order.
                resToApply.add(connectionPredecessor.get(countInitialCnx));//(only for the return, because of
                                                // insertion order they remains untouched..
                countInitialCnx++;
            }
            else
            {
                // Assumes insert returns one connection per creation entry, in the same order. If
                // it returns fewer, this indexing throws.
                resToApply.add(createdConnection.get(countInst));//(only for the return, because of insertion order they remains
                                               // untouched..
                countInst++;
            }
        }
        resConnections = resToApply;

        if(isWithDR)
        {
            if(sucConnection==null){
                throw new MBOMWebException(MBOMWebException.InsertPredecessor3_ErrorCode,
                        "Not possible to create Explicit Data Requirement.");
            }

            // Despite its name, this set collects the predecessor instances that still need an
            // explicit data requirement to the successor.
            Set<INavBusConnection> ilsToDelete = new HashSet<INavBusConnection>();
            Set<INavBusConnection> existingSet = new HashSet<INavBusConnection>();
            Set<INavBusConnection> successors = new HashSet<INavBusConnection>();
            successors.add(sucConnection);
            Map<INavBusConnection, List<DataRequirementInfos>> explicitPred = MBOMDataRequirementServices
				.getExplicitPredecessors(iContext, successors);

            // Gathers every predecessor already linked to the successor by an explicit data
            // requirement.
            for(Map.Entry<INavBusConnection, List<DataRequirementInfos>> elem : explicitPred.entrySet()) {
            	List<DataRequirementInfos> info = elem.getValue();
            	if (info != null) {
            		for (DataRequirementInfos dr : info) {
            			existingSet.add(dr.getPredecessor());
            		}
            	}
            }

            for(INavBusConnection cand : connectionPredecessor) {
                    // Existing links are skipped, so no duplicate data requirement is created.
                    if(isSetContainingConnection(existingSet, cand)) {
                        // already an explicit predecessor, nothing to do
                    }else {
                        //connection is considered like an explicit data requirement.
                        ilsToDelete.add(cand);
                    }
            }

            // Newly created instances cannot have a data requirement yet, so they are added
            // without a check.
            ilsToDelete.addAll(createdConnection);// created connections also get an explicit data requirement
            // Set iteration order is unspecified, so data requirements are not created in
            // iPredecessors order. A failure here throws after the new instances already exist.
            for(INavBusConnection ilToDeleteCand : ilsToDelete) {
                    INavBusObject dr = createExplicitDataRequirement(iContext, ilToDeleteCand, sucConnection);
            }

        }
        return resConnections;
    }



    /**
     * Method to create E.DR
     * @param iContext
     * @param iPredecessorConnection
     * @param iSuccessorConnection
     * @return the created data requirement connection object
     * @throws MBOMWebException
     * @throws CommonWebException
     * @throws Exception
     */
    private INavBusObject createExplicitDataRequirement( Context iContext,
                                                         INavBusConnection iPredecessorConnection,
                                                         INavBusConnection iSuccessorConnection) throws MBOMWebException,
                                                                                                    CommonWebException,
                                                                                                    Exception{
        INavBusObject resDRObject = null;

        if(iPredecessorConnection==null || iSuccessorConnection==null)
        {
            throw new MBOMWebException(MBOMWebException.InsertPredecessor3_ErrorCode,
                    "Not possible to create Explicit Data Requirement.");
        }

        // successor and predecessor instances must have the same father
        INavBusObject sucuintanceFather = iSuccessorConnection.getFrom();
        // Both instances must hang under the same father, because the data requirement is created
        // under that father.
        if(!sucuintanceFather.equals(iPredecessorConnection.getFrom()))
        {
            throw new MBOMWebException(MBOMWebException.InsertPredecessor2_ErrorCode,
                                       "Insert predecessor is forbidden. Successor and predecessor instances must have same father.");
        }

        // source path first, then target path
        List defConnections = new ArrayList();
        List<INavBusConnection> defSource = new ArrayList<INavBusConnection>();
        defSource.add(iSuccessorConnection);
        List<INavBusConnection> defTarget = new ArrayList<INavBusConnection>();
        defTarget.add(iPredecessorConnection);

        // Order matters: the first path is the source (successor) and the second is the target
        // (predecessor). They are paired by index with the aliases and formats below.
        defConnections.add(defSource);
        defConnections.add(defTarget);

        IBLParameters connectionCreationRules = null;
        IPLMDictionaryPublicClassItf oClass = _dico.getClass(iContext, "DELFmiProcessPrerequisiteCnxCust");
        IPLMDictionaryPublicInterfaceItf oInterface = null;

        List executedBehaviors = null;

        Hashtable<String, Object> htAttributes = new Hashtable<String, Object>();
        Map connectionStatus = null;
        List<String> fromToSRAlias = new ArrayList<String>();
        // Source uses Reference5 and target uses Reference3. These are the same relations that
        // DeleteExplicitDRBetweenSucessorAndPredecessor navigates.
        fromToSRAlias.add("Reference5");
        fromToSRAlias.add("Reference3");
        List<String> format = new ArrayList<String>();
        format.add("DELFmi_PrerequisiteCst_Source");
        format.add("DELFmi_PrerequisiteCst_Target");
        // Rules, interface, behaviors and status are passed as null, and the attribute table is
        // empty.
        resDRObject =  MdBOWithNODelegationServices.createPLMConnectionBetweenPaths(iContext,
                                                                                    connectionCreationRules,
                                                                                    oClass,
                                                                                    oInterface,
                                                                                    executedBehaviors,
                                                                                    sucuintanceFather,
                                                                                    htAttributes,
                                                                                    connectionStatus,
                                                                                    defConnections,
                                                                                    fromToSRAlias,
                                                                                    format);
        return resDRObject;
    }
    
    /**
     * Method to delete ExplicitDR between selected SuccessorConnection and PredecessorConnection
     * @param iContext
     * @param iSuccessor
     * @param iPredecessor
     * @throws MBOMWebException
     * @throws CommonWebException
     * @throws Exception
     */
   public void DeleteExplicitDRBetweenSucessorAndPredecessor(Context iContext, INavBusConnection iSuccessor, INavBusConnection iPredecessor ) throws MBOMWebException, CommonWebException, Exception {

		if (iContext == null) {
               throw new CommonWebException(CommonWebException.badInput_ErrorCode,
                       new String[]{"iContext"},
                    "iContext is null");
           }

       if (iSuccessor == null) {
           throw new CommonWebException(CommonWebException.badInput_ErrorCode,
                                        new String[]{"iSuccessor"},
                                        "iSuccessor is null");
       }
		
       if (iPredecessor == null) {
           throw new CommonWebException(CommonWebException.badInput_ErrorCode,
                                        new String[]{"iPredecessor"},
                                        "iPredecessor is null");
       }

       // A predecessor is matched only by physical id, against the first element of each target
       // path.
       String predPID = ((IOxIdentifiable) iPredecessor).getOxid().getPhysicalid();
       List<String> successor = new ArrayList<String>();
       successor.add(((IOxIdentifiable) iSuccessor).getOxid().getPhysicalid());
       // Finds every data requirement whose source relation starts at the successor instance.
       List<Map<String,String>> connectedToSuc = NavigationTemplates.getPointingThroughPath_fromBusOrRel(iContext, successor,
    		   PathQuery.QueryKind.STARTS_WITH, "SemanticRelation|DELFmi_PrerequisiteCst_SourceReference5", "DELFmiProcessPrerequisiteCnxCust");
       
		i3DxPPRBaseNavigationSevices pprBaseServices = new i3DxPPRBaseNavigationSevices();
		List<INavBus> navBuses = pprBaseServices.createNavBuses(iContext, connectedToSuc);
       List<String> dr = new ArrayList<String>();
       List<INavBusObject> sourceObject = new ArrayList<INavBusObject>();
       
       for(INavBus singleNavBusObject : navBuses) {
            // Null entries are skipped, keeping dr and sourceObject aligned index for index.
            if(singleNavBusObject != null) {
                INavBusObject conn = (INavBusObject)singleNavBusObject;
                sourceObject.add(conn);
                dr.add(((IOxIdentifiable) conn).getOxid().getPhysicalid());
            }
        }

       if(dr.size() > 0) {
            // Expected to hold one entry per data requirement id, in the order of dr. drCnt
            // indexes dr, sourceObject and drParent in parallel.
            List<List<List<Map<String, String>>>> predecessorWithDR = NavigationTemplates.getPointedThroughPath_fromBusinessObjects(iContext, dr, "SemanticRelation|DELFmi_PrerequisiteCst_TargetReference3");
            int drCnt = 0;
           	// The owner of each data requirement, at the same index, is used as the parent in the
           	// delete event.
           	List<INavBusObject> drParent = MdExpandBaseServicesProvider.getMdExpandBaseServices().getOwnerFromPLMConnectionList(iContext, sourceObject);

            for(List<List<Map<String, String>>> information : predecessorWithDR) {
            	INavBusObject baseObject = sourceObject.get(drCnt);
            	String parentDrPID = dr.get(drCnt);

                for(List<Map<String, String>> getPredDR : information) {
	                // Only target paths with one or two elements are checked; longer ones are
	                // ignored.
	                if(getPredDR.size() == 2 || getPredDR.size() == 1) {
	                          if(((Map<String, String>)getPredDR.get(0)).get("physicalid").equals(predPID)) {
	                                try {
	                                    Hashtable htInfo = new Hashtable();
	                                    MdEventLogServicesWithUserFactManagement.logDeleteEventWithUserFactManagement(iContext, "A  Delete operation has been performed.", (INavBusObject)baseObject, (INavBusObject)drParent.get(drCnt), null, false, htInfo);
	                               	    // There is no break after a removal, so every data
	                               	    // requirement from this successor to the predecessor is
	                               	    // deleted, not just the first.
	                               	    BusinessObject busRef = new BusinessObject(parentDrPID);
	                               	    busRef.remove(iContext);
	                                   
	                               } catch (CommonWebException ce) {
	                               	  throw ce;
	                               } catch (MatrixException ce2) {
	                               	  throw new Exception(ce2);
	                               }
	                          }
	                   }
                 }
                ++drCnt;
            }
        }
	}
}
