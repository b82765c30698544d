package com.lanvebex.platform.model.mbom.implementation;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicFactory;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicItf;
import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.itf.nav.INavBus;
import com.lanvebex.platform.model.itf.nav.INavBusConnection;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.itf.nav.IOxIdentifiable;
import com.lanvebex.platform.model.mbom.itf.IMBOMAuthoringServices;
import com.lanvebex.platform.model.services.MdDictionaryServices;
import com.lanvebex.platform.model.services.MdExpandBaseServicesProvider;
import com.lanvebex.platform.model.services.links.LinkImpactDiagnosis;
import com.lanvebex.platform.model.services.links.LinkOutputAndErrorInfo;
import com.lanvebex.platform.model.services.links.LinkRelationInformation;
import com.lanvebex.platform.model.services.links.ScopeLinkOutputInfo;
import com.lanvebex.platform.model.templates.services.NavigationTemplates;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Authoring operations on MBOM scope links and implement links, built on the navigation services
 * of MBOMNavigation.
 */
public class MBOMAuthoring extends MBOMNavigation implements IMBOMAuthoringServices {

	private final XLogger _logger = XLoggerFactory.getXLogger(MBOMAuthoring.class);

	private final MdDictionaryServices _dicoServices = MdDictionaryServices.getDictionaryServices();

	/**
	 * Shared by all instances and created once when the class loads.
	 */
	private static final IPLMDictionaryPublicItf _dico = new IPLMDictionaryPublicFactory().getDictionary();

	/**
	 * ManageExistingIL : manage existing implement links on the potential impacted MBOM instances (trim or delete them)
	 *   					
	 * @param context
	 * @param mbomReference
	 * @param implementedReference
	 * @param impactedImplementLinks
	 * @param potentialImpactedMBOMInstances
	 * @return the impact diagnosis of the trimmed or deleted implement links
	 * @throws CommonWebException 
	 */
	private List<LinkImpactDiagnosis> ManageExistingIL(Context context, INavBusObject mbomReference, INavBusObject implementedReference, List<LinkRelationInformation> impactedImplementLinks, List<INavBusConnection> potentialImpactedMBOMInstances) throws CommonWebException, Exception {

		// For each MBOM instance whose implement link points into the scope being removed, decides
		// whether to keep, trim or delete that link. It then applies the deletions and
		// re-creations and returns one diagnosis per changed link.
		_logger.entry(new Object[]{context, mbomReference,implementedReference});

		try{
			List<LinkImpactDiagnosis> lImpactDiagnosis = new ArrayList<LinkImpactDiagnosis>();

			// build a list of existing reference followed by its pid
			Map<String, List<INavBusConnection>> ILlistOfImplementedRefPathWithPIDOfImpactedMBOMRef = new HashMap<String, List<INavBusConnection>>();


			List<INavBusConnection> impactedGoodIL = new ArrayList<INavBusConnection>();	
			List<INavBusConnection> listReallyImpactedMBOMInstances = new ArrayList<INavBusConnection>();
			int i=0;
			while (i < impactedImplementLinks.size()) {

				LinkRelationInformation infos = impactedImplementLinks.get(i);
				// The two lists are read by the same index, so potentialImpactedMBOMInstances must
				// be at least as long as impactedImplementLinks; a null entry in
				// impactedImplementLinks only skips that index.
				INavBusConnection oneImpactedMBOMReference = potentialImpactedMBOMInstances.get(i);
				if (infos != null) {
					// get the PID
					List<List<INavBusConnection>> listOfBusConn = infos.getPointedObjects();
					String PIDOfImpactedMBOMReference = ((IOxIdentifiable) oneImpactedMBOMReference).getOxid().getPhysicalid();

					// list of pointed paths holds exactly one path
					if (!(listOfBusConn.isEmpty()) && (listOfBusConn.size() == 1)) {
						// Keyed by physical id, so a second instance with the same id replaces the
						// earlier path.
						ILlistOfImplementedRefPathWithPIDOfImpactedMBOMRef.put(PIDOfImpactedMBOMReference, listOfBusConn.get(0));
						impactedGoodIL.add(oneImpactedMBOMReference);
					}
				}
				i=i+1;				
			}
			// No usable implement link: nothing is deleted or created, and an empty list is
			// returned.
			if (ILlistOfImplementedRefPathWithPIDOfImpactedMBOMRef.isEmpty()) {
				_logger.exit();
				return lImpactDiagnosis;
			}
			_logger.trace("[ManageExistingIL]: real impacted MBOM instances among the potential ones {}", impactedGoodIL);


			_logger.debug("[ManageExistingIL]: Scan of the existing IL for trimming or deletion");
			//Manage existing implement link: scan loaded MBOM structure and check if there are behind former instances for which implement link have to be trimmed or deleted
			List<INavBusConnection> FILsConnectionPath = null;
			INavBusConnection FILFirstConnection = null;
			String implementedVPMRefType = "VPMReference";
			List<String> listSelect = new ArrayList<String>();
			listSelect.add("physicalid");
			List<INavBusConnection> listMBOMInstOnWhichToTrimIL = new ArrayList<INavBusConnection>();
			List<INavBusConnection> listMBOMInstOnWhichToDeleteIL = new ArrayList<INavBusConnection>();
			List<List<INavBusConnection>> listNewImplementedPaths = new ArrayList<List<INavBusConnection>>();
			Map<String,List<INavBusConnection>> FILsConnectionPathForDel = new HashMap<String, List<INavBusConnection>>();
			Map<String,List<INavBusConnection>> FILsConnectionPathForTrim = new HashMap<String, List<INavBusConnection>>();
			//scoped VPMReference->PID from the given IPR
			String implementedVPMRefGivenPID = ((IOxIdentifiable) implementedReference).getOxid().getPhysicalid();
			for(INavBusConnection oneImpactedMBOMReference : impactedGoodIL){
				//loop on impacted MBOM instances

				_logger.trace("[ManageExistingIL]: there are {} IL" , impactedGoodIL.size());
				// set once a match has been found
				boolean isIplmrefdifferentofImplemnetedRef = false;
				List<INavBusConnection> newFILsConnectionPath = new ArrayList<INavBusConnection>();
				String PIDOfImpactedMBOMRef = ((IOxIdentifiable) oneImpactedMBOMReference).getOxid().getPhysicalid();
				// get Implemented Reference Path
				FILsConnectionPath = ILlistOfImplementedRefPathWithPIDOfImpactedMBOMRef.get(PIDOfImpactedMBOMRef);
				if(FILsConnectionPath==null)
					continue;
				else		
				{
					boolean deletedLink = false;
					if (FILsConnectionPath.isEmpty())
					{
					}
					else 
					{
						//get root
						List<String> listOfIdentifidPartPID =new ArrayList<String>();
						FILFirstConnection = FILsConnectionPath.get(0);
						String PIDFirst = ((IOxIdentifiable) FILFirstConnection).getOxid().getPhysicalid();
						listOfIdentifidPartPID.add(PIDFirst);

						List<Map<String, Object>> rootRefIdMap = NavigationTemplates.getFromBusinessObjects_fromRelationships(context, listOfIdentifidPartPID, implementedVPMRefType,listSelect);
						// build PID of root product reference based on id attributes map
						List<String> PIDInstancePathRoot = buildPIDFromListOfMapOfIDAttributes(rootRefIdMap);

						// get(0) throws IndexOutOfBoundsException when the query finds no
						// VPMReference, and the catch below rethrows it.
						_logger.trace("[ManageExistingIL]: PID of product reference Root of path elem {}" , PIDInstancePathRoot.get(0));	
						_logger.trace("[ManageExistingIL]: PID of implemented scope product reference  {}", implementedVPMRefGivenPID);	
						// When the root product above the first connection is itself the
						// implemented reference, the link is left alone. The instance is skipped
						// before it joins the deletion list, and the flag set here is discarded
						// with this iteration.
						if (PIDInstancePathRoot.get(0).equals(implementedVPMRefGivenPID)) {
							isIplmrefdifferentofImplemnetedRef=true;
							_logger.debug("[ManageExistingIL]: existing IL already define in same scope");	
							continue;
						}
						// Every instance reaching this point has its implement link deleted
						// further down, including those that will be trimmed; a trim is a deletion
						// followed by a re-creation on the shortened path.
						listReallyImpactedMBOMInstances.add(oneImpactedMBOMReference);
					}
					for(i=0;i<FILsConnectionPath.size();i++)
					{
						if(deletedLink == true)
							break;
						INavBusConnection currentImplementedConnection = FILsConnectionPath.get(i);
						String PIDInstancePath = ((IOxIdentifiable) currentImplementedConnection).getOxid().getPhysicalid();	
						if(isIplmrefdifferentofImplemnetedRef == false)
						{
							_logger.trace("[ManageExistingIL]: physical id of path elem {}", PIDInstancePath);	
							List<String> listOfIdentifidPartPID =new ArrayList<String>();
							listOfIdentifidPartPID.add(PIDInstancePath);

							// get the VPMReference of related instance reference
							List<Map<String, Object>> FILRefIdMap = NavigationTemplates.getToBusinessObjects_fromRelationships(context, listOfIdentifidPartPID, implementedVPMRefType,listSelect);

							// build PID of implemented product reference based on id attributes map
							List<String> PIDInstancePathRef = buildPIDFromListOfMapOfIDAttributes(FILRefIdMap);

							_logger.trace("[ManageExistingIL]: PID of product reference of path elem {}" ,PIDInstancePathRef.get(0));
							_logger.trace("[ManageExistingIL]: PID of implemented product reference {}" , implementedVPMRefGivenPID);
							// The flag turns true at the first connection whose VPMReference is
							// the implemented reference, and each later connection is then copied
							// into the new path. Example: for path [c0, c1, c2, c3] with c1
							// matching, the trimmed path becomes [c2, c3].
							if (PIDInstancePathRef.get(0).equals(implementedVPMRefGivenPID)) {
								isIplmrefdifferentofImplemnetedRef =true;
								_logger.debug("[ManageExistingIL]: a match has been found between the scoped Product reference and one of the corresponding references in the path of instances");	
								continue;
							}
						} 
						else
						{
							// a match has been found
							if((newFILsConnectionPath != null) && !newFILsConnectionPath.contains(currentImplementedConnection))
								newFILsConnectionPath.add(currentImplementedConnection);

						}
						_logger.trace("[ManageExistingIL]: new path {}" , newFILsConnectionPath);	
						//get the last element
						if ((i==FILsConnectionPath.size()-1) && (isIplmrefdifferentofImplemnetedRef == true) && (newFILsConnectionPath.size()>=1)) {
							_logger.debug("[ManageExistingIL]: this IL will be trimmed");
							_logger.trace("[ManageExistingIL]: MBOM instance where IL will be trimmed {}" , oneImpactedMBOMReference);
							isIplmrefdifferentofImplemnetedRef=false;
							List<INavBusConnection> pathToAdd =new ArrayList<INavBusConnection>();
							pathToAdd.addAll(newFILsConnectionPath);
							// active trim IL
							listNewImplementedPaths.add(pathToAdd);
							_logger.trace("[ManageExistingIL]: number of new path {}" , listNewImplementedPaths.size());	
							listMBOMInstOnWhichToTrimIL.add(oneImpactedMBOMReference);
							_logger.trace("[ManageExistingIL]: number of MBOM instances to trim {}", listMBOMInstOnWhichToTrimIL.size());	
							FILsConnectionPathForTrim.put(PIDOfImpactedMBOMRef, FILsConnectionPath);
							_logger.debug("[ManageExistingIL]: this IL has been trimmed");

						}
						else if ((i==FILsConnectionPath.size()-1) && (isIplmrefdifferentofImplemnetedRef == false)) {
							listMBOMInstOnWhichToDeleteIL.add(oneImpactedMBOMReference);
							FILsConnectionPathForDel.put(PIDOfImpactedMBOMRef, FILsConnectionPath);
							_logger.debug("[ManageExistingIL]: this IL will be deleted");
							_logger.trace("[ManageExistingIL]: MBOM instance where IL will be deleted {}" , PIDOfImpactedMBOMRef);
						}
					}  
				}
			}


			_logger.trace("[ManageExistingIL]: delete existing implement links on all links that should be deleted or trimmed {} " , listReallyImpactedMBOMInstances);								

			if (!(listReallyImpactedMBOMInstances.isEmpty())){
				List<LinkOutputAndErrorInfo> outputAndErrorInfosProD = deleteImplementLinks(context, listReallyImpactedMBOMInstances);
				for(LinkOutputAndErrorInfo deletedImplementLink: outputAndErrorInfosProD)
				{
					_logger.debug("[ManageExistingIL]: the IL has been deleted");

					List<INavBusConnection> implementingInstances = deletedImplementLink.getImplementingInstance();

					// The path is looked up by the physical id of the first implementing instance;
					// it is null for instances that are being trimmed.
					List<INavBusConnection> implementedInstancesPath = FILsConnectionPathForDel.get(((IOxIdentifiable)implementingInstances.get(0)).getOxid().getPhysicalid());

					LinkImpactDiagnosis implementLinkImpact = new LinkImpactDiagnosis(implementingInstances, implementedInstancesPath, LinkImpactDiagnosis.impactStatus.deleted, deletedImplementLink);
					if(deletedImplementLink.getImplementingInstance() == null)
						_logger.debug("[ManageExistingIL]: NULL Implementing PID");
					else
						_logger.debug("[ManageExistingIL]: on MBOM instance {}" ,deletedImplementLink.getImplementingInstance() );	

					// Trimmed instances are also in the deleted batch but have no entry in
					// FILsConnectionPathForDel; this filter keeps them out of the deleted
					// diagnoses so they are reported only as trimmed.
					if (listMBOMInstOnWhichToDeleteIL.containsAll(implementLinkImpact.getImplementingInstancePath()))
						lImpactDiagnosis.add(implementLinkImpact);
				}
			}
			if (listMBOMInstOnWhichToTrimIL.isEmpty())
				_logger.debug("[ManageExistingIL]: listMBOMInstOnWhichToTrimIL is empty");
			else 
				_logger.trace("[ManageExistingIL]: listMBOMInstOnWhichToTrimIL size is {}" , listMBOMInstOnWhichToTrimIL.size());
			if (listNewImplementedPaths.isEmpty())
				_logger.debug("[ManageExistingIL]: listNewImplementedPaths is empty");
			else 
				_logger.trace("[ManageExistingIL]: listNewImplementedPaths size is {}" , listNewImplementedPaths.size());


			// The two lists grow together, one new path per instance, so index i in one matches
			// index i in the other; the size check guards that pairing.
			if ( (listMBOMInstOnWhichToTrimIL != null)
					&& (listNewImplementedPaths != null)
					&& !(listMBOMInstOnWhichToTrimIL.isEmpty())
					&& !(listNewImplementedPaths.isEmpty())
					&& (listMBOMInstOnWhichToTrimIL.size() == listNewImplementedPaths.size())){



				_logger.debug("[ManageExistingIL]: launch create implement link");
			    
				// create implement links

				List<INavBusConnection> implementInstanceErr = new ArrayList<INavBusConnection>();
				List<LinkOutputAndErrorInfo> outputAndErrorInfos = internalCreateImplementLinks(context, listMBOMInstOnWhichToTrimIL, listNewImplementedPaths, false);

				// Every entry returned by the creation is handled as a failure and reported as
				// trimmed with its error info. The instance is remembered so the success loop
				// below skips it.
				for(LinkOutputAndErrorInfo failed: outputAndErrorInfos){

					_logger.debug("[ManageExistingIL]: the trimmed IL creation failed");

					List<INavBusConnection> implementingInstances = failed.getImplementingInstance();

					INavBusConnection iplmgInstaces = implementingInstances.get(0);


					List<INavBusConnection> implementedInstancesPath = FILsConnectionPathForTrim.get(((IOxIdentifiable) iplmgInstaces).getOxid().getPhysicalid());
					LinkImpactDiagnosis implementLinkImpact = new LinkImpactDiagnosis(implementingInstances, implementedInstancesPath, LinkImpactDiagnosis.impactStatus.trimmed, failed);
					if(failed.getImplementingInstance() == null)
						_logger.debug("[ManageExistingIL]: NULL Implementing PID");

					lImpactDiagnosis.add(implementLinkImpact);
					implementInstanceErr.add(iplmgInstaces);

				}
				// Instances absent from the failure list get a diagnosis built here with status
				// succeeded and a copy of their new path.
				for(i = 0;i<listMBOMInstOnWhichToTrimIL.size();i++) {
					_logger.debug("[ManageExistingIL]: the trimmed IL have been correctly created");
					INavBusConnection elemsWithOutError = listMBOMInstOnWhichToTrimIL.get(i);
					if(!implementInstanceErr.contains(elemsWithOutError))
					{
						List<INavBusConnection> implementedInstancesPath = new ArrayList<INavBusConnection>();
						if(elemsWithOutError == null)
							_logger.debug("[ManageExistingIL]: NULL Implementing PID");
						else
						{
							String PIDinstance = ((IOxIdentifiable) elemsWithOutError).getOxid().getPhysicalid();
							_logger.debug("[ManageExistingIL]: Implementing PID is {}",PIDinstance);
							implementedInstancesPath = FILsConnectionPathForTrim.get(PIDinstance);
						}
						List<INavBusConnection> implementingInstancesV = new ArrayList<INavBusConnection>();
						implementingInstancesV.add(elemsWithOutError);
						List<INavBusConnection> listNewImplementedPaths1 = new ArrayList<INavBusConnection>();
						for(INavBusConnection enur :listNewImplementedPaths.get(i))
							listNewImplementedPaths1.add(enur);
						LinkOutputAndErrorInfo outputAndErrorInfoValid = new LinkOutputAndErrorInfo(implementingInstancesV, listNewImplementedPaths1, LinkOutputAndErrorInfo.status.succeeded);

						LinkImpactDiagnosis implementLinkImpact = new LinkImpactDiagnosis(implementingInstancesV, implementedInstancesPath, LinkImpactDiagnosis.impactStatus.trimmed, outputAndErrorInfoValid);

						lImpactDiagnosis.add(implementLinkImpact);
					}

				}
			}
			_logger.exit();
			return lImpactDiagnosis;
		} catch (Exception e) {
			_logger.catching(e);
			_logger.debug("[ManageExistingIL]: failed to  manage existing implement links");

			_logger.exit();
			throw e;
		}
	}


	/**
	 * Build list of PID from list of map which contains Id attributes
	 * @param resultMaps
	 * @return
	 * @throws Exception
	 */
	private List<String> buildPIDFromListOfMapOfIDAttributes(List<Map<String, Object>> resultMaps) throws Exception {
		// Returns the physical ids in the order of the input maps, and an empty input gives an
		// empty list. Any map lacking the key makes the whole call fail with CommonWebException
		// rather than skipping that map.
		_logger.entry(new Object[]{});

		try{
			Integer sizeMap = resultMaps.size();
			_logger.trace("[buildPIDFromListOfMapOfIDAttributes]: number of map {}: ", sizeMap);	

			List<String> PIDlist = new ArrayList<String>();

			for (Integer i =0; i<sizeMap; i++) {
				Map<String,Object> map = resultMaps.get(i);
				String PID;
				String key = "physicalid";
				if (map.containsKey(key)) {
					PID = (String) map.get(key);
					_logger.trace("[buildPIDFromListOfMapOfIDAttributes]: pid {}: ", PID);	
					PIDlist.add(PID);
				}
				else {
					throw new CommonWebException("[buildPIDFromListOfMapOfIDAttributes]", "Map of attribute is not valid");
				}
			}
			_logger.exit(PIDlist);	
			return PIDlist;
		} catch (Exception e) {
			_logger.catching(e);
			throw e;
		}

	}


	/**
	 * Delete a scope link on a MBOM Reference
	 * 
	 * @param context
	 * @param mbomReference
	 * @return
	 * @throws CommonWebException 
	 */
	public ScopeLinkOutputInfo deleteScopeLink(Context context, INavBusObject mbomReference) throws CommonWebException, Exception {
		// Non-partial variant: uses the full scope lookup and the full scope deletion.
		return deleteScopeLinkWithDeleteOnImpactedILs(context, mbomReference,false);
	}


	/**
	 * Delete a scope link on a MBOM Reference and delete associated Implement Link on MBOM instances.
	 * 
	 * @param context
	 * @param mbomReference
	 * @param partial
	 * @return
	 * @throws CommonWebException 
	 */
	private ScopeLinkOutputInfo deleteScopeLinkWithDeleteOnImpactedILs(Context context, INavBusObject mbomReference, boolean partial) throws CommonWebException, Exception {

		// Removes the scope link first and only then deletes the implement links on impacted MBOM
		// instances. Invalid input or a missing scope is reported through the returned status, not
		// by an exception.
		_logger.entry(new Object[]{mbomReference});

		try{
			// The MBOM reference itself is reported as the implemented reference in every result.
			INavBusObject implementedReference = mbomReference;

			List<INavBus> impactedObject = new ArrayList<INavBus>();
			List<LinkImpactDiagnosis> lImpactDiagnosis = new ArrayList<LinkImpactDiagnosis>();

			// Null arguments give invalidArg instead of an exception.
			if ((context == null) || (mbomReference ==null)) {
				ScopeLinkOutputInfo scopeLinkOutputInfo = new ScopeLinkOutputInfo(lImpactDiagnosis, ScopeLinkOutputInfo.errorStatus.invalidArg, implementedReference, impactedObject);

				_logger.exit();
				return scopeLinkOutputInfo;
			}

			// mbomReference not a DELFmiFunctionReference
			if (!_dicoServices.isKindOf(context, ((IOxIdentifiable)mbomReference).getOxid().getType(), "DELFmiFunctionReference")) {
				ScopeLinkOutputInfo scopeLinkOutputInfo = new ScopeLinkOutputInfo(lImpactDiagnosis, ScopeLinkOutputInfo.errorStatus.invalidArg, implementedReference, impactedObject);

				_logger.exit();
				return scopeLinkOutputInfo;
			}



			INavBusObject oldimplementedReference = null;

			//  test if scope link exists

			//get actual scope on MBOM reference
			_logger.debug("[deleteScopeLink]: get actual scope");
			boolean[] selectScopeLink = {true, false, false};
			List<LinkRelationInformation> scopeList = null;
			List<INavBusObject> listScopeMBOMInst = new ArrayList<INavBusObject>();
			listScopeMBOMInst.add(mbomReference);

			if(partial)
				scopeList=  getPartialScopedReferencesFromList(context, listScopeMBOMInst, selectScopeLink);
			else
				scopeList=  getScopedReferencesFromList(context, listScopeMBOMInst, selectScopeLink);

			// A null list, an empty list and a null first entry all lead to the same result:
			// noExistingScope.
			if(scopeList==null) {
				_logger.debug("[deleteScopeLink]: no scope on MBOM reference");

				ScopeLinkOutputInfo equivalenceLinkOutputInfo = new ScopeLinkOutputInfo(lImpactDiagnosis, ScopeLinkOutputInfo.errorStatus.noExistingScope, implementedReference, impactedObject);

				_logger.exit();
				return equivalenceLinkOutputInfo;
			}
			else if(scopeList.isEmpty()) {
				_logger.debug("[deleteScopeLink]: no scope on MBOM reference");

				ScopeLinkOutputInfo equivalenceLinkOutputInfo = new ScopeLinkOutputInfo(lImpactDiagnosis, ScopeLinkOutputInfo.errorStatus.noExistingScope, implementedReference, impactedObject);

				_logger.exit();
				return equivalenceLinkOutputInfo;
			}
			LinkRelationInformation infoScopeInst = scopeList.get(0);
			if (infoScopeInst == null) {
				_logger.debug("[deleteScopeLink]: no scope on MBOM reference");

				ScopeLinkOutputInfo equivalenceLinkOutputInfo = new ScopeLinkOutputInfo(lImpactDiagnosis, ScopeLinkOutputInfo.errorStatus.noExistingScope, implementedReference, impactedObject);

				_logger.exit();
				return equivalenceLinkOutputInfo;
			}

			List<List<INavBusConnection>> lOuidJ = null;
			List<Boolean> statusBoolean = null;
			lOuidJ =  infoScopeInst.getPointedObjects();
			statusBoolean =  infoScopeInst.getStatusIsSolved();
			// The previous scoped reference is recorded only when the scope points to exactly one
			// solved element. When that element is a connection, its from-side object is taken;
			// otherwise impactedObject stays empty.
			if ((lOuidJ != null) && (statusBoolean != null) && (lOuidJ.size() == 1) && (lOuidJ.get(0).size() == 1) && (statusBoolean.size() == 1) && (statusBoolean.get(0) == true)) {
				if (lOuidJ.get(0).get(0) instanceof INavBusObject)
					oldimplementedReference = (INavBusObject) lOuidJ.get(0).get(0);
				else if (lOuidJ.get(0).get(0) instanceof INavBusConnection)
					oldimplementedReference = (INavBusObject)((INavBusConnection) lOuidJ.get(0).get(0)).getFrom();
				impactedObject.add(oldimplementedReference);
			}



			ScopeLinkOutputInfo scopeLinkOutputInfo = null;
			if(partial)
				scopeLinkOutputInfo =  internalDeletePartialScopeLink(context, mbomReference, implementedReference, impactedObject);
			else
				scopeLinkOutputInfo =  internalDeleteScopeLink(context, mbomReference, implementedReference, impactedObject);

			// If the scope deletion returns null, the status stays null, which is not ok, so null
			// is returned to the caller.
			ScopeLinkOutputInfo.errorStatus status = null;
			if (scopeLinkOutputInfo != null)
				status = scopeLinkOutputInfo.getErrorStatusValue();

			// A failed scope deletion is returned as is, and no implement link is touched.
			if (status != ScopeLinkOutputInfo.errorStatus.ok) {
				_logger.exit();
				return scopeLinkOutputInfo;
			}

			_logger.debug("[deleteScopeLink]: manage impact on implement links");
			//delete implement links if any


			List<INavBusConnection> potentialImpactedMBOMInstances = new ArrayList<INavBusConnection>();

			_logger.debug("[deleteScopeLink]: get potential impacted MBOM instances");
			potentialImpactedMBOMInstances = GetImpactedInstancesFromMBOMReference(context, mbomReference, potentialImpactedMBOMInstances);

			_logger.trace("[deleteScopeLink]: potential impacted MBOM instances {}", potentialImpactedMBOMInstances);



			// only if mbomReference is neither a Provide nor a DiscreteByProduct
			if (!_dicoServices.isKindOf(context, ((IOxIdentifiable)mbomReference).getOxid().getType(), "Provide") &&
					!_dicoServices.isKindOf(context, ((IOxIdentifiable)mbomReference).getOxid().getType(), "DiscreteByProduct")) {
				String implementLink = "DELFmiFunctionInstance";
				List<INavBusConnection> listIBC = MdExpandBaseServicesProvider.getMdExpandBaseServices().whereUsed(context, mbomReference, _dico.getRelationClass(context, implementLink));

				if(listIBC != null && !listIBC.isEmpty()) {
					potentialImpactedMBOMInstances.addAll(listIBC);
				}
			}

			//Getting real impacted implement links

			List<INavBusConnection> impactedGoodIL = new ArrayList<INavBusConnection>();		

			List<LinkRelationInformation> impactedImplementLinks = null;
			if ((potentialImpactedMBOMInstances != null) && !(potentialImpactedMBOMInstances.isEmpty())) {
				_logger.debug("[deleteScopeLink]: get implement links on potential impacted MBOM instances");

				boolean  [] selectGetImplLink = {true, false, false, false};
				impactedImplementLinks = getImplementedInstancesPathsFromList(context, potentialImpactedMBOMInstances, selectGetImplLink);
				// Results are matched to instances by index, so a count mismatch aborts with an
				// exception after the scope link has already been deleted.
				if (impactedImplementLinks.size() != potentialImpactedMBOMInstances.size())
					throw new CommonWebException("[MBOMAuthoring::deleteScopeLink] : get implement links on potential impacted MBOM instances failed");

				_logger.debug("[deleteScopeLink]: check if there is at least one implement link impacted");

				// A non-null entry means that instance carries an implement link.
				for(int i = 0; i < impactedImplementLinks.size(); i++){
					//get one by one
					if(impactedImplementLinks.get(i)!= null)
						impactedGoodIL.add(potentialImpactedMBOMInstances.get(i));
				}
			}

			if(impactedGoodIL.size()==0) {
				_logger.debug("[deleteScopeLink]: no impacted Implement Link, delete scope ok");
				return scopeLinkOutputInfo;
			}


			Map<INavBusConnection, List<String>> mapImplInstAndImplemntedInstPath = new HashMap<INavBusConnection, List<String>>();
			boolean errorInImplementLinks = false;
			if (impactedGoodIL.isEmpty())
			{
				_logger.debug("[deleteScopeLink]: No implement link on potential MBOM instance impacted");

				_logger.exit();
				return scopeLinkOutputInfo;
			}
			else if (!impactedGoodIL.isEmpty()) {

				//delete Implement Links

				_logger.debug("[deleteScopeLink]: Delete impacted implement links");
				List<LinkOutputAndErrorInfo> outputAndErrorInfos = deleteImplementLinks(context, impactedGoodIL);

				// The deletion results use the same index pairing, so their count must match too.
				if (outputAndErrorInfos.size() != impactedGoodIL.size())
					throw new CommonWebException("[MBOMAuthoring::deleteScopeLink] : delete implement links on potential impacted MBOM instances failed");

				for(int i = 0; i < outputAndErrorInfos.size(); i++){
					//get one by one
					LinkOutputAndErrorInfo l = outputAndErrorInfos.get(i);
					// Null results are skipped and do not count as an error.
					if(l != null){
						if (l.getStatusValue() != LinkOutputAndErrorInfo.status.succeeded)
							errorInImplementLinks = true;

						List<INavBusConnection> implementingInstances = l.getImplementingInstance();

						List<INavBusConnection> implementedInstancesPath = l.getImplementedInstancePath();

						_logger.trace("[deleteScopeLink]: implement link on {} has been deleted" ,implementingInstances);	
						LinkOutputAndErrorInfo.status iplmStatus = l.getStatusValue();
						String message = l.getMessageFromBL();
						String localizedMessageInfo = l.getNlsMessageInfosFromBL();
						int bLrc = l.getBLrc();

						List<String> imPplImpliPid = new ArrayList<String>();

						INavBusConnection imPplImpliInstances = implementingInstances.get(0);
						if (mapImplInstAndImplemntedInstPath.containsKey(imPplImpliInstances))
							imPplImpliPid = mapImplInstAndImplemntedInstPath.get(imPplImpliInstances);


						LinkOutputAndErrorInfo linkek = new LinkOutputAndErrorInfo(implementingInstances, implementedInstancesPath, iplmStatus, message, bLrc, localizedMessageInfo, imPplImpliPid);


						LinkImpactDiagnosis implementLinkImpact = new LinkImpactDiagnosis(implementingInstances, implementedInstancesPath, LinkImpactDiagnosis.impactStatus.deleted, linkek);

						lImpactDiagnosis.add(implementLinkImpact); 




					}
				}
			}


			// The result carries the messages and return code of the scope deletion, not of the
			// link deletions.
			String message = scopeLinkOutputInfo.getMessageFromBL();
			String localizedMessageInfo = scopeLinkOutputInfo.getNlsMessageInfosFromBL();
			int bLrc = scopeLinkOutputInfo.getBLrc();

			ScopeLinkOutputInfo createScopeLinkManageIL = null;
			// Any implement link that failed to delete turns the overall status to any; the scope
			// link stays deleted either way.
			if (errorInImplementLinks) {

				createScopeLinkManageIL = new ScopeLinkOutputInfo(lImpactDiagnosis, ScopeLinkOutputInfo.errorStatus.any, message, bLrc, localizedMessageInfo, implementedReference, impactedObject);
			}

			else {

				createScopeLinkManageIL = new ScopeLinkOutputInfo(lImpactDiagnosis, ScopeLinkOutputInfo.errorStatus.ok, message, bLrc, localizedMessageInfo, implementedReference, impactedObject);

			}

			_logger.exit();
			return createScopeLinkManageIL;
		} catch (Exception e) {
			_logger.catching(e);
			_logger.debug("[deleteScopeLink]: deletion of scope failed");

			_logger.exit();
			throw e;
		}


	}

}
