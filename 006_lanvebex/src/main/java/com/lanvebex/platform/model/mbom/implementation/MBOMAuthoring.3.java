package com.lanvebex.platform.model.mbom.implementation;
import com.lanvebex.knowledge_itfs.IKweDictionary;
import com.lanvebex.knowledge_itfs.KweInterfacesServices;
import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.Oxid;
import com.lanvebex.platform.model.PathHolder;
import com.lanvebex.platform.model.SRHolder;
import com.lanvebex.platform.model.itf.ISRService;
import com.lanvebex.platform.model.itf.nav.INavBus;
import com.lanvebex.platform.model.itf.nav.INavBusConnection;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.itf.nav.IOxIdentifiable;
import com.lanvebex.platform.model.mbom.itf.IMBOMAuthoringServices;
import com.lanvebex.platform.model.mbom.services.MBOMScopeAndImplServices;
import com.lanvebex.platform.model.mbom.services.MBOMUpperScopesInfos;
import com.lanvebex.platform.model.services.MdDictionaryServices;
import com.lanvebex.platform.model.services.MdEventLogServicesWithUserFactManagement;
import com.lanvebex.platform.model.services.SemanticRelationsServices;
import com.lanvebex.platform.model.services.links.LinkOutputAndErrorInfo;
import com.lanvebex.platform.model.services.links.LinkRelationInformation;
import com.lanvebex.platform.model.services.links.ScopeLinkOutputInfo;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class MBOMAuthoring extends MBOMNavigation implements
		IMBOMAuthoringServices {

	private final XLogger _logger = XLoggerFactory.getXLogger(MBOMAuthoring.class);
	private final MdDictionaryServices _dicoServices = MdDictionaryServices.getDictionaryServices();
	/**
	 * Only presence matters for both variables. They are read once at class load, so changing them
	 * takes effect only after a restart.
	 */
	private static final String noSupportILOnMBOM = System.getenv("DELMIA_ManageModelWithoutILOnMBOM");
	private static final String checkExistingScope = System.getenv("DEL_DoCheckOnScopeExistenceBeforeILCreation");

	/**
	 * This creates a semantic relation on the last implementing instance with role Reference3 and
	 * semantics PLM_ImplementLink_Target. Its single target path is the implemented path, in the
	 * given order.
	 */
	private void createImplementLinkSROnInstance(Context iContext, List<INavBusConnection> iImplementingPathInst,
			List<INavBusConnection> iImplementedPathInst) throws Exception {

		if (iImplementingPathInst == null || iImplementingPathInst.isEmpty()) {
			throw new CommonWebException(CommonWebException.badInput_ErrorCode,
					new String[] {"iImplementingPathInst"}, "iImplementingPathInst is null or empty");
		}

		// A null last instance is rejected here, because the relation is created on that
		// instance's Oxid.
		INavBusConnection implementing=iImplementingPathInst.get(iImplementingPathInst.size()-1);
		if (implementing==null) {
			throw new CommonWebException(CommonWebException.badInput_ErrorCode,
					new String[] {"iImplementingPathInst"}, "Last instance of iImplementingPathInst is null");
		}

		ISRService iSrService =SemanticRelationsServices.getSRServices();
		List<PathHolder> listPathHolders = new ArrayList<PathHolder>(1);
		List<INavBus> path = new ArrayList<INavBus>();
		for (int i = 0; i < iImplementedPathInst.size(); i++)
		{
			path.add(iImplementedPathInst.get(i));
		}
		PathHolder pathHolder = new PathHolder(path);
		listPathHolders.add(pathHolder);
		SRHolder srHolder=new SRHolder(listPathHolders, "Reference3", 
				"PLM_ImplementLink_Target");
		iSrService.createSR(iContext, ((IOxIdentifiable)implementing).getOxid(), srHolder);

		try {
			Hashtable<String, Object> extensions = new Hashtable<String, Object>();
			// The event is logged only after the relation exists. If logging throws, the relation
			// has already been created.
			MdEventLogServicesWithUserFactManagement.logUpdateEventWithUserFactManagement(iContext,
					"SR PLM_ImplementLink_Target created",
					implementing, implementing.getFrom(), implementing.getTo(), true, extensions);
		} catch (CommonWebException e) {
			throw e;
		}

	}

	@Override
	public List<LinkOutputAndErrorInfo> createMBOMImplementLinks(Context iContext, List<List<INavBusConnection>> iImplementPaths,
			List<List<INavBusConnection>> iReferencePaths) throws CommonWebException, Exception 
	{
		_logger.entry(new Object[] { iImplementPaths, iReferencePaths });

	    List<LinkOutputAndErrorInfo> RtnArray	= this.internalMBOMCreateImplementLinks(iContext, iImplementPaths,
			iReferencePaths);

		_logger.exit(RtnArray);

		return RtnArray;
	}

	private List<LinkOutputAndErrorInfo> internalMBOMCreateImplementLinks(Context iContext, List<List<INavBusConnection>> iImplementPaths,
			List<List<INavBusConnection>> iReferencePaths) throws CommonWebException, Exception 
	{
		_logger.entry(new Object[] { iImplementPaths, iReferencePaths });

		List<LinkOutputAndErrorInfo> 	errorImplementLinksMA		= new ArrayList<LinkOutputAndErrorInfo>();

		// Implement and reference paths are paired by index, so both lists must be non-null,
		// non-empty and of equal size. Otherwise the call is rejected before any check runs.
		if (iContext ==null||
		iImplementPaths == null || iImplementPaths.isEmpty() ||
		iReferencePaths == null || iReferencePaths.isEmpty() ||
		iImplementPaths.size() != iReferencePaths.size()) {
			_logger.trace("[MBOMAuthoring.internalMBOMCreateImplementLinks]: Case invalidarg because input are not valid");
					throw new CommonWebException("[MBOMAuthoring.internalMBOMCreateImplementLinks]: either of input lists is null or empty or size mismatch");
		}

		List<INavBusConnection> firstInstances = new ArrayList<INavBusConnection>();
		List<List<INavBusConnection>> allRelevantRefsWithNoScope	= new ArrayList<List<INavBusConnection>>();

		try {
			// Implement links are first checked to know if they could be created or not.
			// When implement links on MBOM are not supported, every path is rejected.
			if(noSupportILOnMBOM!=null)
			{
				for(int count=0;count<iImplementPaths.size();count++){
					List<INavBusConnection> iImplementPath = iImplementPaths.get(count);
					List<INavBusConnection> iReferencePath = iReferencePaths.get(count);

					List<INavBus> NavImplementPath = new ArrayList<INavBus>();
					for(int i=0;i<iImplementPath.size();i++){
						NavImplementPath.add(iImplementPath.get(i));
					}

					List<INavBus> NavReferencePath = new ArrayList<INavBus>();
					for(int i=0;i<iReferencePath.size();i++){
						NavReferencePath.add(iReferencePath.get(i));	
					}

					errorImplementLinksMA.add(new LinkOutputAndErrorInfo(NavImplementPath,NavReferencePath,LinkOutputAndErrorInfo.status.patternNOTAuthorized));
				}

				// When this variable is set, every pair is reported as patternNOTAuthorized and
				// nothing is created or checked further.
				return errorImplementLinksMA;
			}

			List<List<INavBusConnection>>	authorizedImplementPaths	= new ArrayList<List<INavBusConnection>>();
			List<List<INavBusConnection>> authorizedReferencePaths	= new ArrayList<List<INavBusConnection>>();

			// Check existence of scope when needed on reference side
			if(checkExistingScope!=null){
				
				// This is reset to true after each pair. When the last instance is null the scope
				// check is skipped, and without the reset the previous pair's verdict would carry
				// over.
				Boolean	accepted		= true;
				
				for(int count=0;count<iImplementPaths.size();count++){
					List<INavBusConnection> iImplementPath = iImplementPaths.get(count);
					List<INavBusConnection> iReferencePath = iReferencePaths.get(count);

					// 1bis/-->Check existence of scope when needed on reference side<--
					//  if not, create implement link is denied
					List<INavBus> NavImplementPath = new ArrayList<INavBus>();
					for(INavBusConnection navInst : iImplementPath)
						NavImplementPath.add(navInst);

					List<INavBus> NavReferencePath = new ArrayList<INavBus>();
					for(INavBusConnection navInst : iReferencePath)
						NavReferencePath.add(navInst);

					if (iImplementPath!=null && iImplementPath.size()>0 && iReferencePath!=null && iReferencePath.size()>0) {
						INavBusConnection implementedInst=iImplementPath.get(iImplementPath.size()-1);
						if(implementedInst!=null){
							// The scope check runs on the object the last implementing instance
							// points to, not on the instance itself.
							accepted = isILCreationAuthorizedAccordingToScopeExistence(iContext, implementedInst.getTo());
						}
						if(accepted==false){
							errorImplementLinksMA.add(new LinkOutputAndErrorInfo(NavImplementPath,NavReferencePath,
									LinkOutputAndErrorInfo.status.missingMandatoryScopeOnRef));
						} else {
							authorizedImplementPaths.add(iImplementPath);
							authorizedReferencePaths.add(iReferencePath);
						}
						
					} else {
						errorImplementLinksMA.add(new LinkOutputAndErrorInfo(NavImplementPath,NavReferencePath,
								LinkOutputAndErrorInfo.status.invalidArg));
					}
					
					accepted=true;
				}
			} else {
				for(int count=0;count<iImplementPaths.size();count++){
					List<INavBusConnection> iImplementPath = iImplementPaths.get(count);
					List<INavBusConnection> iReferencePath = iReferencePaths.get(count);
					authorizedImplementPaths.add(iImplementPath);
					authorizedReferencePaths.add(iReferencePath);
				}
			}

			// From here on, indexes refer to the filtered pairs, not to the caller's input. The
			// returned list is also not in input order: errors are appended as each check finds
			// them, and creation results come last. Callers must match entries by the paths they
			// carry.
			iImplementPaths = authorizedImplementPaths;
			iReferencePaths = authorizedReferencePaths;
			
			Boolean	isDelFmiFunctionInstancePath = true;
			Boolean	isValid = true;
			
			List<List<INavBusConnection>>	allRelevantIns	= new ArrayList<List<INavBusConnection>>();
			List<List<INavBusConnection>>	allRelevantRefs	= new ArrayList<List<INavBusConnection>>();

			// 1/-->We accept only DELFmiFunctionInstance<--
			//  if not, create implement link is denied and the remaining paths are not checked
			for(int count=0;count<iImplementPaths.size() && isDelFmiFunctionInstancePath;count++){
				List<INavBusConnection> iImplementPath	= iImplementPaths.get(count);
				List<INavBusConnection> iReferencePath	= iReferencePaths.get(count);

				isDelFmiFunctionInstancePath = true;
				int instNb = 0;
				while(instNb<iImplementPath.size() && isDelFmiFunctionInstancePath){
					INavBusConnection implInst = iImplementPath.get(instNb);
					// Null instances are skipped here rather than rejected. The same applies to
					// the reference-side loop below.
					if(implInst!=null){
						String implInstType = ((IOxIdentifiable)implInst).getOxid().getType();
						if ( ! _dicoServices.isKindOf(iContext, implInstType, "DELFmiFunctionInstance"))
							isDelFmiFunctionInstancePath = false;
					}
					instNb++;
				}


				List<INavBus> impPath_NavObjLightCopy	= new ArrayList<INavBus>();
				for(INavBusConnection navInst : iImplementPath)
					impPath_NavObjLightCopy.add(navInst);

				List<INavBus> refPath_NavObjLightCopy	= new ArrayList<INavBus>();
				for(INavBusConnection navInst : iReferencePath)
					refPath_NavObjLightCopy.add(navInst);

				if(!isDelFmiFunctionInstancePath){
					errorImplementLinksMA.add(new LinkOutputAndErrorInfo(impPath_NavObjLightCopy,refPath_NavObjLightCopy,
							LinkOutputAndErrorInfo.status.invalidArg));
				}


				// 2/-->We do not accept Function Instances linked to MBOM continuous in-process items<--
				//  if not, create implement link is denied
				Boolean isInShipping = false;

				if(isDelFmiFunctionInstancePath)
				{
					// Only the object at the end of the implement path is type-checked. A null
					// Oxid throws and aborts the whole batch, and because creation happens last,
					// no link is created in that case.
					INavBusConnection transferedInst=iImplementPath.get(iImplementPath.size()-1);
					if(transferedInst != null) {
						INavBusObject relatedObj = transferedInst.getTo();

						if( null != relatedObj) {
							Oxid oxidParent = ((IOxIdentifiable)relatedObj).getOxid();
							if (null==oxidParent) {
								_logger.debug("ERROR: MBOMAuthoring.internalMBOMCreateImplementLinks: bad input, MBOM is null");
								throw new CommonWebException(CommonWebException.badInput_ErrorCode,
										new String[] {"iMBOMreference"}, "[MBOMAuthoring.internalMBOMCreateImplementLinks]: bad input, MBOM is null");   				
							}
							String stringTypeParent = oxidParent.getType();			

							IKweDictionary kweDict = KweInterfacesServices.getKweDictionary();
							if (null==kweDict) {
								_logger.debug("ERROR: MBOMAuthoring.internalMBOMCreateImplementLinks: knowledge dictionary is not found");
								throw new CommonWebException(CommonWebException.serviceNotFound_ErrorCode,
										new String[] {"IKweDictionary"}, "knowledge dictionary is not found");   
							}

							// Function instances pointing to a continuous in-process item are
							// refused, so they never reach the scope checks.
							if(kweDict.findType(iContext, stringTypeParent).isaKindOf("MBOMContinuousInProcessItem")){
								isInShipping = true;
								errorImplementLinksMA.add(new LinkOutputAndErrorInfo(impPath_NavObjLightCopy,refPath_NavObjLightCopy,
										LinkOutputAndErrorInfo.status.patternNOTAuthorized));
							}
						}
					}

					if(!isInShipping)
					{
						// 3/-->We accept only reference on VPMInstance or EBOM<--
						//  if not, create implement link is denied
						Boolean isReferenceOnVPMInstOrBOM = true;
						int refNb=0;
						while(refNb<iReferencePath.size() && isReferenceOnVPMInstOrBOM == true)
						{
							INavBusConnection refInst=iReferencePath.get(refNb);
							if(refInst!=null){
								String refInstType = ((IOxIdentifiable)refInst).getOxid().getType();

								// Each non-null reference instance must be a kind of VPMInstance
								// or of EBOM. The first one that is neither stops the scan.
								if ( ! _dicoServices.isKindOf(iContext, refInstType, "VPMInstance") && ! _dicoServices.isKindOf(iContext, refInstType, "EBOM") )
									isReferenceOnVPMInstOrBOM = false;
							}
							refNb++;
						}
						if(isReferenceOnVPMInstOrBOM == false){
							errorImplementLinksMA.add(new LinkOutputAndErrorInfo(impPath_NavObjLightCopy,refPath_NavObjLightCopy,
									LinkOutputAndErrorInfo.status.invalidArg));
						}
						else
						{
							allRelevantIns.add(iImplementPath);
							allRelevantRefs.add(iReferencePath);
						}
					}
				}
			}

			List<List<INavBusConnection>>	allRelevantImplementedIns	= new ArrayList<List<INavBusConnection>>();
			List<List<INavBusConnection>>	allRelevantImplementingIns	= new ArrayList<List<INavBusConnection>>();

			// 4/-->Check if instance, path to implement and path on reference are valid all together<--
			//   if not, create implement link is denied
			for(int i=0;i<allRelevantIns.size();i++)
			{
				List<INavBusConnection> iImplementPath = allRelevantIns.get(i);
				List<INavBusConnection> iReferencePath = allRelevantRefs.get(i);

				// Scope is evaluated on the object owning the first instance of each path, and it
				// is compared with the object owning the first reference instance.
				INavBusConnection InstImplementPath = iImplementPath.get(0);
				INavBusConnection InstReferencePath = iReferencePath.get(0);

				if(InstImplementPath!=null && InstReferencePath!=null){

					INavBusObject pointingObj = InstImplementPath.getFrom();
					INavBusObject refObj = InstReferencePath.getFrom();

					ScopeLinkOutputInfo errorEnumCheckILPathOfCreateIL=getScopeFullOrPartial(iContext,pointingObj);
					List<INavBus> listImplScopes = errorEnumCheckILPathOfCreateIL.getScopedObject();
					ScopeLinkOutputInfo.errorStatus scopeStatus = errorEnumCheckILPathOfCreateIL.getErrorStatusValue();

					if(scopeStatus==ScopeLinkOutputInfo.errorStatus.noExistingScope){
						// Only single-instance paths that do not support contextual links are
						// deferred to upper-scope resolution. firstInstances and
						// allRelevantRefsWithNoScope are filled together, so index i in one
						// matches index i in the other.
						if(!isSupportingContextualImplementLink(iContext, iImplementPath) && 1==iImplementPath.size()){
							firstInstances.add(InstImplementPath); // we store all the MBOM first Instances
							allRelevantRefsWithNoScope.add(iReferencePath);
						}
						else {
							List<INavBus> implemPathCopy	= new ArrayList<INavBus>();
							for(INavBusConnection navInst : iImplementPath)
								implemPathCopy.add(navInst);

							List<INavBus> refPathCopy		= new ArrayList<INavBus>();
							for(INavBusConnection navInst : iReferencePath)
								refPathCopy.add(navInst);

							errorImplementLinksMA.add(new LinkOutputAndErrorInfo(implemPathCopy,refPathCopy ,
									LinkOutputAndErrorInfo.status.noExistingScope));
						}
					}
					else if(scopeStatus==ScopeLinkOutputInfo.errorStatus.SLAlreadyExistingBroken){ 					
						List<INavBus> implemPathCopy	= new ArrayList<INavBus>();
						for(INavBusConnection navInst : iImplementPath)
							implemPathCopy.add(navInst);

						List<INavBus> refPathCopy		= new ArrayList<INavBus>();
						for(INavBusConnection navInst : iReferencePath)
							refPathCopy.add(navInst);

						errorImplementLinksMA.add(new LinkOutputAndErrorInfo(implemPathCopy,refPathCopy ,
								LinkOutputAndErrorInfo.status.brokenExistingScope));
					}
					else {
						// The pair is accepted only when the first scoped object has the same id
						// as the root of the reference path. This branch compares getId values,
						// while the upper-scope branch below compares physical ids.
						String listImplementScopes = ((IOxIdentifiable)listImplScopes.get(0)).getOxid().getId();
						String refObjPhysId = ((IOxIdentifiable)refObj).getOxid().getId();
						
						if(listImplementScopes.equals(refObjPhysId)){
							allRelevantImplementingIns.add(iImplementPath);
							allRelevantImplementedIns.add(iReferencePath);

						} else {
							List<INavBus> implemPathCopy	= new ArrayList<INavBus>();
							for(INavBusConnection navInst : iImplementPath)
								implemPathCopy.add(navInst);

							List<INavBus> refPathCopy		= new ArrayList<INavBus>();
							for(INavBusConnection navInst : iReferencePath)
								refPathCopy.add(navInst);
							errorImplementLinksMA.add(new LinkOutputAndErrorInfo(implemPathCopy,refPathCopy,
									LinkOutputAndErrorInfo.status.ILPathInvalid));
						}
					}

				} else {
					List<INavBus> implemPathCopy	= new ArrayList<INavBus>();
					for(INavBusConnection navInst : iImplementPath)
						implemPathCopy.add(navInst);

					List<INavBus> refPathCopy		= new ArrayList<INavBus>();
					for(INavBusConnection navInst : iReferencePath)
						refPathCopy.add(navInst);

					errorImplementLinksMA.add(new LinkOutputAndErrorInfo(implemPathCopy,refPathCopy,
							LinkOutputAndErrorInfo.status.invalidArg));
				}
			}

			// All deferred first instances are resolved in one call. The map is keyed by the
			// connection objects themselves, and an instance missing from the map is reported as
			// noExistingScope.
			Map<INavBusConnection, MBOMUpperScopesInfos> mapScopesMBOMCopy = MBOMScopeAndImplServices.getUpperScopeInformationFromMBOMInstances(iContext,firstInstances);

			for(int i = 0; i<firstInstances.size();i++){
				INavBusConnection firstIns = firstInstances.get(i);
				List<INavBusConnection> iReferencePath = allRelevantRefsWithNoScope.get(i);
				List<INavBus> iImplementingPath = new ArrayList<INavBus>();
				iImplementingPath.add(firstIns);

				Oxid instOxid=((IOxIdentifiable)firstIns).getOxid();
				List<INavBus> iReferencePathNav = new ArrayList<INavBus>();

				for(INavBusConnection navInst : iReferencePath)
					iReferencePathNav.add(navInst);

				String strInstOxid = instOxid.getPhysicalid();
				if(mapScopesMBOMCopy.containsKey(firstIns)){

					MBOMUpperScopesInfos upperInfos = mapScopesMBOMCopy.get(firstIns);
					List<INavBusObject> listUpperScopes = upperInfos.getListUpperScopes();

					if(listUpperScopes == null || listUpperScopes.isEmpty()){
						errorImplementLinksMA.add(new LinkOutputAndErrorInfo(iImplementingPath,iReferencePathNav,
								LinkOutputAndErrorInfo.status.noExistingScope));
						_logger.debug("[internalCreateImplementLinks]: no upper scope exists {}",strInstOxid);
					}
					else{
						// More than one upper scope is ambiguous, so no link is created for that
						// instance.
						if(listUpperScopes.size()>1){
							errorImplementLinksMA.add(new LinkOutputAndErrorInfo(iImplementingPath,iReferencePathNav,
									LinkOutputAndErrorInfo.status.multiExistingScopes));
							_logger.debug("[internalCreateImplementLinks]: multi upper scopes exist {}",strInstOxid);
						} else if(listUpperScopes.size()==1){
							INavBusObject upperScope = listUpperScopes.get(0);

							// A null entry in the upper-scope list stands for a scope link that
							// exists but cannot be resolved.
							if(upperScope == null){
								_logger.debug("[internalCreateImplementLinks]: scope already exist , but broken {}",strInstOxid);
								errorImplementLinksMA.add(new LinkOutputAndErrorInfo(iImplementingPath,iReferencePathNav,
										LinkOutputAndErrorInfo.status.brokenExistingScope));
							}
							else {
								_logger.trace("[internalCreateImplementLinks]: check compatibility between path to implement and scope on reference of MBOM instance");

								// The reference path must start under the same physical object as
								// the single upper scope. For example, root physical id X against
								// upper scope X is accepted, and X against Y gives ILPathInvalid.
								String scopeID = ((IOxIdentifiable)iReferencePath.get(0).getFrom()).getOxid().getPhysicalid();
								String upperScopeID = ((IOxIdentifiable)upperScope).getOxid().getPhysicalid();
								if(scopeID.equals(upperScopeID)){
									// The implementing path is rebuilt with only the first
									// instance, which is the one-element path that was deferred.
									List<INavBusConnection> iImplCopy=new ArrayList<INavBusConnection>();
									iImplCopy.add(firstIns);
									allRelevantImplementingIns.add(iImplCopy);
									allRelevantImplementedIns.add(iReferencePath);
									_logger.debug("[internalCreateImplementLinks]: valid upper scope found {}",strInstOxid);

								} else {
									_logger.debug("[internalCreateImplementLinks]: Problem of compatibility between path to implement and scope on reference of MBOM instance",strInstOxid);
									errorImplementLinksMA.add(new LinkOutputAndErrorInfo(iImplementingPath,iReferencePathNav,
											LinkOutputAndErrorInfo.status.ILPathInvalid));
								}
							}
						} else {
							LinkOutputAndErrorInfo errorImplementLinks = new LinkOutputAndErrorInfo(iImplementingPath,iReferencePathNav,
									LinkOutputAndErrorInfo.status.noExistingScope);
							errorImplementLinksMA.add(errorImplementLinks);

							errorImplementLinksMA.add(errorImplementLinks);
							_logger.debug("[internalCreateImplementLinks]: no upper scope exists {}",strInstOxid);
						}
					}
				} else {
					errorImplementLinksMA.add(new LinkOutputAndErrorInfo(iImplementingPath,iReferencePathNav,
							LinkOutputAndErrorInfo.status.noExistingScope));
					_logger.debug("[internalCreateImplementLinks]: no upper scope exists {}",strInstOxid);
				}
			}
			
			// Now all paths have been checked;
			// all ILs that could be created are in allRelevantImplementedIns/allRelevantImplementingIns;
			// all others are in errorImplementLinksMA

			List<List<INavBusConnection>>	validRelevantImplementedIns	= new ArrayList<List<INavBusConnection>>();
			List<List<INavBusConnection>>	validRelevantImplementingIns	= new ArrayList<List<INavBusConnection>>();
			
			// 5-->Check if there is no Existing implement link Broken or Solved<--
			//  if yes, create implement link is denied and we provide correct error
			if(allRelevantImplementingIns.size()>0){
				
				_logger.debug("[MBOMAuthoring.internalMBOMCreateImplementLinks]: Get Map list to Check existing implement Links");
				// The returned list is read by index against allRelevantImplementingIns and
				// allRelevantImplementedIns, so it must keep the same order and size. A null entry
				// means no implement link exists yet, and only those pairs go on to creation.
				List<LinkRelationInformation>getImplementedInstancesPathsFromMBOMPathsL=getImplementedInstancesPathsFromMBOMPaths(iContext,allRelevantImplementingIns,new boolean[]{true,false,false});

				for(int i= 0;i<getImplementedInstancesPathsFromMBOMPathsL.size();i++)
				{
					LinkRelationInformation	pathImplemented		= getImplementedInstancesPathsFromMBOMPathsL.get(i);
					List<INavBusConnection>	implementingPath	= allRelevantImplementingIns.get(i);
					List<INavBusConnection>	implementedPath		= allRelevantImplementedIns.get(i);

					List<INavBus> iImplementPathToBuildError	= new ArrayList<INavBus>();
					List<INavBus> iReferencePathToBuildError	= new ArrayList<INavBus>();

					for(int instNb = 0; instNb<implementingPath.size();instNb++){
						iImplementPathToBuildError.add(implementingPath.get(instNb));
					}
					for(int instNb = 0; instNb<implementedPath.size();instNb++){
						iReferencePathToBuildError.add(implementedPath.get(instNb));
					}
					if(pathImplemented!=null){
						List<Boolean> isSolved=pathImplemented.getStatusIsSolved();
						if(1<=isSolved.size()){
							// The first status decides the reported error: solved gives
							// ILAlreadyExistingSolved, and otherwise ILAlreadyExistingBroken.
							if(isSolved.get(0).booleanValue()){
								_logger.debug("[MBOMAuthoring.internalMBOMCreateImplementLinks]: it already exist a solved implement link on MBOM instance");

								errorImplementLinksMA.add(new LinkOutputAndErrorInfo(iImplementPathToBuildError,iReferencePathToBuildError,
										LinkOutputAndErrorInfo.status.ILAlreadyExistingSolved));
							}else{
								_logger.debug("[MBOMAuthoring.internalMBOMCreateImplementLinks]: it already exist a broken implement link on MBOM instance");

								errorImplementLinksMA.add(new LinkOutputAndErrorInfo(iImplementPathToBuildError,iReferencePathToBuildError,
										LinkOutputAndErrorInfo.status.ILAlreadyExistingBroken));
							}
							_logger.debug("[MBOMAuthoring.internalMBOMCreateImplementLinks]:  implement link already exists on MBOM instance");
						}
					}
					else{
						validRelevantImplementedIns.add(implementedPath);
						validRelevantImplementingIns.add(implementingPath);
						
					}
				}
			}

			// Create the implement links that passed all checks
			for(int i=0;i<validRelevantImplementingIns.size();i++)
			{
				List<INavBusConnection> 	iImplementPath = validRelevantImplementingIns.get(i);
				List<INavBusConnection> 	iReferencePath = validRelevantImplementedIns.get(i);
				_logger.debug("[MBOMAuthoring.internalMBOMCreateImplementLinks]: implement link creation");

				// Creation skips all checks, so only pairs that passed every step above may reach
				// this call. Its result, whether success or error, is appended to the same list.
				LinkOutputAndErrorInfo	InfoILCreation	= this.createMBOMImplementLinkWithNoCheck(iContext, iImplementPath, iReferencePath);
				errorImplementLinksMA.add(InfoILCreation);
			}
		} catch(Exception e){
			e.printStackTrace();
			_logger.catching(e);
			_logger.debug("[MBOMAuthoring.internalMBOMCreateImplementLinks]: implement link creation failed");
			_logger.exit();
			throw e;
		}

		_logger.exit(errorImplementLinksMA);

		return errorImplementLinksMA;
	}

	/*
	 *   Checks whether implement link creation is allowed on this object,
	 *   according to the existence of its mandatory scope
	 */
	private Boolean isILCreationAuthorizedAccordingToScopeExistence(Context iContext, INavBusObject instance) throws Exception {

		boolean	RtnBool = false;
		if(isScopeMandatoryFoMBOM(iContext, instance))
		{
			boolean[] isBroken={true,false,false};
			List<INavBus> lisInstanceToCheck= new ArrayList<INavBus>();
			lisInstanceToCheck.add((INavBus)instance); 

			// With a mandatory scope, exactly one scope entry is expected. No entries, several
			// entries or a null entry all give false.
			List<LinkRelationInformation> scopeInfos	= MBOMScopeAndImplServices.getFullAndPartialScopedReferencesFromList(iContext,lisInstanceToCheck,isBroken);
			if(scopeInfos!=null && scopeInfos.size()==1)
			{
				LinkRelationInformation	scopeInfo	= scopeInfos.get(0);
				if(scopeInfo!=null)
				{
					List<Boolean>			statusIsSolved	= scopeInfo.getStatusIsSolved();
					List<List<INavBus>>		pointedObjects	= scopeInfo.getPointedObjects();
					// An empty status list counts as solved.
					Boolean					isSolved		= true;
					INavBus					scopeUpHier		= null;

					if(!statusIsSolved.isEmpty())
						isSolved = statusIsSolved.get(0);

					if(!pointedObjects.isEmpty())
					{
						List<INavBus>	tmpList1	= pointedObjects.get(0);
						if(!tmpList1.isEmpty())
							scopeUpHier	= tmpList1.get(0);
					}

					// Creation is refused only when the scope is solved but points to nothing. For
					// example, a status of [true] with no pointed object gives false, a status of
					// [false] with no pointed object gives true, and any pointed object gives
					// true.
					if(scopeUpHier==null && isSolved)
						RtnBool	= false;
					else
						RtnBool	= true;
				}
			}
		}
		else
			RtnBool	= true;

		return RtnBool;
	}
}
