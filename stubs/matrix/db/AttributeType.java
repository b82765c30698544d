// Stand-in for the platform's API (not the platform's code): an attribute's name.
package matrix.db;

public class AttributeType {
    private final String name;
    public AttributeType(String name) { this.name = name; }
    public String getName() { return name; }
    public String toString() { return name; }
}
