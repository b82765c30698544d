package com.lanvebex.platform.model.PPRBase.itf;

import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.itf.nav.INavBus;

import matrix.db.Context;

/**
 * Interface listing the PPR services used to deal with symbolic links
 *
 */
public interface IPPRSymbolicLinkServicesItf
{
	/**
	 * Returns symbolic Id of a symbolic link representing the input 'bus', if existing.
	 * Otherwise creates a symbolic id of the symbolic link representing the input 'bus'.
	 * A symbolic id is attached to the business input only if it was not yet done. 
	 * This method must be done in the context of Model-Transaction.
	 * 
	 * 
	 * Throws CommonWebException containing EmptyOrNullInputArg error cods if one the input argument is NULL or empty string.
	 * Throws CommonWebException containing UnsupportedType error cods if the type of the input "bus" is not Part, PPRContextDefinition or PPRScope.
	 * 
	 * @param iContext context
	 * @param iBus business to get symbolic link id
	 * @return the symbolic id of the symbolic link representing the input 'bus'
	 * @throws CommonWebException
	 * @throws Exception
	 */
	String getOrCreateSymbolicID(Context iContext, INavBus iBus) throws CommonWebException, Exception;
}
