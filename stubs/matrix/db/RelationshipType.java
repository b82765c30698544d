// Stand-in for the platform's API (not the platform's code): a relationship type, by name.
package matrix.db;

public class RelationshipType {
    private final String name;
    public RelationshipType(String name) { this.name = name; }
    public String getName() { return name; }
    public String toString() { return name; }
}
