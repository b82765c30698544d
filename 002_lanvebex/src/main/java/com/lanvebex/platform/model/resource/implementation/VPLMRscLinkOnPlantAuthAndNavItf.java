/*
 * Checks resource and link-on-plant connection objects against the meta-model dictionary, then
 * passes each create, remove and lookup request to the inherited manufacturing-responsibility
 * routines, using DELMfgLinkOnPlantCnx as the connection type. A bus object's type is read from
 * its Oxid through getOxid and getType. The dictionary's isKindOf test accepts the named type and
 * any type derived from it. Creation requires the source to be a kind of VPMReference and does not
 * check the target's type. Removal and the two connection-to-end lookups accept only
 * DELMfgLinkOnPlantCnx kinds, while the source-to-connection and target-to-connection lookups pass
 * their lists on without checks.
 */
package com.lanvebex.platform.model.resource.implementation;

import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicAttributeItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicFactory;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicItf;
import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.Oxid;
import com.lanvebex.platform.model.itf.nav.INavBus;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.itf.nav.IOxIdentifiable;
import com.lanvebex.platform.model.resource.itf.IVPLMRscLinkOnPlantAuthAndNavItf;
import com.lanvebex.platform.model.services.links.LinkOutputAndErrorInfo;
import com.lanvebex.platform.model.services.links.LinkRelationInformation;
import com.lanvebex.vplm.MfgResponsibility.MfgResponsibilityBaseMgt;

import java.util.Hashtable;
import java.util.List;

import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Implementation of IVPLMRscLinkOnPlantAuthAndNavItf.
 *
 */
public class VPLMRscLinkOnPlantAuthAndNavItf
   extends MfgResponsibilityBaseMgt
   implements IVPLMRscLinkOnPlantAuthAndNavItf
{
	// Logger
	/** Logger obj.*/
	private final XLogger _log;
	/** Dictionnary to access the meta model.*/
	private static final IPLMDictionaryPublicItf _dico = new IPLMDictionaryPublicFactory().getDictionary();
	/** VPMReference meta model type.*/
	private static final String _typeResource         = "VPMReference";
	/** DELMfgLinkOnPlantCnx meta model type.*/
	private static final String _typeMfgLinkOnPlant   = "DELMfgLinkOnPlantCnx";

	/**
	 * Constructor. 
	 */
	public VPLMRscLinkOnPlantAuthAndNavItf(){
		// getClass() is used instead of a class literal, so an instance of a subclass logs under
		// the subclass name.
		_log = XLoggerFactory.getXLogger(getClass());
	}

	/**
	 * {@inheritDoc}
	 */
	public LinkOutputAndErrorInfo createMfgLinkOnPlantCnx(Context iCtx,
																							  INavBusObject iResource, INavBusObject iTarget,
																							  Hashtable<IPLMDictionaryPublicAttributeItf,Object> attrNVp)
	throws CommonWebException, Exception{
		_log.entry(iCtx, iResource, iTarget, attrNVp);

		LinkOutputAndErrorInfo retValue = null;

		// This runs before any type lookup, because getType and the dictionary call below need
		// both the context and the resource; a null argument therefore gets the badInput error
		// code instead of the Oxid error.
		if(null==iCtx || null==iResource || null==iTarget || null==attrNVp){
			throw new CommonWebException(CommonWebException.badInput_ErrorCode,
											     "IVPLMRscLinkOnPlantAuthAndNavItf.createMfgLinkOnPlantCnx null input arguments");
		}

		String typeRsc = getType(iResource);
		var iTypeRsc = _dico.getClass(iCtx, typeRsc);
		// isKindOf also accepts types derived from VPMReference; any other type stops the call
		// before the inherited creation runs, so nothing is written.
		if ( !(iTypeRsc.isKindOf(iCtx, _typeResource)) ){
			throw new CommonWebException(CommonWebException.badInput_ErrorCode,
										       "IVPLMRscLinkOnPlantAuthAndNavItf.createMfgLinkOnPlantCnx only Resource reference as input argument is allowed");
		}
		
		//Create the connection
		retValue = super.createMfgResponsibilityCnx(iCtx, iResource, iTarget, attrNVp,_typeMfgLinkOnPlant);
		
		_log.exit(retValue);
		return retValue;
	}

	/**
	 * {@inheritDoc}
	 */
	public LinkOutputAndErrorInfo removeMfgLinkOnPlantCnx(Context iCtx, INavBusObject iMfgLink) throws CommonWebException, Exception {
		_log.entry(iCtx,iMfgLink);

		LinkOutputAndErrorInfo retValue = null;

		// getType throws CommonWebException when the object is null or has no Oxid, so such input
		// fails here with that message.
		String typeCnx    = getType(iMfgLink);
		var iTypeCnx = _dico.getClass(iCtx, typeCnx);
		// Only DELMfgLinkOnPlantCnx or a type derived from it may be removed; other connection
		// kinds known to the base class are refused with badInput.
		if (!(iTypeCnx.isKindOf(iCtx, _typeMfgLinkOnPlant)) ){
			throw new CommonWebException(CommonWebException.badInput_ErrorCode,
											     "VPLMRscLinkOnPlantAuthAndNavItf" +
												 ".removeMfgLinkOnPlantCnx only " + 
											     _typeMfgLinkOnPlant +
											     " as input argument is allowed");
		}
		
		if(null==iCtx || null==iMfgLink ){
			throw new CommonWebException(CommonWebException.badInput_ErrorCode,
										         "IVPLMRscLinkOnPlantAuthAndNavItf.removeMfgLinkOnPlantCnx null input arguments");
		}

		//Delete the connection
		retValue = super.removeMfgResponsibilityCnx(iCtx, iMfgLink);
		
		_log.exit(retValue);
		return retValue;
	}

	/**
	 * {@inheritDoc}
	 */
	public List<List<INavBusObject>> getLinkOnPlantCnxsFromSources(Context iCtx, List<INavBusObject> iResourceRefs)
	throws CommonWebException, Exception{
    // The list goes straight to the base class, with no type or null check on its elements.
    return super.getResponsibilityCnxsFromSources(iCtx, iResourceRefs);
	}

	/**
	 * {@inheritDoc}
	 */
	public List<List<INavBusObject>> getLinkOnPlantCnxsFromTargets(Context iCtx, List<INavBusObject> iTargetRefs)
	throws CommonWebException, Exception{	
    return super.getResponsibilityCnxsFromTargets(iCtx, iTargetRefs);
	}

	/**
	 * {@inheritDoc}
	 */
	public List<LinkRelationInformation> getTargetsFromLinkOnPlantCnxs(Context iCtx, List<INavBusObject> iLinkOnPlantCnxRefs, boolean[] iFetchTargetParentData)
	throws CommonWebException, Exception{		
		// Every element is checked before any is resolved, so one null or wrongly typed connection
		// stops the whole call and no target is fetched; the list itself must be non-null because
		// size() is called on it.
		for(int idx=0 ; idx< iLinkOnPlantCnxRefs.size() ; idx++){
			INavBusObject iCnx = iLinkOnPlantCnxRefs.get(idx);
			if ( iCnx == null ) {
				throw new CommonWebException("VPLMRscLinkOnPlantAuthAndNavItf.getTargetsFromLinkOnPlantCnxs : null input argument");
			}
			String typeCnx = getType(iCnx);
			var iTypeCnx = _dico.getClass(iCtx, typeCnx);
			if ( !(iTypeCnx.isKindOf(iCtx, _typeMfgLinkOnPlant)) ){
				throw new CommonWebException("VPLMRscLinkOnPlantAuthAndNavItf" +
						".getTargetsFromLinkOnPlantCnxs : input argument is not of right type");
			}
		}
    return super.getTargetsFromResponsibilityCnxs(iCtx, iLinkOnPlantCnxRefs , iFetchTargetParentData);
	}

	/**
	 * {@inheritDoc}
	 */
	public List<INavBusObject> getSourcesFromLinkOnPlantCnxs(Context iCtx, List<INavBusObject> iLinkOnPlantCnxRefs)
	throws CommonWebException, Exception{

		// Same all-or-nothing check as for targets: every connection must be non-null and a
		// DELMfgLinkOnPlantCnx kind before the base lookup runs.
		for(int idx=0 ; idx< iLinkOnPlantCnxRefs.size() ; idx++){
			INavBusObject iCnx = iLinkOnPlantCnxRefs.get(idx);
			if ( iCnx == null ) {
				throw new CommonWebException("VPLMRscLinkOnPlantAuthAndNavItf.getSourcesFromLinkOnPlantCnxs : null input argument");
			}
			String typeCnx = getType(iCnx);
			var iTypeCnx = _dico.getClass(iCtx, typeCnx);
			if ( !(iTypeCnx.isKindOf(iCtx, _typeMfgLinkOnPlant)) ){
				throw new CommonWebException("VPLMRscLinkOnPlantAuthAndNavItf" +
						".getSourcesFromLinkOnPlantCnxs : input argument is not of right type");
			}
		}
			
    return super.getSourcesFromResponsibilityCnxs(iCtx, iLinkOnPlantCnxRefs);
	}
	
	/**
	 * Gets the Oxid of a bus object, throws if it cannot be found.
	 */
	private static Oxid getOxid(INavBus iBusObject)
	throws CommonWebException{
		Oxid retValue=null;
		// An Oxid is produced only for a non-null object that implements IOxIdentifiable and whose
		// getOxid returns non-null; every other case ends in the throw below.
		if (null!=iBusObject ){
			if ( iBusObject instanceof IOxIdentifiable){
				IOxIdentifiable             oxidable = (IOxIdentifiable)iBusObject;
				retValue = oxidable.getOxid();
			}
		}
		if (null==retValue)
			throw new CommonWebException("Unable to get the Oxid of input object");
		return retValue;
	}
	
	private static String getType(INavBus iBusObject)
	throws CommonWebException{
		// getOxid never returns null, so getType is called only on an Oxid that is present.
		return getOxid(iBusObject).getType();
	}	
}
