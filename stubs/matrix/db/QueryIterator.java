// Stand-in for the platform's API (not the platform's code): the business objects found by a query.
package matrix.db;

import java.util.*;
import matrix.util.MatrixException;

public class QueryIterator implements Iterator<BusinessObjectWithSelect>, Iterable<BusinessObjectWithSelect> , AutoCloseable {
    private final List<BusinessObjectWithSelect> list;
    private final Iterator<BusinessObjectWithSelect> it;
    QueryIterator(List<BusinessObjectWithSelect> l) { list = l; it = l.iterator(); }
    public boolean hasNext() { return it.hasNext(); }
    public BusinessObjectWithSelect next() { return it.next(); }
    public Iterator<BusinessObjectWithSelect> iterator() { return list.iterator(); }
    public void close() { }
}
