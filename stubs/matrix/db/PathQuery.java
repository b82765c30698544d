// Stand-in for the platform's API (not the platform's code): a query of paths by the objects they hold.
package matrix.db;

import java.util.*;
import matrix.util.MatrixException;
import matrix.util.StringList;

/**
 * Criterion: STARTS_WITH / ENDS_WITH (ENDS_WITH_SEQUENCE): the elements begin / end with the ids in
 * order; CONTAINS: they hold every id; CONTAINS_ANY: they hold one of the ids.
 */
public class PathQuery extends QueryParamsBase<PathQuery> {
    public enum QueryKind { STARTS_WITH, ENDS_WITH, ENDS_WITH_SEQUENCE, CONTAINS, CONTAINS_ANY }
    public static final QueryKind STARTS_WITH = QueryKind.STARTS_WITH, ENDS_WITH = QueryKind.ENDS_WITH,
            ENDS_WITH_SEQUENCE = QueryKind.ENDS_WITH_SEQUENCE, CONTAINS = QueryKind.CONTAINS, CONTAINS_ANY = QueryKind.CONTAINS_ANY;

    private QueryKind kind;
    private List<String> criterion = new ArrayList<>();

    public PathQuery() { }
    public void setPathType(String t) { setTypePattern(t); }
    public void setCriterion(QueryKind k, List<String> ids) { kind = k; criterion = new ArrayList<>(ids); }
    public void setCriterion(QueryKind k, String id) { setCriterion(k, Collections.singletonList(id)); }

    private boolean fits(List<String> el) {
        if (kind == null || criterion.isEmpty()) return true;
        int n = criterion.size(), m = el.size();
        switch (kind) {
            case STARTS_WITH: return m >= n && el.subList(0, n).equals(criterion);
            case ENDS_WITH: case ENDS_WITH_SEQUENCE: return m >= n && el.subList(m - n, m).equals(criterion);
            case CONTAINS: return el.containsAll(criterion);
            default: for (String c : criterion) if (el.contains(c)) return true; return false;
        }
    }

    /**
     * pageSize and the boolean are ignored, and every matching path is read with its selects
     * before the iterator is returned; the platform's iterator fetches results a page of pageSize
     * at a time.
     */
    public PathQueryIterator getIterator(Context ctx, StringList selects, short pageSize, StringList orderbys, boolean b) throws MatrixException {
        StandInStore s = ctx.store();
        List<StandInStore.PathObj> cands = new ArrayList<>();
        for (StandInStore.PathObj p : s.allPaths()) if (fits(p.elements)) cands.add(p);
        setOrderbys(orderbys);
        return new PathQueryIterator(ObjectWithSelect.fillAll(s, match(s, cands), selects, PathWithSelect::new, new ArrayList<>()));
    }

    public PathQueryIterator getIterator(Context ctx, StringList selects, short pageSize) throws MatrixException {
        return getIterator(ctx, selects, pageSize, null, false);
    }
}
