package com.lanvebex.platform.business_logic;

/**
 * This class regroups common definitions for Business Logic needs
 */
public class BLDefinitions
{
	//Definition of generic parameter names
	public static final String OPERATION_ID = "OperationId";
	public static final String OPERATION_DETAIL = "OperationDetail";
	
	//Definition of BR Identifiers (BRIds)
	public static final String BRID_PLMIdentificationInitialization = "PLMIdentificationInitialization";
	public static final String BRID_PLMInstanceAggregationCheck = "PLMInstanceAggregationCheck";

    /**
	 * Convert a return code number into return code strings as defined in KnowledgeItf specifications 
	 * @param returnCode : the return code
	 * @return a String describing the return code
	 */
	public static String getStringForBLRC(int returnCode)
	{
		// Codes outside -5..3 give "<undef>", so any code can still be logged. Negative codes are
		// failures and 0 to 3 are successes, which is why callers test "< 0" for failure.
		switch (returnCode) {
		case 0:
			return "S_OK";
		case 1:
			return "S_OK/True";
		case 2:
			return "S_OK/False";
		case 3:
			return "S_FALSE";
		case -1:
			return"E_FAIL/Execution";
		case -2:
			return "E_FAIL/NoOpening";
		case -3:
			return "E_FAIL/NoScript";
		case -4:
			return "E_FAIL/InvalidArg";
		case -5:
			return "E_FAIL";
		default:
			return "<undef>";
		}
	}
	
}
