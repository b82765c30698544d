// Stand-in for the platform's API (not the platform's code): a query of relationships, run by exec.
package matrix.db;

import java.util.*;
import matrix.util.MatrixException;

public class RelationshipQueryParams extends QueryParamsBase<RelationshipQueryParams> {
    public static RelationshipQueryParams getParams() { return new RelationshipQueryParams(); }

    public RelationshipQueryIterator exec(Context ctx) throws MatrixException {
        return new RelationshipQueryIterator(run(ctx.store(), "rel", selects, RelationshipWithSelect::new));
    }
}
