package com.lanvebex.platform.model.services;

import com.lanvebex.platform.model.CommonWebException;

import java.util.Hashtable;

/**
 * Internal services related to the extra params management
 * 
 <strong>WARNING THIS API IS DEDICATED FOR INTERNAL USE ONLY</strong>
 * @goupname ModelerServices
 */
public class MdExtraParamsServices 
{
	
    /**
     * Get the value of a string type parameter
     * 
	 * @param iParameterName input parameter name
	 * @param iExtraParams the hashtable containg extra params
	 * @return the value of the parameter or null
     * @exception CommonWebException exception
     
	 */
	public static String getExtraStringParameter (String iParameterName, Hashtable<String, Object> iExtraParams) throws CommonWebException
	{
		// Stays null when the table is null or the key is absent, so callers must handle a null
		// result.
		String extraParamString = null;
		
		Object extraParam = getExtraParameter(iParameterName, iExtraParams);
		
		if (null != extraParam)
		{
			// A present value of any other type is rejected rather than converted to text.
			if (!(extraParam instanceof String))
			{
				throw new CommonWebException ("The input parameter : "+iParameterName+" is not a string ... ");
			}
			
			extraParamString = (String) extraParam;
		}
		
		return extraParamString;
		
	}
	
    /**
     * Get the value of a boolean type parameter
     * 
	 * @param iParameterName input parameter name
	 * @param iExtraParams the hashtable containg extra params
	 * @return the value of the parameter or false
     * @exception CommonWebException exception
     
	 */
	public static Boolean getExtraBooleanParameter (String iParameterName, Hashtable<String, Object> iExtraParams) throws CommonWebException
	{
		// A missing parameter or a null table yields false, so the result is never null.
		Boolean extraParamBoolean = false;		
		Object extraParam = getExtraParameter(iParameterName, iExtraParams);
		
		if (null != extraParam)
		{
			if (extraParam instanceof Boolean)
			{
				extraParamBoolean = (Boolean) extraParam;
			}
			else if (extraParam instanceof String)
			{
				// parseBoolean ignores case: "TRUE" gives true, while "yes", "1" or "" give false
				// without raising an error.
				extraParamBoolean = Boolean.parseBoolean((String)extraParam);
			}
			else
			{
				throw new CommonWebException ("The input parameter : "+iParameterName+" is neither a boolean or a string ... ");
			}
		}
		
		return extraParamBoolean;
		
	}
	
	/**
     * Get the value of a parameter
     * 
	 * @param iParameterName input parameter name
	 * @param iExtraParams the hashtable containg extra params
	 * @return the object extracted from the hashtable or null
	 
	 */
	public static Object getExtraParameter (String iParameterName, Hashtable<String, Object> iExtraParams)
	{
		Object extraParam = null;
		
		// A null table means no parameters at all. When a table is given, iParameterName must not
		// be null, because Hashtable rejects null keys.
		if (null != iExtraParams)
		{
			if (iExtraParams.containsKey(iParameterName))
			{
				extraParam = iExtraParams.get(iParameterName);
			}
		}
		
		return extraParam;
	}
	
}
