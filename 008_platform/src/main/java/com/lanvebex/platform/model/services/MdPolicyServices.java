/*
 * Computes revision strings and policies for business objects. The two step methods open the
 * object by id, select its policy name and current order counters, increment one counter, then
 * open that policy and ask it for the revision string at the new position.
 */
package com.lanvebex.platform.model.services;

import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicFactory;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicItf;

import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.db.Policy;
import matrix.util.MatrixException;
import matrix.util.StringList;

public class MdPolicyServices 
{
	private static final String policy_attr = "policy";
	private static final String minororder_attr = "minororder";
	private static final String majororder_attr = "majororder";
	
	public static String getStartingRevision(Context iCtx,String iPolicy) throws MatrixException
	{
		Policy policy = new Policy(iPolicy);
		policy.open(iCtx);		
		// Major and minor order 0,0 ask the opened policy for the revision string at the very
		// start of its sequences.
		return policy.getRevisionString(iCtx, 0,0);		
	}

	public static String computePolicy(Context iCtx,String iType) throws MatrixException
	{
		IPLMDictionaryPublicItf dicoItf = new IPLMDictionaryPublicFactory().getDictionary();
		// The type name is first resolved to its dictionary class, which is what the policy
		// computation takes.
		String policy = dicoItf.computeNewPolicyToUse2(iCtx, dicoItf.getClass(iCtx, iType), null);
		return policy;
	}

	public static String getNextRevision_MinorStep(Context iCtx,String iObjectId) throws MatrixException
	{
		BusinessObject bo = new BusinessObject(iObjectId);
		bo.open(iCtx);
		
		StringList selectStmts = new StringList();
		selectStmts.add(policy_attr);
		selectStmts.add(minororder_attr);
		selectStmts.add(majororder_attr);

		BusinessObjectWithSelect selects = bo.select(iCtx, selectStmts);

		
		String policy = selects.getSelectData(policy_attr);
		// Integer.parseInt throws NumberFormatException if the selected order text is empty or not
		// numeric.
		int minorOrder = Integer.parseInt(selects.getSelectData(minororder_attr));
		int majorOrder = Integer.parseInt(selects.getSelectData(majororder_attr));
		// Only the minor counter moves: major 2, minor 3 yields the revision string for major 2,
		// minor 4.
		minorOrder ++;
		Policy boPolicy = new Policy(policy);
		boPolicy.open(iCtx);
		return boPolicy.getRevisionString(iCtx, majorOrder,minorOrder);
	}

	public static String getNextRevision_MajorStep(Context iCtx,String iObjectId) throws MatrixException
	{
		BusinessObject bo = new BusinessObject(iObjectId);
		bo.open(iCtx);
		
		StringList selectStmts = new StringList();
		selectStmts.add(policy_attr);
		selectStmts.add(majororder_attr);

		BusinessObjectWithSelect selects = bo.select(iCtx, selectStmts);

		
		String policy = selects.getSelectData(policy_attr);
		int majorOrder = Integer.parseInt(selects.getSelectData(majororder_attr));
		// Major 2 becomes 3, and the policy returns the revision at that position of its major
		// sequence; the minor order is not read here.
		majorOrder ++;
		Policy boPolicy = new Policy(policy);
		boPolicy.open(iCtx);
		return boPolicy.getNthInMajorSequence(iCtx, majorOrder);
	}

}
