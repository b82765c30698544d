// Stand-in for the platform's API (not the platform's code): a list of Relationship.
package matrix.db;

public class RelationshipList extends matrix.util.List<Relationship> {
    public RelationshipList() { }
    public RelationshipList(java.util.Collection<? extends Relationship> c) { super(c); }
}
