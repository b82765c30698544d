package com.lanvebex.platform.business_logic;

import com.lanvebex.knowledge_itfs.IKweInstance;
import com.lanvebex.knowledge_itfs.KweInterfacesServices;

import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * This class provides Identification Initialization management API when no polymorphic behavior is needed.
 */
public class BLIdentificationInitializationServices {

	private static XLogger _Log = XLoggerFactory.getXLogger(BLIdentificationInitializationServices.class);

	/**************
	 * Public Enumerations 
	 **************/
	
	/**
	 * Operation IDs of Identification Initialization. 
	 * <BR>
	 * Lists what kind of operation is done on an instance and for which identification must be created. 
	 * <BR>
	 * May be given as a BL parameter through the OPERATION_ID key.
	 * <BR>
	 * Each ID has its associated "Initialization_when_Operation..." property to activate initialization of identification for this ID.  
	 */
	public enum IdInit_OperationId {
		/** Creation of a new object - references must be created, aggregations must not be created */
		New, 
		/** Implicit creation of references and aggregated objects through aggregation of new object - references and aggregations must be created */ 
		Implicit, 
		/** Cloning: creation of new object with data from an existing one through cloning service or "IP" flavors- references or aggregations must be initialized */ 
 		Cloning,
 		/** Import new data as new ones, from another App, knowledge or data (non PLM) - references or aggregations must be created */ 
 		ImportAsNew, 
 		/** Default ID, any object - references and aggregations must be created if null */
 		Default,
 		/**
		 *  Creation of a partly new object, new data to keep strong links with another one
		 *  Initializing references: references must be created
		 *  Initializing aggregations: aggregations must NOT be created
		 */
 		NewFrom, 	
		/** 
		 Import delta known data as new ones from another App, another knowledge or independent data 
		 Initializing references: references must NOT be created
		 Initializing aggregations: aggregations must NOT be created
		 */ 
 		ImportAsRef
	}

	
	/**
	 * Operation Detail of Identification Initialization.
	 * <BR>
	 * Lists the reason why an identification initialization is needed. This is context information, so the BL is not obliged to take it into account.
	 * <BR>
	 * May be given as a BL parameter through the OPERATION_DETAIL key
	 * <BR>
	 * It is recommended to set the OperationId (see IdInit_OperationId) parameter when using this enum
	 */
	public enum IdInit_OperationDetail {
		/** None specified */
		None, 
		/** Creation of a new object through UX */ 
		Create, 
		/** Creation of a new object through CopyPaste */ 
		CopyPaste, 
		/** Creation of a new object, specifying part of the attributes (other attributes are nil) */ 
		ConfiguredSplit, 
		/** Creation of a new object through 3DEXPERIENCE "Replace" service */ 
		ReplaceReference, 
		/** Creation of a new object through "clone" third party flavor */ 
		CloneDistantData, 
		/** Creation of a new object through Distant Workspace to Local Workspace Data Synchronization */ 
		WorkspaceSynchronization, 
		/** Creation of a new object through an "AddReference" on a "ProductAsPlanned" */
		WorkspaceDelivery,
		/** Creation/Cloning of a new object(or a part of an object), based on a another version of the object ("ProductAsNSE" -> "ProductAsPlanned", "ProductAsPlanned" -> "ProductAsPlanned") */ 
		NewEvolution,
		/** Creation of a new object through symmetry operation on assembly **/
		AssemblySymmetry,
		/** Creation of a new object, decomposition operation by filtering out properties */ 
		ProductFiltering,
		/** Creation of a new object, decomposition operation by filtering out properties and merging items together */ 
		ProductFilteringAndMerging,
		/** Creation of a new object, decomposition operation by properties and items simplification, and merging items together */ 
		ProductSimplificationAndMerging
	}
	

	/**************
	 * Public methods 
	 **************/
	
	/**
	 * Checks all needed information required for Business Logic to initiate identifiers for an object.
	 * <BR>
	 * Convenient method that fills the BLParameters according to provided PLM object and reference roles and secondly invokes the regular runIdentificationInitialization BL service.
	 * <BR>
	 * The provided keys AggregatingReference, Reference and CopyFrom are meant to help running a CloneTo process.   
	 * <BR>
	 * @param aBLParameters: information given by user to guide Business Logic management
	 * @param iProxyToInitialize: instance for which identification is initialized/completed.
	 * <BR>
	 * @param iAggregatingReferenceProxy: PLM object which aggregates instance for which identification is initialized/completed
	 * <BR>
	 * @param iReferenceToInstantiateProxy: reference of instance for which identification is initialized/completed
	 * <BR>
	 * @param iCopyFromProxy: template used to create the PLM object
	 * @return
	 * Indicates all codes new to Business Logic management.
	 * <BR>
	 * Result is expressed as KWE::BusinessErrorCode as follows:
	 * <BR>
	 * 		 -5 : E_FAIL - an error occurred
	 * <BR>
	 * 		 -4 : E_FAIL.InvalidArg - invalid parameter
	 * <BR>
	 * 		 -3 : Reserved value for KnowledgeItf re-use
	 * <BR>
	 * 		 -2 : Reserved value for KnowledgeItf re-use
	 * <BR>
	 * 		 -1 : Reserved value for KnowledgeItf re-use
	 * <BR>
	 *     0 : S_OK 	-> Nothing to report. 
	 * <BR>
	 *     3 : S_FALSE	-> means that Business Logic has been disabled.<BR>
	 */
	public static int RunInitialization(BLParameters aBLParameters, IKweInstance iProxyToInitialize, IKweInstance iAggregatingReferenceProxy, IKweInstance iReferenceToInstantiateProxy, IKweInstance iCopyFromProxy) throws Exception
	{
		int myRc;
		
		// Null inputs raise exceptions here instead of returning -4.
		if (aBLParameters == null) {
			throw new Exception("BLIdentificationInitializationServices: input BLParameters is null");
		}
		if (iProxyToInitialize == null) {
			throw new Exception("BLIdentificationInitializationServices: iProxyToInitialize is null");
		}
		// Passing true replaces any value these keys already hold in aBLParameters. A null proxy
		// is skipped and leaves an earlier value in place.
		aBLParameters.addContextParameterFromInstance("AggregatingReference", iAggregatingReferenceProxy, true);
		aBLParameters.addContextParameterFromInstance("Reference", iReferenceToInstantiateProxy, true);
		aBLParameters.addContextParameterFromInstance("CopyFrom", iCopyFromProxy, true);
		// The caller's aBLParameters is modified and keeps these keys after the call.
		myRc = RunInitialization(iProxyToInitialize, aBLParameters);
		
		return myRc;
	}
	
	
		
	/**
	 * Performs Business Logic identification management for an object:
	 * <BR>
	 * - Initialization of its identification when a null identification is provided.
	 * <BR>
	 * - Completing partial/incomplete identification provided by the user.
	 * <BR>
	 * @param iProxyToInitialize: instance for which identification is initialized/completed.
	 * @param iBLParameters: information given by user to guide Business Logic management
	 * User shall give at least the role with a complete information from security context (raw string).<BR>
	 * User may give the "IdString" through "SetIdString" function  => may be needed for crossing check ...<BR>
	 * ... or User has no clue on "IdString" and rely on its Business Logic to have a robust management.<BR>
	 * User may give the appropriate operation id and operation id detail
	 * - OperationID allows the business logic to proceed with initialization when this flag is raised by the corresponding "Initialization_when_Operation..." property.
	 * - OperationDetail is context information as to why this function is being called. The business logic is not obliged to take this parameter into account.
	 * <BR>
	 * - This API should not be called directly. It is called during different operations so that Business Logic can determine identification (cloning, importing...). - 
	 * <BR>
	 * @return 
	 * Indicates all return codes new to Business Logic management.
	 * <BR>
	 * Result is equivalently expressed as KweBusinessErrorCode as follows:
	 * <BR>
	 *    -5 : E_FAIL - an error occurred 
	 * <BR>
	 *    -4 : E_FAIL/InvalidArg - invalid parameter
	 * <BR>
	 *    -3 : Reserved value for KnowledgeItf re-use
	 * <BR>
	 *    -2 : Reserved value for KnowledgeItf re-use
	 * <BR>
	 *    -1 : Reserved value for KnowledgeItf re-use
	 * <BR>
	 *     0 : S_OK 	-> Nothing to report. 
	 * <BR>
	 *     3 : S_FALSE	-> means that Business Logic has been disabled.<BR>
	 */
	public static int RunInitialization(IKweInstance iProxyToInitialize, BLParameters iBLParameters) throws Exception
	{
		int myRc;
		
		if (iProxyToInitialize == null) {
			throw new Exception("BLIdentificationInitializationServices: iProxyToInitialize is null");
		}
		if (iBLParameters == null) {
			throw new Exception("BLIdentificationInitializationServices: iBLParameters is null");
		}
		_Log.debug("RunInitialization: initializing proxy object [{}] with BLParams [{}]", iProxyToInitialize, iBLParameters);
		// A disabled BL returns 3 before any parameter check, so an invalid OperationId is not
		// reported in that case.
		if (iBLParameters.isBLActivated() == false)
		{
			_Log.info("RunInitialization: BL has been disabled - exiting with Kwe_S_FALSE");
			return 3;
		}
		
		// This may write the Default OperationId into iBLParameters, and the caller's object keeps
		// it afterwards.
		myRc = CheckBLParametersForIdentificationInitialization(iBLParameters,iProxyToInitialize);
		if (myRc < 0)
		{
			_Log.error("Invalid BL parameters - returning [{}]", BLDefinitions.getStringForBLRC(myRc));
			return myRc;
		}
		
		// Runs after the check so that CustoType is in the map before the BR context is built from
		// it.
		myRc = setCustoTypeOnParam(iProxyToInitialize,iBLParameters);
		if (myRc < 0)
		{
			_Log.debug("setCustoTypeOnParam failed - returning [{}]", BLDefinitions.getStringForBLRC(myRc));
			return myRc;
		}
		
		// Preset to -5 so that a missing BR context ends in the exception below.
		myRc = -5;
		
		// The map entries present at this point, including OperationId and CustoType, are copied
		// into this context.
		IKweInstance myBRContext = iBLParameters.deduceBRContext(BLDefinitions.BRID_PLMIdentificationInitialization);
		if (myBRContext != null)
		{
			Context myCxt = iBLParameters.getContext();
			myRc = KweInterfacesServices.getBRServices().executeRuleService(myCxt, BLDefinitions.BRID_PLMIdentificationInitialization, iProxyToInitialize, myBRContext);
			_Log.trace("executeRuleService returned [{}]", BLDefinitions.getStringForBLRC(myRc));
		}
		else
			_Log.error("RunInitialization: brContext is null !");
		
		// E_FAIL/NoOpening (no rule to open) is not considered as an error
		if ((myRc >= 0) || (myRc == -2))
		{
			_Log.debug("RunInitialization returns [{}]", BLDefinitions.getStringForBLRC(myRc));
			return myRc;
		}
		
		//Error !!!
		_Log.error("RunInitialization: error during rule execution [{}]", BLDefinitions.getStringForBLRC(myRc));
		throw new Exception("BLIdentificationInitializationServices : error during rule execution - rcKwe["+BLDefinitions.getStringForBLRC(myRc)+"]");
		
	}
	

	/**
	 * Checks consistency when invoking API
	 * <BR>
	 */
	public static int CheckBLParametersForIdentificationInitialization(BLParameters iBLParameters, IKweInstance iProxyToInitialize)
	{
		// A missing parameter set or a missing Context gives -4 (InvalidArg).
		if (iBLParameters == null) return -4;
		
		if (iBLParameters.getContext() == null) return -4;
		
		String myOperationId = iBLParameters.getOperationId();
		
		// A null or empty OperationId is replaced by "Default". A value that cannot be read as a
		// string also comes back as null and is overwritten the same way.
		if((myOperationId == null) || (myOperationId.isEmpty())) {
			iBLParameters.setOperationId(IdInit_OperationId.Default.toString());
			_Log.debug("CheckBLParametersForIdentificationInitialization: Using default OperationId [{}]", IdInit_OperationId.Default.toString());	}
		else
		{
			try {
				// The match is exact and case-sensitive: "Cloning" passes, while "cloning" or "
				// Cloning" gives -4.
				IdInit_OperationId.valueOf(myOperationId);
			}
			catch(Exception e) {
				// valueOf reports an unknown name with IllegalArgumentException. Any other
				// exception is mapped to -5.
				if(e instanceof IllegalArgumentException)
					return -4;
				else
					return -5;
			}
		}
		
		String myOperationDetail = iBLParameters.getOperationDetail();
		
		// OperationDetail is optional and, unlike OperationId, gets no default when it is missing.
		if((myOperationDetail != null) && (!myOperationDetail.isEmpty()))
		{
			try {
				IdInit_OperationDetail.valueOf(myOperationDetail);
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
	 * Fills CustoType from the object's type name unless a CustoType is already present. An
	 * existing value is kept whatever its content.
	 */
	private static int setCustoTypeOnParam(IKweInstance iProxyToInitialize, BLParameters iBLParameters) throws Exception
	{
		if (iBLParameters.getContextParameterValue("CustoType") != null) {
			//Parameter already present
			return 0;
		}
		//Extract short name of type and set it as parameter in BLParameters
		String myObjCompletedType = iProxyToInitialize.getType().getName();
		// Keeps the text after the first slash: "Pkg/Part" gives "Part", "a/b/c" gives "b/c", and
		// a name without a slash is used whole.
		int posSlash = myObjCompletedType.indexOf('/');
		String myObjType;
		if(posSlash != -1) 	{
			myObjType = myObjCompletedType.substring(posSlash+1);}
		else {
			//This should not happen, if type is well formed.
			myObjType = myObjCompletedType;
		}
		// With true, an existing key would be replaced, so this fails only on a null value, which
		// gives -5.
		if(iBLParameters.addContextParameterFromString("CustoType", myObjType, true) == false) {
			//This should not happen, if type is well formed.
			return -5;
		}
		return 0;
	}

	
	/**
	 * Identification initialization for Aggregated Representation is not supported.
	 * <BR>
	 * @param iProxyToInitialize: aggregated representation proxy.
	 * <BR>
	 * @param iBLParameters: information given by user to guide Business Logic management
	 * <BR>
	 * @return always -1 (E_FAIL/Execution)
	 */
	public static int RunIdentificationInitializationForAggregatedRep(IKweInstance iProxyToInitialize, BLParameters iBLParameters)
	{
		// Both arguments are ignored, so the result never depends on the input.
		return -1;
	}
	
}
