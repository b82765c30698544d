// Stand-in for the platform's API (not the platform's code): a list of BusinessObjectWithSelect.
package matrix.db;

public class BusinessObjectWithSelectList extends matrix.util.List<BusinessObjectWithSelect> {
    public BusinessObjectWithSelectList() { }
    public BusinessObjectWithSelectList(java.util.Collection<? extends BusinessObjectWithSelect> c) { super(c); }
}
