// Stand-in for the platform's API (not the platform's code): a query of business objects, run by exec.
package matrix.db;

import java.util.*;
import matrix.util.MatrixException;

public class QueryParams extends QueryParamsBase<QueryParams> {
    public static QueryParams getParams() { return new QueryParams(); }

    public QueryIterator exec(Context ctx) throws MatrixException {
        StandInStore s = ctx.store();
        List<BusinessObjectWithSelect> out = new ArrayList<>();
        for (Object o : match(s, candidates(s, "bus"))) out.add((BusinessObjectWithSelect) new BusinessObjectWithSelect().fill(s, o, selects));
        return new QueryIterator(out);
    }
}
