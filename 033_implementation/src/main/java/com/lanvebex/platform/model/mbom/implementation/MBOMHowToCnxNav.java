package com.lanvebex.platform.model.mbom.implementation;

import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicClassItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicFactory;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicItf;
import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.itf.nav.INavBus;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.mbom.itf.IMBOMHowToCnxNavItf;
import com.lanvebex.platform.model.services.links.LinkRelationInformation;
import com.lanvebex.vplm.HowToLinkAuthNav.implementation.HowToCnxNav;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Implementation to get instances of creation definition links between Mbom reference and other type targets.
 * As links creation are delegated to MBOMHowToCnxAuth
 */
public class MBOMHowToCnxNav extends HowToCnxNav implements IMBOMHowToCnxNavItf {

    /**
     * Per-instance logger; the entry and exit traces wrap the lookups.
     */
    private final XLogger _log = XLoggerFactory.getXLogger(this.getClass());  
	private static final IPLMDictionaryPublicItf _dico = new IPLMDictionaryPublicFactory().getDictionary();
	//---------------------------------------------------------------------------
	// Public Interfaces
	//---------------------------------------------------------------------------

    /**
     * Get a list of list of Definition links of Mbom references starting from Instance source
     * 
     * It is up to client call to check if returned instanaces are valid or accessible
     * 
     * This service is just providing list of definition links from Source 
     * 
     * Error policy if an input is null or not an MBOM Reference, raises a bad input CommonWebException
     * 
     * @param iContext: current context
     * @param iListMBOMReferences: a list of mbom reference instances.
     * 
     * @return: a list of list of mbom instances and related found links 
     */
	public List<List<INavBusObject>> getLinksToRequirementFromMBOMReferences(Context iContext,List<INavBusObject> iListMBOMReferences) throws CommonWebException, Exception{
		_log.entry(new Object[] {iContext,iListMBOMReferences});
		// Initialization and input arguments check
		if(null == iContext || null == iListMBOMReferences || iListMBOMReferences.isEmpty()) {
			throw new CommonWebException(CommonWebException.badInput_ErrorCode, new String[] { "iContext", "iListMBOMReferences" }, "Input args null or empty.");
		}
		else {
			for(Iterator<INavBusObject> itr = iListMBOMReferences.iterator(); itr.hasNext();)
			{
				INavBusObject bobj = itr.next() ;
				if(null == bobj) {
					throw new CommonWebException(CommonWebException.badInput_ErrorCode, new String[] { "iContext", "iListMBOMReferences" }, "One of Mbom ref in the input list iListMBOMReferences is null.");
				}
				// A type unknown to the dictionary (null class) is rejected the same way as a
				// non-MBOM type.
				IPLMDictionaryPublicClassItf bobjCle4Met = _dico.getClass(iContext,HowToCnxNav.getType(bobj));
				if(null == bobjCle4Met || ! bobjCle4Met.isKindOf(iContext, "DELFmiFunctionReference")) {
					throw new CommonWebException(CommonWebException.badInput_ErrorCode, new String[] { "iContext", "iListMBOMReferences" }, "One of Mbom ref in the input list iListMBOMReferences is not of type MBOM.");
				}
			}
		}
		
		List<List<INavBusObject>> RT_listOfList = new ArrayList<>();
		try {
			// Delegates to the parent's reference-based lookup; the nesting and order of the
			// result are whatever the parent returns.
			RT_listOfList = super.getLinksToRequirementFromReferences(iContext, iListMBOMReferences);  
		} catch(Exception e) {
			e.printStackTrace();
			throw e;
		}
		// The exit trace is written only on success; a thrown exception skips it.
		_log.exit(RT_listOfList);
		return RT_listOfList;
	}
    /**
     * Get a list of list of Definition links of Mbom references starting from Requirement source
     * 
     * It is up to client call to check if returned instanaces are valid or accessible
     * 
     * This service is just providing list of definition links from Source 
     *               
     * @param iContext: current context
     * @param iListMBOMOccurrences: a list of mbom instances.
     * 
     * @return: a list of list of mbom instances and related found links 
     */
	@Override
	public List<List<INavBusObject>> getLinksToRequirementFromRequirements(Context iContext,List<INavBusObject> iListMBOMOccurrences) throws CommonWebException, Exception{
		// No input checks are done here; null or empty input is left to the parent.
		_log.entry(new Object[] {iContext,iListMBOMOccurrences});
			
		List<List<INavBusObject>> RT_listOfList = new ArrayList<>();
		try {
			RT_listOfList = super.getLinksToRequirementFromRequirements(iContext, iListMBOMOccurrences);  
		} catch(Exception e) {
			e.printStackTrace();
			throw e;
		}
		_log.exit(RT_listOfList);
		return RT_listOfList;
	}

    /**
     * Get a list of HT links Target objects based on the input Source in input list
     *
     * This service is just providing list of definition links from Source objects. No check is done on returned instances
     *
     * Error policy if input args are null or empty, raises a bad input CommonWebException
     *
     * @param iContext : current context
     * @param iListOfHowToConnections: array of input links
     * @param plugoutsideLinks: plug option
     *
     * @return List<LinkRelationInformation> relations of list of instances
     */
	@Override
	public List<LinkRelationInformation> getHowToLinkTargetsFromListOfLinks(Context iContext,
			List<INavBusObject> iListOfHowToConnections, boolean[] plugoutsideLinks) throws CommonWebException, Exception {
		_log.entry(new Object[] {iContext,iListOfHowToConnections,plugoutsideLinks});
		// Initialization and input arguments check
		if(null == iContext || null == iListOfHowToConnections || iListOfHowToConnections.isEmpty() ) {
			throw new CommonWebException(CommonWebException.badInput_ErrorCode, new String[] { "iContext", "iListOfHowToConnections" }, "Invalid input args.");
		}
		List<LinkRelationInformation> RT_listOfRelations  = new ArrayList<>();
		try {
			RT_listOfRelations = super.getHowToLinkTargetsFromListOfLinks(iContext,iListOfHowToConnections, plugoutsideLinks);
		} catch(Exception e) {
			e.printStackTrace();
			throw e;
		}
		return RT_listOfRelations;
    }
    
    /**
    * Get a list of HT links Source objects based on the input Source in input list
    * but filter returned Sources to keep only MBOM Reference instances, others are replaced by null
    *
    * No check is done on set of input HT links instances
    *
    * @param iContext : current context
    * @param iListOfHowToConnections: array of input links
    *
    * @return List<INavBusObject> sources of the input links
    */
	@Override
	public List<INavBusObject> getHowLinkSourcesFromListOfLinks(Context iContext,
			List<INavBusObject> iListOfHowToConnections) throws CommonWebException, Exception {
		_log.entry(new Object[] {iContext,iListOfHowToConnections});
		// Initialization and input arguments check
		if(null == iContext || null == iListOfHowToConnections || iListOfHowToConnections.isEmpty() ) {
			throw new CommonWebException(CommonWebException.badInput_ErrorCode, new String[] { "iContext", "iListOfHowToConnections" }, "Invalid input args.");
		}
		List<INavBusObject> RT_listOfSources =  new ArrayList<>();
		try {
			RT_listOfSources = super.getHowLinkSourcesFromListOfLinks(iContext, iListOfHowToConnections);
			
			// Positions are kept: non-MBOM sources are replaced by null rather than removed, so
			// index i still matches input link i.
			if(null != RT_listOfSources && ! RT_listOfSources.isEmpty()) {
				for(int i = 0; i < RT_listOfSources.size(); i++) {
					INavBusObject sourceI = RT_listOfSources.get(i);
					// Null sources returned by the parent stay null.
					if(null != sourceI) {
						String type = HowToCnxNav.getType(sourceI);
						 
						IPLMDictionaryPublicClassItf sourceI_Met = _dico.getClass(iContext, type);
						if(null == sourceI_Met || ! sourceI_Met.isKindOf(iContext, "DELFmiFunctionReference")) {
							// Changes the list returned by the parent in place, so that list must
							// support set.
							RT_listOfSources.set(i, null);
						}
					}
				}
			}
		} catch(Exception e) {
			e.printStackTrace();
			throw e;
		}
		return RT_listOfSources;
	}
 
    /**
     * Get a list of list of Definition links of Mbom references starting from Requirement occurrences sources
     * 
     * This service is just providing list of definition links from Source 
     * 
     * It is up to client call to check if returned instanaces are valid or accessible
     * @param iContext: current context
     * @param iListRequirementOccurrenceRefs: a list of Requirement occurrence reference instances.
     * 
     * @return: a list of list of mbom instances and related found links 
     */
	@Override
	public List<List<INavBusObject>> getLinksToRequirementFromRequirementOccRef(Context iContext,List<List<INavBus>> iListRequirementOccurrenceRefs) throws CommonWebException, Exception{
		_log.entry(new Object[] {iContext,iListRequirementOccurrenceRefs});
		
		List<List<INavBusObject>> RT_listOfList = new ArrayList<>();
		try {
			// Pure delegation with no input checks; the parent handles null or empty input.
			RT_listOfList = super.getLinksToRequirementFromRequirementOccRef(iContext, iListRequirementOccurrenceRefs);  
		} catch(Exception e) {
			e.printStackTrace();
			throw e;
		}
		_log.exit(RT_listOfList);
		return RT_listOfList;
	}
}
