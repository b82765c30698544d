/*
 * Runs the identification-initialization business rule on a proxy object. The five-argument
 * RunInitialization stores the aggregating reference, the reference to clone from and the
 * aggregated instance as context parameters, then delegates to the two-argument overload. That
 * overload checks activation, validates or defaults OperationId and OperationDetail, adds
 * CustoType, builds a rule context from all stored parameters and executes the rule. The caller's
 * WebCoreBLParameters object is mutated along the way, so it keeps the defaulted OperationId and
 * the CustoType afterwards.
 */
package com.lanvebex.platform.business_logic;

import com.lanvebex.knowledge_itfs.IKweInstance;
import com.lanvebex.knowledge_itfs.KweInterfacesServices;

import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

@Deprecated
public class WebCoreBLIdentificationInitializationServices {
	private static XLogger _Log = XLoggerFactory.getXLogger(WebCoreBLIdentificationInitializationServices.class);
	
	/**
	 * Allowed OperationId names, matched exactly and case-sensitively through valueOf. Default is
	 * written into the parameters when none is set.
	 */
	private enum IdInit_OperationId {
		New,
		Implicit,
		Cloning,
		ImportAsNew,
		Default,
		NewFrom,
		ImportAsRef
	}
	
	/**
	 * Allowed OperationDetail names; unlike OperationId, no default is written when the detail is
	 * absent.
	 */
	private enum IdInit_OperationDetail {
		None,
		Create,	
		CopyPaste,
		ConfiguredSplit,
		ReplaceReference,
		CloneDistantData,
		WorkspaceSynchronization,
		WorkspaceDelivery,
		NewEvolution,
		AssemblySymmetry,
		ProductFiltering,
		ProductFilteringAndMerging,
		ProductSimplificationAndMerging
	}
	
	// ==================================================
	// Static methods
	// ==================================================
	public static int RunInitialization(WebCoreBLParameters iBLParameters, IKweInstance iProxyToInitialize, IKweInstance iAggregatingReferenceProxy, IKweInstance iReferenceToCloneFromProxy, IKweInstance iAggregatedInstanceProxy) throws Exception {
		if (iBLParameters == null) {
			throw new Exception("WebCoreBLIdentificationInitializationServices: input WebCoreBLParameters is null");
		}
		if (iProxyToInitialize == null) {
			throw new Exception("WebCoreBLIdentificationInitializationServices: iProxyToInitialize is null");
		}
		// Add specific parameters to BLParams
		iBLParameters.addContextParameterFromInstance("AggregatingReference", iAggregatingReferenceProxy, true); 
		iBLParameters.addContextParameterFromInstance("Reference", iReferenceToCloneFromProxy, true); 
		iBLParameters.addContextParameterFromInstance("CopyFrom", iAggregatedInstanceProxy, true); 
		
		// Launch BL
		return (WebCoreBLIdentificationInitializationServices.RunInitialization(iProxyToInitialize, iBLParameters));
	}
	
	public static int RunIdentificationInitializationForAggregatedRep(IKweInstance iReferenceToCloneFromProxy, WebCoreBLParameters iBLParameters) {
		return -1;	
	}

	public static int RunInitialization(IKweInstance iProxyToInitialize, WebCoreBLParameters iBLParameters) throws Exception {
		// Check input 
		if (iProxyToInitialize == null) {
			throw new Exception("WebCoreBLIdentificationInitializationServices: iProxyToInitialize is null");
		}
		if (iBLParameters == null) {
			throw new Exception("WebCoreBLIdentificationInitializationServices: iBLParameters is null");
		}
		_Log.debug("RunInitialization: initializing proxy object [{}] with BLParams [{}]", iProxyToInitialize, iBLParameters);
		
		// Check activation
		if (iBLParameters.isBLActivated() == false) {
			_Log.info("RunInitialization: BL has been disabled - exiting with Kwe_S_FALSE");  
			return 3;
		}
		
		// Check and fill input CritBlw parameters
		int iRCBL = CheckBLParametersForIdentificationInitialization(iBLParameters, iProxyToInitialize);
		if (iRCBL < 0) {
			_Log.error("Invalid BL parameters - returning [{}]", WebCoreBLDefinitions.getStringForBLRC(iRCBL));  
			return (iRCBL);
		}
			
		// Add CustoType to BL parameters
		iRCBL = setCustoTypeOnParam(iProxyToInitialize, iBLParameters);
		if (iRCBL < 0) {
			_Log.debug("setCustoTypeOnParam failed - returning [{}]", WebCoreBLDefinitions.getStringForBLRC(iRCBL));
			return iRCBL;
		}
		
		// Generate Context given by RW
		iRCBL = -5;
		
		IKweInstance iBRContext = iBLParameters.deduceBRContext(WebCoreBLDefinitions.BRID_PLMIdentificationInitialization);
		
		if (iBRContext != null) {
			Context context = iBLParameters.getContext();
			// Launch BL and analyze result
			iRCBL = KweInterfacesServices.getBRServices().executeRuleService(context, WebCoreBLDefinitions.BRID_PLMIdentificationInitialization, iProxyToInitialize, iBRContext);
			_Log.trace("executeRuleService returned [{}]", WebCoreBLDefinitions.getStringForBLRC(iRCBL));
		}
		else {
			_Log.error("RunInitialization: brContext is null !");
		}
		
		// A missing rule (NoOpening) is not an error
		if (iRCBL < 0 && iRCBL != -2) {
			_Log.error("RunInitialization: error during rule execution [{}]", WebCoreBLDefinitions.getStringForBLRC(iRCBL));  
			throw new Exception("WebCoreBLIdentificationInitializationServices : error during rule execution - rcKwe["+WebCoreBLDefinitions.getStringForBLRC(iRCBL)+"]");
		}
		
		_Log.debug("RunInitialization returns [{}]", WebCoreBLDefinitions.getStringForBLRC(iRCBL));
		return iRCBL;
	}

	/**
	 * Returns -4 for null parameters, a null Context or a name not in the enums, and -5 for any
	 * other exception from valueOf; otherwise 0. A null or empty OperationId is replaced by
	 * Default with force-reset.
	 */
	public static int CheckBLParametersForIdentificationInitialization(WebCoreBLParameters ioParam, IKweInstance iProxyToInitialize) {
		// Check input CritBLWParam structure
		if (ioParam == null) {
			return (-4);
		}
		Context ctx = ioParam.getContext(); 
		if (ctx == null) {
			return (-4);
		}
		
		// Check/set OperationId
		String sOperationId = ioParam.getOperationId(); 
		if (sOperationId == null || sOperationId.isEmpty()) {
			ioParam.setOperationId(IdInit_OperationId.Default.toString());
			_Log.debug("CheckBLParametersForIdentificationInitialization: Using default OperationId [{}]", IdInit_OperationId.Default.toString());  
		}
		else {
			try {
				// Speedy way to check operation id validity 
				IdInit_OperationId.valueOf(sOperationId);
			}
			catch (Exception e) {
				// Differentiate runtime exceptions  
				if (e instanceof IllegalArgumentException) {
					return (-4);
				}
				else {
					return -5;
				}
			}
		}		

		// Check OperationDetail
		String sOperationDetail = ioParam.getOperationDetail(); 
		if (sOperationDetail != null && !sOperationDetail.isEmpty()) {
			try {
				// Speedy way to check operation detail validity 
				IdInit_OperationDetail.valueOf(sOperationDetail);
			}
			catch (Exception e) {
				if (e instanceof IllegalArgumentException) {
					return (-4);
				}
				else {
					return -5;
				}
			}
		}
		return (0);
	}
	
	/**
	 * Leaves an existing CustoType untouched. Otherwise it keeps the type name after its first
	 * slash, so "A/B/C" yields "B/C" and "Part" stays "Part". Returns -5 if the value is not
	 * stored.
	 */
	private static int setCustoTypeOnParam(final IKweInstance iProxyToInitialize, WebCoreBLParameters ioParam) throws Exception {
		// Check existing param
		if (ioParam.getContextParameterValue("CustoType") != null) {
			return 0;
		}
		// Keep only the part after the first '/'
		String sTypeName = iProxyToInitialize.getType().getName();
		String sCustoType = sTypeName;
		int iIndex = sTypeName.indexOf('/');
		if (iIndex != -1) {
			sCustoType = sTypeName.substring(iIndex + 1);
		}
		boolean bRC = ioParam.addContextParameterFromString("CustoType", sCustoType, true);
		if (!bRC) {
			return (-5);
		}
		return 0;
	}
}
