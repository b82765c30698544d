package com.lanvebex.platform.model.itf;

import com.lanvebex.platform.model.itf.nav.INavBus;

import java.util.List;

import matrix.util.StringList;

/**
 * Internal API for filters used for expand operations
 * <p>
 * Before calling EXPAND api on a INavbus objects, build an instance of an IExpandProfile
 * telling with which items/journeys you need to work with.
 * Then add step by step rules to refine your set of objects you are looking for ...
 *
 */

public interface IExpandProfileInternal extends IExpandProfile {

    /**
     * Expand objects using From relationship types
     *
     * @return true if using From relationships
     */
    boolean getFrom();

    /**
     * Expand objects using To relationship types
     *
     * @return true if using To relationships
     */
    boolean getTo();

    /**
     * Depth of expand that will be requested
     *
     * @return max depth
     */
    short getDepthLevel();

    /**
     * The pattern to use for project relationships
     * abstract use value as a state machine
     *
     * @return pattern to use
     */
    String getRelationshipsPattern();

    /**
     * The pattern to use for project business objects
     * abstract use value as a state machine
     *
     * @return pattern to use
     */
    String getBusinessTypesPattern();

    /**
     * The selections to pick on relationships expand
     * null returns 'id, to,from,name'
     *
     * @return StringList
     * @deprecated business objects filter statements are not more used but instead a unique filterExpression
     */
    @Deprecated
    StringList getRelationshipsSelectStatements();

    /**
     * The selections to on business objects expand
     * null returns 'id,type,name'
     *
     * @return StringList
     * @deprecated business objects filter statements are not more used but instead a unique filterExpression
     */
    @Deprecated
    StringList getBusinessObjectsSelectStatements();

    /**
     * The where clause for relationships expand
     *
     * @return the where clause
     */
    String getRelationshipsWhereClause();

    /**
     * The where clause for business objects expand
     *
     * @return the where clause
     */
    String getBusinessObjectsWhereClause();

    /**
     * The where clause to be used for the last node in the expand
     *
     * @return the where clause
     */
    String getEndObjectWhereClause();

    /**
     * The filter expression to be applied for retrieving data.
     *
     * @return a the filter expression
     */
    String getFilterExpression();

    /**
     * The root path.  An empty list or null array means no root path
     *
     * @return List of INavBus objects to traverse
     */
    List<INavBus> getRootPath();

    /***
     * returns a List of units (a unit in a List of Strings ) to which we apply the abstract
     * pattern as a pattern (not the state machine!)
     * <p>
     * ex: companion corresponding of this getter:
     * setRelationshipsList( list .setUnit( "MidTypes" , "PartSupplement,PartFamily,Drawing" )
     * .setUnit( "FilterTypes", "Name:Voice1^Name:Voice2" ) )
     *
     * @return List of Strings, {@link StringList}.
     */
    StringList getListOfFixedPoints();

}
