// Stand-in for the platform's API (not the platform's code): a list of PathWithSelect.
package matrix.db;

public class PathWithSelectList extends matrix.util.List<PathWithSelect> {
    public PathWithSelectList() { }
    public PathWithSelectList(java.util.Collection<? extends PathWithSelect> c) { super(c); }
}
