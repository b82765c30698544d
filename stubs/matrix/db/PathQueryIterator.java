// Stand-in for the platform's API (not the platform's code): the paths found by a query.
package matrix.db;

import java.util.*;
import matrix.util.MatrixException;

public class PathQueryIterator implements Iterator<PathWithSelect>, Iterable<PathWithSelect> , AutoCloseable {
    private final List<PathWithSelect> list;
    private final Iterator<PathWithSelect> it;
    PathQueryIterator(List<PathWithSelect> l) { list = l; it = l.iterator(); }
    public boolean hasNext() { return it.hasNext(); }
    public PathWithSelect next() { return it.next(); }
    public Iterator<PathWithSelect> iterator() { return list.iterator(); }
    public void close() { }
}
