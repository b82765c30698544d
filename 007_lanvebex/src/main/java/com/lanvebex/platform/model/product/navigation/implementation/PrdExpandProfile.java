package com.lanvebex.platform.model.product.navigation.implementation;

import com.lanvebex.platform.model.implement.ExpandProfileAdapter;
import com.lanvebex.platform.model.itf.IExpandProfileInternal;
import com.lanvebex.platform.model.itf.nav.INavBus;

import java.util.ArrayList;
import java.util.List;

import matrix.util.StringList;

/**
 * Base class for default Product expand profiles. This is a
 * default implementation of
 * {@link com.lanvebex.platform.model.itf.IExpandProfileInternal IExpandProfileInternal}
 * interface for Product data.
 * 
 */
public class PrdExpandProfile extends ExpandProfileAdapter implements IExpandProfileInternal {
    /**
     * The depth is stored as given, with no range check.
     */
    private short depthLevel;

    /**
     * The filter may be null and has no default.
     */
    private String compiledConfigFilter;

    /**
     * The where clauses and patterns default to "", so their getters never return null.
     */
    private String businessObjectsWhereClause = "";

    private String relationshipsWhereClause = "";

    private String relationshipsPattern = "";

    private String businessTypesPattern = "";

    /**
     * The shown constructors always leave this list non-null.
     */
    private List<INavBus> occurrenceContext = new ArrayList<INavBus>();

    /**
     * Duplicates are prevented unless the full constructor gets a non-null false or
     * setPreventDuplicates is called.
     */
    protected boolean prevent_duplicates = true;

    /**
     * Returns profile name.
     * 
     * @return a String with the following value: "PrdExpandProfile"
     */
    public String getProfileName() {
        return "PrdExpandProfile";
    }

    /**
     * Full constructor for default Product expand profile. This constructor allows
     * specifying where clauses for business and relationships, configuration
     * filter, and context.
     * 
     * @param iRecursionLevel
     *            Recursion depth
     * @param iConfigFilterExpression
     *            Configuration filter expression
     * @param iStartingPath
     *            occurrences following a sequence of relationships before start of
     *            expand
     * @param iBusObjectsWhereClause
     *            Where clause for selecting business objects
     * @param iRelationshipsWhereClause
     *            Where clause for selecting relationships
     * @param iRelationshipsPattern
     *            Pattern used to select relationships
     * @param iBusinessObjectsPattern
     *            Pattern used to select business objects
     * @param iPreventDuplicates
     *            Prevent duplicates
     */
    public PrdExpandProfile(short iRecursionLevel, String iConfigFilterExpression, List<INavBus> iStartingPath,
            String iBusObjectsWhereClause, String iRelationshipsWhereClause, String iRelationshipsPattern,
            String iBusinessObjectsPattern, Boolean iPreventDuplicates) {
        this.depthLevel = iRecursionLevel;
        this.compiledConfigFilter = iConfigFilterExpression;
        // A copy is kept so that later edits to the caller's list do not change the profile. A
        // null path leaves the empty default list.
        if (iStartingPath != null) {
            this.occurrenceContext = new ArrayList<INavBus>(iStartingPath);
        }
        if (null != iBusObjectsWhereClause)
            this.businessObjectsWhereClause = iBusObjectsWhereClause;
        if (null != iRelationshipsWhereClause)
            this.relationshipsWhereClause = iRelationshipsWhereClause;
        if (null != iRelationshipsPattern)
            this.relationshipsPattern = iRelationshipsPattern;
        if (null != iBusinessObjectsPattern)
            this.businessTypesPattern = iBusinessObjectsPattern;
        // A null Boolean keeps the default of true, so it is never unboxed.
        if (null != iPreventDuplicates)
            this.prevent_duplicates = iPreventDuplicates;
    }

    /**
     * Default constructor for default Product expand profile. This constructor
     * allows specifying where clauses for business and relationships, configuration
     * filter, and context.
     * 
     * Note : Duplicates are prevented
     * 
     * @param iRecursionLevel
     *            Recursion depth
     * @param iConfigFilterExpression
     *            Configuration filter expression
     * @param iStartingPath
     *            occurrences following a sequence of relationships before start of
     *            expand
     * @param iBusObjectsWhereClause
     *            Where clause for selecting business objects
     * @param iRelationshipsWhereClause
     *            Where clause for selecting relationships
     * @param iRelationshipsPattern
     *            Pattern used to select relationships
     * @param iBusinessObjectsPattern
     *            Pattern used to select business objects
     */
    public PrdExpandProfile(short iRecursionLevel, String iConfigFilterExpression, List<INavBus> iStartingPath,
            String iBusObjectsWhereClause, String iRelationshipsWhereClause, String iRelationshipsPattern,
            String iBusinessObjectsPattern) {
        // This behaves like the full constructor with iPreventDuplicates null, so duplicates stay
        // prevented.
        this.depthLevel = iRecursionLevel;
        this.compiledConfigFilter = iConfigFilterExpression;
        if (iStartingPath != null) {
            this.occurrenceContext = new ArrayList<INavBus>(iStartingPath);
        }
        else {
            // This matches the field initializer: a null path gives an empty root path.
            this.occurrenceContext = new ArrayList<INavBus>();
        }
        if (null != iBusObjectsWhereClause)
            this.businessObjectsWhereClause = iBusObjectsWhereClause;
        if (null != iRelationshipsWhereClause)
            this.relationshipsWhereClause = iRelationshipsWhereClause;
        if (null != iRelationshipsPattern)
            this.relationshipsPattern = iRelationshipsPattern;
        if (null != iBusinessObjectsPattern)
            this.businessTypesPattern = iBusinessObjectsPattern;
    }

    /**
     * Get the depth level of expand requested.
     * 
     * @return the depthLevel
     */
    @Override
    public short getDepthLevel() {
        return depthLevel;
    }

    /**
     * Get the relationships' patterns.
     * 
     * @return the relationshipsPattern
     */
    @Override
    public String getRelationshipsPattern() {
        return relationshipsPattern;
    }

    /**
     * Get the business objects' patterns.
     * 
     * @return the businessObjectsPattern
     */
    @Override
    public String getBusinessTypesPattern() {
        return businessTypesPattern;
    }

    /**
     * Get the Where clause used to filter connections while expanding.
     * 
     * @return the relationshipsWhereClause
     */
    @Override
    public String getRelationshipsWhereClause() {
        return relationshipsWhereClause;
    }

    /**
     * Get the Where clause used to filter business objects while expanding.
     * 
     * @return the businessObjectsWhereClause
     */
    @Override
    public String getBusinessObjectsWhereClause() {
        return businessObjectsWhereClause;
    }

    /**
     * Get filter applied to provided Expression.
     * 
     * @return the filterExpression
     */
    @Override
    public String getFilterExpression() {
        return compiledConfigFilter;
    }

    @Override
    public List<INavBus> getRootPath() {
        if (occurrenceContext == null) {
            return null;
        }
        else {
            // A copy is returned, so callers cannot change the stored path through it.
            return new ArrayList<INavBus>(occurrenceContext);
        }
    }

    @Override
    public StringList getRelationshipsSelectStatements() {
        // No extra relationship selects are added by this profile.
        return null;
    }

    @Override
    public StringList getBusinessObjectsSelectStatements() {
        // No extra business-object selects are added by this profile.
        return null;
    }

    @Override
    public String getEndObjectWhereClause() {
        return null;
    }

    @Override
    public boolean getPreventDuplicates() {
        return prevent_duplicates;
    }

    /**
     * @param iPreventDuplicates
     *            the preventDuplicates to set
     */
    public void setPreventDuplicates(boolean iPreventDuplicates) {
        // The flag stays mutable after construction and is read by getPreventDuplicates.
        this.prevent_duplicates = iPreventDuplicates;
    }
}
