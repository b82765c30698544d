// Stand-in for the platform's API (not the platform's code): a list of object events.
package matrix.db;

public class ObjectEventList extends matrix.util.List<ObjectEvent> {
    public ObjectEvent getElement(int i) { return get(i); }
}
