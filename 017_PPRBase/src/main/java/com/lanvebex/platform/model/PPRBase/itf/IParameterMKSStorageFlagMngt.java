package com.lanvebex.platform.model.PPRBase.itf;

import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.itf.nav.INavBusObject;

import matrix.db.Context;

/**
 * Interface to manage access or modification to,
 * the flag specifying if a parameter value is stored in  Model Knowledge Store (MKS) or not.
 * 
 * 
 * A MKS storage flag is stored in form [TargetValueMinName = "True"/"False"] or [TargetValueMaxName = "True"/"False"] to specify the storage of the input value
 * in the MKS.
 * 
 */
public interface IParameterMKSStorageFlagMngt
{
	/**
	 * Chooses which value of a parameter a MKS storage flag applies to. Flags are kept per kind,
	 * so setting the flag for Min does not make the getters report it for Max. For a kind whose
	 * flag was never set, GetMKSStorageFlag returns false and GetStackFlag returns null. Callers
	 * must check each kind separately.
	 */
	public enum  PrmValueKind {Min, Max , Value, CtrlMin, CtrlMax };

	
	/**
	 * Creates a MKS storage flag on the input int/real parameter.
	 * 
	 * This method must be done in the context of Model-Transaction.
	 * 
	 * @param iContext context
	 * @param iParameter Int/Real Parameter to set the flag on.
	 * @param iTargetedValue define on which value the input MKS flag was set
	 * @throws Exception
	 */
	public void SetMKSStorageFlag(Context iContext, INavBusObject iParameter, PrmValueKind iTargetedValue ) throws CommonWebException,  Exception ;

	
	
	/**
	 * Returns the MKS storage boolean flag on the input parameter.
	 *  It returns false in any cases except if MKS flag was set on Parameter to specify the MKS storage of the targeted value.
	 * This method must be done in the context of Model-Transaction.
	 * 
	 * @param iContext context
	 * @param iParameter Parameter to get the mks storage flag
	 * @param iTargetedValue define on which value the input MKS flag was set
	 * @return returns true if input parameter was set as stored in MKS to the targeted value,
	 * @throws Exception
	 */
	public boolean GetMKSStorageFlag(Context iContext, INavBusObject iParameter, PrmValueKind iTargetedValue ) throws CommonWebException,  Exception ;
	
	
	
	/**
	 * Returns the String MKS storage flag of the input Int/real parameter.
	 * It returns null in any cases except if MKS flag was set on Parameter to specify the MKS storage of the targeted value.
	 * This method must be done in the context of Model-Transaction.
	 * 
	 * @param iContext context
	 * @param iParameter Parameter to get the flag of
	 * @param iTargetedValue define on which value the input MKS flag was set
	 * @return returns null unless input parameter was set as stored in MKS for the targeted value.
	 * @throws Exception
	 */
	public String GetStackFlag(Context iContext, INavBusObject iParameter, PrmValueKind iTargetedValue ) throws CommonWebException,  Exception ;
}
