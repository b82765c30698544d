// Stand-in for the platform's API (not the platform's code): the settings of an expansion.
package matrix.db;

import matrix.util.StringList;

/**
 * Collects the settings of an expansion through chained setters that each return this. By default
 * the relationship and type patterns are "*", recursion is one level, only the from side is
 * followed and duplicates are prevented. A null select list becomes an empty one.
 */
public class ExpandParams {
    private String relPattern = "*", typePattern = "*", objWhere = "", relWhere = "", endObjWhere = "";
    private StringList busSelects = new StringList(), relSelects = new StringList(), fixedPoints, filters;
    private boolean getTo, getFrom = true, preventDuplicates = true, isList, checkHidden, substituteIndxName, derivedTypes = true;
    private short recurse = 1, limit, pageSize;

    public static ExpandParams getParams() { return new ExpandParams(); }

    public ExpandParams setRelPattern(String s) { relPattern = s; return this; }
    public ExpandParams setTypePattern(String s) { typePattern = s; return this; }
    public ExpandParams setBusSelects(StringList s) { busSelects = s == null ? new StringList() : s; return this; }
    public ExpandParams setRelSelects(StringList s) { relSelects = s == null ? new StringList() : s; return this; }
    public ExpandParams setGetTo(boolean b) { getTo = b; return this; }
    public ExpandParams setGetFrom(boolean b) { getFrom = b; return this; }
    public ExpandParams setRecurse(short n) { recurse = n; return this; }
    public ExpandParams setLimit(short n) { limit = n; return this; }
    public ExpandParams setPageSize(short n) { pageSize = n; return this; }
    public ExpandParams setObjWhere(String s) { objWhere = s; return this; }
    public ExpandParams setRelWhere(String s) { relWhere = s; return this; }
    public ExpandParams setEndObjWhere(String s) { endObjWhere = s; return this; }
    public ExpandParams setIsList(boolean b) { isList = b; return this; }
    public ExpandParams setCheckHidden(boolean b) { checkHidden = b; return this; }
    public ExpandParams setPreventDuplicates(boolean b) { preventDuplicates = b; return this; }
    public ExpandParams setFixedPoints(StringList s) { fixedPoints = s; return this; }
    public ExpandParams setFilters(StringList s) { filters = s; return this; }
    public ExpandParams setDerivedTypes(boolean b) { derivedTypes = b; return this; }
    public ExpandParams setSubstituteIndxName(boolean b) { substituteIndxName = b; return this; }

    public String getRelPattern() { return relPattern; }
    public String getTypePattern() { return typePattern; }
    public StringList getBusSelects() { return busSelects; }
    public StringList getRelSelects() { return relSelects; }
    public boolean getGetTo() { return getTo; }
    public boolean getGetFrom() { return getFrom; }
    public short getRecurse() { return recurse; }
    public short getLimit() { return limit; }
    public String getObjWhere() { return objWhere; }
    public String getRelWhere() { return relWhere; }
    public String getEndObjWhere() { return endObjWhere; }
    public boolean isPreventDuplicates() { return preventDuplicates; }
}
