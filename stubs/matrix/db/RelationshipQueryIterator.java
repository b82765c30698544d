// Stand-in for the platform's API (not the platform's code): the relationships found by a query.
package matrix.db;

import java.util.*;
import matrix.util.MatrixException;

public class RelationshipQueryIterator implements Iterator<RelationshipWithSelect>, Iterable<RelationshipWithSelect> , AutoCloseable {
    private final List<RelationshipWithSelect> list;
    private final Iterator<RelationshipWithSelect> it;
    RelationshipQueryIterator(List<RelationshipWithSelect> l) { list = l; it = l.iterator(); }
    public boolean hasNext() { return it.hasNext(); }
    public RelationshipWithSelect next() { return it.next(); }
    public Iterator<RelationshipWithSelect> iterator() { return list.iterator(); }
    public void close() { }
}
