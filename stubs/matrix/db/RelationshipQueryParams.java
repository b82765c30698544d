// Stand-in for the platform's API (not the platform's code): a query of relationships, run by exec.
package matrix.db;

import java.util.*;
import matrix.util.MatrixException;

public class RelationshipQueryParams extends QueryParamsBase<RelationshipQueryParams> {
    public static RelationshipQueryParams getParams() { return new RelationshipQueryParams(); }

    public RelationshipQueryIterator exec(Context ctx) throws MatrixException {
        StandInStore s = ctx.store();
        List<RelationshipWithSelect> out = new ArrayList<>();
        for (Object o : match(s, candidates(s, "rel"))) out.add((RelationshipWithSelect) new RelationshipWithSelect().fill(s, o, selects));
        return new RelationshipQueryIterator(out);
    }
}
