// Stand-in for the platform's API (not the platform's code): a query of business objects.
package matrix.db;

import java.util.*;
import matrix.util.MatrixException;
import matrix.util.StringList;

public class Query extends QueryParamsBase<Query> {
    private String name = "";

    public Query() { }
    public Query(String name) { this.name = name; }

    public String getName() { return name; }
    public void setBusinessObjectType(String s) { setTypePattern(s); }
    public void open(Context ctx) throws MatrixException { }
    public void close(Context ctx) throws MatrixException { }

    /**
     * pageSize is ignored, and all matches are read at once; the platform's iterator fetches them
     * a page of pageSize at a time.
     */
    public QueryIterator getIterator(Context ctx, StringList selects, short pageSize, StringList orderbys, boolean b) throws MatrixException {
        setOrderbys(orderbys);
        return new QueryIterator(run(ctx.store(), "bus", selects, BusinessObjectWithSelect::new));
    }

    public QueryIterator getIterator(Context ctx, StringList selects, short pageSize, StringList orderbys) throws MatrixException {
        return getIterator(ctx, selects, pageSize, orderbys, false);
    }

    public QueryIterator getIterator(Context ctx, StringList selects, short pageSize) throws MatrixException {
        return getIterator(ctx, selects, pageSize, null, false);
    }

    public BusinessObjectWithSelectList select(Context ctx, StringList selects) throws MatrixException {
        BusinessObjectWithSelectList l = new BusinessObjectWithSelectList();
        for (QueryIterator it = getIterator(ctx, selects, (short) 0); it.hasNext(); ) l.add(it.next());
        return l;
    }
}
