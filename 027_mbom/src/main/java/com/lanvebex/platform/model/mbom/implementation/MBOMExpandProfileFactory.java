/*
 * Creates expand profiles for MBOM navigation. The structure methods pass their arguments
 * unchanged to the structure profile classes. The two getExpandProfile overloads turn dictionary
 * class objects into name lists and build an MBOMExpandProfile, which then filters those names
 * again by kind.
 */
package com.lanvebex.platform.model.mbom.implementation;

import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicClassItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicRelationClassItf;
import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.itf.IExpandProfile;
import com.lanvebex.platform.model.mbom.itf.IMBOMExpandProfileFactory;

import java.util.ArrayList;
import java.util.List;

import matrix.db.Context;
import matrix.util.MatrixException;

/**
 *
 * 
 * Factory for MBOM expand profiles.
 * 
 * 
 */
public class MBOMExpandProfileFactory implements IMBOMExpandProfileFactory {

	public IExpandProfile getStructureExpandProfile(Context context_i,  List<String> boPatterns_i, List<String> relPatterns_i, List<String> filters_i, short depth_i) throws CommonWebException, MatrixException
	{
		
		// Arguments are forwarded as given, with no checks in this factory.
		return new MBOMStructureExpandProfile(context_i,  boPatterns_i,  relPatterns_i, filters_i,  depth_i);
	}
	
	public IExpandProfile getStructureReverseExpandProfile(Context context_i,  List<String> boPatterns_i, List<String> relPatterns_i, List<String> filters_i, short depth_i) throws CommonWebException, MatrixException
	{
		
		return new MBOMStructureReverseExpandProfile(context_i,  boPatterns_i,  relPatterns_i, filters_i,  depth_i);
	}
	
	public IExpandProfile getExpandProfile(Context context_i,  List<IPLMDictionaryPublicClassItf> boClasses_i, List<IPLMDictionaryPublicRelationClassItf> relClasses_i, String boClause_i, String relClause_i, short depth_i) throws CommonWebException, MatrixException
	{
		
		List<String>  relPatterns_i = new ArrayList<String> ();
		List<String>  boPatterns_i = new ArrayList<String> ();
		
		// Null classes are skipped and names keep list order. An empty or all-null list makes
		// MBOMExpandProfile keep its default types.
		for (IPLMDictionaryPublicClassItf c : boClasses_i) {
			if (c != null)
				boPatterns_i.add(c.getName());
		}
		
		
		for (IPLMDictionaryPublicRelationClassItf  r : relClasses_i) {
			if (r != null)
				relPatterns_i.add(r.getName());
		}
		
				
		// No compiled form is passed, so the profile's filter expression is null.
		return new MBOMExpandProfile(context_i,  depth_i, boPatterns_i,  relPatterns_i, boClause_i,  relClause_i);
	}
	
	/**
	 * Same as the overload above, except that the compiled form is passed through as the filter
	 * expression.
	 */
	public IExpandProfile getExpandProfile(Context context_i, List<IPLMDictionaryPublicClassItf> boClasses_i, List<IPLMDictionaryPublicRelationClassItf> relClasses_i, String boClause_i, String relClause_i, short depth_i, String compiledForm_i) throws CommonWebException, MatrixException
	{
		
		List<String>  relPatterns_i = new ArrayList<String> ();
		List<String>  boPatterns_i = new ArrayList<String> ();
		
		for (IPLMDictionaryPublicClassItf c : boClasses_i) {
			if (c != null)
				boPatterns_i.add(c.getName());
		}
		
		
		for (IPLMDictionaryPublicRelationClassItf  r : relClasses_i) {
			if (r != null)
				relPatterns_i.add(r.getName());
		}
		
				
		// The compiled form reaches the profile unchanged and is returned by its
		// getFilterExpression.
		return new MBOMExpandProfile(context_i,  depth_i, boPatterns_i,  relPatterns_i, boClause_i,  relClause_i, compiledForm_i);
	}

	
}
