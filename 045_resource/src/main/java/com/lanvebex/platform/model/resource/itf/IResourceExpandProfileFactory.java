/*
 * Declares a factory that builds an IExpandProfile from dictionary classes, relation classes, a
 * collabspace name, a scope string and a depth. A second overload takes the same inputs plus a
 * role string.
 */
package com.lanvebex.platform.model.resource.itf;

import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicClassItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicRelationClassItf;
import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.itf.IExpandProfile;

import java.util.List;

import matrix.db.Context;
import matrix.util.MatrixException;

/**
 * Both methods declare only CommonWebException and MatrixException, so callers need no catch for a
 * bare Exception.
 */
public interface IResourceExpandProfileFactory {

	// ========================================================================
	// Instance Methods
	// ========================================================================

	public IExpandProfile getExpandProfile(Context ctx, List<IPLMDictionaryPublicClassItf> inputColClassification,
			List<IPLMDictionaryPublicRelationClassItf> inputColRelations,
			String collabspaceName, String scope, short depth)
			throws CommonWebException, MatrixException;

	/**
	 * Because depth is a short, a literal such as 2 must be passed as (short) 2, since method
	 * calls do not narrow int constants.
	 */
	public IExpandProfile getExpandProfile(Context ctx, List<IPLMDictionaryPublicClassItf> inputColClassification,
			List<IPLMDictionaryPublicRelationClassItf> inputColRelations,
            String collabspaceName, String scope, short depth, String roleToReach) 
			throws CommonWebException, MatrixException;

}
