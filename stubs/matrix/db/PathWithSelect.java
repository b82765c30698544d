// Stand-in for the platform's API (not the platform's code): a path with the values of its selects.
package matrix.db;

public class PathWithSelect extends ObjectWithSelect {
    public PathWithSelect() { }
}
