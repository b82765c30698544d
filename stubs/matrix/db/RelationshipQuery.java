// Stand-in for the platform's API (not the platform's code): a query of relationships.
package matrix.db;

import java.util.*;
import matrix.util.MatrixException;
import matrix.util.StringList;

public class RelationshipQuery extends QueryParamsBase<RelationshipQuery> {
    public RelationshipQuery() { }
    public void setRelationshipType(String s) { setTypePattern(s); }
    public void open(Context ctx) throws MatrixException { }
    public void close(Context ctx) throws MatrixException { }

    /**
     * As in Query, pageSize is ignored and all matches are read at once, unlike the platform's
     * paged iterator.
     */
    public RelationshipQueryIterator getIterator(Context ctx, StringList selects, short pageSize, StringList orderbys, boolean b) throws MatrixException {
        setOrderbys(orderbys);
        return new RelationshipQueryIterator(run(ctx.store(), "rel", selects, RelationshipWithSelect::new));
    }

    public RelationshipQueryIterator getIterator(Context ctx, StringList selects, short pageSize, StringList orderbys) throws MatrixException {
        return getIterator(ctx, selects, pageSize, orderbys, false);
    }

    public RelationshipQueryIterator getIterator(Context ctx, StringList selects, short pageSize) throws MatrixException {
        return getIterator(ctx, selects, pageSize, null, false);
    }
}
