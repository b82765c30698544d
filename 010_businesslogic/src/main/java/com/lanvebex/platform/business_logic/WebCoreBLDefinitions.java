/*
 * Holds the string keys used as business-logic parameter names and rule identifiers, and turns the
 * integer return codes of the rule services into readable labels for logging and exception
 * messages.
 */
package com.lanvebex.platform.business_logic;

@Deprecated
public class WebCoreBLDefinitions { 
	// ==================================================
	// Business Logic identifiers
	// ==================================================
	public static final String OPERATION_ID			= "OperationId";
	public static final String OPERATION_DETAIL		= "OperationDetail";
	public static final String BRID_PLMIdentificationInitialization = "PLMIdentificationInitialization";
	public static final String BRID_PLMInstanceAggregationCheck = "PLMInstanceAggregationCheck";
	

	// ==================================================
	// Return codes
	// ==================================================
	public static String getStringForBLRC(final int iRC) {
		String sRC = "<undef>";
		// Negative codes are failures and zero or above are successes. For example, -2 gives
		// E_FAIL/NoOpening and 3 gives S_FALSE, while any code outside -5..3 stays <undef>.
		switch(iRC) {
			case -5:	sRC = "E_FAIL";					break;
			case -4:	sRC = "E_FAIL/InvalidArg"; 		break;
			case -3:	sRC = "E_FAIL/NoScript";	 	break;
			case -2:	sRC = "E_FAIL/NoOpening"; 		break;
			case -1:	sRC = "E_FAIL/Execution"; 		break;
			case 0:		sRC = "S_OK";		 			break;
			case 1:		sRC = "S_OK/True";				break;
			case 2:		sRC = "S_OK/False";				break;
			case 3:		sRC = "S_FALSE";				break;
		}
		return (sRC);
	}		
}
