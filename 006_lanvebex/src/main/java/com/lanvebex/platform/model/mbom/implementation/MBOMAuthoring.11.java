package com.lanvebex.platform.model.mbom.implementation;
import com.lanvebex.platform.model.BaseKind;
import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.MBOMWebException;
import com.lanvebex.platform.model.itf.IConnectionAuthoringServices;
import com.lanvebex.platform.model.itf.nav.INavBus;
import com.lanvebex.platform.model.itf.nav.INavBusConnection;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.itf.nav.IOxIdentifiable;
import com.lanvebex.platform.model.mbom.itf.IMBOMAuthoringServices;
import com.lanvebex.platform.model.mbom.services.DataRequirementInfos;
import com.lanvebex.platform.model.mbom.services.MBOMDataRequirementServices;
import com.lanvebex.platform.model.services.AuthoringServicesProvider;
import com.lanvebex.platform.model.services.MdDictionaryServices;
import com.lanvebex.platform.model.services.NavBusConnectionWrapperFactoryProvider;
import com.lanvebex.platform.model.services.links.LinkOutputAndErrorInfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Set;
import matrix.db.Context;

/**
 * Java service for managing MBOM authoring.
 *
 */
public class MBOMAuthoring extends MBOMNavigation
		implements IMBOMAuthoringServices {

	private final MdDictionaryServices _dicoServices = MdDictionaryServices.getDictionaryServices();

	/**
	 * Read once when the class loads. Any defined value, even an empty one, enables Installation
	 * for PartialScope; only an unset variable disables it.
	 */
	private static final String isPartialScopeAuthorizeOnInstall = System.getenv("DELMIA_AuthorizeInstallPartialScope");
/** Check authorized type sub-classes */
	private boolean isAuthorizedScope(Context ctx, INavBusObject iMBOM, String sPartition) throws Exception 
	{
		boolean bRet = false;
		String sBOType = ((IOxIdentifiable)iMBOM).getOxid().getType(); 
		// A partition name other than the three handled here leaves the result false. A null name
		// throws NullPointerException.
		if (sPartition.equals("PartialScope")){
			if (_dicoServices.isKindOf(ctx,sBOType,"CreateAssembly")||
				_dicoServices.isKindOf(ctx,sBOType,"CreateKit")||
				_dicoServices.isKindOf(ctx,sBOType,"CreateMaterial")||
				_dicoServices.isKindOf(ctx,sBOType,"DetailedFasten")||
				_dicoServices.isKindOf(ctx,sBOType,"ElementaryEndItem")||
				_dicoServices.isKindOf(ctx,sBOType,"ProcessContinuousCreateMaterial")||
				_dicoServices.isKindOf(ctx,sBOType,"DELServiceAssemblyReference")||
				_dicoServices.isKindOf(ctx,sBOType,"DELServiceKitReference")||
				_dicoServices.isKindOf(ctx,sBOType,"DELServiceAttachingItemReference")||
				_dicoServices.isKindOf(ctx,sBOType,"MBOMContinuousPhaseReference")||
				_dicoServices.isKindOf(ctx,sBOType,"DELConstructionStructure")||
				_dicoServices.isKindOf(ctx,sBOType,"DELConstructionWorkPackageEach")||
				_dicoServices.isKindOf(ctx,sBOType,"DELConstructionWorkPackageLength")||
				_dicoServices.isKindOf(ctx,sBOType,"DELConstructionWorkPackageArea")||
				_dicoServices.isKindOf(ctx,sBOType,"DELConstructionWorkElementEach")||
				_dicoServices.isKindOf(ctx,sBOType,"DELConstructionWorkElementArea")||
				_dicoServices.isKindOf(ctx,sBOType,"DELConstructionWorkElementLength")) {
			    bRet=true;
			}

			// When the variable is set, Install on PartialScope becomes authorized
			if ((isPartialScopeAuthorizeOnInstall!=null) && (_dicoServices.isKindOf(ctx,sBOType,"Installation"))) {
			    bRet=true;
			}
		} else if (sPartition.equals("FullScope")){
			if (_dicoServices.isKindOf(ctx,sBOType,"CreateAssembly")||
				_dicoServices.isKindOf(ctx,sBOType,"CreateKit")||
				_dicoServices.isKindOf(ctx,sBOType,"CreateMaterial")||
				_dicoServices.isKindOf(ctx,sBOType,"ElementaryEndItem")||
				_dicoServices.isKindOf(ctx,sBOType,"ProcessContinuousCreateMaterial")||
				_dicoServices.isKindOf(ctx,sBOType,"ProcessContinuousProvide")||
				_dicoServices.isKindOf(ctx,sBOType,"ContinuousByProduct")||
				_dicoServices.isKindOf(ctx,sBOType,"Provide")||
				_dicoServices.isKindOf(ctx,sBOType,"DiscreteByProduct")||
				_dicoServices.isKindOf(ctx,sBOType,"DELContinuousServicePartReference")||
				_dicoServices.isKindOf(ctx,sBOType,"DELServiceAssemblyReference")||
				_dicoServices.isKindOf(ctx,sBOType,"DELServiceKitReference")||
				_dicoServices.isKindOf(ctx,sBOType,"DELServicePartReference")||
				_dicoServices.isKindOf(ctx,sBOType,"DELServiceAttachingItemReference")||
				_dicoServices.isKindOf(ctx,sBOType,"DELServiceSpareItemReference")||
				_dicoServices.isKindOf(ctx,sBOType,"MBOMContinuousPhaseReference")||
				_dicoServices.isKindOf(ctx,sBOType,"MBOMContinuousInProcessItem")||	
				_dicoServices.isKindOf(ctx,sBOType,"DELConstructionStructure")||
				_dicoServices.isKindOf(ctx,sBOType,"DELConstructionWorkPackageEach")||
				_dicoServices.isKindOf(ctx,sBOType,"DELConstructionWorkPackageGroup")||
				_dicoServices.isKindOf(ctx,sBOType,"DELConstructionWorkPackageLength")||
				_dicoServices.isKindOf(ctx,sBOType,"DELConstructionWorkPackageArea")||
				_dicoServices.isKindOf(ctx,sBOType,"DELConstructionWorkElementEach")||
				_dicoServices.isKindOf(ctx,sBOType,"DELConstructionWorkElementArea")||
				_dicoServices.isKindOf(ctx,sBOType,"DELConstructionWorkElementLength")) {
			    bRet=true;
			}
		} else if (sPartition.equals("OccRefScope")){
			if (_dicoServices.isKindOf(ctx,sBOType,"ElementaryEndItem")) {
	                    bRet = true;
	                }
		}
		return bRet;
	}


/** Create MBOM Predecessors */
	public List<LinkOutputAndErrorInfo> insertMBOMPredecessors(Context ctx, INavBus iSuccessor, List<INavBus> iPredecessors,Hashtable<String, Object> hParams) throws MBOMWebException,CommonWebException,Exception 
	{
		List<LinkOutputAndErrorInfo> listLinkOutputAndErrorInfo = new ArrayList<LinkOutputAndErrorInfo>();
		List<INavBus> successorsForOutput = new ArrayList<INavBus>();
		successorsForOutput.add(iSuccessor);
		List<INavBus> outputBuses = new ArrayList<INavBus>();
		
		// Records the kind of each predecessor in input order, so the loop further down can merge
		// both lists back into that order.
		List < BaseKind > kindList = new ArrayList <>();
		
		//To store the predecessors which are connections (instances)
		List < INavBusConnection > connectionListPred = new ArrayList <>();
		//To store the predecessors which are business objects (references)
		List < INavBusObject > boListPred = new ArrayList <>();

		INavBusObject boSuccessor = null;
		INavBusConnection connSuccessor = null;
		INavBusObject explicitDataRequirement = null;

		if (iSuccessor==null){
			throw new CommonWebException(CommonWebException.badInput_ErrorCode, new String[]{"iSuccessor"}, "iSuccessor is null");
		}

		// All predecessors are checked before the successor's kind, so predecessor errors are
		// reported first. A null list throws NullPointerException. An empty list gives one
		// succeeded result with no output buses, unless the successor has explicit input, where
		// nothing is inserted and the result is failed.
		for(INavBus predecessor : iPredecessors) {
			if(predecessor==null) {
				throw new CommonWebException(CommonWebException.badInput_ErrorCode, new String[]{"iPredecessors"}, "at least one element of iPredecessors is null");
			}
			if(!isAMBOM(ctx,predecessor)) {
				throw new CommonWebException(CommonWebException.badInput_ErrorCode, new String[]{"iPredecessors"}, "at least one element of iPredecessors is not an MBOM");
			} else if (((IOxIdentifiable)predecessor).getOxid().getKind().equals(BaseKind.connection)) {
				connectionListPred.add((INavBusConnection)predecessor);
				kindList.add(BaseKind.connection);
				
			} else {
				boListPred.add((INavBusObject)predecessor);
				kindList.add(BaseKind.businessobject);
			}
		}

		if(!isAMBOM(ctx,iSuccessor)) {
			throw new CommonWebException(CommonWebException.badInput_ErrorCode, new String[]{"iSuccessor"}, "iSuccessor is not an MBOM");
		} else if (((IOxIdentifiable)iSuccessor).getOxid().getKind().equals(BaseKind.connection)) {
			connSuccessor = (INavBusConnection)iSuccessor;
		} else {
			boSuccessor = (INavBusObject)iSuccessor;
		}

		// A successor with explicit input must be an instance. Any other successor accepts only
		// references as predecessors, because instances given for it are rejected below.
		boolean isMBOMWithDataRequirementForSuccessor = isAMBOMWithExplicitInput(ctx,iSuccessor);
		//If isMBOMWithDataRequirementForSuccessor is true, we need the iSuccessor to be a connection. 
		if(isMBOMWithDataRequirementForSuccessor) {
			if(connSuccessor ==null) {
				throw new MBOMWebException(MBOMWebException.InsertPredecessor1_ErrorCode, "Insert predecessor is not possible when successor is a MBOMWithDR, if successor is not an instance.");
			}
		}
		else {
			if(connectionListPred.size()>0) {
				throw new MBOMWebException(MBOMWebException.InsertPredecessor1_ErrorCode, "Insert predecessor is not possible when successor is a MBOMWithoutDR, and predecessor is an instance. You must give references for iPredecessor.");
			}
		}

		List<INavBusConnection> listInsertedPred = new ArrayList<>();
		INavBusObject predCreated = null;

		if(boListPred.size() > 0 ) {
			INavBusObject sourceBusObject = null;
			//Get the sourceBusObject information, depending on iSuccessor and isMBOMWithDataRequirementForSuccessor
			if(!isMBOMWithDataRequirementForSuccessor) {
				if(connSuccessor != null ) {
					sourceBusObject = connSuccessor.getTo();
				} else if (boSuccessor != null) {
					sourceBusObject = boSuccessor;
				} else {
					throw new CommonWebException(CommonWebException.badInput_ErrorCode, new String[]{"iSuccessor"}, "iSuccessor is neither a reference nor an instance");
				}
			}
			else {
				//connSuccessor was checked to be non-null above
				sourceBusObject = connSuccessor.getFrom();
			}
			IConnectionAuthoringServices connectionAuthoringServices = 
					AuthoringServicesProvider.getConnectionAuthoringServices();
			List iListConnInfos 
			= new ArrayList< >(6);

			for(INavBusObject bo : boListPred) {
				Object navBusConnectionWrapper = 
						NavBusConnectionWrapperFactoryProvider.getNavBusConnectionWrapperInfoProvider(sourceBusObject, bo, null, null, null);
				iListConnInfos.add(navBusConnectionWrapper);
			}
			listInsertedPred = connectionAuthoringServices.insert(ctx, iListConnInfos, null ,hParams);
		}

		//Now we build the lists for LinkOutputAndErrorInfo
		int iPredForObj = 0;
		int iPredForConn = 0;

		// Rebuilds the output in the caller's order of iPredecessors. An instance given as input
		// is echoed back, and each reference is replaced by the connection created for it. This
		// relies on insert returning one connection per entry of boListPred, in the same order.
		for(BaseKind item:kindList) {
				if(item.equals(BaseKind.connection)) {
					outputBuses.add(connectionListPred.get(iPredForConn));
					iPredForConn++;
				}
				else {
					outputBuses.add(listInsertedPred.get(iPredForObj));
					iPredForObj++;
				}
		}
		// Create Explicit Data Requirement
		if(isMBOMWithDataRequirementForSuccessor) {
			// Creates the Data Requirement if it does not already exist
			if(connSuccessor != null ) {
				Set<INavBusConnection> connectionListPredAndInsertPred = new HashSet<INavBusConnection>();
				Set<INavBusConnection> connectionListExplicitPred = new HashSet<INavBusConnection>();
				Set<INavBusConnection> connectionListSuccessor = new HashSet<INavBusConnection>();
				connectionListSuccessor.add(connSuccessor);
				// Collects the predecessors already linked to the successor by explicit Data
				// Requirements. A null list for an entry is skipped.
				Map<INavBusConnection,List<DataRequirementInfos>> dataRequirementInfosAll = MBOMDataRequirementServices.getExplicitPredecessors(ctx,connectionListSuccessor);
				for(Map.Entry<INavBusConnection,List<DataRequirementInfos>> entry : dataRequirementInfosAll.entrySet()) {
					List<DataRequirementInfos> currentDataRequirementInfos = entry.getValue();
					if (currentDataRequirementInfos != null) {
						for(DataRequirementInfos dataRequirementInfos:currentDataRequirementInfos) {
							connectionListExplicitPred.add(dataRequirementInfos.getPredecessor());
						}
					}
				}

				for(INavBusConnection connAlreadyExistingPred : connectionListPred) {
					// Instance predecessors that are already explicit predecessors of the
					// successor are skipped, so no second Data Requirement is created for them.
					// Newly inserted connections are always added.
					if(!isSetContainingConnection(connectionListExplicitPred,connAlreadyExistingPred))
					{
						connectionListPredAndInsertPred.add(connAlreadyExistingPred);
					}
				}

				connectionListPredAndInsertPred.addAll(listInsertedPred);

				// Only the last Data Requirement created is kept for the output. If the set is
				// empty, the value stays null and the result is reported as failed.
				for(INavBusConnection connPred: connectionListPredAndInsertPred) {
					explicitDataRequirement = createExplicitDataRequirement(ctx,connPred,connSuccessor);
				}
				if (explicitDataRequirement != null)
					listLinkOutputAndErrorInfo.add(new LinkOutputAndErrorInfo(successorsForOutput, outputBuses, LinkOutputAndErrorInfo.status.succeeded, explicitDataRequirement));
				else
					listLinkOutputAndErrorInfo.add(new LinkOutputAndErrorInfo(successorsForOutput, outputBuses, LinkOutputAndErrorInfo.status.failed, explicitDataRequirement));
			}
			else {
				throw new MBOMWebException(MBOMWebException.InsertPredecessor3_ErrorCode, "Not possible to create Explicit Data Requirement.");
			}
		} else {
			// Without Data Requirement, the insertion result is always reported as succeeded.
			listLinkOutputAndErrorInfo.add(new LinkOutputAndErrorInfo(successorsForOutput, outputBuses, LinkOutputAndErrorInfo.status.succeeded, explicitDataRequirement));
		}

		return listLinkOutputAndErrorInfo;
	}
}
