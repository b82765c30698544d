// Stand-in for the platform's API (not the platform's code): the relationships met by an expansion, in order.
package matrix.db;

import java.util.*;
import matrix.util.MatrixException;

public class ExpansionIterator implements Iterator<RelationshipWithSelect> {
    private final Iterator<RelationshipWithSelect> it;
    ExpansionIterator(List<RelationshipWithSelect> l) { it = l.iterator(); }
    public boolean hasNext() { return it.hasNext(); }
    public RelationshipWithSelect next() { return it.next(); }
    public void close() { }
}
