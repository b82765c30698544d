/*
 * Abstract base that returns default answers for every IExpandProfileInternal query, so a concrete
 * profile overrides only what differs. The defaults expand on the from side only with depth 0, use
 * the "*" pattern for relationship and business types, and return null for select statements,
 * where clauses, filter expression and root path. They also give a page size of 200, an empty
 * fixed-point list, and duplicates prevented.
 */
package com.lanvebex.platform.model.implement;

import com.lanvebex.platform.model.itf.IExpandProfileInternal;
import com.lanvebex.platform.model.itf.nav.INavBus;

import java.util.List;

import matrix.util.StringList;

/**
 * PLM Implementation of IExpandProfile
 */
public abstract class ExpandProfileAdapter implements IExpandProfileInternal {

	/**
	 * The page size returned by getPageSize; the constant is public, so other code can read it
	 * directly.
	 */
	public static final short PAGE_SIZE = 200;

	/**
	 * @see IExpandProfileInternal#getFrom()
	 */
	@Override
	public boolean getFrom() {
	    // With getTo returning false, the default profile sets the from direction only.
	    return true;
	}

	/**
	 * @see IExpandProfileInternal#getTo()  
	 */
	@Override
	public boolean getTo() {
	    return false;
	}

	/**
	 * @see IExpandProfileInternal#getDepthLevel()  
	 */
	@Override
	public short getDepthLevel() {
		return 0;
	}

	/**
	 * @see IExpandProfileInternal#getRelationshipsPattern() 
	 */
	@Override
	public String getRelationshipsPattern() {
		return "*";
	}

	/**
	 * @see IExpandProfileInternal#getBusinessTypesPattern()
	 */
	@Override
	public String getBusinessTypesPattern() {
		return "*";
	}

	/**
	 * @see IExpandProfileInternal#getRelationshipsSelectStatements()  
	 */
	@Override
	public StringList getRelationshipsSelectStatements() {
		// Returns null rather than an empty list; subclasses override this method to supply
		// relationship selects.
		return null;
	}

	/**
	 * Names physicalid and type, the two statements that ExpandNodeMultiRoot looks up by name to
	 * build Oxids.
	 */
	@Deprecated
	protected final String defaultRelSelectStatements[] = {"physicalid", "type"};
	
	/**
	 * @see IExpandProfileInternal#getBusinessObjectsSelectStatements()
	 */
	@Override
	public StringList getBusinessObjectsSelectStatements() {
		return null;
	}

	/**
	 * The default business select statements.
	 *
	 * @deprecated
	 */
	@Deprecated
	protected final String defaultBusSelectStatements[] = {"physicalid", "type"};
	
	/**
	 * @see IExpandProfileInternal#getRelationshipsWhereClause()
	 */
	@Override
	public String getRelationshipsWhereClause() {
		return null;
	}

	/**
	 * @see IExpandProfileInternal#getBusinessObjectsWhereClause() 
	 */
	@Override
	public String getBusinessObjectsWhereClause() {
		return null;
	}

	/**
	 * @see IExpandProfileInternal#getEndObjectWhereClause()  
	 */
	@Override
	public String getEndObjectWhereClause() {
		return null;
	}

	/**
	 * @see IExpandProfileInternal#getPageSize() 
	 */
	@Override
	public short getPageSize() {
	  return PAGE_SIZE;
	}

	/**
	 * @see IExpandProfileInternal#getFilterExpression() 
	 */
	@Override
	public String getFilterExpression() {
		return null;
	}
	
	@Override
	public List<INavBus> getRootPath(){
		return null;
	}

	/**
	 * @see IExpandProfileInternal#getListOfFixedPoints()
	 */
	@Override
	public StringList getListOfFixedPoints() {
		//No fixed points by default
		return new StringList();
	}
	
	public boolean getPreventDuplicates() {
		return true;
	}
}
