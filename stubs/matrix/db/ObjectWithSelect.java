// Stand-in for the platform's API (not the platform's code): the values of selects read on one object.
package matrix.db;

import java.util.*;
import matrix.util.StringList;

/** Select keys in the order asked, each with its values (an unknown select has none). */
public class ObjectWithSelect {
    protected String objectId = "";
    protected final LinkedHashMap<String, StringList> data = new LinkedHashMap<>();

    public ObjectWithSelect() { }

    /** Reads every select of the list on a store item (Bus, Rel or PathObj). */
    ObjectWithSelect fill(StandInStore s, Object item, List<String> selects) {
        objectId = StandInSelect.idOf(item);
        if (selects != null)
            for (String sel : selects) data.put(sel, new StringList(StandInSelect.values(s, item, sel)));
        return this;
    }

    /** One W per item (null items left out), each with the selects read on it. */
    static <W extends ObjectWithSelect, L extends List<W>> L fillAll(StandInStore s, Collection<?> items, List<String> selects, java.util.function.Supplier<W> make, L out) {
        for (Object o : items) if (o != null) { W w = make.get(); w.fill(s, o, selects); out.add(w); }
        return out;
    }

    public String getObjectId() { return objectId; }

    /** The values of a select joined by \u0007, "" when it has none. */
    public String getSelectData(String select) {
        StringList l = data.get(select);
        return l == null ? "" : String.join("\u0007", l);
    }

    /** All values of a select, null when it has none. */
    public StringList getSelectDataList(String select) {
        StringList l = data.get(select);
        return l == null || l.isEmpty() ? null : new StringList(l);
    }

    public StringList getSelectKeys() { return new StringList(data.keySet()); }

    /** One value per key, in key order (its values joined, "" when none). */
    public StringList getSelectValues() {
        StringList out = new StringList();
        for (String k : data.keySet()) out.add(getSelectData(k));
        return out;
    }

    public Hashtable<String, Object> getSelectData() {
        Hashtable<String, Object> h = new Hashtable<>();
        data.forEach((k, v) -> h.put(k, v.size() == 1 ? v.get(0) : new StringList(v)));
        return h;
    }

    public boolean containsKey(String select) { return data.containsKey(select) && !data.get(select).isEmpty(); }

    public String toString() { return objectId + " " + data; }
}
