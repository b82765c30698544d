package com.lanvebex.platform.model.mbom.implementation;

import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicAttributeItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicFactory;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicItf;
import com.lanvebex.knowledge_itfs.IKweValue;
import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.Oxid;
import com.lanvebex.platform.model.PathHolder;
import com.lanvebex.platform.model.SRHolder;
import com.lanvebex.platform.model.itf.IAttributesAccess;
import com.lanvebex.platform.model.itf.ISRService;
import com.lanvebex.platform.model.itf.nav.INavBus;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.itf.nav.IOxIdentifiable;
import com.lanvebex.platform.model.mbom.itf.IMBOMHowToLinkAuthItf;
import com.lanvebex.platform.model.mbom.services.MBOMServicesProvider;
import com.lanvebex.platform.model.services.BrowseServicesProvider;
import com.lanvebex.platform.model.services.MdAuthoringBaseServices;
import com.lanvebex.platform.model.services.MdDictionaryServices;
import com.lanvebex.platform.model.services.MdEventLogServicesWithUserFactManagement;
import com.lanvebex.platform.model.services.SemanticRelationsServices;
import com.lanvebex.platform.model.services.links.LinkRelationInformation;
import com.lanvebex.platform.model.services.links.ScopeLinkOutputInfo;
import com.lanvebex.platform.model.services.links.ScopeLinkOutputInfo.errorStatus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Implementation that provides authoring services for HowTo links
 * (PLM_SpecifyingReq semantic relations) from Fasten/DetailedFasten MBOM
 * objects to their BundleFastener/BundleFastenerSecondary/Fasten targets.
 * <P>
 * <li>createHowToLinks</li>
 * <li>deleteHowToLinks</li>
 * </P>
 *
 */
public class MBOMHowToLinkAuth implements IMBOMHowToLinkAuthItf {

	/**
	 *  Logger
	 */
    private final XLogger _log = XLoggerFactory.getXLogger(this.getClass());
    /** Interface for Utilities methods about classification. */
    private final MdDictionaryServices _dicoServices = MdDictionaryServices.getDictionaryServices();
    
    private final IPLMDictionaryPublicItf dico = new IPLMDictionaryPublicFactory().getDictionary();
    
	/**
	 * Only whether this environment variable exists is checked; its value is never read.
	 */
	private final static String CREATION_BL_KEY = "DELHowToLinksCreationBL";

	/**
	 * {@inheritDoc}
	 */
	@Override
	public List<ScopeLinkOutputInfo> createHowToLinks(Context iContext, List<INavBusObject> iMBoms, List<INavBusObject> iTargets)
	throws CommonWebException, Exception {

		// One status is added per (MBOM, target) pair, in input order, so statusList.get(i)
		// describes pair i. An exception outside the inner try, for example an input without oxid,
		// discards all statuses and fails the whole call.
		_log.debug("createHowToLinks for MBOMs {} and Targets {}:", iMBoms, iTargets);
		List<ScopeLinkOutputInfo> statusList = new ArrayList<ScopeLinkOutputInfo>();

		// Sources and targets are paired by index, so the lists must have the same size. Null
		// elements are still accepted here and reported one by one below.
		if ((iContext == null) || (iMBoms == null) || iMBoms.isEmpty() || (iTargets == null) || iTargets.isEmpty()
				|| iMBoms.size() != iTargets.size()) {
			throw new CommonWebException(CommonWebException.badInput_ErrorCode,
			"IMBOMHowToLinkAuthItf::createHowToLinks: invalid inputs");
		}

		try {
			int size = iMBoms.size();
			boolean[] requiredAttributes = {false,false,false}; // not useful here
			List<LinkRelationInformation> howToLinksInfo = MBOMServicesProvider
					.getHowToNavigationServices().getHowToLinkTargetsFromMBOMs(iContext, iMBoms, requiredAttributes);
			// The navigation result must have exactly one entry per MBOM because it is read with
			// the same index i as the inputs.
			if (null == howToLinksInfo || (null != howToLinksInfo && howToLinksInfo.size() != size)) {
				throw new CommonWebException(
						CommonWebException.internal_ErrorCode,
				"IMBOMHowToLinkAuthItf::createHowToLinks - We failed to get the existing HowTo link from MBOMs");
			}
			for (int i = 0; i < size; i++) {
				INavBusObject mbom = iMBoms.get(i);
				INavBusObject target = iTargets.get(i);
				if ((null == mbom) || (null == target)) {
					// Invalid inputs
					_log.debug("createHowToLinks: source or target is null");
					// mbom may be null here, so the status can hold a null object.
					statusList.add(new ScopeLinkOutputInfo(errorStatus.invalidArg, mbom));
					continue;
				}

				// we can not trust the input list, we must check if source and target have the correct type
				String mbomType = ((IOxIdentifiable) mbom).getOxid().getType();
				String targetType = ((IOxIdentifiable) target).getOxid().getType();
				boolean isMBOMFasten = false;
				boolean isMBOMDetailedFasten = false;
				boolean isTargetBundleF = false;
				boolean isTargetBundleFS = false;
				boolean isTargetFasten = false;
				if (_dicoServices.isKindOf(iContext, mbomType, "Fasten")) {
					isMBOMFasten = true;
				}
				if (_dicoServices.isKindOf(iContext, mbomType, "DetailedFasten")) {
					isMBOMDetailedFasten = true;
				}
				if (_dicoServices.isKindOf(iContext, targetType, "BundleFastener")) {
					isTargetBundleF = true;
				}
				if (_dicoServices.isKindOf(iContext, targetType, "BundleFastenerSecondary")) {
					isTargetBundleFS = true;
				}
				if (_dicoServices.isKindOf(iContext, targetType, "Fasten")) {
					isTargetFasten = true;
				}
				// Accepted pairs are Fasten to BundleFastener or BundleFastenerSecondary, and
				// DetailedFasten to Fasten. A type that is a kind of both Fasten and
				// DetailedFasten must satisfy both rules.
				if ((isMBOMFasten && (!isTargetBundleF && !isTargetBundleFS))
						|| (isMBOMDetailedFasten && (!isTargetFasten))
						|| (!isMBOMFasten && !isMBOMDetailedFasten)) {
					_log.debug("createHowToLinks: inputs incompatibles or not supported: MBOM type: {} Target type: {}",mbomType, targetType);
					statusList.add(new ScopeLinkOutputInfo(errorStatus.invalidArg, mbom));
					continue;
				}
				List<?> pObjects = howToLinksInfo.get(i).getPointedObjects();
				// An existing link is never replaced. A null pointed object gives
				// SLAlreadyExistingBroken, the same target gives ok without a new write, and a
				// different target gives SLAlreadyExistingSolved.
				if (null != pObjects && !pObjects.isEmpty()) {
					//a HowTo link exists, we can get the status now
					//because there is only one "object type" pointed, 
					//list.get(0) will only contain one element (if there exists services)
					List<INavBus> pointedOjects = (List<INavBus>) pObjects.get(0);
					// An empty inner list counts as no link, so creation goes ahead.
					if (null != pointedOjects && !pointedOjects.isEmpty()){ 
						INavBus previous = pointedOjects.get(0);
						if (null == previous) {
							_log.debug("createHowToLinks: existing broken link for MBOM: {}",mbom);
							statusList.add(new ScopeLinkOutputInfo(
									errorStatus.SLAlreadyExistingBroken, mbom));
							continue;
						}
						_log.debug("createHowToLinks: existing solved link for MBOM: {}",mbom);
						// if we already have a solved HowToLink, we check if
						// the old target is the input target or not and we set
						// the appropriate status
						if (((IOxIdentifiable) previous).getOxid().getId().equals(((IOxIdentifiable) target).getOxid().getId())) {
							_log.debug("createHowToLinks: link is already created for MBOM: {} and Target: {}",mbom, target);
							statusList.add(new ScopeLinkOutputInfo(errorStatus.ok, mbom));
							// The previous and new links are the same, current
							// call has no more job to do
							continue;
						}
						_log.debug("createHowToLinks: existing solved link different from the one to create for MBOM: {} and Target : {}", mbom, target);
						//As the link to create differs from the existing one, let's return an info
						statusList.add(new ScopeLinkOutputInfo(
								errorStatus.SLAlreadyExistingSolved, mbom));
						continue;
					}
				}

				ScopeLinkOutputInfo resultInfo = null;
				MdAuthoringBaseServices.BLoutput blOutputInfo = null;
				boolean isCreationFailed = false;
				
				//check is BL activate to add HowTo Link 
				if(System.getenv(CREATION_BL_KEY)!=null) 
				{
					
					_log.debug("[createHowToLinks]: Creation BL validation");
					// Get output after BL
					List<INavBusObject> iListSource = new ArrayList();
					 iListSource.add(mbom);
					List<INavBusObject> iListTarget = new ArrayList();
					 iListTarget.add(target);
					blOutputInfo = MdAuthoringBaseServices.runEstablishmentBL(iContext,"PLM_SpecifyingReq",mbom,iListSource,iListTarget);
					// Create result obj after BL
					int rc = blOutputInfo.getRc();
					String message = blOutputInfo.getMessage();
					String nlsMessageInfos = blOutputInfo.getNlsMessageInfos();
					
					//Get result as per BL output info
                     if (rc < 0) {
						_log.debug("[createHowToLinks]: BL Failed for MBOM: {} and Target: {}",mbom, target);
						resultInfo = new ScopeLinkOutputInfo(errorStatus.failedInBL, mbom, message, rc,nlsMessageInfos);
						statusList.add(resultInfo);
						isCreationFailed = true;

					} else if (rc == 2) {
						_log.debug("[createHowToLinks]: BL forbid creation for MBOM: {} and Target: {}",mbom, target);
						resultInfo = new ScopeLinkOutputInfo(errorStatus.notAuthorizedByBL, mbom, message, rc,nlsMessageInfos);
						statusList.add(resultInfo);
						isCreationFailed = true;
					}
				}
				//if its not failed in BLs
				if(!isCreationFailed) {
					try {
						_log.debug("[createHowToLinks]: creation for MBOM: {} and Target: {}",mbom, target);
						/* Create Specification */
						String physicalIdTargetType = "Reference3";
						String physicalIdSRType = "PLM_SpecifyingReq";
						// use platform services to create the PLM_SpecifyingReq semantic relation
						ISRService iSRService = SemanticRelationsServices.getSRServices();
						List<PathHolder> pathList = new ArrayList<PathHolder>(1);
						List<INavBus> listSource=new ArrayList();
						listSource.add(target);
						pathList.add(new PathHolder(listSource));
						SRHolder newSRHolder = new SRHolder(pathList, physicalIdTargetType, physicalIdSRType);
						// Any exception after this call, in the strategy copy or the event log,
						// gives the status failed even though the relation may already exist.
						List<?> sourceFamily = iSRService.createSR(iContext, ((IOxIdentifiable) mbom).getOxid(), newSRHolder);
						
						//Retrieve the strategy from the target and assign that value to the MBOM
						if( isMBOMDetailedFasten && isTargetFasten && sourceFamily != null && sourceFamily.size() == 1) {
							
							IAttributesAccess attributesServices = BrowseServicesProvider.getAttributesAccessServices();
							//get the value of the fastener_strategy
							if(attributesServices != null) {
								String fastener_strategy = "Fasten.V_MfgFastenerStrategy";
								//get the strategy attribute of the Fasten class
								IPLMDictionaryPublicAttributeItf attToCheck = dico.getClass(iContext, "Fasten")
										.getAttribute(iContext, fastener_strategy);
								//List of common attributes to retrieve from the target
								List<IPLMDictionaryPublicAttributeItf> commonAttrsToCheck = new ArrayList<IPLMDictionaryPublicAttributeItf>();
								commonAttrsToCheck.add(attToCheck);

								Map<INavBus,Map<IPLMDictionaryPublicAttributeItf,IKweValue>> strategy_values = attributesServices.getPublicAttributes_bulk(iContext,listSource, commonAttrsToCheck);
								//if there's only one value, it means the attribute exists
								if(strategy_values.size() == 1) {
									Map<IPLMDictionaryPublicAttributeItf,IKweValue> values_ofInstance = strategy_values.get(target);
									//if there's only one attribute
									if(values_ofInstance != null && values_ofInstance.size() == 1) {
										String current_strategy = values_ofInstance.get(attToCheck).asString();
										//write value onto the MBOM
										Map<IPLMDictionaryPublicAttributeItf, Object> instanceToAddAttributeTo=new HashMap<IPLMDictionaryPublicAttributeItf,Object>();
										instanceToAddAttributeTo.put(dico.getClass(iContext, "DetailedFasten")
												.getAttribute(iContext, "DetailedFasten.V_MfgFastenerStrategy"), current_strategy);
										
										attributesServices.setNavBusPublicAttributes(iContext, mbom, instanceToAddAttributeTo);
									}

								}
							}
						}
					
						// Event log
						MdEventLogServicesWithUserFactManagement.logUpdateEventWithUserFactManagement(iContext,"SR PLM_SpecifyingReq created", mbom, null, null, false, new Hashtable());
						_log.debug("[createHowToLinks]: HowTo link creation succeeded");
						//When everything is done without errors, we set the status to ok
						statusList.add(new ScopeLinkOutputInfo(errorStatus.ok, mbom));

					} catch (Exception e) { // NOSONAR
						_log.debug("[createHowToLinks]: HowTo link creation failed");
						//In case of error during the creation we set the status to errorStatus.failed
						statusList.add(new ScopeLinkOutputInfo(errorStatus.failed, mbom));
					}
				}
			}
		} catch (Exception e) {
			// This also wraps the CommonWebException thrown for a bad navigation result, so
			// callers always see internal_ErrorCode here.
			e.printStackTrace();
			_log.catching(e);
			_log.exit();
			throw new CommonWebException(CommonWebException.internal_ErrorCode, "IMBOMHowToLinkAuthItf::createHowToLinks - ", e);
		}
		_log.exit();
		return statusList;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public List<ScopeLinkOutputInfo> deleteHowToLinks(Context iContext, List<INavBusObject> iMBoms)
	throws CommonWebException, Exception {

		// One status is added per MBOM, in input order. Elements are not null-checked: a null MBOM
		// throws at the type check and fails the whole call through the outer catch.
		_log.debug("[deleteHowToLinks] for MBOMs {}:", iMBoms);
		List<ScopeLinkOutputInfo> statusList = new ArrayList<ScopeLinkOutputInfo>();

		if( iContext == null || iMBoms == null || iMBoms.isEmpty() ) {
			_log.debug("[deleteHowToLinks]: MBOMs list is null or empty");
			throw new CommonWebException(CommonWebException.badInput_ErrorCode,"IMBOMHowToLinkAuthItf::deleteHowToLinks: invalid inputs");
		}

		try {
			int size = iMBoms.size();
			List<ScopeLinkOutputInfo> pFinalStatusList = null;
			boolean[] requiredAttributes = {false,false,false}; // not useful here
			List<LinkRelationInformation> howToLinksInfo = MBOMServicesProvider.getHowToNavigationServices().getHowToLinkTargetsFromMBOMs(iContext, iMBoms, requiredAttributes);
			if(null==howToLinksInfo || (null!=howToLinksInfo && howToLinksInfo.size()!=size)) {
				throw new CommonWebException(CommonWebException.internal_ErrorCode, "IMBOMHowToLinkAuthItf::deleteHowToLinks - We failed to get the existing HowTo link from MBOMs");
			}
			
			//check is BL activate to delete HowTo Link 
			String blCreationSetting = System.getenv(CREATION_BL_KEY); 
			
			for (int i = 0; i < size; i++) { 
				INavBusObject mbom = iMBoms.get(i);
                _log.debug("[deleteHowToLinks] for MBOMs {}:", mbom);
				// we can not trust the input list, we must check if source has a correct type
				String type = ((IOxIdentifiable)mbom).getOxid().getType();
				boolean isMBOMFasten = false;
				boolean isMBOMDetailedFasten = false;
				if(_dicoServices.isKindOf(iContext, type, "Fasten")) {
					isMBOMFasten=true;
				}
				if(_dicoServices.isKindOf(iContext, type, "DetailedFasten")) {
					isMBOMDetailedFasten=true;
				}
				if(!isMBOMFasten && !isMBOMDetailedFasten) {
					_log.debug("[deleteHowToLinks]: MBOM not from correct type {}:", type);
					// The one-element list only carries the status into statusList.
					pFinalStatusList = new ArrayList<ScopeLinkOutputInfo>();
					pFinalStatusList.add(new ScopeLinkOutputInfo(ScopeLinkOutputInfo.errorStatus.invalidArg,mbom));
					statusList.add(pFinalStatusList.get(0));
					continue;
				}
				
				List<?> pObjects = howToLinksInfo.get(i).getPointedObjects();
				boolean pExistingLink = true;
				INavBus actualTarget = null;
				// A link counts as existing whenever pObjects is not empty, even when its target
				// is null or the inner list is empty. In that case actualTarget stays null and is
				// passed to the BL check as it is.
				if(null!=pObjects && !pObjects.isEmpty()) {
					//because there is only one "object type" pointed, 
					//list.get(0) will only contain one element (if there exists services)
					List<INavBus> pObjects_current = (List<INavBus>)pObjects.get(0);
					if(null!=pObjects_current && !pObjects_current.isEmpty()) {
						actualTarget = pObjects_current.get(0);
						_log.debug("[deleteHowToLinks]: actual pointed target {}:", actualTarget);
					}
				}
				else {
					_log.debug("[deleteHowToLinks]: no existing how to link");
					pExistingLink = false;
				}
				ScopeLinkOutputInfo resultInfo = null;
				MdAuthoringBaseServices.BLoutput blOutputInfo = null;
				boolean isDeletionFailed = false;
				// The deletion BL runs only when the environment variable is set and a link
				// exists.
				if(blCreationSetting!=null && pExistingLink) 
				{
					_log.debug("[deleteHowToLinks]: Creation BL validation");
					// Get output after BL
					List<INavBusObject> iListSource = new ArrayList();
					 iListSource.add(mbom);
					List<INavBusObject> iListTarget = new ArrayList();
					 iListTarget.add((INavBusObject) actualTarget);
					blOutputInfo = MdAuthoringBaseServices.runDeletionCheckBL(iContext,"PLM_SpecifyingReq",mbom,iListSource,iListTarget);
					// Create result obj after BL
					int rc = blOutputInfo.getRc();
					String message = blOutputInfo.getMessage();
					String nlsMessageInfos = blOutputInfo.getNlsMessageInfos();
					
					//Get result as per BL output info
					if (rc < 0) {
						_log.debug("[deleteHowToLinks]: BL failed for MBOM {} and Target {}", mbom, actualTarget);
						resultInfo = new ScopeLinkOutputInfo(errorStatus.failedInBL, mbom, message, rc,nlsMessageInfos);
						statusList.add(resultInfo);
						isDeletionFailed = true;

					} else if (rc == 2) {
						_log.debug("[deleteHowToLinks]: BL forbid deletion for MBOM {} and Target {}",mbom, actualTarget);
						resultInfo = new ScopeLinkOutputInfo(errorStatus.notAuthorizedByBL, mbom, message, rc,nlsMessageInfos);
						statusList.add(resultInfo);
						isDeletionFailed = true;
					}
				}
				//when links can be deleted on MBOMs
				if(pExistingLink) 
				{
					if(!isDeletionFailed) {
						try {
							_log.debug("[deleteHowToLinks]: deletion for MBOM {}", mbom);
							/* Delete Specification */
							String physicalIdTargetType = "Reference3";
		
							String physicalIdSRType = "PLM_SpecifyingReq";
							
							// The relation type is the SR name followed by the target type:
							// "PLM_SpecifyingReq" + "Reference3" gives
							// "PLM_SpecifyingReqReference3".
							physicalIdTargetType = physicalIdSRType + physicalIdTargetType;
		
							Oxid oxidMBOM = ((IOxIdentifiable)mbom).getOxid();
							
							// use platform services to delete the PLM_SpecifyingReq semantic relation
							ISRService iSRService = SemanticRelationsServices.getSRServices();
		
							// Deletion is done by the MBOM oxid and the relation type, so the
							// target is not needed here.
							iSRService.deleteSR(iContext, oxidMBOM, physicalIdTargetType);
							
							// Event log
							MdEventLogServicesWithUserFactManagement.logUpdateEventWithUserFactManagement(iContext,"SR PLM_SpecifyingReq deleted", mbom, null, null, false, new Hashtable());
							_log.debug("[deleteHowToLinks]: deletion succeeded");
							//When everything is done without errors, we set the status to ok
							statusList.add(new ScopeLinkOutputInfo(errorStatus.ok, mbom));
						}
						catch (Exception e)
						{
							_log.debug("[deleteHowToLinks]: deletion failed");							
							//In case of error during the deletion we set the status to errorStatus.failed
							statusList.add(new ScopeLinkOutputInfo(errorStatus.failed, mbom));
						}
					}
				} 
				else {
					// An MBOM with no link gets ok, so deleting again on the same MBOM does not
					// give an error.
					_log.debug("[deleteHowToLinks]: no existing link");
					// no link to delete on this MBOM
					statusList.add(new ScopeLinkOutputInfo(errorStatus.ok, mbom));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			_log.catching(e);
			_log.exit();
			throw new CommonWebException(CommonWebException.internal_ErrorCode, "IMBOMHowToLinkAuthItf::deleteHowToLinks - Problem while deleting HowTo link", e);
		}
		_log.exit();
		return statusList;
	}
}
