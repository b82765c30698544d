// Stand-in for the platform's API (not the platform's code): an attribute value (single or multi-valued).
package matrix.db;

import matrix.util.StringList;

public class Attribute {
    private AttributeType type;
    private StringList values = new StringList();

    public Attribute() { }
    public Attribute(AttributeType type, String value) { this.type = type; values.add(value == null ? "" : value); }
    public Attribute(AttributeType type, StringList values) { this.type = type; if (values != null) this.values = new StringList(values); }

    public String getName() { return type == null ? null : type.getName(); }
    public String getValue() { return values.isEmpty() ? "" : String.join("\u0007", values); }
    public void setValue(String v) { values = new StringList(); values.add(v); }
    public StringList getValueList() { return new StringList(values); }
    public String toString() { return getName() + "=" + getValue(); }
}
