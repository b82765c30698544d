// Stand-in for the platform's API (not the platform's code): a list of Attribute.
package matrix.db;

public class AttributeList extends matrix.util.List<Attribute> {
    public AttributeList() { }
    public AttributeList(java.util.Collection<? extends Attribute> c) { super(c); }
}
