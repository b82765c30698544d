package com.lanvebex.platform.model.services;

 /**
 * Internal Services related to object ids management
 * 
 <strong>WARNING THIS API IS DEDICATED FOR INTERNAL USE ONLY</strong>
 * @goupname ModelerServices
	 
 */ 
public class MdIDBaseServices 
{
	/**
	 * This method is deprecated
	 */
	
	@Deprecated
	/**
	 * Extract the physicalId from a given PLMId  
	 * @param iPLMId The string representation of a logical ID to be analyzed
	 * @return The extracted PhysicalId
	 

	 */
	public static String getPhysicalIDfromPLMId(String iPLMId)
	{
		String physicalId = "";
		// PLMId format : Connection:(PhysicalId,LogicalId)
		String [] splitString = iPLMId.split("\\(");
		// The "(" must be escaped since split takes a regex. Input without "(" returns the empty
		// string. Example: "Connection:(P,L)" splits into "Connection:" and "P,L)", giving "P".
		if (splitString.length > 1)
		{
			String [] splitString2 = splitString[1].split(",");
			// Splitting a lone "," returns an empty array, so this check is needed.
			if (splitString2.length > 0)
			{
				physicalId = splitString2[0];
			}		
		}
		return physicalId;		
	}

	/**
	 * Extract the logicalId from a given PLMId  
	 * @param iPLMId The string representation of a logical ID to be analyzed
	 * @return The extracted LogicalId
	 
	 */
	
	public static String getLogicalIDfromPLMId(String iPLMId)
	{
		String logicalId = "";
		// PLMId format : Connection:(PhysicalId,LogicalId)
		String [] splitString = iPLMId.split("\\(");
		// At least one comma must follow the "(", otherwise the empty string is returned.
		if (splitString.length > 1)
		{
			String [] splitString2 = splitString[1].split("[,)]");
			if (splitString2.length > 1)
			{
				logicalId = splitString2[1];
			}
		}
		return logicalId;
	}


}
