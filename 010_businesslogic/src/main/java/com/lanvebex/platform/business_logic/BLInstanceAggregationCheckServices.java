package com.lanvebex.platform.business_logic;

import com.lanvebex.knowledge_itfs.IKweInstance;
import com.lanvebex.knowledge_itfs.KweInterfacesServices;

import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * This class provides AggregationCheck Services management API when no polymorphic behavior is needed.
 */

public class BLInstanceAggregationCheckServices
{

	private static XLogger _Log = XLoggerFactory.getXLogger(BLInstanceAggregationCheckServices.class);
 
	/**************
	 * Public Enumerations 
	 **************/
	
	/**
	 * Operation IDs of Check Aggregation. 
	 * <BR>
	 * Lists what kind of operation is done on an aggregated instance and the Business Rule to be called.
	 */
	public enum OperationId
	{
		/** Specifies that the given Business Rule ID is an instantiation-aggregation operation */
		InstanceAggregation,
		/** Specifies that the given Business Rule ID is a reference replacement operation */
		ReplaceReference
	}

	
	/**************
	 * Public methods 
	 **************/
	
	/**
	 * Checks all needed information required for Business Logic to control instantiation or linking of an object under an aggregation reference.
	 * <BR>
	 * @param iContext: Current business context.
	 * <BR>
	 * @param iOperationId: operation id of the aggregation check.
	 * <BR>
	 * @param iAggregatingReferenceProxy: the reference of the aggregation
	 * <BR>
	 * @param iReferenceToInstantiateProxy: the object being instantiated or linked
	 * <BR>
	 * @param iExistingInstanceProxy: the object being instantiated or linked before current operation, null when the operation is "InstanceAggregation".
	 * <BR>
	 * @return
	 * Indicates all codes new to Business Logic management.
	 * <BR>
	 * Result is equivalently expressed as KweBusinessErrorCode as follows:
	 * <BR>
	 *    -5 : E_FAIL - an error occurred
	 * <BR>
	 *    -4 : E_FAIL.InvalidArg - invalid parameter
	 * <BR>
	 *    -3 : Reserved value for KnowledgeItf re-use
	 * <BR>
	 *    -2 : Reserved value for KnowledgeItf re-use
	 * <BR>
	 *    -1 : Reserved value for KnowledgeItf re-use
	 * <BR>
	 *     0 : S_OK 	-> Nothing to report (Rules) both in CreationService or IdForecastService. 
	 * <BR>
	 *     1 : S_OK.? 	-> Reserved.
	 * <BR>
	 *     2 : S_OK.False-> Rule(s) failed execution.
	 * <BR>
	 *     3 : S_FALSE	-> means that Business Logic has been disabled.<BR>
	 */
	public static int RunAggregationCheck(Context iContext, OperationId iOperationId, IKweInstance iAggregatingReferenceProxy, IKweInstance iReferenceToInstantiateProxy, IKweInstance iExistingInstanceProxy) throws Exception
	{
		int myRc;
		
		// iOperationId must not be null, since toString is called on it. The proxies are checked
		// by the overload called below.
		if (iContext == null) {
			throw new Exception("BLInstanceAggregationCheckServices: input Context is null");
		}
		// A fresh parameter set starts with an empty map, so the false flag still lets OperationId
		// be stored.
		BLParameters myBLParams = new BLParameters(iContext);
		myBLParams.setOperationId(iOperationId.toString(), false);
		myRc = RunAggregationCheck(myBLParams, iAggregatingReferenceProxy, iReferenceToInstantiateProxy, iExistingInstanceProxy);
		return myRc;
	}
	
	
		
	/**
	 * Checks all needed information required for Business Logic to control instantiation or linking of an object under an aggregation reference.
	 * <BR>
	 * @param iBLParameters: information given by user to guide Business Logic management.
	 * User shall give operationId
	 * User may give the "IdString" through "SetIdString" function (needed for crossing check )
	 * <BR>
	 * @param iAggregatingReferenceProxy: the reference of the aggregation
	 * <BR>
	 * @param iReferenceToInstantiateProxy: object being instantiated
	 * <BR>
	 * @param iExistingInstanceProxy: object being fused, null when the operation is "InstanceAggregation".
	 * <BR>
	 * @return
	 * Indicates all codes new to Business Logic management.
	 * <BR>
	 * Result is equivalently expressed as KweBusinessErrorCode as follows:
	 * <BR>
	 *    -5 : E_FAIL - an error occurred
	 * <BR>
	 *    -4 : E_FAIL.InvalidArg - invalid parameter
	 * <BR>
	 *    -3 : Reserved value for KnowledgeItf re-use
	 * <BR>
	 *    -2 : Reserved value for KnowledgeItf re-use
	 * <BR>
	 *    -1 : Reserved value for KnowledgeItf re-use
	 * <BR>
	 *     0 : S_OK 	-> Nothing to report (Rules) both in CreationService or IdForecastService. 
	 * <BR>
	 *     1 : S_OK.? 	-> Reserved.
	 * <BR>
	 *     2 : S_OK.False-> Rule(s) failed execution.
	 * <BR>
	 *     3 : S_FALSE	-> means that Business Logic has been disabled.<BR>
	 */
	public static int RunAggregationCheck(BLParameters iBLParameters, IKweInstance iAggregatingReferenceProxy, IKweInstance iReferenceToInstantiateProxy, IKweInstance iExistingInstanceProxy) throws Exception
	{
		int myRc;
		
		// Null inputs raise exceptions. iExistingInstanceProxy may be null and is then simply not
		// added.
		if (iBLParameters == null) {
			_Log.error("RunAggregationCheck: null BL parameters");
			throw new Exception("BLInstanceAggregationCheckServices: input BLParameters is null");
		}
		if (iAggregatingReferenceProxy == null) {
			throw new Exception("BLInstanceAggregationCheckServices: iAggregatingReferenceProxy is null");
		}
		if (iReferenceToInstantiateProxy==null) {
			throw new Exception("BLInstanceAggregationCheckServices: iReferenceToInstantiateProxy is null");
		}
		
		//Parameters
		iBLParameters.addContextParameterFromInstance("ReferenceToInstantiate", iReferenceToInstantiateProxy, true);
		iBLParameters.addContextParameterFromInstance("ExistingInstance",iExistingInstanceProxy,true);
		
		// The aggregating reference is the object the rule runs on. The instantiated and existing
		// objects travel only as parameters.
		myRc = RunAggregationCheck(iAggregatingReferenceProxy, iBLParameters);
		
		return myRc;
	}
	
	
	
	
	/**
	 * @param iAggregateInitializedProxy: instance being aggregated, after its initialization
	 * <BR>
	 * @param iBLParameters: information given by user to guide Business Logic management
	 * <BR> 
	 * @return Indicates all return codes new to Business Logic management.
	 * <BR>
	 * Result is equivalently expressed as KweBusinessErrorCode as follows:
	 * <BR>
	 *   -5 : E_FAIL - an error occurred 
	 * <BR>
	 *   -4 : E_FAIL.InvalidArg - invalid parameter
	 * <BR>
	 *   -3 : Reserved value for KnowledgeItf re-use
	 * <BR>
	 *   -2 : Reserved value for KnowledgeItf re-use
	 * <BR>
	 *   -1 : Reserved value for KnowledgeItf re-use
	 * <BR>
	 *    0 : S_OK 	-> Nothing to report (both Rules in CreationService or IdForecastService). 
	 * <BR>
	 *    1 : S_OK.? 	-> Reserved.
	 * <BR>
	 *    2 : S_OK.False-> Rule(s) failed execution.
	 * <BR>
	 *   3 : S_FALSE	-> means that Business Logic has been disabled, or that no rule is associated to the object.
	 */
	public static int RunAggregationCheck(IKweInstance iAggregateInitializedProxy, BLParameters iBLParameters) throws Exception
	{
		int myGlobalRc;
		
		_Log.debug("RunAggregationCheck on proxy object [{}] with BLParams [{}]", iAggregateInitializedProxy, iBLParameters);
		
		if (iBLParameters == null) {
			_Log.error("RunAggregationCheck: null BL parameters");
			throw new Exception("BLInstanceAggregationCheckServices: input BLParameters is null");
		}
		
		// A disabled BL returns 3 before validation. This is the same code used below when no rule
		// exists.
		if (iBLParameters.isBLActivated() == false)
		{
			_Log.info("RunAggregationCheck: BL has been disabled - exiting with Kwe_S_FALSE");
			return 3;
		}
		
		// May store the default InstanceAggregation OperationId into the caller's iBLParameters.
		myGlobalRc = CheckBLParametersForAggregationCheck(iBLParameters, iAggregateInitializedProxy);
		if (myGlobalRc < 0)
		{
			_Log.error("RunAggregationCheck: Invalid BL parameters - returning [{}]", BLDefinitions.getStringForBLRC(myGlobalRc));
			return myGlobalRc;
		}
		
		// Must run before deduceBRContext so that CustoType is copied into the BR context.
		myGlobalRc = SetCustoTypeOnParam(iAggregateInitializedProxy,iBLParameters);
		if (myGlobalRc < 0)
		{
			_Log.error("SetCustoTypeOnParam failed - returning [{}]", BLDefinitions.getStringForBLRC(myGlobalRc));
			return myGlobalRc;
		}

		IKweInstance myBRContext = iBLParameters.deduceBRContext(BLDefinitions.BRID_PLMInstanceAggregationCheck);
		
		Context myCxt = iBLParameters.getContext();
		
		_Log.trace("Launching executeValidationService...");
		myGlobalRc = KweInterfacesServices.getBRServices().executeValidationService(myCxt, BLDefinitions.BRID_PLMInstanceAggregationCheck, iAggregateInitializedProxy, myBRContext);
		_Log.trace("RunAggregationCheck: executeValidationService returned [{}]", BLDefinitions.getStringForBLRC(myGlobalRc));

		// Outcome mapping: 2 (forbidden) is returned, not thrown, and -2 (no rule) becomes 3. Any
		// other negative code is thrown. 0, 1 and 3 pass through as authorized.
		if (myGlobalRc == 2) 
			_Log.info("RunAggregationCheck: Aggregation forbidden by business rules");
		else if (myGlobalRc == -2)
		{
			// Callers therefore read 3 both for "no rule" and for "BL disabled".
			myGlobalRc = 3;
			_Log.debug("RunAggregationCheck: No rule associated to this object - code changed to [{}]", BLDefinitions.getStringForBLRC(myGlobalRc));
		}
		else if (myGlobalRc < 0)
		{
			_Log.error("RunAggregationCheck: error during rule execution [{}]", BLDefinitions.getStringForBLRC(myGlobalRc));
			throw new Exception("BLInstanceAggregationCheckServices : error during rule execution ["+BLDefinitions.getStringForBLRC(myGlobalRc)+"]");
		}
		else
			_Log.trace("RunAggregationCheck: Aggregation authorized by business rules");
		
		_Log.debug("RunAggregationCheck returns [{}]", BLDefinitions.getStringForBLRC(myGlobalRc));
		return myGlobalRc;
	}

	
	/**
	 * A null or empty OperationId defaults to InstanceAggregation. Any other value must match an
	 * OperationId name exactly, e.g. "ReplaceReference", or -4 is returned.
	 * iAggregateInitializedProxy is not read.
	 */
	public static int CheckBLParametersForAggregationCheck(BLParameters iBLParameters, IKweInstance iAggregateInitializedProxy)
	{
		if (iBLParameters == null) return -4;
		String myOperationId = iBLParameters.getOperationId();
		
		if((myOperationId == null) || (myOperationId.isEmpty())) {
			iBLParameters.setOperationId(OperationId.InstanceAggregation.toString());
			_Log.debug("CheckBLParametersForAggregationCheck: Using default OperationId [InstanceAggregation]");	}
		else
		{
			try {
				OperationId.valueOf(myOperationId);
			}
			catch(Exception e) {
				if(e instanceof IllegalArgumentException)
					return -4;
				else
					return -5;
			}
		}
		return 0;
	}
	
	/**
	 * An existing CustoType is kept. Otherwise the text after the first slash is used, so
	 * "Pkg/Part" gives "Part" and a name without a slash is used whole.
	 */
	private static int SetCustoTypeOnParam(IKweInstance iAggregateInitializedProxy, BLParameters iBLParameters) throws Exception
	{
		if(iBLParameters.getContextParameterValue("CustoType") != null) {
			//Parameter already present
			return 0;
		}
		//Extract short name of type and set it as parameter in BLParameters
		String myObjCompletedType = iAggregateInitializedProxy.getType().getName();
		int posSlash = myObjCompletedType.indexOf('/');
		String myObjType;
		if(posSlash != -1) 	{
			myObjType = myObjCompletedType.substring(posSlash+1);}
		else {
			//This should not happen, if type is well formed.
			myObjType = myObjCompletedType;}
		// With true, false comes back only for a null value, which is reported as -5.
		if(iBLParameters.addContextParameterFromString("CustoType", myObjType, true) == false)
		{
			//This should not happen, if type is well formed.
			_Log.error("SetCustoTypeOnParam: cannot set CustoType on BL context");
			return -5;
		}

		_Log.trace("SetCustoTypeOnParam: CustoType set on BL context [{}]", myObjType);
		return 0;
	}
}
