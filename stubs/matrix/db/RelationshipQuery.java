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

    public RelationshipQueryIterator getIterator(Context ctx, StringList selects, short pageSize, StringList orderbys, boolean b) throws MatrixException {
        StandInStore s = ctx.store();
        setOrderbys(orderbys);
        List<RelationshipWithSelect> out = new ArrayList<>();
        for (Object o : match(s, candidates(s, "rel"))) out.add((RelationshipWithSelect) new RelationshipWithSelect().fill(s, o, selects));
        return new RelationshipQueryIterator(out);
    }

    public RelationshipQueryIterator getIterator(Context ctx, StringList selects, short pageSize, StringList orderbys) throws MatrixException {
        return getIterator(ctx, selects, pageSize, orderbys, false);
    }

    public RelationshipQueryIterator getIterator(Context ctx, StringList selects, short pageSize) throws MatrixException {
        return getIterator(ctx, selects, pageSize, null, false);
    }
}
