package com.lanvebex.platform.model.PPRBase.itf;

import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.itf.IMdParameters;

/**
 * Both flags steer PPR Import. Execution mode chooses between stopping when any issue is detected
 * and running on while logging issues to a FAIL CTX file. The scope flag decides whether Scopes
 * from the CTX file may be created at any MBOM level.
 */
public interface IPPRParameters extends IMdParameters
{
	
	/**
	 * Set the semantic type of PPR Import execution. If True process Imports and fails if any issue is detected. If False process Imports and create a FAIL CTX file log
	 * @param executionMode
	 * @throws CommonWebException
	 * @throws Exception
	 */
	void setExecutionMode(boolean executionMode)throws CommonWebException, Exception;
	
	/**
	 * Get the semantic type of PPR Import execution. If True process Imports and fails if any issue is detected. If False process Imports and create a FAIL CTX file log
	 * @return boolean
	 * @throws CommonWebException
	 * @throws Exception
	 */
	boolean getExecutionMode()throws CommonWebException, Exception;
	
	
	/**
	 * Set the semantic type to authorize Scope Creation within any MBOM level. If True Scopes will be created from CTX file. If False no Scopes will be created from CTX file.
	 * @param authorizeAllMbomWithScope
	 * @throws CommonWebException
	 * @throws Exception
	 */
	void setAuthorizeAllMbomWithScope(boolean authorizeAllMbomWithScope)throws CommonWebException, Exception;
	
	
	/**
	 * Get the semantic type to authorize Scope Creation within any MBOM level. If True Scopes will be created from CTX file. If False no Scopes will be created from CTX file.
	 * @return boolean
	 * @throws CommonWebException
	 * @throws Exception
	 */
	boolean getAuthorizeAllMbomWithScope()throws CommonWebException, Exception;

}
