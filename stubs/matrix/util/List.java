// Stand-in for the platform's API (not the platform's code): the platform's list base class.
package matrix.util;

import java.util.ArrayList;
import java.util.Collection;

public class List<E> extends ArrayList<E> {
    public List() { }
    public List(Collection<? extends E> c) { super(c); }
    public void addElement(E e) { add(e); }
    public E elementAt(int i) { return get(i); }
    public E lastElement() { return get(size() - 1); }
    public java.util.List<E> getTypedList() { return this; }
}
