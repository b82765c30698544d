// Stand-in for the platform's API (not the platform's code): a query of business objects, run by exec.
package matrix.db;

import java.util.*;
import matrix.util.MatrixException;

public class QueryParams extends QueryParamsBase<QueryParams> {
    public static QueryParams getParams() { return new QueryParams(); }

    public QueryIterator exec(Context ctx) throws MatrixException {
        return new QueryIterator(run(ctx.store(), "bus", selects, BusinessObjectWithSelect::new));
    }
}
