// Stand-in for the platform's API (not the platform's code): a list of RelationshipWithSelect.
package matrix.db;

public class RelationshipWithSelectList extends matrix.util.List<RelationshipWithSelect> {
    public RelationshipWithSelectList() { }
    public RelationshipWithSelectList(java.util.Collection<? extends RelationshipWithSelect> c) { super(c); }
}
