/*
 * Holds the settings of one MBOM expand: the types and relationships to traverse, the depth, the
 * where clauses and an optional filter expression. All of them are fixed at construction and read
 * back by the getters. The constructor narrows the given patterns to function reference and
 * function instance kinds, and falls back to those base types when nothing qualifies.
 */
package com.lanvebex.platform.model.mbom.implementation;

import com.lanvebex.platform.model.implement.ExpandProfileAdapter;
import com.lanvebex.platform.model.services.MdDictionaryServices;

import java.util.List;
import java.util.StringJoiner;

import matrix.db.Context;
import matrix.util.MatrixException;

/**
 *
 * Implementation of IExpandProfile. 
 * This class does not perform any input verification. Input arguments must be checked by the calling service.
 *
 */
public class MBOMExpandProfile extends ExpandProfileAdapter {
	
    /**
     * Comma-separated type names returned as the business type pattern. The default is replaced
     * only when at least one given pattern passes the kind test.
     */
    private String _TypeOfReferences =  "DELFmiFunctionReference"; // Default value
    private String _TypeOfInstances =  "DELFmiFunctionInstance"; // Default value
    private short _depth ;
    private String _boWhereClause = null;
    private String _relWhereClause = null;
    private String _compiledForm = null;
    
    public  MBOMExpandProfile(matrix.db.Context context, short depth_i, List<String> boPatterns_i, List<String>  relPatterns_i, String boClause_i, String relClause_i) throws MatrixException {
	
    	MdDictionaryServices dico = MdDictionaryServices.getDictionaryServices();
    	
    	StringJoiner bo = new StringJoiner(",");
		StringJoiner rel = new StringJoiner(",");
		// Keeps only the patterns the dictionary reports as kinds of the function reference or
		// instance type. Example: ["A","B"] with both passing gives "A,B"; if none passes, the
		// default is kept.
		for (String p: boPatterns_i) {
			if (dico.isKindOf(context, p, "DELFmiFunctionReference"))
				bo.add(p);
		}
		for (String p: relPatterns_i) {
			if (dico.isKindOf(context, p, "DELFmiFunctionInstance"))
				rel.add(p);
		}
		if(!bo.toString().isEmpty())
			_TypeOfReferences = bo.toString();
		if(!rel.toString().isEmpty())
			_TypeOfInstances = rel.toString();
	    // Where clauses are stored unchanged and may be null.
	    _boWhereClause = boClause_i;
	    _relWhereClause = relClause_i;
	    _depth = depth_i;
    }
    
    public  MBOMExpandProfile(matrix.db.Context context, short depth_i, List<String> boPatterns_i, List<String>  relPatterns_i, String boClause_i, String relClause_i,  String compiledForm_i) throws MatrixException 
    {
		
    	// Applies the same filtering and then adds the compiled form. getFilterExpression returns
    	// null for profiles built by the other constructor.
    	this(context, depth_i, boPatterns_i, relPatterns_i, boClause_i, relClause_i);
	    _compiledForm = compiledForm_i;
    }
    
    
    //////////////////////////////
    // IExpandProfile interface //
    //////////////////////////////
    
    /*
     * @see com.lanvebex.platform.model.IExpandProfile#getProfileName()
     */
    @Override
	public String getProfileName() {
	
		// The name is fixed, whatever the settings.
		return "MBOMExpand";
    }
    
	@Override
	public String getBusinessTypesPattern() {

	return _TypeOfReferences;
	}
	
	@Override
	public String getRelationshipsPattern() {
		
		return _TypeOfInstances;
	}
	
	@Override
	public short getDepthLevel() {
		
		return _depth;
	}
	
	@Override
	public String getRelationshipsWhereClause() {
	
		return _relWhereClause;
	}
	
	@Override
	public String getBusinessObjectsWhereClause() {
	
		return _boWhereClause;
	}
	
	@Override
	public String getFilterExpression() {

        return _compiledForm;
    }
	
}
