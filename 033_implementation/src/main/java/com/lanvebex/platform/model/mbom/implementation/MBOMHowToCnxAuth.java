package com.lanvebex.platform.model.mbom.implementation;

import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicClassItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicFactory;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicItf;
import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.itf.nav.INavBus;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.mbom.itf.IMBOMHowToCnxAuthItf;
import com.lanvebex.platform.model.services.links.LinkOutputAndErrorInfo;
import com.lanvebex.platform.model.services.links.ScopeLinkOutputInfo;
import com.lanvebex.vplm.HowToLinkAuthNav.implementation.HowToCnxAuth;

import java.util.ArrayList;
import java.util.List;

import matrix.db.Context;

/**
 * Implementation to create definition links between Mbom reference and other type targets.
 */
public class MBOMHowToCnxAuth extends HowToCnxAuth implements IMBOMHowToCnxAuthItf {
   
    /**
     * Shared by all instances; resolves each source's type name to a dictionary class for the
     * isKindOf checks below.
     */
    private static final IPLMDictionaryPublicItf _dico = new IPLMDictionaryPublicFactory().getDictionary();
	/**
     * create definition link between Mbom reference and other type targets.
     * other types mean that sources are not meant to be of same type as target
     * 
     * This is the case when (DELFmiFunctionReference)--DefinitionLink--(AppearanceReqSpec)--ConformanceRelation--(Req)
     * But also if (DELFmiFunctionReference)--DefinitionLink--(Surface)
     * 
     * Only DELFmiFunctionReference sources are sent to link creation, duplicated source/target pairs only once.
     * 
     * Error policy: MBOMContinuousPhaseReference sources raise an unsupported type CommonWebException.
     *               Other sources that are not MBOM References get an invalidArg status.
     *               Duplicated pairs already created get an SLAlreadyExistingSolved status.
     *               
     * @param iContext: current context
     * @param iDictClass: a dictionary class defining super type of all provided instances in iListSource
     * @param iListSource: a list of INavBusObject input source. All object should be compatible with provided dictionary class.
     * 	Should be typically ok with dictionary class related to first element of list
     * 	Should be typically ok with each element of list for GUI integration sake
     * @param iListTarget: a list of relation definition Targets, same size as iListSource.
     * @return: a list of ScopeLinkOutputInfo. Has as many element. All individual statuses are provided.
     */ 
	@Override
	public List<ScopeLinkOutputInfo> createGlobalHowToOrHowToLinks(Context iContext, IPLMDictionaryPublicClassItf iDictClass, List<INavBusObject> iListSource, List<INavBusObject> iListTarget)
																			throws CommonWebException, Exception {
		// Holds one result per forwarded, deduplicated pair, in forwarding order. It stays empty
		// when nothing is forwarded, so every input then ends up invalidArg.
		List<ScopeLinkOutputInfo> OutputList = new ArrayList<>();
		// Gets exactly one entry per input pair, in input order.
		List<ScopeLinkOutputInfo> cleanOutputList = new ArrayList<>();
		try {
			// A null argument, an empty source list or unequal list sizes rejects the whole call
			// before any link is created.
			if(null == iContext ||
			   null == iDictClass || 
			   null == iListSource || 
			   null == iListTarget || 
			   iListSource.isEmpty() || 
			   iListSource.size() != iListTarget.size()) {
				throw new CommonWebException(CommonWebException.badInput_ErrorCode, "MBOMHowToCnxAuth.createGlobalHowToOrHowToLinks null or empty or mismatched input or different size arguments.");
			}
			// listSourceReq and listTargetReq are the pairs sent to the parent.
			// listProcessedSource holds their keys at the same indexes, so a key's index there is
			// also its index in OutputList.
			List<INavBusObject> listSourceReq = new ArrayList<>();
			List<INavBusObject> listTargetReq = new ArrayList<>();
			// Holds one key per input pair, duplicates and nulls included. Its order drives the
			// output order.
			List<String> listProcessedSourceWithNull = new ArrayList<>();
			List<String> listProcessedSource = new ArrayList<>();
			
			// Splits in 2 parts
			for(int i = 0 ; i < iListSource.size(); i++) {
				INavBusObject sourceI = iListSource.get(i);
				INavBusObject targetI = iListTarget.get(i);
				if(null != sourceI) {
					String strSource = getPID(sourceI) ;
					IPLMDictionaryPublicClassItf dictSourceCle4Met = _dico.getClass(iContext, getType(sourceI));
					// MBOMContinuousPhaseReference sources are not supported
					if(null != dictSourceCle4Met && dictSourceCle4Met.isKindOf(iContext, "MBOMContinuousPhaseReference")) {
						// One unsupported source aborts the whole batch. Nothing has been created
						// yet, because forwarding happens only after this loop.
						throw new CommonWebException(CommonWebException.unsupportedType_ErrorCode, new String[] { "MBOMContinuousPhaseReference" }, "type " + dictSourceCle4Met + " is not supported");
					}
					if(null != dictSourceCle4Met && dictSourceCle4Met.isKindOf(iContext, "DELFmiFunctionReference")) {
						String key = "";
						if(null != targetI) {
							key = strSource + "_" + getPID(targetI); 
						}
						else {
							key = strSource + "_" + "Null"; 
						}
						// Only the first occurrence of a pair is forwarded. Later copies are
						// resolved from its result when the outputs are rebuilt.
						if( ! listProcessedSource.contains(key)) {
							// avoid to send arg to services which are not meant to process
							listSourceReq.add(sourceI);
							// A null target is still forwarded with its source; only the source
							// type decides forwarding.
							listTargetReq.add(iListTarget.get(i));
							listProcessedSource.add(key);
						}
						listProcessedSourceWithNull.add(key);	
					}
					else {
						// Sources of other types are never forwarded, but their key keeps a slot
						// in the output, which becomes invalidArg.
						if(null != targetI) {
							String key = strSource + "_" + getPID(targetI); 
							listProcessedSourceWithNull.add(key);
						}
						else {
							String key = strSource + "_" + "Null"; 
							listProcessedSourceWithNull.add(key);
						}
					}
				}
				else {
					// Null sources also keep a slot and end up invalidArg.
					if(null != targetI) {
						String key = "Null" + "_" + getPID(targetI);
						listProcessedSourceWithNull.add(key);
					}
					else {
						String key = "Null" + "_" + "Null";
						listProcessedSourceWithNull.add(key);
					}
				}
			}
			
			// link creation for only Mbom ref instances
			if(! listSourceReq.isEmpty()) {

				OutputList = super.createGlobalHowToOrHowToLinks(iContext, iDictClass, listSourceReq, listTargetReq);

				// This guarantees that every index taken from listProcessedSource below is valid
				// in OutputList.
				if(null == OutputList || OutputList.size() != listSourceReq.size()) {
					throw new CommonWebException(CommonWebException.serviceFailed_ErrorCode, "MBOMHowToCnxAuth.createGlobalHowToOrHowToLinks Bad outputList . Null or size mismatch !!!!!");
				}
			}
			// Adjust order of results
			List<String> listProcessedSource2 = new ArrayList<>();
			// One empty target list is shared by every status built in this loop.
			ArrayList<INavBus> listRefTargetNav = new ArrayList<>();
			// Example: inputs (A,T1),(B,T2),(A,T1),(null,T3), where only A is an MBOM reference.
			// Forwarded: [(A,T1)]. Keys: ["A_T1","B_T2","A_T1","Null_T3"]. Result: [out0,
			// invalidArg, SLAlreadyExistingSolved if out0 is ok, invalidArg].
			for(int i = 0 ; i < listProcessedSourceWithNull.size(); i++) {
				String sourceI = listProcessedSourceWithNull.get(i);
				// Found only when the same pair appeared earlier in the input, so this entry is a
				// duplicate.
				int indexEarlyProcess = listProcessedSource2.indexOf(sourceI);
				// search process order
				int indexLateProcess = listProcessedSource.indexOf(sourceI);
				
				if( -1 != indexEarlyProcess && -1 != indexLateProcess) {
					ScopeLinkOutputInfo previousOutput = OutputList.get(indexLateProcess);  
					// A duplicate of a successful pair is reported as already existing. For a
					// failed pair, the very same status instance is repeated.
					if(previousOutput.getErrorStatusValue() == ScopeLinkOutputInfo.errorStatus.ok ) {
						previousOutput = new ScopeLinkOutputInfo(listRefTargetNav, ScopeLinkOutputInfo.errorStatus.SLAlreadyExistingSolved);
					}
					cleanOutputList.add(previousOutput);
				}
				else {
					if( -1 != indexLateProcess ) {
						cleanOutputList.add( OutputList.get(indexLateProcess));
					}
					else {
						// not a processed Mbom ref source
						cleanOutputList.add(new ScopeLinkOutputInfo(listRefTargetNav, ScopeLinkOutputInfo.errorStatus.invalidArg));
					}
				}
				// Recorded after the lookup so that the first occurrence is not counted as its own
				// duplicate.
				listProcessedSource2.add(sourceI);
			}			
		} catch(Exception e) {
			// Printed and rethrown unchanged, so callers see the original exception type.
			e.printStackTrace();
			throw e;
		}
		return cleanOutputList;
	}
	
    /**
     * create link between Mbom reference and other type targets.
     * other types mean that sources is not meant to be of same type as target
     * 
     * This is the case when (DELFmiFunctionReference)--DefinitionLink--(AppearanceReqSpec)--ConformanceRelation--(Req)
     * But also if (DELFmiFunctionReference)--DefinitionLink--(Surface)
     * 
     * For usual same type source and target please call HowToCnxAuth.createHowToLinks
     * 
     * Error policy: MBOMContinuousPhaseReference sources raise an unsupported type CommonWebException.
     *               
     * @param iContext: current context
     * @param iDictClass: a dictionary class defining super type of all provided instances in iListSource
     * @param iListSource: a list of INavBusObject input Mbom reference. All Mbom ref object should be compatible with provided dictionary class.
     * 	Should be typically ok with dictionary class related to first element of list
     * 	Should be typically ok with each element of list for GUI integration sake
	 * @param iListOfVersion: a list of target Version Workunit, same size as iListSource.
     * @return: a list of LinkOutputAndErrorInfo. Has as many element. All individual statuses are provided. 
     */
	@Override
	public List<LinkOutputAndErrorInfo> createHowToLinks(Context iContext, IPLMDictionaryPublicClassItf iDictClass, List<INavBusObject> iListSource, List<List<INavBus>> iListOfVersion)
																			throws CommonWebException, Exception {
		List<LinkOutputAndErrorInfo> cleanOutputList = new ArrayList<>();
			   
		try {
			if(null == iContext ||
			   null == iDictClass || 
			   null == iListSource || 
			   null == iListOfVersion || 
			   iListSource.isEmpty() || 
			   iListOfVersion.isEmpty() ||
			   iListSource.size() != iListOfVersion.size()) {
				throw new CommonWebException(CommonWebException.badInput_ErrorCode, "MBOMHowToCnxAuth.createHowToLinks null or empty or mismatched input or different size arguments.");
			}
			// check source
			for(int i = 0 ; i< iListSource.size(); i++) {
				INavBusObject sourceI = iListSource.get(i);
				if(null != sourceI) {
					IPLMDictionaryPublicClassItf dictSourceCle4Met = _dico.getClass(iContext, getType(sourceI));
					// MBOMContinuousPhaseReference sources are not supported
					if(dictSourceCle4Met.isKindOf(iContext, "MBOMContinuousPhaseReference")) {
						throw new CommonWebException(CommonWebException.unsupportedType_ErrorCode, new String[] { "MBOMContinuousPhaseReference" }, "type " + dictSourceCle4Met + " is not supported");
					}
				}
			}
		
			// Unlike the global variant, there is no filtering or deduplication here: null and
			// non-MBOM sources reach the parent as given.
			cleanOutputList = super.createHowToLinks(iContext, iDictClass, iListSource, iListOfVersion);
			
			// double check result
			if(null == cleanOutputList || cleanOutputList.size() != iListSource.size() || cleanOutputList.size() != iListOfVersion.size()) {
				throw new CommonWebException(CommonWebException.serviceFailed_ErrorCode, "MBOMHowToCnxAuth.createHowToLinks Bad outputList . Null or size mismatch !!!!!");
			}
		} catch(Exception e) {
			e.printStackTrace();
			throw e;
		}
		return cleanOutputList;
	}
	
    /**
     * delete HowTo or HowTo type connection between Mbom reference and other type targets.
     * other types mean that sources are not meant to be always of same type as targets
     * 
     * Deletion is delegated to HowToCnxAuth.deleteGlobalHowToOrHowToLinks
     *               
     * @param iContext: current context
     * @param iListSource: a list of INavBusObject instances.
     * 
     * @return: a list of ScopeLinkOutputInfo statuses
     */
	@Override
	public List<ScopeLinkOutputInfo> deleteGlobalHowToOrHowToLinks(Context iContext, List<INavBusObject> iListSource)
																			throws CommonWebException, Exception {
		List<ScopeLinkOutputInfo> cleanOutputList = new ArrayList<>();
		
		try {
			// No input checks are done here; validation is left entirely to the parent.
			cleanOutputList = super.deleteGlobalHowToOrHowToLinks(iContext, iListSource);
		    
		} catch(Exception e) {
			e.printStackTrace();
			throw e;
		}
		return cleanOutputList;
	}
	 
	/**
     * Set additional Link information on a link => meant for Contextualisation.
     *              
     * @param iContext: current context
     * @param iLink: a link to update
     * @param iRequirementInfo: Requirement Information
     * @return: status returned by HowToCnxAuth.setContextual_Req_Info
     */
	@Override
	public boolean setContextual_Req_Info(Context iContext, INavBusObject iLink, String iRequirementInfo)
			throws CommonWebException, Exception {
		boolean returnStatus = false;
		try {
			// Pure delegation; any exception is printed and rethrown unchanged.
			returnStatus = super.setContextual_Req_Info(iContext, iLink, iRequirementInfo);

		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
		return returnStatus;
	}
}
