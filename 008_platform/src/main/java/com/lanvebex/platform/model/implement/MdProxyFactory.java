/*
 * Builds IMdProxy objects either from dictionary types or by wrapping knowledge instances that
 * already exist. The type path turns the input data into per-proxy parameter lists and passes them
 * to createBusinessObjectsProxyFromTypeInternal. That method validates extensions and composers
 * and picks a knowledge factory, reserving PLM ids unless a parameter asks to deactivate the
 * initialization BL. It then creates one knowledge instance per proxy according to the primary
 * type's core type. Each instance is wrapped in an MdProxy and paired with its parameters in an
 * MdBusinessObjectInputParameters, and the public type path keeps only the proxies from those
 * pairs.
 */
package com.lanvebex.platform.model.implement;

import com.lanvebex.i3dx.lwc.LWCTemplateFactory;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicAttributeItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicClassItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicInterfaceItf;
import com.lanvebex.knowledge_itfs.IKweInstance;
import com.lanvebex.knowledge_itfs.IPLMKweFactoryWithBLs;
import com.lanvebex.knowledge_itfs.KweInterfacesServices;
import com.lanvebex.knowledge_itfs.PLMKweException;
import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.itf.IMdBusinessObjectInputParameters;
import com.lanvebex.platform.model.itf.IMdConvertServices;
import com.lanvebex.platform.model.itf.IMdParameters;
import com.lanvebex.platform.model.itf.IMdProxy;
import com.lanvebex.platform.model.itf.IMdProxyFactory;
import com.lanvebex.platform.model.itf.kwe.IBLParameters;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.services.MdConvertServicesProvider;
import com.lanvebex.platform.model.util.MdConstants;
import com.lanvebex.vplm.STCusto.ENOSTUniqueId;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import matrix.db.Context;
import matrix.util.MatrixException;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class MdProxyFactory implements IMdProxyFactory{


	private final XLogger _log = XLoggerFactory.getXLogger(this.getClass());
	
	/**
	 * @see #{@link IMdProxyFactory}
	 */
	@Override
	public List<IMdProxy> createBusinessObjectsProxyFromType(Context iContext, IBLParameters iBLParameterToInit, IPLMDictionaryPublicClassItf iPrimaryType, IPLMDictionaryPublicInterfaceItf iSecondaryType, List<IPLMDictionaryPublicInterfaceItf> iExtensions, List<INavBusObject> iComposers, String iModeForPlmId, int iNbProxyToBeCreated,Map<String, Object> iVFInputData) throws CommonWebException {
		_log.entry(iPrimaryType, iSecondaryType, iModeForPlmId, iNbProxyToBeCreated);
		List<IMdProxy> iList = new ArrayList<IMdProxy>();
		// One parameter list per proxy is built from the input data, and the internal method reads
		// it by proxy position.
		List<List<IMdParameters>> iListParameters = MdBusinessObjectInputParametersFactory.createMdParamsList(iVFInputData,iNbProxyToBeCreated,iBLParameterToInit);
		List<List<IPLMDictionaryPublicInterfaceItf>> iExtensionsList = null;
		// A single extension list is wrapped as a one-element list, which the internal method then
		// applies to every proxy.
		if ( null != iExtensions){
			iExtensionsList = new ArrayList<List<IPLMDictionaryPublicInterfaceItf>>();
			iExtensionsList.add(iExtensions);
		}
		// No generic attributes are passed on this path, so setAttributes is never called for
		// these proxies.
		List<IMdBusinessObjectInputParameters> iOutput = createBusinessObjectsProxyFromTypeInternal(iContext, iPrimaryType, iSecondaryType, iExtensionsList, iComposers, iModeForPlmId, null, iNbProxyToBeCreated, iListParameters);
		for (Iterator<IMdBusinessObjectInputParameters> iterator = iOutput.iterator(); iterator.hasNext();) {
			IMdBusinessObjectInputParameters i = iterator.next();
			iList.add(i.getProxy());
		}
		return iList;
	}
	
	/**
	 * @see #{@link IMdProxyFactory}
	 */
	@Override
	public List<IMdProxy> createBusinessObjectsProxyFromI3DXProxy(Context iContext, List<IKweInstance> iProxyreturnedByLWCInitializationBehavior, Map<String, Object> iVFInputData)
			throws CommonWebException {
		List<IMdProxy> iOutput = new ArrayList<IMdProxy>();
		for (int iterator = 0; iterator < iProxyreturnedByLWCInitializationBehavior.size(); iterator++) {
			IKweInstance i = iProxyreturnedByLWCInitializationBehavior.get(iterator);
			// Each existing instance is wrapped as is in an MdProxyInternal, keeping the input
			// order; no validation or id reservation happens on this path.
			MdProxyInternal curMDProxy = new MdProxyInternal(iContext, i);
			iOutput.add(curMDProxy);
		}
		return iOutput;
	}

	/**
	 * Creates the proxies of the given type and wraps each one with its input parameters.
	 */
	public List<IMdBusinessObjectInputParameters> createBusinessObjectsProxyFromTypeInternal(Context iContext, IPLMDictionaryPublicClassItf iPrimaryType, IPLMDictionaryPublicInterfaceItf iSecondaryType, List<List<IPLMDictionaryPublicInterfaceItf>> iExtensionsList, List<INavBusObject> iComposers, String iModeForPlmId,List<Hashtable<IPLMDictionaryPublicAttributeItf,Object>>iAttributes, int iNbProxyToBeCreated, List<List<IMdParameters>> iListParameters) throws CommonWebException {
		_log.entry(iPrimaryType, iSecondaryType, iModeForPlmId, iNbProxyToBeCreated);
		List<IMdBusinessObjectInputParameters> iList = new ArrayList<IMdBusinessObjectInputParameters>();

		if( null == iPrimaryType) {
			_log.debug("ERROR: MdProxyFactory.createBusinessObjectsProxyFromTypeInternal: iPrimaryType is null");
			throw new CommonWebException(CommonWebException.badInput_ErrorCode, new String[] {"iPrimaryType"}, "iPrimaryType is null");
		}
		// Accepted extension list sizes are null, empty, one (shared by all proxies) or exactly
		// iNbProxyToBeCreated; for example, two lists for three proxies is rejected.
		if( null != iExtensionsList && !iExtensionsList.isEmpty() && iExtensionsList.size() != iNbProxyToBeCreated && iExtensionsList.size() !=1) {
			_log.debug("ERROR: MdProxyFactory.createBusinessObjectsProxyFromTypeInternal: bad input iExtensionsList, it must have same size as iNbProxyToBeCreated");
			throw new CommonWebException(CommonWebException.badInput_ErrorCode, new String[] {"iExtensionsList"}, "iExtensionsList, it must have same size as iNbProxyToBeCreated");
		}


		try {
			String iCoreType = iPrimaryType.getCoreType(iContext);
			_log.info("INFO: coreType = " + iCoreType);

			// Convert composers into LWC objects
			IMdConvertServices iConvertServices = MdConvertServicesProvider.getConvertServices();
			if (null == iConvertServices) {
				throw new CommonWebException(CommonWebException.serviceNotFound_ErrorCode, new String[] {"IMdConvertServices"}, "convertServices not found");
			}
			// Composers are converted up front so their count can be checked against the type
			// rules below.
			List<IKweInstance> iLwcComposer =  iConvertServices.convertINavBusObjectsInLWCKweKernelObjectWrappers(iContext, iComposers);

			String strPrimaryType = iPrimaryType.getName();
			_log.info("INFO: strPrimaryType = " + strPrimaryType);

			String strSecondaryType = null;
			if(null!=iSecondaryType)
			{
				// Can be null for certain types
				strSecondaryType = iSecondaryType.getName();
			}
			_log.info("INFO: strSecondaryType = " + strSecondaryType);
			IPLMKweFactoryWithBLs iFactory = null;
			//Check if desactivate is ask or not. If ask initialisation and Ids is not feeded 
			if (null != iListParameters && checkInitBLActivation(iListParameters) ) {			
				  /**
				   * Factory not feed for LWC Initialisation 
				   */
				iFactory = com.lanvebex.knowledge_itfs.KweInterfacesServices.getPLMKweFactoryWithBLs(1);
			} else {
				/**
				 * Standard case Need to be feed by PLMId Reservation													
				 */
				ENOSTUniqueId.reserveIds(iContext, iPrimaryType.getName(), iNbProxyToBeCreated);
				iFactory =com.lanvebex.knowledge_itfs.KweInterfacesServices.getPLMKweFactoryWithBLs();
			}


			boolean allComposerIsCorrect = true;
			boolean hasComposer = false;
			// Connections, ports, DerivedOutputEntity and VPMPointCloudRepReference need one
			// composer per proxy; a missing list or a count other than iNbProxyToBeCreated fails
			// below, for example two composers for three ports.
			if ((iCoreType != null && (iCoreType.equals("PLMConnection") || iCoreType.equals("PLMPort")))
					|| strPrimaryType.equals("DerivedOutputEntity") || strPrimaryType.equals("VPMPointCloudRepReference") )
			{
				hasComposer = true;
				if(null == iLwcComposer || iLwcComposer.isEmpty() || iLwcComposer.size() != iNbProxyToBeCreated) {
					allComposerIsCorrect = false;

				}
			} else if(iCoreType != null && iCoreType.equals("PLMCoreRepReference")){
				if(null != iLwcComposer && !iLwcComposer.isEmpty()) {
					String isRepCompositionActivated =  iPrimaryType.getPropertyValue(iContext, "IsRepCompositionActivated");
					if ((((isRepCompositionActivated != null && isRepCompositionActivated.equals("Yes")) && MdConstants.forceRepCompositionForType(strPrimaryType))
							|| (strPrimaryType.equals("3DShape") && isRepCompositionActivated == null && !MdConstants.forceRepCompositionForType(strPrimaryType)))){
						hasComposer = true;
						if(iLwcComposer.size() != iNbProxyToBeCreated) {
							allComposerIsCorrect = false;
						}
					} else {
						throw new CommonWebException(CommonWebException.badInput_ErrorCode, new String[] {"iComposers"}, "iComposers, coreType PLMCoreRepReference | not activated to create composed Rep with type "+strPrimaryType);
					}
				}
			} else {
				// Every other core type must come with no composers at all.
				if(null != iLwcComposer && !iLwcComposer.isEmpty()) {
					//TODO use msg with i18n 
					_log.debug("ERROR: MdProxyFactory.createBusinessObjectsProxyFromTypeInternal: bad input iComposers, it is not allowed to create composed objects with given type");
					throw new CommonWebException(CommonWebException.badInput_ErrorCode, new String[] {"iComposers"}, "iComposers, it is not allowed to create composed objects with given type");
				}
			}
			if(allComposerIsCorrect == false) {
				//TODO use msg with i18n 
				_log.debug("ERROR: MdProxyFactory.createBusinessObjectsProxyFromTypeInternal: bad input iComposers, it must have same size has iNbProxyToBeCreated");
				throw new CommonWebException(CommonWebException.badInput_ErrorCode, new String[] {"iComposers"}, "iComposers, it must have same size has iNbProxyToBeCreated");
			}
			_log.info("INFO: hasComposers = " + hasComposer);
			String strKind = null;
			// The composition kind is looked up only when composers are used, and it feeds
			// createComposedBusinessObject.
			if(hasComposer) {
				strKind = MdCompositionServices.getCompositionKindFromPrimaryType(iContext, strPrimaryType);
			}


			LWCTemplateFactory iTemplateFactory = new LWCTemplateFactory();
			for (int i = 0; i < iNbProxyToBeCreated; i++) {
				List<String> iListExtension = new ArrayList<String>();
				//Add name of all extension
				if (null != iExtensionsList) {
					List<IPLMDictionaryPublicInterfaceItf> iListInterfaceType = new ArrayList<IPLMDictionaryPublicInterfaceItf>();
					// Each proxy gets its own extensions when the list matches the proxy count,
					// the shared first list when the list has one element, and none when it is
					// empty.
					if (iExtensionsList.size() == iNbProxyToBeCreated) {
						iListInterfaceType = iExtensionsList.get(i);
					}else if (iExtensionsList.size() == 1) {
						iListInterfaceType = iExtensionsList.get(0);
					}
					for (int j = 0; j < iListInterfaceType.size(); j++) {
						IPLMDictionaryPublicInterfaceItf iCurrentPLMDicoInterface = iListInterfaceType.get(j);
						if (null != iCurrentPLMDicoInterface) {
							String strInterfaceName = iCurrentPLMDicoInterface.getName();
							iListExtension.add(strInterfaceName);
						} else {
							// A null interface in the extension list aborts the whole call, so
							// proxies built in earlier iterations are not returned.
							_log.debug("ERROR: MdProxyFactory.createBusinessObjectsProxyFromTypeInternal: iExtensions contains at least one object which is not a interface type");
							throw new CommonWebException(CommonWebException.badInput_ErrorCode, new String[] {"iExtensions"}, "iExtensions contains at least one object which is not a interface type");
						}
					}
				}

				IKweInstance curKnowledgeProxy = null;
				//Extract data from config object
				MdBusinessObjectInputParametersFactory iFactoryBOParam = new MdBusinessObjectInputParametersFactory();
				List<IMdParameters> iListParametersForI = null;
				// A non-empty parameter list must hold at least iNbProxyToBeCreated entries, since
				// it is read by proxy index.
				if(null != iListParameters && !iListParameters.isEmpty()) {
					iListParametersForI = iListParameters.get(i);
				}
				IBLParameters iBLParametersToInit = null;

				iBLParametersToInit = iFactoryBOParam.retrieveBLParameter(iListParametersForI);
				// Without BL parameters the init map stays null and is passed to the factory as
				// null.
				boolean isBlParameterInit =  null != iBLParametersToInit?true:false;

				Map<String,?> iInfosForInit= null;
				if(isBlParameterInit) {
					iInfosForInit = iBLParametersToInit.getMapInfosForInit();
				}

				IKweInstance composerLWCToUse =  null;
				if(hasComposer) {
					composerLWCToUse = iLwcComposer.get(i);
				}



				// Dispatch is on the core type first. DerivedOutputEntity is matched by type name
				// only when the core type is none of the four handled ones, and anything else is
				// unsupported.
				if (null != iCoreType && iCoreType.equals("PLMConnection")) {
					curKnowledgeProxy = iFactory.createConnection(iContext, iTemplateFactory, iInfosForInit, strPrimaryType, strSecondaryType, iListExtension, null, composerLWCToUse);
				} else if (null != iCoreType && iCoreType.equals("PLMPort")) {
					curKnowledgeProxy = iFactory.createPort(iContext, iTemplateFactory, iInfosForInit, strPrimaryType, strSecondaryType, iListExtension, null, composerLWCToUse);
				} else if (null != iCoreType && iCoreType.equals("PLMCoreReference")) {
					curKnowledgeProxy = iFactory.createReference(iContext, iTemplateFactory, iInfosForInit, strPrimaryType, strSecondaryType, iListExtension, null);
				} else if (null != iCoreType && iCoreType.equals("PLMCoreRepReference")) {
					// VPMPointCloudRepReference and 3DShape go through createRepresentation even
					// when composers were given, so their composer is not passed to the factory.
					if(hasComposer && !strPrimaryType.equals("VPMPointCloudRepReference") && !strPrimaryType.equals("3DShape")) {
						curKnowledgeProxy = iFactory.createComposedBusinessObject(iContext, iTemplateFactory, iInfosForInit, strPrimaryType, iListExtension, null, strKind, composerLWCToUse);
					} else { 
						curKnowledgeProxy = iFactory.createRepresentation(iContext, iTemplateFactory, iInfosForInit, strPrimaryType, strSecondaryType, iListExtension, null);
					}
				} else if (strPrimaryType.equals("DerivedOutputEntity")) {
					curKnowledgeProxy = iFactory.createComposedBusinessObject(iContext, iTemplateFactory, iInfosForInit, strPrimaryType, iListExtension, null, strKind, composerLWCToUse);
				}
				else {
					String strType = iPrimaryType.getName();
					_log.debug("ERROR: MdProxyFactory.createBusinessObjectsProxyFromTypeInternal: Unsupported type" + strType);
					throw new CommonWebException(CommonWebException.unsupportedType_ErrorCode, new String[] {strType}, "not supported type");
				}

				INavBusObject curComposer = null;
				// The original navigation composer, not its LWC conversion, is stored on the
				// proxy, picked by the same index when the list is long enough.
				if(iComposers!=null && i<iComposers.size()) {
					curComposer = iComposers.get(i);
				}
				
				MdProxy curMdProxy = new MdProxy(iContext, curKnowledgeProxy, iPrimaryType, iSecondaryType, curComposer, iListExtension);
				MdBusinessObjectInputParameters curProxyForInput = new MdBusinessObjectInputParameters(curMdProxy,iListParametersForI);
				// manage lwc commons param 
				if(null!=curComposer) {
					curProxyForInput.setComposer(curComposer);
				}
				// manage generic attributes
				if(null!=iAttributes && iAttributes.size()==iNbProxyToBeCreated) {
					curProxyForInput.setAttributes(iAttributes.get(i));					
				}

				// now add internal class to the returned list
				iList.add(curProxyForInput);
			}
			return iList;
		} catch (MatrixException | PLMKweException e) {
			_log.exit();
			throw new CommonWebException(e);
		}
		
	}


	/**
	 * Reads the deactivation flag from MdCommonInternalParameters entries. The first request to
	 * deactivate ends the scan over all proxies' lists. A null or empty input
	 * gives false.
	 */
	private boolean checkInitBLActivation(List<List<IMdParameters>> iListParameters) throws CommonWebException{
		if( null != iListParameters && !iListParameters.isEmpty()) {
			Boolean desActivation = false;
			for (List<IMdParameters> curParameters : iListParameters) {
				for (IMdParameters iniParameter : curParameters) {
					// Only MdCommonInternalParameters carry the flag; other parameter kinds leave
					// the last value read unchanged.
					if ((iniParameter instanceof MdCommonInternalParameters)) {
						desActivation = ((MdCommonInternalParameters) iniParameter).getDesactivationInitBL();
					}
					// Stop at the first parameter asking to deactivate the initialization BL
					if(desActivation) {
						return true;
					}
				} 
				if(!desActivation) {
				}
			}
		// Reached only when no parameter requested deactivation, since a true flag returns at
		// once, so this always yields false.
		return desActivation;
		}	
		return false;
	}


}
