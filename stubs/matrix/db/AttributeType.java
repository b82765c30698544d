// Stand-in for the platform's API (not the platform's code): an attribute's name (and data type from the type table).
package matrix.db;

public class AttributeType {
    private final String name;
    public AttributeType(String name) { this.name = name; }
    public String getName() { return name; }
    public String getDataType() { String t = StandInTypes.attributeType(name); return t == null ? "string" : t; }
    public String toString() { return name; }
}
