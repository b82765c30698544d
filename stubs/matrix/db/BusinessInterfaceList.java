// Stand-in for the platform's API (not the platform's code): a list of BusinessInterface.
package matrix.db;

public class BusinessInterfaceList extends matrix.util.List<BusinessInterface> {
    public BusinessInterfaceList() { }
    public BusinessInterfaceList(java.util.Collection<? extends BusinessInterface> c) { super(c); }
}
