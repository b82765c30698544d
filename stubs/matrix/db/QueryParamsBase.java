// Stand-in for the platform's API (not the platform's code): what queries over the store have in common.
package matrix.db;

import java.util.*;
import matrix.util.MatrixException;
import matrix.util.StringList;

/** Patterns (globs, comma lists; a type pattern also matches sub-types), a where clause, ids, selects, a limit. */
@SuppressWarnings("unchecked")
public class QueryParamsBase<T extends QueryParamsBase<T>> {
    public enum QueryScope { LOCAL, MIB, ALL }

    protected String typePattern = "*", namePattern = "*", revisionPattern = "*", ownerPattern = "*", vaultPattern = "*";
    protected String whereExpression = "";
    protected StringList ids, selects = new StringList(), orderbys;
    protected boolean substitute, expandType = true;
    protected int limit;
    protected QueryScope scope = QueryScope.LOCAL;

    public T setTypePattern(String s) { typePattern = blankAll(s); return (T) this; }
    public T setNamePattern(String s) { namePattern = blankAll(s); return (T) this; }
    public T setRevisionPattern(String s) { revisionPattern = blankAll(s); return (T) this; }
    public T setOwnerPattern(String s) { ownerPattern = blankAll(s); return (T) this; }
    public T setVaultPattern(String s) { vaultPattern = blankAll(s); return (T) this; }
    public T setWhereExpression(String s) { whereExpression = s == null ? "" : s; return (T) this; }
    public T setIds(StringList l) { ids = l; return (T) this; }
    public T setSelectStatements(StringList l) { selects = l == null ? new StringList() : l; return (T) this; }
    public T setOrderbys(StringList l) { orderbys = l; return (T) this; }
    public T setSubstitute(boolean b) { substitute = b; return (T) this; }
    public T setExpandType(boolean b) { expandType = b; return (T) this; }
    public T setObjectLimit(short n) { limit = n; return (T) this; }
    public T setObjectLimit(int n) { limit = n; return (T) this; }
    public T setQueryScope(QueryScope s) { scope = s; return (T) this; }

    public String getWhereExpression() { return whereExpression; }

    private static String blankAll(String s) { return s == null || s.isEmpty() ? "*" : s; }

    /** The items (Bus, Rel or PathObj) of the candidates that match the patterns and the where clause. */
    protected List<Object> match(StandInStore s, Collection<?> candidates) throws MatrixException {
        List<Object> out = new ArrayList<>();
        for (Object o : candidates) {
            if (o == null) continue;
            if (o instanceof StandInStore.Bus) {
                StandInStore.Bus b = (StandInStore.Bus) o;
                if (!(expandType ? StandInStore.typeMatches(typePattern, b.type) : StandInStore.globs(typePattern, b.type))) continue;
                if (!StandInStore.globs(namePattern, b.name) || !StandInStore.globs(revisionPattern, b.revision)) continue;
                if (!StandInStore.globs(ownerPattern, b.owner) || !StandInStore.globs(vaultPattern, b.vault)) continue;
            } else if (!StandInStore.typeMatches(typePattern, StandInSelect.typeOf(o))) continue;
            if (!StandInSelect.where(s, o, whereExpression)) continue;
            out.add(o);
            if (limit > 0 && out.size() >= limit) break;
        }
        // Only the first order-by key sorts the results, and later keys are ignored, whereas the
        // platform orders by each key in turn; a leading - sorts descending, and + or no sign
        // sorts ascending.
        if (orderbys != null && !orderbys.isEmpty()) {
            final String key = orderbys.get(0).startsWith("-") || orderbys.get(0).startsWith("+") ? orderbys.get(0).substring(1) : orderbys.get(0);
            final boolean desc = orderbys.get(0).startsWith("-");
            out.sort((a, b) -> (desc ? -1 : 1) * StandInSelect.value(s, a, key).compareTo(StandInSelect.value(s, b, key)));
        }
        return out;
    }

    /** One W, with the selects, per item of the kind that matches (see match). */
    protected <W extends ObjectWithSelect> List<W> run(StandInStore s, String kind, List<String> selects, java.util.function.Supplier<W> make) throws MatrixException {
        return ObjectWithSelect.fillAll(s, match(s, candidates(s, kind)), selects, make, new ArrayList<>());
    }

    /** The given ids, else all items of the store's kind. */
    protected Collection<?> candidates(StandInStore s, String kind) {
        if (ids != null) {
            List<Object> l = new ArrayList<>();
            for (String id : ids) l.add("bus".equals(kind) ? s.bus(id) : "rel".equals(kind) ? s.rel(id) : s.path(id));
            return l;
        }
        return "bus".equals(kind) ? s.allBuses() : "rel".equals(kind) ? s.allRels() : s.allPaths();
    }
}
