/*
 * Runs the instance-aggregation-check validation rule on an aggregating reference, given the
 * reference to instantiate and optionally an existing instance. Three RunAggregationCheck
 * overloads chain together. The Context overload builds fresh parameters with an OperationId, and
 * the four-argument overload stores the reference to instantiate and the existing instance as
 * context parameters. The two-argument overload validates parameters, adds CustoType, builds a
 * rule context and calls the validation service. The score is then mapped so that a missing rule
 * becomes 3, a rule refusal is returned as 2, and other failures throw.
 */
package com.lanvebex.platform.business_logic;

import com.lanvebex.knowledge_itfs.IKweInstance;
import com.lanvebex.knowledge_itfs.KweInterfacesServices;

import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

@Deprecated
public class WebCoreBLInstanceAggregationCheckServices {
	private static XLogger _Log = XLoggerFactory.getXLogger(WebCoreBLInstanceAggregationCheckServices.class);
	
	/**
	 * Accepted OperationId names; InstanceAggregation is written into the parameters when they
	 * carry none.
	 */
	public enum OperationId {
		InstanceAggregation,	// Default operation
		ReplaceReference
	}
	
	// ==================================================
	// Static methods
	// ==================================================
	// 
	// RunAggregationCheck
	//	
	public static int RunAggregationCheck(Context context, OperationId operationId, IKweInstance aggregatingReferenceProxy, IKweInstance referenceToInstantiateProxy, IKweInstance existingInstanceProxy) throws Exception {
		if (context == null) {
			throw new Exception("WebCoreBLInstanceAggregationCheckServices: input Context is null");
		}
		WebCoreBLParameters params = new WebCoreBLParameters(context);
		// A null operationId falls back to InstanceAggregation. Force-reset false has no effect
		// here because the freshly built parameters hold no OperationId yet.
		params.setOperationId((operationId != null ? operationId : OperationId.InstanceAggregation).toString(), false);
		return (RunAggregationCheck(params, aggregatingReferenceProxy, referenceToInstantiateProxy, existingInstanceProxy));
	}
	
	public static int RunAggregationCheck(WebCoreBLParameters iBLParameters, IKweInstance iAggregatingReferenceProxy, IKweInstance iReferenceToInstantiateProxy, IKweInstance iExistingInstanceProxy) throws Exception {
		// Check input 
		if (iBLParameters == null) {
			_Log.error("RunAggregationCheck: null BL parameters");
			throw new Exception("WebCoreBLInstanceAggregationCheckServices: input WebCoreBLParameters is null");
		}
		// Both references are required, but the existing instance may be null, in which case it is
		// simply not stored.
		if (iAggregatingReferenceProxy == null) {
			throw new Exception("WebCoreBLInstanceAggregationCheckServices: iAggregatingReferenceProxy is null");
		}
		if (iReferenceToInstantiateProxy == null) {
			throw new Exception("WebCoreBLInstanceAggregationCheckServices: iReferenceToInstantiateProxy is null");
		}
		// Add specific parameters to BLParams
		iBLParameters.addContextParameterFromInstance("ReferenceToInstantiate", iReferenceToInstantiateProxy, true); 
		iBLParameters.addContextParameterFromInstance("ExistingInstance", iExistingInstanceProxy, true); 
		
		// Launch BL
		return (WebCoreBLInstanceAggregationCheckServices.RunAggregationCheck(iAggregatingReferenceProxy, iBLParameters));
	}
	
	public static int RunAggregationCheck(IKweInstance iAggregatingReferenceProxy, WebCoreBLParameters iBLParameters) throws Exception {
		_Log.debug("RunAggregationCheck on proxy object [{}] with BLParams [{}]", iAggregatingReferenceProxy, iBLParameters);
		if (iBLParameters == null) {
			_Log.error("RunAggregationCheck: null BL parameters");
			throw new Exception("WebCoreBLInstanceAggregationCheckServices: input WebCoreBLParameters is null");
		}

		// Check activation
		if (iBLParameters.isBLActivated() == false) {
			_Log.info("RunAggregationCheck: BL has been disabled - exiting with Kwe_S_FALSE");  
			return 3;
		}
		
		// Check input CritBLWParam structure
		int iRCBL = CheckBLParametersForAggregationCheck(iBLParameters, iAggregatingReferenceProxy);
		if (iRCBL < 0) {
			_Log.error("RunAggregationCheck: Invalid BL parameters - returning [{}]", WebCoreBLDefinitions.getStringForBLRC(iRCBL));  
			return (iRCBL);
		}
		
		// Add CustoType to BL parameters
		iRCBL = SetCustoTypeOnParam(iAggregatingReferenceProxy, iBLParameters);
		if (iRCBL < 0) {
			_Log.error("SetCustoTypeOnParam failed - returning [{}]", WebCoreBLDefinitions.getStringForBLRC(iRCBL));  
			return (iRCBL);
		}
		
		// Built only after the parameter check and SetCustoTypeOnParam, so the rule context
		// includes the defaulted OperationId and CustoType.
		IKweInstance brContext = iBLParameters.deduceBRContext(WebCoreBLDefinitions.BRID_PLMInstanceAggregationCheck);
		
		Context context = iBLParameters.getContext();
		
		// Launch BL
		_Log.trace("Launching executeValidationService...");
		iRCBL = KweInterfacesServices.getBRServices().executeValidationService(context,WebCoreBLDefinitions.BRID_PLMInstanceAggregationCheck, iAggregatingReferenceProxy, brContext);
		_Log.trace("RunAggregationCheck: executeValidationService returned [{}]", WebCoreBLDefinitions.getStringForBLRC(iRCBL));
		
		// Handle BL score
		if (iRCBL == 2) {
			_Log.info("RunAggregationCheck: Aggregation forbidden by business rules");
		}
		else if (iRCBL == -2) {
			iRCBL = 3;
			_Log.debug("RunAggregationCheck: No rule associated to this object - code changed to [{}]", WebCoreBLDefinitions.getStringForBLRC(iRCBL));
		}
		else if (iRCBL < 0) {
			_Log.error("RunAggregationCheck: error during rule execution [{}]", WebCoreBLDefinitions.getStringForBLRC(iRCBL));  
			// Return exception with error code
			throw new Exception("WebCoreBLInstanceAggregationCheckServices : error during rule execution ["+WebCoreBLDefinitions.getStringForBLRC(iRCBL)+"]");
		}
		else {
			_Log.trace("RunAggregationCheck: Aggregation authorized by business rules");
		}
		
		_Log.debug("RunAggregationCheck returns [{}]", WebCoreBLDefinitions.getStringForBLRC(iRCBL));
		return iRCBL;
	}
	
	/**
	 * Returns -4 for null parameters or an unknown name, -5 for any other exception from valueOf,
	 * else 0. Unlike the identification check, this does not test the Context and does not look at
	 * OperationDetail.
	 */
	public static int CheckBLParametersForAggregationCheck(WebCoreBLParameters ioParam, IKweInstance iAggregatingReferenceProxy) {
		// Check input CritBLWParam structure
		if (ioParam == null) {
			return (-4);
		}
		
		// Check/set OperationId
		String sOperationId = ioParam.getOperationId(); 
		if (sOperationId == null || sOperationId.isEmpty()) {
			// The one-argument setter forces reset, so the default is always stored here.
			ioParam.setOperationId(OperationId.InstanceAggregation.toString());
			_Log.debug("CheckBLParametersForAggregationCheck: Using default OperationId [InstanceAggregation]");  
		}
		else {
			try {
				// Speedy way to check operation id validity 
				OperationId.valueOf(sOperationId);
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
		return (0);
	}	
	
	/**
	 * Same derivation as in identification initialization. An existing CustoType is kept;
	 * otherwise the text after the first slash of the type name is used, for example "X/Y" gives
	 * "Y". Returns -5 with an error log if storing fails.
	 */
	private static int SetCustoTypeOnParam(final IKweInstance iAggregatingReferenceProxy, WebCoreBLParameters ioParam) throws Exception {
		// Check existing param
		if (ioParam.getContextParameterValue("CustoType") != null) {
			return 0;
		}
		String sTypeName = iAggregatingReferenceProxy.getType().getName();
		String sCustoType = sTypeName;
		int iIndex = sTypeName.indexOf('/');
		if (iIndex != -1) {
			sCustoType = sTypeName.substring(iIndex + 1);
		}
		boolean bRC = ioParam.addContextParameterFromString("CustoType", sCustoType, true);
		if (!bRC) {
			_Log.error("SetCustoTypeOnParam: cannot set CustoType on BL context");  
			return -5;
		}
		_Log.trace("SetCustoTypeOnParam: CustoType set on BL context [{}]", sCustoType);
		return 0;
	}
}
